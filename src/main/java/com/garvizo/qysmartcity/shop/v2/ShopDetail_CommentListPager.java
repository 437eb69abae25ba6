/*
 * Shows a paged list of comments for one shop, loading pages of 20 through AddressApi. initView
 * wires the EasyRecyclerView to a CommentAdapter and registers this pager for pull-to-refresh and
 * load-more. requestData starts the first load unless isLoaded is already set. Each load sends its
 * reply to fHandler, and handleMsg reads dataRequest.commentList to append rows or stop paging.
 * page is the shared cursor: onRefresh resets it to 1 and clears the list, while onLoadMore
 * advances it by one.
 */
package com.garvizo.qysmartcity.shop.v2;

import android.content.Context;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AddressApi;
import com.garvizo.qysmartcity.adapter.CommentAdapter;
import com.garvizo.qysmartcity.base.BasePager;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;

import java.util.List;

public class ShopDetail_CommentListPager extends BasePager implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private static final String TAG = "ShopDetail_CommentListPager";

    /**
     * commentType and productId are never changed here, so every request sends 1 and 0; only page
     * changes between requests.
     */
    private int commentType = 1;
    private int shopId = 0;
    private int productId = 0;
    private int page = 1;
    private int pageSize = 20;

    @ViewInject(R.id.erv_shopdetail_commentlist_list)
    EasyRecyclerView commentList;
    CommentAdapter adapter;

    private AddressApi dataRequest;

    public ShopDetail_CommentListPager(Context context, int shopId) {
        super(context);
        this.shopId = shopId;
        dataRequest = new AddressApi();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_shopdetail_commentlist, null);
        ViewUtils.inject(this, view);
        adapter = new CommentAdapter(mContext);
        commentList.setAdapter(adapter);
        commentList.setLayoutManager(new LinearLayoutManager(mContext));

        commentList.setRefreshListener(this);

        adapter.setMore(R.layout.include_loadmore, this);
        adapter.setNoMore(R.layout.include_nomore);

        return view;
    }

    @Override
    public void requestData() {
        super.requestData();
        if (!isLoaded){
            loadData();
        }
    }

    private void loadData(){
        httpUtils = new HttpUtils();
        showProgress();
        // Setting fHandler before the call routes the reply back to this pager's handleMsg.
        dataRequest.setHandler(fHandler);
        dataRequest.getCommentList(httpUtils, commentType, shopId, productId, page, pageSize);
    }

    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        switch (msg.what){
            case 17033:
                List<ShopProductCommentModel> models = dataRequest.commentList;
                // A null or empty result runs adapter.stopMore() on every page, and commentList.showEmpty() only
                // when page is 1.
                if ( models != null && models.size() > 0){
                    // addAll appends, so pages stack up; the list is emptied only by onRefresh.
                    adapter.addAll(models);
                }else{
                    if ( page == 1 ){
                        adapter.stopMore();
                        commentList.showEmpty();
                    }else{
                        adapter.stopMore();
                    }
                }
                break;
            case 17034:
                // On a failure reply the load-more footer stops and the empty view shows, whatever
                // page was asked for.
                adapter.stopMore();
                commentList.showEmpty();
                break;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        adapter.clear();
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: once page 1 is shown, the first load-more requests page 2 with pageSize 20.
        page++;
        loadData();
    }
}
