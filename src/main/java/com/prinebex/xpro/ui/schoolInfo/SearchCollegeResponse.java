/*
 * Handles the reply to a college search for SelectCollegeActivity. The "collegeInfos" array of a
 * success body becomes a CollegeInfo list for the activity's adapter, and 500 ms later the
 * activity is told whether anything was found. isSearching is cleared after a success, a
 * non-success body or a failure.
 */
package com.prinebex.xpro.ui.schoolInfo;

import com.prinebex.xpro.bean.schoolInfo.CollegeInfo;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SearchCollegeResponse extends HttpResponse {
    final SelectCollegeActivity activity;

    SearchCollegeResponse(SelectCollegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String body) throws JSONException {
        if (NetUtils.isSuccess(body)) {
            JSONObject data = NetUtils.getJsonDataObject(body);
            List<CollegeInfo> colleges = GsonUtils.json2List(data.getJSONArray("collegeInfos").toString(), CollegeInfo.class);
            activity.mAdapter.setColleges(colleges);
            activity.getHandler().postDelayed(() -> {
                // 0 means no colleges (a null or empty list); 1 means at least one.
                activity.notifyUI(colleges == null || colleges.isEmpty() ? 0 : 1);
            }, 500);
        }
        activity.isSearching = false;
    }

    @Override
    public void onFail(Throwable t) {
        activity.isSearching = false;
    }
}
