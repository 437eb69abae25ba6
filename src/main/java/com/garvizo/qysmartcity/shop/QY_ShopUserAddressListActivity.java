/*
 * Lists the signed-in user's delivery addresses, fetched through the AddressApi singleton with the
 * session id. Each row has an edit action and a delete action. Edit opens
 * QY_Shop_UserAddress_AddActivity with request code 100, and any result for that code reloads the
 * list without a dialog. Delete sends a request and keeps a callback that removes the row once the
 * reply arrives. When started with a non-empty "ForResult" extra, tapping a row returns that
 * address as RESULT_OK data and closes the screen. Without a session id, only a toast is shown and
 * nothing is requested.
 */
package com.garvizo.qysmartcity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.ICallBack;
import com.garvizo.qysmartcity.domain.ShopUserAddressModel;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 查看收货地址
 */
public class QY_ShopUserAddressListActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(R.id.iv_common_back)
	private ImageView backButton;

	@ViewInject(R.id.tv_shop_useraddress_addUserAddress)
	private TextView addButton;

	@ViewInject(R.id.lv_shop_useraddress_list)
	private ListView listView;
	@ViewInject(R.id.qy_include_shop_useraddress_list_noData)
	private LinearLayout noDataLayout;
	private AddressAdapter adapter;

	private Bundle arguments;

	private AddressApi addressApi;
	/**
	 * A non-empty value turns on pick mode; when it is null or empty, row taps do nothing.
	 */
	private String forResult;
	
	/**
	 * Holds the row-removal callback of the most recent deleteAddress call. The delete reply in
	 * handleMsg runs it.
	 */
	public ICallBack callBack;

	@Override
	public void initData() {
		addressApi=AddressApi.getInstance();

	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_shop_useraddress_list);
		ViewUtils.inject(this);

		arguments = getIntent().getExtras();
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShopUserAddressModel model = adapter.getModel(position);
				if(StringUtils.isNotEmpty(forResult)){
					// The result intent carries the chosen address under "ShopUserAddressModel"
					// for the calling screen.
					Intent intent = new Intent(
							QY_ShopUserAddressListActivity.this, QY_Shop_UserAddress_AddActivity.class);
					intent.putExtra("ShopUserAddressModel",
							com.baoyz.pg.PG.createParcelable(model));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});
		
		// forResult is read after the listener is attached; this is fine because the listener only
		// checks it on a tap.
		if(arguments!=null){
			forResult=arguments.getString("ForResult");
		}
		
		if (StringUtils.isEmpty(application.getSessionid())) {
			showToast("您尚未登录，暂无法查看收货地址");
		}else{
			// The first load shows the progress dialog.
			loadAddresses(true);
		}

	}

	/********************************** 后台请求处理 ************************************/
	private void loadAddresses(boolean processDialog){
		// The empty view is hidden while loading; the reply decides which view to show.
		noDataLayout.setVisibility(View.GONE);
		httpUtils = new HttpUtils();

		// Reloads after the add/edit screen pass false, so they refresh without a dialog.
		if (processDialog) {
			showProcessDialog(dismiss);
		}

		addressApi.setHandler(mHandler);
		addressApi.getUserAddressList(httpUtils, application.getSessionid());
	}


	/******************************** 删除接口Start ********************************/
	private void deleteAddress(int mp_id, ICallBack callBack) {
		// The callback is stored before the request so the reply handler can find it.
		this.callBack=callBack;
		
		httpUtils = new HttpUtils();
		showProcessDialog("正在删除",dismiss);

		addressApi.setHandler(mHandler);
		addressApi.deleteUserAddress(httpUtils, application.getSessionid(), mp_id);
	}
	/******************************** 删除接口End ********************************/
	
	@Override
	public void handleMsg(Message msg) {
		// The screen's own cases run first; the base handleMsg is called after the switch.
		switch (msg.what) {
		case 17076:
			List<ShopUserAddressModel> list = addressApi.userAddressList;
			// A non-empty reply gets a new adapter; an empty one shows the no-data layout instead.
			if (list.size() > 0) {
				adapter=new AddressAdapter(list);
				listView.setAdapter(adapter);
				
				listView.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 17080:
			showToast("删除成功");
			
			// Removes the row whose index was captured at tap time. A count of 0 afterwards then
			// shows the empty view; for example, deleting the only address leaves 0 and shows it.
			callBack.update(null);
			
			if(adapter.getCount()==0){
				listView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
		
		super.handleMsg(msg);
	}

	/********************************** 收货地址适配器 ************************************/
	class AddressAdapter extends BaseAdapter{
		private List<ShopUserAddressModel> addresses;
		public AddressAdapter(List<ShopUserAddressModel> addresses){
			// The adapter keeps the list passed in, which here is the api's userAddressList
			// object, so removeItem changes that list directly.
			this.addresses=addresses;
		}
		
		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public Object getItem(int position) {
			return getModel(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just its position.
			return position;
		}
		
		public ShopUserAddressModel getModel(int position){
			return addresses.get(position);
		}
		
		public void removeItem(int position){
			addresses.remove(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated and its holder injected only when there is no view to reuse;
			// otherwise the holder comes back from the tag.
			if(convertView==null){
				convertView=View.inflate(QY_ShopUserAddressListActivity.this, R.layout.qy_shop_useraddress_list_item, null);
				holder=new ViewHolder();
				ViewUtils.inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			ShopUserAddressModel model=addresses.get(position);
			holder.userName.setText(model.getMp_name());
			holder.userPhone.setText(model.getMp_phone());
			holder.userAddress.setText(model.getMp_addr());
			
			// Visibility is set in both branches because a reused row may have been hidden or
			// shown for another address.
			if(StringUtils.isEmpty(model.getMp_postcode())){
				holder.userPostcode.setVisibility(View.GONE);
			}else{
				holder.userPostcode.setVisibility(View.VISIBLE);
				holder.userPostcode.setText(model.getMp_postcode());
			}
			
			// The position is stored on the button and read back on click, so a reused row acts on
			// the address it currently shows.
			holder.editButton.setTag(position);
			holder.editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer) v.getTag();
					ShopUserAddressModel model=adapter.getModel(index);
					
					Intent intent = new Intent(
							QY_ShopUserAddressListActivity.this,
							QY_Shop_UserAddress_AddActivity.class);
					intent.putExtra("ShopUserAddressModel",
							com.baoyz.pg.PG.createParcelable(model));
					// Request code 100 makes onActivityResult reload the list when the editor
					// closes.
					startActivityForResult(intent,100);
				}
			});
			
			holder.deleteButton.setTag(position);
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is final so the callback can use it; the row is removed only after
					// the delete reply, not at the tap.
					final int index=(Integer) v.getTag();
					
					deleteAddress(adapter.getModel(index).getMp_id(), new ICallBack() {
						@Override
						public void update(Object result) {
							adapter.removeItem(index);
							adapter.notifyDataSetChanged();
						}
					});
				}
			});
			
			return convertView;
		}
		
		/**
		 * Fields are filled by ViewUtils.inject from the row layout's ids.
		 */
		class ViewHolder{//收货地址HOLDER
			@ViewInject(R.id.tv_shop_useraddress_list_userName)
			public TextView userName;
			@ViewInject(R.id.tv_shop_useraddress_list_userPhone)
			public TextView userPhone;
			@ViewInject(R.id.tv_shop_useraddress_list_userAddress)
			public TextView userAddress;
			@ViewInject(R.id.tv_shop_useraddress_list_userPostcode)
			public TextView userPostcode;
			
			@ViewInject(R.id.tv_shop_useraddress_list_edit)
			public TextView editButton;
			@ViewInject(R.id.tv_shop_useraddress_list_delete)
			private TextView deleteButton;
		}
	}

	/********************************** 事件实现函数 ************************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
		case R.id.tv_shop_useraddress_addUserAddress:
			// Adding a new address uses the same request code 100, so the list reloads on return.
			startActivityForResult(new Intent(QY_ShopUserAddressListActivity.this,
					QY_Shop_UserAddress_AddActivity.class),100);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code for request 100, including a cancel, triggers a reload without the
		// dialog. Other request codes go to the base class.
		if(requestCode==100){
			noDataLayout.setVisibility(View.GONE);
			loadAddresses(false);
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void clearData() {
		
	}

	@Override
	public String initTitle() {
		// The title for this screen.
		return "我的收货地址";
	}
	
	@Override
	public void httpUtilsOnDismiss() {
		
	}
}
