package com.prinebex.xpro.ui.main.fragments.userinfo;

import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.albumAndCrop;
import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.build;
import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.latest;
import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.later;
import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.MediaStoreStandIn;
import com.prinebex.xpro.ui.feedback.FeedbackActivity;
import com.prinebex.xpro.ui.getinfo.LoginRegisterActivity;
import com.prinebex.xpro.ui.setting.SettingActivity;
import com.prinebex.xpro.ui.sharequestion.CreateQuestionActivity;
import com.prinebex.xpro.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.AccountRoutes;
import standin.ApiStandIn;
import standin.ProfileRoutes;

/** 我的 → 设置图标 → 更多：设置、帮助、退出登录、意见反馈、分享题目。 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private static int phones;
    private AboutActivity about;

    @Before
    public void setUp() {
        api = StandIns.api();
        me = Session.login("1390000004" + (phones++), "小明");
        MyInfoActivity my = build(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        my.iv_setting.performClick();
        about = build(AboutActivity.class, latest(my));
    }

    private <T extends Activity> T open(int id, Class<T> type) {
        about.findViewById(id).performClick();
        Intent next = latest(about);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return build(type, next);
    }

    @Test
    public void settingsSwitchesReachServerAndApp() {
        AccountRoutes.settings(me.id).addProperty("autoPlay", false);
        SettingActivity settings = open(R.id.setting, SettingActivity.class);
        RecyclerView items = settings.findViewById(R.id.rv_items);
        Waits.until("server settings shown", () -> items.getChildCount() == 4 && !toggle(items, 1).isChecked());
        int[] polls = {0}; // let the reloads the first binding sets off finish before tapping
        Waits.until("settled", () -> ++polls[0] > 50);
        toggle(items, 3).performClick();
        Waits.until("showMsg off", () -> !AccountRoutes.settings(me.id).get("showMsg").getAsBoolean()
                && !UserSettingManager.get().isShowMsg());
        toggle(items, 1).performClick();
        Waits.until("autoPlay on", () -> AccountRoutes.settings(me.id).get("autoPlay").getAsBoolean()
                && UserSettingManager.get().isAutoPlay());
    }

    private static Switch toggle(RecyclerView items, int row) {
        return items.getChildAt(row).findViewById(R.id.st_checkbox);
    }

    @Test
    public void helpPageAndLogout() {
        about.findViewById(R.id.faq).performClick();
        Intent web = latest(about);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://mx.app.example/faq.html", web.getStringExtra("url"));
        assertEquals(View.GONE, build(WebActivity.class, web).findViewById(R.id.ll_bottom).getVisibility()); // no card bar

        about.findViewById(R.id.view_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        assertEquals(LoginRegisterActivity.class.getName(), latest(about).getComponent().getClassName());
        assertFalse(UserManager.get().isLogin());
        Waits.until("token dropped on the server", () -> me.token == null);
    }

    @Test
    public void feedbackReachesServer() {
        FeedbackActivity feedback = open(R.id.feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.fl_selected2).performClick();
        ((EditText) feedback.findViewById(R.id.et_input)).setText("视频卡顿");
        feedback.findViewById(R.id.tv_commit).performClick();
        Waits.until("feedback stored", () -> !ProfileRoutes.feedbacks().isEmpty());
        JsonObject sent = ProfileRoutes.feedbacks().get(0);
        assertEquals("2", sent.get("type").getAsString());
        assertEquals("视频卡顿", sent.get("comment").getAsString());
    }

    @Test
    public void sharesQuestionWithPicture() throws Exception {
        File picture = picture("q.png");
        MediaStoreStandIn.path = picture.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        CreateQuestionActivity create = open(R.id.shareQuestion, CreateQuestionActivity.class);
        create.findViewById(R.id.imageLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1); // 图库
        later();
        albumAndCrop(create, android.net.Uri.parse("content://media/external/images/media/1"), picture);
        // then the camera, closed without a picture: the picture shown is the one sent
        Waits.pass(600);
        create.findViewById(R.id.imageLayout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 摄像头
        later();
        shadowOf(create).receiveResult(latest(create), Activity.RESULT_CANCELED, null);
        ((EditText) create.findViewById(R.id.question)).setText("这道题怎么解？");
        create.findViewById(R.id.commit).performClick();

        Waits.until("question stored", () -> !ProfileRoutes.questions().isEmpty());
        JsonObject q = ProfileRoutes.questions().get(0);
        assertEquals("这道题怎么解？", q.get("content").getAsString());
        String key = q.get("imgUrl").getAsString().substring(api.fileHost().length());
        Waits.until("picture uploaded", () -> api.files.containsKey(key));
        Waits.until("screen closes", create::isFinishing);
    }
}
