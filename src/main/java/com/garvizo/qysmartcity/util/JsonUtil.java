/*
 * Turns maps, collections, arrays and plain objects into org.json values. toJson walks a map entry
 * by entry through toValue, and toValue recurses back into toJson for nested maps and objects; any
 * object that is not a map is serialised with Gson and parsed again.
 */
package com.garvizo.qysmartcity.util;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Hashtable（可嵌套 Hashtable、List、数组、实体类）转 JSONObject。
 */
public class JsonUtil {

	/**
	 * Map 的每一项转为 JSON 值；其他对象（实体类）按其字段转为 JSONObject。
	 */
	public static JSONObject toJson(Object obj) {
		try {
			if (obj instanceof Map) {
				JSONObject js = new JSONObject();
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
					// Keys go through String.valueOf, so an Integer key 1 becomes "1" and a null
					// key becomes "null".
					js.put(String.valueOf(entry.getKey()), toValue(entry.getValue()));
				}
				return js;
			}
			return new JSONObject(new Gson().toJson(obj));
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse or put failure yields an empty object rather than an exception.
			return new JSONObject();
		}
	}

	private static Object toValue(Object value) throws JSONException {
		if (value == null) {
			// JSONObject.NULL keeps the key in the output, while putting a Java null would drop
			// the key.
			return JSONObject.NULL;
		}
		if (value instanceof String || value instanceof Number || value instanceof Boolean
				|| value instanceof Character || value instanceof JSONObject
				|| value instanceof JSONArray) {
			// A Character becomes a one-letter string, so 'a' gives "a".
			return value instanceof Character ? value.toString() : value;
		}
		if (value instanceof Map) {
			return toJson(value);
		}
		if (value instanceof Collection) {
			JSONArray arr = new JSONArray();
			for (Object item : (Collection<?>) value) {
				arr.put(toValue(item));
			}
			return arr;
		}
		if (value.getClass().isArray()) {
			JSONArray arr = new JSONArray();
			// Reflection also reads primitive arrays, so int[]{1,2} gives [1,2].
			for (int i = 0; i < Array.getLength(value); i++) {
				arr.put(toValue(Array.get(value, i)));
			}
			return arr;
		}
		if (value instanceof Enum) {
			return value.toString();
		}
		return toJson(value);
	}
}
