package com.prinebex.xpro.ui.chat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.DPManager;

/**
 * 举报用户：选一个原因后确认，原因交给 OnConfirmListener
 */
public class ReportDialog extends AlertDialog {
    private static final String[] REASONS = {"色情低俗", "广告骚扰", "政治敏感", "诈骗欺诈", "辱骂攻击", "其他"};

    private final RadioGroup mReasons;
    private OnConfirmListener mListener;
    private String mReason;

    public static ReportDialog create(Activity activity) {
        return new ReportDialog(activity);
    }

    private ReportDialog(Activity activity) {
        super(activity);
        setTitle("举报");
        mReasons = new RadioGroup(activity);
        int padding = DPManager.get().getPx(20);
        mReasons.setPadding(padding, padding / 2, padding, 0);
        for (String reason : REASONS) {
            RadioButton rb = new RadioButton(activity);
            rb.setText(reason);
            mReasons.addView(rb);
        }
        mReasons.setOnCheckedChangeListener((group, checkedId) -> {
            RadioButton rb = group.findViewById(checkedId);
            mReason = rb == null ? null : rb.getText().toString();
            getButton(BUTTON_POSITIVE).setEnabled(mReason != null);
        });
        setView(mReasons);
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        setButton(BUTTON_POSITIVE, "举报", (dialog, which) -> {
            if (mListener != null) mListener.onConfirm(mReason);
            ToastUtils.show("已经收到举报");
        });
    }

    public ReportDialog setOnConfrimListener(OnConfirmListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 选了原因才能确认
        getButton(BUTTON_POSITIVE).setEnabled(mReason != null);
    }

    public interface OnConfirmListener {
        void onConfirm(String reason);
    }
}
