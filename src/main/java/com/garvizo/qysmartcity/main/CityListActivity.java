/*
 * Area picker screen. On open it asks AreaBLL for the whole area list and shows only the level-2
 * entries. Tapping an entry below level 3 requests its children one level down, and tapping a
 * level-3 entry ends the flow. A keyword search fills the same list. Every request reports through
 * mHandler, and handleMsg chooses the data by message code. It then calls showAreas, which
 * rebuilds both the visible names and the areas field that onItemClick indexes into. Finishing
 * builds a parent-city PcaModel from the chosen district's parent fields.
 */
package com.garvizo.qysmartcity.main;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.api.AreaBLL;
import com.garvizo.qysmartcity.base.BaseActivity;
import com.garvizo.qysmartcity.domain.PcaModel;
import com.garvizo.qysmartcity.session.AppConfig;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：先选城市再选区县，或按关键字搜索。选中的城市放入AppConfig.pcaModel，区县放入
 * AppConfig.pcaModelBackup，以RESULT_OK关闭（首页按请求码11刷新）。
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@ViewInject(R.id.et_citylist_keywords)
	private EditText keywordEdit;
	@ViewInject(R.id.btn_citylist_search)
	private Button searchButton;
	@ViewInject(R.id.tv_citylist_current)
	private TextView currentView;
	@ViewInject(R.id.tv_citylist_hint)
	private TextView hintView;
	@ViewInject(R.id.lv_citylist_list)
	private ListView listView;

	private AreaBLL areaBLL;

	/** 当前列表中的区域 */
	private List<PcaModel> areas = new ArrayList<PcaModel>();

	@Override
	public void initData() {
		areaBLL = AreaBLL.getInstance();
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		setContentView(R.layout.qy_citylist);
		ViewUtils.inject(this);

		searchButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		// The label shows this placeholder until a district has been stored in pcaModelBackup.
		String current = "未知";
		if (AppConfig.pcaModelBackup != null) {
			current = AppConfig.pcaModelBackup.getAp_name();
		}
		currentView.setText("当前：" + current);

		loadCities();
	}

	/** 全部区域，列出其中的城市 */
	private void loadCities() {
		// Each request gets a new HttpUtils in the inherited field, and setHandler is called again
		// so the reply reaches this screen's mHandler.
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		areaBLL.setHandler(mHandler);
		areaBLL.requestPcaList(httpUtils, "");
	}

	/** 某区域的下一级 */
	private void loadChildren(PcaModel parent) {
		hintView.setText(parent.getAp_name());
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		areaBLL.setHandler(mHandler);
		// The child level is the parent level plus one, sent as a string: a level-2 entry asks for
		// level "3" under its own ap_code.
		areaBLL.requestAreaCode(httpUtils, parent.getAp_code(), (parent.getAp_level() + 1) + "");
	}

	private void search() {
		String keywords = keywordEdit.getText().toString().trim();
		// Input that is only whitespace trims to empty and is rejected before any request is sent.
		if (StringUtils.isEmpty(keywords)) {
			showToast("请输入城市或区县名称");
			return;
		}
		hintView.setText("搜索结果");
		httpUtils = new HttpUtils();
		showProcessDialog(dismiss);
		areaBLL.setHandler(mHandler);
		areaBLL.searchAreaByKeywords(httpUtils, keywords);
	}

	private void showAreas(List<PcaModel> list) {
		// A null list becomes an empty one, so areas is never null. names is built in the same
		// order as areas, so a list position maps straight back to its PcaModel.
		areas = list != null ? list : new ArrayList<PcaModel>();
		List<String> names = new ArrayList<String>();
		for (PcaModel area : areas) {
			// A level-3 entry that has a parent name shows it in full-width brackets: name A with
			// parent B reads "A（B）". Without a parent name, only the name is shown.
			if (area.getAp_level() == 3 && StringUtils.isNotEmpty(area.getAp_parent_name())) {
				names.add(area.getAp_name() + "（" + area.getAp_parent_name() + "）");
			} else {
				names.add(area.getAp_name());
			}
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		if (areas.isEmpty()) {
			showToast("暂无数据");
		}
	}

	@Override
	public void handleMsg(Message msg) {
		super.handleMsg(msg);
		switch (msg.what) {
		// Of the whole list, only level-2 entries are kept, so other levels never appear here. A
		// null list produces an empty view and the no-data toast.
		case 750005:// 全部区域
			List<PcaModel> cities = new ArrayList<PcaModel>();
			if (areaBLL.pcaList.getList() != null) {
				for (PcaModel area : areaBLL.pcaList.getList()) {
					if (area.getAp_level() == 2) {
						cities.add(area);
					}
				}
			}
			hintView.setText("选择城市");
			showAreas(cities);
			break;
		case 750003:// 下一级区域
			showAreas(areaBLL.areaList);
			break;
		case 750001:// 搜索结果
			showAreas(areaBLL.searchResult.getPcaList());
			break;
		// Clears the list and shows the no-data toast, because showAreas(null) swaps in an empty
		// list.
		case 750002:
			showAreas(null);
			break;
		case 750004:
		// These codes only show a toast; the list keeps what it showed before.
		case 750006:
			showToast("获取地区失败");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_citylist_search:
			search();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// areas always matches the shown adapter, because showAreas replaces the two together.
		PcaModel area = areas.get(position);
		// Levels 1 and 2 load their children; any entry at level 3 or above ends the selection.
		if (area.getAp_level() < 3) {
			// 省、市：再选下一级
			loadChildren(area);
		} else {
			// The new city carries only the district's parent name and code; every other PcaModel
			// field keeps its default.
			PcaModel city = new PcaModel();
			city.setAp_name(area.getAp_parent_name());
			city.setAp_code(area.getAp_parent_code());
			AppConfig.pcaModel = city;
			AppConfig.pcaModelBackup = area;
			// 城市已选定，首页据此重新加载商家
			AppConfig.citySelected = true;
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public String initTitle() {
		return "选择城市";
	}

	@Override
	public void clearData() {
	}

	@Override
	public void httpUtilsOnDismiss() {
	}
}
