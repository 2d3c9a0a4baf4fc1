/*
 * Feeds a paged list of a user's activity entries, showing one full-height empty view when there
 * are no entries. Each row shows an avatar, a title, a subtitle, either a comment text or an
 * attitude emoji icon, and HTML content whose inline images Glide loads and scales to 12dp
 * squares. Tapping a row fetches the related card from the server and opens a video screen, a
 * preview dialog or a web page, depending on that card. loadMore raises the page number and
 * fetches the next page into the shared datas list, notifies the optional DataChangeListener, and
 * rolls the page back if the request fails.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.userinfo.UserActivityInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.chat.PreviewDialog;
import com.prinebex.xpro.ui.videoshow.VideoShowActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.EmptyView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料Ta的资料-动态
 */
public class MyInfoActivityAdapter extends LoadMoreAdapter {

    private Context context;
    /**
     * The constructor stores the caller's list reference, and later pages are added to this same
     * list object, so the caller's list grows too.
     */
    public List<UserActivityInfo> datas;
    /**
     * A value of -1 passed to the constructor means the logged-in user when one exists.
     */
    private long userId;

    private final int TYPE_EMPTY = 6;
    private final int TYPE_ITEM = 4;
    /**
     * Starts at 0 and is raised before each load-more request, so the first request asks for page
     * 1; it is lowered again when a request fails.
     */
    private int page = 0;

    public interface DataChangeListener {
        void onDataChange();
    }

    /**
     * Optional; called after each successful page is appended, before the list is redrawn.
     */
    DataChangeListener dataChangeListener;
    /**
     * Indexed by the body's emoji value, so values 1 to 6 pick an icon; index 0 is a placeholder
     * because emoji 0 means the text comment is shown instead.
     */
    static int[] ATTITUDE_EMOJIS = {
            0, R.mipmap.xpro_ic_attitude1, R.mipmap.xpro_ic_attitude2,
            R.mipmap.xpro_ic_attitude3, R.mipmap.xpro_ic_attitude4, R.mipmap.xpro_ic_attitude5,
            R.mipmap.xpro_ic_attitude6
    };

    public List<UserActivityInfo> getDatas() {
        return datas;
    }

    public MyInfoActivityAdapter(Context context, List<UserActivityInfo> datas, long userId) {
        this.context = context;
        this.datas = datas;
        this.userId = userId;
        // If no user is logged in, the id stays -1.
        if (userId == -1 && UserManager.get() != null && UserManager.get().getLoginUser() != null) {
            this.userId = UserManager.get().getLoginUser().getUserId();
        }
    }

