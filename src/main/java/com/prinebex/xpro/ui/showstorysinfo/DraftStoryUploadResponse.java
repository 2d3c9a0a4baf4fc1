/*
 * Handles the server's reply to publishing a draft story. On success it removes the draft from the
 * fragment's list, posts an UploadDeleteStoryMsg, replays the story now at the current index and
 * refreshes the fragment. On failure it hides the progress view and shows the delete and send
 * buttons again.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.view.View;

import com.prinebex.xpro.bean.LocalStoryInfo;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.eventbusmsg.UploadDeleteStoryMsg;
import com.prinebex.xpro.net.HttpResponse;

import org.greenrobot.eventbus.EventBus;

class DraftStoryUploadResponse extends HttpResponse {

    private ShowStoryViewHolder holder;
    private LocalStoryInfo storyData;
    
    DraftStoryUploadResponse(ShowStoryViewHolder holder, LocalStoryInfo storyData) {
        this.holder=holder;
        this.storyData=storyData;
    }

    @Override
    public void onSuccess(String result) {
        ToastUtils.show("发布成功");
        holder.showStoryFragment.storyBeans.remove(storyData);
        EventBus.getDefault().post(new UploadDeleteStoryMsg());

        // Removing the draft shifts later items down, so the same currentPosition now names the
        // next story. For example, with size 3 and index 2 the list becomes size 2, and nothing is
        // played.
        if (!holder.showStoryFragment.storyBeans.isEmpty() && holder.showStoryFragment.currentPosition < holder.showStoryFragment.storyBeans.size()){
            holder.playStory(holder.showStoryFragment.storyBeans.get(holder.showStoryFragment.currentPosition));
        }

        holder.showStoryFragment.callRefreshData();
    }

    @Override
    public void onFail(Throwable throwable) {
        holder.showStoryFragment.view_progress.setVisibility(View.GONE);
        holder.showStoryFragment.iv_delete_draft.setVisibility(View.VISIBLE);
        holder.showStoryFragment.iv_send_draft.setVisibility(View.VISIBLE);

        ToastUtils.show("发布失败");
    }
}
