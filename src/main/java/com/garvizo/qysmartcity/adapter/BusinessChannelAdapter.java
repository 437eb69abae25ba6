/*
 * Shows business types as an expandable list. Each group is a top-level type from typeModel's
 * father list, and its children come from the child map keyed by that type's tr_id. Children are
 * laid out four to a row, so the adapter's child positions are row numbers, and the flat index
 * into the child list is rebuilt as row * 4 + column. Group views show a name and an icon. Child
 * rows fill four cells and forward cell clicks to OnTypeItemClickListener. typeModel is kept by
 * reference and read on every call.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.BusinessTypeItemModel;
import com.garvizo.qysmartcity.domain.BusinessTypeModel;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.List;

/**
 * 业态频道列表：一级业态为组，其二级业态每行4个。
 * 二级业态已由JsonParse补齐为4的倍数，补齐的占位项（tr_id为-1）不显示文字、点击无反应。
 */
public class BusinessChannelAdapter extends BaseExpandableListAdapter {

    /** 每行显示的二级业态个数 */
    private static final int COLUMNS = 4;

    private Context context;
    private BusinessTypeModel typeModel;
    private BitmapUtils bitmapUtils;
    /**
     * Optional and read at click time, so it can be set after rows are built; a cell click does
     * nothing while it is null.
     */
    private OnTypeItemClickListener onTypeItemClickListener;

    public BusinessChannelAdapter(Context context, BusinessTypeModel typeModel) {
        this.context = context;
        this.typeModel = typeModel;
        bitmapUtils = BitmapHelper.getBitmapUtils(context, R.drawable.qy_shoptypes_lv_title_title_icon);
    }

    /**
     * The childPosition passed here is the flat index into the group's child list, not the row
     * number the adapter uses elsewhere.
     */
    public interface OnTypeItemClickListener {
        void onTypeItemClick(BusinessTypeItemModel model, int groupPosition, int childPosition);
    }

    public void setOnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.onTypeItemClickListener = onTypeItemClickListener;
    }

    /** 一级业态 */
    public BusinessTypeItemModel getTypeItem(int groupPosition) {
        return typeModel.getFatherTypeList().get(groupPosition);
    }

    /** 一级业态下的全部二级业态（含占位项） */
    private List<BusinessTypeItemModel> getChildTypes(int groupPosition) {
        // Returns null when the map has no entry for the group's tr_id, and getChildrenCount turns
        // that into zero rows.
        return typeModel.getChildHashMap().get(getTypeItem(groupPosition).getTr_id());
    }

    @Override
    public int getGroupCount() {
        List<BusinessTypeItemModel> fathers = typeModel.getFatherTypeList();
        return fathers == null ? 0 : fathers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<BusinessTypeItemModel> children = getChildTypes(groupPosition);
        if (children == null) {
            return 0;
        }
        // Rounds up to whole rows: 6 children give (6 + 3) / 4 = 2 rows, 8 give 2, and 0 give 0.
        return (children.size() + COLUMNS - 1) / COLUMNS;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getTypeItem(groupPosition);
    }

    /** 一行的二级业态 */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<BusinessTypeItemModel> children = getChildTypes(groupPosition);
        // For 6 children, row 1 starts at 4 and ends at min(8, 6) = 6, so the last row may hold
        // fewer than four items.
        int start = childPosition * COLUMNS;
        return children.subList(start, Math.min(start + COLUMNS, children.size()));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business_channel_group, null);
            holder = new GroupViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        BusinessTypeItemModel model = getTypeItem(groupPosition);
        holder.name.setText(model.getTr_name());
        // The else branch sets the default icon because a recycled group view may still hold an
        // earlier group's image.
        if (TextUtil.isNotEmpty(model.getTr_icon())) {
            bitmapUtils.display(holder.icon, model.getTr_icon());
        } else {
            holder.icon.setImageResource(R.drawable.qy_shoptypes_lv_title_title_icon);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_business_channel_child, null);
            holder = new ChildViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The array order matches the column i used in the loop below.
        TextView[] cells = { holder.type1, holder.type2, holder.type3, holder.type4 };
        // Rows are requested only up to the count from getChildrenCount, so this list is non-null
        // whenever this method runs.
        List<BusinessTypeItemModel> children = getChildTypes(groupPosition);
        for (int i = 0; i < COLUMNS; i++) {
            final int index = childPosition * COLUMNS + i;
            TextView cell = cells[i];
            // Covers both the padding items and, on a short last row, columns past the end of the
            // list.
            if (index >= children.size() || children.get(index).getTr_id() == -1) {
                // 占位项：空白且不响应点击
                cell.setText("");
                cell.setOnClickListener(null);
                // Needed explicitly, because clearing the listener does not clear the clickable
                // flag that a recycled cell may keep from an earlier real item.
                cell.setClickable(false);
                continue;
            }
            final BusinessTypeItemModel model = children.get(index);
            cell.setText(model.getTr_name());
            // Setting a listener makes the cell clickable again. The model and index are captured
            // on each bind, so a recycled cell reports the item it shows now.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTypeItemClickListener != null) {
                        onTypeItemClickListener.onTypeItemClick(model, groupPosition, index);
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are never selectable as a whole; clicks are handled only by the individual cells.
        return false;
    }

    class GroupViewHolder {
        @ViewInject(R.id.iv_item_business_channel_group_icon)
        private ImageView icon;
        @ViewInject(R.id.tv_item_business_channel_group_name)
        private TextView name;
    }

    class ChildViewHolder {
        @ViewInject(R.id.tv_item_business_channel_child_1)
        private TextView type1;
        @ViewInject(R.id.tv_item_business_channel_child_2)
        private TextView type2;
        @ViewInject(R.id.tv_item_business_channel_child_3)
        private TextView type3;
        @ViewInject(R.id.tv_item_business_channel_child_4)
        private TextView type4;
    }
}
