package com.prinebex.xpro.ui.playv3;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.NoAlphaItemAnimator;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.Call;

/**
 * 卡片流（全部 / 订阅）：加载卡片交给 PlayV3DataAdapter。
 * 首次从上次浏览的卡片开始取 {cardId?}，滑到底部后取其后一页 {cardId, direction:"down"}；返回 data.list。
 */
public class PlayV3DataViewHolder extends BaseViewHolder {
    private PlayV3DataFragment mFragment;
    private PlayV3DataAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private final List<FlowInfo> mData = new ArrayList<>();
    private boolean isLoading;
    private boolean hasMore = true;

    @Override
    protected void init() {
        mFragment = (PlayV3DataFragment) getmFragment();
        initUI();
        loadFirst();
    }

    private void initUI() {
        // 列表高度 = 屏幕高度 - 顶部栏(69dp) - 导航栏；卡片下方露出 60dp（20dp 间隔 + 下一张的顶部）
        int listHeight = DensityUtil.getScreenHeight() - DPManager.get().getPx(69)
                - (AppUtils.hasNavigationBar() ? AppUtils.getNavigationBarHeight() : 0);
        int itemHeight = listHeight - DPManager.get().getPx(80);

        mLayoutManager = new LinearLayoutManager(getmContext());
        mFragment.prvPlay.setLayoutManager(mLayoutManager);
        mFragment.prvPlay.setItemAnimator(new NoAlphaItemAnimator());
        mFragment.prvPlay.setItemHeight(itemHeight);
        mFragment.prvPlay.setViewHolder(this);
        // 卡片之间 20dp，与 CardLinearSnapHelper / PlayRecycleView.scrollBy 一致
        mFragment.prvPlay.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.top = DPManager.get().getPx(20);
            }
        });
        mAdapter = new PlayV3DataAdapter(mFragment.type, mFragment, itemHeight);
        mAdapter.setData(mData);
        mFragment.prvPlay.setAdapter(mAdapter);
        mFragment.prvPlay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                int first = mLayoutManager.findFirstVisibleItemPosition();
                mFragment.fabBack.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
                // 看到最后一张卡片时加载下一页
                if (mLayoutManager.findLastVisibleItemPosition() >= mData.size() - 1) {
                    loadMore();
                }
            }
        });

        mFragment.fabBack.setVisibility(View.GONE);
        mFragment.fabBack.setOnClickListener(v -> {
            mFragment.prvPlay.scrollToPosition(0);
            mFragment.fabBack.setVisibility(View.GONE);
            mFragment.prvPlay.post(() -> mAdapter.notifyDataSetSuccess());
        });
        mFragment.swipe_empty.setOnRefreshListener(this::loadFirst);
        mFragment.tv_empty_hint.setText(mFragment.type == PlayV3DataFragment.Type.SUBSCRIPTION
                ? "还没有订阅的内容，去全部里看看吧" : "暂时没有新的卡片，下拉刷新试试");
        showState();
    }

    private Call<ResponseBody> request(RequestBody body) {
        return mFragment.type == PlayV3DataFragment.Type.SUBSCRIPTION
                ? mApiServer.getSubscriptionCard(body) : mApiServer.getAllCard(body);
    }

    /** 从上次浏览的卡片开始加载 */
    private void loadFirst() {
        if (isLoading) return;
        isLoading = true;
        hasMore = true;
        showState();
        String cardId = mAdapter.getLastBrowseCardID();
        request(HttpRequest.getReuqestBody(HttpRequest.BuildRequetBody.create()
                .put("cardId", cardId, !TextUtils.isEmpty(cardId))
                .build()))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        isLoading = false;
                        if (NetUtils.isSuccess(result)) {
                            List<FlowInfo> list = GsonUtils.json2List(
                                    NetUtils.getJsonDataObject(result).getJSONArray("list").toString(), FlowInfo.class);
                            mData.clear();
                            mData.addAll(list);
                            hasMore = !list.isEmpty();
                            mAdapter.notifyDataSetChanged();
                            mFragment.prvPlay.scrollToPosition(0);
                            if (!mData.isEmpty()) {
                                mFragment.prvPlay.post(() -> mAdapter.notifyDataSetSuccess());
                            }
                        } else {
                            ToastUtils.show(NetUtils.getErrMsg(result));
                        }
                        showState();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Loger.E(TAG, "load cards failed: " + e);
                        isLoading = false;
                        showState();
                    }
                });
    }

    /** 加载最后一张卡片之后的一页 */
    private void loadMore() {
        if (isLoading || !hasMore || mData.isEmpty()) return;
        isLoading = true;
        String lastCardId = mData.get(mData.size() - 1).getCardId();
        request(HttpRequest.getReuqestBody("cardId", lastCardId, "direction", "down"))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String result) throws JSONException {
                        isLoading = false;
                        if (NetUtils.isSuccess(result)) {
                            List<FlowInfo> list = GsonUtils.json2List(
                                    NetUtils.getJsonDataObject(result).getJSONArray("list").toString(), FlowInfo.class);
                            hasMore = !list.isEmpty();
                            if (hasMore) {
                                int start = mData.size();
                                mData.addAll(list);
                                mAdapter.notifyItemRangeInserted(start, list.size());
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        Loger.E(TAG, "load more cards failed: " + e);
                        isLoading = false;
                    }
                });
    }

    /** 加载中 / 空 / 有数据 */
    private void showState() {
        boolean empty = mData.isEmpty();
        mFragment.ll_loading.setVisibility(isLoading && empty ? View.VISIBLE : View.GONE);
        // INVISIBLE 而不是 GONE：PlayRecycleView 按自己的高度算点击区域
        mFragment.prvPlay.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        mFragment.swipe_empty.setVisibility(empty && !isLoading ? View.VISIBLE : View.GONE);
        mFragment.tv_empty_hint.setVisibility(empty && !isLoading ? View.VISIBLE : View.GONE);
        if (!isLoading) mFragment.swipe_empty.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter.onDestory();
    }
}
