/*
 * Text helpers, plus two lists kept in a CacheHelper with the most recent item first: footmark
 * shop ids and search keywords. Each change copies the cached list, moves the item to the front
 * and writes the whole list back with cache.saveTime.
 */
package com.garvizo.qysmartcity.util;

import android.text.Html;
import android.text.Spanned;

import org.apache.commons.lang3.StringUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 文本工具，以及存在缓存里的浏览足迹（商户ID）和搜索历史。
 */
public class TextUtil {

	private static final String KEY_FOOTMARK = "FootMarkShopIds";
	private static final String KEY_SEARCH_HISTORY = "SearchHistory";

	public static boolean isNotEmpty(String text) {
		return StringUtils.isNotEmpty(text);
	}

	/** 为空（null或""）时返回defaultText */
	public static String defaultIfEmpty(String text, String defaultText) {
		return isNotEmpty(text) ? text : defaultText;
	}

	/** 带颜色的文字，如colorText("blue", "订单编号") */
	public static Spanned colorText(String color, String text) {
		// The text goes into the HTML as it is, so characters such as < and & in it are read as
		// markup; line breaks become <br/>.
		return Html.fromHtml("<font color='" + color + "'>" + text.replace("\n", "<br/>") + "</font>");
	}

	/** 价格保留两位小数，如"12.5"显示为"12.50"；为空时显示"0.00" */
	public static String formatPrice(String price) {
		if (StringUtils.isBlank(price)) {
			return "0.00";
		}
		// HALF_UP rounding turns "12.345" into "12.35"; text that is not a number throws
		// NumberFormatException.
		return new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	// ---------------- 浏览足迹 ----------------

	/** 记录浏览过的商户，最近的排在最前 */
	public static void cacheShopId(CacheHelper cache, int shopId) {
		// Copying means the list returned by the cache is not changed in place.
		ArrayList<Integer> ids = new ArrayList<Integer>(getFootMarkShopIds(cache));
		// Integer.valueOf makes remove drop the value rather than the item at that index, so 5
		// removes shop 5, not position 5.
		ids.remove(Integer.valueOf(shopId));
		ids.add(0, shopId);
		cache.put(KEY_FOOTMARK, ids, cache.saveTime);
	}

	/** 浏览过的商户ID，没有时为空列表 */
	@SuppressWarnings("unchecked")
	public static List<Integer> getFootMarkShopIds(CacheHelper cache) {
		Object ids = cache.getAsObject(KEY_FOOTMARK);
		// Whatever is stored under the key is taken to be a List<Integer>.
		return ids == null ? new ArrayList<Integer>() : (List<Integer>) ids;
	}

	public static int getFootmarkCount(CacheHelper cache) {
		return getFootMarkShopIds(cache).size();
	}

	public static void clearFootMarks(CacheHelper cache) {
		cache.remove(KEY_FOOTMARK);
	}

	// ---------------- 搜索历史 ----------------

	/** 搜索历史，最近的排在最前，没有时为空列表 */
	@SuppressWarnings("unchecked")
	public static List<String> getSearchHistory(CacheHelper cache) {
		Object history = cache.getAsObject(KEY_SEARCH_HISTORY);
		return history == null ? new ArrayList<String>() : (List<String>) history;
	}

	/** 保存一条搜索关键字，重复的移到最前 */
	public static void saveSearchHistory(CacheHelper cache, String keyword) {
		ArrayList<String> history = new ArrayList<String>(getSearchHistory(cache));
		// Removing before inserting keeps each keyword once, so [b, a] plus a gives [a, b].
		history.remove(keyword);
		history.add(0, keyword);
		cache.put(KEY_SEARCH_HISTORY, history, cache.saveTime);
	}

	public static void clearSearchHistory(CacheHelper cache) {
		cache.remove(KEY_SEARCH_HISTORY);
	}
}
