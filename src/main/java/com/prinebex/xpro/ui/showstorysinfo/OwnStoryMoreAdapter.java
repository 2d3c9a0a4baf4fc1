/*
 * Supplies the rows of a more-options dialog for the user's own story: share, download and delete,
 * each passed to the holder.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3ShareDialog;
import com.prinebex.xpro.utils.ViewUtils;

class OwnStoryMoreAdapter extends MoreDialog.MoreAdapter {
    private ShowStoryViewHolder holder;
    private StoryInfoV2 infoV2;
    private String[] ops;

    OwnStoryMoreAdapter(ShowStoryViewHolder holder, String[] ops, StoryInfoV2 infoV2) {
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
        switch (index){
            case 0:
                PlayV3ShareDialog dialog = PlayV3ShareDialog.create(infoV2,holder.showStoryFragment.getActivity());
                dialog.show();
                // The more dialog closes only after the share dialog is dismissed, and then the
                // bottom view is hidden again.
                dialog.setOnDismissListener(di-> {
                    dismiss();
                    ViewUtils.hideBottomView(holder.showStoryFragment.getActivity(),
                            holder.showStoryFragment.isFull);
                });
                break;
            case 1:
                dismiss();
                holder.download(infoV2);
                break;
            // Any index other than 0 and 1 deletes the story; since getCount is 3, that is index
            // 2.
            default:
                dismiss();
                holder.deleteStory(infoV2);
                break;
        }
    }

    @Override
    public int getCount() {
        // ops must hold at least three labels, because getText indexes it directly.
        return 3;
    }
}
