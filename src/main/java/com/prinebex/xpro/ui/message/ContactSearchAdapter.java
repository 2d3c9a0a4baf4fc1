/*
 * Shows search results as one RecyclerView list of titled sections: contacts, phone contacts,
 * subscriptions, blocked users, blacklisted users and platform users. When nothing is loaded but
 * the query is a mobile number, it shows a single invite row instead. Callers clear the list and
 * append sections through the add methods, which push a title string and then the item beans into
 * one flat list and seed a per-position boolean in map. getItemViewType picks the row kind from
 * each element's class. Binding turns that boolean into the look of the action button, and a click
 * fires a network call whose success flips the boolean and redraws every row.
 */
package com.prinebex.xpro.ui.message;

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
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.bean.BlockInfo;
import com.prinebex.xpro.bean.ContactInfo;
import com.prinebex.xpro.bean.PhoneContactInfo;
import com.prinebex.xpro.bean.PlatformUserInfo;
import com.prinebex.xpro.bean.SubscribeUser;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.ValidateUtils;
import com.prinebex.xpro.view.ClickButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * Rows come from the heterogeneous list datas, and each adapter position maps straight to one
 * element of it, title strings included.
 */
public class ContactSearchAdapter extends RecyclerView.Adapter<ComRvHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; only their distinctness matters.
     */
    private final int TYPE_TITLE=3;
    private final int TYPE_ITEM_CONTACT=4;
    private final int TYPE_ITEM_SUBSCRIBER=5;
    private final int TYPE_ITEM_PHONECONTACT=6;
    private final int TYPE_ITEM_BLOCK=7;
    private final int TYPE_ITEM_BLACKLIST=8;
    private final int TYPE_ITEM_INVITE=9;
    private final int TYPE_ITEM_PLATFORMINFO=17;
    private final int TYPE_ITEM_EMPTY=16;
    /**
     * Each of these keeps the last list handed to its matching add method; rows are always read
     * from datas, never from these fields.
     */
    private List<ContactInfo> contactInfos;
    private List<SubscribeUser> subscribeUsers;
    private List<PhoneContactInfo> phoneContactInfos;
    private List<BlockInfo> blockInfos;
    private List<BlackListInfo> blackListInfos;
    private List<PlatformUserInfo> platformUserInfos;
    /**
     * Flat list mixing section titles (String) and item beans in display order; the class of an
     * element decides its row kind.
     */
    private List datas = new ArrayList();
    private Activity context;
    // action button state per adapter position
    HashMap<Integer,Boolean> map;
    /**
     * Current query; getItemCount and setSearchText test it with ValidateUtils.isMobile to decide
     * whether the lone invite row exists, and that row both shows it and sends it as the phone
     * number.
     */
    private String searchText="";
    /**
     * map keys are adapter positions and start empty; entries appear only through the add methods
     * and setSearchText. Every freshly added row gets false. For invite and phone-contact rows
     * true means an invite was sent. For subscriber rows false shows "已订阅". For block and
     * blacklist rows false shows "恢复".
     */
    public ContactSearchAdapter(Activity context){
        this.context=context;
        map = new HashMap<>();
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        if(TYPE_ITEM_INVITE==viewType){
            view=layoutInflater.inflate(R.layout.item_my_phone_invite,parent,false);
        }else if(viewType==TYPE_TITLE){
            view=layoutInflater.inflate(R.layout.item_text,parent,false);
            // setPadding takes raw pixels, so title rows get 10 px on every side without density
            // scaling.
            view.setPadding(10,10,10,10);
        }else if(TYPE_ITEM_CONTACT==viewType){
            view=layoutInflater.inflate(R.layout.item_fragment_add_type2,parent,false);
        }else if(TYPE_ITEM_SUBSCRIBER==viewType){
            view=layoutInflater.inflate(R.layout.item_my_subscribe,parent,false);
        }else if(TYPE_ITEM_PHONECONTACT==viewType){
            view=layoutInflater.inflate(R.layout.item_my_phonecontact,parent,false);
        }else if(TYPE_ITEM_BLOCK==viewType){
            view=layoutInflater.inflate(R.layout.item_my_blocklist,parent,false);
        }else if(TYPE_ITEM_BLACKLIST==viewType){
            view=layoutInflater.inflate(R.layout.item_my_blacklist,parent,false);
        }else if(TYPE_ITEM_PLATFORMINFO==viewType){
            view=layoutInflater.inflate(R.layout.item_fragment_add_type2,parent,false);
        }else{
            view=layoutInflater.inflate(R.layout.item_fragment_add_type2,parent,false);
        }
        return new ComRvHolder(view);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, final int i) {
        if (TYPE_ITEM_INVITE==getItemViewType(i)) {
            // With no data, the single invite row shows the typed query itself as the name, and
            // the same text is later sent as the phone number.
            holder.setTvContent(R.id.tv_name, searchText);
            holder.setOnClick(R.id.iv_header, null);
            // false means no invite has been sent yet and gives an outlined blue button; true
            // gives a transparent button with grey text.
            if (!map.get(i)) {
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_blue_15);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("邀请");
            } else {
                ((ClickButton) holder.getV(R.id.cb_action)).setButtonColor(Color.TRANSPARENT);
                ((ClickButton) holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.b2));
                ((ClickButton) holder.getV(R.id.cb_action)).setText("已发送");
            }
            // Clicks do something only while the state is false; after a successful invite sets it
            // to true, further clicks are ignored, while a failed call leaves the button active.
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                if (!map.get(i)) {
                    invite(i, searchText);
                }
            });
        }else if(TYPE_TITLE==getItemViewType(i)) {
            // Title rows hold the section label pushed by the add method that created the section.
            holder.setTvContent(R.id.tv_text, (String) datas.get(i));
        }
        else  if(TYPE_ITEM_CONTACT==getItemViewType(i)){
            ContactInfo info= (ContactInfo) datas.get(i);
            holder.setTvContent(R.id.tv_name,info.getNickname());
            holder.setTvContent(R.id.tv_desc,info.getInfo());
            // Contact rows have no action button: the right-hand part is hidden and a tap on the
            // row content opens the user's profile.
            holder.getV(R.id.rightLayout).setVisibility(View.GONE);
            // Glide loads the avatar cropped to a circle and shows the placeholder image while it
            // loads.
            Glide.with(context).load(info.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
            // The profile screen gets the nickname and user id paired with the keys name and uid.
            holder.setContentClick(view -> AppUtils.startActivity(context, UserInfoActivity.class,new Object[]{"name", info.getNickname(), "uid", info.getUserId()}));
        }else if(TYPE_ITEM_PLATFORMINFO==getItemViewType(i)){
            // Platform users are bound exactly like contacts, on the same layout.
            PlatformUserInfo info= (PlatformUserInfo) datas.get(i);
            holder.setTvContent(R.id.tv_name,info.getNickname());
            holder.setTvContent(R.id.tv_desc,info.getInfo());
            holder.getV(R.id.rightLayout).setVisibility(View.GONE);
            Glide.with(context).load(info.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
            holder.setContentClick(view -> AppUtils.startActivity(context,UserInfoActivity.class,new Object[]{"name", info.getNickname(), "uid", info.getUserId()}));
        }else  if(TYPE_ITEM_SUBSCRIBER==getItemViewType(i)) {
            // Subscriber rows always show the image header and hide the text header, since the
            // holder may have been used for another state before.
            SubscribeUser user= (SubscribeUser) datas.get(i);
            holder.setTvContent(R.id.tv_subcribe_title,user.getNickname());
            holder.setTvContent(R.id.tv_subcribe_desc,user.getInfo());
            holder.getIv(R.id.iv_header).setVisibility(View.VISIBLE);
            holder.getTv(R.id.tv_header).setVisibility(View.GONE);
            Glide.with(context).load(user.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
            holder.setContentClick(view -> AppUtils.startActivity(context, UserInfoActivity.class,new Object[]{"name", user.getNickname(), "uid", user.getUserId()}));

            // false, the value every row starts with, renders an outlined blue button with "已订阅".
            // true renders a filled blue button with white "订阅" text.
            if(!map.get(i)){
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_blue_15);
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("已订阅");
            }else{
                ((ClickButton)holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("订阅");

            }

            // true calls addUser, whose success sets false; false calls delUser, whose success
            // sets true, so each successful click toggles the row. The user id is turned into a
            // String by concatenation.
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                if(map.get(i)){
                    addUser(i,""+user.getUserId());
                }else{
                    delUser(i,""+user.getUserId());
                }
            });

        }else  if(TYPE_ITEM_PHONECONTACT==getItemViewType(i)) {
            PhoneContactInfo info= (PhoneContactInfo) datas.get(i);
            // The shown name prefers the nickname and falls back to the name, while the header
            // letter prefers the name and falls back to the nickname. For example, name "Anna"
            // with an empty nickname gives tv_name "Anna" and header "A"; if both are empty the
            // header is blank.
            holder.setTvContent(R.id.tv_name,TextUtils.isEmpty(info.getNickname())?info.getName():info.getNickname());
            String headerName=TextUtils.isEmpty(info.getName())?info.getNickname():info.getName();
            holder.setTvContent(R.id.tv_name_header,TextUtils.isEmpty(headerName)?"":headerName.substring(0,1));
            holder.setOnClick(R.id.tv_name_header, null);
            // Same styling rule as the invite row: false shows the outlined invite button, true
            // shows the sent state.
            if(!map.get(i)){
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_blue_15);
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.blue_56BFFE));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("邀请");
            }else{
                ((ClickButton)holder.getV(R.id.cb_action)).setButtonColor(Color.TRANSPARENT);
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.b2));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("已发送");

            }
            // Invites this contact's own phone number rather than the search text, and only while
            // the row's state is false.
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                if(!map.get(i)){
                    invite(i,""+info.getPhone());
                }
            });

        }else if(TYPE_ITEM_BLOCK==getItemViewType(i)){
            // Block rows show either the avatar or, lacking one, the first character of the
            // nickname.
            BlockInfo info= (BlockInfo) datas.get(i);
            holder.setTvContent(R.id.tv_name,info.getNickname());
            holder.setTvContent(R.id.tv_blocklist_desc,info.getInfo());
            // Hidden first because holders are recycled; it is shown again only when there is no
            // avatar but there is a nickname.
            holder.getV(R.id.tv_name_header).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(info.getAvatar())){
                Glide.with(context).load(info.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
                // Only rows with an avatar get a header tap that opens the profile, and it goes
                // through DontDoubleClickListener.
                holder.setOnClick(R.id.iv_header, new DontDoubleClickListener(view -> AppUtils.startActivity(context, UserInfoActivity.class,new Object[]{"name", info.getNickname(), "uid", info.getUserId()})));
            }else{
                // Clearing the Glide request keeps an image requested for a previous row on this
                // holder from staying in, or later landing in, this image view.
                Glide.with(context).clear(holder.getIv(R.id.iv_header));
                holder.setOnClick(R.id.iv_header, null);
                if(!TextUtils.isEmpty(info.getNickname())){
                    holder.getV(R.id.tv_name_header).setVisibility(View.VISIBLE);
                    holder.setTvContent(R.id.tv_name_header,info.getNickname().substring(0,1));
                    holder.setOnClick(R.id.tv_name_header, null);
                }
            }
            // false, the starting value, renders a grey outlined button with "恢复". true renders a
            // filled grey button with white "屏蔽" text.
            if(!map.get(i)){
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("恢复");
            }else{
                ((ClickButton)holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("屏蔽");

            }
            // true calls addBlock, whose success sets false; false calls delBlock, whose success
            // sets true.
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                if(map.get(i)){
                    addBlock(i,""+info.getUserId());
                }else{
                    delBlock(i,""+info.getUserId());
                }
            });
        }else if(TYPE_ITEM_BLACKLIST==getItemViewType(i)){
            // Blacklist rows mirror block rows, with their own description view, label and
            // endpoints.
            BlackListInfo info= (BlackListInfo) datas.get(i);
            holder.setTvContent(R.id.tv_name,info.getNickname());
            holder.setTvContent(R.id.tv_blacklist_desc,info.getInfo());
            holder.getV(R.id.tv_name_header).setVisibility(View.GONE);
            if(!TextUtils.isEmpty(info.getAvatar())){
                Glide.with(context).load(info.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
                holder.setOnClick(R.id.iv_header, new DontDoubleClickListener(view -> AppUtils.startActivity(context, UserInfoActivity.class,new Object[]{"name", info.getNickname(), "uid", info.getUserId()})));
            }else{
                Glide.with(context).clear(holder.getIv(R.id.iv_header));
                holder.setOnClick(R.id.iv_header, null);
                if(!TextUtils.isEmpty(info.getNickname())){
                    holder.getV(R.id.tv_name_header).setVisibility(View.VISIBLE);
                    holder.setTvContent(R.id.tv_name_header,info.getNickname().substring(0,1));
                    holder.setOnClick(R.id.tv_name_header, null);
                }
            }
            if(!map.get(i)){
                holder.getV(R.id.cb_action).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_gray_15);
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("恢复");
            }else{
                ((ClickButton)holder.getV(R.id.cb_action)).setButtonColor(context.getResources().getColor(R.color.color9b));
                ((ClickButton)holder.getV(R.id.cb_action)).setTextColor(context.getResources().getColor(R.color.white));
                ((ClickButton)holder.getV(R.id.cb_action)).setText("拉黑");

            }
            // Same toggle as block rows: true goes through addBlackList and ends false, and false
            // goes through delBlackList and ends true.
            holder.getV(R.id.cb_action).setOnClickListener(view -> {
                if(map.get(i)){
                    addBlackList(i,""+info.getUserId());
                }else{
                    delBlackList(i,""+info.getUserId());
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (datas == null || datas.isEmpty()) {
            if (getItemCount() == 1) {
                return TYPE_ITEM_INVITE;
            }
            // Returned only when getItemCount is not 1 on an empty list, and that type falls to
            // the default layout.
            return TYPE_ITEM_EMPTY;
        } else if (datas.get(position) instanceof String) {
            return TYPE_TITLE;
        } else if (datas.get(position) instanceof ContactInfo) {
            return TYPE_ITEM_CONTACT;
        } else if (datas.get(position) instanceof SubscribeUser) {
            return TYPE_ITEM_SUBSCRIBER;
        } else if (datas.get(position) instanceof PhoneContactInfo) {
            return TYPE_ITEM_PHONECONTACT;
        } else if (datas.get(position) instanceof BlockInfo) {
            return TYPE_ITEM_BLOCK;
        } else if (datas.get(position) instanceof BlackListInfo) {
            return TYPE_ITEM_BLACKLIST;
        }else if (datas.get(position) instanceof PlatformUserInfo) {
            return TYPE_ITEM_PLATFORMINFO;
        } else {
            return TYPE_ITEM_CONTACT;
        }
    }

    /**
     * Appends a titled section: the title goes at position index, the items follow it, and each of
     * those positions gets false in map. index equals datas.size() whether or not datas is empty.
     * For example, 3 contacts added to an empty list take positions 0 to 3, and a following
     * section of 2 puts its title at 4 and its items at 5 and 6. Null or empty input adds nothing,
     * not even the title. No notify call happens here, so new rows appear only after a separate
     * refresh.
     */
    public void addContactInfos(List<ContactInfo> contactInfos){
        this.contactInfos=contactInfos;
        if(contactInfos!=null&&!contactInfos.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("联系人");
            datas.addAll(this.contactInfos);
            // The title position gets an entry too, which keeps map keys aligned one-to-one with
            // datas positions.
            map.put(index,false);
            int len=contactInfos.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Same section building as addContactInfos; sections appear in the order the add methods are
     * called.
     */
    public void addPhoneContacts(List<PhoneContactInfo> phoneContactInfos){
        this.phoneContactInfos = phoneContactInfos;
        if(phoneContactInfos!=null&&!phoneContactInfos.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("通讯录");
            datas.addAll(this.phoneContactInfos);
            map.put(index,false);
            int len=phoneContactInfos.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Same section building; subscriber rows start at false, which renders as subscribed.
     */
    public void addSubscribeUsers(List<SubscribeUser> subscribeUsers){
        this.subscribeUsers = subscribeUsers;
        if(subscribeUsers!=null&&!subscribeUsers.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("我的订阅");
            datas.addAll(this.subscribeUsers);
            map.put(index,false);
            int len=subscribeUsers.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Same section building; block rows start at false, which renders the restore button.
     */
    public void addBlocks(List<BlockInfo> blockInfos){
        this.blockInfos=blockInfos;
        if(blockInfos!=null&&!blockInfos.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("屏蔽");
            datas.addAll(this.blockInfos);
            map.put(index,false);
            int len=blockInfos.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Same section building for blacklisted users, starting at false like block rows.
     */
    public void addBlackLists(List<BlackListInfo> blackListInfos){
        this.blackListInfos=blackListInfos;
        if(blackListInfos!=null&&!blackListInfos.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("黑名单");
            datas.addAll(this.blackListInfos);
            map.put(index,false);

            int len=blackListInfos.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Same section building for platform users; their rows carry no action button, so their map
     * entries are never read.
     */
    public void addPlatformUserInfos(List<PlatformUserInfo> platformUserInfos){
        this.platformUserInfos=platformUserInfos;
        if(platformUserInfos!=null&&!platformUserInfos.isEmpty()){
            int index=0;
            if(datas!=null&&!datas.isEmpty()){
                index=datas.size();
            }
            datas.add("用户");
            datas.addAll(this.platformUserInfos);
            map.put(index,false);

            int len=platformUserInfos.size();
            for(int i=0;i<len;i++){
                map.put(index+i+1,false);
            }
        }
    }

    /**
     * Empties datas but leaves map and the stored lists alone. Later add calls overwrite the map
     * entries for the positions they reuse, and setSearchText seeds position 0 only while datas is
     * empty. Nothing is notified here either.
     */
    public void clearDatas(){
        datas.clear();
    }

    @Override
    public int getItemCount() {
        int size=datas==null?0:datas.size();
        if(size==0){
            if(!TextUtils.isEmpty(searchText)&& ValidateUtils.isMobile(searchText)){
                return 1;
            }else{
                return 0;
            }
        }
        return size;
    }

    /**
     * Sends a subscribe request with the id under the key userId. When NetUtils.isSuccess accepts
     * the response, it sets the row captured by index to false and rebinds every row. Failures and
     * rejected responses leave the state and the button as they were.
     */
    private void addUser(final int index, String userId){
        NetManager.getInstance().getApiServer().addSubscriptionUser(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * Counterpart of addUser: a successful unsubscribe sets the row to true, so the next click
     * subscribes again.
     */
    private void delUser(final int index, String userId){
        NetManager.getInstance().getApiServer().delSubscriptionUser(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,true);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * A successful block request sets the row to false, which renders the restore button.
     */
    private void addBlock(final int index, String userId){
        NetManager.getInstance().getApiServer().addBlock(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * A successful unblock sets the row to true, which renders the block button.
     */
    private void delBlock(final int index, String userId){
        NetManager.getInstance().getApiServer().delBlock(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,true);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * A successful blacklist request sets the row to false, which renders the restore button.
     */
    private void addBlackList(final int index, String userId){
        NetManager.getInstance().getApiServer().addBlacklist(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,false);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
    /**
     * A successful removal from the blacklist sets the row to true, which renders the blacklist
     * button.
     */
    private void delBlackList(final int index, String userId){
        NetManager.getInstance().getApiServer().delBlacklist(HttpRequest.getReuqestBody("userId",userId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,true);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        // Stores the query and, when there is no data and the query is a mobile number, seeds map
        // at position 0 with false. The invite row reads map.get(0) when it is bound, so that
        // entry must exist before the row is shown. No notify call happens here, and with data
        // present only the text is stored.
        this.searchText = searchText;
        if(datas==null||datas.isEmpty()){
            if(!TextUtils.isEmpty(searchText)&& ValidateUtils.isMobile(searchText)){
                map.put(0,false);
            }
        }
    }

    /**
     * Sends the phone number under the key phone. On an accepted response it marks the row as sent
     * (true) and redraws, which switches the button to the sent look and makes later clicks on
     * that row do nothing.
     */
    private void invite(final int index,String phone){
        NetManager.getInstance().getApiServer().invite(HttpRequest.getReuqestBody("phone",phone)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if(NetUtils.isSuccess(response)){
                    map.put(index,true);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
