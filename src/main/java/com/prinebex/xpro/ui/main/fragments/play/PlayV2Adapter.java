/*
 * Drives a vertical feed of cards held in mDatas, with an optional header row before them and a
 * load-more row after them. getItemViewType chooses a layout id from each card's status, type and
 * creation time, and onCreateViewHolder inflates that layout and hides the views it never uses.
 * onBindViewHolder fills in the parts every card shares, then hands off to a handler for each
 * type. Likes, answers, choice reshuffles and friend requests go to the server through NetManager,
 * and their callbacks write the result into the card object and the bound holder. The hasHistory
 * flag, the cached bottomHeight and the current audio view are shared by these paths.
 */
package com.prinebex.xpro.ui.main.fragments.play;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.playv2.PlayV2BaseInfo;
import com.prinebex.xpro.bean.playv2.PlayV2ChoiceInfo;
import com.prinebex.xpro.bean.playv2.PlayV2TYPE;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.DoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.eventbusmsg.MainChangePageMsg;
import com.prinebex.xpro.manager.TipsManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.main.fragments.play.dialog.ItemMoreDialog;
import com.prinebex.xpro.ui.main.fragments.play.dialog.ManagerAnonymousMessageDialog;
import com.prinebex.xpro.ui.main.fragments.play.dialog.PlayV2LikeTipsDialog;
import com.prinebex.xpro.ui.selectionofpeople.SelectionOfPeopleActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.CircleProgressPlayView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is bound through PlayRvHolder helpers (getV, getTv, getIv, setTvContent, setOnClick). A
 * row may be a data card, the header, or the footer.
 */
public class PlayV2Adapter extends RecyclerView.Adapter<PlayRvHolder> {
    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; they only need to differ from each other and from the 0 that
     * RecyclerView.Adapter returns by default.
     */
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_QUESTION = 2;
    private static final int TYPE_TEXT_CARD = 3;
    private static final int TYPE_AUDIO_CARD = 4;
    private static final int TYPE_LOAD_HEADER = 5;
    private static final int TYPE_OPERATIONS_CARD = 6;
    private static final int TYPE_FIRST_CARD = 7;
    private static final int TYPE_DISABLE = 8;
    private static final int TYPE_MAKE_FRIEND = 9;
    private static final int TYPE_RECOMMEND_FRIEND = 16;
    /**
     * Holds card data only; the header and footer rows are not stored here. getItemCount and the
     * index shift in onBindViewHolder and getItemViewType add them around it.
     */
    List<PlayV2BaseInfo> mDatas;
    private final PlayV2Fragment mFragment;
    /**
     * Height in pixels shared by the header and footer rows. It is worked out once, from the first
     * parent measured, and reused for every later holder.
     */
    private int bottomHeight;
    private static final String TAG = "PlayV2Adapter";
    /**
     * Audio play view the user last tapped. Binding another audio card stops it and resets its
     * progress.
     */
    private CircleProgressPlayView currentPlayView;
    /**
     * When true, position 0 is the header row and every card index is one less than its adapter
     * position.
     */
    public boolean hasHistory;
    private final PlayV2ViewHolder mViewHolder;
    /**
     * Key under which the nested mutual-friends adapter is looked up on rv_contacts in
     * handlerTypeRecommendFriend.
     */
    private static final int ADPAPTER_TAG_OF_TAG=4095;

    public PlayV2Adapter(PlayV2Fragment fragment, PlayV2ViewHolder viewHolder) {
        mFragment = fragment;
        mViewHolder = viewHolder;
        mDatas = new ArrayList<>();
    }

