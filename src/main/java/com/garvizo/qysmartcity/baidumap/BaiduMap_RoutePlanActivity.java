/*
 * Shows a business's position on a Baidu map and plans driving, transit or walking routes to it
 * from the device's own location. onCreate wires the views, the map and a RoutePlanSearch, then
 * starts a location request and places the business marker from the launching intent's extras. A
 * route button clears the map and starts a search. The matching result callback turns each
 * returned route line into a RoutePlanLineModel, rebuilds the bottom panel's plan and step rows,
 * and draws the first line. Tapping a plan header redraws that plan, with routeType, kept from the
 * search, choosing the overlay kind, while the navigation button hands both positions to
 * RouteNavigator.
 */
package com.garvizo.qysmartcity.baidumap;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.baidumap.overlay.DrivingRouteOverlay;
import com.garvizo.qysmartcity.baidumap.overlay.MapOverlay;
import com.garvizo.qysmartcity.baidumap.overlay.TransitRouteOverlay;
import com.garvizo.qysmartcity.baidumap.overlay.WalkingRouteOverlay;
import com.garvizo.qysmartcity.customview.Panel;
import com.garvizo.qysmartcity.domain.RoutePlanLineModel;
import com.garvizo.qysmartcity.domain.RoutePlanNameViewModel;
import com.garvizo.qysmartcity.util.DialogToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 商家位置展示及路线规划
 */
public class BaiduMap_RoutePlanActivity extends Activity implements View.OnClickListener, BaiduMap.OnMapClickListener, OnGetRoutePlanResultListener {

    /**
     * Filled by ViewUtils.inject in onCreate, which replaces the null initializer, so no annotated
     * field may be used before that call.
     */
    @ViewInject(R.id.bmapLocation)// 地图
    MapView mapView = null; 
    /**
     * Taken from mapView in onCreate; every marker, overlay, camera move and click listener goes
     * through it.
     */
    BaiduMap baiduMap = null; 
    
    
    @ViewInject(R.id.iv_common_back)//返回按钮
    private ImageView backButton;
    @ViewInject(R.id.tv_map_location_title)
    private TextView titleView;
    
    /**
     * Loaded once in onCreate and used for the own-position and business markers; the route drawer
     * classes load their own descriptors from the same drawables.
     */
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    
    @ViewInject(R.id.bottomPanel)// 底部滑动面板
    private Panel bottomPanel;
    @ViewInject(R.id.ll_location_map_route_panelContent)//展开内容
    private LinearLayout panelContent;

    @ViewInject(R.id.btn_location_map_route_bus)// 公交
    private Button busButton;
    @ViewInject(R.id.btn_location_map_route_car)// 驾车
    private Button carButton;
    @ViewInject(R.id.btn_location_map_route_foot)// 步行
    private Button footButton;
    @ViewInject(R.id.btn_location_map_route_daohang)// 导航
    private Button naviButton;

    // 覆盖物相关
    private RoutePlanSearch routePlanSearch = null; // 搜索模块
    /**
     * Route line currently shown; reset at each new search and replaced when a result arrives or a
     * plan header is tapped.
     */
    private RouteLine selectedRouteLine = null;

    /**
     * Overlay from the latest draw call; each draw method overwrites it.
     */
    private MapOverlay currentOverlay = null;

    private boolean routeRequested = false;
    
    /**
     * Stays -1 until the first search, so every routeType switch falls to default. It is set right
     * after the search call and read by addRouteModel, refreshRouteList and the plan click handler
     * while a result is handled.
     */
    private int routeType = -1;// 0 驾车 1 公交 2 步行
    /**
     * Only the transit search uses it; driving and walking searches take just the two points.
     */
    private String city = "郑州市";
    
    /**
     * One entry per plan of the current result, in result order; the plan click handler looks
     * plans up here by the index stored in routeNameModels.
     */
    private List<RoutePlanLineModel> routeLineModels;
    private List<RoutePlanNameViewModel> routeNameModels;//路径名称模型
    
    private LatLng myLatLng;

    private double myLat;
	private double myLng;
	
	private String myAddress;
	
	/**
	 * True only after a successful location callback; the navigation chooser uses it to choose
	 * between a route from the own position and a destination-only call.
	 */
	private boolean locationSuccess = false;
	
	private LatLng businessLatLng;
	private double businessLat;
	private double businessLng;
	private String businessName;
	private String businessAddress;
	private UiSettings uiSettings;
	
