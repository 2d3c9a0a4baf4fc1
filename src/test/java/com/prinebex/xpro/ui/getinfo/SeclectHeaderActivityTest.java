package com.prinebex.xpro.ui.getinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.prinebex.xpro.R;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.changeinfo.SelectHeaderTransActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import standin.ApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class SeclectHeaderActivityTest {
    /** 1x1 PNG */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /** 旧版选头像页：从图库选一张并裁剪，上传后头像地址指向服务器存下的文件，下一步去填手机号 */
    @Test
    public void uploadsThePickedAvatar() throws Exception {
        ApiStandIn api = StandIns.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SeclectHeaderActivity.start(host);
        SeclectHeaderActivity header = open(host);

        header.findViewById(R.id.iv_camera).performClick();
        SelectHeaderTransActivity trans = open(header);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(trans);
        Intent album = shadow.getNextStartedActivity();
        ContentResolver resolver = trans.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "head.png");
        Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(photo, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), PNG);
        }
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadow.getNextStartedActivity();
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PNG);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());

        Waits.until("avatar uploaded", () -> RegisterManager.get().getAvatar() != null);
        String avatar = RegisterManager.get().getAvatar();
        assertTrue(avatar, avatar.startsWith(api.fileHost()));
        assertTrue(api.files.get(avatar.substring(api.fileHost().length())).length > 0);
        header.findViewById(R.id.cb_next).performClick();
        assertEquals(InputPhoneNumberActivity.class.getName(),
                shadowOf(header).getNextStartedActivity().getComponent().getClassName());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from) throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
