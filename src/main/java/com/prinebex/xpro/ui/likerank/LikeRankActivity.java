/*
 * Fetches a ranked list of users from the server, shows it in a RecyclerView, highlights the
 * logged-in user's row and scrolls it into view. onCreated attaches the adapter and starts the
 * request. The response callback fills the shared datas, myIndex and rankChangeNum fields,
 * notifies the adapter, then scrolls and hides the loading view. The adapter reads those same
 * fields on every bind, and tapping a row opens either the user's own profile screen or another
 * user's.
 */
package com.prinebex.xpro.ui.likerank;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseActivity;
import com.prinebex.xpro.bean.FlowInfo;
import com.prinebex.xpro.common.ComRvHolder;
import com.prinebex.xpro.manager.DPManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.GsonUtils;

import org.json.JSONException;

import java.util.List;

public class LikeRankActivity extends BaseActivity {

    RecyclerView rvDatas;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private LinearLayoutManager mLayoutManager;

    List<FlowInfo.LikeRankRecordInfo> datas;
    /**
     * Position of the logged-in user in datas; it stays 0 if no record matches, so the first row
     * is then the highlighted one.
     */
    int myIndex;
    /**
     * Read from the response; a negative value selects the "return to previous rank" message and
     * is added to the row position to find the row to compare against.
     */
    int rankChangeNum;
    View llLoading;

    @Override
    protected void onCreated(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_like_rank);
        tvTitle1 = findViewById(R.id.tv_title1);
        tvTitle2 = findViewById(R.id.tv_title2);
        rvDatas = findViewById(R.id.rv_datas);
        llLoading = findViewById(R.id.ll_loading);
        tvTitle2.setText("❤排行榜");
        // Requires a logged-in user, as does the id comparison in the callback and click handler.
        tvTitle1.setText(UserManager.get().getLoginUser().getUniversityName());
        mLayoutManager = new LinearLayoutManager(this);
        rvDatas.setLayoutManager(mLayoutManager);
        rvDatas.setAdapter(new MyAdapter());
        getDatas();
    }

    private void getDatas() {
        getApiServer().likeRank(HttpRequest.getReuqestBody()).enqueue(new HttpResponse() {
            @Override
            public void onSuccess(String response) throws JSONException {
                if (NetUtils.isSuccess(response)) {
                    String list = NetUtils.getJsonDataObject(response).getJSONArray("rankList").toString();
                    rankChangeNum = NetUtils.getJsonDataObject(response).getInt("rankChangeNum");

                    datas = GsonUtils.json2List(list, FlowInfo.LikeRankRecordInfo.class);

                    // 寻找自己的排名
                    for (int i = 0; i < datas.size(); i++) {
                        FlowInfo.LikeRankRecordInfo info = datas.get(i);
                        if (info.getUserId() == UserManager.get().getLoginUser().getId()) {
                            myIndex = i;
                            break;
                        }
                    }
                    // Notifying before the post lets the rows be laid out before the scroll below
                    // runs.
                    rvDatas.getAdapter().notifyDataSetChanged();

                    // Posting defers the scroll until after the layout pass, so scrollBy moves
                    // rows that already exist.
                    rvDatas.post(() -> {
                        // 将用户滚动到适当的位置
                        if (myIndex <= 3) {
                            getHandler().postDelayed(() -> llLoading.setVisibility(View.GONE), 100);
                        } else {
                            // Assumes each row is 60dp tall: with myIndex 10, count is 7 and the
                            // list scrolls 420dp, so the user's row is the fourth one visible.
                            int count = myIndex - 3;
                            rvDatas.scrollBy(0, count * DPManager.get().getPx(60));
                            getHandler().postDelayed(() -> llLoading.setVisibility(View.GONE), 100);
                        }
                    });

                }
            }

            // On failure nothing changes: the loading view stays shown and the list stays empty.
            @Override
            public void onFail(Throwable e) {
            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<ComRvHolder> {

        @NonNull
        @Override
        public ComRvHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_rank, parent, false);
            return new ComRvHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ComRvHolder holder, int position) {
            // The rank shown comes from the record's index field, not from the row position.
            holder.setTvContent(R.id.tv_index, String.valueOf(datas.get(position).getIndex()))
                    .setTvContent(R.id.tv_name, datas.get(position).getName())
                    .setTvContent(R.id.tv_info, datas.get(position).getInfo())
                    .setTvContent(R.id.tv_like_count, String.valueOf(datas.get(position).getLikeCount()));
            // Image-loading errors are swallowed so the rest of the row still binds.
            try {
                Glide.with(LikeRankActivity.this)
                        .load(datas.get(position).getAvatar())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1))
                        .into(holder.getIv(R.id.iv_header));
            } catch (Exception ignored) {
            }
            if (myIndex == position) {
                holder.getV(R.id.rl_background).setBackgroundColor(Color.WHITE);
                if (position == 0) {
                    holder.setTvContent(R.id.tv_info, "一览众山小");
                } else {
                    if (rankChangeNum >= 0) {
                        // Likes needed to pass the row above. With 50 likes above and 45 here, 50
                        // - 45 + 1 = 6.
                        long lastLikeCount = datas.get(position - 1).getLikeCount() - datas.get(position).getLikeCount() + 1;
                        holder.setTvContent(R.id.tv_info, "超过上一位还需" + lastLikeCount + new String(Character.toChars(10084)));
                    } else {
                        // With rankChangeNum -2 at position 5, this compares against row 3. If
                        // that row has 80 likes and the user has 70, the message shows 11.
                        long lastLikeCount = datas.get(rankChangeNum + position).getLikeCount() - datas.get(position).getLikeCount() + 1;
                        holder.setTvContent(R.id.tv_info, "回到之前的排名还需" + lastLikeCount + new String(Character.toChars(10084)));
                    }
                }

            } else {
                // Non-highlighted rows are reset explicitly because recycled holders may still
                // carry the white background.
                holder.getV(R.id.rl_background).setBackgroundResource(R.color.f2);
            }
            // The lambda captures the bind-time position and compares user ids to choose which
            // profile screen to open.
            holder.setContentClick(v -> {
                if (datas.get(position).getUserId() == UserManager.get().getLoginUser().getId()) {
                    AppUtils.startActivity(LikeRankActivity.this, MyInfoActivity.class);
                } else {
                    AppUtils.startActivity(LikeRankActivity.this, UserInfoActivity.class, "uid", datas.get(position).getUserId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // datas is null until the response arrives, so the list starts empty.
            return datas == null ? 0 : datas.size();
        }
    }
}
