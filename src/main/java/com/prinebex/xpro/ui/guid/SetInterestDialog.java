/*
 * Shows a full-screen dialog where the user picks interests from a three-column grid and sends the
 * picked ids to the server. The dialog and its adapter share the one list passed to create.
 * Tapping a tile flips that item's selected flag in place, and the confirm button reads those
 * flags back out. The confirm path dismisses the dialog only when the reply passes
 * NetUtils.isSuccess.
 */
package com.prinebex.xpro.ui.guid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.InterestInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.ClickButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SetInterestDialog extends AlertDialog {

    private ClickButton cbConfirm;
    private RecyclerView rvData;

    /**
     * The list is stored by reference, so selection changes made in the grid are also visible
     * through the caller's list.
     */
    public static SetInterestDialog create(final Activity activity,final List<InterestInfo> datas) {
        SetInterestDialog dialog=new SetInterestDialog(activity,datas);
        return dialog;
    }

    private final List<InterestInfo> mDatas;

    protected SetInterestDialog(@NonNull  Context context,List<InterestInfo> datas) {
        super(context, R.style.FullScreenDialogStyle2);
        mDatas=datas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_set_interest);
        rvData = (RecyclerView) findViewById(R.id.rv_data);
        cbConfirm = (ClickButton) findViewById(R.id.cb_confirm);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rvData.setLayoutManager(gridLayoutManager);

        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            // Pixel sizes are computed once, when the decoration is created, not on every layout
            // pass.
            int dp15 = DensityUtil.dip2px(15);
            int dp20 = DensityUtil.dip2px(20);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left=dp15;
                outRect.right=dp15;
                // With three columns, positions 0 to 2 form the first row and get no top gap. For
                // example, position 2 gets 0 and position 3 gets 20dp. Every item gets 15dp on the
                // left and right.
                outRect.top=parent.getChildLayoutPosition(view)>2?dp20:0;
            }
        });

        rvData.setAdapter(new MyAdapter());
        cbConfirm.setOnClickListener(v -> {
            // Collects the ids of selected items in list order. If nothing is selected, the list
            // stays empty and is sent as an empty JSON array.
            List<Long> datas=new ArrayList<>();
            for(InterestInfo t:mDatas){
                if(t.isSelected())
                    datas.add(t.getInterestId());
            }

            // Gson writes the ids as a JSON array string such as [3,7], which is sent as the
            // interestIds field.
            final String json= GsonUtils.getGson().toJson(datas);

            NetManager.getInstance().getApiServer()
                    .SetInterests(HttpRequest.getReuqestBody("interestIds",json))
                    .enqueue(new HttpResponse() {
                        @Override
                        public void onSuccess(final String json) throws JSONException {
                            if(NetUtils.isSuccess(json)){
                                dismiss();
                            }
                        }

                        // Failures are ignored, so the dialog stays open with no message.
                        @Override
                        public void onFail(final Throwable t) {

                        }
                    });
        });
    }

    /**
     * This registers a new platform dismiss listener, replacing any set earlier. It returns the
     * dialog so calls can be chained after create.
     */
    public SetInterestDialog setOnDismissListener(final Runnable dismissRun) {
        setOnDismissListener(dialog -> {
            dismissRun.run();
        });
        return this;
    }

    @Override
    public void show() {
        // Sizing is applied after super.show(), once the content is set up, so the window fills
        // the screen.
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard interact with views in this
        // window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        @Override
        public ComRvHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View v=LayoutInflater.from(parent.getContext()).inflate(R.layout.xpro_item_set_interest,parent,false);
            return new ComRvHolder(v);
        }

        @Override
        public void onBindViewHolder(final ComRvHolder holder, final int pos) {
            Glide.with(getContext()).load(mDatas.get(pos).getIcon()).into(holder.getIv(R.id.iv_header));
            holder.setTvContent(R.id.tv_name,mDatas.get(pos).getName());
            // Unselected tiles are drawn at half opacity, and selected tiles at full opacity.
            holder.itemView.setAlpha(mDatas.get(pos).isSelected()?1f:0.5f);
            holder.setContentClick(v -> {
                // Toggles the flag on the shared item, then rebinds only this position so its
                // alpha updates.
                mDatas.get(pos).setSelected(!mDatas.get(pos).isSelected());
                notifyItemChanged(pos);
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty, so the grid shows no tiles.
            return mDatas==null?0:mDatas.size();
        }
    }


}
