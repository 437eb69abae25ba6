/*
 * Runs the app's entry screen: a splash advert with a five-second skip countdown, in front of four
 * bottom-tab fragments. Layout setup requests permissions, and either outcome starts location; a
 * located district triggers area-code and splash-ad requests whose results arrive as handler
 * messages. The countdown ending, the skip label, a failed location or some splash clicks all call
 * showMainContent, which builds the tabs and checks for an app update only the first time. The
 * update path downloads an APK and installs it only if its signatures match the running app, and
 * the back key exits only on a second press within two seconds.
 */
package com.garvizo.qysmartcity.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.api.AreaBLL;
import com.garvizo.qysmartcity.baidumap.LocationHelper;
import com.garvizo.qysmartcity.base.ActivityStack;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.ADSplashModel;
import com.garvizo.qysmartcity.domain.UpdateInfo;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.safelock.SF_GuideGesturePasswordActivity;
import com.garvizo.qysmartcity.safelock.SF_UnlockGesturePasswordActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.CacheHelper;
import com.garvizo.qysmartcity.util.FragmentBroadcaster;
import com.garvizo.qysmartcity.util.LogUtil;
import com.garvizo.qysmartcity.util.LogWriter;
import com.garvizo.qysmartcity.util.PermissionRequester;
import com.garvizo.qysmartcity.util.SessionNotifier;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.SharedPrefs;
import com.garvizo.qysmartcity.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import net.lemonsoft.lemonhello.h;

