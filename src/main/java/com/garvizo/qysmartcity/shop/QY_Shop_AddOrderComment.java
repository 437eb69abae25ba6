/*
 * An Android screen where a user rates a shop order, writes a comment, can mark it anonymous,
 * attaches photos and posts it. initLayout reads the shop id, order id and shop name from the
 * intent extras and starts the image grid with only the add-image icon. Tapping that last cell
 * opens a picker that launches the camera or the album. The returned picture is saved and
 * uploaded, and handleMsg inserts the returned URL before the icon. Confirm gathers rating, text
 * and anonymity, then submitComment posts them with the grid's URLs; a success message closes the
 * screen.
 */
package com.garvizo.qysmartcity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.ImageGridAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.widget.ImagePicker;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加订单评论<br>
 */
public class QY_Shop_AddOrderComment extends BaseActivity implements View.OnClickListener{

	//------------------------------------界面组件start--------------------------------------------------------

	/** 星级评价控件 */
	@ViewInject(R.id.star_shop_addordercomment_score)
	private RatingBar ratingBar;

	/** 评论内容编辑框 */
	@ViewInject(R.id.et_shop_addordercomment_content)
	private EditText contentEdit;

	/** 是否匿名 */
	@ViewInject(R.id.cb_shop_addordercomment_isNemo)
	private CheckBox isNemoBox;

	/** 添加评论的按钮 */
	@ViewInject(R.id.btn_shop_addordercomment_confirm)
	private Button confirmButton;

	/** 店内图片的网格显示 导入根据ID查找view*/
	@ViewInject(R.id.gv_addshop_diannei)
	private GridView imageGridView;

	//-----------------------------------界面组件end-------------------------------------------------------------

	/** 店内gridGiew图片的适配器 */
	private ImageGridAdapter imageAdapter;

	/** gridview 图片的集合 */
	private List<String> imageList;

	/** gridview 图片的选取处理类 */
	private ImagePicker imagePicker;

	//-----------------------------------各种信息 start-------------------------------------------------------------

	/** 店铺的名字 */
	private String shopName;

	/** gridview中最后一张图片的路径，始终显示在最后一位 */
	private String defaultImagePath = "assets/images/qy_ic_upload_image_icon.png";

	/** 待上传的店内图片路径 */
	private String imagePath;

	/** 意图携带的bundle参数 */
	private Bundle intentExtras;

	//------------------------------------各种信息 end---------------------------------------------------------------

	//-------------------------------------网络请求数据 start--------------------------------------------------------

	private int commentType=1;//评论类型
	/**
	 * shopId and orderId are overwritten from the intent extras in initLayout, while tagId and
	 * sourceType stay 0 and are sent as they are.
	 */
	private int shopId =0;//商铺ID
	private int tagId=0;//标签ID
	private int sourceType=0;//来源
	private int orderId = 0;//评论的订单ID
	private String commentContent = "";//评论内容
	/**
	 * Replaced on every confirm click with the rating as text, so four stars is sent as "4.0".
	 */
	private String score = "5";//评分
	/**
	 * Set from the checkbox on each confirm click, just before submitting.
	 */
	private int anonymous=0;//0-非匿名，1-匿名

	//-------------------------------------网络请求数据 end--------------------------------------------------------


	/** 业务请求 */
	private AddressApi commentApi;

	//---------------------------------------------重写父类方法Start-----------------------

	/** 初始化数据 */
	@Override
	public void initData() {
		// Both request methods attach mHandler to this object before sending, so replies reach
		// handleMsg.
		commentApi = new AddressApi();



	}

	/** 返回标题 */
	@Override
	public String initTitle() {
		// Returns whatever shopName holds at call time; it is only assigned from the "sh_name"
		// extra in initLayout.
		return shopName;
	}

