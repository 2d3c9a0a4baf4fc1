/*
 * Lets the user rebind their account to a new phone number in two steps: request an SMS code for
 * the new number, then submit number and code together. Requesting a code starts a 60-second
 * countdown on the fragment itself, which runs as a Runnable on a thread pool and posts each
 * remaining second to a Handler that relabels the code button and re-enables it at zero. The
 * shared surplusTime counter is written both by that loop and by the network callbacks, which set
 * it to 0 on failure so the loop ends early. A successful rebind returns RESULT_OK to the hosting
 * activity.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gloomyer.threadppl.ThreadPool;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.utils.StringUtil;
import com.prinebex.xpro.utils.ValidateUtils;
import com.prinebex.xpro.view.CommonTitle;

import org.json.JSONException;

public class ChangePhoneNumFragment extends BaseFragment implements Runnable {
    /**
     * Message what code for countdown ticks; arg1 carries the seconds left.
     */
    private static final int SURPLUSTIME=1;
    CommonTitle commonTitle;
    EditText et_new_phone;
    TextView tv_get_smscode;
    TextView tv_current_phone;
    EditText et_code;
    /**
     * Currently bound number from the "phone" argument; used for the masked label and to refuse
     * sending a code to the same number.
     */
    String phone="";
    private Handler handler;
    /**
     * Seconds left in the countdown; decremented by run() on a pool thread and reset to 0 from the
     * response callbacks.
     */
    private int surplusTime;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_phonenum;
    }

    @Override
    protected void onCreate(View view) {
        commonTitle=view.findViewById(R.id.commonTitle);
        et_new_phone=view.findViewById(R.id.et_new_phone);
        tv_get_smscode=view.findViewById(R.id.tv_get_smscode);
        tv_current_phone=view.findViewById(R.id.tv_current_phone);
        et_code=view.findViewById(R.id.et_code);

        commonTitle.setTitle("手机验证");
        commonTitle.setBackVisibility(true);
        // The masked current number is only shown when an argument value was supplied.
        if(!TextUtils.isEmpty(phone)){
            tv_current_phone.setText("当前手机号："+ StringUtil.desensitizationPhone(phone));
        }
        tv_get_smscode.setOnClickListener(new DontDoubleClickListener(v -> sendSms()));
        commonTitle.setSubTitle("保存",new DontDoubleClickListener(v -> {
            String newPhone=et_new_phone.getText().toString();
            String code=et_code.getText().toString();
            // Save only checks that the number has at least 11 characters and the code is
            // non-empty; the stricter mobile check lives in sendSms.
            if(TextUtils.isEmpty(newPhone)||newPhone.length()<11) {
                ToastUtils.show("你输\u2f0a的手机号码不正确，请检查！");
            }else if(TextUtils.isEmpty(code)){
                ToastUtils.show("你输\u2f0a的验证码不正确，请检查！");
            }else {
                InputUtils.closeInputSoft(getActivity());
                changePhone(newPhone,code);
            }
        }));
        // Shows the remaining countdown seconds, re-enables the button when it reaches zero
        handler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==SURPLUSTIME){
                    // An arg1 of 0 is the final tick, either the natural end of the countdown or a
                    // reset after a failed request.
                    if(msg.arg1>0){
                        tv_get_smscode.setText("剩余"+msg.arg1+"秒");
                    }else {
                        tv_get_smscode.setEnabled(true);
                        tv_get_smscode.setText("获取验证码");
                    }
                }
            }
        };
    }

    private void sendSms() {
        String input_phone=et_new_phone.getText().toString();
        if(!ValidateUtils.isMobile(input_phone)){
            ToastUtils.show("你的\u2f3f机号码不正确");
        }else{
            // Sending to the already-bound number only shows an informational dialog; no code is
            // requested and no countdown starts.
            if(input_phone.equals(phone)){
                new AlertDialog.Builder(getActivity())
                        .setTitle("该手机号与当前绑定相同")
                        .setPositiveButton("确定",null)
                        .show();
            }else{
                new AlertDialog.Builder(getActivity())
                        .setTitle("确认手机号码")
                        .setMessage("我们将发送验证码短信到这个号码：\n" +
                                "+86 " +input_phone)
                        .setPositiveButton("好", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Countdown and button disabling start as soon as the user
                                // confirms, before the request result is known, so the button
                                // stays unusable while the countdown runs.
                                surplusTime=60;
                                tv_get_smscode.setEnabled(false);
                                // The fragment itself is the Runnable; run() loops until
                                // surplusTime drops below zero.
                                ThreadPool.getInstance().execute(ChangePhoneNumFragment.this);
                                NetManager.getInstance()
                                        .getApiServer()
                                        .sendSms(HttpRequest.getReuqestBody(true, "phone", input_phone, "type", "" + 3))
                                        .enqueue(new HttpResponse() {
                                            @Override
                                            public void onSuccess(String response) throws JSONException {
                                                if (NetUtils.isSuccess(response)) {
                                                    ToastUtils.show("验证码已发送，请查收");
                                                } else {
                                                    // Error code 100101 gets a fixed message and other
                                                    // failures show the server's text; either way the
                                                    // countdown is cut short below.
                                                    if(100101 == NetUtils.getErrCode(response)){
                                                        ToastUtils.show("你的账号不存在，请返回注册");
                                                    }else {
                                                        ToastUtils.show(NetUtils.getErrMsg(response));
                                                    }
                                                    // Setting the counter to 0 makes run() post one last
                                                    // 0 tick and exit after its current sleep; the
                                                    // direct 0 message here re-enables the button at
                                                    // once instead of waiting up to a second.
                                                    surplusTime=0;
                                                    handler.obtainMessage(SURPLUSTIME,surplusTime,0).sendToTarget();
                                                }
                                            }

                                            @Override
                                            public void onFail(Throwable e) {
                                                ToastUtils.show("短信发送失败!\n"+e.toString());
                                                surplusTime=0;
                                                handler.obtainMessage(SURPLUSTIME,surplusTime,0).sendToTarget();
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
            }
        }
    }

    private void changePhone(String newPhone,String code){
        NetManager
                .getInstance()
                .getApiServer()
                .changePhone(HttpRequest.getReuqestBody(true,"phone",newPhone,"code",""+code))
                .enqueue(new HttpResponse() {
                    @Override
                    public void onSuccess(String response) throws JSONException {
                        if (NetUtils.isSuccess(response)) {
                            if (getActivity() != null) {
                                // RESULT_OK tells the starting activity the number changed;
                                // guarded because the activity may be gone when the callback
                                // arrives.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        } else {
                            if(100101 == NetUtils.getErrCode(response)){
                                ToastUtils.show("你的账号不存在，请返回注册");
                            }else {
                                ToastUtils.show(NetUtils.getErrMsg(response));
                            }
                            // A failed rebind also resets the countdown, so a new code can be
                            // requested right away.
                            surplusTime=0;
                            handler.obtainMessage(SURPLUSTIME,surplusTime,0).sendToTarget();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        ToastUtils.show("短信发送失败!\n"+e.toString());
                        surplusTime=0;
                        handler.obtainMessage(SURPLUSTIME,surplusTime,0).sendToTarget();
                    }
                });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone=getArguments().getString("phone");
    }


    // Countdown loop: posts the remaining seconds once per second
    @Override
    public void run() {
        // Starting at 60, this posts 60, 59, down to 0 about a second apart, then the counter
        // reaches -1 and the loop ends: 61 ticks in roughly 61 seconds. An interrupt only cuts one
        // sleep short; the loop keeps going.
        while (surplusTime>=0){
            handler.obtainMessage(SURPLUSTIME,surplusTime,0).sendToTarget();
            surplusTime--;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
