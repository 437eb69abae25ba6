// Stands in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview.adapter): a
// RecyclerView adapter over a list of items, with header rows and a load-more footer. After
// setMore, the footer shows the "more" layout once items are added, and binding it (the list
// scrolled to its end) calls OnLoadMoreListener.onLoadMore once; stopMore shows the "no more"
// layout instead; clear removes the items and the footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** A header row: creates its view once and is told each time the row is bound. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private static final int TYPE_FOOTER = -1;
    // Header i has view type TYPE_HEADER - i.
    private static final int TYPE_HEADER = -2;

    private static final int FOOTER_NONE = 0;
    private static final int FOOTER_MORE = 1;
    private static final int FOOTER_NO_MORE = 2;

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreRes;
    private int noMoreRes;
    private int footerState = FOOTER_NONE;
    private boolean loadingMore;

    /**
     * The context is ignored here, while the library's adapter keeps it and hands it back from
     * getContext.
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            objects.addAll(collection);
        }
        if (loadMoreListener != null) {
            footerState = FOOTER_MORE;
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        footerState = FOOTER_NONE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(objects);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /** The number of items, headers and footer not counted. */
    public int getCount() {
        return objects.size();
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        moreRes = layoutRes;
        loadMoreListener = listener;
    }

    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
    }

    /** Ends loading more: the footer shows the "no more" layout, if one was set. */
    public void stopMore() {
        footerState = FOOTER_NO_MORE;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addHeader(ItemView header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** For a GridLayoutManager of maxCount spans: headers and the footer take the whole row. */
    public GridLayoutManager.SpanSizeLookup obtainGridSpanSizeLookUp(final int maxCount) {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) < 0 ? maxCount : 1;
            }
        };
    }

    private int footerRes() {
        if (objects.isEmpty()) {
            return 0;
        }
        if (footerState == FOOTER_MORE) {
            return moreRes;
        }
        return footerState == FOOTER_NO_MORE ? noMoreRes : 0;
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (footerRes() != 0 ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        if (position >= headers.size() + objects.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(footer);
        }
        if (viewType <= TYPE_HEADER) {
            View view = headers.get(TYPE_HEADER - viewType).onCreateView(parent);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder(view);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - headers.size();
                if (itemClickListener != null && position >= 0 && position < objects.size()) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = (FrameLayout) holder.itemView;
            footer.removeAllViews();
            LayoutInflater.from(footer.getContext()).inflate(footerRes(), footer);
            if (footerState == FOOTER_MORE && !loadingMore) {
                loadingMore = true;
                // Posted: the listener may change the adapter, which RecyclerView forbids while binding.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadMoreListener.onLoadMore();
                    }
                });
            }
        } else if (viewType <= TYPE_HEADER) {
            headers.get(TYPE_HEADER - viewType).onBindView(holder.itemView);
        } else {
            holder.setData(getItem(position - headers.size()));
        }
    }
}
