/*
 * Runs the profile-editing screen. onCreated inflates the layout, binds the title and the nine
 * TableView rows into protected fields, and reads the UserProfileInfo passed as the "userInfo"
 * serializable extra. ChangeInfoViewHolder, returned by getViewHolder, reads these fields to fill
 * and wire the rows. The view holder sets isModify after a successful edit. finish then posts a
 * ChangeInfoMsg on the default EventBus before closing, so subscribers learn that the profile
 * changed.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ScrollView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.eventbusmsg.ChangeInfoMsg;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.TableView;

import org.greenrobot.eventbus.EventBus;

public class ChangeInfoActivity extends BaseActivity {
    protected CommonTitle commonTitle;
    protected ScrollView scrollView;
    protected TableView table_header;
    protected TableView table_nickname;
    protected TableView table_sex;
    protected TableView table_sign;
    protected TableView table_university;
    protected TableView table_collage;
    protected TableView table_enrollment;
    protected TableView table_phone;
    /**
     * Rows are protected rather than private because ChangeInfoViewHolder reads them directly
     * through its mActivity reference.
     */
    protected TableView table_zodiac;

    /**
     * Starts false and only ever moves to true. finish reads it once to decide whether to
     * broadcast the change.
     */
    protected boolean isModify = false;
    protected UserProfileInfo userInfo;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_info);
        commonTitle = findViewById(R.id.commonTitle);
        scrollView = findViewById(R.id.sv_change_info);
        table_header = findViewById(R.id.table_header);
        table_nickname = findViewById(R.id.table_nickname);
        table_sex = findViewById(R.id.table_sex);
        table_sign = findViewById(R.id.table_sign);
        table_university = findViewById(R.id.table_university);
        table_collage = findViewById(R.id.table_collage);
        table_enrollment = findViewById(R.id.table_enrollment);
        table_phone = findViewById(R.id.table_phone);
        table_zodiac = findViewById(R.id.table_zodiac);

        commonTitle.setTitle("修改资料");
        commonTitle.setBackVisibility(true);

        // userInfo can still end up null if the extra is absent. The view holder checks for null
        // before using it.
        if(getIntent()!=null){
            userInfo = (UserProfileInfo) getIntent().getSerializableExtra("userInfo");
        }
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return ChangeInfoViewHolder.class;
    }

    @Override
    public void finish() {
        // The message is posted just before the activity closes, so listeners hear about every
        // accepted edit made on this screen at once.
        if(isModify){
            EventBus.getDefault().post(new ChangeInfoMsg());
        }
        super.finish();
    }
}
