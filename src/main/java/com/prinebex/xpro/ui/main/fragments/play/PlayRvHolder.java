/*
 * Item holder for the play list's cards; it adds nothing to ComRvHolder's behaviour.
 */
package com.prinebex.xpro.ui.main.fragments.play;

import android.view.View;

import com.prinebex.xpro.common.ComRvHolder;

/**
 * 卡片
 */
class PlayRvHolder extends ComRvHolder {

    public PlayRvHolder(View itemView) {
        super(itemView);
    }


}
