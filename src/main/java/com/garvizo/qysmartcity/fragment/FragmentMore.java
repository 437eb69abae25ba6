/*
 * Builds the "More" tab. initData prepares an update-check progress dialog, and initUI registers
 * this fragment as the click listener for the settings rows. onClick opens the share, about and
 * feedback screens, clears SharedPrefs, opens the dialer for a fixed number, or starts the update
 * check. The check shows the dialog and passes the work to CheckUpdateService. The dialog is kept
 * in a static field, so fragmentChangePage can close it when the pager reports page 4.
 */
package com.garvizo.qysmartcity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.main.AboutQYLifeActivity;
import com.garvizo.qysmartcity.main.CheckUpdateService;
import com.garvizo.qysmartcity.main.FeedBackActivity;
import com.garvizo.qysmartcity.main.QY_QianYanShare;
import com.garvizo.qysmartcity.util.NetworkUtils;
import com.garvizo.qysmartcity.util.SharedPrefs;

public class FragmentMore extends BaseFragment implements View.OnClickListener {
	private View rootView;
	private TextView titleText;
	/**
	 * Static, so every FragmentMore shares one dialog; each call to initData replaces it with a
	 * dialog tied to the current activity.
	 */
	private static ProgressDialog checkUpdateDialog;


	/**
	 * 初始化布局文件
	 */
	@Override
	public View initLayout(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.qy_fragment_more, container, false);
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void initData() {
		checkUpdateDialog = new ProgressDialog(getActivity());
		checkUpdateDialog.setMessage(getString(R.string.check_new_version_tip));

	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initUI() {
		// These rows are found through the activity rather than rootView, so they must already be
		// attached to the activity's view tree when initUI runs.
		RelativeLayout clientLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_setup_client);
		clientLayout.setOnClickListener(this);

		RelativeLayout imageLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_setup_welcomePages);
		imageLayout.setOnClickListener(this);

		RelativeLayout removeCacheLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_setup_clearClientCache);
		removeCacheLayout.setOnClickListener(this);

			RelativeLayout aboutLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_app_name);
			aboutLayout.setOnClickListener(this);

			View QY_aboutLayout = getActivity().findViewById(R.id.rl_more_qianyanShare);
			QY_aboutLayout.setOnClickListener(this);


			RelativeLayout feedbackLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_version_mysay);
		feedbackLayout.setOnClickListener(this);
		
		RelativeLayout checkupdateLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_version_update);
		checkupdateLayout.setOnClickListener(this);
		
		RelativeLayout phoneLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_more_com_phone);
		phoneLayout.setOnClickListener(this);



		// The title is found through getView(), which returns this fragment's inflated layout.
		titleText = (TextView) getView().findViewById(R.id.tv_title);
		titleText.setText("更多");
	}

	/**
	 * 按钮的监听服务
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		case R.id.rl_more_qianyanShare://分享模块

			startActivity(QY_QianYanShare.class);
			break;
		case R.id.rl_more_app_name://关于模块

			startActivity(AboutQYLifeActivity.class);
			break;
		case R.id.rl_more_setup_clearClientCache://清空缓存模块
            // Only SharedPrefs is cleared, and the success toast is shown without checking any
            // result.
            SharedPrefs.clearAll(getActivity());
			this.showToast("清空缓存成功");
			break;
		case R.id.rl_more_version_mysay://意见反馈模块

			Intent gotoIntent = new Intent(getActivity(), FeedBackActivity.class);
			getActivity().startActivity(gotoIntent);
			break;
		case R.id.rl_more_version_update://检查更新模块

			this.checkUpdate();

			break;

		case R.id.rl_more_com_phone:

			// ACTION_DIAL only fills the number into the dialer; no call is placed.
			Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
			getActivity().startActivity(phoneIntent);

			break;
		default:
			break;
		}
	}

	/**
	 * 检查更新信息
	 */
	private void checkUpdate() {
		// With no connection only a toast is shown and the dialog never opens.
		if (NetworkUtils.isConnected(getActivity())) {// 当前是否存在网络连接
			checkUpdateDialog.show();
			Intent intent = new Intent(getActivity(), CheckUpdateService.class);
			// comefrom tells the service which screen started the check.
			intent.putExtra("comefrom", "FragmentMore");
			getActivity().startService(intent);
		} else {
			Toast.makeText(getActivity(), getString(R.string.network_not_connected), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void requestData() {
	}

	@SuppressWarnings("static-access")
	@Override
	public void fragmentChangePage(int page) {
		// 切换到第4页时关闭检查更新对话框
		if (4 == page && checkUpdateDialog != null) {
			checkUpdateDialog.dismiss();
		}
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
