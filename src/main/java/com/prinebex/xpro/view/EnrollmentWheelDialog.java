/*
 * Bottom sheet for picking an enrollment year from a wheel whose labels run from 1949 up to the
 * given current year. The wheel reports a zero-based index into selectYear. Cancel resets that
 * index to -1, and confirm just dismisses the dialog. Callers read the result through
 * getSelectYear, which maps the index back to a year.
 */
package com.prinebex.xpro.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.model.wheelview.adapter.WheelAdapter;
import com.prinebex.xpro.model.wheelview.listener.OnItemSelectedListener;
import com.prinebex.xpro.model.wheelview.view.WheelView;

/**
 *
 * - 选择入学年份的dialog
 */

public class EnrollmentWheelDialog extends Dialog {

    /**
     * Holds the wheel index, or -1 after cancel.
     */
    private int selectYear = -1;
    private TextView tv_sure, tv_cancel;
    private WheelView view_wheelview;
    private int currentYear;

    public EnrollmentWheelDialog(@NonNull Context context,int currentYear) {
        super(context, R.style.BottomDialogStyle);
        setContentView(R.layout.dialog_bottom_wheel);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        view_wheelview = findViewById(R.id.view_wheelview);
        this.currentYear = currentYear;

        tv_cancel.setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectYear = -1;
                dismiss();
            }
        }));
        view_wheelview.setAdapter(new WheelAdapter<String>() {
            @Override
            public int getItemsCount() {
                // The range is inclusive: for currentYear 2020 this gives 72 items, labelled 1949
                // through 2020.
                return EnrollmentWheelDialog.this.currentYear - 1949 + 1;
            }

            @Override
            public String getItem(int index) {
                return 1949 + index + "级";
            }

            @Override
            public int indexOf(String o) {
                return Integer.parseInt(o.substring(0, o.length() - 1));
            }
        });
        // Starts one item before the last: with currentYear 2020 the index is 70, which
        // getSelectYear turns into 2019.
        view_wheelview.setCurrentItem(this.currentYear - 1949 - 1);
        selectYear = this.currentYear - 1949 - 1;
        view_wheelview.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Overwrites the initial index each time the wheel settles on a new item.
                selectYear = index;
            }
        });
        tv_sure.setOnClickListener(new DontDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }));

        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Stretches the window to the full screen width and pins it to the bottom edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    public int getSelectYear() {
        // Example: index 3 gives 1952, while -1 passes through unchanged.
        return selectYear < 0 ? selectYear : 1949 + selectYear; // 滚轮给的是下标
    }

}
