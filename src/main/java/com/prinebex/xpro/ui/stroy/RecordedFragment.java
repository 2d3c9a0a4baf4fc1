/*
 * Drives a story-capture screen: a GL camera preview that records a video while the capture button
 * is held and takes a photo when it is tapped, plus a text mode and an album picker. Touch
 * listeners on the preview and on the capture button share the mode and preDistance fields to tell
 * single-finger gestures from two-finger zooms. Each result, whether recorded, shot, picked or
 * clipped, is written to the storyPublish cache folder and handed to a preview activity, with any
 * selected tag string attached. Lifecycle and visibility callbacks stop and restart the camera and
 * keep the saved camera parameters and filter across pauses. EventBus messages update the upload
 * progress ring around the avatar and the cached story list.
 */
package com.prinebex.xpro.ui.stroy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.prinebex.xpro.R;
import com.prinebex.xpro.base.BaseFragment;
import com.prinebex.xpro.bean.StoryInfoV2;
import com.prinebex.xpro.common.DontDoubleClickListener;
import com.prinebex.xpro.common.Loger;
import com.prinebex.xpro.common.ToastUtils;
import com.prinebex.xpro.config.GpuImageConfig;
import com.prinebex.xpro.eventbusmsg.MainChangePageMsg;
import com.prinebex.xpro.eventbusmsg.ProgressMsg;
import com.prinebex.xpro.eventbusmsg.StoryRewReadMsg;
import com.prinebex.xpro.manager.ActivityManager;
import com.prinebex.xpro.manager.CacheFileManager;
import com.prinebex.xpro.manager.UserManager;
import com.prinebex.xpro.net.HttpRequest;
import com.prinebex.xpro.net.HttpResponse;
import com.prinebex.xpro.net.NetManager;
import com.prinebex.xpro.net.NetUtils;
import com.prinebex.xpro.ui.showstorysinfo.SinglePersonStoryActivity;
import com.prinebex.xpro.utils.AppUtils;
import com.prinebex.xpro.utils.BitmapUtils;
import com.prinebex.xpro.utils.DensityUtil;
import com.prinebex.xpro.utils.FileUtils;
import com.prinebex.xpro.utils.GsonUtils;
import com.prinebex.xpro.utils.TimeUtils;
import com.prinebex.xpro.utils.ViewUtils;
import com.prinebex.xpro.view.CustomShapeImageView;
import com.prinebex.xpro.view.TipsDialog;
import com.prinebex.xpro.view.story.CircleProgressView;
import com.prinebex.xpro.view.story.CircularProgressView;
import com.prinebex.xpro.view.story.FocusImageView;
import com.prinebex.xpro.view.story.HorizontalSelectView;
import com.prinebex.xpro.view.story.TagButton;
import com.prinebex.xpro.view.story.TagsView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraRecordGLSurfaceView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosted either by RecordedActivity or by another activity; the close button's icon and behaviour
 * depend on which one it is.
 */
public class RecordedFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, EasyPermissions.PermissionCallbacks {

    /**
     * Vertical movement in pixels below which a finger lift on the preview counts as a
     * tap-to-focus rather than a swipe.
     */
    private final static int FLING_MIN_DISTANCE = 150;
    /**
     * Time of the previous ACTION_DOWN on the preview, compared against the next one to detect a
     * double tap.
     */
    private long lastClickTime;

    /**
     * Checked together with isRecording before a press starts a new recording; each ACTION_UP on
     * the capture button sets it back to false.
     */
    boolean recordFlag = false;

    long timeStep = 50;
    long timeCount = 0;

    /**
     * Absolute path of the most recent recording; it is deleted when a photo or the text mode is
     * used, because pressing the capture button starts a recording even for a tap.
     */
    String recordFilename;

    /**
     * Shared by both touch listeners: onTouch stores a view-local Y here, while the capture button
     * stores a raw screen Y.
     */
    private float downY = 0;

    private boolean isPhotoFlag;

    private static final int RC_CAMERA_PERM = 122;

    private FocusImageView mFocus;

    private RelativeLayout rl_input;

    /**
     * Window Y of the capture button's top edge, measured on the first press and cached; zero
     * means not measured yet.
     */
    private int mCamptureTop = 0;
    private RelativeLayout rv_top_bar;

    CircularProgressView mCapture;

    private ImageView iv_close;
    private ImageView btn_close;
    private ImageView iv_more;
    private AppCompatCheckBox mCameraFlashlight;
    private AppCompatCheckBox mCameraChange;

    private CameraRecordGLSurfaceView mCameraView;


    long downTime = 0;
    long upTime = 0;

    /**
     * System UI visibility flags captured in onCreate, restored by recoverBottomUIMenu when
     * leaving the camera.
     */
    private int bottomflag;
    private CustomShapeImageView iv_story_header;

    /**
     * Single-thread executor created in onCreate that runs recordRunnable after a recording starts
     * successfully.
     */
    private ExecutorService executorService;

    /**
     * Camera parameters saved in onPause and restored in onResume, so settings survive the camera
     * being stopped.
     */
    private Camera.Parameters cameraParams;

    protected TagButton view_tag_select;


    private CircleProgressView view_header_progress;
    private HorizontalSelectView view_bottom_select;

