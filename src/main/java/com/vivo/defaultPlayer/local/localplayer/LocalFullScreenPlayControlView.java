/*
 * Drives the controls for full-screen playback of local video files on top of a base video
 * controller. After onControlViewInflated finds the views, it wires up the title bar: a back
 * button, a casting icon and a share icon. It also sets up a speed menu, an orientation button and
 * previous/next buttons. A speed picked in the menu is saved to SpeedConfig, applied to the
 * player, and applied again by onPrepared together with any pending start position. Orientation,
 * window mode, hover mode and launcher task bar settings decide bottom margins, side margins and
 * which icons show, and these are worked out again on configuration changes and layer changes.
 * Playback position is written to VideoPreferences on every pause and on completion.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.config.speed.SpeedConfig;
import com.vivo.defaultPlayer.media.file.FileFilter;
import com.vivo.defaultPlayer.local.util.ShareHelper;
import com.vivo.video.player.BasePlayControlView;
import com.vivo.video.player.PlayerControllerViewLayerType;
import com.vivo.video.player.PlayerType;
import com.vivo.video.player.utils.VideoPreferences;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.player.controller.BaseVideoController;
import com.vivo.video.player.localvideo.item.VideoBean2;
import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.base.ViewAlphaUtils;
import com.vivo.video.vp.cover.VpCoverView;
import com.vivo.video.vp.extend.VpExtendView;
import com.vivo.video.vp.progress.VpProgressView;
import com.vivo.video.vp.title.VpTitleView;

import app.upnp.push.PushSdkHelper;
import app.core.misc.MiscUtils;
import app.util.EventTracker;
import app.util.DisplayUtils;
import app.util.NavigationBarUtils;
import app.util.NumberHelper;
import app.util.PerfLogger;
import app.util.StringUtils;
import app.util.SystemUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util.WindowUtils2;
import e.b.c.a.lifecycle.ActivityStoppedEvent;
import e.b.c.a.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructors cast the context to FragmentActivity, so this view can only be created from a
 * FragmentActivity. Many methods also treat getContext() as an Activity for window and orientation
 * calls.
 */
public class LocalFullScreenPlayControlView extends BaseVideoController {
    /**
     * Each *_INT constant is a row position in the speed menu, from row 0 at 2.0x down to row 4 at
     * 0.75x. These rows must follow the order of the first five strings in R.array.speed_item. The
     * click handler and the tick-mark map both pair rows with speeds through these constants.
     */
    private static final int SPEED_2_0_INT = 0;
    private static final float SPEED_2_0_FLOAT = 2.0f;
    private static final int SPEED_1_5_INT = 1;
    private static final float SPEED_1_5_FLOAT = 1.5f;
    private static final int SPEED_1_25_INT = 2;
    private static final float SPEED_1_25_FLOAT = 1.25f;
    private static final int SPEED_1_0_INT = 3;
    private static final float SPEED_1_0_FLOAT = 1.0f;
    private static final int SPEED_0_75_INT = 4;
    private static final float SPEED_0_75_FLOAT = 0.75f;
    /**
     * Receives onPlayComplete from onCompleted. After completion, onPaused also uses it as the
     * replay handler for the play button.
     */
    private PlayCompleteListener playCompleteListener;
    /**
     * Share menu anchored to the share icon. onVideoSizeChanged and dismissPopups replace it with
     * a new instance each time they run, so it stays null until the first size report.
     */
    private VListPopupWindow sourcePopup;
    private VListPopupWindow speedPopup;
    private RelativeLayout rootLayout;
    private VpTitleView titleView;
    private VpExtendView speedView;
    private VpExtendView orientationView;
    private View bottomArea;
    /**
     * Last reported video size. Both start at 0, so a first report of 0x0 is not forwarded, while
     * any real size is.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private VpCoverView coverView;
    private View shareView;
    /**
     * Created with the no-argument Handler constructor, so it posts to the looper of the thread
     * that builds this view. The sensor-driven orientation switches use it to run setOrientation
     * after the current call returns.
     */
    private Handler handler2 = new Handler();
    private boolean isFromRarFile = false;
    private View controlViewContainer;
    private View dlnaView;
    /**
     * Together with isFromFileSafe and isFromRarFile, decides whether the share and casting icons
     * appear. Only a local video that comes from neither source shows them.
     */
    private boolean isLocalVideo = true;

    private boolean isFromFileSafe = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected int getContentLayout() {
        // Landscape layouts are used only for a landscape full window outside multi-window. Tablet
        // is checked before flip, so a device that reports both gets the pad layout.
        if (WindowUtils2.isLandscapeFullWindow(mActivity) && !WindowUtils2.isInMultiWindow(mActivity)) {
            return SystemUtils.isTabletDevice() ? R.layout.player_controller_local_view_land_pad :
                    SystemUtils.isFlipDevice() ? R.layout.player_controller_local_view_land_filp : R.layout.player_controller_local_view_land;
        } else {
            return SystemUtils.isTabletDevice() ? R.layout.player_controller_local_view_pad :
                    SystemUtils.isFlipDevice() ? R.layout.player_controller_local_view_filp : R.layout.player_controller_local_view;
        }
    }

    public LocalFullScreenPlayControlView(Context context, boolean fullScreenMode) {
        this(context, null, fullScreenMode);
    }

    public LocalFullScreenPlayControlView(Context context, AttributeSet attrs, boolean fullScreenMode) {
        super(context, attrs);
        // fullScreenMode is assigned before resetPlayState because resetPlayState reads it to
        // decide whether to hide all control layers.
        this.mActivity = (FragmentActivity) context;
        this.fullScreenMode = fullScreenMode;
        resetPlayState();
    }

