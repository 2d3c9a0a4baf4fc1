/*
 * Collects the user's name as a step of registration. Confirm rejects empty or single-character
 * names. Otherwise a dialog repeats the name for a last check, and accepting it stores the name in
 * RegisterManager and opens SelectHeaderActivity with the same type. With type 0 this screen stays
 * on the back stack; any other type finishes it.
 */
package com.prinebex.xpro.ui.getinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.CommonTitle;

/**
 * 输入名字页面
 */

public class InputNameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Flow type read from the intent, defaulting to 0; it is forwarded unchanged to the next
     * screen and decides whether this one finishes after confirming.
     */
    private int type = 0;
    private CommonTitle commonTitle;
    private EditText input;
    private View confirm;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, InputNameActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_input_name);
        type = getIntent().getIntExtra("type", 0);
        commonTitle = findViewById(R.id.commonTitle);
        input = findViewById(R.id.input);
        confirm = findViewById(R.id.confirm);

        // 标题栏设置
        commonTitle.setTitle("你的名字");

        // 各种二货事件
        confirm.setOnClickListener(this);
        // Returning true for the Enter key consumes both its down and up events, so Enter neither
        // submits nor inserts a line break.
        input.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_ENTER);

        // 配置输入框
        InputUtils.setInputStatus(input, 16);
        new RegisterCloseHandler(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        String name = input.getText().toString();
        // The length is taken before any trimming, so "A" is rejected while "Al", or a letter
        // followed by a space, is accepted.
        if (TextUtils.isEmpty(name) || name.length() <= 1) {
            ToastUtils.show("请输入正确的姓名!");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setTitle(name);
            builder.setMessage("请确认你的名字，如果不能被朋友认出，你被朋友选中的几率将大大降低");
            builder.setPositiveButton("确定", (dialog, which) -> {
                // The name is stored only after the user accepts the dialog; cancelling leaves
                // RegisterManager unchanged.
                RegisterManager.get().setName(name);
                SelectHeaderActivity.start(this, type);
                // With type 0 this screen is kept, so pressing back on the next screen returns
                // here.
                if (type != 0) {
                    finish();
                }
            });
            builder.setNegativeButton("取消", (dialog, which) -> {
            });
            builder.show();
        }
    }
}
