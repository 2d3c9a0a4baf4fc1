/*
 * Gender step of sign-up: tapping either option stores 1 or 2 in RegisterManager, highlights that
 * option, and goes straight on to name entry with the same type.
 */
package com.prinebex.xpro.ui.getinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.view.CommonTitle;

/**
 * 选择性别
 */
public class SelectSexActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitle commonTitle;
    private View sexMan;
    private View sexWoman;
    /**
     * Comes from the launch intent with a default of 0; it is passed on to InputNameActivity and
     * decides whether this screen stays open.
     */
    private int type = 0;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, SelectSexActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_sex);
        type = getIntent().getIntExtra("type", 0);
        commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
        sexMan = findViewById(R.id.sexMan);
        sexWoman = findViewById(R.id.sexWoman);
        // Both options start unselected, so nothing is highlighted until the user taps one.
        sexMan.setSelected(false);
        sexWoman.setSelected(false);
        commonTitle.setTitle("你的性别");
        sexMan.setOnClickListener(this);
        sexWoman.setOnClickListener(this);

        new RegisterCloseHandler(this);
    }

    @Override
    public void onClick(View v) {

        // Only the two option views have this listener, so the else branch is the woman option and
        // stores 2.
        if (v.getId() == R.id.sexMan) {
            RegisterManager.get().setSex(1);
            sexMan.setSelected(true);
            sexWoman.setSelected(false);
        }else{
            RegisterManager.get().setSex(2);
            sexMan.setSelected(false);
            sexWoman.setSelected(true);
        }
        InputNameActivity.start(this, type);
        // With type 0 this screen stays in the back stack; any other type closes it after opening
        // name entry.
        if (type != 0) {
            this.finish();
        }

    }
}
