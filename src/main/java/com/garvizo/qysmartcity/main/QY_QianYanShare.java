/*
 * Shows the share layout under a fixed title, starts ShareSDK when the layout is set up, and stops
 * it in onDestroy before the base class tears down; onClick does nothing.
 */
package com.garvizo.qysmartcity.main;

import android.os.Bundle;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;

public class QY_QianYanShare extends BaseActivity implements View.OnClickListener{
	@Override
	public void clearData() {
		
	}

	@Override
	public void httpUtilsOnDismiss() {
		
	}

	@Override
	public String initTitle() {
		return "共享码上省";
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qianyanshare);
		ShareSDK.initSDK(this);
	}
	
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
	}
}
