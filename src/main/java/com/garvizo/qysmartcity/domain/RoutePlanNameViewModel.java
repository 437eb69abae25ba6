/*
 * Pairs a plan-name View with the plan's index so a tap on the view can be matched back to its
 * plan. Both fields are set independently, and nothing checks that they agree.
 */
package com.garvizo.qysmartcity.domain;

import android.view.View;

/**
 * 路线方案名称视图及其序号
 */
public class RoutePlanNameViewModel {
    /**
     * A new object has index 0 until setIndex is called, which is the same as the first plan.
     */
    private int index;	//方案序号
    private View view;	//方案名称视图

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
