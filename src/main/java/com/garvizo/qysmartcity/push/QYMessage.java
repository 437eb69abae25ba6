/*
 * Shows the stored push messages in three tabs: user messages (type 3, filtered by the logged-in
 * phone number), system messages (type 2) and broadcasts (type 1). initData creates the message
 * store, and initLayout depends on it when it injects the views and loads the default user tab.
 * onResume refreshes the unread badges. Tapping a row marks it read and opens the same screen the
 * notification would have opened, so the open-type routing here must stay in step with
 * GeTuiPushMessageReceiver.
 */
package com.garvizo.qysmartcity.push;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.MessageListAdapter;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.base.JsonParse;
import com.garvizo.qysmartcity.db.MessageCountStore;
import com.garvizo.qysmartcity.domain.PushMessageModel;
import com.garvizo.qysmartcity.main.ProgressWebViewActivity;
import com.garvizo.qysmartcity.me.QY_MainMe_SetUpActivity;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.shop.QY_GroupDetail;
import com.garvizo.qysmartcity.shop.QY_Shop_ProductInfo_Activity;
import com.garvizo.qysmartcity.shop.orderbill.QY_Bill_MyRequestOtherPersonPayInfo;
import com.garvizo.qysmartcity.shop.orderbill.QY_Bill_OtherPersonPayInfo;
import com.garvizo.qysmartcity.shop.orderbill.QY_Shop_OrderListActivity;
import com.garvizo.qysmartcity.shop.v2.ShopFoodDetailActivity;
import com.garvizo.qysmartcity.shop.v2.ShopNormalDetailActivity;
import com.garvizo.qysmartcity.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 消息
 */