	/**
	 * Must be non-null: loadBusinessInfo calls getString on it directly.
	 */
	private Bundle intentExtras;
	
	/**
	 * Each dialog is set to null once dismissed, so repeat calls to the dismiss helpers do
	 * nothing.
	 */
	private Dialog locatingDialog;
	private Dialog routingDialog;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before ViewUtils.inject, which finds the annotated views in
		// this layout.
		setContentView(R.layout.activity_map_location);
		ViewUtils.inject(this);
		intentExtras = getIntent().getExtras();
		
		endIcon = BitmapDescriptorFactory.fromResource(R.drawable.baidumap_rouleline_end_icon);
		startIcon = BitmapDescriptorFactory.fromResource(R.drawable.baidumap_rouleline_start_icon);
		
		// Fetched right after injection fills mapView, because every later map call in onCreate
		// needs it.
		baiduMap = mapView.getMap();
		// 设置地图单机监听
		baiduMap.setOnMapClickListener(this);

		// Results of all three search kinds come back to this activity through the
		// OnGetRoutePlanResultListener callbacks.
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		// 绑定单击事件
		backButton.setOnClickListener(this);// 返回
		
		busButton.setOnClickListener(this);
		carButton.setOnClickListener(this);
		footButton.setOnClickListener(this);
		naviButton.setOnClickListener(this);
		uiSettings = baiduMap.getUiSettings();
		uiSettings.setCompassEnabled(true);
		
		// The tilt is animated over 1000 ms, while zoom level 15 is applied at once.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().overlook(-30).build());
		baiduMap.animateMapStatus(mapStatusUpdate, 1000);
		MapStatusUpdate mapStatusUpdate2 = MapStatusUpdateFactory
				.zoomTo(15);
		baiduMap.setMapStatus(mapStatusUpdate2);
		
		// The panel stays hidden until a route result arrives; location is requested before the
		// business marker is placed from the extras.
		hidePanel();
		startLocating();
	
