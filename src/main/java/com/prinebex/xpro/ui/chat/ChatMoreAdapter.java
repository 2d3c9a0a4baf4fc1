/*
 * Supplies the three entries of a chat "more" menu and runs the one picked: open the other user's
 * profile, report them, or toggle blacklisting. On creation it asks the server for the user's
 * status and, on success, sets isBlackList and the third label, then refreshes the list. Each
 * request is keyed by "userId" from the holder activity's targetId, and onClick dismisses the
 * dialog after every action.
 */
package com.prinebex.xpro.ui.chat;

import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.dialog.MoreDialog;
import com.prinebex.xpro.net.ApiServer;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.net.NothingCallBack;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;

import org.json.JSONException;

class ChatMoreAdapter extends MoreDialog.MoreAdapter {
    final ChatViewHolder chatHolder;
    /**
     * Index 2 changes once the status reply arrives, so the add label can show briefly before
     * switching.
     */
    String[] titie={"查看主页","举报","加入黑名单"};
    /**
     * False until the status request succeeds, so taps made earlier act as if the user is not
     * blacklisted.
     */
    boolean isBlackList;
    ChatMoreAdapter(ChatViewHolder holder) {
        chatHolder=holder;
        // The call is asynchronous, and a failed reply keeps the defaults.
        NetManager.getInstance().getApiServer().userStatus(HttpRequest.getReuqestBody("userId", ""+chatHolder.mActivity.targetId)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String json) throws JSONException {
                if (NetUtils.isSuccess(json)){
                    boolean blacklist= NetUtils.getJsonDataObject(json).getBoolean("blacklist");
                    isBlackList=blacklist;
                    titie[2]=isBlackList?"移除黑名单":"加入黑名单";
                    notifyDataChanged();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }

    @Override
    public String getText(int i) {
        return titie[i];
    }

    @Override
    public void onClick(int i) {
        // Indexes follow titie: 0 is the profile, 1 is report, and anything else is the blacklist
        // toggle.
        if (i==0){
            Loger.E(chatHolder.TAG,"test");
            AppUtils.startActivity(chatHolder.mActivity, UserInfoActivity.class,"uid",chatHolder.mActivity.targetId);
        }else if (i==1){
            report();
        }else {
            setBlacklist();
        }
        dismiss();
    }


    /**
     * 拉黑
     */
    private void setBlacklist() {
        // 告诉服务器拉黑状态
        ApiServer apiServer= NetManager.getInstance().getApiServer();

        // True sends delBlacklist and false sends addBlacklist.
        if (isBlackList){
            apiServer.delBlacklist(HttpRequest.getReuqestBody("userId", ""+chatHolder.mActivity.targetId)).enqueue(new NothingCallBack());
        }else {
            apiServer.addBlacklist(HttpRequest.getReuqestBody("userId",""+chatHolder.mActivity.targetId)).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String json) throws JSONException {
                    if (NetUtils.isSuccess(json)){
                        // After a successful add, a report dialog opens and sends its confirmed
                        // reason with reportUser.
                        ReportDialog.create(chatHolder.mActivity).setOnConfrimListener(resion->{
                           NetManager.getInstance().getApiServer().reportUser(HttpRequest.getReuqestBody("userId",""+chatHolder.mActivity.targetId,"reason",resion)).enqueue(new NothingCallBack());
                        }).show();
                    }
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
        // Flips before either reply arrives, so the next tap sends the opposite call.
        isBlackList=!isBlackList;
        notifyDataChanged();
    }

    /**
     * 举报
     */
    private void report() {
        // Sends only the userId, with no reason, and ignores the reply.
        NetManager.getInstance().getApiServer().reportUser(HttpRequest.getReuqestBody("userId", ""+chatHolder.mActivity.targetId)).enqueue(new NothingCallBack());
    }

    @Override
    public int getCount() {
        // Matches the three labels in titie.
        return 3;
    }
}
