/*
 * A full-screen image browser that pages through a list of image URLs in a ViewPager, entered from
 * a thumbnail through a shared-element transition. The caller uses the static start method, which
 * puts the list, start page, FlowInfo and exit callback in static fields; onCreated copies those
 * fields and then clears them, so start must run before the activity is created. GIF pages load
 * through Glide directly into a zoomable view. Other pages are decoded, written to a cache file on
 * a background pool and then shown by a large-image view, and onDestroy deletes those files. A
 * long press opens a menu to share the current image or save it and announce it to the media
 * scanner, and page changes mark the matching FlowInfo entries as read.
 */
package com.prinebex.xpro.ui.images;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.transition.Transition;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.model.gifphotoview.PhotoView;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.view.LargeImageDownView;
import com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class BrowseImageActivity extends BaseActivity {
    /**
     * These static fields are filled by start and emptied in onCreated, and they pass objects that
     * the Intent does not carry.
     */
    private static int tempDefaultItem;
    private static Runnable temponExitListener;
    private static List<String> tempImages;
    private static FlowInfo tempFlowInfo;
    /**
     * Runs in onDestroy when it is not null.
     */
    private Runnable mOnExitListener;
    /**
     * Index of the current page. onPageSelected keeps it in sync, onSaveInstanceState saves it and
     * onResume reapplies it.
     */
    private int defaultItem;

    ViewPager              vpContainer;
    private FlowInfo       flowInfo;
    private ImageView      iv_cover;
    List<String>           images;
    /**
     * Cache files written for non-GIF pages. The pool thread adds to this list and onDestroy
     * deletes each entry.
     */
    List<File>             deleteFiles;
    TextView               tvHint;
    /**
     * Size of the launching thumbnail, read from the Intent extras with a default of 0. loadItem
     * uses it to size the cover view.
     */
    private int            width;
    private int            height;

    /**
     * The launching thumbnail and iv_cover share this transition name, and onCreated sets the same
     * literal on iv_cover.
     */
    public final static String VIEW_NAME_HEADER_IMAGE = "detail:header:image";
    public static final String[] KEYS_IMAGES = new String[]{
            "detail:header:image1",
            "detail:header:image2",
            "detail:header:image3",
            "detail:header:image4",
            "detail:header:image5",
            "detail:header:image6",
            "detail:header:image7",
            "detail:header:image8",
    };

    /**
     * Stores the data in the static fields and then starts the activity with a scene transition
     * that pairs sharedElement with VIEW_NAME_HEADER_IMAGE. sharedElement must be non-null,
     * because its size is read for the extras.
     */
    public static void start(
            Activity mContext,
            List<String> images,
            int defaultItem,
            View sharedElement,
            FlowInfo flowInfo,
            Runnable onExitListener) {

        BrowseImageActivity.tempImages = images;
        BrowseImageActivity.tempDefaultItem = defaultItem;
        BrowseImageActivity.tempFlowInfo = flowInfo;
        BrowseImageActivity.temponExitListener = onExitListener;

        Intent intent = new Intent(mContext, BrowseImageActivity.class);
        // The size is read when start is called. A view that has not been measured yet gives 0,
        // and loadItem then falls back to the size of iv_cover.
        intent.putExtra("width", sharedElement.getWidth());
        intent.putExtra("height", sharedElement.getHeight());
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(mContext,
                        new Pair<View, String>(sharedElement,
                                BrowseImageActivity.VIEW_NAME_HEADER_IMAGE));
        ActivityCompat.startActivity(mContext, intent, options.toBundle());
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        // Each call passes the same flag as both value and mask, so it turns that one bit on and
        // leaves the other window flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_browse_image);

        // The static fields are copied and then cleared, so this instance holds the only reference
        // and a later launch does not reuse stale data.
        flowInfo = tempFlowInfo;
        images = tempImages;
        defaultItem = tempDefaultItem;
        mOnExitListener = temponExitListener;

        tempFlowInfo = null;
        tempImages = null;
        tempDefaultItem = 0;
        temponExitListener = null;
        // On recreation the static fields are already empty, so the list and page come from saved
        // state. flowInfo and the exit listener are not saved, so they stay null in that case.
        if (savedInstanceState != null) {
            images = savedInstanceState.getStringArrayList("images");
            defaultItem = savedInstanceState.getInt("defaultItem");
        }

        deleteFiles = new ArrayList<>();

        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        vpContainer = findViewById(R.id.vp_container);
        // One page on each side is kept alive, and each kept non-GIF page has written its own
        // cache file.
        vpContainer.setOffscreenPageLimit(1);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());

        tvHint = findViewById(R.id.tv_hint);
        iv_cover = findViewById(R.id.iv_cover);

        // images must be non-null here, because initData calls images.size() for the hint text.
        initData();
        // Posting waits until the pager has been laid out. Passing false to setCurrentItem jumps
        // to the start page without animation. The cover then gets its transition name and is
        // loaded.
        vpContainer.post(() -> {
            vpContainer.setCurrentItem(defaultItem, false);
            ViewCompat.setTransitionName(iv_cover, "detail:header:image");
            loadItem();
        });
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        // Sets a 15 dp gap between pages, converted to pixels with the screen density; at density
        // 3 this gives 45 px.
        vpContainer.setPageMargin((int)(getResources().getDisplayMetrics().density * 15));
        vpContainer.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages.
                return images == null ? 0 : images.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull final ViewGroup container, final int position) {
                View view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_browse_photo, container, false);

                final LargeImageDownView liv_photo = view.findViewById(R.id.liv_photo);
                final PhotoView liv_photo_gif = view.findViewById(R.id.liv_photo_gif);
                final View pb_progress = view.findViewById(R.id.pb_progress);
                pb_progress.setVisibility(View.VISIBLE);

                // The view is chosen by the URL suffix. A path ending in ".gif" (the check is
                // case-sensitive) loads into the PhotoView. Any other path hides the GIF view and
                // uses the large-image view.
                if (images.get(position).endsWith(".gif")) {
                    Glide.with(BrowseImageActivity.this)
                            .load(images.get(position))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(
                                        @Nullable GlideException e
                                        , Object model
                                        , Target<Drawable> target
                                        , boolean isFirstResource) {

                                    // Returning false lets Glide do its normal failure handling,
                                    // and the progress indicator stays visible.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(
                                        Drawable resource
                                        , Object model
                                        , Target<Drawable> target
                                        , DataSource dataSource
                                        , boolean isFirstResource) {

                                    // Returning false lets Glide still set the drawable on
                                    // liv_photo_gif after the progress indicator is hidden.
                                    pb_progress.setVisibility(View.GONE);
                                    return false;
                                }
                            })
                            .into(liv_photo_gif);

                    liv_photo_gif.setOnHandTouchListener(
                            () -> {
                                if (liv_photo.getScrollY() == 0) onBackPressed();
                            }
                    );
                    liv_photo_gif.setOnLongClickListener(v -> {
                        showMoreItemDlg();
                        return true;
                    });
                } else {
                    liv_photo_gif.setVisibility(View.GONE);
                    liv_photo.setOnHandTouchListener(
                            () -> {
                                // The dismiss gesture closes the activity only while liv_photo has
                                // a scroll offset of 0.
                                if (liv_photo.getScrollY() == 0) onBackPressed();
                            }
                    );
                    liv_photo.setOnLongClickListener(v -> {
                        showMoreItemDlg();
                        return true;
                    });
                    // Glide decodes the image into a Drawable, and the bitmap is then written to a
                    // file, because liv_photo reads the image from a file through
                    // FileBitmapDecoderFactory.
                    Glide.with(BrowseImageActivity.this)
                            .load(images.get(position))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull final Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {

                                    // The file work runs on the shared ThreadPool, off the main
                                    // thread. The view update is then posted back with
                                    // liv_photo.post.
                                    ThreadPool.getInstance().execute(11, () -> {
                                        // The file name is the last path segment of the URL; for
                                        // example ".../a/b.jpg" gives "b.jpg". Two URLs with the
                                        // same last segment write to the same file.
                                        String[] split = images.get(position).split("/");
                                        String fileName = split[split.length - 1];
                                        File file = CacheFileManager.get().getFile("browsebphoto");
                                        final File file1 = new File(file, fileName);

                                        // The file is added to the list before it is written, so
                                        // onDestroy also deletes a file whose write failed
                                        // partway.
                                        deleteFiles.add(file1);
                                        try {
                                            FileOutputStream fos = new FileOutputStream(file1);
                                            // A URL ending in ".png" is written as PNG; every
                                            // other URL is written as JPEG at quality 100. Both
                                            // branches cast the drawable to BitmapDrawable.
                                            if (images.get(position).endsWith(".png")) {
                                                ((BitmapDrawable)resource).getBitmap()
                                                        .compress(Bitmap.CompressFormat.PNG
                                                                , 100, fos);
                                            } else {
                                                ((BitmapDrawable)resource).getBitmap()
                                                        .compress(Bitmap.CompressFormat.JPEG
                                                                , 100, fos);
                                            }
                                            fos.flush();
                                            fos.close();

                                            liv_photo.post(() -> {
                                                pb_progress.setVisibility(View.GONE);
                                                liv_photo.setImage(new FileBitmapDecoderFactory(file1));
                                            });

                                        } catch (Exception e) {
                                            // A failure is only printed, so the progress indicator
                                            // stays visible and the page stays empty.
                                            e.printStackTrace();
                                        }
                                    });
                                }
                            });
                }

                // The adapter must add the view itself. Returning the view as the page key lets
                // isViewFromObject match pages by identity.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(
                    @NonNull View view
                    , @NonNull Object object) {

                return view == object;
            }
        });

        //注册页面变化监听
        vpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Storing the position here lets onResume and the saved state return to the last
                // viewed page.
                defaultItem = position;
                // The hint counts from 1, so position 0 of 5 images shows "1/5".
                tvHint.setText((position + 1) + "/" + images.size());
                // Entries are marked only when the position is inside the FlowInfo content image
                // list, because that list can be shorter than images.
                if (flowInfo != null
                        && flowInfo.getContentImageList() != null
                        && position < flowInfo.getContentImageList().size()) {

                    flowInfo.getContentImageList()
                            .get(position)
                            .setPlayGif(true);
                    flowInfo.getContentImageList()
                            .get(position)
                            .setReaded(true, flowInfo);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Sets the hint and read mark for the start page here, because onPageSelected does not
        // fire when the pager is already on that page, for example when defaultItem is 0. This
        // path does not call setPlayGif.
        tvHint.setText((defaultItem + 1) + "/" + images.size());
        if (flowInfo != null
                && flowInfo.getContentImageList() != null
                && defaultItem < flowInfo.getContentImageList().size()) {

            flowInfo.getContentImageList()
                    .get(defaultItem)
                    .setReaded(true, flowInfo);
        }
    }

    /**
     * Builds a two-entry menu: position 0 shares and the other entry saves. The dialog is
     * dismissed after either choice.
     */
    final void showMoreItemDlg() {
        MoreDialog.create(this,
                new MoreDialog.MoreAdapter() {
                    String titles[] = {"分享", "保存到本地"};

                    @Override
                    public int getCount() {
                        return 2;
                    }

                    @Override
                    public String getText(int position) {
                        return titles[position];
                    }

                    @Override
                    public void onClick(int position) {
                        if (position == 0) {

                            // Shares the URL of the page shown now, together with flowInfo, which
                            // is null after recreation.
                            PlayV3ShareDialog.create(images
                                            .get(vpContainer.getCurrentItem())
                                    , flowInfo
                                    , BrowseImageActivity.this)
                                    .show();
                        } else {
                            downloadImage();
                        }
                        dismiss();
                    }
                })
                .show();
    }

    /**
     * Loads the current page again through Glide. On the pool thread it writes the image into the
     * directory that CacheFileManager returns for the app name.
     */
    private void downloadImage() {
        Glide.with(this)
                .load(images.get(vpContainer.getCurrentItem()))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(
                            @NonNull final Drawable resource
                            , com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {

                        ThreadPool.getInstance().execute(11, () -> {
                            String[] split = images.get(vpContainer.getCurrentItem()).split("/");
                            String name = split[split.length - 1];
                            File file = CacheFileManager.get().getFile(AppUtils.getAppName());
                            final File file1 = new File(file, name);
                            // A file that already exists with the same name counts as saved: the
                            // notice is shown and nothing is written again.
                            if (file1.exists()) {
                                NotifyHandler.get()
                                        .appNotify("已经保存到sd卡" + file1.getAbsolutePath());
                                return;
                            }
                            FileOutputStream fos = null;
                            try {
                                fos = new FileOutputStream(file1);
                                // For a GifDrawable the raw buffer is rewound to position 0 so the
                                // whole GIF is written. Any other drawable is written as PNG at
                                // quality 100, whatever the extension of the source.
                                if (resource instanceof GifDrawable) {
                                    ByteBuffer gif = ((GifDrawable) resource).getBuffer();
                                    gif.rewind();
                                    fos.getChannel().write(gif);
                                } else {
                                    ((BitmapDrawable)resource).getBitmap()
                                            .compress(Bitmap.CompressFormat.PNG, 100, fos);
                                }
                                fos.flush();
                                fos.close();
                                // The media scan broadcast and the notice are posted through the
                                // base activity's handler. The broadcast asks the media scanner to
                                // index the new file so it shows up in media listings.
                                getHandler().post(() -> {
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                            , Uri.fromFile(new File(file1.getAbsolutePath()))));
                                    NotifyHandler.get()
                                            .appNotify("已经保存到sd卡" + file1.getAbsolutePath());

                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closing again in finally covers the failure paths; calling close
                                // on a FileOutputStream that is already closed has no effect.
                                if (fos != null) {
                                    try {
                                        fos.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is copied into an ArrayList because putStringArrayList takes that type. images
        // must be non-null here.
        outState.putStringArrayList("images", new ArrayList<>(images));
        outState.putInt("defaultItem", defaultItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The jump is posted so it runs after any pending layout, which puts the pager back on the
        // last viewed page when the activity returns to the foreground.
        vpContainer.post(() -> vpContainer.setCurrentItem(defaultItem, false));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit callback runs whenever this instance is destroyed, including when it is
        // destroyed for recreation.
        if (mOnExitListener != null) {
            mOnExitListener.run();
        }

        // Deletes the cached page files and ignores the result of delete.
        if (deleteFiles != null && !deleteFiles.isEmpty()) {
            for (File file : deleteFiles) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Runs only on API 21 and above, and only when the window has a shared-element enter
     * transition. It loads the start image into iv_cover and, when needed, resizes the cover to
     * keep the thumbnail's aspect ratio at screen width. In any other case the cover is left
     * unchanged.
     */
    private void loadItem() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && addTransitionListener()) {
            // A size of 0 from the extras falls back to the cover's own measured size.
            int width = this.width == 0 ? iv_cover.getWidth() : this.width;
            int height = this.height == 0 ? iv_cover.getHeight() : this.height;
            // For example, a 360×240 thumbnail on a 1080 px wide screen gives newHeight = 1080 ×
            // 240 / 360 = 720, so the cover becomes 1080×720 and is centered. Integer division
            // truncates the result. A width of 0 or a width at least as wide as the screen leaves
            // the layout unchanged.
            if (width < DensityUtil.getScreenWidth() && width > 0) {
                //如果宽度过低 按比例拉伸会出现 图片拉伸过高的问题 这里动态计算一下高度
                int newHeight = DensityUtil.getScreenWidth() * height / width;

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DensityUtil.getScreenWidth(), newHeight);
                params.gravity = Gravity.CENTER;
                iv_cover.setLayoutParams(params);
            }

            // Shows a placeholder while loading, then crops the image to the cover and rounds its
            // corners by 5 dp, converted to pixels by DPManager.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_bitmap2)
                    .transforms(new CenterCrop(),
                            new RoundedCorners(DPManager.get().getPx(5)));

            Glide.with(this)
                    .load(images.get(defaultItem))
                    .apply(options)
                    .into(iv_cover);
        }
    }

    /**
     * Returns whether the window has a shared-element enter transition. The listener it adds only
     * removes itself when the transition ends or is cancelled.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean addTransitionListener() {
        final Transition transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionStart(Transition transition) {
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    transition.removeListener(this);
                }

                @Override
                public void onTransitionPause(Transition transition) {
                }

                @Override
                public void onTransitionResume(Transition transition) {
                }
            });
            return true;
        }
        return false;
    }
}
