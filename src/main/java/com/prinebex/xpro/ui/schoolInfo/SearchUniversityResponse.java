/*
 * Handles the reply to a school-name search for SelectUniversityActivity. A successful reply's
 * universityInfos array is parsed into UniversityInfo objects and put into the activity's adapter,
 * and after 500 ms either the empty state or the list is shown. On success or failure it then
 * clears the in-flight flag and sends any query typed meanwhile.
 */
package com.prinebex.xpro.ui.schoolInfo;

import com.prinebex.xpro.bean.schoolInfo.UniversityInfo;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 描述:搜索学校数据返回
 */
class SearchUniversityResponse extends HttpResponse{
    final SelectUniversityActivity activity;

    SearchUniversityResponse(SelectUniversityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) throws JSONException {
        if (NetUtils.isSuccess(response)){
            String universityInfos=NetUtils.getJsonDataObject(response).getJSONArray("universityInfos").toString();
            List<UniversityInfo> datas= GsonUtils.json2List(universityInfos,UniversityInfo.class);
            activity.mAdapter.clear();
            activity.mAdapter.setUniversitys(datas);
            activity.getHandler().postDelayed(()->{
                activity.emptyHint.setText("你搜索的学校不存在");
                activity.notifyUI(datas==null||datas.isEmpty()?0:1);
            },500);
        }
        // Runs even when the reply reports no success, so the next queued query can still go out.
        activity.isSearching=false;
        activity.searchPending();
    }

    @Override
    public void onFail(Throwable t) {
        activity.isSearching=false;
        activity.searchPending();
    }
}
