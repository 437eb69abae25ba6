/*
 * Shows an about screen: the version label is filled from the installed app's version name, and
 * two text views are wired so that a tap opens the dialer or a web page. The clicks are routed
 * through the shared onClick on view id. The BaseActivity hooks initData, clearData and
 * httpUtilsOnDismiss are left empty, and initTitle supplies the screen title.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.util.AppInfoUtils;

/**
 * 关于页面
 *
 */
@Deprecated
public class AboutQYLifeActivity extends BaseActivity implements OnClickListener {


	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		String versionName = AppInfoUtils.getVersionName(this);
		TextView tv_version = (TextView) findViewById(R.id.tv_business_about_version);
		// The version label may be missing from the layout, so setText runs only when findViewById
		// returns a view.
		if (tv_version !=null){
			tv_version.setText(getString(R.string.app_version) + "：" + versionName);
		}
		
		//客服电话
		findViewById(R.id.tv_business_about_phone).setOnClickListener(this);
		//官方网站
		findViewById(R.id.tv_business_about_site).setOnClickListener(this);
	}


	@Override
	public void initData() {

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_business_about_phone:
			// ACTION_DIAL only opens the dialer with the number filled in, so the user still
			// places the call and no call permission is needed.
			Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000123456"));
			startActivity(callIntent);
			break;
		case  R.id.tv_business_about_site:
			Intent intent = new Intent();
			// An implicit VIEW intent lets the system choose which installed app opens the web
			// address.
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse("http://www.company.example");
			intent.setData(content_url);
			startActivity(intent);
			break;
		}
	}


	@Override
	public void clearData() {

	}


	@Override
	public void httpUtilsOnDismiss() {

	}

	@Override
	public String initTitle() {
		return "关于码上省";
	}

}
