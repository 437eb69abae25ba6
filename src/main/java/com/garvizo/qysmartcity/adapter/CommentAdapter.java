/*
 * Supplies comment rows to an easyrecyclerview list. OnCreateViewHolder builds a CommentViewHolder
 * from item_comment, and the library hands each ShopProductCommentModel to that holder's setData.
 * The items themselves are held by the RecyclerArrayAdapter base, so this class keeps no list of
 * its own.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.ShopProductCommentModel;
import com.garvizo.qysmartcity.util.ShopUtils;
import com.garvizo.qysmartcity.util.TextUtil;

/**
 * 商家评论列表（easyrecyclerview）：昵称（匿名评论显示“匿名用户”）、评分、时间、内容、规格
 */
public class CommentAdapter extends RecyclerArrayAdapter<ShopProductCommentModel> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(parent);
    }

    class CommentViewHolder extends BaseViewHolder<ShopProductCommentModel> {
        TextView nickname;
        ImageView star;
        TextView time;
        TextView content;
        TextView attributes;

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment);
            // Views are looked up once here with the base holder's $ lookup, then reused for every
            // comment bound later.
            nickname = $(R.id.tv_item_comment_nickname);
            star = $(R.id.iv_item_comment_star);
            time = $(R.id.tv_item_comment_time);
            content = $(R.id.tv_item_comment_content);
            attributes = $(R.id.tv_item_comment_attributes);
        }

        @Override
        public void setData(ShopProductCommentModel model) {
            super.setData(model);
            // A com_isnemo value of exactly 1 hides the nickname and shows the anonymous label;
            // any other value shows me_nickname.
            nickname.setText(model.getCom_isnemo() == 1 ? "匿名用户" : model.getMe_nickname());
            // ShopUtils maps com_points to a star image resource, which is set as the view's
            // background rather than its image.
            star.setBackgroundResource(ShopUtils.getStarResId(model.getCom_points()));
            time.setText(model.getCom_createtime());
            content.setText(model.getCom_content());
            // Both branches set the visibility because the holder is reused and may still show an
            // earlier comment's attributes.
            if (TextUtil.isNotEmpty(model.getSku_attributes())) {
                attributes.setVisibility(View.VISIBLE);
                attributes.setText(model.getSku_attributes());
            } else {
                attributes.setVisibility(View.GONE);
            }
        }
    }
}
