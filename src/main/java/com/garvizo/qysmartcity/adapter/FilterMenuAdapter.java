/*
 * Builds the dropdown content for a filter bar. The number of menus and their titles come from the
 * titles array. getView creates a new ListView for the requested menu each time it is called, and
 * getItems picks that menu's entries by index. A tap forwards the menu index, the item position
 * and the item text to the listener set through setOnSelectListener.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.b.a;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.domain.ShopCustomCatalogModel;
import com.garvizo.qysmartcity.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表的筛选下拉菜单：菜单0为“全部分类”加商家自定义分类，菜单1为排序，菜单2为用户类型。
 * 选中一项时回调 a(菜单序号, 选中位置, 选中项名称)。
 */
public class FilterMenuAdapter implements MenuAdapter {

    /**
     * The entries for menu 1, and below them the entries for every menu from index 2 on.
     */
    private static final String[] SORT_ITEMS = { "默认排序", "价格从低到高", "价格从高到低" };
    private static final String[] USER_ITEMS = { "所有用户", "普通用户", "会员用户" };

    private Context context;
    private String[] titles;
    private List<ShopCustomCatalogModel> catalogs;
    /**
     * Set separately after construction; taps are ignored while it is null.
     */
    private a onSelectListener;

    public FilterMenuAdapter(Context context, String[] titles, List<ShopCustomCatalogModel> catalogs) {
        this.context = context;
        this.titles = titles;
        this.catalogs = catalogs;
    }

    public void setOnSelectListener(a onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    public int getMenuCount() {
        // titles must be non-null, and its length decides how many menus the bar shows.
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // 下方留出一块遮罩，点击可关闭菜单
        return DensityUtil.dip2px(context, 80);
    }

    @Override
    public View getView(final int position, FrameLayout parentContainer) {
        // Declared final so the click listener can read the tapped text from the same list the
        // ListView displays.
        final List<String> items = getItems(position);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_filter_menu, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                if (onSelectListener != null) {
                    onSelectListener.a(position, itemPosition, items.get(itemPosition));
                }
            }
        });
        return listView;
    }

    private List<String> getItems(int menu) {
        List<String> items = new ArrayList<String>();
        switch (menu) {
            case 0:
                // The first menu's own title is reused as its first, catch-all entry. Catalog
                // names follow in list order, so item position n for n ≥ 1 maps to catalogs.get(n
                // - 1).
                items.add(titles[0]);
                // A null catalog list still gives a menu that holds only the first entry.
                if (catalogs != null) {
                    for (ShopCustomCatalogModel catalog : catalogs) {
                        items.add(catalog.getScc_name());
                    }
                }
                break;
            case 1:
                for (String item : SORT_ITEMS) {
                    items.add(item);
                }
                break;
            // Any index other than 0 and 1 gets the user-type entries.
            default:
                for (String item : USER_ITEMS) {
                    items.add(item);
                }
                break;
        }
        return items;
    }
}
