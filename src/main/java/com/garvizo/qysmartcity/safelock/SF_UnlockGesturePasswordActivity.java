/*
 * Lock screen for the gesture password. Each finished pattern is checked by the application's
 * lock-pattern helper. A match sets the shared unlocked flag and closes the screen. A miss shows a
 * red tip and flashes the pattern red.
 */
package com.garvizo.qysmartcity.safelock;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.session.AppConfig;

/**
 * 手势密码解锁：图案正确则标记已解锁（AppConfig.gestureUnlocked）并关闭，错误时提示重画
 */
public class SF_UnlockGesturePasswordActivity extends Activity implements GesturePatternView.OnPatternListener {

	private TextView tipText;
	private GesturePatternView patternView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sf_unlock_gesture_password);
		tipText = (TextView) findViewById(R.id.sf_tv_unlock_tip);
		patternView = (GesturePatternView) findViewById(R.id.sf_pattern_unlock);
		patternView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(String pattern) {
		if (QYLifeApplication.getInstance().getLockPatternUtils().checkPattern(pattern)) {
			AppConfig.gestureUnlocked = true;
			finish();
		} else {
			tipText.setText("手势密码错误，请重新绘制");
			tipText.setTextColor(Color.RED);
			// The view clears itself after its delay, so the next attempt needs no reset call
			// here.
			patternView.showWrongPattern();
		}
	}
}
