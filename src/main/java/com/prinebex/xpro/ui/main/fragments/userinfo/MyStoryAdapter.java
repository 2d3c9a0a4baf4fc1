/*
 * Feeds a paged list of the user's own stories (local drafts and uploaded stories) into a recycler
 * view, with one extra trailing slot for a record button or an empty placeholder. Rows get a date
 * header when a new day starts, covers loaded asynchronously from VideoFrameGetManager, and
 * markers for drafts, achievements and stories older than 72 hours. addList sorts the merged data,
 * finds the first expired uploaded story and rebuilds per-day jump groups. A tap on a cover uses
 * those groups to open SinglePersonMyStoryActivity at the right day and index.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.ui.showstorysinfo.SinglePersonMyStoryActivity;
import com.prinebex.xpro.ui.stroy.RecordedActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.BlurCrop;
import com.prinebex.xpro.view.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Rows are data items at positions 0..size-1, plus at most one extra row at the very end. So an
 * adapter position is also an index into datas for every item row.
 */
public class MyStoryAdapter extends LoadMoreAdapter {

    private Activity context;
    private List<StoryBean> datas;
    /**
     * View type codes returned by getViewType and switched on in onCreateHolder and onBindHolder;
     * they only need to differ from each other.
     */
    private final int TYPE_EMPTY = 6;
    private final int TYPE_RECORD = 5;
    private final int TYPE_ITEM = 4;
    DataChangeListener dataChangeListener;
    private int page = 0;
    /**
     * Id of the first StoryInfoV2, in sorted order, that is more than 72 hours old; -1 means none
     * has been found yet, so addList keeps searching.
     */
    private long firstSpecialStoryId = -1;

    public List<StoryBean> getDatas() {
        return datas;
    }

    public interface DataChangeListener {
        void onDataChange();
    }

    @Override
    public int getCount() {
        // Adds one slot when ishasRecord is set (the record button), or when there is no data (the
        // empty view); e.g. 3 stories with a record row gives 4, and 0 stories without it gives 1.
        return (datas == null ? 0 : datas.size()) + (ishasRecord ? 1 : (datas == null || datas.isEmpty() ? 1 : 0));
    }

    public MyStoryAdapter(Activity context, List<StoryBean> datas) {
        this.datas = datas;
        this.context = context;
    }

    public MyStoryAdapter(Activity context, List<StoryBean> datas, boolean ishasRecord) {
        this.datas = datas;
        this.context = context;
        this.ishasRecord = ishasRecord;
    }

    @Override
    protected int getViewType(int position) {
        // With ishasRecord the last position is always the record row, even when datas is empty,
        // so the empty view never shows in that mode.
        if (ishasRecord) {
            if (position == getCount() - 1) {
                return TYPE_RECORD;
            } else {
                return TYPE_ITEM;
            }
        } else {
            if (datas == null || datas.isEmpty()) {
                return TYPE_EMPTY;
            } else {
                return TYPE_ITEM;
            }
        }
    }

