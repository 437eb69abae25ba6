/*
 * Describes one carousel advert: title, image, link and open type, plus a shop id and tr_ fields,
 * all exposed through plain getters and setters. It extends BaseModel, which adds no members.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 轮播图广告model
 */
public class Advertisement extends BaseModel
{
	private String ec_title;
	private String ec_imgSrc;
	private String ec_href;
	private int ec_openType;

	private int sh_id;
	/**
	 * tr_id is a String here, unlike the int sh_id and tr_model beside it and the int tr_id in
	 * ADSplashModel.ADShopModel.
	 */
	private String  tr_id;
	private int tr_model;

	public String getEc_title() {
		return ec_title;
	}

	public void setEc_title(String ec_title) {
		this.ec_title = ec_title;
	}

	public String getEc_imgSrc() {
		return ec_imgSrc;
	}

	public void setEc_imgSrc(String ec_imgSrc) {
		this.ec_imgSrc = ec_imgSrc;
	}

	public String getEc_href() {
		return ec_href;
	}

	public void setEc_href(String ec_href) {
		this.ec_href = ec_href;
	}

	public int getEc_openType() {
		return ec_openType;
	}

	public void setEc_openType(int ec_openType) {
		this.ec_openType = ec_openType;
	}

	public int getSh_id() {
		return sh_id;
	}

	public void setSh_id(int sh_id) {
		this.sh_id = sh_id;
	}

	public String getTr_id() {
		return tr_id;
	}

	public void setTr_id(String tr_id) {
		this.tr_id = tr_id;
	}

	public int getTr_model() {
		return tr_model;
	}

	public void setTr_model(int tr_model) {
		this.tr_model = tr_model;
	}
}
