/*
 * Plays a list of stories in one screen. onCreate binds the views, pads the container so a 9:16
 * area fits the screen, and draws one progress segment per story up to the current position.
 * Hiding, visibility-hint changes and the public pause and restart methods all go to the view
 * holder as call(1) to pause and call(3) to restart. Upload progress reaches the holder as a
 * posted message, and moves past either end of the list go to an optional ListOverListener.
 * initStorysProcess in onCreate draws whatever list and position were set before it runs.
 */
package com.prinebex.xpro.ui.showstorysinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.base.BaseViewHolder;
import com.prinebex.xpro.bean.StoryBean;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.eventbusmsg.ProgressMsg;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.ShowStorysInfoProgressBar;
import com.prinebex.xpro.view.StoryShowTouchView;
import com.prinebex.xpro.view.story.AchieveView;
import com.prinebex.xpro.view.story.CircleProgressUploadView;

import java.util.ArrayList;
import java.util.List;

public class ShowStoryFragment extends BaseFragment {

    protected TextureView ttv_video;
    protected ImageView iv_video;
    protected  RelativeLayout rl_container;
    protected ShowStorysInfoProgressBar ssipb_progress;
    protected AchieveView view_achieve;
    protected ImageView iv_more;
    protected ImageView iv_header;
    protected TextView tv_nick;
    protected TextView tv_time;
    protected ImageView iv_close;
    protected ImageView iv_operation;
    protected ImageView iv_delete_draft;
    protected ImageView iv_send_draft;
    protected TextView tv_operation_see;
    protected StoryShowTouchView view_storyshowtouchview;
    protected CircleProgressUploadView view_progress;
    protected RelativeLayout rly_story_desc;
    protected TextView tv_story_desc;
    protected TextView tv_story_comment;
    protected TextView tv_link;
    protected ImageView iv_story_thumb;

    /**
     * The fragment's own list: setStoryBeans replaces its contents, and setStoryBeansOnline
     * appends to them.
     */
    protected List<StoryBean> storyBeans=new ArrayList<>();
    /**
     * Index into storyBeans; each setter resets a value at or past the size it checks to 0.
     */
    protected int currentPosition=0;
    protected AlertDialog uvDialog;
    protected String cardId = "";
    protected boolean isStart = false;
    /**
     * The negation of ViewUtils.isLarge169; when false, onCreate also computes diff.
     */
    protected boolean isFull  = true;

    @Override
    protected Class<? extends BaseViewHolder> getViewHolder() {
        return ShowStoryViewHolder.class;
    }

