/*
 * Binds a list of friends into rows and, when a row is tapped, reports that person to the server
 * as the pick for the activity's question. The server's reply is turned into a PlayV2ChoiceInfo,
 * which goes to the activity's resultListener before the activity finishes. The activity must
 * therefore have been opened through its start method with a listener. Rows come from setDatas,
 * which swaps the whole list and redraws.
 */
package com.prinebex.xpro.ui.selectionofpeople;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.FriendInfo;
import com.prinebex.xpro.bean.playv2.PlayV2ChoiceInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.LoadMoreAdapter;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SelectionOfPeopleAdapter extends LoadMoreAdapter {
    private final SelectionOfPeopleActivity mActivity;
    private List<FriendInfo> datas;

    public SelectionOfPeopleAdapter(SelectionOfPeopleActivity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setDatas call, shows no rows.
        return datas==null?0:datas.size();
    }

    @Override
    public ComRvHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selection_of_people,parent,false);
        return new ComRvHolder(view);
    }

    @Override
    public void onBindHolder(ComRvHolder holder, int position) {
        FriendInfo friendInfo=datas.get(position);
        // Rows with info text show it; rows without it show the first character of the name
        // instead, so names must be non-empty.
        holder.getV(R.id.info).setVisibility(TextUtils.isEmpty(friendInfo.getInfo())?View.GONE:View.VISIBLE);
        holder.getV(R.id.nameHeader).setVisibility(TextUtils.isEmpty(friendInfo.getInfo())?View.VISIBLE:View.GONE);
        Glide.with(mActivity).load(friendInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(holder.getIv(R.id.iv_header));
        holder.setTvContent(R.id.name,friendInfo.getName()).setTvContent(R.id.info,friendInfo.getInfo()).
                setTvContent(R.id.nameHeader,String.valueOf(friendInfo.getName().charAt(0))).
        setContentClick(v->notifyService(friendInfo));
    }
    private void notifyService(FriendInfo friendInfo){
        //--通知服务器
        NetManager.getInstance().getApiServer().customPick(HttpRequest.getReuqestBody("questionId",mActivity.questionId,"name",friendInfo.getName(),"userId",friendInfo.getUserId()+"")).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)){
                    JSONArray jsonArray=NetUtils.getJsonDataObject(response).getJSONArray("list");
                    PlayV2ChoiceInfo data=new PlayV2ChoiceInfo();
                    // Only the last entry of the returned list is used: with three entries, index
                    // 2 is read.
                    JSONObject jsonObject=jsonArray.getJSONObject(jsonArray.length()-1);
                    data.setName(jsonObject.getString("name"));
                    data.setChoiceUserId(jsonObject.getLong("choiceUserId"));
                    data.setAppUser(jsonObject.getBoolean("appUser"));
                    // The choice is delivered first and the screen closes after it; a failed
                    // request or a non-success reply leaves the screen open with nothing
                    // delivered.
                    mActivity.resultListener.onResult(data);
                    mActivity.finish();
                }
            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws all rows.
     */
    public void setDatas(List<FriendInfo> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }
}
