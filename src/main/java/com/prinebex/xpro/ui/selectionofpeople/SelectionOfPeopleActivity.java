/*
 * Search screen for picking a choice for one question, launched through start with a question id
 * and a result listener. The listener is handed over through a static field that start sets and
 * onCreated copies into the instance. onDestroy clears the static copy only when the activity is
 * really finishing. Setup also gives the search box a transparent background through reflection
 * and sets its text size to 13sp.
 */
package com.prinebex.xpro.ui.selectionofpeople;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.playv2.PlayV2ChoiceInfo;
import com.prinebex.xpro.interfaces.OnResultDataListener;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ToolView;

import java.lang.reflect.Field;

public class SelectionOfPeopleActivity extends BaseActivity {
    protected SearchView mSearchView;
    protected RecyclerView mRecyclerView;
    public String questionId;
    public int position;
    protected ToolView mToolView;
    protected OnResultDataListener<PlayV2ChoiceInfo> resultListener;
    protected ImageView mCloseButton;
    protected SearchView.SearchAutoComplete mSearchViewTextView;

    /**
     * Holds the listener only between start and onCreated, so a second start before creation
     * replaces the first listener.
     */
    private static OnResultDataListener<PlayV2ChoiceInfo> tempListener;
    public static void start(Activity context,String questionId, OnResultDataListener<PlayV2ChoiceInfo> resultListener){
        // Must be set before launching so the new instance can read it in onCreated.
        tempListener=resultListener;
        AppUtils.startActivity(context, SelectionOfPeopleActivity.class,"questionId", questionId);
    }

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_selection_of_people);

        mToolView =findViewById(R.id.mToolView);
        mSearchView = findViewById(R.id.mSearchView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        ViewUtils.setTitle(mToolView,findViewById(R.id.top),(FrameLayout) mToolView.getParent());
        mToolView.init("全部选项").setBackImg(R.mipmap.ic_back_black).setBackClose(true,this);

        if (mSearchView != null) {
            // If the private field is absent or inaccessible, the exception is only printed and
            // the search box keeps its default background.
            try {    //--拿到字节码
                Class<?> argClass = mSearchView.getClass();
                //--指定某个私有属性,mSearchPlate是搜索框父布局的名字
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                //--暴力反射,只有暴力反射才能拿到私有属性
                ownField.setAccessible(true);
                View mView = (View) ownField.get(mSearchView);
                //--设置背景
                mView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSearchViewTextView = mSearchView.findViewById(R.id.search_src_text);
            mCloseButton = mSearchView.findViewById(R.id.search_close_btn);
            mSearchViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        questionId=getIntent().getStringExtra("questionId");
        // start passes only questionId, so position is -1 unless another launcher adds it.
        position=getIntent().getIntExtra("position",-1);
        resultListener=tempListener;
    }

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return SelectionOfPeopleViewHolder.class;
    }

    @Override
    protected void onDestroy() {
        resultListener=null;
        // On a configuration change the activity is destroyed without finishing, so the static
        // listener survives for the recreated instance to take up again.
        if (isFinishing()) {
            tempListener=null;
        }
        super.onDestroy();
    }
}
