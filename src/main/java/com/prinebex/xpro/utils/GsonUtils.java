package com.prinebex.xpro.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.prinebex.xpro.common.Loger;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 封装
 */
public class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Loger.E(TAG, "json2Object error:" + e);
            return null;
        }
    }

    public static <T> List<T> json2List(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, clazz));
            }
        } catch (Exception e) {
            Loger.E(TAG, "json2List error:" + e);
        }
        return list;
    }
}
