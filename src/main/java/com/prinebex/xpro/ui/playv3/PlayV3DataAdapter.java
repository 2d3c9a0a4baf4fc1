/*
 * Feeds a card list with one item per FlowInfo plus one trailing load-more footer, choosing a
 * layout from each item's getType() and handing binding to per-type handler objects looked up by
 * the fragment's Type. The RecyclerView must attach before any holder is created, because
 * attaching stores the view used to size the footer and installs the scroll listener that
 * notifyDataSetSuccess later replays. Each card's more button first fetches the section's status
 * from the server, then opens a dialog whose entries depend on the card type; picking an entry
 * sends a request whose result is ignored and shows a notice.
 */
package com.prinebex.xpro.ui.playv3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.V2UserInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.SPUtils;
import com.prinebex.xpro.view.PlayRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class PlayV3DataAdapter extends RecyclerView.Adapter<ComRvHolder> {
    private static final String TAG = "PlayV3DataAdapter";
    private final PlayV3DataFragment.Type type;
    List<FlowInfo> data;
    private final PlayV3DataFragment mFragment;
    private final int itemHeight;
    /**
     * Preference key scoped by Type, e.g. ALL gives key_browse_card_id_ALL, so each feed keeps its
     * own last browsed card id; this class only reads it.
     */
    final String KEY_BROWSE_CARD_ID;
    public String getLastBrowseCardID(){
        return SPUtils.getString(KEY_BROWSE_CARD_ID);
    }
    /**
     * itemHeight is the pixel height forced on every card view and subtracted again when sizing
     * the footer.
     */
    PlayV3DataAdapter(PlayV3DataFragment.Type type,PlayV3DataFragment fragment,int itemHeight) {
        this.type = type;
        this.mFragment = fragment;
        this.itemHeight = itemHeight;
        KEY_BROWSE_CARD_ID = "key_browse_card_id_"+type.name();
    }

    /**
     * Stores the list reference as given and does not notify, so callers must trigger the adapter
     * refresh themselves.
     */
    public void setData(List<FlowInfo> data) {
        this.data = data;
    }
    private PlayRecycleView mRecyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires this adapter to be attached only to a PlayRecycleView; the stored view
        // is read later for footer sizing and for replaying the scroll state.
        mRecyclerView = (PlayRecycleView) recyclerView;
        // The listener comes from the type 1/8 handler for the fragment's Type and is installed
        // through the fragment's prvPlay with setMyOnScrollListener.
        mOnScrollListener = HandlerType1_8.get(mFragment.type).onAttachedToRecyclerView(mFragment,recyclerView);
        mFragment.prvPlay.setMyOnScrollListener(mOnScrollListener);

    }

    /**
     * Replays an idle scroll state so the installed listener runs as if scrolling had just
     * stopped; it needs onAttachedToRecyclerView to have set both the listener and the view first.
     */
    public void notifyDataSetSuccess(){
        mOnScrollListener.onScrollStateChanged(mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }
    /**
     * View type code for the type 11 layout, used both when creating and when binding holders.
     */
    static final int KNOW_TYPE = 11;
    private RecyclerView.OnScrollListener mOnScrollListener;

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Codes 1 and 8 share one layout, as do 2 and 5; any unlisted code, including the footer's
        // -1, falls to default.
        switch (i) {
            case 1:
            case 8:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_1_8, viewGroup, false);
                break;
            case 2:
            case 5:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_2_5, viewGroup, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_3, viewGroup, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_4, viewGroup, false);
                break;
            case 6:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_6, viewGroup, false);
                break;
            case 7:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_7, viewGroup, false);
                break;
            case 9:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_9, viewGroup, false);
                break;
            case 10:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_10, viewGroup, false);
                break;
            case KNOW_TYPE:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_11, viewGroup, false);
                break;
            default:
                view = inflater.inflate(R.layout.xpro_item_play_v3_type_load_more, viewGroup, false);
                // the load-more footer fills the space left below the last card
                if (NetManager.getInstance().getClientTag().contains("MIX 2")) {
                    // On clients whose tag contains MIX 2 the recycler's own height is the base:
                    // with height 2000, itemHeight 1600 and getPx(40) of 120 the footer gets 280
                    // px.
                    view.getLayoutParams().height = mRecyclerView.getHeight() - itemHeight - DPManager.get().getPx(40);
                } else {
                    // Otherwise the base is screen height minus a 69dp offset and the navigation
                    // bar when present, e.g. 2160 - 207 - 0 - 1500 - 120 = 333 px when 69dp is 207
                    // px.
                    view.getLayoutParams().height = DensityUtil.getScreenHeight() - DPManager.get().getPx(69)
                            - (AppUtils.hasNavigationBar() ? AppUtils.getNavigationBarHeight() : 0) - itemHeight - DPManager.get().getPx(40);
                }
                view.setLayoutParams(view.getLayoutParams());

                break;
        }
        // Every card type from 1 to 11 is forced to itemHeight, overriding its layout height; the
        // footer's -1 lies outside this range and keeps its computed height.
        if (i >= 1 && i <= 11){
            view.getLayoutParams().height = itemHeight;
            view.setLayoutParams(view.getLayoutParams());
        }
        // Only types 1 and 8 get a VideoViewHolder; all other types, footer included, use the
        // plain holder.
        if (i == 1||i == 8){
            return new VideoViewHolder(view);
        }else {
            return new ComRvHolder(view);
        }
    }




    @Override
    public void onBindViewHolder(ComRvHolder comRvHolder, int i) {

        // The footer sits at index data.size() and has no FlowInfo, so there is nothing to bind.
        if (i == getItemCount() - 1) {
            return;
        }
        FlowInfo flowInfo = data.get(i);
        int type = getItemViewType(i);
        // The more button is wired before dispatch, so every card type uses the same menu flow.
        comRvHolder.setOnClick(R.id.iv_more, view -> showMore(flowInfo));
        if (type == 1) {
            // Types 1 and 8 go to the same handler, type 3 uses a static handler that ignores the
            // fragment's Type, and type 6 is filled here.
            HandlerType1_8.get(mFragment.type).handler(mFragment, this, flowInfo, comRvHolder, i, itemHeight);
        } else if (type == 2 || type == 5) {
            HandlerType2_5.get(mFragment.type).handler(mFragment, this, flowInfo, comRvHolder, i, itemHeight);
        } else if (type == 3) {
            HandlerType3.handler(mFragment, itemHeight, flowInfo, comRvHolder, i);
        } else if (type == 4) {
            HandlerType4.get(mFragment.type).handler(mFragment, itemHeight, mRecyclerView, flowInfo, comRvHolder, i);
        } else if (type == 6) {
            handtypeFirstStart(comRvHolder);
        } else if (type == 7) {
            HandlerType7.get(mFragment.type).handler(mFragment, itemHeight, mRecyclerView, flowInfo, comRvHolder, i);
        } else if (type == 8) {
            HandlerType1_8.get(mFragment.type).handler(mFragment,this,flowInfo, comRvHolder, i, itemHeight);
        } else if (type == 9) {
            HandlerType9.get(mFragment.type).handler(mFragment, this, flowInfo, comRvHolder, i, itemHeight);
        } else if (type == 10) {
            HandlerType10.get(mFragment.type).handler(mFragment, this, flowInfo, comRvHolder, i, itemHeight);
        } else if (type == KNOW_TYPE) {
            HandlerType11.get(mFragment.type).handler(mFragment, this, flowInfo, comRvHolder, i, itemHeight);
        }

    }
    /**
     * Fills the welcome card from the logged-in user; with no user the card keeps its layout
     * defaults. Each hint wraps fixed text in characters built from Unicode code points with
     * Character.toChars.
     */
    private void handtypeFirstStart(ComRvHolder comRvHolder) {
        V2UserInfo loginUser = UserManager.getInstance().getLoginUser();
        if (loginUser != null){
            // The avatar load is tied to the fragment's lifecycle, cropped to a circle and shows a
            // placeholder until it arrives.
            Glide.with(mFragment).load(loginUser.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.xpro_ic_bitmap3))
                    .into(comRvHolder.getIv(R.id.iv_header));
            comRvHolder.setTvContent(R.id.tv_name, loginUser.getNickname());
            comRvHolder.setTvContent(R.id.tv_hint1,new String(Character.toChars(128584)) + String.valueOf("有趣的资讯") + new String(Character.toChars(128125)));
            comRvHolder.setTvContent(R.id.tv_hint2,new String(Character.toChars(127817)) + String.valueOf("有趣的生活") + new String(Character.toChars(129419)));
            comRvHolder.setTvContent(R.id.tv_hint3,new String(Character.toChars(128103)) + String.valueOf("有趣的同学") + new String(Character.toChars(128102)));
            comRvHolder.setTvContent(R.id.tv_hint4,String.valueOf("上划卡片，开启讲真之旅\n") + new String(Character.toChars(128070)) + new String(Character.toChars(128070)) + new String(Character.toChars(128070)));
        }



    }
    /**
     * The menu opens only after sectionStatus succeeds and NetUtils.isSuccess accepts the reply;
     * on a failed reply or request nothing is shown.
     */
    private void showMore(FlowInfo flowInfo) {
        NetManager.getInstance().getApiServer().sectionStatus(HttpRequest.getReuqestBody(new String[]{"sectionId", flowInfo.getSectionId() + ""}))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)) {
                            JSONObject json = NetUtils.getJsonDataObject(data);
                            List<String> texts = new ArrayList<>();
                            // Entries by type: 1 gives the block toggle and a content complaint, 3
                            // gives only a complaint, 5 gives only sharing, any other type gives
                            // sharing plus the block toggle.
                            if (flowInfo.getType() != 1){

                                String value = "分享到联系人";
                                if (flowInfo.getType() == 3) {
                                    value = "投诉";
                                }
                                texts.add(value);
                            }

                            if (flowInfo.getType() != 3) {
                                if (flowInfo.getType()!=5) {
                                    String value = "屏蔽该栏目";
                                    // The block flag is read only when the toggle entry is built,
                                    // so replies for types 3 and 5 need not carry it; getBoolean
                                    // throws JSONException when it is absent.
                                    if (json.getBoolean("block")) {
                                        value = "取消屏蔽该栏目";
                                    }
                                    texts.add(value);
                                }
                            }
                            if (flowInfo.getType() == 1){
                                texts.add("内容投诉");
                            }

                            MoreDialog.create(mFragment.getActivity(), new MoreItemAdapter(flowInfo, texts, flowInfo.getSectionId())).show();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Maps menu labels back to actions, so entries are identified by their text; a label changed
     * in showMore must still match the checks here.
     */
    private class MoreItemAdapter extends MoreDialog.MoreAdapter {
        private FlowInfo flowInfo;
        private List<String> texts;
        private  long sectionId;
        public MoreItemAdapter(FlowInfo flowInfo, List<String> texts, long sectionId) {
            this.flowInfo = flowInfo;
            this.texts = texts;
            this.sectionId = sectionId;
        }

        @Override
        public int getCount() {
            return texts.size();
        }

        @Override
        public String getText(int i) {
            return texts.get(i);
        }

        @Override
        public void onClick(int i) {
            // Both block labels contain the checked text, so either reaches block(), which tells
            // them apart by exact match; a plain complaint is matched by equals, the content
            // complaint by contains.
            if (getText(i).contains("屏蔽该栏目")) {
                block(texts.get(i), sectionId);
            } else if (getText(i).contains("订阅该栏目")) {
                subscriptio(texts.get(i), sectionId);
            } else if (getText(i).contains("联系人")) {
                PlayV3ShareDialog.create(flowInfo, mFragment.getActivity())
                        .show();
            } else if (getText(i).equals("投诉")) {
                report(flowInfo);
                NotifyHandler.get().appNotify("已经收到反馈");
            }else if (getText(i).contains("内容投诉")){
                report(flowInfo);
                NotifyHandler.get().appNotify("已经收到反馈");
            }
            // The dialog closes after any click, including a label that matches no branch.
            dismiss();
        }

        private void report(FlowInfo flowInfo) {
            // Posts the card id with a NothingCallBack, so the notice in onClick shows whatever
            // the server answers.
            NetManager.getInstance().getApiServer().cardReport(HttpRequest.getReuqestBody(new String[]{"cardId", flowInfo.getCardId()}))
                    .enqueue(new NothingCallBack());

        }

        private void block(String t, long sectionId) {
            // The exact add label sends blockSectionAdd; any other label, here the cancel label,
            // sends blockSectionDel.
            if ("屏蔽该栏目".equalsIgnoreCase(t)) {
                NetManager.getInstance().getApiServer().blockSectionAdd(HttpRequest.getReuqestBody(new String[]{"sectionId", sectionId + ""}))
                        .enqueue(new NothingCallBack());
                NotifyHandler.get().appNotify("不再推送该栏目的内容");
            }else {
                NetManager.getInstance().getApiServer().blockSectionDel(HttpRequest.getReuqestBody(new String[]{"sectionId", sectionId + ""}))
                        .enqueue(new NothingCallBack());
                NotifyHandler.get().appNotify("恢复推送该栏目的内容");
            }
        }

        private void subscriptio(String t, long sectionId) {
            if ("订阅该栏目".equalsIgnoreCase(t)) {
                NetManager.getInstance().getApiServer().subscriptionSectionAdd(HttpRequest.getReuqestBody(new String[]{"sectionId", sectionId + ""}))
                        .enqueue(new NothingCallBack());
                NotifyHandler.get().appNotify("订阅成功");
            }else {
                NetManager.getInstance().getApiServer().subscriptionSectiondel(HttpRequest.getReuqestBody(new String[]{"sectionId", sectionId + ""}))
                        .enqueue(new NothingCallBack());
                NotifyHandler.get().appNotify("已取消订阅”");
            }
            dismiss();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned both for RecyclerView.NO_POSITION and for the footer position.
        if (position == -1) {
            return -1;
        }
        if (position == getItemCount() - 1) {
            return -1;
        }

        // The server's type code is used directly as the view type.
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The count is always at least 1: null or empty data shows only the footer, and 5 items
        // give 6 with the footer at position 5.
        int i = data == null ? 0 : data.size();
        return i + 1;
    }

    /**
     * Forwards teardown to the type 4 handler for the fragment's Type; the owner has to call it.
     */
    public void onDestory() {
        HandlerType4.get(mFragment.type).onDestory();
    }
}
