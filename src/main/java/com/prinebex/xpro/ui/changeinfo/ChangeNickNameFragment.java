/*
 * Edits the user's nickname. The current value arrives in the fragment arguments and is shown in
 * the input field. The title bar's save action rejects an empty entry, closes the screen when
 * nothing changed, or sends an update request. Only a successful response records the new value
 * and raises the modify flag before finishing the activity, so a host can call getModifyFlag
 * afterwards to learn whether the server accepted a change.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.CommonTitle;

import org.json.JSONException;

public class ChangeNickNameFragment extends BaseFragment {
    CommonTitle commonTitle;
    EditText et_nickname_input;

    /**
     * Last value known to the server; filled from the "nickName" argument and replaced after a
     * successful update.
     */
    String nickName="";
    /**
     * Set only in the success branch of changeInfo; stays false when the user leaves without
     * saving or the request fails.
     */
    boolean isModify;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_nickname;
    }

    @Override
    protected void onCreate(View view) {
        commonTitle=view.findViewById(R.id.commonTitle);
        et_nickname_input=view.findViewById(R.id.et_nickname_input);
        InputUtils.setInputStatus(et_nickname_input,16);
        commonTitle.setTitle("修改昵称");
        commonTitle.setBackVisibility(true);
        commonTitle.setSubTitle("保存",new DontDoubleClickListener(v -> {
            String changeName=et_nickname_input.getText().toString();
            if(TextUtils.isEmpty(changeName)){
                ToastUtils.show("请输入昵称");
            }else if(changeName.equals(nickName)){
                InputUtils.closeInputSoft(getActivity());
                getActivity().finish();
            }else{
                InputUtils.closeInputSoft(getActivity());
                // Parameters are passed as alternating key/value strings, so the new name lands at
                // index 3, which onSuccess reads back into nickName.
                changeInfo("type",""+ChangeUserInfoType.UPDATE_NICKNAME,"nickname",changeName);
            }
        }));
        et_nickname_input.setText(nickName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nickName=getArguments().getString("nickName");
    }

    private void changeInfo(String... params) {
        NetManager
                .getInstance()
                .getApiServer()
                .updateUser(HttpRequest.getReuqestBody(params))
                .enqueue(new HttpResponse() {
                             @Override
                             public void onSuccess(String response) throws JSONException {
                                 if (NetUtils.isSuccess(response)) {
                                     nickName=params[3];
                                     isModify=true;
                                     // The activity may already be gone when the callback arrives,
                                     // hence the null check before finishing.
                                     if (getActivity() != null) {
                                         getActivity().finish();
                                     }

                                 } else if(NetUtils.getErrCode(response)==100104){
                                     ToastUtils.show("修改次数已用完，保存失败");
                                 }else{
                                     ToastUtils.show(NetUtils.getErrMsg(response));
                                 }
                             }

                             @Override
                             public void onFail(Throwable e) {
                                 ToastUtils.show("修改失败");
                             }
                         }
                );
    }

    public boolean getModifyFlag() {
        return isModify;
    }
}
