/*
 * Binds a two-option picture card in the play feed and handles the user's single pick. handler
 * fills the texts, both images and click targets, then either hides every result view or draws the
 * stored result. onSelected posts the pick, stores the returned result on the FlowInfo and calls
 * handerResultInfoUI to redraw the same holder. Type 5 cards only mark the picked side; other
 * types also show percentages, bars sized by them and the avatars under the picked side. One
 * instance per fragment Type is shared through a static map.
 */
package com.prinebex.xpro.ui.playv3;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.playv3.dialog.PlayV3AlertDialog;
import com.prinebex.xpro.utils.ActionLogUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.VibrateUtils;

import java.util.HashMap;

import org.json.JSONException;

class HandlerType2_5 {
    /**
     * Filled lazily with one handler per Type and read or written only under the class lock in
     * get.
     */
    static HashMap<PlayV3DataFragment.Type, HandlerType2_5> map;

    /**
     * The class-level lock keeps concurrent callers from creating separate maps or separate
     * handlers for the same Type, so each Type always gets the same instance.
     */
    public static HandlerType2_5 get(PlayV3DataFragment.Type type) {
        synchronized (HandlerType2_5.class) {
            if (map == null) {
                map = new HashMap<>();
            }
            if (map.get(type) == null) {
                map.put(type, new HandlerType2_5());
            }
            return map.get(type);
        }
    }

    /**
     * The image list must hold at least two entries, because indexes 0 and 1 are read on every
     * bind. ViewType is not read.
     */
    void handler(PlayV3DataFragment fragment, PlayV3DataAdapter adapter,
                 FlowInfo flowInfo, ComRvHolder holder, int pos, int ViewType) {
        holder.setTvContent(R.id.tv_type_name, flowInfo.getName())
                .setTvContent(R.id.tv_title, flowInfo.getContent());


        // Both images share these options: a center crop, then corners rounded with a radius of 8
        // converted by DensityUtil.dip2px.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(8)));
        Glide.with(fragment).load(flowInfo.getImageList().get(0))
                .apply(options)
                .into(holder.getIv(R.id.csiv_select1));
        Glide.with(fragment).load(flowInfo.getImageList().get(1))
                .apply(options)
                .into(holder.getIv(R.id.csiv_select2));
        holder.setOnClick(R.id.csiv_select1, v -> onSelected(fragment, adapter, flowInfo, 0, holder, pos));
        holder.setOnClick(R.id.csiv_select2, view -> {
            onSelected(fragment, adapter, flowInfo, 1, holder, pos);
        });
        //选好以后再初始化UI
        if (flowInfo.getResult() == null) {
            // With no result, every result view is hidden. Holders are recycled, so without this
            // another card's marks, percentages or avatars could stay on screen.
            holder.getV(R.id.iv_type5_1).setVisibility(View.GONE);
            holder.getV(R.id.iv_type5_2).setVisibility(View.GONE);
            holder.getV(R.id.iv_checked1).setVisibility(View.GONE);
            holder.getV(R.id.iv_checked2).setVisibility(View.GONE);
            holder.getV(R.id.fl_layout1).setVisibility(View.GONE);
            holder.getV(R.id.tv_hint1).setVisibility(View.GONE);
            holder.getV(R.id.fl_layout2).setVisibility(View.GONE);
            holder.getV(R.id.tv_hint2).setVisibility(View.GONE);
            holder.getV(R.id.rv_heards1).setVisibility(View.GONE);
            holder.getV(R.id.rv_heards2).setVisibility(View.GONE);
        } else {
            handerResultInfoUI(fragment, flowInfo, holder, pos);
        }
    }

