/*
 * Shows a list of phone contacts fetched from the server and offers a way into contact search.
 * onCreated binds the views and attaches an adapter that has no data yet. It then wires the search
 * button to open ContactSearchActivity and starts the request. getInviteList fills the shared
 * inviteInfos list from the response's "list" array and passes that list to the adapter.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.PhoneContactInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InviteFriendsActivity extends BaseActivity {

    RecyclerView rv_invite_friends;
    CommonTitle commonTitle;
    private TextView tv_search;
    InviteFriendsAdapter adapter;
    /**
     * Holds every contact received so far. Entries are only ever appended, so each successful load
     * adds to what the list already holds.
     */
    List<PhoneContactInfo> inviteInfos = new ArrayList<>();

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_friends);
        rv_invite_friends = (RecyclerView) findViewById(R.id.rv_invite_friends);
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        tv_search = findViewById(R.id.tv_search);
        commonTitle.setTitle("邀请好友");
        rv_invite_friends.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteFriendsAdapter(this);
        rv_invite_friends.setAdapter(adapter);
        tv_search.setOnClickListener(new DontDoubleClickListener(view -> AppUtils.startActivity(InviteFriendsActivity.this,ContactSearchActivity.class)));
        // Runs after the adapter field is assigned, because the asynchronous callback calls
        // setDatas on it when the response arrives.
        getInviteList();
    }

    private void getInviteList() {
        NetManager.getInstance().getApiServer().getPhoneContacts(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                // The list and adapter stay as they were in three cases: a response that fails
                // this check, a null or empty parsed list, or a network failure, since onFail does
                // nothing.
                if (NetUtils.isSuccess(response)) {
                    // The contacts sit in the "list" array inside the response's data object. The
                    // array is turned back into a JSON string so GsonUtils can map it to
                    // PhoneContactInfo objects.
                    String array = NetUtils.getJsonDataObject(response).getJSONArray("list").toString();
                    List<PhoneContactInfo> infos = GsonUtils.json2List(array, PhoneContactInfo.class);
                    if (infos != null && !infos.isEmpty()) {
                        inviteInfos.addAll(infos);
                        adapter.setDatas(inviteInfos);
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
            }
        });
    }
}
