/*
 * Welcome screen that starts the sign-up flow: it stretches the background image to a 9:16
 * portrait box based on the screen width, and sends three debounced taps on to university
 * selection for sign-up, phone-number entry for login, or the web view for the protocol page.
 */
package com.prinebex.xpro.ui.getinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.DensityUtil;

/**
 * 注册，登录欢迎页面
 */
public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_login_register);
        View register = findViewById(R.id.register);
        View protocol = findViewById(R.id.protocol);
        View tvLogin = findViewById(R.id.tv_login);
        View ivBack = findViewById(R.id.iv_background);
        ViewGroup.LayoutParams layoutParams = ivBack.getLayoutParams();
        // The height is the width scaled by 16/9, so a 1080-pixel-wide screen gives a
        // 1920-pixel-tall image; multiplying by 1.0f keeps the math in float until the final int
        // cast.
        layoutParams.height = (int) (DensityUtil.getScreenWidth() * 1.0f / 9.0f * 16.0f);
        ivBack.setLayoutParams(layoutParams);
        protocol.setOnClickListener(new DontDoubleClickListener(this));
        register.setOnClickListener(new DontDoubleClickListener(this));
        tvLogin.setOnClickListener(new DontDoubleClickListener(this));

        new RegisterCloseHandler(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                // Sign-up passes 0 and login passes 1 as the type of the next screen.
                SelectUniversityActivity.start(this, 0);
                break;
            case R.id.tv_login:
                InputPhoneNumberActivity.start(this, 1);
                break;
            case R.id.protocol:
                AppUtils.startActivity(this, WebActivity.class, "url", "https://app.example/privacy.html");
                break;
        }
    }
}
