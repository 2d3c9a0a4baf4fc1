/*
 * Builds a contacts list for a RecyclerView: one header string followed by phone contacts. Each
 * contact shows either as an unregistered contact with an invite button or as a registered user
 * whose avatar and row open a profile screen. getItemViewType picks the row type from the element
 * itself, and onCreateViewHolder and onBindViewHolder inflate and fill the matching layout. The
 * invite state for each adapter position is kept in map. invite() sends a phone number to the
 * server and, on a success response, marks that position as invited and redraws the whole list.
 */
package com.prinebex.xpro.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.PhoneContactInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.ClickButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class InviteFriendsAdapter extends RecyclerView.Adapter<ComRvHolder> {

    /**
     * View-type codes returned by getItemViewType; any type other than TYPE_TITLE and
     * TYPE_ITEM_UNREGISTER falls through to the registered-user layout in onCreateViewHolder.
     */
    private final int TYPE_TITLE = 3;
    private final int TYPE_ITEM_REGISTER = 4;//registered contact
    private final int TYPE_ITEM_UNREGISTER = 5;//PhoneContactInfo

    private Activity context;
    /**
     * Raw list mixing a String header with PhoneContactInfo entries; getItemViewType tells them
     * apart with instanceof and casts everything else, so any other element type would throw
     * ClassCastException there.
     */
    private List datas;

    InviteFriendsAdapter(Activity context) {
        this.context = context;
        datas = new ArrayList();
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == TYPE_TITLE) {
            rootView = layoutInflater.inflate(R.layout.item_text, parent, false);
            rootView.setPadding(10, 10, 10, 10);
        } else if (viewType == TYPE_ITEM_UNREGISTER) {
            rootView = layoutInflater.inflate(R.layout.item_my_phonecontact, parent, false);
        } else {
            rootView = layoutInflater.inflate(R.layout.item_fragment_add_type2, parent, false);
        }
        return new ComRvHolder(rootView);
    }
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, Boolean> map = new HashMap<>();
    @Override
    public void onBindViewHolder(ComRvHolder holder, final int position) {
        // Seeds the flag before the map.get calls below and in the click listener, which unbox the
        // Boolean and would throw NullPointerException on a missing key.
        if (!map.containsKey(position)) {
            map.put(position, false);
        }
        if (TYPE_TITLE == getItemViewType(position)) {
            holder.setTvContent(R.id.tv_text, "通讯录");
        } else if (TYPE_ITEM_UNREGISTER == getItemViewType(position)) {
            final PhoneContactInfo info = (PhoneContactInfo) datas.get(position);
            holder.setTvContent(R.id.tv_name, info.getName());
            // The initials badge uses the first character of the name; a null or empty name gives
            // an empty badge instead of a substring failure.
            holder.setTvContent(R.id.tv_name_header, TextUtils.isEmpty(info.getName()) ? "" : info.getName().substring(0, 1));
            // false shows a filled blue button labelled to invite; true shows a transparent button
            // with grey text marking the contact as already invited.
            if (!map.get(position)) {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("邀请");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(Color.TRANSPARENT);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.b2));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已邀请");
            }
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                // Once the position is flagged, taps do nothing, so no second request is sent;
                // position is the one captured at bind time.
                if (!map.get(position)) {
                    invite(position, info.getPhone() + "");
                }
            });
            holder.getV(R.id.tv_name_header).setOnClickListener(null);
        } else {
            PhoneContactInfo info = (PhoneContactInfo) datas.get(position);
            // Registered rows show the server nickname, followed by the address-book name in
            // parentheses.
            holder.setTvContent(R.id.tv_name, info.getNickname() + " (通讯录名称:" + info.getName() + ")");
            holder.setTvContent(R.id.tv_desc, info.getInfo());
            holder.getV(R.id.rightLayout).setVisibility(View.GONE);
            Glide.with(context)
                    .load(info.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));
            // Avatar taps open UserInfoActivity with the same "name" and "uid" extras as the row
            // click below.
            holder.setOnClick(R.id.iv_header, new DontDoubleClickListener(view ->
            {
                AppUtils.startActivity(context, UserInfoActivity.class,
                        "name", info.getNickname(), "uid", info.getUserId());
            }));
        }
        // Set on every row, but the type is re-read at click time and only registered contacts
        // react; header and unregistered rows ignore the tap.
        holder.setContentClick(v ->
        {
            if (getItemViewType(position) == TYPE_ITEM_REGISTER) {
                PhoneContactInfo info = (PhoneContactInfo) datas.get(position);
                AppUtils.startActivity(context, UserInfoActivity.class,
                        "name", info.getNickname(), "uid", info.getUserId());

            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.get(position) instanceof String)
            return TYPE_TITLE;
        // Only the exact string "0" counts as unregistered; any other status, including null, is
        // treated as registered.
        if ("0".equals(((PhoneContactInfo) datas.get(position)).getRegisterStatus()))
            return TYPE_ITEM_UNREGISTER;
        return TYPE_ITEM_REGISTER;
    }

    /**
     * Non-empty input is appended after a new header, not swapped in. For example, 3 contacts
     * added to an empty adapter give 4 items: the header at 0 and the contacts at 1 to 3. Null or
     * empty input changes nothing but still triggers a refresh.
     */
    public void setDatas(List<PhoneContactInfo> datas) {
        if (datas != null && !datas.isEmpty()) {
            this.datas.add("通讯录");
            this.datas.addAll(datas);
            map.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * On failure or a non-success response nothing changes, so the button keeps its invite state
     * and can be tapped again.
     */
    private void invite(final int position, String phones) {
        NetManager.getInstance().getApiServer().invite(HttpRequest
                .getReuqestBody("phone", phones)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    map.put(position, true);
                    // A full refresh rebinds every row, so the button at this position is redrawn
                    // from the updated flag.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }
}