    protected TagsView view_tags;
    /**
     * Filter config currently applied to the preview; onResume reapplies it, so a front-camera
     * beauty filter survives a pause.
     */
    private String filterConfig = "";


    public CameraRecordGLSurfaceView getCameraView() {
        return mCameraView;
    }

    /**
     * Binds the views, wires the click and touch listeners, presets the camera, builds the bottom
     * mode selector and starts loading the user's stories.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(View view) {
        mCameraView = (CameraRecordGLSurfaceView) view.findViewById(R.id.camera_view);
        view_header_progress = (CircleProgressView) view.findViewById(R.id.view_header_progress);
        mCapture = (CircularProgressView) view.findViewById(R.id.mCapture);
        view_tag_select = (TagButton) view.findViewById(R.id.view_tag_select);
        mFocus = (FocusImageView) view.findViewById(R.id.focusImageView);
        rl_input = (RelativeLayout) view.findViewById(R.id.rl_input);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_story_header = (CustomShapeImageView) view.findViewById(R.id.iv_story_header);
        mCameraChange = (AppCompatCheckBox) view.findViewById(R.id.btn_camera_switch);
        mCameraFlashlight = (AppCompatCheckBox) view.findViewById(R.id.btn_camera_flashlight);
        btn_close = (ImageView) view.findViewById(R.id.btn_close);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        view_tags = (TagsView) view.findViewById(R.id.view_tags);
        view_bottom_select = (HorizontalSelectView) view.findViewById(R.id.view_bottom_select);
        rv_top_bar = (RelativeLayout) view.findViewById(R.id.rv_top_bar);

        // The preview uses this fragment's onTouch for focus, double-tap switching and pinch zoom;
        // the capture button has its own listener below.
        mCameraView.setOnTouchListener(RecordedFragment.this);
        mCameraChange.setOnClickListener(this);
        iv_story_header.setOnClickListener(this);
        mCameraFlashlight.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        // Inside RecordedActivity the button closes the activity; elsewhere it sends a page-change
        // message instead, see onClick.
        if (getActivity() instanceof RecordedActivity) {
            btn_close.setImageResource(R.mipmap.ic_close_sh);
        } else {
            btn_close.setImageResource(R.mipmap.xpro_ic_right_arrow_white);
        }

        // Sets the progress ring's total to 10000 units.
        mCapture.setTotal(10000);

        view_tag_select.setText("添加话题");
        // The avatar is loaded only for a logged-in user; otherwise the view keeps its layout
        // default.
        if (UserManager.get().isLogin()) {
            String avatar = UserManager.get().getLoginUser().getAvatar();
            Glide.with(getActivity()).load(avatar).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.ic_bitmap1)).into(iv_story_header);
        }

        // Capture button gestures: press starts a recording, vertical drag from the button zooms,
        // a second finger pinch-zooms, and release stops the recording and takes a photo if it was
        // a short tap.
        mCapture.setOnTouchListener((v, event) -> {
            // This local shadows the downY field: here it is the current raw Y, while the field
            // holds the raw Y of the initial press.
            int downY = (int) event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Hides the surrounding controls while the finger is down; ACTION_UP shows
                    // them again.
                    recordHide(true);
                    downTime = System.currentTimeMillis();
                    RecordedFragment.this.downY = downY;
                    // A press while already recording ends that recording instead of starting
                    // another one.
                    if (!mCameraView.isRecording() && !recordFlag) {
                        startRecording(success -> {
                            if (success) {
                                // The progress runnable is queued only once the recorder reports
                                // that it actually started.
                                executorService.execute(recordRunnable);
                            }
                        });

                    } else {
                        mCameraView.endRecording();
                    }

                    if (mCamptureTop <= 0) {
                        int[] local = new int[2];
                        mCapture.getLocationInWindow(local);
                        mCamptureTop = local[1];
                    }
                    // Mode 1 marks a single-finger gesture, so ACTION_MOVE uses drag zoom until a
                    // second finger switches it to 2.
                    mode = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == 2) {
                        float newDist = ViewUtils.getDistance2(event);
                        // Current zoom is turned into a 0-100 value; for example zoom 15 of max 30
                        // gives 50, and a pinch that grew by 25 px adds 10, giving 60, capped at
                        // 100.
                        if (newDist - preDistance > 0) {
                            int currSize = CameraInstance.getInstance().getParams().getZoom() * 100 / CameraInstance.getInstance().getParams().getMaxZoom();
                            double scale = (double) (newDist - preDistance) * 0.4;
                            int nextSize = Math.min(100, currSize + (int) scale);
                            CameraInstance.getInstance().changePreferPreviewSize(nextSize);
                        } else {
                            // When the fingers come within 10 px of each other the value snaps
                            // straight to 0.
                            if (newDist <= 10f) {
                                CameraInstance.getInstance().changePreferPreviewSize(0);
                            } else {
                                int currSize = CameraInstance.getInstance().getParams().getZoom() * 100 / CameraInstance.getInstance().getParams().getMaxZoom();
                                double scale = (double) (preDistance - newDist) * 0.4;
                                int nextSize = Math.max(0, currSize - (int) scale);
                                CameraInstance.getInstance().changePreferPreviewSize(nextSize);
                            }
                        }
                        // Stores the new distance so the next move measures only its own change,
                        // not the total since the pinch began.
                        preDistance = newDist;
                    } else {
                        // Drag zoom only starts after the finger moves at least 50 px vertically
                        // from the press point.
                        if (Math.abs(downY - RecordedFragment.this.downY) >= 50) {
                            // A finger below the button's top edge resets the value to 0; above
                            // it, the value grows with the height, e.g. top 1500 and finger at
                            // 1400 gives 100 * 0.8 = 80, capped at 100.
                            if (downY - mCamptureTop > 0) {
                                CameraInstance.getInstance().changePreferPreviewSize(0);
                            } else {
                                double scale = (double) (mCamptureTop - downY) * 0.8;
                                int nextSize = Math.min(100, Math.abs((int) scale));
                                CameraInstance.getInstance().changePreferPreviewSize(nextSize);
                            }
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    recordHide(false);
                    mode = 0;
                    upTime = System.currentTimeMillis();
                    recordFlag = false;
                    if (mCameraView.isRecording()) {
                        mCameraView.endRecording();
                    }

                    // Presses shorter than 90 ms are treated as taps: the recording just started
                    // is ended above and a photo is taken instead.
                    if (upTime - downTime < 90) {
                        takePic();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    mode = 0;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    preDistance = ViewUtils.getDistance2(event);
                    if (preDistance > 10f) {
                        mode = 2;
                    }
                    break;
            }
            // Returning false leaves the event to the view's own touch handling as well.
            return false;
        });

        // Presets are applied before the camera is opened: camera facing flag, a 720x1280
        // recording size and full-view fitting.
        mCameraView.presetCameraForward(true);
        mCameraView.presetRecordingSize(720, 1280);
        mCameraView.setFitFullView(true);
        // DontDoubleClickListener wraps the handler so that rapid repeated clicks do not open the
        // tag view twice.
        view_tag_select.setOnClickListener(new DontDoubleClickListener(v -> {
            showTags();
        }));

        // An empty tag string restores the default label; otherwise the button shows the chosen
        // tags.
        view_tags.setTagSelectListener(tagsString -> {
            if (TextUtils.isEmpty(tagsString)) {
                view_tag_select.setText("添加话题");
            } else {
                view_tag_select.setTagString(tagsString);
            }
        });

        // While the tag picker is shown the avatar, more and close buttons are hidden so they do
        // not overlap it.
        view_tags.setTagShowListener(new TagsView.TagsViewShowListener() {
            @Override
            public void onShow() {
                iv_story_header.setVisibility(View.GONE);
                iv_more.setVisibility(View.GONE);
                btn_close.setVisibility(View.GONE);
            }

            @Override
            public void onhide() {
                iv_story_header.setVisibility(View.VISIBLE);
                iv_more.setVisibility(View.VISIBLE);
                btn_close.setVisibility(View.VISIBLE);
            }
        });

        addSelectView();
        // Toggles the flashlight and camera-switch buttons together, using the switch button's
        // visibility as the current state.
        iv_more.setOnClickListener(new DontDoubleClickListener(view1 -> {
            if (mCameraChange.getVisibility() == View.VISIBLE) {
                mCameraFlashlight.setVisibility(View.GONE);
                mCameraChange.setVisibility(View.GONE);
            } else {
                mCameraFlashlight.setVisibility(View.VISIBLE);
                mCameraChange.setVisibility(View.VISIBLE);
            }
        }));
        // Fetches the user's stories so the avatar ring's empty state and the story viewer have
        // data.
        getStoryList();
    }

    /**
     * Puts an externally supplied tag string into both the tag picker and the tag button.
     */
    public void setTagString(String tags) {
        if (view_tag_select != null && view_tags != null) {
            view_tags.setTagString(tags);
            view_tag_select.setTagString(tags);
        } else {
            view_tag_select.setTagString(tags);
        }
    }

