/*
 * Shows shopping cart items as rows with name, price and quantity, plus buttons that change the
 * quantity in place. Each click updates the ShoppingCartModel directly and may remove it from the
 * list. It then reports the change through an OnCartChangeListener with an operator string and,
 * for additions, the button's window position. The adapter does not request a redraw after a
 * click, so row text changes on the next getView.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.ShoppingCartModel;

import java.util.List;

public class ShoppingCartListAdapter extends BaseObjectListAdapter<ShoppingCartModel> {
    private OnCartChangeListener listener;

    /**
     * Callers receive the changed item, the operator addByNumber or delByNumber, and a start
     * location that is null for removals.
     */
    public interface OnCartChangeListener{
        //购物车数量改变
        public void onCartChanged(ShoppingCartModel o, String operator, int[] startLocation);
    }

    private List<ShoppingCartModel> cartItems;


    protected ShoppingCartListAdapter(Context context, List<ShoppingCartModel> cartItems){
        super(context, cartItems);
        this.cartItems = cartItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.yuelife_shoppingcart_list_item, null);
            vh = new ViewHolder();
            ButterKnife.bind(vh, convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }


        //数据
        final ShoppingCartModel o = this.cartItems.get(position);
        vh.tv_name.setText(o.getSku_name());
        vh.tv_price.setText("￥" + o.getSht_price());
        vh.tv_count.setText("" + o.getSht_num());


        //添加一个
        vh.iv_addCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = o.getSht_num();//当前数量

                int[] start_location = new int[2];//一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                // The location is read before the count changes. For example, a quantity of 2
                // becomes 3, and the listener gets the plus button's X and Y in the window.
                view.getLocationInWindow(start_location);//这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

                o.setSht_num(qty+1);
                notifyListener(o,"addByNumber",start_location);
            }
        });
        //删除一个
        vh.iv_delCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int qty = o.getSht_num();//当前数量
                // A quantity of 0 is ignored. At 1, the item leaves the cart list but is still set
                // to 0 and reported, so the listener sees the removed item with quantity 0.
                if(qty>0){
                    if(qty<2){
                        cartItems.remove(o);
                    }

                    o.setSht_num(qty-1);
                    notifyListener(o,"delByNumber",null);
                }
            }
        });

        return convertView;
    }


    private void notifyListener(ShoppingCartModel  o, String operator, int[] startLocation){
        // With no listener set, changes are applied to the model without any notification.
        if(this.listener!=null){
            this.listener.onCartChanged(o, operator, startLocation);
        }
    }



    // 缓存
    class ViewHolder {
        @BindView(R.id.tv_shoppingcart_item_name)       TextView tv_name;
        @BindView(R.id.tv_shoppingcart_item_price)      TextView tv_price;
        @BindView(R.id.tv_shoppingcart_item_count)      TextView tv_count;
        @BindView(R.id.iv_shoppingcart_item_delCount)   ImageView iv_delCount;
        @BindView(R.id.iv_shoppingcart_item_addCount)   ImageView iv_addCount;
    }

}
