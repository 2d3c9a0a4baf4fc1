package com.prinebex.xpro.manager;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.prinebex.xpro.R;
import com.prinebex.xpro.dialog.ScreenShotDialog;
import com.prinebex.xpro.testutil.QueryProvider;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShotShareTest {

    @Test
    public void newCaptureBringsUpShareDialog() throws Exception {
        StandIns.api();
        Session.login("13800001231", "截图");
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Robolectric.buildActivity(V3MainActivity.class).setup();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // 相机照片不算截屏（测试类名里不能有 screenshot：Robolectric 的存储目录带着它）
        addImage(new File(pictures, "Camera/IMG_0001.png"));
        Waits.until("idle", () -> true);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ScreenShotDialog);

        addImage(new File(pictures, "Screenshots/Screenshot_0001.png"));
        Waits.until("share dialog", () -> ShadowDialog.getLatestDialog() instanceof ScreenShotDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ScreenShotDialog dialog = (ScreenShotDialog) ShadowDialog.getLatestDialog();
        File[] made = CacheFileManager.get().getFile("screenHot").listFiles();
        assertTrue(made.length == 1 && made[0].length() > 0);

        // 分享到微信成功后关闭，并删掉加了水印的图
        dialog.findViewById(R.id.ll_share_wx).performClick();
        Waits.until("shared", () -> !dialog.isShowing());
        assertFalse(made[0].exists());
    }

    /** 新图片写入文件夹，媒体库记下它并通知观察者 */
    private static void addImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.WIDTH,
                MediaStore.Images.ImageColumns.HEIGHT});
        row.addRow(new Object[]{file.getAbsolutePath(), System.currentTimeMillis(), 200, 300});
        Media.newest = row;
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        resolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    /** 设备的媒体库：查询答最新加入的一张图 */
    public static class Media extends QueryProvider {
        static Cursor newest;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return newest;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }
}