		loadBusinessInfo();
		
	}
	
	/**
	 * Reads the business name, address and coordinate strings from the extras, sets the title and
	 * centres the map on a business marker. Empty or missing coordinates leave businessLatLng
	 * null, which blocks route searches in onClick; a non-numeric string makes Double.parseDouble
	 * throw NumberFormatException.
	 */
	private void loadBusinessInfo() {
		businessName = intentExtras.getString("BusinessName");
		businessAddress = intentExtras.getString("BusinessAddress");
		String bLatitude = intentExtras.getString("BusinessLatitude");
		String bLongitude = intentExtras.getString("BusinessLongitude");
		
		titleView.setText(businessName);
		
		//地图上标注商家地址
		if (StringUtils.isEmpty(bLatitude)
				|| StringUtils.isEmpty(bLongitude)) {
			return;
		}
		businessLat = Double.parseDouble(bLatitude);
		businessLng = Double.parseDouble(bLongitude);

		businessLatLng = new LatLng(businessLat,
				businessLng);
		
		if (businessLatLng == null) {
			Toast.makeText(getApplicationContext(), "暂无该商家经纬度信息，无法显示商家位置", Toast.LENGTH_SHORT).show();
			return;
		}
		MarkerOptions businessOption = new MarkerOptions()
				.position(businessLatLng)
				.icon(endIcon);
		
		baiduMap.addOverlay(businessOption);
		MapStatusUpdate u2 = MapStatusUpdateFactory
				.newLatLng(businessLatLng);
		baiduMap.animateMapStatus(u2);
	}
	
	/**
	 * Shows a cancelable loading dialog and asks LocationHelper for a fix. The callback closes the
	 * dialog and, on success, stores the address and coordinates and adds both markers; on failure
	 * it shows a toast and leaves myLatLng as it was, null if no fix ever succeeded.
	 */
	private void startLocating() {
		locatingDialog = DialogToast.createLoadingDialog(this, "正在定位...");
		locatingDialog.setCancelable(true);
		locatingDialog.show();
		//同时获取用户的详细地址
		LocationHelper.getInstance().requestLocation(this, 
				2, new LocationHelper.LocationCallback() {
			@Override
			public void onLocationResult(boolean isSuccess, BDLocation location) {
				dismissLocatingDialog();
				if (isSuccess){
					locationSuccess = true;
					myAddress =location.getAddrStr(); 
					myLat = location.getLatitude();
					myLng = location.getLongitude();
					myLatLng = new LatLng(myLat,
							myLng);
					addLocationMarkers();
				}else{
					locationSuccess = false;
					DialogToast.showTipToast(getApplicationContext(), "定位失败，无法定位到您当前的位置", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	/**
	 * 添加定位信息标记
	 */
	private void addLocationMarkers() {
		// Adds the own-position and business markers and centres on the business. Both points are
		// needed: if the location arrives before businessLatLng is set, or the business has no
		// coordinates, nothing is drawn.
		if (baiduMap == null) {
			return;
		}
		if (myLatLng == null || businessLatLng == null) {
			return;
		}
		MarkerOptions myOption = new MarkerOptions()
				.position(myLatLng)
				.icon(startIcon);
		MarkerOptions businessOption = new MarkerOptions()
				.position(businessLatLng)
				.icon(endIcon);
		
		if (myOption == null || businessOption == null) {
			return;
		}
		baiduMap.addOverlay(myOption);
		baiduMap.addOverlay(businessOption);
		MapStatusUpdate u2 = MapStatusUpdateFactory
				.newLatLng(businessLatLng);
		baiduMap.animateMapStatus(u2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_common_back:
			finish();
			break;
			
		case R.id.btn_location_map_route_car:
		case R.id.btn_location_map_route_bus:
		case R.id.btn_location_map_route_foot:
			// A route needs both ends, so no search starts while either point is null, for example
			// before the location callback has succeeded.
			if (businessLatLng == null) {
				DialogToast.showTipToast(this, "暂未获取到商家位置！", Toast.LENGTH_SHORT);
				return;
			}
			if (myLatLng == null) {
				DialogToast.showTipToast(this, "暂未获取到商家位置！", Toast.LENGTH_SHORT);
				return;
			}
			// The search is issued before the loading dialog is shown; the result callback that
			// fires closes it through dismissRoutingDialog.
			SearchButtonProcess(v);
			routingDialog = DialogToast.createLoadingDialog(this, "规划路线...");
			routingDialog.setCancelable(true);
			routingDialog.show();
			break;
			
		case R.id.btn_location_map_route_daohang:
			showNavigationChooser();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows a list dialog of navigation choices. Row 0 passes the raw coordinates to
	 * RouteNavigator; row 1 first runs both points through RouteNavigator.convertLatLng and reads
	 * the "latitude" and "longitude" keys of the returned maps. Without a successful location only
	 * the destination is passed, and other rows do nothing.
	 */
	private void showNavigationChooser() {
		final com.flyco.dialog.d.a_2 dialog = DialogToast.showMapNavDialog(this);
		dialog.show();
		dialog.a(new com.flyco.dialog.b.a() {
			@Override
			public void a(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				
				if(position == 0){
					if (locationSuccess) {
						RouteNavigator.navigate(BaiduMap_RoutePlanActivity.this, 
								myLat, myLng, "我的位置", 
								businessLat, businessLng, businessName, 0);
					}else {
						RouteNavigator.navigateToAddress(BaiduMap_RoutePlanActivity.this, 
								businessLat, businessLng, businessName, businessAddress);
					}
				}else if (position == 1) {
					// These local maps shadow the LatLng fields of the same names inside this
					// branch.
					Map<String, Double> businessLatLng = RouteNavigator.convertLatLng(businessLat, businessLng);
					if (locationSuccess) {
						Map<String, Double> myLatLng = RouteNavigator.convertLatLng(myLat, myLng);
						RouteNavigator.navigateTransit(BaiduMap_RoutePlanActivity.this, 
								myLatLng.get("latitude"), myLatLng.get("longitude"), "我的位置", 
								businessLatLng.get("latitude"), businessLatLng.get("longitude"), businessName, 0);
					}else {
						RouteNavigator.navigateToLocation(BaiduMap_RoutePlanActivity.this,
								businessLatLng.get("latitude"), businessLatLng.get("longitude"), businessName);
					}
				}
			}
		});
		
	}

	// 发动路线规划搜索
	public void SearchButtonProcess(View v) {
		// 重置浏览节点的路线数据
		selectedRouteLine = null;
		// Clearing removes every overlay, including both position markers, which are not added
		// again here.
		baiduMap.clear();
		
		hidePanel();
		
		// 处理搜索按钮响应
		PlanNode stNode = PlanNode.withLocation(myLatLng);
		PlanNode enNode = PlanNode.withLocation(businessLatLng);
		if (v.getId() == R.id.btn_location_map_route_car) {
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(
					stNode).to(enNode));
			routeType = 0;
		} else if (v.getId() == R.id.btn_location_map_route_bus) {
			routePlanSearch
					.transitSearch(new TransitRoutePlanOption().from(stNode)
							.city(city).to(enNode));
			routeType = 1;
		} else if (v.getId() == R.id.btn_location_map_route_foot) {
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(stNode).to(enNode));
			routeType = 2;
		} 
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * The three result callbacks share these steps: close the dialog, toast on any error, stop on
	 * AMBIGUOUS_ROURE_ADDR, and on NO_ERROR show the panel, start fresh model lists and draw the
	 * first line. Any other error passes both checks and draws nothing.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		dismissRoutingDialog();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogToast.showTipToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			showPanel();
			
			// Walking keeps only the first returned line, so the panel holds a single plan.
			selectedRouteLine = result.getRouteLines().get(0);
			routeLineModels = new ArrayList<RoutePlanLineModel>();
			
			routeNameModels = new ArrayList<RoutePlanNameViewModel>();
			
			addRouteModel(selectedRouteLine, selectedRouteLine.getDistance(), selectedRouteLine.getDuration());
			drawWalkingRoute(selectedRouteLine);
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		dismissRoutingDialog();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogToast.showTipToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			showPanel();
			
			selectedRouteLine = result.getRouteLines().get(0);
			routeLineModels = new ArrayList<RoutePlanLineModel>();
			
			routeNameModels = new ArrayList<RoutePlanNameViewModel>();
			
			// Each returned transit line becomes its own plan. addRouteModel rebuilds the whole
			// panel on every call, so with three lines the panel is built three times, the last
			// build showing all three plans.
			for (TransitRouteLine line : result.getRouteLines()) {
				addRouteModel(line, line.getDistance(), line.getDuration());
			}
			
			// The map starts on the first plan; tapping another plan header redraws that one.
			drawTransitRoute(selectedRouteLine);
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		dismissRoutingDialog();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			DialogToast.showTipToast(this, "抱歉，未找到结果", Toast.LENGTH_SHORT);
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {

			showPanel();
			
			selectedRouteLine = result.getRouteLines().get(0);
			routeLineModels = new ArrayList<RoutePlanLineModel>();
			
			routeNameModels = new ArrayList<RoutePlanNameViewModel>();
			
			// As with walking, only the first driving line becomes a plan.
			addRouteModel(selectedRouteLine, selectedRouteLine.getDistance(), selectedRouteLine.getDuration());
			drawDrivingRoute(selectedRouteLine);
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	// 通用路线绘制
	private void drawDrivingRoute(RouteLine routeLine) {
		// Marker clicks go to the new overlay, replacing any listener from an earlier draw;
		// callers clear the map before drawing.
		DrivingRouteOverlay overlay = new DrivingRouteDrawer(baiduMap);
		currentOverlay = overlay;
		baiduMap.setOnMarkerClickListener(overlay);
		overlay.setData((DrivingRouteLine)routeLine);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	// 自定义驾车路线绘制
	private class DrivingRouteDrawer extends DrivingRouteOverlay {
		/**
		 * Start and end markers use the same drawables as the activity's own markers, with a new
		 * descriptor made on each call.
		 */
		public DrivingRouteDrawer(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_start_icon);
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_end_icon);
		}
	}
	
	
	

	// 通用路线绘制
	private void drawTransitRoute(RouteLine routeLine) {
		// Same steps as drawDrivingRoute; the cast requires a TransitRouteLine, so only lines from
		// a transit result may be passed.
		TransitRouteOverlay routeOverlay = new TransitRouteDrawer(baiduMap);
		baiduMap.setOnMarkerClickListener(routeOverlay);
		currentOverlay = routeOverlay;
		routeOverlay.setData((TransitRouteLine)routeLine);
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
	}


	// 自定义公交路线绘制
	private class TransitRouteDrawer extends TransitRouteOverlay {
		public TransitRouteDrawer(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_start_icon);
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_end_icon);
		}
	}
	
	
	

	// 通用路线绘制
	private void drawWalkingRoute(RouteLine routeLine) {
		// Same steps as drawDrivingRoute; the cast requires a WalkingRouteLine.
		WalkingRouteOverlay overlay = new WalkingRouteDrawer(baiduMap);
		baiduMap.setOnMarkerClickListener(overlay);
		currentOverlay = overlay;
		overlay.setData((WalkingRouteLine)routeLine);
		overlay.addToMap();
		overlay.zoomToSpan();
	}

	// 自定义步行路线绘制
	private class WalkingRouteDrawer extends WalkingRouteOverlay {
		public WalkingRouteDrawer(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_start_icon);
		}

		@Override
		public BitmapDescriptor getEndIcon() {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_rouleline_end_icon);
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// A map tap closes any open info window.
		baiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps unhandled here.
		return false;
	}
	
	/**
	 * 隐藏底部面板
	 */
	private void hidePanel(){
		// Only a VISIBLE panel is changed; an INVISIBLE one is left as is.
		if (bottomPanel.getVisibility() == View.VISIBLE) {
			bottomPanel.setVisibility(View.GONE);
		}
	}
	private void showPanel(){
		// Counterpart of hidePanel: only GONE becomes VISIBLE, so an INVISIBLE panel stays hidden.
		if (bottomPanel.getVisibility() == View.GONE) {
			bottomPanel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 添加路线信息到底部菜单
	 * @param routeLine 路径对象
	 * @param distance 距离
	 * @param duration 时长
	 */
	private void addRouteModel(RouteLine routeLine, int distance, int duration) {
		// routeLineModels must already exist; the result callbacks create it before the first
		// call. planName stays empty unless a transit step carries vehicle info, and the routeType
		// switch below overwrites it for driving and walking.
		String planName  = "";
		RoutePlanLineModel routePlanLineModel = new RoutePlanLineModel();
		routePlanLineModel.setRouteLine(routeLine);
		routePlanLineModel.setDistance(distance);
		routePlanLineModel.setDuration(duration);
		List<String> nodeTitleList = new ArrayList<String>();
		// Each step adds its instruction text as one row title, in route order; steps are told
		// apart by type, and other step types add nothing.
		for (Object nodeRoute : routeLine.getAllStep()) {
			if (nodeRoute instanceof DrivingRouteLine.DrivingStep) {
				DrivingRouteLine.DrivingStep drivingStep = (DrivingRouteLine.DrivingStep) nodeRoute;
				LatLng latlng = drivingStep.getEntrance().getLocation();
				String title = drivingStep.getInstructions();
				nodeTitleList.add(title);
			}else if (nodeRoute instanceof WalkingRouteLine.WalkingStep) {
				WalkingRouteLine.WalkingStep walkingStep = (WalkingRouteLine.WalkingStep) nodeRoute;
				LatLng latlng = walkingStep.getEntrance().getLocation();
				String title = walkingStep.getInstructions();
				nodeTitleList.add(title);
			}else if (nodeRoute instanceof TransitRouteLine.TransitStep){
				TransitRouteLine.TransitStep transitStep = (TransitRouteLine.TransitStep) nodeRoute;
				VehicleInfo arrivalVehicleInfo = transitStep.getVehicleInfo();
				LatLng latlng = transitStep.getEntrance().getLocation();
				String title = transitStep.getInstructions();
				// Vehicle titles are joined with a dash in step order, so vehicles titled A then B
				// give "A—B"; steps without vehicle info add nothing to the name.
				if (arrivalVehicleInfo != null) {
					if (StringUtils.isNotEmpty(planName)) {
						planName += "—"+arrivalVehicleInfo.getTitle();
					}else {
						planName += arrivalVehicleInfo.getTitle();
					}
				}
				nodeTitleList.add(title);
			}
		}
		// Driving and walking get a fixed plan name; transit keeps the vehicle chain built above.
		switch (routeType) {
		case 0:
			planName = "驾车路线";
			break;
		case 1:
			break;
		case 2:
			planName = "步行路线";
			break;

		default:
			break;
		}
		
		routePlanLineModel.setNodeTitleList(nodeTitleList);
		routePlanLineModel.setPlanName(planName);
		routeLineModels.add(routePlanLineModel);
		// Every added plan triggers a full rebuild of the panel.
		refreshRouteList();
	}

	/**
	 * 刷新底部面板中的方案及路线列表
	 */
	private void refreshRouteList() {
		// Rebuilds the panel from scratch. routeNameModels is refilled alongside the header views,
		// so its stored indexes match positions in routeLineModels.
		panelContent.removeAllViews();
		routeNameModels.clear();
		for (int i = 0; i < routeLineModels.size(); i++) {
			RoutePlanLineModel routePlanLineModel = routeLineModels.get(i);
			LayoutInflater from = LayoutInflater.from(this);
			// Each plan gets one header row, followed by one row per step title.
			View relativeLayout = from.inflate(R.layout.qy_baidumap_routeplan_plus_fangan, null);
			
			TextView tv_baidumap_routeplan_fangan = (TextView) relativeLayout.findViewById(R.id.tv_baidumap_routeplan_fangan);
			
			String planName = routePlanLineModel.getPlanName();
			// Transit headers are numbered from 1, so the first plan with the chain "A—B" shows
			// 公交方案1, spaces, then A—B.
			if(1 == routeType){
				planName = "公交方案" + (i + 1 ) + "      " +planName;
			}
			tv_baidumap_routeplan_fangan.setText(planName);
			panelContent.addView(relativeLayout);
			RoutePlanNameViewModel routePlanNameViewModel = new RoutePlanNameViewModel();
			routePlanNameViewModel.setIndex(i);
			routePlanNameViewModel.setView(relativeLayout);
			routeNameModels.add(routePlanNameViewModel);
			for (String string : routePlanLineModel.getNodeTitleList()) {
				View relativeLayout2 = from.inflate(R.layout.qy_baidumap_routeplan_plus_luxian, null);
				TextView tv_baidumap_routeplan_luxian = (TextView) relativeLayout2.findViewById(R.id.tv_baidumap_routeplan_luxian);
				ImageView iv_baidumap_routeplan_luxianPic = (ImageView) relativeLayout2.findViewById(R.id.iv_baidumap_routeplan_luxianPic);

				tv_baidumap_routeplan_luxian.setText(string);
				
				// The step icon follows routeType; with -1 no icon is set.
				switch (routeType) {
				case 0:
					iv_baidumap_routeplan_luxianPic.setBackgroundResource(R.drawable.qy_baidumap_routeline_car);
					break;
				case 1:
					iv_baidumap_routeplan_luxianPic.setBackgroundResource(R.drawable.qy_baidumap_routeline_bus);
					break;
				case 2:
					iv_baidumap_routeplan_luxianPic.setBackgroundResource(R.drawable.qy_baidumap_routeline_walk);
					break;

				default:
					break;
				}
				panelContent.addView(relativeLayout2);
			}
		}
		// 添加监听
		bindPlanClickListeners();

	}
	
	/**
	 * 为各种方案添加点击事件
	 * routeType:0 驾车 1 公交 2 步行
	 */
	private void bindPlanClickListeners(){
		
		// Only header rows get listeners, so step rows do not respond to taps. Each handler
		// captures its own index to pick its plan.
		for (int i = 0; i < routeNameModels.size(); i++) {
			final RoutePlanNameViewModel planModel = routeNameModels.get(i);
			final int index = planModel.getIndex();
			// A tap clears the map, including both markers, and draws the chosen plan with the
			// overlay that matches routeType.
			planModel.getView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 方案面板
					baiduMap.clear();
					// 获取对应的路径对象
					selectedRouteLine =  routeLineModels.get(index).getRouteLine();
					// 画map
					switch (routeType) {
					case 0:
						drawDrivingRoute(selectedRouteLine);
						break;
					case 1:
						drawTransitRoute(selectedRouteLine);
						break;
					case 2:
						drawWalkingRoute(selectedRouteLine);
						break;

					default:
						break;
					}
					// Each tap toggles the panel's open state.
					bottomPanel.setOpen(!bottomPanel.isOpen(), true);
				}
			});
		}
		
	}
	
	@Override
	protected void onResume() {
		// The map view's lifecycle calls follow the activity's, so the map pauses and resumes with
		// the screen.
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the search module, the map view and the shared LocationHelper instance before
		// the activity is torn down.
		routePlanSearch.destroy();
		mapView.onDestroy();
		LocationHelper.getInstance().release();
		super.onDestroy();
	}
	
	private void dismissLocatingDialog() {
		if (locatingDialog != null) {
			locatingDialog.dismiss();
			locatingDialog = null;
		}
	}
	
	private void dismissRoutingDialog() {
		if (routingDialog != null) {
			routingDialog.dismiss();
			routingDialog = null;
		}
	}
}
