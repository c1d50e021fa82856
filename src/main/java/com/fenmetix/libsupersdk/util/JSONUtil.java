/*
 * Converts between JSON and maps: string maps to JSON text for game messages, JSON text from the
 * game to string maps, and a JSONObject to a map of its raw values.
 */
package com.fenmetix.libsupersdk.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JSONUtil {

    public static String mapToJsonStr(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Values keep their JSON types, so nested objects stay JSONObject and numbers stay numbers.
     */
    public static Map<String, Object> getMapObjFromJsonObj(JSONObject jsonObj) {
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = jsonObj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, jsonObj.opt(key));
        }
        return map;
    }

    /**
     * 游戏传来的 JSON 文本转为 Map，值都取字符串
     */
    public static Map<String, String> jsonStrToMap(String json) {
        Map<String, String> map = new HashMap<>();
        try {
            // Parsing happens all at once here, so bad JSON yields an empty map rather than a
            // partial one.
            JSONObject jsonObj = new JSONObject(json);
            for (Iterator<String> keys = jsonObj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString turns every value into text. For example, {"a":1,"b":true} becomes a
                // map of "1" and "true".
                map.put(key, jsonObj.optString(key));
            }
        } catch (JSONException e) {
            LogUtil.d("JSON解析失败: " + json);
        }
        return map;
    }
}
