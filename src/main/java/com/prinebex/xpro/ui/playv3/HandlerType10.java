/*
 * Binds the steal-a-like card in the play feed and drives its small state machine, kept as the
 * status on the item's StealLikeInfo. handler picks one of five layouts from that status (0, 1, 2,
 * 3, or the profile view for anything else or a set success flag), then attaches a press-timing
 * listener to the touch view. Each status change here is followed by notifyItemChanged on the
 * parent adapter, so the row is rebound and handler runs again. The usual path is 0 to 1 by the
 * steal-back button, 1 to 2 or 3 after a timed press and the server reply, and 3 to 4 by tap or
 * timer.
 */
package com.prinebex.xpro.ui.playv3;

import android.annotation.SuppressLint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.VibrateUtils;
import com.prinebex.xpro.view.CloserTouchView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

class HandlerType10 {

    /**
     * One handler per feed Type, created lazily; instances carry no fields, so every row of a type
     * shares one.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType10> map;

    /**
     * Map creation and insertion run under the class lock so two callers cannot build the map or
     * an entry twice; the final lookup runs after the lock and finds the entry just stored.
     */
    public static HandlerType10 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType10.class) {
            if (map == null) {
                map = new HashMap<PlayV3DataFragment.Type, HandlerType10>();
            }
            if (map.get(type) == null) {
                map.put(type, new HandlerType10());
            }
        }
        return map.get(type);
    }

    private HandlerType10() {

    }

    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    public void handler(PlayV3DataFragment mFragment, PlayV3DataAdapter fatherAdapter, FlowInfo mFlowInfo, ComRvHolder holder, int position, int viewType) {

        holder.setTvContent(R.id.tv_type_name, mFlowInfo.getName());

        holder.setOnClick(R.id.iv_hint, v -> {

            new AlertDialog.Builder(mFragment.getActivity()).setMessage("按住时间在0.9~1.1秒内，偷❤️成功\n当有人给你点赞，❤️数就会+1")
                    .show();

            ActionLogUtils.action("click_help", mFlowInfo.getCardId(), mFlowInfo.getContentId());
        });

        // Each of the first four branches calls setCanTouch on this view, true for statuses 1 and
        // 2 and false for 0 and 3; the last branch leaves it as the recycled view had it.
        CloserTouchView v = (CloserTouchView) holder.getV(R.id.ctv_touch);
        // Status 0, someone took a like from this user. The alpha hint shows the like count plus
        // one, minus one, so a count of 5 reads 当前(6-1); the city is cut before its first 市
        // character, and gender 1 picks the first label while any other value picks the second.
        if (!mFlowInfo.getStealLikeInfo().isSuccess()&&mFlowInfo.getStealLikeInfo().getStatus() == 0) {

            holder.getV(R.id.ll_time).setVisibility(View.GONE);
            holder.getV(R.id.rl_user_info).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_alpha_hint).setVisibility(View.VISIBLE);

            holder.setTvContent(R.id.tv_big_hint, "刚刚你被某人偷❤️×1")
                    .setTvContent(R.id.tv_alpha_hint, "当前("+String.valueOf(mFlowInfo.getStealLikeInfo().getLikeCount()+1)+"-1)")
                    .setTvContent(R.id.tv_user_info, (mFlowInfo.getStealLikeInfo().getGender()==1?"男生":"女生")+"·"+mFlowInfo.getStealLikeInfo().getCity().split("市")[0] + "某大学\n")

                    .setTvContent(R.id.tv_user_like, mFlowInfo.getStealLikeInfo().getInfo())
                    .setTvContent(R.id.tv_action, "偷回去");

            holder.getV(R.id.tv_action).setClickable(true);
            holder.getV(R.id.rl_user_info).setClickable(false);
            holder.getIv(R.id.iv_header).setImageResource(R.mipmap.xpro_ic_closer_heart);
            v.setCanTouch(false);

            // Steal back moves the item to status 1 and rebinds this position, which turns
            // pressing on.
            holder.setOnClick(R.id.tv_action, v_v -> {
                mFlowInfo.getStealLikeInfo().setStatus(1);
                fatherAdapter.notifyItemChanged(position);
            });
        } else  if (!mFlowInfo.getStealLikeInfo().isSuccess()&&mFlowInfo.getStealLikeInfo().getStatus() == 1) {
            holder.getV(R.id.ll_time).setVisibility(View.VISIBLE);
            holder.getV(R.id.rl_user_info).setVisibility(View.GONE);
            holder.getV(R.id.tv_alpha_hint).setVisibility(View.GONE);
            holder.setTvContent(R.id.tv_big_hint, "按出1秒 偷❤️×1")

                    .setTvContent(R.id.tv_action, "按住");
            holder.setTvContent(R.id.tv_time_blank, " : ");
            holder.setTvContent(R.id.tv_time_secound, "--");
            holder.setTvContent(R.id.tv_time_msec, "--");
            holder.getV(R.id.tv_action).setClickable(false);

            v.setCanTouch(true);


            holder.setTvContent(R.id.tv_time_secound, "--")
                    .setTvContent(R.id.tv_time_msec, "--");
        } else  if (!mFlowInfo.getStealLikeInfo().isSuccess()&&mFlowInfo.getStealLikeInfo().getStatus() == 2) {

            holder.getV(R.id.ll_time).setVisibility(View.VISIBLE);
            holder.getV(R.id.rl_user_info).setVisibility(View.GONE);
            holder.getV(R.id.tv_alpha_hint).setVisibility(View.VISIBLE);
            Long time = mFlowInfo.getStealLikeInfo().getTime();
            // The stored time is in milliseconds: 1250 gives 1250 / 1000 = 1, shown as 01, and
            // (1250 % 1000) / 10 = 25 hundredths, shown as 25.
            holder.setTvContent(R.id.tv_time_blank, " : ")
                    .setTvContent(R.id.tv_time_secound, String.format("%02d", time / 1000))
                    .setTvContent(R.id.tv_time_msec, String.format("%02d", (time % 1000) / 10))

                    .setTvContent(R.id.tv_big_hint, "偷❤️失败")
                    .setTvContent(R.id.tv_alpha_hint, "按住0.9~1.1s内")
                    .setTvContent(R.id.tv_action, "按住");
            holder.getV(R.id.tv_action).setClickable(false);
            v.setCanTouch(true);
        } else   if (!mFlowInfo.getStealLikeInfo().isSuccess()&&mFlowInfo.getStealLikeInfo().getStatus() == 3) {
            holder.getV(R.id.ll_time).setVisibility(View.VISIBLE);
            holder.getV(R.id.rl_user_info).setVisibility(View.GONE);
            holder.getV(R.id.tv_alpha_hint).setVisibility(View.GONE);
            Long time = mFlowInfo.getStealLikeInfo().getTime();
            holder.setTvContent(R.id.tv_time_blank, " : ")
                    .setTvContent(R.id.tv_time_secound, String.format("%02d", time / 1000))
                    .setTvContent(R.id.tv_time_msec, String.format("%02d", (time % 1000) / 10))
                    .setTvContent(R.id.tv_big_hint, "偷❤️成功" + new String(Character.toChars(0x1F389)))
                    .setTvContent(R.id.tv_action, "查看");
            v.setCanTouch(false);
            holder.getV(R.id.tv_action).setClickable(true);
            holder.setOnClick(R.id.tv_action, v_v -> {
                mFlowInfo.getStealLikeInfo().setStatus(4);
                fatherAdapter.notifyItemChanged(position);
            });
            // After one second, if this card is the first completely visible row, the timer thread
            // sets status 4 and posts the rebind through the fragment's handler rather than
            // notifying from the timer thread. Any exception, such as a missing or non-linear
            // layout manager, is swallowed and the status stays as it was.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mFragment.prvPlay.getLayoutManager();
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == position) {
                            mFlowInfo.getStealLikeInfo().setStatus(4);
                            mFragment.getHandler().post(() -> {

                                fatherAdapter.notifyItemChanged(position);
                            });
                        }
                    } catch (Exception ex) {

                    }


                }
            }, 1000);
        } else {

            holder.getV(R.id.ll_time).setVisibility(View.GONE);
            holder.getV(R.id.rl_user_info).setVisibility(View.VISIBLE);
            holder.getV(R.id.tv_alpha_hint).setVisibility(View.GONE);
            holder.setTvContent(R.id.tv_big_hint, "从她偷❤️成功\n" + new String(Character.toChars(0x1F447))
                            + new String(Character.toChars(0x1F447))
                            + new String(Character.toChars(0x1F447)))
                    .setTvContent(R.id.tv_user_info, mFlowInfo.getStealLikeInfo().getName() + "\n" + mFlowInfo.getStealLikeInfo().getUniversityName())
                    .setTvContent(R.id.tv_user_like, mFlowInfo.getStealLikeInfo().getInfo())
                    .setTvContent(R.id.tv_action, "访问主页");


            // avatar
            Glide.with(mFragment)
                    .load(mFlowInfo.getStealLikeInfo().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(holder.getIv(R.id.iv_header));

            holder.getV(R.id.tv_action).setClickable(true);

            holder.setOnClick(R.id.tv_action, v_v -> {
                AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid", mFlowInfo.getStealLikeInfo().getUserId()});
                ActionLogUtils.action("click_avatar", mFlowInfo.getCardId(), mFlowInfo.getContentId());
            });

            // Turned back on here because status 0 turns this block's clicks off on the same
            // recycled view.
            holder.getV(R.id.rl_user_info).setClickable(true);
            holder.setOnClick(R.id.rl_user_info, v_v -> {
                AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid", mFlowInfo.getStealLikeInfo().getUserId()});
                ActionLogUtils.action("click_avatar", mFlowInfo.getCardId(), mFlowInfo.getContentId());
            });

        }


        // As used here, a time of 0 marks the start of a press and any other value is the held
        // duration in milliseconds at release.
        v.setOnTouchTimeListener(new OnResultDataListener<Long>() {

            // Blink animation of the current press, kept between calls so the release can cancel
            // it.
            private AlphaAnimation alpha;

            // Fires two seconds into a hold: stops the blink and replaces the digits with a prompt
            // to let go.
            private Runnable hintRun = () -> {
                if (alpha != null) {
                    alpha.cancel();
                }

                holder.setTvContent(R.id.tv_time_blank, "请松开手指")
                        .setTvContent(R.id.tv_time_secound, "")
                        .setTvContent(R.id.tv_time_msec, "");

            };

            @Override
            public void onResult(Long time) {
                // Press start: the action label changes, the digits reset to dashes, the colon
                // blinks from opaque to clear every 500 ms until cancelled, and the let-go prompt
                // is queued.
                if (time == 0l) {
                    holder.setTvContent(R.id.tv_action, "停")
                            .setTvContent(R.id.tv_time_secound, "--")
                            .setTvContent(R.id.tv_time_msec, "--");
                    alpha = new AlphaAnimation(1, 0); //AlphaAnimation 控制动画为透明度
                    alpha.setDuration(500);
                    alpha.setRepeatCount(Animation.INFINITE);
                    holder.getV(R.id.tv_time_blank).startAnimation(alpha);

                    mFragment.getHandler().postDelayed(hintRun, 2 * 1000);
                } else {
                    // Release: the blink stops and a still-pending prompt is dropped so it cannot
                    // overwrite the result; the time is stored for statuses 2 and 3 to display.
                    alpha.cancel();
                    mFragment.getHandler().removeCallbacks(hintRun);
                    mFlowInfo.getStealLikeInfo().setTime(time);
                    // A hold from 900 to 1109 ms inclusive counts as a local hit and only then is
                    // sent to the server; 1109 passes and would display as 01 : 10, while 1110
                    // goes straight to status 2.
                    if (time <= 1109 && time >= 900) {

                        // 本地成功，服务端成功才是真成功
                        NetManager.getInstance().getApiServer().likeSteal(HttpRequest.getReuqestBody(new String[]{
                                "cardId", mFlowInfo.getCardId(),
                                "duration", String.valueOf(time),
                                "success", String.valueOf(true),
                                "toUserId", String.valueOf(mFlowInfo.getStealLikeInfo().getUserId())
                        })).enqueue(new HttpResponse() {
                            @Override
                            public void onSuccess(String data) throws JSONException {
                                // Only a reply that NetUtils.isSuccess accepts gives status 3 with
                                // a short vibration; an error reply or a network failure both fall
                                // back to status 2 so the user can press again.
                                if (NetUtils.isSuccess(data)) {

                                    VibrateUtils.Vibrate(100);

                                    mFlowInfo.getStealLikeInfo().setStatus(3);
                                } else {
                                    mFlowInfo.getStealLikeInfo().setStatus(2);
                                }
                                fatherAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                mFlowInfo.getStealLikeInfo().setStatus(2);
                                fatherAdapter.notifyItemChanged(position);
                            }
                        });
                    } else {
                        // Misses never reach the server and go straight to status 2.
                        mFlowInfo.getStealLikeInfo().setStatus(2);
                        fatherAdapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }
}
