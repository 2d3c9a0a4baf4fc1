/*
 * Shows a four-row settings list of two section headers, each followed by one switch row, for
 * auto-play and for message details. On creation it fetches the logged-in user's profile, turns
 * its "setting" object into settingInfo, copies the two flags into UserSettingManager and redraws
 * the list. Turning a switch posts that single flag to the server, and a successful reply fetches
 * the profile again so the switches show what the server now holds. Failed requests are ignored
 * and leave the current state as it is.
 */
package com.prinebex.xpro.ui.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.UserSettingInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.manager.UserSettingManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.utils.GsonUtils;

import org.json.JSONException;

public class SettingActivity extends BaseActivity {

    /**
     * Read by onBindViewHolder for the switch states. It is replaced on each successful fetch, so
     * bindings after a refresh see the new object.
     */
    private UserSettingInfo settingInfo;

    private RecyclerView rvItems;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        rvItems = (RecyclerView) findViewById(R.id.rv_items);

        // A default instance lets the adapter bind before the first response arrives, so the
        // switches start from the UserSettingInfo defaults.
        settingInfo = new UserSettingInfo();

        rvItems.setLayoutManager(new LinearLayoutManager(this));
        rvItems.setAdapter(new MyAdapter());

        getInfo();
    }

    private void getInfo() {
        // The request body holds one pair, userId and the logged-in user's id as a string.
        getApiServer().getUserProfileInfo(HttpRequest.getReuqestBody(new String[]{"userId", String.valueOf(UserManager.getInstance().getLoginUser().getId())})).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if (NetUtils.isSuccess(result)) {
                    // The setting data comes from the "setting" object inside the response's data
                    // object.
                    String settingJson = NetUtils.getJsonDataObject(result).getJSONObject("setting").toString();
                    settingInfo = GsonUtils.getGson().fromJson(settingJson, UserSettingInfo.class);
                    // If parsing gives null, defaults are used and UserSettingManager keeps its
                    // previous values.
                    if (settingInfo == null) {
                        settingInfo = new UserSettingInfo();
                    } else {
                        UserSettingManager.get().setAutoPlay(settingInfo.isAutoPlay());
                        UserSettingManager.get().setShowMsg(settingInfo.isShowMsg());
                    }

                    // The rows have fixed positions, so a full rebind is enough to show the new
                    // flags.
                    rvItems.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Throwable ex) {

            }
        });
    }

    // 修改设置状态
    private void changetStatus(String what, boolean bl) {
        // The body holds one key and its value, for example "autoPlay" and "false" after that
        // switch is turned off.
        getApiServer().updateSetting(HttpRequest.getReuqestBody(new String[]{what, String.valueOf(bl)})).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String result) throws JSONException {
                if(NetUtils.isSuccess(result)){
                    // A fresh fetch after a successful update keeps settingInfo, the switches and
                    // UserSettingManager in line with the server.
                    getInfo();
                }
            }

            @Override
            public void onFail(Throwable ex) {

            }
        });

    }


    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        @Override
        public ComRvHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = null;
            // View type 0 is a plain header TextView built in code, 24 tall with 16 left padding
            // through DPManager.getPx. Type 1 is the inflated switch row.
            if (viewType == 0) {
                TextView tv = new TextView(parent.getContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPManager.get().getPx(24)));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                tv.setPadding(DPManager.get().getPx(16), 0, 0, 0);
                tv.setBackgroundResource(R.color.f2);
                tv.setTextColor(getResources().getColor(R.color.Alpha30black));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                view = tv;
            } else if (viewType == 1) {
                view = inflater.inflate(R.layout.xpro_item_setting, parent, false);
            }
            return new ComRvHolder(view);
        }

        @Override
        public void onBindViewHolder(ComRvHolder holder, int position) {
            // Positions 0 and 2 are headers, and positions 1 and 3 are switch rows, which match
            // the view types from getItemViewType.
            if (position == 0) {
                ((TextView) holder.itemView).setText("播放设置");
            } else if (position == 1) {
                holder.setTvContent(R.id.tv_content, "使用移动网络时，自动播放视频");
                Switch st_checkbox = (Switch) holder.getV(R.id.st_checkbox);
                // The switch is checked before the listener is attached, so this line does not
                // call the new listener.
                st_checkbox.setChecked(settingInfo.isAutoPlay());

                st_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> activity().changetStatus("autoPlay", isChecked));
            } else if (position == 2) {
                ((TextView) holder.itemView).setText("通知设置");
            } else {
                holder.setTvContent(R.id.tv_content, "通知显示消息详情");
                Switch st_checkbox = (Switch) holder.getV(R.id.st_checkbox);
                st_checkbox.setChecked(settingInfo.isShowMsg());

                st_checkbox.setOnCheckedChangeListener((buttonView, isChecked) -> activity().changetStatus("showMsg", isChecked));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Even positions give 0, a header, and odd positions give 1, a switch row.
            return position % 2;
        }

        @Override
        public int getItemCount() {
            // A fixed count of four rows: two headers and two switches.
            return 4;
        }

        private SettingActivity activity() {
            return SettingActivity.this;
        }
    }
}
