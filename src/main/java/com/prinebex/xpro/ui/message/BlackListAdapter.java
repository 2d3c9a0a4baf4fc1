/*
 * Shows a list of users in a RecyclerView, each row with a name, a description, an avatar or name
 * initial, and one action button whose state is toggled through network calls. setDatas supplies
 * the rows and fills a position-keyed map with false for every item. onBindViewHolder reads that
 * map to style the button and to choose which request a click sends. Each request's success
 * callback flips the entry and rebinds all rows, while a failed request leaves the map and the
 * button as they were.
 */
package com.prinebex.xpro.ui.message;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.ClickButton;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class BlackListAdapter extends RecyclerView.Adapter<ComRvHolder> {
    /**
     * Used for resources, Glide loads and starting the profile screen.
     */
    Activity context;
    List<BlackListInfo> datas;
    /**
     * Per-row toggle keyed by adapter position: false shows the "恢复" button and makes a click call
     * delBlackList, true shows "拉黑" and makes a click call addBlackList; setDatas replaces it
     * whole.
     */
    HashMap<Integer, Boolean> map;


    @NonNull
    @Override
    public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_blacklist, viewGroup, false);
        return new ComRvHolder(view);
    }


    public BlackListAdapter(Activity context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull ComRvHolder comRvHolder, int position) {
        BlackListInfo blackListInfo = datas.get(position);
        comRvHolder.setTvContent(R.id.tv_name, blackListInfo.getNickname());
        comRvHolder.setTvContent(R.id.tv_blacklist_desc, blackListInfo.getInfo());
        // Unboxing needs an entry for this position; setDatas creates one for each index from 0 to
        // size-1, so the list must only change through setDatas.
        if (!map.get(position)) {
            comRvHolder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setText("恢复");
        } else {
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setText("拉黑");
        }

        // The lambda captures this bind's position and item, and the map is read again at click
        // time, so the request matches the button's current state.
        comRvHolder.getV(R.id.cb_action).setOnClickListener((v) -> {
            if (map.get(position)) {
                // Concatenating with "" turns the id into the string sent as the userId request
                // field.
                addBlackList(position, blackListInfo.getUserId() + "");
            } else {
                delBlackList(position, blackListInfo.getUserId() + "");
            }

        });

        // Cancels any load left on a recycled row so an old avatar cannot land here; clearing the
        // listener stops a row without an avatar from opening the previous user's profile.
        Glide.with(context).clear(comRvHolder.getIv(R.id.iv_header));
        comRvHolder.getV(R.id.iv_header).setOnClickListener(null);
        if (!TextUtils.isEmpty(blackListInfo.getAvatar())) {
            Glide.with(context).load(blackListInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(comRvHolder.getIv(R.id.iv_header));
            // Tapping the avatar opens UserInfoActivity with the nickname under "name" and the id
            // under "uid"; this listener is set only when an avatar URL exists.
            comRvHolder.setOnClick(R.id.iv_header, new DontDoubleClickListener((v) -> {
                AppUtils.startActivity(context, UserInfoActivity.class, "name", blackListInfo.getNickname(), "uid", blackListInfo.getUserId());
            }));
        } else if (!TextUtils.isEmpty(blackListInfo.getNickname())) {
            comRvHolder.getV(R.id.tv_name_header).setVisibility(View.VISIBLE);
            // With no avatar, the nickname's first character stands in, e.g. "Tom" shows "T".
            comRvHolder.setTvContent(R.id.tv_name_header, blackListInfo.getNickname().substring(0, 1));
        }


    }

    /**
     * Sends the userId to addBlacklist asynchronously; only a response that NetUtils.isSuccess
     * accepts sets the entry to false, so the button switches to its "恢复" style.
     */
    private void addBlackList(int position, String userId) {
        NetManager.getInstance().getApiServer().addBlacklist(HttpRequest.getReuqestBody("userId", userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String content) throws JSONException {
                if (NetUtils.isSuccess(content)) {
                    map.put(position, false);
                    // Rebinds every row, not just this one, which restyles the button from the
                    // updated map.
                    notifyDataSetChanged();
                }
            }

            // Failure is ignored: the entry keeps its value, so the same button sends the same
            // request on the next tap.
            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    /**
     * Mirrors addBlackList: a successful delete sets the entry to true, turning the button to "拉黑"
     * so the next click sends the add request.
     */
    private void delBlackList(int position, String userId) {
        NetManager.getInstance().getApiServer().delBlacklist(HttpRequest.getReuqestBody("userId", userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String content) throws JSONException {
                if (NetUtils.isSuccess(content)) {
                    map.put(position, true);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero while no list is set, so binding never reads the still-null map before setDatas.
        return datas == null ? 0 : datas.size();
    }

    public void setDatas(List<BlackListInfo> datas) {
        this.datas = datas;
        // A fresh map puts every row in the false state, discarding earlier toggles; three items
        // give {0:false, 1:false, 2:false}.
        map = new HashMap<>();
        if (datas != null) {
            final int size = datas.size();
            for (int i = 0; i < size; i++) {
                map.put(i, false);
            }
        }
        // A null list leaves an empty map and a count of zero.
        notifyDataSetChanged();
    }
}
