/*
 * Shows a full-screen dialog that lists the given strings in a vertical RecyclerView; tapping a
 * row passes that string to the OnPriseListener and dismisses the dialog. Builder-style setters
 * store the colour, background and callbacks in fields, which onCreate reads once the layout
 * exists. The background setters also apply at once if the view is already inflated. show
 * stretches the window to match its parent after the superclass has shown it.
 */
package com.prinebex.xpro.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.DontDoubleClickListener;

import java.util.Objects;

public class XproSelectDialog extends AlertDialog {

    private View background;
    private int backgroundRes;
    private int backgroundColor;
    private OnPriseListener mOnPriseListener;
    private OnDrawItemTextColor mOnDrawItemTextColor;
    private final Handler mHandler;
    private final String[] items;
    private boolean isClose;
    private RecyclerView rvSelect;

    public static XproSelectDialog create(Activity activity, String[] seconds) {
        return new XproSelectDialog(activity, seconds);
    }

    public XproSelectDialog(Activity activity, String[] seconds) {
        super(activity, R.style.FullScreenDialogStyle2);
        mHandler = new Handler(activity.getMainLooper());
        items=seconds;
        // isClose starts true, so a tap on the background dismisses the dialog unless
        // setBackgoundClickClose(false) is called.
        isClose=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpro_dialog_select);
        background = findViewById(R.id.fl_background);
        rvSelect=findViewById(R.id.rv_select);
        View dialogCancel = findViewById(R.id.tv_cancel);
        dialogCancel.setOnClickListener(new DontDoubleClickListener(v -> dismiss()));
        XproSelectDialog that = this;
        if (background != null) {
            // A non-zero colour takes priority over a drawable resource, and zero means unset. For
            // example, backgroundColor 0 with backgroundRes set applies the resource, and with
            // both 0 the layout's own background stays.
            if (backgroundColor != 0 ) background.setBackgroundColor(backgroundColor);
            else if (backgroundRes != 0){
                background.setBackgroundResource(backgroundRes);
            }
            background.setOnClickListener(new DontDoubleClickListener(v -> {
                // isClose is read at click time, so a change made after onCreate still takes
                // effect.
                if (that.isClose){
                    dismiss();
                }
            }));
        }
        rvSelect.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSelect.setAdapter(new MyAdapter());
    }

    public XproSelectDialog setOnCloseListener(final @Nullable Runnable listener){
        // Each call replaces any earlier dismiss listener. The Runnable then runs on every
        // dismiss, including after a row is chosen or cancel is tapped.
        super.setOnDismissListener((dialog) ->listener.run());
        return this;
    }

    public XproSelectDialog setBackgoundClickClose(boolean isClose){
        this.isClose=isClose;
        return this;
    }

    public XproSelectDialog setBackgroundColor(@ColorInt int color){
        // background is null before onCreate, so the colour is only stored here and applied later
        // in onCreate.
        if (background != null) background.setBackgroundColor(color);
        backgroundColor = color;
        return this;
    }

    public XproSelectDialog setOnPriseListener(OnPriseListener onPriseListener){
        mOnPriseListener=onPriseListener;
        return this;
    }

    public XproSelectDialog setmOnDrawItemTextColor(OnDrawItemTextColor onDrawItemTextColor){
        mOnDrawItemTextColor=onDrawItemTextColor;
        return this;
    }

    public XproSelectDialog setBackgroundRes(@DrawableRes int res){
        if (background != null) background.setBackgroundResource(res);
        backgroundRes = res;
        return this;
    }

    protected void reply(String item){
        // With no listener set, a row tap throws before dismiss, so setOnPriseListener must be
        // called before the list is used.
        if (mOnPriseListener==null)throw new RuntimeException("点赞回调不能为空");
        mOnPriseListener.onPrise(item);
        dismiss();
    }


    @Override
    public void cancel() {
        // Going straight to dismiss skips the Dialog cancel message, so a cancel listener is not
        // notified; only the dismiss listener fires.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The window attributes are changed after super.show(), once the window exists;
        // requireNonNull throws if there is none.
        WindowManager.LayoutParams attributes = Objects.requireNonNull(getWindow()).getAttributes();
        attributes.width= WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height= WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    public interface OnDrawItemTextColor{
        @ColorInt
        int getColor(int position);
    }

    public interface OnPriseListener{
        void onPrise(String item);
    }

    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder>{

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_select, parent, false);
            ComRvHolder holder = new ComRvHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            // The item layout's root is cast directly, so item_dialog_select must have a TextView
            // as its root view.
            TextView tv = (TextView) holder.itemView;
            tv.setText(items[position]);
            tv.setOnClickListener(new DontDoubleClickListener(v -> reply(items[position])));
            if (mOnDrawItemTextColor!=null) {
                // The colour is set only when a callback exists; otherwise a recycled row keeps
                // its previous text colour.
                tv.setTextColor(mOnDrawItemTextColor.getColor(position));
            }
        }

        @Override
        public int getItemCount() {
            // A null array gives an empty list instead of failing in onBindViewHolder.
            return items == null ? 0 : items.length;
        }
    }
}
