/*
 * Builds a like-count panel for a story: it inflates a title, a list of liker entries and a touch
 * layer, then sends user input out through two listener interfaces. The constructor wires the
 * close and see buttons to dismiss(), fills the title from the count and hands the list to
 * ShowStoryUvAdapter. refreshData later swaps the title and the list. Taps on the touch layer are
 * split into left or right by the x recorded at touch-down, and attaching or detaching the view
 * reports onShow or onHide.
 */
package com.prinebex.xpro.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.bean.UVinfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.ui.showstorysinfo.ShowStoryUvAdapter;

import java.util.List;

public class ShowStoryUvView extends FrameLayout {
    TextView tv_story_uv;
    RecyclerView rv_story_uv;
    public ViewTouchView view_touchview;
    public FrameLayout fl_touchview_layout;

    /**
     * Callbacks the host supplies: dismiss comes from either button, while onShow and onHide come
     * from window attach and detach.
     */
    public interface onShowHideClickListener {

        void onShow();

        void onHide();

        void dismiss();
    }

    public ShowStoryUvAdapter adapter;
    public onShowHideClickListener onShowHideClickListener;

    public ShowStoryUvView(Context context, int uv_num, List<UVinfo> uv, @NonNull onShowHideClickListener show_hide_listener,
                           ViewTouchView.OnHandTouchListener onHandTouchListener) {
        super(context);
        this.onShowHideClickListener = show_hide_listener;
        LayoutInflater.from(context).inflate(R.layout.dialog_story_uv, this, true);
        tv_story_uv = (TextView) findViewById(R.id.tv_story_uv);
        rv_story_uv = (RecyclerView) findViewById(R.id.rv_story_uv);
        view_touchview = (ViewTouchView) findViewById(R.id.view_touchview);
        fl_touchview_layout = (FrameLayout) findViewById(R.id.fl_touchview_layout);
        ImageView closeBtn = (ImageView) findViewById(R.id.iv_uv_close);
        ImageView seeBtn = (ImageView) findViewById(R.id.iv_operation_see);
        closeBtn.setOnClickListener(new DontDoubleClickListener(view -> {
            if (show_hide_listener != null) {
                show_hide_listener.dismiss();
            }
        }));

        seeBtn.setOnClickListener(new DontDoubleClickListener(view -> {
            if (show_hide_listener != null) {
                show_hide_listener.dismiss();
            }
        }));

        // A count of zero or below shows the no-likes text instead of a number, so a negative
        // count never reaches the screen.
        if (uv_num <= 0) {
            this.tv_story_uv.setText("暂无获赞");
        } else {
            this.tv_story_uv.setText("获赞" + uv_num);
        }
        // The cast requires an Activity context; any other Context fails here with a
        // ClassCastException.
        adapter = new ShowStoryUvAdapter(((Activity) context), uv);
        rv_story_uv.setLayoutManager(new LinearLayoutManager(context));
        rv_story_uv.setAdapter(adapter);
        view_touchview.setOnHandTouchListener(onHandTouchListener);

        // getWidth() here is this panel's width, while downX is relative to the touch layer. For a
        // 1080-pixel panel, a press at x 200 is under 360 and calls left(), and a press at 500
        // calls right(). onHandTouchListener is called without a null check.
        fl_touchview_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (downX < getWidth() / 3) {
                    onHandTouchListener.left();
                } else {
                    onHandTouchListener.right();
                }
            }
        });
        // Returning false leaves the layer to handle the gesture itself, so the click above still
        // fires. ACTION_DOWN arrives before that click, so downX is current when it is read.
        fl_touchview_layout.setOnTouchListener((View v, MotionEvent event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    Loger.E("ShowStoryUvView", "ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                    Loger.E("ShowStoryUvView", "ACTION_UP");
                    break;
                default:
                    ;
                    break;
            }
            return false;
        });
    }

    float downX;

    /**
     * Uses the same count rule as the constructor and gives the new list to the existing adapter
     * rather than building a new one.
     */
    public void refreshData(int uv_num, List<UVinfo> uv) {
        if (uv_num <= 0) {
            this.tv_story_uv.setText("暂无获赞");
        } else {
            this.tv_story_uv.setText("获赞" + uv_num);
        }
        adapter.setDatas(uv);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShowHideClickListener != null) {
            onShowHideClickListener.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (onShowHideClickListener != null) {
            onShowHideClickListener.onHide();
        }
    }
}
