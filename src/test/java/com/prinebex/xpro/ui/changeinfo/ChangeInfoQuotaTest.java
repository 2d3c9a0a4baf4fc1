package com.prinebex.xpro.ui.changeinfo;

import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.*;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiStandIn;
import standin.ProfileRoutes;

/** The per-field edit quota: the server refuses a used-up field (100104), the screen then stops offering it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeInfoQuotaTest {
    @Test
    public void usedUpQuotaIsRefusedByServerAndThenByTheScreen() {
        StandIns.api();
        ApiStandIn.User me = Session.login("13900000031", "小明");
        ChangeInfoActivity page = build(ChangeInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangeInfoActivity.class));
        // 另一台设备上用掉了改昵称的次数
        ProfileRoutes.remain(me.id).addProperty("2", 0);
        ChangeInfoEditActivity edit = child(page, page.table_nickname);
        ((EditText) edit.findViewById(R.id.et_nickname_input)).setText("不让改");
        edit.findViewById(R.id.tv_subtitle).performClick();
        Waits.until("100104 toast", () -> "修改次数已用完，保存失败".equals(toast()));
        assertEquals("小明", me.nickname);

        edit.finish();
        back(page, edit);
        page.finish();
        ChangeInfoActivity again = build(ChangeInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChangeInfoActivity.class));
        Waits.until("remain reloaded", () -> {
            again.table_nickname.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof AlertDialog && d.isShowing();
        });
        assertEquals("只能修改1次姓名，当前无法修改",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

}
