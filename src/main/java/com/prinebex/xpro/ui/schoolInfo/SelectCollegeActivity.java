/*
 * Lets the user pick a college of one university from a server-backed list, either as a step of
 * registration or to hand a changed college back to the caller. Text typed in the SearchView
 * drives searches that run one at a time: while a request is in flight, only the latest key typed
 * is queued. notifyUI switches between the searching, empty and list views. Tapping a row either
 * stores the name in RegisterManager and opens the enrollment step, or returns it as the activity
 * result; the OTHER_COLLEGE row first asks for a typed name and logs it to the server.
 */
package com.prinebex.xpro.ui.schoolInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.schoolInfo.CollegeInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.common.RegisterCloseHandler;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.RegisterManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.utils.InputUtils;
import com.prinebex.xpro.view.CommonTitle;
import com.prinebex.xpro.view.EmptyView;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCollegeActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    /**
     * Starts the activity without extras, so canResult reads false and the registration mode is
     * used.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SelectCollegeActivity.class));
    }

    private CommonTitle commonTitle;
    private SearchView mSearchView;
    private RecyclerView mRecyclerView;
    private View searchingView;
    /**
     * True while a searchCollege request is in flight; it is cleared only in searchPending, after
     * the response handler has run.
     */
    boolean isSearching;
    MyAdapter mAdapter;
    private EmptyView emptyView;
    /**
     * Chosen from the "canResult" extra; true means return the college via setResult instead of
     * continuing registration.
     */
    private boolean canResult;

    /**
     * Latest key typed while a search was running; later keys overwrite earlier ones, so typing
     * "a", "ab", "abc" during one request queues only "abc".
     */
    private String pendingKey;

    /**
     * Row name that opens the free-text dialog instead of selecting directly.
     */
    private static final String OTHER_COLLEGE = "其他院系";
    private String UniversityName;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_college);
        mSearchView = findViewById(R.id.mSearchView);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        searchingView = findViewById(R.id.searchView);
        emptyView = findViewById(R.id.layout_empty);
        commonTitle = findViewById(R.id.commonTitle);
        commonTitle.setTitle("选择学院");
        // In result mode the university comes from the caller's "UniversityName" extra; otherwise
        // it is read from RegisterManager.
        canResult = getIntent().getBooleanExtra("canResult", false);
         if (canResult) {
            UniversityName = getIntent().getStringExtra("UniversityName");
            commonTitle.setBackgroundColor(Color.WHITE);
            commonTitle.setTitle("修改学院");
        } else {
            UniversityName = RegisterManager.get().getUniversityName();
        }

        new RegisterCloseHandler(this);
        initView();
        // An empty key loads the full college list of the university on open.
        search("");
    }

    private void initView(){
        if (mSearchView != null) {
            // Clear the default background of the SearchView's internal search plate
            try {
                // Looks the private field up by name; if it is absent or unreadable, the exception
                // is caught and printed, and the default plate background stays.
                Field mSearchPlate = mSearchView.getClass().getDeclaredField("mSearchPlate");
                mSearchPlate.setAccessible(true);
                View mSearchPlateView = (View) mSearchPlate.get(mSearchView);
                mSearchPlateView.setBackgroundColor(Color.TRANSPARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mSearchView.setOnQueryTextListener(this);
        SearchView.SearchAutoComplete textView = mSearchView.findViewById(R.id.search_src_text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setHint("搜索学院");
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A selection sets isSelected, so the next text change is skipped once and the
                // flag is reset rather than starting a search.
                if (isSelected) {
                    isSelected = false;
                    return;
                }
                // Trimming makes whitespace-only input search with "", the same as clearing the
                // box; both branches therefore pass the trimmed text.
                String query = textView.getText().toString().trim();
                if (!TextUtils.isEmpty(query)) {
                    search(query);
                } else {
                    search("");
                }
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves SearchView's default handling; searching is driven by the
        // TextWatcher instead.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    private void search(String key) {
        // Drops into the queue rather than starting a second request; the queued key runs after
        // the current response or failure.
        if (isSearching) {
            pendingKey = key;
            return;
        }
        isSearching = true;
        // The searching view is shown only when no list is on screen, so refining an existing
        // result keeps the old rows visible until the new ones arrive.
        if (mAdapter.colleges == null || mAdapter.colleges.isEmpty()) {
            notifyUI(2);
        }
        getApiServer().searchCollege(HttpRequest.getReuqestBody(true, "collegeName", key, "universityName", UniversityName)).enqueue(runPendingAfter(new SearchCollegeResponse(this)));
    }

    /**
     * Wraps a callback so the inner handler runs first and the queued search starts afterwards, on
     * both success and failure, so a failed request cannot leave isSearching stuck at true.
     */
    private <T> Callback<T> runPendingAfter(Callback<T> inner) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                inner.onResponse(call, response);
                searchPending();
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                inner.onFailure(call, t);
                searchPending();
            }
        };
    }

    private void searchPending() {
        // Must be cleared before calling search again, or the queued key would just be queued once
        // more and never sent.
        isSearching = false;
        // The check is against null, so a queued "" still fires a full-list search.
        if (pendingKey != null) {
            String key = pendingKey;
            pendingKey = null;
            search(key);
        }
    }

    /**
     * 0 shows the empty view, 1 the list and 2 the searching view; any other value changes
     * nothing. The list is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    final void notifyUI(int type) {
        if (0 == type) {
            emptyView.setVisibility(View.VISIBLE);
            searchingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        } else if (1 == type) {
            emptyView.setVisibility(View.GONE);
            searchingView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else if (2 == type) {
            emptyView.setVisibility(View.GONE);
            searchingView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set on every selection, so the next text change does not start a search.
     */
    private boolean isSelected;
    /**
     * Built when a college is chosen in result mode; onActivityResult adds major fields to this
     * same intent.
     */
    private Intent resultIntentData;
    private static final int REQUEST_SELECT_MAJOR = 0X11;

    class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        /**
         * Null until the first setColleges call and after clear; getItemCount treats null as zero
         * rows.
         */
        private List<CollegeInfo> colleges;

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(SelectCollegeActivity.this).inflate(R.layout.item_select_school, parent, false);
            return new ComRvHolder(contentView);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            holder.setTvContent(R.id.name, colleges.get(position).getCollegeName())
                    .setContentClick(v -> {
                        // The list is read again when the click happens, using the position
                        // captured at bind time.
                        if (OTHER_COLLEGE.equals(colleges.get(position).getCollegeName())) {
                            getActivity().showInputDialog(colleges.get(position));
                        } else {
                            isSelected = true;
                            if (!canResult) {
                                RegisterManager.get().setCollegeName(colleges.get(position).getCollegeName());
                                SelectEnrollmentActivity.start(getActivity());
                            } else {
                                resultIntentData = new Intent();
                                resultIntentData.putExtra("CollegeName", colleges.get(position).getCollegeName());
                                getActivity().setResult(Activity.RESULT_OK, resultIntentData);
                                getActivity().finish();
                            }
                            // Hides the keyboard after either branch; finish also hides it.
                            InputUtils.closeInputSoft(getActivity());
                        }
                    });
        }

        @Override
        public int getItemCount() {
            return null == colleges ? 0 : colleges.size();
        }

        public void setColleges(List<CollegeInfo> colleges) {
            this.colleges = colleges;
            notifyDataSetChanged();
        }

        public void clear(){
            this.colleges = null;
            notifyDataSetChanged();
        }

        private SelectCollegeActivity getActivity() {
            return SelectCollegeActivity.this;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Copies "Major" and "MajorId" from the returned data into the intent built at selection,
        // so the caller receives college and major together.
        if (requestCode == REQUEST_SELECT_MAJOR && resultCode == RESULT_OK) {
            resultIntentData.putExtra("Major", data.getStringExtra("Major"));
            resultIntentData.putExtra("MajorId", data.getStringExtra("MajorId"));
            setResult(RESULT_OK, resultIntentData);
            finish();

        }
    }

    private void showInputDialog(CollegeInfo collegeInfo) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input, null);
        EditText input = view.findViewById(R.id.edit_dialog_input);
        ((TextView) view.findViewById(R.id.txt_dialog_input_title)).setText("你的学院名称");
        ((TextView) view.findViewById(R.id.txt_dialog_input_hint)).setText("请输入你的学院名称，以便找到更多同学");
        // Consumes every Enter key event, so Enter neither adds a line nor triggers an action in
        // the dialog.
        input.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        SelectCollegeActivity activity = this;
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    String college = input.getText().toString().trim();
                    // Empty or whitespace-only input shows a toast and returns before anything is
                    // selected or logged.
                    if (TextUtils.isEmpty(college)) {
                        ToastUtils.show("请输入内容!");
                        return;
                    }
                    isSelected = true;
                    // Sends the typed name with the row's university name to the server before the
                    // selection continues.
                    logOtherCollege(collegeInfo, college);
                    if (!canResult) {
                        // The value stored or returned here is the tapped row's college name, read
                        // from collegeInfo.
                        RegisterManager.get().setCollegeName(collegeInfo.getCollegeName());
                        SelectEnrollmentActivity.start(activity);
                    } else {
                        resultIntentData = new Intent();
                        resultIntentData.putExtra("CollegeName", collegeInfo.getCollegeName());
                        activity.setResult(RESULT_OK, resultIntentData);
                        activity.finish();
                    }
                    InputUtils.closeInputSoft(input);
                }).setNegativeButton("取消", null).show();

    }

    @Override
    public void finish() {
        // Hides the keyboard on every finish, including those from the adapter, the dialog and
        // onActivityResult.
        InputUtils.closeInputSoft(this);
        super.finish();
    }

    private void logOtherCollege(CollegeInfo info, String otherCollege) {
        // Fire-and-forget: both callbacks are empty, so the result and any failure are ignored and
        // the flow goes on either way.
        getApiServer().logOtherSchoolInfo(
                HttpRequest.getReuqestBody(true,
                        "universityName", info.getUniversityName(),
                        "collegeName", otherCollege)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
