package com.prinebex.xpro.ui.chat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.im.v3.V3IMCardGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMCardMsg;
import com.prinebex.xpro.manager.DPManager;

import java.util.List;

/**
 * 二选一卡片（type 2/5）的预览：题目和两张图，选中的一张高亮。点击任意处关闭。
 */
public class PreviewDialog extends AlertDialog {
    private final Activity mActivity;
    private final String mText;
    private final String mImage1;
    private final String mImage2;
    /** 选中的选项 0/1，-1 未选 */
    private final int mResult;

    public static PreviewDialog create(Activity activity, FlowInfo flowInfo) {
        List<String> images = flowInfo.getImageList();
        return new PreviewDialog(activity, flowInfo.getContent(),
                images != null && images.size() > 0 ? images.get(0) : null,
                images != null && images.size() > 1 ? images.get(1) : null,
                flowInfo.getResult() == null ? -1 : flowInfo.getResult().getIndex());
    }

    public static PreviewDialog create(Activity activity, V3IMCardMsg msg) {
        return new PreviewDialog(activity, msg.getText(), msg.getImage_url_1(), msg.getImage_url_2(), msg.getResult());
    }

    public static PreviewDialog create(Activity activity, V3IMCardGroupMsg msg) {
        return new PreviewDialog(activity, msg.getText(), msg.getImage_url_1(), msg.getImage_url_2(), msg.getResult());
    }

    private PreviewDialog(Activity activity, String text, String image1, String image2, int result) {
        super(activity);
        mActivity = activity;
        mText = text;
        mImage1 = image1;
        mImage2 = image2;
        mResult = result;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int padding = DPManager.get().getPx(16);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);
        root.setOnClickListener(v -> dismiss());

        TextView tvText = new TextView(getContext());
        tvText.setTextColor(Color.BLACK);
        tvText.setTextSize(16);
        tvText.setText(TextUtils.isEmpty(mText) ? "" : Html.fromHtml(mText));
        root.addView(tvText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout images = new LinearLayout(getContext());
        images.setPadding(0, padding, 0, 0);
        images.addView(image(mImage1, 0), imageParams(0));
        images.addView(image(mImage2, 1), imageParams(padding / 2));
        root.addView(images, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setView(root);
        super.onCreate(savedInstanceState);
    }

    private ImageView image(String url, int index) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 已作答时未选的一张变淡
        iv.setAlpha(mResult >= 0 && mResult != index ? 0.4f : 1f);
        Glide.with(mActivity).load(url).apply(new RequestOptions().centerCrop()).into(iv);
        return iv;
    }

    private LinearLayout.LayoutParams imageParams(int marginStart) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, DPManager.get().getPx(140), 1);
        lp.leftMargin = marginStart;
        return lp;
    }
}
