/*
 * Base for pager pages: the constructor runs initData and then initView to build mRootView, and
 * fHandler routes messages to handleMsg, which marks the page loaded, shows the toast for the
 * matching error code and dismisses the progress dialog.
 */
package com.garvizo.qysmartcity.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lidroid.xutils.HttpUtils;
import com.garvizo.qysmartcity.R;
import com.garvizo.qysmartcity.util.ToastUtil;

public abstract class BasePager {
	
	/**上下文*/
	public Context mContext;
	
	/**当前页面的布局对象*/
	public View mRootView;
	
	protected boolean isLoaded = false; 
	

	
	/**网络请求工具类*/
	protected HttpUtils httpUtils;
	
	public BasePager(Context context) {
		mContext =context;
		initData();
		mRootView = initView();//当孩子new的时候。会调用子类的复写方法
		
	}
	  /**
	   * Field initializers run before the constructor body, so this exists inside initData and
	   * initView; the Handler binds to the Looper of the thread that builds the page.
	   */
	  public  MewwHandler fHandler = new MewwHandler(); 
	 /**
     * handler处理异步消息
     */
    public class MewwHandler extends Handler{
    	@Override
    	public void handleMessage(android.os.Message msg) {
    		handleMsg(msg);
    	}
	};
	
	public void handleMsg(Message msg){
		// Set for every message, errors included, so it records that a reply arrived rather than
		// that it succeeded.
		isLoaded = true; 
		switch (msg.what) {
		
		case 1001: 
			ToastUtil.show(mContext, R.string.network_not_connected);
			break;
		case 1002: 
			ToastUtil.show(mContext, R.string.date_format_error);
			break;
		case 1005:
			ToastUtil.show(mContext, R.string.date_encrypt_error);
			break;
		case 1006:
			ToastUtil.show(mContext, R.string.date_decrypt_error);
			break;
		case 1003:
			ToastUtil.show(mContext, R.string.getdate_error);
			break;
		case 1004:
			// Code 1004 carries its text in msg.obj, which must be a String.
			String exception = (String) msg.obj;
			ToastUtil.show(mContext, exception);
			break; 
		default:
			break;
		}
		
		dismissProgress();
	}

	/**
	 * 子类可以调用
	 */
	public void initData(){
		
	}
	
	public void handleHttpResponseCode(int statusCode){};
	
	/**
	 * 如果这里设置为抽象的，所有的子类都要复写initView（）；
	 * 但是只有子类实例化的时候。才需要调用initView();
	 * @return
	 */
	public abstract View initView() ;

	public void requestData() {
		
	}

	/**
	 * 当View被销毁时候调用
	 * 需要时重写，比如取消网络请求
	 */
	public void destroyView(){ 
		
	}
	
	private KProgressHUD dialog; 
    protected void showProgress(String message) {
		dialog = KProgressHUD.a(mContext)
				.a(KProgressHUD.Style.SPIN_INDETERMINATE)
				.a(message)
				.a(true)
				.a(2)
				.a(0.5f)
				.a();
	}
	protected void showProgress() {
		showProgress("加载中...");
	}
	/**
	 * 请求完成，隐藏进度框
	 */
	protected void dismissProgress() { 
		// Clearing the field makes a second call do nothing.
		if (null != dialog) {
			dialog.c();
			dialog = null;
		}
	}
}
