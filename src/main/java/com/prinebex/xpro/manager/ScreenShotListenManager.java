/*
 * Detects new screenshots by watching the internal and external image tables of the media store,
 * then builds a copy with a logo strip below it and shows that copy in a dialog. startListen
 * records the start time and registers two observers whose onChange callbacks run through the
 * main-looper handler. Each change queries the newest image row, and handleMediaRowData runs it
 * through checkScreenShot, which filters by time, last path, screen size and path keywords. A
 * match is saved as mLastShotPath and passed to handlerShotImg, which composes and saves the image
 * on a pool thread and posts the dialog back to the handler.
 */
package com.prinebex.xpro.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseApp;
import com.prinebex.xpro.dialog.ScreenShotDialog;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/**
 * Description :  截屏监听
 */
public class ScreenShotListenManager {
    public static final String TAG = "ScreenShotListenManager";


    /**
     * 读取媒体数据库时需要读取的列, 其中 WIDTH 和 HEIGHT 字段在 API 16 以后才有
     */
    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    /**
     * The query below always asks for this four-column projection and finds each column by name
     * with getColumnIndex.
     */
    private static final String[] MEDIA_PROJECTIONS_API_16 = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.WIDTH,
            MediaStore.Images.ImageColumns.HEIGHT};
    /**
     * 截屏依据中的路径判断关键字
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap"};


    /**
     * The JVM creates INSTANCE once, on first use of get(), so the manager and its constructor's
     * screen measurement are created only once.
     */
    private enum Singleton {
        INSTANCE;
        private ScreenShotListenManager singleton;

        private Singleton() {
            singleton = new ScreenShotListenManager();
        }

        public ScreenShotListenManager getInstance() {
            return singleton;
        }
    }

    public static ScreenShotListenManager get() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Application context, so the singleton holds no reference to any Activity.
     */
    private Context mContext = BaseApp.getAppContext();

    /**
     * 内部存储器内容观察者
     */
    private MediaContentObserver mInternalObserver;

    /**
     * 外部存储器内容观察者
     */
    private MediaContentObserver mExternalObserver;

    /**
     * 处理数据的handler
     */
    private Handler mHandler = new Handler(BaseApp.getAppContext().getMainLooper());
    /**
     * 屏幕真实的大小
     */
    private Point mScreenRealSize;
    /**
     * 开始监听的时间
     */
    private long mStartListenTime;
    /**
     * 上一次处理的截屏路径
     */
    private String mLastShotPath;

    /**
     * No field initializer sets mScreenRealSize, so this check always passes and the size is
     * measured once, at construction.
     */
    private ScreenShotListenManager() {
        if (mScreenRealSize == null) {
            // 获取屏幕真实的分辨率
            mScreenRealSize = getRealScreenSize();
        }
    }

    /**
     * 启动截屏监听
     */
    public void startListen() {
        // checkScreenShot rejects rows whose DATE_TAKEN is earlier than this moment, in
        // milliseconds like DATE_TAKEN, so images already in the store never trigger the dialog.
        mStartListenTime = System.currentTimeMillis();
        // 创建内容观察者
        mInternalObserver = new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mHandler);
        mExternalObserver = new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mHandler);
        // 注册内容观察者
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                false,
                mInternalObserver
        );
        mContext.getContentResolver().registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                false,
                mExternalObserver
        );
    }

    /**
     * 获得屏幕分辨率
     */
    private Point getRealScreenSize() {
        // Returns the full display size, including system bars. API 17 and later use getRealSize;
        // older versions call getRawWidth and getRawHeight by reflection and fall back to getWidth
        // and getHeight if that fails. If the outer block throws after the Point is created, it is
        // returned with its default coordinates.
        Point screenSize = null;
        try {
            screenSize = new Point();
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= 17) {
                display.getRealSize(screenSize);
            } else {
                try {
                    Method mGetRawW = Display.class.getMethod("getRawWidth");
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenSize.set(
                            (Integer) mGetRawW.invoke(display),
                            (Integer) mGetRawH.invoke(display)
                    );
                } catch (Exception e) {
                    screenSize.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenSize;
    }

    /**
     * 媒体内容观察者(观察媒体数据库的改变)
     */
    private class MediaContentObserver extends ContentObserver {

        private Uri mContentUri;

        /**
         * The handler makes onChange run on the main looper's thread, the same thread the dialog
         * is later posted to.
         */
        public MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each notification triggers a fresh query of the table this observer was registered
            // for.
            handleMediaContentChange(mContentUri);
        }
    }

    /**
     * 处理媒体数据库的改变,只是把数据库中检索出来的数据交给方法{@link #handleMediaRowData(String, long, int, int)}处理
     *
     * @param contentUri 内容路径
     */
    private void handleMediaContentChange(Uri contentUri) {
        // On Q and later the sort clause omits "limit 1", so the cursor may hold every row,
        // ordered newest first; in both cases only the first row is read after moveToFirst.
        Cursor cursor = null;
        try {
            // 数据改变时查询数据库中最后加入的一条数据
            cursor = mContext.getContentResolver().query(
                    contentUri,
                    MEDIA_PROJECTIONS_API_16,
                    null,
                    null,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? MediaStore.Images.ImageColumns.DATE_ADDED + " desc"
                            : MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1"
            );
            if (cursor == null) {
                Log.e(TAG, "Deviant logic.");
                return;
            }
            if (!cursor.moveToFirst()) {
                Log.d(TAG, "Cursor no data.");
                return;
            }
            // 获取各列的索引
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
            int widthIndex = -1;
            int heightIndex = -1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // API 16 之后才有宽高属性
                widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH);
                heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT);
            }
            // 获取行数据
            String data = cursor.getString(dataIndex);
            long dateTaken = cursor.getLong(dateTakenIndex);
            int width = 0, height = 0;
            // Width and height come from the row when both columns were found; otherwise
            // getImageSize reads them from the file header.
            if (widthIndex >= 0 && heightIndex >= 0) {
                width = cursor.getInt(widthIndex);
                height = cursor.getInt(heightIndex);
            } else {
                // 没有宽高列时从图片文件中读取
                Point size = getImageSize(data);
                width = size.x;
                height = size.y;
            }
            handleMediaRowData(data, dateTaken, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 处理获取到的一行数据
     */
    private void handleMediaRowData(String data, long dateTaken, int width, int height) {

        // mLastShotPath is set before the callback, so a later notification for the same file
        // fails the path check in checkScreenShot.
        if (checkScreenShot(data, dateTaken, width, height)) {
            mLastShotPath = data;
            Log.d(TAG, "ScreenShot: path = " + data + "; size = " + width + " * "
                    + height + "; date = " + dateTaken);
            //回调
            handlerShotImg(data, width, height);
        } else {
            Log.w(TAG, "Media content changed, but not screenshot: path = " + data
                    + "; size = " + width + " * " + height + "; date = " + dateTaken);
        }
    }

    /**
     * 判断指定的数据行是否符合截屏条件
     */
    private boolean checkScreenShot(String data, long dateTaken, int width, int height) {
        // Tests run in this order: taken before listening began or same path as the last accepted
        // shot; size fits the screen in either orientation; empty path; keyword in the lowercased
        // path. Any failed test returns false at once.
        if (dateTaken < mStartListenTime || TextUtils.equals(data, mLastShotPath)) {
            return false;
        }
        /*
         * 判断依据一: 尺寸判断
         */
        if (mScreenRealSize != null) {
            // Both orientations are accepted. With a 1080x2340 screen, a 2340x1080 landscape image
            // passes through the swapped comparison, while 1440x3040 fails both and is rejected.
            if (!((width <= mScreenRealSize.x && height <= mScreenRealSize.y)
                    || (height <= mScreenRealSize.x && width <= mScreenRealSize.y))) {
                return false;
            }
        }
        /*
         * 判断依据二: 路径判断
         */
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lowercasing lets the lowercase keywords match any case, so a path such as
        // "Screenshots/Screenshot_1.png" matches "screenshot".
        data = data.toLowerCase();
        for (final String keyWork : KEYWORDS) {
            if (data.contains(keyWork)) {
                // A keyword match alone is not enough: the result is whatever appIsResume returns,
                // so false there rejects the image.
                return ActivityManager.getInstance().appIsResume();
            }
        }
        return false;
    }

    /**
     * Output layout: the screenshot with the navigation bar height cut from its bottom, followed
     * by a white strip holding the logo scaled to width minus two paddings, with one padding of
     * margin around it.
     */
    private void handlerShotImg(String imgPath, int width, int height) {
        ThreadPool.get().execute(8, () -> {
            int deleteNavigationBarHeight = 0;
            try {
                //虚拟导航栏

                if (AppUtils.hasNavigationBar() && AppUtils.isNavigationBarShow()) {
                    deleteNavigationBarHeight = AppUtils.getNavigationBarHeight();
                }
                //水印距离屏幕边距 15dp
                int padding = DensityUtil.dip2px(15);


                Bitmap waterBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.xpro_ic_screen_shot_logo);
                Bitmap objBitmap = BitmapFactory.decodeFile(imgPath);
                // Float division keeps the fractional scale. For example, with width 1080, padding
                // 45 and a 990px-wide logo, the scale is exactly 1.0.
                float waterBitmapProportion = (width - padding * 2) / (float) waterBitmap.getWidth();
                //计算水印高度(已比例缩放)
                int canvasHeight = (int) (waterBitmap.getHeight() * waterBitmapProportion) + height - deleteNavigationBarHeight + (padding * 2);


                //创建画布
                Bitmap resultBitmap = Bitmap.createBitmap(width, canvasHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBitmap);
                // This white paint fills from the cut line (height minus the navigation bar) to
                // the bottom, covering the navigation bar area of the screenshot drawn beneath it.
                Paint paint_alpha = new Paint();
                paint_alpha.setColor(Color.WHITE);
                //开始执行绘制
                canvas.drawBitmap(objBitmap, 0, 0, null);

                //白色背景
                canvas.drawRect(0, height - deleteNavigationBarHeight, width, canvasHeight, paint_alpha);

                // Scale comes first, then translate, so the offset is not scaled. In the example
                // the logo starts at x = 45, y = 2340 - 130 + 45 = 2255.
                Matrix matrix = new Matrix();
                matrix.postScale(waterBitmapProportion, waterBitmapProportion);
                matrix.postTranslate(padding, height - deleteNavigationBarHeight + padding);
                canvas.drawBitmap(waterBitmap, matrix, null);
                canvas.save();
                canvas.restore();
                //删除图片
                File[] files = CacheFileManager.get().getFile("screenHot").listFiles();
                // Removes earlier .jpg files in the screenHot cache folder, so only the newest
                // composed image stays there.
                for (File file : files) {
                    if (file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
                // The name uses the current time in milliseconds, which differs from any file just
                // deleted.
                File file = new File(CacheFileManager.get().getFile("screenHot"), System.currentTimeMillis() + ".jpg");
                //存储新图片
                FileOutputStream newFos = new FileOutputStream(file);
                //将图片压缩到流中
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, newFos);


                newFos.flush();
                newFos.close();
                // The dialog is built on the handler's main-looper thread and attached to the
                // activity that getTopActivity returns.
                mHandler.post(() -> {
                    ScreenShotDialog.create(ActivityManager.getInstance().getTopActivity(), file).show();
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取图片宽高
     *
     * @param imagePath 图片路径
     * @return {width, height}
     */
    private Point getImageSize(String imagePath) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new Point(options.outWidth, options.outHeight);
    }
}
