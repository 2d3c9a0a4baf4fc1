/*
 * Shows the logged-in user's evaluation entries in a paged list and lets the user like an entry
 * with an optional comment. getCount and getViewType give a single placeholder row when the list
 * is null or empty. Otherwise, each row binds one entry. loadMore asks for the next page through
 * getEvaluteList, which appends results through addList and turns off further loading on a short
 * page or a server error. Tapping an unliked heart opens an input dialog, and its text is sent by
 * topgemsLike.
 */
package com.prinebex.xpro.ui.userinfo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.EvaluateInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.EmptyView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测评Adapter
 */
public class UserInfoEvaluateAdapter extends LoadMoreAdapter {
    private final int TYPE_EMPTY = 6;
    private final int TYPE_ITEM = 4;
    /**
     * Starts at 0 and is pre-incremented by loadMore, so the first extra request asks for page 1.
     * Failures roll it back so a retry asks for the same page.
     */
    private int page = 0;
    private List<EvaluateInfo> datas;
    private final Activity activity;
    /**
     * The list is kept by reference and addList appends into it, so the caller's list must be
     * mutable.
     */
    public UserInfoEvaluateAdapter(Activity activity, List<EvaluateInfo> datas) {
        super();
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    protected int getViewType(int position) {
        if (null == datas || datas.isEmpty()) {
            return TYPE_EMPTY;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getCount() {
        // A null or empty list still counts as one row so the placeholder is shown. For example, 0
        // entries gives 1 and 5 entries gives 5.
        int size = datas == null ? 0 : datas.size();
        size = size == 0 ? size + 1 : size;
        return size;
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int cardtype) {
        View view;
        if (cardtype == TYPE_EMPTY) {
            EmptyView emptyView = new EmptyView(activity);
            // The placeholder fills the screen height minus 300dp converted to pixels.
            int height = DensityUtil.getScreenHeight() - DensityUtil.dip2px(300);
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
            view = emptyView;
        }else {
            view = LayoutInflater.from(activity).inflate(R.layout.item_user_type_evaluat, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, int position) {
        // The placeholder row has no entry, and returning here keeps datas.get(0) from running on
        // an empty list.
        if (getViewType(position) == TYPE_EMPTY) return;

        EvaluateInfo info = datas.get(position);
        holder.setTvContent(R.id.tv_question, info.getText());
        if (info.isLike()) {
            holder.getIv(R.id.iv_like_action).setImageResource(R.mipmap.xpro_ic_heart_red);
            // Liked rows get a do-nothing listener, which replaces any like listener a reused
            // holder kept from an unliked row.
            holder.getIv(R.id.iv_like_action).setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            }));
        }
        else  {
            holder.getIv(R.id.iv_like_action).setImageResource(R.mipmap.xpro_ic_heart_trans);
            holder.getIv(R.id.iv_like_action).setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInput(info);
                }
            }));
        }
        Glide.with(activity).load(info.getImage()).into(holder.getIv(R.id.iv_image));
    }

    @Override
    public void loadMore() {
        if (null == datas || datas.isEmpty()) {
            completeLoadMore();
            return;
        }
        // 底部加载更多
        if (datas.size() < 10){
            completeLoadMore();
            return;
        }
        getEvaluteList(++page);
    }

    private void getEvaluteList(int page) {
        long id = UserManager.getInstance().getLoginUser().getId();
        // User id and page go in as string key/value pairs.
        NetManager.getInstance().getApiServer().evaluationList(HttpRequest.getReuqestBody(new String[]{"userId", id + "", "page", page + ""}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        if (NetUtils.isSuccess(result)){
                            JSONObject dataJSONObject = NetUtils.getJsonDataObject(result);
                            String datasStr = dataJSONObject.getJSONArray("list").toString();
                            List<EvaluateInfo> tempDatas = GsonUtils.json2List(datasStr, EvaluateInfo.class);
                            addList(tempDatas);
                            completeLoadMore();
                        } else {
                            // On a server-reported failure, the page is rolled back and loading is
                            // switched off entirely.
                            UserInfoEvaluateAdapter.this.page--;
                            completeLoadMore();
                            setEnableLoadMore(false);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // On a network failure, the page is rolled back but loading stays enabled,
                        // so the next loadMore retries the same page.
                        UserInfoEvaluateAdapter.this.page--;
                        completeLoadMore();
                    }
                });
    }
    public void addList(List<EvaluateInfo> tempDatas) {
        if (tempDatas != null) {
            datas.addAll(tempDatas);
        }
        // A missing or short page ends paging. For example, a page of 7 adds 7 rows and disables
        // load more.
        if (tempDatas == null || tempDatas.size() < 10){
            setEnableLoadMore(false);
        }
        notifyDataSetChanged();
    }

    private void showInput(EvaluateInfo info) {
        // The lambda captures the tapped entry, so the submitted text is sent for that row.
        NewInputRespDialog.create(activity).setOnPriseListener((String content) -> {
            topgemsLike(info,content);
        }).show();
    }
    boolean isRequesting;
    private void topgemsLike(EvaluateInfo info, String content) {

        // One flag covers every row, so taps on any entry are ignored while a like request is in
        // flight.
        if (isRequesting)return;

        isRequesting = true;
        String[] keys = new String[]{"evaluationId", "" + info.getEvaluationId()};
        // The comment key is sent only for non-empty text, so an empty submission sends a like
        // with no comment.
        if (!TextUtils.isEmpty(content)){
            keys = new String[]{"evaluationId", "" + info.getEvaluationId(),"comment",content};
        }
        NetManager.getInstance().getApiServer().evaluationLike(HttpRequest.getReuqestBody(keys)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    // The change is made locally before the refresh, so the row rebinds with the
                    // red heart and the do-nothing listener.
                    info.setLike(true);
                    notifyDataSetChanged();
                } else {
                    ToastUtils.show(NetUtils.getErrMsg(result));
                }
                // The flag is cleared after both success outcomes and in onFail, which re-enables
                // liking.
                isRequesting = false;
            }

            @Override
            public void onFail(Throwable e) {
                isRequesting = false;
            }
        });
    }
}
