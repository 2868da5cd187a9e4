/*
 * Plays a local or streamed video full screen and, while a remote renderer is connected, switches
 * to a casting overlay that drives that renderer instead. Startup runs getIntentData, then the
 * storage-permission callback in initData, then initPlayback. initPlayback parses the intent with
 * handleIntent, builds a PlayerBean in initVideoBean, wires the previous/next buttons, grabs a
 * cover frame on a worker thread and opens a player view through openPlayerView. Playlist moves
 * come in two kinds. For file-manager callers the list is selectedVideos or the PlaylistManager
 * list, matched by path; for other callers it is a VideoProvider2 list matched by media id. Each
 * switch method rewrites videoId, videoUri, currentPath, videoBean and videoIndex, and reloadVideo
 * then rebuilds the player from those fields, so the fields must be consistent before any reload.
 */
package com.vivo.defaultPlayer.local.localplayer;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AlertDialog;
import com.vivo.defaultPlayer.R;
import com.vivo.defaultPlayer.base.scan.ScanController;
import com.vivo.defaultPlayer.dialog.list.ScanCallback;
import com.vivo.defaultPlayer.local.model.LocalVideoBean;
import com.vivo.defaultPlayer.local.model.convert.PlayerVideoConverter;
import com.vivo.defaultPlayer.local.util.FileUtils;
import com.vivo.defaultPlayer.local.util.FolderHelper;
import com.vivo.defaultPlayer.local.util.LocalVideoFinder;
import com.vivo.defaultPlayer.local.util.LocalVideoUtils;
import com.vivo.defaultPlayer.local.util.ShareHelper;
import com.vivo.upnpserver.sdk.DeviceInfo;
import com.vivo.upnpserver.sdk.PositionInfo;
import com.vivo.video.baselibrary.ui.activity.BaseActivity;
import com.vivo.video.player.BasePlayControlView;
import com.vivo.video.player.PlayerBean;
import com.vivo.video.player.PlayerController;
import com.vivo.video.player.PlayerListener;
import com.vivo.video.player.PlayerType;
import com.vivo.video.player.PlayerViewHolder;
import com.vivo.video.player.PlayerWrapper;
import com.vivo.video.player.info.InfoListener;
import com.vivo.video.player.localvideo.VideoFileUtil;
import com.vivo.video.player.localvideo.item.VideoBean2;
import com.vivo.video.player.localvideo.item.VideoProvider2;
import com.vivo.video.player.utils.VideoPreferences;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.progress.VpProgressView;
import com.vivo.video.vp.title.VpTitleView;

import app.core.GlobalContext;
import e.b.c.a.lifecycle.ActivityLifecycleMonitor;
import e.b.c.a.log.Logger;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.core.state.StateManager;
import app.ui.click.ClickListener;
import app.util.ActivityHelper;
import app.util.CollectionUtils;
import app.util.EventTracker;
import app.util.DisplayUtils;
import app.util.ExecutorUtils;
import app.util.NavigationBarUtils;
import app.util.NumberHelper;
import app.util.PerfLogger;
import app.util.StatusBarUtils;
import app.util.SystemUtils;
import app.util.ToastUtils;
import app.util.WindowUtils2;
import lib.video.common.cast.CastHelper;
import lib.video.common.cast.ConnectionState;
import app.permission.network.NetworkPermissionHelper;
import app.upnp.push.PushSdkHelper;
import upnp.listener.DeviceListener;
import lib.video.dlna.listener.PlaybackListener;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives play-complete, video-size and control-view command callbacks from the player view
 * created in openPlayerView, which registers this activity as its listener.
 */
