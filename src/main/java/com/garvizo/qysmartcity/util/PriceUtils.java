/*
 * Adds, multiplies and subtracts money amounts through BigDecimal, and draws inclusive random
 * integers from one shared Random.
 */
package com.garvizo.qysmartcity.util;

import java.math.BigDecimal;
import java.util.Random;

/**
 * 金额计算（用BigDecimal避免浮点误差）和随机数
 */
public class PriceUtils {

	private static final Random RANDOM = new Random();

	/** a + b */
	public static double add(double a, double b) {
		// valueOf goes through Double.toString, so 0.1 + 0.2 gives 0.3, not 0.30000000000000004.
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	/** 单价 × 数量 */
	public static double multiply(double price, int count) {
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)).doubleValue();
	}

	/** a - b，参数为金额文本 */
	public static double subtract(String a, String b) {
		// Surrounding spaces are trimmed first; text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(a.trim()).subtract(new BigDecimal(b.trim())).doubleValue();
	}

	/** a - b */
	public static double subtract(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	/** 优惠金额：原价 - 实付 */
	public static double calculateDiscount(String totalPrice, String payPrice) {
		// "100.00" and "85.5" give 14.5.
		return subtract(totalPrice, payPrice);
	}

	/** min到max之间（含两端）的随机整数 */
	public static int randomBetween(int min, int max) {
		// nextInt(max - min + 1) gives 0 to max - min, so 1 and 3 yield 1, 2 or 3; a max below min
		// throws.
		return min + RANDOM.nextInt(max - min + 1);
	}
}
