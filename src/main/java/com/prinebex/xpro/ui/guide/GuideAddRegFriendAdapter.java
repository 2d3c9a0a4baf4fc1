/*
 * Lists friend candidates, each with a round avatar, a name and an add button whose look follows
 * the entry's status. Tapping the button sends an add-friend request for that entry's user id. On
 * success the adapter marks the entry as added in the shared list and redraws just that row;
 * otherwise it shows a toast with the error.
 */
package com.prinebex.xpro.ui.guide;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FriendInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.view.ClickButton;

import java.util.List;

import org.json.JSONException;

public class GuideAddRegFriendAdapter extends RecyclerView.Adapter<ComRvHolder> {
    private Context mContext;
    /**
     * Held by reference, so the status change made in addFriend is written into the caller's list;
     * null counts as empty.
     */
    private List<FriendInfo> datas;

    public GuideAddRegFriendAdapter(final Context context,final List<FriendInfo> datas){
        this.mContext=context;
        this.datas=datas;
    }

    @Override
    public ComRvHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_guide_reg_friend,parent,false);
        return new ComRvHolder(v);
    }

    @Override
    public void onBindViewHolder(final ComRvHolder holder, final int position) {
        FriendInfo fi=datas.get(position);

        // Circle-cropped avatar, with a placeholder shown while it loads.
        Glide.with(mContext).load(fi.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(holder.getIv(R.id.view_header));
        holder.setTvContent(R.id.tv_name,fi.getName());
        ClickButton cb=(ClickButton) holder.getV(R.id.btn);
        // Status 2 gives an enabled button labelled as add friend; status 4 gives a disabled one
        // labelled as already added. Any other status sets nothing, so a recycled row keeps the
        // previous row's colour, enabled state and text.
        if(fi.getStatus()==2){
            cb.setButtonColor(0xff4a90e2);
            cb.setEnabled(true);
            cb.setText("加好友");
        }else if(fi.getStatus()==4){
            cb.setButtonColor(0xfff5a623);
            cb.setEnabled(false);
            cb.setText("已添加");
        }
        // The listener is set on every row, whatever its status. It uses the bound position, which
        // addFriend later uses to refresh the row.
        cb.setOnClickListener(v -> {
            addFriend(fi,position);
        });
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    private void addFriend(final FriendInfo fi, final int position) {
        // The user id goes as a string field, for example userId 42 becomes "42".
        NetManager.getInstance().getApiServer()
                .addFriend(HttpRequest.getReuqestBody("userId",""+fi.getUserId()))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(final String json) throws JSONException {
                        if(NetUtils.isSuccess(json)){
                            // Setting status 4 and rebinding this row switches its button to the
                            // disabled added state without reloading the list.
                            fi.setStatus(4);
                            notifyItemChanged(position);
                        }else{
                            ToastUtils.show(NetUtils.getErrMsg(json));
                        }
                    }

                    @Override
                    public void onFail(final Throwable t) {
                        // Network or parsing failures show the throwable's text after a fixed
                        // error prefix.
                        ToastUtils.show("出现错误:" + t.toString());
                    }
                });
    }
}
