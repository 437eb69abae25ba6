/*
 * Has no fields; its only member is an empty public no-argument constructor.
 */
package com.garvizo.qysmartcity.domain;

/**
 * 在线缴费的Model
 */
public class BillListModel
{
	public BillListModel()
	{

	}
}
