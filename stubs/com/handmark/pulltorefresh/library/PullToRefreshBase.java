// Stands in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library): a
// vertical LinearLayout holding a header indicator, the scrolling view and a footer indicator.
// Dragging down at the top of the view (pull-down) or up at its end (pull-up) past a threshold
// calls OnRefreshListener2; pullDownToRefresh()/pullUpToRefresh() do the same from code.
// onRefreshComplete() hides the indicator again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The library's MANUAL_REFRESH_ONLY mode is absent here.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // Every caller handles both directions and no layout attribute is read, so BOTH is the default.
    private Mode mode = Mode.BOTH;
    private OnRefreshListener2<T> listener;
    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int threshold;
    private boolean refreshing;
    private float downY;
    // +1 while dragging down from the top, -1 while dragging up from the end, 0 otherwise.
    private int dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context, "下拉刷新", "释放立即刷新", "正在刷新...");
        footer = new LoadingLayout(context, "上拉加载更多", "释放加载更多", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first row at its top edge. */
    protected abstract boolean isReadyForPullStart();

    /** True when the view shows its last row at its bottom edge. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    /**
     * Only the header is returned, so a label set here shows on pull-down alone; in the library
     * this proxy reaches both the header and the footer.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    /** Does what a pull-down released past the threshold does: shows "正在刷新..." and tells the listener. */
    public void pullDownToRefresh() {
        if (refreshing || !mode.canPullDown()) {
            return;
        }
        refreshing = true;
        header.showRefreshing();
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    /** Does what a pull-up released past the threshold does: shows "正在加载..." and tells the listener. */
    public void pullUpToRefresh() {
        if (refreshing || !mode.canPullUp()) {
            return;
        }
        refreshing = true;
        footer.showRefreshing();
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /**
     * Both indicators vanish at once here, while the library scrolls the indicator back out of
     * view.
     */
    public void onRefreshComplete() {
        refreshing = false;
        dragging = 0;
        header.hide();
        footer.hide();
    }

    // Handled before the children see the event: the ListView would otherwise claim the drag for
    // its own scrolling.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshing || mode == Mode.DISABLED) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) {
                    float dy = ev.getY() - downY;
                    if (dy > touchSlop && mode.canPullDown() && isReadyForPullStart()) {
                        dragging = 1;
                    } else if (dy < -touchSlop && mode.canPullUp() && isReadyForPullEnd()) {
                        dragging = -1;
                    } else {
                        return super.dispatchTouchEvent(ev);
                    }
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                int distance = pullDistance(ev, dragging);
                (dragging > 0 ? header : footer).showPulling(distance, distance >= threshold);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 0) {
                    return super.dispatchTouchEvent(ev);
                }
                int direction = dragging;
                dragging = 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(ev, direction) >= threshold) {
                    if (direction > 0) {
                        pullDownToRefresh();
                    } else {
                        pullUpToRefresh();
                    }
                } else {
                    (direction > 0 ? header : footer).hide();
                }
                return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int pullDistance(MotionEvent ev, int direction) {
        return (int) Math.max(0, (ev.getY() - downY) * direction / 2);
    }

    /** The header or footer: the pull label and, once set, the last-updated label. */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final TextView label;
        private final TextView subLabel;
        private final String pullText;
        private final String releaseText;
        private final String refreshingText;

        LoadingLayout(Context context, String pullText, String releaseText, String refreshingText) {
            super(context);
            this.pullText = pullText;
            this.releaseText = releaseText;
            this.refreshingText = refreshingText;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            label = new TextView(context);
            subLabel = new TextView(context);
            subLabel.setVisibility(GONE);
            addView(label);
            addView(subLabel);
            setVisibility(GONE);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence text) {
            subLabel.setText(text);
            subLabel.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        }

        void showPulling(int height, boolean pastThreshold) {
            label.setText(pastThreshold ? releaseText : pullText);
            getLayoutParams().height = height;
            setVisibility(VISIBLE);
            requestLayout();
        }

        void showRefreshing() {
            label.setText(refreshingText);
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            setVisibility(VISIBLE);
            requestLayout();
        }

        void hide() {
            setVisibility(GONE);
        }
    }
}
