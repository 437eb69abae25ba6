/*
 * Shows a splash image with a skip label that counts down once per second for up to 60 seconds,
 * then opens MainActivity. A splash advert delivered as message 17104 replaces the image with the
 * advert's picture, and only after that does tapping the image exit. All three exits (skip label,
 * advert tap, timer end) go through enterMain, which stops the timer and finishes this screen.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.ADSplashModel;
import com.garvizo.qysmartcity.fragment.MainActivity;
import com.garvizo.qysmartcity.util.BitmapHelper;

public class SplashActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_splash_image)
    private ImageView splashImage;

    @ViewInject(R.id.tv_splash_skip)
    private TextView skipText;

    private CountdownSkipTimer skipTimer;
    private BitmapUtils bitmapUtils;
    private AddressApi splashService;
    private ADSplashModel splashModel;

    @Override
    public String initTitle() {
        return "";
    }

    @Override
    public void initData() {
        splashService = AddressApi.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        ViewUtils.inject(this);

        skipText.setOnClickListener(this);
        splashImage.setOnClickListener(this);

        // If the advert image cannot be shown, the bitmap utils fall back to the splash background
        // drawable passed here.
        bitmapUtils = BitmapHelper.getBitmapUtils(this, R.drawable.qy_splash_bg);

        // The timer runs 60000 ms with 1000 ms ticks, so the label counts down from about 59 to 1
        // before onFinish moves on.
        skipTimer = new CountdownSkipTimer(60000, 1000, skipText);
        skipTimer.start();
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 17104: // splash advert received
                // The advert model is kept in a field, because the image click handler uses it as
                // the sign that the advert has arrived.
                splashModel = splashService.adSplashModel;
                this.bitmapUtils.display(splashImage, splashModel.getEc_imgSrc());
                break;

            default:
                break;
        }
    }

    private void enterMain() {
        // Cancelling first stops a later onFinish from calling enterMain again and starting
        // MainActivity a second time.
        skipTimer.cancel();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_splash_image:
                // Taps on the image are ignored until the advert model has arrived.
                if (splashModel != null) {
                    enterMain();
                }
                break;
            case R.id.tv_splash_skip:
                enterMain();
                break;
            default:
                break;
        }

    }

    class CountdownSkipTimer extends CountDownTimer {
        private TextView timerLabel;

        public CountdownSkipTimer(long millisInFuture, long countDownInterval,
                                  TextView timerLabel) {
            super(millisInFuture, countDownInterval);
            this.timerLabel = timerLabel;
        }

        @Override
        public void onFinish() {
            enterMain();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds come from integer division: with 4500 ms left the label shows (4).
            timerLabel.setText("点击跳过(" + millisUntilFinished / 1000 + ")");
        }

    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
