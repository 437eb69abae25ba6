/*
 * Lets the user pick a VIP tier and a number of years of annual fee, then passes the choice to
 * Card_AnnualFee_Buy_ByBankDetailActivity. Prices load once through VipPayBLL.requestVipPrice. On
 * message 3100, feeModels is read from the api: entry 1 feeds the V1 row and its getV3List years,
 * and entry 0 feeds the V2 row and its getV2List years. Choosing a tier replaces feeDetails and
 * selectedDetail and rebuilds the year buttons. Each button's tag is its index into feeDetails,
 * which YearSelectListener uses to set selectedDetail and the total shown.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.VipPayBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.customview.YearItemViewFactory;
import com.garvizo.qysmartcity.domain.AnnualFeeDetailModel;
import com.garvizo.qysmartcity.domain.AnnualFeeModel;

import java.util.ArrayList;
import java.util.List;

public class Card_AnnualFeeActivity extends BaseActivity implements View.OnClickListener{

	@ViewInject(R.id.rl_card_annualfee_v1)
	private RelativeLayout v1Layout;
	@ViewInject(R.id.tv_card_annualfee_v1PricePerYear)
	private TextView v1PriceText;
	@ViewInject(R.id.tv_card_annualfee_v1PriceTip)
	private TextView v1TipText;
	@ViewInject(R.id.rb_card_annualfee_v1_check)
	private RadioButton v1Radio;

	@ViewInject(R.id.rl_card_annualfee_v2)
	private RelativeLayout v2Layout;
	@ViewInject(R.id.tv_card_annualfee_v2PricePerYear)
	private TextView v2PriceText;
	@ViewInject(R.id.tv_card_annualfee_v2PriceTip)
	private TextView v2TipText;
	@ViewInject(R.id.rb_card_annualfee_v2_check)
	private RadioButton v2Radio;

	@ViewInject(R.id.ll_card_annualfee_yearList)
	private LinearLayout yearListLayout;
	@ViewInject(R.id.tv_card_annualfee_totalMoney)
	private TextView totalMoneyText; // 总价格
	@ViewInject(R.id.btn_card_annualfee_confirm)
	private Button confirmButton;

	private List<View> yearItemViews; // 年限按钮列表
	private List<AnnualFeeDetailModel> feeDetails; // 年费明细（列表）
	private List<AnnualFeeModel> feeModels; // 年费（列表）
	/**
	 * This is null when the current tier has no year entries. The confirm button checks for that
	 * before building extras.
	 */
	private AnnualFeeDetailModel selectedDetail; // 选中的年费明细
	private VipPayBLL annualFeeService;

	/**
	 * It starts as gold to match showFees, which selects the V1 list first. Only onClick changes
	 * it afterwards.
	 */
	private String vipType = "金V"; // V1金V、V2银V

	@Override
	public void initData() {
		annualFeeService = VipPayBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card_annualfee);
		ViewUtils.inject(this);

		v1Layout.setOnClickListener(this);
		v2Layout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);

		loadAnnualFees();
	}

	/**
	 * 加载年费
	 */
	private void loadAnnualFees() {
		httpUtils = new HttpUtils();
		showProcessDialog("加载资费", dismiss);
		annualFeeService.setHandler(mHandler);
		annualFeeService.requestVipPrice(httpUtils, application.getSessionid());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 3100:
			feeModels = annualFeeService.annualFeeList;
			showFees();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示资费信息, 默认选中金V
	 */
	private void showFees() {
		// feeModels must hold at least two entries. They are read by position only, with no check
		// of any type field.
		AnnualFeeModel model = feeModels.get(0); // 银V
		v2PriceText.setText(model.getPrice());
		v2TipText.setText(Html.fromHtml(model.getMemo()));

		model = feeModels.get(1); // 金V
		v1PriceText.setText(model.getPrice());
		v1TipText.setText(Html.fromHtml(model.getMemo()));
		feeDetails = model.getV3List();
		// The first year is the default choice. An empty list leaves selectedDetail null and the
		// total blank.
		selectedDetail = feeDetails.size() > 0 ? feeDetails.get(0) : null;
		// The tv_money format string is filled with the fee value string exactly as the api
		// returned it.
		totalMoneyText.setText(selectedDetail == null ? "" : String.format(getResources().getString(R.string.tv_money), selectedDetail.getFeeValue()));
		buildYearItems();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_card_annualfee_v1: // 金V
			vipType = "金V";
			// Both radios are set explicitly so that only the tapped tier shows as checked.
			v1Radio.setChecked(true);
			v2Radio.setChecked(false);
			// This is the same list that showFees loads for the V1 row, so switching back restores
			// the default view.
			feeDetails = feeModels.get(1).getV3List();
			selectedDetail = feeDetails.size() > 0 ? feeDetails.get(0) : null;
			totalMoneyText.setText(selectedDetail == null ? "" : String.format(getResources().getString(R.string.tv_money), selectedDetail.getFeeValue()));
			buildYearItems();
			break;

		case R.id.rl_card_annualfee_v2: // 银V
			vipType = "银V";
			v2Radio.setChecked(true);
			v1Radio.setChecked(false);
			// The V2 tier reads getV2List from entry 0, unlike V1, which reads getV3List from
			// entry 1.
			feeDetails = feeModels.get(0).getV2List();
			selectedDetail = feeDetails.size() > 0 ? feeDetails.get(0) : null;
			totalMoneyText.setText(selectedDetail == null ? "" : String.format(getResources().getString(R.string.tv_money), selectedDetail.getFeeValue()));
			buildYearItems();
			break;

		case R.id.btn_card_annualfee_confirm:
			if (selectedDetail == null) {
				break; // 该会员类型没有可选年限
			}
			Bundle b = new Bundle();
			b.putString("VipType", vipType); // 卡类型
			b.putString("Vipsign", selectedDetail.getVipsign()); // 卡年费编号
			b.putString("FeeTitle", selectedDetail.getFeeTitle()); // 费用类型（1年/2年...）
			b.putString("FeeValue", selectedDetail.getFeeValue()); // 费用金额
			
			// Only the four strings below are passed on; the next screen reads them back by these
			// keys.
			startActivity(Card_AnnualFee_Buy_ByBankDetailActivity.class, b);
			break;

		default:
			break;
		}
	}

	/**
	 * 创建年费年限按钮列表，默认第一项选中，点击按钮切换选中项
	 */
	private void buildYearItems() {
		// The old buttons are removed first, so switching tier replaces the year row instead of
		// adding to it.
		yearListLayout.removeAllViews();
		yearItemViews = new ArrayList<View>();
		for (int i = 0; i < feeDetails.size(); i ++) {
			AnnualFeeDetailModel model = feeDetails.get(i);
			View item = YearItemViewFactory.create(this);
			RelativeLayout layout = (RelativeLayout) item.findViewById(R.id.rl_card_annualfee_item_year);
			// 默认第一个选中
			if (i == 0) {
				// Only the first item gets the selected background here. The others keep the
				// default from the factory's layout.
				layout.setBackgroundResource(R.drawable.qy_btn_select_block_selected);
			}

			TextView text = (TextView) item.findViewById(R.id.tv_card_annualfee_item_year);
			text.setText(model.getFeeTitle());
			// The tag is a boxed Integer. YearSelectListener compares tags with equals and parses
			// them back to an index.
			item.setTag(i); // 设置按钮的序号, 为后面切换状态准备
			yearItemViews.add(item);
		}

		// 将所有按钮加入到视图中
		for (View i_item : yearItemViews) {
			yearListLayout.addView(i_item);
			// Each item gets its own listener, but all of them read the same yearItemViews and
			// feeDetails fields, so they always act on the latest build.
			i_item.setOnClickListener(new YearSelectListener());
		}
	}

	/**
	 * Walks every year button, giving the tapped one the selected background and the rest the
	 * normal one. Example: tapping the item tagged 2 in a three-item row sets selectedDetail to
	 * feeDetails.get(2) and shows its fee as the total.
	 */
	private class YearSelectListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			for (View i_item : yearItemViews) {
				RelativeLayout layout = (RelativeLayout) i_item.findViewById(R.id.rl_card_annualfee_item_year);
				if (i_item.getTag().equals(v.getTag())) {
					layout.setBackgroundResource(R.drawable.qy_btn_select_block_selected);
					// The tag's toString is parsed back to an int that indexes feeDetails, as
					// built in buildYearItems.
					selectedDetail = feeDetails.get(Integer.parseInt(v.getTag().toString()));
					String priceStr = selectedDetail.getFeeValue(); // 选择的年费资费
					totalMoneyText.setText(String.format(getResources().getString(R.string.tv_money), priceStr)); // 显示应缴年费
				} else {
					layout.setBackgroundResource(R.drawable.qy_btn_select_block_normal);
				}
			}
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}

	@Override
	public String initTitle() {
		return "支付年费";
	}
}