import org.apache.commons.lang3.StringUtils;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MainActivity extends BaseActivity implements View.OnClickListener, Observer {
    @ViewInject(R.id.rl_main)
    private RelativeLayout mainContainer;
    @ViewInject(R.id.rg_main_bottom)
    private RadioGroup bottomRadioGroup;
    private QYLifeApplication app;
    @ViewInject(R.id.fl_splash)
    private FrameLayout splashLayout;
    @ViewInject(R.id.iv_splash_image)
    private ImageView splashImage;
    @ViewInject(R.id.tv_splash_skip)
    private TextView skipButton;
    /**
     * Null until the splash-ad message arrives; onClick falls back to the main content while it is
     * null.
     */
    private ADSplashModel splashModel;
    private BitmapUtils bitmapUtils;
    private SplashCountDownTimer skipTimer;

    private AddressApi homeDataLoader;
    private AccountApi accountDataLoader;
    private AreaBLL locationDataLoader;
    /**
     * Last tab index reported by the switcher's listener; sent again when request code 11 returns.
     */
    private int currentTabIndex;

    @Override
    public String initTitle() {
        return null;
    }

    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Makes showMainContent's setup run once, even though several paths call it.
     */
    private boolean fragmentsInitialized = false;

    @Override
    public void initData() {

        // The handler is set on each loader just before each of its requests.
        homeDataLoader = AddressApi.getInstance();
        accountDataLoader = AccountApi.getInstance();
        locationDataLoader = AreaBLL.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_main);
        // Injection has to follow setContentView so the @ViewInject fields find their views; the
        // listeners set below depend on them.
        ViewUtils.inject(this);
        bitmapUtils = BitmapHelper.getBitmapUtils(this, R.drawable.qy_splash_bg);
        app = (QYLifeApplication) getApplication();
        // Registers this activity for update() calls until onDestroy; only a numeric 3001 payload
        // is acted on.
        SessionNotifier.getInstance().addObserver(this);
        PushManager.getInstance().initialize(getApplicationContext());

        skipButton.setOnClickListener(this);
        splashImage.setOnClickListener(this);

        // Both permission outcomes lead to startLocation, so the splash flow goes on even if
        // permissions are refused.
        requestPermissions();

        playSplashAnimation();
        // Counts down 5000 ms with a tick every 1000 ms; a skip does not cancel it, so its later
        // onFinish reaches the guarded showMainContent again.
        skipTimer = new SplashCountDownTimer(5000, 1000, skipButton);
        skipTimer.start();
    }

    /**
     * Static, so every instance shares the two-second double-press window; a Timer thread sets it
     * back to false.
     */
    private static Boolean exitPending = false;

    @Override
    protected void onDestroy() {
        // Pairs with the addObserver in initLayout, so the notifier stops calling this activity
        // once it is destroyed.
        SessionNotifier.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a session cached while another screen was in front is picked up
        // on return.
        restoreUserSession();
    }

    private void loadAreaCode(String districtName) {
        // Each request gets a new HttpUtils in the shared httpUtils field; the loader's
        // areaCodeModel is read later in the 750007 case of handleMsg.
        httpUtils = new HttpUtils();
        locationDataLoader.setHandler(mHandler);
        locationDataLoader.requestAreaCodeByName(httpUtils, districtName, "3");
    }

    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Codes are matched as raw numbers: one stores the splash ad and shows its image, one
        // copies the area code model into AppConfig, one writes the user log, and one leaves the
        // splash.
        switch (msg.what) {
            case 17104:
                // Reads the model the home loader filled in before this message; from here on,
                // splash clicks can use it.
                splashModel = homeDataLoader.adSplashModel;
                // display
                bitmapUtils.display(splashImage, splashModel.getEc_imgSrc());
                break;
            case 750007:
                AppConfig.pcaModelBackup = locationDataLoader.areaCodeModel;
                break;
            case 111:
                LogWriter.writeLog(AppConfig.crashDir + "mashanggou_user.log");
                break;
            case 17105:
                showMainContent();
                break;
            default:
                break;
        }
    }

    /**
     * Reached only from showMainContent's first pass; the tab listener keeps currentTabIndex in
     * step and broadcasts each change.
     */
    private void initFragments() {
        fragmentsInitialized = true;
        // This order has to match the bottom RadioGroup's children, because FragmentSwitcher maps
        // child i to fragment i.
        fragments.add(new FragmentHome());
        fragments.add(new FragmentType());
        fragments.add(new FragmentOrders());
        fragments.add(new FragmentMe());

        // The switcher is not kept in a field; the RadioGroup holds it as its check listener.
        new FragmentSwitcher(this, fragments, R.id.qy_main_frame_container, bottomRadioGroup)
                .setListener(new FragmentSwitcher.TabChangeListener() {
                    @Override
                    public void onTabChanged(RadioGroup radioGroup, int checkedId, int index) {
                        LogUtil.log("MainActivity", "Extra---- " + index + " checked!!! ");
                        currentTabIndex = index;
                        notifyFragmentChanged(index);
                    }
                });
    }

    private void notifyFragmentChanged(int fragIndex) {
        // Broadcasts the new tab index under this action and extra key before the per-tab side
        // effects run.
        FragmentBroadcaster.sendPageNo(getApplicationContext(),
                "com.qysw.qysmartcity.action.fragmentchange", "fragment_result_fragmentchange_pageno", fragIndex);
        switch (fragIndex) {
            case 0:
                // Returning to the first tab clears the city selection.
                AppConfig.citySelected = false;
                break;
            case 3://"我"
                // Checked every time the fourth tab is selected, so leaving it and coming back
                // checks the lock again.
                checkGestureLock();
                break;
            default:
                break;
        }
    }

    public void loadSplashAd(String cityName, String distName) {
        // A fresh HttpUtils, as in loadAreaCode; the image is shown when the reply's message
        // reaches handleMsg.
        httpUtils = new HttpUtils();
        homeDataLoader.setHandler(mHandler);
        homeDataLoader.requestSplashAd(httpUtils, cityName, distName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_splash_image:
                if (splashModel != null) {
                    // Open type 0 and any unknown value leave the splash; 1 opens the href as a
                    // web page; 2 parses the href as shop JSON and opens that shop; 3 and 4 do
                    // nothing, so the splash stays until the countdown ends.
                    switch (splashModel.getEc_openType()) {
                        case 0: // 不跳转
                            showMainContent();
                            break;
                        case 1: // 内置URL
                            ActivityUtils.openWebPage(splashModel.getEc_href(), splashModel.getEc_title());
                            break;
                        case 2: // 店铺详情
                            ADSplashModel.ADShopModel model =
                                    JsonParse.parseGetADShopModelRes(splashModel.getEc_href());
                            ShopUtils.openShopDetail(model.getSh_id(), splashModel.getEc_title(),
                                    model.getTr_id(), model.getTr_model());
                            break;
                        case 3:
                            break;
                        case 4:
                            break;
                        default:
                            showMainContent();
                            break;
                    }
                } else {
                    // The image was clicked before the ad arrived, so there is nothing to open.
                    showMainContent();
                }
                break;
            case R.id.tv_splash_skip:
                showMainContent();
                break;
        }
    }

    private void showMainContent() {
        // Only the first call builds the tabs and checks for an update; later calls only repeat
        // the visibility change.
        if (!fragmentsInitialized) {
            initFragments();
            checkAppVersion();
        }
        splashLayout.setVisibility(View.GONE);
        mainContainer.setVisibility(View.VISIBLE);
    }

    private void startLocation() {
        LocationHelper.getInstance().requestLocation(this, 1,
                new LocationHelper.LocationCallback() {

                    @Override
                    public void onLocationResult(boolean successful, BDLocation addrLocation) {
                        // On success, area code and splash advert are requested with the located
                        // district. On failure, the splash is dismissed at once instead of waiting
                        // for the timer.
                        if (successful) {
                            loadAreaCode(addrLocation.getDistrict());
                            loadSplashAd(addrLocation.getCity(), addrLocation.getDistrict());
                        } else {
                            showMainContent();
                        }
                    }
                });
    }

    /**
     * An inner class rather than a static one, so onFinish can call the activity's
     * showMainContent.
     */
    class SplashCountDownTimer extends CountDownTimer {
        private TextView skipLabel;

        public SplashCountDownTimer(long millisInFuture, long countDownInterval, TextView skipButton) {
            super(millisInFuture, countDownInterval);
            skipLabel = skipButton;
        }

        @Override
        public void onFinish() {
            showMainContent();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds: 4980 ms left gives 4s.
            skipLabel.setText("跳过\n" + millisUntilFinished / 1000 + "s");
        }
    }

    private void playSplashAnimation() {
        // Fades the splash from half to full opacity over 600 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
        alphaAnimation.setDuration(600);

        splashLayout.setAnimation(alphaAnimation);
        splashLayout.startAnimation(alphaAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * A cached "UserMode" object restores the session id and phone number. It also sets
     * loggedIn, which gates the gesture lock.
     */
    private void restoreUserSession() {
        Object userObj = CacheHelper.get(this).getAsObject("UserMode");
        // With no cached object, loggedIn and the session values keep whatever they held; nothing
        // is cleared here.
        if (userObj != null) {
            UserMode userModel = (UserMode) userObj;
            app.setSessionid(userModel.getMes_id());
            app.setPhoneno(userModel.getMe_mobile());
            AppConfig.loggedIn = true;
        }
    }

    /**
     * Applies only with a restored session and "SF_IsOpen" on; that flag defaults to true when
     * absent. With no pattern stored, the guide screen opens. Otherwise the unlock screen opens
     * unless gestureUnlocked is set.
     */
    private void checkGestureLock() {
        if (AppConfig.loggedIn &&
                SharedPrefs.getBoolean(this, "SF_IsOpen", true)){
            if (!QYLifeApplication.getInstance().getLockPatternUtils().isPatternSet()){
                startActivity(new Intent(this, SF_GuideGesturePasswordActivity.class));
            }else if(!AppConfig.gestureUnlocked){
                startActivity(new Intent(this, SF_UnlockGesturePasswordActivity.class));
            }
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only a payload whose text is all digits and parses to 3001 acts; null and non-numeric
        // data are ignored. The click checks the first tab, so the switcher and
        // notifyFragmentChanged(0) run as for a user tap; if that tab is already checked, no
        // change event fires.
        if (data != null && StringUtils.isNumeric(data.toString()) &&
                Integer.parseInt(data.toString()) == 3001) {
            // 切换
            bottomRadioGroup.getChildAt(0).performClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 sends the current tab index broadcast again; code 13 carries a scan result in
        // the "result" extra, which opens as a URL in the web view screen only when it is
        // non-empty.
        switch (requestCode){
            case 11:
                FragmentBroadcaster.sendPageNo(getApplicationContext(),
                        "com.qysw.qysmartcity.action.fragmentchange",
                        "fragment_result_fragmentchange_pageno", currentTabIndex);
                break;
            case 13:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String scanResult = bundle.getString("result");
                    if (StringUtils.isNotEmpty(scanResult)){
                        Intent intent = new Intent(this, ProgressWebViewActivity.class);
                        intent.putExtra("URL", scanResult);
                        intent.putExtra("Title", "码上省");
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    public void handleBackPress() {
        // The first press arms a two-second window and shows a toast; a second press inside that
        // window exits.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer timer = new Timer();
            // After 2000 ms the Timer thread clears the flag, which closes the window.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    exitPending = false;
                }
            }, 2000L);
        } else {
            if (AppConfig.loggedIn){
                if (SharedPrefs.getBoolean(this, "SF_IsOpen", true)
                        && QYLifeApplication.getInstance().getLockPatternUtils().isPatternSet()){

                    exitApp();
                }else{
                    exitApp();
                }
            }else{
                exitApp();
            }
        }
    }

    private void exitApp() {
        // Pops every activity held by ActivityStack and finishes this one before ending the
        // process.
        ActivityStack.getIns().popupAllActivity();
        finish();
        Process.killProcess(Process.myPid());
        Process.killProcess(Process.myTid());
        Process.killProcess(Process.myUid());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish never runs and
        // handleBackPress alone decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //判断APP是否有更新
    private void checkAppVersion() {

        // A plain GET whose response text goes to JsonParse.
        RequestParams params = new RequestParams("http://updates.example/user_app_version.xml");
        // On success the prompt shows only when isUpdateRequired is true; a failed request only
        // shows a toast.
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String versionResult) {
                UpdateInfo homeData = JsonParse.parseUpdateVersionRes(versionResult);
                if (ActivityUtils.isUpdateRequired(MainActivity.this, homeData)) {
                    showUpdatePrompt(homeData);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(MainActivity.this,
                        "获取版本信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showUpdatePrompt(final UpdateInfo info) {
        net.lemonsoft.lemonhello.a_2.a("有新版本要升级", info.getDescription())
                .a(new net.lemonsoft.lemonhello.b[]{new net.lemonsoft.lemonhello.b("以后再说", new net.lemonsoft.lemonhello.a.a() {
                    @Override
                    public void onClick(h dialog, net.lemonsoft.lemonhello.d dialogView, net.lemonsoft.lemonhello.b button) {
                        dialog.c();
                    }
                })}).a(new net.lemonsoft.lemonhello.b[]{new net.lemonsoft.lemonhello.b("马上升级", Color.RED, new net.lemonsoft.lemonhello.a.a() {
            @Override
            public void onClick(h dialog, net.lemonsoft.lemonhello.d dialogView, net.lemonsoft.lemonhello.b button) {
                dialog.c();
                // Storage has to be mounted before the permission is asked; on grant the progress
                // dialog is built before the download starts, since the download callbacks use
                // loadingView and updateDialog.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    PermissionRequester permissionRequester = new PermissionRequester(MainActivity.this, new PermissionRequester.PermissionCallback() {

                        @Override
                        public void onGranted(int requestCode) {
                            showDownloadDialog();
                            downloadApk(info.getUrl());
                        }

                        @Override
                        public void onDenied(int requestCode) {
                            ToastUtil.show(getApplicationContext(),
                                    "您拒绝了存储权限，无法更新APK");
                        }
                    });

                    permissionRequester.request(new String[][]{com.yanzhenjie.permission.e.i});
                } else {
                    Toast.makeText(getApplicationContext(), "SD卡不可用！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        })}).a(MainActivity.this);
    }


    /**
     * showDownloadDialog creates both and downloadApk's callbacks use them, so that dialog has to
     * exist before a download starts.
     */
    AlertDialog updateDialog;
    AnimatedCircleLoadingView loadingView;

    private void downloadApk(String data) {

        RequestParams params = new RequestParams(data);
        // A cache age of 0 keeps xUtils from serving a cached copy, so each update fetches the
        // file again.
        params.setSaveFilePath(AppConfig.apkPath);
        params.setCacheMaxAge(0);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(final File file) {
                // A package whose signatures differ from this app's is not installed: the dialog
                // closes and the file is deleted.
                if (!isSignedLikeThisApp(file)) {
                    ToastUtil.show(getApplicationContext(),
                            "安装包校验失败，无法更新APK");
                    loadingView.c();
                    updateDialog.dismiss();
                    file.delete();
                    return;
                }
                loadingView.b();
                // The install runs 2000 ms later on a Timer thread, which also dismisses the
                // dialog.
                TimerTask task = new TimerTask() {
                    public void run() {
                        updateDialog.dismiss();
                        ActivityUtils.installApk(MainActivity.this, file);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 2000L);

            }

            // Any download error shows the same toast and closes the progress dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.show(getApplicationContext(),
                        "手机禁用了存储权限，无法更新APK");
                loadingView.c();
                updateDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                // Runs when the request starts, after showDownloadDialog has set loadingView.
                loadingView.a();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Multiplies in long before dividing and casting, so large byte counts do not
                // overflow: 512 of 2048 bytes gives 25.
                int mProgress = (int) (current * 100 / total);
                loadingView.setPercent(mProgress);
            }
        });
    }

    /**
     * Accepts the archive only if it parses, has this app's package name and at least one
     * signature, and its signature set equals the installed app's. Comparing HashSets ignores
     * order and duplicates: {A, B} matches {B, A}, but {A} does not match {A, B}. A missing
     * installed package returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 显示正在下载对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_updataapk, null);
        loadingView = (AnimatedCircleLoadingView) v.findViewById(R.id.circle_loading_view);
        builder.setView(v);
        // Not cancelable, so the user cannot close it during the download; only the download
        // callbacks dismiss it.
        builder.setCancelable(false);
        updateDialog = builder.create();
        updateDialog.show();
    }

    /**
     * Asks for the storage, location and phone-state permissions in one batch.
     */
    private void requestPermissions() {

        final String[] permissionArrays = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE};

        PermissionRequester permissionRequester =
                new PermissionRequester(this, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        startLocation();
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        startLocation();
                    }
                });
        permissionRequester.request(new String[][]{permissionArrays});
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
