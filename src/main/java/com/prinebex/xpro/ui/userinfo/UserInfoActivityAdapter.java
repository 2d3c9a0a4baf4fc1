/*
 * Backs a load-more list of a user's activity cards, with items flagged as same placed ahead of
 * the rest and a title row between the two groups. classify rebuilds samedatas and notsamedatas
 * and rewrites datas in that order. getCount, getViewType and onBindHolder all map adapter
 * positions through those lists, so classify has to run after every change to datas. Paging
 * requests append items, reclassify and notify an optional DataChangeListener. Tapping a card
 * opens its detail, and tapping an unliked heart asks for an optional comment and sends a like.
 */
package com.prinebex.xpro.ui.userinfo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.userinfo.UserActivityInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡片Adapter
 */

public class UserInfoActivityAdapter extends LoadMoreAdapter {
    /**
     * View type codes. The title type is public so callers can recognise the divider row.
     */
    private final int TYPE_EMPTY = 6;
    private final int TYPE_ITEM_NOSAME = 7;
    private final int TYPE_ITEM_SAME = 8;
    public static final int TYPE_ITEM_NOSAME_TITLE = 9;
    public List<UserActivityInfo> datas;
    private BaseActivity activity;
    /**
     * Index of the last page requested. It is incremented before a load and rolled back when the
     * load fails, so the next attempt asks for the same page.
     */
    private int page = 0;
    private String userId;
    DataChangeListener dataChangeListener;
    public UserInfoActivityAdapter(BaseActivity activity, List<UserActivityInfo> datas, String userId) {
        this.activity = activity;
        this.datas = datas;
        this.userId = userId;
        classify(datas);
    }

