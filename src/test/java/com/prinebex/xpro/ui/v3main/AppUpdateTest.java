package com.prinebex.xpro.ui.v3main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import standin.ApiStandIn;
import standin.ServiceRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private ApiStandIn api;

    @Before
    public void setUp() {
        api = StandIns.api();
    }

    @Test
    public void newerVersionPromptsAndDownloadsApk() throws Exception {
        byte[] apk = "PK-xpro-2.0".getBytes(StandardCharsets.UTF_8);
        api.files.put("apk/xpro-2.0.apk", apk);
        ServiceRoutes.publishVersion(0, 20, "2.0", "修复若干问题", api.fileHost() + "apk/xpro-2.0.apk", false);
        Session.login("13800001211", "小新");
        V3MainActivity main = Robolectric.buildActivity(V3MainActivity.class).setup().get();

        AlertDialog dialog = waitDialog(null);
        assertEquals("修复若干问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // 下载完成后交给安装器
        Intent[] install = new Intent[1];
        Waits.until("installer started", () -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && APK_TYPE.equals(i.getType())) install[0] = i;
            return install[0] != null;
        });
        // 安装器拿到的是下载好的 apk（经 FileProvider）
        assertEquals("com.prinebex.xpro.fileProvider", install[0].getData().getAuthority());
        File file = new File(CacheFileManager.get().getFile("apk"), "xpro-2.0.apk");
        assertTrue(install[0].getData().getPath().endsWith("/apk/xpro-2.0.apk"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void forcedUpdateCannotBeWalkedAway() {
        ServiceRoutes.publishVersion(10, 20, "2.0", "必须更新", "http://localhost:1/x.apk", true);
        Session.login("13800001212", "小旧");
        V3MainActivity main = Robolectric.buildActivity(V3MainActivity.class).setup().get();

        AlertDialog dialog = waitDialog(null);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // 只能去更新：去应用市场后弹窗再次出现
        assertEquals("去应用市场更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlertDialog again = waitDialog(dialog);
        assertEquals("market://details?id=com.prinebex.xpro",
                shadowOf(main).getNextStartedActivity().getData().toString());
        assertNotSame(dialog, again);
        assertFalse(dialog.isShowing());
    }

    private static AlertDialog waitDialog(AlertDialog not) {
        Waits.until("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != not && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
