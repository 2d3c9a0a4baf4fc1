/*
 * Builds the "more" screen: it reads an optional UserProfileInfo from the launching intent, fills
 * in the version and title, and connects each row to where it leads. Most rows open another
 * activity through AppUtils.startActivity, and the web rows pass a page address under the "url"
 * key for WebActivity. The QQ row fires a view intent on a custom chat scheme and shows a toast
 * when no app can handle it. The logout row asks for confirmation before logging out. Every click
 * handler except the share-question one is wrapped in DontDoubleClickListener.
 */
package com.prinebex.xpro.ui.main.fragments.userinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.ui.changeinfo.ChangeInfoActivity;
import com.prinebex.xpro.ui.feedback.FeedbackActivity;
import com.prinebex.xpro.ui.setting.SettingActivity;
import com.prinebex.xpro.ui.sharequestion.CreateQuestionActivity;
import com.prinebex.xpro.ui.web.WebActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.CommonTitle;

public class AboutActivity extends BaseActivity {

    /**
     * 版本号
     */
    private TextView version;
    /**
     * userInfo
     */
    protected UserProfileInfo userInfo;
    private View faq;
    private View shareQuestion;
    private View openQQ;
    /**
     * 约定
     */
    private TextView protocol;
    /**
     * #退出登录#
     */
    private View quitApp;
    /**
     * #意见反馈#
     */
    private View feedback;
    /**
     * #修改用户信息#
     */
    private View cb_modify_userinfo;
    /**
     * #恶性举报#
     */
    private View tv_complain;
    private CommonTitle commonTitle;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        // userInfo stays null when the extra is missing; it is then passed on unchanged to
        // ChangeInfoActivity.
        if (getIntent() != null)
            userInfo = (UserProfileInfo) getIntent().getSerializableExtra("userInfo");
        version = findViewById(R.id.version);
        faq = findViewById(R.id.faq);
        shareQuestion = findViewById(R.id.shareQuestion);
        openQQ = findViewById(R.id.openQQ);
        commonTitle = findViewById(R.id.commonTitle);
        protocol = findViewById(R.id.protocol);
        quitApp = findViewById(R.id.view_quit);
        feedback = findViewById(R.id.feedback);
        cb_modify_userinfo = findViewById(R.id.cb_modify_userinfo);
        tv_complain = findViewById(R.id.tv_complain);

        // The version label comes from AppUtils.getAppVersionName, not from a layout string.
        version.setText(AppUtils.getAppVersionName());
        commonTitle.setTitle("更多");
        shareQuestion.setOnClickListener(l -> AppUtils.startActivity(this, CreateQuestionActivity.class));
        // The agreement label is built from the app_name resource, so it follows the app's name.
        protocol.setText("《" + getResources().getString(R.string.app_name) + "用户协议" + "》");
        protocol.setOnClickListener(new DontDoubleClickListener(v -> {
            AppUtils.startActivity(this, WebActivity.class, "url", "https://mx.app.example/privacy.html");
        }));
        tv_complain.setOnClickListener(new DontDoubleClickListener(v -> {
            AppUtils.startActivity(this, WebActivity.class, "url", "https://mx.app.example/complain.html");
        }));

        // 打开web
        faq.setOnClickListener(new DontDoubleClickListener(v -> {
            AppUtils.startActivity(this, WebActivity.class, "url", "https://mx.app.example/faq.html");
        }));
        // 修改用户信息
        cb_modify_userinfo.setOnClickListener(new DontDoubleClickListener(v -> {
            // Hands the same userInfo object read in onCreated to ChangeInfoActivity under the
            // "userInfo" key.
            AppUtils.startActivity(this, ChangeInfoActivity.class, "userInfo", userInfo);
        }));
        // 打开QQ聊天
        openQQ.setOnClickListener(new DontDoubleClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The chat address is parsed as the intent data, so the intent goes to whichever
            // installed app handles this scheme.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=app.example";
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (Exception ex) {
                // Only ActivityNotFoundException shows a toast; any other exception is caught and
                // dropped without notice.
                if (ex instanceof ActivityNotFoundException) {
                    ToastUtils.show("你的手机没有安装QQ!");
                }
            }
        }));
        // 退出登录
        quitApp.setOnClickListener(new DontDoubleClickListener(v -> {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setIcon(R.mipmap.ic_launcher_round);
            alertBuilder.setTitle("提示");
            alertBuilder.setMessage("你确定要退出登录么?");
            alertBuilder.setPositiveButton("确定", (dialogInterface, i) -> {
                // Only the positive button logs out, calling AppUtils.loginOut with true; the
                // negative button just lets the dialog close.
                AppUtils.loginOut(this, true);
            });
            alertBuilder.setNegativeButton("取消", (dialogInterface, i) -> {
            });
            alertBuilder.show();
        }));
        // 意见反馈
        feedback.setOnClickListener(new DontDoubleClickListener(v -> AppUtils.startActivity(this, FeedbackActivity.class)));
        // The setting row is looked up inline because it is not kept in a field.
        findViewById(R.id.setting).setOnClickListener(new DontDoubleClickListener(v -> AppUtils.startActivity(this, SettingActivity.class)));
    }
}
