// Stands in for FlycoDialog's ActionSheetDialog (com.flyco.dialog, shortened name d.a_2): a real
// android.app.Dialog at the bottom of the screen listing the items; a(boolean) shows or hides the
// title ("提示"), a(b.a) sets the item click listener. The dialog stays open after a tap: the
// listener dismisses it.
package com.flyco.dialog.d;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class a_2 extends Dialog {
    private final TextView title;
    private com.flyco.dialog.b.a itemClickListener;

    /** animateView (the view the real sheet animates from) is not used. */
    public a_2(Context context, String[] items, View animateView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        title = new TextView(context);
        title.setText("提示");
        title.setGravity(Gravity.CENTER);
        title.setPadding(padding, padding, padding, padding);
        box.addView(title);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.a(parent, view, position, id);
                }
            }
        });
        box.addView(list);
        // Only the title and the item list are laid out; FlycoDialog's ActionSheetDialog also
        // shows a cancel button ("取消") below the items.
        setContentView(box);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** isTitleShow */
    public a_2 a(boolean titleShow) {
        title.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /** setOnOperItemClickL */
    public void a(com.flyco.dialog.b.a listener) {
        itemClickListener = listener;
    }
}
