/*
 * A full-screen action-list dialog whose rows come from a caller-supplied MoreAdapter. In
 * onCreate, the inner MyAdapter builds each row in code and asks MoreAdapter for the count, text,
 * colour and pixel size of each position. The cancel label takes MoreAdapter's default style and
 * visibility. The dialog then hands itself, the list and the cancel label back to MoreAdapter, so
 * the adapter can refresh the rows or close the dialog. Taps on the background or the cancel label
 * dismiss, and row taps go to MoreAdapter.onClick.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.utils.DensityUtil;

public class MoreDialog extends AlertDialog {
    private RecyclerView rvItems;
    private boolean isClose = true;
    private TextView tvCancel;
    private final MoreAdapter moreAdapter;

    public static MoreDialog create(@NonNull Activity context, @NonNull MoreAdapter moreAdapter) {
        return new MoreDialog(context, moreAdapter);
    }
        
    /**
     * Callers outside the package go through create, which requires an Activity.
     */
    protected MoreDialog(@NonNull Context context, MoreAdapter moreAdapter) {
        super(context, R.style.FullScreenDialogStyle2);
        this.moreAdapter = moreAdapter;
    }

    @Override
    public void cancel() {
        // Cancelling is treated exactly like dismissing.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // 设置宽度充满全屏
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        // The window is stretched to the full screen in both directions, and the IME flag is
        // cleared.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_more);
        View rlBackground = findViewById(R.id.rl_background);
        if (rlBackground != null) {
            rlBackground.setOnClickListener(new DontDoubleClickListener(v -> {
                if (isClose)
                    this.dismiss();
            }));
        }
        rvItems = findViewById(R.id.rv_items);
        rvItems.setLayoutManager(new LinearLayoutManager(getContext()));
        rvItems.setAdapter(new MyAdapter());
        tvCancel = findViewById(R.id.tv_cancel);
        // The unit is pixels because getDefaultTextSize returns a pixel value.
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreAdapter.getDefaultTextSize());
        tvCancel.setTextColor(moreAdapter.getDefaultColor());
        tvCancel.setVisibility((moreAdapter.hasCancel()?View.VISIBLE:View.GONE));
        tvCancel.setOnClickListener(new DontDoubleClickListener(v -> this.dismiss()));
        // This must run after the views are found, because the adapter keeps these references for
        // notifyDataChanged and dismiss.
        moreAdapter.setInitData(this,rvItems,tvCancel);
    }


    /**
     * Subclasses must supply the count, the text and the click handling. Colour and size per row
     * fall back to the defaults, which are black and DPManager's pixel value for 20.
     */
    public static abstract class MoreAdapter {
        private MoreDialog moreDialog;
        private RecyclerView rvItems;
        private TextView tvCancel;

        /**
         * Only MoreDialog.onCreate calls this; until then all three references are null.
         */
        private void setInitData(MoreDialog moreDialog, RecyclerView rvItems, TextView tvCancel) {
            this.moreDialog = moreDialog;
            this.rvItems = rvItems;
            this.tvCancel = tvCancel;
        }

        public abstract int getCount();

        public abstract String getText(int position);

        public int getDefaultColor() {
            return Color.BLACK;
        }

        public boolean hasCancel() {
            return true;
        }

        public int getDefaultTextSize() {
            return DPManager.get().getPx(20F);
        }

        /**
         * Override this to size single rows; by default each row uses the cancel label's size.
         */
        public int getTextSize(int position) {
            return getDefaultTextSize();
        }

        public int getColor(int position) {
            return getDefaultColor();
        }

        /**
         * Must be called only after the dialog has been created, since it uses the references set
         * in setInitData. It rebinds every row and restyles the cancel label.
         */
        public final void notifyDataChanged() {
            rvItems.getAdapter().notifyDataSetChanged();
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDefaultTextSize());
            tvCancel.setTextColor(getDefaultColor());
            tvCancel.setVisibility((hasCancel()?View.VISIBLE:View.GONE));

        }
        /**
         * Like notifyDataChanged, this needs the dialog to have been created first.
         */
        public final void dismiss() {
            moreDialog.dismiss();
        }
        public abstract void onClick(int position);
    }

    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {
        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a FrameLayout with a full-size centred TextView at child index 0 and a
            // 1-pixel bottom divider at index 1; onBindViewHolder depends on this child order.
            FrameLayout itemView = new FrameLayout(parent.getContext());
            TextView textView;
            itemView.addView(textView = new TextView(parent.getContext()), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            View view = new View(parent.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.lineColor));
            layoutParams.gravity = Gravity.BOTTOM;
            itemView.addView(view, layoutParams);
            // Every row is fixed at 58 dp in height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(58F)));
            return new ComRvHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            TextView textView = (TextView) ((ViewGroup) holder.itemView).getChildAt(0);
            View line = ((ViewGroup) holder.itemView).getChildAt(1);
            textView.setTextColor(moreAdapter.getColor(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, moreAdapter.getTextSize(position));
            textView.setText(moreAdapter.getText(position));
            // The bound position is captured at bind time and passed to onClick when the row is
            // tapped.
            holder.setContentClick(v -> moreAdapter.onClick(position));
            // Only the last row hides its divider. Example: with a count of 3, rows 0 and 1 show
            // the line and row 2 hides it.
            line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return moreAdapter.getCount();
        }
    }
}