    @Override
    protected int getViewType(int pos) {

        // The position is ignored: every row is the empty type when there is no data, and every
        // row is an item otherwise.
        return datas == null || datas.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getCount() {

        int count = datas == null ? 0 : datas.size();
        // Raises the count to at least 1 so the empty placeholder row is created, e.g. null or
        // empty gives 1 and three entries give 3.
        if (count == 0) {
            count++;
        }
        return count;
    }

    @NonNull
    @Override
    public ComRvHolder onCreateHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        if (viewType == TYPE_EMPTY) {
            view = new EmptyView(context);
            // The placeholder's height is the screen height minus 300dp converted to pixels.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() - DensityUtil.dip2px(300)));
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myinfo_activity, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(@NonNull ComRvHolder holder, int position) {

        // The placeholder row has no entry to read, so datas.get must not be reached.
        if (getViewType(position) == TYPE_EMPTY) {
            return;
        }

        Glide.with(context).load(datas.get(position).getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.xpro_ic_bitmap3))
                .into(holder.getIv(R.id.iv_header));
        // The operation label reads "选择了" when emoji is 0 and "表示了" otherwise.
        holder.setTvContent(R.id.tv_name, datas.get(position).getTitle())
                .setTvContent(R.id.tv_school, datas.get(position).getSubtitle())
                .setTvContent(R.id.tv_comment, datas.get(position).getBody().getComment())
                .setTvContent(R.id.tv_operation, datas.get(position).getBody().getEmoji() == 0 ? "选择了" : "表示了");

        // The header image is passed on so the video screen can use it as its transition view.
        holder.setContentClick(new DontDoubleClickListener(v ->
                startReview(datas.get(position), holder.getIv(R.id.iv_header))));

        // For each image tag, the getter returns an empty LevelListDrawable at once, and Glide
        // fills it in later, so the text shows before the images arrive.
        Spanned span = Html.fromHtml(datas.get(position).getBody().getContent(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {

                LevelListDrawable d = new LevelListDrawable();
                Glide.with(context).load(source).into(new SimpleTarget<Drawable>() {

                    int dp12 = DPManager.get().getPx(12);

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                        int width = resource.getIntrinsicWidth();
                        int height = resource.getIntrinsicHeight();
                        Drawable b;
                        if (resource instanceof BitmapDrawable) {
                            BitmapDrawable bd = (BitmapDrawable) resource;
                            Matrix matrix = new Matrix();
                            // Scales each axis separately to 12dp, e.g. a 48x24 image with dp12 =
                            // 36 gets factors 0.75 and 1.5 and becomes 36x36, so the aspect ratio
                            // is not kept.
                            matrix.postScale(dp12 * 1.0f / width, dp12 * 1.0f / height);
                            Bitmap bitmap = Bitmap.createBitmap(bd.getBitmap(), 0, 0, width, height, matrix, true);
                            b = new BitmapDrawable(context.getResources(), bitmap);
                        } else {
                            b = resource;
                        }
                        // Putting the image at level 1 and then selecting level 1 makes the
                        // placeholder show it, within a 12dp square.
                        d.addLevel(1, 1, b);
                        d.setBounds(0, 0, dp12, dp12);
                        d.setLevel(1);
                        // Setting the current text again makes the TextView lay out and draw the
                        // newly filled drawable.
                        CharSequence t = holder.getTv(R.id.tv_content).getText();
                        holder.getTv(R.id.tv_content).setText(t);
                        holder.getTv(R.id.tv_content).refreshDrawableState();
                    }
                });
                return d;
            }
        }, null);

        // The span is set right away, and the images appear later as their loads finish.
        holder.getTv(R.id.tv_content).setText(span);

        // Emoji 0 shows the text comment and hides the icon; any other value shows the matching
        // icon and hides the text.
        if (datas.get(position).getBody().getEmoji() == 0) {

            holder.getIv(R.id.iv_comment).setVisibility(View.GONE);
            holder.getV(R.id.tv_comment).setVisibility(View.VISIBLE);

        } else {

            holder.getIv(R.id.iv_comment).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_comment).setVisibility(View.GONE);
            holder.getIv(R.id.iv_comment).setImageResource(
                    ATTITUDE_EMOJIS[datas.get(position).getBody().getEmoji()]
            );
        }
    }

    private void startReview(UserActivityInfo info, ImageView target) {

        // The cast requires that the adapter was built with an Activity context.
        Activity mActivity = (Activity) this.context;

        NetManager.getInstance().getApiServer().reviewCard(
                HttpRequest.getReuqestBody(new String[]{"cardId", info.getFromCardId()}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String json) throws JSONException {

                        // If the server does not report success, nothing opens.
                        if (!NetUtils.isSuccess(json)) {
                            return;
                        }

                        // The card sits in a "card" object inside the response data.
                        FlowInfo flowInfo = GsonUtils.json2Object(
                                NetUtils.getJsonDataObject(json).getJSONObject("card").toString(),
                                FlowInfo.class);

                        // 视频显示
                        if (!TextUtils.isEmpty(flowInfo.getVideo())) {
                            VideoShowActivity.start(mActivity, flowInfo.getName(), flowInfo.getVideoPic(), flowInfo.getVideo(), target);
                        } else if (flowInfo.getType() == 2 || flowInfo.getType() == 5) {
                            PreviewDialog.create(mActivity, flowInfo).show();
                        } else {
                            WebActivity.start((Activity) context, info.getUrl(), info.getFromCardId());
                        }
                    }

                    // Failures leave the screen unchanged.
                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }

    @Override
    public void loadMore() {

        // Fewer than 10 loaded entries means the first page was not full, so there is nothing more
        // to fetch, e.g. 7 entries end the load at once.
        if (this.datas == null || this.datas.isEmpty() || this.datas.size() < 10) {

            completeLoadMore();
            return;
        }

        // Raised before the request, because getuserActivityList sends the current page value.
        this.page++;
        getuserActivityList();
    }

    private void getuserActivityList() {

        NetManager.getInstance().getApiServer().getUserActivityList(
                HttpRequest.getReuqestBody(new String[]{"userId", this.userId + "", "page", this.page + ""}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String json) throws JSONException {

                        if (NetUtils.isSuccess(json)) {

                            JSONObject jsonObject = NetUtils.getJsonDataObject(json);
                            List<UserActivityInfo> result = GsonUtils.json2List(
                                    jsonObject.getJSONArray("list").toString(), UserActivityInfo.class);
                            // Appended to the shared list in place, so positions of entries
                            // already shown do not change.
                            MyInfoActivityAdapter.this.datas.addAll(result);
                            if (MyInfoActivityAdapter.this.dataChangeListener != null) {
                                MyInfoActivityAdapter.this.dataChangeListener.onDataChange();
                            }
                            // A page with fewer than 10 entries is taken as the last page, so
                            // further loading is turned off.
                            if (result.size() < 10) {
                                MyInfoActivityAdapter.this.setEnableLoadMore(false);
                            }
                            notifyDataSetChanged();
                            completeLoadMore();


                        } else {

                            // If the server reports failure, the page is rolled back and loading
                            // is turned off.
                            MyInfoActivityAdapter.this.page--;
                            completeLoadMore();
                            setEnableLoadMore(false);
                            notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onFail(Throwable e) {

                        // After a network failure, the page is rolled back but loading stays
                        // enabled, so a later load-more asks for the same page again.
                        MyInfoActivityAdapter.this.page--;
                        completeLoadMore();
                    }
                });
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }
}
