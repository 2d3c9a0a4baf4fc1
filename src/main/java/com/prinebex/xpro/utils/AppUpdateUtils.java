/*
 * Checks a server for a newer app version, shows an update dialog, and either opens the app store
 * or downloads and installs an APK. checkUpdate posts the device's ROM family, compares the
 * returned version codes with the installed one, and reports back through the listener. The dialog
 * then hands off to openApplications or downloadApk, and downloadApk leads to installApk. A single
 * shared instance is used, so the downloadFile field written by installApk is shared by every
 * caller. A once-per-day record kept in SharedPreferences limits how often optional updates are
 * offered.
 */
package com.prinebex.xpro.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateUtils {

    /**
     * Used both as the log tag and as the base of the SharedPreferences file name, so renaming the
     * class also changes which file holds the once-per-day record.
     */
    private static String TAG = AppUpdateUtils.class.getSimpleName();

    /**
     * Enum holder for the single instance, which is created when Instance is first initialized,
     * that is, on the first get() call.
     */
    private enum Instance {
        I;
        AppUpdateUtils utils = new AppUpdateUtils();
    }

    public static AppUpdateUtils get() {
        return Instance.I.utils;
    }

    private AppUpdateUtils() {
    }

    /**
     * The listener receives true whenever the check ends without the user picking an update path:
     * on network failure, a non-success reply, no newer version, a skipped dialog or a cancel. It
     * receives false after the user picks the store or the download on an optional update. On a
     * forced update it is never called, so the caller keeps waiting.
     */
    public void checkUpdate(@NonNull final BaseActivity activity, @NonNull OnResultDataListener<Boolean> listener) {
        NetManager.getInstance().getApiServer()
                .checkUpdate(HttpRequest.getReuqestBody(true, "brand", getBrand()))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        // A reply with a non-success status is treated like "no update", so
                        // startup continues.
                        if (NetUtils.isSuccess(response)) {
                            JSONObject jsonObject = NetUtils.getJsonDataObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("appVersion");
                            int minVersion = jsonObject1.getInt("minVersion");
                            int version = jsonObject1.getInt("version");
                            String content = jsonObject1.getString("content");
                            String url = jsonObject1.getString("url");
                            String versionName = jsonObject1.getString("versionName");
                            Boolean appMarket = jsonObject1.getBoolean("appMarket");
                            // Only the "version" field decides whether any dialog is built;
                            // "minVersion" only decides whether the update is forced.
                            if (version > AppUtils.getAppVersionCode()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                        .setTitle("【讲真" + versionName + "】版本更新")
                                        .setMessage(content);
                                // Forced when the installed code is below minVersion, e.g.
                                // installed 10 with minVersion 11 and version 12.
                                if (minVersion > AppUtils.getAppVersionCode()) {//强制更新
                                    builder.setCancelable(false);
                                    // Dismissing or cancelling calls show() on the builder again,
                                    // which puts up a fresh dialog, so the user cannot get past
                                    // the prompt.
                                    builder.setOnDismissListener(dialog -> {
                                        builder.show();
                                    });
                                    builder.setOnCancelListener(dialog -> {
                                        builder.show();
                                    });
                                    builder.setPositiveButton("更新", (dialog, which) -> {
                                        downloadApk(activity, url);
                                    });
                                    // The store button is added only when the server sets
                                    // appMarket; otherwise "update" (download) is the only way
                                    // out.
                                    if (appMarket) {
                                        builder.setNegativeButton("去应用市场更新", (dialog, which) -> {
                                            openApplications(activity);
                                        });
                                    }
                                } else {
                                    // Optional update: the single positive button goes either to
                                    // the store or to the direct download, depending on appMarket.
                                    if (appMarket) {
                                        builder.setPositiveButton("去应用市场更新", (dialog, which) -> {
                                            openApplications(activity);
                                            listener.onResult(false);
                                        });
                                    } else {
                                        builder.setPositiveButton("更新", (dialog, which) -> {
                                            downloadApk(activity, url);
                                            listener.onResult(false);
                                        });
                                    }
                                    builder.setNegativeButton("取消", (dialog, which) -> {
                                        listener.onResult(true);
                                    });
                                }
                                // isShow() runs first on every path that reaches here, so today
                                // gets recorded even for forced updates. Example: installed 10,
                                // version 12, minVersion 9 shows the dialog only on the first
                                // check of the day, while minVersion 11 shows it every time.
                                if (!isShow() && minVersion <= AppUtils.getAppVersionCode()) {
                                    listener.onResult(true);
                                } else {
                                    builder.show();
                                }
                            } else {
                                listener.onResult(true);
                            }
                        } else {
                            listener.onResult(true);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        listener.onResult(true);
                    }
                });
    }

    /**
     * Returns true only on the first call of a given day and records that day at once, so every
     * later call that day returns false. The date comes from TimeUtils.getCurrentTimeMillis(),
     * formatted as year_month_day and used as the key.
     */
    public boolean isShow() {
        boolean contain = false;
        SharedPreferences sharedPreferences = BaseApp.getAppContext().getSharedPreferences(TAG + ".xml", Context.MODE_PRIVATE);
        String date = new SimpleDateFormat("yyyy_MM_dd").format(new Date(TimeUtils.getCurrentTimeMillis()));
        contain = sharedPreferences.contains(date);
        sharedPreferences.edit().putBoolean(date, true).apply();
        return !contain;
    }

    /**
     * The ROM checks run in a fixed order and the first match wins; an unrecognised ROM sends an
     * empty brand string.
     */
    private String getBrand() {
        if (RomUtils.isHuaweiRom()) {
            return "HUAWEI";
        }
        if (RomUtils.isFlymeRom()) {
            return "FLYME";
        }
        if (RomUtils.isMiuiRom()) {
            return "XIAOMI";
        }
        if (RomUtils.isSmartisan()) {
            return "SMARTISAN";
        }
        if (RomUtils.isOppo()) {
            return "OPPO";
        }
        if (RomUtils.isVivo()) {
            return "VIVO";
        }
        if (RomUtils.isOnePlus()) {
            return "ONEPLUS";
        }
        return "";
    }

    final void openApplications(BaseActivity activity) {
        try {
            // A market URI for this package is handed to whatever store app handles it; if none is
            // installed, the exception is caught and only printed.
            Uri uri = Uri.parse("market://details?id=" + AppUtils.getPackageName());
            Intent intoMarket = new Intent(Intent.ACTION_VIEW, uri);
            intoMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intoMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file name is the last path segment of the URL, e.g. ".../apk/app-1.2.apk" gives
     * "app-1.2.apk", stored under the "apk" cache directory.
     */
    final void downloadApk(BaseActivity mActivity, String url) {
        NotifyHandler.get().appNotify("后台下载中...");
        String[] strs = url.split("/");
        String fileName = strs[strs.length - 1];
        File apkDir = CacheFileManager.get().getFile("apk");
        File file = new File(apkDir, fileName);
        // A file with the same name that is already present is installed directly without
        // downloading again, so a partial file left under that name would also be passed to the
        // installer.
        if (file.exists()) {
            installApk(mActivity, file);
            return;
        }
        final NotificationManager notificationManager = (NotificationManager)
                mActivity.getSystemService(Activity.NOTIFICATION_SERVICE);
        // On API 26+ the notification channel must exist before a notification can use it; the
        // same id "200" is passed to the builder below.
        if (Build.VERSION.SDK_INT >= 26) {//更新通知
            NotificationChannel mChannel = new NotificationChannel("200", AppUtils.getAppName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, "200");
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.mipmap.ic_push_icon);
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher_round);
        }
        builder.setBadgeIconType(R.mipmap.ic_launcher_round);
        builder.setProgress(100, 0, false);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);

        // When the download completes, the file is installed from the callback; progress is only
        // logged.
        DownloadUtils.downloadFile(url, file.getAbsolutePath(), new DownloadUtils.ResultCallback() {
            @Override
            public void onResponse(Object response) {
                if (mActivity != null && file != null) {
                    installApk(mActivity, file);
                }
            }

            @Override
            public void onProgress(double total, double current) {
                Loger.E(TAG, "total:" + total + ", current:" + current);
            }

            @Override
            public void onError(Request request, Exception e) {
            }
        });
    }

    /**
     * Request code passed with the install-permission request so the result can be matched in the
     * activity.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 4095;

    /**
     * Picks the install route by API level: 26+ goes through installApk26 and the unknown-sources
     * permission, 24–25 uses a FileProvider content URI with a read grant, and older versions use
     * a plain file URI.
     */
    private void installApk(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= 26) {
            // installApk26 takes no file argument and reads this field, so it must be set first.
            downloadFile = file;
            installApk26(activity);
            // The permission request is made after the install intent has been started, and only
            // when installs from this app are not yet allowed.
            if (!activity.getPackageManager().canRequestPackageInstalls()) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES},
                        INSTALL_PACKAGES_REQUESTCODE);
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= 24) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The authority here is built from the package name plus ".provider" and must
                // match a provider declared in the manifest, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                Uri uri = Uri.fromFile(file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Holds the APK for installApk26; because the instance is shared, a later download replaces
     * it.
     */
    private File downloadFile;

    private void installApk26(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        // This route uses a fixed authority string that differs from the one in installApk, so
        // each route depends on its own provider declaration.
        Uri uri = FileProvider.getUriForFile(activity, "com.prinebex.xpro.fileProvider", downloadFile);//通过FileProvider创建一个content类型的Uri
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

}
