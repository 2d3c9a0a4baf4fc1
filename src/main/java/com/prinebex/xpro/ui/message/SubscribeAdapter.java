/*
 * Renders one mixed list of title strings, subscribed sections, subscribed users, blocked sections
 * and blocked users, each row with an action button that toggles the subscribe or block relation
 * on the server. getItemViewType picks a row type from the runtime class of each element,
 * onCreateViewHolder inflates one of three layouts for it, and onBindViewHolder fills the row and
 * wires the button. A shared position-keyed map holds each row's on/off state. A tap calls one of
 * eight request methods, whose success callback flips that map entry and asks for a rebind of that
 * one row, which redraws the button.
 */
package com.prinebex.xpro.ui.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.BlockInfo;
import com.prinebex.xpro.bean.BlockSection;
import com.prinebex.xpro.bean.SubscribeSection;
import com.prinebex.xpro.bean.SubscribeUser;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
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

public class SubscribeAdapter extends RecyclerView.Adapter<ComRvHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder; within this class only their distinctness matters.
     */
    private final int TYPE_TITLE = 3;
    private final int TYPE_ITEM_SUBSCRIBER_USER = 5;
    private final int TYPE_ITEM_SUBSCRIBER_SECTION = 6;
    private final int TYPE_ITEM_BLOCK_USER = 7;
    private static final int TYPE_ITEM_BLOCK_SECTION = 8;

    /**
     * Used as the Glide lifecycle owner, as the source of color resources and as the starting
     * point for UserInfoActivity.
     */
    Activity context;

    /**
     * Null until setDatas is called; elements are String titles or BlockInfo, SubscribeSection,
     * BlockSection or SubscribeUser rows, and the caller's list object is kept as given.
     */
    private List<Object> datas;
    /**
     * Row state by adapter position: true means subscribed or blocked, false means not. Keys are
     * indexes, not item ids, so an entry applies to whatever item sits at that index.
     */
    HashMap<Integer, Boolean> map;

    /**
     * Silences the lint warning about a HashMap with Integer keys, accepting the boxing of
     * positions.
     */
    @SuppressLint("UseSparseArrays")
    SubscribeAdapter(Activity context) {
        this.context = context;
        map = new HashMap<>();
    }

    /**
     * Replaces the whole list and redraws every row; existing map entries are left in place and
     * still apply by index.
     */
    public void setDatas(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        // Returns 0 before setDatas, so the list renders empty instead of failing on a null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run in this order; any element that is not a String, BlockInfo, SubscribeSection
        // or BlockSection falls through to the subscribed-user type, and onBindViewHolder then
        // casts it to SubscribeUser, so any other class would throw ClassCastException there.
        if (datas.get(position) instanceof String) { // 标题
            return TYPE_TITLE;
        }
        if (datas.get(position) instanceof BlockInfo) { // 屏蔽用户
            return TYPE_ITEM_BLOCK_USER;
        }
        if (datas.get(position) instanceof SubscribeSection) { // 订阅专区
            return TYPE_ITEM_SUBSCRIBER_SECTION;
        }
        if (datas.get(position) instanceof BlockSection) { // 屏蔽专区
            return TYPE_ITEM_BLOCK_SECTION;
        }
        // 订阅用户
        return TYPE_ITEM_SUBSCRIBER_USER;

    }


    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // Sections and users of the same kind share a layout: subscribe rows use item_my_subscribe
        // and block rows use item_my_blocklist, with onBindViewHolder deciding which header views
        // are visible.
        if (TYPE_TITLE == viewType) { // 标题
            view = layoutInflater.inflate(R.layout.item_text, parent, false);
            // Padding is in raw pixels, 10 on each side.
            view.setPadding(10, 10, 10, 10);

        } else if (TYPE_ITEM_SUBSCRIBER_SECTION == viewType) {  // 订阅专区
            view = layoutInflater.inflate(R.layout.item_my_subscribe, parent, false);

        } else if (TYPE_ITEM_BLOCK_SECTION == viewType) {  // 屏蔽专区
            view = layoutInflater.inflate(R.layout.item_my_blocklist, parent, false);

        } else if (TYPE_ITEM_SUBSCRIBER_USER == viewType) {  // 订阅用户
            view = layoutInflater.inflate(R.layout.item_my_subscribe, parent, false);

        } else if (TYPE_ITEM_BLOCK_USER == viewType) { // 屏蔽用户
            view = layoutInflater.inflate(R.layout.item_my_blocklist, parent, false);
        }
        // view stays null only for a type code outside the five above, which getItemViewType never
        // returns.
        return new ComRvHolder(view);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        // A position seen for the first time starts as true, so every row first shows the
        // subscribed or blocked state; later binds keep the value written by the request
        // callbacks. Example: the first bind of position 4 stores {4=true} and shows 已订阅; after a
        // successful delSection the entry is false, and the rebind keeps false and shows 订阅.
        if (!map.containsKey(position)) {
            map.put(position, true);
        }

        if (TYPE_TITLE == getItemViewType(position)) {
            holder.setTvContent(R.id.tv_text, (String) datas.get(position));
        } else if (TYPE_ITEM_SUBSCRIBER_SECTION == getItemViewType(position)) {  // 订阅专区
            SubscribeSection subscribeSection = (SubscribeSection) datas.get(position);
            holder.setTvContent(R.id.tv_subcribe_title, subscribeSection.getName());
            holder.setTvContent(R.id.tv_subcribe_desc, subscribeSection.getInfo());

            // Only a non-empty avatar starting with http is loaded; otherwise the first character
            // of the name is shown instead. Both header views get their visibility set on every
            // bind because recycled holders may still carry the other branch's state.
            if(!TextUtils.isEmpty(subscribeSection.getAvatar()) && subscribeSection.getAvatar().startsWith("http")){ // 添加头像
                holder.getIv(R.id.iv_header).setVisibility(View.VISIBLE);
                holder.getTv(R.id.tv_header).setVisibility(View.GONE);
                // The corner radius comes from DPManager.get().getPx(5.0F); the placeholder shows
                // until the image arrives.
                Glide.with(context).load(subscribeSection.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DPManager.get().getPx(5.0F))).placeholder(R.mipmap.ic_bitmap2))
                        .into(holder.getIv(R.id.iv_header));
            }else { // 添加首字母
                holder.getIv(R.id.iv_header).setVisibility(View.GONE);
                holder.getTv(R.id.tv_header).setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(subscribeSection.getName())){
                    holder.setTvContent(R.id.tv_header, String.valueOf(subscribeSection.getName().charAt(0)));
                }
            }

            // map.get unboxes the Boolean without a null check; the entry exists because it was
            // put at the top of this method. The on state uses a hollow background drawable, the
            // off state fills through ClickButton.setButtonColor.
            if (map.get(position)) { // 已订阅状态
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_blue_15);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已订阅");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("订阅");
            }

            // The listener captures this bind's position and item; the map value at tap time
            // decides whether to remove or add, and the button text changes only after the server
            // answers.
            holder.getV(R.id.cb_action).setOnClickListener(v -> {
                if (map.get(position)) {
                    delSection(position, subscribeSection.getSectionId() + "");
                } else {
                    addSection(position, subscribeSection.getSectionId() + "");
                }
            });


        } else if (TYPE_ITEM_BLOCK_SECTION == getItemViewType(position)) {  // 屏蔽专区
            BlockSection blockInfo = (BlockSection) datas.get(position);
            holder.setTvContent(R.id.tv_name, blockInfo.getName());
            holder.setTvContent(R.id.tv_blocklist_desc, blockInfo.getInfo());
            // Same avatar rule as the subscribed section, but the fallback letter goes to
            // tv_name_header, which also gets its rounded background here.
            if(!TextUtils.isEmpty(blockInfo.getAvatar()) && blockInfo.getAvatar().startsWith("http")){ // 添加头像
                holder.getIv(R.id.iv_header).setVisibility(View.VISIBLE);
                holder.getTv(R.id.tv_name_header).setVisibility(View.GONE);
                Glide.with(context).load(blockInfo.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DPManager.get().getPx(5.0F))).placeholder(R.mipmap.ic_bitmap2))
                        .into(holder.getIv(R.id.iv_header));
            }else{ // 添加首字
                holder.getIv(R.id.iv_header).setVisibility(View.GONE);
                holder.getTv(R.id.tv_name_header).setVisibility(View.VISIBLE); // 显示首字部分
                holder.getTv(R.id.tv_name_header).setBackgroundResource(R.drawable.xpro_shape_cornersrectangle_f7_5);
                if(!TextUtils.isEmpty(blockInfo.getName())){
                    holder.setTvContent(R.id.tv_name_header, String.valueOf(blockInfo.getName().charAt(0)));
                }
            }

            // Gray counterpart of the subscribe button: 已屏蔽 when true, 屏蔽 when false.
            if (map.get(position)) { // 已屏蔽状态
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已屏蔽");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("屏蔽");
            }

            // Section ids are passed as long and converted to strings inside the block-section
            // request methods.
            holder.getV(R.id.cb_action).setOnClickListener(v -> {
                if (map.get(position)) {
                    delBlockSection(position, blockInfo.getSectionId());
                } else {
                    addBlockSection(position, blockInfo.getSectionId());
                }
            });


        } else if (TYPE_ITEM_SUBSCRIBER_USER == getItemViewType(position)) {  // 订阅用户
            SubscribeUser subscribeUser = (SubscribeUser) datas.get(position);
            holder.setTvContent(R.id.tv_subcribe_title, subscribeUser.getNickname());
            holder.setTvContent(R.id.tv_subcribe_desc, subscribeUser.getInfo());
            // User avatars are always loaded with a circle crop and no http check, so the letter
            // header is always hidden.
            holder.getIv(R.id.iv_header).setVisibility(View.VISIBLE);
            holder.getTv(R.id.tv_header).setVisibility(View.GONE);
            Glide.with(context).load(subscribeUser.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));

            // Tapping the row content opens UserInfoActivity with the extras name and uid.
            holder.setContentClick(v -> AppUtils.startActivity(context, UserInfoActivity.class, "name", subscribeUser.getNickname(), "uid", subscribeUser.getUserId()));

            if (map.get(position)) { // 已订阅状态
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_blue_15);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已订阅");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("订阅");
            }

            // The user id is turned into a string by concatenation before it is sent.
            holder.getV(R.id.cb_action).setOnClickListener(v -> {
                if (map.get(position)) {
                    delUser(position, subscribeUser.getUserId() + "");
                } else {
                    addUser(position, subscribeUser.getUserId() + "");
                }
            });


        } else if (TYPE_ITEM_BLOCK_USER == getItemViewType(position)) {  // 屏蔽用户
            BlockInfo blockInfo = (BlockInfo) datas.get(position);
            holder.setTvContent(R.id.tv_name, blockInfo.getNickname());
            holder.setTvContent(R.id.tv_blocklist_desc, blockInfo.getInfo());
            holder.getIv(R.id.iv_header).setVisibility(View.VISIBLE);
            holder.getTv(R.id.tv_name_header).setVisibility(View.GONE);
            // Blocked users load their avatar the same way as subscribed users, with the circle
            // crop and placeholder.
            Glide.with(context).load(blockInfo.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));
            // Opens the same profile screen as a subscribed user row, with the same two extras.
            holder.setContentClick(v -> AppUtils.startActivity(context, UserInfoActivity.class, "name", blockInfo.getNickname(), "uid", blockInfo.getUserId()));

            if (map.get(position)) { // 已屏蔽状态
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已屏蔽");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("屏蔽");
            }


            // String.valueOf gives the same decimal text as the concatenation used for subscribed
            // users.
            holder.getV(R.id.cb_action).setOnClickListener(v -> {
                if (map.get(position)) {
                    delBlockUser(position, String.valueOf(blockInfo.getUserId()));
                } else {
                    addBlockUser(position, String.valueOf(blockInfo.getUserId()));
                }
            });
        }
    }


    /**
     * 订阅专区
     */
    private void addSection(int position, String id) {
        // Posts a body with the single field sectionId. Only a response that NetUtils.isSuccess
        // accepts marks the row subscribed; notifyItemChanged then re-runs onBindViewHolder for
        // this position, which reads the new map value and restyles the button.
        NetManager.getInstance().getApiServer().addSubscriptionSection(HttpRequest.getReuqestBody("sectionId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, true);
                    notifyItemChanged(position);
                }
            }

            // A failure leaves map and button unchanged, so the row keeps its previous state and
            // can be tapped again.
            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void delSection(int position, String id) {
        // Same flow as addSection with the opposite outcome: success stores false, so the rebind
        // shows the filled 订阅 button.
        NetManager.getInstance().getApiServer().delSubscriptionSection(HttpRequest.getReuqestBody("sectionId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, false);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }


    /**
     * 屏蔽专区
     */
    private void delBlockSection(int position, long id) {
        // Sends the long id as its decimal string in the sectionId field; success stores false,
        // turning the row back to the 屏蔽 button.
        NetManager.getInstance().getApiServer().blockSectionDel(HttpRequest.getReuqestBody("sectionId", String.valueOf(id))).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, false);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void addBlockSection(int position, long id) {
        // Success stores true, so the rebind shows the hollow 已屏蔽 button; a rejected or failed
        // request changes nothing.
        NetManager.getInstance().getApiServer().blockSectionAdd(HttpRequest.getReuqestBody("sectionId", String.valueOf(id))).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, true);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }


    /**
     * 订阅用户
     */
    private void addUser(int position, String id) {
        // Sends the single field userId; success stores true and the rebind shows 已订阅.
        NetManager.getInstance().getApiServer().addSubscriptionUser(HttpRequest.getReuqestBody("userId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, true);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void delUser(int position, String id) {
        // Success stores false and the rebind shows the filled 订阅 button; the position captured at
        // bind time is the one updated, even if the list changed meanwhile.
        NetManager.getInstance().getApiServer().delSubscriptionUser(HttpRequest.getReuqestBody("userId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, false);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }


    /**
     * 屏蔽用户
     */
    private void addBlockUser(int position, String id) {
        // Sends userId to the addBlock endpoint; success stores true and the rebind shows 已屏蔽.
        NetManager.getInstance().getApiServer().addBlock(HttpRequest.getReuqestBody("userId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, true);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    private void delBlockUser(int position, String id) {
        // Sends userId to the delBlock endpoint; success stores false and the rebind shows the
        // filled 屏蔽 button.
        NetManager.getInstance().getApiServer().delBlock(HttpRequest.getReuqestBody("userId", id)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    map.put(position, false);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }




}
