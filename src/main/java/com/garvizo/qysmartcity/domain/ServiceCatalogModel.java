/*
 * Holds the two service menus, one for the home page and one for nearby services. Both are lists
 * of HomeServiceModel, read-only through getters.
 */
package com.garvizo.qysmartcity.domain;

import java.util.List;

/**
 * 全部服务菜单
 */
public class ServiceCatalogModel {
    private List<HomeServiceModel> index_list_v2;	//首页服务菜单
    private List<HomeServiceModel> nbhood_list;	//周边服务菜单

    public List<HomeServiceModel> getIndex_list_v2() {
        return index_list_v2;
    }

    public List<HomeServiceModel> getNbhood_list() {
        return nbhood_list;
    }
}