    /**
     * Inflates one layout for each view type and hides, at creation, the views that layout never
     * shows. Binding therefore does not have to hide them again on recycled holders. An unknown
     * type, including 0, gets the question layout.
     */
    @Override
    public PlayRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayRvHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_QUESTION) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_question, parent, false));
            // Question cards do not show a like count, a heart, a subtitle or a tag, so these
            // views stay hidden for the life of the holder.
            holder.getV(R.id.tv_uvCount).setVisibility(View.GONE);
            holder.getV(R.id.iv_heart).setVisibility(View.GONE);
            holder.getV(R.id.tv_subtitle).setVisibility(View.GONE);
            holder.getV(R.id.tv_tag).setVisibility(View.GONE);
        } else if (viewType == TYPE_TEXT_CARD) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_text, parent, false));
            // Uniform auto-size lets long text shrink to fit inside the fixed card area instead of
            // being cut off.
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.getTv(R.id.tv_content), TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        } else if (viewType == TYPE_AUDIO_CARD) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_audio, parent, false));
        } else if (viewType == TYPE_LOAD_MORE) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_load_more, parent, false));
            ViewGroup.LayoutParams layoutParams = holder.getV(R.id.ll_load_more).getLayoutParams();
            // Half of the parent height left after a 487dp card. For example, a 2000px parent at
            // density 3 gives (2000 - 1461) / 2 = 269px, so one card fits between the header and
            // footer spacers.
            if (bottomHeight == 0) {
                bottomHeight = (parent.getHeight() - DensityUtil.dip2px(487)) / 2;
            }
            layoutParams.height = bottomHeight;
            holder.getV(R.id.ll_load_more).setLayoutParams(layoutParams);
        } else if (viewType == TYPE_LOAD_HEADER) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_load_header, parent, false));
            ViewGroup.LayoutParams layoutParams = holder.getV(R.id.ll_load_header).getLayoutParams();
            if (bottomHeight == 0) {
                bottomHeight = (parent.getHeight() - DensityUtil.dip2px(487)) / 2;
            }
            layoutParams.height = bottomHeight;
            holder.getV(R.id.ll_load_header).setLayoutParams(layoutParams);
        } else if (viewType == TYPE_OPERATIONS_CARD) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_operations, parent, false));
            holder.getV(R.id.tv_tag).setVisibility(View.GONE);
            holder.getV(R.id.iv_more).setVisibility(View.GONE);
        } else if (viewType == TYPE_FIRST_CARD) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_first_card, parent, false));
        } else if (viewType == TYPE_MAKE_FRIEND) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_make_friend, parent, false));
            holder.getV(R.id.tv_uvCount).setVisibility(View.GONE);
            holder.getV(R.id.iv_heart).setVisibility(View.GONE);
            holder.getV(R.id.tv_tag).setVisibility(View.GONE);
        } else if (viewType == TYPE_DISABLE) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_disable, parent, false));
        } else if (viewType == TYPE_RECOMMEND_FRIEND) {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_recommend_friend, parent, false));
            holder.getV(R.id.tv_uvCount).setVisibility(View.GONE);
            holder.getV(R.id.iv_heart).setVisibility(View.GONE);
            holder.getV(R.id.tv_tag).setVisibility(View.GONE);
        } else {
            holder = new PlayRvHolder(inflater.inflate(R.layout.xpro_item_play_v2_type_question, parent, false));
        }
        // The masking view is optional and appears only in layouts that have it. Its alpha is
        // reset to fully opaque for each new holder.
        View viewById = holder.getV(R.id.v_masking);
        if (viewById != null) {
            viewById.setAlpha(1f);
        }
        return holder;
    }

    /**
     * Binds in two steps. First it sets the parts common to all data cards: background, more menu,
     * likes, tag and reply label. Then it dispatches on the view type. Header and footer rows map
     * to no card, so the common step is skipped for them.
     */
    @Override
    public void onBindViewHolder(PlayRvHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Turns an adapter position into a card index. With hasHistory, position 0 (the header)
        // gives -1 and position 1 gives card 0.
        final int tempPosition = hasHistory ? position - 1 : position;
        // Out-of-range indexes give null. For example, with 3 cards and a header, the footer at
        // position 4 gives index 3, which equals size, so info is null.
        PlayV2BaseInfo info = tempPosition < mDatas.size() && tempPosition > -1 ? mDatas.get(tempPosition) : null;

        //background
        if (info != null) {
            // A background image wins over a background colour. When there is no image, the
            // colour, if set, must be a string Color.parseColor accepts, such as #RRGGBB;
            // otherwise parseColor throws.
            if (TextUtils.isEmpty(info.getBackgroundImage())) {
                holder.getV(R.id.iv_background).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(info.getBackgroundColor())) {
                    holder.getV(R.id.rl_background).setBackgroundColor(Color.parseColor(info.getBackgroundColor()));
                }
            } else {
                holder.getV(R.id.iv_background).setVisibility(View.VISIBLE);
                Glide.with(mFragment)
                        .load(info.getBackgroundImage())
                        .apply(new RequestOptions().centerCrop())
                        .into(holder.getIv(R.id.iv_background));
            }

            // An effectively-final copy that the click lambdas below can capture.
            PlayV2BaseInfo cardInfo = info;
            //update operation more
            holder.getV(R.id.iv_more).setOnClickListener(v->{
                //open dialog
                ItemMoreDialog.create(cardInfo,(BaseActivity)(mFragment.getActivity())).show();
            });

            //update operation like
            holder.setTvContent(R.id.tv_uvCount, (cardInfo.getLikeNum()) + "");

            holder.getIv(R.id.iv_heart).setImageResource(info.isLike() ? R.mipmap.xpro_ic_heart_on : R.mipmap.xpro_ic_heart_off);

            // A tap on the heart may first show the one-time like tip, and only for a card not yet
            // liked. It then sends the toggle request; the server decides whether the card ends up
            // liked or not.
            holder.getIv(R.id.iv_heart).setOnClickListener(new DontDoubleClickListener(v -> {
                if (TipsManager.get().isShow("PlayV2AdapterlikeTip")) {
                    if (!cardInfo.isLike()) {
                        showLikeTips(holder.getIv(R.id.iv_heart));
                    }
                }
                //cancel like or like
                like(holder, cardInfo, position);
            }));
            // A double tap on the card acts only when the heart is shown. An already-liked card
            // just replays the animation, so a double tap never un-likes; otherwise it sends a
            // like.
            holder.itemView.setOnClickListener(new DoubleClickListener() {
                @Override
                public void click(View v) {
                    if (holder.getIv(R.id.iv_heart).getVisibility() == View.VISIBLE) {
                        TipsManager.get().isShow("PlayV2AdapterlikeTip");
                        if (cardInfo.isLike()) {
                            playLikeAnim(holder);
                        } else {
                            like(holder, cardInfo, position);
                        }
                    }
                }
            });

            // Question and operations cards skip the tag line here. Operations cards put the tag
            // into the content text instead.
            if (viewType != TYPE_QUESTION
                    && viewType != TYPE_OPERATIONS_CARD
                    ) {
                holder.setTvContent(R.id.tv_tag, "#" + info.getTag());
                holder.getV(R.id.tv_tag).setVisibility(TextUtils.isEmpty(info.getTag()) ? View.GONE : View.VISIBLE);
            }

            TextView tv_reply = (TextView) holder.getV(R.id.tv_reply);
            if (tv_reply != null) {
                // The author of the card sees a fixed "you posted this" label with no outline.
                // Other users get a reply prompt, which has its own wording on operations cards.
                if (info.getUserId() == UserManager.getInstance().getLoginUser().getId()) {
                    tv_reply.setText("你已发布消息");
                    tv_reply.setBackground(null);
                } else {
                    if (viewType==TYPE_OPERATIONS_CARD){
                        tv_reply.setText("好，我来说说");
                    }else {
                        tv_reply.setText("对TA说点什么");
                    }
                    tv_reply.setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_white_20);
                }
            }

        }
        // These branches use info directly. They are reached only for data rows, since
        // getItemViewType returns the header and footer types for the other positions.
        if (viewType == TYPE_QUESTION) {

            handlerTypeQuestion(holder, info, position);
        } else if (viewType == TYPE_TEXT_CARD) {
            PlayV2BaseInfo finalInfo2 = info;
            holder.setTvContent(R.id.tv_title, info.getTitle())
                    .setTvContent(R.id.tv_subtitle, info.getSubtitle())
                    .setTvContent(R.id.tv_content, info.getContent())
                    .setOnClick(R.id.tv_reply, (v) -> {
                        mViewHolder.openSoftinput(finalInfo2);
                    });
        } else if (viewType == TYPE_AUDIO_CARD) {
            handlerTypeAudioCard(holder, info, position);
        } else if (viewType == TYPE_OPERATIONS_CARD) {

            // A non-empty tag is shown as "#tag#" followed by a blank line, above the content. An
            // empty tag leaves only the content.
            StringBuffer sb=new StringBuffer();
            if(!TextUtils.isEmpty(info.getTag())){
                sb.append("#");
                sb.append(info.getTag());
                sb.append("#");
                sb.append("\n");
                sb.append("\n");
            }
            sb.append(info.getContent());

            PlayV2BaseInfo finalInfo = info;
            holder.setTvContent(R.id.tv_title, info.getTitle())
                    .setTvContent(R.id.tv_subtitle, info.getSubtitle())
                    .setTvContent(R.id.tv_content, sb.toString())
                    .setOnClick(R.id.tv_reply, (v) -> {
                        // Opens the anonymous-message dialog for this card and posts an
                        // IvManagerAnonymousMsg(true) event at the same moment.
                        new ManagerAnonymousMessageDialog(finalInfo, mFragment.getActivity())
                                .show();
                        EventBus.getDefault().post(new IvManagerAnonymousMsg(true));
                    });

        } else if (viewType == TYPE_FIRST_CARD) {
            // The first card greets the logged-in user by nickname.
            holder.setTvContent(R.id.tv_content, "欢迎你，" + UserManager.getInstance().getLoginUser().getNickname());
        } else if (viewType == TYPE_DISABLE) {
            // A disabled card keeps showing the heart and like count. Only the make-friend variant
            // below hides them again and swaps in its own mask.
            holder.getIv(R.id.v_masking).setImageResource(R.mipmap.xpro_ic_play2_masking_disable);
            holder.getV(R.id.iv_heart).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_uvCount).setVisibility(View.VISIBLE);
            String disable="";
            // For text and voice cards, status 0 means the card reached TYPE_DISABLE by age and
            // shows an "expired" text. Any other status, such as 1, shows a "deleted" text.
            // Example: a text card with status 0 created before the overdue time shows expired.
            if (info.getType() == PlayV2TYPE.TEXT.intValue() || info.getType() == PlayV2TYPE.VOICE.intValue()) {
                if (info.getStatus() == 0) {
                    disable = "该匿名消息已过期";
                } else {
                    disable = "该匿名消息已被删除";
                }
            }else if (info.getType() == PlayV2TYPE.MAKE_FRIEND.intValue()) {
                // A closed make-friend card drops its background image and colour in favour of
                // solid black with the load-more mask.
                holder.getV(R.id.rl_background).setBackgroundColor(Color.parseColor("#000000"));
                holder.getV(R.id.iv_background).setVisibility(View.GONE);
                holder.getIv(R.id.v_masking).setImageResource(R.mipmap.xpro_ic_play2_masking_load_more);
                holder.getV(R.id.iv_heart).setVisibility(View.GONE);
                holder.getV(R.id.tv_uvCount).setVisibility(View.GONE);
                disable = "该用户已关闭交友消息";
            } else {
                disable = "该话题消息已被关闭";
            }
            // Captured copy for the reply lambda. Disabled cards open the same anonymous-message
            // dialog that operations cards use.
            PlayV2BaseInfo finalInfo1 = info;
            holder.setTvContent(R.id.tv_title, info.getTitle())
                    .setTvContent(R.id.tv_subtitle, info.getSubtitle())
                    .setTvContent(R.id.tv_content,disable)
                    .setOnClick(R.id.tv_reply, (v) -> {
                        new ManagerAnonymousMessageDialog(finalInfo1, mFragment.getActivity())
                                .show();
                        EventBus.getDefault().post(new IvManagerAnonymousMsg(true));
                    });
        } else if (viewType == TYPE_MAKE_FRIEND) {
            handlerTypeMakeFriend(holder, info, position);
        }else if (viewType==TYPE_RECOMMEND_FRIEND){
            handlerTypeRecommendFriend(holder,info,position);
        }
    }

    /**
     * Fills a recommended-friend card. With mutual friends it shows the second layout, which has a
     * nested horizontal list of them; without any it shows the first layout, with the contact name
     * and phone. Then it wires the profile click, loads the avatar and sets the add-friend button
     * from friendStatus.
     */
    private void handlerTypeRecommendFriend(PlayRvHolder holder, PlayV2BaseInfo info, int position) {
                holder.setTvContent(R.id.tv_title, info.getTitle())
                        .setTvContent(R.id.tv_subtitle, info.getSubtitle());


        // getExtra() is dereferenced without a check, so recommend-friend cards need a non-null
        // extra.
        if (info.getExtra().getMutualFriendsNum() > 0) {
            holder.getV(R.id.ll_type1).setVisibility(View.GONE);
            holder.getV(R.id.ll_type2).setVisibility(View.VISIBLE);
            // The contact name is added in parentheses only when present. For example, "Ann" with
            // contact "Annie" shows "Ann (Annie)", and with no contact just "Ann".
            holder.setTvContent(R.id.tv_name, info.getExtra().getName() + (TextUtils.isEmpty(info.getExtra().getContactsName()) ? "" : ( " (" +info.getExtra().getContactsName()  +")")));

            // Up to 3 mutual friends shows only the count. More than 3 adds a trailing "such as:"
            // phrase before the nested list.
            holder.setTvContent(R.id.tv_contact_count, info.getExtra().getMutualFriendsNum() <= 3 ?
                    ("你们有" + info.getExtra().getMutualFriendsNum() + "个共同好友")
                    : "你们有" + info.getExtra().getMutualFriendsNum() + "个共同好友，如：");

            RecyclerView rv_contacts = (RecyclerView) holder.getV(R.id.rv_contacts);
            // Without a stored adapter, a new horizontal adapter is attached and given the
            // mutual-friends list. With one, that adapter's data is replaced instead.
            if (rv_contacts.getTag(ADPAPTER_TAG_OF_TAG)==null){
                PlayV2RecommendFirendsAdapter recommendFirendsAdapter = new PlayV2RecommendFirendsAdapter(mFragment);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mFragment.getContext(), LinearLayoutManager.HORIZONTAL, false);
                rv_contacts.setLayoutManager(layoutManager);
                rv_contacts.setAdapter(recommendFirendsAdapter);
                recommendFirendsAdapter.setDatas(info.getExtra().getMutualFriendsList());
            }else {
                PlayV2RecommendFirendsAdapter adapter = (PlayV2RecommendFirendsAdapter) rv_contacts.getTag(ADPAPTER_TAG_OF_TAG);
                adapter.setDatas(info.getExtra().getMutualFriendsList());
            }

        }else{
            // Contact name and phone are joined as "(name, phone)"; either may print as "null" if
            // missing.
            holder.getV(R.id.ll_type1).setVisibility(View.VISIBLE);
            holder.getV(R.id.ll_type2).setVisibility(View.GONE);
            holder.setTvContent(R.id.tv_name, info.getExtra().getName() )
                    .setTvContent(R.id.tv_contact_way, "(" +  info.getExtra().getContactsName()+", " + info.getExtra().getPhone() + ")");
        }


        // One listener serves the avatar and the name, and opens the user's profile with "name"
        // and "uid" extras.
        DontDoubleClickListener onClickListener = new DontDoubleClickListener(v -> AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class,
                "name", info.getExtra().getName(), "uid", info.getExtra().getUserId()));
        holder.setOnClick(R.id.iv_header, onClickListener)
                .setOnClick(R.id.tv_name, onClickListener);

        // The avatar is cropped to a circle, with a placeholder shown until it loads.
        Glide.with(mFragment)
                .load(info.getExtra().getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(R.mipmap.ic_bitmap1))
                .into(holder.getIv(R.id.iv_header));


        // Statuses 0 and 2 allow a request. Status 4 means already friends. Every other value,
        // including the 3 that addFriendRequest stores, shows a greyed pending label with no click
        // handler.
        switch (info.getFriendStatus()){
            case 0:
            case 2:
                holder.getV(R.id.tv_add_friend).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_white_20);
                holder.setTvContent(R.id.tv_add_friend,"加好友");
                holder.setOnClick(R.id.tv_add_friend,(v)->{
                    addFriendRequest(holder,info,info.getExtra().getUserId());
                });
                holder.getV(R.id.tv_add_friend).setAlpha(1);
                break;
            // The label is a single emoji code point followed by an "already friends" text.
            case 4:
                //是好友
                holder.setTvContent(R.id.tv_add_friend, new String(Character.toChars(127881))+"已是好友");
                holder.getV(R.id.tv_add_friend).setOnClickListener(null);
                holder.getV(R.id.tv_add_friend).setBackground(null);
                holder.getV(R.id.tv_add_friend).setAlpha(0.5f);
                break;
            default://request
                holder.setTvContent(R.id.tv_add_friend,"已发送好友申请，等待对方通过");
                holder.getV(R.id.tv_add_friend).setOnClickListener(null);
                holder.getV(R.id.tv_add_friend).setBackground(null);
                holder.getV(R.id.tv_add_friend).setAlpha(0.5f);
                break;
        }
    }

    private void joinGroup(PlayV2BaseInfo cardInfo) {
        NetManager.getInstance().getApiServer()
                .joinGroupChat(HttpRequest.getReuqestBody("groupId",cardInfo.getExtra().getGroupId()+""))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.show("出现错误:" + t.toString());
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (!NetUtils.isSuccess(data)){
                            if (100600==NetUtils.getErrCode(data)) {
                                new AlertDialog.Builder(mFragment.getActivity())
                                        .setTitle("群聊已满")
                                        .setMessage("滑动找找新的群聊卡片！")
                                        .setPositiveButton("知道了", null)
                                        .show();
                            }else {

                                ToastUtils.show(NetUtils.getErrMsg(data));
                            }
                        }
                    }
                });
    }

    /**
     * Sends a friend request for userId. On success it puts the button into the same greyed
     * pending state the default branch draws, so a later rebind shows the same thing. On a server
     * error the message is shown as a toast.
     */
    private void addFriendRequest(PlayRvHolder holder, PlayV2BaseInfo cardInfo, long userId) {
        NetManager.getInstance().getApiServer()
                .addFriend(HttpRequest.getReuqestBody("userId",userId+""))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.show("出现错误:" + t.toString());
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)){
                            // Status 3 sends any later bind of this card to the default (pending)
                            // branch of handlerTypeRecommendFriend.
                            cardInfo.setFriendStatus(3);
                            holder.setTvContent(R.id.tv_add_friend,"已发送好友申请，等待对方通过");
                            holder.getV(R.id.tv_add_friend).setOnClickListener(null);
                            holder.getV(R.id.tv_add_friend).setBackground(null);
                            holder.getV(R.id.tv_add_friend).setAlpha(0.5f);
                        }else {
                            ToastUtils.show(NetUtils.getErrMsg(data));
                        }
                    }
                });
    }


    private void openMakeFriend(PlayRvHolder holder, PlayV2BaseInfo info, int position) {
        openMakeFriendCard(holder, info);
    }

    public void closeMakeFriendCard(PlayRvHolder holder, PlayV2BaseInfo info, boolean sendLog) {
    }

    public void openMakeFriendCard(PlayRvHolder holder, PlayV2BaseInfo info) {
    }

    public void stopPlayAudio() {

    }


    private void handlerTypeMakeFriend(PlayRvHolder holder, PlayV2BaseInfo info, int position) {
    }

    /**
     * Fills a voice card. It reads the duration from the JSON in the content field, stops any
     * audio view that is playing, and makes a tap on this card's play view become the current one.
     */
    private void handlerTypeAudioCard(PlayRvHolder holder, PlayV2BaseInfo info, int position) {
        String second = "未知";
        try {
            JSONObject jsonObject = new JSONObject(info.getContent());
            // The duration is truncated to whole seconds, so 12.7 shows as 12″. If the content is
            // not valid JSON or has no duration, the label stays at the "unknown" text.
            second = "" + (int) jsonObject.getDouble("duration");
            jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlayV2BaseInfo finalInfo3 = info;
        holder.setTvContent(R.id.tv_title, info.getTitle())
                .setTvContent(R.id.tv_subtitle, info.getSubtitle())
                .setTvContent(R.id.tv_time, second + "″")
                .setOnClick(R.id.tv_reply, (v) -> {
                    mViewHolder.openSoftinput(finalInfo3);
                });
        // Any playing view is stopped and its progress set to 0 whenever an audio card binds, so
        // at most one keeps running while the feed scrolls.
        if (currentPlayView != null) {
            if (currentPlayView.isPlay()) {
                currentPlayView.stop();
                currentPlayView.setProcess(0);
            }
        }
        // Tapping the play view only records it as currentPlayView.
        Runnable runnable = () -> {
            holder.setOnClick(R.id.cpl_record, (v) -> {
                currentPlayView = (CircleProgressPlayView) holder.getV(R.id.cpl_record);
            });
        };
        // If the play view is not there yet, the same setup is tried once more 30ms later through
        // the fragment's handler.
        if (holder.getV(R.id.cpl_record) != null) {
            runnable.run();
        } else {
            mFragment.getHandler().postDelayed(runnable, 30);
        }
    }

    /**
     * Fills a question card. The image loads with a spinner shown, and four choice buttons are
     * drawn from the first four choices, done or open depending on isFinish. With no choices, a
     * prompt to go to the friends page is shown instead.
     */
    private void handlerTypeQuestion(PlayRvHolder holder, PlayV2BaseInfo cardInfo, int position) {
        holder.setTvContent(R.id.tv_title, "匿名选出符合下面描述的人")
                .setTvContent(R.id.tv_question, cardInfo.getContent());
        // The spinner stays visible until Glide reports the resource ready. A failed load leaves
        // it showing.
        holder.getV(R.id.pb_image_load).setVisibility(View.VISIBLE);
        Glide.with(mFragment)
                .load(cardInfo.getContentImage())
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_bitmap2))
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on to its own handling of the failure.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    // Returning false lets Glide still set the drawable on iv_image after the
                    // views are swapped here.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.getV(R.id.iv_image).setVisibility(View.VISIBLE);
                        holder.getV(R.id.pb_image_load).setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.getIv(R.id.iv_image));
        // The branch below reads choices 0 to 3 by index, so a non-empty list must hold at least
        // four entries.
        if (cardInfo.getChoices() != null && cardInfo.getChoices().size() > 0) {
            holder.getV(R.id.ll_add_friend).setVisibility(View.GONE);
            //init choices
            holder.getV(R.id.cb_choice5).setVisibility(cardInfo.isCustom() ? View.VISIBLE : View.GONE);
            holder.getV(R.id.cb_choice4).setVisibility(cardInfo.isCustom() ? View.GONE : View.VISIBLE);

            //update choice enable
            if (cardInfo.isFinish()) {
                // A finished question shows the chosen buttons as filled and locks them all, along
                // with the reshuffle button.
                holder.getV(R.id.cb_choice1).setEnabled(false);
                holder.getV(R.id.cb_choice2).setEnabled(false);
                holder.getV(R.id.cb_choice3).setEnabled(false);
                holder.getV(R.id.cb_choice4).setEnabled(false);
                if (cardInfo.getChoices().get(0).isWasSelected()) {
                    holder.getClickButton(R.id.cb_choice1).setFinishProgress();
                }
                if (cardInfo.getChoices().get(1).isWasSelected()) {
                    holder.getClickButton(R.id.cb_choice2).setFinishProgress();
                }
                if (cardInfo.getChoices().get(2).isWasSelected()) {
                    holder.getClickButton(R.id.cb_choice3).setFinishProgress();
                }
                if (cardInfo.getChoices().get(3).isWasSelected()) {
                    holder.getClickButton(R.id.cb_choice4).setFinishProgress();
                }
                holder.setTvContent(R.id.tv_substitution, "你已完成选人").getV(R.id.tv_substitution).setEnabled(false);
                holder.getV(R.id.tv_substitution).setBackground(null);
            } else {
                // An open question re-enables the buttons and resets their progress to 0, so a
                // recycled holder keeps no fill from another card.
                holder.getV(R.id.cb_choice1).setEnabled(true);
                holder.getV(R.id.cb_choice2).setEnabled(true);
                holder.getV(R.id.cb_choice3).setEnabled(true);
                holder.getV(R.id.cb_choice4).setEnabled(true);
                holder.getClickButton(R.id.cb_choice1).setProgress(0);
                holder.getClickButton(R.id.cb_choice2).setProgress(0);
                holder.getClickButton(R.id.cb_choice3).setProgress(0);
                holder.getClickButton(R.id.cb_choice4).setProgress(0);
                holder.setTvContent(R.id.tv_substitution, "换人").getV(R.id.tv_substitution).setEnabled(true);
                holder.getV(R.id.tv_substitution).setBackgroundResource(R.drawable.xpro_shape_hollow_cornersrectangle_alpha_line_white_20);
            }
            //update choice
            holder.setClickBtnText(R.id.cb_choice1, cardInfo.getChoices().get(0).getName())
                    .setClickBtnText(R.id.cb_choice2, cardInfo.getChoices().get(1).getName())
                    .setClickBtnText(R.id.cb_choice3, cardInfo.getChoices().get(2).getName())
                    .setClickBtnText(R.id.cb_choice4, cardInfo.getChoices().get(3).getName());
            //choice listner for click disable
            DontDoubleClickListener choice = new DontDoubleClickListener(v -> {
                answer(holder, v.getId(), cardInfo);
            }, 2000);
            // One listener serves all four buttons. answer works out the choice index from the id
            // of the view that was clicked.
            holder.setOnClick(R.id.cb_choice1, choice)
                    .setOnClick(R.id.cb_choice2, choice)
                    .setOnClick(R.id.cb_choice3, choice)
                    .setOnClick(R.id.cb_choice4, choice);
            // Reshuffle asks the server for new choices and rebinds this row when they arrive.
            holder.getV(R.id.tv_substitution).setOnClickListener(v -> {
                choicesShuffle(holder, cardInfo, position);
            });
            holder.getV(R.id.cb_choice5).setOnClickListener(v -> {
                // Once a person is picked, that person replaces choice 3 and custom is turned off.
                // The fourth button then comes back showing the picked name in place of the pick
                // button.
                SelectionOfPeopleActivity.start(mFragment.getActivity(), cardInfo.getQuestionId(), (data) -> {
                            cardInfo.setCustom(false);
                            cardInfo.getChoices().set(3, data);
                            holder.getV(R.id.cb_choice5).setVisibility(cardInfo.isCustom() ? View.VISIBLE : View.GONE);
                            holder.getV(R.id.cb_choice4).setVisibility(cardInfo.isCustom() ? View.GONE : View.VISIBLE);
                            holder.setClickBtnText(R.id.cb_choice4, data.getName());
                        }
                );
            });
        } else {
            //don't has question
            holder.getV(R.id.ll_add_friend).setVisibility(View.VISIBLE);
            // The no-choices panel takes the card's background colour when one is set. The same
            // parseColor rule applies as for the card background.
            if (!TextUtils.isEmpty(cardInfo.getBackgroundColor())) {
                holder.getV(R.id.ll_add_friend).setBackgroundColor(Color.parseColor(cardInfo.getBackgroundColor()));
            }
            // Posts MainChangePageMsg(0) for whoever listens to switch the main page.
            holder.getV(R.id.cb_jumpFriends).setOnClickListener(v -> {
                MainChangePageMsg msg = new MainChangePageMsg(0);
                EventBus.getDefault().post(msg);
            });
        }
    }

    /**
     * Asks the server for a new set of choices for this question. A failed request changes
     * nothing.
     */
    private void choicesShuffle(PlayRvHolder holder, PlayV2BaseInfo cardInfo, int position) {
        String questionId = cardInfo.getQuestionId();
        NetManager.getInstance().getApiServer()
                .choicesShuffle(HttpRequest.getReuqestBody("questionId", questionId))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onFail(Throwable t) {
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        // The new choice list and custom flag replace the card's values.
                        // notifyItemChanged then rebinds through handlerTypeQuestion. The position
                        // passed in is the adapter position, header offset included, which is what
                        // notifyItemChanged expects.
                        if (NetUtils.isSuccess(data)) {
                            String choices = NetUtils.getJsonDataObject(data).getJSONArray("choices").toString();
                            boolean custom = NetUtils.getJsonDataObject(data).getBoolean("custom");
                            List<PlayV2ChoiceInfo> list = GsonUtils.json2List(choices, PlayV2ChoiceInfo.class);
                            cardInfo.setChoices(list);
                            cardInfo.setCustom(custom);
                            notifyItemChanged(position);
                        }
                    }
                });

    }

    /**
     * The heart's position on screen and its height are passed to the dialog so the tip can be
     * placed next to the heart.
     */
    private void showLikeTips(ImageView view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        new PlayV2LikeTipsDialog(mFragment.getActivity(), location, view.getHeight()).show();
    }


    private void sendPlayEndLog(PlayV2BaseInfo cardInfo) {
        NetManager.getInstance().getApiServer()
                .cardActionLog(HttpRequest.getReuqestBody(
                        "cardId", cardInfo.getCardId(),
                        "action", "complete",
                        "actionTime", TimeUtils.getCurrentTimeMillis() + ""))
                .enqueue(new NothingCallBack());
    }

    private void sendPlayLog(PlayV2BaseInfo cardInfo) {
        NetManager.getInstance().getApiServer()
                .cardActionLog(HttpRequest.getReuqestBody(
                        "cardId", cardInfo.getCardId(),
                        "action", "play",
                        "actionTime", TimeUtils.getCurrentTimeMillis() + ""))
                .enqueue(new NothingCallBack());
    }

    /**
     * The server toggles the like. Its response supplies the new like flag and count, which are
     * stored on the card and drawn on the holder. The animation plays only when the card ends up
     * liked, and failures are ignored.
     */
    private void like(PlayRvHolder holder, PlayV2BaseInfo cardInfo, int position) {
        NetManager.getInstance().getApiServer()
                .cardLike(HttpRequest.getReuqestBody("cardId", cardInfo.getCardId()))
                .enqueue(new HttpResponse() {

                    @Override
                    public void onFail(Throwable t) {
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)) {
                            JSONObject jsonDataObject = NetUtils.getJsonDataObject(data);
                            cardInfo.setLike(jsonDataObject.getBoolean("like"));
                            cardInfo.setLikeNum(jsonDataObject.getLong("likeNum"));
                            holder.setTvContent(R.id.tv_uvCount, cardInfo.getLikeNum() + "");
                            holder.getIv(R.id.iv_heart).setImageResource(cardInfo.isLike() ? R.mipmap.xpro_ic_heart_on : R.mipmap.xpro_ic_heart_off);
                            if (cardInfo.isLike()) {
                                playLikeAnim(holder);
                            }
                        }
                    }
                });
    }

    /**
     * Plays the big-heart effect in two stages: a 500ms grow from nothing to full size around the
     * centre, then a 300ms hold at full size. The view is shown when the hold starts and hidden
     * when it ends.
     */
    private void playLikeAnim(PlayRvHolder holder) {
        View heartDoubleView = holder.getV(R.id.iv_heart_double);
        // Only layouts with an iv_heart_double view get the effect; the rest return here.
        if (heartDoubleView == null) {
            return;
        }
        // Clearing first restarts the effect when likes or double taps come quickly.
        heartDoubleView.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0f,
                1f,
                0f,
                1f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5F,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5F
        );
        // fillAfter keeps the heart at full size between the end of the grow and the start of the
        // hold.
        scaleAnimation.setDuration(500L);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hold scales 1 to 1, so it only keeps the heart on screen for 300ms. With
                // fillAfter false, nothing of it is kept once it ends.
                ScaleAnimation scaleAnimation2 = new ScaleAnimation(
                        1f,
                        1f,
                        1f,
                        1f,
                        ScaleAnimation.RELATIVE_TO_SELF,
                        0.5F,
                        ScaleAnimation.RELATIVE_TO_SELF,
                        0.5F
                );
                scaleAnimation2.setDuration(300);
                scaleAnimation2.setFillAfter(false);
                scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        heartDoubleView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        heartDoubleView.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                heartDoubleView.startAnimation(scaleAnimation2);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        heartDoubleView.startAnimation(scaleAnimation);
    }


    /**
     * Sends the chosen index for this question. On success it marks that choice, locks all four
     * buttons and fills the selected ones, then scrolls the list on by one card's height.
     */
    private void answer(PlayRvHolder holder, int id, PlayV2BaseInfo cardInfo) {
        Loger.E(TAG, "answer position:" + cardInfo);
        // Maps button ids to indexes 0 to 2; any other id, cb_choice4 included, becomes "3".
        String choiceIndex = id == R.id.cb_choice1 ? "0" : (id == R.id.cb_choice2 ? "1" : (id == R.id.cb_choice3 ? "2" : "3"));
        NetManager.getInstance().getApiServer()
                .answer(HttpRequest.getReuqestBody(
                        "questionId", cardInfo.getQuestionId(),
                        "choiceIndex", choiceIndex))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.show("出现错误:" + t.toString());
                    }

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        if (NetUtils.isSuccess(data)) {
                            // Marking the choice on the card lets a later bind, which goes through
                            // the isFinish branch, fill the same buttons.
                            cardInfo.getChoices().get(Integer.parseInt(choiceIndex)).setWasSelected(true);

                            holder.getV(R.id.cb_choice1).setEnabled(false);
                            holder.getV(R.id.cb_choice2).setEnabled(false);
                            holder.getV(R.id.cb_choice3).setEnabled(false);
                            holder.getV(R.id.cb_choice4).setEnabled(false);
                            if (cardInfo.getChoices().get(0).isWasSelected()) {
                                holder.getClickButton(R.id.cb_choice1).setFinishProgress();
                            }
                            if (cardInfo.getChoices().get(1).isWasSelected()) {
                                holder.getClickButton(R.id.cb_choice2).setFinishProgress();
                            }
                            if (cardInfo.getChoices().get(2).isWasSelected()) {
                                holder.getClickButton(R.id.cb_choice3).setFinishProgress();
                            }
                            if (cardInfo.getChoices().get(3).isWasSelected()) {
                                holder.getClickButton(R.id.cb_choice4).setFinishProgress();
                            }
                            holder.setTvContent(R.id.tv_substitution, "你已完成选人").getV(R.id.tv_substitution).setEnabled(false);
                            holder.getV(R.id.tv_substitution).setBackground(null);
                            // Scrolls the fragment's vertical list by 427dp, moving the feed on
                            // from the answered question.
                            mFragment.rvVertical.smoothScrollBy(0, DensityUtil.dip2px(427));
                        }
                    }
                });
    }

    /**
     * The footer test comes first, then the header. Remaining positions are shifted back by one
     * when hasHistory is set before the card is read.
     */
    @Override
    public int getItemViewType(int position) {
        // The last position is always the load-more footer. getItemCount adds it only when there
        // is at least one card.
        if (position == getItemCount() - 1) {
            return TYPE_LOAD_MORE;
        }
        if (hasHistory && position == 0) {
            return TYPE_LOAD_HEADER;
        }

        PlayV2BaseInfo info = mDatas.get(hasHistory ? position - 1 : position);
        // Status 1 disables a card whatever its type.
        if (info.getStatus()==1){
            return TYPE_DISABLE;
        }else if (info.getType() == PlayV2TYPE.FIRST.intValue()
                || info.getType() ==PlayV2TYPE.QUESTION.intValue()
                || info.getType() == PlayV2TYPE.RECOMMEND_FRIEND.intValue()
                ||info.getCardCreated()>= TimeUtils.getOverdueTime()){
            // Only first, question and recommend-friend cards skip the age check above. Any other
            // type is shown live only if cardCreated is at or after TimeUtils.getOverdueTime(),
            // and is disabled otherwise.
            if (info.getType() == PlayV2TYPE.QUESTION.intValue()) {
                return TYPE_QUESTION;
            } else if (info.getType() == PlayV2TYPE.TEXT.intValue()) {
                return TYPE_TEXT_CARD;
            } else if (info.getType() == PlayV2TYPE.VOICE.intValue()) {
                return TYPE_AUDIO_CARD;
            } else if (info.getType() == PlayV2TYPE.TOPIC.intValue()) {
                return TYPE_OPERATIONS_CARD;
            } else if (info.getType() == PlayV2TYPE.FIRST.intValue()) {
                return TYPE_FIRST_CARD;
            } else if (info.getType() == PlayV2TYPE.MAKE_FRIEND.intValue()) {
                return TYPE_MAKE_FRIEND;
            }else if (info.getType() == PlayV2TYPE.RECOMMEND_FRIEND.intValue()) {
                return TYPE_RECOMMEND_FRIEND;
            }else {
                // An unknown type gets the adapter default of 0. It is inflated with the question
                // layout and bound only through the common step.
                return super.getItemViewType(position);
            }
        }else {
            // Cards older than the overdue time fall here and are drawn as TYPE_DISABLE, with text
            // chosen by type and status.
            return TYPE_DISABLE;
        }
    }

    /**
     * The count is the cards plus the footer, plus the header when hasHistory is true.
     */
    @Override
    public int getItemCount() {
        int count = mDatas == null ? 0 : mDatas.size();
        // For example, 3 cards with hasHistory give 5 rows: header, three cards, footer. An empty
        // list gives 0, so no header or footer is shown.
        return count > 0 ? count + (hasHistory ? 2 : 1) : count;
    }

    private void handlerGroupChat(PlayRvHolder holder, PlayV2BaseInfo info, int position) {

    }
}
