/*
 * Hosts a message and contact screen. onCreate looks up its views and makes the title's back
 * button post a MainChangePageMsg(1) on the default EventBus. It also opens ContactSearchActivity
 * from the search box and turns off pull-to-refresh. Each onResume reloads the logged-in user's
 * avatar into the header. Becoming visible to the user calls call(1) on the inherited mViewHolder,
 * whose class getViewHolder supplies.
 */
package com.prinebex.xpro.ui.message;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.MainChangePageMsg;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.EmptyView;

import org.greenrobot.eventbus.EventBus;

public class MessageContactFragment extends BaseFragment {

    protected TextView tv_message_select;
    protected TextView tv_contact_select;
    protected ImageView iv_message_header, iv_contact_search;
    protected View ll_message_loading, ll_contacts_loading;
    protected CommonTitle commonTitle;
    protected RecyclerView rv_message, rv_contacts;
    protected EmptyView view_empty;
    protected FrameLayout fl_search;
    protected SwipeRefreshLayout srl_refresh;
    protected LinearLayout ll_message_select;
    protected LinearLayout ll_contact_select;
    protected FrameLayout fl_message;
    protected View ll_contacts;

    @Override
    protected int getLayoutId() {
        // onCreate uses commonTitle, fl_search and srl_refresh without null checks, so this layout
        // must contain those ids.
        return R.layout.fragment_message_contact;
    }

    @Override
    protected void onCreate(View rootView) {
        tv_message_select = rootView.findViewById(R.id.tv_message_select);
        tv_contact_select = rootView.findViewById(R.id.tv_contact_select);
        iv_message_header = rootView.findViewById(R.id.iv_message_header);
        iv_contact_search = rootView.findViewById(R.id.iv_contact_search);
        ll_message_loading = rootView.findViewById(R.id.ll_message_loading);
        ll_contacts_loading = rootView.findViewById(R.id.ll_contacts_loading);
        commonTitle = rootView.findViewById(R.id.commonTitle);
        rv_message = rootView.findViewById(R.id.rv_message);
        rv_contacts = rootView.findViewById(R.id.rv_contacts);
        view_empty = rootView.findViewById(R.id.view_empty);
        fl_search = rootView.findViewById(R.id.fl_search);
        srl_refresh = rootView.findViewById(R.id.srl_refresh);
        ll_message_select = rootView.findViewById(R.id.ll_message_select);
        ll_contact_select = rootView.findViewById(R.id.ll_contact_select);
        fl_message = rootView.findViewById(R.id.fl_message);
        ll_contacts = rootView.findViewById(R.id.ll_contacts);

        commonTitle.setBackClickListener(new DontDoubleClickListener(v -> EventBus.getDefault().post(new MainChangePageMsg(1))));

        fl_search.setOnClickListener(new DontDoubleClickListener(v -> AppUtils.startActivity(getActivity(),ContactSearchActivity.class)));
        // Disabled here, so pulling down never starts a refresh; this class attaches no refresh
        // listener.
        srl_refresh.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped for a logged-out user, which leaves whatever image the header already shows.
        // getLoginUser is read only after isLogin returns true.
        if (UserManager.get().isLogin()) {
            String avatar = UserManager.get().getLoginUser().getAvatar();
            // Reloaded on every resume, so a changed avatar appears when the user comes back to
            // this screen. The image is cropped to a circle, and ic_bitmap1 shows while it loads.
            Glide.with(this)
                    .load(avatar)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                    .into(iv_message_header);
        }
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return MessageContactViewHolder.class;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the view holder exists, for example when a pager
        // sets hints on fragments it has not yet created. The null check skips call(1) in that
        // case. Hiding the fragment never triggers it.
        if (isVisibleToUser && mViewHolder != null) {
            mViewHolder.call(1);
        }
    }

}
