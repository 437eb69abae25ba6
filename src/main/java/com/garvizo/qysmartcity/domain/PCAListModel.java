/*
 * Wraps the full region list with a version string. The version is text, so comparing versions as
 * strings can misorder them, for example "10" sorting before "9".
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 省市区列表
 */
public class PCAListModel {
    private String ver;	//版本
    private List<PcaModel> list;	//全部区域

    public String getVer() {
        return ver;
    }

    public List<PcaModel> getList() {
        return list;
    }
}
