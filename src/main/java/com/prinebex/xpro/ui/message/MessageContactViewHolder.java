/*
 * Drives the message and contact screen of MessageContactFragment: it wires the two tab labels,
 * the search and avatar buttons and two RecyclerViews, then fills the message list from
 * IMManagerV2 and the contact list from a server call. The single isMessage flag decides which
 * panel is shown and which list the shared swipe-refresh reloads. EventBus subscriptions,
 * registered in onBind and removed in onDestroy, switch back to the message tab, reload contacts
 * after a profile change, and rebuild the message list from the local chat cache.
 */
package com.prinebex.xpro.ui.message;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.bean.ContactInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.ChangeInfoMsg;
import com.prinebex.xpro.eventbusmsg.ChatListChangedMsg;
import com.prinebex.xpro.eventbusmsg.MainChangedPageMsg;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MessageContactViewHolder extends BaseViewHolder {

    MessageContactFragment mFragment;
    //消息列表
    MessageAdapter messageAdapter;

    //联系人列表
    ContactAdaper contactAdaper;

    //是否为消息列表选择
    private boolean isMessage = true;
    //标记是否第一次请求联系人
    private boolean isFirstChoiseContact;

    private boolean isGetMessageing;

    @Override
    protected void onBind() {
        // Assigned before super.onBind() so that anything the base class runs from there already
        // sees the cast fragment.
        mFragment = (MessageContactFragment) getmFragment();
        super.onBind();
        // Registration enables the @Subscribe methods below; it is paired with the unregister in
        // onDestroy so the bus drops this holder.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelected(MainChangedPageMsg msg) {
        // Only acts when the main pager reports position 2 while the contact panel is showing,
        // forcing the message panel back.
        if (msg.position == 2 && !isMessage) {
            changeTab(true);
        }
    }

    @Override
    protected void init() {
        mFragment.tv_message_select.setOnClickListener(new DontDoubleClickListener(v -> changeTab(true)));
        mFragment.tv_contact_select.setOnClickListener(new DontDoubleClickListener(v -> changeTab(false)));
        mFragment.iv_contact_search
                .setOnClickListener(new DontDoubleClickListener(v -> AppUtils.startActivity(mFragment.getActivity(), ContactSearchActivity.class)));
        mFragment.iv_message_header
                .setOnClickListener(new DontDoubleClickListener(v -> AppUtils.startActivity(mFragment.getActivity(), MyInfoActivity.class)));
        mFragment.rv_message.setLayoutManager(new LinearLayoutManager(mFragment.getActivity()));
        messageAdapter = new MessageAdapter((BaseActivity) mFragment.getActivity());
        mFragment.rv_message.setAdapter(messageAdapter);

        mFragment.rv_contacts.setLayoutManager(new LinearLayoutManager(mFragment.getActivity()));
        contactAdaper = new ContactAdaper(mFragment.getActivity());
        mFragment.rv_contacts.setAdapter(contactAdaper);

        // The avatar is loaded only for a logged-in user, drawn circular, with the placeholder
        // shown until it arrives.
        if (UserManager.get().isLogin()) {
            String iconUrl = UserManager.get().getLoginUser().getAvatar();
            Glide.with(mFragment.getActivity()).load(iconUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(mFragment.iv_message_header);
        }
        contactAdaper.setOnDataRefreshListener(() -> getAllContacts());
        // One refresh gesture serves both panels, so it reloads whichever list isMessage currently
        // selects.
        mFragment.srl_refresh.setOnRefreshListener(() -> {
            if (isMessage) {
                getMessages();
            } else {
                getAllContacts();
            }
        });
        // Without a live TCP connection nothing is fetched here; call(networkType) or changeTab
        // retries later while the message loading view is still visible.
        if (TCPConnectionListener.getInstance().isConnection()){
            getMessages();
        }

    }

    //更改选项卡显示
    private void changeTab(boolean isMessage) {
        this.isMessage = isMessage;
        mFragment.tv_message_select.setTextColor(getmContext().getResources().getColor(isMessage ? R.color.white : R.color.alpha50white));
        mFragment.tv_contact_select.setTextColor(getmContext().getResources().getColor(!isMessage ? R.color.white : R.color.alpha50white));
        mFragment.ll_message_select.getChildAt(1).setVisibility(isMessage ? View.VISIBLE : View.INVISIBLE);
        mFragment.ll_contact_select.getChildAt(1).setVisibility(!isMessage ? View.VISIBLE : View.INVISIBLE);
        mFragment.fl_message.setVisibility(isMessage ? View.VISIBLE : View.GONE);
        mFragment.ll_contacts.setVisibility(!isMessage ? View.VISIBLE : View.GONE);
        // Contacts are fetched on the first tab change of either direction, including the one
        // triggered by onSelected; later reloads come only from refresh, the adapter or
        // ChangeInfoMsg.
        if (!isFirstChoiseContact) {
            getAllContacts();
            isFirstChoiseContact = true;
        }
        // A visible message loading view means the first message fetch has not finished, so
        // returning to the message panel retries it.
        if (isMessage && mFragment.ll_message_loading.getVisibility() == View.VISIBLE) {
            getMessages();
        }
    }

    //获取消息列表
    private void getMessages() {
        //请求进行中时不重复获取
        if (isGetMessageing)
            return;
        // The flag is cleared only inside the posted callback, so refreshes and network callbacks
        // that overlap one request do not start a second one.
        isGetMessageing = true;
        IMManagerV2.get().getIMList((chatdatas) -> {
            mHandler.post(() -> {
                isGetMessageing = false;
                // A null or empty result keeps the adapter's previous rows, yet the empty view
                // below is still shown.
                if (chatdatas != null && !chatdatas.isEmpty()) {
                    messageAdapter.setDatas(chatdatas);
                }
                mFragment.srl_refresh.setEnabled(true);
                mFragment.srl_refresh.setRefreshing(false);
                mFragment.ll_message_loading.setVisibility(View.GONE);
                mFragment.view_empty.setVisibility(chatdatas!=null && !chatdatas.isEmpty() ? View.GONE : View.VISIBLE);
                // This post also reaches RefreshMessages in this class, which 200 ms later
                // replaces the rows with IMManagerV2's local chat list.
                EventBus.getDefault().post(new ChatListChangedMsg());
            });
        });
    }


    //获取联系人列表
    private void getAllContacts() {
        NetManager.getInstance().getApiServer().allContacts(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    // getJSONArray throws JSONException if "list" or "blacklist" is absent,
                    // leaving onSuccess before the spinner and loading view are reset.
                    String contacts = NetUtils.getJsonDataObject(response).getJSONArray("list").toString();
                    String blacklist = NetUtils.getJsonDataObject(response).getJSONArray("blacklist").toString();
                    List<ContactInfo> datas1 = GsonUtils.json2List(contacts, ContactInfo.class);
                    List<BlackListInfo> datas2 = GsonUtils.json2List(blacklist, BlackListInfo.class);
                    // Section headers are added only for non-empty groups, e.g. 2 contacts and 1
                    // blocked user give ["联系人", c1, c2, "黑名单", b1].
                    List<Object> mixedList = new ArrayList<>();
                    if (datas1 != null && !datas1.isEmpty()) {
                        //混合类型，前台页面需要
                        mixedList.add("联系人");
                        mixedList.addAll(datas1);
                    }
                    if (datas2 != null && !datas2.isEmpty()) {
                        mixedList.add("黑名单");
                        mixedList.addAll(datas2);
                    }
                    // If both groups are empty the adapter receives an empty list and its old
                    // contacts are cleared.
                    contactAdaper.setData(mixedList);
                }
                // Runs whether or not isSuccess passed, so the spinner stops even on a rejected
                // response.
                mFragment.srl_refresh.setRefreshing(false);
                mFragment.ll_contacts_loading.setVisibility(View.GONE);
            }

            @Override
            public void onFail(Throwable throwable) {
                mFragment.srl_refresh.setRefreshing(false);
                mFragment.ll_contacts_loading.setVisibility(View.GONE);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangeInfoMsg(ChangeInfoMsg msg) {
        getAllContacts();
    }

    @Override
    public void call(int networkType) {
        // Retries only for networkType 1, while the message panel is shown and its initial loading
        // view has not been hidden.
        if (networkType == 1 && isMessage && mFragment.ll_message_loading.getVisibility() == View.VISIBLE) {
            //页面初始加载未完成，获取消息列表
            getMessages();
        }
    }

    //主动刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshMessages(ChatListChangedMsg msg) {
        // After the 200 ms delay the rows come from the local cache, and the empty view follows
        // the adapter's resulting count.
        mHandler.postDelayed(() -> {
            messageAdapter.setDatas(IMManagerV2.get().getLocalChatList());
            mFragment.view_empty.setVisibility(messageAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }, 200);
    }
}
