/*
 * Shows one-time guide overlays in a dialog whose window fills the screen. Each show method asks
 * TipsManager whether its key is due, inflates the matching layout into the shared full-size
 * FrameLayout, attaches a dismiss click through DontDoubleClickListener and calls show(). The
 * boolean variants report whether the tip was displayed, so callers can decide what to do next.
 * The container is built once in init, so views added by earlier calls on the same dialog stay in
 * it.
 */
package com.prinebex.xpro.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.TipsManager;

public class TipsDialog extends Dialog {
    /**
     * Full-screen holder that every tip layout is added to; it is created in init before any show
     * method can run.
     */
    private FrameLayout mTipContainer;

    public TipsDialog(@NonNull Context context) {
        // Without an explicit theme, the dialog uses R.style.dialog_guide_style.
        super(context, R.style.dialog_guide_style);
        init(context);
    }

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        mTipContainer = new FrameLayout(context);
        setContentView(mTipContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Besides sizing the content, the window itself is stretched to MATCH_PARENT in both
        // directions so the overlay covers the whole screen instead of wrapping the container.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public boolean showRecordTip() {
        if (TipsManager.get().isShow("tip_story_record_key")) {
            // Inflated with no parent, so the root's XML layout params are dropped; the
            // MATCH_PARENT params passed to addView decide its size.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_story_record, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Only the cb_action view in this layout dismisses the tip; the other tips put their
            // dismiss listener on the whole container.
            view.findViewById(R.id.cb_action).setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this
                    .dismiss()));
            show();
            // True tells the caller the dialog is now showing; false means the key was not due and
            // nothing was added or shown.
            return true;
        }
        return false;
    }

    public void showStoryFilterTip() {
        if (TipsManager.get().isShow("tip_story_filter_key")) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_story_filter, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The listener sits on the container, so a tap on the container closes the dialog.
            mTipContainer.setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this.dismiss()));
            show();
        }
    }

    public boolean showStoryOnlywordsTip() {
        if (TipsManager.get().isShow("tip_story_onlywords_bg_key")) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_story_onlywords, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mTipContainer.setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this.dismiss()));
            show();
            return true;
        }
        return false;
    }

    public void showStoryNextPreTip() {
        if (TipsManager.get().isShow("tip_story_shownextpre_key")) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_story_nextpre, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mTipContainer.setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this.dismiss()));
            show();
        }
    }

    public boolean showCardPlayTip() {
        if (TipsManager.get().isShow("tip_story_card_play_key")) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_card_play, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            mTipContainer.setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this.dismiss()));
            show();
            return true;
        }
        return false;
    }

    public void showPlayEmojiTip(int hintHeight) {
        if (TipsManager.get().isShow("tip_play_emoji_key")) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tip_play_emoji, null, false);
            mTipContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            View hintView = view.findViewById(R.id.tv_hint);
            // hintHeight is used as a pixel height for tv_hint; setLayoutParams is called again
            // because changing the params object alone does not request a new layout.
            hintView.getLayoutParams().height = hintHeight;
            hintView.setLayoutParams(hintView.getLayoutParams());

            mTipContainer.setOnClickListener(new DontDoubleClickListener(v -> TipsDialog.this.dismiss()));
            show();
        }
    }
}