    /**
     * 获得是否与上方故事分割
     */
    public boolean getSperatorialStory(int currentIndex) {
        //第一个故事总是显示日期
        if (currentIndex == 0) {
            return true;
        }
        // A header is shown when the formatted day differs from the previous story's, or when the
        // two creation times are more than 86,400,000 ms (24 hours) apart even if the formatted
        // day text matches.
        String cureentTime = TimeUtils.formatDaySimple(datas.get(currentIndex).getCreate());
        String upTimes = TimeUtils.formatDaySimple(datas.get(currentIndex - 1).getCreate());
        if (!cureentTime.equals(upTimes)) {
            return true;
        }
        //根据上一个故事和这个故事判断该故事应不应该放在日历中
        return (datas.get(currentIndex - 1).getCreate() - datas.get(currentIndex).getCreate()) > 1000 * 3600 * 24;
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_RECORD) {
            view = LayoutInflater.from(context).inflate(R.layout.view_camera_record, parent, false);
        } else if (viewType == TYPE_EMPTY) {
            view = new EmptyView(context);
            // The empty view has no parent layout params, so it is given full width and a fixed
            // 300dp height.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(300)));
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_mystory, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, int position) {
        if (getViewType(position) == TYPE_RECORD) {
            holder.getV(R.id.ly_camera_record).setOnClickListener(new DontDoubleClickListener(view -> AppUtils.startActivity(context, RecordedActivity.class)));
            return;
        } else if (getViewType(position) == TYPE_EMPTY) {
            return;
        }

        // Safe as a data index because record and empty rows were handled above and only ever
        // occupy the last slot.
        StoryBean info = datas.get(position);
        // Tags the cover view with the story bound now; async cover callbacks compare this tag to
        // skip results that arrive after the recycled view was rebound to another story.
        holder.getIv(R.id.iv_my_story).setTag(R.id.iv_my_story, info);
        if (getSperatorialStory(position)) {
            holder.getV(R.id.tv_date).setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(TimeUtils.getDay(info.getCreate()));
            // Shows the first two characters of the day text at 18dp in bold, then the month on a
            // second line, so the day text must have at least two characters.
            spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.getTv(R.id.tv_date).setText(spannableString);
            holder.getTv(R.id.tv_date).append("\n" + TimeUtils.getMouth(info.getCreate()));
        } else {
            holder.getV(R.id.tv_date).setVisibility(View.GONE);

        }
        // Local stories are drafts: they show the draft label, never the overtime label, and take
        // their covers from getVideoCoverLocal.
        if (info instanceof LocalStoryInfo) {
            holder.getV(R.id.tv_draft).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_overtime).setVisibility(View.GONE);
            if (info.isHasAchieve()) {
                VideoFrameGetManager.get().getVideoCoverLocal(info.getPath(), (coverUrl) -> {
                    if (context.isFinishing() || holder.getIv(R.id.iv_my_story).getTag(R.id.iv_my_story) != info) {
                        return;
                    }
                    Glide.with(context)
                            .load(coverUrl)
                            .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                            .into(holder.getIv(R.id.iv_my_story));
                });
            } else {
                VideoFrameGetManager.get().getVideoCoverLocal(info.getPath(), (coverUrl) -> {
                    if (context.isFinishing() || holder.getIv(R.id.iv_my_story).getTag(R.id.iv_my_story) != info) {
                        return;
                    }
                    // Type 5 stories skip the cover here because their image is loaded with a blur
                    // further down.
                    if (info.getType() != 5) {
                        Glide.with(context)
                                .load(coverUrl)
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                                .into(holder.getIv(R.id.iv_my_story));
                    }
                });
            }
        } else {
            // Every StoryBean that is not a LocalStoryInfo is treated as a StoryInfoV2.
            StoryInfoV2 storyInfo = (StoryInfoV2) info;
            holder.getV(R.id.tv_draft).setVisibility(View.GONE);
            // Only the story recorded in firstSpecialStoryId gets the "仅自己可见" text; other rows get
            // empty text.
            if (storyInfo.getStoryId() == firstSpecialStoryId) {
                holder.setTvContent(R.id.tv_overtime, "仅自己可见");
            } else {
                holder.setTvContent(R.id.tv_overtime, "");
            }
            // The overtime label shows only for stories older than 72 hours.
            if (check72hour(info.getCreate())) {
                holder.getV(R.id.tv_overtime).setVisibility(View.GONE);
            } else {
                holder.getV(R.id.tv_overtime).setVisibility(View.VISIBLE);
            }
            if (info.isHasAchieve()) {
                VideoFrameGetManager.get().getVideoCover(info.getPath(), (coverUrl) -> {
                    if (context.isFinishing()) {
                        return;
                    }
                    Glide.with(context)
                            .load(coverUrl)
                            .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                            .into(holder.getIv(R.id.iv_my_story));
                });
            } else {
                VideoFrameGetManager.get().getVideoCover(info.getPath(), (coverUrl) -> {
                    if (context.isFinishing()) {
                        return;
                    }
                    if (info.getType() != 5) {
                        Glide.with(context)
                                .load(coverUrl)
                                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                                .into(holder.getIv(R.id.iv_my_story));
                        // After the video cover, a story image is requested for the same path and,
                        // if the row still shows this story, loaded over the cover.
                        VideoFrameGetManager.get().getStoryImage(holder.getIv(R.id.iv_my_story), info.getPath(), (storyImage) -> {
                            if (context.isFinishing() || holder.getIv(R.id.iv_my_story).getTag(R.id.iv_my_story) != info) {
                                return;
                            }
                            RequestManager manager = Glide.with(context);
                            if(storyImage.isGif){
                                manager.asGif();
                            }
                            manager.load(storyImage.image)

                                    .apply(new RequestOptions().centerCrop().placeholder(R.drawable.xpro_shape_rectangle_trans))
                                    .into(holder.getIv(R.id.iv_my_story));

                        });
                    }
                });
            }
        }
        // The listener captures the bind-time position and reads jumpDatasMap only when tapped, so
        // it uses whatever map createJumpData last built.
        holder.getIv(R.id.iv_my_story).setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A position without a map entry does nothing, e.g. after addLocalList added items
                // and no createJumpData call followed.
                if (!jumpDatasMap.containsKey(position)) {
                    return;
                }
                // first is the day-group index into jumpDatas, second is the story's index inside
                // that group.
                int jumpPosition = jumpDatasMap.get(position).first;
                int lastPosition = jumpDatasMap.get(position).second;
                if (info.getType() == 5) {
                    // For type 5 the bitmap currently on screen is passed along when the drawable
                    // is a BitmapDrawable; otherwise null is passed.
                    if (holder.getIv(R.id.iv_my_story).getDrawable() instanceof BitmapDrawable) {
                        Bitmap bitmap = ((BitmapDrawable) holder.getIv(R.id.iv_my_story).getDrawable()).getBitmap();
                        SinglePersonMyStoryActivity.startPlay(context, jumpDatas, jumpPosition, lastPosition, holder.getIv(R.id
                                .iv_my_story), bitmap);
                    } else {
                        SinglePersonMyStoryActivity.startPlay(context, jumpDatas, jumpPosition, lastPosition, holder.getIv(R.id
                                .iv_my_story), null);
                    }
                } else {
                    SinglePersonMyStoryActivity.startPlay(context, jumpDatas, jumpPosition, lastPosition, holder.getIv(R.id
                            .iv_my_story), null);
                }
            }
        }));
        if (info.isHasAchieve()) {
            holder.getV(R.id.view_achieve).setVisibility(View.VISIBLE);
            // x and y are passed as fractions of the screen width and of a 200dp height.
            setAchieveShow((TextView) holder.getV(R.id.view_achieve), info.getX(), info.getY());
        } else {
            holder.getV(R.id.view_achieve).setVisibility(View.GONE);
        }
        if (5 == info.getType()) {
            // Type 5 stories load their path directly with a BlurCrop transform, and can show
            // comment text over it.
            Glide.with(context).load(info.getPath()).apply(RequestOptions.bitmapTransform(new BlurCrop(1)).placeholder(R.drawable
                    .xpro_shape_rectangle_trans)).into(holder.getIv(R.id.iv_my_story));
            // Auto-sizes the comment between 5 and 18 with a step of 2; the last argument 2 is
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

    /**
     * A page with fewer than 20 items is taken as the last page and turns load-more off.
     */
    public void addList(List<StoryInfoV2> list) {
        datas.addAll(list);
        // Sorting uses StoryBean's own ordering, which both the date headers and the day grouping
        // depend on, since each compares only neighbouring items.
        Collections.sort(datas);
        if (list == null || list.size() < 20) {
            setEnableLoadMore(false);
        }

        // The search runs only while no expired uploaded story is known, so the first one found
        // stays fixed across later pages.
        if (datas != null && -1 == firstSpecialStoryId) {
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                if (!(datas.get(i) instanceof StoryInfoV2)) {
                    continue;
                }
                if (!check72hour(datas.get(i).getCreate())) {
                    firstSpecialStoryId = ((StoryInfoV2) datas.get(i)).getStoryId();
                    break;
                }

            }
        }
        // Jump data is rebuilt right after notifying; taps read it only later, when they happen.
        notifyDataSetChanged();
        createJumpData();
    }

    /**
     * Only appends: there is no sort, no notify and no jump-data rebuild, so a later addList or
     * explicit calls must follow.
     */
    public void addLocalList(List<LocalStoryInfo> list) {
        datas.addAll(list);
    }

    @Override
    public void loadMore() {

    }

    /**
     * Only empties the list; firstSpecialStoryId, jumpDatas and jumpDatasMap keep their previous
     * values.
     */
    public void clearData() {
        datas.clear();
    }


    /**
     * True while a story is at most 259,200,000 ms (72 hours) old, measured against TimeUtils'
     * current time.
     */
    private boolean check72hour(long stime) {
        return (TimeUtils.getCurrentTimeMillis() - stime) <= 72 * 60 * 60 * 1000;
    }

    /**
     * Places the achievement badge with a 33dp icon above its text. For example, x = 0.5 on a
     * 1080px-wide screen shifts it right by 540px, and y = 0.5 shifts it down by 100dp.
     */
    private void setAchieveShow(TextView tv, float x, float y) {
        tv.setVisibility(View.VISIBLE);
        Drawable drawable = context.getResources().getDrawable(R.mipmap.xpro_ic_achieve);
        drawable.setBounds(0, 0, DensityUtil.dip2px(33), DensityUtil.dip2px(33));
        tv.setCompoundDrawables(null, drawable, null, null);

        tv.setTranslationX(x * DensityUtil.getScreenWidth());
        tv.setTranslationY(y * DensityUtil.dip2px(200));
        tv.postInvalidate();
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * Stories split into runs of consecutive items with the same formatted day, in datas order;
     * this is what the player receives.
     */
    private List<List<StoryBean>> jumpDatas;
    /**
     * Maps a data index to the (group index, index within group) pair for that story in jumpDatas.
     */
    private HashMap<Integer, Pair<Integer, Integer>> jumpDatasMap;
    private boolean ishasRecord = false;

    /**
     * Walks datas once, extending the current group while the formatted day matches the previous
     * item and starting a new group otherwise. Example: days A, A, B give groups [[s0, s1], [s2]]
     * and map 0→(0,0), 1→(0,1), 2→(1,0).
     */
    public void createJumpData() {
        // With no data it returns before replacing the old groups and map, so they stay as they
        // were.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        jumpDatasMap = new HashMap<>();
        jumpDatas = new ArrayList<>();
        List<StoryBean> line = new ArrayList<>();
        line.add(datas.get(0));
        jumpDatas.add(line);
        jumpDatasMap.put(0, new Pair<>(0, 0));
        int length = datas.size();
        for (int i = 1; i < length; i++) {
            if (TimeUtils.formatDaySimple(datas.get(i - 1).getCreate()).equals(TimeUtils.formatDaySimple(datas.get(i).getCreate()))) {
                List<StoryBean> currentLine = jumpDatas.get(jumpDatas.size() - 1);
                currentLine.add(datas.get(i));
                jumpDatasMap.put(i, new Pair<>(jumpDatas.size() - 1, currentLine.size() - 1));
            } else {
                List<StoryBean> currentLine = new ArrayList<>();
                currentLine.add(datas.get(i));
                jumpDatas.add(currentLine);
                jumpDatasMap.put(i, new Pair<>(jumpDatas.size() - 1, 0));
            }
        }
    }
}
