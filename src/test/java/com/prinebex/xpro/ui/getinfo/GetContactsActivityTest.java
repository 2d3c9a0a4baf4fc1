package com.prinebex.xpro.ui.getinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.google.gson.JsonArray;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.QueryProvider;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.v3main.V3MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import standin.AccountRoutes;
import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class GetContactsActivityTest {

    /** 登录后允许读取通讯录 → 通讯录上传到服务器 → 主页 */
    @Test
    public void grantContactsUploadsAddressBook() {
        StandIns.api();
        ApiStandIn.User user = Session.login("13700000001", "小李");
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new AddressBook());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetContactsActivity.class)
                .putExtra("isContactsUpload", false).putExtra("isNew", false);
        GetContactsActivity activity = Robolectric.buildActivity(GetContactsActivity.class, intent).setup().get();
        activity.findViewById(R.id.mClickButton).performClick();

        // 系统权限框：用户点“允许”
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        Intent[] next = new Intent[1];
        Waits.until("main screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(V3MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(next[0].getBooleanExtra("isGetContactsEntry", false));
        assertTrue(activity.isFinishing());
        JsonArray book = AccountRoutes.contacts(user.id);
        assertEquals(2, book.size());
        assertEquals("13800000003", book.get(0).getAsJsonObject().get("phone").getAsString());
        assertEquals("张三", book.get(0).getAsJsonObject().get("name").getAsString());

        Robolectric.buildActivity(V3MainActivity.class, next[0]).setup();
    }

    /** 手机通讯录：两个联系人，一个号码带国家码和分隔符，一个重复 */
    public static class AddressBook extends QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"张三", "+86 138-0000-0003"});
            c.addRow(new Object[]{"李四", "13800000004"});
            c.addRow(new Object[]{"李四", "138 0000 0004"});
            return c;
        }
    }
}
