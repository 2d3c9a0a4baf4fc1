/*
 * Binds a conversation's IMMsgV3 list to a RecyclerView with one layout per message kind and side.
 * getItemViewType folds each message's type and direction into a two-digit code.
 * onCreateViewHolder picks a layout from that code, and onBindViewHolder runs handlerCommon for
 * the avatar and then a per-kind handler. The handlers load images with Glide, open web, image and
 * story screens, and retry failed text sends through TCPSenderV2. The peer's avatar and id come
 * from the shared ChatViewHolder's userInfo, and addMsg appends to the list and refreshes
 * everything.
 */
package com.prinebex.xpro.ui.chat;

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
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.bean.im.v3.V3IMArticleMsg;
import com.prinebex.xpro.bean.im.v3.V3IMImageMsg;
import com.prinebex.xpro.bean.im.v3.V3IMStoryMsg;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.GlideRoundCornersTransformation;
import com.prinebex.xpro.interfaces.IMMsgV3;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.IMManagerV2;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.images.BrowseImageActivity;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.showstorysinfo.SinglePersonStoryActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAdapter extends RecyclerView.Adapter<ComRvHolder> {

    private static final String TAG = "ChatAdapter";

    /**
     * Stored in onAttachedToRecyclerView.
     */
    private RecyclerView mRecyclerView;
    private final ChatActivity mActivity;
    private final ChatViewHolder mViewHolder;
    /**
     * getItemCount treats a null list as empty; addMsg creates it when needed.
     */
    List<IMMsgV3> messages;

    /**
     * The tens digit is the message type and the units digit the side: 0 for messages the current
     * user sent (right), 1 for received ones (left).
     */
    public static final int TYPE_RIGHT_TEXT = 10;
    public static final int TYPE_LEFT_TEXT = 11;
    public static final int TYPE_RIGHT_LIKE = 20;
    public static final int TYPE_LEFT_LIKE = 21;
    public static final int TYPE_RIGHT_STORY = 30;
    public static final int TYPE_LEFT_STORY = 31;
    public static final int TYPE_RIGHT_CARD = 40;
    public static final int TYPE_LEFT_CARD = 41;
    public static final int TYPE_RIGHT_IMAGE = 50;
    public static final int TYPE_LEFT_IMAGE = 51;
    public static final int TYPE_RIGHT_ARTICLE = 60;
    public static final int TYPE_LEFT_ARTICLE = 61;

    public ChatAdapter(ChatActivity activity,ChatViewHolder viewHolder){
        mActivity = activity;
        mViewHolder = viewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each known code maps to its own layout; codes from other message types fall through to
        // the parity check below.
        if(viewType==TYPE_RIGHT_TEXT){
            itemView = inflater.inflate(R.layout.item_chat_type_right_text, parent, false);
        }else if(viewType==TYPE_LEFT_TEXT){
            itemView = inflater.inflate(R.layout.item_chat_type_left_text, parent, false);
        }else if(viewType==TYPE_RIGHT_LIKE){
            itemView = inflater.inflate(R.layout.item_chat_type_right_like, parent, false);
        }else if(viewType==TYPE_LEFT_LIKE){
            itemView = inflater.inflate(R.layout.item_chat_type_left_like, parent, false);
        }else if(viewType==TYPE_RIGHT_STORY){
            itemView = inflater.inflate(R.layout.item_chat_type_right_story, parent, false);
        }else if(viewType==TYPE_LEFT_STORY){
            itemView = inflater.inflate(R.layout.item_chat_type_left_story, parent, false);
        }else if(viewType==TYPE_RIGHT_CARD){
            itemView = inflater.inflate(R.layout.item_chat_type_right_card, parent, false);
        }else if(viewType==TYPE_LEFT_CARD){
            itemView = inflater.inflate(R.layout.item_chat_type_left_card, parent, false);
        }else if(viewType==TYPE_LEFT_IMAGE){
            itemView = inflater.inflate(R.layout.item_chat_type_left_image, parent, false);
        }else if(viewType==TYPE_RIGHT_IMAGE){
            itemView = inflater.inflate(R.layout.item_chat_type_right_image, parent, false);
        }else if(viewType==TYPE_LEFT_ARTICLE){
            itemView = inflater.inflate(R.layout.item_chat_type_left_article, parent, false);
        }else if(viewType==TYPE_RIGHT_ARTICLE){
            itemView = inflater.inflate(R.layout.item_chat_type_right_article, parent, false);
        }else {
            // even types are sent by the current user and shown on the right
            if(viewType%2 == 0){
                itemView = inflater.inflate(R.layout.item_chat_type_right_text, parent, false);
            }else {
                itemView = inflater.inflate(R.layout.item_chat_type_left_text, parent, false);
            }
        }
        return new ComRvHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        // Recomputed from the message itself, so it always matches the layout chosen in
        // onCreateViewHolder for this position.
        int type = getItemViewType(position);
        IMMsgV3 item = messages.get(position);
        // Avatar binding runs for every kind, including like messages, which get no other binding.
        handlerCommon(holder,position,type,item);
        if(type==TYPE_LEFT_TEXT||type==TYPE_RIGHT_TEXT){
            handlerTypeText(holder,position,item);
        }else if(type==TYPE_LEFT_LIKE||type==TYPE_RIGHT_LIKE){

        }else if(type==TYPE_LEFT_STORY||type==TYPE_RIGHT_STORY){
            handlerTypeStory(holder,position,item,type);
        }else if(type==TYPE_LEFT_CARD||type==TYPE_RIGHT_CARD){
            HandlerTypeCard.handler(mActivity,holder,position,item,type);
        }else if(type==TYPE_LEFT_IMAGE||type==TYPE_RIGHT_IMAGE){
            handlerTypeImage(holder,position,item,type);
        }else if(type==TYPE_LEFT_ARTICLE||type==TYPE_RIGHT_ARTICLE){
            handlerTypeArticle(holder,position,item,type);
        }else {
            // Any code not matched above, such as 70 for an unknown type 7, lands here with a text
            // layout from the fallback.
            handlerTypeUnknow(holder,position,item);
        }
    }

    private void handlerTypeUnknow(ComRvHolder holder, int position, IMMsgV3 item) {
        holder.setTvContent(R.id.tv_content,"未知类型内容");
        // Only sent messages hide their progress and error views; received layouts are left as
        // inflated.
        if(item.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()){
            holder.getV(R.id.pb_progress).setVisibility(View.GONE);
            holder.getV(R.id.iv_error).setVisibility(View.GONE);
        }
    }

    /**
     * Shows the article thumbnail with 3f-dp rounded corners, the title and the source, and opens
     * the article URL in WebActivity on tap.
     */
    private void handlerTypeArticle(ComRvHolder holder, int position, IMMsgV3 item, int type) {

        V3IMArticleMsg articleMsg = item.getBaseMsg().convert2ArticleMsg();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(),
                        new RoundedCorners(DPManager.get().getPx(3f)));
        Glide.with(mActivity)
                .load(articleMsg.getThumbnail())
                .apply(options)
                .into(holder.getIv(R.id.iv_image));

        final String url = articleMsg.getUrl();
        holder.setTvContent(R.id.tv_title,articleMsg.getTitle())
                .setTvContent(R.id.tv_text,articleMsg.getSource());
        holder.setContentClick(v->{
            WebActivity.start(mActivity,articleMsg.getUrl());
        });
    }

    /**
     * Sent images round the top-left and the bottom corners, received ones the top-right and the
     * bottom, both with a 5f-dp radius.
     */
    private void handlerTypeImage(ComRvHolder holder, int position, IMMsgV3 item, int type) {
        V3IMImageMsg imageMsg = item.getBaseMsg().convert2ImageMsg();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .error(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(),
                        new GlideRoundCornersTransformation(
                                mActivity,
                                DPManager.get().getPx(5f),
                                (type%2==0)?  GlideRoundCornersTransformation.CornerType.LEFT_TOP:
                                        GlideRoundCornersTransformation.CornerType.RIGHT_TOP),
                        new GlideRoundCornersTransformation(
                                mActivity,
                                DPManager.get().getPx(5f),
                                GlideRoundCornersTransformation.CornerType.BOTTOM));
        Glide.with(mActivity)
                .load(imageMsg.getImage_url())
                .apply(options)
                .into(holder.getIv(R.id.iv_content));
        // The viewer gets a one-item list starting at index 0, together with the thumbnail view.
        holder.setContentClick(v->{
            List<String> list = new ArrayList<>();
            list.add(imageMsg.getImage_url());
            BrowseImageActivity.start(mActivity,list,0,
                    holder.getIv(R.id.iv_content),null,null);
        });
    }

    /**
     * Loads the avatar and sets its click for either side, and does nothing at all until the view
     * holder has userInfo.
     */
    private void handlerCommon(ComRvHolder holder, int position, int type, IMMsgV3 item) {
        if(mViewHolder.userInfo==null){
            return;
        }
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.mipmap.ic_bitmap1);
        // Even codes are the current user's messages, so they show the logged-in user's avatar and
        // open MyInfoActivity; odd codes use the peer's avatar and open UserInfoActivity with its
        // "uid".
        if(type%2==0){
            Glide.with(mActivity)
                    .load(UserManager.getInstance().getLoginUser().getAvatar())
                    .apply(options)
                    .into(holder.getIv(R.id.iv_header));
            holder.setOnClick(R.id.iv_header,v->{
                AppUtils.startActivity(mActivity, MyInfoActivity.class);
            });
        }else {
            Glide.with(mActivity)
                    .load(mViewHolder.userInfo.getAvatar())
                    .apply(options)
                    .into(holder.getIv(R.id.iv_header));
            holder.setOnClick(R.id.iv_header,v->{
                AppUtils.startActivity(mActivity,UserInfoActivity.class,"uid",mViewHolder.userInfo.getId());
            });
        }
    }

    /**
     * Loads the story preview with the same corner rules as images and fetches the full story on
     * tap.
     */
    private void handlerTypeStory(ComRvHolder holder, int position, IMMsgV3 item, int type) {
        V3IMStoryMsg storyMsg = item.getBaseMsg().convert2StoryMsg();
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.mipmap.ic_bitmap2)
                .error(R.mipmap.ic_bitmap2)
                .transforms(new CenterCrop(),
                        new GlideRoundCornersTransformation(
                                mActivity,
                                DPManager.get().getPx(5f),
                                (type%2==0)?  GlideRoundCornersTransformation.CornerType.LEFT_TOP:
                                        GlideRoundCornersTransformation.CornerType.RIGHT_TOP),
                        new GlideRoundCornersTransformation(
                                mActivity,
                                DPManager.get().getPx(5f),
                                GlideRoundCornersTransformation.CornerType.BOTTOM));
        Glide.with(mActivity)
                .load(storyMsg.getMedia_url()+((storyMsg.getMedia_type()==1)? "":"?vframe/png/offset/0/"))
                .apply(options)
                .into(holder.getIv(R.id.iv_content));
        holder.setContentClick(v->{
            startView(storyMsg,v);
        });
    }

    /**
     * Requests the story by its identifier and, on a successful reply, parses data.story into a
     * StoryInfoV2 (a StoryBean) and opens it as a one-item list at index 0. Replies that fail
     * NetUtils.isSuccess and network failures do nothing.
     */
    private void startView(V3IMStoryMsg storyMsg,View v) {
        NetManager.getInstance().getApiServer().findStory(HttpRequest.getReuqestBody("storyId",storyMsg.getIdentifier()))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String json) throws JSONException {
                        if(NetUtils.isSuccess(json)){
                            JSONObject data = NetUtils.getJsonDataObject(json);
                            JSONObject storyJson = data.getJSONObject("story");
                            final StoryInfoV2 story = GsonUtils.json2Object(storyJson.toString(), StoryInfoV2.class);
                            List<StoryBean> list = new ArrayList<>();
                            list.add(story);
                            SinglePersonStoryActivity.start(mActivity,list,0,v);
                        }
                    }
                    @Override
                    public void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Sets the text and, for sent messages, shows the progress view while SENDING and the error
     * icon while SEND_FAIL.
     */
    private void handlerTypeText(ComRvHolder holder, int position, IMMsgV3 item) {
        holder.setTvContent(R.id.tv_content, item.getContent());
        if (item.getFlow() == IMMsgV3.V3IMEnum.FLOW.Send.value()) {
            holder.getV(R.id.pb_progress)
                    .setVisibility(item.getStatus() == IMMsgV3.V3IMEnum.State.SENDING.value() ? View.VISIBLE : View.GONE);
            holder.getV(R.id.iv_error)
                    .setVisibility(item.getStatus() == IMMsgV3.V3IMEnum.State.SEND_FAIL.value() ? View.VISIBLE : View.GONE);
        }
        // Tapping the error icon resends the same message object.
        holder.setOnClick(R.id.iv_error,v->{
            TCPSenderV2.get().sendIMMsg(item,id->{
                // An id of -1 keeps the status at SENDING and the old id; any other id marks it
                // SENDED and stores that id.
                item.setStatus((id==-1? IMMsgV3.V3IMEnum.State.SENDING : IMMsgV3.V3IMEnum.State.SENDED).value());
                item.setId(id==-1?item.getId():id);
                // The stored record is located by the message's creation timestamp.
                IMManagerV2.get().update(item.getCreateTs(),id);
                // The refresh is posted to the activity handler and uses the position captured
                // when this row was bound.
                mActivity.getHandler().post(()->notifyItemChanged(position));
            });
        });
    }

    @Override
    public int getItemViewType(int position) {
        IMMsgV3 msg = messages.get(position);
        // A received message of type 3 gives 3 * 10 + 1 = 31 (TYPE_LEFT_STORY), and a sent type-1
        // message gives 10 (TYPE_RIGHT_TEXT).
        return msg.getType()*10+(msg.getFlow()==IMMsgV3.V3IMEnum.FLOW.Obtion.value()?1:0);
    }

    @Override
    public int getItemCount() {
        return messages==null?0:messages.size();
    }

    /**
     * Appends at the end, so callers must add messages in display order.
     */
    public void addMsg(IMMsgV3 imMsg) {
        if(messages==null){
            messages = new ArrayList<>();
        }
        messages.add(imMsg);
        // Rebinds every row rather than only the inserted one.
        notifyDataSetChanged();
    }
}
