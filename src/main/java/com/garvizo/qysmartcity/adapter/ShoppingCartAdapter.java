/*
 * Lists shopping-cart items grouped into sections, with the first row of each section showing its
 * type name, and gives a PinnedHeaderListView what it needs for the header pinned at the top.
 * sectionTypes holds one type per section and sectionPositions holds the list index where each
 * section starts; the two lists are parallel, and sectionPositions is ascending. The buttons never
 * change counts themselves. They report "delItem", "addByNumber" or "delByNumber" to the
 * CartActionListener, and the caller applies the result through updateCount or removeItem, which
 * redraw. The buttons react only after setListener has been called.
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

public class ShoppingCartAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	private Context context;
	private List<ShoppingCartModel> cartItems;
	/**
	 * Entry i names the section whose first row is sectionPositions.get(i), so both lists must
	 * have the same length.
	 */
	List<ShoppingCartTypeModel> sectionTypes;
	/**
	 * Must be ascending, because getSectionForPosition binary-searches it.
	 */
	List<Integer> sectionPositions;// 类型的开始索引位置
	/**
	 * Read by getHeaderViewType, where a position equal to it gets no header.
	 */
	private int pendingHeaderPosition = -1;
	/**
	 * Set to true only by setListener, so without a listener all three row buttons ignore taps.
	 */
	private boolean editable;// 是否可编辑
	private LayoutInflater inflater;
	private CartActionListener listener;
	private BitmapUtils bitmapUtils;

	public ShoppingCartAdapter(Context context, List<ShoppingCartModel> cartItems,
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

	/**
	 * Only cartItems changes; sectionTypes and sectionPositions keep the values they had.
	 */
	public void removeItem(ShoppingCartModel model) {
		this.cartItems.remove(model);
		notifyDataSetChanged();
	}

	/**
	 * @param type
	 *            更新的类型
	 */
	public void updateCount(ShoppingCartModel model, String type) {
		// The loop does not stop at the first match, so every row with the model's sku_id is
		// updated. An unknown type changes nothing but still redraws. There is no lower bound:
		// "delByNumber" on a count of 1 gives 0.
		for (ShoppingCartModel m : this.cartItems) {
			if (m.getSku_id() == model.getSku_id()) {
				int count = m.getSht_num();
				if ("addByNumber".equals(type)) {
					count = count + 1;
					m.setSht_num(count);
				} else if ("delByNumber".equals(type)) {
					count = count - 1;
					m.setSht_num(count);
				}
			}
		}
		notifyDataSetChanged();
	}

	public List<ShoppingCartModel> getCartItems() {
		return cartItems;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		// The section depends only on pos, so it is found before the row view is prepared.
		int section = getSectionForPosition(pos);
		// No holder is kept, so child views are looked up again on every bind and all their
		// contents are rewritten below.
		if (view == null) {
			view = inflater.inflate(R.layout.qy_shop_shoppingcart_item, null);
		}
		LinearLayout headerLayout = (LinearLayout) view
				.findViewById(R.id.ll_business_shop_shoppingcart_listview_item_header);
		TextView shortdescriptor = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_listview_item_header);
		TextView productNameView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_listview_item_name);
		ImageView productPicView = (ImageView) view
				.findViewById(R.id.iv_business_shop_shoppingcart_listview_item_productPic);
		TextView priceView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_listview_item_sht_price);
		ImageView delItemView = (ImageView) view.findViewById(R.id.iv_business_shop_shoppingcart_listview_item_delItem);
		TextView numberView = (TextView) view.findViewById(R.id.tv_business_shop_shoppingcart_listview_item_count);
		
		ImageView delCountIv = (ImageView)view.findViewById(R.id.iv_business_shop_shoppingcart_listview_item_delCount);
		ImageView addCountIv = (ImageView)view.findViewById(R.id.iv_business_shop_shoppingcart_listview_item_addCount);

		// Only the first row of a section shows the inline header; with sectionPositions [0, 3,
		// 7], rows 0, 3 and 7 show it and every other row hides it.
		if (getPositionForSection(section) == pos) {
			headerLayout.setVisibility(View.VISIBLE);
			shortdescriptor.setText(sectionTypes.get(section).getSh_name());
		} else {
			headerLayout.setVisibility(View.GONE);
		}
		ShoppingCartModel model = cartItems.get(pos);
		productNameView.setText(model.getSku_name());
		numberView.setText(model.getSht_num()+"");
		priceView.setText("￥"+model.getSht_price());
		
		String picUrl = model.getSku_pic();
		if (TextUtil.isNotEmpty(picUrl)) {
			bitmapUtils.display(productPicView, picUrl);
		} else {
			productPicView.setImageResource(R.drawable.qy_business_list_item_small_default);
		}

		delItemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Listeners are set again on each bind so that pos refers to the row now shown.
				if (editable) {
					notifyListener(cartItems.get(pos), "delItem", null);
				}
			}
		});
		
		addCountIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(editable){
					int[] start_location = new int[2];//主要获取位置
					v.getLocationInWindow(start_location) ;
					notifyListener(cartItems.get(pos), "addByNumber",start_location);
				}
			}
		});
		
		delCountIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShoppingCartModel m = cartItems.get(pos);
				// A one-unit removal is reported only while the count is above 1, so this button
				// never asks to take a row below 1; removing a whole row goes through "delItem".
				if(m.getSht_num()>1){
					if(editable){
						notifyListener(cartItems.get(pos), "delByNumber",null);
					}
				}
			}
		});

		return view;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * i is the first visible position, which the pinned list uses to pick and place its header.
	 */
	@Override
	public void onScroll(AbsListView view, int i, int j, int k) {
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
		// Reset here so a pending position suppresses the header for one call only.
		pendingHeaderPosition = -1;
		final int section = getSectionForPosition(position);
		final int nextSectionPosition = getPositionForSection(section + 1);
		// With [0, 3, 7], position 6 is in section 1 and the next section starts at 7, so it
		// returns 2 and the header is pushed up. Position 5 returns 1. Rows in the last section
		// return 1 because getPositionForSection gives -1 past the end.
		if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
			return 2;
		}
		return 1;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		// Looks up the section of the pinned position and writes that section type's name into the
		// header's title view.
		int i = getSectionForPosition(position);
		ShoppingCartTypeModel callRecord = (ShoppingCartTypeModel) getSections()[i];

		TextView groupNametv = (TextView) header.findViewById(R.id.tv_business_shop_shoppingcart_listview_header_title);
		groupNametv.setText(callRecord.getSh_name());
	}

	@Override
	public Object[] getSections() {
		// Builds a new array from sectionTypes in section order on each call.
		return sectionTypes.toArray();
	}

	@Override
	public int getPositionForSection(int section) {
		// -1 stands for no such section; getHeaderViewType relies on it to detect the last
		// section.
		if (section < 0 || section >= sectionTypes.size()) {
			return -1;
		}
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		// binarySearch returns the index on an exact match, or -(insertion point) - 1 otherwise,
		// and -index - 2 maps a miss to the section before the insertion point. With [0, 3, 7]: 3
		// gives 1; 5 gives -3 and then 1; 9 gives -4 and then 2.
		int index = Arrays.binarySearch(sectionPositions.toArray(), position);
		return index >= 0 ? index : -index - 2;
	}

	/**
	 * Installing a listener is the only step that enables the row buttons.
	 */
	public void setListener(CartActionListener listener) {
		this.listener = listener;
		editable = true;
	}

	private void notifyListener(ShoppingCartModel cartModel, String action,int[] start_location) {
		if (listener != null) {
			listener.onCartAction(cartModel, action,start_location);
		}
	}

	public static interface CartActionListener {
		public void onCartAction(ShoppingCartModel cartModel, String action,int[] start_location);
	}
}