public class QYMessage extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * The view fields stay null until ViewUtils.inject runs in initLayout.
     */
    @ViewInject(R.id.iv_common_back)
    private ImageView backButton;
    @ViewInject(R.id.tv_common_title)
    private TextView titleView;
    @ViewInject(R.id.iv_message_set)
    private ImageView settingButton;
    /**
     * Each badge is shown only when its tab's unread count is above zero.
     */
    @ViewInject(R.id.rl_message_usermessage_notReadCount)
    private RelativeLayout userUnreadBadge;
    @ViewInject(R.id.fl_message_usermessage)
    private FrameLayout userTab;
    @ViewInject(R.id.tv_message_usermessage)
    private TextView userTabText;
    @ViewInject(R.id.rl_message_sysmessage_notReadCount)
    private RelativeLayout sysUnreadBadge;
    @ViewInject(R.id.fl_message_sysmessage)
    private FrameLayout sysTab;
    @ViewInject(R.id.tv_message_sysmessage)
    private TextView sysTabText;
    @ViewInject(R.id.rl_message_broadcast_notReadCount)
    private RelativeLayout broadcastUnreadBadge;
    @ViewInject(R.id.fl_message_broadcast)
    private FrameLayout broadcastTab;
    @ViewInject(R.id.tv_message_broadcast)
    private TextView broadcastTabText;
    /**
     * An underline that moves under the selected tab.
     */
    @ViewInject(R.id.iv_message_broadcast_cursor)
    private ImageView tabCursor;
    @ViewInject(R.id.lv_message_list)
    private ListView messageList;
    @ViewInject(R.id.ll_nodatemore_noData)
    private LinearLayout noDataLayout;
    @ViewInject(R.id.tv_nodatemore_noDataMsg)
    private TextView noDataText;
    /**
     * Holds the current tab's rows and is replaced on each load; the adapter is built from this
     * list.
     */
    private List<PushMessageModel> messages;
    private MessageListAdapter messageAdapter;
    private MessageCountStore messageDatabase;
    /**
     * The tab's message type: 3 for user, 2 for system, 1 for broadcast. It starts at 3 to match
     * the tab loaded first.
     */
    private int messageType = 3;

    @Override
    public void initData() {
        messageDatabase = new MessageCountStore(this);
    }


    @Override
    public void initLayout(Bundle savedInstanceState) {
        // The content view must be set before inject, because injection looks the annotated ids up
        // in this layout.
        setContentView(R.layout.qy_message);

        ViewUtils.inject(this);

        backButton.setOnClickListener(this);
        broadcastTab.setOnClickListener(this);
        sysTab.setOnClickListener(this);
        userTab.setOnClickListener(this);
        messageList.setOnItemClickListener(this);
        settingButton.setOnClickListener(this);

        // A logged-out user sees a prompt in place of the user list.
        if (AppConfig.loggedIn) {
            loadMessages();
        } else {
            messageList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("您尚未登录，无法查看用户信息");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges are recomputed every time the screen becomes visible, so rows read elsewhere or
        // pushes that arrived meanwhile are reflected.
        updateUnreadBadges();
    }

    /**
     * Hides both the list and the empty view first, then shows exactly one of them. A null or
     * empty result shows the no-data text.
     */
    private void loadMessages() {
        messageList.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        messages = messageDatabase.queryMessages(messageType, application.getPhoneno());
        if (messages != null && messages.size() > 0) {
            messageList.setVisibility(View.VISIBLE);
            messageAdapter = new MessageListAdapter(this, messages);
            messageList.setAdapter(messageAdapter);
        } else {
            messageList.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText("暂无信息");
        }
    }

    @Override
    public String initTitle() {
        // Returns null; the title text is set in updateTabSelection when a tab is chosen.
        return null;
    }

    @Override
    public void clearData() {

    }

    @Override
    public void httpUtilsOnDismiss() {

    }

    /**
     * Back closes the screen and the settings icon opens the setup screen. Each tab click sets the
     * message type and reloads, and only the user tab checks for login first.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_common_back) {
            finish();
        } else if (id == R.id.iv_message_set) {
            startActivity(QY_MainMe_SetUpActivity.class);
        } else {
            switch (id) {
                case R.id.fl_message_usermessage:
                    updateTabSelection(userTab);
                    messageType = 3;
                    if (AppConfig.loggedIn) {
                        loadMessages();
                    } else {
                        messageList.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText("您尚未登录，无法查看用户信息");
                    }
                    break;
                case R.id.fl_message_sysmessage:
                    updateTabSelection(sysTab);
                    messageType = 2;
                    loadMessages();
                    break;
                case R.id.fl_message_broadcast:
                    updateTabSelection(broadcastTab);
                    messageType = 1;
                    loadMessages();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resets all three labels to black, then turns the chosen one red, sets the title and moves
     * the cursor. The cursor offset is 18 dp plus the widths of the tabs to the left. For example,
     * if userTab is 300 px wide and 18 dp comes to 54 px, the system tab's cursor starts at 354
     * px.
     */
    private void updateTabSelection(View v) {
        userTabText.setTextColor(getResources().getColor(R.color.black));
        sysTabText.setTextColor(getResources().getColor(R.color.black));
        broadcastTabText.setTextColor(getResources().getColor(R.color.black));

        switch (v.getId()) {
            case R.id.fl_message_usermessage:
                titleView.setText("用户消息");
                userTabText.setTextColor(getResources().getColor(R.color.red));
                moveTabCursor(DensityUtils.dip2px(18.0F));
                break;
            case R.id.fl_message_sysmessage:
                titleView.setText("系统消息");
                sysTabText.setTextColor(getResources().getColor(R.color.red));
                moveTabCursor(userTab.getWidth() + DensityUtils.dip2px(18.0F));
                break;
            case R.id.fl_message_broadcast:
                titleView.setText("广播");
                broadcastTabText.setTextColor(getResources().getColor(R.color.red));
                moveTabCursor(userTab.getWidth() + sysTab.getWidth() + DensityUtils.dip2px(18.0F));
                break;
        }
    }

    /**
     * The cursor always takes the user tab's width, for whichever tab is selected. The widths are
     * read on click, after layout, so they are already measured.
     */
    private void moveTabCursor(int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabCursor.getLayoutParams();
        params.setMargins(margin, 0, 0, 0);
        params.width = userTab.getWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabCursor.setLayoutParams(params);
        tabCursor.setVisibility(View.VISIBLE);
    }

    /**
     * All badges are hidden first. Broadcast and system counts are queried with an empty phone
     * number, and the user count is queried with the phone number only when the user is logged in.
     */
    private void updateUnreadBadges() {
        userUnreadBadge.setVisibility(View.GONE);
        broadcastUnreadBadge.setVisibility(View.GONE);
        sysUnreadBadge.setVisibility(View.GONE);

        int unreadBroadcastMessageCount = messageDatabase.queryUnreadCount(1, "");
        int unreadSysMessageCount = messageDatabase.queryUnreadCount(2, "");

        if (AppConfig.loggedIn) {
            int unreadUserMessageCount = messageDatabase.queryUnreadCount(3, application.getPhoneno());
            if (unreadUserMessageCount > 0) {
                userUnreadBadge.setVisibility(View.VISIBLE);
            }
        }
        if (unreadBroadcastMessageCount > 0) {
            broadcastUnreadBadge.setVisibility(View.VISIBLE);
        }
        if (unreadSysMessageCount > 0) {
            sysUnreadBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row is marked read in the store and in the adapter before navigating, so it shows as
     * read when the user returns. An open type with no case here is only marked read. A malformed
     * msg throws in the parse steps after the row is already marked read.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PushMessageModel message = messageAdapter.getItem(position);
        messageDatabase.markMessageRead(message.getId());
        messageAdapter.setItemRead(position);
        messageAdapter.notifyDataSetChanged();
        switch (message.getOpentype()) {
            case 101:
            case 102:
                // Unlike the receiver, this opens the order list without checking login.
                Intent intentAdv = new Intent(QYMessage.this, QY_Shop_OrderListActivity.class);
                startActivity(intentAdv);
                break;
            case 105:
                String url = JsonParse.parsePushMessage105(message.getMsg());
                // An empty URL leaves the row marked read and opens nothing.
                if (StringUtils.isNotEmpty(url)) {
                    Intent intent = new Intent(QYMessage.this, ProgressWebViewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("ID", id);
                    intent.putExtra("URL", url);
                    intent.putExtra("Title", message.getTitle());
                    startActivity(intent);
                }
                break;
            case 106:
                HashMap<String, Object> data106 = JsonParse.parsePushMessage106(message.getMsg());
                int tr_model = Integer.parseInt(data106.get("tr_model").toString());
                int sh_id = Integer.parseInt(data106.get("sh_id").toString());
                String sh_name = data106.get("sh_name").toString();
                String tr_id = data106.get("tr_id").toString();

                Bundle bundle106 = new Bundle();
                bundle106.putInt("sh_id", sh_id);
                bundle106.putString("sh_name", sh_name);
                bundle106.putString("tr_id", tr_id);
                bundle106.putInt("tr_model", tr_model);
                // A tr_model of 1 opens food detail; every other value opens normal detail, as in
                // the receiver.
                if (tr_model != 1) {
                    startActivity(ShopNormalDetailActivity.class, bundle106);
                } else {
                    startActivity(ShopFoodDetailActivity.class, bundle106);
                }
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
                bundle107.putString("sht_origin", "normal");
                // The bundle matches the receiver's type-107 intent, including the fixed "normal"
                // origin.
                startActivity(QY_Shop_ProductInfo_Activity.class, bundle107);
                break;
            case 108:
            case 1085:
                HashMap<String, Object> data108 = JsonParse.parsePushMessage108(message.getMsg());
                int og_id = Integer.parseInt(data108.get("og_id").toString());
                int og_type = Integer.parseInt(data108.get("og_type").toString());

                Bundle bundle108 = new Bundle();
                bundle108.putInt("og_id", og_id);
                bundle108.putInt("og_type", og_type);
                startActivity(QY_GroupDetail.class, bundle108);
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
                // A pip_type of 1 opens the user's own request; any other value opens the other
                // person's payment info.
                if (pip_type == 1) {
                    startActivity(QY_Bill_MyRequestOtherPersonPayInfo.class, bundle1011);
                } else {
                    startActivity(QY_Bill_OtherPersonPayInfo.class, bundle1011);
                }
                break;
        }
    }
}
