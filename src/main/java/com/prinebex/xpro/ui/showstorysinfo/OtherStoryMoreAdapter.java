/*
 * Supplies the rows of a more-options dialog for another user's story, taking labels from ops and
 * passing clicks to the holder.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.utils.ViewUtils;

class OtherStoryMoreAdapter extends MoreDialog.MoreAdapter {
    private ShowStoryViewHolder holder;
    private StoryInfoV2 infoV2;
    private String[] ops;

    OtherStoryMoreAdapter(ShowStoryViewHolder holder, String[] ops, StoryInfoV2 infoV2) {
        this.holder=holder;
        this.ops=ops;
        this.infoV2=infoV2;
    }

    @Override
    public String getText(int index) {
        return ops[index];
    }

    @Override
    public void onClick(int index) {
        // The more dialog stays open while the share dialog is up. When the share dialog is
        // dismissed, both close and the bottom view is hidden again using the fragment's isFull
        // flag.
        if (index == 0) {
            PlayV3ShareDialog dialog = PlayV3ShareDialog.create(infoV2,holder.showStoryFragment.getActivity());
            dialog.show();
            dialog.setOnDismissListener(di-> {
                dismiss();
                ViewUtils.hideBottomView(holder.showStoryFragment.getActivity(),
                        holder.showStoryFragment.isFull);
            });
        } else if (index == -2) {
            dismiss();
            if(holder.currentUser.isSubscription()){
                holder.delUserSubscribe(infoV2.getUserId()+"");
            }else{
                holder.addUserSubscribe(infoV2.getUserId()+"");
            }
        } else if (index == -2) {
            dismiss();
            if(holder.currentUser.isBlock()){
                holder.delBlock(infoV2.getUserId()+"");
            }else{
                holder.addBlock(infoV2.getUserId()+"");
            }
        } else if (index == 1) {
            dismiss();
            holder.report(infoV2);
        } else {
            dismiss();
        }
    }

    @Override
    public int getCount() {
        // Only two rows are shown, so getText reads ops[0] and ops[1], and ops must hold at least
        // two labels.
        return 2;
    }
}
