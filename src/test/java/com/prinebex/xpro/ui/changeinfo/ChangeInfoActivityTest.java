package com.prinebex.xpro.ui.changeinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.ui.schoolInfo.SelectCollegeActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectEnrollmentActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;
import com.prinebex.xpro.testutil.QueryProvider;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.main.fragments.userinfo.AboutActivity;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.TableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import standin.AccountRoutes;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class ChangeInfoActivityTest {
    private ApiStandIn.User me;

    @Before
    public void setUp() {
        StandIns.api();
    }

    /** 我的 → 设置 → 修改资料，从登录时的资料开始（"userInfo" 一路带到修改页）。 */
    private ChangeInfoActivity openFromMyProfile(String phone) {
        me = Session.login(phone, "小明");
        MyInfoActivity my = build(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        my.findViewById(R.id.iv_setting).performClick();
        AboutActivity about = build(AboutActivity.class, shadowOf(my).getNextStartedActivity());
        about.findViewById(R.id.cb_modify_userinfo).performClick();
        ChangeInfoActivity page = build(ChangeInfoActivity.class, shadowOf(about).getNextStartedActivity());
        assertEquals("小明", right(page.table_nickname));
        return page;
    }

    @Test
    public void editsEachFieldOnceAndShowsTheServersProfile() {
        AccountRoutes.university("北京大学", "数学学院", "物理学院");
        ChangeInfoActivity page = openFromMyProfile("13900000030");

        ChangeInfoEditActivity edit = child(page, page.table_nickname);
        ((EditText) edit.findViewById(R.id.et_nickname_input)).setText("大明");
        edit.findViewById(R.id.tv_subtitle).performClick();
        back(page, edit);
        Waits.until("nickname shown", () -> "大明".equals(right(page.table_nickname)));

        edit = child(page, page.table_sign);
        ((EditText) edit.findViewById(R.id.et_sign_input)).setText("好好学习");
        edit.findViewById(R.id.tv_subtitle).performClick();
        back(page, edit);
        Waits.until("signature shown", () -> "好好学习".equals(right(page.table_sign)));

        edit = child(page, page.table_sex);
        edit.findViewById(R.id.fl_woman_select).performClick();
        back(page, edit);
        Waits.until("gender on server", () -> me.gender == 2);

        edit = child(page, page.table_zodiac);
        RecyclerView zodiacs = edit.findViewById(R.id.rv_zodiac);
        zodiacs.getChildAt(2).performClick();
        back(page, edit);
        Waits.until("zodiac shown", () -> "白羊座".equals(right(page.table_zodiac)));

        // 学校：确认重置学院 → 搜索学校 → 选学院
        page.table_university.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later();
        Intent toUniversity = latest(page);
        SelectUniversityActivity univ = build(
                SelectUniversityActivity.class, toUniversity);
        ((TextView) univ.findViewById(R.id.search_src_text)).setText("北京");
        RecyclerView schools = univ.findViewById(R.id.mRecyclerView);
        Waits.until("school found", () -> later() && schools.getChildCount() == 1);
        schools.getChildAt(0).performClick();
        SelectCollegeActivity college = build(
                SelectCollegeActivity.class, latest(univ));
        RecyclerView colleges = college.findViewById(R.id.mRecyclerView);
        Waits.until("colleges", () -> later() && colleges.getChildCount() == 2);
        colleges.getChildAt(1).performClick();
        back(univ, college);
        back(page, univ);
        Waits.until("school on server", () -> "北京大学".equals(me.universityName) && "物理学院".equals(me.collegeName));

        // 入学年份：其他 → 滚轮 → 确定（默认去年）
        SelectEnrollmentActivity year = child(page, page.table_enrollment);
        RecyclerView years = year.findViewById(R.id.mRecyclerView);
        years.getChildAt(years.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        back(page, year);
        String lastYear = String.valueOf(TimeUtils.getCurrentYear() - 1);
        Waits.until("enrollment shown", () -> lastYear.equals(me.enrollment) && lastYear.equals(right(page.table_enrollment)));
        assertEquals("北京大学", right(page.table_university));
        assertEquals("物理学院", right(page.table_collage));
    }

    @Test
    public void changesPhoneWithSmsCode() {
        ChangeInfoActivity page = openFromMyProfile("13900000032");
        ChangeInfoEditActivity edit = child(page, page.table_phone);
        ((EditText) edit.findViewById(R.id.et_new_phone)).setText("13700000033");
        edit.findViewById(R.id.tv_get_smscode).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.until("sms sent", () -> AccountRoutes.smsCode("13700000033") != null);
        ((EditText) edit.findViewById(R.id.et_code)).setText(AccountRoutes.smsCode("13700000033"));
        edit.findViewById(R.id.tv_subtitle).performClick();
        back(page, edit);
        Waits.until("phone shown", () -> "137****0033".equals(right(page.table_phone)));
        assertEquals("13700000033", me.phone);
    }

    /** Text of the app's own toast view (ToastUtils). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    /** Lets delayed posts of the main looper run. */
    public static boolean later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return true;
    }

    @Test
    public void changesAvatarFromMyProfileHeader() throws Exception {
        ApiStandIn api = StandIns.api();
        me = Session.login("13900000034", "小明");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MyInfoActivity my = build(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        my.findViewById(R.id.iv_user_header).performClick();
        ChangeHeadActivity head = build(ChangeHeadActivity.class, latest(my));
        head.findViewById(R.id.iv_more).performClick();
        SelectHeaderTransActivity pick = build(SelectHeaderTransActivity.class, latest(head));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 1, 1); // 图库
        later();
        File picture = picture("me.png");
        albumAndCrop(pick, Uri.fromFile(picture), picture);

        Waits.until("avatar uploaded and saved", () -> me.avatar.startsWith(api.fileHost() + "upload/1/")
                && api.files.containsKey(me.avatar.substring(api.fileHost().length())));
        // the server saves before it answers: back only once the page has the answer (its toast)
        Waits.until("page confirms the change", () -> "头像修改成功".equals(toast()));
        head.finish();
        shadowOf(my).receiveResult(head.getIntent(), shadowOf(head).getResultCode(), null);
        Waits.until("profile shows the new avatar", () -> me.avatar.equals(
                UserManager.get().getLoginUser().getAvatar()));
    }

    public static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The album app hands back the picked uri, then the crop app writes the picture to its output. */
    public static void albumAndCrop(Activity screen, Uri picked, File picture) throws Exception {
        shadowOf(screen).receiveResult(latest(screen), Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = latest(screen);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture.toPath(), new File(output.getPath()).toPath());
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** The device's media store: one picture, media row 1 at {@link #path}. */
    public static class MediaStoreStandIn extends QueryProvider {
        public static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            projection = projection == null ? new String[]{"_id", "_data"} : projection;
            MatrixCursor c = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = "_data".equals(projection[i]) ? path : (Object) 1;
            }
            c.addRow(row);
            return c;
        }
    }

    public static String right(TableView row) {
        return ((TextView) row.findViewById(R.id.tv_right)).getText().toString();
    }

    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the row and opens the screen it starts for a result. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T child(Activity page, TableView row) {
        row.performClick();
        Intent intent = latest(page);
        try {
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen last started (newest first; the list is shared by all activities, so drop the rest). */
    public static Intent latest(Activity page) {
        Intent last = shadowOf(page).getNextStartedActivityForResult().intent;
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
            continue;
        }
        return last;
    }

    /** Waits until the child finishes and hands its result to the parent. */
    static void back(Activity parent, Activity child) {
        Waits.until(child.getClass().getSimpleName() + " finishes", child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