public class LocalBasePlayerActivity extends BaseActivity implements LocalFullScreenPlayControlView.LocalCommendListener, PlayCompleteListener, VideoSizeListener {
    private static final String TAG = "LocalBasePlayerActivity";
    /**
     * Written by the worker thread started in loadCoverFrame and read on the main thread only
     * after waitForCoverFrame has joined that thread.
     */
    private Bitmap coverFrame;
    private Thread frameThread;
    /**
     * Set once the player reports its first rendered frame, so a late cover bitmap is not drawn
     * over live video.
     */
    private boolean coverLoaded;
    protected View dlnaView;
    protected TextView dlnaTipView;
    protected VpTitleView titleView;
    protected VpProgressView progressView;
    protected ImageView playStateView;
    private boolean isPlaying;
    protected String callerPackage;
    /**
     * Total length reported by the remote renderer, in the units PositionInfo uses; the casting
     * seek bar scales its progress by this value.
     */
    private int duration;
    protected Uri videoUri;
    protected String scheme;
    protected String videoPath;
    public StoragePermissionDelegate dataLoader;
    protected VideoBean2 videoBean;
    protected PlayerViewHolder<LocalFullScreenPlayControlView> playerHolder;
    /**
     * Lazily filled by playAdjacentVideo for callers other than the file manager; null until the
     * first previous/next move.
     */
    private ArrayList<VideoBean2> videoBeans;
    /**
     * Position of the current video in whichever playlist applies; -1 when it could not be found.
     */
    private int videoIndex;
    /**
     * The "type" intent extra, -1 when absent; a value of 0 makes playAdjacentVideo load the list
     * for storage type 0 instead of deriving it from the path.
     */
    protected int intentType;
    private LocalErrorHandler errorHandler;
    private InfoListener infoListener;
    /**
     * Null until initPlayback runs; onConfigurationChanged compares it with the new layout to
     * detect a real landscape/portrait flip.
     */
    private Boolean wasLandscape;
    private OrientationEventListener orientationListener;
    /**
     * Last speed level reported through onSpeedChanged.
     */
    private int speedLevel;
    /**
     * Taken from a boolean intent extra; when true, hasPlaylist reports no playlist and the
     * control view is told the file came from a protected location.
     */
    boolean isFileSafe;
    /**
     * Absolute path of the playing file; in file-manager mode it is the key that
     * updateCurrentVideo and isSameVideo use to locate the current video.
     */
    protected String currentPath;
    private Handler handler;
    private SystemDialogReceiver systemDialogReceiver;
    private IntentFilter closeDialogFilter;
    private ColorDrawable blackBackground;
    ImageView coverImage;
    /**
     * MediaStore id of the current video, or -1 when the video has no media record (network
     * stream, raw file URI, descriptor).
     */
    protected int videoId = -1;
    /**
     * Path of the video before the last previous/next move, used to choose the storage type when
     * the id-based list is loaded.
     */
    protected String lastVideoPath = "";
    protected boolean isLocalVideo = true;
    private FrameLayout rootLayout;
    private FileDescriptor fileDescriptor;
    private FrameLayout videoContainer;
    private LocalFullScreenPlayControlView playControlView;
    private String fileName;
    private Intent currentIntent;
    private boolean screenLocked = false;
    protected PlayerBean playerBean = null;
    /**
     * Time of the last previous/next request in milliseconds, for the 500 ms double-click guard in
     * playAdjacentVideo.
     */
    private long lastSwitchTime = 0;
    /**
     * Last accepted sensor angle; -1 means no reading yet, so the first reading is always taken.
     */
    public int orientationAngle = -1;
    /**
     * Set when playback stops in onStop or a restart is requested; cleared before a previous/next
     * move.
     */
    private boolean needRestart = false;
    /**
     * Cleared when a "next" move finds no later video, which stops onPlayComplete from advancing;
     * nothing in this class sets it back to true.
     */
    private boolean autoAdvance = true;
    /**
     * Becomes true once storage permission is available and the intent has been parsed for
     * playback; before that, failed lookups in handleIntent stay silent instead of finishing the
     * activity.
     */
    private boolean initialized = false;
    /**
     * Latch for sensor rotation: true allows one switch to landscape, and only a return to upright
     * re-arms it.
     */
    private boolean canSwitchOrientation = true;
    /**
     * When true, saved progress for the video being left is written as -2 instead of the current
     * position; openPlayerView resets it to false.
     */
    private boolean skipProgressRestore = false;
    /**
     * Engine choice read by createPlayerView; the error and info listeners set it to IJK_PLAYER
     * just before a restart.
     */
    private PlayerType playerType = PlayerType.MEDIA_PLAYER;
    /**
     * Makes only the first onResume block on the cover-frame thread.
     */
    private boolean needsCoverWait = true;
    /**
     * Ordered list built from the file manager's id list in handleIntent; once filled it is never
     * rebuilt, because handleIntent returns early when it is non-empty.
     */
    private List<LocalVideoBean> selectedVideos = new ArrayList<>();
    /**
     * Set when the content URI comes from the file manager's file provider; such videos get no
     * previous/next wiring in updatePreOrNextButton.
     */
    private boolean isFromRarFile = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the Handler is built on the thread
     * creating the activity, so onChange runs there.
     */
    private ContentObserver taskbarObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Re-reads the setting instead of trusting selfChange, because only the current value
            // decides the progress bar margin.
            boolean isTaskbarShown = LocalBasePlayerActivity.this.isTaskbarShown();
            if (LocalBasePlayerActivity.this.playerHolder != null) {
                LocalBasePlayerActivity.this.playerHolder.getView().updateProgressBottomMargin(isTaskbarShown);
            }
            Logger.logInfo("TAG", "mTaskbarObserver: " + isTaskbarShown);
        }
    };
    /**
     * The progress report runs after onBackPressed, so it still happens when a locked screen makes
     * the back press show a toast and return.
     */
    private View.OnClickListener exitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LocalBasePlayerActivity.this.onBackPressed();
            LocalBasePlayerActivity.this.reportExitProgress();
        }
    };
    /**
     * Handles the on-screen previous and next buttons; only local videos can switch, and a
     * non-local one only logs.
     */
    private View.OnClickListener prevNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Logger.logInfo(LocalBasePlayerActivity.TAG, "   mPreOrNextIvClickListener  mVideoId= " + LocalBasePlayerActivity.this.videoId);
            // The id and path are captured before switching, because the switch methods overwrite
            // both fields and isSameVideo needs the old values to tell whether anything moved.
            final int i = LocalBasePlayerActivity.this.videoId;
            final String str = LocalBasePlayerActivity.this.currentPath;
            if (!LocalBasePlayerActivity.this.isLocalVideo) {
                Logger.logInfo(LocalBasePlayerActivity.TAG, "   mIfCurrentVideoIsLocal      false");
            } else if (view.getId() == R.id.player_iv_play_prev) {
                // Clearing needRestart first means the reload below starts the new video rather
                // than treating it as a restart of the old one.
                LocalBasePlayerActivity.this.setNeedRestart(false);
                LocalBasePlayerActivity localBasePlayerActivity = LocalBasePlayerActivity.this;
                localBasePlayerActivity.switchAdjacentVideo(false, localBasePlayerActivity.skipProgressRestore);
                // Reaching either end of the list leaves id and path unchanged, so this check
                // skips the reload; for example at index 0 a "previous" press only shows a toast.
                if (LocalBasePlayerActivity.this.isSameVideo(i, str)) {
                    Logger.logInfo(LocalBasePlayerActivity.TAG, "   same video, so do nothing!");
                } else {
                    Logger.logInfo(LocalBasePlayerActivity.TAG, "play pre");
                    LocalBasePlayerActivity.this.reloadVideo(false, true);
                    // "1" marks a previous press and "2" a next press in reportButtonClick.
                    LocalBasePlayerActivity.this.reportButtonClick("1");
                    // Static flag read by the control view to know that the next playback came
                    // from a previous/next press.
                    BasePlayControlView.isFromPreOrNext = true;
                }
            } else if (view.getId() == R.id.player_iv_play_next) {
                LocalBasePlayerActivity.this.setNeedRestart(false);
                // switchFromCurrent does the move and the same-video check in one call, mirroring
                // the previous branch above.
                LocalBasePlayerActivity.this.switchFromCurrent(i, str);
                LocalBasePlayerActivity.this.reportButtonClick("2");
                BasePlayControlView.isFromPreOrNext = true;
                Logger.logInfo(LocalBasePlayerActivity.TAG, "play next");
            }
        }
    };

    /**
     * Finds the current video in the active playlist and stores its index and bean; true means the
     * index can be used for a step. File-manager callers search by path, for example currentPath
     * "/m/b.mp4" in [a, b, c] gives index 1. Other callers search videoBeans by videoId. False on
     * an empty path, empty list, id -1 or no match, and then videoIndex is -1 in most of these
     * cases.
     */
    private boolean updateCurrentVideo() {
        int i;
        if (isFileManagerSource()) {
            if (TextUtils.isEmpty(this.currentPath)) {
                return false;
            }
            List<LocalVideoBean> arrayList;
            // This inner test repeats the outer one, so within this branch the selected list is
            // used whenever it has entries and the PlaylistManager list otherwise.
            if (isFileManagerSource()) {
                if (this.selectedVideos != null && !this.selectedVideos.isEmpty()) {
                    arrayList = this.selectedVideos;
                } else {
                    arrayList = PlaylistManager.getInstance().getLocalVideos();
                }
            } else {
                arrayList = PlaylistManager.getInstance().getLocalVideos();
            }
            PlayerVideoConverter findBeanByPath = LocalVideoFinder.findBeanByPath(arrayList, this.currentPath);
            // The returned index is range-checked against the list before use, so an out-of-date
            // finder result cannot index past the end.
            if (findBeanByPath != null && (i = findBeanByPath.index) >= 0 && i < arrayList.size()) {
                this.videoIndex = findBeanByPath.index;
                this.videoBean = findBeanByPath.playerItem;
                return true;
            }
            this.videoIndex = -1;
            return false;
        }
        // From here on the id-based list for callers other than the file manager is used.
        ArrayList<VideoBean2> arrayList2 = this.videoBeans;
        if (arrayList2 == null || arrayList2.isEmpty()) {
            this.videoIndex = -1;
            this.videoBean = null;
            Logger.logInfo(TAG, "updateVideo : mVideoList is null");
            return false;
        }
        int i2 = this.videoId;
        if (i2 == -1) {
            return false;
        }
        // indexOfItem looks the id up in videoBeans; a negative result means the video is not in
        // the list.
        this.videoIndex = VideoFileUtil.indexOfItem(this.videoBeans, i2);
        if (this.videoIndex < 0) {
            return false;
        }
        int i3 = this.videoIndex;
        if (i3 < this.videoBeans.size()) {
            this.videoBean = this.videoBeans.get(this.videoIndex);
        } else {
            this.videoIndex = -1;
        }
        return true;
    }

    /**
     * Plays in the non-full-screen mode; openPlayerView forwards the flag to createPlayerView.
     */
    private void playVideoFromStart() {
        playVideo(false);
    }

    /**
     * Shows the unsupported-file toast and closes the activity; callers return right after,
     * because later steps assume a file exists.
     */
    private void finishWithUnsupportedFile() {
        ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
        finish();
    }

    /**
     * Shows the cover image at once and starts a worker that extracts a frame to fill it. The
     * postDelayed call hides the cover after 2 seconds whether or not a frame arrived, so a slow
     * extraction never leaves a still picture over the video. The worker only stores the bitmap;
     * waitForCoverFrame applies it on the main thread.
     */
    private void loadCoverFrame() {
        this.coverLoaded = false;
        this.coverFrame = null;
        this.coverImage.setVisibility(View.VISIBLE);
        this.coverImage.postDelayed(() -> this.coverImage.setVisibility(View.GONE), 2000L);
        this.frameThread = new Thread("local_video_frame") {
            @Override
            public void run() {
                if (LocalBasePlayerActivity.this.playerBean != null) {
                    FileDescriptor fileDescriptor = LocalBasePlayerActivity.this.playerBean.getFileDescriptor();
                    // A valid descriptor (hidden-file case) is read directly; otherwise the frame
                    // is taken from the URI at the saved playback position, so the cover matches
                    // where playback resumes.
                    if (fileDescriptor != null && fileDescriptor.valid()) {
                        LocalBasePlayerActivity.this.coverFrame = DisplayUtils.getVideoFrame(fileDescriptor);
                        return;
                    }
                    LocalBasePlayerActivity localBasePlayerActivity = LocalBasePlayerActivity.this;
                    localBasePlayerActivity.coverFrame = DisplayUtils.getVideoFrame(localBasePlayerActivity.playerBean.videoUri, LocalBasePlayerActivity.this.playerBean.currentPosition);
                }
            }
        };
        // Runs at the highest priority so the frame is likely ready within the 200 ms wait.
        this.frameThread.setPriority(Thread.MAX_PRIORITY);
        this.frameThread.start();
    }

    /**
     * 1 in the system setting means the taskbar is shown; a missing setting counts as hidden.
     */
    private boolean isTaskbarShown() {
        try {
            return Settings.System.getInt(getContentResolver(), "pref_task_bar_show_for_others") == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds the casting overlay from scratch: removes the old view, inflates the landscape or
     * portrait layout, adds it on top of the root and wires every control again. It runs on
     * resume, on configuration change and on a successful connection, so listeners must be set
     * here rather than once.
     */
    private void refreshDlnaView() {
        this.rootLayout.removeView(this.dlnaView);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (WindowUtils2.isLandscapeFullWindow(this)) {
            this.dlnaView = layoutInflater.inflate(R.layout.dlna_layout_land, null);
        } else {
            this.dlnaView = layoutInflater.inflate(R.layout.dlna_layout, null);
        }
        this.dlnaView.bringToFront();
        this.rootLayout.addView(this.dlnaView);
        View findViewById = this.dlnaView.findViewById(R.id.dlna_play_bottom_area);
        if (this.activity != null) {
            // Keep the bottom area above the navigation bar unless the landscape phone layout hides the taskbar
            if ((!WindowUtils2.isLandscapeFullWindow(this.activity) || SystemUtils.isTabletDevice()
                    || (this.playerHolder != null && this.playerHolder.getView().isLauncherTaskBarVisible(this)))
                    && findViewById != null) {
                // The margin is the navigation bar height; when that is 0 (gesture navigation or
                // none) a fixed 19 dp is used, so the controls never touch the screen edge.
                int navBarHeight = NavigationBarUtils.getNavigationBarHeight(this.activity);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
                if (navBarHeight > 0) {
                    layoutParams.setMargins(0, 0, 0, navBarHeight);
                } else {
                    layoutParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(19.0f));
                }
                findViewById.setLayoutParams(layoutParams);
            }
        }
        // On foldables in landscape the margin is set to the bar height even when it is 0,
        // replacing the value chosen above.
        if (WindowUtils2.isFoldable() && WindowUtils2.isLandscapeFullWindow(this.activity)) {
            int navBarHeight2 = NavigationBarUtils.getNavigationBarHeight(this.activity);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) findViewById.getLayoutParams();
            layoutParams2.setMargins(0, 0, 0, navBarHeight2);
            findViewById.setLayoutParams(layoutParams2);
        }
        this.dlnaTipView = (TextView) this.dlnaView.findViewById(R.id.dlna_tip);
        ImageView imageView = (ImageView) this.dlnaView.findViewById(R.id.dlna_iv_orientation_change);
        // With a player view, rotation goes through its toggle so its own state stays in step;
        // without one the requested orientation is flipped from the last known layout.
        imageView.setOnClickListener(view -> {
            if (this.playerHolder != null) {
                this.playerHolder.getView().toggleOrientation();
            } else if (this.wasLandscape) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        ((ImageView) this.dlnaView.findViewById(R.id.img_dlna)).setOnClickListener(view -> PushSdkHelper.getInstance().changeDevice());
        this.titleView = (VpTitleView) this.dlnaView.findViewById(R.id.dlna_vp_title_view);
        VpTitleView vpTitleView = this.titleView;
        if (vpTitleView != null) {
            PlayerBean playerBean = this.playerBean;
            if (playerBean != null && !TextUtils.isEmpty(playerBean.title)) {
                this.titleView.setTitleText(this.playerBean.title);
            }
            // The debounced listener ignores repeated taps, so a double tap cannot call finish
            // twice.
            this.titleView.setOnBackClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    LocalBasePlayerActivity.this.finish();
                }
            });
            // The first title icon opens a popup with edit and share items; tablets use a separate
            // layout and size.
            this.titleView.getIconViews()[0].setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View view) {
                    PopupWindow popupWindow;
                    View inflate = LayoutInflater.from(LocalBasePlayerActivity.this).inflate(SystemUtils.isTabletDevice() ? R.layout.loacl_more_option_view_pad : R.layout.loacl_more_option_view, LocalBasePlayerActivity.this.rootLayout, false);
                    View findViewById2 = inflate.findViewById(R.id.item_share);
                    View findViewById3 = inflate.findViewById(R.id.item_edit);
                    findViewById3.setOnClickListener(new ClickListener() {
                        @Override
                        public void onThrottledClick(View view2) {
                            // Builds a deep link to the editor for the decoded file path;
                            // Uri.encode keeps "/" so the path stays readable, e.g. "/m/a b.mp4"
                            // becomes "/m/a%20b.mp4".
                            String checkPath = VideoUtils.decodeUrl(VideoUtils.getPathFromUri(LocalBasePlayerActivity.this.videoUri));
                            if (TextUtils.isEmpty(checkPath)) {
                                ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                                return;
                            }
                            String str = "ugcvideo://ugc_edit_page?edit_video_path=" + Uri.encode(checkPath, "/") + "&edit_page_type=1";
                            try {
                                Intent parseUri = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                                // The browsable category, the null component and the null selector
                                // mean the target is chosen only by intent filters that accept
                                // browsable links; the activity is started only if one resolves.
                                parseUri.addCategory(Intent.CATEGORY_BROWSABLE);
                                parseUri.setComponent(null);
                                parseUri.setSelector(null);
                                if (LocalBasePlayerActivity.this.activity.getPackageManager().resolveActivity(parseUri, 0) != null) {
                                    LocalBasePlayerActivity.this.activity.startActivityIfNeeded(parseUri, -1);
                                }
                            } catch (URISyntaxException e) {
                                Logger.logErrorWithThrowable(LocalBasePlayerActivity.TAG, "URISyntaxException", e);
                            }
                            EventTracker.trackButtonClick("1");
                        }
                    });
                    // When the editor package is not installed the edit item is hidden and the
                    // share item takes the background of a lone item.
                    if (!SystemUtils.isPackageInstalledWithVersion(LocalBasePlayerActivity.this.activity, "com.kaixinkan.ugc.video", 0)) {
                        findViewById3.setVisibility(View.GONE);
                        findViewById2.setBackgroundResource(R.drawable.item_change_speed_bg_selector);
                    }
                    findViewById2.setOnClickListener(new ClickListener() {
                        @Override
                        public void onThrottledClick(View view2) {
                            // Sharing needs a file URI with a path and a MediaStore id; a stream
                            // or a descriptor-only video does nothing here.
                            if (LocalBasePlayerActivity.this.videoUri == null || TextUtils.isEmpty(LocalBasePlayerActivity.this.videoUri.getPath()) || LocalBasePlayerActivity.this.videoId == -1) {
                                return;
                            }
                            String checkPath = VideoUtils.decodeUrl(VideoUtils.getPathFromUri(LocalBasePlayerActivity.this.videoUri));
                            int i = LocalBasePlayerActivity.this.videoId;
                            if (TextUtils.isEmpty(checkPath)) {
                                ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                                return;
                            }
                            // Forces an absolute path, e.g. "m/a.mp4" becomes "/m/a.mp4", before
                            // it goes to ShareHelper with the id.
                            if (!checkPath.startsWith(File.separator)) {
                                checkPath = File.separator + checkPath;
                            }
                            ShareHelper.shareVideo(LocalBasePlayerActivity.this.activity, checkPath, i);
                            EventTracker.trackButtonClick("2");
                        }
                    });
                    // The dimension is negated so the popup opens to the left of the icon.
                    int i = DisplayUtils.getDimensionPixelOffset(R.dimen.more_option_win_x_off) * -1;
                    if (SystemUtils.isTabletDevice()) {
                        popupWindow = new PopupWindow(inflate, DisplayUtils.getDimensionPixelOffset(R.dimen.more_option_win_width_pad), DisplayUtils.getDimensionPixelOffset(R.dimen.more_option_win_height_pad));
                    } else {
                        popupWindow = new PopupWindow(inflate, DisplayUtils.getDimensionPixelOffset(R.dimen.more_option_win_width), DisplayUtils.getDimensionPixelOffset(R.dimen.more_option_win_heigth));
                    }
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.showAsDropDown(LocalBasePlayerActivity.this.titleView.getIconViews()[0], i, 0);
                }
            });
        }
        this.progressView = (VpProgressView) this.dlnaView.findViewById(R.id.dlna_vp_progress_view);
        VpProgressView vpProgressView = this.progressView;
        if (vpProgressView != null) {
            vpProgressView.setMode(1);
            this.progressView.setOnlyDrag(false);
            // Only the end of a drag is sent to the renderer, which limits seek commands to one
            // per gesture.
            this.progressView.setSeekListener(new VpProgressView.SeekListener() {
                @Override
                public void onSeekChanged(long j, boolean z) {
                }

                @Override
                public void onSeekStart() {
                }

                @Override
                public void onSeekStop() {
                    VpProgressView view = LocalBasePlayerActivity.this.progressView;
                    if (view != null) {
                        // Maps bar progress to a remote position by multiplying first and dividing
                        // second, so integer division does not drop everything; for example
                        // progress 250 of max 1000 with duration 600 seeks to 150.
                        PushSdkHelper.getInstance().seek((view.getProgress() * LocalBasePlayerActivity.this.duration) / LocalBasePlayerActivity.this.progressView.getMax());
                    }
                }
            });
        }
        this.playStateView = (ImageView) this.dlnaView.findViewById(R.id.dlna_player_iv_play_state);
        ImageView imageView2 = this.playStateView;
        boolean z = this.isPlaying;
        // The icon follows isPlaying, which the playback listener updates, so a rebuilt overlay
        // shows the renderer's state.
        imageView2.setImageResource(z ? R.drawable.common_vp_pause : R.drawable.common_vp_play);
        this.playStateView.setOnClickListener(new ClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Toggles play/pause on the renderer; the icon changes only when
                // onPlayStateChanged reports back.
                PushSdkHelper.getInstance().triggerPlay();
            }
        });
        ((ImageView) this.dlnaView.findViewById(R.id.dlna_player_iv_play_next)).setOnClickListener(view -> switchVideo(true));
        ((ImageView) this.dlnaView.findViewById(R.id.dlna_player_iv_play_prev)).setOnClickListener(view -> switchVideo(false));
    }

    /**
     * Turns sensor angles into layout switches while a player view exists. Readings within 10
     * degrees of the last accepted one, near the end of the video, with auto-rotate off or in
     * free-form windows are ignored. A band around 270 or 90 switches to landscape once, and only
     * a reading near upright (outside 10–350) returns to portrait and re-arms the switch. Tablets
     * also go to portrait when held upside down, near 180.
     */
    private void setupOrientationListener() {
        // Disabling the old listener first keeps two listeners from reacting to the same angles
        // when playback is set up again.
        if (this.orientationListener != null) {
            this.orientationListener.disable();
        }
        this.orientationListener = new OrientationEventListener(getApplicationContext()) {
            @Override
            public void onOrientationChanged(int i) {
                PlayerController playerController;
                if (LocalBasePlayerActivity.this.playerHolder == null || BasePlayControlView.sGlobalLocked) {
                    return;
                }
                LocalFullScreenPlayControlView view = LocalBasePlayerActivity.this.playerHolder.getView();
                if (view == null) {
                    return;
                }
                // The first reading is stored and passes on, later ones need a change of at least
                // 10 degrees; for example 265 followed by 270 is dropped.
                if (LocalBasePlayerActivity.this.orientationAngle == -1) {
                    LocalBasePlayerActivity.this.orientationAngle = i;
                } else if (Math.abs(i - LocalBasePlayerActivity.this.orientationAngle) < 10) {
                    return;
                }
                LocalBasePlayerActivity.this.orientationAngle = i;
                // Positions below 10 skip rotation at the very start of playback, and isNearEnd
                // skips it at the end.
                if (view.mPlayerView == null || (playerController = view.mPlayController) == null || playerController.isNearEnd() || view.mPlayController.getCurrentPosition() < 10) {
                    return;
                }
                try {
                    // With system auto-rotate off (value 0) the sensor is ignored; if the setting
                    // is missing the check falls through and rotation proceeds.
                    if (Settings.System.getInt(view.mPlayerView.getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        return;
                    }
                } catch (Settings.SettingNotFoundException e) {
                    Logger.logException(e);
                }
                // -1 is the value the framework reports when no angle is known, such as a flat
                // device.
                if (i == -1) {
                    return;
                }
                if (WindowUtils2.isWindowModeFreeForm(LocalBasePlayerActivity.this)) {
                    return;
                }
                // Example: a reading of 270 with the latch armed calls switchToLandscape(false,
                // false) and disarms it; a later 90 does nothing until a reading such as 5 or 355
                // goes back to portrait and re-arms it.
                if (i <= 350 && i >= 10) {
                    if (i > 260 && i < 280) {
                        if (LocalBasePlayerActivity.this.canSwitchOrientation) {
                            view.switchToLandscape(false, false);
                            LocalBasePlayerActivity.this.canSwitchOrientation = false;
                        }
                    } else if (i > 80 && i < 100) {
                        if (LocalBasePlayerActivity.this.canSwitchOrientation) {
                            view.switchToLandscape(true, false);
                            LocalBasePlayerActivity.this.canSwitchOrientation = false;
                        }
                    } else if (i > 170 && i < 190 && SystemUtils.isTabletDevice()) {
                        view.switchToPortrait();
                    }
                } else if (!LocalBasePlayerActivity.this.canSwitchOrientation) {
                    view.switchToPortrait();
                    LocalBasePlayerActivity.this.canSwitchOrientation = true;
                }
                Log.d(LocalBasePlayerActivity.TAG, "onOrientationChanged: 方向 orientation ==》" + i);
                // After each reading that gets this far the control view is asked to start
                // playback.
                LocalBasePlayerActivity.this.playerHolder.getView().startPlayback();
            }
        };
        // The listener is enabled only when the device can report orientation; otherwise it stays
        // off.
        if (this.orientationListener.canDetectOrientation()) {
            this.orientationListener.enable();
        } else {
            this.orientationListener.disable();
        }
    }

    /**
     * Wires previous/next only for file-manager callers whose video is not from the file provider.
     * The same rule is applied again when a folder scan reports changes, because a scan can turn
     * an empty playlist into a usable one.
     */
    private void updatePreOrNextButton() {
        View.OnClickListener onClickListener;
        if (!isFileManagerSource() || this.isFromRarFile) {
            return;
        }
        // 0 means the buttons may work: the video is local and either has a media id or came from
        // the file manager, which in this branch is always true for local videos.
        int i = (this.isLocalVideo && (this.videoId != -1 || isFileManagerSource())) ? 0 : 1;
        if (this.playControlView != null) {
            if (hasPlaylist()) {
                LocalFullScreenPlayControlView localFullScreenPlayControlView = this.playControlView;
                if (i == 0) {
                    onClickListener = this.prevNextListener;
                } else {
                    onClickListener = null;
                }
                localFullScreenPlayControlView.setPreOrNextBtnListener(onClickListener);
            } else {
                this.playControlView.setPreOrNextBtnListener(null);
            }
        }
        // The callback repeats the rule above, because the playlist it reads may only be filled
        // once the scan ends.
        LocalVideoUtils.registerScanCallback(new ScanCallback() {
            @Override
            public void notifyChanged() {
                LocalBasePlayerActivity playerActivity = LocalBasePlayerActivity.this;
                int state = (playerActivity.isLocalVideo && (playerActivity.videoId != -1 || playerActivity.isFileManagerSource())) ? 0 : 1;
                if (playerActivity.playControlView != null) {
                    if (playerActivity.hasPlaylist()) {
                        playerActivity.playControlView.setPreOrNextBtnListener(state == 0 ? playerActivity.prevNextListener : null);
                    } else {
                        playerActivity.playControlView.setPreOrNextBtnListener(null);
                    }
                }
            }
        });
        // Without the file manager's own list, the playlist comes from a scan of the video's folder.
        if (this.selectedVideos.isEmpty()) {
            ScanController.getInstance().start(this.videoPath);
        }
    }

    /**
     * Resolves a content URI under the generic external files table by asking MediaStore for its
     * record, then replaces it with a file URI for the stored path. A record whose file is missing
     * ends the activity.
     */
    private void resolveContentFileUri() {
        this.videoBean = VideoProvider2.getInstance().getVideoByUri(this, this.videoUri);
        VideoBean2 videoBean2 = this.videoBean;
        if (videoBean2 != null) {
            this.videoPath = videoBean2.getData();
            this.videoId = videoBean2.getVideoId();
            if (isFileExists(this.videoBean.getData())) {
                this.videoUri = Uri.fromFile(new File(this.videoBean.getData()));
                return;
            } else {
                finishWithUnsupportedFile();
                return;
            }
        }
        // Before permission (initialized false) a failed lookup stays silent; the parse runs again
        // once permission is granted.
        if (this.initialized) {
            Toast.makeText(getApplicationContext(), R.string.player_videoplayer_toast_file_unsupport_text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * True only for the two caller packages listed here, which send an ordered id list and use
     * path-based navigation.
     */
    private boolean isFileManagerSource() {
        if (TextUtils.isEmpty(this.callerPackage)) {
            return false;
        }
        return this.callerPackage.equals("com.android.filemanager") || this.callerPackage.equals("com.vivo.permissionmanager");
    }

    /**
     * True only for the single caller package named here; such videos get no playlist in
     * hasPlaylist.
     */
    private boolean isXspaceSource() {
        if (TextUtils.isEmpty(this.callerPackage)) {
            return false;
        }
        return this.callerPackage.equals("com.vivo.xspace");
    }

    /**
     * Waits at most 200 ms on the main thread for the cover frame, then interrupts the worker so a
     * slow extraction cannot finish later. The bitmap is drawn only if no real frame has rendered
     * yet. It is called on the first onResume and from reloadVideo when the cover is refreshed;
     * any failure, such as no worker having started, is caught and printed.
     */
    private void waitForCoverFrame() {
        try {
            this.frameThread.join(200L);
            this.frameThread.interrupt();
            Bitmap bitmap = this.coverFrame;
            if (bitmap != null && !this.coverLoaded) {
                applyCoverScale(this.coverImage, bitmap.getWidth(), this.coverFrame.getHeight());
                this.coverImage.setImageBitmap(this.coverFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown instead of playing when the bean's URI is a network address. The positive button opens
     * a system settings action and closes the player, and the negative one only closes it. A tap
     * outside dismisses the dialog but leaves the activity open.
     */
    private void showPlayFailureDialog() {
        AlertDialog.Builder rVar = new AlertDialog.Builder(this.activity, R.style.Vigour_VDialog_Alert_Mark);
        rVar.setTitle(DisplayUtils.getString(R.string.video_player_fail));
        rVar.setMessage(DisplayUtils.getString(R.string.video_player_fail_dialog_hint));
        rVar.setPositiveButton(DisplayUtils.getString(R.string.video_player_fail_goto_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.putExtra(":settings:fragment_args_key", "\u89c6\u9891");
                intent.setAction("com.iqoo.secure.DEFAULTAPPSETTING");
                LocalBasePlayerActivity.this.activity.startActivity(intent);
                LocalBasePlayerActivity.this.finish();
            }
        });
        rVar.setNegativeButton(DisplayUtils.getString(R.string.lib_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                LocalBasePlayerActivity.this.finish();
            }
        });
        AlertDialog e = rVar.create();
        e.setCanceledOnTouchOutside(true);
        e.show();
    }

    /**
     * Builds the error and info listeners, records the current layout, starts the sensor listener
     * and then runs the startup steps in order. handleIntent must come before initVideoBean, which
     * reads the fields it sets, and loadCoverFrame must come before playback so the worker can
     * read the new PlayerBean.
     */
    final void initPlayback() {
        this.errorHandler = new LocalErrorHandler(this) {
            @Override
            public void handleError(String str, PlayerController playerController, PlayerListener playerListener) {
                if (LocalBasePlayerActivity.this.coverImage != null) {
                    LocalBasePlayerActivity.this.coverImage.setVisibility(View.GONE);
                }
                // Error "199999" only hides the cover and is otherwise ignored.
                if ("199999".equals(str)) {
                    return;
                }
                // A failure on the platform media player triggers a single retry on IJK.
                // restartPlayback creates the new view synchronously, reading playerType, so
                // resetting it to MEDIA_PLAYER right after limits IJK to that one restart. A
                // failure already on IJK goes to the default handling.
                if (LocalBasePlayerActivity.this.playerHolder.getView().getPlayerType() == PlayerType.MEDIA_PLAYER) {
                    Logger.debugLogFormat(LocalBasePlayerActivity.TAG, "switch to ijk, last play errorCode ", str);
                    LocalBasePlayerActivity.this.playerType = PlayerType.IJK_PLAYER;
                    LocalBasePlayerActivity.this.restartPlayback();
                } else {
                    super.handleError(str, playerController, playerListener);
                }
                LocalBasePlayerActivity.this.playerType = PlayerType.MEDIA_PLAYER;
            }
        };
        this.infoListener = new InfoListener() {
            @Override
            public void onInfo(int i, int i2) {
                // Info code 805 from the media player switches to IJK as well, but nothing here
                // resets playerType, so IJK stays selected until the error handler resets it.
                if (i == 805) {
                    Logger.debugLogFormat(LocalBasePlayerActivity.TAG, "onInfo switch to ijk, last play errorCode ", Integer.valueOf(i));
                    if (LocalBasePlayerActivity.this.playerHolder.getView().getPlayerType() == PlayerType.MEDIA_PLAYER) {
                        LocalBasePlayerActivity.this.playerType = PlayerType.IJK_PLAYER;
                        LocalBasePlayerActivity.this.restartPlayback();
                    }
                }
            }
        };
        this.wasLandscape = WindowUtils2.isLandscapeFullWindow(this);
        setupOrientationListener();
        handleIntent(this.currentIntent);
        initVideoBean();
        updatePreOrNextButton();
        loadCoverFrame();
        playVideoFromStart();
    }

    /**
     * Reloads with a fresh cover frame, in the non-full-screen mode.
     */
    private void restartPlayback() {
        reloadVideo(true, false);
    }

    /**
     * Removing every pending message also cancels the delayed background clear posted in onResume,
     * so the black background set here is not undone 3 seconds later.
     */
    private void clearWindowBackground() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        getWindow().getDecorView().setBackground(this.blackBackground);
    }

    /**
     * API 30 is the level from which a system-dialog receiver is used in place of the onPause
     * background change.
     */
    private boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= 30;
    }

    /**
     * The referrer package is kept both here and in SystemUtils, because isFileManagerSource and
     * reportButtonClick depend on it. handleIntent returns early without storage permission, so at
     * first launch the parse may be left to the permission callback in initData.
     */
    @Override
    protected void getIntentData() {
        this.currentIntent = getIntent();
        this.callerPackage = ActivityHelper.getReferrer(this);
        SystemUtils.setCallerPackage(this.callerPackage);
        this.isFileSafe = this.currentIntent.getBooleanExtra("vivo_isfilesafe", false);
        Log.d(TAG, "getIntentData: mIsFileSafe ==> " + this.isFileSafe);
        handleIntent(this.currentIntent);
        Logger.logInfo(TAG, "AppVersionName:" + SystemUtils.getAppVersionName());
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the root, video_container and image_cover views that
        // initContentView looks up.
        return R.layout.local_player_controller_area;
    }

    /**
     * The player draws its own title bar, so no toolbar is requested.
     */
    public boolean hasToolbar() {
        return false;
    }

    /**
     * After the base setup it caches the container views and registers the device and playback
     * listeners on the shared push helper. These replace any listeners set before, so the newest
     * activity receives the renderer callbacks.
     */
    @Override
    protected void initContentView() {
        super.initContentView();
        this.rootLayout = (FrameLayout) findViewById(R.id.root);
        this.videoContainer = (FrameLayout) findViewById(R.id.video_container);
        this.coverImage = (ImageView) findViewById(R.id.image_cover);
        PushSdkHelper.getInstance().setDeviceListener(new DeviceListener() {
            @Override
            public void onSearchFinished() {
            }

            @Override
            public void onDeviceRemoved(DeviceInfo deviceInfo) {
                // A renderer that disappears while connected ends casting and resumes local
                // playback through hideDlnaView(true).
                if (ConnectionState.getInstance().isConnected()) {
                    ConnectionState.getInstance().setConnected(false);
                    LocalBasePlayerActivity.this.hideDlnaView(true);
                }
            }

            @Override
            public void onDeviceAdded(DeviceInfo deviceInfo) {
                Log.d("tvx", "onConnect:链接成功 ==》 " + deviceInfo.a());
            }
        });
        PushSdkHelper.getInstance().setPlaybackListener(new PlaybackListener() {
            @Override
            public void onBuffering() {
            }

            @Override
            public void onReset() {
            }

            @Override
            public void onSourceChanged() {
            }

            @Override
            public void onIdle() {
            }

            @Override
            public void onPositionChanged(PositionInfo positionInfo) {
                // duration is stored even for readings that are then skipped, so the seek bar uses
                // the latest length.
                final int total = positionInfo.getDuration();
                LocalBasePlayerActivity.this.duration = total;
                final int current = positionInfo.getPosition();
                // Readings with a zero or negative position or length carry no progress and are
                // dropped.
                if (total <= 0 || current <= 0) {
                    return;
                }
                ExecutorUtils.getMainExecutor().execute(() -> {
                    // A position at or past the end means the remote video finished, so the
                    // overlay is hidden; otherwise the bar is updated with both values multiplied
                    // by 1000, e.g. 30 of 120 becomes setTime(30000, 120000).
                    if (current >= total) {
                        Logger.debugLog(LocalBasePlayerActivity.TAG, "progress >= duration");
                        LocalBasePlayerActivity.this.hideDlnaQuietly();
                        return;
                    }
                    VpProgressView view = LocalBasePlayerActivity.this.progressView;
                    if (view != null) {
                        view.setTime(current * 1000L, total * 1000L);
                    }
                });
            }

            @Override
            public void onDeviceStopped() {
                // The renderer stopped: casting is marked off and the overlay hidden without
                // restarting the local player, and open control popups are closed.
                ConnectionState.getInstance().setConnected(false);
                LocalBasePlayerActivity.this.hideDlnaQuietly();
                LocalFullScreenPlayControlView view = LocalBasePlayerActivity.this.playerHolder == null ? null : LocalBasePlayerActivity.this.playerHolder.getView();
                if (view != null) {
                    view.dismissPopupWindows();
                }
            }

            @Override
            public void onSeekResult(boolean z) {
                Log.d("tvx", "Seek结果 onSeekResult:  ==> " + z);
            }

            @Override
            public void onConnectResult(final boolean z) {
                // The connection state is stored on the callback thread before the UI work, so
                // code checking it sees the result at once.
                ConnectionState.getInstance().setConnected(z);
                ExecutorUtils.getMainExecutor().execute(() -> {
                    if (z) {
                        // An overlay that is already showing is kept, so repeated success
                        // callbacks do not rebuild it.
                        if (LocalBasePlayerActivity.this.dlnaView != null && LocalBasePlayerActivity.this.dlnaView.isShown()) {
                            return;
                        }
                        LocalBasePlayerActivity.this.refreshDlnaView();
                        LocalBasePlayerActivity.this.showDlnaTip();
                        if (LocalBasePlayerActivity.this.playerHolder != null) {
                            // The local player is stopped because the renderer now plays the
                            // video.
                            LocalBasePlayerActivity.this.playerHolder.stop();
                        }
                        return;
                    }
                    ToastUtils.showText(DisplayUtils.getString(R.string.push_video_failed));
                });
            }

            @Override
            public void onNext() {
                // Remote next and previous commands use switchVideo, which pushes the new file to
                // the renderer.
                LocalBasePlayerActivity.this.switchVideo(true);
            }

            @Override
            public void onPrevious() {
                LocalBasePlayerActivity.this.switchVideo(false);
            }

            @Override
            public void onCommand(String str) {
                Log.d("tvx", "onCommand: " + str);
            }

            @Override
            public void onStop() {
                ConnectionState.getInstance().setConnected(false);
                LocalBasePlayerActivity.this.hideDlnaQuietly();
                LocalFullScreenPlayControlView view = LocalBasePlayerActivity.this.playerHolder == null ? null : LocalBasePlayerActivity.this.playerHolder.getView();
                if (view != null) {
                    view.dismissPopupWindows();
                }
            }

            @Override
            public void onPlayStateChanged(final boolean z) {
                // The flag is stored before the UI post, so an overlay rebuilt in between still
                // shows the right icon.
                LocalBasePlayerActivity.this.isPlaying = z;
                ExecutorUtils.getMainExecutor().execute(() -> {
                    if (LocalBasePlayerActivity.this.playStateView != null) {
                        LocalBasePlayerActivity.this.playStateView.setImageResource(z ? R.drawable.common_vp_pause : R.drawable.common_vp_play);
                    }
                });
            }
        });
    }

    /**
     * Playback starts only inside the permission callback. Local videos start at once; streams
     * also need the network permission, and when it is missing a dialog asks for it with a
     * callback object.
     */
    @Override
    protected void initData() {
        super.initData();
        this.dataLoader = new StoragePermissionDelegate();
        this.dataLoader.checkAndRequest(this, () -> {
            // Marking initialized here lets playVideo skip its own lazy parse and lets
            // handleIntent finish the activity on a failed lookup.
            this.initialized = true;
            if (this.videoUri == null) {
                // getIntentData ran before the permission was given, so the intent is parsed now.
                handleIntent(this.currentIntent);
            }
            Log.d(TAG, "initData: tvx mIfCurrentVideoIsLocal value ==> " + this.isLocalVideo);
            if (this.isLocalVideo) {
                initPlayback();
            } else if (NetworkPermissionHelper.isNetworkPermissionAllowed()) {
                initPlayback();
            } else {
                NetworkPermissionHelper.showNetworkPermissionDialog(this, new LocalPlayerCallback(this));
            }
        });
    }

    /**
     * Only the first app task is changed, so the player does not stay in the recent-apps list
     * after back.
     */
    protected void excludeFromRecents() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null && appTasks.size() > 0) {
                appTasks.get(0).setExcludeFromRecents(true);
            }
        }
    }

    /**
     * Hides the casting overlay without restarting local playback.
     */
    protected void hideDlnaQuietly() {
        hideDlnaView(false);
    }

    @Override
    public void updateSystemUis() {
        // Only the status bar is made immersive here; the navigation bar colour is set in
        // onResume.
        StatusBarUtils.setImmersiveStatusBar(this);
    }

    /**
     * Builds a fresh PlayerBean from the fields set by handleIntent or a playlist move, and it
     * runs again on every reload. Streams keep their URI with id -1. Descriptor sources play from
     * the descriptor. Videos without a media record use their file or content URI. Videos with a
     * record use a file URI for file-manager callers and a MediaStore content URI otherwise.
     * Titles are the last path segment, e.g. "/m/clip.mp4" gives "clip.mp4", or the stored display
     * name.
     */
    protected void initVideoBean() {
        this.playerBean = new PlayerBean();
        this.playerBean.localVideo = true;
        if (!this.isLocalVideo) {
            PlayerBean playerBean = this.playerBean;
            playerBean.videoUri = this.videoUri;
            this.videoId = -1;
            Uri uri = playerBean.videoUri;
            if (uri != null) {
                String path = uri.getPath();
                if (path != null) {
                    this.playerBean.title = path.substring(path.lastIndexOf("/") + 1);
                }
            } else {
                playerBean.title = "";
            }
        } else {
            FileDescriptor fileDescriptor = this.fileDescriptor;
            if (fileDescriptor != null && fileDescriptor.valid()) {
                this.playerBean.setFileDescriptor(this.fileDescriptor);
                this.playerBean.title = this.fileName;
            } else if (this.videoBean == null) {
                // A null scheme means the URI string itself is a plain path, so it is turned into
                // a file URI when the file exists and the activity ends otherwise.
                if (this.scheme == null) {
                    try {
                        if (isFileExists(this.videoUri.toString())) {
                            this.videoUri = Uri.fromFile(new File(this.videoUri.toString()));
                        } else {
                            finishWithUnsupportedFile();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                String str = this.scheme;
                // Only file and content schemes can play without a media record; any other scheme
                // reports not-supported and stops here.
                if (str != null && !str.equalsIgnoreCase("file") && !this.scheme.equalsIgnoreCase("content")) {
                    Logger.logError(TAG, "initVideoBean  error! ");
                    LocalErrorHandler errorHandler = this.errorHandler;
                    if (errorHandler != null) {
                        errorHandler.showNotSupported();
                    }
                    return;
                }
                PlayerBean playerBean2 = this.playerBean;
                playerBean2.videoUri = this.videoUri;
                this.videoId = -1;
                if (playerBean2.videoUri == null) {
                    Logger.logError(TAG, "mVideoUri  empty! ");
                    LocalErrorHandler errorHandler2 = this.errorHandler;
                    if (errorHandler2 != null) {
                        errorHandler2.showNotSupported();
                    }
                    return;
                }
                String path2 = this.videoUri.getPath();
                this.playerBean.title = path2.substring(path2.lastIndexOf("/") + 1);
                // File-manager callers need currentPath for path-based navigation even when the
                // video has no record.
                if (isFileManagerSource()) {
                    this.currentPath = this.videoPath;
                }
                // With no record the recent id saved here is -1.
                VideoPreferences.setRecentVideoId(this.videoId);
                Logger.logInfo(TAG, "initVideoBean mVideoUri = " + this.playerBean.videoUri);
                if (isFileManagerSource()) {
                    VideoPreferences.setRecentFolderVideoId(FolderHelper.resolveId(this.videoId, this.videoUri));
                }
                return;
            } else {
                // isCustomSource always returns false, so only file-manager callers take the
                // file-URI branch here.
                if (isCustomSource() || isFileManagerSource()) {
                    String data = this.videoBean.getData();
                    if (TextUtils.isEmpty(data)) {
                        finishWithUnsupportedFile();
                        return;
                    }
                    File file = new File(data);
                    // A record whose file has been removed ends the activity before a URI to a
                    // missing file is built.
                    if (!file.exists()) {
                        finishWithUnsupportedFile();
                        return;
                    } else {
                        this.playerBean.videoUri = Uri.fromFile(file);
                        this.currentPath = data;
                    }
                } else {
                    // Appends the id to the external video table, e.g. id 42 gives the
                    // .../video/media/42 content URI.
                    this.playerBean.videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.videoId);
                }
                this.playerBean.videoId = String.valueOf(this.videoId);
                this.playerBean.title = this.videoBean.getDisplayName();
                // Restores the saved position under the key FolderHelper derives from the id and
                // URI, the same key used when progress is saved on a move.
                this.playerBean.currentPosition = VideoPreferences.getVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri));
                Logger.logInfo(TAG, "initVideoBean  mVideo.toString() = " + this.videoBean.toString());
            }
        }
        // Reached by the stream, descriptor and media-record branches; the branch without a record
        // returns earlier after writing the same value.
        if (isFileManagerSource()) {
            VideoPreferences.setRecentFolderVideoId(FolderHelper.resolveId(this.videoId, this.videoUri));
        }
        Logger.logInfo(TAG, "initVideoBean mVideoUri = " + this.playerBean.videoUri + ",title = " + this.playerBean.title + "  mVideoId.toString()=" + this.playerBean.videoId);
    }

    /**
     * False until a player view exists, so callers see portrait during startup.
     */
    public boolean isLandscape() {
        if (this.playerHolder == null) {
            return false;
        }
        LocalFullScreenPlayControlView view = this.playerHolder.getView();
        if (view == null) {
            return false;
        }
        return view.isLandscapeState();
    }

    /**
     * Saves the current position before the activity is started again on the unfolded display,
     * so the new instance resumes where this one stopped.
     */
    protected void prepareRelaunch() {
        if (this.playerHolder != null) {
            VideoPreferences.setVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri), this.playerHolder.getCurrentPosition());
        }
    }

    /**
     * In landscape the thumbnail no longer lines up with the caller's cover, so the exit uses the
     * centre animation instead.
     */
    protected boolean useCenterOpenAnimation() {
        return isLandscape();
    }

    /**
     * Moves this task to the display it is on through reflection on the platform task manager
     * service, passing a device type string read from a platform class. If that class is missing
     * the type stays empty. It returns true only when the call returns Boolean true; any
     * reflective failure or an API level below 30 gives false. The version check comes before
     * getDisplay, an API 30 method.
     */
    public boolean moveTaskToDisplay() {
        boolean z = false;
        try {
            Class<?> cls = Class.forName("android.app.ActivityTaskManager");
            Method declaredMethod = cls.getMethod("getService");
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(cls);
            Method method = Class.forName("android.app.IActivityTaskManager").getMethod("moveTaskToDisplay", int.class, String.class, int.class, boolean.class);
            method.setAccessible(true);
            String str = "";
            try {
                Class<?> cls2 = Class.forName("android.util.FtDeviceInfo");
                str = (String) cls2.getMethod("getDeviceType").invoke(cls2);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                Logger.logException(e);
            }
            if (Build.VERSION.SDK_INT < 30) {
                return false;
            }
            Object invoke2 = method.invoke(invoke, getTaskId(), str, getDisplay().getDisplayId(), true);
            if (invoke2 != null && (Boolean) invoke2) {
                z = true;
            }
            return z;
        } catch (Exception e2) {
            Logger.logException(e2);
            return false;
        }
    }

    @Override
    public void finish() {
        // Logged so each close, including the many error paths that call finish, shows up in the
        // log.
        Logger.logInfo(TAG, " finish ");
        super.finish();
    }

    /**
     * Tells the control view to report the playback progress; without a view nothing is reported.
     */
    protected void reportExitProgress() {
        if (this.playerHolder == null || this.playerHolder.getView() == null) {
            return;
        }
        this.playerHolder.getView().reportPlayProgress();
    }

    /**
     * Only file-manager callers can have a playlist here: other callers keep the empty list and
     * get false, as do videos flagged by the boolean extra or sent by the single-package caller. A
     * file-manager caller uses its own id list and falls back to the scanned folder list.
     */
    protected boolean hasPlaylist() {
        if (this.isFileSafe || isXspaceSource()) {
            return false;
        }
        List<LocalVideoBean> arrayList = new ArrayList<>();
        if (isFileManagerSource()) {
            if (this.selectedVideos != null && !this.selectedVideos.isEmpty()) {
                arrayList = this.selectedVideos;
            } else {
                arrayList = PlaylistManager.getInstance().getLocalVideos();
            }
        }
        Logger.logInfo(TAG, "list size " + arrayList.size());
        return !CollectionUtils.isCollectionEmpty(arrayList);
    }

    /**
     * Does nothing while disconnected; the tip fills the connected device name into the format
     * string.
     */
    protected void showDlnaTip() {
        if (!ConnectionState.getInstance().isConnected()) {
            return;
        }
        View view = this.dlnaView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            this.dlnaTipView.setText(String.format(DisplayUtils.getString(R.string.dlna_tip), PushSdkHelper.getInstance().queryConnectedDevice().a()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only logs; no request code is handled here.
        Logger.logInfo(TAG, "<onActivityResult>,requestCode : " + requestCode + ",resultCode : " + resultCode + ",data " + intent + "  mVideoId=" + this.videoId);
    }

    @Override
    public void onBackPressed() {
        // While the control view reports a locked screen, back only shows a toast and the activity
        // stays.
        if (this.screenLocked) {
            ToastUtils.showResource(R.string.player_screen_locked);
            return;
        }
        // Leaving the recent-apps list comes before the base handling finishes the activity.
        excludeFromRecents();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The overlay is rebuilt first so it matches the new layout before anything else checks
        // it.
        refreshDlnaView();
        StoragePermissionDelegate dataLoader = this.dataLoader;
        // On tablets a showing permission dialog is dismissed, which also clears the delegate's
        // own dialog state.
        if (dataLoader != null && dataLoader.permissionDialog != null && SystemUtils.isTabletDevice() && this.dataLoader.permissionDialog.isDialogShowing() && this.dataLoader.permissionDialog.isAdded()) {
            this.dataLoader.permissionDialog.dismiss();
            this.dataLoader.dismissDialog();
        }
        try {
            boolean isLandscape = WindowUtils2.isLandscapeFullWindow(this.activity);
            boolean orientationChanged;
            // Compares with the layout before the change; while wasLandscape is still null no
            // change is reported.
            if (this.wasLandscape != null && !this.wasLandscape.equals(isLandscape)) {
                orientationChanged = true;
            } else {
                orientationChanged = false;
            }
            refreshDlnaState(this.speedLevel, isLandscape, orientationChanged);
            this.wasLandscape = isLandscape;
            Logger.logInfo(TAG, "onConfigurationChanged isScreenOriginChange:" + orientationChanged + "; newConfig:" + configuration);
        } catch (Exception e) {
            Logger.logException(e);
        }
        // While casting, the overlay is hidden and rebuilt after the layout pass, so it measures
        // against the new size.
        if (!ConnectionState.getInstance().isConnected()) {
            return;
        }
        if (this.dlnaView != null) {
            hideDlnaQuietly();
            this.rootLayout.post(() -> {
                refreshDlnaView();
                showDlnaTip();
            });
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        Logger.logInfo(TAG, " onCreate ");
        // Enables the helper before super.onCreate, which may depend on it.
        if (!ActivityHelper.isEnabled()) {
            ActivityHelper.setEnabled(true);
        }
        super.onCreate(bundle);
        // Clears the static lock flag, so a lock left by an earlier player does not block rotation
        // here.
        BasePlayControlView.sGlobalLocked = false;
        this.blackBackground = new ColorDrawable(Color.BLACK);
        // From API 30 a high-priority close-system-dialogs receiver takes over the background
        // change that onPause does on older versions; onStart registers it and onStop removes it.
        if (isAndroidROrLater()) {
            this.closeDialogFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            this.closeDialogFilter.setPriority(1000);
            this.systemDialogReceiver = new SystemDialogReceiver(this);
        }
        // Watches the taskbar setting so the progress bar margin follows it; onDestroy removes the
        // observer.
        getContentResolver().registerContentObserver(Settings.System.getUriFor("pref_task_bar_show_for_others"), false, this.taskbarObserver);
    }

    @Override
    protected void onDestroy() {
        Logger.logInfo(TAG, " onDestroy ");
        // The listeners are dropped before release, so a late error or info callback during
        // teardown does not start a restart.
        if (this.playerHolder != null) {
            this.errorHandler = null;
            this.infoListener = null;
            this.playerHolder.release();
        }
        if (this.videoBean != null) {
            this.videoBean = null;
        }
        ImageView imageView = this.coverImage;
        if (imageView != null) {
            imageView.removeCallbacks(null);
        }
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        // Clears the shared playlist and stops the folder scan, so the next player does not see
        // this session's list.
        PlaylistManager.getInstance().clear();
        ScanController.getInstance().stop();
        super.onDestroy();
        // The observer is removed after super.onDestroy.
        getContentResolver().unregisterContentObserver(this.taskbarObserver);
    }

    @Override
    public void onMultiWindowModeChanged(boolean z) {
        super.onMultiWindowModeChanged(z);
        Logger.logInfo(TAG, "onMultiWindowModeChanged:" + z);
        // The control view restarts playback and relayouts for the new window mode.
        if (this.playerHolder != null && this.playerHolder.getView() != null) {
            this.playerHolder.getView().startPlayback();
            this.playerHolder.getView().refreshLayout(z);
        }
        // Multi-window gets an opaque black background; full screen goes back to transparent.
        if (z) {
            getWindow().getDecorView().setBackgroundColor(DisplayUtils.getColor(R.color.lib_black));
        } else {
            getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so later reads see it.
        setIntent(intent);
        this.currentIntent = getIntent();
        // While casting, an intent without data is ignored, so the current remote session
        // continues.
        if (CastHelper.isCasting(this) && intent.getData() == null) {
            return;
        }
        Log.d(TAG, "onNewIntent: 来源包名 ==》" + this.callerPackage);
        this.isFileSafe = this.currentIntent.getBooleanExtra("vivo_isfilesafe", false);
        // Clearing the bean makes handleIntent and initVideoBean work from the new intent rather
        // than the old record.
        this.videoBean = null;
        final StoragePermissionDelegate dataLoader = new StoragePermissionDelegate();
        // With permission already granted the new video is parsed and played at once; otherwise
        // parsing and playback wait for the permission result.
        if (dataLoader.isGranted()) {
            this.initialized = true;
            handleIntent(this.currentIntent);
            restartPlayback();
        } else {
            dataLoader.checkAndRequest(this, () -> {
                // Parses only if the intent was not parsed before, then restarts with a fresh
                // cover frame.
                if (!this.initialized) {
                    this.initialized = true;
                    handleIntent(this.currentIntent);
                }
                restartPlayback();
            });
        }
        Logger.logInfo(TAG, " onNewIntent ");
    }

    @Override
    protected void onPause() {
        Logger.logInfo(TAG, " onPause ");
        // Before API 30 the window turns black on pause, because there is no system-dialog
        // receiver.
        if (!isAndroidROrLater()) {
            clearWindowBackground();
        }
        // Turns on FileUtils debug mode.
        FileUtils.setDebugEnabled(true);
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        try {
            // Restore errors are logged instead of ending the activity.
            super.onRestoreInstanceState(bundle);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfo(TAG, " onResume ");
        NavigationBarUtils.setNavigationBarColor(this.activity, 0);
        // The push SDK is bound on each resume, using the application context so the activity is
        // not held.
        PushSdkHelper.getInstance().bindSdk(GlobalContext.getContext(), 1, 2);
        LocalFullScreenPlayControlView localFullScreenPlayControlView = this.playControlView;
        if (localFullScreenPlayControlView != null) {
            // Popups left open by the control view are closed when the activity comes back.
            localFullScreenPlayControlView.dismissPopups();
        }
        refreshDlnaView();
        showDlnaTip();
        // A player released while away, for example by a stop or a cast, is rebuilt without a new
        // cover frame.
        if (this.playerHolder != null && this.playerHolder.isReleased()) {
            Logger.logInfo(TAG, " onResume initData");
            reloadVideo(false, false);
        }
        // While casting, a paused local player is started again.
        if (CastHelper.isCasting(this)) {
            PlayerViewHolder<LocalFullScreenPlayControlView> playerViewHolder2 = this.playerHolder;
            if (playerViewHolder2 != null && playerViewHolder2.isPaused()) {
                this.playerHolder.start();
            }
        }
        if (this.handler == null) {
            this.handler = new Handler(Looper.getMainLooper());
        }
        // After 3 seconds the window background is removed; clearWindowBackground cancels this if
        // a system dialog or a pause comes first.
        this.handler.postDelayed(() -> getWindow().getDecorView().setBackground(null), 3000L);
        StateManager.getInstance().dispatchEnabled(true);
        // Only the first resume waits for the cover worker; later resumes keep the frame already
        // shown.
        if (this.needsCoverWait) {
            this.needsCoverWait = false;
            waitForCoverFrame();
        }
        PlayerViewHolder<LocalFullScreenPlayControlView> playerViewHolder3 = this.playerHolder;
        if (playerViewHolder3 == null || playerViewHolder3.getView() == null) {
            return;
        }
        this.playerHolder.getView().updateBottomMargin();
    }

    @Override
    protected void onStart() {
        // Registered before super.onStart, so the receiver is active as the activity becomes
        // visible; a failed registration is logged.
        if (isAndroidROrLater()) {
            try {
                registerReceiver(this.systemDialogReceiver, this.closeDialogFilter);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        super.onStart();
        // The orientation listener is enabled here and disabled in onStop, so sensors are used
        // only while the activity is visible.
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.enable();
        }
    }

    @Override
    protected void onStop() {
        Logger.logInfo(TAG, " onStop ");
        // Disables StateManager dispatch, which onResume enables again.
        StateManager.getInstance().dispatchEnabled(false);
        if (this.playerHolder != null) {
            this.playerHolder.getView();
        }
        OrientationEventListener orientationEventListener = this.orientationListener;
        if (orientationEventListener != null) {
            orientationEventListener.disable();
        }
        super.onStop();
        // Unregistering a receiver that was never registered throws, so the call is wrapped and
        // only logged.
        if (isAndroidROrLater()) {
            try {
                unregisterReceiver(this.systemDialogReceiver);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        if (this.playerHolder != null) {
            // The player is paused, not released, and needRestart records that playback stopped.
            this.playerHolder.pause();
            setNeedRestart(true);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (width != 0 && height != 0) {
            if (this.playerHolder != null && this.playerHolder.getPlayerBean() != null && this.playerHolder.getPlayerBean().videoUri != null && this.needRestart) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.logInfo(TAG, " onWindowFocusChanged " + hasFocus);
    }

    /**
     * Plays the current bean locally, or pushes it to the renderer while one is connected. If the
     * permission callback has not run yet, the intent is parsed and the bean built here first.
     * While casting, the local player is paused and only a local path is pushed; streams are not
     * pushed.
     */
    private void playVideo(boolean fullScreenMode) {
        if (!this.initialized) {
            this.initialized = true;
            handleIntent(this.currentIntent);
            initVideoBean();
        }
        if (ConnectionState.getInstance().isConnected()) {
            if (this.playerHolder != null) {
                this.playerHolder.pause();
            }
            if (this.isLocalVideo && !TextUtils.isEmpty(this.videoPath)) {
                PushSdkHelper.getInstance().pushVideo(this.videoPath);
            }
            return;
        }
        openPlayerView(fullScreenMode);
    }

    /**
     * Moves the casting session one step through the file-based playlist. The current video must
     * be found in the list first. The neighbour's path is filled from MediaStore if missing and
     * pushed to the renderer, then the local fields and title are updated to match. At either end
     * only a toast appears, e.g. index 2 in a 3-item list has no "next".
     */
    private void switchVideo(boolean next) {
        LocalVideoBean localVideoBean;
        List<LocalVideoBean> arrayList;
        if (isFileManagerSource()) {
            if (this.selectedVideos != null && !this.selectedVideos.isEmpty()) {
                arrayList = this.selectedVideos;
            } else {
                arrayList = PlaylistManager.getInstance().getLocalVideos();
            }
        } else {
            arrayList = PlaylistManager.getInstance().getLocalVideos();
        }
        // updateCurrentVideo sets videoIndex, so the step below starts from the current video's
        // true position.
        if (arrayList == null || arrayList.isEmpty() || !updateCurrentVideo()) {
            return;
        }
        int i = this.videoIndex;
        if (next) {
            int i2 = i + 1;
            if (i2 < arrayList.size()) {
                localVideoBean = arrayList.get(i2);
                resolveVideoBean(localVideoBean);
                if (localVideoBean != null && !TextUtils.isEmpty(localVideoBean.getPath())) {
                    // The path is pushed before the local existence check, so the renderer gets
                    // the new video even if the activity then ends on a missing file.
                    PushSdkHelper.getInstance().pushVideo(localVideoBean.getPath());
                    this.videoBean = PlayerVideoConverter.toPlayerItem(localVideoBean);
                    this.currentPath = localVideoBean.path;
                    if (isFileExists(this.currentPath)) {
                        this.videoUri = Uri.fromFile(new File(this.currentPath));
                        this.videoId = localVideoBean.mediaId;
                        updateTitleText(this.videoUri);
                    } else {
                        finishWithUnsupportedFile();
                    }
                }
            } else {
                ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_after));
            }
        } else {
            int i3 = i - 1;
            if (i3 >= 0) {
                localVideoBean = arrayList.get(i3);
                resolveVideoBean(localVideoBean);
                if (localVideoBean != null && !TextUtils.isEmpty(localVideoBean.getPath())) {
                    PushSdkHelper.getInstance().pushVideo(localVideoBean.getPath());
                    this.videoBean = PlayerVideoConverter.toPlayerItem(localVideoBean);
                    this.currentPath = localVideoBean.path;
                    if (isFileExists(this.currentPath)) {
                        this.videoUri = Uri.fromFile(new File(this.currentPath));
                        this.videoId = localVideoBean.mediaId;
                        updateTitleText(this.videoUri);
                    } else {
                        finishWithUnsupportedFile();
                    }
                }
            } else {
                ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_front));
            }
        }
    }

    /**
     * Same setup as initPlayback, used after casting ends. With z true the intent is not parsed
     * again and no cover is loaded, so the video last chosen during casting, held in the fields,
     * is the one that plays locally.
     */
    private void initPlaybackDetached(boolean z) {
        this.errorHandler = new LocalErrorHandler(this) {
            @Override
            public void handleError(String str, PlayerController playerController, PlayerListener playerListener) {
                if (LocalBasePlayerActivity.this.coverImage != null) {
                    LocalBasePlayerActivity.this.coverImage.setVisibility(View.GONE);
                }
                if ("199999".equals(str)) {
                    return;
                }
                if (LocalBasePlayerActivity.this.playerHolder.getView().getPlayerType() == PlayerType.MEDIA_PLAYER) {
                    Logger.debugLogFormat(LocalBasePlayerActivity.TAG, "switch to ijk, last play errorCode ", str);
                    LocalBasePlayerActivity.this.playerType = PlayerType.IJK_PLAYER;
                    LocalBasePlayerActivity.this.restartPlayback();
                } else {
                    super.handleError(str, playerController, playerListener);
                }
                LocalBasePlayerActivity.this.playerType = PlayerType.MEDIA_PLAYER;
            }
        };
        this.infoListener = new InfoListener() {
            @Override
            public void onInfo(int i, int i2) {
                if (i == 805) {
                    Logger.debugLogFormat(LocalBasePlayerActivity.TAG, "onInfo switch to ijk, last play errorCode ", Integer.valueOf(i));
                    if (LocalBasePlayerActivity.this.playerHolder.getView().getPlayerType() == PlayerType.MEDIA_PLAYER) {
                        LocalBasePlayerActivity.this.playerType = PlayerType.IJK_PLAYER;
                        LocalBasePlayerActivity.this.restartPlayback();
                    }
                }
            }
        };
        this.wasLandscape = WindowUtils2.isLandscapeFullWindow(this);
        setupOrientationListener();
        if (!z) {
            handleIntent(this.currentIntent);
        }
        initVideoBean();
        updatePreOrNextButton();
        if (!z) {
            loadCoverFrame();
        }
        playVideoFromStart();
    }

    private void setNeedRestart(boolean z) {
        this.needRestart = z;
    }

    /**
     * Creates the control view for the current source and binds it into the video container with a
     * new PlayerWrapper. Network URIs get the failure dialog and are never played. The URI comes
     * from the record's file path when there is a record, otherwise from the bean, and videoUri is
     * the last fallback. After binding, a background check warns when the file has no audio track.
     */
    private void openPlayerView(boolean fullScreenMode) {
        Uri uri;
        PlayerBean playerBean = this.playerBean;
        if (playerBean != null && (uri = playerBean.videoUri) != null && isNetworkUrl(uri.toString())) {
            showPlayFailureDialog();
            return;
        }
        View.OnClickListener onClickListener = null;
        Uri uri2 = null;
        if (this.videoBean != null) {
            // A record whose file is gone ends the activity before any view is created.
            if (isFileExists(this.videoBean.getData())) {
                uri2 = Uri.fromFile(new File(this.videoBean.getData()));
            } else {
                finishWithUnsupportedFile();
                return;
            }
        } else {
            PlayerBean playerBean2 = this.playerBean;
            if (playerBean2 != null) {
                uri2 = playerBean2.videoUri;
            }
        }
        if (uri2 == null) {
            uri2 = this.videoUri;
        }
        this.playControlView = createPlayerView(uri2, fullScreenMode);
        this.playControlView.setPlayCompleteListener(this);
        this.playControlView.setIsFromFileSafe(this.isFileSafe || isXspaceSource());
        this.playControlView.setPlayerControllerListener(new PlayerListener() {
            @Override
            public void onStarted() {
                Log.d(LocalBasePlayerActivity.TAG, "onStarted: 开始播放");
            }
        });
        this.playControlView.setStartFrom(this.callerPackage);
        this.playControlView.setFromRarFile(this.isFromRarFile);
        this.playerHolder = new PlayerWrapper<>(this.playControlView);
        // True disables the previous/next buttons: streams, and local videos without a media id
        // unless they came from the file manager.
        boolean z2 = !this.isLocalVideo || (this.videoId == -1 && !isFileManagerSource());
        this.playControlView.setLocalVideo(this.isLocalVideo);
        if (this.isLocalVideo) {
            // A saved position of -1 or lower starts from 0, e.g. -2 after a skipped restore
            // becomes 0.
            int max = Math.max(getSavedProgress(this.playerHolder, FolderHelper.resolveId(this.videoId, this.videoUri)), 0);
            this.playControlView.setInitProgress(max);
            if (PerfLogger.isDebugEnabled()) {
                Object[] objArr = new Object[7];
                objArr[0] = FolderHelper.resolveId(this.videoId, this.videoUri);
                objArr[1] = "progress：";
                objArr[2] = max;
                objArr[3] = ",videoPath=";
                objArr[4] = this.videoId;
                objArr[5] = ",uri=";
                Uri uri3 = this.videoUri;
                objArr[6] = uri3 == null ? "empty uri" : uri3.getPath();
                Logger.debugLogFormat(TAG, "startPlayVideo:key=", objArr);
            }
        }
        this.playControlView.setLocalCommendListener(this);
        this.playControlView.updateSpeedLevel(this.videoBean, this.isLocalVideo);
        if (hasPlaylist()) {
            LocalFullScreenPlayControlView localFullScreenPlayControlView2 = this.playControlView;
            if (!z2) {
                onClickListener = this.prevNextListener;
            }
            localFullScreenPlayControlView2.setPreOrNextBtnListener(onClickListener);
        } else {
            this.playControlView.setPreOrNextBtnListener(null);
        }
        this.playControlView.startPlayback();
        this.playControlView.setOnExitListener(this.exitListener);
        VideoBean2 videoBean2 = this.videoBean;
        if ((videoBean2 == null || this.speedLevel != videoBean2.getVideoId()) && this.speedLevel != -1) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                extras.getFloat("CureentSpeed");
            }
        }
        onPlayerViewCreated(this.playControlView);
        this.playerHolder.setErrorListener(this.errorHandler);
        this.playerHolder.setInfoListener(this.infoListener);
        // Mirrors the lock state so onBackPressed can refuse to close a locked screen.
        this.playerHolder.setLockStateListener(locked -> this.screenLocked = locked);
        FrameLayout container = this.videoContainer;
        // Without the container the player is not bound and nothing plays.
        if (container == null) {
            return;
        }
        this.playerHolder.bindView(container, this.playerBean, true);
        // The skip flag applies to one move only, so it is reset once the new player is bound.
        this.skipProgressRestore = false;
        checkAudioTrack(uri2);
    }

    /**
     * Picks the control view type from the URI and engine choice. ".m3u8" URIs and the IJK choice
     * both get LocalPlayControlView, and everything else gets the full-screen media-player view
     * with the mode flag. Only the full-screen view receives fullScreenMode.
     */
    protected LocalFullScreenPlayControlView createPlayerView(Uri uri, boolean fullScreenMode) {
        if (uri == null || uri.toString() == null || !uri.toString().endsWith(".m3u8")) {
            if (this.playerType == PlayerType.IJK_PLAYER) {
                Logger.debugLog(TAG, "use ijk player");
                return new LocalPlayControlView(this);
            }
            Logger.debugLog(TAG, "use media player");
            return new LocalFullScreenPlayControlView(this, fullScreenMode);
        }
        Logger.debugLog(TAG, "use exo player");
        return new LocalPlayControlView(this);
    }

    /**
     * Empty or null paths count as missing instead of being passed to File.
     */
    private boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }

    /**
     * Resolves a file URI path to its MediaStore record. An empty path or a missing file ends the
     * activity with a toast. Existence is checked on videoPath, which handleIntent sets to the
     * same value it passes in. Without a record the id is -1, which later disables id-based
     * navigation.
     */
    private void resolveLocalVideo(String str) {
        if (TextUtils.isEmpty(str)) {
            Toast.makeText(getApplicationContext(), R.string.player_videoplayer_toast_file_unsupport_text, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!FileUtils.fileExists(this.videoPath)) {
            Logger.logInfo(TAG, "video file not exist!!!!,going to finish activity!!!!");
            Toast.makeText(getApplicationContext(), R.string.player_videoplayer_toast_file_unsupport_text, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.videoBean = VideoProvider2.getInstance().getVideoByPath(getApplicationContext(), str);
        VideoBean2 videoBean2 = this.videoBean;
        if (videoBean2 != null) {
            // The id goes through FolderHelper with the parsed path, the same keying used for
            // saved progress.
            this.videoId = FolderHelper.resolveId(videoBean2.getVideoId(), Uri.parse(str));
        } else {
            this.videoId = -1;
        }
    }

    /**
     * Loop state 2 moves to the next video if auto-advance is still on, and 3 replays the same
     * video from a fresh player. Other values do nothing.
     */
    @Override
    public void onPlayComplete() {
        int playMode = VideoPreferences.getLocalLoopState();
        if (playMode != 2) {
            if (playMode == 3) {
                setNeedRestart(true);
                restartPlayback();
            }
            return;
        }
        if (this.autoAdvance) {
            // The true arguments move forward and save -2 for the finished video instead of its
            // end position.
            playVideoIfChanged(this.videoId, this.currentPath, true, true);
        }
    }

    /**
     * Parses the launching intent into the source fields, or ends the activity for inputs it
     * cannot play. It returns at once without storage permission, leaving every field unchanged
     * for the later retry. A hidden-file request is served through a content provider call that
     * returns a file descriptor. File-manager callers get their ordered id list copied into
     * selectedVideos. The URI scheme then decides: http, https and rtsp are streams, content URIs
     * are resolved through MediaStore or flagged as file-provider files, and a file or missing
     * scheme goes through resolveLocalVideo.
     */
    protected void handleIntent(Intent intent) {
        // A stored value of -1 means the permission result was never cached, which counts as no
        // permission even if the runtime check passes.
        int permissionState = DefaultPrefsCache.getInstance().getPreferences().getInt("android.permission.READ_EXTERNAL_STORAGE", -1);
        // Above API 32 both media permissions for images and video are required; older versions
        // check the single external-storage read permission.
        if (Build.VERSION.SDK_INT > 32) {
            if (permissionState == -1 || ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_MEDIA_IMAGES") != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_MEDIA_VIDEO") != PackageManager.PERMISSION_GRANTED) {
                Logger.logError(TAG, ">= 13 has no permission!");
                return;
            }
        } else if (permissionState == -1 || ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Logger.logError(TAG, "< 13 has no permission!");
            return;
        }
        if (intent == null) {
            Logger.logError(TAG, "intent is null");
            finish();
            return;
        }
        if (isXspaceSource() && "com.vivo.xspace.open_hide_file".equals(intent.getStringExtra("from"))) {
            String provider = intent.getStringExtra("provider");
            String method = intent.getStringExtra("method");
            Log.d(TAG, "getVideoUriFromIntent: provider==> " + provider + "   method ==> " + method);
            try {
                // The provider and method come from the intent extras; a returned descriptor makes
                // the video local and skips all URI parsing below.
                Bundle bundle = getContentResolver().call(Uri.parse(provider), method, null, null);
                if (bundle != null) {
                    ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) bundle.getParcelable("xspace_hide_file_fd");
                    if (parcelFileDescriptor != null) {
                        this.fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        this.fileName = bundle.getString("xspace_hide_file_name");
                        Log.d(TAG, "getVideoUriFromIntent:  " + this.fileDescriptor.toString());
                        this.isLocalVideo = true;
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "getVideoUriFromIntent: ", e);
            }
        }
        this.videoUri = intent.getData();
        boolean parseFailed = false;
        if (isFileManagerSource()) {
            this.isLocalVideo = true;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A list that is already filled is kept; the method returns right after videoUri
                // is set from the intent data, so the other fields from the first parse remain.
                if (!this.selectedVideos.isEmpty()) {
                    return;
                }
                ArrayList<Integer> sortedIds = extras.getIntegerArrayList("fileManager_sort_list_data_id");
                int currentVideoId = extras.getInt("currentVideoId");
                if (sortedIds != null && !sortedIds.isEmpty()) {
                    // Every id becomes a path-less entry in order; only the current id is looked
                    // up now, and resolveVideoBean fills the others when a move reaches them. For
                    // example ids [7, 9, 12] with current 9 give three entries and only 9 has a
                    // path.
                    for (Integer id : sortedIds) {
                        LocalVideoBean localVideoBean = new LocalVideoBean();
                        localVideoBean.mediaId = id;
                        this.selectedVideos.add(localVideoBean);
                        if (id.intValue() == currentVideoId) {
                            VideoBean2 videoBean2 = VideoProvider2.getInstance().getVideoById(getApplicationContext(), String.valueOf(id));
                            if (videoBean2 == null) {
                                if (this.initialized) {
                                    Logger.logError(TAG, "not support4");
                                    Toast.makeText(getApplicationContext(), R.string.player_movieview_notsupport, Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                                // An unknown current id is taken out of the list before returning,
                                // so path lookups do not find a half-built entry.
                                this.selectedVideos.remove(localVideoBean);
                                return;
                            }
                            localVideoBean.path = videoBean2.getData();
                            if (isFileExists(localVideoBean.getPath())) {
                                this.videoUri = Uri.fromFile(new File(localVideoBean.getPath()));
                                this.videoBean = videoBean2;
                                this.videoPath = videoBean2.getData();
                                continue;
                            }
                            finishWithUnsupportedFile();
                            return;
                        }
                    }
                }
            }
        }
        // intentType is read only after the file-manager step, so a kept list returns before
        // updating it.
        this.intentType = intent.getIntExtra("type", -1);
        Logger.logInfo(TAG, "mVideoUri = " + this.videoUri);
        Uri uri = this.videoUri;
        if (uri != null && uri.getPath() != null) {
            // A new URI clears the previous-move path, so the storage type is worked out again on
            // the next move.
            this.lastVideoPath = "";
            this.scheme = this.videoUri.getScheme();
            this.videoPath = this.videoUri.getPath();
            String str = this.scheme;
            if (str != null && (str.equalsIgnoreCase("http") || this.scheme.equalsIgnoreCase("https") || this.scheme.equalsIgnoreCase("rtsp"))) {
                this.isLocalVideo = false;
            } else if (this.scheme != null && this.scheme.equalsIgnoreCase("content")) {
                if ("media".equals(this.videoUri.getAuthority())) {
                    // The generic external files table is not a video id table, so those URIs are
                    // resolved by record lookup instead of ParseId.
                    if (this.videoUri.toString().startsWith("content://media/external/file/")) {
                        resolveContentFileUri();
                        return;
                    }
                    try {
                        // parseId throws on a URI without a numeric last segment; the id then
                        // becomes -1 and resolveVideoById ends the activity.
                        this.videoId = (int) ContentUris.parseId(this.videoUri);
                    } catch (Exception e) {
                        this.videoId = -1;
                        parseFailed = true;
                    }
                    resolveVideoById(this.videoId, parseFailed);
                } else if (!TextUtils.isEmpty(this.videoUri.getPath()) && !TextUtils.isEmpty(this.videoUri.getAuthority())) {
                    String authority = this.videoUri.getAuthority();
                    // URIs from the file manager's provider mark a file from an archive, which
                    // turns off previous/next wiring.
                    if (!TextUtils.isEmpty(authority) && authority.equals("com.android.filemanager.fileprovider")) {
                        this.isFromRarFile = true;
                    }
                } else {
                    this.videoId = -1;
                }
                this.isLocalVideo = true;
            } else {
                // Any scheme other than file, content or the stream schemes is refused; a null
                // scheme is treated as a plain path.
                if (this.scheme != null && !this.scheme.equalsIgnoreCase("file")) {
                    Logger.logError(TAG, "not support6");
                    Toast.makeText(getApplicationContext(), R.string.player_movieview_notsupport, Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
                resolveLocalVideo(this.videoPath);
                this.isLocalVideo = true;
            }
            Logger.logInfo(TAG, "mVideoPath = " + this.videoPath + ",mVideoId = " + this.videoId + ",mVideoScheme = " + this.scheme + ",mIfCurrentVideoIsLocal = " + this.isLocalVideo);
            return;
        }
        // Reached when the intent has no data URI or the URI has no path.
        Logger.logError(TAG, "not support5");
        Logger.logError(TAG, "video uri is null,can not play this video!!!!");
        Toast.makeText(getApplicationContext(), R.string.player_movieview_notsupport, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onReplay() {
        // Unlocks the screen and replays the same video with a fresh cover frame.
        this.screenLocked = false;
        setNeedRestart(true);
        restartPlayback();
    }

    /**
     * Steps through the id-based list for callers other than the file manager. The return value is
     * true when it stopped early (a double click, no record, no list) and false otherwise, but the
     * callers ignore it. The position of the video being left is saved first, or -2 when skipping
     * restore. At the last item "next" also turns off auto-advance.
     */
    private boolean playAdjacentVideo(boolean next, boolean skipProgressRestore) {
        if (this.playerHolder != null && this.playerHolder.getPlayerBean() != null) {
            long j = this.lastSwitchTime;
            // The time is updated before the check, so a rapid series keeps extending the block;
            // clicks at 1000 and 1300 ms are 300 apart, under 500, and the second is ignored.
            this.lastSwitchTime = System.currentTimeMillis();
            VideoBean2 videoBean2 = this.videoBean;
            if (videoBean2 != null) {
                this.lastVideoPath = videoBean2.getData();
            }
            String str = this.playerHolder.getPlayerBean().videoId;
            if (this.isLocalVideo && str != null) {
                // The id is read back from the bound player's bean, so the step starts from what
                // is actually playing.
                this.videoId = NumberHelper.parseInt(str);
                int i = this.videoId;
                if (this.lastSwitchTime - j < 500) {
                    Logger.logInfo(TAG, "two series times click too closed!");
                    return true;
                }
                if (i == -1 || !VideoFileUtil.fileExists(this.videoBean)) {
                    Logger.logInfo(TAG, "Not Play Record or Video is not Exist!");
                    return true;
                }
                if (this.videoBeans == null) {
                    // Loaded once per activity; a "type" of 0 picks storage type 0, and otherwise
                    // the type comes from the previous path.
                    this.videoBeans = (ArrayList<VideoBean2>) VideoProvider2.getInstance().getVideos(this, this.intentType == 0 ? 0 : VideoFileUtil.getStorageType(this.lastVideoPath));
                    if (!updateCurrentVideo()) {
                        return true;
                    }
                }
                int i2 = this.videoIndex;
                if (next) {
                    int i3 = i2 + 1;
                    if (i3 < this.videoBeans.size()) {
                        if (!isCustomSource()) {
                            // A "next" step saves the position under the FolderHelper key and
                            // again under the raw id; a "previous" step only uses the FolderHelper
                            // key.
                            VideoPreferences.setVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri), skipProgressRestore ? -2 : this.playerHolder.getCurrentPosition());
                        }
                        VideoPreferences.setVideoProgress(this.videoId, skipProgressRestore ? -2 : this.playerHolder.getCurrentPosition());
                        VideoBean2 videoBean22 = this.videoBeans.get(i3);
                        if (videoBean22 != null) {
                            this.videoIndex = i3;
                            this.videoId = videoBean22.getVideoId();
                            this.videoBean = videoBean22;
                            this.currentPath = videoBean22.getData();
                        }
                    } else {
                        this.autoAdvance = false;
                        ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_after));
                    }
                } else {
                    int i4 = i2 - 1;
                    if (i4 >= 0) {
                        if (!isCustomSource()) {
                            VideoPreferences.setVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri), skipProgressRestore ? -2 : this.playerHolder.getCurrentPosition());
                        }
                        VideoBean2 videoBean23 = this.videoBeans.get(i4);
                        if (videoBean23 != null) {
                            this.videoIndex = i4;
                            this.videoId = videoBean23.getVideoId();
                            this.videoBean = videoBean23;
                            this.currentPath = videoBean23.getData();
                        }
                    } else {
                        ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_front));
                    }
                }
                return false;
            }
            Logger.logWarn(TAG, "toNextOrPreVideo return!");
            return true;
        }
        return false;
    }

    /**
     * Always false, so the branches it guards always take their non-custom path.
     */
    private boolean isCustomSource() {
        return false;
    }

    /**
     * Rebuilds the bean from the current fields, optionally refreshes the cover frame, releases
     * the old player and plays again. Release must come before playVideo, because openPlayerView
     * replaces playerHolder and the old player would otherwise never be released.
     */
    private void reloadVideo(boolean reloadCover, boolean fullScreenMode) {
        initVideoBean();
        if (reloadCover) {
            loadCoverFrame();
            waitForCoverFrame();
        }
        if (this.playerHolder != null) {
            this.playerHolder.release();
        }
        playVideo(fullScreenMode);
    }

    private void switchAdjacentVideo(boolean next, boolean skipProgressRestore) {
        // Without a bound player there is no position to save, so no move happens.
        if (this.playerHolder == null) {
            return;
        }
        // File-manager callers move by path through switchVideoIndex, and others by id through
        // playAdjacentVideo.
        if (isFileManagerSource()) {
            switchVideoIndex(next, skipProgressRestore);
        } else {
            playAdjacentVideo(next, skipProgressRestore);
        }
    }

    /**
     * Hook called with each new control view before the player is bound; empty here.
     */
    protected void onPlayerViewCreated(LocalFullScreenPlayControlView localFullScreenPlayControlView) {
    }

    /**
     * Sets the cover's scale type from the saved dimension mode and makes it fill its parent,
     * centred. Modes 0 to 3 map to CENTER_INSIDE, FIT_CENTER, CENTER_CROP and FIT_XY; other values
     * keep the current scale type. A zero width or height leaves the view unchanged.
     */
    private void applyCoverScale(ImageView imageView, int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        int scaleType = VideoPreferences.getDimensionMode();
        if (scaleType != 0) {
            if (scaleType != 1) {
                if (scaleType != 2) {
                    if (scaleType == 3) {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                } else {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        ((FrameLayout.LayoutParams) imageView.getLayoutParams()).gravity = Gravity.CENTER;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imageView.setLayoutParams(imageView.getLayoutParams());
    }

    /**
     * Forward move for the next button; the id and path passed in are the values from before the
     * move.
     */
    private void switchFromCurrent(int videoId, String path) {
        switchAdjacentVideo(true, this.skipProgressRestore);
        if (isSameVideo(videoId, path)) {
            Logger.logInfo(TAG, "   same video, so do nothing!");
        } else {
            reloadVideo(false, true);
        }
    }

    public boolean isNetworkUrl(String url) {
        return url != null && (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https") || url.toLowerCase().startsWith("rtsp") || url.toLowerCase().startsWith("mms"));
    }

    @Override
    public void onPlayerInfo(int what, int extra) {
        // The first rendered video frame makes the placeholder cover unneeded.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            this.coverImage.setVisibility(View.GONE);
            // Marking the cover loaded stops waitForCoverFrame from drawing an extracted frame
            // over live video.
            this.coverLoaded = true;
        }
    }

    /**
     * Reports a button press with the caller package. An empty package is looked up in SystemUtils
     * and then in the referrer, and the first non-empty one is stored for later reports.
     */
    protected void reportButtonClick(String str) {
        Map<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(this.callerPackage)) {
            this.callerPackage = SystemUtils.getCallerPackage();
            if (TextUtils.isEmpty(this.callerPackage) && this.activity != null) {
                this.callerPackage = ActivityHelper.getReferrer(this.activity);
            }
        }
        hashMap.put("app_package", this.callerPackage);
        hashMap.put("button_name", str);
        EventTracker.trackEvent("A720|1|6|12", hashMap);
    }

    /**
     * Checks on a pool thread whether the file has any track whose MIME type contains "audio". A
     * toast appears only when none is found and the app is in the foreground, so a check that ends
     * in the background stays silent. Errors are logged, and the extractor is released in every
     * case.
     */
    private void checkAudioTrack(final Uri uri) {
        if (uri == null) {
            return;
        }
        ExecutorUtils.getThreadPoolExecutor().execute(() -> {
            MediaExtractor mediaExtractor = null;
            try {
                mediaExtractor = new MediaExtractor();
                mediaExtractor.setDataSource(GlobalContext.getContext(), uri, null);
                int trackCount = mediaExtractor.getTrackCount();
                boolean hasAudio = false;
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat trackFormat = mediaExtractor.getTrackFormat(i);
                    if (trackFormat != null) {
                        String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                        if (mime != null && mime.contains("audio")) {
                            hasAudio = true;
                            break;
                        }
                    }
                }
                boolean isForeground = ActivityLifecycleMonitor.getInstance().isForeground();
                Logger.logInfo(TAG, "isForeground:" + isForeground);
                if (!hasAudio && isForeground) {
                    ToastUtils.showText(DisplayUtils.getString(R.string.local_video_audio_info_not_found));
                }
            } catch (Exception e) {
                Logger.logException(e);
            } finally {
                if (mediaExtractor != null) {
                    try {
                        mediaExtractor.release();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Looks up saved progress by id when there is one or no holder. With id -1 it falls back to a
     * key from the bean URI's hashCode, and returns -1 when there is no URI.
     */
    private int getSavedProgress(PlayerViewHolder<LocalFullScreenPlayControlView> playerViewHolder, int i) {
        if (playerViewHolder == null || i != -1) {
            return VideoPreferences.getVideoProgress(i);
        }
        PlayerBean playerBean = playerViewHolder.getPlayerBean();
        if (playerBean != null && playerBean.videoUri != null) {
            return VideoPreferences.getVideoProgress(playerBean.videoUri.hashCode());
        }
        return -1;
    }

    /**
     * Loads the MediaStore record for a content URI's id. A negative id ends the activity at once;
     * a missing record ends it only after initialization, so an early parse without permission
     * stays silent. The z argument is not used.
     */
    private void resolveVideoById(int videoId, boolean z) {
        if (videoId < 0) {
            Toast.makeText(getApplicationContext(), R.string.player_videoplayer_toast_file_unsupport_text, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.videoBean = VideoProvider2.getInstance().getVideoById(getApplicationContext(), Integer.toString(videoId));
        VideoBean2 videoBean2 = this.videoBean;
        if (videoBean2 != null) {
            this.videoPath = videoBean2.getData();
        } else if (this.initialized) {
            Toast.makeText(getApplicationContext(), R.string.player_videoplayer_toast_file_unsupport_text, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Fills the path of a list entry that only has a media id, using its MediaStore record. An
     * entry whose record has an empty path ends the activity, though the empty path is still
     * stored; entries that already have a path or have id -1 are left alone.
     */
    private void resolveVideoBean(LocalVideoBean localVideoBean) {
        if (localVideoBean == null) {
            return;
        }
        if (localVideoBean.mediaId != -1 && TextUtils.isEmpty(localVideoBean.getPath())) {
            VideoBean2 videoById = VideoProvider2.getInstance().getVideoById(getApplicationContext(), String.valueOf(localVideoBean.mediaId));
            if (videoById != null) {
                String path = videoById.getData();
                if (TextUtils.isEmpty(path)) {
                    ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                    finish();
                }
                localVideoBean.path = path;
            }
        }
    }

    /**
     * Moves one step and reloads only when the current video actually changed.
     */
    private void playVideoIfChanged(int videoId, String path, boolean next, boolean skipProgressRestore) {
        switchAdjacentVideo(next, skipProgressRestore);
        if (isSameVideo(videoId, path)) {
            Logger.logInfo(TAG, "   same video, so do nothing!");
        } else {
            reloadVideo(false, true);
        }
    }

    /**
     * Compares the video from before a move with the current one: by path for file-manager
     * callers, e.g. "/m/a.mp4" against "/m/a.mp4" is the same, and by id for others. A null
     * current path never matches.
     */
    private boolean isSameVideo(int videoId, String path) {
        if (isFileManagerSource()) {
            String currentPath = this.currentPath;
            return currentPath != null && currentPath.equals(path);
        }
        return videoId == this.videoId;
    }

    @Override
    public void onSpeedChanged(float f, int i) {
        // Only the level is kept; the speed value is not stored.
        this.speedLevel = i;
    }

    /**
     * While casting, a real layout flip hides the overlay and rebuilds it after the next layout
     * pass; otherwise nothing happens. Only orientationChanged is read among the arguments.
     */
    public void refreshDlnaState(int speedLevel, boolean isLandscape, boolean orientationChanged) {
        if (!ConnectionState.getInstance().isConnected()) {
            return;
        }
        if (this.dlnaView != null && orientationChanged) {
            hideDlnaQuietly();
            this.rootLayout.post(() -> {
                refreshDlnaView();
                showDlnaTip();
            });
        }
    }

    /**
     * Shows the last path segment as the title, e.g. "/m/clip.mp4" gives "clip.mp4". A path ending
     * in "/" gives a blank title " ", and a null URI or empty path leaves the title unchanged.
     */
    private void updateTitleText(Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        String substring = path.substring(path.lastIndexOf("/") + 1);
        if (!TextUtils.isEmpty(substring)) {
            VpTitleView vpTitleView = this.titleView;
            if (vpTitleView != null) {
                vpTitleView.setTitleText(substring);
            }
            return;
        }
        VpTitleView vpTitleView2 = this.titleView;
        if (vpTitleView2 != null) {
            vpTitleView2.setTitleText(" ");
        }
    }

    /**
     * Path-based move for file-manager callers. The current video is found by path, its position
     * saved, or -2 when skipping restore, and the neighbour's path resolved from MediaStore. The
     * fields then switch to it, and a neighbour whose path is empty or whose file is missing ends
     * the activity. At the last item "next" also turns off auto-advance.
     */
    private void switchVideoIndex(boolean next, boolean skipProgressRestore) {
        List<LocalVideoBean> arrayList;
        if (isFileManagerSource()) {
            if (this.selectedVideos == null || this.selectedVideos.isEmpty()) {
                arrayList = PlaylistManager.getInstance().getLocalVideos();
            } else {
                arrayList = this.selectedVideos;
            }
        } else {
            arrayList = PlaylistManager.getInstance().getLocalVideos();
        }
        if (arrayList == null || arrayList.isEmpty() || !updateCurrentVideo()) {
            return;
        }
        int i = this.videoIndex;
        if (next) {
            int i2 = i + 1;
            if (i2 < arrayList.size()) {
                // Saving happens before the fields change, so the key is still built from the
                // video being left.
                VideoPreferences.setVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri), skipProgressRestore ? -2 : this.playerHolder.getCurrentPosition());
                LocalVideoBean localVideoBean = arrayList.get(i2);
                resolveVideoBean(localVideoBean);
                if (localVideoBean != null) {
                    this.videoIndex = i2;
                    this.videoBean = PlayerVideoConverter.toPlayerItem(localVideoBean);
                    this.currentPath = localVideoBean.path;
                    if (TextUtils.isEmpty(this.currentPath)) {
                        ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                        finish();
                        return;
                    }
                    File file = new File(this.currentPath);
                    if (!file.exists()) {
                        ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                        finish();
                        return;
                    } else {
                        this.videoUri = Uri.fromFile(file);
                        this.videoId = localVideoBean.mediaId;
                    }
                }
            } else {
                this.autoAdvance = false;
                ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_after));
            }
        } else {
            int i3 = i - 1;
            if (i3 >= 0) {
                VideoPreferences.setVideoProgress(FolderHelper.resolveId(this.videoId, this.videoUri), skipProgressRestore ? -2 : this.playerHolder.getCurrentPosition());
                LocalVideoBean localVideoBean2 = arrayList.get(i3);
                resolveVideoBean(localVideoBean2);
                if (localVideoBean2 != null) {
                    this.videoIndex = i3;
                    this.videoBean = PlayerVideoConverter.toPlayerItem(localVideoBean2);
                    this.currentPath = localVideoBean2.path;
                    if (TextUtils.isEmpty(this.currentPath)) {
                        ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                        finish();
                        return;
                    }
                    File file2 = new File(this.currentPath);
                    if (!file2.exists()) {
                        ToastUtils.showResource(R.string.player_videoplayer_toast_file_unsupport_text);
                        finish();
                        return;
                    } else {
                        this.videoUri = Uri.fromFile(file2);
                        this.videoId = localVideoBean2.mediaId;
                    }
                }
            } else {
                ToastUtils.showText(DisplayUtils.getString(R.string.video_player_no_more_video_front));
            }
        }
    }

    /**
     * Turns the window black when the system closes its dialogs, from API 30 where onPause no
     * longer does it.
     */
    private static class SystemDialogReceiver extends BroadcastReceiver {
        /**
         * A weak reference keeps a registered receiver from holding a destroyed activity.
         */
        WeakReference<LocalBasePlayerActivity> activityRef;

        public SystemDialogReceiver(LocalBasePlayerActivity localBasePlayerActivity) {
            this.activityRef = new WeakReference<>(localBasePlayerActivity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (this.activityRef != null && this.activityRef.get() != null) {
                this.activityRef.get().clearWindowBackground();
            }
        }
    }

    /**
     * Hides the casting overlay on the main thread. With z true, used when the renderer
     * disappears, the local player is released and playback restarts from the current fields
     * through initPlaybackDetached. The log line records a stack trace of that path. Without an
     * overlay nothing happens.
     */
    protected void hideDlnaView(final boolean z) {
        ExecutorUtils.getMainExecutor().execute(() -> {
            View view = this.dlnaView;
            if (view != null) {
                view.setVisibility(View.GONE);
                if (z) {
                    if (this.playerHolder != null) {
                        this.playerHolder.release();
                    }
                    initPlaybackDetached(true);
                    Log.d(TAG, "hideDlnaView: " + new Throwable("ERROR"));
                }
            }
        });
    }
}
