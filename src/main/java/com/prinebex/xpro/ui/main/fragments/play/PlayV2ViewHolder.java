/*
 * Drives the vertical card list of PlayV2Fragment. init builds the RecyclerView first and then
 * starts the first card request. That request starts from a card id saved under BROWSE_TAG. When
 * it returns at least three cards, a pool thread fetches up to three earlier pages. The list is
 * then filled on the UI thread and scrolled toward its end, after which the fully visible card is
 * unmasked. getData extends the list at either end from the id of the edge card, and isLoading
 * keeps paging requests from overlapping.
 */
package com.prinebex.xpro.ui.main.fragments.play;

import android.graphics.Rect;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.bean.playv2.PlayV2TYPE;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.NoAlphaItemAnimator;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.main.fragments.play.dialog.InputReplyDialog;
import com.prinebex.xpro.ui.main.fragments.play.dialog.ManagerAnonymousMessageDialog;
import com.prinebex.xpro.ui.main.fragments.play.dialog.PlayV2TipsDialog;
import com.prinebex.xpro.ui.main.fragments.play.verticalviewpage.CardScaleHelper;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.SPUtils;

import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayV2ViewHolder extends BaseViewHolder {

    /**
     * Key read through SPUtils in initData to get the card id that the first request starts from.
     */
    private static final String BROWSE_TAG = "PlayV2ViewHolder_Browse";
    /**
     * Message code handled in handlerMyPostMessage, where arg1 carries the page state.
     */
    public static final int WHAT_PAGE_CHANGE = 1;
    PlayV2Fragment mFragment;
    PlayV2Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private CardScaleHelper mCardScaleHelper;
    /**
     * Set before each card request and cleared on every success and failure path, so a second
     * request at the same edge cannot start while one is pending.
     */
    private boolean isLoading;
    /**
     * Set in handlerMyPostMessage to true only when the page-change message carries arg1 == 3.
     */
    private boolean isShow = true;


    @Override
    protected void init() {
        // The cast fails with ClassCastException unless this holder is attached to a
        // PlayV2Fragment. initUI must run before initData, because the load callbacks use mAdapter
        // and mLayoutManager.
        mFragment = (PlayV2Fragment) getmFragment();
        initUI();
        initData();
    }

    private void initUI() {
        // Returning 0 from scrollVerticallyBy reports that nothing moved, which stops the drag or
        // fling at either end of the list. handlerCard returns true, so the result depends only on
        // the end checks below.
        mLayoutManager = new LinearLayoutManager(getmContext()) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                // A positive dy moves toward later items. With 10 cards and cards 8 and 9 visible,
                // last == 9 == count - 1 and last - first == 1, so the scroll is refused. A value
                // of -1 for firstCom means no card is fully visible, and the scroll is then
                // allowed.
                if (dy > 0) {
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (!(last == mAdapter.getItemCount() - 1 && last - first == 1) && (firstCom == -1 || handlerCard(firstCom))) {
                        return super.scrollVerticallyBy(dy, recycler, state);
                    }
                } else if (dy < 0) {
                    // A negative dy moves toward earlier items. The scroll is refused only when
                    // cards 0 and 1 are the visible pair (last == 1, first == 0).
                    int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                    int last = mLayoutManager.findLastVisibleItemPosition();
                    int first = mLayoutManager.findFirstVisibleItemPosition();
                    if (!(last == 1 && last - first == 1) && (firstCom == -1 || handlerCard(firstCom))) {
                        return super.scrollVerticallyBy(dy, recycler, state);
                    }
                } else
                    return super.scrollVerticallyBy(dy, recycler, state);

                return 0;
            }
        };
        mFragment.rvVertical.setLayoutManager(mLayoutManager);
        mFragment.rvVertical.setItemAnimator(new NoAlphaItemAnimator());
        mAdapter = new PlayV2Adapter(mFragment,this);
        mFragment.rvVertical.setAdapter(mAdapter);
        mCardScaleHelper = new CardScaleHelper();
        mFragment.rvVertical.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The 20 dp top on card 0, the 30 dp gap above the others and the 20 dp side
                // margins are the same values used in the scroll offset in initData. Change both
                // together.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DensityUtil.dip2px(20);

                } else
                    outRect.top = DensityUtil.dip2px(30);
                outRect.left = DensityUtil.dip2px(20);
                outRect.right = DensityUtil.dip2px(20);
            }
        });
        // The DontDoubleClickListener wrapper guards the button. A click opens the dialog and
        // posts IvManagerAnonymousMsg(true) on the default EventBus.
        mFragment.iv_managerAnonymousManager.setOnClickListener(new DontDoubleClickListener(view -> {
            new ManagerAnonymousMessageDialog(mFragment.getActivity()).show();
            EventBus.getDefault().post(new IvManagerAnonymousMsg(true));
        }));
    }


    private boolean handlerCard(int firstCom) {
        return true;
    }

    /**
     * Each tip dialog is placed at the card's on-screen y and then marked as not to show again.
     */
    private void showTips(int position) {
        Loger.E(TAG, "position: showtips:" + position);

        if (mAdapter.mDatas.get(position).getType() == 1 && TipsManager.get().isShow(TAG + "question", false)) {
            int[] ints = new int[2];
            View view = mLayoutManager.findViewByPosition(position);
            view.getLocationOnScreen(ints);
            new PlayV2TipsDialog(mFragment.getActivity(), ints[1], 1).show();
            TipsManager.get().notShow(TAG + "question");
        } else if (TipsManager.get().isShow(TAG + "audio", false)
                && (mAdapter.mDatas.get(position).getType() == 2 || mAdapter.mDatas.get(position).getType() == 3)) {
            int[] ints = new int[2];
            View view = mLayoutManager.findViewByPosition(position);
            view.getLocationOnScreen(ints);
            new PlayV2TipsDialog(mFragment.getActivity(), ints[1], 2).show();
            TipsManager.get().notShow(TAG + "audio");
        }
    }

    private void loadDown(int position) {
        // Pages down only from the last card, and only when no other request is running.
        if (position != mAdapter.mDatas.size() - 1) return;
        if (isLoading) return;
        isLoading = true;
        getData("down", mAdapter.mDatas.get(position).getCardId());
    }

    private void loadUp(int position) {
        // Pages up only when the position is within the first seven cards. If the list is still
        // scrolling, it re-posts itself every 15 ms until the scroll state is idle.
        if (position > 6) return;
        if (mFragment.rvVertical.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
            mHandler.postDelayed(() -> loadUp(position), 15);
            return;
        }
        PlayV2BaseInfo info = mAdapter.mDatas.get(0);
        if (isLoading) return;
        isLoading = true;
        getData("up", info.getCardId());
    }

    /**
     * The request carries the id of the edge card and a direction. With "down", new cards go after
     * the list; with "up", they go before it.
     */
    private void getData(final String direction, String cardId) {
        mApiServer.getCard(HttpRequest.getReuqestBody("cardId", cardId, "direction", direction)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String res) throws JSONException {
                if (NetUtils.isSuccess(res)) {
                    JSONObject object = NetUtils.getJsonDataObject(res);
                    List<PlayV2BaseInfo> infos = GsonUtils.json2List(object.getJSONArray("cards").toString(), PlayV2BaseInfo.class);
                    if (infos.isEmpty()) {
                        isLoading = false;
                        return;
                    }
                    // Only the first returned card is checked. If its type is above GROUP_CHAT,
                    // the whole batch is dropped and the request repeats from that card's id in
                    // the same direction, with isLoading still true.
                    if (infos.get(0).getType() > PlayV2TYPE.GROUP_CHAT.intValue()) {
                        getData(direction, infos.get(0).getCardId());
                        return;
                    }
                    if ("down".equals(direction)) {
                        mAdapter.mDatas.addAll(infos);
                        // Range start is new size minus added count; for example, 5 existing cards
                        // plus 3 new ones notify an insert at index 5 with count 3.
                        mAdapter.notifyItemRangeInserted(mAdapter.mDatas.size() - infos.size(), infos.size());
                        mCardScaleHelper.onNextAdded();
                    } else {
                        // Prepending shifts every existing index by infos.size(), so only that
                        // leading range is announced.
                        mAdapter.mDatas.addAll(0, infos);
                        mAdapter.notifyItemRangeInserted(0, infos.size());
                    }
                }
                isLoading = false;
            }

            @Override
            public void onFail(Throwable e) {
                // A failed upward request sets hasHistory to false on the adapter and redraws
                // every item. A failed downward request changes nothing but the flag.
                if ("up".equals(direction)) {
                    mAdapter.hasHistory = false;
                    mAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        });
    }


    private void sendBrowseTime(int firstCom) {
        mAdapter.stopPlayAudio();
        if (firstCom >= 0 && firstCom < mAdapter.mDatas.size()) {
            PlayV2BaseInfo info = mAdapter.mDatas.get(firstCom);
        }
    }

    /**
     * Opens InputReplyDialog for the given card on the fragment's activity.
     */
    void openSoftinput(PlayV2BaseInfo info) {
        new InputReplyDialog(info, mFragment.getActivity()).show();
    }


    private void initData() {
        // Marks the first request as pending. The request body includes cardId only when the saved
        // value is non-empty, so with no saved id the request carries no cardId.
        isLoading = true;
        String cardId = SPUtils.getString(BROWSE_TAG);
        mApiServer.getCard(
                HttpRequest.getReuqestBody(HttpRequest.BuildRequetBody.create()
                        .put("cardId", cardId, !TextUtils.isEmpty(cardId))
                        .build())
        )
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String res) throws JSONException {
                        // Cleared as soon as the response arrives, before any background
                        // preloading finishes.
                        isLoading = false;
                        if (NetUtils.isSuccess(res)) {
                            JSONObject object = NetUtils.getJsonDataObject(res);
                            List<PlayV2BaseInfo> infos = GsonUtils.json2List(object.getJSONArray("cards").toString(), PlayV2BaseInfo.class);
                            // When at least three cards arrive, nothing is shown until the upward
                            // preload ends. Smaller results take the direct path below.
                            if (infos.size() >= 3) {
                                List<PlayV2BaseInfo> finalInfos = infos;
                                // Preload up to three earlier pages before showing the list
                                ThreadPool.getInstance().execute(() -> {
                                // Runs on a pool thread with blocking execute calls. Each pass
                                // asks for cards before finalInfos.get(0), which moves back after
                                // each prepend. The loop makes at most three passes and stops
                                // early on an unsuccessful or empty response. Any exception ends
                                // the loop and keeps the cards gathered so far.
                                try {
                                    int loadUpTimes = 0;
                                    while (loadUpTimes < 3) {
                                        ResponseBody body =
                                                NetManager.getInstance().getApiServer().getCard(
                                                        HttpRequest.getReuqestBody(
                                                                "cardId", finalInfos.get(0).getCardId(),
                                                                "direction", "up")).execute().body();
                                        String currRes = body.string();
                                        if (NetUtils.isSuccess(currRes)) {
                                            List<PlayV2BaseInfo> currInfos = GsonUtils.json2List(NetUtils.getJsonDataObject(currRes).getJSONArray("cards").toString(), PlayV2BaseInfo.class);
                                            if (currInfos.size() > 0) {
                                                finalInfos.addAll(0,currInfos);
                                                loadUpTimes++;
                                            } else
                                                break;
                                        } else
                                            break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The adapter list is changed only inside this post, so the change
                                // runs on the UI thread.
                                mFragment.rvVertical.post(() -> {
                                    mAdapter.mDatas.addAll(finalInfos);
                                    mAdapter.notifyDataSetChanged();
                                });
                                // The offset depends on rvVertical.getHeight() and the card count,
                                // so it is computed 500 ms later. It retries on the next handler
                                // message until some card is fully visible. Each card beyond three
                                // adds one step of dip2px(427) + dip2px(30); for example, six
                                // cards add three steps.
                                mFragment.rvVertical.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                                        if (firstCom != -1) {
                                            int offset = DensityUtil.dip2px(20) +
                                                    DensityUtil.dip2px(427) - (mFragment.rvVertical.getHeight() - DensityUtil.dip2px(30) * 2 - DensityUtil.dip2px(427)) / 2
                                                    + (mAdapter.mDatas.size() - 3) * (DensityUtil.dip2px(427) + DensityUtil.dip2px(30));
                                            mFragment.rvVertical.smoothScrollBy(0, offset, new OvershootInterpolator(1));
                                            // Waits 300 ms for the smooth scroll, then polls every
                                            // 30 ms until scrolling is idle and a fully visible
                                            // card has a view. It then clears that card's
                                            // v_masking overlay, switches the fragment to UI state
                                            // 1 and calls setBrowsingTime(true).
                                            mHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                                                    View view = mLayoutManager.findViewByPosition(firstCom);
                                                    if (mFragment.rvVertical.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && firstCom != -1 && view != null) {
                                                        view.findViewById(R.id.v_masking).setAlpha(0);
                                                        mFragment.setUI(1);
                                                        setBrowsingTime(true);
                                                    } else
                                                        mHandler.postDelayed(this, 30);
                                                }
                                            }, 300);
                                        } else
                                            mHandler.post(this);
                                    }
                                }, 500);
                                });
                            } else {
                                // With fewer than three cards, there is no preload and no scroll.
                                // After 500 ms it polls every 100 ms until a card is fully
                                // visible, then unmasks it and sets UI state 1.
                                mAdapter.mDatas.addAll(infos);
                                mAdapter.notifyDataSetChanged();
                                mFragment.rvVertical.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
                                        if (firstCom != -1) {
                                            View view = mLayoutManager.findViewByPosition(firstCom);
                                            view.findViewById(R.id.v_masking).setAlpha(0);
                                            mFragment.setUI(1);
                                        } else
                                            mFragment.rvVertical.postDelayed(this, 100);
                                    }
                                }, 500);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A failed first request only clears the flag, and the list stays empty.
                        isLoading = false;
                    }
                });
    }


    private void setBrowsingTime(boolean isReset) {
        int firstCom = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (firstCom >= 0 && firstCom < mAdapter.mDatas.size()) {
            PlayV2BaseInfo info = mAdapter.mDatas.get(firstCom);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void handlerMyPostMessage(Message msg) {
        switch (msg.what) {
            case PlayV2ViewHolder.WHAT_PAGE_CHANGE:
                // Any arg1 other than 3 sets isShow to false before it is passed to
                // setBrowsingTime.
                this.isShow = msg.arg1 == 3;
                setBrowsingTime(isShow);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setBrowsingTime(false) runs after the base class's onDestroy.
        setBrowsingTime(false);
    }
}
