/*
 * Shows the mutual friends shared with a given user. The count and user id arrive in the intent;
 * the count titles the toolbar until the server list comes back. The adapter starts on an empty
 * list, and a successful response swaps in the parsed list and retitles with its real size. The
 * adapter adds a footer row after the friends, and tapping a friend resolves that user through
 * UserInfoCache before opening UserInfoActivity.
 */
package com.prinebex.xpro.ui.userinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.MutualFriendInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ToolView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommFriendsActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    protected ToolView mToolView;
    private CommFriendsAdapter adapter;
    /**
     * Starts empty, so before the response the adapter shows only the footer row.
     */
    private List<MutualFriendInfo> commFriendList = new ArrayList<>();
    private int mutualFriendsNum = 0;
    private long userId;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_comfriends);
        mToolView = (ToolView) findViewById(R.id.mToolView);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_commfriends);
        if (getIntent() != null) {
            mutualFriendsNum = getIntent().getIntExtra("mutualFriendsNum", 0);
            // Defaults to -1 when the extra is missing; it is sent as a string in the request.
            userId = getIntent().getLongExtra("userId", -1L);
        }
        ViewUtils.setTitle(mToolView, findViewById(R.id.top), (FrameLayout) mToolView.getParent());
        // Uses the count passed in the intent until the server list replaces it.
        mToolView.init(mutualFriendsNum + "个共同好友")
                .setBackClose(true, this)
                .setBackImg(R.mipmap.ic_back_black);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommFriendsAdapter(this, commFriendList);
        mRecyclerView.setAdapter(adapter);
        getComFriendsList();
    }

    private void getComFriendsList() {
        // The request body is built from alternating key and value strings.
        NetManager.getInstance().getApiServer().getMutualFriendsList(HttpRequest.getReuqestBody(
                new String[]{"userId", userId + ""}
        )).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    JSONObject data = NetUtils.getJsonDataObject(response);
                    JSONArray list = data.getJSONArray("mutualFriendsList");
                    // If parsing yields null, the adapter keeps its current list and the title is
                    // unchanged.
                    List<MutualFriendInfo> datas = GsonUtils.json2List(list.toString(), MutualFriendInfo.class);
                    if (datas != null) {
                        adapter.setDatas(datas);
                        // Retitles from the actual list size, which may differ from the count
                        // passed in.
                        mToolView.init((datas.size()) + "个共同好友");
                    }
                } else {
                    // Server-side errors show the server's message; network failures are handled
                    // in onFail.
                    ToastUtils.show(NetUtils.getErrMsg(response));
                }
            }

            @Override
            public void onFail(Throwable t) {
                ToastUtils.show("获取共同好友列表失败");
            }
        });
    }


    // The last position is a footer item
    public class CommFriendsAdapter extends RecyclerView.Adapter<ComRvHolder> {
        private Activity mContext;
        private List<MutualFriendInfo> datas;


        public CommFriendsAdapter(Activity mContext, List<MutualFriendInfo> datas) {
            this.datas = datas;
            this.mContext = mContext;
        }

        /**
         * Replaces the list reference and refreshes every row, since no finer change notice is
         * given.
         */
        public void setDatas(List<MutualFriendInfo> datas) {
            this.datas = datas;
            this.notifyDataSetChanged();
        }

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Type 0 is a friend row; any other type is the footer, as chosen by getItemViewType.
            if (viewType == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_commfriends, parent, false);
            } else {
                view = LayoutInflater.from(CommFriendsActivity.this).inflate(R.layout.item_commfriends_footer, parent, false);
            }
            return new ComRvHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 friends the count is 4, so position 3 is the footer.
            if (position == getItemCount() - 1) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            // The footer has no data to bind.
            if (position == getItemCount() - 1) {
                return;
            }
            // Safe because only positions below datas.size() reach here.
            MutualFriendInfo item = datas.get(position);
            try {
                // Loads the avatar circle-cropped, with a placeholder while it loads.
                Glide.with(mContext)
                        .load(item.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header));
            } catch (Exception e) {
            }
            holder.setTvContent(R.id.tv_name, item.getName());
            // The contact name line is cleared when empty so a recycled row does not keep the
            // previous friend's text.
            if (!TextUtils.isEmpty(item.getContactsName())) {
                holder.setTvContent(R.id.tv_contact_name, "(通讯录名字:" + item.getContactsName() + ")");
            } else {
                holder.setTvContent(R.id.tv_contact_name, "");
            }
            holder.setTvContent(R.id.tv_desc, item.getInfo());
            // Looks the user up asynchronously and opens the profile only if info is found,
            // passing nickname and id.
            holder.itemView.setOnClickListener(new DontDoubleClickListener(view ->
                    UserInfoCache.get().get(item.getUserId(), info -> {
                        if (info != null) {
                            AppUtils.startActivity(mContext, UserInfoActivity.class, "name", info.getNickname(), "uid", info.getId());
                        }
                    })));
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer; a null list shows nothing, not even the footer.
            return datas == null ? 0 : (datas.size() + 1);
        }
    }
}
