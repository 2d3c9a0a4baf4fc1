/*
 * A full-screen dialog for sharing one item: a story, an image, or a flow card. The user picks
 * chat contacts, and for type-1 flow items also a story row or an external platform. onCreate
 * wires the views and sizes the contact list, then initData loads every contact into
 * defaultAdapter. Pressing Enter in the search box swaps in an adapter of search results, and
 * clearing the box puts defaultAdapter back. Each adapter keeps its picks in its selecteds map,
 * keyed by user id, with Long.MAX_VALUE as the key of the story row. send() reads the map of
 * whichever adapter is current, builds one IM message from the object given at construction, and
 * delivers it to each picked id.
 */
package com.prinebex.xpro.ui.playv3.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.ContactInfo;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.bean.im.v3.V3IMBaseMsg;
import com.prinebex.xpro.bean.im.v3.V3IMCardMsg;
import com.prinebex.xpro.bean.im.v3.V3IMImageMsg;
import com.prinebex.xpro.bean.im.v3.V3IMStoryMsg;
import com.prinebex.xpro.bean.im.v3.V3IMTextMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.push.NotifyHandler;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.stroy.UpLoadStoryManage;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.MD5Utils;
import com.prinebex.xpro.utils.ShareUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PlayV3ShareDialog extends AlertDialog {
    private Handler mHandler;
    /**
     * Each constructor casts its context to Activity, so passing any other kind of Context throws
     * ClassCastException at construction.
     */
    private Activity mContext;
    private EditText etSearch;
    private EditText etInput;
    private RecyclerView rvContacts;
    private ContactAdapter defaultAdapter;
    private TextView tvSend;
    /**
     * True while a search request is in flight, so that repeated Enter presses do not start
     * parallel requests; both the success and the failure callbacks reset it.
     */
    private boolean isSearch;
    /**
     * Set only by the story constructor; with flowInfo left null, send() takes the story branch.
     */
    private StoryInfoV2 storyInfo;
    /**
     * A non-empty value sends the image branch of send(), even though flowInfo is also set.
     */
    private String imageUrl;
    FlowInfo flowInfo;
    /**
     * Scratch value for the layout listener in onCreate; it is set back to 0 after each use, so
     * the listener recomputes the list height on every layout pass.
     */
    int viewHeight;

    /**
     * Each factory picks one constructor, and which fields it fills decides the message branch
     * taken later in send().
     */
    public static PlayV3ShareDialog create(FlowInfo v, Activity context) {
        return new PlayV3ShareDialog(context, v);
    }

    public static PlayV3ShareDialog create(String image, FlowInfo v, Activity context) {
        return new PlayV3ShareDialog(context, image, v);
    }

    public static PlayV3ShareDialog create(StoryInfoV2 v, Activity context) {
        return new PlayV3ShareDialog(context, v);
    }

    /**
     * Leaves storyInfo and imageUrl null, so send() builds a card message from the flow item's
     * type.
     */
    protected PlayV3ShareDialog(@NonNull Context context, FlowInfo v) {
        super(context, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(context.getMainLooper());
        mContext = (Activity) context;
        flowInfo = v;
    }

    protected PlayV3ShareDialog(@NonNull Context context, String image, FlowInfo v) {
        super(context, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(context.getMainLooper());
        mContext = (Activity) context;
        imageUrl = image;
        flowInfo = v;
    }

    protected PlayV3ShareDialog(@NonNull Context context, StoryInfoV2 v) {
        super(context, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(context.getMainLooper());
        mContext = (Activity) context;
        storyInfo = v;
    }

    /**
     * The window attributes are changed after super.show() so that the window is stretched to full
     * screen. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the two EditTexts.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_play_v3_share);
        etSearch = findViewById(R.id.et_search);
        etInput = findViewById(R.id.et_input);
        rvContacts = findViewById(R.id.rv_contacts);
        tvSend = findViewById(R.id.tv_send);
        findViewById(R.id.tv_cancel).setOnClickListener(new DontDoubleClickListener(view -> dismiss()));
        tvSend.setOnClickListener(new DontDoubleClickListener(view -> send()));

        // Posting the registration waits until etSearch is attached. The listener is placed on the
        // host Activity's decor view, not on the dialog's own window.
        etSearch.post(() -> {
            mContext.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                Rect r = new Rect();
                mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                final int screenHeight = DensityUtil.getScreenHeight();
                // Visible-frame bottom measured against screen height; a positive difference means
                // something, such as the soft keyboard, covers the bottom of the screen.
                final int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 0) {
                    if (viewHeight == 0) {
                        viewHeight = DensityUtil.getScreenHeight();
                        // Example: screen 1920 and r.bottom 1200 give a difference of 720. The
                        // list height is 1920 minus 720, minus 170 dp in pixels, minus the status
                        // bar, so the list ends above the covered area.
                        viewHeight = viewHeight - heightDifference;
                        viewHeight = viewHeight - DPManager.get().getPx(170);
                        viewHeight = viewHeight - DensityUtil.getSystemStatusHeight();
                        rvContacts.getLayoutParams().height = viewHeight;
                        rvContacts.setLayoutParams(rvContacts.getLayoutParams());
                        rvContacts.invalidate();
                        viewHeight = 0;
                    }
                } else {
                    // Nothing covers the bottom, so the list goes back to the full height used at
                    // creation.
                    if (viewHeight == 0) {
                        viewHeight = DensityUtil.getScreenHeight();
                        viewHeight = viewHeight - DPManager.get().getPx(170);
                        viewHeight = viewHeight - DensityUtil.getSystemStatusHeight();
                        rvContacts.getLayoutParams().height = viewHeight;
                        rvContacts.setLayoutParams(rvContacts.getLayoutParams());
                        rvContacts.invalidate();
                        viewHeight = 0;
                    }
                }
            });
        });

        // Initial list height before any layout pass. For example, a 1920 px screen, 170 dp of 510
        // px at 3x density, and a 72 px status bar give 1338 px.
        int listHeight = DensityUtil.getScreenHeight();
        listHeight = listHeight - DPManager.get().getPx(170);
        listHeight = listHeight - DensityUtil.getSystemStatusHeight();
        rvContacts.getLayoutParams().height = listHeight;
        rvContacts.setLayoutParams(rvContacts.getLayoutParams());


        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an emptied query is handled while typing; a non-empty query waits for Enter
                // in the key listener below.
                String searchkey = etSearch.getText().toString().trim();
                // 清空
                if (TextUtils.isEmpty(searchkey)) {
                    // The same defaultAdapter instance is reattached, so picks made in it survive.
                    // Picks made in a search-result adapter are dropped with that adapter.
                    if (defaultAdapter != null && rvContacts.getAdapter() != defaultAdapter) {
                        rvContacts.setAdapter(defaultAdapter);
                        defaultAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The key action is not checked, so both the down and the up event of Enter call search();
        // the isSearch guard drops the second call while the first request is pending.
        etSearch.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER) {
                search();
                return true;
            }
            return false;
        });

        initData();
    }

    /**
     * Sends the trimmed query as "name" and replaces the list with the returned contacts; an empty
     * query or a pending request returns at once.
     */
    private void search() {
        String searchkey = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(searchkey)) {
            return;
        }

        if (isSearch) {
            return;
        }
        isSearch = true;
        NetManager.getInstance().getApiServer()
                .searchShareContact(HttpRequest.getReuqestBody("name", searchkey))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String respStr) throws JSONException {
                        if (NetUtils.isSuccess(respStr)) {
                            // The result list holds no null entries, so search results never show
                            // the platform row or the story row.
                            String contacts = NetUtils.getJsonDataObject(respStr).getJSONArray("contacts").toString();
                            List<ContactInfo> contactInfos = GsonUtils.json2List(contacts, ContactInfo.class);
                            ContactAdapter adapter = new ContactAdapter(contactInfos);
                            rvContacts.setLayoutManager(new LinearLayoutManager(mContext));
                            rvContacts.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                        // Reset only after a reply; a reply that is not a success leaves the
                        // current adapter untouched.
                        isSearch = false;
                    }

                    @Override
                    public void onFail(Throwable t) {
                        isSearch = false;
                    }
                });
    }

    /**
     * Builds one main message plus an optional text message from etInput, then delivers them to
     * every picked id. It returns without doing anything when there is no adapter, when no value
     * in selecteds is true, or when building a card fails.
     */
    private void send() {
        ContactAdapter adapter = (ContactAdapter) rvContacts.getAdapter();
        if (adapter == null) {
            return;
        }

        boolean isSelected = false;
        // Toggling off stores false instead of removing the key, so the values must be checked,
        // not just whether the map is empty.
        for (Long id : adapter.selecteds.keySet()) {
            boolean selected = adapter.selecteds.get(id);
            if (selected) {
                isSelected = true;
                break;
            }
        }

        if (!isSelected) {
            return;
        }

        final IMMsgV3 sendMsg;
        final IMMsgV3 sendTxt;
        // Branch order matters. The story constructor leaves flowInfo null and the image
        // constructor sets imageUrl, so both land here before any flow-type test is made.
        if (flowInfo == null || !TextUtils.isEmpty(imageUrl)) {
            if (storyInfo != null) {  // story
                V3IMStoryMsg msg = new V3IMStoryMsg(new V3IMBaseMsg());
                // Numeric message types used here: 3 for a story, 5 for an image, 4 for a card, 6
                // for a card with a thumbnail, and 1 for follow-up text.
                msg.setType(3);
                msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                try {
                    JSONObject content = new JSONObject();
                    content.put("id", storyInfo.getStoryId());
                    content.put("type", storyInfo.getType());
                    content.put("url", storyInfo.getContent());
                    msg.setContent(content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMsg = msg;
                if (!TextUtils.isEmpty(etInput.getText().toString())) {
                    V3IMTextMsg msgs = new V3IMTextMsg(new V3IMBaseMsg());
                    msgs.setType(1);
                    msgs.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                    msgs.setContent(etInput.getText().toString());
                    msgs.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                    sendTxt = msgs;
                }else {
                    sendTxt = null;
                }
            } else { // image
                V3IMImageMsg msg = new V3IMImageMsg(new V3IMBaseMsg());
                msg.setType(5);
                msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                // An image share never sends the typed text, even when etInput holds some.
                sendTxt = null;
                try {
                    JSONObject content = new JSONObject();
                    content.put("image_url", imageUrl);
                    msg.setContent(content.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendMsg = msg;
            }
        } else if (flowInfo.getType() == 1 && TextUtils.isEmpty(flowInfo.getThumbnail())) { // card
            V3IMCardMsg msg = new V3IMCardMsg(new V3IMBaseMsg());
            msg.setType(4);
            msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
            try {
                JSONObject content = new JSONObject();
                content.put("id", flowInfo.getCardId());
                content.put("type", 1);
                content.put("text", flowInfo.getContent());
                content.put("url", flowInfo.getUrl());

                // Without a video, the card image is the first content image. With a video, it is
                // the video URL with a fixed suffix appended.
                if (TextUtils.isEmpty(flowInfo.getVideo())) {
                    List<FlowInfo.ContentImageListBean> images = flowInfo.getContentImageList();
                    content.put("image_url", images.get(0).getUrl());
                } else {
                    content.put("image_url", flowInfo.getVideo() + "?vframe/png/offset/0.0/");
                }

                msg.setContent(content.toString());
            } catch (Exception e) {
                ToastUtils.show("无图分享暂未完成!");
                e.printStackTrace();
                return;
            }
            sendMsg = msg;
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                V3IMTextMsg msgs = new V3IMTextMsg(new V3IMBaseMsg());
                msgs.setType(1);
                msgs.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msgs.setContent(etInput.getText().toString());
                msgs.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                sendTxt = msgs;
            }else {
                sendTxt = null;
            }
        } else if (flowInfo.getType() == 5) {
            V3IMCardMsg msg = new V3IMCardMsg(new V3IMBaseMsg());
            msg.setType(4);
            msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
            try {
                JSONObject content = new JSONObject();
                content.put("id", flowInfo.getCardId());
                content.put("type", 2);
                content.put("text", flowInfo.getContent());
                content.put("result", flowInfo.getResult() != null ? flowInfo.getResult().getIndex() : -1);
                content.put("image_url_1", flowInfo.getImageList().get(0));
                content.put("image_url_2", flowInfo.getImageList().get(1));
                msg.setContent(content.toString());
            } catch (Exception e) {
                ToastUtils.show("无图分享暂未完成!");
                e.printStackTrace();
                return;
            }
            sendMsg = msg;
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                V3IMTextMsg msgs = new V3IMTextMsg(new V3IMBaseMsg());
                msgs.setType(1);
                msgs.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msgs.setContent(etInput.getText().toString());
                msgs.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                sendTxt = msgs;
            }else {
                sendTxt = null;
            }
        } else if (flowInfo.getType() == 2) {
            V3IMCardMsg msg = new V3IMCardMsg(new V3IMBaseMsg());
            msg.setType(4);
            msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
            try {
                JSONObject content = new JSONObject();
                content.put("id", flowInfo.getCardId());
                content.put("type", 3);
                content.put("text", flowInfo.getContent());
                content.put("result", flowInfo.getResult() != null ? flowInfo.getResult().getIndex() : -1);
                content.put("image_url_1", flowInfo.getImageList().get(0));
                content.put("image_url_2", flowInfo.getImageList().get(1));
                msg.setContent(content.toString());
            } catch (Exception e) {
                ToastUtils.show("无图分享暂未完成!");
                e.printStackTrace();
                return;
            }
            sendMsg = msg;
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                V3IMTextMsg msgs = new V3IMTextMsg(new V3IMBaseMsg());
                msgs.setType(1);
                msgs.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msgs.setContent(etInput.getText().toString());
                msgs.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                sendTxt = msgs;
            }else {
                sendTxt = null;
            }
        } else {  // 资讯
            V3IMCardMsg msg = new V3IMCardMsg(new V3IMBaseMsg());
            msg.setType(4);
            msg.setFrom(UserManager.getInstance().getLoginUser().getUserId());
            msg.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
            try {
                JSONObject content = new JSONObject();
                content.put("id", flowInfo.getCardId());

                if (!TextUtils.isEmpty(flowInfo.getThumbnail())) {
                    msg.setType(6);
                    content.put("thumbnail", flowInfo.getThumbnail());
                    content.put("title", flowInfo.getTitle());
                    content.put("url", flowInfo.getUrl());
                    String source;
                    // Source types 2, 4 and 5 map to fixed source labels; every other code gets
                    // the fallback label.
                    switch (flowInfo.getSourceType()) {
                        case 2:
                            source = "weixin.com";
                            break;
                        case 4:
                            source = "toutiao.com";
                            break;
                        case 5:
                            source = "zhihu.com";
                            break;
                        default:
                            source = "未知来源";
                            break;
                    }
                    content.put("source", source);

                    String text = flowInfo.getContent();
                    // Image tags are dropped and br tags become newlines before the cut. Example:
                    // 450 characters left after stripping keep only the first 300.
                    text = text.replaceAll("<img[^>]*>", "");
                    text = text.replaceAll("<br[^>]*>", "\n");
                    text = text.length() > 300 ? text.substring(0, 300) : text;
                    content.put("text", text);
                }

                msg.setContent(content.toString());
            } catch (Exception e) {
                ToastUtils.show("无图分享暂未完成!");
                e.printStackTrace();
                return;
            }
            sendMsg = msg;
            if (!TextUtils.isEmpty(etInput.getText().toString())) {
                V3IMTextMsg msgs = new V3IMTextMsg(new V3IMBaseMsg());
                msgs.setType(1);
                msgs.setFrom(UserManager.getInstance().getLoginUser().getUserId());
                msgs.setContent(etInput.getText().toString());
                msgs.setFlow(IMMsgV3.V3IMEnum.FLOW.Send.value());
                sendTxt = msgs;
            }else {
                sendTxt = null;
            }
        }

        // The story row's key, Long.MAX_VALUE, starts a story post instead of a chat send. That
        // row exists only when initData added the two leading null entries.
        for (Long id : adapter.selecteds.keySet()) {
            boolean selected = adapter.selecteds.get(id);
            if (selected) {
                if (id == Long.MAX_VALUE) {
                    // shareStory() reads flowInfo and dismisses the dialog itself; the loop still
                    // goes on to the remaining ids.
                    shareStory();
                } else {
                    Call call = null;
                    ApiServer api = NetManager.getInstance().getApiServer();
                    // The server-side share record is fire-and-forget through NothingCallBack.
                    // flowInfo is tested first, so an image share records a card share.
                    if (flowInfo != null) {
                        call = api.shareCard(HttpRequest.getReuqestBody("userId", id + "", "cardId", flowInfo.getCardId() + ""));
                    } else if (storyInfo != null) {
                        call = api.shareStory(HttpRequest.getReuqestBody("userId", id + "", "storyId", storyInfo.getStoryId() + ""));
                    }
                    if (call != null) {
                        call.enqueue(new NothingCallBack());
                    }

                    // The same sendMsg object is reused for every recipient, so setTo and the
                    // timestamp are set just before each send. The text message is sent only from
                    // the first message's callback, so it follows the card.
                    final Runnable runnable = () -> {
                        sendMsg.setTo(id);
                        sendMsg.setCreateTs(TimeUtils.getCurrentTimeMillis());
                        TCPSenderV2.get().sendIMMsg(sendMsg, result -> {
                            if (sendTxt != null) {
                                sendTxt.setTo(id);
                                sendTxt.setCreateTs(TimeUtils.getCurrentTimeMillis());
                                TCPSenderV2.get().sendIMMsg(sendTxt, null);
                            }
                        });
                    };

                    if (flowInfo != null && TextUtils.isEmpty(imageUrl)) {
                        // A type-1 video card without a thumbnail is not sent at once. The video
                        // is loaded through Glide into VideoCoverUploadTarget, which gets the
                        // message and the runnable.
                        if (flowInfo.getType() == 1 && TextUtils.isEmpty(flowInfo.getThumbnail()) && !TextUtils.isEmpty(flowInfo.getVideo())) {
                            Glide.with(mContext)
                                    .load(flowInfo.getVideo())
                                    .into(new VideoCoverUploadTarget(this, sendMsg, runnable));
                        } else {
                            runnable.run();
                        }

                    } else {
                        runnable.run();
                    }
                }
            }
        }


        // The notice and the dismiss happen right after the sends are queued, before any TCP send,
        // upload or story post has finished.
        NotifyHandler.get().appNotify("分享成功");
        dismiss();
    }


    /**
     * Rows are chosen by entry: a null at position 0 is the platform row, a null elsewhere is the
     * story row, and any ContactInfo is a contact row. selecteds maps a user id, or Long.MAX_VALUE
     * for the story row, to the current pick.
     */
    private class ContactAdapter extends RecyclerView.Adapter<ComRvHolder> {
        private final List<ContactInfo> list;
        private Map<Long, Boolean> selecteds;

        ContactAdapter(List<ContactInfo> contactInfoList) {
            this.list = contactInfoList;
            selecteds = new HashMap<>();
        }

        @Override
        public int getItemViewType(int position) {
            ContactInfo contact = list.get(position);
            if (contact == null) {
                if (position == 0) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 2;
            }
        }

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View item;
            if (viewType == 0) {
                item = inflater.inflate(R.layout.item_play_v3_share_dialog_type0, parent, false);
            } else if (viewType == 1) {
                item = inflater.inflate(R.layout.item_play_v3_share_dialog_type1, parent, false);
            } else {
                item = inflater.inflate(R.layout.item_play_v3_share_dialog_type2, parent, false);
            }
            return new ComRvHolder(item);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            ContactInfo contact = list.get(position);
            if (contact == null) {
                if (position == 0) {
                    // Child i of ll_actions calls sharePlatform(i); only indexes 0 to 3 do
                    // anything there.
                    LinearLayout llRoot = (LinearLayout) holder.getV(R.id.ll_actions);
                    for (int i = 0; i < llRoot.getChildCount(); i++) {
                        final int index = i;
                        llRoot.getChildAt(i).setOnClickListener(new DontDoubleClickListener(view -> sharePlatform(index)));
                    }
                } else if (position == 1) {
                    // The date is read in the GMT+08:00 zone. MONTH is zero-based, hence the +1,
                    // and days below 10 get a leading zero, so 7 becomes "07" and 12 stays "12".
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    holder.setTvContent(R.id.tv_month, String.valueOf(month) + "月")
                            .setTvContent(R.id.tv_day, (day <= 9 ? "0" : "") + String.valueOf(day));

                    Boolean selected = selecteds.get(Long.MAX_VALUE);
                    // A key that is missing counts as not selected.
                    selected = selected == null ? false : selected;
                    holder.getIv(R.id.iv_selected).setImageResource(selected ? R.mipmap.xpro_ic_selected : R.mipmap.xpro_ic_unselected);

                    // The click stores the negation of the value captured at bind time;
                    // notifyItemChanged then rebinds the row, so the next click sees the new
                    // value.
                    Boolean finalSelected = selected;
                    holder.setContentClick(view -> {
                        selecteds.put(Long.MAX_VALUE, !finalSelected);

                        // The send button colour is recomputed from the whole map, so it stays
                        // highlighted while any row is still picked.
                        boolean noneSelected = true;
                        for (Long id : selecteds.keySet()) {
                            boolean selected1 = selecteds.get(id);
                            if (selected1) {
                                noneSelected = false;
                                break;
                            }
                        }
                        tvSend.setBackgroundResource(noneSelected ? R.color.f2 : R.color.blue_54C6FD);
                        this.notifyItemChanged(position);
                    });
                }
            } else {
                holder.setTvContent(R.id.tv_name, contact.getNickname())
                        .setTvContent(R.id.tv_subtitle, contact.getInfo());

                Glide.with(mContext)
                        .load(contact.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header));

                // Picks are keyed by user id, so a user listed twice shares a single pick.
                Boolean selected = selecteds.get(contact.getUserId());
                selected = selected == null ? false : selected;
                holder.getIv(R.id.iv_selected).setImageResource(selected ? R.mipmap.xpro_ic_selected : R.mipmap.xpro_ic_unselected);

                Boolean finalSelected = selected;
                holder.setContentClick(view -> {
                    selecteds.put(contact.getUserId(), !finalSelected);

                    boolean noneSelected = true;
                    for (Long id : selecteds.keySet()) {
                        boolean selected1 = selecteds.get(id);
                        if (selected1) {
                            noneSelected = false;
                            break;
                        }
                    }
                    tvSend.setBackgroundResource(noneSelected ? R.color.f2 : R.color.blue_54C6FD);
                    this.notifyItemChanged(position);
                });
            }
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Loads every contact into defaultAdapter. On failure nothing is set, rvContacts keeps no
     * adapter, and send() returns early.
     */
    private void initData() {
        NetManager.getInstance().getApiServer()
                .allContacts(HttpRequest.getReuqestBody())
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String respStr) throws JSONException {
                        if (NetUtils.isSuccess(respStr)) {
                            String list = NetUtils.getJsonDataObject(respStr).getJSONArray("list").toString();
                            List<ContactInfo> contactInfos = GsonUtils.json2List(list, ContactInfo.class);
                            if (flowInfo != null && flowInfo.getType() == 1) {
                                // Inserting null at index 0 twice leaves nulls at positions 0 and
                                // 1, which become the platform row and the story row for type-1
                                // flow items.
                                contactInfos.add(0, null);
                                contactInfos.add(0, null);
                            }
                            defaultAdapter = new ContactAdapter(contactInfos);
                            rvContacts.setLayoutManager(new LinearLayoutManager(mContext));
                            rvContacts.setAdapter(defaultAdapter);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                    }
                });
    }

    /**
     * Posts the flow item as a story with a cover image taken from a video frame, the thumbnail,
     * or the first content image. The dialog is closed at once, before the cover is ready.
     */
    private void shareStory() {
        ActionLogUtils.action("share_story", flowInfo.getCardId(), flowInfo.getContentId());
        if (!TextUtils.isEmpty(flowInfo.getVideo())) {
            // Frame extraction from a remote URL runs on a ThreadPool worker, and the upload below
            // starts from that same thread.
            ThreadPool.getInstance().execute(() -> {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Map<String, String> headers = new HashMap<>();
                // Sent as an HTTP header with the data-source request.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");

                Bitmap bitmap;
                try {
                    retriever.setDataSource(flowInfo.getVideo(), headers);
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    if (Long.valueOf(duration) > 5 * 1000) {
                        bitmap = retriever.getFrameAtTime(5 * 1000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                    } else {
                        bitmap = retriever.getFrameAtTime(Long.valueOf(duration), MediaMetadataRetriever.OPTION_NEXT_SYNC);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }

                File dir = CacheFileManager.get().getFile("shareStoryImage");
                // The file is named by the MD5 of the source URL, so sharing the same video again
                // writes over the same cached file.
                File file = new File(dir, MD5Utils.encrypt(flowInfo.getVideo()) + ".jpg");
                try {
                    FileOutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    shareStory(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            String image;
            if (TextUtils.isEmpty(flowInfo.getThumbnail())) {
                List<FlowInfo.ContentImageListBean> images = flowInfo.getContentImageList();

                // With no thumbnail, the first content image is used; an empty list throws
                // IndexOutOfBoundsException here.
                image = images.get(0).getUrl();

            } else {
                image = flowInfo.getThumbnail();
            }

            Glide.with(mContext)
                    .asBitmap()
                    .load(image)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            File dir = CacheFileManager.get().getFile("shareStoryImage");
                            File file = new File(dir, MD5Utils.encrypt(image) + ".jpg");
                            try {
                                FileOutputStream outputStream = new FileOutputStream(file);
                                resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                outputStream.flush();
                                outputStream.close();
                                shareStory(file);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // Runs before the asynchronous work finishes; the callbacks still read etInput afterwards.
        dismiss();
    }

    /**
     * Uploads the cover file with the trimmed etInput text as caption, and the flow content with
     * tags stripped and cut to 100 characters. The file is deleted after a successful reply or a
     * failure, but kept when a reply is not a success.
     */
    private void shareStory(File file) {
        String input = etInput.getText().toString().trim();
        String text = flowInfo.getContent();
        text = text.replaceAll("<img[^>]*>", "");
        text = text.replaceAll("<br[^>]*>", "\n");
        text = text.length() > 100 ? text.substring(0, 100) : text;
        UpLoadStoryManage
                .getInstance()
                .uploadCardStory(file.getAbsolutePath(), input, text, flowInfo.getUrl(), flowInfo.getCardId(), new HttpResponse() {
                    @Override
                    public void onSuccess(String respStr) throws JSONException {
                        if (NetUtils.isSuccess(respStr)) {
                            file.delete();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        file.delete();
                    }
                });
    }

    /**
     * Maps a platform-row index to a share target and a log action name, and indexes 0 and 1 log
     * the same action. Any other index returns before logging.
     */
    private void sharePlatform(int position) {
        SHARE_MEDIA platform;
        String action;
        switch (position) {
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                action = "share_weixin";
                break;
            case 1:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                action = "share_weixin";
                break;
            case 2:
                platform = SHARE_MEDIA.QZONE;
                action = "share_qzone";
                break;
            case 3:
                platform = SHARE_MEDIA.SINA;
                action = "share_sina";
                break;
            default:
                return;
        }

        ActionLogUtils.action(action, flowInfo.getCardId(), flowInfo.getContentId());

        String text;
        // Source types 3, 7, 8, 9, 10 and 11 get a fixed sentence built around getName(); any
        // other type uses the stripped content text.
        if (flowInfo.getSourceType() == 3) {
            text = "我正在看「" + flowInfo.getName() + "」的抖音视频";
        } else if (flowInfo.getSourceType() == 9) {
            text = "我正在看「" + flowInfo.getName() + "」的火山视频";
        } else if (flowInfo.getSourceType() == 10) {
            text = "我正在看「" + flowInfo.getName() + "」的快手视频";
        } else if (flowInfo.getSourceType() == 7) {
            text = "我正在看「" + flowInfo.getName() + "」的梨视频";
        } else if (flowInfo.getSourceType() == 8) {
            text = "我正在看「" + flowInfo.getName() + "」的小红书视频";
        } else if (flowInfo.getSourceType() == 11) {
            text = "我正在看「" + flowInfo.getName() + "」的西瓜视频";
        } else {
            text = flowInfo.getContent();
            text = text.replaceAll("<img[^>]*>", "");
            text = text.replaceAll("<br[^>]*>", "\n");
            // Uses >=, so exactly 50 characters are still cut to 50 with "..." added, while 49
            // characters are kept as they are.
            text = text.length() >= 50 ? text.substring(0, 50) + "..." : text;
        }
        // The item URL and a fixed promotional line are appended to every share text.
        text += "\r\n" + flowInfo.getUrl() + "\r\n\n讲真APP，你的同学都在玩\r\n[机智]https://app.example/dl";

        ShareUtils.shareWithText(mContext, platform, text, new ShareUtils.UMShareAdapter() {
            @Override
            public void onResult(SHARE_MEDIA share_media) {
                NotifyHandler.get().appNotify("分享成功");
                dismiss();
            }
        });
    }

    /**
     * Routed straight to dismiss() without super.cancel(), so the keyboard is hidden and no
     * OnCancelListener on this dialog is notified.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * The soft keyboard is closed through etInput before the window goes away.
     */
    @Override
    public void dismiss() {
        InputUtils.closeInputSoft(etInput);
        super.dismiss();
    }
}
