/*
 * Runs one-shot location fixes, each on its own client, and delivers each result on the main
 * thread. The listener posts to mainHandler, and the posted task removes its client from
 * pendingClients. Only if the client was still there does it stop the client, save a fix that has
 * a city to AppConfig.bdLocation and call back. release() stops and forgets all pending clients,
 * so their later results are dropped.
 */
package com.garvizo.qysmartcity.baidumap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garvizo.qysmartcity.session.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度定位封装：每次请求定位一次，成功（定位到城市）时保存到AppConfig.bdLocation，在主线程回调结果
 */
public class LocationHelper {

	private static LocationHelper instance;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 尚未返回结果的定位请求 */
	private final List<LocationClient> pendingClients = new ArrayList<LocationClient>();

	public interface LocationCallback {
		void onLocationResult(boolean isSuccess, BDLocation location);
	}

	private LocationHelper() {
	}

	public static synchronized LocationHelper getInstance() {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * 发起一次定位
	 *
	 * @param mode 1 普通定位（城市、区县）；2 路线规划用，另外打开GPS取精确位置和详细地址
	 */
	public void requestLocation(Context context, int mode, final LocationCallback callback) {
		// The application context is used so the client does not hold on to the caller's screen.
		final LocationClient client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setIsNeedAddress(true);
		// Any mode other than 2 leaves GPS off.
		option.setOpenGps(mode == 2);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(final BDLocation location) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// release()之后不再回调
						if (!pendingClients.remove(client)) {
							return;
						}
						// The client is stopped after its first result, so each request yields a
						// single fix.
						client.stop();
						// A fix without a city counts as failure; the callback then gets false
						// plus the location, which may be null.
						boolean success = location != null && !TextUtils.isEmpty(location.getCity());
						if (success) {
							AppConfig.bdLocation = location;
						}
						if (callback != null) {
							callback.onLocationResult(success, location);
						}
					}
				});
			}
		});
		// The client is tracked before start(), so release() can stop it.
		pendingClients.add(client);
		client.start();
	}

	/**
	 * 停止所有未完成的定位，不再回调
	 */
	public void release() {
		for (LocationClient client : pendingClients) {
			client.stop();
		}
		pendingClients.clear();
	}
}