    @Override
    protected void onCreate(View view) {
        isFull = !ViewUtils.isLarge169(getActivity());
        ttv_video =(TextureView) view.findViewById(R.id.ttv_video);
        tv_operation_see =(TextView) view.findViewById(R.id.tv_operation_see);
        iv_video =(ImageView) view.findViewById(R.id.iv_video);
        rl_container =(RelativeLayout) view.findViewById(R.id.rl_container);
        ssipb_progress = (ShowStorysInfoProgressBar) view.findViewById(R.id.ssipb_progress);
        view_achieve =(AchieveView) view.findViewById(R.id.view_achieve);
        iv_more =(ImageView) view.findViewById(R.id.iv_more);
        iv_header =(ImageView) view.findViewById(R.id.iv_header);
        tv_nick =(TextView) view.findViewById(R.id.tv_nick);
        tv_time =(TextView) view.findViewById(R.id.tv_time);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_operation = (ImageView) view.findViewById(R.id.iv_operation);
        iv_delete_draft = (ImageView) view.findViewById(R.id.iv_delete_draft);
        iv_send_draft = (ImageView) view.findViewById(R.id.iv_send_draft);
        view_storyshowtouchview = (StoryShowTouchView) view.findViewById(R.id.view_storyshowtouchview);
        view_progress = (CircleProgressUploadView) view.findViewById(R.id.view_progress);
        tv_story_desc = (TextView) view.findViewById(R.id.tv_story_desc);
        tv_story_comment = (TextView) view.findViewById(R.id.tv_story_comment);
        tv_link = (TextView) view.findViewById(R.id.tv_link);
        iv_story_thumb = (ImageView) view.findViewById(R.id.iv_story_thumb);
        rly_story_desc = (RelativeLayout) view.findViewById(R.id.rly_story_desc);
        ttv_video.setOnClickListener((vd)->{
        });
        iv_video.setOnClickListener(vd->{
        });
        initStorysProcess();
        // Height of a 9:16 area at full screen width, e.g. width 1080 gives 1080 / 9 * 16 = 1920.
        int height = (int) (DensityUtil.getScreenWidth() * 1.0f / 9 * 16);
        int statusHeight = DensityUtil.getSystemStatusHeight();
        // Top padding is the screen height left over by the 9:16 area, capped at the status bar
        // height and floored at 0, e.g. 2160 - 1920 = 240, capped by a 72 status bar to 72.
        int navigationHeight = DensityUtil.getScreenHeight() - height;
        if (navigationHeight > statusHeight) {
            navigationHeight = statusHeight;
        }
        if (navigationHeight <= 0) {
            navigationHeight = 0;
        }
        // Bottom padding takes whatever real height remains, floored at 0, e.g. 2280 - 1920 - 72 =
        // 288, so the space between the paddings is exactly the 1920 video height.
        int bootomHeight = DensityUtil.getRealScreenHeight(getActivity()) - height - navigationHeight;
        if (bootomHeight < 0) {
            bootomHeight = 0;
        }
        rl_container.setPadding(0,navigationHeight,0,bootomHeight);
        if (!isFull){
            // Half the real height minus half the video height, then halved again minus the status
            // bar, e.g. (1140 - 960) / 2 - 72 = 18; the result can be negative.
            diff = DensityUtil.getRealScreenHeight(getActivity()) / 2 - height / 2 ;
            diff = diff / 2 - statusHeight;
        }
    }
    /**
     * Stays 0 when isFull is true, because only the non-full branch assigns it.
     */
    protected int diff = 0;

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A tap first dismisses a showing dialog and returns, so only a tap with no dialog up
        // leaves the screen through onBackPressed.
        iv_close.setOnClickListener(new DontDoubleClickListener(d->{
            if(uvDialog!=null&&uvDialog.isShowing()){
                uvDialog.dismiss();
                return;
            }
            getActivity().onBackPressed();
        }));

    }

    public  void callRefreshData(){
        if(listOverListener!=null){
            listOverListener.refreshData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 1 pauses the media, 3 restarts it
        if(hidden){
            mViewHolder.call(1);
        }else{
            mViewHolder.call(3);
        }
    }

    public void updateProgress(ProgressMsg msg) {
        // The message comes from the fragment's handler with the ProgressMsg as obj and what set
        // to 100, and is posted through the view holder.
        Message mssage = getHandler().obtainMessage();
        mssage.obj = msg;
        mssage.what = 100;
        mViewHolder.post(mssage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike onHiddenChanged, this checks for a null view holder, since the hint can change
        // before onCreate has run.
        if(!isVisibleToUser){
            if(mViewHolder!=null){
                mViewHolder.call(1);
            }
        }else{
            if(mViewHolder!=null){
                mViewHolder.call(3);
            }
        }
    }
    public void pauseMedia(){
        if(mViewHolder!=null){
            mViewHolder.call(1);
        }
    }
    public void restartMedia(){
        if(mViewHolder!=null){
            mViewHolder.call(3);
        }
    }
    /**
     * Copies the given stories into the fragment's list; a position at or past the list size falls
     * back to the first story.
     */
    public void setStoryBeans(@NonNull List<StoryBean> storys, int _currentPosition){
        this.storyBeans.clear();
        this.storyBeans.addAll(storys);
        if(_currentPosition>=storys.size()){
            _currentPosition = 0;
        }
        this.currentPosition = _currentPosition;
    }

    /**
     * Adds to the existing list without clearing it, and checks the position against the size of
     * storys only; StoryInfoV2 must be a StoryBean for this addAll to compile.
     */
    public void setStoryBeansOnline(@NonNull List<StoryInfoV2> storys, int _currentPosition){
        this.storyBeans.addAll(storys);
        if(_currentPosition>=storys.size()){
            _currentPosition = 0;
        }
        this.currentPosition = _currentPosition;
    }

    /**
     * Checks against the whole stored list, so call it after the list is set.
     */
    public void setCurrentPosition(int _currentPosition){
        if(_currentPosition>=storyBeans.size()){
            _currentPosition = 0;
        }
        this.currentPosition = _currentPosition;
    }
    /**
     * Forwarded to the listener; it does nothing when no listener is set.
     */
    public void onPreZero() {
        if(listOverListener!=null){
            listOverListener.onPreZero();
        }
    }

    public void setCardId(String _cardId) {
        this.cardId = _cardId;
    }

    public void onAfterSize() {
        if(listOverListener!=null){
            listOverListener.onAfterSize();
        }
    }
    /**
     * Sets the black background before the listener runs, whether or not a listener is set.
     */
    public void onPre() {
        rl_container.setBackgroundColor(Color.BLACK);
        if(listOverListener!=null){
            listOverListener.onPre();
        }
    }
    public void onAfter() {
        rl_container.setBackgroundColor(Color.BLACK);
        if(listOverListener!=null){
            listOverListener.onAfter();
        }
    }
    protected ListOverListener listOverListener;
    /**
     * Callbacks for moving past the list ends and for refresh requests; only onPreZero and
     * onAfterSize must be implemented, and the rest default to doing nothing.
     */
    public interface ListOverListener{
        void onPreZero();
        void onAfterSize();
        default void onAfter(){}
        default void onPre(){}
        default  void refreshData(){};
    }

    public void setListOverListener(ListOverListener listener){
        this.listOverListener = listener;
    }

    /**
     * Fills segments before currentPosition and leaves the rest empty, e.g. 4 stories at position
     * 2 give segments 0 and 1 at 100/100 and segments 2 and 3 at 0/100.
     */
    public void initStorysProcess(){
        ssipb_progress.setTotalCount(storyBeans.size());
        int size = storyBeans.size();
        for(int i=0;i<size;i++){
            if(i<currentPosition){
                ssipb_progress.setOneProgress(i, 100L, 100L);
            }else{
                ssipb_progress.setOneProgress(i, 0L, 100L);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v2_show_story_info;
    }


}
