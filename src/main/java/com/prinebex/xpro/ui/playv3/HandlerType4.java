/*
 * Shows a card's stories as a two-column grid inside one row of an outer RecyclerView, and redraws
 * that grid when a read-story event arrives. get keeps one instance per fragment Type, and each
 * instance registers itself on the default EventBus when it is built, so onDestory is what
 * unregisters it. handler records the flow, the row position and the outer layout manager that the
 * event callback later reads, then creates or reuses a MyAdapter on the row's inner grid and gives
 * it the flow. The adapter shows the first story of each story list, and its clicks open the user
 * page or the multi-person story player.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.eventbusmsg.ReadedStoryMsg;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.VideoFrameGetManager;
import com.prinebex.xpro.ui.showstorysinfo.MutiPersonStoryActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HandlerType4 {
    private static final String TAG = HandlerType4.class.getSimpleName();
    /**
     * Created on first use and holding one handler per Type; nothing here removes entries, so an
     * instance stays in the map after onDestory.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType4> map;

    /**
     * Creating and storing the instance under the class lock means two callers asking for the same
     * Type get one shared instance, and so one EventBus registration.
     */
    public static HandlerType4 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType4.class) {
            if (map == null) {
                map = new HashMap<>();
            }

            if (map.get(type) == null) {
                map.put(type, new HandlerType4());
            }

        }
        return map.get(type);
    }

    /**
     * Because registration happens here, the instance receives ReadedStoryMsg from the first get
     * call for its Type onward.
     */
    private HandlerType4() {
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on a background thread, so it only inspects data and posts the view work. It returns
     * early when the message has no card id or story, or when the current flow has more than 4
     * story lists. For each story list whose first story belongs to the message's user, it posts a
     * refresh of the inner grid, so read-state backgrounds are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handlerReadedMsg(ReadedStoryMsg msg) {
        Log.e(TAG, Thread.currentThread().getName() + ":" + msg.toString());
        if (TextUtils.isEmpty(msg.cardId) || msg.info == null) {
            return;
        }
        if (currentFlowInfo.getStoryList().size() > 4) {
            return;
        }
        for (int i = 0; i < currentFlowInfo.getStoryList().size(); i++) {
            if (currentFlowInfo.getStoryList().get(i).get(0).getUserId() == msg.info.getUserId()) {
                // The visibility check runs when the posted task executes on the view's thread,
                // not when the event arrived; the grid is refreshed only if the last bound row is
                // the first fully visible item of the outer list.
                currentRecyclerView.post(() -> {
                    if (mLayoutManager.findFirstCompletelyVisibleItemPosition() == currentPosition) {
                        RecyclerView youRv = mLayoutManager.findViewByPosition(currentPosition).findViewById(R.id.drv_container);
                        if (youRv != null) {
                            youRv.getAdapter().notifyDataSetChanged();
                        }
                    }
                });


            }
        }
    }

    /**
     * Clears the references the event callback reads and stops event delivery; the instance stays
     * in map, so a later get for the same Type returns this unregistered instance.
     */
    public void onDestory() {
        currentRecyclerView = null;
        currentFlowInfo = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The most recently bound flow and row position; because each bind overwrites them, an event
     * only ever refreshes that one row.
     */
    private FlowInfo currentFlowInfo;
    private LinearLayoutManager mLayoutManager;

    private RecyclerView currentRecyclerView;
    private int currentPosition;

    void handler(PlayV3DataFragment mFragment, int itemHeight, RecyclerView mRecyclerView, FlowInfo flow, ComRvHolder holder, int flowPosition) {
        this.currentFlowInfo = flow;
        this.currentPosition = flowPosition;
        // The outer RecyclerView and its layout manager are captured on the first call only; later
        // calls keep them even if a different list is passed. The cast needs a LinearLayoutManager
        // or a subclass.
        if (mLayoutManager == null) {
            this.currentRecyclerView = mRecyclerView;
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        }

        RecyclerView rv = (RecyclerView) holder.getV(R.id.drv_container);
        MyAdapter myAdapter;
        // A missing layout manager marks an inner grid that has not been set up, so the grid,
        // adapter and decoration are added once per view and a recycled row does not stack
        // decorations. A reused adapter keeps the flowPosition from its first bind.
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(new GridLayoutManager(mFragment.getContext(), 2));
            myAdapter = new MyAdapter(mFragment, itemHeight, flowPosition);
            rv.setAdapter(myAdapter);
            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Items at position 2 and above (the second row on) get a 3dp top gap. Even
                    // positions are the left column with a 1.5dp right inset, and odd positions
                    // the right column with a 1.5dp left inset, so the columns are 3dp apart.
                    // Position 3, for example, gets 3dp on top and 1.5dp on the left.
                    int position = parent.getChildLayoutPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;

                    }

                    if (position > 1) {
                        outRect.top = (int) DPManager.get().getPx(3);

                    }
                    if (position % 2 == 0) {
                        outRect.right = (int) DPManager.get().getPx(1.5f);

                    } else {
                        outRect.left = (int) DPManager.get().getPx(1.5f);

                    }
                }
            });
        } else {
            myAdapter = (MyAdapter) rv.getAdapter();
        }
        myAdapter.setData(flow);
    }

    /**
     * Keeps the fragment, row height and row position it was created with; stories mirrors data
     * with one entry per story list.
     */
    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {
        private final PlayV3DataFragment mFragment;
        private final int itemHeight;
        private final int flowPosition;
        List<StoryInfoV2> stories = new ArrayList<>();
        private FlowInfo data;

        public MyAdapter(PlayV3DataFragment mFragment, int itemHeight, int flowPosition) {
            this.mFragment = mFragment;
            this.itemHeight = itemHeight;
            this.flowPosition = flowPosition;
        }

        /**
         * Rebuilds stories from the first element of each story list, so every inner list must be
         * non-empty, and redraws all cells.
         */
        public void setData(FlowInfo data) {
            this.data = data;

            stories.clear();
            for (int i = 0; i < data.getStoryList().size(); i++) {
                stories.add(data.getStoryList().get(i).get(0));
            }
            notifyDataSetChanged();

        }


        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xpro_item_play_v3_type_4_item, viewGroup, false);
            // Each cell is half the row height after 13dp is taken off for gaps: a 600px row at
            // 2px per dp gives (600 - 26) / 2 = 287px.
            int height = (int) ((itemHeight - DPManager.get().getPx(13)) / 2f);
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());

            return new ComRvHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            // The header frame background shows the read state, which is why a
            // notifyDataSetChanged from the event callback changes what is drawn.
            holder.getV(R.id.fl_header).setBackgroundResource(stories.get(position).isRead() ? R.mipmap.xpro_ic_header_white : R.mipmap.xpro_ic_header_rgb);

            holder.setTvContent(R.id.tv_name, stories.get(position).getNickname());

            Glide.with(mFragment).load(stories.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.xpro_ic_bitmap3))
                    .into(holder.getIv(R.id.iv_header));


            // position is captured at bind time, and the listeners are set again on each bind, so
            // a rebound cell opens its new story.
            holder.setOnClick(R.id.iv_header, view -> {
                AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid",
                        stories.get(position).getUserId(), "name", stories.get(position).getNickname()});

                ActionLogUtils.action("click_avatar", data.getCardId(), data.getContentId());
            });


            // Stories with an achievement load their background from the content URL plus a fixed
            // suffix with 8dp corners. The badge is hidden until it has been laid out.
            if (stories.get(position).isHasAchieve()) {
                Glide.with(mFragment).load(stories.get(position).getContent() + "?vframe/png/offset/0/")
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) DensityUtil.dip2px(8))))
                        .into(holder.getIv(R.id.iv_background));
                View achieve = holder.getV(R.id.fl_achieve);
                achieve.setVisibility(View.INVISIBLE);
                // position the badge by the story's relative coordinates once its size is known
                achieve.post(() -> {
                    // getX and getY are fractions of the badge's own size: X 0.5 on a 100px-wide
                    // badge moves it 50px right.
                    float translateX = stories.get(position).getX() * achieve.getWidth();
                    achieve.setTranslationX(translateX);
                    float translateY = stories.get(position).getY() * achieve.getHeight();
                    achieve.setTranslationY(translateY);
                    achieve.invalidate();
                    achieve.setVisibility(View.VISIBLE);
                });

            } else {
                // Without an achievement the badge takes no space and the frame comes from
                // VideoFrameGetManager. The callback does nothing once the activity is gone or
                // finishing, then loads the image with 5dp corners and caches the decoded resource
                // on disk.
                holder.getV(R.id.fl_achieve).setVisibility(View.GONE);

                VideoFrameGetManager.get().getStoryImage(holder.getIv(R.id.iv_background), stories.get(position).getContent(),
                        frame -> {
                            if (mFragment.getActivity() == null || ((FragmentActivity) mFragment.getActivity()).isFinishing()) {
                                return;
                            }
                            RequestManager requestManager = Glide.with(mFragment);
                            if (frame.isGif) {
                                requestManager.asGif();
                            }
                            requestManager
                                    .load(frame.image)
                                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) DensityUtil.dip2px(5))).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                    .into(holder.getIv(R.id.iv_background));
                        });

            }
            holder.setOnClick(R.id.iv_background, view -> {
                // Opens the player with every story list of the flow, starting at this cell's
                // position, and passes the tapped image view along.
                MutiPersonStoryActivity.startPlayCard(mFragment.getActivity(), data.getStoryList(), position, data.getCardId(), holder.getIv(R.id.iv_background));
                ActionLogUtils.action("click_story", data.getCardId(), data.getContentId());

            });


        }

        private String getDesc(StoryInfoV2 storyInfoV2) {
            // Puts university, college and enrollment on separate lines.
            return storyInfoV2.getUniversity() + "\n" + storyInfoV2.getCollege() + "\n" + storyInfoV2.getEnrollment();
        }

        @Override
        public int getItemCount() {
            return stories == null ? 0 : stories.size();
        }
    }
}
