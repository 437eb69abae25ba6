// Stands in for EasyRecyclerView's EasyRecyclerView (com.jude.easyrecyclerview): a FrameLayout
// holding a SwipeRefreshLayout around a real RecyclerView, plus an empty view and an error view.
// showEmpty()/showError() swap the list for those views; data arriving in the adapter shows the
// list again. Each of the three ends the refresh spinner.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final FrameLayout emptyContainer;
    private final FrameLayout errorContainer;
    private View errorView;
    private RecyclerView.Adapter adapter;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            dataChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            dataChanged();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        // Only FrameLayout reads the attributes here; the library also reads its own attributes,
        // such as layout_empty and layout_error, which this stub ignores.
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        swipeLayout = new SwipeRefreshLayout(context);
        swipeLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Pulling to refresh only works once a refresh listener is set.
        swipeLayout.setEnabled(false);
        emptyContainer = new FrameLayout(context);
        errorContainer = new FrameLayout(context);
        addView(swipeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showOnly(swipeLayout);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(dataObserver);
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recyclerView.setLayoutManager(manager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    public void setEmptyView(int layoutRes) {
        emptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, emptyContainer);
    }

    public void setErrorView(int layoutRes) {
        errorContainer.removeAllViews();
        errorView = LayoutInflater.from(getContext()).inflate(layoutRes, errorContainer, false);
        errorContainer.addView(errorView);
    }

    public View getErrorView() {
        return errorView;
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        swipeLayout.setOnRefreshListener(listener);
        swipeLayout.setEnabled(true);
    }

    /** Hides the list and shows the error view (the list stays if no error view was set). */
    public void showError() {
        swipeLayout.setRefreshing(false);
        if (errorContainer.getChildCount() > 0) {
            showOnly(errorContainer);
        }
    }

    /** Hides the list and shows the empty view (the list stays if no empty view was set). */
    public void showEmpty() {
        swipeLayout.setRefreshing(false);
        if (emptyContainer.getChildCount() > 0) {
            showOnly(emptyContainer);
        }
    }

    private void dataChanged() {
        int count = adapter instanceof RecyclerArrayAdapter
                ? ((RecyclerArrayAdapter) adapter).getCount() : adapter.getItemCount();
        // When a change leaves no items, the current view stays here, while the library's observer
        // switches to the empty view.
        if (count > 0) {
            swipeLayout.setRefreshing(false);
            showOnly(swipeLayout);
        }
    }

    private void showOnly(View shown) {
        swipeLayout.setVisibility(shown == swipeLayout ? VISIBLE : GONE);
        emptyContainer.setVisibility(shown == emptyContainer ? VISIBLE : GONE);
        errorContainer.setVisibility(shown == errorContainer ? VISIBLE : GONE);
    }
}
