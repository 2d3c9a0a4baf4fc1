/*
 * Shows three attitude icons to pick from, or a single icon for the chosen attitude once the card
 * has a result. setData must run before the adapter is attached, because getItemCount reads the
 * card. A click maps the tapped icon back to its index in ATTITUDE_EMOJIS and posts that index as
 * the card's emoji. On success the returned result replaces the card's result, which switches the
 * list to one item, and the caller's runnable is run.
 */
package com.prinebex.xpro.ui.playv3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.VibrateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Playv3EmojiAdapter extends RecyclerView.Adapter<ComRvHolder>{

    /**
     * Index 0 holds 0 so that an emoji code from 1 to 6 is used directly as the index of its icon;
     * a stored code outside 0–6 would fail in onBindViewHolder.
     */
    static int[] ATTITUDE_EMOJIS ={
            0,
            R.mipmap.xpro_ic_attitude1,
            R.mipmap.xpro_ic_attitude2,
            R.mipmap.xpro_ic_attitude3,
            R.mipmap.xpro_ic_attitude4,
            R.mipmap.xpro_ic_attitude5,
            R.mipmap.xpro_ic_attitude6,
    };

    /**
     * Icons offered before any choice, filled by setData with attitudes 1 to 3.
     */
    private List<Integer> defaultEmoji = new ArrayList<>();

    private FlowInfo data;
    private Runnable resultRunnable;

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View inflate;
        // With the default getItemViewType, every item gets type 0, so the first layout is the one
        // used here.
        if (viewType == 0){
            inflate = from.inflate(R.layout.item_emoji_image, parent, false);
        }else{
            inflate = from.inflate(R.layout.item_emoji_image_spread, parent, false);
        }
        return new ComRvHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ComRvHolder holder, int position) {
        // A count of one means the card already has a result, so the icon comes from its stored
        // emoji code.
        if (getItemCount()==1){
            holder.getIv(R.id.iv_emoji).setImageResource(ATTITUDE_EMOJIS[data.getResult().getEmoji()]);
        }else{
            holder.getIv(R.id.iv_emoji).setImageResource(defaultEmoji.get(position));
        }
        holder.setContentClick(view -> {
            // Clicks on the single result icon do nothing, so the card can be rated only once from
            // this list.
            if (getItemCount()!=1){
                int i =1;
                // Finds the tapped icon's index from 1 upward; for example, the third default
                // icon, ATTITUDE_EMOJIS[3], stops at i = 3 and is sent as "3".
                for (; i < ATTITUDE_EMOJIS.length; i++) {
                    if (defaultEmoji.get(position) ==ATTITUDE_EMOJIS[i]){
                        break;
                    }
                }
                // no match: fall back to the first attitude
                if (i >= ATTITUDE_EMOJIS.length){
                    i = 1;
                }
                sendAttitude(i);
            }
        });
    }

    private void sendAttitude(int position) {
        VibrateUtils.Vibrate(100);
        // Sends the card id and the attitude index as a string; the call is asynchronous.
        NetManager.getInstance().getApiServer().commentCard(HttpRequest.getReuqestBody("cardId", data.getCardId(), "emoji", String.valueOf(position))).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    FlowInfo.ResultBean resultBean = GsonUtils.json2Object(NetUtils.getJsonDataObject(response).toString(), FlowInfo.ResultBean.class);
                    // Setting the result makes getItemCount return 1, and notifyDataSetChanged
                    // redraws the list as the single chosen icon before the caller is told.
                    data.setResult(resultBean);
                    notifyDataSetChanged();
                    resultRunnable.run();
                }
            }
            @Override
            public void onFail(Throwable throwable) {
            }
        });
        // Logged on every click as soon as the request is queued, whatever the request's outcome.
        ActionLogUtils.action("click_comment",data.getCardId(),data.getContentId());
    }

    @Override
    public int getItemCount() {
        return  data.getResult() != null ? 1 : defaultEmoji.size();
    }

    public void setData(FlowInfo data, Runnable runnable) {
        this.data = data;
        this.resultRunnable = runnable;
        // Cleared first so that repeated setData calls do not pile up duplicate icons.
        defaultEmoji.clear();
        defaultEmoji.add(ATTITUDE_EMOJIS[1]);
        defaultEmoji.add(ATTITUDE_EMOJIS[2]);
        defaultEmoji.add(ATTITUDE_EMOJIS[3]);
        notifyDataSetChanged();
    }
}
