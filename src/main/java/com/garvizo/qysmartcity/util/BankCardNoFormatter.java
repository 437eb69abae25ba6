/*
 * Formats card-number input in groups of four and parses a saved account list back into strings.
 * bind attaches a TextWatcher that rewrites the text after each edit. parseCardNoList and
 * containsCardNo work on the list text saved from an ArrayList.
 */
package com.garvizo.qysmartcity.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡号（账号）输入每4位加一个空格，以及记住的账号列表的读取。
 */
public class BankCardNoFormatter {

	/** 输入框内容按4位一组用空格分隔，如"6222 0212 3456 7890" */
	public static void bind(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			// Set while the watcher rewrites the text itself, because s.replace fires
			// afterTextChanged again; without it the watcher would re-enter on its own edit.
			private boolean formatting;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (formatting) {
					return;
				}
				// Old spaces are stripped and new ones put in, so typing "622202" becomes "6222
				// 02" and deleting a character regroups the rest.
				String digits = s.toString().replace(" ", "");
				StringBuilder formatted = new StringBuilder();
				for (int i = 0; i < digits.length(); i++) {
					if (i > 0 && i % 4 == 0) {
						formatted.append(' ');
					}
					formatted.append(digits.charAt(i));
				}
				// Replacing only when the result differs avoids a needless edit once the text is
				// already grouped.
				if (!formatted.toString().equals(s.toString())) {
					formatting = true;
					s.replace(0, s.length(), formatted);
					formatting = false;
				}
			}
		});
	}

	/** 解析ArrayList.toString()保存的列表，如"[a, b]"；空文本得到空列表 */
	public static ArrayList<String> parseCardNoList(String text) {
		ArrayList<String> list = new ArrayList<String>();
		if (text == null) {
			return list;
		}
		String content = text.trim();
		// Brackets are stripped only when both are present; the rest is split on commas, so "[a,
		// b]" gives "a" and "b", and "[]" or blank text gives an empty list.
		if (content.startsWith("[") && content.endsWith("]")) {
			content = content.substring(1, content.length() - 1);
		}
		for (String item : content.split(",")) {
			if (item.trim().length() > 0) {
				list.add(item.trim());
			}
		}
		return list;
	}

	public static boolean containsCardNo(List<String> list, String cardNo) {
		// A null list counts as not containing the number.
		return list != null && list.contains(cardNo);
	}
}