    /**
     * Builds the three-tab bottom selector for text, shooting and album, with the shooting tab
     * (index 1) selected by default.
     */
    private void addSelectView() {
        view_bottom_select.addTextView("文字", new DontDoubleClickListener(v -> {
            //输入文字模式
            view_bottom_select.setSelect(0);
            // Text mode shows the input area in place of the preview and capture button.
            rl_input.setVisibility(View.VISIBLE);
            mCameraView.setVisibility(View.GONE);
            mCapture.setVisibility(View.GONE);
        })).addTextView("拍摄", new DontDoubleClickListener(v -> {
            //拍摄模式
            view_bottom_select.setSelect(1);
            mCameraView.setVisibility(View.VISIBLE);
            mCapture.setVisibility(View.VISIBLE);
            // Returning to shooting mode restarts the preview, since the album tab stops it.
            mCameraView.resumePreview();
            rl_input.setVisibility(View.GONE);
        })).addTextView("相册", new DontDoubleClickListener(v -> {
            //相册选取
            mCameraView.stopPreview();
            rl_input.setVisibility(View.GONE);
            recoverBottomUIMenu();
            // Request code 257 is handled in onActivityResult, which reads the picked item's path.
            AppUtils.startPick(RecordedFragment.this, 257);
        })).setSelect(1);
        rl_input.setOnClickListener(view -> {
            // Any leftover recording file is deleted before opening the text-only story screen.
            FileUtils.deleteFile(recordFilename);
            AppUtils.startActivity(RecordedFragment.this, OnlyWordsStoryActivity.class, 10, true);
        });
    }

