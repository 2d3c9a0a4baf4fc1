/*
 * Lists users in a RecyclerView with a name, a description, an avatar or initial, and a toggle
 * button backed by block requests. The rows come from setDatas, which also resets a
 * position-to-boolean map to false for each item. Binding styles the button from that map and
 * wires a click to addBlock or delBlock. A successful response writes the opposite value back and
 * refreshes the whole list, while a failed one changes nothing.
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
import com.prinebex.xpro.bean.BlockInfo;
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

public class BlockListAdapter extends RecyclerView.Adapter<ComRvHolder> {
    Activity context;
    List<BlockInfo> datas;
    /**
     * Row state by adapter position: false means the "恢复" label and a delBlock click, true means
     * the "屏蔽" label and an addBlock click.
     */
    HashMap<Integer, Boolean> map;

    @NonNull
    @Override
    public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent supplies layout params, but attachment is left to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_blocklist, viewGroup, false);
        return new ComRvHolder(view);
    }

    public BlockListAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ComRvHolder comRvHolder, int position) {
        BlockInfo blockInfo = datas.get(position);
        comRvHolder.setTvContent(R.id.tv_name, blockInfo.getNickname());
        comRvHolder.setTvContent(R.id.tv_blocklist_desc, blockInfo.getInfo());
        // The Boolean is unboxed, so the position must already have an entry, which setDatas
        // guarantees for indexes 0 to size-1.
        if (!map.get(position)) {
            comRvHolder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setText("恢复");
        } else {
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
            ((ClickButton) comRvHolder.getV(R.id.cb_action)).setText("屏蔽");
        }

        // The state is read when the click happens, not at bind time, so a toggle that completed
        // since binding is respected.
        comRvHolder.getV(R.id.cb_action).setOnClickListener((v) -> {
            if (map.get(position)) {
                // The id is sent as text under the userId key.
                addBlock(position, blockInfo.getUserId() + "");
            } else {
                delBlock(position, blockInfo.getUserId() + "");
            }

        });

        // Hidden first so a recycled row that showed an initial does not keep it when this user
        // has an avatar.
        comRvHolder.getV(R.id.tv_name_header).setVisibility(View.GONE);
        // Cleared so a row without an avatar cannot open the profile of whoever was bound here
        // before.
        comRvHolder.getV(R.id.iv_header).setOnClickListener(null);
        if (!TextUtils.isEmpty(blockInfo.getAvatar())) {
            Glide.with(context).load(blockInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(comRvHolder.getIv(R.id.iv_header));
            // The profile screen receives the nickname as "name" and the id as "uid"; only rows
            // with an avatar get this listener.
            comRvHolder.setOnClick(R.id.iv_header, new DontDoubleClickListener((v) -> {
                AppUtils.startActivity(context, UserInfoActivity.class, "name", blockInfo.getNickname(), "uid", blockInfo.getUserId());
            }));
        } else if (!TextUtils.isEmpty(blockInfo.getNickname())) {
            comRvHolder.getV(R.id.tv_name_header).setVisibility(View.VISIBLE);
            // The nickname's first character is used as a text avatar, e.g. "Ann" gives "A".
            comRvHolder.setTvContent(R.id.tv_name_header, blockInfo.getNickname().substring(0, 1));
        }
    }

    public void setDatas(List<BlockInfo> datas) {
        this.datas = datas;
        // Rebuilt on every call, so all rows return to false; two items give {0:false, 1:false}.
        map = new HashMap<>();
        if (datas != null) {
            final int size = datas.size();
            for (int i = 0; i < size; i++) {
                map.put(i, false);
            }
        }
        // A null list gives an empty map and an item count of zero.
        notifyDataSetChanged();
    }

    /**
     * Posts the userId to addBlock; when NetUtils.isSuccess accepts the reply, the entry becomes
     * false and every row is rebound.
     */
    private void addBlock(int position, String userId) {
        NetManager.getInstance().getApiServer().addBlock(HttpRequest.getReuqestBody("userId", userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String content) throws JSONException {
                if (NetUtils.isSuccess(content)) {
                    map.put(position, false);
                    notifyDataSetChanged();
                }
            }

            // No handling: the entry is unchanged, so tapping again repeats the same request.
            @Override
            public void onFail(Throwable error) {

            }
        });
    }

    /**
     * Posts the userId to delBlock; on an accepted reply the entry becomes true, showing "屏蔽" so
     * the next click calls addBlock.
     */
    private void delBlock(int position, String userId) {
        NetManager.getInstance().getApiServer().delBlock(HttpRequest.getReuqestBody("userId", userId)).enqueue(new HttpResponse() {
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
        // Zero before any list is set, which keeps binding from touching the null map.
        return datas == null ? 0 : datas.size();
    }
}
