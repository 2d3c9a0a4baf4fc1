/*
 * Turns a downloaded image into a small square icon inside a LevelListDrawable that already sits
 * in a TextView's text, then sets the text again so the view draws it. The icon size is fixed when
 * the target is built, and onResourceReady does all the work once Glide delivers the image.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.manager.DPManager;

class HtmlTitleImageTarget extends SimpleTarget<Drawable> {

    final HandlerType1_8 outer;
    final FlowInfo flowInfo;
    final PlayV3DataFragment fragment;
    final LevelListDrawable drawable;
    final TextView textView;
    int size;

    HtmlTitleImageTarget(HandlerType1_8 handler, FlowInfo flowInfo, PlayV3DataFragment fragment, LevelListDrawable drawable, TextView textView) {
        this.outer = handler;
        this.flowInfo = flowInfo;
        this.fragment = fragment;
        this.drawable = drawable;
        this.textView = textView;
        // Icon side is getPx(18) when the item has no thumbnail and getPx(16) otherwise.
        this.size = DPManager.get().getPx(TextUtils.isEmpty(flowInfo.getThumbnail()) ? 18f : 16f);
    }

    @Override
    public void onResourceReady(Drawable bitmap, Transition<? super Drawable> transition) {
        //生成最终图片
        int iw = bitmap.getIntrinsicWidth();
        int ih = bitmap.getIntrinsicHeight();
        // Only bitmap-backed drawables can be rescaled, so any other kind leaves the
        // LevelListDrawable unchanged.
        if (!(bitmap instanceof BitmapDrawable)) {
            return;
        }
        BitmapDrawable bmpDraw = (BitmapDrawable) bitmap;

        Matrix matrix = new Matrix();
        // Width and height are scaled separately to reach size x size, so the aspect ratio is not
        // kept. A 64x32 source with size 48 gets factors 0.75 and 1.5 and ends up as a 48x48
        // bitmap.
        float scaleW = 1f * size / iw;
        float scaleH = 1f * size / ih;
        matrix.postScale(scaleW, scaleH); //长和宽放大缩小的比例
        Bitmap scaled = Bitmap.createBitmap(bmpDraw.getBitmap(), 0, 0, iw, ih, matrix, true);


        Drawable smallDrawable = new BitmapDrawable(fragment.getResources(), scaled);
        drawable.addLevel(1, 1, smallDrawable);
        drawable.setBounds((int) -textView.getLineSpacingExtra(), (int) -textView.getLineSpacingExtra(), size, size);
        //刷新
        drawable.setLevel(1);
        CharSequence t = textView.getText();
        // Setting the same text again makes the TextView lay out its spans anew and pick up the
        // level-1 drawable.
        textView.setText(t);
        textView.refreshDrawableState();
    }
}
