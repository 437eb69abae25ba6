/*
 * Two-step setup for the gesture password. The first pattern must link at least MIN_DOTS dots and
 * is kept in firstPattern. The second must match it exactly. On a match, the pattern is saved
 * through the application's lock-pattern helper, the shared unlocked flag is set, and the screen
 * closes. A mismatch returns to step one.
 */
package com.garvizo.qysmartcity.safelock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.session.AppConfig;

/**
 * 设置手势密码：绘制两次一致后保存
 */
public class SF_GuideGesturePasswordActivity extends Activity implements GesturePatternView.OnPatternListener {

	private static final int MIN_DOTS = 4;

	private TextView tipText;
	private GesturePatternView patternView;
	/** 第一次绘制的图案，null表示还在第一步 */
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sf_guide_gesture_password);
		tipText = (TextView) findViewById(R.id.sf_tv_guide_tip);
		patternView = (GesturePatternView) findViewById(R.id.sf_pattern_guide);
		patternView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(String pattern) {
		if (firstPattern == null) {
			// The length counts dots, because each dot is one digit: a three-dot pattern such as
			// "012" is rejected and step one repeats.
			if (pattern.length() < MIN_DOTS) {
				showTip("至少连接" + MIN_DOTS + "个点，请重新绘制", true);
				patternView.showWrongPattern();
				return;
			}
			firstPattern = pattern;
			showTip("请再次绘制手势密码", false);
			// Cleared at once rather than shown red, so the grid is empty for the confirming draw.
			patternView.clearPattern();
		} else if (firstPattern.equals(pattern)) {
			QYLifeApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			// 刚设置完即视为已解锁
			AppConfig.gestureUnlocked = true;
			Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Clearing firstPattern sends the next drawing through the length check again, as a
			// fresh first step.
			firstPattern = null;
			showTip("与上次绘制不一致，请重新绘制", true);
			patternView.showWrongPattern();
		}
	}

	private void showTip(String tip, boolean wrong) {
		tipText.setText(tip);
		tipText.setTextColor(wrong ? Color.RED : Color.parseColor("#666666"));
	}
}
