/*
 * Binds each BankCardModel in the list to a recycled item_bank_card row, filling in bank name,
 * card type, a masked card number, the default badge and the bank icon. getView inflates the
 * layout only when no view is offered for reuse. It keeps the injected view holder in the view
 * tag, so later calls only rebind the fields. maskCardNo is package-private and static so that
 * BankCardAdapter2 can show card numbers the same way.
 */
package com.garvizo.qysmartcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.base.BaseObjectListAdapter;
import com.garvizo.qysmartcity.domain.BankCardModel;
import com.garvizo.qysmartcity.util.BitmapHelper;

import java.util.List;

/**
 * 我的银行卡列表：银行图标、银行名称、卡类型、卡号后四位，默认支付卡带“默认”标记
 */
public class BankCardAdapter extends BaseObjectListAdapter<BankCardModel> {

    /**
     * Built once per adapter by BitmapHelper with the bank card drawable, then reused for every
     * row's icon.
     */
    private BitmapUtils bitmapUtils;

    public BankCardAdapter(Context context, List<BankCardModel> list) {
        super(context, list);
        bitmapUtils = BitmapHelper.getBitmapUtils(context, R.drawable.qy_me_mybankcard_icon);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankCardViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bank_card, null);
            holder = new BankCardViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BankCardViewHolder) convertView.getTag();
        }
        BankCardModel model = list.get(position);
        holder.bankName.setText(model.getMbb_bankName());
        holder.cardType.setText(model.getMbb_bankCardType());
        holder.cardNo.setText(maskCardNo(model.getMbb_bankCardNO()));
        // Only a value of exactly 1 shows the badge. Setting GONE in the other case matters
        // because a recycled row may still show the badge from an earlier card.
        holder.isDefault.setVisibility(model.getMbb_isDefaultPay() == 1 ? View.VISIBLE : View.GONE);
        // This list never shows the tick from the shared row layout; only BankCardAdapter2 drives
        // it.
        holder.checked.setVisibility(View.GONE);
        bitmapUtils.display(holder.icon, model.getBank_ico());
        return convertView;
    }

    /** 只显示卡号后四位，例如 6222020200001234 显示为 **** **** **** 1234 */
    static String maskCardNo(String cardNo) {
        // Null gives an empty string, so setText never receives null from here.
        if (cardNo == null) {
            return "";
        }
        // A number of four characters or fewer is kept whole, so "123" becomes "**** **** ****
        // 123".
        String last = cardNo.length() > 4 ? cardNo.substring(cardNo.length() - 4) : cardNo;
        return "**** **** **** " + last;
    }

    class BankCardViewHolder {
        @ViewInject(R.id.iv_item_bank_card_icon)
        private ImageView icon;
        @ViewInject(R.id.tv_item_bank_card_bankName)
        private TextView bankName;
        @ViewInject(R.id.tv_item_bank_card_cardType)
        private TextView cardType;
        @ViewInject(R.id.tv_item_bank_card_cardNo)
        private TextView cardNo;
        @ViewInject(R.id.tv_item_bank_card_default)
        private TextView isDefault;
        @ViewInject(R.id.iv_item_bank_card_checked)
        private ImageView checked;
    }
}
