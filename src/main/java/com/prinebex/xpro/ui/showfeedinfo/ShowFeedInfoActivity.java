/*
 * Hosts a full-screen view of one feed item. onCreated removes the title bar, sets the fullscreen
 * flag, inflates the layout, binds each widget, and then reads the conversation id and user id
 * from the launching Intent. getViewHolder names ShowFeedInfoViewHolder, which casts its context
 * back to this activity and reads these protected fields directly, so the field names and their
 * bindings form the contract between the two classes.
 */
package com.prinebex.xpro.ui.showfeedinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.view.ShowFeedInfoTouchView;

public class ShowFeedInfoActivity extends BaseActivity {

    protected View background;
    protected ShowFeedInfoTouchView mShowFeedInfoTouchView;
    protected View reportLayout,bottomHint,rightMenu;
    protected EditText reportEditText;
    protected TextView name,subTitle,question,choise1,choise2,choise3,choise4;
    protected ImageView image,reportSend;
    protected View hand1,hand2,hand3,hand4;

    protected String conversationId;
    protected long userId;
    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {

        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this call has to stay ahead of the inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_show_feed_info );

        background =  findViewById(R.id.background);
        mShowFeedInfoTouchView =  findViewById(R.id.mShowFeedInfoTouchView);

        reportLayout =  findViewById(R.id.reportLayout);
        reportEditText =  findViewById(R.id.reportEditText);
        reportSend =  findViewById(R.id.reportSend);
        bottomHint =  findViewById(R.id.bottomHint);

        name =  findViewById(R.id.name);
        subTitle =  findViewById(R.id.subTitle);

        image =  findViewById(R.id.image);
        question =  findViewById(R.id.question);

        choise1 =  findViewById(R.id.choise1);
        choise2 =  findViewById(R.id.choise2);
        choise3 =  findViewById(R.id.choise3);
        choise4 =  findViewById(R.id.choise4);

        hand1 =  findViewById(R.id.hand1);
        hand2 =  findViewById(R.id.hand2);
        hand3 =  findViewById(R.id.hand3);
        hand4 =  findViewById(R.id.hand4);

        rightMenu =  findViewById(R.id.rightMenu);

        // conversationId is null if the Intent carries no such extra, and userId falls back to -1
        // when its extra is absent.
        conversationId = getIntent().getStringExtra("conversationId");
        userId = getIntent().getLongExtra("userId",-1);
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return ShowFeedInfoViewHolder.class;
    }
}
