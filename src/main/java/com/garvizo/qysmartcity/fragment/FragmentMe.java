/*
 * Builds the personal-center screen, whose layout and wording depend on whether a member is logged
 * in. Each onResume either asks AccountApi for the member profile or switches the page to its
 * logged-out layout, and then recounts unread messages for the badge. The profile reply comes back
 * as a Message through fHandler into handleMsg. On success the UserMode is cached under
 * "UserMode", and showLoggedIn reads that key back through CacheHelper to fill the card; on
 * failure push is unbound and the page falls back to showLoggedOut. Login state is kept in
 * AppConfig.loggedIn and in the application's session id and phone number; quitting and
 * showLoggedOut both clear all three.
 */
package com.garvizo.qysmartcity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.PushBLL;
import com.garvizo.qysmartcity.base.BaseFragment;
import com.garvizo.qysmartcity.db.MessageCountStore;
import com.garvizo.qysmartcity.customview.CircleImageView;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.main.QY_AboutPinShengHuoActivity;
import com.garvizo.qysmartcity.main.QY_QianYanShare;
import com.garvizo.qysmartcity.main.QY_UserData;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.me.MySafeActivity;
import com.garvizo.qysmartcity.me.QY_CollectBusinessList;
import com.garvizo.qysmartcity.me.QY_MainMe_SetUpActivity;
import com.garvizo.qysmartcity.me.QY_MyCouponList;
import com.garvizo.qysmartcity.me.QY_MyShopStoredList;
import com.garvizo.qysmartcity.me.QY_RegisterActivity;
import com.garvizo.qysmartcity.me.yibao.QY_BankCardList;
import com.garvizo.qysmartcity.push.QYMessage;
import com.garvizo.qysmartcity.push.PushPreferences;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_ShopUserAddressListActivity;
import com.garvizo.qysmartcity.shop.marketingtools.QY_CutPriceSharedList;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.util.ActivityUtils;
import com.garvizo.qysmartcity.util.CacheHelper;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.SharedPrefs;
import com.garvizo.qysmartcity.util.TextUtil;
import com.zkw.qyeasechatui.ui.QYChatLoginActivity;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * FragmentMe，整个应用程序的"我的"中心</br>
 * 1.查询会员信息并缓存到本地</br>
 * 2.按登录状态切换显示内容</br>
 * 3.处理各入口的点击操作</br>
 */
public class FragmentMe extends BaseFragment implements View.OnClickListener {

    /**
     * Created in initData from the host activity; refreshUnreadBadge adds up its unread counts by
     * message type.
     */
    private MessageCountStore unreadStore;
    /**
     * Used only by registerPush to unbind push; it is given fHandler before each call.
     */
    private PushBLL pushBll;
    /**
     * Service singleton that runs the member-info request; after the success message, handleMsg
     * reads the result from its userMode field.
     */
    private AccountApi memberService;
    private View rootView;

    @ViewInject(R.id.ll_main_me_userLoginCardInfo)
    private LinearLayout userCardInfoLayout;//用户卡片

    @ViewInject(R.id.qy_tv_main_me_nickName)
    private TextView nickNameText;//昵称

    @ViewInject(R.id.ll_main_me_userImg)
    private LinearLayout userImgLayout;//用户头像背景

    @ViewInject(R.id.qy_iv_main_me_userImage)
    private CircleImageView userImage;//用户头像

    @ViewInject(R.id.ll_main_me_collectShopNum)
    private LinearLayout collectShopLayout;//收藏店铺

    @ViewInject(R.id.tv_main_me_collectShopNum)
    private TextView collectShopNumText;//收藏店铺Text

    @ViewInject(R.id.ll_main_me_footmark)
    private LinearLayout footmarkLayout;//浏览足迹

    @ViewInject(R.id.tv_main_me_footmarkNum)
    private TextView footmarkNumText;//浏览足迹Text

    @ViewInject(R.id.rl_main_me_mySafe)
    private RelativeLayout mySafeLayout;//我的安全

