// Stands in for the maker's marquee view (com.zkw.marqueeviewlib.SimpleMarqueeView): a ViewFlipper
// showing the factory's item views one at a time, each sliding up into view every few seconds
// between startFlipping() and stopFlipping(); tapping an item tells the item click listener.
package com.zkw.marqueeviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

public class SimpleMarqueeView extends ViewFlipper {
    private b<?> factory;
    private com.zkw.marqueeviewlib.a.b itemClickListener;

    public SimpleMarqueeView(Context context) {
        this(context, null);
    }

    public SimpleMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        in.setDuration(500);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setMarqueeFactory(b<?> factory) {
        this.factory = factory;
        removeAllViews();
        for (int i = 0; i < factory.views.size(); i++) {
            final int position = i;
            View view = factory.views.get(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.a(v, SimpleMarqueeView.this.factory.data.get(position), position);
                    }
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnItemClickListener(com.zkw.marqueeviewlib.a.b listener) {
        itemClickListener = listener;
    }
}
