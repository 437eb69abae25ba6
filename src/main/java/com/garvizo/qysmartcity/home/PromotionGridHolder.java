/*
 * Shows a fixed grid of six promotion tiles and opens the tapped tile's URL as a web page.
 * initView uses the inflated GridView as the root, builds the tile list and sets an adapter;
 * refreshGrid repeats that build so the three URLs that embed session id, area code and location
 * pick up current values. The other three tiles use fixed URLs. A tap reads its tile from
 * whichever adapter is in place at that moment.
 */
package com.garvizo.qysmartcity.home;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.adapter.HomePromotionAdapter;
import com.garvizo.qysmartcity.base.BaseHolder;
import com.garvizo.qysmartcity.base.QYLifeApplication;
import com.garvizo.qysmartcity.domain.HomePromotionModel;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

@Deprecated
public class PromotionGridHolder extends BaseHolder implements AdapterView.OnItemClickListener {
    private static final String TAG = "PromotionGridHolder";
    /**
     * The inflated root itself; refreshGrid and onItemClick rely on initView having set it and the
     * adapter.
     */
    private GridView gridView;
    private HomePromotionAdapter adapter;

    List<HomePromotionModel> promotionList;
    /**
     * Start empty and are rewritten by loadSessionAndLocation; a field keeps its last value when
     * its source is null, so before any location exists the lat and lng parameters go out empty.
     */
    private String sessionId="";
    private String apCode="";
    private String latitude="";
    private String longitude="";

    @Override
    public void refreshView(Object data) {
        // Unchecked cast to String; refreshGrid rebuilds from current session and location state.
        refreshGrid((String) data);
    }

    @Override
    public View initView() {
        View view = ActivityUtils.inflate(R.layout.qy_home_promotion_gridview);
        gridView = (GridView) view;

        buildPromotionList();
        adapter = new HomePromotionAdapter(gridView.getContext(), promotionList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Builds a new list and a new adapter, because the URLs are fixed strings captured when the
     * list was built and would otherwise keep old session and location values.
     */
    public void refreshGrid(String data) {
        buildPromotionList();
        adapter = new HomePromotionAdapter(gridView.getContext(), promotionList);
        gridView.setAdapter(adapter);
    }

    /**
     * An empty or null session id becomes "", while a null application, location or area source
     * leaves the previous value in place.
     */
    private void loadSessionAndLocation() {
        QYLifeApplication qyApplication = QYLifeApplication.getInstance();
        if (qyApplication != null) {
            sessionId = StringUtils.isNotEmpty(qyApplication.getSessionid()) ? qyApplication.getSessionid() : "";
        }
        if (AppConfig.bdLocation != null) {
            latitude = Double.toString(AppConfig.bdLocation.getLatitude());
            longitude = Double.toString(AppConfig.bdLocation.getLongitude());
        }
        if (AppConfig.pcaModelBackup != null) {
            apCode = AppConfig.pcaModelBackup.getAp_code();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the current adapter, so after refreshGrid the tapped tile carries the newest
        // URL.
        HomePromotionModel promotionModel = adapter.getItem(position);
        String url = promotionModel.getUrl();
        String promotionName =  promotionModel.getTitle();
        // the url carries the session id, so only the title is logged
        Log.i(TAG, "onItemClick: title================"+promotionName);
        ActivityUtils.openWebPage(url,promotionName);
    }

    private void buildPromotionList() {
        // Runs first so the URLs below are built from the latest session and location.
        loadSessionAndLocation();
        // A new list on each build, so an adapter created earlier keeps its own older list.
        promotionList = new ArrayList<>();
        // The bargain, stored-value and flash-sale URLs append session id, area code and
        // coordinates; the stored-value URL also adds an android client parameter.
        String urlSpla = "https://portal.example/mbusiness.php?mod=spla&sessionid=" + sessionId + "&citycode=" +
                apCode + "&lat=" + latitude + "&lng=" + longitude + "&from=app";
        String urlStoredValue = "https://portal.example/mbusiness.php?mod=stored_value&sessionid=" + sessionId +
                "&lat=" + latitude + "&lng=" + longitude + "&citycode=" + apCode + "&from=app&client=android";
        String urlKpla = "https://portal.example/mbusiness.php?mod=kpla&sessionid=" + sessionId + "&citycode=" +
                apCode + "&lat=" + latitude + "&lng=" + longitude + "&from=app";

        // Tile order here is grid order: position 0 is the first entry added and position 5 the
        // last.
        promotionList.add(new HomePromotionModel("惠淘帮", "全网同价、汇聚价值", R.drawable.qy_homepromotionlist_huitao, R.color.red,
                "http://portal.example/mbusiness.php?mod=tblm_rebate"));
        promotionList.add(new HomePromotionModel("积分商城", "通存通兑、价值服务", R.drawable.qy_homepromotionlist_jifen, R.color.redpink,
                "http://portal.example/mbusiness.php?mod=tblm_points"));
        promotionList.add(new HomePromotionModel("增值服务", "唯客精准、增值服务", R.drawable.qy_homepromotionlist_zengzhi, R.color.orange,
                urlStoredValue));
        promotionList.add(new HomePromotionModel("砍价专区", "呼朋唤友、乐砍不停", R.drawable.qy_homepromotionlist_cutprice, R.color.blue,
                urlSpla));
        promotionList.add(new HomePromotionModel("秒杀专区", "秒杀专区、等你来秒", R.drawable.qy_homepromotionlist_miaosha, R.color.green,
                urlKpla));
        promotionList.add(new HomePromotionModel("定制专区", "私人定制、魅力专属", R.drawable.qy_homepromotionlist_dingzhi, R.color.redpink,
                "http://portal.example/temp/dzzg.html"));
    }
}