	/** 初始化布局 */
	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_addordercomment);
		ViewUtils.inject(this);
		// The screen must be started with extras; Bundle.getInt gives 0 for a missing "sh_id" or
		// "or_id" key.
		intentExtras = getIntent().getExtras();
		ActivityUtils.addActivity(this);
		imagePicker = new ImagePicker(this);

		//--------------------初始化数据--------------------------
		shopId=intentExtras.getInt("sh_id");
		orderId=intentExtras.getInt("or_id");
		shopName=intentExtras.getString("sh_name");
		//------------------初始化界面---------------------------
		confirmButton.setOnClickListener(this);

		//-----------------------------初始化gridView----------------------------------
		initImageGrid();
	}

	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public void clearData() {

	}

	//---------------------------------------------重写父类方法End-----------------------

	//----------------------------网络请求Start--------------------------------------------

	/** 评论提交的网络请求 */
	private void submitComment() {
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		commentApi.setHandler(mHandler);
		// The uploaded image URLs are the grid's entries without the add-image icon.
		List<String> uploadedImages = new ArrayList<String>(imageList);
		// Removes the icon entry from a copy, so the grid keeps it; for example [url1, url2, icon]
		// is sent as [url1, url2].
		uploadedImages.remove(defaultImagePath);
		commentApi.addComment(httpUtils, application.getSessionid(), commentType, shopId,
				tagId, sourceType, orderId, score, anonymous, commentContent, uploadedImages);
	}


	/** 上传店内图片 */
	private void uploadImage() {
		httpUtils = new HttpUtils();
		showProcessDialog("上传图片", dismiss);
		commentApi.setHandler(mHandler);
		// imagePath was set by onActivityResult right before this call.
		commentApi.uploadImage(httpUtils, application.getSessionid(),shopId, imagePath);
	}


	//---------------------------------网络请求End-----------------------------------------

	//-----------------------------------------------监听Start--------------------------

  /** Handler处理信息（消息） */
	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		// Reply codes other than the two below are ignored here.
		switch (msg.what) {
			// 评论提交成功
			case 17035:

				showToast("评论发表成功");
				finish();

				break;

			// 图片上传成功，新图片插在添加按钮之前
			case 17086:
				String imageUrl=commentApi.imageUrl;

				// The icon is removed and re-added so it stays last, for example [url1, icon]
				// becomes [url1, url2, icon], which the click check on the last position relies
				// on.
				imageList.remove(defaultImagePath);
				imageList.add(imageUrl);
				imageList.add(defaultImagePath);
				// A new adapter is built over the same list instead of notifying the old one.
				imageAdapter = new ImageGridAdapter(QY_Shop_AddOrderComment.this, imageList);
				imageGridView.setAdapter(imageAdapter);
				break;

		}

	}

	/** 初始化gridview图片的集合，添加监听等 */
	private void initImageGrid() {
		imageList = new ArrayList<String>();
		imageList.add(defaultImagePath);
		imageAdapter = new ImageGridAdapter(QY_Shop_AddOrderComment.this, imageList);
		imageGridView.setAdapter(imageAdapter);
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> gridView, View view, int postion, long id) {
				// Only the last cell, the add-image icon, reacts to a tap; taps on uploaded images
				// do nothing.
				if (postion == imageList.size() - 1) {
					 imagePicker.show(imageGridView);
					 // The choice listener is set again on every tap, replacing the previous one.
					 imagePicker.setPickChoiceListener(new ImagePicker.PickChoiceListener() {
						 @Override
						 public void onChoice(int choiceId) {
							 // Choice 0 opens the camera; any other choice opens the album.
							 if(choiceId == 0) {
								 PhotoUtils.openCamera(QY_Shop_AddOrderComment.this);
							 } else {
								 PhotoUtils.openAlbum(QY_Shop_AddOrderComment.this);
							 }
						 }
					 });
				}
			}
		});
	}

	/** 拍照或选图返回后上传图片 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks upload nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 0) {
				// A camera result carries no path in the intent, so the path comes from the shared
				// PhotoUtils.photoPath; if it is empty, nothing is uploaded.
				if (StringUtils.isEmpty(PhotoUtils.photoPath)) {
					return;
				}
				Bitmap bitmap = PhotoUtils.decodeBitmap(PhotoUtils.photoPath);
				// The decoded picture is saved again and the saved file's path becomes the one to
				// upload.
				imagePath = PhotoUtils.saveBitmap(bitmap, "");
				uploadImage();
			} else if (requestCode == 1) {
				// An album result resolves the returned URI to a file path; a blank path stops the
				// upload.
				String path = PhotoUtils.getImagePath(this, data.getData());
				if (StringUtils.isBlank(path)) {
					return;
				}
				Bitmap bitmap = PhotoUtils.decodeBitmap(path);
				imagePath = PhotoUtils.saveBitmap(bitmap, "");
				uploadImage();
			}
		}
	}


	/** OnClick */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_shop_addordercomment_confirm:

//				 ----------封装数据，提交网络请求------------------
				score = Float.toString(ratingBar.getRating());
				commentContent=contentEdit.getText().toString();
				// Only a fully empty text is rejected; text made only of spaces is still sent.
				if (StringUtils.isEmpty(commentContent)){
					showToast("请输入评价内容");
					return;
				}
				anonymous =isNemoBox.isChecked() ? 1 : 0;
				submitComment();
				break;
			default:
				break;
		}
	}

	//--------------------------------------------监听end---------------------------




}
