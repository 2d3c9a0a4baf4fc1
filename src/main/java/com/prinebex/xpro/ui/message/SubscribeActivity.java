/*
 * Lists the user's subscriptions in one RecyclerView: on every resume it posts a subscriptionList
 * request and flattens four returned arrays into a single mixed list of section objects, user and
 * block objects, and two string headers for SubscribeAdapter. The EmptyView is toggled against the
 * list from the adapter count after a successful response or a failure.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.BlockInfo;
import com.prinebex.xpro.bean.BlockSection;
import com.prinebex.xpro.bean.SubscribeSection;
import com.prinebex.xpro.bean.SubscribeUser;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SubscribeActivity extends BaseActivity {

    RecyclerView rv_subscribe;
    CommonTitle commonTitle;
    EmptyView view_subscribe_empty;
    SubscribeAdapter adapter;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_subscribe);
        rv_subscribe = findViewById(R.id.rv_subscribe);
        commonTitle = findViewById(R.id.commonTitle);
        view_subscribe_empty = findViewById(R.id.view_subscribe_empty);

        commonTitle.setTitle("订阅");
        rv_subscribe.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubscribeAdapter(this);
        rv_subscribe.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume lets subscription changes made on other screens show when the
        // user returns.
        getSubscribeList();
    }

    private void getSubscribeList() {
        NetManager.getInstance().getApiServer().subscriptionList(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    // All four keys are required; getJSONArray throws JSONException if one is
                    // missing, and the adapter is then not updated.
                    JSONArray jsonArray = NetUtils.getJsonDataObject(response).getJSONArray("sections");
                    JSONArray userArr = NetUtils.getJsonDataObject(response).getJSONArray("users");
                    JSONArray blockArr = NetUtils.getJsonDataObject(response).getJSONArray("blocks");
                    JSONArray blockSectionArr = NetUtils.getJsonDataObject(response).getJSONArray("blockSections");

                    List<SubscribeSection> datas = GsonUtils.json2List(jsonArray.toString(), SubscribeSection.class);
                    List<SubscribeUser> userDatas = GsonUtils.json2List(userArr.toString(), SubscribeUser.class);
                    List<BlockInfo> blockDatas = GsonUtils.json2List(blockArr.toString(), BlockInfo.class);
                    List<BlockSection> blockSectionList = GsonUtils.json2List(blockSectionArr.toString(), BlockSection.class);
                    List<Object> datalist = new ArrayList<>();
                    if (datas != null) {
                        datalist.addAll(datas);
                    }
                    if (blockSectionList != null) {
                        datalist.addAll(blockSectionList);
                    }
                    // sectionLength becomes the insertion index for the "用户" header: 2 sections
                    // and 1 block section give 3, "栏目" goes to index 0 making it 4, then 2 users
                    // bring the size to 6 and "用户" is inserted at index 4.
                    int sectionLength = datalist.size();
                    if (sectionLength > 0) {
                        datalist.add(0, "栏目");
                        sectionLength++;
                    }
                    if (userDatas != null) {
                        datalist.addAll(userDatas);
                    }
                    if (blockDatas!=null)
                        datalist.addAll(blockDatas);
                    // The user header is added only when at least one user or block item follows
                    // the sections; with no sections it goes to index 0.
                    if (datalist.size()>sectionLength){
                        datalist.add(sectionLength,"用户");
                    }
                    adapter.setDatas(datalist);
                    // A response failing isSuccess leaves both the adapter and the empty view
                    // unchanged.
                    view_subscribe_empty.showEmpty(adapter.getItemCount() == 0, rv_subscribe);
                }
            }

            @Override
            public void onFail(Throwable e) {
                // Posting through the view runs the empty-view update on the UI thread.
                view_subscribe_empty.post(() -> {
                    view_subscribe_empty.showEmpty(adapter.getItemCount() == 0, rv_subscribe);
                });
            }
        });
    }
}
