package com.prinebex.xpro.ui.showstorysinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.model.tcp.TCPConnectionListener;
import com.prinebex.xpro.model.tcp.TCPManager;
import com.prinebex.xpro.testutil.ImClient;
import com.prinebex.xpro.testutil.Session;
import com.prinebex.xpro.testutil.StandIns;
import com.prinebex.xpro.testutil.Waits;
import com.prinebex.xpro.ui.main.fragments.userinfo.MyInfoActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.view.ShowStoryUvView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import me.lanrorix.sweet.im.protocol.IMBase;
import me.lanrorix.sweet.im.protocol.IMMsg;
import standin.ApiStandIn;
import standin.ImStandIn;
import standin.StoryRoutes;

/** Like with a comment, report, viewers, save and delete from the story viewers. */
@RunWith(RobolectricTestRunner.class)
public class StoryActionsTest {
    private ApiStandIn api;
    private ApiStandIn.User me;
    private ApiStandIn.User other;

    @Before
    public void setUp() {
        api = StandIns.api();
        api.stories.clear();
        other = Session.newUser("13900000075", "小红");
        api.login(other);
        me = Session.login("13900000074", "我");
    }

    @Test
    public void likeWithCommentReachesTheServerAndTheAuthorOverIm() throws Exception {
        ImStandIn im = StandIns.im();
        TCPManager.connectionTCP();
        Waits.until("IM logged in", () -> im.logins(me.id) == 1 && TCPConnectionListener.getInstance().isConnection());
        long story = Stories.image(other, "like.png");
        try (ImClient author = ImClient.loggedIn(other)) {
            ShowStoryFragment f = Stories.fromProfile(other).fragment;
            f.iv_operation.performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            ((EditText) input.findViewById(R.id.et_input)).setText("好看");
            input.findViewById(R.id.ll_prise).performClick();
            // the first time a tip says where the message goes: "知道了"
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Waits.until("like on the server", () -> "好看".equals(StoryRoutes.likes.getOrDefault(story, new java.util.HashMap<>()).get(me.id)));

            IMMsg.GetReq.Builder get = IMMsg.GetReq.newBuilder();
            for (int i = 0; i < 3; i++) {
                get.addMsgIdList(IMMsg.Notify.parseFrom(author.await(5, 3).getBody()).getMsgId());
            }
            author.send(5, 5, 1, get.build().toByteArray());
            List<IMBase.IMMessage> got = IMMsg.GetResp.parseFrom(author.await(5, 6).getBody()).getMsgListList();
            assertEquals(IMBase.MsgType.MSG_TYPE_STORY, got.get(0).getType());
            assertTrue(got.get(0).getContent().contains("\"id\":" + story));
            assertEquals(IMBase.MsgType.MSG_TYPE_LIKE, got.get(1).getType());
            assertEquals("好看", got.get(2).getContent());
            assertEquals(me.id, got.get(2).getFrom());
        }
    }

    @Test
    public void othersStoryIsReported() {
        long story = Stories.image(other, "bad.png");
        ShowStoryFragment f = Stories.fromProfile(other).fragment;
        Stories.more(f, "投诉");
        Waits.until("report on the server", () -> StoryRoutes.reports.size() == 1);
        assertEquals(story, StoryRoutes.reports.get(0).get("storyId").getAsLong());
        assertEquals(me.id, StoryRoutes.reports.get(0).get("userId").getAsLong());
    }

    @Test
    public void viewersListShowsWhoReadMyStoryAndWhoLikedIt() {
        long story = Stories.image(me, "mine.png");
        ApiStandIn.User third = Session.newUser("13900000076", "小刚");
        StoryRoutes.read(story, other.id, "赞");
        StoryRoutes.read(story, third.id, null);
        ShowStoryFragment f = mine();
        f.iv_operation.performClick();
        ViewGroup frame = f.rl_container;
        Waits.until("viewers list", () -> frame.getChildAt(frame.getChildCount() - 1) instanceof ShowStoryUvView);
        View uv = frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("获赞1", ((TextView) uv.findViewById(R.id.tv_story_uv)).getText().toString());
        RecyclerView rows = uv.findViewById(R.id.rv_story_uv);
        Waits.until("viewer rows", () -> rows.getChildCount() == 2);
        assertEquals("小刚", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.iv_uv_like).getVisibility());
        assertEquals("小红", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_uv_like).getVisibility());
    }

    @Test
    public void myStoryIsSavedToThePhoneThenDeleted() throws Exception {
        long story = Stories.image(me, "keep.png");
        ShowStoryFragment f = mine();
        Stories.more(f, "保存到手机");
        File saved = new File(new File(Environment.getExternalStorageDirectory(), AppUtils.getAppName()), "keep.png");
        Waits.until("saved", saved::isFile);
        assertArrayEquals(api.files.get("story/keep.png"), Files.readAllBytes(saved.toPath()));

        Stories.more(f, "删除本条");
        Waits.until("deleted on the server", () -> StoryRoutes.find(api, story) == null);
        Waits.until("viewer closes", f.getActivity()::isFinishing);
    }

    /** My profile's story tab, a tap on my first story: its fragment in SinglePersonMyStoryActivity. */
    private static ShowStoryFragment mine() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class);
        MyInfoActivity profile = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        Stories.tapFirst(profile);
        FragmentActivity viewer = Stories.open(profile, SinglePersonMyStoryActivity.class);
        ShowStoryFragment[] f = new ShowStoryFragment[1];
        Waits.until("story shown", () -> {
            for (Fragment x : viewer.getSupportFragmentManager().getFragments()) {
                f[0] = x instanceof ShowStoryFragment && x.isResumed() ? (ShowStoryFragment) x : f[0];
            }
            return f[0] != null;
        });
        return f[0];
    }
}
