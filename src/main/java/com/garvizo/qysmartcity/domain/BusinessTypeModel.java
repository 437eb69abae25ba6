/*
 * Pairs the first-level business type list with a map from each parent's tr_id to its children.
 */
package com.garvizo.qysmartcity.domain;

import java.util.HashMap;
import java.util.List;

/**
 * 业态列表的Model：一级业态列表，以及按一级业态 tr_id 存放的二级业态列表
 */
public class BusinessTypeModel {
    private List<BusinessTypeItemModel> fatherTypeList;	//一级业态
    private HashMap<Integer, List<BusinessTypeItemModel>> childHashMap;	//二级业态，键为一级业态的 tr_id

    public List<BusinessTypeItemModel> getFatherTypeList() {
        return fatherTypeList;
    }

    public void setFatherTypeList(List<BusinessTypeItemModel> fatherTypeList) {
        this.fatherTypeList = fatherTypeList;
    }

    /**
     * HashMap.get returns null for a parent with no entry, so callers must handle a missing child
     * list.
     */
    public HashMap<Integer, List<BusinessTypeItemModel>> getChildHashMap() {
        return childHashMap;
    }

    public void setChildHashMap(HashMap<Integer, List<BusinessTypeItemModel>> childHashMap) {
        this.childHashMap = childHashMap;
    }
}
