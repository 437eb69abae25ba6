/*
 * Holds first-level trade areas and a map from each one's aqp_code to its sub-areas. It has
 * setters only, so nothing here reads them back.
 */
package com.garvizo.qysmartcity.domain;

import java.util.HashMap;
import java.util.List;

/**
 * 商圈列表的Model：一级商圈列表，以及按一级商圈 aqp_code 存放的下级商圈列表
 */
public class CityTradeAreaModel {
    private List<CityTradeAreaItemModel> fatherList;	//一级商圈
    private HashMap<String, List<CityTradeAreaItemModel>> childHashMap;	//下级商圈，键为一级商圈的 aqp_code

    public void setFatherList(List<CityTradeAreaItemModel> fatherList) {
        this.fatherList = fatherList;
    }

    public void setChildHashMap(HashMap<String, List<CityTradeAreaItemModel>> childHashMap) {
        this.childHashMap = childHashMap;
    }
}