    /**
     * Gesture state shared by both touch listeners: -1 before the first touch, 0 idle, 1 one
     * finger down, 2 pinching.
     */
    protected int mode = -1;
    protected float preDistance = 0f;

    /**
     * Preview touch handling: double tap switches camera, a short-travel tap focuses the back
     * camera at the touched point, and two fingers pinch-zoom; always consumes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        int y = (int) event.getY();
        // Any touch on the preview collapses the flashlight and switch buttons opened via the more
        // button.
        mCameraFlashlight.setVisibility(View.GONE);
        mCameraChange.setVisibility(View.GONE);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A second press within 240 ms of the previous one, after an idle state, simulates
                // a click on the switch button and so runs onClick's camera switch.
                if (mode == 0) {
                    if (TimeUtils.getCurrentTimeMillis() - lastClickTime < 240) {
                        mCameraChange.performClick();
                    }
                }
                downY = event.getY();
                mode = 1;
                lastClickTime = TimeUtils.getCurrentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                mode = 0;

                // Tap-to-focus applies only to the back camera; for the front camera the lift is
                // consumed with no focus.
                if (!mCameraView.isCameraBackForward())
                    return true;
                if (Math.abs(downY - y) < FLING_MIN_DISTANCE) {
                    float fingerX = event.getRawX();
                    float fingerY = event.getRawY();
                    // Focus coordinates are normalized to 0-1 of the preview size; a tap at x 540
                    // on a 1080 px wide view gives 0.5.
                    float fx = event.getX() / mCameraView.getWidth();
                    float fy = event.getY() / mCameraView.getHeight();

                    // The autofocus result comes back through callback, which updates the focus
                    // indicator started on the next line.
                    mCameraView.focusAtPoint(fx, fy, callback);

                    mFocus.startFocus(new Point((int) fingerX, (int) fingerY));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                preDistance = ViewUtils.getDistance(event);
                // Pinch mode only begins when the two fingers are more than 10 px apart, avoiding
                // division-like jumps from a near-zero start distance.
                if (preDistance > 10f) {
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Same 0-100 zoom step as the capture button's pinch, but using
                // ViewUtils.getDistance instead of getDistance2.
                if (mode == 2) {
                    float newDist = ViewUtils.getDistance(event);
                    if (newDist - preDistance > 0) {
                        int currSize = CameraInstance.getInstance().getParams().getZoom() * 100 / CameraInstance.getInstance().getParams().getMaxZoom();
                        double scale = (double) (newDist - preDistance) * 0.4;
                        int nextSize = Math.min(100, currSize + (int) scale);
                        CameraInstance.getInstance().changePreferPreviewSize(nextSize);
                    } else {
                        if (newDist <= 10f) {
                            CameraInstance.getInstance().changePreferPreviewSize(0);
                        } else {
                            int currSize = CameraInstance.getInstance().getParams().getZoom() * 100 / CameraInstance.getInstance().getParams().getMaxZoom();
                            double scale = (double) (preDistance - newDist) * 0.4;
                            int nextSize = Math.max(0, currSize - (int) scale);
                            CameraInstance.getInstance().changePreferPreviewSize(nextSize);
                        }
                    }
                    preDistance = newDist;
                }
                break;
        }
        return true;
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate, then stops the shared
     * camera instance and releases the preview.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Loger.E("Record", "----onDestroy====", new Object[0]);

        CameraInstance.getInstance().stopCamera();
        if (null != mCameraView) {
            mCameraView.release(null);
            mCameraView.onPause();
        }
    }

    /**
     * Reopens the GL view, restores saved camera parameters and forces the shooting tab back on.
     */
    @Override
    public void onResume() {
        super.onResume();
        Loger.E("Record", "----onResume====", new Object[0]);
        mCameraView.onResume();

        if (cameraParams != null) {
            /**设置相机参数*/
            CameraInstance.getInstance().setParams(cameraParams);
        }

        // Flash, filter and preview are applied in a posted runnable so that they run after
        // onResume returns and the view has resumed.
        getHandler().post(() -> {
            if (mCameraFlashlight.isChecked()) {
                mCameraView.setFlashLightMode("on");
            } else {
                mCameraView.setFlashLightMode("off");
            }
            mCameraView.setFilterWithConfig(filterConfig);
            // The preview is resumed only if this fragment is currently the visible page.
            if (isVisable) {
                mCameraView.resumePreview();
                ViewUtils.hideBottomView(getActivity(), isFull);
            }
        });
        if (view_bottom_select != null && rl_input != null) {
            view_bottom_select.setSelect(1);
            rl_input.setVisibility(View.GONE);
            mCameraView.setVisibility(View.VISIBLE);
            mCapture.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the camera parameters before stopping the camera, since they are read from the running
     * instance; onResume restores them.
     */
    @Override
    public void onPause() {
        Loger.E("Record", "----onResume====", new Object[0]);
        // Disables the activity transition animation for this pause.
        getActivity().overridePendingTransition(0, 0);
        super.onPause();
        // Resets the capture progress ring so an interrupted recording does not leave partial
        // progress showing.
        mCapture.reset();
        cameraParams = CameraInstance.getInstance().getParams();
        CameraInstance.getInstance().stopCamera();
        mCameraView.release(null);
        mCameraView.onPause();
    }

    /**
     * Used when the fragment is a page in a pager: hiding it stops the preview and clears tags,
     * showing it checks permissions and opens the camera.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        isVisable = isVisibleToUser;
        if (!isVisibleToUser) {
            if (mCameraView != null) {
                mCameraView.setVisibility(View.GONE);
                mCameraView.stopPreview();
            }
            if (view_tag_select != null) {
                view_tag_select.setText("添加话题");
            }
            if (view_tags != null) {
                view_tags.setTagString("");
            }
            // Restores the system UI flags saved in onCreate, since the camera page hides the
            // bottom navigation.
            recoverBottomUIMenu();
            Loger.E("RecordFragment", "isVisibleToUser----->" + isVisibleToUser, new Object[0]);
        } else {
            Loger.E("RecordFragment", "isVisibleToUser----->" + isVisibleToUser, new Object[0]);

            setUserVisible();
        }
    }

    /**
     * The annotation's 122 equals RC_CAMERA_PERM, so EasyPermissions calls this method again once
     * the requested permissions are granted.
     */
    @AfterPermissionGranted(122)
    private void setUserVisible() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        String[] perms2 = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        String[] perms3 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Camera work starts only with all four permissions; otherwise camera and microphone are
        // requested first, and storage only once those are held.
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            // The camera is opened only when the view already has a recorder.
            if (mCameraView != null && mCameraView.getRecorder() != null) {
                mCameraView.setVisibility(View.VISIBLE);
                mCameraView.initOpenCamera();
            }

            if (view_bottom_select != null && rl_input != null) {
                view_bottom_select.setSelect(1);
                rl_input.setVisibility(View.GONE);
            }
            TipsDialog tipsDialog = new TipsDialog(getActivity());
            // If the one-time recording tip is shown, the layout is adjusted after it is
            // dismissed; otherwise it is adjusted at once.
            boolean isShow = tipsDialog.showRecordTip();
            if (isShow) {
                tipsDialog.setOnDismissListener(dialog -> {
                    ViewUtils.hideBottomView(getActivity(), isFull);
                    setLayoutParam();
                });
            } else {
                ViewUtils.hideBottomView(getActivity(), isFull);
                setLayoutParam();
            }
        } else {
            if (!EasyPermissions.hasPermissions(getContext(), perms2)) {
                EasyPermissions.requestPermissions(this, "拍摄小故事将会使用到摄像头/麦克风权限，是否开启？", RC_CAMERA_PERM, perms2);
            } else {
                EasyPermissions.requestPermissions(this, "拍摄小故事将会使用到文件权限，是否开启？", RC_CAMERA_PERM, perms3);
            }
        }
    }


