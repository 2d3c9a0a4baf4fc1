package com.prinebex.xpro.ui.userinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.ui.showstorysinfo.SinglePersonStoryActivity;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.BlurCrop;

import java.util.List;

public class UserStoryAdapter extends LoadMoreAdapter {
    private final int TYPE_EMPTY = 0x06;
    private final int TYPE_ITEM = 0x04;
    private List<StoryInfoV2> datas;
    private Activity context;

    /**
     * Keeps the caller's list itself. addList, clearData and getDatas all work on that same list.
     */
    public UserStoryAdapter(Activity context, List<StoryInfoV2> datas) {
        this.datas = datas;
        this.context = context;
    }

    public List<StoryInfoV2> getDatas(){
        return datas;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public int getCount() {
        // An empty or null list still reports one row, so the placeholder text can be shown.
        int count = datas == null ? 0 : datas.size();
        if (count == 0) {
            count++;
        }
        return count;
    }

    @Override
    protected int getViewType(int position) {
        // With no data, every position is the empty type. This matches the single row counted in
        // getCount.
        return (datas == null || datas.isEmpty()) ? TYPE_EMPTY : TYPE_ITEM;
    }

    public boolean getSperatorialStory(int pos) {
        if (pos == 0) {
            return true;
        }
        String date1 = TimeUtils.formatDaySimple(datas.get(pos).getCreate());
        String date2 = TimeUtils.formatDaySimple(datas.get(pos - 1).getCreate());
        if (!date1.equals(date2)
                || datas.get(pos - 1).getCreate() - datas.get(pos).getCreate() >= (1000 * 60 * 60 * 24 + 1)) {
            return true;
        }
        return false;
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == TYPE_EMPTY) {
            TextView mEmpty = new TextView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(300));
            mEmpty.setLayoutParams(lp);
            v = mEmpty;
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_mystory, parent, false);
        }
        return new ComRvHolder(v);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, final int position) {
        if (getViewType(position) == TYPE_EMPTY) {
            TextView mEmpty = (TextView) holder.itemView;
            mEmpty.setGravity(Gravity.CENTER);
            mEmpty.setText("最近三天没有小故事");
            mEmpty.setTextSize(16);
            mEmpty.setTextColor(context.getResources().getColor(R.color.Alpha50black));
            return;
        }
        final StoryInfoV2 info = datas.get(position);
        // Stores the bound item on the image view so async callbacks can tell whether the view has
        // since been rebound.
        holder.getIv(R.id.iv_my_story).setTag(R.id.iv_my_story, info);

        //新的一天开始时显示日期
        if (getSperatorialStory(position)) {
            holder.getV(R.id.tv_date).setVisibility(View.VISIBLE);
            SpannableString sp = new SpannableString(TimeUtils.getDay(info.getCreate()));
            // Styles the first two characters of the day text. That text must have at least two
            // characters, or setSpan throws.
            sp.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//天数大小
            sp.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//天数粗体
            holder.getTv(R.id.tv_date).setText(sp);
            holder.getTv(R.id.tv_date).append("\n" + TimeUtils.getMouth(info.getCreate()));
        } else {
            holder.getV(R.id.tv_date).setVisibility(View.GONE);
        }

        // Views are reused, so each visibility is reset on every bind.
        holder.getV(R.id.tv_draft).setVisibility(View.GONE);

        if (info.isHasAchieve()) {
            VideoFrameGetManager.get().getVideoCover(info.getPath(), bitmap -> {
                // Skips loading once the Activity is finishing, since Glide.with rejects a
                // destroyed Activity.
                if (context.isFinishing()) {
                    return;
                }
                Glide.with(context).load(bitmap)
                        .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                        .into(holder.getIv(R.id.iv_my_story));
            });
        } else {
            VideoFrameGetManager.get().getVideoCover(info.getPath(), bitmap -> {
                if (context.isFinishing()) {
                    return;
                }
                // Type 5 gets its blurred image from the load further down, so the cover result is
                // not drawn for it.
                if (5 != info.getType()) {
                    Glide.with(context).load(bitmap)
                            .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                            .into(holder.getIv(R.id.iv_my_story));
                    VideoFrameGetManager.get().getStoryImage(holder.getIv(R.id.iv_my_story), info.getPath(), result -> {
                        // The tag set in onBindHolder identifies the item this view currently
                        // shows. A late result for a view rebound to another item is dropped.
                        if (context.isFinishing() || holder.getIv(R.id.iv_my_story).getTag(R.id.iv_my_story) != info) {
                            return;
                        }

                        RequestManager requestManager = Glide.with(context);
                        if (result.isGif){
                            requestManager.asGif();
                        }
                        requestManager.load(result.image)
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                                .into(holder.getIv(R.id.iv_my_story));
                    });
                }
            });
        }

        holder.getIv(R.id.iv_my_story).setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (5 != info.getType()) {
                    SinglePersonStoryActivity.startUser(context, datas, position, holder.getIv(R.id.iv_my_story));
                } else {
                    // For type 5, the bitmap currently shown is passed on only when the view holds
                    // a plain BitmapDrawable.
                    if (holder.getIv(R.id.iv_my_story).getDrawable() instanceof BitmapDrawable) {
                        Bitmap mBitmap = ((BitmapDrawable) holder.getIv(R.id.iv_my_story).getDrawable()).getBitmap();
                        SinglePersonStoryActivity.startUser(context, datas, position, holder.getIv(R.id.iv_my_story),mBitmap);
                    } else {
                        SinglePersonStoryActivity.startUser(context, datas, position, holder.getIv(R.id.iv_my_story));
                    }
                }
            }
        }));

        if (info.isHasAchieve()) {
            holder.getV(R.id.view_achieve).setVisibility(View.VISIBLE);
            setAchieveShow((TextView) holder.getV(R.id.view_achieve),info.getX(),info.getY());
        } else {
            holder.getV(R.id.view_achieve).setVisibility(View.GONE);
        }
        if (5 == info.getType()) {
            Glide.with(context)
                    .load(info.getPath())
                    .apply(RequestOptions.bitmapTransform(new BlurCrop(1.0f))
                            .placeholder(R.drawable.xpro_shape_rectangle_trans))
                    .into(holder.getIv(R.id.iv_my_story));
            // Auto-sizes the comment between 5 and 18 sp in 2 sp steps. Unit 2 is
            // TypedValue.COMPLEX_UNIT_SP.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(holder.getTv(R.id.tv_story_comment), 5, 18, 2, 2);
            if (!TextUtils.isEmpty(info.getComment())) {
                holder.getV(R.id.tv_story_comment).setVisibility(View.VISIBLE);
                holder.setTvContent(R.id.tv_story_comment, info.getComment());
            } else {
                holder.getV(R.id.tv_story_comment).setVisibility(View.GONE);
            }
        } else {
            holder.getV(R.id.tv_story_comment).setVisibility(View.GONE);
        }
    }

    public void addList(List<StoryInfoV2> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Does not refresh the view; the caller must notify the adapter afterwards.
     */
    public void clearData(){
        datas.clear();
    }

    private void setAchieveShow(TextView view,float x,float y){
        view.setVisibility(View.VISIBLE);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.xpro_ic_achieve);
        drawable.setBounds(0, 0, DensityUtil.dip2px(33), DensityUtil.dip2px(33));//这一步必须要做,否则不会显示.
        view.setCompoundDrawables(null, drawable, null, null);
        // x and y are fractions. For example, x = 0.5 on a 1080 px wide screen shifts the view 540
        // px, and y = 0.5 shifts it half of 200 dp.
        view.setTranslationX(DensityUtil.getScreenWidth() * x);
        view.setTranslationY(DensityUtil.dip2px(200) * y);
        view.postInvalidate();
    }

    DataChangeListener dataChangeListener;

    public void setDataChangeListener(DataChangeListener dataChangeListener){
        this.dataChangeListener = dataChangeListener;
    }
    public interface DataChangeListener{
        void onDataChange();
    }
}
