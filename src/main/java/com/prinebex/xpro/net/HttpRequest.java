/*
 * Turns string key-value pairs into JSON POST bodies for the ApiServer calls. uploadDataCreate
 * reads the varargs as alternating keys and values, drops pairs with a null side and appends a
 * timestamp from TimeUtils. It then serializes through JSONObject and passes the final string with
 * the useSecret flag to NetManager. getReuqestBody wraps that string as an application/json
 * RequestBody, and BuildRequetBody gathers pairs in a map and flattens them into the same varargs
 * form.
 */
package com.prinebex.xpro.net;

import android.text.TextUtils;

import com.prinebex.xpro.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {

    /**
     * 上传
     */
    public static RequestBody getReuqestBody(String... values) {
        // Defaults useSecret to false; BuildRequetBody.getRequest comes through here too, so
        // builder requests never set it.
        return getReuqestBody(false, values);
    }

    /**
     * 上传
     */
    public static RequestBody getReuqestBody(boolean useSecret, String... values) {
        String jsonString = uploadDataCreate(useSecret, values);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, jsonString);
        return body;
    }


    /**
     * 上传数据创建
     *
     * @param values key-value with 0 item or key-value pair array
     */
    public static String uploadDataCreate(boolean useSecret, String... values) {
        // Odd counts throw, e.g. ("a", "1", "b") has length 3; an empty array passes and yields a
        // body holding only the timestamp.
        if (values.length > 0 && values.length % 2 != 0) {
            throw new RuntimeException("key-value 不对应!");
        }
        int size = values.length > 0 ? (values.length / 2) : 0;
        List<String[]> upList = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            String[] pairs = new String[2];
            // A pair with a null key or value is skipped rather than sent as JSON null, so ("b",
            // null) just omits b.
            if (values[x * 2] != null && values[x * 2 + 1] != null) {
                pairs[0] = values[x * 2];
                pairs[1] = values[x * 2 + 1];
                upList.add(pairs);
            }
        }
        // Appended after the caller's pairs, so a caller's own timestamp key is overwritten by the
        // current time on the later put.
        upList.add(new String[]{"timestamp", TimeUtils.getCurrentTimeMillis() + ""});
        try {
            final JSONObject json = new JSONObject();
            for (String[] pair : upList) {
                json.put(pair[0], pair[1]);
            }
            String result = json.toString();
            NetManager.getInstance().setUseSecret(result, useSecret);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传数据创建 key-value
     */
    public static String uploadDataCreate(String... values) {
        return uploadDataCreate(false, values);
    }

    private static boolean isMin(String preStr, String folID) {
        char[] pres = preStr.toCharArray();
        char[] folser = folID.toCharArray();
        int min = pres.length > folser.length ? folser.length : pres.length;

        for (int i = 0; i < min; i++) {
            char pre = pres[i];
            char last = folser[i];
            if (pre < last) {
                return true;
            } else if (pre > last) {
                return false;
            }
        }
        return preStr.length() < folID.length();
    }


    public static class BuildRequetBody {
        Map<String, String> bodys = new HashMap<>();

        public static BuildRequetBody create() {
            return new BuildRequetBody();
        }

        public BuildRequetBody put(String key, String value, boolean shouldPut) {
            // Null or empty keys are ignored and a repeated key keeps its last value; a null value
            // is stored but later dropped by uploadDataCreate.
            if (shouldPut && !TextUtils.isEmpty(key)) {
                bodys.put(key, value);
            }
            return this;
        }

        public BuildRequetBody put(String key, String value) {
            put(key, value, true);
            return this;
        }

        /**
         * Order follows HashMap iteration, not insertion; the array is always even-length, so
         * builder output never trips the odd-count check.
         */
        public String[] build() {
            Set<String> keys = bodys.keySet();
            String[] value = new String[bodys.size() * 2];
            int i = 0;
            for (String key : keys) {
                value[i++] = key;
                value[i++] = bodys.get(key);
            }
            return value;
        }

        public RequestBody getRequest() {
            return HttpRequest.getReuqestBody(build());
        }
    }
}