    /**
     * Both lists are rebuilt by classify, and the size of samedatas decides where the title row
     * sits.
     */
    public List<UserActivityInfo> samedatas;
    public List<UserActivityInfo> notsamedatas;
    /**
     * Splits the items into same and not-same while keeping their order within each group, then
     * rewrites datas as same items followed by the others. Null input returns early and leaves
     * both lists as they were.
     */
    private void classify(List<UserActivityInfo> datas) {
        if (datas == null){
            return;
        }
        samedatas = new ArrayList<UserActivityInfo>();
        notsamedatas = new ArrayList<UserActivityInfo>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            if (datas.get(i).isSame()){
                samedatas.add(datas.get(i));
            }else{
                notsamedatas.add(datas.get(i));
            }
        }
        // Both groups are copied out before the clear. Every call here passes this.datas itself,
        // so clearing first would otherwise lose the items.
        this.datas.clear();
        this.datas.addAll(samedatas);
        this.datas.addAll(notsamedatas);

    }

    @Override
    protected int getViewType(int position) {
        if (null == datas || datas.isEmpty()) {
            return TYPE_EMPTY;
        }
        // With 3 same and 2 other items, positions 0–2 are same cards, 3 is the title and 4–5 are
        // other cards.
        if (position < samedatas.size()) return TYPE_ITEM_SAME;
        else if (position > samedatas.size()) return TYPE_ITEM_NOSAME;
        else return TYPE_ITEM_NOSAME_TITLE;
    }

    @Override
    public int getCount() {
        // An empty or null list still reports one row, which is the empty view.
        if (datas == null || datas.isEmpty()){
            return 1;
        }
        if (notsamedatas == null || notsamedatas.isEmpty()){
            return datas.size();
        }else{
            // The extra row is the title, which has no entry in datas. When every item is same, no
            // title row is counted and every position stays below samedatas.size().
            return datas.size() + 1;
        }
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int cardtype) {
        View view;
        if (cardtype == TYPE_EMPTY) {
            EmptyView empty = new EmptyView(activity);
            // The empty view fills the screen height minus 300dp.
            int height = DensityUtil.getScreenHeight() - DensityUtil.dip2px(300);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
            view = empty;
        }else if (cardtype == TYPE_ITEM_NOSAME_TITLE){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false);
            view.setPadding(DensityUtil.dip2px(20), 0, 0, 0);
            view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.f2));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(30)));
            TextView tv = (TextView) view;
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setText("更多喜欢");
        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userinfo_useractivity, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, int position) {
        if (getViewType(position) == TYPE_EMPTY) return;
        if (getViewType(position) == TYPE_ITEM_NOSAME_TITLE) return;
        UserActivityInfo info;
        // Positions after the title are one ahead of their index in datas, so with 3 same items
        // position 4 reads datas.get(3).
        if (getViewType(position) == TYPE_ITEM_SAME)info = datas.get(position);
        else info = datas.get(position - 1);

        // 给卡片填充数据
        holder.setTvContent(R.id.tv_comment, info.getBody().getComment());
        holder.setContentClick((v)->startReview(info,holder.getIv(R.id.iv_back)));
        Glide.with(activity).load(info.getUrl()).apply(new RequestOptions().centerCrop()
                .placeholder(R.drawable.xpro_shape_rectangle_trans)).into(holder.getIv(R.id.iv_back));
        if (info.isLike()) {
            holder.getIv(R.id.iv_heart).setImageResource(R.mipmap.xpro_ic_heart_red);
            // A liked card's heart gets no listener, so it cannot be liked again from this row.
            holder.getIv(R.id.iv_heart).setOnClickListener(null);
        }
        else {
            holder.getIv(R.id.iv_heart).setImageResource(R.mipmap.xpro_ic_hollow_white);
            holder.getIv(R.id.iv_heart).setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the comment input; the like itself is only sent once the dialog
                    // reports its content.
                    showInput(info);
                }
            }));
        }

    }

    /**
     * 查看卡片详情
     */
    private void startReview(UserActivityInfo info,ImageView iv) {
        // Fetches the card by its fromCardId and picks a viewer from the response. Failures and
        // unsuccessful results are ignored.
        NetManager.getInstance().getApiServer().reviewCard(HttpRequest.getReuqestBody(new String[]{"cardId", info.getFromCardId()}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (NetUtils.isSuccess(result)) {
                            JSONObject dataJSONObject = NetUtils.getJsonDataObject(result);
                            FlowInfo flowInfo = GsonUtils.json2Object(dataJSONObject.getJSONObject("card").toString(), FlowInfo.class);

                            // A card with a video opens the video screen with the tapped image as
                            // the shared view. Types 2 and 5 open a preview dialog, and anything
                            // else opens the item's URL in a web page.
                            if (!TextUtils.isEmpty(flowInfo.getVideo())) {
                                VideoShowActivity.start(activity, flowInfo.getName() ,
                                        flowInfo.getVideoPic(),flowInfo.getVideo(),iv);
                            } else if (flowInfo.getType() == 2 || flowInfo.getType() == 5){
                                PreviewDialog.create(activity,flowInfo).show();
                            }else{
                                WebActivity.start(activity, info.getUrl(), info.getFromCardId());
                            }


                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }

    @Override
    public void loadMore() {
        // A list holding fewer than 10 items is treated as having no further pages, so no request
        // is made.
        if (datas == null || datas.isEmpty() || datas.size() < 10){
            completeLoadMore();
            return;
        }
        page++;
        getUserActivityList();
    }


    private void getUserActivityList() {
        NetManager.getInstance().getApiServer().getUserPreferenceList(HttpRequest.getReuqestBody(new String[]{"page", page + "",
                "userId", userId}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (NetUtils.isSuccess(result)) {
                            JSONObject objectData = NetUtils.getJsonDataObject(result);
                            JSONArray jsonArray = objectData.getJSONArray("list");
                            List<UserActivityInfo> tempList = GsonUtils.json2List(jsonArray.toString(), UserActivityInfo.class);

                            // New items are appended and then reclassified, so same items from
                            // later pages move ahead of the title row.
                            datas.addAll(tempList);
                            classify(datas);
                            if (dataChangeListener != null)dataChangeListener.onDataChange();
                            notifyDataSetChanged();
                            completeLoadMore();
                            // A page shorter than 10 items is taken as the last one, which turns
                            // off further loading.
                            if (tempList.size() < 10) {
                                setEnableLoadMore(false);
                            }
                        } else {
                            // Undoes the increment from loadMore so a retry requests the same
                            // page.
                            page--;
                            completeLoadMore();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        page--;
                        completeLoadMore();
                    }
                });
    }
    private void showInput(UserActivityInfo info) {
        NewInputRespDialog.create(activity).setOnPriseListener((String content) -> {
            activityLike(info,content);
        }).show();
    }
    boolean isRequesting;
    private void activityLike(UserActivityInfo info,String content) {

        // Only one like request runs at a time. The flag is cleared on both success and failure.
        if (isRequesting)return;
        isRequesting = true;
        // The request body is built from alternating key and value entries. The comment pair is
        // added only when the user typed something.
        String[] keys = new String[]{"activityId", info.getActivityId()};
        if (!TextUtils.isEmpty(content)){
            keys = new String[]{"activityId", info.getActivityId(),"comment",content};
        }
        NetManager.getInstance().getApiServer().activityLike(HttpRequest.getReuqestBody(keys)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    // The item is marked liked before the message is sent and the list refreshed,
                    // so its heart rebinds as red with no click handler.
                    info.setLike(true);
                    TCPSenderV2.get().sendUserInfoPriseIMMsg(info.getUserId(), info.getFromCardId(), content);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(result));
                }
                isRequesting = false;
            }

            @Override
            public void onFail(Throwable e) {
                isRequesting = false;
            }
        });
    }

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    /**
     * The adapter takes the new list, not a copy, and classify reorders it in place.
     */
    public void refreshData(List<UserActivityInfo> datas) {
        this.datas = datas;
        classify(this.datas);
        notifyDataSetChanged();
    }



    public interface DataChangeListener{
        void onDataChange();
    }

    public List<UserActivityInfo> getDatas(){
        return datas;
    }
    /**
     * Returns the title row's adapter position, which equals the number of same items, or -1 when
     * no other items exist and so no title row is shown.
     */
    public int getNoSameTitlePosition(){
        if (notsamedatas == null || notsamedatas.isEmpty()){
            return -1;
        }
        if (samedatas == null)return 0;
        else return samedatas.size();
    }
    /**
     * Counts the same items shown above the title, or 0 before any classification.
     */
    public int getSameSize(){
        if (samedatas == null || samedatas.isEmpty())return 0;
        else return samedatas.size();
    }
}