    /**
     * Handles the flashlight, camera switch, avatar and the two close buttons; every click also
     * collapses the flashlight and switch buttons.
     */
    @Override
    public void onClick(View view) {
        mCameraFlashlight.setVisibility(View.GONE);
        mCameraChange.setVisibility(View.GONE);
        switch (view.getId()) {
            case R.id.btn_camera_flashlight:
                if (mCameraFlashlight.isChecked())
                    mCameraView.setFlashLightMode("on");
                else
                    mCameraView.setFlashLightMode("off");

                break;
            case R.id.btn_camera_switch:
                mCameraView.switchCamera();
                // After switching, the front camera gets a beauty filter config at 720x1280 with
                // the ruddy value from GpuImageConfig, and the back camera gets an empty config.
                if (!mCameraView.isCameraBackForward()) {
                    filterConfig = "@beautify custom  720 1280 " + GpuImageConfig.getRuddy();
                    mCameraView.setFilterWithConfig(filterConfig);
                } else {
                    filterConfig = "";
                    mCameraView.setFilterWithConfig(filterConfig);
                }
                break;
            case R.id.iv_story_header:
                gotoStoryShow();
                break;
            case R.id.iv_close:
                EventBus.getDefault().post(new MainChangePageMsg(1));
                break;
            case R.id.btn_close:
                if ((getActivity() instanceof RecordedActivity)) {
                    getActivity().onBackPressed();
                } else {
                    EventBus.getDefault().post(new MainChangePageMsg(1));
                }
                break;
        }
    }


    /**
     * Names the output file with the current time in milliseconds under the storyPublish cache
     * folder, and remembers it in recordFilename so photo and text paths can delete it.
     */
    private void startRecording(final CameraRecordGLSurfaceView.StartRecordingCallback callback) {
        recordFilename = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video.mp4";
        mCameraView.startRecording(recordFilename, callback);
    }

    Runnable recordRunnable = new RecordProgressRunnable(this);

