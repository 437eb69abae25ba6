/*
 * Binds each ShopProductCommentModel to an item_comment row, reusing recycled rows through a
 * holder kept in the view tag. Besides copying texts, getView picks the star image from the
 * comment's points via ShopUtils and toggles the attributes line, so every view's state is set on
 * each call.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 商家详情页的评论列表：昵称（匿名评论显示“匿名用户”）、评分、时间、内容、规格
 */
public class ShopCommentAdapter extends BaseObjectListAdapter<ShopProductCommentModel> {

    public ShopCommentAdapter(Context context, List<ShopProductCommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comment, null);
            holder = new CommentViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        ShopProductCommentModel model = list.get(position);
        // Only com_isnemo equal to 1 hides the nickname; 0 or any other value shows me_nickname.
        holder.nickname.setText(model.getCom_isnemo() == 1 ? "匿名用户" : model.getMe_nickname());
        // The star image is set as the view's background, not its source drawable.
        holder.star.setBackgroundResource(ShopUtils.getStarResId(model.getCom_points()));
        holder.time.setText(model.getCom_createtime());
        holder.content.setText(model.getCom_content());
        // Visibility is set in both branches because a recycled row may still show the previous
        // comment's attributes; an empty value hides the line entirely.
        if (TextUtil.isNotEmpty(model.getSku_attributes())) {
            holder.attributes.setVisibility(View.VISIBLE);
            holder.attributes.setText(model.getSku_attributes());
        } else {
            holder.attributes.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Filled once per inflated row by ViewUtils.inject.
     */
    class CommentViewHolder {
        @ViewInject(R.id.tv_item_comment_nickname)
        private TextView nickname;
        @ViewInject(R.id.iv_item_comment_star)
        private ImageView star;
        @ViewInject(R.id.tv_item_comment_time)
        private TextView time;
        @ViewInject(R.id.tv_item_comment_content)
        private TextView content;
        @ViewInject(R.id.tv_item_comment_attributes)
        private TextView attributes;
    }
}
