/*
 * Gates the move to the main screen on contacts and storage access and on a contacts upload.
 * onCreated records which of the three permissions are granted and jumps straight to the main
 * screen when all are held and the caller reports contacts already uploaded. Otherwise the button
 * either requests the missing permissions or, with all of them granted, shows a hint dialog whose
 * negative or neutral choice uploads contacts. A successful upload opens the main screen. The
 * three flags are read only in onCreated, so after a grant the result handler calls readContacts
 * directly instead of re-checking them.
 */
package com.prinebex.xpro.ui.getinfo;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.dialog.NotifyHintDialog;
import com.prinebex.xpro.ui.v3main.V3MainActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.ContactUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ToolView;

import java.util.ArrayList;
import java.util.List;

public class GetContactsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Lets onRequestPermissionsResult recognise the answer to this screen's own request and ignore
     * others.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 1;
    private static final int SUCCESS_WHAT = 2;
    private static final int FAIL_WHAT = 3;
    /**
     * Rebuilt on every click so it holds only the permissions that were missing at creation.
     */
    private List<String> permissions;
    private boolean readContacts;
    private boolean writeExtStorage;
    private boolean readExtStorage;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_get_contacts);
        ToolView toolView = findViewById(R.id.mToolView);
        toolView.init(this, "请允许");
        findViewById(R.id.mClickButton).setOnClickListener(this);
        boolean isContactsUpload = getIntent().getBooleanExtra("isContactsUpload", false);
        boolean isNew = getIntent().getBooleanExtra("isNew", false);
        // Snapshot of the permission state taken once; onClick decides between requesting and
        // uploading from these values.
        readContacts = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        writeExtStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        readExtStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Skipping needs all three permissions and the upload flag; isNew is passed through
        // unchanged to the main screen.
        if (readContacts && writeExtStorage && readExtStorage
            && isContactsUpload) {
            AppUtils.startActivity(this, V3MainActivity.class, "isNew", isNew);
            finish();
        }
        ViewUtils.setTitle(toolView, findViewById(R.id.top));
    }

    @Override
    public void onClick(View v) {
        // Below Lollipop no request is made and the hint dialog is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (readContacts && writeExtStorage && readExtStorage) {
                readContacts();
            } else {
                permissions = new ArrayList<>();
                if (!readContacts) {
                    permissions.add(Manifest.permission.READ_CONTACTS);
                }
                if (!writeExtStorage) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!readExtStorage) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                // requestPermissions takes an array, so the list is copied; for example, with only
                // contacts missing the array has one element.
                String[] ss = new String[permissions.size()];
                for (int i = 0; i < permissions.size(); i++) { ss[i] = permissions.get(i); }
                ActivityCompat.requestPermissions(this, ss, REQUEST_PERMISSIONS_CODE);
            }
        } else {
            readContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this screen's request code is handled, but every result is still forwarded to super
        // afterwards.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // A result array of length zero and any entry other than 0 (PERMISSION_GRANTED) both
            // end in the privacy toast; only all-granted results go on to the upload dialog.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] != 0) {
                        ToastUtils.show("我们非常在意你的隐私问题。\n该权限仅用来快速匹配你的通讯录好友。\n请去安全中心给予读取通讯录权限！");
                        return;
                    }
                }
                readContacts();
            } else {
                ToastUtils.show("我们非常在意你的隐私问题。\n该权限仅用来快速匹配你的通讯录好友。\n请去安全中心给予读取通讯录权限！");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void readContacts() {
        // Only the negative or neutral button starts the upload; any other choice just closes the
        // dialog.
        NotifyHintDialog.show(this, which -> {
            if (which == DialogInterface.BUTTON_NEGATIVE || which == DialogInterface.BUTTON_NEUTRAL) {
                // The upload result is posted through getHandler() before starting an activity or
                // showing a toast.
                ContactUtils.uploadContact(success -> getHandler().post(() -> {
                    if (success) {
                        // The success path passes isGetContactsEntry=true to the main screen
                        // rather than the isNew flag used by the skip in onCreated.
                        AppUtils.startActivity(this, V3MainActivity.class, "isGetContactsEntry", true);
                        finish();
                    } else {
                        ToastUtils.show("我们非常在意你的隐私问题。\n该权限仅用来快速匹配你的通讯录好友。\n我们读取不到你的通信录");
                    }
                }));
            }
        });
    }
}
