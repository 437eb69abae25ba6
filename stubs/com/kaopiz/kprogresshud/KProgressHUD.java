// Stands in for KProgressHUD (com.kaopiz.kprogresshud.KProgressHUD), under the shortened names
// BasePager calls: a(Context) create, a(Style) style, a(String) label, a(boolean) cancellable,
// a(int) animation speed, a(float) dim amount, a() show, c() dismiss. A real android.app.Dialog with
// a spinning ProgressBar (turning faster with the animation speed) and the label under it.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private final Dialog dialog;
    private String label;
    private float dimAmount;
    private int animateSpeed = 1;

    private KProgressHUD(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
    }

    /** create */
    public static KProgressHUD a(Context context) {
        return new KProgressHUD(context);
    }

    /** setStyle: the only style, a spinning wheel. */
    public KProgressHUD a(Style style) {
        // The style argument is ignored here. In the library, setStyle swaps the indicator view
        // and offers determinate pie, annulus and bar styles besides this spinner.
        return this;
    }

    /** setLabel */
    public KProgressHUD a(String label) {
        this.label = label;
        return this;
    }

    /** setCancellable: back key and outside taps dismiss the HUD. */
    public KProgressHUD a(boolean cancellable) {
        dialog.setCancelable(cancellable);
        dialog.setCanceledOnTouchOutside(cancellable);
        return this;
    }

    /** setAnimationSpeed: the spinner turns this many times faster (1 = normal). */
    public KProgressHUD a(int scale) {
        animateSpeed = scale;
        return this;
    }

    /** setDimAmount: how dark the screen behind gets, 0 to 1. */
    public KProgressHUD a(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /** show */
    public KProgressHUD a() {
        int padding = dp(16);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xB0000000);
        background.setCornerRadius(dp(10));
        box.setBackground(background);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // The wheel turns once a second, animateSpeed times faster.
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(1000 / Math.max(1, animateSpeed));
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        spinner.startAnimation(turn);
        box.addView(spinner, new LinearLayout.LayoutParams(dp(40), dp(40)));
        if (label != null) {
            TextView text = new TextView(context);
            text.setText(label);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(0, dp(8), 0, 0);
            box.addView(text);
        }
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount(dimAmount);
        window.setGravity(Gravity.CENTER);
        dialog.show();
        return this;
    }

    /** dismiss */
    public void c() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
