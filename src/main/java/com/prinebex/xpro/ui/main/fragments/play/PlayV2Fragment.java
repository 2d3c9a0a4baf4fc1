/*
 * Hosts the card-swiping screen. onCreate looks up the layout's views and sets the title, and
 * getViewHolder names PlayV2ViewHolder as the view holder class the base fragment uses. EventBus
 * messages are handled on the main thread: page-selection changes are forwarded to that view
 * holder as a Message, and the anonymous-manager toggle rotates its icon. setUI hides the loading
 * view once status 1 is passed in.
 */
package com.prinebex.xpro.ui.main.fragments.play;

import android.os.Message;
import android.support.v4.graphics.PaintCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.eventbusmsg.IvManagerAnonymousMsg;
import com.prinebex.xpro.eventbusmsg.MainActivityPageSelectedMsg;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.PlayRecycleView;
import com.prinebex.xpro.view.PlayV2TouchView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayV2Fragment extends BaseFragment {

    /**
     * View references are filled by onCreate and stay null until it runs, so the event handlers
     * and setUI depend on it having run first.
     */
    PlayRecycleView rvVertical;
    CommonTitle commonTitle;
    PlayV2TouchView viewPlayV2TouchView;
    FrameLayout fl_input;
    LinearLayout ll_input;
    EditText et_input;
    ImageView iv_managerAnonymousManager;
    View ll_load;

    @Override
    protected int getLayoutId() {
        return R.layout.xpro_fragment_play_v2;
    }


    @Override
    protected void onCreate(View view) {
        rvVertical = view.findViewById(R.id.rvVertical);
        commonTitle = view.findViewById(R.id.commonTitle);
        viewPlayV2TouchView = view.findViewById(R.id.viewPlayV2TouchView);
        fl_input = view.findViewById(R.id.fl_input);
        ll_input = view.findViewById(R.id.ll_input);
        et_input = view.findViewById(R.id.et_input);
        iv_managerAnonymousManager = view.findViewById(R.id.iv_manager_anonymous_messsage);
        ll_load = view.findViewById(R.id.ll_load);
        // The activity title and the in-layout CommonTitle are set separately, and the activity
        // title never carries the symbol.
        getActivity().setTitle("刷卡");
        // Character.toChars returns a surrogate pair because the code point is above 0xFFFF, so
        // this String holds two chars.
        String tips = new String(Character.toChars(0x1F4A1));
        // The check uses et_input's Paint, so the symbol is appended only when that Paint's font
        // can draw it, which avoids showing a missing-glyph box.
        boolean hasGlyph = PaintCompat.hasGlyph(et_input.getPaint(), tips);
        if (hasGlyph) {
            commonTitle.setTitle("刷卡" + tips);
        } else {
            commonTitle.setTitle("刷卡");
        }
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return PlayV2ViewHolder.class;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPageChange(MainActivityPageSelectedMsg msg) {
        // The page index travels in arg1. arg2 is fixed at -1, obj is null and no target Handler
        // is set, so delivery is left to the view holder's post.
        mViewHolder.post(Message.obtain(null, PlayV2ViewHolder.WHAT_PAGE_CHANGE, msg.position, -1));
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAnim(IvManagerAnonymousMsg msg) {
        // When on is true, the icon turns from 0 to 45 degrees about its centre; otherwise it
        // turns back. Each turn lasts 300 ms.
        if (msg.on) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 45, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            // setFillAfter keeps the final angle after the animation ends. Without it, the icon
            // would jump back to its unrotated state.
            rotateAnimation.setFillAfter(true);
            iv_managerAnonymousManager.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(45, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            iv_managerAnonymousManager.startAnimation(rotateAnimation);
        }
    }

    void setUI(int status) {
        // Any status other than 1 leaves the loading view as it is, and nothing here makes it
        // visible again.
        if (status == 1)
            ll_load.setVisibility(View.GONE);
    }

}
