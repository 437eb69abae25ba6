/*
 * Builds the app's own pop-ups: a loading dialog with an animated icon and a message, a toast
 * inflated from a custom layout with title, text and optional icon, a plain system toast, and a
 * two-choice map navigation dialog. All methods are static and inflate a fresh view on each call.
 * Dialogs are returned unshown, so the caller owns showing and dismissing them.
 */
package com.garvizo.qysmartcity.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.d.a_2;
import com.garvizo.qysmartcity.R;

/**
 * 对话框工具类
 */
public class DialogToast {
    private static boolean isEnabled = true;

    /**
     * 获取Loading对话框
     *
     * @return 返回对话框对象
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        // 使用LayoutInflater加载xml文件并初始化为视图
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.ews_loading_dialog, null);// 得到加载view
        // The icon's animation starts here, before the dialog is shown, so it is already running
        // when the caller displays it.
        ImageView spaceshipImage = (ImageView) v
                .findViewById(R.id.qy_iv_loading_dialog_icon);
        TextView tipTextView = (TextView) v.findViewById(R.id.qy_tv_loading_dialog_content);// 提示文字
        // 加载动画
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.load_animation);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(animation);
        tipTextView.setText(msg);// 设置加载信息
        // The dialog is only built; the caller must call show() and later dismiss() it.
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyleTop);
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;

    }

    /**
     * 显示提示信息，默认加粗标题为“温馨提示”，时长为Toast的短时长
     *
     * @param msg      消息内容
     * @param iconRedId 图标资源Id
     */
    public static void showTipToast(Context context, String msg, int iconRedId) {
        // Delegates with the fixed bold title and Toast.LENGTH_SHORT; passing 0 as iconRedId keeps
        // the layout's own icon.
        DialogToast.showCustomToast(context, "温馨提示", msg, iconRedId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示提示信息(4种都可定制)
     *
     * @param title     标题内容
     * @param msg       消息内容
     * @param iconResId 图标资源Id
     * @param duration  时长
     */
    public static void showCustomToast(Context context, String title, String msg, int iconResId, int duration) {
        LayoutInflater inflaterRoot = LayoutInflater.from(context);
        // Inflated with a null parent, so a new, unattached view is built on every call.
        View viewRoot = inflaterRoot.inflate(R.layout.ews_toast, null);
        ImageView icon = (ImageView) viewRoot.findViewById(R.id.qy_simple_toast_icon);
        TextView titleTv = (TextView) viewRoot.findViewById(R.id.qy_simple_toast_title);
        TextView msgTv = (TextView) viewRoot.findViewById(R.id.qy_simple_toast_content);

        titleTv.setText(title);
        msgTv.setText(msg);
        if (iconResId != 0) {//为0,默认icon
            icon.setImageDrawable(context.getResources().getDrawable(iconResId));
        }

        // A Toast made with new and setView, rather than makeText, is what lets the custom layout
        // be shown; CENTER_VERTICAL with zero offsets puts it in the vertical middle of the
        // screen.
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // The duration is passed straight through, so callers should give Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(viewRoot);
        toast.show();
    }

    public static void showShortToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }


    /**
     * 显示地图导航选择框
     */
    public static a_2 showMapNavDialog(Context context) {
        String[] items = new String[]{"使用百度地图导航", "使用高德地图导航"};
        // The items array fixes the order of the two choices; the null third argument and the
        // result of dialog.a(false) are handed back to the caller as they are.
        a_2 dialog = new a_2(context, items, null);
        return dialog.a(false);
    }
}
