package com.prinebex.xpro.ui.likerank;

import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.build;
import static com.prinebex.xpro.ui.changeinfo.ChangeInfoActivityTest.latest;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.prinebex.xpro.R;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.ui.userinfo.UserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;
import standin.ProfileRoutes;

@RunWith(RobolectricTestRunner.class)
public class LikeRankActivityTest {

    @Test
    public void rankFromMyProfileOrdersSchoolByLikesAndOpensOthers() {
        StandIns.api();
        ApiStandIn.User me = Session.login("13900000050", "我");
        ApiStandIn.User top = Session.newUser("13900000051", "第一名");
        ApiStandIn.User fan = Session.newUser("13900000052", "路人");
        ProfileRoutes.likers(ProfileRoutes.addActivity(top.id, "c1", "p1", choice(), null)).add(me.id);
        ProfileRoutes.likers(ProfileRoutes.addActivity(top.id, "c2", "p1", choice(), null)).add(fan.id);
        ProfileRoutes.likers(ProfileRoutes.addActivity(me.id, "c1", "p1", choice(), null)).add(fan.id);

        MyInfoActivity my = build(MyInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class));
        my.findViewById(R.id.cb_school_rank).performClick();
        LikeRankActivity rank = build(LikeRankActivity.class, latest(my));
        RecyclerView rows = rank.findViewById(R.id.rv_datas);
        Waits.until("rank rows", () -> rows.getAdapter().getItemCount() == 3 && rows.getChildCount() >= 2);
        assertEquals("第一名", text(rows, 0, R.id.tv_name));
        assertEquals("2", text(rows, 1, R.id.tv_index));
        // 第一次看榜，名次没有变化：与上一位比（第一名 2 个赞，我 1 个）
        assertEquals("超过上一位还需2" + new String(Character.toChars(10084)), text(rows, 1, R.id.tv_info));

        rows.getChildAt(0).performClick();
        Intent other = latest(rank);
        assertEquals(UserInfoActivity.class.getName(), other.getComponent().getClassName());
        assertEquals(top.id, other.getLongExtra("uid", -1));
    }

    private static JsonObject choice() {
        JsonObject body = new JsonObject();
        body.addProperty("content", "选了A");
        return body;
    }

    private static String text(RecyclerView rows, int row, int id) {
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }
}
