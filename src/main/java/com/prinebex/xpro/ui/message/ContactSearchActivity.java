/*
 * Contact search screen: every change of the search text sends a searchContacts request with that
 * text under "name". A successful reply's contacts, phone contacts, blacklist and user arrays
 * replace the adapter's lists, and the adapter is given the text that was searched. Only one
 * request runs at a time; text typed meanwhile waits in pendingText and is sent when the running
 * request ends, whether it succeeded or failed. The adapter is created in onCreated, so search
 * depends on onCreated having run.
 */
package com.prinebex.xpro.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.BlackListInfo;
import com.prinebex.xpro.bean.ContactInfo;
import com.prinebex.xpro.bean.PhoneContactInfo;
import com.prinebex.xpro.bean.PlatformUserInfo;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.view.CommonTitle;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;

public class ContactSearchActivity extends BaseActivity {

    private TextView tv_back;
    private SearchView mSearchView;
    protected SearchView.SearchAutoComplete mSearchViewTextView;
    protected ImageView mCloseButton;
    private RecyclerView rv_contact_search;
    CommonTitle commonTitle;
    ContactSearchAdapter adapter;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_search);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(v -> ContactSearchActivity.this.finish());

        mSearchView = findViewById(R.id.mSearchView);
        rv_contact_search = findViewById(R.id.rv_contact_search);
        commonTitle = findViewById(R.id.commonTitle);
        rv_contact_search.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created before the query listener is set, because search writes into it
        // from the first text change.
        adapter = new ContactSearchAdapter(this);
        rv_contact_search.setAdapter(adapter);


        commonTitle.setBackVisibility(false);

        if (mSearchView != null) {
            try {
                Class<?> argClass = mSearchView.getClass();
                Field ownField = argClass.getDeclaredField("mSearchPlate");
                ownField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mSearchViewTextView = mSearchView.findViewById(R.id.search_src_text);
            mCloseButton = mSearchView.findViewById(R.id.search_close_btn);
            // The size is 13 scaled pixels, so it follows the user's font-size setting.
            mSearchViewTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            ImageView searchButton = mSearchView.findViewById(R.id.search_mag_icon);
            searchButton.setImageResource(R.mipmap.xpro_ic_search_gray);
            // DensityUtil converts 20 dp to pixels for the icon width and height; setLayoutParams
            // below re-applies the edited params so the new size is laid out.
            searchButton.getLayoutParams().width = DensityUtil.dip2px(20);
            searchButton.getLayoutParams().height = DensityUtil.dip2px(20);
            searchButton.setLayoutParams(searchButton.getLayoutParams());
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to SearchView's default handling; results
                    // already follow each text change.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    search(newText);
                    return false;
                }
            });
            // Enter is only logged, and returning false lets the key event continue to the view.
            mSearchView.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    Loger.E(TAG, "keyCode:" + keyCode);
                }
                return false;
            });

        }
    }


    /**
     * While isRequesting is true, search only records its text in pendingText. pendingText keeps
     * only the latest text: typing "a", "ab", "abc" during the "a" request leaves "abc" waiting,
     * and "ab" is never sent.
     */
    private boolean isRequesting;
    private String pendingText;

    /**
     * pendingText is cleared before search is called, so the waiting text is used only once and a
     * null value means nothing is waiting.
     */
    private void searchPending() {
        if (pendingText != null) {
            String next = pendingText;
            pendingText = null;
            search(next);
        }
    }

    private void search(String text) {
        if (isRequesting) {
            pendingText = text;
            return;
        }
        isRequesting = true;
        // The callback captures text, so results are labelled with the query they answer, not with
        // the text typed since.
        NetManager.getInstance().getApiServer().searchContacts(HttpRequest.getReuqestBody("name", text)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                // When the reply is not a success, the adapter keeps its previous results.
                if (NetUtils.isSuccess(result)) {
                    List<ContactInfo> contactInfos = GsonUtils.json2List(NetUtils.getJsonDataObject(result).getJSONArray("contacts").toString(), ContactInfo.class);
                    List<PhoneContactInfo> phoneContactInfos = GsonUtils.json2List(NetUtils.getJsonDataObject(result).getJSONArray("phoneContacts").toString(), PhoneContactInfo.class);
                    List<BlackListInfo> blackListInfos = GsonUtils.json2List(NetUtils.getJsonDataObject(result).getJSONArray("blacklists").toString(), BlackListInfo.class);
                    List<PlatformUserInfo> platformUserInfos = GsonUtils.json2List(NetUtils.getJsonDataObject(result).getJSONArray("users").toString(), PlatformUserInfo.class);

                    // Clearing first stops results of an earlier query from mixing with these.
                    adapter.clearDatas();
                    adapter.addContactInfos(contactInfos);
                    adapter.addPhoneContacts(phoneContactInfos);
                    adapter.addBlackLists(blackListInfos);
                    adapter.addPlatformUserInfos(platformUserInfos);
                    adapter.setSearchText(text);
                    adapter.notifyDataSetChanged();
                }
                // The flag must be reset before searchPending; otherwise search would store the
                // text again and nothing further would be sent.
                isRequesting = false;
                searchPending();
            }

            @Override
            public void onFail(Throwable error) {
                // A failure also releases the guard, so text typed during a failed request is
                // still searched.
                isRequesting = false;
                searchPending();
            }
        });
    }
}
