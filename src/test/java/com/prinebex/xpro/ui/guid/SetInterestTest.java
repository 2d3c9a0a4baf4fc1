package com.prinebex.xpro.ui.guid;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import standin.ApiStandIn;
import standin.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class SetInterestTest {
    private static long music;
    private static long film;

    @Before
    public void setUp() {
        ApiStandIn api = StandIns.api();
        if (music == 0) {
            music = ServiceRoutes.addInterest("音乐", api.fileHost() + "icon/music.png");
            film = ServiceRoutes.addInterest("电影", api.fileHost() + "icon/film.png");
        }
        ServiceRoutes.publishVersion(0, 20, "2.0", "新版本", api.fileHost() + "apk/x.apk", false);
    }

    @Test
    public void newUserPicksInterestsAfterUpdatePrompt() {
        ApiStandIn.User u = Session.login("13800001221", "新人");
        openMain(true);
        waitDialog(AlertDialog.class).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        SetInterestDialog dialog = waitDialog(SetInterestDialog.class);
        RecyclerView rv = dialog.findViewById(R.id.rv_data);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("音乐", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        rv.getChildAt(1).performClick(); // 选中“电影”
        dialog.findViewById(R.id.cb_confirm).performClick();

        Waits.until("interests stored", () -> ServiceRoutes.interestsOf(u.id) != null);
        assertEquals(Arrays.asList(film), ServiceRoutes.interestsOf(u.id));
        Waits.until("dialog closed", () -> !dialog.isShowing());
    }

    @Test
    public void promptedEarlierTodayNewUserGoesStraightToInterests() {
        // 今天已经提示过更新
        String today = new SimpleDateFormat("yyyy_MM_dd").format(new Date(TimeUtils.getCurrentTimeMillis()));
        RuntimeEnvironment.getApplication().getSharedPreferences("AppUpdateUtils.xml", 0)
                .edit().putBoolean(today, true).commit();
        Session.login("13800001222", "又一个新人");
        openMain(true);
        waitDialog(SetInterestDialog.class);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void newUserWithTheLatestVersionGoesStraightToInterests() {
        ServiceRoutes.publishVersion(0, 0, "1.0", "", "", false);
        Session.login("13800001223", "最新版新人");
        openMain(true);
        waitDialog(SetInterestDialog.class);
    }

    private static void openMain(boolean isNew) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V3MainActivity.class);
        intent.putExtra("isNew", isNew);
        Robolectric.buildActivity(V3MainActivity.class, intent).setup();
    }

    private static <T extends Dialog> T waitDialog(Class<T> type) {
        Waits.until(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }
}