    /**
     * Takes a photo, saves it as a JPEG in the storyPublish folder and opens the bitmap story
     * screen; isPhotoFlag blocks another request until the callback runs.
     */
    final void takePic() {
        // The back camera with flash checked goes through takePicture, any other case through
        // takeShot.
        if (mCameraView.isCameraBackForward() && mCameraFlashlight.isChecked()) {
            if (isPhotoFlag) return;
            isPhotoFlag = true;
            mCameraView.takePicture(bmp -> {
                isPhotoFlag = false;
                if (bmp != null) {
                    String path = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_img.jpg";
                    BitmapUtils.saveBitmap(bmp, path);
                    startDealBitmap(path);
                }
            }, null, "", 1.0f, mCameraView.isCameraBackForward());
        } else {
            if (isPhotoFlag) return;
            isPhotoFlag = true;
            mCameraView.takeShot(bmp -> {
                isPhotoFlag = false;
                if (bmp != null) {
                    String path = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_img.jpg";
                    BitmapUtils.saveBitmap(bmp, path);
                    startDealBitmap(path);
                }
            });
        }
    }

    /**
     * Ends the recording if still running and opens the video preview; both run on the UI thread
     * because this may be called from the executor thread.
     */
    final void recordComplete(String recordFilename) {
        getActivity().runOnUiThread(() -> {
            if (mCameraView.isRecording()) {
                mCameraView.endRecording();
            }
            startDealVideo(recordFilename);
        });
    }


    /**
     * Opens the video preview with request code 20, adding the tag extra only when a tag is
     * selected.
     */
    public void startDealVideo(String path) {
        String tag = view_tags.getTagString();
        if (TextUtils.isEmpty(tag)) {
            AppUtils.startActivity(this, PreviewActivity.class, 20, "path", path);
        } else {
            AppUtils.startActivity(this, PreviewActivity.class, 20, "path", path, "tag", tag);
        }

    }

    /**
     * Same as startDealVideo but opens the album video preview.
     */
    public void startDealVideoAlumb(String path) {
        String tag = view_tags.getTagString();
        if (TextUtils.isEmpty(tag)) {
            AppUtils.startActivity(this, PreviewAlumbActivity.class, 20, "path", path);
        } else {
            AppUtils.startActivity(this, PreviewAlumbActivity.class, 20, "path", path, "tag", tag);
        }
    }


    /**
     * Deletes the recording started by the press before opening the bitmap story screen with
     * request code 30.
     */
    public void startDealBitmap(String path) {
        FileUtils.deleteFile(recordFilename);
        String tag = view_tags.getTagString();
        if (TextUtils.isEmpty(tag)) {
            AppUtils.startActivity(this, BitmapStoryActivity.class, 30, "path", path);
        } else {
            AppUtils.startActivity(this, BitmapStoryActivity.class, 30, "path", path, "tag", tag);
        }
    }

