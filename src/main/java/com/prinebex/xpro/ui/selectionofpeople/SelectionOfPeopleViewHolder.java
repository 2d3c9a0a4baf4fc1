/*
 * Drives the people-selection screen by wiring SelectionOfPeopleActivity's list and search
 * widgets. It pages through the people for the activity's questionId and swaps in search results
 * by phone number or nickname. Paged results build up in datas. A search replaces what the adapter
 * shows and turns load-more off, and clearing the search text puts datas back and turns it on
 * again. init must run first, since it creates the adapter and requests page 1.
 */
package com.prinebex.xpro.ui.selectionofpeople;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.FriendInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectionOfPeopleViewHolder extends BaseViewHolder {
    private SelectionOfPeopleActivity mActivity;
    private List<FriendInfo> datas;
    /**
     * Last page requested; it starts at 0 so the first getData, which pre-increments it, asks for
     * page 1.
     */
    private int page;
    @Override
    protected void init() {
        mActivity= (SelectionOfPeopleActivity) getmContext();
        initUI();
        page=0;
        getData();
    }

    private void initUI() {
        mAdapter=new SelectionOfPeopleAdapter(mActivity) {
            @Override
            public void loadMore() {
                getData();
            }
        };
        mActivity.mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mActivity.mRecyclerView.setAdapter(mAdapter);
        mActivity.mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                query(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        // After the text is cleared, the text watcher restores the paged list.
        mActivity.mCloseButton.setOnClickListener(new DontDoubleClickListener(v -> {
            mActivity.mSearchViewTextView.setText("");
            mActivity.mSearchViewTextView.requestFocus();
            v.setVisibility(View.GONE);
        }));
        mActivity.mSearchViewTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty field restores datas; partial edits keep showing the last search
                // results.
                if (TextUtils.isEmpty(mActivity.mSearchViewTextView.getText().toString())){
                    mAdapter.setDatas(datas);
                    mAdapter.setEnableLoadMore(true);
                }
            }
        });
    }
    SelectionOfPeopleAdapter mAdapter;

    private void query(String query) {
        // Text that ValidateUtils accepts as a mobile number goes out as phone and anything else
        // as nickname, with isPhone and !isPhone as the put flags.
        boolean isPhone=ValidateUtils.isMobile(query);
        NetManager.getInstance().getApiServer().customSearch(HttpRequest.getReuqestBody(HttpRequest.BuildRequetBody.create().put("questionId",mActivity.questionId)
                .put("phone",query,isPhone).put("nickname",query,!isPhone).build())).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)){
                    JSONArray jsonArray=NetUtils.getJsonDataObject(response).getJSONArray("list");
                    List<FriendInfo> data= GsonUtils.json2List(jsonArray.toString(),FriendInfo.class);
                    // Search results aren't paged, so load-more is off while they show.
                    mAdapter.setEnableLoadMore(false);
                    mAdapter.setDatas(data);
                }
            }

            // A failed search leaves the current list unchanged.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    private void getData() {
        NetManager.getInstance().getApiServer().customList(HttpRequest.getReuqestBody("questionId",mActivity.questionId,"page",String.valueOf(++page))).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)){
                    String response1 = NetUtils.getJsonDataObject(response).getJSONArray("list").toString();
                    if(datas ==null){
                        datas =new ArrayList<>();
                    }
                    List<FriendInfo> data= GsonUtils.json2List(response1,FriendInfo.class);
                    // An empty or missing page ends paging; a non-empty one is appended to datas.
                    if (data==null|| data.isEmpty()){
                        mAdapter.setEnableLoadMore(false);
                    }else{
                         datas.addAll(data);
                    }
                    /** 设置数据 */
                    if (page==1) {
                        // On page 1 datas is handed to the adapter; later pages only call
                        // notifyDataSetChanged.
                        mAdapter.setDatas(datas);
                    }else{
                        mAdapter.notifyDataSetChanged();
                    }
                }
                // Runs on every reply that reaches onSuccess, even one with an unsuccessful
                // status, so the adapter's load-more state is always completed.
                mAdapter.completeLoadMore();
            }
            @Override
            public void onFail(Throwable t) {
                // Rolls page back so the next loadMore retries the same page: if page 3 fails,
                // page returns to 2 and the retry asks for 3 again.
                page--;
                mAdapter.completeLoadMore();
            }
        });
    }
}
