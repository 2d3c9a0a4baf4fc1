/*
 * Fetches the user's blacklist once from the server and shows it in a RecyclerView, with an
 * EmptyView when nothing is listed. onCreated binds the views, attaches a BlackListAdapter and
 * then calls getBlackList. The asynchronous callback appends parsed entries to the shared
 * blackListInfos list, hands that list to the adapter and then refreshes the empty state from it.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {
    RecyclerView rv_blacklist;
    CommonTitle commonTitle;
    BlackListAdapter adapter;
    EmptyView view_blacklist_empty;
    /**
     * Holds every entry received so far; the adapter and both empty-state checks read this list,
     * so it is created non-null up front.
     */
    List<BlackListInfo> blackListInfos = new ArrayList<>();

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_blacklist);
        rv_blacklist = findViewById(R.id.rv_blacklist);
        commonTitle = findViewById(R.id.commonTitle);
        view_blacklist_empty = findViewById(R.id.view_blacklist_empty);

        commonTitle.setTitle("黑名单");

        rv_blacklist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlackListAdapter(this);
        rv_blacklist.setAdapter(adapter);

        // The request is issued only here, once per creation, after the adapter exists so the
        // callback can feed it.
        getBlackList();

    }


    private void getBlackList() {
        NetManager.getInstance().getApiServer().blacklist(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String content) throws JSONException {

                // A reply that is not a success changes neither the list nor the empty view.
                if (NetUtils.isSuccess(content)) {
                    // Takes the "list" array from the response's data object and maps it to
                    // BlackListInfo items; a missing array makes getJSONArray throw the
                    // JSONException this method declares.
                    List<BlackListInfo> data = GsonUtils.json2List(NetUtils.getJsonDataObject(content).getJSONArray("list").toString(), BlackListInfo.class);

                    // New items are appended rather than replacing earlier ones; a null or empty
                    // result leaves the adapter untouched.
                    if (data != null && !data.isEmpty()) {
                        blackListInfos.addAll(data);
                        adapter.setDatas(blackListInfos);
                    }

                    // View.post queues the update on the UI thread; showEmpty gets whether the
                    // list is empty together with the RecyclerView.
                    view_blacklist_empty.post(() -> {
                        view_blacklist_empty.showEmpty(blackListInfos.isEmpty(), rv_blacklist);
                    });

                }

            }

            @Override
            public void onFail(Throwable error) {
                // On failure the existing list decides the state, so an error on the first load
                // reports empty because the list starts with no entries.
                view_blacklist_empty.post(() -> {
                    view_blacklist_empty.showEmpty(blackListInfos.isEmpty(), rv_blacklist);
                });
            }
        });
    }

}
