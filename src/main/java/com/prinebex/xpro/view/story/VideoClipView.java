/*
 * Builds a horizontal strip of video thumbnails and turns the clip cursor's position into start
 * and end indices. setVideoPath starts a worker thread that pulls one frame per step with
 * MediaMetadataRetriever, scales it and sends it to ThumbHandler, which appends an ImageView. The
 * cursor callback and the end of a scroll both call figoutClip, which adds the scroll offset to
 * the stored cursor x values and divides by the thumbnail width. setThumbs fills the same strip
 * from image paths through Glide instead.
 */
package com.prinebex.xpro.view.story;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class VideoClipView extends FrameLayout implements Runnable {
    private LinearLayout ll_thumb_container;//缩略图容器
    private MyHorizontalScrollView hsv_thumb_container;//滑动容器
    private VideoClipCursorView view_clipcursor;//视频编辑cursor

    /**
     * Read by run() on the worker thread, so both must be set before the thread starts, as
     * setVideoPath does.
     */
    private String path;
    private long during;
    /**
     * Cursor edges in view pixels without scroll; figoutClip adds getScrollX() to them.
     */
    private float startx;
    private float endx;

    /**
     * Thumbnail size in pixels; width is also the pixel span of one index in figoutClip.
     */
    private int width;
    private int height;

    private List<ImageView> thumbs = new ArrayList<>();

    public VideoClipView(@NonNull Context context) {
        this(context, null);
    }

    public VideoClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_clip, this, true);
        ll_thumb_container = (LinearLayout) findViewById(R.id.ll_thumb_container);
        hsv_thumb_container = (MyHorizontalScrollView) findViewById(R.id.hsv_thumb_container);
        view_clipcursor = (VideoClipCursorView) findViewById(R.id.view_clipcursor);

        width = DensityUtil.dip2px(30);
        height = DensityUtil.dip2px(66);

        // Handler() with no Looper binds to the thread running this constructor, so frames sent
        // from the worker thread become views on that thread.
        mHandler = new ThumbHandler();
        view_clipcursor.setClipCursorChangedListener((start, end) -> {
            startx = start;
            endx = end;
            figoutClip();
        });
        hsv_thumb_container.setOnScrollChangedListener(new MyHorizontalScrollView.onScrollChangedListener() {
            @Override
            public void onScrollUp() {
                figoutClip();
            }

            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
            }
        });
    }

    private void figoutClip() {
        float realStartX = startx + hsv_thumb_container.getScrollX();
        float realEndX = endx + hsv_thumb_container.getScrollX();
        // Start rounds up and end rounds to nearest: with width 90, a start at 60 px gives 0.67,
        // so 1, and an end at 1200 px gives 13.33, so 13.
        int startIndex = (int) Math.ceil(realStartX / width);
        int endIndex = Math.round(realEndX / width);
        if (clipVideoListener != null) {
            clipVideoListener.onChanged(startIndex, endIndex);
        }
    }

    private final int ON_GETFRAME = 0x1;
    ThumbHandler mHandler;

    private class ThumbHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_GETFRAME:
                    if (msg.obj == null) {
                        return;
                    }
                    ImageView view = new ImageView(getContext());
                    view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setImageBitmap((Bitmap) msg.obj);
                    // The tag keeps the frame's time index, such as 0, 1, 2.
                    view.setTag(msg.arg1);
                    thumbs.add(view);
                    ll_thumb_container.addView(view);
                    break;
            }
        }
    }

    @Override
    public void run() {
        createBitmaps(path, during);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops queued frame messages so no thumbnail is added after detach; the worker thread is
        // not stopped here.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 设置视频路径
     */
    public void setVideoPath(String path, long duration) {
        this.path = path;
        this.during = duration;
        ll_thumb_container.removeAllViews();
        new Thread(this).start();
        // Deferred with post to run on the UI thread after this call; the initial cursor edges
        // become the offset and the screen width minus it.
        post(() -> {
            //设置左右内边距及裁剪起止位置
            ll_thumb_container.setPadding(view_clipcursor.getOffset(), 0, view_clipcursor.getOffset(), 0);
            startx = view_clipcursor.getOffset();
            endx = DensityUtil.getScreenWidth() - view_clipcursor.getOffset();
        });
    }

    public void createBitmaps(String path, long duration) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(path);
            // Dividing by 1000 truncates first: 5500 gives 5 × 1,000,000 = 5,000,000, so with the
            // 1,000,000 step the loop reads times 0 to 4,000,000, five frames.
            final long MOVIE_DURATION_NANOS = duration / 1000 * 1000 * 1000;
            final long TIME_US = 1000000;
            for (long time = 0; time < MOVIE_DURATION_NANOS; time += TIME_US) {
                if (time == 0) {
                    bitmap = retriever.getFrameAtTime();
                } else {
                    // Takes the sync frame nearest each requested time, not an exact frame.
                    bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                }
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.what = ON_GETFRAME;
                    // 3,000,000 becomes 3, one index per loop step.
                    msg.arg1 = (int) (time / 1000000);
                    msg.obj = scale(bitmap);
                    mHandler.sendMessage(msg);
                }
            }
        } catch (IllegalArgumentException e) {
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) { // API 29 起 release() 声明了 IOException
            }
        }
    }

    /**
     * 按指定大小缩放图片
     */
    private Bitmap scale(Bitmap bitmap) {
        // A non-positive size falls back to the frame's own dimension; aspect ratio is not kept,
        // so frames are stretched to the fixed size.
        int w = width > 0 ? width : bitmap.getWidth();
        int h = height > 0 ? height : bitmap.getHeight();
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
        return bitmap;
    }

    /**
     * Views here get no explicit size and no tag, unlike the frames added by ThumbHandler.
     */
    public void setThumbs(List<String> list) {
        thumbs.clear();
        ll_thumb_container.removeAllViews();
        for (String path : list) {
            ImageView view = new ImageView(getContext());
            Glide.with(getContext()).load(path).apply(new RequestOptions().fitCenter().placeholder(R.drawable.xpro_shape_rectangle_trans)).into(view);
            thumbs.add(view);
            ll_thumb_container.addView(view);
        }
    }

    /**
     * May be null, in which case figoutClip computes the indices and drops them.
     */
    ClipVideoListener clipVideoListener;

    public void setClipVideoListener(ClipVideoListener clipVideoListener) {
        this.clipVideoListener = clipVideoListener;
    }

    public interface ClipVideoListener {
        /**
         * 当裁剪点改变
         *
         * @param start 开始秒数
         * @param end   结束秒数
         */
        void onChanged(int start, int end);
    }
}
