/*
 * Shows cart items on a read-only list grouped by section, with inline section headers and a
 * pinned header. Rows show only picture, name, price and count, with no buttons and no listener.
 * sectionTypes and sectionPositions are parallel lists; the latter holds each section's first list
 * index in ascending order, and every section lookup goes through them. Section lookup also maps
 * positions outside the item list to -1.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.customview.PinnedHeaderListView;
import com.garvizo.qysmartcity.domain.ShoppingCartModel;
import com.garvizo.qysmartcity.domain.ShoppingCartTypeModel;
import com.garvizo.qysmartcity.util.BitmapHelper;
import com.garvizo.qysmartcity.util.TextUtil;

import java.util.Arrays;
import java.util.List;

public class ShoppingCartConfirmAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	private Context context;
	private List<ShoppingCartModel> cartItems;
	List<ShoppingCartTypeModel> sectionTypes;
	/**
	 * Must stay ascending and match sectionTypes in length, since lookups binary-search it and use
	 * the result to index sectionTypes.
	 */
	List<Integer> sectionPositions;// 类型的开始索引位置
	/**
	 * Read and reset only in getHeaderViewType.
	 */
	private int pendingHeaderPosition = -1;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public ShoppingCartConfirmAdapter(Context context, List<ShoppingCartModel> cartItems,
			List<ShoppingCartTypeModel> sectionTypes, List<Integer> sectionPositions) {
		super();
		this.context = context;
		this.cartItems = cartItems;
		this.sectionTypes = sectionTypes;
		this.sectionPositions = sectionPositions;
		bitmapUtils = BitmapHelper.getBitmapUtils(context, R.drawable.qy_business_list_item_small_default);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.cartItems.size();
	}

	@Override
	public Object getItem(int pos) {
		return getCartItem(pos);
	}

	public ShoppingCartModel getCartItem(int pos) {
		return cartItems.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		// For a pos outside the list this is -1; getPositionForSection(-1) then returns -1, which
		// no pos equals, so the header stays hidden.
		int section = getSectionForPosition(pos);
		if (view == null) {
			view = inflater.inflate(R.layout.qy_shop_shoppingcart_confirm_listitem, null);
		}
		LinearLayout headerLayout = (LinearLayout) view
				.findViewById(R.id.ll_business_shop_shoppingcart_confirm_listitem_header);
		TextView shortdescriptor = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_confirm_listitem_header);
		ImageView productPicView = (ImageView) view.findViewById(R.id.iv_business_shop_shoppingcart_confirm_listitem_productPic);
		TextView productNameView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_confirm_listitem_name);
		TextView priceView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_confirm_listitem_price);
		TextView countView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_confirm_listitem_count);
		
		// With sectionPositions [0, 2], rows 0 and 2 show their type name inline and row 1 hides
		// the header.
		if (getPositionForSection(section) == pos) {
			headerLayout.setVisibility(View.VISIBLE);
			shortdescriptor.setText(sectionTypes.get(section).getSh_name());
		} else {
			headerLayout.setVisibility(View.GONE);
		}
		ShoppingCartModel model = cartItems.get(pos);
		productNameView.setText(model.getSku_name());
		countView.setText(model.getSht_num()+"");
		priceView.setText("￥"+model.getSht_price());
		
		String picUrl = model.getSku_pic();
		// A missing or empty URL shows the bundled default image and skips loading.
		if (TextUtil.isNotEmpty(picUrl)) {
			bitmapUtils.display(productPicView, picUrl);
		} else {
			productPicView.setImageResource(R.drawable.qy_business_list_item_small_default);
		}
		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int i, int j, int k) {
		// Passes the first visible position so the pinned list can choose which section header to
		// show.
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).configureHeaderView(i);
		}
	}

	// 0: no header, 1: header visible, 2: header pushed up by the next section
	@Override
	public int getHeaderViewType(int position) {

		// Negative positions and a position equal to the pending one get type 0, no header.
		if (position < 0 || (pendingHeaderPosition != -1 && pendingHeaderPosition == position)) {
			return 0;
		}
		pendingHeaderPosition = -1;
		final int section = getSectionForPosition(position);
		final int nextSectionPosition = getPositionForSection(section + 1);
		// With [0, 2, 5], position 4 is the last row of section 1, so it returns 2 and the header
		// is pushed up. Position 3 returns 1, and so does every row of the last section, because
		// the next section lookup gives -1.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		// Writes the name of the pinned position's section type into the header title.
		int i = getSectionForPosition(position);
		ShoppingCartTypeModel callRecord = (ShoppingCartTypeModel) getSections()[i];
		TextView groupNametv = (TextView) header.findViewById(R.id.tv_business_shop_shoppingcart_listview_header_title);
		groupNametv.setText(callRecord.getSh_name());
	}

	@Override
	public Object[] getSections() {
		return sectionTypes.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// -1 stands for no such section, which getHeaderViewType uses to recognise the last
		// section.
		if (section < 0 || section >= sectionTypes.size()) {
			return -1;
		}
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// An empty list or a stale position gets -1 here rather than a search result.
		if (position < 0 || position >= getCount()) {
			return -1;
		}
		// With [0, 2, 5]: position 2 is found at index 1; position 4 misses with insertion point
		// 2, so binarySearch gives -3 and -(-3) - 2 gives section 1.
		int index = Arrays.binarySearch(sectionPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}
}
