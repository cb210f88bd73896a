/*
 * Turns a dictation result JSON into plain text by appending, for each "ws" entry in order, the
 * "w" of its first "cw" candidate.
 */
package com.syrofen.android.common;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音听写结果解析：{"ws":[{"cw":[{"w":"词"}]},...]}，依次拼接每个 ws 的第一个候选词。
 */
public class JsonParser {

	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(json);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// An entry whose candidate array is empty adds nothing to the text.
				if (items.length() > 0) {
					ret.append(items.getJSONObject(0).getString("w"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
