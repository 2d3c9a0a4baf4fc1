/*
 * Binds contact avatars for a FlowInfo into rows inflated from item_emoji_image, loading each into
 * iv_emoji as a circle-cropped image, and opens UserInfoActivity for the tapped contact. The
 * adapter is built from either a PlayV3DataFragment or a WebActivity, and that host picks both the
 * Glide scope and the context for the click. setData replaces the list and content and refreshes
 * the rows itself.
 */
package com.prinebex.xpro.ui.playv3;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;

import java.util.List;

public class PlayV3ContentCardContactsAdapter extends RecyclerView.Adapter<ComRvHolder> {

    private List<FlowInfo.ContactsBean> contacts;
    private FlowInfo flowInfo;

    private PlayV3DataFragment mFragment;
    private WebActivity mWebActivity;

    public PlayV3ContentCardContactsAdapter(PlayV3DataFragment fragment) {
        mFragment = fragment;
    }

    public PlayV3ContentCardContactsAdapter(WebActivity webActivity) {
        mWebActivity = webActivity;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_image, parent, false);
        return new ComRvHolder(v);
    }

    /**
     * Glide uses the fragment when one is set and otherwise the WebActivity, and binding only
     * happens for positions below getItemCount, which is 0 while contacts is null.
     */
    @Override
    public void onBindViewHolder(final ComRvHolder holder, final int position) {
        ((mFragment == null) ? Glide.with(mWebActivity) : Glide.with(mFragment))
                .load(contacts.get(position).getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                .into(holder.getIv(R.id.iv_emoji));
        holder.setContentClick(v -> {
            // The contentId extra is read from flowInfo, so setData must have run before a tap.
            AppUtils.startActivity(mFragment == null ? mWebActivity : mFragment.getActivity(), UserInfoActivity.class,
                    "uid", contacts.get(position).getUserId(), "contentId", flowInfo.getContentId());
        });
    }

    @Override
    public int getItemCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public void setData(FlowInfo info, List<FlowInfo.ContactsBean> contacts) {
        flowInfo = info;
        this.contacts = contacts;
        notifyDataSetChanged();
    }
}