    private void handerResultInfoUI(PlayV3DataFragment fragment, FlowInfo flowInfo, ComRvHolder holder, int pos) {
        // Any index other than 0 counts as the second option, here and in the other branch.
        if (flowInfo.getType() == 5) {
            //补全UI
            if (flowInfo.getResult().getIndex() == 0) {
                holder.getV(R.id.iv_type5_1).setVisibility(View.VISIBLE);
                holder.getV(R.id.iv_type5_2).setVisibility(View.GONE);
            } else {
                holder.getV(R.id.iv_type5_1).setVisibility(View.GONE);
                holder.getV(R.id.iv_type5_2).setVisibility(View.VISIBLE);
            }
        } else {
            //补全UI
            if (flowInfo.getResult().getIndex() == 0) {
                holder.getV(R.id.iv_checked1).setVisibility(View.VISIBLE);
                holder.getV(R.id.iv_checked2).setVisibility(View.GONE);
            } else {
                holder.getV(R.id.iv_checked1).setVisibility(View.GONE);
                holder.getV(R.id.iv_checked2).setVisibility(View.VISIBLE);
            }

            //算数据
            boolean isFirst = flowInfo.getResult().getIndex() == 0 ? true : false;

            // The percent is truncated and its complement goes to the other side, so the two
            // labels add to 100, and it is placed on the picked side. Percent 62.7 with index 0
            // gives tv_hint1 "62%" and tv_hint2 "38%"; with index 1 they swap.
            int select1Per = (int) flowInfo.getResult().getPercent();
            int select2Per = 100 - select1Per;

            //补全选择情况
            holder.getV(R.id.tv_hint1).setVisibility(View.VISIBLE);
            holder.setTvContent(R.id.tv_hint1, (isFirst ? select1Per : select2Per) + "%");
            holder.getV(R.id.tv_hint2).setVisibility(View.VISIBLE);
            holder.setTvContent(R.id.tv_hint2, (isFirst ? select2Per : select1Per) + "%");

            //显示
            holder.getV(R.id.fl_layout1).setVisibility(View.VISIBLE);
            holder.getV(R.id.fl_layout2).setVisibility(View.VISIBLE);

            //显示头像
            RecyclerView rv = (RecyclerView) holder.getV(isFirst ? R.id.rv_heards1 : R.id.rv_heards2);
            holder.getV(isFirst ? R.id.rv_heards2 : R.id.rv_heards1).setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);

            //设置头像
            PlayV3ContactsAdapter adapter;
            // A missing layout manager marks a list that was never set up, so the adapter,
            // horizontal layout and spacing decoration are attached only once; without this check
            // each rebind would stack another decoration.
            if (rv.getLayoutManager() == null) {
                adapter = new PlayV3ContactsAdapter(fragment);
                rv.setLayoutManager(new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.HORIZONTAL, false));
                rv.setAdapter(adapter);
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        // Position -1 means the child has no layout position yet, so it gets no
                        // offset. Every avatar after the first gets a left gap of DPManager's px
                        // for 10.
                        int pos = parent.getChildLayoutPosition(view);
                        if (pos == -1) {
                            return;
                        }
                        outRect.left = pos == 0 ? 0 : DPManager.get().getPx(10);
                    }
                });
            } else {
                adapter = (PlayV3ContactsAdapter) rv.getAdapter();
            }
            adapter.setData(flowInfo, flowInfo.getResult().getContactUserList());
            adapter.notifyDataSetChanged();


            //动态高度
            Runnable runnable = () -> {
                //设置高度
                View layout1 = holder.getV(R.id.fl_layout1);
                View layout2 = holder.getV(R.id.fl_layout2);
                // Each bar gets a base of initHeight plus its share of what is left after the base
                // and the label. Parent 400, label 40 and initHeight 100 give availHeight 260 and
                // per 2.6, so a 62/38 split yields bars of 261 and 198.
                int parentHeight = ((View) layout1.getParent()).getHeight();
                int toolHeight = holder.getV(R.id.tv_hint1).getHeight();
                int initHeight = DPManager.get().getPx(50);

                ViewGroup.LayoutParams params1 = layout1.getLayoutParams();
                int availHeight = parentHeight - initHeight - toolHeight;
                double per = availHeight * 0.01;

                params1.height = (int) (initHeight + (isFirst ? select1Per : select2Per) * per);
                ViewGroup.LayoutParams params2 = layout2.getLayoutParams();
                params2.height = (int) (initHeight + (isFirst ? select2Per : select1Per) * per);

                // The params were changed in place; handing them back through setLayoutParams
                // requests a new layout with the new heights. The picked side then gets the darker
                // background.
                layout1.setLayoutParams(layout1.getLayoutParams());
                layout2.setLayoutParams(layout2.getLayoutParams());
                //根据是否选中来设置选中和未选中的UI
                layout1.setBackgroundResource(isFirst ? R.drawable.xpro_shape_cornersrectangle_bttom5_alpha50black : R.drawable.xpro_shape_cornersrectangle_bttom5_alpha509b);
                layout2.setBackgroundResource(isFirst ? R.drawable.xpro_shape_cornersrectangle_bttom5_alpha509b : R.drawable.xpro_shape_cornersrectangle_bttom5_alpha50black);
            };

            // A zero height means the row is not laid out yet and the measured heights would be 0,
            // so sizing is posted to run after layout; otherwise it runs at once.
            if (holder.getV(R.id.ll_layout).getHeight() == 0) {
                holder.itemView.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    //点击选择
    private void onSelected(PlayV3DataFragment mFragment, PlayV3DataAdapter adapter,
                            FlowInfo flowInfo,
                            int witch,
                            ComRvHolder holder, int pos) {
        // A stored result means the card was already answered, so later taps do nothing.
        if (flowInfo.getResult() != null) {
            return;
        }
        //震动
        VibrateUtils.Vibrate(100);
        // Type 5 posts to evaluateCard and all other types post to choiceCard, each with the card
        // id and the picked index as a string. The click_preference log is sent right after
        // queuing, before any response arrives.
        ApiServer apiServer = NetManager.getInstance().getApiServer();
        (flowInfo.getType() == 5
                ? apiServer.evaluateCard(HttpRequest.getReuqestBody("cardId", flowInfo.getCardId(), "index", "" + witch))
                : apiServer.choiceCard(HttpRequest.getReuqestBody("cardId", flowInfo.getCardId(), "index", "" + witch)))
                .enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String t) throws JSONException {
                // An unsuccessful response or a failure stores nothing, so the card can still be
                // picked.
                if (!NetUtils.isSuccess(t)) {
                    return;
                }
                FlowInfo.ResultBean result = null;
                try {
                    String jsonString = NetUtils.getJsonDataObject(t).toString();
                    result = GsonUtils.json2Object(jsonString, FlowInfo.ResultBean.class);
                } catch (Exception e) {

                }
                // If parsing throws or yields null, an empty ResultBean stands in so the pick
                // still counts. The index is always set from the tapped option, and the UI uses it
                // to choose a side.
                if (result == null) {
                    result = new FlowInfo.ResultBean();
                }
                result.setIndex(witch);
                // Storing the result on the FlowInfo sends later binds into the result branch and
                // blocks further picks.
                flowInfo.setResult(result);

                //刷新UI
                handerResultInfoUI(mFragment, flowInfo, holder, pos);

                if (flowInfo.getType() == 5) {
                    PlayV3AlertDialog.create(mFragment.getActivity()).show();
                }
            }

            @Override
            public void onFail(Throwable tr) {

            }
        });

        //上报
        ActionLogUtils.action("click_preference", flowInfo.getCardId(), flowInfo.getContentId());

    }
}
