/*
 * Lets the user find a school by typing its name and pick it from a list. Each text change starts
 * a search. At most one request is in flight, and the newest query typed meanwhile waits in
 * pendingQuery until SearchUniversityResponse calls searchPending. notifyUI switches among the
 * empty, searching and result views. Tapping a school either stores it in RegisterManager and
 * moves on to sex selection, or, when canResult is set, opens SelectCollegeActivity and returns
 * the school and college names together to the caller.
 */
package com.prinebex.xpro.ui.schoolInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.schoolInfo.UniversityInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.ui.getinfo.SelectSexActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.CommonTitle;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 描述:学校列表
 */
public class SelectUniversityActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Request code matched in onActivityResult to recognise the college picker's reply.
     */
    private static final int REQUEST_SELECT_COLLEGE=0x0fff;
    /**
     * 根据这个判断，点击学校进入选择学院界面
     * true--选择学校信息后直接返回
     */
    private boolean canResult;
    private CommonTitle commonTitle;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private View searchView;
    private View emptyView;
    TextView emptyHint;
    private ImageView emptyImage;

    private SearchView.SearchAutoComplete mSearchEditText;
    /**
     * Launch mode read from the intent; a non-zero value shows an intro dialog first, is passed on
     * to SelectSexActivity and makes this screen finish after a school is picked.
     */
    private int type=0;

    /**
     * Puts only type in the intent, so a screen started here reads canResult as false and follows
     * the registration path.
     */
    public static void start(Activity activity,int type){
        Intent intent=new Intent(activity,SelectUniversityActivity.class);
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_university);
        canResult=getIntent().getBooleanExtra("canResult",false);
        type=getIntent().getIntExtra("type",0);
        // With a non-zero type the views are set up only after the dialog is confirmed or
        // cancelled, so the listeners and the adapter don't exist while it is showing.
        if (type!=0){
            new AlertDialog.Builder(this).setMessage("完善资料，开启讲真之旅").setOnCancelListener(d->initView()).setPositiveButton("好的",(d,w)->{
                d.dismiss();
                initView();
            }).show();
        }else{
            initView();
        }
    }

    private void initView(){
        mSearchView= (SearchView) findViewById(R.id.mSearchView);
        mRecyclerView= (RecyclerView) findViewById(R.id.mRecyclerView);
        searchView= findViewById(R.id.searchView);
        emptyView= findViewById(R.id.emptyView);
        emptyHint= (TextView) findViewById(R.id.emptyHint);
        emptyImage= (ImageView) findViewById(R.id.emptyImage);

        mSearchEditText= (SearchView.SearchAutoComplete) mSearchView
                .findViewById(R.id.search_src_text);
        commonTitle= (CommonTitle) findViewById(R.id.commonTitle);
        if (canResult){
            commonTitle.setBackgroundColor(Color.WHITE);
            commonTitle.setTitle("修改学校");
        }else{
            commonTitle.setTitle("选择学校");
        }
        if (mSearchView != null) {
            // Clears the background of SearchView's private mSearchPlate field; if the field is
            // absent or not accessible, the exception is printed and the default background stays.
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
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter=new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSearchView.setOnQueryTextListener(this);

        final SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView
                .findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setHint("搜索学校");
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A tap on a result sets isSelected, so the next text change is skipped once and
                // the flag is reset instead of starting a new search.
                if (isSelected){
                    isSelected=false;
                    return;
                }
                String str = textView.getText().toString().trim();
                // The trimmed text decides: "  " clears the list without a request, while " ab "
                // searches for "ab".
                if (!TextUtils.isEmpty(str)) {
                   search(str);
                }else{
                    mAdapter.clear();
                }
            }
        });
        new RegisterCloseHandler(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting sends the untrimmed query through the same queueing as typed text.
        search(query);
        return true;
    }

    /**
     * True from the moment a request is sent until SearchUniversityResponse finishes with it;
     * search reads it to decide whether to queue.
     */
    boolean isSearching;
    private String pendingQuery;

    void searchPending(){
        if (pendingQuery!=null){
            String query=pendingQuery;
            pendingQuery=null;
            search(query);
        }
    }

    /**
     * Only the latest query is kept while busy: typing "a", "ab", "abc" during one request sends
     * "a" now and "abc" afterwards, dropping "ab".
     */
    private void search(String query){
        if (isSearching){
            pendingQuery=query;
            return;
        }
        isSearching=true;
        // The searching view is shown only when no results are listed, so earlier results stay
        // visible while a new query runs.
        if (mAdapter.universitys==null||mAdapter.universitys.isEmpty()){
            notifyUI(2);
        }
        getApiServer().searchUniversity(HttpRequest.getReuqestBody(true,"universityName",query)).enqueue(new SearchUniversityResponse(this));
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     *
     * @param type -1--空界面 0--空界面 1-- 内容界面  2--- 搜索中界面
     */
    final void notifyUI(int type){
        // Types -1 and 0 set the same visibilities, the list is INVISIBLE rather than GONE outside
        // type 1, and any other value changes nothing.
        if (1==type){
            emptyView.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }else if (2==type){
            emptyView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }else if (0==type){
            emptyView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }else if (-1==type){
            emptyView.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set by a result tap and consumed once by the text watcher.
     */
    boolean isSelected;
    MyAdapter mAdapter;
    class MyAdapter extends RecyclerView.Adapter<ComRvHolder>{
        private List<UniversityInfo> universitys;
        private UniversityInfo schoolInfo;

        private MyAdapter(){}

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.item_select_school,parent,false);
            return new ComRvHolder(view);
        }

        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            holder.setTvContent(R.id.name,universitys.get(position).getUniversityName());
            holder.setContentClick(v->{
                getActivity().isSelected=true;
                InputUtils.closeInputSoft(getActivity());
                // Without canResult the name goes to RegisterManager and sign-up continues with
                // SelectSexActivity; this screen closes only when type is non-zero, and otherwise
                // it stays behind the next screen.
                if (!getActivity().canResult){
                    RegisterManager.get().setUniversityName(universitys.get(position).getUniversityName());
                    SelectSexActivity.start(getActivity(),getActivity().type);
                    if (getActivity().type!=0){
                        finish();
                    }
                    return;
                }
                // The school name is stored before opening the college picker so that
                // onActivityResult can add the college to the same intent.
                getActivity().resultIntentData=new Intent();
                getActivity().resultIntentData.putExtra("UniversityName",universitys.get(position).getUniversityName());
                AppUtils.startActivity(getActivity(),SelectCollegeActivity.class,REQUEST_SELECT_COLLEGE,new Object[]{"canResult",true,"UniversityName",universitys.get(position).getUniversityName()});
            });
        }

        @Override
        public int getItemCount() {
            return universitys==null?0:universitys.size();
        }

        public void setUniversitys(List<UniversityInfo> universitys) {
            this.universitys = universitys;
            notifyDataSetChanged();
        }

        public void clear() {
            universitys=null;
            notifyDataSetChanged();
        }

        private SelectUniversityActivity getActivity(){
            return SelectUniversityActivity.this;
        }
    }
    private Intent resultIntentData;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to REQUEST_SELECT_COLLEGE finishes this screen, and it relies on
        // resultIntentData having been set by the tap that launched the picker.
        if (requestCode==REQUEST_SELECT_COLLEGE&&resultCode==RESULT_OK){
            resultIntentData.putExtra("CollegeName",data.getStringExtra("CollegeName"));
            setResult(RESULT_OK,resultIntentData);
            finish();
        }
    }
    @Override
    public void finish() {
        InputUtils.closeInputSoft(this);
        super.finish();
    }
}
