// Stands in for the marquee library's simple text factory (com.zkw.marqueeviewlib, shortened name
// b): turns each data item into a one-line TextView for SimpleMarqueeView.
package com.zkw.marqueeviewlib;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class b<T> {
    private final Context context;
    final List<T> data = new ArrayList<>();
    final List<View> views = new ArrayList<>();

    public b(Context context) {
        this.context = context;
    }

    /** Sets the items to show, one TextView each. */
    public void a(List<T> items) {
        data.clear();
        views.clear();
        for (T item : items) {
            TextView view = new TextView(context);
            view.setText(String.valueOf(item));
            view.setSingleLine();
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setGravity(Gravity.CENTER_VERTICAL);
            data.add(item);
            views.add(view);
        }
    }
}
