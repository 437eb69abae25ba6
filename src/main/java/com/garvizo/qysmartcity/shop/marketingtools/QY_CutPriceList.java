/*
 * Shows a shop's cut-price items as a paged pull-to-refresh list and lets the user share an item
 * to WeChat. The shop id comes from the "sh_id" extra. Pull-down reloads page 1, pull-up asks for
 * the next page, and both results arrive in handleMsg from ShopDataManager. A share tap remembers
 * the item, fetches its share URL, and builds a ShareDialog whose items share through ShareSDK to
 * WeChat friends or Moments. ShareSDK outcomes reach shareHandler as codes 1, 2 and 3 and are
 * shown as toasts.
 */
package com.garvizo.qysmartcity.shop.marketingtools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.adapter.CutPriceAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ShareDialog;
import com.garvizo.qysmartcity.domain.CutPriceModel;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 营销工具 砍价商品列表
 */

public class QY_CutPriceList extends BaseActivity implements PlatformActionListener, CutPriceAdapter.ShareItemListener {

    @ViewInject(R.id.lv_marketingtools_cutpricelist_list)
    private PullToRefreshListView listView;

    /**
     * Shown in place of the list when the first page is empty or fails to load.
     */
    @ViewInject(R.id.ll_nodata_noData)
    private LinearLayout emptyLayout;

    @ViewInject(R.id.tv_nodata_msg)
    private TextView emptyText;


    //店铺id
    private int shopId;

    private CutPriceAdapter adapter;

    //分享弹窗
    private ShareDialog sharePopup;

    /**
     * Item whose share button was tapped last; it is read when the share URL arrives, to build the
     * share title and image.
     */
    private CutPriceModel selectedItem;


    @Override
    public void initData() {
        requestManager = ShopDataManager.getInstance();
    }

