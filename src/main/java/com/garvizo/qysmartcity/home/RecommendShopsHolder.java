/*
 * Shows recommended shops in a fixed-width grid sized from the number of shops, or a no-data
 * prompt when the list is null or empty. refreshView casts its data to a shop list and hands it to
 * showShops. showShops computes the pixel width and column count and attaches a new adapter each
 * time.
 */
package com.garvizo.qysmartcity.home;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.ShopRecommendAdapter2;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.customview.NoScrollGridView;
import com.garvizo.qysmartcity.domain.ShopModel;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.List;

public class RecommendShopsHolder extends BaseHolder {

	@ViewInject(R.id.gv_shopinfo_getyoulike_shopList)
	private NoScrollGridView gv_shops;
	@ViewInject(R.id.ll_shopinfo_getyoulike_shopList)
	private LinearLayout ll_shopList;
	@ViewInject(R.id.ll_recommendlist_nodata)
	private LinearLayout ll_noData;

	@Override
	public void refreshView(Object data) {
		showShops((List<ShopModel>)data);
	}

	@Override
	public View initView() {
		View view = ActivityUtils.inflate( R.layout.qy_shopinfo_getyoulike);
		ViewUtils.inject(this, view);
		return view;
	}

	public void showShops(List<ShopModel> list){
		if(list!=null&&list.size()>0){
			//gridview的宽度等于个数乘以(120+3)dp；超过3个时分两行排列，宽度减半，个数为奇数时再加65
			int columnCount=list.size();
			float screenDensity=ActivityUtils.getResources().getDisplayMetrics().density;
			int gridWidth=(int)(columnCount*(120+3)*screenDensity);
			// Worked case at density 2 with 5 shops: 5*123*2 = 1230, halved to 615, plus 65 for
			// the odd count gives 680 px, laid out as 3 columns of 240 px. The 65 and the spacing
			// of 5 are raw pixels, not scaled by density. Three shops at density 2 stay at 738 px
			// in 3 columns.
			if(columnCount>3){
				gridWidth=(int)(columnCount*(120+3)*screenDensity)/2;
				if(columnCount%2!=0){
					gridWidth=gridWidth+65;
				}
			}
			int columnWidth=(int) (120*screenDensity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridWidth, LinearLayout.LayoutParams.FILL_PARENT);
			gv_shops.setLayoutParams(params);
			gv_shops.setColumnWidth(columnWidth);
			gv_shops.setHorizontalSpacing(5);
			gv_shops.setStretchMode(GridView.NO_STRETCH);
			if(columnCount>3){
				gv_shops.setNumColumns(columnCount%2==0?columnCount/2:columnCount/2+1);//处理奇数、偶数符合时候
			}else{
				gv_shops.setNumColumns(columnCount);
			}
			ShopRecommendAdapter2 adapter=new ShopRecommendAdapter2(ActivityUtils.getContext(), list);
			gv_shops.setAdapter(adapter);
		}else{//显示无数据提示
			ll_shopList.setVisibility(View.GONE);
			ll_noData.setVisibility(View.VISIBLE);
		}
	}
}