    @ViewInject(R.id.rl_main_me_shopUserAddress)
    private RelativeLayout shopAddressLayout;//收货地址管理

    @ViewInject(R.id.ll_main_me_register)
    private LinearLayout registerLayout;//注册

    @ViewInject(R.id.ll_main_me_login)
    private LinearLayout loginLayout;//登录

    @ViewInject(R.id.ll_main_me_quit)
    private LinearLayout quitLayout;//退出登录

    @ViewInject(R.id.rl_main_me_myOrder)
    private RelativeLayout myOrderLayout;//我的订单

    @ViewInject(R.id.rl_main_me_myBankCard)
    private RelativeLayout myBankCardLayout;//我的银行卡

    @ViewInject(R.id.rl_main_me_ShopStored)
    private RelativeLayout shopStoredLayout;//商城余额

    @ViewInject(R.id.rl_main_me_myCoupon)
    private RelativeLayout myCouponLayout;//我的优惠券

    @ViewInject(R.id.rl_main_me_myCutPrice)
    private RelativeLayout myCutPriceLayout;//我的砍价

    @ViewInject(R.id.ll_main_me_point)
    private LinearLayout pointLayout;//积分

    @ViewInject(R.id.tv_main_me_point)
    private TextView pointText;//积分

    @ViewInject(R.id.tv_main_me_vipLevel)
    private TextView vipLevelText;//VIP等级

    @ViewInject(R.id.tv_main_me_annualFee)
    private TextView annualFeeText;//年费

    @ViewInject(R.id.ll_main_me_set)
    private LinearLayout setLayout;//设置

    @ViewInject(R.id.rl_main_me_chat)
    private RelativeLayout chatLayout;//聊天

    @ViewInject(R.id.rl_main_me_shop)
    private RelativeLayout shopLayout;//申领商家

    @ViewInject(R.id.rl_main_me_Share)
    private RelativeLayout shareLayout;//分享

    @ViewInject(R.id.rl_main_me_minSheng)
    private RelativeLayout minShengLayout;//民生服务门户入口

    @ViewInject(R.id.ll_main_me_SuperA)
    private LinearLayout superALayout;//我的超级A值

    @ViewInject(R.id.rl_main_me_aboutSmartCity)
    private RelativeLayout aboutLayout;//关于

    /**
     * showLoggedIn always hides this row and its icon; showLoggedOut leaves their visibility as it
     * is.
     */
    @ViewInject(R.id.rl_main_me_LianSuo)
    private RelativeLayout lianSuoLayout;

    @ViewInject(R.id.iv_main_me_LianSuo)
    private ImageView lianSuoIcon;

    @ViewInject(R.id.rl_main_me_jinV)
    private RelativeLayout jinVLayout;//我的金V

    @ViewInject(R.id.iv_main_me_jinV)
    private ImageView jinVIcon;//我的金V

    @ViewInject(R.id.rl_main_me_dianziyouhui)
    private RelativeLayout dianziYouhuiLayout;//电子优惠券

    @ViewInject(R.id.tv_main_me_dianziyouhui)
    private TextView dianziYouhuiText;//电子优惠券

    @ViewInject(R.id.rl_main_me_myManager)
    private RelativeLayout myManagerLayout;//我的管家

    @ViewInject(R.id.tv_main_me_myManager)
    private TextView myManagerText;//我的管家

    /**
     * Unread badge, made visible only when refreshUnreadBadge finds at least one unread message;
     * no click listener is set on it.
     */
    @ViewInject(R.id.rl_main_me_message_notReadCount)
    private RelativeLayout notReadCountLayout;

    @ViewInject(R.id.fl_main_me_message)
    private FrameLayout messageLayout;// 近期消息

    @ViewInject(R.id.ibtn_main_me_message)
    private ImageButton messageButton;// 近期消息

    /**
     * Starts true so the first member-info request shows a progress dialog; the first success sets
     * it false, so later resumes refresh silently, while a failure leaves it true.
     */
    private boolean showLoading = true;//是否展示加载框

