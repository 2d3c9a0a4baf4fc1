/*
 * Binds a RecyclerView of group chat messages by mapping each message to a view type equal to its
 * message type times ten, plus one when its flow is Obtion, so odd view types get the left layouts
 * and even ones the right. onCreateViewHolder inflates the layout for a view type.
 * onBindViewHolder first fills the avatar, name line and avatar click through handlerCommon, then
 * hands text, card, image and article messages to their own handlers. The list comes from setDatas
 * or grows through addMsg. Callbacks from the user-info lookup and from resending post through the
 * activity's handler before touching views or notifying the adapter.
 */
package com.prinebex.xpro.ui.groupchat;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.im.v3.V3IMArticleGroupMsg;
import com.prinebex.xpro.bean.im.v3.V3IMImageGroupMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.interfaces.IMGroupMsgV3;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserInfoCache;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

class GroupChatAdapter extends RecyclerView.Adapter<ComRvHolder> {
    private final GroupChatActivity mActivity;
    /**
     * Each constant is a message type times ten plus a side digit: 0 for the right layout, 1 for
     * the left layout when the flow is Obtion.
     */
    private static final int TYPE_RIGHT_TEXT = 10;
    private static final int TYPE_LEFT_TEXT = 11;
    private static final int TYPE_RIGHT_LIKE = 20;
    private static final int TYPE_LEFT_LIKE = 21;
    private static final int TYPE_RIGHT_STORY = 30;
    private static final int TYPE_LEFT_STORY = 31;
    private static final int TYPE_RIGHT_CARD = 40;
    private static final int TYPE_LEFT_CARD = 41;
    private static final int TYPE_RIGHT_IMAGE = 50;
    private static final int TYPE_LEFT_IMAGE = 51;
    private static final int TYPE_RIGHT_ARTICLE = 60;
    private static final int TYPE_LEFT_ARTICLE = 61;

    /**
     * setDatas stores the caller's list itself, so addMsg appends to that same list.
     */
    List<IMGroupMsgV3> datas;
    private final GroupChatViewHolder mViewHolder;

    public GroupChatAdapter(GroupChatActivity activity, GroupChatViewHolder viewHolder) {
        mActivity = activity;
        mViewHolder = viewHolder;
    }

    public void setDatas(List<IMGroupMsgV3> datas) {
        this.datas = datas;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setDatas is called.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMGroupMsgV3 msg = datas.get(position);
        // For example, a message of type 3 with flow Obtion gives 3 * 10 + 1 = 31,
        // TYPE_LEFT_STORY, and the same message with any other flow gives 30, TYPE_RIGHT_STORY.
        return msg.getType() * 10 + (msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Obtion.value() ? 1 : 0);
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // A view type that matches no constant still gets one of the two text layouts, picked by
        // whether the value is even or odd.
        View itemView = viewType == TYPE_RIGHT_TEXT
                ? inflater.inflate(R.layout.item_group_chat_type_right_text, parent, false)
                : viewType == TYPE_LEFT_TEXT
                ? inflater.inflate(R.layout.item_group_chat_type_left_text, parent, false)
                : viewType == TYPE_RIGHT_LIKE
                ? inflater.inflate(R.layout.item_group_chat_type_right_like, parent, false)
                : viewType == TYPE_LEFT_LIKE
                ? inflater.inflate(R.layout.item_group_chat_type_left_like, parent, false)
                : viewType == TYPE_RIGHT_STORY
                ? inflater.inflate(R.layout.item_group_chat_type_right_story, parent, false)
                : viewType == TYPE_LEFT_STORY
                ? inflater.inflate(R.layout.item_group_chat_type_left_story, parent, false)
                : viewType == TYPE_RIGHT_CARD
                ? inflater.inflate(R.layout.item_group_chat_type_right_card, parent, false)
                : viewType == TYPE_LEFT_CARD
                ? inflater.inflate(R.layout.item_group_chat_type_left_card, parent, false)
                : viewType == TYPE_LEFT_IMAGE
                ? inflater.inflate(R.layout.item_group_chat_type_left_image, parent, false)
                : viewType == TYPE_RIGHT_IMAGE
                ? inflater.inflate(R.layout.item_group_chat_type_right_image, parent, false)
                : viewType == TYPE_LEFT_ARTICLE
                ? inflater.inflate(R.layout.item_group_chat_type_left_article, parent, false)
                : viewType == TYPE_RIGHT_ARTICLE
                ? inflater.inflate(R.layout.item_group_chat_type_right_article, parent, false)
                : (viewType % 2 == 0)
                ? inflater.inflate(R.layout.item_group_chat_type_left_text, parent, false)
                : inflater.inflate(R.layout.item_group_chat_type_right_text, parent, false);
        ComRvHolder holder = new ComRvHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        // The type is worked out again from the message rather than read from the holder, so the
        // left and right checks below follow the current data.
        int type = getItemViewType(position);
        IMGroupMsgV3 msg = datas.get(position);

        // The common binding runs for every view type, including those no branch below handles.
        handlerCommon(holder, position, type, msg);

        if (type == TYPE_LEFT_TEXT || type == TYPE_RIGHT_TEXT) {
            handlerTypeText(holder, position, msg);
        } else if (type == TYPE_LEFT_LIKE || type == TYPE_RIGHT_LIKE
                || type == TYPE_LEFT_STORY || type == TYPE_RIGHT_STORY) {
            // 点赞和故事类型只需通用处理
        } else if (type == TYPE_LEFT_CARD || type == TYPE_RIGHT_CARD) {
            HandlerTypeCard.handler(mActivity, holder, position, msg, type);
        } else if (type == TYPE_LEFT_IMAGE || type == TYPE_RIGHT_IMAGE) {
            handlerTypeImage(holder, position, msg, type);
        } else if (type == TYPE_LEFT_ARTICLE || type == TYPE_RIGHT_ARTICLE) {
            handlerTypeArticle(holder, position, msg, type);
        }
    }

