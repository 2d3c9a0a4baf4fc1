/*
 * Lets the user pick one of two sex options and hands the choice back to the hosting activity. The
 * value passed in the fragment arguments picks which check icon is shown, and each option's tap
 * either finishes the activity with an OK result holding the new value or just finishes it when
 * that option is already the current one.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.view.CommonTitle;

public class ChangeSexFrament extends BaseFragment {
    FrameLayout fl_man_select;
    FrameLayout fl_woman_select;
    ImageView iv_man_select;
    ImageView iv_woman_select;
    private CommonTitle commonTitle;

    // 1 = man, 2 = woman
    private int sex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_sex;
    }

    @Override
    protected void onCreate(View view) {
        commonTitle=view.findViewById(R.id.commonTitle);
        commonTitle.setTitle("选择性别");
        commonTitle.setBackVisibility(true);
        fl_man_select=view.findViewById(R.id.fl_man_select);
        fl_woman_select=view.findViewById(R.id.fl_woman_select);
        iv_man_select=view.findViewById(R.id.iv_man_select);
        iv_woman_select=view.findViewById(R.id.iv_woman_select);
        // Any value other than 1, not only 2, falls to the woman check.
        if (1==sex){
            iv_man_select.setVisibility(View.VISIBLE);
            iv_woman_select.setVisibility(View.GONE);
        }else {
            iv_woman_select.setVisibility(View.VISIBLE);
            iv_man_select.setVisibility(View.GONE);
        }

        fl_man_select.setOnClickListener(new DontDoubleClickListener(v -> {
            // Re-tapping the current choice finishes without calling setResult, so the caller gets
            // the activity's default cancelled result.
            if(1!=sex){
                Intent intent=new Intent();
                intent.putExtra("sex",1);
                // The "sex" extra carries 1 or 2 back to whoever started this activity for a
                // result.
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }else {
                getActivity().finish();
            }
        }));
        fl_woman_select.setOnClickListener(new DontDoubleClickListener(v -> {
            Intent intent=new Intent();
            if(2!=sex){
                intent.putExtra("sex",2);
                getActivity().setResult(Activity.RESULT_OK,intent);
                getActivity().finish();
            }else {
                getActivity().finish();
            }
        }));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "sex" argument this defaults to 1, so the man option starts checked.
        sex=getArguments().getInt("sex",1);
    }
}
