/*
 * Edits the user's personal introduction. The current text comes from the "sign" argument, and a
 * text watcher shows how many of 30 units remain as the user types. The save action either closes
 * the screen when nothing changed or sends an update request. Only a successful response stores
 * the new text and raises the flag read through getModifyFlag.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

public class ChangeSignFragment extends BaseFragment {
    private CommonTitle commonTitle;
    private EditText et_sign_input;
    private TextView tv_sign_wordsnum;

    private String sign="";
    /**
     * Becomes true only after the server accepts an update; leaving unchanged or a failed request
     * keeps it false.
     */
    private boolean isModify;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_sign;
    }

    @Override
    protected void onCreate(View view) {
        commonTitle=view.findViewById(R.id.commonTitle);
        commonTitle.setTitle("个人介绍");
        commonTitle.setBackVisibility(true);

        tv_sign_wordsnum=view.findViewById(R.id.tv_sign_wordsnum);
        et_sign_input=view.findViewById(R.id.et_sign_input);
        InputUtils.setInputStatus(et_sign_input,60);
        et_sign_input.setText(sign);
        // Attached after setText, so the preloaded text does not trigger it; the counter keeps its
        // layout value until the first edit.
        et_sign_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Chinese characters count as two units; the remaining count is shown in full-width characters
            @Override
            public void afterTextChanged(Editable s) {
                // Weights are summed, then halved with integer division. For "ab中", temp is
                // 1+1+2=4, shown as 30-2=28. A single Latin letter gives temp 1, which halves to 0
                // and leaves 30.
                if (s.length() > 0) {
                    char[] chars=s.toString().toCharArray();
                    int temp=0;
                    for (char ch : chars){
                        if(InputUtils.isChinese(ch)){
                            temp+=2;
                        }else{
                            temp++;
                        }
                    }
                    tv_sign_wordsnum.setText((30-temp/2)+"");
                } else {
                    tv_sign_wordsnum.setText("30");
                }
            }

        });

        commonTitle.setSubTitle("保存",new DontDoubleClickListener(v -> {
            String info=et_sign_input.getText().toString();
            // Unlike the nickname screen, there is no empty check: an empty introduction is sent
            // like any other change.
            if(info.equals(sign)){
                InputUtils.closeInputSoft(getActivity());
                getActivity().finish();
            }else{
                InputUtils.closeInputSoft(getActivity());
                // The new text sits at index 3 of the key/value array, which onSuccess copies into
                // sign.
                changeInfo("type",""+ChangeUserInfoType.UPDATE_SIGNATURE,"signature",info);
            }
        }));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sign=getArguments().getString("sign");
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
                                     sign=params[3];
                                     isModify=true;
                                     // The activity may already be gone when the response arrives,
                                     // hence the null check.
                                     if (getActivity() != null) {
                                         getActivity().finish();
                                     }
                                 }else if(NetUtils.getErrCode(response)==100104){
                                     ToastUtils.show("修改次数已用完，保存失败");
                                 } else{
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
