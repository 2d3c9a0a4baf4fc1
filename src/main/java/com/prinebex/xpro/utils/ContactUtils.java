package com.prinebex.xpro.utils;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 读取手机通讯录并上传（v2/user/contacts/upload）
 */
public class ContactUtils {
    private static final String TAG = "ContactUtils";

    /**
     * 上传通讯录，listener 可为空；读不到通讯录或上传失败时回调 false
     */
    public static void uploadContact(OnResultDataListener<Boolean> listener) {
        new Thread(() -> {
            JSONArray contacts = readContacts();
            if (contacts == null) {
                result(listener, false);
                return;
            }
            NetManager.getInstance().getApiServer()
                    .uploadContacts(HttpRequest.getReuqestBody("contacts", contacts.toString()))
                    .enqueue(new HttpResponse() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            boolean success = NetUtils.isSuccess(response);
                            if (!success) {
                                Loger.E(TAG, "upload contacts:" + NetUtils.getErrMsg(response));
                            }
                            result(listener, success);
                        }

                        @Override
                        public void onFail(Throwable e) {
                            Loger.E(TAG, "upload contacts:" + e);
                            result(listener, false);
                        }
                    });
        }).start();
    }

    private static void result(OnResultDataListener<Boolean> listener, boolean success) {
        if (listener != null) {
            listener.onResult(success);
        }
    }

    /**
     * 通讯录 [{name, phone}]，无权限或查询失败时为 null
     */
    private static JSONArray readContacts() {
        if (ContextCompat.checkSelfPermission(BaseApp.getAppContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        ContentResolver resolver = BaseApp.getAppContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor == null) {
                return null;
            }
            Map<String, String> phones = new LinkedHashMap<>();
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                number = number.replaceAll("[^0-9+]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                if (!phones.containsKey(number)) {
                    phones.put(number, name == null ? "" : name);
                }
            }
            JSONArray array = new JSONArray();
            for (Map.Entry<String, String> e : phones.entrySet()) {
                JSONObject jo = new JSONObject();
                jo.put("name", e.getValue());
                jo.put("phone", e.getKey());
                array.put(jo);
            }
            return array;
        } catch (Exception e) {
            Loger.E(TAG, "read contacts:" + e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