    /**
     * Fills the avatar and name line. For the sender's own messages it uses the logged-in user at
     * once, and for others it waits on an asynchronous lookup. It also sets the avatar click.
     */
    private void handlerCommon(ComRvHolder holder, int position, int type, IMGroupMsgV3 msg) {
        //头像、称呼
        if (msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()) {
            // The avatar is circle-cropped, and the placeholder shows until the image loads.
            Glide.with(mActivity).load(UserManager.get().getLoginUser().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));
            holder.setTvContent(R.id.tv_subtitle, "我");
        } else {
            GroupChatAdapter activity = this;
            // The lookup may answer after this holder has been recycled for another row, hence the
            // checks inside.
            UserInfoCache.get().get(msg.getFrom(), info -> {
                // Only info whose id matches the sender is applied, so an answer for a different
                // user leaves this row alone.
                if (msg.getFrom() == info.getId()) {
                    activity.mActivity.getHandler().post(() -> {
                        // If the holder now shows another position, binding this user's avatar and
                        // name would put them on the wrong message.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        try {
                            Glide.with(activity.mActivity).load(info.getAvatar())
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop())
                                            .placeholder(R.mipmap.ic_bitmap1))
                                    .into(holder.getIv(R.id.iv_header));
                            // The name line joins nickname and university with a middle dot;
                            // nickname "Li" and university "X" give "Li·X".
                            holder.setTvContent(R.id.tv_subtitle, (info.getNickname() + "·" + info.getUniversityName()));
                        } catch (Exception ex) {
                        }
                    });
                }
            });
        }
        //点击头像
        GroupChatAdapter activity = this;
        // Even view types open the user's own profile page. Odd ones open the sender's page,
        // passing the sender id under "uid".
        holder.setOnClick(R.id.iv_header, view -> {
            if (type % 2 == 0) {
                AppUtils.startActivity(activity.mActivity, MyInfoActivity.class);
            } else {
                AppUtils.startActivity(activity.mActivity, UserInfoActivity.class,
                        new Object[]{"uid", msg.getFrom()});
            }
        });
    }


    /**
     * 处理类型是文本
     */
    private void handlerTypeText(ComRvHolder holder, int position, IMGroupMsgV3 msg) {
        holder.setTvContent(R.id.tv_content, msg.getContent());
        // The progress and error icons are only set for the Send flow, and other flows leave them
        // as the layout has them.
        if (msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()) {
            holder.getV(R.id.pb_progress).setVisibility(msg.getStatus() == IMMsgV3.V3IMEnum.State.SENDING.value()
                    ? View.VISIBLE : View.GONE);
            holder.getV(R.id.iv_error).setVisibility(msg.getStatus() == IMMsgV3.V3IMEnum.State.SEND_FAIL.value()
                    ? View.VISIBLE : View.GONE);
        }
        GroupChatAdapter activity = this;
        // Tapping the error icon resends the message. The callback receives the id the sender
        // reports.
        holder.setOnClick(R.id.iv_error, (View view) -> {
            TCPSenderV2.get().sendGroupMsg(msg, id -> {
                // An id of -1 puts the message back to SENDING and keeps its old id. Any other id
                // marks it SENDED and stores that id on the message.
                msg.setStatus((id == -1 ? IMMsgV3.V3IMEnum.State.SENDING
                        : IMMsgV3.V3IMEnum.State.SENDED).value());
                msg.setId((id == -1 ? msg.getId() : id));
                // The stored copy is found by the message's creation timestamp, since the id may
                // only now be known.
                IMManagerV2.get().update(msg.getCreateTs(), id);
                // Notifying goes through the activity's handler. The position is the one captured
                // at bind time.
                activity.mActivity.getHandler().post(() -> {
                    activity.notifyItemChanged(position);
                });
            });
        });
    }

    /**
     * 处理类型是故事
     */
    private void handlerTypeStory(ComRvHolder holder, int position, IMMsgV3 msg, int type) {

    }

    /**
     * 处理类型是图片
     */
    private void handlerTypeImage(ComRvHolder holder, int position, IMGroupMsgV3 msg, int type) {
        // The generic message is converted to its image form to get the image URL.
        V3IMImageGroupMsg image_msg = msg.getBaseMsg().convert2ImageMsg();
        // CenterCrop runs before the rounding, so the 5dp corners are cut on the cropped bitmap.
        // Even view types round the top-left corner and odd ones the top-right, and both round the
        // bottom corners.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .error(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(),
                        new GlideRoundCornersTransformation(mActivity, DPManager.get().getPx(5),
                                (type % 2 == 0) ? GlideRoundCornersTransformation.CornerType.LEFT_TOP
                                        : GlideRoundCornersTransformation.CornerType.RIGHT_TOP),
                        new GlideRoundCornersTransformation(mActivity, DPManager.get().getPx(5),
                                GlideRoundCornersTransformation.CornerType.BOTTOM));
        Glide.with(mActivity).load(image_msg.getImage_url())
                .apply(options)
                .into(holder.getIv(R.id.iv_content));
        //添加点击事件
        GroupChatAdapter activity = this;
        // Tapping opens the image viewer with a one-item list starting at index 0, and passes the
        // content image view along.
        holder.setContentClick((View view) -> {
            List<String> image_urls = new ArrayList<>();
            image_urls.add(image_msg.getImage_url());
            BrowseImageActivity.start(activity.mActivity, image_urls, 0, holder.getIv(R.id.iv_content), null, null);
        });
    }

    /**
     * 处理类型是文章
     */
    private void handlerTypeArticle(ComRvHolder holder, int position, IMGroupMsgV3 msg, int type) {
        // The generic message is converted to its article form for thumbnail, title, source and
        // URL.
        V3IMArticleGroupMsg article_msg = msg.getBaseMsg().convert2ArticleMsg();
        // The thumbnail is center-cropped first, then given 3dp rounded corners.
        RequestOptions options = new RequestOptions().centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(),
                        new RoundedCorners(DPManager.get().getPx(3)));
        Glide.with(mActivity).load(article_msg.getThumbnail())
                .apply(options)
                .into(holder.getIv(R.id.iv_image));
        // The title and source fill the two text lines of the article card.
        holder.setTvContent(R.id.tv_title, article_msg.getTitle())
                .setTvContent(R.id.tv_text, article_msg.getSource());
        //添加点击事件
        GroupChatAdapter activity = this;
        // Tapping the card opens the article URL in the in-app web page.
        holder.setContentClick((View view) -> {
            WebActivity.start(activity.mActivity, article_msg.getUrl());
        });
    }

    /**
     * 处理类型是未知类型
     */
    private void handlerTypeUnknow(ComRvHolder holder, int position, IMMsgV3 msg) {
        holder.setTvContent(R.id.tv_content, "未知类型内容");
        if (msg.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()) {
            holder.getV(R.id.pb_progress).setVisibility(View.GONE);
            holder.getV(R.id.iv_error).setVisibility(View.GONE);
        }
    }

    /**
     * Creates the list on first use, so a message can be added before any setDatas call.
     */
    public void addMsg(IMGroupMsgV3 msg) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.add(msg);
        // Appending notifies a full data change, so every visible row is bound again rather than
        // only the new one.
        notifyDataSetChanged();
    }
}
