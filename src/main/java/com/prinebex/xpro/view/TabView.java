/*
 * Shows a tab label next to a badge whose meaning depends on one integer passed to setUnReadMsg: a
 * count, a plain dot, or a step up or down from the number currently shown. For the step codes,
 * the badge text itself is the running state. getComputeWidth reports the label's width for
 * callers that size tabs.
 */
package com.prinebex.xpro.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.utils.DensityUtil;

public class TabView extends LinearLayout{

    private float contentSize;
    private TextView content;
    private TextView unReadMsg;
    /**
     * Holds the raw last argument, including the negative codes, not the number displayed.
     */
    private int unReadCount;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(context, R.layout.view_tab, this);
        content = (TextView) findViewById(R.id.tabContent);
        unReadMsg = (TextView) findViewById(R.id.tabUnReadMsg);
    }

    public void setUnReadMsg(int unReadMsgCount) {
        this.unReadCount = unReadMsgCount;
        // Zero empties and hides the badge. Positive counts above 99 show 99, with the badge sized
        // 16dp on each side.
        if (unReadMsgCount==0){
            unReadMsg.setText("");
            unReadMsg.setVisibility(GONE);
        }else if (unReadMsgCount > 0) {
            unReadMsg.setVisibility(VISIBLE);
            unReadMsg.setText(unReadMsgCount > 99 ? "99" : unReadMsgCount + "");
            unReadMsg.setBackgroundResource(R.drawable.shape_unread_message_count_bg_1);
            LinearLayout.LayoutParams lp = (LayoutParams) unReadMsg.getLayoutParams();
            lp.width=lp.height= DensityUtil.dip2px(16);
            unReadMsg.setLayoutParams(lp);
        }else if (unReadMsgCount==-1){//仅小红点
            // The dot shrinks the badge to 5dp on each side with a second background and no text.
            unReadMsg.setVisibility(VISIBLE);
            unReadMsg.setText("");
            unReadMsg.setBackgroundResource(R.drawable.shape_unread_message_count_bg_2);
            LinearLayout.LayoutParams lp = (LayoutParams) unReadMsg.getLayoutParams();
            lp.width=lp.height= DensityUtil.dip2px(5);
            unReadMsg.setLayoutParams(lp);
        }else if(unReadMsgCount==-2){//未读数+1
            unReadMsg.setVisibility(VISIBLE);
            // -2 reads the shown number back and treats empty or non-numeric text as 0, so an
            // empty badge becomes 1. A shown 99 plus one still displays 99.
            int oldUnReadCount=0;
            try{
                oldUnReadCount=  Integer.valueOf(unReadMsg.getText().toString());
            }catch (Exception e){

            }
            oldUnReadCount+=1;

            unReadMsg.setText(oldUnReadCount > 99 ? "99" : oldUnReadCount + "");
            unReadMsg.setBackgroundResource(R.drawable.shape_unread_message_count_bg_1);
            LinearLayout.LayoutParams lp = (LayoutParams) unReadMsg.getLayoutParams();
            lp.width=lp.height= DensityUtil.dip2px(16);
            unReadMsg.setLayoutParams(lp);
        }else if(unReadMsgCount==-3){//未读数-1
            unReadMsg.setVisibility(VISIBLE);
            // -3 uses the same read-back. A result of 0 or less empties and hides the badge and
            // returns before postInvalidate.
            int oldUnReadCount=0;
            try{
                oldUnReadCount=  Integer.valueOf(unReadMsg.getText().toString());
            }catch (Exception e){

            }
            oldUnReadCount-=1;
            if (oldUnReadCount<=0){
                unReadMsg.setText("");
                unReadMsg.setVisibility(GONE);
                return;
            }
            unReadMsg.setText(oldUnReadCount > 99 ? "99" : oldUnReadCount + "");
            unReadMsg.setBackgroundResource(R.drawable.shape_unread_message_count_bg_1);
            LinearLayout.LayoutParams lp = (LayoutParams) unReadMsg.getLayoutParams();
            lp.width=lp.height= DensityUtil.dip2px(16);
            unReadMsg.setLayoutParams(lp);
        }
        // Reached by every code except a -3 that empties the badge. Values below -3 change nothing
        // else here.
        postInvalidate();
    }

    public void setText(String text){
        content.setText(text);
    }

    /**
     * Measures the label on demand and returns its width, so the width can be read before this tab
     * has been laid out.
     */
    public int getComputeWidth(){
        content.measure(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        return content.getMeasuredWidth();
    }
}
