/*
 * Handles the reply to liking a story. When NetUtils reports success, it shows the red heart icon,
 * marks the story liked and sends a praise message through TCPSenderV2 with the story's fields and
 * the text given at construction. Failures are ignored.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;

import org.json.JSONException;

class StoryLikeResponse extends HttpResponse {

    private ShowStoryViewHolder holder;
    private StoryInfoV2 storyData;
    private String content;

    StoryLikeResponse(ShowStoryViewHolder holder, StoryInfoV2 storyData, String content) {
        this.holder=holder;
        this.storyData=storyData;
        this.content = content;
    }

    @Override
    public void onSuccess(String result) throws JSONException {
        if (NetUtils.isSuccess(result)){
            holder.showStoryFragment.iv_operation.setImageResource(R.mipmap.xpro_ic_heart_red);
            storyData.setLike(true);

            TCPSenderV2.get().sendStoryPriseIMMsg(storyData.getUserId(),storyData.getStoryId(),
                    storyData.getType(),storyData.getContent(),this.content);
        }
    }

    @Override
    public void onFail(Throwable throwable) {

    }
}
