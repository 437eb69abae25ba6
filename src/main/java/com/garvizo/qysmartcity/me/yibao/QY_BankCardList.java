/*
 * Lists the user's bound bank cards and is the way into card details and card binding. onResume
 * reloads both the card list and the member info through the shared BankCardApi and AccountApi.
 * Both replies arrive in handleMsg, which either fills the ListView or hides the list section when
 * there are no cards, and caches the user. Tapping a card opens QY_BankCardDetail for a result,
 * and RESULT_OK from it triggers a quiet reload. Adding a card checks the cached user's pay
 * password first. With none set, the password screen opens for a result, and the bind screen
 * follows only when that returns RESULT_OK.
 */
package com.garvizo.qysmartcity.me.yibao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.BankCardAdapter;
import com.garvizo.qysmartcity.api.AccountApi;
import com.garvizo.qysmartcity.api.BankCardApi;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.BankCardModel;
import com.garvizo.qysmartcity.domain.UserMode;
import com.garvizo.qysmartcity.me.Card_SetPwdActivity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class QY_BankCardList extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.iv_common_back)
	private ImageView backButton;

	@ViewInject(R.id.ll_bindbankcards_main_bankcardlist)
	private LinearLayout bankCardListLayout;
	@ViewInject(R.id.lv_bindbankcards_main_bankcardlist)
	private ListView bankCardListView;
	@ViewInject(R.id.ll_bindbankcards_main_addBank)
	private LinearLayout addBankLayout;

	private List<BankCardModel> bankCards;
	private BankCardAdapter bankCardAdapter;

	private BankCardApi bankCardApi;
	private AccountApi userApi;

	/**
	 * Stays null until the 40033 reply arrives; while it is null, tapping add goes straight to the
	 * bind screen without the pay password check.
	 */
	private UserMode user;

	/**
	 * The two request codes tell onActivityResult which screen returned: 100 for a card's details,
	 * 101 for setting the pay password.
	 */
	private static int detailRequestCode = 100;
	private static int addCardRequestCode = 101;

	@Override
	public String initTitle() {
		return "";
	}

	@Override
	public void initData() {
		bankCardApi = BankCardApi.getInstance();
		userApi = AccountApi.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindbankcards_main);
		ViewUtils.inject(this);

		backButton.setOnClickListener(this);
		addBankLayout.setOnClickListener(this);
		// 绑定点击事件
		bankCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BankCardModel item = bankCardAdapter.getItem(position);
				Intent intent = new Intent(QY_BankCardList.this, QY_BankCardDetail.class);
				// The detail screen reads this back with getParcelable under the same
				// "BankCardModel" key.
				intent.putExtra("BankCardModel", com.baoyz.pg.PG.createParcelable(item));
				startActivityForResult(intent, detailRequestCode);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the cards and the user info whenever the screen comes back.
		// That includes returning from the bind flow, which is started without asking for a
		// result. The adapter is built anew over the reloaded list.
		bankCardAdapter = null;
		loadBankCards(true);
		loadUserInfo();
	}

	private void loadBankCards(boolean isShowDialog) {
		httpUtils = new HttpUtils();

		if (isShowDialog) {
			showProcessDialog(dismiss);
		}
		bankCardApi.setHandler(mHandler);
		bankCardApi.queryBankCards(httpUtils, application.getSessionid());
	}

	private void loadUserInfo() {
		httpUtils = new HttpUtils();

		userApi.setHandler(mHandler);
		userApi.fetchMemberInfo(httpUtils, application.getSessionid(), application.getPhoneno());
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		case 30010:
			// The list is taken from the field the shared API filled while handling the query.
			bankCards = bankCardApi.bankCards;
			if (bankCards.size() > 0) {
				bankCardListLayout.setVisibility(View.VISIBLE);

				// An existing adapter is left as it is, so every path that wants fresh rows sets
				// the adapter to null before loading.
				if (bankCardAdapter == null) {
					bankCardAdapter = new BankCardAdapter(QY_BankCardList.this, bankCards);
					bankCardListView.setAdapter(bankCardAdapter);
				}
			} else {
				bankCardListLayout.setVisibility(View.GONE);
			}
			break;
		case 40033:
			user = userApi.userMode;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			this.finish();
			break;
		case R.id.ll_bindbankcards_main_addBank:
			// The password screen is shown only when the member info has loaded and its pay
			// password is empty.
			if (user != null && StringUtils.isEmpty(user.getMe_payPassword())) {
				showLongToast("为了您的账户安全，绑定银行卡之前需要设置消费密码");
				Intent intent = new Intent(this, Card_SetPwdActivity.class);
				startActivityForResult(intent, addCardRequestCode);
			} else {
				startActivity(QY_BindBankCards.class);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out, changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == detailRequestCode) {
				bankCardAdapter = null;
				// false skips the progress dialog for this reload.
				loadBankCards(false);
			} else if (requestCode == addCardRequestCode) {
				startActivity(QY_BindBankCards.class);
			}
		}
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
