/*
 * Holds the result of a keyword region search: the current city's code plus the matching PcaModel
 * entries. Both can be replaced through setters.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 按关键字搜索区域的结果
 */
public class SearchPCAModel {
    /**
     * Kept beside the results so matches can be compared with the user's own city by ap_code.
     */
    private String citycode2;	//所在城市区域码
    private List<PcaModel> pcaList;	//搜索到的区域

    public String getCitycode2() {
        return citycode2;
    }

    public void setCitycode2(String citycode2) {
        this.citycode2 = citycode2;
    }

    public List<PcaModel> getPcaList() {
        return pcaList;
    }

    public void setPcaList(List<PcaModel> pcaList) {
        this.pcaList = pcaList;
    }
}
