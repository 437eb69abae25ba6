/*
 * Handles broadcasts from the push SDK. A payload broadcast is parsed into a message, stored,
 * routed by its open type to a target screen, and posted as a notification when allowed. A
 * client-id broadcast saves the registration and the bound flag in PushPreferences. An
 * online-state broadcast is only logged. The payload path works through instance fields (intent,
 * shouldNotify, notificationId) and the static AppConfig.loggedIn, which loadUserSession refreshes
 * from the cached user before each message is handled.
 */
package com.garvizo.qysmartcity.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.db.MessageCountStore;
import com.garvizo.qysmartcity.domain.PushMessageModel;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_GroupDetail;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.orderbill.QY_Bill_MyRequestOtherPersonPayInfo;
import com.garvizo.qysmartcity.shop.orderbill.QY_Bill_OtherPersonPayInfo;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.garvizo.qysmartcity.util.CacheHelper;

import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * 个推接收处理器
 */
public class GeTuiPushMessageReceiver extends BroadcastReceiver {

    public static final String TAG = "GeTuiPushMessageReceiver";

    /**
     * Set by loadUserSession on every payload and read for the phone number that is stamped on
     * stored messages.
     */
    public QYLifeApplication application;

    private NotificationManager notificationManager;

    private Notification notification;

    private PendingIntent pendingIntent;

    private Intent intent;

    /**
     * Replaced by the stored message id before each notify, so each message gets its own
     * notification slot and its own PendingIntent request code.
     */
    private int notificationId = 1;

    /**
     * Cleared by the open-type branches that have no destination, such as an empty URL or a
     * logged-out order message.
     */
    private boolean shouldNotify = true;


