/*
 * Signs a member in with a card number or phone number and a password, then fetches the member's
 * details before closing with RESULT_OK. Pressing the login button checks the fields and calls
 * login. handleMsg gets the login reply, stores the session id, binds push registration and asks
 * for member info; the member-info reply then saves the user, the session and the remembered card
 * numbers. Remembered numbers live in shared preferences as one string plus a flag, and they fill
 * a drop-down popup, built on first use, whose rows can be deleted. phoneNo, password and
 * sessionId are fields because each step of this chain reads what an earlier step stored.
 */
package com.garvizo.qysmartcity.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.PushBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.push.PushPreferences;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.BankCardNoFormatter;
import com.garvizo.qysmartcity.util.SharedPrefs;

import java.util.ArrayList;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

	@ViewInject(R.id.et_login_cardNO)
	private EditText cardNoEdit;
	@ViewInject(R.id.et_login_pwd)
	private EditText pwdEdit;
	@ViewInject(R.id.btn_login_login)
	private Button loginButton;
	@ViewInject(R.id.tv_login_findPwd)
	private TextView findPwdText;
	@ViewInject(R.id.cbtv_login_rememberCardNO)
	private CheckedTextView rememberCheck;
	@ViewInject(R.id.rl_login_rememberCardNO)
	private RelativeLayout rememberLayout;
	@ViewInject(R.id.imgbtn_login_moreCardNO)
	private ImageButton moreCardNoButton;
	@ViewInject(R.id.tv_login_register)
	private TextView registerText;
	
	@ViewInject(R.id.iv_common_back)
	private ImageView backIcon;

	private View popupView;
	private ListView cardNoListView;
	private PopupWindow popupWindow;
	/**
	 * Remembered numbers, most recent first; this same list object backs the popup adapter, so
	 * changes here appear after notifyDataSetChanged.
	 */
	private ArrayList<String> cardNoList;
	/**
	 * Mirrors whether the popup is on screen; it is set true when shown and cleared only through
	 * onDismiss, which lets the more button toggle the popup.
	 */
	private boolean popupShowing;
	/**
	 * Guards the one-time creation of the popup; it stays false while the remembered list is
	 * empty.
	 */
	private boolean cardListLoaded;
	private CardNoAdapter cardNoAdapter;
	private Context context;

	private String phoneNo;
	private String password;
	private String sessionId;
	
	private AccountApi userService;
	private PushBLL pushService;

	@Override
	public String initTitle() {
		return "会员登录";
	}

	@Override
	public void initData() {
		userService = AccountApi.getInstance();
		pushService = PushBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		context = this;
		// 格式化银行卡号
		BankCardNoFormatter.bind(cardNoEdit);
		backIcon.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		findPwdText.setOnClickListener(this);
		moreCardNoButton.setOnClickListener(this);
		rememberLayout.setOnClickListener(this);
		registerText.setOnClickListener(this);
		cardNoList = new ArrayList<String>();
		// A flag of 0 means nothing is remembered; otherwise the stored list is parsed back and
		// its first, most recent entry is prefilled.
		if (SharedPrefs.getInt(context, "cardNOFlag", 0) == 0) {
			rememberCheck.setChecked(false);
		} else {
			rememberCheck.setChecked(true);
			cardNoList = BankCardNoFormatter.parseCardNoList(SharedPrefs
					.getString(context, "cardNOList", ""));
			if (cardNoList.size() > 0)
				fillCardNo(cardNoList.get(0), cardNoEdit);
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	/**
	 * Reads the phoneNo and password that onClick set; the reply reaches handleMsg through
	 * mHandler.
	 */
	public void login() {
		httpUtils = new HttpUtils();
		showProcessDialog("正在登录...", dismiss);
		userService.setHandler(mHandler);
		userService.login(httpUtils, phoneNo, password);
	}

	public void loadMemberInfo() {
		httpUtils = new HttpUtils();
		showProcessDialog("加载会员信息", dismiss);
		userService.setHandler(mHandler);
		userService.fetchMemberInfo(httpUtils, sessionId, phoneNo);
	}
	
	/**
	 * method desc：注册个推ID等信息
	 */
	private void registerPush() {
		// Skips the bind call when no registration is stored under that key; otherwise the map's
		// push_user_id and push_channel_id are sent with the new session id.
		if (PushPreferences.isBound(this, "GeTui")) {
			Map<String, String> map = PushPreferences.getRegistration(this, "GeTui");
			httpUtils = new HttpUtils();
			pushService.setHandler(mHandler);
			pushService.bindPush(httpUtils, sessionId, map.get("push_user_id"), map.get("push_channel_id"), "", "");
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 40005: // 登录成功
			// sessionId must be set before registerPush and loadMemberInfo, since both send it.
			sessionId = userService.loginInfo.getMes_id();
			//注册一份个推ID等信息
			registerPush();
			// 加载会员信息
			loadMemberInfo();
			break;

		case 40033: // 会员信息加载成功
			UserMode userModel = userService.userMode;
			Gson gson = new Gson();
			String userModelJsonStr = gson.toJson(userModel);
			SharedPrefs.putString(context, "userModelJsonStr",
					userModelJsonStr);
			// Stores the password as returned by JsonParse.encrypt, not the typed text.
			SharedPrefs.putString(context, "lockOfPwd",
					JsonParse.encrypt(password));
			application.setSessionid(sessionId);
			application.setPhoneno(phoneNo);
			// 标记设为真，强制处理
			AppConfig.loggedIn = true;
			// Saves only when the remember box is checked; the caller learns of the login through
			// setResult before finish.
			rememberCardNo(phoneNo);
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * method desc：记住账号
	 */
	private void rememberCardNo(String cardNO) {
		// An existing entry is removed first so the number moves to the front instead of appearing
		// twice: logging in with B turns [A, B] into [B, A]. The list is saved with
		// ArrayList.toString, as "[B, A]", under the key that initLayout parses.
		if (rememberCheck.isChecked()) {
			// 如果栈里已经存在此账号，删除
			if (BankCardNoFormatter.containsCardNo(cardNoList, cardNO)) {
				cardNoList.remove(cardNO);
			}
			cardNoList.add(0, cardNO);
			SharedPrefs.putInt(context, "cardNOFlag", 1);
			SharedPrefs.putString(context, "cardNOList",
					cardNoList.toString());
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login_login:
			// Spaces are stripped because the bound formatter inserts them for display; login
			// sends the bare number.
			phoneNo = cardNoEdit.getText().toString().replace(" ", "");
			if (StringUtils.isEmpty(phoneNo)) {
				showToast(R.string.loginNOEmpty);
				return;
			}
			password = pwdEdit.getText().toString();
			if (StringUtils.isEmpty(password)) {
				showToast(R.string.pwdEmpty);
				return;
			}
			login();
			break;

		case R.id.imgbtn_login_moreCardNO:
			// The popup is built only on the first press with a non-empty list, at the field's
			// width at that moment; with an empty list popupWindow stays null and the press does
			// nothing.
			if (cardNoList != null && cardNoList.size() > 0) {
				if (!cardListLoaded) {
					cardListLoaded = true;
					showCardNoPopup();
				}
			}
			if (popupWindow != null) {
				// A second press while the popup shows dismisses it, and onDismiss then resets
				// popupShowing.
				if (!popupShowing) {
					// 1.隐藏软键盘
					ActivityUtils.hideKeyboard(context);
					// 2.显示下拉列表
					popupWindow.showAsDropDown(cardNoEdit);
					popupShowing = true;
				} else {
					popupWindow.dismiss();
				}
			}
			break;

		case R.id.iv_common_back:
			finish();
			break;
		case R.id.rl_login_rememberCardNO:
			// 勾选或取消勾选
			rememberCheck.toggle();
			break;

		case R.id.tv_login_findPwd:
			startActivity(new Intent(this, FindPwd_Step1Activity.class));
			break;
		case R.id.tv_login_register:
			startActivity(QY_RegisterActivity.class);
			break;
		}
	}

	/**
	 * method desc：创建卡号登录下拉列表
	 */
	private void showCardNoPopup() {
		// 加载PopupWindow布局
		popupView = ((LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_login_pop, null);
		// 初始化列表数据
		cardNoListView = (ListView) popupView.findViewById(R.id.lv_login_cardNO);
		cardNoAdapter = new CardNoAdapter();
		cardNoListView.setAdapter(cardNoAdapter);
		cardNoListView.setOnItemClickListener(this);
		// 初始化PopupWindow
		popupWindow = new PopupWindow(popupView, cardNoEdit.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 点击空白及返回时关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		// 监听隐藏事件
		popupWindow.setOnDismissListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
	}

	@Override
	public void onDismiss() {
		popupShowing = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes cardNoList directly because the adapter shows that list in order.
		fillCardNo(cardNoList.get(position), cardNoEdit);
		popupWindow.dismiss();
	}

	/**
	 * method desc：通用方法：显示银行卡号并调整光标位置
	 */
	private void fillCardNo(String cardNo, EditText edit) {
		// An empty or null number clears the field. Otherwise the cursor goes past the separators
		// the bound formatter adds: a 16-digit number ends at index 19, any other length at length
		// plus 2, so 11 characters end at 13. This needs the formatted text to be at least that
		// long, since setSelection past the end throws.
		if (StringUtils.isNotEmpty(cardNo)) {
			edit.setText(cardNo);
			// 光标显示在最后一个数字后,恰好不出现空格
			if (cardNo.length() == 16)
				edit.setSelection(cardNo.length() + 3);
			else
				edit.setSelection(cardNo.length() + 2);
		} else {
			edit.setText("");
		}
	}

	/**
	 * Shows cardNoList as it currently is; each row holds one number and a delete button that asks
	 * for confirmation.
	 */
	private class CardNoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cardNoList.size();
		}

		@Override
		public Object getItem(int position) {
			return cardNoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so after a refresh
			// each row's captured position matches the current list.
			View v = View.inflate(context, R.layout.activity_login_pop_item,
					null);
			TextView text = (TextView) v
					.findViewById(R.id.tv_login_pop_item_CardNO);
			ImageButton removeBtn = (ImageButton) v
					.findViewById(R.id.imgbtn_login_item_removeCardNO);
			// Keeps the button from taking focus, so taps on the row itself still reach
			// onItemClick.
			removeBtn.setFocusable(false);

			final String cardNo = cardNoList.get(position);
			if (StringUtils.isNotEmpty(cardNo))
				text.setText(cardNo);
			removeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("清除账号");
					builder.setMessage("您将清除账号：" + cardNo);
					builder.setPositiveButton("清除",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									String nextCardNo = "";
									// Only deleting the top entry, the one prefilled at start,
									// moves the next number into the field: deleting A from [A, B,
									// C] shows B, while deleting B, or the last remaining entry,
									// clears the field.
									if (position == 0 && cardNoList.size() > 1) {
										nextCardNo = cardNoList.get(position + 1);
									}
									cardNoList.remove(position);
									fillCardNo(nextCardNo, cardNoEdit);
									// An emptied list turns the remember flag and the checkbox
									// off; the list string is rewritten in every case so
									// preferences match the list.
									if (cardNoList.size() == 0) {
										SharedPrefs.putInt(context, "cardNOFlag", 0);
										cardNoEdit.setText("");
										rememberCheck.setChecked(false);
									} else {
										SharedPrefs.putInt(context, "cardNOFlag", 1);
									}
									SharedPrefs.putString(context, "cardNOList",
											cardNoList.toString());
									cardNoAdapter.notifyDataSetChanged();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					builder.show();
				}
			});
			return v;
		}

	}
}
