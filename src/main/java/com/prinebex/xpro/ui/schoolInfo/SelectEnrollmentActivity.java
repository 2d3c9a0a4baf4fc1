/*
 * Lets the user pick an enrollment year from the five years ending at the current year, followed
 * by a "其他" row that opens a wheel dialog for any other year. The intent extra "canResult" decides
 * what a pick does. When it is true, the year goes back to the caller as the int extra
 * "enrollment" with RESULT_OK and the screen finishes. When it is false, the year is stored as a
 * string in RegisterManager and SelectSexActivity starts to continue registration.
 */
package com.prinebex.xpro.ui.schoolInfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.ui.getinfo.SelectSexActivity;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.EnrollmentWheelDialog;

public class SelectEnrollmentActivity extends BaseActivity {
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectEnrollmentActivity.class));
    }

    private CommonTitle commonTitle;
    private RecyclerView mRecyclerView;
    /**
     * Five years, oldest first, filled in onCreated; rows 0 to 4 show them and the row after them
     * is "其他".
     */
    private int[] YEARS;
    /**
     * Overwritten in onCreated with TimeUtils.getCurrentYear(); the wheel dialog is opened with
     * this value.
     */
    private int currentYear = 2018;
    /**
     * Read from the launching intent's "canResult" extra, default false; it also picks the white
     * title bar with the "修改" title over the first-choice title.
     */
    private boolean canResult;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_enrollment);
        canResult = getIntent().getBooleanExtra("canResult", false);
        commonTitle = findViewById(R.id.commonTitle);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        if (canResult) {
            commonTitle.setBackgroundColor(Color.WHITE);
            commonTitle.setTitle("修改入学年份");
        } else {
            commonTitle.setTitle("选择入学年份");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new MyAdapter());
        new RegisterCloseHandler(this);
        currentYear = TimeUtils.getCurrentYear();
        // For example, a current year of 2024 gives {2020, 2021, 2022, 2023, 2024}, so the list
        // has six rows and row 5 is "其他".
        YEARS = new int[]{currentYear - 4, currentYear - 3, currentYear - 2, currentYear - 1, currentYear};
    }

    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(SelectEnrollmentActivity.this).inflate(R.layout.item_select_grade, parent, false);
            return new ComRvHolder(contentView);
        }

        /**
         * Only the last position (index YEARS.length) is type 1, the "其他" row; every year row is
         * type 0, and both use the same layout.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            if (1 == getItemViewType(position)) {
                holder.setTvContent(R.id.content, "其他")
                        .setContentClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EnrollmentWheelDialog dialog = new EnrollmentWheelDialog(SelectEnrollmentActivity.this, currentYear);
                                dialog.show();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialogInterface) {
                                        // A selected year of zero or less leaves this screen open,
                                        // with nothing stored or returned.
                                        if (dialog.getSelectYear() > 0) {
                                            if (canResult) {
                                                Intent intent = new Intent();
                                                intent.putExtra("enrollment", dialog.getSelectYear());
                                                SelectEnrollmentActivity.this.setResult(RESULT_OK, intent);
                                                SelectEnrollmentActivity.this.finish();
                                            } else {
                                                RegisterManager.get().setEnrollment("" + dialog.getSelectYear());
                                                SelectSexActivity.start(SelectEnrollmentActivity.this, 0);
                                            }
                                        }
                                    }
                                });
                            }
                        });
                // Returning here keeps the year binding below from indexing YEARS with the
                // out-of-range last position.
                return;
            }
            // Year rows read YEARS[position] directly, so position must be below YEARS.length,
            // which the type check above ensures.
            holder.setTvContent(R.id.content, YEARS[position] + "年").setContentClick(v -> {
                if (getActivity().canResult) {
                    Intent intent = new Intent();
                    intent.putExtra("enrollment", getActivity().YEARS[position]);
                    getActivity().setResult(RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    // Registration stores the year as a decimal string, while the result path puts
                    // it as an int extra.
                    RegisterManager.get().setEnrollment("" + getActivity().YEARS[position]);
                    SelectSexActivity.start(getActivity(), 0);
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row for each year plus the "其他" row.
            return YEARS.length + 1;
        }

        private SelectEnrollmentActivity getActivity() {
            return SelectEnrollmentActivity.this;
        }
    }
}
