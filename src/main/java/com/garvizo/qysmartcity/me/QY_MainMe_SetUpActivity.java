/*
 * A settings screen that toggles a safe-lock flag and three push-notification switches, and links
 * to profile, about and cache clearing. Each switch is drawn from its stored value in initLayout.
 * On every click it is reread from storage, flipped, redrawn as the on or off icon and written
 * back, so the isFlag fields only mirror storage between those steps. The safe lock lives as
 * SF_IsOpen in SharedPrefs and changes only through a dialog that checks the typed password
 * against the stored lockOfPwd. The push switches go through PushPreferences, and turning the
 * master switch off hides the ring and vibrate rows.
 */
package com.garvizo.qysmartcity.me;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.dialog.AlertDialogBuilder;
import com.garvizo.qysmartcity.main.QY_AboutPinShengHuoActivity;
import com.garvizo.qysmartcity.main.QY_UserData;
import com.garvizo.qysmartcity.push.PushPreferences;
import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.DialogWindowUtil;
import com.garvizo.qysmartcity.util.PasswordEncoder;
import com.garvizo.qysmartcity.util.SharedPrefs;

import org.apache.commons.lang3.StringUtils;

// 设置
public class QY_MainMe_SetUpActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.rl_main_me_mydata)
	private RelativeLayout rl_mydata;
	@ViewInject(R.id.rl_main_me_setup_clearClientCache)
	private RelativeLayout rl_clearClientCache;

	@ViewInject(R.id.rl_main_me_aboutPinShengHuo)
	private RelativeLayout rl_aboutPinShengHuo;

	@ViewInject(R.id.rl_main_me_setup_safeLock)
	private RelativeLayout rl_safeLock;//安全锁
	@ViewInject(R.id.iv_main_me_setup_safeLock)
	private ImageView iv_safeLock;//安全锁开关

	@ViewInject(R.id.rl_main_me_messageSet)
	private RelativeLayout rl_messageSet;//消息设置
	@ViewInject(R.id.iv_main_me_messageSet)
	private ImageView iv_messageSet;//消息设置开关
	@ViewInject(R.id.ll_main_me_messageSet_ringAndVibrate)
	private LinearLayout ll_ringAndVibrate;
	@ViewInject(R.id.rl_main_me_messageSet_ring)
	private RelativeLayout rl_ring;//响铃
	@ViewInject(R.id.iv_main_me_messageSet_ring)
	private ImageView iv_ring;//响铃开关
	@ViewInject(R.id.rl_main_me_messageSet_vibrate)
	private RelativeLayout rl_vibrate;//震动
	@ViewInject(R.id.iv_main_me_messageSet_vibrate)
	private ImageView iv_vibrate;//震动开关

	/**
	 * Held so the dialog's button listener can read SharedPrefs with the activity as context.
	 */
	private Context activityContext;
	/**
	 * Refreshed from storage in initLayout and again each time the lock dialog is built.
	 */
	private boolean isFlag1 = true;//安全锁状态
	private boolean isFlag2 = true;//消息开关
	private boolean isFlag3 = true;//响铃开关
	private boolean isFlag4 = true;//震动开关


	@Override
	public void initData() {
	}

	@Override
	public void clearData() {
	}

	@Override
	public String initTitle() {
		return "设置";
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_main_me_setup);
		ViewUtils.inject(this);

		activityContext = QY_MainMe_SetUpActivity.this;

		rl_clearClientCache.setOnClickListener(this);//清除缓存
		rl_aboutPinShengHuo.setOnClickListener(this);//关于
		rl_safeLock.setOnClickListener(this);//安全锁
		rl_mydata.setOnClickListener(this);//个人资料
		rl_messageSet.setOnClickListener(this);//消息推送设置
		rl_ring.setOnClickListener(this);//响铃
		rl_vibrate.setOnClickListener(this);//震动

		// A missing SF_IsOpen reads as true, so the lock shows as on until it has been turned off
		// once.
		isFlag1 = SharedPrefs.getBoolean(QY_MainMe_SetUpActivity.this, "SF_IsOpen",true);
		if(isFlag1){
			iv_safeLock.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
		} else {
			iv_safeLock.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
		}

		//消息总开关
		isFlag2 = PushPreferences.isMessagePushEnabled(this);
		// The ring and vibrate rows are visible only while the master switch is on; their own
		// stored values are still read and drawn below either way.
		if(isFlag2){
			//消息开关为打开状态
			iv_messageSet.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
			ll_ringAndVibrate.setVisibility(View.VISIBLE);
		} else {
			iv_messageSet.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
			ll_ringAndVibrate.setVisibility(View.GONE);
		}

		isFlag3 = PushPreferences.isRingEnabled(this);
		if(isFlag3){
			iv_ring.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
		} else {
			iv_ring.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
		}

		isFlag4 = PushPreferences.isVibrateEnabled(this);
		if(isFlag4){
			iv_vibrate.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
		} else {
			iv_vibrate.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
		}
	}

	/**
	 * A new dialog is built on each tap. The stored lock state is read at build time, so the
	 * positive button flips whatever was stored when the dialog opened.
	 */
	private Dialog createSafeLockDialog() {
		int resId = R.layout.qy_set_safelock_dialog;
		AlertDialogBuilder builder = new AlertDialogBuilder(this);

		View v = View.inflate(this, resId, null);
		final EditText passWord = (EditText) v
				.findViewById(R.id.et_set_safelock_passWord);

		isFlag1 = SharedPrefs.getBoolean(QY_MainMe_SetUpActivity.this, "SF_IsOpen",true);

		builder
				.setView(v)
				.setTitle("设置安全锁")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The dialog closes before any check, so an empty or wrong
								// password ends with a toast and no dialog; the user must tap the
								// row again to retry.
								dialog.dismiss();
								String pwd = passWord.getText().toString();
								if (TextUtils.isEmpty(pwd)) {
									Toast.makeText(getApplicationContext(), R.string.pwdEmpty, Toast.LENGTH_SHORT).show();
									return;
								}

								String lockOfPwd = SharedPrefs.getString(activityContext, "lockOfPwd", "");
								// Without a stored lock password there is nothing to compare
								// against, so the switch cannot change until lockOfPwd has been
								// set.
								if (StringUtils.isEmpty(lockOfPwd)) {
									showToast(R.string.lockOfPwdEmpty);
									return;
								} else {
									// The typed text is encoded with PasswordEncoder and compared
									// with the stored string, and only an exact match flips
									// SF_IsOpen. For example, a stored true becomes false and gets
									// the off icon. An exception from init or encoding is printed
									// and leaves both the setting and the icon unchanged.
									try{								
										AppInfoUtils.init();
										if (!lockOfPwd
												.equals(PasswordEncoder
														.encode(pwd))) {
											showToast(R.string.lockOfPwdWrong);
											return;
										}
										if(isFlag1){
											SharedPrefs.putBoolean(QY_MainMe_SetUpActivity.this,"SF_IsOpen", false);

											iv_safeLock.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
										} else {
											SharedPrefs.putBoolean(QY_MainMe_SetUpActivity.this,"SF_IsOpen", true);

											iv_safeLock.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
										}
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_main_me_setup_clearClientCache:// 清除客户端缓存
			// The success toast follows unconditionally, and the switch icons on screen are not
			// redrawn after the clear.
			SharedPrefs.clearAll(QY_MainMe_SetUpActivity.this);
			
			showToast("清空缓存成功");
			
			break;
		case R.id.rl_main_me_aboutPinShengHuo:// 关于拼生活
			startActivity(QY_AboutPinShengHuoActivity.class);
			break;
		case R.id.rl_main_me_setup_safeLock://安全锁
			// The window goes through DialogWindowUtil.adjustWindow while the dialog is still
			// hidden, before show().
			Dialog dialog = createSafeLockDialog();
			DialogWindowUtil.adjustWindow(dialog.getWindow(), this);
			dialog.show();
			break;
		case R.id.rl_main_me_mydata:// 个人资料
			startActivity(QY_UserData.class);
			break;
		case R.id.rl_main_me_messageSet://消息推送开关
			// Reading storage instead of trusting isFlag2 keeps the click correct even if the
			// stored value changed after initLayout ran.
			isFlag2 = PushPreferences.isMessagePushEnabled(this);
			if(isFlag2){
				//如果消息推送开关打开，点击该按钮关闭消息推送，同时把下方响铃和震动隐藏掉
				iv_messageSet.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
				ll_ringAndVibrate.setVisibility(View.GONE);
				isFlag2 = false;
			} else {
				//如果消息推送开关关闭，点击该按钮打开消息推送，同时显示响铃和震动设置项
				iv_messageSet.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
				ll_ringAndVibrate.setVisibility(View.VISIBLE);
				isFlag2 = true;
			}
			// Only the master value is written. Hiding the rows leaves the stored ring and vibrate
			// values untouched, so they reappear unchanged when push is turned back on.
			PushPreferences.setMessagePushEnabled(this, isFlag2);
			break;
		case R.id.rl_main_me_messageSet_ring://响铃开关
			// Uses the same read, flip, redraw and write order as the master switch; for example,
			// a stored true draws the off icon and writes false.
			isFlag3 = PushPreferences.isRingEnabled(this);
			//如果响铃开关打开，点击该按钮关闭响铃
			if(isFlag3){
				iv_ring.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
				isFlag3 = false;
			} else {
				iv_ring.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
				isFlag3 = true;
			}
			//设置响铃开关
			PushPreferences.setRingEnabled(this, isFlag3);
			break;
		case R.id.rl_main_me_messageSet_vibrate://震动开关
			// Same order as the ring switch, applied to the stored vibrate value.
			isFlag4 = PushPreferences.isVibrateEnabled(this);
			//如果震动开关打开，点击该按钮关闭震动
			if(isFlag4){
				iv_vibrate.setBackgroundResource(R.drawable.qy_btn_switch_off_icon);
				isFlag4 = false;
			} else {
				iv_vibrate.setBackgroundResource(R.drawable.qy_btn_switch_on_icon);
				isFlag4 = true;
			}
			//设置震动开关
			PushPreferences.setVibrateEnabled(this, isFlag4);
			break;
		default:
			break;
		}
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

}
