/*
 * Pairs a level with its lower and upper bound. Only the constructor sets them, so a Tier never
 * changes after it is built.
 */
package com.garvizo.qysmartcity.tier;

/**
 * 等级及其取值范围
 */
public class Tier
{
	/**
	 * 等级
	 */
	private int level;
	/**
	 * 下限
	 */
	private Double min;
	/**
	 * 上限
	 */
	private Double max;
	
	public Tier(int level, Double min, Double max)
	{
		this.level = level;
		this.min = min;
		this.max = max;
	}

	public int getLevel()
	{
		return level;
	}

	public Double getMin()
	{
		return min;
	}

	public Double getMax()
	{
		return max;
	}
	
}
