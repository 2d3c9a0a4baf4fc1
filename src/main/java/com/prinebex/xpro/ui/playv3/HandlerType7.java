/*
 * Shows up to four user entries of a card in a two-column grid inside one row of an outer list.
 * get keeps one instance per fragment Type, and the instance holds no state. handler sets up the
 * row's inner grid once, then gives the flow and its user content list to Type7Adapter. Type 1
 * entries are stories that open the multi-person player over all story entries. Other entries open
 * a like dialog or the user page, and liking sends an IM message and a like request, then marks
 * the entry liked and rebinds it.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.dialog.NewInputRespDialog;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.model.tcp.TCPSenderV2;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.showstorysinfo.MutiPersonStoryActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.PlayRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class HandlerType7 {
    /**
     * Created on first use and holding one handler per Type, under the class lock in get.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType7> map;

    public static HandlerType7 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType7.class) {
            if (map == null) {
                map = new HashMap<>();
            }

            if (map.get(type) == null) {
                map.put(type, new HandlerType7());
            }

        }
        return map.get(type);
    }

    private HandlerType7() {
    }

    /**
     * Uses only the fragment, itemHeight, flow and the holder's inner RecyclerView; mRecyclerView
     * and flowPosition are not read.
     */
    public void handler(PlayV3DataFragment mFragment, int itemHeight, PlayRecycleView mRecyclerView, FlowInfo flow, ComRvHolder holder, int flowPosition) {
        RecyclerView rv = (RecyclerView) holder.getV(R.id.drv_container);
        // A null adapter marks an inner grid that has not been set up, so the layout manager,
        // adapter and decoration are added once per view. Later binds only swap the data.
        if (rv.getAdapter() == null) {
            Type7Adapter adapter = new Type7Adapter(rv, mFragment, itemHeight);
            rv.setLayoutManager(new GridLayoutManager(mFragment.getContext(), 2));
            rv.setAdapter(adapter);

            rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildLayoutPosition(view);
                    if (position == RecyclerView.NO_POSITION) {
                        return;

                    }

                    // Positions 2 and above get a 3dp top gap. Even positions, the left column,
                    // get a 1.5dp right inset, and odd positions a 1.5dp left inset; position 1,
                    // for example, gets only a 1.5dp left inset.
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
        }

        Type7Adapter adapter = (Type7Adapter) rv.getAdapter();
        adapter.setData(flow, flow.getUserContentList());
    }

    private class Type7Adapter extends RecyclerView.Adapter<ComRvHolder> {
        private final PlayV3DataFragment mFragment;
        private final int itemHeight;
        private FlowInfo flowInfo;
        private List<FlowInfo.UserContentDTO> userContentList;

        public Type7Adapter(RecyclerView rv, PlayV3DataFragment mFragment, int itemHeight) {

            this.mFragment = mFragment;
            this.itemHeight = itemHeight;
        }


        /**
         * The list is held by reference, so prise marking an entry liked changes the caller's list
         * too.
         */
        public void setData(FlowInfo flowInfo, List<FlowInfo.UserContentDTO> userContentList) {
            this.flowInfo = flowInfo;
            this.userContentList = userContentList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xpro_item_play_v3_type_7_item, viewGroup, false);
            // Each cell is half the row height less 13dp: 600px at 2px per dp gives 287px.
            int height = (int) ((itemHeight - DPManager.get().getPx(13)) / 2f);
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());

            View header = view.findViewById(R.id.iv_header);
            // The avatar is a square with a side of a quarter of the cell height: a 287px cell
            // gives 71px.
            header.getLayoutParams().height = (int) (view.getLayoutParams().height * 0.25f);
            header.getLayoutParams().width = header.getLayoutParams().height;
            header.setLayoutParams(header.getLayoutParams());

            // shrink the description text on small items
            float textSize = view.getLayoutParams().height * 0.1f - DPManager.get().getPx(3);
            // The size is 10% of the cell height less 3dp, used only when it falls below 12dp.
            // With 287px at 2px per dp, 28.7 - 6 = 22.7px, which is under 24px, so all three lines
            // use 22.7px. A 400px cell gives 34px and keeps the layout's size.
            if (textSize < DPManager.get().getPx(12)) {
                ((TextView) view.findViewById(R.id.tv_desc1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ((TextView) view.findViewById(R.id.tv_desc2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                ((TextView) view.findViewById(R.id.tv_desc3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }


            return new ComRvHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            FlowInfo.UserContentDTO dto = userContentList.get(position);
            // Gender 1 shows the male sign and any other value the female sign. The action label
            // is the story label for type 1, otherwise a liked or a like label depending on
            // isLike, and the action icon is hidden in both of the first two cases.
            holder.setTvContent(R.id.tv_name, dto.getNickname() + " " + ((dto.getGender() == 1) ? "♂" : "♀"))
                    .setTvContent(R.id.tv_desc1, dto.getUniversity())
                    .setTvContent(R.id.tv_desc2, dto.getInfo())
                    .setTvContent(R.id.tv_desc3, TextUtils.isEmpty(dto.getComment()) ? "暂无偏好" : dto.getComment())
                    .setTvContent(R.id.tv_action, dto.getType() == 1 ? "查看小故事" : dto.isLike() ? "已经点赞" : "点个赞");

            holder.getV(R.id.iv_action).setVisibility((dto.getType() == 1 || dto.isLike()) ? View.GONE : View.VISIBLE);


            Glide.with(mFragment)
                    .load(dto.getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(holder.getIv(R.id.iv_header));

            // Type 1 uses the first story's content, as is when that story's type is 1 and
            // otherwise with a frame suffix; type 2 uses the preference image. Other types, or a
            // null story list, load the empty string. A non-null story list must not be empty.
            String url = "";
            if (dto.getType() == 1) {
                if (dto.getStoryList() != null) {
                    StoryInfoV2 storyInfoV2 = dto.getStoryList().get(0);
                    url = storyInfoV2.getType() == 1 ? storyInfoV2.getContent() : (storyInfoV2.getContent() + "?vframe/png/offset/0/");
                }
            } else if (dto.getType() == 2) {
                url = dto.getPreferenceImage();
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transforms(new CenterCrop(), new RoundedCorners(DPManager.get().getPx(5)));

            Glide.with(mFragment)
                    .load(url)
                    .apply(options)
                    .into(holder.getIv(R.id.iv_bg));

            // Story entries collect the story lists of every type 1 entry in order and start the
            // player at this entry's index. With entries [story A, preference, story B], lists is
            // [A, B] and tapping B starts at 1. Other entries open the like dialog if not yet
            // liked, and the user page with the preference id once liked.
            holder.setOnClick(R.id.ll_action, view -> {
                if (dto.getType() == 1) {
                    List<List<StoryInfoV2>> lists = new ArrayList<>();
                    for (int i = 0; i < userContentList.size(); i++) {
                        FlowInfo.UserContentDTO userContentDTO = userContentList.get(i);
                        if (userContentDTO.getType() == 1) {
                            lists.add(userContentDTO.getStoryList());
                        }
                    }
                    MutiPersonStoryActivity.startPlayCard(mFragment.getActivity(), lists,
                            lists.indexOf(dto.getStoryList()), flowInfo.getCardId(), holder.getIv(R.id.iv_bg));
                    ActionLogUtils.action("click_story", flowInfo.getCardId(), flowInfo.getContentId());
                } else {
                    if (!dto.isLike()) {
                        NewInputRespDialog.create(mFragment.getActivity())
                                .setOnPriseListener(comment -> {
                                    prise(comment, dto, position);
                                })
                                .show();
                    } else {
                        AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid", dto.getUserId(), "preferenceId", dto.getPreferenceId()});
                        ActionLogUtils.action("click_avatar", flowInfo.getCardId(), flowInfo.getContentId());

                    }
                }

            });

            // The whole cell acts like the action area for story entries, but other entries always
            // open the user page, with no like dialog.
            holder.setContentClick(view -> {
                if (dto.getType() == 1) {
                    List<List<StoryInfoV2>> lists = new ArrayList<>();
                    for (int i = 0; i < userContentList.size(); i++) {
                        FlowInfo.UserContentDTO userContentDTO = userContentList.get(i);
                        if (userContentDTO.getType() == 1) {
                            lists.add(userContentDTO.getStoryList());
                        }
                    }
                    MutiPersonStoryActivity.startPlayCard(mFragment.getActivity(), lists,
                            lists.indexOf(dto.getStoryList()), flowInfo.getCardId(), holder.getIv(R.id.iv_bg));
                    ActionLogUtils.action("click_story", flowInfo.getCardId(), flowInfo.getContentId());
                } else {
                    AppUtils.startActivity(mFragment.getActivity(), UserInfoActivity.class, new Object[]{"uid", dto.getUserId(), "preferenceId", dto.getPreferenceId()});
                    ActionLogUtils.action("click_avatar", flowInfo.getCardId(), flowInfo.getContentId());

                }
            });


        }

        /**
         * The IM message and the like request go out first. The request's result is ignored, and
         * the entry is marked liked locally straight away; notifyItemChanged at the bind-time
         * position then switches the label and hides the icon.
         */
        private void prise(String comment, FlowInfo.UserContentDTO dto, int position) {
            TCPSenderV2.get().sendUserInfoPriseIMMsg(dto.getUserId(), dto.getFromCardId(), comment);
            NetManager.getInstance().getApiServer()
                    .cardLike(HttpRequest.getReuqestBody("activityId", dto.getActivityId(), "cardId", flowInfo.getCardId(), "comment", comment))
                    .enqueue(new NothingCallBack());


            ActionLogUtils.action("like_activity", flowInfo.getCardId(), flowInfo.getContentId());

            dto.setLike(true);
            notifyItemChanged(position);
        }

        @Override
        public int getItemCount() {
            // Shows at most four entries: 6 entries give 4 cells, and a null list gives none.
            return userContentList == null ? 0 : Math.min(4, userContentList.size());
        }
    }
}