    /**
     * Returns null for a null or empty path, and otherwise the URL-decoded path. For example,
     * "a%20b.mp4" becomes "a b.mp4", and any '+' also becomes a space. If decoding throws, for
     * example on a malformed percent sequence, the exception is logged and the input is returned
     * unchanged.
     */
    private String decodePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            return URLDecoder.decode(path, "UTF-8");
        } catch (Exception e) {
            Logger.logException(e);
        }

        return path;
    }

    private static final String TAG = "LocalVideoControlView";

    /**
     * Value returned to the base controller through getHideDelayDuration. Nothing in this class
     * changes it.
     */
    private int hideDelayDuration = 2500;

    @Override
    public int getHideDelayDuration() {
        return hideDelayDuration;
    }

    private void hideExtraLayers() {

    }

    /**
     * Builds the speed menu only once, because of the null check. initSpeedView and every
     * onVideoSizeChanged call therefore reuse the same menu and keep its tick state. It takes the
     * first five strings of R.array.speed_item, and each item's id equals its row.
     */
    private void initSpeedPopup() {

        if (null == speedPopup && null != mActivity) {
            speedPopup = new VListPopupWindow(mActivity);
            String[] arr = getResources().getStringArray(R.array.speed_item);
            String[] resultArray = Arrays.copyOfRange(arr, 0, 5);
            List<VDropDownListItem> datas = new ArrayList<VDropDownListItem>();
            for (int index = 0; index < resultArray.length; index++) {
                String stringTitle = resultArray[index];
                VDropDownListItem item = new VDropDownListItem(stringTitle);
                item.setItemId(index);
                datas.add(item);
            }
            speedPopup.setItems(datas);
            speedPopup.setItemStyle(3);
            speedPopup.setVerticalOffset(- DisplayUtils.dpToPx(20f));
            speedPopup.setAnimationDirection(3);
            speedPopup.setChoiceType(1);
            ((ListPopupWindow) speedPopup).setOnItemClickListener((adapterView, view, position, id) -> {
                switch (position) {
                    case SPEED_2_0_INT:
                        playbackSpeed = SPEED_2_0_FLOAT;
                        break;
                    case SPEED_1_5_INT:
                        playbackSpeed = SPEED_1_5_FLOAT;
                        break;
                    case SPEED_1_25_INT:
                        playbackSpeed = SPEED_1_25_FLOAT;
                        break;
                    case SPEED_1_0_INT:
                        playbackSpeed = SPEED_1_0_FLOAT;
                        break;
                    case SPEED_0_75_INT:
                        playbackSpeed = SPEED_0_75_FLOAT;
                        break;
                }

                // Saving first means the next onPrepared and initSpeedView read this choice. At
                // 1.0x the label shows the generic speed text; any other speed shows
                // DisplayUtils.formatNumber of the value followed by "X".
                SpeedConfig.getInstance().saveSpeed(playbackSpeed);
                if (null != speedView) {
                    if (playbackSpeed == SPEED_1_0_FLOAT) {
                        TextView speed = (TextView) speedView.getFirstItemView();
                        speed.setText(DisplayUtils.getString(R.string.speed_tv));
                    } else {
                        TextView speed = (TextView) speedView.getFirstItemView();
                        speed.setText(DisplayUtils.formatNumber(playbackSpeed) + "X");
                    }
                }
                // Picking a speed also starts playback, even from pause. onPlayStateUpdate(true)
                // then switches the play button to the pause icon to match.
                mPlayController.setSpeed(playbackSpeed);
                mPlayController.start();
                onPlayStateUpdate(true);
                speedPopup.dismiss();
            });
            // showLayer does nothing while a popup is showing. Re-showing the control layer from
            // the dismiss callback is therefore what brings the controls back once the menu
            // closes.
            speedPopup.setOnDismissListener(() -> showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL));
        }
    }

    /**
     * Replaces sourcePopup with a new menu on every call. With the editor app supported,
     * copyOfRange takes strings 0 and 1 (edit, share). Without it, only string 1 (share) is taken,
     * so the share item then sits at row 0.
     */
    private void initSourcePopup() {
        final Activity context = (Activity) getContext();
        sourcePopup = new VListPopupWindow(context);

        boolean hasUgcApp = SystemUtils.isUgcEditSupported(mActivity, "com.kaixinkan.ugc.video");
        String[] resultArray = getResources().getStringArray(R.array.vspinner_item);
        final String[] dataList = Arrays.copyOfRange(resultArray, hasUgcApp ? 0 : 1, 2);
        List<VDropDownListItem> datas = new ArrayList<VDropDownListItem>();
        for (int index = 0; index < dataList.length; index++) {
            final String stringTitle = dataList[index];
            VDropDownListItem dropDownItem = new VDropDownListItem(stringTitle);
            datas.add(dropDownItem);
        }

        sourcePopup.setItems(datas);
        sourcePopup.setItemStyle(0);
        sourcePopup.resetDefaultOffsets();
        ((ListPopupWindow) sourcePopup).setOnItemClickListener((adapterView, view, position, id) -> {
            // Turns a row into an action. With the editor: row 0 is edit and row 1 is share.
            // Without it: row 0 is share. Any other row runs neither branch and is only marked
            // selected.
            boolean isUgcApp = hasUgcApp && position == 0;
            boolean isShareCurrent = hasUgcApp ? position == 1 : position == 0;

            if (isUgcApp) {
                if (null != sourcePopup) {
                    sourcePopup.dismiss();
                }

                // When the URI has no file path, the menu is already dismissed and the toast is
                // shown. The early return then skips the selection mark below. The editor launch
                // is posted 200 ms later, after the dismissal has begun.
                String path = VideoUtils.getFilePathFromUri(mPlayController.getPlayerBeanStore().getPlayerBean().videoUri);
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                    return;
                }
                postDelayed(new VideoEditorLauncher(this, path), 200L);
                if (null != sourcePopup) {
                    sourcePopup.dismiss();
                }

                EventTracker.trackButtonClick("1");
            } else if (isShareCurrent) {
                // If the controller or its bean is missing, the click returns before the row is
                // marked selected or the menu is dismissed here.
                if (null == mPlayController || mPlayController.getPlayerBeanStore() == null || mPlayController.getPlayerBeanStore().getPlayerBean() == null) {
                    return;
                }

                // The decoded path gets a leading separator when it lacks one, so "storage/x.mp4"
                // is shared as "/storage/x.mp4". The video id is whatever NumberHelper.parseInt
                // makes of the bean's id string.
                String path = decodePath(VideoUtils.getPathFromUri(mPlayController.getPlayerBeanStore().getPlayerBean().videoUri));
                int videoId = NumberHelper.parseInt(this.mPlayController.getPlayerBeanStore().getPlayerBean().videoId);
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                    return;
                }
                ShareHelper.shareVideo(mActivity, path.startsWith(File.separator)
                        ? path : File.separator + path, videoId);

                if (null != sourcePopup) {
                    sourcePopup.dismiss();
                }

                EventTracker.trackButtonClick("2");
            }
            // Both the edit and share branches end up here, so the clicked row is shown as
            // selected and the menu closes.
            sourcePopup.setItemSelected(position, true);
            sourcePopup.dismiss();
        });
        // Undoes the 0.5 alpha that the share icon click applies, and restores the control layer
        // once the menu is gone.
        sourcePopup.setOnDismissListener(() -> {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
            if (null != shareView) {
                shareView.setAlpha(1f);
            }
        });
    }


    @Override
    protected boolean isInForeground() {
        // A context that is not an Activity counts as foreground. For an Activity, the answer
        // comes from its lifecycle state.
        final Context context = getContext();
        if (!(context instanceof Activity)) {
            return true;
        }

        return isActivityResumed(context);
    }

    @Override
    protected boolean isSholdControlViewShow() {
        return super.isSholdControlViewShow();
    }

    /**
     * Gives false for null, for non-Activity contexts and for activities that are not
     * LifecycleOwners. Otherwise it gives true for INITIALIZED or any state at least RESUMED.
     */
    private boolean isActivityResumed(Context context) {
        if (null == context) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        if (context instanceof LifecycleOwner) {
            final Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();

            if (null == lifecycle || null == lifecycle.getCurrentState()) {
                return false;
            }

            // INITIALIZED also counts as resumed, so the controller is treated as foreground while
            // the activity is being created. STARTED, CREATED and DESTROYED return false.
            if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) {
                return true;
            }
            return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }

        return false;
    }

    /**
     * Does nothing when the layout has no speed view. It loads the saved speed into playbackSpeed,
     * which replaces any value given through setRememberedSpeed, and sets the label the same way
     * the menu click does.
     */
    private void initSpeedView() {
        speedView = findViewById(R.id.vp_speed_change_view);
        if (null == speedView) {
            return;
        }
        initSpeedPopup();
        if (null != speedPopup) {
            playbackSpeed = SpeedConfig.getInstance().getSavedSpeed();
            if (playbackSpeed == SPEED_1_0_FLOAT) {
                TextView speed = (TextView) speedView.getFirstItemView();
                speed.setText(DisplayUtils.getString(R.string.speed_tv));
            } else {
                TextView speed = (TextView) speedView.getFirstItemView();
                speed.setText(DisplayUtils.formatNumber(playbackSpeed) + "X");
            }
            // A debounced toggle: tapping while the menu is open closes it; otherwise the menu is
            // anchored to the tapped view and opened.
            speedView.setOnClickFirstItemListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (speedPopup.isShowing()) {
                        speedPopup.dismiss();
                    } else {
                        speedPopup.setAnchorView(v);
                        // 根据当前倍速决定是否勾选
                        Map<Float, Integer> speedToMenuItem = new HashMap<Float, Integer>() {{
                            put(SPEED_2_0_FLOAT, SPEED_2_0_INT);
                            put(SPEED_1_5_FLOAT, SPEED_1_5_INT);
                            put(SPEED_1_25_FLOAT, SPEED_1_25_INT);
                            put(SPEED_1_0_FLOAT, SPEED_1_0_INT);
                            put(SPEED_0_75_FLOAT, SPEED_0_75_INT);
                        }};

                        // 重置所有选项的图标
                        for (int index = 0; index < 5; index++) {
                            speedPopup.setItemLeftIcon(index, null);
                            speedPopup.setItemSelected(index, false);
                        }

                        final Integer itemId = speedToMenuItem.get(playbackSpeed);
                        if (null != itemId) {
                            speedPopup.setItemLeftIcon(itemId.intValue(), DisplayUtils.getDrawable(R.drawable.right_icon));
                            speedPopup.setItemSelected(itemId.intValue(), true);
                        }

                        speedPopup.show();
                        showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    }
                }
            });
        }
    }

    /**
     * Runs once the controller layout has been inflated. It resolves views, fixes margins, seeds
     * landscapeState, wires the casting, prev/next, share, speed and orientation controls, and
     * then fills the new views from the controller if a video is already bound.
     */
    @Override
    protected void onControlViewInflated() {
        super.onControlViewInflated();
        rootLayout = (RelativeLayout) findViewById(R.id.root_ll);
        coverView = findViewById(R.id.vp_cover_view);
        if (coverView != null) {
            // Chooses which part of the cover view shows from the current orientation: portrait
            // gets one setting, every other orientation the other.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                coverView.setPartCoverViewShow(1);
            } else {
                coverView.setPartCoverViewShow(0);
            }
        }
        titleView = findViewById(R.id.vp_title_view);
        // titleView is used here without a null check, so every layout returned by
        // getContentLayout must contain vp_title_view.
        mTitleTv = titleView.getTitleTextView();
        titleView.setOnBackClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Back clicks reach exitListener and then canShowMobileConfirm. With no listener
                // set, the tap does nothing.
                if (null != exitListener) {
                    exitListener.onClick(v);
                    canShowMobileConfirm();
                }
            }
        });
        controlViewContainer = findViewById(R.id.control_view_container);
        
        // Icon index 1 is the share icon; updateDlnaIcon uses index 0 for casting. initShareView
        // later sets the visibility of this same view again from the source flags, and that later
        // setting is the one that stays.
        if (titleView != null && titleView.getIconViews() != null && titleView.getIconViews().length > 1) {
            contentView = titleView.getIconViews()[1];
        }
        if (contentView != null) {
            contentView.setContentDescription(DisplayUtils.getString(R.string.local_share));
            contentView.setVisibility(shouldShowShareView() ? View.VISIBLE : View.GONE);
        }

        bottomArea = findViewById(R.id.play_bottom_area);
        updateBottomMargin();
        findViewById(R.id.mid_play_area);

        // Seeding landscapeState here gives onConfigurationChanged a baseline. Before this, a null
        // value makes it report no orientation change.
        landscapeState = WindowUtils2.isLandscapeFullWindow(this.mActivity);

        updateDlnaIcon();

        initPrevNextBtnListener();
        initShareView();
        initSpeedView();
        initOrientationView();

        // Pushes the current position and video info into the freshly inflated views, so they do
        // not start out blank when a video is already bound.
        if (mPlayController != null) {
            onPlayPositionUpdate(mPlayController.getCurrentPosition());
            onPlayInfoUpdate(mPlayController.getPlayerBean());
        }
    }

    /**
     * Shows the casting icon only for a local video not from the file safe or an archive, and only
     * when shouldShowDlnaIcon allows it. A tap calls startDlna. It runs again from setLocalVideo,
     * so changing that flag after inflation updates the icon.
     */
    private void updateDlnaIcon() {
        if (null != titleView && null != titleView.getIconViews() && titleView.getIconViews().length > 0) {
            dlnaView = titleView.getIconViews()[0];
        }

        if (dlnaView == null) {
            return;
        }


        dlnaView.setContentDescription(DisplayUtils.getString(R.string.talk_back_projection));
        ViewUtils.setViewVisibility(dlnaView, View.VISIBLE);

        Logger.logInfo(TAG, "shouldShowDlnaIcon：" + shouldShowDlnaIcon() + ",mIsLocalVideo：" + isLocalVideo
                + ",mIsFromFileSafe:" + isFromFileSafe + ",mIsFromRarFile:" + isFromRarFile);
        // 只有本地视频才展开DLNA模块
        if (shouldShowDlnaIcon() && isLocalVideo && !isFromFileSafe && !isFromRarFile) {
            dlnaView.setVisibility(View.VISIBLE);
            ViewAlphaUtils.bindClickWithTouchAlpha(dlnaView, dlnaView, new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    startDlna();
                }
            });
        } else {
            dlnaView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses. Every visibility decision for the casting icon in this class consults
     * it.
     */
    protected boolean shouldShowDlnaIcon() {
        return true;
    }

    /**
     * The share icon opens sourcePopup only after onVideoSizeChanged has created it. The share
     * click is reported either way. The icon is dimmed to 0.5 while the menu is open.
     */
    private void initShareView() {
        if (null != titleView && titleView.getIconViews().length >= 2) {
            shareView = titleView.getIconViews()[1];
        }

        if (shareView == null) {
            return;
        }

        shareView.setContentDescription(DisplayUtils.getString(R.string.local_share));

        if (!isFromFileSafe && isLocalVideo && !isFromRarFile) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(view -> {
                if (null != sourcePopup) {
                    sourcePopup.setAnchorView(shareView);
                    sourcePopup.show();
                    showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    shareView.setAlpha(0.5f);

                }
                reportShareClick();
            });
        } else {
            shareView.setVisibility(View.GONE);
        }
    }

    /**
     * Hook for subclasses; it is checked only once, during onControlViewInflated.
     */
    protected boolean shouldShowShareView() {
        return true;
    }

    /**
     * 是否可以关闭vcard
     */
    @Override
    protected boolean isCloseVCard() {
        return true;
    }

    /**
     * The orientation button becomes INVISIBLE rather than GONE, so its space in the layout is
     * kept and neighbouring controls do not shift when it is hidden.
     */
    private void initOrientationView() {
        orientationView = findViewById(R.id.vp_orientation_change_view);
        if (null == orientationView) {
            return;
        }
        orientationView.setVisibility(shouldShowOrientationView() && !WindowUtils2.isInFreeFormMode(getContext()) ? View.VISIBLE : View.INVISIBLE);

        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Starts the container at full width. setOrientation later switches it to the fixed
        // controller width when moving into landscape, and back to full width when leaving.
        if (controlViewContainer != null) {
            controlViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        orientationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap in portrait sets enterFullScreenByClick, which makes switchToPortrait
                // ignore sensor requests. That lasts until setOrientation or switchToLandscape
                // clears the flag.
                if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    enterFullScreenByClick = true;
                }

                toggleOrientation();
            }
        });
    }

    @Override
    protected boolean isInFullScreenControlView() {
        return true;
    }

    private void syncSystemUi() {
        hideSystemUi();
    }

    /**
     * Sends a share click event with the caller package. When mActivity is null, an empty string
     * is sent instead.
     */
    private void reportShareClick() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_package", mActivity != null ? SystemUtils.getCallerPackage() : "");
        EventTracker.trackEvent("A720|1|1|7", map);
    }

    /**
     * Hides bars only while the controller view is visible and the device has a navigation bar.
     * Foldables use the immersive helper, landscape full windows use decor flags, and anything
     * else gets a full-screen layout with a navigation bar colour of 0, which is fully
     * transparent.
     */
    private void hideSystemUi() {
        if (mControllerView == null || mControllerView.getVisibility() != View.VISIBLE || !NavigationBarUtils.hasNavigationBar(mActivity)) {
            //如果控制面板如果不显示，就不用隐藏虚拟按键
            return;
        }

        if (WindowUtils2.isFoldable()) {
            NavigationBarUtils.setFullScreenImmersive(mActivity);
        } else if (WindowUtils2.isLandscapeFullWindow(mActivity)) {
            // The sticky immersive flag makes bars that the user swipes in hide again on their
            // own, so the video stays full screen without further calls.
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                            View.SYSTEM_UI_FLAG_IMMERSIVE |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            NavigationBarUtils.setLayoutFullScreen(mActivity);
            NavigationBarUtils.setNavigationBarColor(mActivity, 0);
        }
    }

    /**
     * Checks the decoded file path before handing it to PushSdkHelper. Blank paths, paths ending
     * in m3u8 in any case (for example "/sdcard/a.M3U8") and paths with no extension (such as
     * "/sdcard/video") each show a toast and stop.
     */
    private void startDlna() {
        Logger.logInfo(TAG, "startDlna");
        String filePath = decodePath(VideoUtils.getPathFromUri(this.mPlayController.getPlayerBeanStore().getPlayerBean().videoUri));
        if (StringUtils.isBlank(filePath)) {
            Logger.logError(TAG, "path is null");
            ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
            return;
        }

        if (!TextUtils.isEmpty(FileFilter.getFileExtension(filePath))) {
            if ("m3u8".equals(FileFilter.getFileExtension(filePath).toLowerCase())) {
                ToastUtils.showResource(R.string.local_dlna_invalid_suffix);
                Logger.logError(TAG, "not support");
                return;
            }
        }

        if (TextUtils.isEmpty(StringUtils.getFileExtension(filePath))) {
            ToastUtils.showResource(R.string.local_dlna_invalid_suffix);
            Logger.logError(TAG, "suffix is empty");
            return;
        }

        Logger.logError(TAG, "start pushVideo");
        PushSdkHelper.getInstance().pushVideo(filePath);

        EventTracker.trackButtonClick("3");
    }

    /**
     * In a phone landscape window, leaves room for a side navigation bar on the side it occupies.
     * For example, with rotation 90 and a 100 px bar, the right margin is 100 and the left is 0.
     * The second check then zeroes both margins unless the window is a landscape full window,
     * landscape and not foldable.
     */
    private void updateVideoMargins() {
        if (rootLayout == null) {
            return;
        }
        int sideNavigationWidth = 0;
        if ((getContext() instanceof Activity) && NavigationBarUtils.hasSideNavigation((Activity) getContext())) {
            sideNavigationWidth = NavigationBarUtils.getSideNavigationWidth();
        }
        // The layout params are changed in place and not re-applied with setLayoutParams, so they
        // take effect on the next layout pass.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
        if (rotation == Surface.ROTATION_90 && !SystemUtils.isTabletDevice() && (WindowUtils2.isLandscape(mActivity) || WindowUtils2.isLandscapeFullWindow(mActivity))) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = sideNavigationWidth;
        } else if (rotation == Surface.ROTATION_270 && !SystemUtils.isTabletDevice() && (WindowUtils2.isLandscape(mActivity) || WindowUtils2.isLandscapeFullWindow(mActivity))) {
            layoutParams.leftMargin = sideNavigationWidth;
            layoutParams.rightMargin = 0;
        }

        if (!WindowUtils2.isLandscapeFullWindow(mActivity) || WindowUtils2.isFoldable() || !WindowUtils2.isLandscape(mActivity)) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
    }

    public void setPlayCompleteListener(final PlayCompleteListener playCompleteListener) {
        this.playCompleteListener = playCompleteListener;
    }

    /**
     * 播放完成处理
     */
    @Override
    public void onCompleted() {
        Logger.logInfo(TAG, "onCompleted");
        EventBus.getDefault().post(new MiscUtils());
        mOnCompletedStatus = true;
        BasePlayControlView.sGlobalLocked = false;
        pause(true);
        onPlayPositionUpdate(getVideoDuration());
        if (null != sourcePopup) {
            sourcePopup.dismiss();
        }
        if (null != speedPopup) {
            speedPopup.dismiss();
        }
        reportPlayProgress();
        if (playCompleteListener != null) {
            playCompleteListener.onPlayComplete();
        }
        showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        resetControllerPadding();
    }

    /**
     * Clears the completion flag. Outside full-screen mode it also hides every control layer.
     */
    public void resetPlayState() {
        mOnCompletedStatus = false;
        if (!fullScreenMode) {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        }
    }

    /**
     * Only stores the value. initSpeedView and onPrepared both reload the speed from SpeedConfig,
     * which replaces it.
     */
    public void setRememberedSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    public void resetPopwindows() {
    }

    /**
     * Starts the bound video. Before bindView hands the view its video there is nothing to start,
     * so the call does nothing then instead of reporting a missing source.
     */
    public void startPlayback() {
        if (mPlayController != null && mPlayController.getPlayerBean() != null) {
            startPlay();
        }
    }

    /**
     * 当前页面是否全屏播放
     */
    protected boolean fullScreenMode = false;


    /**
     * Start position waiting for onPrepared to seek to. A value of 0 or less means no seek. It is
     * cleared after one use, so a later prepare does not seek again.
     */
    private int initProgress;


    /**
     * Orientation this view last recorded. It starts at 0, the undefined orientation. The sensor
     * switches compare against it to ignore repeated requests.
     */
    protected int currentOrientation = 0;


    /**
     * Set when the user enters landscape with the orientation button. While it is set,
     * switchToPortrait ignores sensor-driven portrait requests.
     */
    private boolean enterFullScreenByClick = false;


    /**
     * Sensor-driven entry to landscape. It hides the controls first, ignores the call if landscape
     * is already recorded, and only records the state if the window is already a landscape full
     * window. Otherwise it posts setOrientation with false as the second argument, so that call
     * neither updates currentOrientation nor reports "1"; this method reports "2" itself.
     */
    protected void switchToLandscape(boolean isForceSensor, boolean fullScreenMode) {
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.logError(TAG, "mCurrentOrientation == LANDSCAPEerroronOrientationLandscape");
            return;
        }

        if (WindowUtils2.isLandscapeFullWindow(mActivity)) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            Logger.logError(TAG, "WindowUtils2.isLandscapeFullWindow(mActivity)erroronOrientationLandscape");
            return;
        }

        if (!WindowUtils2.isLandscapeFullWindow(mActivity)) {
            currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            handler2.post(() -> {
                setOrientation(isForceSensor, false);
            });
            reportButtonClick("2");
            Log.d(TAG, "onOrientationPortrait: 重力感应切换横屏");
            enterFullScreenByClick = false;
        }
    }

    /**
     * Sensor-driven return to portrait. It is skipped while enterFullScreenByClick is set. If the
     * window is not a landscape full window, it only records portrait. Otherwise it records
     * portrait and posts an unforced portrait request.
     */
    protected void switchToPortrait() {
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        if (enterFullScreenByClick) {
            Logger.logError(TAG, "mEnterFullScreenByClickerroronOrientationPortrait");
            return;
        }

        if (!WindowUtils2.isLandscapeFullWindow(mActivity)) {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            Logger.logError(TAG, "!WindowUtils2.isLandscapeFullWindow(mActivity)erroronOrientationPortrait");
            return;
        }

        if (WindowUtils2.isLandscapeFullWindow(mActivity)) {
            currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            handler2.post(() -> {
                setOrientation(false, false);
            });

            reportButtonClick("2");
            Log.d(TAG, "onOrientationPortrait: 重力感应切换竖屏");
            enterFullScreenByClick = false;
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == 1001) {
            onVideoRenderStart();
        }
        if (null != commendListener) {
            commendListener.onPlayerInfo(what, extra);
        }
    }

    public void onVideoRenderStart() {
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * After unlocking, system bars are hidden again and the bottom controls are shown and
     * repositioned. Locking adds nothing beyond the base behaviour.
     */
    @Override
    public void onLockStateChange(View view, boolean isLocked) {
        super.onLockStateChange(view, isLocked);
        Logger.logInfo(TAG, "onLockStateChange isLocked:" + isLocked);
        if (!isLocked) {
            hideSystemUi();
            if (bottomArea != null) {
                bottomArea.setVisibility(View.VISIBLE);
            }
            updateBottomMargin();
        }
    }

    @Override
    public void onPaused() {
        super.onPaused();
        Logger.logInfo(TAG, "   onPaused");
        reportPlayProgress();
        if (mOnCompletedStatus && getPlayBtn() != null) {
            getPlayBtn().setImageResource(SystemUtils.isFlipDevice() && !StringUtils.isBlank((String) getPlayBtn().getTag()) ? R.drawable.common_vp_play_144 : R.drawable.common_vp_play);
            if (playCompleteListener != null) {
                getPlayBtn().setOnClickListener(view -> {
                    if (playCompleteListener != null) {
                        mIsLocked = false;
                        playCompleteListener.onReplay();
                        reportPLayBtnClick("1");
                    }
                });
            }
        }

    }

    @Override
    public boolean onPlayPositionUpdate(int position) {
        return super.onPlayPositionUpdate(position);
    }

    /**
     * Does nothing until a video is bound. After completion it stores -2 in place of the position.
     * For example, videoId "42" paused at 15000 stores 15000 under key 42, and stores -2 under key
     * 42 once playback has completed.
     */
    public void reportPlayProgress() {
        if (mPlayController == null || mPlayController.getPlayerBean() == null) {
            return;
        }
        int pos = mPlayController.getCurrentPosition();
        String id = mPlayController.getPlayerBean().videoId;
        Uri uri = mPlayController.getPlayerBean().videoUri;
        // If videoId is not numeric, the URI hash is used as the progress key, so the same URI
        // keeps the same key across runs.
        int videoId = NumberHelper.parseInt(id);
        if (videoId == -1 && uri != null) {
            videoId = uri.hashCode();
        }
        if (mOnCompletedStatus) {
            VideoPreferences.setVideoProgress(videoId, -2);
        } else {
            VideoPreferences.setVideoProgress(videoId, pos);

        }
    }

    /**
     * 是否显示方向View 可以根据需要重写
     */
    protected boolean shouldShowOrientationView() {
        return !WindowUtils2.isInMultiWindow(mActivity);

    }

    @Override
    protected PlayerType getPlayerType() {
        return PlayerType.MEDIA_PLAYER;
    }

    @Override
    protected boolean shouldDelayShowControlView() {
        return true;
    }

    @Override
    protected ImageView getPrevBtn() {
        return findViewById(R.id.player_iv_play_prev);
    }

    @Override
    protected ImageView getPlayBtn() {
        return findViewById(R.id.player_iv_play_state);
    }

    @Override
    protected ImageView getNextBtn() {
        return findViewById(R.id.player_iv_play_next);
    }

    @Override
    protected ImageView getLockImageView() {
        return findViewById(R.id.player_iv_lock);
    }

    @Override
    protected TextView getTitleTextView() {
        if (titleView != null) {
            return titleView.getTitleTextView();
        }
        return null;
    }

    @Override
    protected VpProgressView getVpProgressView() {
        // Each call finds the progress view again and reapplies visibility, mode and drag
        // settings, so callers always get it in this configuration.
        VpProgressView progressView = (VpProgressView) findViewById(R.id.vp_progress_view);
        if (progressView != null) {
            ViewUtils.setViewVisibility(progressView, View.VISIBLE);
           
            progressView.setMode(1);
           
            ViewUtils.setViewVisibility(progressView.getSeekBar(1), View.VISIBLE);
            progressView.setOnlyDrag(false);
        }

        return progressView;
    }

    @Override
    protected boolean shouldShowNextButton() {
        // Prev and next are shown only after setPreOrNextBtnListener has supplied a listener.
        return mPrevNextClickListener != null;
    }

    @Override
    protected boolean shouldShowPrevButton() {
        return mPrevNextClickListener != null;
    }

    @Override
    protected boolean shouldRespondHorizontalGesture() {
        // Seek and adjustment gestures are refused after completion until onStarted clears the
        // flag.
        if (mOnCompletedStatus) {
            return false;
        }
        return super.shouldRespondHorizontalGesture();

    }

    @Override
    public boolean shouldRespondVerticalGesture(float x, float y, MotionEvent event) {
        if (mOnCompletedStatus) {
            return false;
        }
        return super.shouldRespondVerticalGesture(x, y, event);
    }


    @Override
    public void onSingleTapped(MotionEvent event) {
        super.onSingleTapped(event);
    }

    @Override
    public void onStarted() {
        super.onStarted();
        mOnCompletedStatus = false;
        if (bottomArea != null) {
            bottomArea.setVisibility(View.VISIBLE);
            updateBottomMargin();
        }
        if (getLockImageView() != null) {
            getLockImageView().setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initPrevNextBtnListener() {
        if (mPrevNextClickListener == null) {
            return;
        }

        if (mPrevBtn != null) {
            Log.d(TAG, "shouldShowPrevButton ==>  " + shouldShowPrevButton());
            mPrevBtn.setVisibility(shouldShowPrevButton() ? View.VISIBLE : View.INVISIBLE);
        }

        if (mNextBtn != null) {
            mNextBtn.setVisibility(shouldShowNextButton() ? View.VISIBLE : View.INVISIBLE);
        }
        if (getPrevBtn() != null) {
            ViewAlphaUtils.bindClickWithTouchAlpha(getPrevBtn(), getPrevBtn(), new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != mPrevNextClickListener) {
                        mPrevNextClickListener.onClick(v);
                    }
                }
            });
            getPrevBtn().setOnLongClickListener(view -> true);
        }

        if (getNextBtn() != null) {
            ViewAlphaUtils.bindClickWithTouchAlpha(getNextBtn(), getNextBtn(), new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (null != mPrevNextClickListener) {
                        mPrevNextClickListener.onClick(v);
                    }
                }
            });
            getNextBtn().setOnLongClickListener(view -> true);

        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        initSourcePopup();
        initSpeedPopup();
        if (width != videoWidth || height != videoHeight) {
            if (getContext() instanceof VideoSizeListener) {
                ((VideoSizeListener) getContext()).onVideoSizeChanged(width, height);
            }
        }
        videoWidth = width;
        videoHeight = height;
    }


    @Override
    public void onSeekbarTrackEnd() {
    }

    /**
     * Null until onControlViewInflated seeds it. After that it holds the last landscape test,
     * which onConfigurationChanged compares against.
     */
    private Boolean landscapeState;

    public boolean isLandscapeState() {
        return Boolean.TRUE.equals(landscapeState);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateVideoMargins();
        getContentLayout();
        if (WindowUtils2.isFoldable() && WindowUtils2.hasHoverMode(newConfig)) {
            updateControlsVisibility(true);
           
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        } else {
            updateControlsVisibility(false);
        }
        try {
            boolean landscapeStateTmp = WindowUtils2.isLandscapeOrientation(mActivity);
            // A change is reported only when a previous state exists and differs. For example,
            // true followed by false is a change, while a null previous state is not.
            mIsScreenOriginChange = landscapeState == null || landscapeState.equals(landscapeStateTmp) ? Boolean.FALSE : Boolean.TRUE;
            landscapeState = landscapeStateTmp;
            if (mIsScreenOriginChange) {
                if (sourcePopup != null && sourcePopup.isShowing()) {
                    sourcePopup.dismiss();
                }
                if (speedPopup != null && speedPopup.isShowing()) {
                    speedPopup.dismiss();
                }
            }

            Logger.logInfo(TAG, "onConfigurationChanged isScreenOriginChange:" + mIsScreenOriginChange + "; newConfig:" + newConfig);
        } catch (Exception e) {
            Logger.logException(e);
        }
        Logger.debugLog(TAG, "onConfigurationChanged");
        updateBottomMargin();
    }

    @Override
    protected void showLayer(PlayerControllerViewLayerType layerType) {
        if (null != sourcePopup && sourcePopup.isShowing()) {
            return;
        }

        if (null != speedPopup && speedPopup.isShowing()) {
            return;
        }
        super.showLayer(layerType);
        Logger.logInfo(TAG, "showLayer type:" + layerType);
        if (layerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL ||
                layerType == PlayerControllerViewLayerType.LAYER_REPLAY
        ) {
            syncSystemUi();
        } else {
            hideExtraLayers();
        }

        if (layerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL) {
            resetControllerPadding();
        }
    }

    @Override
    public void onVideoPauseEvent(ActivityStoppedEvent event) {
        super.onVideoPauseEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onControllerViewHide() {
        super.onControllerViewHide();
        Logger.logInfo(TAG, "onControllerViewHide");
    }

    @Override
    protected void onControllerViewShown() {
        if (mHasShowControllerView) return;
      
        {
            Logger.logInfo(TAG, "onControllerViewShown");
        }
    }

    @Override
    protected void onPlayStateUpdate(boolean isPlay) {
        super.onPlayStateUpdate(isPlay);
        if (getPlayBtn() != null) {
            if (mPlayController.isNearEnd()) {
                getPlayBtn().setImageResource(!SystemUtils.isFlipDevice() || StringUtils.isBlank((String) getPlayBtn().getTag())
                        ? R.drawable.common_vp_play : R.drawable.common_vp_play_144);
            } else {
                getPlayBtn().setImageResource(SystemUtils.isFlipDevice() && !StringUtils.isBlank((String) getPlayBtn().getTag()) ? (isPlay ? R.drawable.common_vp_pause_144 : R.drawable.common_vp_play_144)
                        : (isPlay ? R.drawable.common_vp_pause : R.drawable.common_vp_play));
            }
        }
    }


    @Override
    protected boolean shouldSupportMoveChange() {
        return true;
    }

    @Override
    public boolean shouldGetMediaSession() {
        return true;
    }

    @Override
    protected void showLayerNone(boolean layerChange) {
        setBackground(new ColorDrawable(Color.BLACK));
    }

    

    @Override
    protected boolean shouldShowVideoCover() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    protected boolean shouldShowBottomProgressBar() {
        return true;
    }

    @Override
    protected boolean showLockViewNetIv() {
        return false;
    }

    @Override
    protected boolean shouldShowLoadingProgressBar() {
        return true;
    }

    @Override
    protected boolean shouldInflateNetworkView() {
        return false;
    }

    @Override
    protected void showSeekBar(boolean show) {
        super.showSeekBar(true);
    }

    

    public void setLocalCommendListener(LocalCommendListener commendListener) {
        this.commendListener = commendListener;
    }

    /**
     * Callback for the host. onPlayerInfo repeats every onInfo event. onSpeedChanged fires from
     * setCurrentSpeed together with the stored speed level.
     */
    public interface LocalCommendListener {
        void onPlayerInfo(int what, int extra);
        void onSpeedChanged(float speed, int level);
    }

    private LocalCommendListener commendListener;
    /**
     * Set by updateSpeedLevel to the bean's video id, or to -1 when the bean is null. It is passed
     * along in onSpeedChanged.
     */
    private int currentSpeedLevel;

    @Override
    public void onSeekCompleted() {
        super.onSeekCompleted();
        Logger.logInfo(TAG, "   onSeekCompleted");
    }


    public void setInitProgress(int initProgress) {
        this.initProgress = initProgress;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        playbackSpeed = SpeedConfig.getInstance().getSavedSpeed();

        if (playbackSpeed != SPEED_1_0_FLOAT) {
            mPlayController.setSpeed(playbackSpeed);
        }

        if (initProgress > 0) {
            mPlayController.doSeek(initProgress);
            initProgress = 0;
        }
    }

    /**
     * The button-driven path passes true, so setOrientation records the new orientation and
     * reports click "1".
     */
    public void toggleOrientation() {
        setOrientation(false, true);

    }

    /**
     * Used when entering or leaving freeform. Freeform hides the orientation button (keeping its
     * space) and the casting icon. All control layers are then hidden, and needReInflateRoot is
     * set for the base controller.
     */
    public void refreshLayout(boolean isFreeform) {
        if (orientationView != null) {
            orientationView.setVisibility(isFreeform || WindowUtils2.isInFreeFormMode(getContext()) ? View.INVISIBLE : View.VISIBLE);
        }

        if (null != dlnaView) {
            dlnaView.setVisibility(isFreeform || !shouldShowDlnaIcon() || !isLocalVideo || isFromFileSafe || isFromRarFile ? View.GONE : View.VISIBLE);
        }

        updateBottomMargin();
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        needReInflateRoot = true;
    }

    /**
     * Picks the target from the current window. A landscape full window requests portrait: reverse
     * portrait when forced, unspecified on flip devices, plain portrait otherwise. Any other
     * window requests landscape: reverse landscape when forced, sensor landscape otherwise. Only
     * the button path, where fullScreenMode is true, records currentOrientation and reports.
     */
    private void setOrientation(boolean isForceSensor, boolean fullScreenMode) {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        Activity context2 = (Activity) getContext();
        if (WindowUtils2.isLandscapeFullWindow(getContext())) {
            if (controlViewContainer != null) {
                controlViewContainer.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (isForceSensor) {
                context2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else {
                context2.setRequestedOrientation(SystemUtils.isFlipDevice() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            enterFullScreenByClick = false;
            if (fullScreenMode) {
                currentOrientation = Configuration.ORIENTATION_PORTRAIT;
            }
        } else {
            if (controlViewContainer != null) {
                controlViewContainer.getLayoutParams().width = (int) DisplayUtils.getDimension(R.dimen.lib_player_controller_width);
            }
            if (isForceSensor) {
                context2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                context2.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            if (fullScreenMode) {
                currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }

        WindowUtils2.isLandscapeFullWindow(getContext());
        // Sets the shared static flag so base controller code can tell that the coming
        // configuration change came from this request.
        BasePlayControlView.isFromOrientationChange = true;
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        if (fullScreenMode) {
            reportButtonClick("1");
        }
    }

    /**
     * Sends an orientation event with the caller package and button name. In this class, the
     * button path sends "1" and the sensor paths send "2".
     */
    public void reportButtonClick(String buttonName) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_package", mActivity != null ? SystemUtils.getCallerPackage() : "");
        map.put("button_name", buttonName);
        EventTracker.trackEvent("A720|1|4|12", map);
    }

    
    @Override
    public void release() {
        super.release();
        if (null != sourcePopup) {
            sourcePopup.dismiss();
        }

        if (null != speedPopup) {
            speedPopup.dismiss();
        }
    }


    


    /**
     * Reads the task bar height from a system setting. If the setting is missing or the read
     * fails, it falls back to 48 dp converted by DisplayUtils.
     */
    public int getLauncherTaskbarHeight() {
        int h = 0;
        try {
            h = Settings.System.getInt(getContext().getContentResolver(), "pref_task_bar_height");
        } catch (Exception e) {
            h = DisplayUtils.dpToPx(48f);
        }
        return h;
    }

    /**
     * 任务栏是否对其他应用可见
     */
    public boolean isLauncherTaskBarVisible(Context ctx) {
        Logger.logInfo(TAG, "getLauncherTaskBarVisible :" + isTaskBarVisibleForOthers(ctx) + "  getLauncherTaskBarShow：" + isTaskBarShowForOthers(ctx));
        return isTaskBarVisibleForOthers(ctx) || isTaskBarShowForOthers(ctx);
    }

    private boolean isTaskBarVisibleForOthers(Context ctx) {
        try {
            final int result = Settings.System.getInt(ctx.getContentResolver(), "pref_task_bar_visible_for_others");
            return result == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean isTaskBarShowForOthers(Context ctx) {
        try {
            final int result = Settings.System.getInt(ctx.getContentResolver(), "pref_task_bar_show_for_others");
            return result == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 调整进度条位置避免出现在launcher任务栏
     *
     * @param launcherTaskBarVisible
     */
    public void updateProgressBottomMargin(boolean launcherTaskBarVisible) {
        // Acts only in the narrow folded state. The bottom area is lifted by the task bar height
        // when the task bar is visible, and by the navigation bar height otherwise.
        if (!WindowUtils2.isFoldedNarrow()) {
            return;
        }
        if (null != mActivity && (!WindowUtils2.isLandscapeFullWindow(mActivity) || SystemUtils.isTabletDevice() || launcherTaskBarVisible)) {
            if (null != bottomArea) {
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mActivity);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomArea.getLayoutParams();

                int margin = launcherTaskBarVisible ? getLauncherTaskbarHeight() : navigationBarHeight;
                params.bottomMargin = margin;
                bottomArea.setLayoutParams(params);
            }
        }
    }

    /**
     * 调整播放后的位置避免出现在launcher任务栏
     */
    public void updateBottomMargin() {
        // Example: with no navigation bar, fullScreenMode on and a visible task bar of height H,
        // the margin is H plus 19 dp. With a 120 px navigation bar and no task bar, it is 120. The
        // second block applies the same formula on foldables in a landscape full window with the
        // foldable aspect, even when the first block was skipped.
        boolean LauncherTaskBarVisible = isLauncherTaskBarVisible(getContext());
        int localTaskbarHeight = getLauncherTaskbarHeight();

        if (null != mActivity && (!WindowUtils2.isLandscapeFullWindow(mActivity) || SystemUtils.isTabletDevice() || isLauncherTaskBarVisible(getContext()))) {
            if (null != bottomArea) {
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mActivity);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomArea.getLayoutParams();
                int finalProgressBottomHight = navigationBarHeight > 0 ? (LauncherTaskBarVisible ? localTaskbarHeight : navigationBarHeight)
                        : (fullScreenMode && LauncherTaskBarVisible ? localTaskbarHeight + DisplayUtils.dpToPx(19f) : DisplayUtils.dpToPx(19f));
                params.setMargins(0, 0, 0, finalProgressBottomHight);
                bottomArea.setLayoutParams(params);
            }
        }

        if (mActivity != null && bottomArea != null && WindowUtils2.isFoldable() && WindowUtils2.isLandscapeFullWindow(mActivity) && WindowUtils2.isFoldableAspect()) {
            int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mActivity);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomArea.getLayoutParams();
            int finalProgressBottomHight = navigationBarHeight > 0 ? (!LauncherTaskBarVisible ? navigationBarHeight : localTaskbarHeight)
                    : (fullScreenMode && LauncherTaskBarVisible ? localTaskbarHeight + DisplayUtils.dpToPx(19f) : DisplayUtils.dpToPx(19f));
            params.setMargins(0, 0, 0, finalProgressBottomHight);
            bottomArea.setLayoutParams(params);
        }
    }

    /**
     * onConfigurationChanged passes the hover-mode result as isFreeform. The orientation button is
     * touched only when shouldShowOrientationView allows it, while the casting icon uses the same
     * flags as updateDlnaIcon.
     */
    private void updateControlsVisibility(boolean isFreeform) {
        if (orientationView != null && shouldShowOrientationView()) {
            boolean shouldShowOrientation = !isFreeform && !WindowUtils2.isInFreeFormMode(getContext());
            orientationView.setVisibility(shouldShowOrientation ? View.VISIBLE : View.INVISIBLE);
        }

        if (null != dlnaView) {
            dlnaView.setVisibility(isFreeform || !shouldShowDlnaIcon() || !isLocalVideo || isFromFileSafe || isFromRarFile ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Refreshes the casting icon right away. The share icon keeps the visibility it was given
     * during inflation.
     */
    public void setLocalVideo(boolean localVideo) {
        isLocalVideo = localVideo;
        updateDlnaIcon();
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            PerfLogger.logInfo(TAG, "onRestoreInstanceState");
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        PerfLogger.logInfo(TAG, "onSaveInstanceState");
        return super.onSaveInstanceState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected boolean shouldApplyPadding() {
        return WindowUtils2.isLandscapeFullWindow(getContext());
    }

    @Override
    public void resetControllerPadding() {
        if (!(getContext() instanceof Activity)) {
          
            return;
        }

        boolean isInMultiwindow = WindowUtils2.isInMultiWindow((Activity) getContext());

        if (isInMultiwindow) {
            if (orientationView != null) {
                orientationView.setVisibility(View.INVISIBLE);

                if (null != dlnaView) {
                    dlnaView.setVisibility(View.GONE);
                }
            }
        } else {
            if (shouldShowOrientationView() && null != orientationView) {
                orientationView.setVisibility(WindowUtils2.isHoverMode() || WindowUtils2.isInFreeFormMode(getContext()) ? View.INVISIBLE : View.VISIBLE);
                if (null != dlnaView) {
                    dlnaView.setVisibility(WindowUtils2.isHoverMode() || !shouldShowDlnaIcon() || !isLocalVideo || isFromFileSafe || isFromRarFile ? View.GONE : View.VISIBLE);
                }
            }
        }

        super.resetControllerPadding();

        hideSystemUi();

        updateVideoMargins();
    }

    /**
     * Closes only the menus that are showing, and keeps the current share menu instance.
     */
    public void dismissPopupWindows() {
        if (null != sourcePopup && sourcePopup.isShowing()) {
            sourcePopup.dismiss();
        }

        if (null != speedPopup && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }

    /**
     * Closes both menus and then builds a new share menu, so the next share tap opens a fresh
     * instance.
     */
    public void dismissPopups() {
        if (speedPopup != null) {
            speedPopup.dismiss();
        }
        if (sourcePopup != null) {
            sourcePopup.dismiss();
            initSourcePopup();
        }
    }


    public void updateSpeedLevel(VideoBean2 bean, boolean isFirstUpdate) {
        if (null == bean) {
            currentSpeedLevel = -1;
            return;
        }
        currentSpeedLevel = bean.getVideoId();

    }

    public void setPreOrNextBtnListener(View.OnClickListener listener) {
        this.mPrevNextClickListener = listener;
        initPrevNextBtnListener();
    }

    private float playbackSpeed = 1.0f;

    /**
     * Only stores the speed and tells commendListener. Unlike the menu, it neither saves the speed
     * nor applies it to the player.
     */
    public void setCurrentSpeed(float currentSpeed) {
        playbackSpeed = currentSpeed;

        if (null != commendListener) {
            commendListener.onSpeedChanged(playbackSpeed, currentSpeedLevel);
        }
    }

    /**
     * Only stores the flag. The share and casting icons read it during inflation, and
     * updateDlnaIcon, refreshLayout and resetControllerPadding read it later, so set it before
     * inflation.
     */
    public void setFromRarFile(boolean fromRarFile) {
        isFromRarFile = fromRarFile;
    }

    public void setIsFromFileSafe(boolean isFromFileSafe) {
        this.isFromFileSafe = isFromFileSafe;
    }

    public void setStartFrom(String startFrom) {
    }

}
