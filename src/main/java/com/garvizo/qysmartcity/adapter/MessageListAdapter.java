/*
 * Shows PushMessageModel entries in rows from item_message_list, recycling rows through a holder
 * cached in the view tag. The unread dot depends only on each model's isRead value, so setItemRead
 * changes just the model and the dot follows on the next getView.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.PushMessageModel;

import java.util.List;

/**
 * 消息中心列表：标题、摘要、时间，未读消息带红点
 */
public class MessageListAdapter extends BaseObjectListAdapter<PushMessageModel> {

    public MessageListAdapter(Context context, List<PushMessageModel> list) {
        super(context, list);
    }

    /** 标记该条为已读（刷新由调用者负责） */
    public void setItemRead(int position) {
        // position indexes the adapter's own list, so it must match the position passed to
        // getView; an out-of-range value makes List.get throw.
        list.get(position).setIsRead(1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_message_list, null);
            holder = new MessageViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        PushMessageModel model = list.get(position);
        holder.title.setText(model.getTitle());
        holder.summary.setText(model.getSummary());
        holder.time.setText(model.getTime());
        // Only isRead equal to 1 hides the dot; 0 or any other value shows it. Visibility is set
        // in both branches because a recycled row may carry the previous row's state.
        holder.unread.setVisibility(model.getIsRead() == 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    class MessageViewHolder {
        @ViewInject(R.id.tv_item_message_list_unread)
        private TextView unread;
        @ViewInject(R.id.tv_item_message_list_title)
        private TextView title;
        @ViewInject(R.id.tv_item_message_list_summary)
        private TextView summary;
        @ViewInject(R.id.tv_item_message_list_time)
        private TextView time;
    }
}
