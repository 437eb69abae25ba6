// Stands in for DropDownMenu (com.baiiu.filter.DropDownMenu): a vertical LinearLayout with a row of
// tab texts, one per menu of the MenuAdapter, over a frame holding the content view (the layout's
// child, e.g. mFilterContentView). Tapping a tab opens that menu's view over the content; tapping
// it again, the dimmed area, or c() closes it.
package com.baiiu.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

public class DropDownMenu extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout containerView;
    private final FrameLayout menuFrame;
    private int openMenu = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        containerView = new FrameLayout(context);
        menuFrame = new FrameLayout(context);
        menuFrame.setBackgroundColor(0x88000000);
        menuFrame.setVisibility(GONE);
        menuFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Moves the children declared in the layout (the content) into the frame under the tabs. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2) {
            View content = getChildAt(2);
            removeViewAt(2);
            containerView.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        containerView.addView(menuFrame, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        c();
        if (menuFrame.getParent() == null) {
            containerView.addView(menuFrame, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        tabBar.removeAllViews();
        menuFrame.removeAllViews();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int menu = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(0, padding, 0, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (openMenu == menu) {
                        c();
                    } else {
                        open(menu);
                    }
                }
            });
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            View menuView = adapter.getView(i, menuFrame);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = adapter.getBottomMargin(i);
            // Clickable, so taps inside the menu do not close it through the frame.
            menuView.setClickable(true);
            menuView.setVisibility(GONE);
            menuFrame.addView(menuView, lp);
        }
    }

    private void open(int menu) {
        openMenu = menu;
        for (int i = 0; i < menuFrame.getChildCount(); i++) {
            menuFrame.getChildAt(i).setVisibility(i == menu ? VISIBLE : GONE);
        }
        menuFrame.setVisibility(VISIBLE);
    }

    /** Shows text as the title of the tab of menu position, e.g. the entry just picked. */
    public void setPositionIndicatorText(int position, String text) {
        if (position >= 0 && position < tabBar.getChildCount()) {
            ((TextView) tabBar.getChildAt(position)).setText(text);
        }
    }

    /** Closes the open menu (shortened name, as the callers use it). */
    public void c() {
        openMenu = -1;
        menuFrame.setVisibility(GONE);
    }
}
