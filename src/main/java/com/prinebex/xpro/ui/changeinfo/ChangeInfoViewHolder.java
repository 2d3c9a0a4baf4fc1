/*
 * Fills the profile-edit rows with data and routes each edit. init wires the school rows and shows
 * the profile copy from the Intent. It then calls getInfo, which fetches a fresh profile
 * (redrawing on success) and, through getRemain, a per-type JSON of remaining edit counts stored
 * in updateRemain. Each row click asks checkModifiable whether it may proceed, then either opens a
 * picker or ChangeInfoEditActivity for a result, or shows a "can only change once" dialog.
 * onActivityResult passes picked values to changeInfo, which posts an update and fetches again.
 * For avatar, nickname, signature and phone results it only marks isModify and fetches again.
 */
package com.prinebex.xpro.ui.changeinfo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.userinfo.ChangeUserInfoType;
import com.prinebex.xpro.bean.userinfo.UserProfileInfo;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.schoolInfo.SelectCollegeActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectEnrollmentActivity;
import com.prinebex.xpro.ui.schoolInfo.SelectUniversityActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.EnumUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeInfoViewHolder extends BaseViewHolder {

    /**
     * Set in onBind by casting the context, so this holder works only when attached to
     * ChangeInfoActivity.
     */
    ChangeInfoActivity mActivity;

    /**
     * Starts as the activity's Intent copy and is replaced by each successful getInfo response.
     */
    private UserProfileInfo userInfo;

    /**
     * Request codes that onActivityResult compares against to tell which picker or editor
     * returned.
     */
    private static final int REQUEST_SELECT_SCHOOL = 7;
    private static final int REQUEST_SELECT_COLLEGE = 8;
    private static final int REQUEST_SELECT_ENROLLMENT = 16;
    private static final int REQUEST_INPUT_NICKNAME = 17;
    private static final int REQUEST_SELECT_HEAD = 18;
    private static final int REQUEST_SELECT_SIGN = 19;
    private static final int REQUEST_SELECT_PHONE = 20;
    private static final int REQUEST_SELECT_SEX = 21;
    private static final int REQUEST_SELECT_ZODIAC = 22;

    /**
     * Remaining-edit counts keyed by the type number as a string. Null until getRemain succeeds;
     * while null, checkModifiable allows every edit.
     */
    private JSONObject updateRemain;

    @Override
    protected void onBind() {
        mActivity = (ChangeInfoActivity) getmContext();
    }

    @Override
    protected void init() {
        mActivity.table_header.getRightImageView().setVisibility(View.VISIBLE);
        userInfo = mActivity.userInfo;
        // The school listeners check userInfo at click time, so they can be wired before any
        // profile is known.
        schoolInfoConfig();
        refreshData();
        // The Intent copy shows instantly, and the server copy replaces it when getInfo returns.
        getInfo();
    }

    /**
     * Does nothing when userInfo is null. Each successful getInfo calls it again, which resets
     * every row text and replaces the click listeners.
     */
    private void refreshData() {
        if (userInfo != null) {
            Glide.with(mActivity).load(userInfo.getAvatar())
                    .apply(RequestOptions
                            .bitmapTransform(new CircleCrop())
                            .placeholder(R.mipmap.ic_bitmap1))
                    .into(mActivity.table_header.getRightImageView());
            mActivity.table_nickname.setRightText(userInfo.getNickname());
            mActivity.table_sex.setRightText(EnumUtils.getSex(userInfo.getGender()));
            mActivity.table_university.setRightText(userInfo.getUniversityName());
            mActivity.table_collage.setRightText(userInfo.getCollegeName());
            mActivity.table_zodiac.setRightText("设置星座");
            // An enrollment of 0 or less leaves the row's existing text untouched.
            if (userInfo.getEnrollment() > 0) {
                mActivity.table_enrollment.setRightText(userInfo.getEnrollment() + "");
            }
            mActivity.table_sign.setRightText(userInfo.getSignature());
            mActivity.table_phone.setRightText(StringUtil.desensitizationPhone(userInfo.getPhone()));

            nameConfig();
            sexConfig();
            signatureConfig();
            mActivity.table_zodiac.setRightText(TextUtils.isEmpty(userInfo.getZodiac()) ? "设置星座" : userInfo.getZodiac());
            mActivity.table_header.setOnClickListener(new DontDoubleClickListener((view)->{
                // Only an explicit 0 remaining opens the read-only avatar view. A missing key
                // (-1), any other count, or a null updateRemain goes to the editor instead.
                if (updateRemain != null && updateRemain.optInt(ChangeUserInfoType.UPDATE_AVATAR + "", -1) == 0){
                    Intent intent = new Intent(mActivity, ChangeHeadActivity.class);
                    intent.putExtra("unmodify", true);
                    intent.putExtra("avatar", userInfo.getAvatar());
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity, new Pair<View, String>(mActivity.table_header.getRightImageView(), "view_name_image"));
                    // Request code 0x111 matches none of the constants, so onActivityResult takes
                    // no action when this screen returns.
                    ActivityCompat.startActivityForResult(mActivity, intent, 0x111, options.toBundle());
                }else {
                    AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_SELECT_HEAD, new Object[]{"avatar", userInfo.getAvatar()});
                }
            }));
            // The phone row is not gated by checkModifiable.
            mActivity.table_phone.setOnClickListener(new DontDoubleClickListener((view)->{
                AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_SELECT_PHONE, new Object[]{"phone", userInfo.getPhone()});
            }));

            mActivity.table_zodiac.setOnClickListener(new DontDoubleClickListener((view)->{
                // A null zodiac is sent as "" so the extra always carries a string.
                String uZO = TextUtils.isEmpty(userInfo.getZodiac()) ? "" : userInfo.getZodiac();
                AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_SELECT_ZODIAC, new Object[]{"zodiac", uZO});
            }));
        }
    }

    /**
     *  学校、学院、入学年份修改逻辑
     */
    private void schoolInfoConfig(){

        // If a college is already set, the user must confirm first, because choosing a new school
        // resets the college.
        mActivity.table_university.setOnClickListener(new DontDoubleClickListener((view)->{
            if(userInfo == null)return;
            if (checkModifiable(ChangeUserInfoType.UPDATE_UNIVERSITY)){
                if (!TextUtils.isEmpty(userInfo.getCollegeName())) {
                    new AlertDialog.Builder(mActivity).setMessage("修改学校信息将会重置学院信息，是否继续？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.startActivity(mActivity, SelectUniversityActivity.class, REQUEST_SELECT_SCHOOL, new Object[]{"canResult", true});
                        }
                    }).setNegativeButton("否", null).show();
                }else{
                    AppUtils.startActivity(mActivity, SelectUniversityActivity.class, REQUEST_SELECT_SCHOOL, new Object[]{"canResult", true});
                }
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次学校信息，当前无法修改").setPositiveButton("知道了",null).show();
            }
        }));

        mActivity.table_collage.setOnClickListener(new DontDoubleClickListener((view)->{
            if (userInfo == null) return;
            if (checkModifiable(ChangeUserInfoType.UPDATE_COLLEGE)){
                // Passes the current university name along with the request to pick a college.
                AppUtils.startActivity(mActivity, SelectCollegeActivity.class, REQUEST_SELECT_COLLEGE, new Object[]{"canResult", true, "UniversityName",userInfo.getUniversityName()});
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次学院信息，当前无法修改").setPositiveButton("知道了",null).show();
            }
        }));

        mActivity.table_enrollment.setOnClickListener(new DontDoubleClickListener((view)->{
            if(userInfo == null)return;
            if (checkModifiable(ChangeUserInfoType.UPDATE_ENROLLMENT)){
                AppUtils.startActivity(mActivity, SelectEnrollmentActivity.class, REQUEST_SELECT_ENROLLMENT, new Object[]{"canResult", true});
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次入学年份，当前无法修改").setPositiveButton("知道了",null).show();
            }
        }));

    }

    /**
     * Unlike the other rows, this uses a plain listener without a null check. It relies on being
     * called only from refreshData after userInfo is known to be non-null.
     */
    private void sexConfig(){
        mActivity.table_sex.setOnClickListener((view)->{
            if(checkModifiable(ChangeUserInfoType.UPDATE_GENDER)){
                AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_SELECT_SEX, new Object[]{"sex", Integer.valueOf(userInfo.getGender())});
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次性别，当前无法修改").setPositiveButton("知道了",null).show();
            }
        });
    }

    private void nameConfig(){
        mActivity.table_nickname.setOnClickListener(new DontDoubleClickListener((v)->{
            if (userInfo == null) return;
            if (checkModifiable(ChangeUserInfoType.UPDATE_NICKNAME)){
                AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_INPUT_NICKNAME, new Object[]{"nickName", userInfo.getNickname()});
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次姓名，当前无法修改").setPositiveButton("知道了",null).show();
            }
        }));
    }

    private void signatureConfig(){
        // Called only from refreshData, which has already checked for null. The click handler
        // checks again because userInfo may change later.
        if (userInfo == null) return;
        mActivity.table_sign.setOnClickListener(new DontDoubleClickListener((v)->{
            if (userInfo == null) return;
            if(checkModifiable(ChangeUserInfoType.UPDATE_SIGNATURE)){
                AppUtils.startActivity(mActivity, ChangeInfoEditActivity.class, REQUEST_SELECT_SIGN, new Object[]{"sign", userInfo.getSignature()});
            }else {
                new AlertDialog.Builder(mActivity).setMessage("只能修改1次签名，当前无法修改").setPositiveButton("知道了",null).show();
            }
        }));
    }

    /**
     * Failures are ignored, leaving the rows as they were. On success the shared UserManager copy
     * is updated before the local one and the rows are redrawn. getRemain runs on every call, so
     * the edit counts are refreshed whenever the profile is.
     */
    private void getInfo(){
        NetManager.getInstance().getApiServer().getUserProfileInfo(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    final String dataJson = NetUtils.getJsonDataObject(response).getJSONObject("userProfile").toString();
                    UserProfileInfo temp = GsonUtils.getGson().fromJson(dataJson,UserProfileInfo.class);
                    UserManager.get().update(temp);
                    userInfo = temp;
                    refreshData();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
        getRemain();
    }


    /**
     * params are alternating key and value strings for the request body, e.g. "type", n, "gender",
     * "2". The success, error and failure paths all end in getInfo, so text set locally before the
     * call is replaced by the server's values, including when the server rejects the change.
     */
    private void changeInfo(ChangeUserInfoType type, String...params){
        NetManager.getInstance().getApiServer().updateUser(HttpRequest.getReuqestBody(params)).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)){
                    // Marks the screen as changed so ChangeInfoActivity.finish broadcasts
                    // ChangeInfoMsg.
                    mActivity.isModify = true;
                    UserManager.getInstance().update();
                    int retainMsg = NetUtils.getJsonDataObject(response).optInt("remain", -1);
                    // remain -1 (absent) or 0 shows a plain success message. remain 2 shows
                    // "你还剩余2次修改机会" (you have 2 changes left).
                    if (-1 == retainMsg || retainMsg == 0){
                        ToastUtils.show("修改成功");
                    }else {
                        ToastUtils.show("你还剩余"+retainMsg+"次修改机会");
                    }
                }else {
                    // Error code 100104 gets its own "no changes left" message; any other error
                    // shows the server's message.
                    if (NetUtils.getErrCode(response) == 100104){
                        ToastUtils.show("修改次数已用完，保存失败");
                    }else {
                        ToastUtils.show(NetUtils.getErrMsg(response));
                    }
                }
                getInfo();
            }

            @Override
            public void onFail(Throwable e) {
                ToastUtils.show("出现错误"+e.toString());
                getInfo();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rows are updated locally before the request. The next getInfo replaces them if the
        // server refuses.
        if (requestCode == REQUEST_SELECT_SCHOOL && resultCode == Activity.RESULT_OK){
            String univ = data.getStringExtra("UniversityName");
            String coll = data.getStringExtra("CollegeName");
            userInfo.setCollegeName(coll);
            userInfo.setUniversityName(univ);
            mActivity.table_university.setRightText(univ);
            mActivity.table_collage.setRightText(coll);
            // Changing the school sends the college picked in the same flow, so both fields are
            // saved together.
            changeInfo(ChangeUserInfoType.UPDATE_UNIVERSITY, "type", ChangeUserInfoType.UPDATE_UNIVERSITY.intValue()+"", "universityName", univ, "collegeName", coll);
        }else if (requestCode == REQUEST_SELECT_COLLEGE && resultCode == Activity.RESULT_OK){
            String coll = data.getStringExtra("CollegeName");
            mActivity.table_collage.setRightText(coll);
            // Only the college changed, but the current university name is sent with it.
            changeInfo(ChangeUserInfoType.UPDATE_COLLEGE, "type", ChangeUserInfoType.UPDATE_COLLEGE.intValue()+"", "universityName", userInfo.getUniversityName(), "collegeName", coll);
        }else if (requestCode == REQUEST_SELECT_ENROLLMENT && resultCode == Activity.RESULT_OK){
            // If the extra is missing, the year defaults to 2018.
            int enrollMent = data.getIntExtra("enrollment", 2018);
            userInfo.setEnrollment(enrollMent);
            mActivity.table_enrollment.setRightText(""+enrollMent);
            changeInfo(ChangeUserInfoType.UPDATE_ENROLLMENT, "type", ChangeUserInfoType.UPDATE_ENROLLMENT.intValue()+"", "enrollment", "" + enrollMent);
        }else if ((requestCode == REQUEST_SELECT_HEAD || requestCode == REQUEST_INPUT_NICKNAME || requestCode == REQUEST_SELECT_SIGN || requestCode == REQUEST_SELECT_PHONE ) && resultCode == Activity.RESULT_OK){

            // These editors return no value here, so the new data comes only from fetching the
            // profile again.
            mActivity.isModify = true;
            getInfo();
        }else if (requestCode == REQUEST_SELECT_SEX && resultCode == Activity.RESULT_OK){
            // If the extra is missing, gender defaults to 1, matching the default used in
            // ChangeInfoEditActivity.
            int sex = data.getIntExtra("sex", 1);
            userInfo.setGender(sex);
            mActivity.table_sex.setRightText(EnumUtils.getSex(userInfo.getGender()));
            changeInfo(ChangeUserInfoType.UPDATE_GENDER, "type", ChangeUserInfoType.UPDATE_GENDER.intValue()+"", "gender", ""+sex);
        }else if (requestCode == REQUEST_SELECT_ZODIAC && resultCode == Activity.RESULT_OK){
            String zodiac = data.getStringExtra("zodiac");
            userInfo.setZodiac(zodiac);
            mActivity.table_zodiac.setRightText(zodiac);
            changeInfo(ChangeUserInfoType.UPDATE_ZODIAC, "type", ChangeUserInfoType.UPDATE_ZODIAC.intValue()+"","zodiac", zodiac);
        }
    }

    /**
     * Blocks only when the stored count for this type is exactly 0. A count of 1, a missing key
     * (-1) or a null updateRemain all allow the edit.
     */
    private boolean checkModifiable(ChangeUserInfoType type){
        return  updateRemain == null || updateRemain.optInt(type.intValue() + "", -1) != 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the data object only on success. On failure the previous value stays, and if there
     * was none every edit stays allowed.
     */
    private void getRemain(){
        NetManager.getInstance().getApiServer().remainModifyTimes(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)){
                    updateRemain = NetUtils.getJsonDataObject(response);
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });
    }
}
