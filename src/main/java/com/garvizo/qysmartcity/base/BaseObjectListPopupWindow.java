/*
 * Popup window base: the constructor inflates the layout, sizes it, makes it focusable and
 * closable by an outside touch, then calls initViews and setEvent. showDropDown and showViewCenter
 * toggle the popup and can dim the host activity, and the dismiss listener restores full
 * brightness. Subclasses report a chosen item through OnPopItemClick to the registered listener.
 */
package com.garvizo.qysmartcity.base;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garvizo.qysmartcity.R;

import java.util.List;

public abstract class BaseObjectListPopupWindow<T> extends PopupWindow{
	
	/** popwindow的View **/
	protected View conentView;
	
	/** 当前View对应的Activity **/
	protected Activity mActivity;
	
	/** popTitle对应的数据 **/
	protected List<T> list;
	
	/** PopupWindow点击事件 **/
	protected OnPopItemClickListener listener;
	
	/**
	 * 
	 * @param context
	 * @param resId   popwindow的布局
	 * @param width   宽度   见：WindowManager.LayoutParams.WRAP_CONTENT/FILL_PARENT/数字
	 * @param height  高度   见：WindowManager.LayoutParams.WRAP_CONTENT/FILL_PARENT/数字
	 * @param list    popTitle对应的数据
	 */
	public BaseObjectListPopupWindow(Activity context, int resId, int width,
                                     int height, List<T> list) {
		super(context);
		this.mActivity = context;
		this.list = list;
		LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// With a null parent the layout root's own size attributes are not applied; setWidth and
		// setHeight below decide the size.
		conentView = inflater.inflate(resId, null);
		setContentView(conentView);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		setAnimationStyle(R.style.PopupAnimation);
		setOnDismissListener(new popOnDismissListener());
		backgroundAlpha(1.0f);
		// These hooks run last, after conentView and list are set, so they can use findViewById,
		// but a subclass's own fields are not yet initialized here.
		initViews();
		setEvent();
	}
	
	
	protected abstract void initViews();
	  
	protected abstract void setEvent();
    
    /**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		// Changes the alpha of the whole host activity window: 1.0 is opaque, while the 0.4 used
		// by the show methods dims it.
		lp.alpha = bgAlpha;
		mActivity.getWindow().setAttributes(lp);
	}

	 public View findViewById(int id){
	    	return conentView.findViewById(id);
	    }

	class popOnDismissListener implements OnDismissListener {


		@Override
		public void onDismiss() {
			backgroundAlpha(1.0f);		

		}

	}

	/**
	 * 从指定的view下方弹出
	 * @param parent 指定的view
	 * @param background 是否背景变暗
	 */
	public void showDropDown(View parent, boolean background) {
		// A call while the popup is open closes it instead, so one button can both open and close
		// it.
		if (this.isShowing()) {
			dismiss();
		} else {
			if (background) {
				this.backgroundAlpha(0.4f);
			}
			this.showAsDropDown(parent);
		}
	}

	/**
	 * 从指定的view中部中弹出
	 * @param parent 指定的view
	 * @param background 是否背景变暗
	 */
	public void showViewCenter(View parent, boolean background) {
		if (this.isShowing()) {
			dismiss();
		} else {
			if (background) {
				this.backgroundAlpha(0.4f);
			}
			// Gravity.CENTER places it in the middle of the parent's window, shifted by the 10, 10
			// offsets.
			this.showAtLocation(parent, Gravity.CENTER, 10, 10);
		}
	}
	
	/**
	 * Pop点击事件回调接口
	 *
	 */
	public interface OnPopItemClickListener{
		<T> void OnPopItemClick(T obj);
	}
	
	/**
	 * Pop点击事件回调接口的设置方法
	 * @param l 设置的接口的对象
	 */
	public void setOnPopItemClickListener(OnPopItemClickListener l){
		listener = l;
	}
	
	/**
	 * Pop点击事件的回调
	 * @param obj 点击的对象
	 */
	protected void OnPopItemClick(T obj){
		if (listener != null)
			listener.OnPopItemClick(obj);
	}
}
