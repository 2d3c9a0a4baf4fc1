/*
 * A paged list adapter for the user's evaluations. When the list is null or empty it shows a
 * single EmptyView row sized to the screen; otherwise it shows one row per EvaluateInfo with its
 * text, count and image. loadMore asks the server for the next page only once at least 10 items
 * are present, appends the result through addList, and stops further loading when a page brings
 * fewer than 10. page holds the last page requested and is stepped back when a request fails, so
 * the next loadMore asks for the same page again. A listener set through setDataChangeListener is
 * told after each successful append.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.EvaluateInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.LoadMoreAdapter;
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

public class MyEvaluateAdapter extends LoadMoreAdapter {
    private final int TYPE_EMPTY = 6;
    private final int TYPE_ITEM = 4;
    private final Activity activity;
    private List<EvaluateInfo> datas;

    public MyEvaluateAdapter(Activity activity, List<EvaluateInfo> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    /**
     * 返回条目数量
     */
    @Override
    public int getCount() {
        int count = datas == null ? 0 : datas.size();
        // Reserves one row for the empty view: an empty list gives 1, while 3 items give 3.
        return count == 0 ? count + 1 : count;
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_EMPTY) {
            view = new EmptyView(activity);
            // The empty view's height is the screen height minus 300dp converted to pixels.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.getScreenHeight() - DensityUtil.dip2px(300)));
        } else {
            view = inflater.inflate(R.layout.item_my_type_evaluat, parent, false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, int position) {
        // The empty row has nothing to bind; otherwise the position indexes datas directly.
        if (TYPE_EMPTY != getViewType(position)) {
            EvaluateInfo evaluateInfo = datas.get(position);
            holder.setTvContent(R.id.tv_question, evaluateInfo.getText())
                    .setTvContent(R.id.tv_count, "x" + evaluateInfo.getNum());
            Glide.with(activity).load(evaluateInfo.getImage()).into(holder.getIv(R.id.iv_image));
        }
    }

    @Override
    protected int getViewType(int position) {
        // The type depends only on whether there is data, so all rows share one type at any
        // moment.
        return datas == null || datas.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    //加载更多了
    private int page = 0;

    @Override
    public void loadMore() {
        // A list under 10 items is taken as a short first page, so loading ends without a request;
        // completeLoadMore still clears the loading state.
        if (datas == null || datas.isEmpty() || datas.size() < 10) {
            completeLoadMore();
            return;
        }
        page++;
        getEvaluteList(page);
    }

    /**
     * 获取我的评论 列表数据
     */
    private void getEvaluteList(int page) {
        // Needs a logged-in user, because it reads the id of UserManager's login user.
        long id = UserManager.getInstance().getLoginUser().getId();
        NetManager.getInstance().getApiServer().evaluationList(
                HttpRequest.getReuqestBody(new String[]{
                        "userId", id + "", "page", "" + page
                })).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    // The response data holds a "list" array, which is turned back into JSON text
                    // for GsonUtils.
                    String json = NetUtils.getJsonDataObject(response).getJSONArray("list").toString();
                    List<EvaluateInfo> infos = GsonUtils.json2List(json, EvaluateInfo.class);
                    addList(infos);
                    completeLoadMore();
                    if (dataChangeListener != null) {
                        dataChangeListener.onDataChange();
                    }
                } else {
                    // An unsuccessful response rolls page back and also turns off further loading.
                    MyEvaluateAdapter.this.page--;
                    completeLoadMore();
                    MyEvaluateAdapter.this.setEnableLoadMore(false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // A network failure rolls page back but leaves loading on, so the next loadMore
                // retries the same page.
                MyEvaluateAdapter.this.page--;
                completeLoadMore();
            }
        });
    }

    public void addList(List<EvaluateInfo> infos) {
        datas.addAll(infos);
        // A page of fewer than 10, for example 7, is treated as the last one and stops further
        // loading.
        if (infos == null || infos.size() < 10) {
            //不能再加载更多
            setEnableLoadMore(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Told after each successful page append from getEvaluteList; it may stay null.
     */
    DataChangeListener dataChangeListener;

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public interface DataChangeListener {
        void onDataChange();
    }

}
