/*
 * Shows a row of eight home-screen navigation icons and routes each tap to a web page, a
 * business-type popup or a business list screen. The host passes the business-type list through
 * refreshView, which appends a synthetic "more types" entry, and must call setActivity before the
 * popup can be shown for that activity. On every click, loadSessionAndLocation first refreshes the
 * cached session id and location from global application state, so URLs built in onClick use
 * current values. Popup choices and the VIP icon both end in openBusinessType, which picks the
 * target screen from the entry's tr_model.
 */
package com.garvizo.qysmartcity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.base.BaseObjectListPopupWindow;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.MainBusinessTypesModel;
import com.garvizo.qysmartcity.popup.BusinessTypePopupWindow;
import com.garvizo.qysmartcity.main.QY_BusinessChannelDetailActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_MarketList;
import com.garvizo.qysmartcity.shop.QY_Shop_BusinessList_Activity;
import com.garvizo.qysmartcity.shop.QY_Shop_GroupVIPBusinessList_Activity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.ToastUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BusinessNavHolder extends BaseHolder implements View.OnClickListener {

    protected static final String TAG = "BusinessNavHolder";

    @ViewInject(R.id.iv_nav2_vip)
    private ImageView vipIcon;
    @ViewInject(R.id.iv_nav2_offline)
    private ImageView offlineIcon;
    @ViewInject(R.id.iv_nav2_shopcenter)
    private ImageView shopCenterIcon;
    @ViewInject(R.id.iv_nav2_mark)
    private ImageView markIcon;
    @ViewInject(R.id.iv_nav2_secondKill)
    private ImageView secondKillIcon;
    @ViewInject(R.id.iv_nav2_cutPrice)
    private ImageView cutPriceIcon;
    @ViewInject(R.id.iv_nav2_zhuanpan)
    private ImageView zhuanpanIcon;
    @ViewInject(R.id.iv_nav2_rechargecenter)
    private ImageView rechargeIcon;

    /**
     * Owner handed to the popup window; it stays null until setActivity is called, so the offline
     * icon's popup depends on that call.
     */
    private Activity activity;
    /**
     * Cached request values, rewritten by loadSessionAndLocation on each click; each starts empty
     * and keeps its last value whenever its source is null.
     */
    private String sessionId="";
    private String apCode="";
    private String latitude="";
    private String longitude="";

    /**
     * The same list object the host passed in, not a copy, so the appended entry also appears in
     * the caller's list.
     */
    private List<MainBusinessTypesModel> businessTypes;
    /**
     * Kept as a field so the item listener can dismiss the window it belongs to; a new window
     * replaces it on each offline-icon tap.
     */
    BusinessTypePopupWindow popupWindow;

    @Override
    public void refreshView(Object businessTypes) {
        setBusinessTypes((List<MainBusinessTypesModel>) businessTypes);
    }

    @Override
    public View initView() {
        View view = ActivityUtils.inflate(R.layout.qy_fragmenthome_nav2);
        ViewUtils.inject(this,view);
        vipIcon.setOnClickListener(this);
        offlineIcon.setOnClickListener(this);
        shopCenterIcon.setOnClickListener(this);
        markIcon.setOnClickListener(this);
        secondKillIcon.setOnClickListener(this);
        cutPriceIcon.setOnClickListener(this);
        zhuanpanIcon.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
        return view;
    }

    /**
     * Stores the list and, when it is not null, appends one entry with id and model 3000, which
     * openBusinessType routes to the channel detail screen. The list must accept add, and each
     * call appends again, so passing the same list twice leaves two such entries. A null list is
     * stored as is, and later taps on the VIP and offline icons then show the not-loaded toast.
     */
    public void setBusinessTypes(List<MainBusinessTypesModel> businessTypes) {
        this.businessTypes = businessTypes;
        if (this.businessTypes != null) {
            MainBusinessTypesModel moreTypes = new MainBusinessTypesModel();
            moreTypes.setTr_name("更多类型");
            moreTypes.setTr_icon("http://portal.example/skin/images/qy_home_business_more_icon.png");
            moreTypes.setTr_id(3000);
            moreTypes.setTr_model(3000);
            this.businessTypes.add(moreTypes);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the session id from the application singleton and latitude, longitude and area code
     * from AppConfig. An empty or null session id becomes "", but a null application instance
     * keeps the previous value, as do the location and area fields when their sources are null.
     */
    private void loadSessionAndLocation() {
        QYLifeApplication qyApplication = QYLifeApplication.getInstance();
        if (qyApplication != null) {
            sessionId = StringUtils.isNotEmpty(qyApplication.getSessionid())?qyApplication.getSessionid():"";
        }
        if (AppConfig.bdLocation != null) {
            latitude = Double.toString(AppConfig.bdLocation.getLatitude());
            longitude = Double.toString(AppConfig.bdLocation.getLongitude());
        }
        if (AppConfig.pcaModelBackup != null) {
            apCode = AppConfig.pcaModelBackup.getAp_code();
        }
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch so the session id spliced into the login URLs below is the
        // current one.
        loadSessionAndLocation();
        switch (view.getId()) {
            case R.id.iv_nav2_mark:
                // The sign-in, bargain, flash-sale and wheel items all wrap a member page in the
                // same login URL with the session id and a goto target; without a login they only
                // show a toast.
                if (AppConfig.loggedIn == true) {
                    String url = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + sessionId +
                            "&goto=qiandao";
                    ActivityUtils.openWebPage(url,"签到");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"登录后才能签到");
                }
                break;
            case R.id.iv_nav2_vip:
                // Picks the first business type whose name contains "vip" in any letter case; if
                // none matches the tap does nothing, while an empty or null list shows the
                // not-loaded toast.
                if (businessTypes != null
                        && businessTypes.size() > 0) {
                    MainBusinessTypesModel vip = null;
                    for (MainBusinessTypesModel types : businessTypes) {
                        if (types.getTr_name().toLowerCase().contains("vip")) {
                            vip = types;
                            break;
                        }
                    }
                    if (vip != null) {
                        openBusinessType(vip);
                    }
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"数据暂未加载成功");
                }
                break;
            case R.id.iv_nav2_offline:
                if (businessTypes != null
                        && businessTypes.size() > 0) {
                    showBusinessPopup();
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"数据暂未加载成功");
                }
                break;
            // Opens a fixed store page and, unlike the member pages, needs neither a login nor the
            // session id.
            case R.id.iv_nav2_shopcenter: {
                String url = "http://portal.example/mbmember.php?mod=index&shid=2101924";
                ActivityUtils.openWebPage(url,"商城");
                break;
            }
            case R.id.iv_nav2_cutPrice:
                if (AppConfig.loggedIn == true) {
                    String url = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" +
                            sessionId+"&goto=kanjia";
                    ActivityUtils.openWebPage(url,"砍价0元取");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"您尚未登录");
                }
                break;
            case R.id.iv_nav2_secondKill:
                if (AppConfig.loggedIn == true) {
                    String url = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" +
                            sessionId+"&goto=miaosha";
                    ActivityUtils.openWebPage(url,"秒杀");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"您尚未登录");
                }
                break;
            case R.id.iv_nav2_zhuanpan:
                if (AppConfig.loggedIn == true) {
                    String url = "https://portal.example/index.php?mod=auth_login&role=member&sessionid=" +
                            sessionId+"&goto=choujiang";
                    ActivityUtils.openWebPage(url,"幸运转盘");
                } else {
                    ToastUtil.show(ActivityUtils.getContext(),"您尚未登录");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new popup on every tap, shows it centred against the offline icon, then registers
     * the listener that opens the picked type and closes the window.
     */
    private void showBusinessPopup() {
        //弹出商家类型弹框
        popupWindow = new BusinessTypePopupWindow(activity, businessTypes);

        popupWindow.showViewCenter(offlineIcon, true);
        popupWindow.setOnPopItemClickListener(new BaseObjectListPopupWindow.OnPopItemClickListener() {
            @Override
            public <T> void OnPopItemClick(T value) {
                // Items come from businessTypes, so the cast holds; the synthetic 3000 entry can
                // be picked here as well.
                MainBusinessTypesModel businessType = (MainBusinessTypesModel) value;
                openBusinessType(businessType);
                popupWindow.dismiss();
            }

        });
    }

    /**
     * Fills a Bundle with the type id as a string, its name, the model as tr_mode, and method_type
     * and tr_parentId both fixed at 0, then starts a screen chosen by tr_model. For example model
     * 5 opens the VIP business list, 7 the market list, 3000 the channel detail screen, and any
     * other value such as 1 the general business list.
     */
    private void openBusinessType(MainBusinessTypesModel businessType) {
        int method_type = 0;
        int tr_parentId = 0;//父分类
        int tr_mode = businessType.getTr_model();

        Bundle bundle = new Bundle();
        bundle.putString("tr_id", businessType.getTr_id()+"");// 分类Id
        bundle.putInt("method_type", method_type);
        bundle.putString("tr_name", businessType.getTr_name());// 分类名称
        bundle.putInt("tr_parentId", tr_parentId);
        bundle.putInt("tr_mode", tr_mode);

        switch (tr_mode) {
            // The appended more-types entry lands here, and this screen is started without the
            // bundle.
            case 3000:
                Intent aIntent = new Intent(ActivityUtils.getContext(),
                        QY_BusinessChannelDetailActivity.class);
                ActivityUtils.startActivity(aIntent);
                break;
            case 7:// 跳转到市场列表
                ActivityUtils.startActivity(QY_MarketList.class,bundle);
                break;
            case 5:// 跳转到VIP商家列表
                ActivityUtils.startActivity(QY_Shop_GroupVIPBusinessList_Activity.class,bundle);
                break;
            default:
                ActivityUtils.startActivity(QY_Shop_BusinessList_Activity.class,bundle);
                break;
        }
    }
}