    //============================发布story提示=====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventStoryProcess(ProgressMsg msg) {
        // Status 1 with a percent strictly between 0 and 1 updates the ring, e.g. 0.37 shows 37.
        if (msg.status == 1 && !(msg.percent <= 0) && !(msg.percent >= 1)) {
            view_header_progress.setProcess((int) (msg.percent * 100));
        } else {
            // Status 4 shows the rotating state; any other status resets the ring to 0, then
            // status 3 shows a toast and status 2 marks completion and reloads the story list.
            if (msg.status == 4) {
                view_header_progress.setRotateProcess();
            } else {
                view_header_progress.setProcess(0);
                if (msg.status == 3) {
                    ToastUtils.show("小故事上传失败");
                } else if (msg.status == 2) {
                    view_header_progress.setComplete();
                    getStoryList();
                }
            }
        }
    }

    /**
     * Handles the album pick (257) and the video clip result (101), then always hides the bottom
     * navigation and marks the fragment visible again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (257 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                Uri uri = data.getData();
                if (uri == null) {
                    ToastUtils.show("选取失败");
                } else {
                    if (uri.toString().startsWith("file://")) {
                        String path = uri.getPath();
                        // Only jpg, png, jpeg, gif and mp4 extensions are accepted, matched
                        // case-sensitively.
                        if (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".jpeg") && !path.endsWith(".gif") && !path.endsWith(".mp4")) {
                            ToastUtils.show("不支持该格式");
                        } else {
                            dealPath(path);
                        }
                    } else {
                        Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
                        if (cursor == null) {
                            ToastUtils.show("选取失败");
                        } else if (!cursor.moveToFirst()) {
                            cursor.close();
                            ToastUtils.show("选取失败");
                        } else {
                            if (cursor.getColumnCount() >= 3) {
                                Loger.E(TAG, "" + cursor.getString(0) + "," + cursor.getString(1) + "," + cursor.getString(2) + "", new Object[0]);
                            }
                            String filePath = "";
                            String filePath2 = "";
                            if (cursor.getColumnIndex("_data") > 0) {
                                filePath = cursor.getString(cursor.getColumnIndex("_data"));
                            } else if (cursor.getColumnIndex("_data") > 0) {
                                filePath2 = cursor.getString(cursor.getColumnIndex("_data"));
                            }

                            // A path that does not exist on disk falls back to the second
                            // candidate, or to an empty string, which then fails the extension
                            // check and shows a toast.
                            if (!FileUtils.isFileExists(filePath)) {
                                if (FileUtils.isFileExists(filePath2)) {
                                    filePath = filePath2;
                                } else {
                                    filePath = "";
                                }
                            }

                            cursor.close();
                            if (!filePath.endsWith(".jpg") && !filePath.endsWith(".png") && !filePath.endsWith(".jpeg") && !filePath.endsWith(".gif") && !filePath.endsWith(".mp4")) {
                                ToastUtils.show("不支持该格式");
                            } else {
                                dealPath(filePath);
                            }
                        }
                    }
                }
            }
        } else if (101 == requestCode) {

            if (Activity.RESULT_OK == resultCode) {
                // The clip activity returns the clipped video's path in the path extra.
                String path = data.getStringExtra("path");
                startDealVideo(path);
            }
        }

        ViewUtils.hideBottomView(getActivity(), isFull);
        isVisable = true;
    }

    /**
     * Routes a picked file by extension: videos are checked for duration and clipped or
     * re-encoded, images are rotated upright when their orientation is non-zero.
     */
    private void dealPath(String path) {
        if (path.endsWith(".mp4")) {
            File sfile = new File(path);
            if (sfile.exists()) {
                HashMap<String, String> map = FileUtils.getVideoInfo(path);
                // Stays -1 when no duration is reported, and -1 falls through to the re-encode
                // branch below.
                long during = -1;
                if (map != null && map.containsKey("duration"))
                    during = Long.valueOf(map.get("duration"));

                // Durations decide the route: 12000 ms opens the clip activity, 1500 ms is
                // rejected, and 5000 ms or an unknown -1 are re-encoded directly.
                if (during > 10 * 1000) {
                    // On SDK versions below 18, videos longer than 10 s are refused instead of
                    // being clipped.
                    if (Build.VERSION.SDK_INT < 18) {
                        ToastUtils.show("只支持10秒之内的视频");
                        return;
                    }
                    AppUtils.startActivity(this, VideoClipAcitivity.class, 101, "path", path, "during", during);
                } else if (during > 0 && during < 2000) {
                    ToastUtils.show("暂不支持2秒之内的视频");
                } else {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("正在处理视频");
                    progressDialog.show();

                    String outputPath = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_video.mp4";
                    // Re-encodes to 720x1280 with aspect-fit, a 180 rotation and both flips;
                    // AlbumVideoComposeListener receives the dialog, output and source paths to
                    // handle completion.
                    new Mp4Composer(path, outputPath).rotation(Rotation.ROTATION_180).size(720, 1280)
                            .fillMode(FillMode.PRESERVE_ASPECT_FIT).flipHorizontal(true).flipVertical(true)
                            .listener(new AlbumVideoComposeListener(this, progressDialog, outputPath, path)).start();
                }
            } else {
                ToastUtils.show("选取失败");
            }

        } else {
            File sfile = new File(path);
            if (sfile.exists()) {
                // If readPictureDegree reports a rotation, a rotated copy is written to the cache
                // and used instead of the original.
                int orientation = BitmapUtils.readPictureDegree(path);
                if (orientation != 0) {
                    String outputPath = CacheFileManager.get().getFile("storyPublish").getAbsolutePath() + "/rec_" + TimeUtils.getCurrentTimeMillis() + "_img.jpg";
                    BitmapUtils.rotationPic(path, outputPath, orientation);
                    startDealBitmap(outputPath);
                } else {
                    startDealBitmap(path);
                }
            } else {
                ToastUtils.show("选取失败");
            }
        }
    }

    /**
     * Returns the top activity's decor view system UI flags on SDK above 11, and 0 otherwise;
     * onCreate stores the result in bottomflag.
     */
    public int getUptions() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            return ActivityManager.getInstance().getTopActivity().getWindow().getDecorView().getSystemUiVisibility();
        } else if (Build.VERSION.SDK_INT >= 19) {
            return ActivityManager.getInstance().getTopActivity().getWindow().getDecorView().getSystemUiVisibility();
        } else {
            return 0;
        }
    }

    /**
     * Writes back the flags captured in onCreate, if the activity and its window exist.
     */
    public void recoverBottomUIMenu() {
        if (Build.VERSION.SDK_INT > 11) {
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(bottomflag);
            }
        }
    }

    /**
     * Opens the tag picker and hides the bottom navigation again, so the picker uses the full
     * screen.
     */
    private void showTags() {
        view_tags.showTagView();
        ViewUtils.hideBottomView(getActivity(), isFull);
    }

    List<StoryInfoV2> storyList;

    /**
     * Loads the logged-in user's stories; the ring shows its empty state only when the list is
     * empty and no upload is pending. Failures leave the previous state.
     */
    private void getStoryList() {
        if (UserManager.get().isLogin()) {
            long userId = UserManager.get().getLoginUser().getUserId();
            NetManager.getInstance().getApiServer().userSelfStorys(HttpRequest.getReuqestBody(new String[]{"userId", userId + ""})).enqueue(new HttpResponse() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    if (NetUtils.isSuccess(response)) {
                        JSONObject mData = NetUtils.getJsonDataObject(response);
                        storyList = GsonUtils.json2List(mData.getJSONArray("list").toString(), StoryInfoV2.class);

                        if ((storyList == null || storyList.isEmpty()) && UpLoadStoryManage.getInstance().isEmptyUpload()) {
                            view_header_progress.setEmpty(true);
                        } else {
                            view_header_progress.setEmpty(false);
                        }
                    }
                }

                @Override
                public void onFail(Throwable t) {

                }
            });
        }
    }

    /**
     * Opens the story viewer at index 0 with the avatar as the shared view, unless there are no
     * stories and no pending uploads.
     */
    private void gotoStoryShow() {
        if (storyList == null || storyList.isEmpty()) {
            if (UpLoadStoryManage.getInstance().isEmptyUpload()) {
                return;
            }
        }
        SinglePersonStoryActivity.start2(getActivity(), storyList, 0, iv_story_header);
    }

    /**
     * Clears the new-read count of the first story whose id matches the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryRewReadMsg(StoryRewReadMsg msg) {
        if (storyList == null) {
            return;
        }
        for (StoryInfoV2 story : storyList) {
            if (msg.storyId == story.getStoryId()) {
                story.setNewReadCount(0);
                break;
            }
        }
    }


    /**
     * Hides the surrounding controls while recording (true) and shows them again afterwards
     * (false).
     */
    void recordHide(boolean flag) {
        iv_story_header.setVisibility(flag ? View.GONE : View.VISIBLE);
        iv_more.setVisibility(flag ? View.GONE : View.VISIBLE);
        view_bottom_select.setVisibility(flag ? View.GONE : View.VISIBLE);
        btn_close.setVisibility(flag ? View.GONE : View.VISIBLE);
        view_tag_select.setVisibility(flag ? View.GONE : View.VISIBLE);
        view_header_progress.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Whether this page is currently shown; onResume uses it to decide whether to resume the
     * preview.
     */
    private boolean isVisable = false;

    public void setVisable(boolean visable) {
        isVisable = visable;
    }

    /**
     * Set in onCreate from ViewUtils.isLarge169; decides how setLayoutParam sizes the preview.
     */
    private boolean isFull = true;

    /**
     * Sizes the preview to 9:16 after the decor view is laid out; e.g. a 1080x2340 screen gives
     * 2340*9/16 = 1316 > 1080, so the height becomes 1080*16/9 = 1920, while 1080x1800 gives a
     * width of 1012.
     */
    public void setLayoutParam() {
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (isFull) {
                    int height = DensityUtil.getRealScreenHeight(getActivity());
                    int width = DensityUtil.getScreenWidth();
                    int width2 = height * 9 / 16;
                    if (width2 > width) {
                        ViewGroup.LayoutParams params2 = mCameraView.getLayoutParams();
                        int h = width * 16 / 9;
                        params2.height = h;
                        mCameraView.setLayoutParams(mCameraView.getLayoutParams());
                    } else {
                        ViewGroup.LayoutParams params2 = mCameraView.getLayoutParams();
                        params2.width = width2;
                        mCameraView.setLayoutParams(mCameraView.getLayoutParams());
                    }
                } else {
                    // In this mode the status bar height is subtracted first, and the top bar,
                    // tags, input area and preview are pushed below it when the screen is wider
                    // than 9:16.
                    int height = DensityUtil.getRealScreenHeight(getActivity()) - DensityUtil.getSystemStatusHeight();
                    int width = DensityUtil.getScreenWidth();
                    int width2 = height * 9 / 16;
                    if (width2 > width) {
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();
                        int h = width * 16 / 9;
                        params2.topMargin = DensityUtil.getSystemStatusHeight();

                        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) rv_top_bar.getLayoutParams();
                        params3.topMargin = DensityUtil.getSystemStatusHeight();


                        FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) view_tags.getLayoutParams();
                        params4.topMargin = DensityUtil.getSystemStatusHeight();

                        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) rl_input.getLayoutParams();
                        params5.topMargin = DensityUtil.getSystemStatusHeight();

                        params2.height = h;
                        mCameraView.setLayoutParams(mCameraView.getLayoutParams());

                        params5.height = h;
                        rl_input.setLayoutParams(rl_input.getLayoutParams());
                    } else {
                        // Otherwise the preview and input area are centred, both at width * 16 / 9
                        // in height.
                        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mCameraView.getLayoutParams();

                        FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) rl_input.getLayoutParams();

                        params2.gravity = Gravity.CENTER;
                        params5.gravity = Gravity.CENTER;

                        int h = width * 16 / 9;
                        params2.height = h;
                        mCameraView.setLayoutParams(mCameraView.getLayoutParams());

                        params5.height = h;
                        rl_input.setLayoutParams(rl_input.getLayoutParams());
                    }
                }
            }
        });
    }

    /**
     * Forwards the result to EasyPermissions, which calls the granted or denied callbacks and
     * re-runs setUserVisible when permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /**
     * Posts the same page-change message as the close buttons when permissions are refused.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        EventBus.getDefault().post(new MainChangePageMsg(1));
    }

    /**
     * Receives autofocus results from focusAtPoint and ends the focus indicator started in
     * onTouch.
     */
    Camera.AutoFocusCallback callback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Loger.E("hero", "----onAutoFocus====" + success, new Object[0]);
            if (success) {
                mFocus.onFocusSuccess();
            } else {
                mFocus.onFocusFailed();
            }
        }
    };

    /**
     * Registers with EventBus at most once, creates the executor used by recording and captures
     * the system UI flags before initView changes the screen.
     */
    @Override
    protected void onCreate(View view) {
        isFull = !ViewUtils.isLarge169(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        executorService = Executors.newSingleThreadExecutor();

        bottomflag = getUptions();
        initView(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_story_record;
    }
}
