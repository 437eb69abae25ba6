// Stands in for LemonHello's dialog view (net.lemonsoft.lemonhello, shortened name h): a real
// android.app.Dialog showing the title, the content and one button per action, side by side; a tap
// calls that action's delegate with this view, the info and the action. c() hides the dialog.
package net.lemonsoft.lemonhello;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class h {
    private final Dialog dialog;

    h(Context context, final d info) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        int padding = dp(context, 16);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(dp(context, 10));
        box.setBackground(background);

        TextView title = new TextView(context);
        title.setText(info.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFF000000);
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, 0);
        box.addView(title);

        TextView content = new TextView(context);
        content.setText(info.content);
        content.setTextColor(0xFF333333);
        content.setPadding(padding, padding / 2, padding, padding);
        box.addView(content);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (final b action : info.actions) {
            TextView button = new TextView(context);
            button.setText(action.title);
            button.setTextColor(action.titleColor);
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, padding * 3 / 4, 0, padding * 3 / 4);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.delegate.onClick(h.this, info, action);
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        box.addView(buttons);

        dialog.setContentView(box);
        dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(0));
    }

    void show() {
        dialog.show();
    }

    /** hide */
    public void c() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
