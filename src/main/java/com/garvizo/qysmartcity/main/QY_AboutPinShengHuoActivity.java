/*
 * Runs the About screen and the in-app update flow. On open, checkUpdate("auto") fetches the
 * version file and only relabels the version row; tapping the row runs checkUpdate("click"), which
 * shows either the upgrade dialog or a "latest version" toast. Choosing to upgrade checks external
 * storage, requests permission, then calls showDownloadDialog followed by downloadApk. That order
 * matters, because the download callbacks use the updateDialog and loadingView fields that
 * showDownloadDialog creates. A finished APK is installed only if its package name and signatures
 * match this app's.
 */
package com.garvizo.qysmartcity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.domain.UpdateInfo;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.AppInfoUtils;
import com.garvizo.qysmartcity.util.PermissionRequester;
import com.garvizo.qysmartcity.util.ToastUtil;
import com.yanzhenjie.permission.e;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.lemonsoft.lemonhello.a.a;
import net.lemonsoft.lemonhello.a_2;
import net.lemonsoft.lemonhello.b;
import net.lemonsoft.lemonhello.d;
import net.lemonsoft.lemonhello.h;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QY_AboutPinShengHuoActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.rl_about_pinshenghuo_updateVersion)
    private RelativeLayout updateVersionLayout;//版本更新
    @ViewInject(R.id.tv_about_pinshenghuo_updateVersion)
    private TextView updateVersionText;//app版本号
    @ViewInject(R.id.rl_about_pinshenghuo_kefu)
    private RelativeLayout kefuLayout;//客服电话
    @ViewInject(R.id.rl_about_pinshenghuo_suggest)
    private RelativeLayout suggestLayout;//意见和反馈
    @ViewInject(R.id.rl_about_pinshenghuo_aboutQianyan)
    private RelativeLayout aboutLayout;//关于
    @ViewInject(R.id.rl_about_pinshenghuo_welcomePages)
    private RelativeLayout welcomePagesLayout;//欢迎页
    @ViewInject(R.id.rl_about_pinshenghuo_qianyanShare)
    private RelativeLayout shareLayout;//分享
    @ViewInject(R.id.rl_about_pinshenghuo_kefuLogin)
    private RelativeLayout kefuLoginLayout;//客服登录入口
    /**
     * Kept from the last version check; showUpdateDialog receives it as a parameter.
     */
    private UpdateInfo updateInfo;
    /**
     * Both this dialog and the loading view are assigned only in showDownloadDialog, and the
     * download callbacks dereference them.
     */
    AlertDialog updateDialog;
    AnimatedCircleLoadingView loadingView;

    @Override
    public void initData() {

    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_about_pinshenghuo);
        ViewUtils.inject(this);
        updateVersionLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        suggestLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        welcomePagesLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        kefuLoginLayout.setOnClickListener(this);
        // "auto" mode never pops a dialog on open; it only rewrites the version label.
        checkUpdate("auto");
    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public String initTitle() {
        return "关于码上省";
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_about_pinshenghuo_updateVersion:
                checkUpdate("click");
                break;
            case R.id.rl_about_pinshenghuo_kefu://客服
                intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                startActivity(intent);
                break;
            case R.id.rl_about_pinshenghuo_suggest://意见和反馈
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_about_pinshenghuo_aboutQianyan://关于
                startActivity(AboutQYLifeActivity.class);
                break;
            case R.id.rl_about_pinshenghuo_qianyanShare://分享
                startActivity(QY_QianYanShare.class);
                break;
            case R.id.rl_about_pinshenghuo_kefuLogin:
                ActivityUtils.openWebPage("http://app.shop.example/salesman/login","客户经理登录");
                break;
            default:
                break;
        }
    }

    /**
     * mode is "click" for a user tap and "auto" otherwise; any value other than "click" takes the
     * label-updating branch.
     */
    private void checkUpdate(final String mode){
        RequestParams requestParams = new RequestParams("http://app.shop.example/user_app_version.xml");
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String versionResult) {
                // ActivityUtils.isUpdateRequired compares the parsed info against this app to
                // choose the branch.
                updateInfo = JsonParse.parseUpdateVersionRes(versionResult);
                if(ActivityUtils.isUpdateRequired(QY_AboutPinShengHuoActivity.this,updateInfo)){
                    if(mode.equals("click")) {
                        showUpdateDialog(updateInfo);
                    }else{
                        String version = updateInfo.getVersion();
                        // An available update is shown in the row itself, for example "(v2.1)" in
                        // the title color, so tapping the row offers the upgrade.
                        updateVersionText.setText("存在新版本(v"+version+")，点击更新");
                        updateVersionText.setTextColor(getResources().getColor(R.color.qy_main_title_bg));
                    }
                }else{
                    if(mode.equals("click")) {
                        ToastUtil.show(QY_AboutPinShengHuoActivity.this, "已是最新版本");
                    }else{
                        updateVersionText.setText("已是最新版本v"+ AppInfoUtils.getVersionName(QY_AboutPinShengHuoActivity.this));
                        updateVersionText.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The same toast shows in both modes, so a failed automatic check on opening the
                // screen is also reported.
                ToastUtil.show(QY_AboutPinShengHuoActivity.this, "获取版本信息失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showUpdateDialog(final UpdateInfo info) {
        a_2.a("有新版本要升级", info.getDescription())
                .a(new b[]{
                        new b("以后再说", new a() {
                            @Override
                            public void onClick(h lemonDialog, d dialogView, b dialogButton) {
                                lemonDialog.c();
                            }
                        }),
                })
                .a(new b[]{
                        new b("马上升级", Color.RED, new a() {
                            @Override
                            public void onClick(h lemonDialog, d dialogView, b dialogButton) {
                                lemonDialog.c();
                                // Storage is checked before permission is asked; without mounted
                                // external storage, only the toast is shown.
                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                    new PermissionRequester(QY_AboutPinShengHuoActivity.this, new PermissionRequester.PermissionCallback() {
                                        @Override
                                        public void onGranted(int requestCode) {
                                            // The dialog must be created before downloadApk, whose
                                            // callbacks use loadingView and updateDialog.
                                            showDownloadDialog();
                                            downloadApk(info.getUrl());
                                        }

                                        @Override
                                        public void onDenied(int requestCode) {
                                            ToastUtil.show(QY_AboutPinShengHuoActivity.this.getApplicationContext(), "您拒绝了存储权限，无法更新APK");
                                        }
                                    }).request(new String[][]{e.i});
                                } else {
                                    Toast.makeText(getApplicationContext(), "SD卡不可用！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                })
                .a(QY_AboutPinShengHuoActivity.this);
    }

    private void downloadApk(String downloadUrl){
        RequestParams params = new RequestParams(downloadUrl);
        // The APK is written to the fixed path AppConfig.apkPath.
        params.setSaveFilePath(AppConfig.apkPath);
        // A max age of 0 asks xUtils not to serve this download from its cache.
        params.setCacheMaxAge(0);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                loadingView.a();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Multiplies before dividing to keep precision in long arithmetic: 512 of 2048
                // bytes gives 51200 / 2048 = 25 percent.
                int percent = (int) (current * 100 / total);
                loadingView.setPercent(percent);
            }

            @Override
            public void onSuccess(final File file) {
                // A downloaded file that fails the package and signature check is deleted and
                // never installed.
                if (!isSignedLikeThisApp(file)) {
                    loadingView.c();
                    updateDialog.dismiss();
                    file.delete();
                    ToastUtil.show(QY_AboutPinShengHuoActivity.this, "安装包校验失败");
                    return;
                }
                loadingView.b();

                // Install is delayed by 2000 ms; the dialog is dismissed and installApk is called
                // only when the timer fires.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        updateDialog.dismiss();
                        ActivityUtils.installApk(QY_AboutPinShengHuoActivity.this,file);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(timerTask,2000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.c();
                // On a download error the progress dialog is closed without a toast.
                updateDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Returns true only when the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed one element by element in order. Any exception
     * while reading either package gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // An unreadable or unsigned archive yields null info or no signatures, and is rejected
            // before any comparison.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private void showDownloadDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        View view = View.inflate(this,R.layout.dialog_updataapk,null);
        loadingView = (AnimatedCircleLoadingView)view.findViewById(R.id.circle_loading_view);
        builder.setView(view);
        // Not cancelable, so the dialog stays until the download callbacks dismiss it.
        builder.setCancelable(false);
        updateDialog=builder.create();
        updateDialog.show();
    }
}
