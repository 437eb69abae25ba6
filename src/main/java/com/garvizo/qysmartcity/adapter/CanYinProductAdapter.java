/*
 * Drives a RecyclerView list of food products. Each row shows name, sales count, prices, picture
 * and the quantity in the cart, with add and remove buttons. A tap first changes the quantity on
 * the row's model and then reports "addByNumber" or "delByNumber" through ProductActionListener,
 * so the listener already sees the new count. Users who are not logged in are sent to
 * LoginActivity instead. The CartFlyAnimator passed to setAnimations supplies the show and hide
 * animations for the remove button.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.customview.CartFlyAnimator;
import com.garvizo.qysmartcity.domain.CanYinProductModel;
import com.garvizo.qysmartcity.me.LoginActivity;
import com.garvizo.qysmartcity.util.ActivityJumper;
import com.garvizo.qysmartcity.util.ImageLoadUtils;
import com.garvizo.qysmartcity.util.TextUtil;

public class CanYinProductAdapter extends com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<CanYinProductModel> {
	private static final String TAG = "CanYinProductAdapter";
	private Context context;
	private ProductActionListener listener;
	/**
	 * Must be set before any tap that moves a row's count between 0 and 1, since both click
	 * handlers dereference it then.
	 */
	private CartFlyAnimator animations;

	public CanYinProductAdapter(Context context) {
		super(context);
		this.context = context;
	}

	public void setAnimations(CartFlyAnimator animations) {
		this.animations = animations;
	}

	@Override
	public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProductViewHolder(parent);
	}

	public void setListener(ProductActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Without a listener the model's count still changes, but nothing outside the adapter is told.
	 */
	private void notifyListener(CanYinProductModel cartModel, String action, int[] start_location) {
		if (listener != null) {
			listener.onCartAction(cartModel, action, start_location);
		}
	}

	/**
	 * action is "addByNumber" or "delByNumber"; start_location holds the window x and y of the
	 * tapped add button and is null for removals.
	 */
	public static interface ProductActionListener {
		public void onCartAction(CanYinProductModel cartModel, String action, int[] start_location);
	}

	class ProductViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<CanYinProductModel> {
		ImageView logoView;
		TextView titleView, sellCountView, skuPriceView, memberPriceView, originalPriceView;
		ImageView addButton, deleteButton;
		TextView countView;

		/**
		 * Inflates the item layout against the parent and looks up each child view once, so
		 * setData only has to fill them.
		 */
		public ProductViewHolder(ViewGroup parent) {
			super(parent, R.layout.include_canyinproduct_item);
			logoView = (ImageView) $(R.id.iv_business_food_listview_item_logo);
			titleView = (TextView) $(R.id.tv_business_food_listview_item_title);
			sellCountView = (TextView) $(R.id.tv_business_food_listview_item_sellCount);
			skuPriceView = (TextView) $(R.id.tv_business_food_listview_item_skuPrice);
			memberPriceView = (TextView) $(R.id.tv_business_food_listview_item_memberPrice);
			originalPriceView = (TextView) $(R.id.tv_business_food_listview_item_og_price);

			addButton = (ImageView) $(R.id.iv_business_food_listview_item_addCount);
			deleteButton = (ImageView) $(R.id.iv_business_food_listview_item_delCount);
			countView = (TextView) $(R.id.tv_business_food_listview_item_count);
		}

		@Override
		public void setData(final CanYinProductModel model) {
			super.setData(model);
			titleView.setText(model.getSku_name());
			sellCountView.setText("已售" + model.getPd_salesNum());
			memberPriceView.setText("￥" + TextUtil.formatPrice(model.getNormal_price()));// 普通用户的价格
			originalPriceView.setText("￥" + TextUtil.formatPrice(model.getOg_price()));
			countView.setText(model.getSht_num() + "");

			String picUrl = model.getSku_pic();
			if (TextUtil.isNotEmpty(picUrl)) {
				ImageLoadUtils.loadImage(CanYinProductAdapter.this.context, logoView, model.getSku_pic());
			} else {
				logoView.setImageResource(R.drawable.qy_business_list_item_small_default);
			}

            // A count of zero hides the remove button and the count so only add is offered, and
            // any positive count shows both.
            if(model.getSht_num()>0){
                deleteButton.setVisibility(View.VISIBLE);
                countView.setVisibility(View.VISIBLE);
                countView.setText(model.getSht_num() + "");
            }else{
                deleteButton.setVisibility(View.GONE);
                countView.setVisibility(View.GONE);
            }

			// Listeners are attached again on each bind so they capture the model now shown rather
			// than the one this holder showed before.
			addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When AppConfig.loggedIn is false, the tap leaves the model unchanged and
					// opens LoginActivity instead.
					if (AppConfig.loggedIn) {
						int count = model.getSht_num();
						int[] start_location = new int[2];// 主要获取位置
						v.getLocationInWindow(start_location);
						// Only the step from 0 to 1 reveals the remove button and count with the
						// show animation; for example count 0 animates, becomes 1 and is reported,
						// while count 4 just becomes 5.
						if (count < 1) {
							deleteButton.setAnimation(animations.showAnimation());
							deleteButton.setVisibility(View.VISIBLE);
							countView.setVisibility(View.VISIBLE);
						}
						++count;
						model.setSht_num(count);
						notifyListener(model, "addByNumber", start_location);
					} else {
						ActivityJumper.with(CanYinProductAdapter.this.context).startActivity(LoginActivity.class);
					}

				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (AppConfig.loggedIn) {
						int count = model.getSht_num();
						// A zero count does nothing. Count 1 hides both views with the hide
						// animation and drops to 0, while count 3 just drops to 2, so the count
						// never goes below zero here.
						if(count > 0){
							if(count < 2){
								deleteButton.setAnimation(animations.hideAnimation());
								deleteButton.setVisibility(View.GONE);
								countView.setVisibility(View.GONE);
							}
							--count;
							model.setSht_num(count);
							notifyListener(model, "delByNumber",null);
						}
					} else {
						ActivityJumper.with(CanYinProductAdapter.this.context).startActivity(LoginActivity.class);
					}
				}
			});
		}

	}
}
