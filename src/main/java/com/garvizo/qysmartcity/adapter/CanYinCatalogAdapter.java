/*
 * Feeds a list of catering catalog entries into list rows. Each row shows the entry name, plus a
 * purchase count when it is above zero, and selected entries are styled orange. selectCatalog
 * rewrites the selected flag of every entry and asks the list to redraw. getView then reads that
 * flag to choose each row's background and text colour.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.CanYinCatalogModel;

import java.util.List;

public class CanYinCatalogAdapter extends BaseObjectListAdapter<CanYinCatalogModel> {

    public CanYinCatalogAdapter(Context context, List<CanYinCatalogModel> list) {
        super(context,list);
    }


    /**
     * 选择指定分类
     * @param scc_id 分类id
     */
    public void selectCatalog(int scc_id){
        // Every entry is visited, so each entry whose id matches becomes selected and all others
        // are cleared; with no match, nothing stays selected.
        for(int i=0; i<list.size(); i++){
            CanYinCatalogModel item = list.get(i);
            if (item.getScc_id()==scc_id) {
                item.setSelected(true);
            }else{
                item.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 数据适配
     * @param position
     * @param convertView
     * @param viewGroup
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup){
        ViewHolder vh = null;
        // Rows are recycled: a new row is inflated and bound once, and its holder is kept in the
        // tag so reuse skips the view lookups.
        if(convertView==null){
            convertView = View.inflate(context, R.layout.include_canyincatalog_item, null);
            vh = new ViewHolder();
            ButterKnife.bind(vh, convertView);
            convertView.setTag(vh);

        } else{
            vh = (ViewHolder) convertView.getTag();
        }

        //取出list中数据赋值给vh
        final CanYinCatalogModel o = list.get(position);
        vh.tv_name.setText(o.getScc_name());
        // Concatenation turns the count into text, because passing the int straight to setText
        // would treat it as a resource id. A count of 0 hides the badge; a count of 3 shows it as
        // 3.
        vh.tv_buyCountNum.setText("" + o.buyCount);
        vh.tv_buyCountNum.setVisibility(o.buyCount > 0 ? View.VISIBLE : View.GONE);

        //设置选中状态
        if(o.isSelected()){
            vh.tv_name.setBackgroundResource( R.drawable.qy_shape_canyincatalog_selected );
            vh.tv_name.setTextColor( context.getResources().getColor(R.color.orange) );
        }else{
            vh.tv_name.setBackgroundResource( R.drawable.qy_shape_canyincatalog_unselect );
            vh.tv_name.setTextColor( context.getResources().getColor(R.color.black) );
        }

        return convertView;
    }


    /**
     * viewHolder内部类
     */
    class ViewHolder {
        @BindView(R.id.tv_canyincatalog_item_name)          TextView tv_name;
        @BindView(R.id.tv_canyincatalog_item_buyCountNum)   TextView tv_buyCountNum;
    }

}
