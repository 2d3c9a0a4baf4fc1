package com.prinebex.xpro.net;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回信封：{"code":int,"msg":String,"data":{...}}，code 为 0 表示成功
 */
public class NetUtils {
    public static final int CODE_SUCCESS = 0;
    /** 无法解析时的错误码 */
    public static final int CODE_BAD_RESPONSE = -1;

    public static boolean isSuccess(String json) {
        return getErrCode(json) == CODE_SUCCESS;
    }

    /** data 对象；没有 data 时为空对象 */
    public static JSONObject getJsonDataObject(String json) throws JSONException {
        JSONObject data = new JSONObject(json).optJSONObject("data");
        return data == null ? new JSONObject() : data;
    }

    public static int getErrCode(String json) {
        if (TextUtils.isEmpty(json)) return CODE_BAD_RESPONSE;
        try {
            return new JSONObject(json).optInt("code", CODE_BAD_RESPONSE);
        } catch (JSONException e) {
            return CODE_BAD_RESPONSE;
        }
    }

    public static String getErrMsg(String json) {
        if (TextUtils.isEmpty(json)) return "服务器无响应";
        try {
            return new JSONObject(json).optString("msg", "");
        } catch (JSONException e) {
            return "返回数据错误";
        }
    }
}
