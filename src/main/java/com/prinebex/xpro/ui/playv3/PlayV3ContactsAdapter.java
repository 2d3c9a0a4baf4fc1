/*
 * Shows a row of 40dp contact avatars for a FlowInfo, each cropped to a circle, and opens
 * UserInfoActivity for the tapped contact. The host passed to the constructor, either a
 * PlayV3DataFragment or an Activity, sets both the Glide request scope and the context used for
 * the click, while setData supplies the list and the FlowInfo.
 */
package com.prinebex.xpro.ui.playv3;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;

import java.util.List;

public class PlayV3ContactsAdapter extends RecyclerView.Adapter<ComRvHolder> {

    private List<FlowInfo.ContactsBean> contacts;
    private FlowInfo flowInfo;

    /**
     * Only one of mFragment and mActivity is set, by whichever constructor was used, and the other
     * stays null.
     */
    private PlayV3DataFragment mFragment;
    private Activity mActivity;

    public PlayV3ContactsAdapter(PlayV3DataFragment fragment) {
        mFragment = fragment;
    }

    public PlayV3ContactsAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is built in code as a 40dp FrameLayout holding one ImageView, and
        // onBindViewHolder finds that ImageView as child 0, so a view added before it would break
        // binding.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new RecyclerView.LayoutParams(DPManager.get().getPx(40), DPManager.get().getPx(40)));
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        frameLayout.setLayoutParams(new RecyclerView.LayoutParams(DPManager.get().getPx(40), DPManager.get().getPx(40)));
        frameLayout.addView(imageView);
        return new ComRvHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(final ComRvHolder holder, final int position) {
        // Glide is tied to the fragment when there is one and otherwise to the activity, so the
        // load follows that host's lifecycle.
        if (mFragment != null) {
            Glide.with(mFragment)
                    .load(contacts.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into((ImageView) ((ViewGroup) holder.itemView).getChildAt(0));
        } else {
            Glide.with(mActivity)
                    .load(contacts.get(position).getAvatar())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into((ImageView) ((ViewGroup) holder.itemView).getChildAt(0));
        }
        holder.setContentClick(v -> {
            // The click sends the contact's userId as uid and the FlowInfo's content id as
            // contentId, so flowInfo must have been set through setData before any tap.
            AppUtils.startActivity(mActivity != null ? mActivity : mFragment.getActivity(), UserInfoActivity.class,
                    "uid", contacts.get(position).getUserId(), "contentId", flowInfo.getContentId());
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until setData runs.
        return contacts == null ? 0 : contacts.size();
    }

    public void setData(FlowInfo info, List<FlowInfo.ContactsBean> contacts) {
        flowInfo = info;
        this.contacts = contacts;
    }
}
