/*
 * Shows and edits the signed-in member's profile. It fills the name, nickname and sex fields from
 * the cached UserMode and copies those values into an UpdateMemberInfoModel. When the confirm
 * button's empty-field checks pass, that model is sent through AccountApi. Tapping the avatar
 * toggles a slide-in menu that opens the album, or the camera after a permission request. The
 * picked image comes back in onActivityResult, where it is decoded into avatarBitmap,
 * Base64-encoded and uploaded. Both network calls report back as Message codes to handleMsg: a
 * saved profile closes the screen, and a finished upload shows the kept bitmap.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.CircleImageView;
import com.garvizo.qysmartcity.domain.UpdateMemberInfoModel;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.util.PermissionRequester;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.PhotoUtils;
import com.zkw.photocropper.d;

import org.apache.commons.lang3.StringUtils;

public class QY_UserData extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.qy_iv_menu_userdata_userImage)
    private CircleImageView userImage;
    @ViewInject(R.id.rl_menu_userdata_userImg)
    private RelativeLayout userImageLayout;
    @ViewInject(R.id.qy_ll_plus_getphoto_menu_bar)
    private LinearLayout photoMenuBar;
    @ViewInject(R.id.qy_ll_plus_getphoto_menubar_album)
    private LinearLayout albumMenuItem;
    @ViewInject(R.id.qy_ll_plus_getphoto_menubar_camera)
    private LinearLayout cameraMenuItem;
    @ViewInject(R.id.qy_ll_plus_getphoto_menubar_cancel)
    private LinearLayout cancelMenuItem;
    /**
     * Holds the decoded avatar from pick time until the success message 40037, which is the only
     * point where it is shown; a second pick before that reply replaces it.
     */
    private Bitmap avatarBitmap;

    @ViewInject(R.id.et_userdata_userName)
    private EditText userNameEdit;
    @ViewInject(R.id.et_userdata_nickName)
    private EditText nickNameEdit;
    @ViewInject(R.id.rg_userdata_sex)
    private RadioGroup sexGroup;
    @ViewInject(R.id.rb_userdata_male)
    private RadioButton maleRadio;
    @ViewInject(R.id.rb_userdata_female)
    private RadioButton femaleRadio;
    @ViewInject(R.id.btn_userdata_confirm)
    private Button confirmButton;

    /**
     * Collects the values that submitProfile sends. It is seeded from the cached profile in
     * initLayout, then changed by the sex radio group and the confirm button, so fields this
     * screen never edits (memo, area, born) still go out with their cached values.
     */
    private UpdateMemberInfoModel updateModel;
    private BitmapUtils bitmapUtils;
    /**
     * Set in initData; both request methods point its handler at this activity before each call so
     * the replies arrive in handleMsg.
     */
    private AccountApi memberService;

    private d photoCropper = new d();

    @Override
    public String initTitle() {
        return "个人资料";
    }

    @Override
    public void initData() {
        memberService = AccountApi.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qy_menu_userdata);
        ViewUtils.inject(this);

        // The default head drawable passed here is what the bitmap utils fall back to when a head
        // image cannot be shown.
        bitmapUtils = BitmapHelper.getBitmapUtils(this,
                R.drawable.qy_default_userhead_icon);
        // The profile comes only from the cache under the key UserMode. If nothing is cached, the
        // fields stay empty, the sex listener below is never attached, and updateModel holds only
        // what the confirm button later sets.
        UserMode mode = (UserMode) mCache.getAsObject("UserMode");
        updateModel = new UpdateMemberInfoModel();

        userImage.setOnClickListener(this);
        cameraMenuItem.setOnClickListener(this);
        albumMenuItem.setOnClickListener(this);
        cancelMenuItem.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        userImageLayout.setOnClickListener(this);

        if (mode != null) {
            userNameEdit.setText(mode.getMe_compellation());
            nickNameEdit.setText(mode.getMe_nickname());
            // Sex is stored as an int: 1 checks male, 2 checks female, and any other value leaves
            // both buttons unchecked.
            int me_sex = mode.getMe_sex();
            if (me_sex == 1) {
                maleRadio.setChecked(true);
            } else if (me_sex == 2) {
                femaleRadio.setChecked(true);
            }
            // The listener is attached after the initial check above, so loading the cached sex
            // does not fire it; only later taps write 1 or 2 into updateModel.
            sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.rb_userdata_female:
                            updateModel.setMe_sex(2);
                            break;
                        case R.id.rb_userdata_male:
                            updateModel.setMe_sex(1);
                            break;
                    }
                }
            });

            updateModel.setMe_compellation(mode.getMe_compellation());
            updateModel.setMe_nickname(mode.getMe_nickname());
            updateModel.setMe_memo(mode.getMe_memo());
            updateModel.setMe_area(mode.getMe_area());
            updateModel.setMe_born(mode.getMe_born());
            updateModel.setMe_sex(mode.getMe_sex());

            String me_head = mode.getMe_head();
            // The remote head image is requested only for a non-empty URL.
            if (TextUtil.isNotEmpty(me_head)) {
                bitmapUtils.display(userImage, me_head);
            }
        }
    }

    private void submitProfile() {
        // A fresh HttpUtils is used for every request and stored in the inherited httpUtils field.
        httpUtils = new HttpUtils();
        showProcessDialog("修改资料", dismiss);
        // The handler has to be set before the request is made so that its result message (40023)
        // is delivered to handleMsg here.
        memberService.setHandler(this.mHandler);
        memberService.updateMemberInfo(httpUtils, application.getSessionid(), updateModel);
    }

    /**
     * Sends the Base64 text of avatarBitmap with the session id; the result comes back as 40037 on
     * success or 40038 on failure.
     */
    private void uploadAvatar(String imgBase64Encode) {
        httpUtils = new HttpUtils();
        showProcessDialog("头像上传...", dismiss);
        memberService.setHandler(this.mHandler);
        memberService.uploadHeadImage(httpUtils, application.getSessionid(), imgBase64Encode);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what) {
            case 40023: // profile saved
                showToast("修改成功");
                finish();
                break;
            case 40037: // avatar uploaded
                // The picture is shown only after the server accepts it, using the bitmap kept at
                // pick time, and the static AppConfig.reloadAvatar flag is raised to mark that the
                // head image changed.
                userImage.setImageBitmap(avatarBitmap);
                AppConfig.reloadAvatar = true;
                break;
            case 40038: // avatar upload failed
                showToast("头像上传失败");
                break;
            case 40033: // member info received
                // The fresh profile from memberService replaces the cached UserMode for the
                // cache's saveTime, so the next opening of this screen reads the new values.
                UserMode userMode = memberService.userMode;
                mCache.put("UserMode", userMode,
                        mCache.saveTime);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar and its surrounding layout share one toggle for the photo menu, and each menu
        // choice closes the menu after starting its action.
        switch (v.getId()) {
            case R.id.qy_iv_menu_userdata_userImage:
            case R.id.rl_menu_userdata_userImg:
                if (photoMenuBar.isShown()) {
                    hideMenuBar();
                } else {
                    showMenuBar();
                }
                break;
            case R.id.qy_ll_plus_getphoto_menubar_album:
                PhotoUtils.openAlbum(this);
                hideMenuBar();
                break;
            case R.id.qy_ll_plus_getphoto_menubar_camera:
                // The camera opens only from onGranted; on a denial the menu still closes and a
                // toast asks the user to grant access in system settings.
                PermissionRequester requester = new PermissionRequester(this, new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        PhotoUtils.openCamera(QY_UserData.this);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        showToast("打开相机前请先到系统设置中授权");
                    }
                });
                requester.request(new String[][]{com.yanzhenjie.permission.e.b});
                hideMenuBar();
                break;
            case R.id.qy_ll_plus_getphoto_menubar_cancel:
                if (photoMenuBar.isShown()) {
                    hideMenuBar();
                }
                break;

            case R.id.btn_userdata_confirm:
                // Validation runs name first, then nickname. Only when both are non-empty are they
                // written into updateModel and sent, so a rejected tap leaves updateModel
                // unchanged.
                String userName = userNameEdit.getText().toString();
                if (StringUtils.isEmpty(userName)) {
                    showToast("请输入姓名");
                } else {
                    String nickName = nickNameEdit.getText().toString();
                    if (StringUtils.isEmpty(nickName)) {
                        showToast("请输入昵称");
                    } else {
                        updateModel.setMe_nickname(nickName);
                        updateModel.setMe_compellation(userName);
                        submitProfile();
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void changeLoginState() {
        super.changeLoginState();
        initData();
    }

    @Override
    public void onBackPressed() {
        if (photoMenuBar.isShown()) {
            hideMenuBar();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void showMenuBar() {
        // The enter animation is attached before the bar becomes visible, so it plays as the bar
        // appears.
        photoMenuBar.setEnabled(true);
        Animation el = AnimationUtils.loadAnimation(this,
                R.anim.controller_enter);
        photoMenuBar.setAnimation(el);
        photoMenuBar.setVisibility(View.VISIBLE);
    }

    private void hideMenuBar() {
        // The exit animation is attached before GONE so the bar animates out; the anticipate
        // interpolator makes it pull back briefly before moving away.
        photoMenuBar.setEnabled(false);
        Animation er = AnimationUtils.loadAnimation(this,
                R.anim.controller_exit);
        er.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.anticipate_interpolator));
        photoMenuBar.setAnimation(er);
        photoMenuBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {// camera
            if (resultCode == RESULT_OK) {
                // The camera image path is read from the static PhotoUtils.photoPath rather than
                // from the intent; an empty path ends here without any upload.
                if (StringUtils.isEmpty(PhotoUtils.photoPath)) {
                    return;
                }
                avatarBitmap = PhotoUtils.decodeBitmap(PhotoUtils.photoPath);

                // The bitmap is encoded with an empty second argument and uploaded; it stays in
                // avatarBitmap until the server replies.
                String imgBase64Encode = PhotoUtils.bitmapToBase64(avatarBitmap,
                        "");
                uploadAvatar(imgBase64Encode);
            }
        } else if (requestCode == 1) {// gallery
            if (resultCode == RESULT_OK) {
                // An album result needs both an intent and a Uri, and if either is missing the
                // cannot-load toast is shown. A Uri that resolves to a blank path returns silently
                // instead.
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        String uriToPath = PhotoUtils.getImagePath(this, uri);
                        if (StringUtils.isBlank(uriToPath)) {
                            return;
                        }
                        avatarBitmap = PhotoUtils.decodeBitmap(uriToPath);

                        String imgBase64Encode = PhotoUtils.bitmapToBase64(avatarBitmap,
                                "");
                        uploadAvatar(imgBase64Encode);
                    } else {
                        showToast("无法加载相册图片");
                    }
                } else {
                    showToast("无法加载相册图片");
                }
            }
        }

    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }
}
