/*
 * Shows a user's profile header. init inflates view_user_headview into this RelativeLayout and
 * caches its child views. Fluent setters fill the avatar, school, name, gender, rank, zodiac, a
 * like-guide button, signature, like count and extra info, and each returns this for chaining.
 * Optional pieces switch between VISIBLE and GONE depending on their input.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.PaintCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.utils.DensityUtil;

public class UserHeadView extends RelativeLayout {
    private ImageView iv_user_header;
    private TextView tv_school_info;
    private TextView tv_other_info;
    private ImageView iv_user_gender;
    private TextView tv_user_name;
    private TextView tv_sign;
    private TextView tv_like_info;
    private ClickButton cb_school_rank;
    private ClickButton cb_stole_heart;
    private ClickButton cb_zodiac;

    public UserHeadView(@NonNull Context context) {
        super(context);
        init();
    }

    public UserHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is attached to this view (attachToRoot true), so its views become children
        // and the findViewById calls below find them; every setter relies on these fields being
        // set here.
        LayoutInflater.from(getContext()).inflate(R.layout.view_user_headview, this, true);
        iv_user_header = (ImageView) findViewById(R.id.iv_user_header);
        tv_school_info = (TextView) findViewById(R.id.tv_school_info);
        tv_other_info = (TextView) findViewById(R.id.tv_other_info);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_like_info = (TextView) findViewById(R.id.tv_like_info);
        iv_user_gender = (ImageView) findViewById(R.id.iv_user_gender);
        cb_school_rank = (ClickButton) findViewById(R.id.cb_school_rank);
        cb_stole_heart = (ClickButton) findViewById(R.id.cb_stole_heart);
        cb_zodiac = (ClickButton) findViewById(R.id.cb_zodiac);
    }

    public UserHeadView setHead(String url) {
        // Glide loads the URL asynchronously, crops it to a circle and shows ic_bitmap1 as the
        // placeholder while loading.
        Glide.with(getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(iv_user_header);
        return this;
    }

    public UserHeadView setSchloolInfo(String schloolInfo) {
        tv_school_info.setText(schloolInfo);
        Drawable drawable = getResources().getDrawable(R.mipmap.xpro_ic_schoolinfo);
        // Bounds of 20×20 dip are set before setCompoundDrawables, which draws the icon at the
        // bounds it already has; the text then gets a 5 dip gap.
        drawable.setBounds(0, 0, DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        tv_school_info.setCompoundDrawables(drawable, null, null, null);
        tv_school_info.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        return this;
    }

    public UserHeadView setName(String name) {
        tv_user_name.setText(name);
        return this;
    }

    public UserHeadView setGender(int gender) {
        // Only gender 1 selects the man icon; 0, 2 or any other value shows the woman icon.
        iv_user_gender.setImageResource(gender == 1 ? R.mipmap.xpro_ic_sex_man : R.mipmap.xpro_ic_sex_woman);
        return this;
    }

    public UserHeadView setSchoolRank(int schoolRank, DontDoubleClickListener listener) {
        // A rank of 3 shows the rank label with 3 appended; 0 or a negative rank hides the button.
        if (schoolRank > 0) {
            cb_school_rank.setVisibility(VISIBLE);
            cb_school_rank.setText("学校排行" + schoolRank);
        } else {
            cb_school_rank.setVisibility(GONE);
        }
        // The listener is set in both branches, so it is attached even while the button is hidden,
        // and a null listener clears any earlier one.
        cb_school_rank.setOnClickListener(listener);
        return this;
    }

    public UserHeadView setZodiac(String zodiac) {
        // A null or empty zodiac hides the button; otherwise its text is shown.
        if (!TextUtils.isEmpty(zodiac)) {
            cb_zodiac.setVisibility(VISIBLE);
            cb_zodiac.setText(zodiac);
        } else {
            cb_zodiac.setVisibility(GONE);
        }
        return this;
    }

    public UserHeadView setStoleHeart() {
        int emoji = 0x2764;
        StringBuilder msg;
        String emJ = new String(Character.toChars(emoji));
        // The code point in emoji is turned into a string and checked against the name view's
        // paint; if the font has a glyph for it, that character goes into both the button label
        // and the dialog text, otherwise a fixed fallback character is used in both.
        if (android.support.v4.graphics.PaintCompat.hasGlyph(tv_user_name.getPaint(), emJ)) {
            cb_stole_heart.setText("获" + emJ + "\uFE0F秘籍");
            msg = new StringBuilder();
            msg.append("获").append(emJ).append("\uFE0F秘籍：\n\n").append("在讲真中，当有人给你点赞，你的").append(emJ).append("\n\n" +
                    "数就会+1。");
        } else {
            cb_stole_heart.setText("获心\uFE0F秘籍");
            msg = new StringBuilder();
            msg.append("获心\uFE0F秘籍：\n\n").append("在讲真中，当有人给你点赞，你的心\n\n" +
                    "数就会+1。");
        }

        // The button is made visible only when TipsManager.isShow, called with false as its second
        // argument, returns true; otherwise the visibility from the layout is left as it is.
        if (TipsManager.get().isShow("tip_stole_heart_key", false)) {
            cb_stole_heart.setVisibility(VISIBLE);
        }
        cb_stole_heart.setOnClickListener(new DontDoubleClickListener(v -> {
            // A tap first tells TipsManager not to show this key again, then opens an alert with
            // the message built above; msg is assigned exactly once on each branch, so the lambda
            // can capture it.
            TipsManager.get().notShow("tip_stole_heart_key");
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style
                    .Theme_AppCompat_Light_Dialog_Alert);
            builder.setMessage(msg.toString());
            // Cancelling the alert dismisses it.
            builder.setOnCancelListener(dialog -> dialog.dismiss());
            builder.show();
        }));

        return this;
    }

    public UserHeadView setSign(String sign) {
        // A null or empty signature falls back to a fixed placeholder text; the edit icon is shown
        // either way.
        if (!TextUtils.isEmpty(sign)) {
            tv_sign.setText(sign);
        } else {
            tv_sign.setText("暂时没有签名");
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.xpro_ic_sign_edit);
        drawable.setBounds(0, 0, DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        tv_sign.setCompoundDrawables(drawable, null, null, null);
        tv_sign.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        return this;
    }

    public UserHeadView setSign(String sign, OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(sign)) {
            tv_sign.setText(sign);
        } else {
            tv_sign.setText("暂时没有签名");
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.xpro_ic_sign_edit);
        drawable.setBounds(0, 0, DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        tv_sign.setCompoundDrawables(drawable, null, null, null);
        tv_sign.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        // Same as setSign(String), plus a click listener on the signature text.
        tv_sign.setOnClickListener(onClickListener);
        return this;
    }

    public UserHeadView setLikeInfo(int likeCount, DontDoubleClickListener onClickListener) {
        // A count of 0 or less shows "0" and attaches no listener; for 12 the text is "12" and the
        // listener is attached.
        if (likeCount <= 0) {
            tv_like_info.setText("0");
        } else {
            tv_like_info.setText("" + likeCount);
            tv_like_info.setOnClickListener(onClickListener);
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.xpro_ic_heart_red);
        drawable.setBounds(0, 0, DensityUtil.dip2px(20), DensityUtil.dip2px(20));
        // Unlike the other icons, the heart sits to the right of the count, with a 4 dip gap.
        tv_like_info.setCompoundDrawables(null, null, drawable, null);
        tv_like_info.setCompoundDrawablePadding(DensityUtil.dip2px(4));
        return this;
    }

    public UserHeadView setOtherInfo(String otherInfo) {
        // Null or empty info hides the view so it takes no space in the layout.
        if (!TextUtils.isEmpty(otherInfo)) {
            tv_other_info.setVisibility(VISIBLE);
            tv_other_info.setText(otherInfo);
        } else {
            tv_other_info.setVisibility(GONE);
        }
        return this;
    }

    public TextView getTv_user_name() {
        return tv_user_name;
    }

    public ImageView getHeadView() {
        return iv_user_header;
    }
}
