package com.prinebex.xpro.ui.getinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;

import com.prinebex.xpro.R;
import com.prinebex.xpro.eventbusmsg.RegisterMsg;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.testutil.Launcher;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.changeinfo.SelectHeaderTransActivity;
import com.prinebex.xpro.ui.guide.GuideActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import standin.AccountRoutes;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /** 1x1 PNG */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void setUp() {
        StandIns.api();
    }

    /** 引导页 → 注册：学校 → 性别 → 名字 → 相册头像（上传）→ 手机号 + 验证码 → 获取通讯录页 */
    @Test
    public void registerFromLauncher() throws Exception {
        AccountRoutes.university("清华大学", "计算机学院");
        AccountRoutes.university("北京大学");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        LoginRegisterActivity welcome = LoginTest.open(enterFromGuide());
        welcome.findViewById(R.id.register).performClick();

        SelectUniversityActivity school = LoginTest.open(welcome);
        ((SearchView) school.findViewById(R.id.mSearchView)).setQuery("清华", false);
        RecyclerView list = school.findViewById(R.id.mRecyclerView);
        Waits.until("search result", () -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();

        SelectSexActivity sex = LoginTest.open(school);
        sex.findViewById(R.id.sexWoman).performClick();

        InputNameActivity name = LoginTest.open(sex);
        ((EditText) name.findViewById(R.id.input)).setText("小红");
        name.findViewById(R.id.confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        SelectHeaderActivity header = LoginTest.open(name);
        header.findViewById(R.id.iv_camera).performClick();
        pickFromAlbum(LoginTest.open(header));
        Waits.until("avatar uploaded", () -> RegisterManager.get().getAvatar() != null);

        header.findViewById(R.id.cb_next).performClick();
        InputPhoneNumberActivity phone = LoginTest.open(header);
        ((EditText) phone.findViewById(R.id.input)).setText("13900000001");
        phone.findViewById(R.id.sendSms).performClick();
        Waits.until("sms code", () -> AccountRoutes.smsCode("13900000001") != null);
        ((EditText) phone.findViewById(R.id.code)).setText(AccountRoutes.smsCode("13900000001"));
        phone.findViewById(R.id.mClickButton).performClick();
        Intent[] next = new Intent[1];
        Waits.until("contacts screen", () -> (next[0] = shadowOf(phone).getNextStartedActivity()) != null);

        assertEquals(GetContactsActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isNew", false));
        ApiStandIn api = StandIns.api();
        ApiStandIn.User user = api.findByPhone("13900000001");
        assertEquals("小红", user.nickname);
        assertEquals(2, user.gender);
        assertEquals("清华大学", user.universityName);
        String key = user.avatar.substring(api.fileHost().length());
        assertTrue(api.files.get(key).length > 0);
        assertEquals(user.token, com.prinebex.xpro.utils.SPUtils.getToken());
        assertEquals(user.avatar, UserManager.get().getLoginUser().getAvatar());
    }

    /** 名字为空或只有一个字被拒；没有头像不能下一步 */
    @Test
    public void emptyNameAndMissingAvatarRefused() throws InterruptedException {
        EventBus.getDefault().post(new RegisterMsg()); // closes the registration screens earlier tests left open
        ActivityController<InputNameActivity> nameScreen = Robolectric.buildActivity(InputNameActivity.class).setup();
        InputNameActivity name = nameScreen.get();
        LoginTest.quietToasts();
        name.findViewById(R.id.confirm).performClick();
        assertEquals("请输入正确的姓名!", LoginTest.toast());
        ((EditText) name.findViewById(R.id.input)).setText("王");
        name.findViewById(R.id.confirm).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        ActivityController<SelectHeaderActivity> headerScreen = Robolectric.buildActivity(SelectHeaderActivity.class).setup();
        SelectHeaderActivity header = headerScreen.get();
        header.findViewById(R.id.cb_next).performClick();
        assertNull(shadowOf(header).getNextStartedActivity());

        // the user gives up: the screens left behind are let go
        header.finish();
        headerScreen.pause().stop().destroy();
        name.finish();
        nameScreen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(RegisterMsg.class));
    }

    private static Activity enterFromGuide() {
        GuideActivity guide = Launcher.enter();
        return guide;
    }

    /** 选“图库”，相册返回一张图片，裁剪程序把结果写到要求的位置 */
    private static void pickFromAlbum(SelectHeaderTransActivity trans) throws Exception {
        Dialog chooser = ShadowDialog.getLatestDialog();
        ((AlertDialog) chooser).getListView().performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(trans);
        Intent album = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // 相册里的一张图片
        ContentResolver resolver = trans.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), PNG);
        }
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));

        Intent crop = shadow.getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertNotNull(out);
        Files.write(new File(out.getPath()).toPath(), PNG);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(trans.isFinishing());
    }
}
