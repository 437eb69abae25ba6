/*
 * Shows a shop's in-store photos as a preview grid of at most four, with the total count, and
 * opens a full-size viewer or a payment web page on clicks. showImages builds the preview adapter
 * and the full image array. Both the grid item click and the show-more row pass that array to
 * ActivityUtils.showBigImages. setShopInfo supplies the shop id, phone and session id put into the
 * payment page URL, so it should run before the pay row is tapped.
 */
package com.garvizo.qysmartcity.home;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopImageAdapter;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.domain.Sh_ImageItemModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopImagesHolder extends BaseHolder implements OnClickListener {
	@ViewInject(R.id.tv_shop_businessinfo_dianNeiImagesCount)
	private TextView tv_dn_imagesCount;
	@ViewInject(R.id.ll_shop_businessinfo_showMoreShopImages)
	private LinearLayout ll_showMoreImages;
	@ViewInject(R.id.gv_shop_businessinfo_dianneiImages)
	private GridView gv_dinneiImages;
	@ViewInject(R.id.tv_shop_businessinfo_noImages)
	private TextView tv_noImages;//没图片时显示的内容

	/**
	 * 店内图片适配器
	 */
	private ShopImageAdapter dinneiImageAdapter;
	/**
	 * 店内图片大图，字符串数组
	 */
	private String[] dinnei_bigimage_array;
	@ViewInject(R.id.ll_shop_businessinfo_iWantPay)
	private LinearLayout ll_iWantPay;

	/**
	 * Set only by setShopInfo. Until then shopId is 0 and the strings are null, which string
	 * concatenation turns into the text null.
	 */
	private int shopId;
	private String phone;
	private String sessionId;
	@Override
	public void refreshView(Object data) {
		showImages((List<Sh_ImageItemModel>)data);
	}

	@Override
	public View initView() {
		View view = ActivityUtils.inflate( R.layout.qy_include_shop_businessinfo_dianneiimages);
		ViewUtils.inject(this, view);
		ll_showMoreImages.setOnClickListener(this);
		ll_iWantPay.setOnClickListener(this);
		return view;
	}

	public void setShopInfo(int shopId,String phone,String sessionId){
		this.shopId=shopId;
		this.phone=phone;
		this.sessionId=sessionId;
	}

	/**
	 * 显示店内图片的方法，数量不超过4张全部显示，
	 * 大于4张显示前四张。
	 */
	public void showImages(List<Sh_ImageItemModel> list){
		if(list!=null&&list.size()>0){
			// The count shows the full list size, for example (7张) for seven images, even though
			// the grid holds only four.
			tv_dn_imagesCount.setText("("+list.size()+"张)");
			List<Sh_ImageItemModel> list2=new ArrayList<Sh_ImageItemModel>();
			if(list.size()>4){
				for (int i = 0; i < 4; i++) {
					list2.add(list.get(i));
				}
				dinneiImageAdapter=new ShopImageAdapter(ActivityUtils.getContext(), list2);
			}else{
				dinneiImageAdapter=new ShopImageAdapter(ActivityUtils.getContext(), list);
			}
			gv_dinneiImages.setAdapter(dinneiImageAdapter);
			// The array holds every image, not only the previewed four. A tap on preview position
			// 2 therefore passes index 2 together with all the image URLs.
			dinnei_bigimage_array=new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				dinnei_bigimage_array[i]=list.get(i).getSh_image();
			}
			// The click reads the field when it fires, so it uses the array from the latest
			// showImages call.
			gv_dinneiImages.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					ActivityUtils.showBigImages(position,dinnei_bigimage_array);
				}
			});
		}else{
			// A null or empty list shows the no-images text. The array from any earlier call is
			// left as it was.
			tv_noImages.setVisibility(View.VISIBLE);
			gv_dinneiImages.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_shop_businessinfo_showMoreShopImages://点击查看更多：
				// With no images there is nothing to show, so the click does nothing.
				if(dinnei_bigimage_array==null||dinnei_bigimage_array.length==0){
					return;
				}
				ActivityUtils.showBigImages(0, dinnei_bigimage_array);
				break;
			case R.id.ll_shop_businessinfo_iWantPay:
				String url="https://shop.example/member.php?mod=pay_s1&shid="+shopId+"&phone="+phone+"&from=app";
				// When AppConfig.loggedIn is set, the page is opened through the session-based
				// login URL carrying sessionId instead of the phone-based one.
				if(AppConfig.loggedIn){
					url="https://shop.example/index.php?mod=auth_login&role=member&sessionid="+sessionId+"&goto=direct_pay&shid="+shopId;
				}
				Intent intent=new Intent(ActivityUtils.getContext(), ProgressWebViewActivity.class);
				intent.putExtra("URL", url);
				intent.putExtra("Title", "我要买单");
				intent.putExtra("textSize", 1);
				ActivityUtils.startActivity(intent);
				break;
		}

	}
}
