/*
 * Static Android helpers that keep no state of their own and mostly read the application context
 * from BaseApp. They read package metadata, launch activities with typed extras, and drive camera,
 * crop and gallery intents; the camera and crop helpers return the path their result will be
 * written to, which the caller must keep until onActivityResult. Logout stops the TCP service,
 * optionally notifies the server, clears user, preference, IM and cache data and every Realm
 * object, then returns to the login screen. The SMS invite shares and extends
 * AppConfig.INVITE_TEXT, and the remaining helpers build request signatures and inspect the
 * navigation bar and network type.
 */
package com.prinebex.xpro.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.config.AppConfig;
import com.prinebex.xpro.eventbusmsg.LoginOutMsg;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.realm.XProRealmModel;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.getinfo.LoginRegisterActivity;

import io.realm.Realm;

import iron.im.sj.imcloud.TCPService;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    public static String getAppName() {
        return BaseApp.getAppContext().getResources().getString(R.string.app_name);
    }

    /**
     * Reads versionName from the package info of this app's own package; any failure, including a
     * missing package, yields the literal "unknown" instead of propagating.
     */
    public static String getAppVersionName() {
        String versionName;
        try {
            PackageManager manager = BaseApp.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApp.getAppContext().getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            versionName = "unknown";
        }
        return versionName;
    }

    /**
     * Same lookup as getAppVersionName but returns versionCode, falling back to -1 on any
     * exception.
     */
    public static int getAppVersionCode() {
        int versionCode;
        try {
            PackageManager manager = BaseApp.getAppContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(BaseApp.getAppContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = -1;
        }
        return versionCode;
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Activity activity, Class<? extends Activity> clazz, int requestCode, Object... objects) {
        // objects is read as alternating key/value pairs and every key must be a String, or the
        // cast throws ClassCastException. Extras are added only when the array is non-null, has at
        // least two entries and an even length, so an odd-length array drops every pair. Example:
        // ("id", 5, "vip", true) puts an int extra and a boolean extra.
        Intent intent = new Intent(activity, clazz);
        if (objects != null && objects.length >= 2 && objects.length % 2 == 0) {
            for (int i = 0; i < objects.length; i += 2) {
                String key = (String) objects[i];
                // Checks run in this order so String, Integer, Long and Boolean reach their typed
                // putExtra overloads before the Serializable branch, which would also match them;
                // values of any other type, including null, are skipped without error.
                if (objects[i + 1] instanceof String) {
                    String value = (String) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Integer) {
                    int value = (Integer) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Long) {
                    long value = (Long) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Boolean) {
                    boolean value = (Boolean) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Serializable) {
                    Serializable value = (Serializable) objects[i + 1];
                    intent.putExtra(key, value);
                }
            }
        }
        // -1 means no result is expected; any other value, including 0, launches for a result.
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Activity activity, Class<? extends Activity> clazz, Object... objects) {
        // Passes -1 so the activity starts without requesting a result.
        startActivity(activity, clazz, -1, objects);
    }

    /**
     * 启动Activity
     */
    public static void startActivity(Fragment fragment, Class<? extends Activity> clazz, int requestCode, Object... objects) {
        // Same pair handling as the Activity overload, but the Intent is built from the fragment's
        // context and launched through the fragment, so a result arrives at the fragment's
        // onActivityResult.
        Intent intent = new Intent(fragment.getContext(), clazz);
        if (objects != null && objects.length >= 2 && objects.length % 2 == 0) {
            for (int i = 0; i < objects.length; i += 2) {
                String key = (String) objects[i];
                if (objects[i + 1] instanceof String) {
                    String value = (String) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Integer) {
                    int value = (Integer) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Long) {
                    long value = (Long) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Boolean) {
                    boolean value = (Boolean) objects[i + 1];
                    intent.putExtra(key, value);
                } else if (objects[i + 1] instanceof Serializable) {
                    Serializable value = (Serializable) objects[i + 1];
                    intent.putExtra(key, value);
                }
            }
        }
        if (requestCode == -1) {
            fragment.startActivity(intent);
        } else {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static String startCamera(Activity activity, int requestCode) {
        int version = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File parent = CacheFileManager.get().getFile("Camera");
        // The file sits in the cache "Camera" directory and is named from the MD5 of the current
        // millisecond timestamp, so calls within the same millisecond produce the same name.
        File file = new File(parent, MD5Utils.encrypt("" + TimeUtils.getCurrentTimeMillis()) + ".jpg");
        if (version < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
            ContentResolver contentResolver = BaseApp.getAppContext().getContentResolver();

            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
        }
        activity.startActivityForResult(intent, requestCode);
        // Nothing is written here; the returned path is where the camera app is asked to save the
        // picture.
        return file.getAbsolutePath();
    }

    public static String startCrop(Activity activity, int requestCode, File file) throws ActivityNotFoundException {
        // Uses the system crop action; if no activity handles it, startActivityForResult throws
        // ActivityNotFoundException to the caller, as declared.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // On API 24+ getFileUri returns null when the file has no MediaStore row and does not
        // exist.
        Uri uri = getFileUri(file);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectY", 1);
        // With return-data false the cropper writes the result to EXTRA_OUTPUT rather than
        // returning a bitmap inside the result Intent.
        intent.putExtra("return-data", false);
        File parent = CacheFileManager.get().getFile("Crop");
        File cropfile = new File(parent, MD5Utils.encrypt("" + TimeUtils.getCurrentTimeMillis()) + "_crop.jpg");
        uri = Uri.fromFile(cropfile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
        // Returns the crop output path, named like the camera file but with a "_crop" suffix in
        // the cache "Crop" directory.
        return cropfile.getAbsolutePath();
    }

    public static void startAlbum(Activity activity, int requestCode) throws ActivityNotFoundException {
        // The picked image comes back as a content Uri in the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);//pick
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPick(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // setDataAndType is needed because setData and setType each clear the other; both MIME
        // types travel as one type string.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*;video/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    private static Uri getFileUri(File imgFile) {
        Uri mUri;
        if (Build.VERSION.SDK_INT < 24) {
            mUri = Uri.fromFile(imgFile);
        } else {//7.0方式获取Content Uri
            String filePath = imgFile.getAbsolutePath();
            final String columnIndex = MediaStore.MediaColumns._ID;
            Cursor cursor = BaseApp.getAppContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{columnIndex},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            // When several rows share the path, the first one returned is used.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor
                        .getColumnIndex(columnIndex));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                mUri = Uri.withAppendedPath(baseUri, "" + id);
            } else if (imgFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                mUri = BaseApp.getAppContext().getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                mUri = null;
            }
        }
        return mUri;
    }

    /**
     * Synchronized on the class, so concurrent logout calls run one at a time.
     */
    public static synchronized void loginOut(Activity activity, boolean isNetLoginOut) {
        // The TCP service is stopped before the login check, so it stops even when no user is
        // logged in and everything else is skipped.
        TCPService.getInstance().stopService();
        if(!UserManager.getInstance().isLogin()){
            return;
        }
        // isNetLoginOut decides whether the server is told; the request is only queued, so local
        // teardown does not wait for it.
        if (isNetLoginOut) {
            NetManager.getInstance().getApiServer()
                    .loginOut(HttpRequest.getReuqestBody())
                    .enqueue(new NothingCallBack());
        }
        // Local state is cleared in this order: user session, shared preferences, IM data, cached
        // user info, then every Realm object.
        UserManager.getInstance().clear();
        SPUtils.clear();
        IMManagerV2.get().clear();
        UserInfoCache.get().clear();
        Realm realm = XProRealmModel.get();
        // After deleting all data inside the transaction, it launches LoginRegisterActivity and
        // posts LoginOutMsg to the main looper, so subscribers receive it on a later main-thread
        // pass rather than during the transaction.
        realm.executeTransaction(realm1 -> {
            realm1.deleteAll();
            startActivity(activity, LoginRegisterActivity.class);
            new Handler(BaseApp.getAppContext().getMainLooper()).post(() -> EventBus.getDefault().post(new LoginOutMsg()));
        });
        // Closes the Realm instance taken from XProRealmModel.get() once the transaction has run.
        realm.close();
    }

    public static String getCurrentProcessName() {
        // Matches this process's pid against the running app processes and returns that entry's
        // name, or null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) BaseApp
                .getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static void sendSmsInvite(String phone) {
        // The SMS is composed at once when INVITE_TEXT already contains "http"; otherwise the
        // invite URL is fetched first.
        Runnable run = () -> sendSms(phone, AppConfig.INVITE_TEXT);
        if (AppConfig.INVITE_TEXT.contains("http")) {
            run.run();
        } else {
            NetManager.getInstance()
                    .getApiServer()
                    .getInviteUrl(HttpRequest.getReuqestBody())
                    .enqueue(new HttpResponse() {
                        @Override
                        public void onSuccess(String response) throws JSONException {
                            if (NetUtils.isSuccess(response)) {
                                JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                                String url = jsonObject.getString("url");
                                // Appending changes the shared AppConfig.INVITE_TEXT, so once the
                                // added text contains "http" later calls skip the request.
                                AppConfig.INVITE_TEXT+=url;
                                run.run();
                            } else {
                                // A server-side failure shows the server's error message and opens
                                // no SMS.
                                ToastUtils.show(NetUtils.getErrMsg(response));
                            }
                        }

                        @Override
                        public void onFail(Throwable e) {
                            // A network failure only shows a toast; no SMS is opened.
                            ToastUtils.show("出现错误:" + e.toString());
                        }
                    });
        }
    }

    public static void sendSms(String phone, String text) {
        // ACTION_SENDTO with an smsto: Uri opens an SMS app addressed to phone, with text
        // prefilled through sms_body; the user still sends it.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", text);
        // NEW_TASK is required because the start goes through the application context, not an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getAppContext().startActivity(intent);
    }

    /**
     * Joins key=value& pairs for user_id, timestamp and the stored token in key order, appends a
     * fixed secret= entry, and returns the MD5 of the string. Example: user_id 7, timestamp 1000,
     * token abc gives timestamp=1000&token=abc&user_id=7&secret=... before hashing.
     */
    public static String getSignature(long user_id,long timestamp){
        Map<String, String> map = new HashMap<>();
        List<String[]> list = new ArrayList<>();
        list.add(new String[]{"user_id", user_id + ""});
        list.add(new String[]{"timestamp", timestamp + ""});
        list.add(new String[]{"token", SPUtils.getToken()});
        // Sorting by key name makes the order independent of insertion, so any verifier must join
        // the pairs in the same lexical order for the hash to match.
        Collections.sort(list, (o1, o2) -> o1[0].compareTo(o2[0]));
        StringBuilder builder = new StringBuilder();
        for (String[] params : list) {
            builder.append(params[0]);
            builder.append("=");
            builder.append(params[1]);
            builder.append("&");
        }
        builder.append("secret=");
        builder.append("YOUR_SIGN_SECRET");
        return MD5Utils.encrypt(builder.toString());
    }

    public static String getPackageName() {
        // Returns an empty string while the application context is not yet set.
        return BaseApp.getAppContext() == null ? "" : BaseApp.getAppContext().getPackageName();
    }

    /**
     * 底部导航
     */
    public static boolean hasNavigationBar() {
        // Starts from the framework's config_showNavigationBar resource, false when absent, then
        // lets the qemu.hw.mainkeys system property, read by reflection on the hidden
        // SystemProperties class, override it: "1" forces false, "0" forces true, anything else
        // keeps the resource value.
        Resources resources = BaseApp.getAppContext().getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            }
        } catch (Exception e) {

        }
        // Any reflection failure is swallowed, leaving the resource-based value.
        return hasNav;
    }

    /**
     * 底部导航是否配置
     */
    public static boolean isNavigationBarShow() {
        // From API 17, a visible bar is inferred when the display's real height differs from the
        // height usable by the app. Example: real 1920 against usable 1794 gives true.
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager windowManager = (WindowManager) BaseApp.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        } else {
            // Before API 17, an on-screen bar is assumed only when the device has neither a
            // permanent menu key nor a hardware back key.
            boolean menu = ViewConfiguration.get(BaseApp.getAppContext()).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !(menu || back);
        }
    }

    /**
     * 底部导航Bar高度
     */
    public static int getNavigationBarHeight() {
        // Returns 0 unless a bar is reported as shown; otherwise the framework's
        // navigation_bar_height dimension in pixels.
        if (!isNavigationBarShow())
            return 0;
        Resources resources = BaseApp.getAppContext().getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    /**
     * Wifi是否可用
     */
    public static boolean isWifi() {
        // Delegates with the application context.
        return isWifi(BaseApp.getAppContext());
    }

    /**
     * Wifi是否可用
     */
    public static boolean isWifi(Context mContext) {
        // True only when an active network exists and its type is Wi-Fi; with no active network it
        // returns false. It reports the network type, not whether traffic actually gets through.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