    /**
     * The integer "action" extra picks the branch: 10001 carries payload bytes, 10002 carries the
     * client id, and 10007 carries the online flag; any other value is ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传（payload）数据
                byte[] payload = bundle.getByteArray("payload");
                // A broadcast without payload bytes stores nothing. The bytes are decoded with the
                // platform default charset.
                if (payload != null) {
                    String data = new String(payload);
                    Log.i(TAG, "接收到的透传消息================== : " + data);
                    handlePassThroughMessage(context, data);
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                Log.i(TAG, "个推=======clientid======" + cid);
                // A null or empty client id is skipped, so any earlier saved registration stays in
                // place. Otherwise the id is stored under "GeTuipush_channel_id", "getui" under
                // "GeTuipush_user_id", and "GeTuibind_flag" is set to "ok".
                if (StringUtils.isNotEmpty(cid)) {
                    PushPreferences.saveRegistration(context, "GeTui", "getui", cid);
                    PushPreferences.setBound(context, "GeTui", true);
                }
                break;
            case 10007:
                // SDK 在线状态
                boolean online = bundle.getBoolean("onlineState");
                Log.i(TAG, "个推========online============ " + online);
                break;
            default:
                break;
        }
    }

    /**
     * 透传消息处理
     */
    private void handlePassThroughMessage(Context context, String json) {
        // Loads the session first so that AppConfig.loggedIn and the phone number reflect the
        // cached user before the message is stamped and routed.
        loadUserSession(context);
        MessageCountStore messageDatabase = new MessageCountStore(context);
        PushMessageModel message = JsonParse.parsePushMessage(json);
        // The phone number links the message to the current user; the message screen queries user
        // messages by this number.
        if (AppConfig.loggedIn) {
            message.setPhoneNO(application.getPhoneno());
        }
        // Every message is stored before routing, including types that get no notification. The
        // returned id later serves as the notification id and, for type 105, as the "ID" extra.
        int messageId = messageDatabase.insertMessage(message);
        // This open-type-to-screen mapping is repeated in QYMessage.onItemClick, so a change here
        // must be made there as well.
        switch (message.getOpentype()) {
            case 101:
            case 102:
                // The order list is reached only for a logged-in user; otherwise the message is
                // kept but not notified.
                if (AppConfig.loggedIn) {
                    intent = new Intent(context, QY_Shop_OrderListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {
                    shouldNotify = false;
                }
                break;
            case 105:
                // The URL is parsed out of the msg field; a null or empty result means no
                // notification.
                String url = JsonParse.parsePushMessage105(message.getMsg());
                if (StringUtils.isNotEmpty(url)) {
                    intent = new Intent(context, ProgressWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ID", messageId);
                    intent.putExtra("URL", url);
                    intent.putExtra("Title", message.getTitle());
                } else {
                    shouldNotify = false;
                }
                break;
            case 106:
                HashMap<String, Object> data106 = JsonParse.parsePushMessage106(message.getMsg());
                // A missing key makes toString throw, and a non-numeric value makes parseInt
                // throw. Either one ends handling after the insert, so the message stays stored
                // but is not notified.
                int tr_model = Integer.parseInt(data106.get("tr_model").toString());
                int sh_id = Integer.parseInt(data106.get("sh_id").toString());
                String sh_name = data106.get("sh_name").toString();
                String tr_id = data106.get("tr_id").toString();

                Bundle bundle106 = new Bundle();
                bundle106.putInt("sh_id", sh_id);
                bundle106.putString("sh_name", sh_name);
                bundle106.putString("tr_id", tr_id);
                bundle106.putInt("tr_model", tr_model);

                // A tr_model of 1 opens the food detail screen; any other value, such as 2, opens
                // the normal detail screen.
                if (tr_model != 1) {
                    intent = new Intent(context, ShopNormalDetailActivity.class);
                } else {
                    intent = new Intent(context, ShopFoodDetailActivity.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle106);
                break;
            case 107:
                HashMap<String, Object> data107 = JsonParse.parsePushMessage107(message.getMsg());
                int sku_id = Integer.parseInt(data107.get("sku_id").toString());
                int sh_id_stuendt = Integer.parseInt(data107.get("sh_id").toString());
                String sh_name_student = data107.get("sh_name").toString();
                String tr_id_student = data107.get("tr_id").toString();
                int tr_mode_student = Integer.parseInt(data107.get("tr_mode").toString());
                int sht_model = Integer.parseInt(data107.get("sht_model").toString());

                Bundle bundle107 = new Bundle();
                bundle107.putInt("sku_id", sku_id);
                bundle107.putInt("sh_id", sh_id_stuendt);
                bundle107.putString("tr_id", tr_id_student);
                bundle107.putInt("tr_mode", tr_mode_student);
                bundle107.putInt("sht_model", sht_model);
                // The origin is always "normal" for products opened from a push.
                bundle107.putString("sht_origin", "normal");
                intent = new Intent(context, QY_Shop_ProductInfo_Activity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle107);
                break;
            // Types 108 and 1085 both open group detail with the same two ids.
            case 108:
            case 1085:
                HashMap<String, Object> data108 = JsonParse.parsePushMessage108(message.getMsg());
                int og_id = Integer.parseInt(data108.get("og_id").toString());
                int og_type = Integer.parseInt(data108.get("og_type").toString());

                Bundle bundle108 = new Bundle();
                bundle108.putInt("og_id", og_id);
                bundle108.putInt("og_type", og_type);

                intent = new Intent(context, QY_GroupDetail.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle108);
                break;
            case 1011:
            case 1012:
            case 1013:
            case 1014:
                HashMap<String, Object> data1011 = JsonParse.parsePushMessage1011(message.getMsg());
                int pip_id = Integer.parseInt(data1011.get("pip_id").toString());
                int pip_type = Integer.parseInt(data1011.get("pip_type").toString());

                Bundle bundle1011 = new Bundle();
                bundle1011.putInt("pip_id", pip_id);

                // A pip_type of 1 opens the request the user sent; every other value opens the
                // other person's payment info. Only pip_id is passed on.
                if (pip_type == 1) {
                    intent = new Intent(context, QY_Bill_MyRequestOtherPersonPayInfo.class);
                } else {
                    intent = new Intent(context, QY_Bill_OtherPersonPayInfo.class);
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtras(bundle1011);
                break;
            default:
                // An open type with no screen is stored but not notified.
                shouldNotify = false;
                break;
        }
        // A notification needs all three conditions. The push setting defaults to true, and a
        // logged-out user never gets one, although the message was still stored.
        boolean pushEnabled = PushPreferences.isMessagePushEnabled(context);
        if (shouldNotify && pushEnabled && AppConfig.loggedIn) {
            if (message != null) {
                notificationId = messageId;
                // Using the message id as the request code keeps each PendingIntent distinct.
                // FLAG_UPDATE_CURRENT replaces the extras if the same id comes again.
                pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notification = PushNotificationFactory.buildNotification(context, message.getTitle(), message.getSummary(), pendingIntent);
                // Notifying with an id already showing replaces that notification.
                notificationManager.notify(notificationId, notification);
            }
        }
    }

    /**
     * If a UserMode object is cached, copies its session id and phone into the application and
     * marks the user logged in. If none is cached, loggedIn keeps whatever value it already had.
     */
    private void loadUserSession(Context context) {
        application = QYLifeApplication.getInstance();
        UserMode mode = (UserMode) (CacheHelper.get(context).getAsObject("UserMode"));
        if (mode != null) {
            application.setSessionid(mode.getMes_id());
            application.setPhoneno(mode.getMe_mobile());
            AppConfig.loggedIn = true;
        }
    }

}