    @Override
    public String initTitle() {
        return "砍价商品列表";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.qy_marketingtools_cutpricelist);
        ViewUtils.inject(this);
        // ShareSDK is started before any share can happen and stopped in onDestroy.
        ShareSDK.initSDK(this);
        listView.setOnRefreshListener(new RefreshListener());
        // A missing "sh_id" key gives 0 from getInt.
        shopId = getIntent().getExtras().getInt("sh_id");
        loadData();
    }

    private ShopDataManager requestManager;

    /**
     * pageIndex is the 1-based page last requested, each request asks for pageSize items, and
     * firstLoad marks a page-1 load that should hide the list and show a progress dialog.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private boolean firstLoad = true;

    /**
     * 加载数据
     */
    private void loadData() {
        httpUtils = new HttpUtils();
        // Only a first load of page 1 hides the views and shows the dialog; resetPaging sets
        // firstLoad again, so each pull-down does this too, while pull-up loads keep the list on
        // screen.
        if (pageIndex == 1 && firstLoad) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            showProcessDialog(dismiss);
            firstLoad = false;
        }
        requestManager.setHandler(mHandler);
        requestManager.getCutPriceList(httpUtils, shopId, pageIndex, pageSize);
    }

    /**
     * 加载分享信息
     * @param spwcId 砍价商品id
     */
    private void loadShareInfo(int spwcId) {
        httpUtils = new HttpUtils();
        showProcessDialog("获取分享信息", dismiss);
        requestManager.setHandler(mHandler);
        requestManager.getCutPriceShareUrl(httpUtils, application.getSessionid(), spwcId);
    }

    @Override
    public void handleMsg(Message msg) {
        // Here the base handler runs before this class's own handling.
        super.handleMsg(msg);
        switch (msg.what) {
            //砍价列表加载成功
            case 18023:
                List<CutPriceModel> cutPriceList = requestManager.cutPriceList;
                // Page 1 builds a fresh adapter over the new list; later pages append to the
                // existing one. Example: an empty page 1 shows the empty panel, while an empty
                // page 3 only toasts and keeps the list.
                if (pageIndex == 1) {
                    if (cutPriceList != null && cutPriceList.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        adapter = new CutPriceAdapter(QY_CutPriceList.this, cutPriceList);
                        adapter.setShareItemListener(QY_CutPriceList.this);
                        listView.setAdapter(adapter);
                        listView.onRefreshComplete();
                    } else {
                        listView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        emptyText.setText("暂无砍价商品");
                    }
                } else {
                    if (cutPriceList != null && cutPriceList.size() > 0) {
                        // Appending relies on the adapter created by a page-1 result.
                        adapter.addList(cutPriceList);
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast("没有更多的砍价商品");
                    }
                    listView.onRefreshComplete();
                }
                break;
            //砍价列表加载失败
            case 18024:
                listView.onRefreshComplete();
                // A failed later page is asked for again on the next pull-up; the list stays.
                if (pageIndex > 1) {
                    pageIndex--;
                    break;
                }
                // A failed first page shows the empty panel with the same no-items text.
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setText("暂无砍价商品");
                break;
            //分享链接获取成功
            case 18025:
                String url = requestManager.shareUrl;
				// The title adds the selectedItem's sku name to a fixed prompt; the image falls
				// back to the app icon address when the item has no picture.
				showShareDialog("亲们，快来帮我砍价吧~~" + selectedItem.getSku_name(), "码上省砍价分享", url,
                        TextUtil.isNotEmpty(selectedItem.getPd_pic()) ? selectedItem.getPd_pic()
                                : "http://cdn.example/images/app_icon.png");
                break;
        }
    }

    /**
     * 下拉刷新、上拉加载监听
     */
    class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Date and time, both abbreviated, shown as the last-updated label in the pull header.
            String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次加载时间" + label);
            // 加载新数据
            resetPaging();
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The next page is requested here; if it fails, handleMsg steps pageIndex back.
            pageIndex++;
            loadData();
        }
    }

    /**
     * 重置列表分页属性
     */
    private void resetPaging() {
        // The adapter is dropped so the next page-1 result builds a new one rather than appending.
        adapter = null;
        pageIndex = 1;
        firstLoad = true;
    }

    @Override
    public void onShareClick(View clickView, CutPriceModel item) {
        // Only the share item's id triggers a request, and the item is stored first so the URL
        // response can use it.
        switch (clickView.getId()) {
            case R.id.ll_marketingtools_cutpricelist_item_share:
                selectedItem = item;
                loadShareInfo(item.getSpwc_id());
                break;
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog(final String title, final String text, final String url, final String imageUrl) {
        sharePopup = new ShareDialog(QY_CutPriceList.this);
        sharePopup.setOnCancelClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePopup.dismiss();
            }
        });
        sharePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each dialog item is a HashMap whose "ItemText" entry decides the platform.
                HashMap<String, Object> shareItem = (HashMap<String, Object>) parent.getItemAtPosition(position);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                // The same URL is set as both the title link and the page link, so each platform
                // opens the same page.
                sp.setTitleUrl(url);
                sp.setText(text);
                sp.setImageUrl(imageUrl);
                sp.setUrl(url);
                // 网页分享
                sp.setShareType(4);

                // Only an exact "微信好友" item shares to WeChat friends; any other item shares to
                // WechatMoments.
                if (shareItem.get("ItemText").equals("微信好友")) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(QY_CutPriceList.this);
                    wechat.share(sp);
                } else {
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(QY_CutPriceList.this);
                    wechatMoments.share(sp);
                }
                // The dialog closes right after the share call; the outcome arrives later through
                // the listener methods below.
                sharePopup.dismiss();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Listener callbacks do not show toasts themselves; they post code 1 (done), 2 (cancelled)
        // or 3 (error) to shareHandler.
        shareHandler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Completion on any other platform shows nothing.
        if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
            shareHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 3;
        // The error text travels in obj and is appended to the failure toast.
        msg.obj = t.getMessage();
        shareHandler.sendMessage(msg);
    }

    Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(getApplicationContext(), "砍价分享成功", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "取消分享", Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "分享失败" + msg.obj, Toast.LENGTH_LONG).show();
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        // The SDK is stopped before the base class tears the activity down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }

}
