/*
 * Hosts a progress web page whose URL, title, item id and text size come from the launching
 * Intent's extras, and turns custom link schemes into native screens. shouldOverrideUrlLoading is
 * the hub: "qysw" links open payment, product or shop pages, or start a bargain share; "mss" links
 * share a page; "tel" opens the dialer; a few third-party app schemes are dropped. Every other
 * link is reloaded in the same view. The bargain share is two-step: handleCutPriceShare stores the
 * product fields and asks ShopDataManager for a share URL. handleMsg then shows ShareDialog, and
 * the ShareSDK callbacks report the outcome through messageHandler toasts.
 */
package com.garvizo.qysmartcity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.ShopDataManager;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.ShareDialog;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.pay.QY_AliPay;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.ProgressWebView;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.LogUtil;
import com.garvizo.qysmartcity.util.TextUtil;
import com.garvizo.qysmartcity.wxapi.WXPayEntryActivity;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

public class ProgressWebViewActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    @ViewInject(R.id.webview_progresswebview)
    private ProgressWebView webView;
    @ViewInject(R.id.tv_webview_top_title)
    private TextView titleView;
    @ViewInject(R.id.ibtn_webview_top_share)
    private ImageButton shareButton;
    @ViewInject(R.id.iv_webview_top_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_webview_top_finish)
    private TextView finishButton;

    /**
     * The URL most recently intercepted by the web view, not only the first one; shareCurrentPage
     * shares whatever this holds at the time.
     */
    private String url;//链接
    private String title;//标题
    private int itemId;
    private Bundle extras;
    /**
     * Read from the "textSize" extra with a default of 1 and passed to ActivityUtils.setupWebView.
     */
    private int textSize;
    //获取最初访问的URL
    private String originalUrl;

    /**
     * The next three fields are filled by handleCutPriceShare and read later in handleMsg, after
     * the share URL request completes.
     */
    private String spwcId;
    private String skuName;
    private String picUrl;
    private ShareDialog shareDialog;

    /**
     * Shared singleton; loadShareInfo gives it this activity's handler, and handleMsg reads its
     * shareUrl field once the request is done.
     */
    private ShopDataManager shareApi;


    @Override
    public void initData() {
        shareApi = ShopDataManager.getInstance();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.webview_progresswebview);
        ViewUtils.inject(this);
        // Paired with ShareSDK.stopSDK in onDestroy.
        ShareSDK.initSDK(this);
        // May be null when the Intent carries no extras; initWebView then leaves url and title
        // null.
        extras = getIntent().getExtras();

        shareButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        initWebView();
    }

    private void initWebView() {
        backButton.setOnClickListener(this);
        if (extras != null) {
            itemId = extras.getInt("ID");
            url = extras.getString("URL");
            title = extras.getString("Title");
            textSize = extras.getInt("textSize", 1);
        }
        originalUrl = url;
        LogUtil.log("ProgressWebViewActivity","originalUrl=========================="+originalUrl);
        titleView.setText(title);
        // The view is configured and the first URL is loaded before the custom WebViewClient is
        // attached below.
        ActivityUtils.setupWebView(ProgressWebViewActivity.this,webView,url,textSize);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String loadingURL) {
                // Recorded before the scheme is checked, so even a dropped third-party link or a
                // "tel" link becomes the URL that the share button uses.
                url = loadingURL;
                Uri uri = Uri.parse(loadingURL);
                LogUtil.log("ProgressWebViewActivity","loadingURL=========================="+loadingURL);
                LogUtil.log("ProgressWebViewActivity","uri=========================="+uri);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                if (scheme.equals("qysw")) {
                    //跳转到支付页面
                    if(host.equals("qyswPay")) {
                        handlePay(uri);
                    }
                    //砍价分享
                    else if(host.equals("qyswCutPriceShare")){
                        handleCutPriceShare(uri);
                    }
                    //秒杀
                    else if(host.equals("qyswSecondKillProductInfo")){
                        handleSecondKill(uri);
                    }
                    else if(host.equals("qyswStartBusinessInfo")){
                        openStartBusiness(uri);
                    }

                }else if (scheme.equals("mss")) { //跳转到分享对话框
                    if(host.equals("mssshare")) {
                        handleMssShare(uri);
                    }
                    //砍价分享
                    else if(host.equals("qyswCutPriceShare")){

                    }

                }
                //第三方应用链接不加载
                else if (scheme.equals("tmall") || scheme.equals("taobao") || scheme.equals("tbopen") || scheme.equals("baidumap")) {
                    // Returning true without loading keeps the web view on the current page, so
                    // these app links do nothing.
                    return true;
                }
                //拨打电话
                else if (scheme.equals("tel")) {
                    // Takes the text after the first colon: "tel:123" splits into "tel" and "123",
                    // and the dialer opens with "tel:123".
                    String number = uri.toString().split(":")[1];
                    if (StringUtils.isNotEmpty(number)) {
                        //用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        startActivity(intent);
                    }

                } else {
                    // The override always returns true, so the WebView never follows a link on its
                    // own; plain links are loaded explicitly here in the same view.
                    view.loadUrl(loadingURL);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //惠淘帮要清除栈，直接返回第一个页面
                if (("惠淘帮".equals(title)||"积分商城".equals(title))&&url.equals(originalUrl)) {
                    //清除mWebView的栈保留第一个url
                    webView.clearHistory();
                }
                // The close button is shown only while there is back history, because with no
                // history the back button already closes the activity.
                if (webView.canGoBack()) {
                    //是否有回退历史
                    finishButton.setVisibility(View.VISIBLE);
                } else {
                    finishButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 处理支付跳转
     * @param uri
     */
    private void handlePay(Uri uri) {
        String payType = uri.getQueryParameter("payType"); //支付方式
        String pj_code = uri.getQueryParameter("pj_code");
        String insteadPay = uri.getQueryParameter("insteadpay");
        String returnurl = uri.getQueryParameter("return_url");
        // return_url arrives Base64-encoded in the query and is decoded with the platform default
        // charset before it is passed on.
        if(StringUtils.isNotEmpty(returnurl)) {
            byte[] returnurls = Base64.decode(returnurl.getBytes(), Base64.DEFAULT);
            returnurl = new String(returnurls);
        }
        Bundle bundle = new Bundle();
        bundle.putString("pj_code",pj_code);
        bundle.putString("sourcePage","ShoppingCart");
        // NumberUtils.toInt gives 0 for a null or non-numeric "insteadpay" instead of throwing.
        bundle.putInt("insteadpay", NumberUtils.toInt(insteadPay));
        bundle.putString("return_url",returnurl);
        bundle.putString("From","webView");
        // Only "weixinpay" and "alipay" start a payment screen; any other payType starts nothing,
        // but the web page is still closed below.
        if ("weixinpay".equals(payType)) {
            startActivity(WXPayEntryActivity.class,bundle);
        } else if ("alipay".equals(payType)) {
            startActivity(QY_AliPay.class,bundle);
        }
        // The web view closes whether or not a payment screen was started.
        finish();
    }

    /**
     * 砍价分享
     * @param uri
     */
    private void handleCutPriceShare(Uri uri){
        // Stored in fields rather than passed along, because the share dialog is built later in
        // handleMsg when the network reply comes back.
        spwcId = uri.getQueryParameter("spwc_id");
        skuName = uri.getQueryParameter("sku_name");
        picUrl = uri.getQueryParameter("pd_pic");
        // With no spwc_id, no request is made and no dialog appears.
        if(StringUtils.isNotEmpty(spwcId)){
            loadShareInfo(Integer.parseInt(spwcId));
        }
    }

    /**
     * 限时购
     * @param uri
     */
    private void handleSecondKill(Uri uri){
        String skuId = uri.getQueryParameter("sku_id");//商品id
        String shId = uri.getQueryParameter("sh_id");//商家id
        String trMode = uri.getQueryParameter("tr_mode");//服务模式
        String trId = uri.getQueryParameter("tr_id");//服务模式id
        String shtModel = uri.getQueryParameter("sht_model");//商品服务模式
        Bundle bundle = new Bundle();
        // Each missing id becomes "0" before parsing: an absent sku_id puts 0 under "sku_id", and
        // "tr_id" stays as the raw string, possibly null.
        bundle.putInt("sku_id", Integer.parseInt(!StringUtils.isNotEmpty(skuId)?"0":skuId));
        bundle.putInt("sh_id", Integer.parseInt(!StringUtils.isNotEmpty(shId)?"0":shId));
        bundle.putInt("tr_mode", Integer.parseInt(!StringUtils.isNotEmpty(trMode)?"0":trMode));
        bundle.putString("tr_id", trId);
        bundle.putInt("sht_model", Integer.parseInt(!StringUtils.isNotEmpty(shtModel) ?"0":shtModel));
        bundle.putString("sht_origin", "normal");
        startActivity(QY_Shop_ProductInfo_Activity.class,bundle);
    }

    /**
     * 开始营业跳转到商家详情
     * @param uri
     */
    protected void openStartBusiness(Uri uri) {
        String shId = uri.getQueryParameter("sh_id");//商家id
        String shName = uri.getQueryParameter("sh_name");//商家名称
        String trMode = uri.getQueryParameter("tr_mode");//服务模式
        String trId = uri.getQueryParameter("tr_id");//服务模式id
        // Same defaulting as handleSecondKill: an empty sh_id, tr_id or tr_mode becomes 0; shName
        // is passed unchanged.
        ShopUtils.openShopDetail(Integer.parseInt(StringUtils.isNotEmpty(shId)?shId:"0"),shName,Integer.parseInt(StringUtils.isNotEmpty(trId)?trId:"0"),Integer.parseInt(StringUtils.isNotEmpty(trMode)?trMode:"0"));
    }

    /**
     * 加载分享
     * @param spwc_id
     */
    private void loadShareInfo(int spwc_id) {
        // A new HttpUtils is made for each request and stored in the inherited httpUtils field.
        httpUtils = new HttpUtils();
        showProcessDialog("获取分享信息", dismiss);
        // The handler must be set before the request is made, so the reply reaches this activity's
        // handleMsg.
        shareApi.setHandler(mHandler);
        shareApi.getCutPriceShareUrl(httpUtils,application.getSessionid(), spwc_id);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_webview_top_back://返回
                goBackOrExit();
                break;
            case R.id.ibtn_webview_top_share://分享
                shareCurrentPage();
                break;
            case R.id.tv_webview_top_finish://关闭
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsg(Message message) {
        super.handleMsg(message);
        switch (message.what) {
            // Reached after loadShareInfo's request; the URL is read from the shared manager, and
            // skuName and picUrl come from the earlier handleCutPriceShare call.
            case 18025: // 获取分享信息
                String shareUrl = shareApi.shareUrl;
                // When the link had no pd_pic, a fixed icon URL is used as the share image.
                showShareDialog("亲们，快来帮我砍价吧~~" + skuName, "码上省砍价分享", shareUrl, TextUtil.isNotEmpty(picUrl) ? picUrl : "http://download.shop.example/images/ic_app.png");
                break;
        }
    }

    /**
     * Every share option uses the same ShareParams, typed as a web page, with titleUrl as both the
     * title link and the page URL.
     */
    private void showShareDialog(final String title, final String text, final String titleUrl, final String imageUrl) {
        shareDialog = new ShareDialog(this);
        shareDialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle(title);
                sp.setTitleUrl(titleUrl); // 标题的超链接
                sp.setText(text);
                sp.setImageUrl(imageUrl);
                sp.setUrl(titleUrl);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // Only the item labelled for WeChat friends goes to Wechat; any other item goes to
                // WechatMoments.
                if (map.get("ItemText").equals("微信好友")) {
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // This activity is the listener, so onComplete, onCancel and onError below
                    // report the result.
                    wechat.setPlatformActionListener(ProgressWebViewActivity.this);
                    wechat.share(sp);
                } else {
                    Platform wechat = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechat.setPlatformActionListener(ProgressWebViewActivity.this);
                    wechat.share(sp);
                }
                shareDialog.dismiss();
            }
        });
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The what values 1, 2 and 3 sent from these callbacks match the cases in messageHandler.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // A completed share on any other platform shows no toast.
        if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
            messageHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 3;
        // The error text goes in obj, and case 3 appends it to the failure toast.
        msg.obj = t.getMessage();
        messageHandler.sendMessage(msg);
    }

    /**
     * Created while the activity is being built, so it posts to that thread's looper; the ShareSDK
     * callbacks show their toasts only by sending messages here.
     */
    Handler messageHandler = new Handler() {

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

                default:
                    break;
            }
        }
    };

    /**
     * 点击android手机返回按键时进行的操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through the same path as the on-screen back button and is
        // always consumed; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听手机返回键
            goBackOrExit();
            return true;
        }
        return false;
    }

    /**
     * 分享当前页面
     */
    private void shareCurrentPage() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("码上省码上省客户端，为您提供更多优质贴心服务：").append(url);
        // The message is built before the check, but nothing is shared when url is null or blank.
        if (StringUtils.isNotBlank(url)) {
            ActivityUtils.shareText(ProgressWebViewActivity.this, buffer.toString(), url);
        } else {
            showToast("暂无要分享的页面");
        }
    }

    /**
     * 分享连接
     * @param uri
     */
    private void handleMssShare(Uri uri) {
        String json = uri.getQueryParameter("json");
        // The "json" query value must hold title, desc, icon and url keys; getString throws on any
        // missing key, which the catch turns into a toast.
        if(StringUtils.isEmpty(json)){
            showToast("暂无要分享的页面");
            return;
        }

        String title="";
        String desc="";
        String shareUrl = "";
        String shareIcon = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            title = jsonObject.getString("title");
            desc= jsonObject.getString("desc");
            shareIcon =jsonObject.getString("icon");
            String url = jsonObject.getString("url");
            if(StringUtils.isNotEmpty(url)) {
                // The url inside the JSON is Base64-encoded; an empty url leaves shareUrl empty,
                // and the check below then refuses to share.
                byte[] urls = Base64.decode(url.getBytes(), Base64.DEFAULT);
                shareUrl = new String(urls);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("分享时出现异常");
            return;
        }

        // Sharing needs both a title and a decoded URL; an empty desc or icon is still allowed.
        if(!StringUtils.isEmpty(title)&&!StringUtils.isEmpty(shareUrl)) {
            ActivityUtils.shareWebPage(ProgressWebViewActivity.this, title,desc,shareUrl,shareIcon);
        }else{
            showToast("暂无要分享的页面");
        }
    }

    /**
     * 点击回退，如果历史有返回
     */
    private void goBackOrExit() {
        //webView.canGoBack()—>连接是否有回退历史
        if (webView.canGoBack()) {
            //惠淘帮要清除栈，直接返回第一个页面
            if ("惠淘帮".equals(title) || "积分商城".equals(title)) {
                // For these titles, back reloads the original URL instead of stepping back;
                // onPageFinished then clears history, so the next back closes the activity.
                webView.loadUrl(originalUrl);
            } else {
                //goBack方法可以直接退到上个页面，但是如果页面定位，定位以后的页面不在退栈中，则返回无效
                webView.goBack();
            }
        } else {
            //返回上一个activity
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the SDK started in initLayout before the base class tears down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    @Override
    public void clearData() {

    }

    @Override
    public String initTitle() {
        return "";
    }
}