    @Override
    public void initData() {
        // loadMemberInfo, registerPush and refreshUnreadBadge use these three objects and assume
        // they are non-null.
        memberService = AccountApi.getInstance();
        pushBll = PushBLL.getInstance();
        unreadStore = new MessageCountStore(getActivity());
    }

    @Override
    public View initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qy_fragment_me, container, false);
        // Injection has to bind the fields against rootView before initUI registers listeners on
        // them.
        ViewUtils.inject(this, rootView);
        return rootView;
    }

    @Override
    public void initUI() {
        // Every entry shares this fragment as its listener and onClick tells them apart by view
        // id, so a new entry needs a line here and a case there.
        collectShopLayout.setOnClickListener(this);
        footmarkLayout.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        myBankCardLayout.setOnClickListener(this);
        shopStoredLayout.setOnClickListener(this);
        myCouponLayout.setOnClickListener(this);
        mySafeLayout.setOnClickListener(this);
        shopAddressLayout.setOnClickListener(this);
        annualFeeText.setOnClickListener(this);
        myCutPriceLayout.setOnClickListener(this);
        superALayout.setOnClickListener(this);
        lianSuoLayout.setOnClickListener(this);
        jinVLayout.setOnClickListener(this);
        dianziYouhuiLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        quitLayout.setOnClickListener(this);
        userImgLayout.setOnClickListener(this);
        // Both the avatar background and the avatar image are registered, so tapping either one
        // opens the profile page.
        userImage.setOnClickListener(this);
        setLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        minShengLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        myManagerLayout.setOnClickListener(this);
    }

    @Override
    public void requestData() {
    }

    @Override
    public void fragmentChangePage(int page) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is the refresh point: coming back from the login, profile or settings screens
        // re-runs the member query when the flag is set, and otherwise resets the page to its
        // logged-out state.
        if (AppConfig.loggedIn) {
            this.loadMemberInfo();
        } else {
            this.showLoggedOut();
        }
        // Runs in both branches, because unread messages of types 1 and 2 are counted whether or
        // not anyone is logged in.
        this.refreshUnreadBadge();
    }

    /**
     * PS：查询会员信息</br>
     */
    private void loadMemberInfo() {
        // A fresh HttpUtils is created for every request and kept in httpUtils.
        httpUtils = new HttpUtils();
        if (showLoading) {
            this.showProcessDialog("加载会员信息", dismiss);
        }
        // The handler must be set before the fetch, because the result arrives only as a Message
        // on fHandler, which leads to handleMsg.
        memberService.setHandler(fHandler);
        // The member is identified by session id and phone number; after showLoggedOut both are
        // empty strings.
        memberService.fetchMemberInfo(httpUtils, application.getSessionid(), application.getPhoneno());
    }

    /**
     * 解绑推送通知
     */
    private void registerPush() {
        // The unbind is sent only when the stored push registration is marked as bound and a
        // session id is still present, so callers must run it before the session id is cleared.
        if (PushPreferences.isBound(getActivity(), "GeTui") && StringUtils.isNotEmpty(application.getSessionid())) {
            // The saved registration map supplies the user id and channel id that the unbind
            // request sends.
            Map<String, String> registration = PushPreferences.getRegistration(getActivity(), "GeTui");
            httpUtils = new HttpUtils();
            pushBll.setHandler(fHandler);
            pushBll.unbindPush(httpUtils, application.getSessionid(),
                    registration.get("push_user_id"), registration.get("push_channel_id"));
        }
    }

    /**
     * 消息处理
     */
    @Override
    public void handleMsg(Message msg) {
        super.handleMsg(msg);
        // Only the member-info success and failure codes are handled here; every other message
        // gets no handling beyond the base class.
        switch (msg.what) {
            case 40033:// 查询会员信息成功
                showLoading = false;
                UserMode info = memberService.userMode;//获取用户信息
                // The profile is cached first because showLoggedIn reads it only from the cache;
                // mCache.saveTime sets how long the entry is kept.
                mCache.put("UserMode", info, mCache.saveTime);//缓存用户信息
                this.showLoggedIn();
                break;
            case 40034:// 查询会员信息失败
                // Push is unbound while the session id is still set; showLoggedOut clears it next,
                // so swapping these two lines would skip the unbind.
                this.registerPush();
                this.showLoggedOut();
                break;
            default:
                break;
        }
    }

    /**
     * onClick(监听服务)
     */
    @Override
    public void onClick(View view) {
        // This bundle is used only by the collected-shops case; the footprint case builds its own.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_main_me_SuperA://超级A值
                // Web entries that add the session id to the query string; while logged out the id
                // is empty, so the page gets an empty sessionid parameter.
                ActivityUtils.openWebPage("https://portal.example/member.php?mod=supera_info&sessionid=" + application.getSessionid() + "&from=app", "超级A储值");
                break;
            case R.id.ll_main_me_collectShopNum://收藏的店铺
                // ComeType picks the mode of the shared QY_CollectBusinessList screen: 1 lists
                // collected shops and 2 lists browsing footprints.
                bundle.putInt("ComeType", 1);
                startActivityConfirmLogin(QY_CollectBusinessList.class, bundle);
                break;
            case R.id.ll_main_me_footmark://浏览足迹
                Bundle bundle1 = new Bundle();
                bundle1.putInt("ComeType", 2);
                startActivityConfirmLogin(QY_CollectBusinessList.class, bundle1);
                break;
            case R.id.rl_main_me_myOrder://我的订单
                startActivityConfirmLogin(QY_Shop_OrderListActivity.class);
                break;
            case R.id.rl_main_me_myBankCard://我的银行卡
                startActivityConfirmLogin(QY_BankCardList.class);
                break;
            case R.id.rl_main_me_ShopStored://商城余额
                startActivityConfirmLogin(QY_MyShopStoredList.class);
                break;
            case R.id.rl_main_me_myCoupon://我的优惠券
                startActivityConfirmLogin(QY_MyCouponList.class);
                break;
            case R.id.rl_main_me_mySafe://我的安全
                startActivityConfirmLogin(MySafeActivity.class);
                break;
            case R.id.rl_main_me_shopUserAddress://商城收货地址模块
                startActivityConfirmLogin(QY_ShopUserAddressListActivity.class);
                break;
            // The message button and its frame open the same message screen, with no login check.
            case R.id.ibtn_main_me_message:
            case R.id.fl_main_me_message://消息模块
                startActivity(new Intent(getActivity(), QYMessage.class));
                break;
            case R.id.tv_main_me_annualFee://升级VIP
                ActivityUtils.openWebPage("http://portal.example/member.php?mod=buyvip_s1", "升级VIP");
                break;
            case R.id.rl_main_me_myCutPrice://我的砍价
                startActivityConfirmLogin(QY_CutPriceSharedList.class);
                break;
            case R.id.ll_main_me_register://注册
                startActivity(QY_RegisterActivity.class);
                break;
            case R.id.ll_main_me_login://登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            // The profile page opens only while logged in; taps while logged out do nothing.
            case R.id.ll_main_me_userImg://健全信息
                if (AppConfig.loggedIn) {
                    startActivityConfirmLogin(QY_UserData.class);
                }
                break;
            case R.id.qy_iv_main_me_userImage://健全信息
                if (AppConfig.loggedIn) {
                    startActivityConfirmLogin(QY_UserData.class);
                }
                break;
            case R.id.ll_main_me_set://设置
                startActivityConfirmLogin(QY_MainMe_SetUpActivity.class);
                break;
            case R.id.rl_main_me_chat://聊天
                startActivity(new Intent(getActivity(), QYChatLoginActivity.class));
                break;
            case R.id.rl_main_me_shop://商家
                ActivityUtils.openWebPage("http://merchant.example/csxft_wap/index.html", "申领商家");
                break;
            case R.id.rl_main_me_Share://分享
                startActivity(QY_QianYanShare.class);
                break;
            case R.id.rl_main_me_minSheng://民生服务门户入口
                ActivityUtils.openWebPage(" http://portal.example/mbusiness.php?mod=minshengfuwu", "民生服务");
                break;
            case R.id.rl_main_me_aboutSmartCity://关于
                startActivity(QY_AboutPinShengHuoActivity.class);
                break;
            case R.id.rl_main_me_jinV://金V业务
                ActivityUtils.openWebPage("https://portal.example/member.php?mod=login&action=session_loginsubmit&sessionid=" + application.getSessionid() + "&goto=groupbuy_jinvcard", "我团购的金V资格");
                break;
            case R.id.rl_main_me_dianziyouhui://电子优惠券
                ActivityUtils.openWebPage("https://portal.example/index.php?mod=auth_login&role=member&sessionid=" + application.getSessionid() + "&goto=me", "电子优惠券");
                break;
            case R.id.rl_main_me_myManager://我的管家
                // The dialer opens only for a non-blank phone number, and ACTION_DIAL only fills
                // in the number without placing the call; showLoggedIn makes this row visible only
                // when the profile's number is non-empty.
                if (StringUtils.isNotBlank(userMode.getSm_phoneno())) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + userMode.getSm_phoneno())));
                }
                break;
            case R.id.ll_main_me_quit:
                // Unbinding comes first because it needs the session id that the lines below
                // clear.
                this.registerPush();// 解绑推送
                AppConfig.loggedIn = false;// 客户未登录状态
                CacheHelper.get(getActivity()).remove("UserMode");//删除会话
                SharedPrefs.putString(getActivity(), "lockOfPwd", "");//删除手势密码
                application.setSessionid("");//清空会话
                application.setPhoneno("");
                // showLoggedOut repeats this clearing and also wipes the stored login JSON, so
                // quitting and a failed member query end in the same state.
                this.showLoggedOut();
                break;
            default:
                break;
        }
    }

    /**
     * 登陆状态显示服务&&隐藏服务
     */
    private void showLoggedIn() {
        // Rows that depend on profile data (super A value, gold V, lianSuo) are hidden first, so
        // only the checks below can show them again.
        userCardInfoLayout.setVisibility(View.VISIBLE);
        nickNameText.setVisibility(View.VISIBLE);
        pointLayout.setVisibility(View.VISIBLE);
        quitLayout.setVisibility(View.VISIBLE);
        registerLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.GONE);
        setLayout.setVisibility(View.VISIBLE);
        annualFeeText.setVisibility(View.VISIBLE);
        superALayout.setVisibility(View.GONE);
        jinVLayout.setVisibility(View.GONE);
        jinVIcon.setVisibility(View.GONE);
        lianSuoLayout.setVisibility(View.GONE);
        lianSuoIcon.setVisibility(View.GONE);

        // Reads back what handleMsg cached; if nothing is found, only the visibility changes above
        // take effect and the texts keep their earlier values.
        UserMode info = (UserMode) CacheHelper.get(getActivity()).getAsObject("UserMode");//获取缓存中保存的用户信息
        if (info != null) {// 读取自缓存中的客户信息
            nickNameText.setText(info.getMe_nickname());//设置用户昵称
            String headURL = info.getMe_head();
            // The avatar loads only while reloadAvatar is set, and the flag is cleared at once, so
            // later resumes keep the image already on screen; showLoggedOut puts back the default
            // drawable without touching the flag.
            if (AppConfig.reloadAvatar) {
                ImageLoadUtils.loadImage(getActivity(), userImage, headURL);//设置用户头像
                AppConfig.reloadAvatar = false;
            }
            collectShopNumText.setText("" + info.getCollect_shop_num());//收藏的商圈统计
            // The footprint count comes from the local cache through TextUtil, not from the
            // profile.
            footmarkNumText.setText("" + TextUtil.getFootmarkCount(mCache));//浏览足迹
            pointText.setText("积分" + info.getMe_point());//积分
            // Only this line can make the steward row visible, and only showLoggedOut hides it
            // again.
            if (StringUtils.isNotEmpty(info.getSm_phoneno())) {
                myManagerLayout.setVisibility(View.VISIBLE);
                myManagerText.setText(info.getSm_username());
            }
            dianziYouhuiLayout.setVisibility(View.VISIBLE);
            dianziYouhuiText.setText(info.getMe_vipcardMoney());
            // A me_id of 0 shows the merchant-application row; any other id hides it.
            if (info.getMe_id() == 0) {
                shopLayout.setVisibility(View.VISIBLE);
            } else {
                shopLayout.setVisibility(View.GONE);
            }
            // 超级A值大于0时显示
            String me_money = info.getMe_money();
            if (StringUtils.isNotBlank(me_money)) {
                // The value is parsed as a double: "12.5" shows the row, while "0" or "0.00" keeps
                // it hidden, and a non-numeric string throws NumberFormatException.
                if (Double.parseDouble(me_money) > 0) {
                    superALayout.setVisibility(View.VISIBLE);
                }
            }
            //判断是否购买了金V(显示图标)
            if (StringUtils.isNotEmpty(info.getGroupbuy_jinv())) {
                // Any non-empty groupbuy_jinv value counts as a gold V purchase.
                jinVLayout.setVisibility(View.VISIBLE);
                jinVIcon.setVisibility(View.VISIBLE);
            }
            // 会员等级
            switch (info.getMe_level()) {
                case 1:
                    vipLevelText.setText("普通会员");
                    break;
                case 2:
                    vipLevelText.setText("银V会员");
                    break;
                case 3:
                    vipLevelText.setText("金V会员");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * 退出登陆(销毁SessionID&PhoneNo等会话)
     */
    private void showLoggedOut() {
        // Besides resetting the views, this also clears login state: the flag, the cached profile,
        // the stored login JSON, the gesture password, the session id and the phone number.
        userCardInfoLayout.setVisibility(View.GONE);
        userImage.setImageResource(R.drawable.qy_default_userhead_icon);
        nickNameText.setVisibility(View.GONE);
        pointLayout.setVisibility(View.GONE);
        quitLayout.setVisibility(View.GONE);
        registerLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.VISIBLE);
        setLayout.setVisibility(View.GONE);
        // While logged out the merchant-application row is shown, just as for a profile whose
        // me_id is 0.
        shopLayout.setVisibility(View.VISIBLE);
        dianziYouhuiLayout.setVisibility(View.GONE);

        annualFeeText.setVisibility(View.GONE);//升级VIP

        // The collected-shop count shows 0 while logged out.
        collectShopNumText.setText("0");
        superALayout.setVisibility(View.GONE);//隐藏登录状态显示部分

        myManagerLayout.setVisibility(View.GONE);
        jinVLayout.setVisibility(View.GONE);
        jinVIcon.setVisibility(View.GONE);
        AppConfig.loggedIn = false;// 客户未登录状态
        CacheHelper.get(getActivity()).remove("UserMode");//删除会话
        SharedPrefs.putString(getActivity(), "userModelJsonStr", "");//删除登录信息
        SharedPrefs.putString(getActivity(), "lockOfPwd", "");//删除手势密码
        application.setSessionid("");//清空会话
        application.setPhoneno("");
    }

    /**
     * 刷新消息通知
     */
    private void refreshUnreadBadge() {
        // The badge is hidden first, so a count that has dropped to zero also clears it.
        notReadCountLayout.setVisibility(View.GONE);
        // 类型1、2的未读消息
        int unreadCount = unreadStore.queryUnreadCount(1, "");
        unreadCount += unreadStore.queryUnreadCount(2, "");
        // 登录后加上当前用户的类型3消息
        if (AppConfig.loggedIn) {
            unreadCount += unreadStore.queryUnreadCount(3, application.getPhoneno());
        }
        if (unreadCount > 0) {
            notReadCountLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void httpUtilsOnDismiss() {
    }
}
