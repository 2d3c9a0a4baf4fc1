/*
 * Loads the block list once from the server and displays it in a RecyclerView, falling back to an
 * EmptyView when there are no entries. onCreated wires up the views and a BlockListAdapter before
 * calling getBlockList. That method's callback adds parsed BlockInfo items to the shared
 * blockInfos list, passes the list to the adapter and updates the empty state from the list's
 * contents.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.BlockInfo;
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
 * 屏蔽名单
 */
public class BlockListActivity extends BaseActivity {
    RecyclerView rv_blocklist;
    CommonTitle commonTitle;
    BlockListAdapter adapter;
    EmptyView view_blocklist_empty;
    /**
     * Shared between the network callback, the adapter and the empty-state updates; initialized at
     * construction so it is never null.
     */
    List<BlockInfo> blockInfos = new ArrayList<>();

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_blocklist);
        rv_blocklist = findViewById(R.id.rv_blocklist);
        commonTitle = findViewById(R.id.commonTitle);
        view_blocklist_empty = findViewById(R.id.view_blocklist_empty);

        commonTitle.setTitle("黑名单");

        rv_blocklist.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BlockListAdapter(this);
        rv_blocklist.setAdapter(adapter);

        // Runs after the adapter is attached, since the success callback calls adapter.setDatas.
        getBlockList();
    }

    private void getBlockList() {
        NetManager.getInstance().getApiServer().blockList(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String content) throws JSONException {

                // Non-success replies fall through without touching the list or the view.
                if (NetUtils.isSuccess(content)) {
                    // Reads the "list" array under the response's data object and converts it into
                    // BlockInfo objects; if the array is absent, getJSONArray throws
                    // JSONException.
                    List<BlockInfo> data = GsonUtils.json2List(NetUtils.getJsonDataObject(content).getJSONArray("list").toString(), BlockInfo.class);

                    // Results are added to whatever is already held; null or empty data skips the
                    // adapter update.
                    if (data != null && !data.isEmpty()) {
                        blockInfos.addAll(data);
                        adapter.setDatas(blockInfos);
                    }

                    // Posted so showEmpty runs on the UI thread, given the current emptiness of
                    // blockInfos and the RecyclerView.
                    view_blocklist_empty.post(() -> {
                        view_blocklist_empty.showEmpty(blockInfos.isEmpty(), rv_blocklist);
                    });

                }

            }

            @Override
            public void onFail(Throwable error) {
                // A failed request still refreshes the empty state from the list as it stands,
                // which is empty on a first load.
                view_blocklist_empty.post(() -> {
                    view_blocklist_empty.showEmpty(blockInfos.isEmpty(), rv_blocklist);
                });
            }
        });
    }
}
