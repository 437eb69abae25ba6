/*
 * Checks for a newer app version in the background. onStartCommand reads the caller tag from the
 * "comefrom" extra, builds an UpdateResultHandler on the current looper and calls checkUpdate. A
 * worker thread fetches XML from the configured URL, parses version, url and description, compares
 * the version with the installed versionName and posts exactly one message to the handler. The
 * handler turns that message into a broadcast with a code and then stops the service. A start
 * without extras does no check.
 */
package com.garvizo.qysmartcity.main;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;

import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.session.AppConfig;
import com.garvizo.qysmartcity.domain.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 开启子线程进行版本更新检查的服务
 *
 */
public class CheckUpdateService extends Service
{
	/**
	 * The caller tag; the value "MainActivity" makes a no-update result send NO_UPDATE_TOAST,
	 * which broadcasts nothing.
	 */
	private String comeFrom;
	private UpdateResultHandler updateHandler;
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		if(intent !=null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				comeFrom = (String)bundle.get("comefrom");
				// onStartCommand runs on the main thread, so handleMessage also runs there, while
				// checkUpdate posts to it from its worker thread.
				updateHandler = new UpdateResultHandler(Looper.myLooper(), this);
				
				checkUpdate(getString(R.string.update_version_url));
			}
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	

	/**
	 * 得到当前APP的版本号
	 */
	private String getCurrentVersion()
	{
		try
		{
			PackageInfo packinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			return packinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			// The fallback "0" is then compared with the server version, so any other server value
			// is treated as a new version.
			return "0";
		}
	}
	
	
	
	/**
	 * 获得版本更新信息
	 */
	public UpdateInfo parseUpdateInfo(InputStream is) throws IOException,XmlPullParserException 
	{
		// 服务端返回的Xml数据的解析
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		UpdateInfo info = new UpdateInfo();
		while (type != XmlPullParser.END_DOCUMENT)
		{
			switch (type)
			{
			case XmlPullParser.START_TAG:
				// nextText returns the element's text and moves to its end tag; unknown tags are
				// skipped, and a repeated tag keeps its last value.
				if ("version".equals(parser.getName()))
				{
					info.setVersion(parser.nextText());
				}
				else if ("url".equals(parser.getName()))
				{
					info.setUrl(parser.nextText());
				}
				else if ("description".equals(parser.getName()))
				{
					info.setDescription(parser.nextText());
				}
				break;
			}
			type = parser.next();
		}
		return info;
	}
	
	
	
	
	/**
	 * 检查版本更新
	 */
	public void checkUpdate(final String url)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// 创建URL
					URL httpUrl = new URL(url);
					// 根据URL获取连接
					HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
					// 设置连接超时时间
					conn.setConnectTimeout(5000);
					// 获取响应码，从而判断是否连接成功
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
					{
						// 获取Http响应流
						InputStream is = conn.getInputStream();
						// 获取服务器端的版本信息
						UpdateInfo info = parseUpdateInfo(is);
												
						// 判断应用是否需要更新
						if (info.getVersion().equals(getCurrentVersion()))
						{
							if(comeFrom.equals("MainActivity"))
							{
								Message msg = updateHandler.obtainMessage(UpdateResultHandler.NO_UPDATE_TOAST, "");
								updateHandler.sendMessage(msg);
							}
							else
							{
								Message msg = updateHandler.obtainMessage(UpdateResultHandler.NO_UPDATE, "");
								updateHandler.sendMessage(msg);
							}	
						}
						else
						{
							// The global flag is set before the message is posted, so it is
							// already true when the broadcast goes out.
							AppConfig.checkUpdate = true;
							// 给Handler对象发送消息,执行更新操作
							Message msg = updateHandler.obtainMessage(UpdateResultHandler.HAS_NEW_VERSION, info);
							updateHandler.sendMessage(msg);
						}
						
					}
					else
					{
						// Any status other than 200 is reported with the same network-error text
						// that the exception handlers send.
						Message msg = updateHandler.obtainMessage(UpdateResultHandler.NETWORK_ERROR, getString(R.string.network_connected_error));
						updateHandler.sendMessage(msg);
					}
				}
				catch (ClientProtocolException e)
				{
					Message msg = updateHandler.obtainMessage(UpdateResultHandler.NETWORK_ERROR, getString(R.string.network_connected_error));
					updateHandler.sendMessage(msg);
				}
				catch (IOException e)
				{
					Message msg = updateHandler.obtainMessage(UpdateResultHandler.NETWORK_ERROR, getString(R.string.network_connected_error));
					updateHandler.sendMessage(msg);
				}
				catch (Exception e)
				{
					// Every failure, including a parse error, ends as NETWORK_ERROR, so each
					// started check still posts one message and reaches stopSelf.
					Message msg = updateHandler.obtainMessage(UpdateResultHandler.NETWORK_ERROR, getString(R.string.network_connected_error));
					updateHandler.sendMessage(msg);
				}

			}
		}.start();
	}
	
	
	
	/**
	 * 版本更新处理类
	 */
	public static class UpdateResultHandler extends Handler
	{
		/**
		 * Holds the service itself; the cast to Service before stopSelf depends on this.
		 */
		private Context context;
		public UpdateResultHandler(Looper looper,Context context)
		{
			super(looper);
			this.context = context;
		}
		
		public static final int NO_UPDATE = 0; // 手动检测更新，无新版本
		public static final int HAS_NEW_VERSION = 1; // 有新版本
		public static final int NO_UPDATE_TOAST = 2; // 自动检测更新，无新版本不弹出Toast
		public static final int NETWORK_ERROR = 4; // 连接网络错误

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if(msg !=null)
			{
				// Every non-null message, including NO_UPDATE_TOAST, ends with stopSelf after the
				// switch, so each start performs one check.
				Intent updateIntent = new Intent();
				// setPackage limits delivery to receivers inside this app's own package.
				updateIntent.setPackage(context.getPackageName());
				switch (msg.what)
				{
				case NO_UPDATE: // 没有更新
					updateIntent.setAction("com.qysw.qysmartcity.checkupdatedatareceiver.action");
					// The "code" extra carries the same digit as the message constant, so
					// receivers can branch on it.
					updateIntent.putExtra("code", "0");
					context.sendBroadcast(updateIntent);
					break;
				case HAS_NEW_VERSION:// 有新版本
					UpdateInfo info = (UpdateInfo) msg.obj;
					updateIntent.setAction("com.qysw.qysmartcity.checkupdatedatareceiver.action");
					updateIntent.putExtra("code", "1");
					updateIntent.putExtra("apkversion", info.getVersion());
					updateIntent.putExtra("apkurl", info.getUrl());
					updateIntent.putExtra("apkdescription", info.getDescription());
					context.sendBroadcast(updateIntent);
					break;
				case NETWORK_ERROR:// 连接网络错误
					updateIntent.setAction("com.qysw.qysmartcity.checkupdatedatareceiver.action");
					updateIntent.putExtra("code", "4");
					// "result" carries the error text that the worker thread put in msg.obj.
					updateIntent.putExtra("result", msg.obj.toString());
					context.sendBroadcast(updateIntent);
					break;
				case NO_UPDATE_TOAST: //没有更新，并且在APP启动时不弹toast
					break;
				default:
					break;
				}
				
				((Service)context).stopSelf();
			}
		}
	}

}
