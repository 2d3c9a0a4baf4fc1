/*
 * Lays out a feed item's image grid and binds each cell. It turns the item's plain URL list into
 * image beans, asks the handler to build the image views, loads each URL into its view with Glide,
 * and probes non-GIF images over the network to label tall ones. Tapping a cell or the item
 * content opens the image browser. When any image is a GIF, returning from the browser posts this
 * runnable again, so the grid is rebound with the play flags stored on the shared beans.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.utils.QiniuImageHandlerModeUtls;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

class ImageGridBindRunnable implements Runnable {

    final HandlerType1_8 outer;
    final FlowInfo flowInfo;
    final int lineCount;
    final LinearLayout llContent;
    final int containerWidth;
    final TextView tvTitle;
    final PlayV3DataFragment fragment;
    final ComRvHolder holder;

    ImageGridBindRunnable(HandlerType1_8 handler, FlowInfo flowInfo, int lineCount, LinearLayout llContent, int containerWidth, TextView tvTitle, PlayV3DataFragment fragment, ComRvHolder holder) {
        this.outer = handler;
        this.flowInfo = flowInfo;
        this.lineCount = lineCount;
        this.llContent = llContent;
        this.containerWidth = containerWidth;
        this.tvTitle = tvTitle;
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Without a URL list there is nothing to lay out, and the item content gets no click
        // handler.
        if (flowInfo.getImageList() == null) {
            return;
        }
        // Beans are built only once and stored back on flowInfo, so later runs reuse them and keep
        // each bean's play-GIF flag.
        if (flowInfo.getContentImageList() == null) {
            List<FlowInfo.ContentImageListBean> contentImageLists = new ArrayList<>();
            for (String url : flowInfo.getImageList()) {
                FlowInfo.ContentImageListBean contentImageListBean = new FlowInfo.ContentImageListBean();
                contentImageListBean.setUrl(url);
                contentImageLists.add(contentImageListBean);
            }
            flowInfo.setContentImageList(contentImageLists);
        }

        List<FlowInfo.ContentImageListBean> imageList = flowInfo.getContentImageList();
        List<ImageView> imageViewList = new ArrayList<>();
        int distance = DPManager.get().getPx(30f);
        // The empty imageViewList is handed to the handler, and the loop below binds whatever
        // views the list holds afterwards. The height argument is lineCount times getPx(30), so
        // three title lines pass 3 * getPx(30).
        outer.handlerItemHeight(lineCount * distance,
                llContent, imageList.size(), containerWidth, imageViewList, tvTitle, true);

        //处理图片显示
        List<String> urlList = new ArrayList<>();
        for (FlowInfo.ContentImageListBean url : imageList) {
            urlList.add(url.getUrl());
        }
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView imageView = imageViewList.get(i);
            // Each image view's parent holds a label TextView as its second child. It is hidden
            // here and shown again only for GIFs or tall images.
            TextView tvContent = (TextView) ((ViewGroup) imageView.getParent()).getChildAt(1);
            tvContent.setVisibility(View.GONE);
            int finalI = i;
            // Binding is posted so it runs after layout, when the view's width and height are
            // known for the crop suffix.
            imageView.post(() -> bindImage(this, imageList, finalI, fragment, urlList,
                    imageView, tvContent, flowInfo));
            if (!imageList.get(i).isGif()) {
                // The size probe appends ?imageInfo to the image URL and reads width and height
                // from the JSON reply, with a 5-second read timeout. Any failure, including an
                // unparsable reply, is swallowed and the label stays hidden.
                ThreadPool.getInstance().execute(11, () -> {
                    Call call = new OkHttpClient.Builder()
                            .readTimeout(5, TimeUnit.SECONDS)
                            .build()
                            .newCall(new Request.Builder().url(urlList.get(finalI) + "?imageInfo").get().build());
                    try {
                        String result = call.execute().body().string();
                        JSONObject json = new JSONObject(result);
                        float width = json.getInt("width");
                        float height = json.getInt("height");
                        // Images taller than 1.95 times their width get the label. For example,
                        // 1080x2200 gives 2.04 and is labelled, while 1080x2000 gives 1.85 and is
                        // not.
                        if (height * 1.0f / width > 1.95f) {
                            // The label is changed through post because this code runs on a pool
                            // thread.
                            tvContent.post(() -> {
                                tvContent.setText("长图");
                                tvContent.setVisibility(View.VISIBLE);
                            });
                        }
                    } catch (Exception ignore) {
                    }
                });
            }
        }
        // Tapping the item body opens the browser at the first image and sets that image's play
        // flag.
        holder.setContentClick((v) -> {
            if (imageViewList.isEmpty()) {
                return;
            }
            imageList.get(0).setPlayGif(true);
            boolean isSetBackPress = false;
            for (FlowInfo.ContentImageListBean contentImageListBean : imageList) {
                if (contentImageListBean.isGif()) {
                    isSetBackPress = true;
                    break;
                }
            }
            final boolean finalIsSetBackPress = isSetBackPress;
            BrowseImageActivity.start(fragment.getActivity(), urlList, 0, imageViewList.get(0), flowInfo, () -> {
                if (finalIsSetBackPress) {
                    // Re-running the whole binding also repeats the layout call and the size
                    // probes for non-GIF images.
                    imageViewList.get(0).post(this);
                }
            });
        });
    }

    /**
     * Loads one cell and sets its click handler. A GIF animates only when it is the sole image or
     * its bean's play flag is set; otherwise it shows the GIF label and loads as a still bitmap. A
     * click sets that image's flag and opens the browser at its index. On return, the grid binder
     * is posted again when any image in the list is a GIF, so the clicked GIF then animates.
     */
    @SuppressLint("CheckResult")
    public static void bindImage(ImageGridBindRunnable gridBinder,
                                 List<FlowInfo.ContentImageListBean> imageList, int finalI,
                                 PlayV3DataFragment fragment,
                                 List<String> urlList, ImageView imageView, TextView tvContent,
                                 FlowInfo flowInfo) {
        // Every load crops to the view's current size through the URL suffix, then center-crops
        // and rounds corners by getPx(5), using one placeholder for both loading and errors.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .error(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(), new RoundedCorners(DPManager.get().getPx(5)));
        if (imageList.get(finalI).isGif()) {
            if (imageList.size() == 1 || imageList.get(finalI).isPlayGif()) {
                Glide.with(fragment)
                        .load(urlList.get(finalI) + QiniuImageHandlerModeUtls
                                .centCrop(imageView.getWidth(), imageView.getHeight()))
                        .apply(options)
                        .into(imageView);
            } else {
                tvContent.setText("GIF");
                tvContent.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.ic_bitmap2);
                Glide.with(fragment)
                        .asBitmap().load(urlList.get(finalI) + QiniuImageHandlerModeUtls
                        .centCrop(imageView.getWidth(), imageView.getHeight()))
                        .apply(options)
                        .into(imageView);
            }
        } else {
            Glide.with(fragment)
                    .load(urlList.get(finalI) + QiniuImageHandlerModeUtls
                            .centCrop(imageView.getWidth(), imageView.getHeight()))
                    .apply(options)
                    .into(imageView);
        }
        imageView.setOnClickListener(new DontDoubleClickListener((v) -> {
            imageList.get(finalI).setPlayGif(true);
            boolean isSetBackPress = false;
            for (FlowInfo.ContentImageListBean contentImageListBean : imageList) {
                if (contentImageListBean.isGif()) {
                    isSetBackPress = true;
                    break;
                }
            }
            final boolean finalIsSetBackPress = isSetBackPress;
            BrowseImageActivity.start(fragment.getActivity(), urlList, finalI, imageView, flowInfo, () -> {
                if (finalIsSetBackPress) {
                    imageView.post(gridBinder);
                }
            });
        }));
    }
}
