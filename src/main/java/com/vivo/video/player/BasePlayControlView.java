package com.vivo.video.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.TimedText;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.vivo.video.player.callback.ActionCallback;
import com.vivo.video.player.callback.MessageCallback;
import com.vivo.video.player.callback.ToggleCallback;
import com.vivo.video.player.error.ErrorTextManager;
import com.vivo.video.player.event.PlayStateChangeEvent;
import com.vivo.video.player.event.PlayerEventMarker;
import com.vivo.video.player.lock.LockStateListener;
import com.vivo.video.player.model.LongVideoModel;
import com.vivo.video.player.model.PlayerModelMarker;
import com.vivo.video.player.progress.PlayerProgressManager;
import com.vivo.video.player.realsdk.PlayerOptions;
import com.vivo.video.player.utils.BrightnessPolicy;
import com.vivo.video.player.utils.BrightnessUtils;
import com.vivo.video.player.FullscreenChecker;
import com.vivo.video.player.utils.AudioVolumeUtils;
import com.vivo.video.player.utils.VideoUtils;
import com.vivo.video.player.view.LockView;
import com.vivo.video.player.view.NetworkErrorView;
import com.vivo.video.player.view.PlayerGestureStateFloatView;
import com.vivo.video.player.view.PlayerLoadingView;
import com.vivo.video.player.view.PlayerSpeedView;
import com.vivo.video.player.view.ReplayView;
import com.vivo.video.player.view.ResourceNotFoundView;
import com.vivo.video.player.view.VideoSizeType;
import com.vivo.video.player.view.VolumeProgressView;
import com.vivo.video.vp.base.BezierInterpolator;
import com.vivo.video.vp.base.DebouncedClickListener;
import com.vivo.video.vp.base.ViewAlphaUtils;
import com.vivo.video.vp.progress.VpProgressView;

import app.upnp.push.PushSdkHelper;
import app.core.GlobalContext;
import e.b.c.a.handler.MainHandler;
import e.b.c.a.lifecycle.ActivityLifecycleMonitor;
import e.b.c.a.lifecycle.ActivityStoppedEvent;
import e.b.c.a.lifecycle.ValueHolder;
import e.b.c.a.log.Logger;
import app.core.misc.MiscUtils;
import e.b.c.a.prefs.DefaultPrefsCache;
import app.util.DisplayUtils;
import app.lib.common.base.util.EntryUtils;
import app.util.ExecutorUtils;
import app.util.NavigationBarUtils;
import app.util.NetworkHelper;
import app.util.PerfLogger;
import app.util.EventTracker;
import app.util.ScreenFoldUtils;
import app.util.StatusBarUtils;
import app.lib.common.base.util.SystemBarUtils;
import app.util.ActivityHelper;
import app.util.SystemUtils;
import app.util.ToastUtils;
import app.util.ViewUtils;
import app.util.WindowUtils2;
import app.ui.click.ClickListener;
import app.lib.common.base.widget.config.ReleaseConfig;
import app.lib.common.screencast.CastStateManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor calls overridable hooks such as shouldDelayShowControlView, getContentLayout,
 * the button getters and onInit, so a subclass's overrides run before its own field initializers
 * and must not depend on them. A subclass must provide the content layout, the play, prev and next
 * buttons, the title view and the progress view.
 */
@Keep
public abstract class BasePlayControlView extends FrameLayout implements PlayerListener {//继承他去实现
    /**
     * Used by the four AnimatorSets that fade the progress view's middle and top time lines; the
     * controller view's own fade in setControllerViewVisibility uses a separate literal of 200 ms.
     */
    private static final int ALPHA_DURATION = 300;//渐变动画时长
    /**
     * Fallback returned when SPEED_MOVE_COUNT has never been stored, so a fresh install starts
     * counting completed seek drags from zero.
     */
    private static final int DEFAULT_COUNT = 0;
    public static final String EXTRA_PREV_VOLUME_STREAM_VALUE = "android.media.EXTRA_PREV_VOLUME_STREAM_VALUE";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public static final String EXTRA_VOLUME_STREAM_VALUE = "android.media.EXTRA_VOLUME_STREAM_VALUE";
    /**
     * Default returned by getHideDelayDuration; hideControlViewDelay waits this long, 4 s, before
     * hiding the controls if playback is still running.
     */
    private static final int HIDE_DELAY_DURATION = 4000; // 播放控制浮层自动隐藏延时
    /**
     * Preference key read by getLastTab, which falls back to "TAB_BOTTOM_LOCAL" when nothing is
     * stored.
     */
    private static final String LAST_TAB = "last_home_tab_new_key";
    /**
     * showLoadingProgress posts the loading view's visibility change after this delay and hiding
     * cancels the post, so a load that ends within 400 ms never shows the spinner.
     */
    private static final int LOADING_DELAY_DURATION = 400;    //加载框延时显示
    public static final int PALYER_CONTROLLER_DISMISS_TIME = 200;
    /**
     * Minimum gap in ms between two reportSeekChange calls; both the drag gesture and the progress
     * bar listener compare against the same mReportDuration timestamp.
     */
    public static final long REPORT_INTERVAL = 1000L;  //上报间隔
    /**
     * Full scale of the brightness and volume gesture values: 900 maps to brightness 255 or to the
     * stream's maximum volume, and 450 maps to half of either.
     */
    public static final int SEEK_BAR_MAX = 900;
    /**
     * Preference counter bumped after each finished horizontal seek drag (not after a long press)
     * until it reaches 3; from 3 on, onGestureHorizontalMoving clears the speed prompt text.
     */
    public static final String SPEED_MOVE_COUNT = "gesture_move_count";   //快进快退手势次数
    private static final String TAG = "PlayerControllerView";
    /**
     * Raw-pixel distance a classified drag must cover before it is delivered; it is not scaled by
     * screen density.
     */
    public static final float TOUCH_SLOP = 10.0f;
    /**
     * Raw-pixel distance on an axis before a touch is classified as horizontal or vertical; it is
     * smaller than TOUCH_SLOP, so classification happens before delivery.
     */
    private static final float TOUCH_SLOP_STATE = 5.0f;
    /**
     * Touch classification states for one gesture: reset to DEFAULT on ACTION_DOWN and fixed to
     * HORIZONTAL or VERTICAL at most once per gesture in ACTION_MOVE.
     */
    private static final int TOUCH_STATE_DEFAULT = 0;
    private static final int TOUCH_STATE_HORIZONTAL = 1;
    private static final int TOUCH_STATE_VERTICAL = 2;
    private static final int VIBRATOR_DELAY_DURATION = 100;
    public static final int VIDEODIMENSIONMODE_FIT = 1; // 适应
    public static final int VIDEODIMENSIONMODE_FULL = 2; // 全屏
    public static final int VIDEODIMENSIONMODE_INIT = 0;// 初始化
    public static final int VIDEODIMENSIONMODE_STRETCH_FULL = 3; // 拉伸全屏
    /**
     * Static, so shared by every instance: setControllerViewVisibility consumes it once to skip
     * the fade after a rotation.
     */
    public static boolean isFromOrientationChange;   //屏幕方向是否改变
    /**
     * Static one-shot flag consumed by inflateControlView, which skips the portrait margin
     * adjustment once and then clears it.
     */
    public static boolean isFromPreOrNext;   //是否为上一集或下一集切换
    /**
     * Static lock flag toggled by both lock buttons; while set, onTouchEvent only forwards taps
     * and double taps are ignored, and playOnClick clears it after playback completed.
     */
    public static boolean sGlobalLocked;    //是否全局锁定
    /**
     * Copied from the controller in initController; onPlayPositionUpdate adds this many ms to the
     * play-time counters per counted tick, and it stays 0 until initController has run.
     */
    private int PLAYBACK_POSITION_REFRESH_INTERVAL_MS;
    private long backClickTime;
    public FragmentActivity mActivity;
    private ContentObserver mBrightObserver;        //亮度设置
    protected String mCacheCoverUrl;
    /**
     * Created in initGesture; onTouchGesture only counts taps when it exists.
     */
    private Handler mClickHandler;  //点击处理
    protected ActionCallback mCompleteListener;     //播放完毕回调
    private Animation mControlAnimation;
    protected View mControllerView;         //控制浮层
    protected CoverDelegate mCoverDelegate;
    /**
     * Set when a double tap pauses playback so onPaused skips bringing the controls up; cleared in
     * onStarted.
     */
    private boolean mDoubleClickPause;
    private float mDownX;   //点按的X轴坐标
    private float mDownY;   //点按的Y轴坐标
    protected ImageView mEnterFullscreenBtn;    //全屏按键
    private GestureDetector mGestureDetector;
    protected SeekGestureHelper mGestureHelper;
    protected PlayerGestureStateFloatView mGestureStateView;    //快进/亮度/音量调整布局
    protected boolean mHasPlayCompleted;        //是否播放完毕
    /**
     * Set by onPrepared and passed to PlayerBean.setMuted in startPlayWithData.
     */
    private boolean mHasPrepared;
    public boolean mHasRender;
    protected boolean mHasShowControllerView;
    private boolean mHasStarted; //是否开始
    protected BroadcastReceiver mHeadsetChangeReceiver;   //监听耳机
    /**
     * Set by a volume key press and cleared by VolumeObserver after it refreshes the gesture
     * volume indicator once.
     */
    private boolean mIsFromVolumeKey;
    protected boolean mIsLoading;       //是否正在加载
    /**
     * Set by mLongPressRunnable after the long-press timeout; while set, drags are not delivered,
     * the finish callbacks are skipped and the seek counter is not incremented.
     */
    private boolean mIsLongClick;
    /**
     * Becomes true once a gesture moves more than 10 px on either axis, which cancels the pending
     * long-press runnable.
     */
    private boolean mIsMove;
    protected boolean mIsPausedByActivity;
    private boolean mIsPlayerReleased;
    protected boolean mIsScreenOriginChange;    //当前是否为横竖屏切换
    /**
     * Layer saved on a shared controller, read back in retrievePlayerControllerFromPool when this
     * view takes over that controller.
     */
    private PlayerControllerViewLayerType mLastLayerType; //共享播放器时恢复的浮层
    public String mLastTab;
    private float mLastX;   //按下时的X轴坐标
    private float mLastY;   //按下时的Y轴坐标
    protected PlayerListener mListener;
    protected PlayerLoadingView mLoadingView;       //加载框
    protected ImageView mLockBtnInControllerView; //锁按键
    protected LockStateListener mLockStateListener; //锁定状态变化
    protected LockView mLockView;        //锁屏视图
    /**
     * Scaled maximum fling velocity used to cap computeCurrentVelocity for seek speed.
     */
    private int mMaxVelocity;
    private AnimatorSet mMiddleLineAnimatorSetHide; //拖拽中线消失动画
    private AnimatorSet mMiddleLineAnimatorSetShow; //拖拽中线显现动画
    private MobileConfirmListener mMobileConfirm;   //移动网络确认回调
    private NetErrorListener mNetError; //网络错误回调
    private BroadcastReceiver mNetworkChangeReceiver;   //监听网络
    public NetworkErrorView mNetworkErrorView;  //网络错误浮层
    protected ImageView mNextBtn;   //下一条
    /**
     * Receives pause() calls with the userOrder flag.
     */
    private LockStateObserver mPauseActionListener;
    protected ImageView mPlayBtn;   //播放按键
    public PlayerController mPlayController;        //播放控制
    protected PlayerBean mPlayerBean;
    protected ImageView mPlayerCover;       //封面
    private PlayerType mPlayerType;
    public PlayerContainerView mPlayerView;
    /**
     * Id of the first pointer at ACTION_DOWN, used to read the horizontal velocity of that finger.
     */
    private int mPointerId;
    private TextView mPrePlayTitle;
    private View mPrePlayTitleRoot;
    protected ImageView mPrevBtn;       //上一条
    protected View.OnClickListener mPrevNextClickListener;
    private long mRenderTime;//记录渲染开始的时间
    protected View.OnClickListener mReplayListener; //重播点击回调
    protected ToggleCallback mReplayShowListener;
    protected ReplayView mReplayView;   //重播
    protected ResourceNotFoundView mResourceNotFoundView;       //视频找不到
    /**
     * Incremented on every onError call and never reset in the shown code.
     */
    private int mRetryCount;
    private int mSPCount;
    protected boolean mShowLayerNone;   //设置显示浮层为空
    private TextView mSpeedPromptView;
    protected TextView mSpeedText;      //倍速提示
    private String mSrcPckName;     //上报用的来源包名
    protected TextView mTitleTv;        //标题
    private AnimatorSet mTopLineAnimatorSetHide;    //拖拽顶线消失动画
    private AnimatorSet mTopLineAnimatorSetShow;    //拖拽顶线显现动画
    private VelocityTracker mVelocityTracker;
    protected ImageView mVideoMuteBtn;  //静音按键
    protected MessageCallback mVideoNotFoundListener;
    protected VpProgressView mVpProgressView;   //进度条布局
    /**
     * Window in ms that onTouchGesture waits after a down event before deciding between a single
     * and a double tap.
     */
    private final int TIME_OUT = 300; //判断单双击时间
    private int mClickCount = 0;
    private final int ONE_CLICK = 1;
    private final int TWO_CLICK = 2;
    /**
     * Current classification of the ongoing drag, one of the TOUCH_STATE_* values.
     */
    private int mTouchState = TOUCH_STATE_DEFAULT;
    /**
     * Chosen at ACTION_DOWN from the raw x against half the view width: left-half drags adjust
     * brightness and right-half drags adjust volume.
     */
    private boolean mMoveInLeftScreen = false;
    /**
     * Decided at ACTION_DOWN by SeekGestureHelper; when false, move and up events do no gesture
     * work for the rest of that touch.
     */
    private boolean mIsValidTouchArea = false;
    protected boolean mIsLocked = false;
    protected boolean mHasRemoved = false;
    protected boolean mAdsFinish = false;
    protected boolean mOnCompletedStatus = false;
    /**
     * Only carries the delayed auto-hide of the controls, so removeCallbacksAndMessages(null) on
     * it cancels any pending hide.
     */
    protected Handler mPlayBtnHandler = new MainHandler();  //用于控制浮层的延时隐藏
    protected Handler mPrePlayTitleHandler = new MainHandler();
    protected Handler mLoadingHandler = new MainHandler();
    /**
     * Network type last acted on by flushNetworkChange; it starts at the value read in the
     * constructor so the first broadcast with an unchanged type does nothing.
     */
    private int mLastConnectType = 0;
    protected boolean mIsPlayerViewResized = false;
    /**
     * True when the controller came from PlayerManager's shared slot; initController then leaves
     * that controller's player listener set unchanged.
     */
    boolean mIsControllerShared = false;
    protected boolean mIsLinearButton = true;
    protected boolean mIsFirstLoading = true;
    private boolean mIsPlayingForAd = false;
    /**
     * Shared layer state: showLayer writes it and most callbacks read it or preset it before
     * calling showLayer(mShowLayerType).
     */
    protected PlayerControllerViewLayerType mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;   //当前浮层
    /**
     * Milliseconds of playback counted in steps of PLAYBACK_POSITION_REFRESH_INTERVAL_MS; it also
     * feeds PlayerBean.totalPlaySeconds and the cover decision in showPlayerView.
     */
    protected int mTotalPlayTime = 0;//累计播放时长
    private int mVipTotalPlayTime = 0;//超出试看部分后的播放时长
    /**
     * Like mTotalPlayTime, but when isProgressV2 is true it is seeded with the time from first
     * render to the first counted tick.
     */
    protected double mTotalPlayTimeV2 = 0.0;
    protected long mRenderDuration = 0L;
    private long mBuffedPosition = 0L;
    protected int mSinglePlayTime = 0;
    protected int mCurrentPlayTime = 0;//视频播放进度
    protected int mAdCurrentPlayTime = 0;
    protected int mTotalTimeByController = 0;
    protected int mVideoDurationTime = 0;//视频总时长
    private boolean mIsVerticalGestureStarted = false; //垂直手势是否触发
    /**
     * Playback position captured on the first horizontal move of a drag, clamped to at least 0.
     */
    private int mStartSeekPosition = 0;     //滑动开始时播放位置
    /**
     * Target of the latest seek, from either the drag gesture or the progress bar.
     */
    private int mEndSeekPosition = 0;   //滑动结束时播放位置
    private boolean mIsHorizontalGestureStarted = false;   //水平手势是否触发
    private long mLastReportTime = 0L;
    private boolean mLastHeadsetPlugged = false; //耳机
    /**
     * Read once from the holder's config at construction and told about every onStarted.
     */
    protected PlayStartListener mExportListener = PlayerInstanceHolder.getInstance().getConfig();    //播放开始事件
    protected Handler mHandler = new MainHandler();
    /**
     * Timestamp of the last seek report, shared by the drag gesture and the progress bar so
     * together they report at most about once per REPORT_INTERVAL.
     */
    private long mReportDuration = 0L;   //上次拖动上报时间
    private final int PRE_PLAY_TITLE_TIME = 3000;
    /**
     * Posts mLongPressRunnable after the system long-press timeout; ACTION_UP, ACTION_CANCEL, a
     * move beyond 10 px and detaching remove it.
     */
    private Handler mLongHandler = new MainHandler();     //用于长按判断
    private Runnable mLongPressRunnable = new Runnable() {
        @Override
        public void run() {
            mIsLongClick = true;
        }
    };
    /**
     * Progress tracker handed to every PlayerBean through setProgressTracker; onCompleted and
     * onPlayPositionUpdate raise its maximum progress.
     */
    protected MaxProgressTracker mPlayerParams = new MaxProgressTracker();
    /**
     * Snapshot of the controller state taken at the end of most playback callbacks.
     */
    private PlayerController.State mLastState = null;
    /**
     * When false, the next onStarted or onPaused shows LAYER_NONE instead of controls; onStarted
     * then resets it to true.
     */
    public boolean mCanShowControllerView = true;   //设置是否可显示
    /**
     * 是否需要重新inflate控制浮层
     */
    protected boolean needReInflateRoot = false;
    /**
     * True until the first move of a horizontal drag has swapped the middle time line for the top
     * one; onGestureHorizontalMoveDone sets it back.
     */
    private boolean mFirstHorizontalMoving = true;     //当前是否为第一次水平移动
    /**
     * Context given to the constructor; onDetachedFromWindow uses it to unregister
     * mVolumeObserver.
     */
    private Context mContext;
    private VolumeObserver mVolumeObserver;    // 监听音量变化

    public BasePlayControlView(Context context) {
        this(context, null, null);
    }

    /**
     * Creates the tracker lazily on the first event of a gesture and feeds it every event;
     * releaseVelocityTracker recycles it on ACTION_UP or ACTION_CANCEL.
     */
    private void acquireVelocityTracker(final MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Prepares a replay: zeroes the bean position and both progress tracks, and re-attaches the
     * seek listener that onCompleted removed.
     */
    private void clearPlayProgress() {
        PlayerBean playerBean = mPlayController != null ? mPlayController.getPlayerBean() : null;
        if (playerBean != null) {
            playerBean.currentPosition = 0; // 重新播放时进度条要重置
        }

        if (mVpProgressView != null) {
            mVpProgressView.setProgress(0);
            mVpProgressView.setSecondaryProgress(0);
            setVpProgressViewListener(true);
        }
    }

    /**
     * The mute button and its icon treat a volume of 0 from AudioVolumeUtils as muted, whatever
     * PlayerSettings holds.
     */
    private boolean currentVolumeIsMute() {
        return AudioVolumeUtils.getVolume() == 0;
    }

    /**
     * Keeps the controls up while a seek drag runs. The first cancel drops any pending hide;
     * showLayer(LAYER_PLAY_CONTROL) may schedule a new one through hideControlViewDelay, and the
     * second cancel removes that too. When no layer is shown, LAYER_NONE is applied again instead.
     */
    private void dismissPlayControlBtn() {
        mPlayBtnHandler.removeCallbacksAndMessages(null);
        if (mShowLayerType != PlayerControllerViewLayerType.LAYER_NONE) {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        } else {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        }
        mPlayBtnHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns FIT_CENTER only when the bean's videoType is 2 and both sizes are non-zero with
     * width greater than height; for example 1920x1080 with videoType 2 gives FIT_CENTER, while
     * 1080x1920, any zero size or another type gives CENTER_CROP.
     */
    private ImageView.ScaleType getImageScaleType() {
        PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return ImageView.ScaleType.CENTER_CROP;
        }

        boolean isPortraitVideo = (playerBean.videoType == 2);
        if (!isPortraitVideo) {
            return ImageView.ScaleType.CENTER_CROP;
        }

        int width = playerBean.videoWidth;
        int height = playerBean.videoHeight;
        return width != 0 && height != 0 && width > height ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP;
    }

    private float getNetSpeed() {
        if (mPlayController == null) {
            return 0.0f;
        }
        return mPlayController.getNetSpeed();
    }

    private int getRetryConut() {
        return mRetryCount;
    }

    private void hidePrePlayTitle() {
        if (mPrePlayTitleRoot != null) {
            mPrePlayTitleRoot.setVisibility(GONE);
        }
    }

    /**
     * Runs at most once per view, and only when shouldShowVideoCover allows a cover; the cover is
     * inflated from getCoverLayout and added as a child of this view.
     */
    private void inflateCover() {
        if (mPlayerCover == null && shouldShowVideoCover()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mPlayerCover = (ImageView) inflater.inflate(getCoverLayout(), this, false);
            addView(mPlayerCover);
        }
    }

    /**
     * Created lazily on the first show and added hidden; later calls reuse the same view.
     */
    private void inflateResourceNotFoundView() {
        if (mResourceNotFoundView != null) {
            return;
        }

        mResourceNotFoundView = createResourceNotFoundView();
        addView(mResourceNotFoundView);
        mResourceNotFoundView.setVisibility(GONE);
    }

    /**
     * When setPlayerType chose PlayerType.IJK_PLAYER, the controller picked by
     * retrievePlayerControllerFromPool is replaced by a new one of that type. The view then
     * registers itself as the controller's callback, copies the controller's update interval into
     * PLAYBACK_POSITION_REFRESH_INTERVAL_MS, and reapplies the controller's current mute state.
     */
    private void initController(PlayerBean playerBean) {
        if (mPlayerType == PlayerType.IJK_PLAYER) {
            Logger.debugLog(TAG, "live retrievePlayerControllerFromPool create ijk");
            mPlayController = new PlayerController(PlayerType.IJK_PLAYER);
        }
        mPlayController.setSuspendBuffering(stopCacheWhenPause());//暂停时停止缓冲
        if (mPlayController == null) {
            StringBuilder msg = new StringBuilder();
            msg.append("invalid play controller");
            throw new IllegalArgumentException(msg.toString());
        }

        PLAYBACK_POSITION_REFRESH_INTERVAL_MS = getPositionInterval();
        mPlayController.setUpdateInterval(PLAYBACK_POSITION_REFRESH_INTERVAL_MS);

        mPlayController.setCallback(this);
        mPlayController.setMuted(shouldMutePlay());
        if (!mIsControllerShared) {
            if (mPlayerView != null) {
                mPlayController.setPlayerListenerSet(mPlayerView);
            }
        }
    }

    /**
     * Creates the gesture indicator if needed and sets its brightness level, a fraction from 0 to
     * 1.
     */
    private void initGestureBright(float percent) {
        initGestureStateView();
        mGestureStateView.setLightPercent(percent);
    }

    /**
     * Creates and adds the gesture indicator only once; the other gesture helpers call this first,
     * so they never see a null view.
     */
    private void initGestureStateView() {
        if (mGestureStateView != null) {
            return;
        }
        mGestureStateView = createGestureStateView();
        addView(mGestureStateView);
    }

    /**
     * Creates the gesture indicator if needed and sets its volume level, a fraction from 0 to 1.
     */
    private void initGestureVolume(float percent) {
        initGestureStateView();
        mGestureStateView.setVolumePercent(percent);
    }

    /**
     * The lock view's click flips the static sGlobalLocked and the instance's mIsLocked, informs
     * the subclass through clickUnLockBtn and the lock listener, and then shows LAYER_LOCK or
     * LAYER_PLAY_CONTROL to match. A subclass may return null from createLockFloatView to go
     * without a lock view.
     */
    private void initLockView() {
        mLockView = createLockFloatView();
        if (mLockView == null) return;//子类可不提供锁定视图
        mLockView.setLockClickListener(v -> {
            sGlobalLocked = !sGlobalLocked;
            if (sGlobalLocked) {
                if (mActivity != null) {
                    mActivity.getRequestedOrientation();
                }
            }

            // Once playback has completed, unlocking hides the lock view straight away.
            if (!sGlobalLocked && mOnCompletedStatus) {
                showLockView(false);
            }

            clickUnLockBtn();
            updateLockState(!mIsLocked);
            mLockView.setLocked(mIsLocked);
            showLayer(mIsLocked ? PlayerControllerViewLayerType.LAYER_LOCK : PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        });
        addView(mLockView);
        mLockView.setVisibility(GONE);
    }

    /**
     * Order matters: retrievePlayerControllerFromPool may replace mPlayerView with the shared one,
     * so inflatePlayerView runs after it, and initController runs last because it configures
     * whichever controller was chosen.
     */
    private void initPlayerView(PlayerBean playerBean) {
        mPlayerBean = playerBean;
        mIsPlayerReleased = false;
        retrievePlayerControllerFromPool(playerBean);
        inflatePlayerView();
        showPlayerView(false);
        inflateCover();
        mLastTab = getLastTab();

        initController(playerBean);
    }

    /**
     * False for a null or non-Activity context; otherwise reports Activity.isFinishing.
     */
    private boolean isActivityFinishing() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        if (!(context instanceof Activity)) {
            return false;
        }

        Activity activity = (Activity) context;
        return activity.isFinishing();
    }

    /**
     * True only when the controller view exists and is VISIBLE; showLayer records this in
     * mHasShowControllerView before changing layers.
     */
    private boolean isControlViewShown() {
        if (mControllerView == null) {
            return false;
        }
        return mControllerView.getVisibility() == View.VISIBLE;
    }

    /**
     * getVideoDuration reports 0 for durations of 100 ms or less, so those also count as invalid;
     * the progress bar's touch listener returns this value to swallow touches when no duration is
     * known.
     */
    private boolean isInvalidDuration() {
        return getVideoDuration() <= 0;
    }

    private boolean isNetworkErrorViewVisible() {
        return ViewUtils.isVisible(mNetworkErrorView);
    }

    /**
     * getGlobalVisibleRect returns false when the view is fully clipped or not shown, which
     * shouldPlayAfterWindowFocus uses to block resuming off screen.
     */
    private boolean isOnScreen() {
        Rect rect = new Rect();
        return getGlobalVisibleRect(rect);
    }

    private boolean isPausedByUser() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isPauseByUser();
    }

    private void notifyMobileConfirm(boolean mobileConfirm) {
        if (mMobileConfirm != null) {
            mMobileConfirm.onMobileConfirmChange(mobileConfirm);
        }
    }

    /**
     * Posts a PlayStateChangeEvent only when a bean with a non-empty videoId exists; onStarted
     * passes 100, onPaused 101 and onStopped 102.
     */
    private void notifyPlayStateChange(int result) {
        PlayerBean playerBean = getPlayBean();
        if (playerBean == null) {
            return;
        }

        String videoId = playerBean.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        EventBus.getDefault().post(new PlayStateChangeEvent(result, videoId));
    }

    /**
     * 自行区分单击与双击
     *
     * @param event
     */
    private void onTouchGesture(final MotionEvent event) {
        // shouldConsumeTouchEvent defaults to true, so this counting only runs for subclasses that
        // return false; otherwise the GestureDetector alone reports taps.
        if (shouldConsumeTouchEvent()) {
            return;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down increments the count and posts its own check. The first check to run after
            // 300 ms decides and then clears the other pending checks and the count. For example,
            // two downs 150 ms apart leave a count of 2 when the first check fires, so
            // onDoubleTapped runs once and the second check never runs.
            mClickCount++;
            if (mClickHandler != null) {
                mClickHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mClickCount == ONE_CLICK) {
                            onSingleTapped(event);
                        } else if (mClickCount >= TWO_CLICK) {
                            onDoubleTapped(event);
                        }
                        mClickHandler.removeCallbacksAndMessages(null);
                        mClickCount = 0;
                    }
                }, TIME_OUT);
            }
        }
    }

    /**
     * After completion a click also clears both lock flags. Playing or preparing media is paused
     * as a user pause. Otherwise an unprepared controller is restarted (the button shows play
     * until onStarted) and a prepared one is started.
     */
    private void playOnClick() {
        if (mOnCompletedStatus) {
            mIsLocked = false;
            sGlobalLocked = false;
        }
        clickPlayBtn();
        if (mPlayController != null) { // 点击后需要显示出控制层
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        }
        if (mPlayController == null) {
            return;
        }
        if (isPlaying() || mPlayController.isPreparing()) {
            pause(true);
        } else {
            if (!mPlayController.isPrepared()) {
                updatePlayButtonState(false);
                mPlayController.restart();
            } else {
                mPlayController.start();
            }
        }
    }

    /**
     * On API 35 and above the observer is only registered when BrightnessPolicy uses window
     * brightness. The observer is created once and re-registered on each attach for the system
     * brightness setting and its descendants.
     */
    private void registerBrightObserver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !BrightnessPolicy.useWindowBrightness()) {
            return;
        }
        ContentResolver mContentResolver = GlobalContext.getContext().getContentResolver();
        if (mBrightObserver == null) {
            mBrightObserver = new BrightnessObserver(getContext(), new MainHandler());
        }
        mContentResolver.registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mBrightObserver);
    }

    /**
     * Each receiver is created and registered only while its field is null; unRegisterReceiver
     * nulls both fields, so the next attach registers them again. The network receiver exists only
     * when shouldUseSysReceiver allows it.
     */
    private void registerReceiver() {
        if (shouldUseSysReceiver()) {
            IntentFilter networkChangeFilter = new IntentFilter();
            networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            if (mNetworkChangeReceiver == null) {
                mNetworkChangeReceiver = new NetworkChangeReceiver(this);
                ActivityHelper.registerReceiver(mNetworkChangeReceiver, networkChangeFilter);
            }
        }

        IntentFilter headsetChangeFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        headsetChangeFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        if (mHeadsetChangeReceiver == null) {
            mHeadsetChangeReceiver = new HeadsetChangeReceiver(this);
            ActivityHelper.registerReceiver(mHeadsetChangeReceiver, headsetChangeFilter);
        }
    }

    /**
     * Clears and recycles the tracker and nulls the field so the next gesture obtains a fresh one.
     */
    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private boolean remindOnMobileNetwork() {
        return NetworkHelper.isMobileNetwork();
    }

    /**
     * With shouldUseSharedPlayer, this view's current player view is detached first. The shared
     * controller is adopted only if its player type matches getPlayerType; the shared player view
     * comes with it, rendering is treated as already started, and any layer saved by
     * beginSwitchScreen is restored. Otherwise a new controller is built with a PlayerOptions that
     * carries needPreloaded. playStatus records 1 for an adopted controller and 0 for a new one.
     */
    private void retrievePlayerControllerFromPool(PlayerBean playerBean) {
        mIsControllerShared = false;
        boolean shouldUsePlayer = shouldUseSharedPlayer();
        Logger.debugLogFormat("for_landscape", "shouldUseSharedPlayer: ", shouldUsePlayer);
        if (shouldUsePlayer) {
            if (mPlayerView != null) {
                ViewUtils.removeFromParent(mPlayerView);
            }
            PlayerController controller = PlayerManager.getInstance().getSharedController();
            Logger.debugLogFormat(TAG, "retrievePlayerControllerFromPool: start controller:", controller);
            if ((controller != null) && (controller.getPlayerType() == getPlayerType())) {
                mPlayController = controller;
                mPlayerView = PlayerManager.getInstance().getSharedPlayerView();
                Logger.debugLogFormat("for_landscape", "retrievePlayerControllerFromPool: ", mPlayerView, "----", mPlayController);
                mIsControllerShared = true;
                mRenderTime = System.currentTimeMillis();
                mHasRender = true;
                // 恢复共享播放器记录的浮层
                mLastLayerType = controller().getLayerType();
                if (mLastLayerType != null) {
                    showLayer(mLastLayerType);
                    mLastLayerType = null;
                }
            }
        }

        PlayerOptions options = new PlayerOptions();
        options.setUseCustomLoadControl(needPreloaded());
        if (!mIsControllerShared) {
            mPlayController = new PlayerController(getPlayerType(), playerBean, useCache(), options);
        }

        if (playerBean != null) {
            playerBean.playStatus = mIsControllerShared ? 1 : 0;
        }
        mPlayController.sourceTag = getClass().getName();
        mPlayController.sourceClass = getClass();
    }

    /**
     * Only an Activity context on a non-foldable device can pause here; on API 28 and above
     * multi-window mode also returns false, and older versions always pause.
     */
    private boolean shouldPauseOnPauseEvent() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return false;
        }

        if (WindowUtils2.isFoldable()) {
            return false;
        }

        Activity activity = (Activity) context;
        // 多窗口模式下不暂停
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            boolean isMultiWindow = activity.isInMultiWindowMode();
            Logger.logInfo(TAG, "shouldPauseOnPauseEvent: isMultiWindow: " + isMultiWindow);
            return !isMultiWindow;
        } else {
            return true;
        }
    }

    private void showGestureStateViewHidePlayBtn(int type, int progress) {
        initGestureStateView();
        if (mGestureStateView == null) {
            return;
        }
    }

    /**
     * Showing cancels any pending show, inflates the view if needed, and posts the visibility
     * change after LOADING_DELAY_DURATION; when the post runs it shows the spinner only if
     * shouldShowLoadingProgressBar still allows it, and hides the other elements first. The cover
     * is shown during loading, and the current position is pushed through onPlayPositionUpdate to
     * refresh the time display. Hiding takes effect at once and cancels the pending show.
     */
    private void showLoadingProgress(boolean show) {
        if (show) {
            mLoadingHandler.removeCallbacksAndMessages(null);
            if (mLoadingView == null) {
                inflateLoadingProgress();
            }
            mLoadingHandler.postDelayed(() -> {
                if (mLoadingView != null) {
                    boolean loadingShow = shouldShowLoadingProgressBar();
                    if (loadingShow) {
                        hideAllElements();
                    }
                    mLoadingView.setVisibility(loadingShow ? View.VISIBLE : View.GONE);
                }
            }, LOADING_DELAY_DURATION);
            if (shouldShowVideoCover() && mPlayerCover != null) {
                mPlayerCover.setVisibility(VISIBLE);
            }
            if (mPlayController != null) {
                onPlayPositionUpdate(mPlayController.getCurrentPosition());
            }
        } else {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
                onHideLoadingView();
            }
            mLoadingHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Showing calls initLockView, which creates and adds a lock view; hiding only changes the
     * visibility of the current one and does nothing when none exists.
     */
    private void showLockView(boolean show) {
        if (show) {
            initLockView();
        }

        if (mLockView == null) {
            return;
        }
        mLockView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Each button is shown only when both the argument and its should* hook allow it; hidden
     * buttons become INVISIBLE rather than GONE, so the layout keeps their space.
     */
    private void showPlayControlButton(boolean show) {
        if (this.mPlayBtn != null) {
            boolean shouldShow = shouldShowImagePlayButton();
            mPlayBtn.setVisibility(show && shouldShow ? VISIBLE : View.INVISIBLE);
        }
        if (this.mPrevBtn != null) {
            boolean shouldShow = shouldShowPrevButton();
            mPrevBtn.setVisibility(show && shouldShow ? VISIBLE : INVISIBLE);
        }
        if (this.mNextBtn != null) {
            boolean shouldShow = shouldShowNextButton();
            mNextBtn.setVisibility(show && shouldShow ? VISIBLE : View.INVISIBLE);
        }
    }

    private void unRegisterBrightObserver() {
        // 与 registerBrightObserver 的注册条件保持一致
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && !BrightnessPolicy.useWindowBrightness()) {
            return;
        }
        if (mBrightObserver == null) {
            return;
        }
        ContentResolver mContentResolver = GlobalContext.getContext().getContentResolver();
        mContentResolver.unregisterContentObserver(mBrightObserver);
    }

    /**
     * Mirrors registerReceiver and nulls each field so the next attach registers fresh receivers.
     */
    private void unRegisterReceiver() {
        if (shouldUseSysReceiver()) {
            if (mNetworkChangeReceiver != null) {
                ActivityHelper.unregisterReceiver(mNetworkChangeReceiver);
                mNetworkChangeReceiver = null;
            }
        }

        if (mHeadsetChangeReceiver != null) {
            ActivityHelper.unregisterReceiver(mHeadsetChangeReceiver);
            mHeadsetChangeReceiver = null;
        }
    }

    /**
     * Hides the other overlays and moves the indicator by the drag delta; the returned level is
     * what the caller scales against SEEK_BAR_MAX.
     */
    private int updateGestureBrightness(int progress) {
        initGestureStateView();
        hideAllElements();
        return mGestureStateView.updateBright(progress);
    }

    /**
     * Keeps the controls visible during a seek drag through dismissPlayControlBtn.
     */
    private void updateGestureStatePosition(int progress, int duration, boolean isForward) {
        initGestureStateView();
        dismissPlayControlBtn();
    }

    /**
     * Same as updateGestureBrightness, but for the volume level.
     */
    private int updateGestureVolume(int progress) {
        initGestureStateView();
        hideAllElements();
        return mGestureStateView.updateVolume(progress);
    }

    /**
     * Only acts while the mobile-network prompt is up: switching to Wi-Fi clears it and resumes
     * playback through continuePlay.
     */
    private void updateStateWhenWifi() {
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            continuePlay();
        }
    }

    /**
     * Saves which layer to restore (controls if the controller view is visible, otherwise none) on
     * the controller, then hands the player view and controller to PlayerViewSwitcher; the
     * receiving view reads the saved layer back in retrievePlayerControllerFromPool.
     */
    public void beginSwitchScreen() {
        if (mPlayController != null && mControllerView != null) {
            mPlayController.setLayerType(mControllerView.getVisibility() == VISIBLE ?
                    PlayerControllerViewLayerType.LAYER_PLAY_CONTROL : PlayerControllerViewLayerType.LAYER_NONE);
        }
        PlayerViewSwitcher.shareToLandscape(mPlayerView, mPlayController);
    }

    /**
     * Runs the play button's click listener, so it goes through playOnClick and the click report
     * like a real tap.
     */
    public void callPlayClick() {
        if (mPlayBtn != null) {
            mPlayBtn.callOnClick();
        }
    }

    /**
     * Returns false when no replay view has been created yet.
     */
    public boolean callReplayClick() {
        if (mReplayView != null) {
            mReplayView.performReplay();
            return true;
        }
        return false;
    }

    /**
     * Tells scrolling parents this view scrolls in either non-zero direction while horizontal
     * gestures are enabled, so they leave horizontal drags to it.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (shouldRespondHorizontalGesture()) {
            return direction != 0;
        }
        return false;
    }

    /**
     * Passes 0,0 and a null event to shouldRespondVerticalGesture, so an override must handle a
     * null event here.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (shouldRespondVerticalGesture(0, 0, null)) {
            return direction != 0;
        }
        return false;
    }

    /**
     * Resumes only when this view can take interaction, its context is active, and PolicyHolder
     * allows playback; playWithReset(false) is the same call used after window focus returns.
     */
    protected void continuePlay() {
        boolean isInForeground = ActivityLifecycleMonitor.getInstance().isContextActive(getContext());
        boolean allowsPlay = PolicyHolder.getInstance().allowsPlay();
        if (ViewUtils.isInteractable(this) && isInForeground) {
            if (mPlayController != null && allowsPlay) {
                mPlayController.playWithReset(false);
            }
        }
    }

    public PlayerController controller() {
        return mPlayController;
    }

    /**
     * Factory hook called lazily by initGestureStateView; subclasses override it to supply their
     * own indicator.
     */
    protected PlayerGestureStateFloatView createGestureStateView() {
        return new PlayerGestureStateFloatView(getContext());
    }

    protected PlayerLoadingView createLoadingView() {
        return new PlayerLoadingView(getContext());
    }

    /**
     * Passes getLockImageView to the lock view; initLockView skips everything when an override
     * returns null.
     */
    protected LockView createLockFloatView() {
        return new LockView(getContext(), getLockImageView());
    }

    protected NetworkErrorView createNetworkErrorView() {
        return new NetworkErrorView(getContext());
    }

    protected VolumeProgressView createProgressView() {
        return new VolumeProgressView(getContext());
    }

    protected ReplayView createReplayFloatView() {
        return new ReplayView(getContext());
    }

    protected ResourceNotFoundView createResourceNotFoundView() {
        return new ResourceNotFoundView(getContext());
    }

    protected PlayerSpeedView createSpeedLoadingView() {
        return new PlayerSpeedView(getContext());
    }

    /**
     * Ends any gesture, schedules the indicator to hide and re-applies the current layer.
     */
    protected void dismissGesture() {
        mIsVerticalGestureStarted = false;
        mIsHorizontalGestureStarted = false;
        dismissGestureState();
        showLayer(mShowLayerType);
    }

    public void dismissGestureState() {
        initGestureStateView();
        mGestureStateView.scheduleHide();
    }

    /**
     * Same as dismissGesture but leaves the current layer as it is.
     */
    protected void dismissGestureWithNotShowLayer() {
        mIsVerticalGestureStarted = false;
        mIsHorizontalGestureStarted = false;
        dismissGestureState();
    }

    /**
     * When interceptTouchEvent is true, the parent is told not to intercept before the event is
     * dispatched, so the whole gesture stays with this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptTouchEvent()) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns early when the network type is unchanged. Otherwise it calls onNetworkStatusChanged
     * and sets PlayerDebugUtils' mode: off when not on mobile, on when on mobile without a
     * required confirmation. mLastConnectType only advances for online videos, so for other videos
     * a later broadcast with the same type runs this again. On Wi-Fi a pending mobile prompt is
     * cleared and playback resumes.
     */
    protected void flushNetworkChange() {
        int connectType = NetworkHelper.getNetworkType(getContext());
        if (mLastConnectType == connectType) {
            return;
        }
        onNetworkStatusChanged();

        if (!NetworkHelper.isMobileNetwork()) {
            PlayerDebugUtils.setDebugMode(false);
        } else if (NetworkHelper.isMobileNetwork() && !shouldShowConfirmOnMobileNet()) {
            PlayerDebugUtils.setDebugMode(true);
        }

        if (!isOnlineVideo()) {
            return;
        }
        mLastConnectType = connectType;
        if (NetworkHelper.isNetworkConnected()) {
            if (NetworkHelper.isWifiActive()) { //Wifi
                updateStateWhenWifi();
            } else if (NetworkHelper.isMobileNetwork()) { //移动网络
                if (shouldShowConfirmOnMobileNet()) {
                    updateStateWhenMobileNetwork();
                }
            }
        }
    }

    public View getControllerView() {
        return mControllerView;
    }

    /**
     * Returns null when there is no cover; otherwise converts the cover's current drawable with
     * DisplayUtils.
     */
    protected Bitmap getCoverBitmap() {
        if (mPlayerCover == null) {
            return null;
        }
        return DisplayUtils.drawableToBitmap(mPlayerCover.getDrawable());
    }

    protected int getCoverLayout() {
        return LayoutIds.player_controller_cover;
    }

    /**
     * Searches only the fields declared by that exact class, not its superclasses, makes the match
     * accessible and returns it, or null when none has that name.
     */
    public Field getFields(Class<?> clazz, String name) {
        Field[] fields = clazz.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            if (field.getName().equals(name)) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    public String getLastTab() {
        return DefaultPrefsCache.getInstance().getPreferences().getString(LAST_TAB, "TAB_BOTTOM_LOCAL");
    }

    protected PlayerBean getPlayBean() {
        return mPlayController != null ? (mPlayController.getPlayerBean()) : null;
    }

    public PlayerController getPlayController() {
        return mPlayController;
    }

    public ImageView getPlayerCover() {
        return mPlayerCover;
    }

    /**
     * retrievePlayerControllerFromPool adopts a shared controller only when its player type equals
     * this value.
     */
    protected PlayerType getPlayerType() {
        return PlayerType.UNITED_PLAYER;
    }

    public PlayerContainerView getPlayerView() {
        return mPlayerView;
    }

    /**
     * 1000 ms when there is no controller; otherwise the controller's own interval, which
     * initController writes back to it unchanged.
     */
    protected int getPositionInterval() {
        return mPlayController == null ? 1000 : mPlayController.getUpdateInterval();
    }

    public Map<String, String> getReportPlayerInfo() {
        if (mPlayController == null) {
            return null;
        }
        return mPlayController.getReportInfo();
    }

    /**
     * Durations of 100 ms or less count as unknown and give 0: for example 50 gives 0 and 120000
     * gives 120000. A valid result is also cached in mVideoDurationTime.
     */
    protected int getVideoDuration() {
        if (mPlayController == null) {
            Logger.debugLog(TAG, "getVideoDuration mPlayController is null");
            return 0;
        }
        int duration = mPlayController.getDuration();

        if (duration <= 100) {
            Logger.debugLogFormat(TAG, "getVideoDuration duration invalid : %s", duration);
            return 0;
        }
        mVideoDurationTime = duration;
        return duration;
    }

    /**
     * Setting firstPlay back to true on completion makes the next start count as a first play
     * again; handlerThirdReportStart clears it.
     */
    protected void handlerThirdReportComplete() {
        PlayerBean mCurPlayItem = getPlayBean();
        if (mCurPlayItem != null) {
            mCurPlayItem.setFirstPlay(true);
        }
    }

    protected void handlerThirdReportStart() {
        PlayerBean mCurPlayItem = getPlayBean();
        if (mCurPlayItem != null) {
            mCurPlayItem.setFirstPlay(false);
        }
    }

    /**
     * Hides the controls and every error, prompt, replay and lock overlay, while the play, prev
     * and next buttons are set visible as far as their hooks allow. System bars are hidden unless
     * the activity is in multi-window mode.
     */
    protected void hideAllElements() {
        showPlayControlButton(true);
        showControlView(false);
        showMobileHintView(false);
        showNetworkErrorView(false);
        showResourceNotFoundView(false);
        showReplayView(false);
        if (mActivity != null && !WindowUtils2.isInMultiWindow(mActivity)) {
            SystemBarUtils.hideSystemBars(mActivity);
        }
        if (mLockView != null) {
            mLockView.setVisibility(View.GONE);
        }
    }//顶层浮层隐藏

    /**
     * EventBus subscriber run on the main thread; it hides the gesture indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideBrightVolume(MiscUtils event) {
        mGestureStateView.hideAll();
    }

    public void hideControlView() {
        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
    }

    /**
     * Cancels any earlier hide and schedules a new one. When it runs it does nothing while
     * isSholdControlViewShow pins the controls; otherwise it hides a controls or lock layer only
     * if media is still playing, and then hides the pre-play title.
     */
    protected void hideControlViewDelay() {
        int duration = getHideDelayDuration();
        mPlayBtnHandler.removeCallbacksAndMessages(null);
        mPlayBtnHandler.postDelayed(() -> {
            if (isSholdControlViewShow()) {
                return;
            }
            if (mShowLayerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL
                    || mShowLayerType == PlayerControllerViewLayerType.LAYER_LOCK) {

                if (mPlayController != null && mPlayController.isPlaying()) {
                    showLayer(PlayerControllerViewLayerType.LAYER_NONE);
                    onContentViewGone();
                }
            }
            hidePrePlayTitle();
        }, duration);
    }

    public void hideGestureViewShowPlayBtn() {
        initGestureStateView();
        mGestureStateView.scheduleHide();
        showPlayControlButton(true);
    }

    /**
     * Cancels a running fade-in, then fades the middle time line from alpha 1 to 0 over
     * ALPHA_DURATION unless it is already INVISIBLE. The line is made VISIBLE at the start so the
     * fade can be seen and INVISIBLE at the end; its alpha stays at 0 until
     * showVpProgressViewMiddleLine fades it back.
     */
    public void hideVpProgressViewMiddleLine() {
        if (mVpProgressView != null) {
            final View middleLine = mVpProgressView.getMiddleTimeLine();
            if (mMiddleLineAnimatorSetShow != null && mMiddleLineAnimatorSetShow.isRunning()) {
                mMiddleLineAnimatorSetShow.cancel();
            }
            if (middleLine != null && middleLine.getVisibility() != View.INVISIBLE) {
                if (mMiddleLineAnimatorSetHide != null) {
                    mMiddleLineAnimatorSetHide.cancel();
                }
                mMiddleLineAnimatorSetHide = new AnimatorSet();
                ValueAnimator midlleLineHide = ValueAnimator.ofFloat(1.0f, 0.0f);
                midlleLineHide.addUpdateListener(animation -> {
                    float curValue = (float) animation.getAnimatedValue();
                    if (middleLine != null)
                        middleLine.setAlpha(curValue);
                });
                mMiddleLineAnimatorSetHide.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
                mMiddleLineAnimatorSetHide.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (middleLine != null) {
                            middleLine.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (middleLine != null) {
                            middleLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mMiddleLineAnimatorSetHide.play(midlleLineHide);
                mMiddleLineAnimatorSetHide.setDuration(ALPHA_DURATION);
                mMiddleLineAnimatorSetHide.start();
            }
        }
    }

    /**
     * Same fade-out as the middle time line, applied to the progress view's top time view and its
     * own pair of animators.
     */
    public void hideVpProgressViewTopLine() {
        if (mVpProgressView != null) {
            final View topLine = mVpProgressView.getTopTimeView();
            if (mTopLineAnimatorSetShow != null && mTopLineAnimatorSetShow.isRunning()) {
                mTopLineAnimatorSetShow.cancel();
            }
            if (topLine != null && topLine.getVisibility() != View.INVISIBLE) {
                if (mTopLineAnimatorSetHide != null) {
                    mTopLineAnimatorSetHide.cancel();
                }
                mTopLineAnimatorSetHide = new AnimatorSet();
                ValueAnimator topLineHide = ValueAnimator.ofFloat(1.0f, 0.0f);
                topLineHide.addUpdateListener(animation -> {
                    float curValue = (float) animation.getAnimatedValue();
                    if (topLine != null)
                        topLine.setAlpha(curValue);
                });
                mTopLineAnimatorSetHide.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
                mTopLineAnimatorSetHide.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (topLine != null) {
                            topLine.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (topLine != null) {
                            topLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mTopLineAnimatorSetHide.play(topLineHide);
                mTopLineAnimatorSetHide.setDuration(ALPHA_DURATION);
                mTopLineAnimatorSetHide.start();
            }
        }
    }

    /**
     * Inflates when the orientation has changed, when needReInflateRoot is set, or the first time
     * when shouldShowControlView allows it; in the first two cases the old controller view is
     * removed first. Both flags are cleared before the new view is inflated, so a hook that sets
     * them again triggers another inflate on the next call.
     */
    protected void inflateControlView() {
        initPrevNextBtnListener();
        if (mIsScreenOriginChange || (mControllerView == null && shouldShowControlView()) || needReInflateRoot) {
            if (mIsScreenOriginChange || needReInflateRoot) { // 需要重新获取控制浮层
                if (mControllerView != null && mControllerView.getParent() != null) {
                    removeView(mControllerView);
                }
            }
            mIsScreenOriginChange = false;
            if (needReInflateRoot) {
                needReInflateRoot = false;
            }
            onBeforeControlViewInflate();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            mControllerView = inflater.inflate(getContentLayout(), this, false);
            if (!isFromPreOrNext) {
                int orientation = Configuration.ORIENTATION_UNDEFINED;
                // Uses the view's own context, so this also works during a constructor-time call.
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    Display display = wm.getDefaultDisplay();
                    Point screenSize = new Point();
                    display.getSize(screenSize);
                    // Orientation comes from the default display size: 1080x2340 counts as
                    // portrait and 2340x1080 as landscape; equal sides count as landscape.
                    orientation = screenSize.x < screenSize.y ?
                            Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
                }
                int statusBarHeight = StatusBarUtils.getStatusBarHeight();
                int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight(mActivity);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mControllerView.setFitsSystemWindows(true);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mControllerView.getLayoutParams();
                    // Negative top and bottom margins of the status and navigation bar heights let
                    // the overlay reach under both bars, while fitsSystemWindows pads its content
                    // back inside them.
                    params.setMargins(0, -statusBarHeight, 0, -navigationBarHeight);
                    mControllerView.setLayoutParams(params);
                }
            } else {
                isFromPreOrNext = false;
            }
            // The new view is added hidden, then the subclass hook runs and the elements are
            // wired, so element lookups see the inflated layout.
            addView(mControllerView);
            showControlView(false);
            onControlViewInflated();
            initControlViewElements();

            AudioManager mgr = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mgr == null) {
                return;
            }
            // Seeds the gesture indicator with the current music volume, for example 6 of 15 gives
            // 0.4. When the AudioManager is missing the method returns here and the brightness is
            // not seeded.
            int currentVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float volumePercent = (float) currentVolume / maxVolume;
            Logger.debugLog(TAG, "init volume ui：" + volumePercent);
            initGestureVolume(volumePercent);

            // The context is cast to Activity, so this path needs an Activity context. Window
            // brightness is clamped to 0..255 before scaling: -1 gives 0 and 300 gives 255, which
            // is 1.0.
            int currentBright = Math.max(0, BrightnessUtils.getWindowBrightness((Activity) getContext()));
            if (currentBright > 255) {
                currentBright = 255;
            }
            float brightnessPercent = (float) currentBright / 255.0f;
            Logger.debugLog(TAG, "init bright ui：" + brightnessPercent);
            initGestureBright(brightnessPercent);
        }
    }

    /**
     * Only runs when the loading bar is allowed, and only once; the view starts GONE and
     * showLoadingProgress reveals it.
     */
    protected void inflateLoadingProgress() {
        if (!shouldShowLoadingProgressBar()) {
            return;
        }
        if (this.mLoadingView != null) {
            return;
        }
        mLoadingView = createLoadingView();
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView);
    }

    /**
     * Creates a new error view on every call that shouldInflateNetworkView allows;
     * showNetworkErrorView only calls this while mNetworkErrorView is null.
     */
    protected void inflateNetworkView() {
        if (!shouldInflateNetworkView()) {
            return;
        }
        mNetworkErrorView = createNetworkErrorView();
        mNetworkErrorView.setRetryClickListener(v -> {
            // Retry while offline only shows a toast and keeps the error layer.
            if (!NetworkHelper.isNetworkConnected()) {
                ToastUtils.showResource(StringIds.player_toast_network_unavailable);
                return;
            }
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            // The position is read before playWithReset and, when it is past 100 ms, restored with
            // doSeek afterwards. A controller without a bean asks the subclass to fetch one
            // instead, and shouldReloadPlayerBean lets a subclass skip the direct replay.
            int currentPos = (mPlayController != null) ? mPlayController.getCurrentPosition() : 0;
            PlayerModel playerModel = (mPlayController != null) ? mPlayController.getPlayerBeanStore() : null;
            if (playerModel != null) {
                playerModel.resetRetryCount();
            }
            if (mPlayController != null && mPlayController.getPlayerBean() == null) {
                onFetchPlayerBean();
            } else if (mPlayController != null && !shouldReloadPlayerBean(mPlayController.getPlayerBean())) {
                mPlayController.playWithReset(false);
                if (currentPos > 100) {
                    mPlayController.doSeek(currentPos);
                }
            }
        });
        // 返回按钮关闭页面
        mNetworkErrorView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity when the context is one, and posts a
                // PlayerEventMarker in either case.
                Context context = getContext();
                if (context == null) {
                    return;
                }

                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                EventBus.getDefault().post(new PlayerEventMarker());
            }
        });
        mNetworkErrorView.updateBackVisibility(isShowErrorBackBtn());

        addView(mNetworkErrorView);
        mNetworkErrorView.setVisibility(GONE);
    }

    /**
     * The container is created once and kept across calls. It is attached and given its background
     * only when shouldInflatePlayerViewBeforePreparing allows, and it is registered as the shared
     * player view when screen switching is supported.
     */
    protected void inflatePlayerView() {
        if (mPlayerView == null) {
            mPlayerView = new PlayerContainerView(getContext());
        }

        if (!shouldInflatePlayerViewBeforePreparing()) {
            return;
        }

        PlayerViewSwitcher.inflatePlayerView(this, mPlayerView);
        if (suportSwitchScreen()) {
            PlayerManager.getInstance().setSharedPlayerView(mPlayerView);
        }
        setPlayerViewBackgroud(mPlayerView);
    }

    /**
     * Reuses the existing replay view unless shouldRecreateReplayFloatView asks for a new one.
     * Removing it from any parent first keeps addView from failing on a view that already has a
     * parent.
     */
    protected void inflateReplayView() {
        if (!shouldRecreateReplayFloatView() && mReplayView != null) {
            return;
        }
        mReplayView = createReplayFloatView();
        mReplayView.setReplayListener(v -> {
            // Replay keeps the mobile-network layer if it is showing, resets progress, then starts
            // a controller that is near its end or restarts otherwise, and finally forwards the
            // click to mReplayListener.
            if (mShowLayerType != PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
                showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            }
            clearPlayProgress();
            if (mPlayController != null) {
                if (mPlayController.isNearEnd()) {
                    mPlayController.start();
                } else {
                    mPlayController.restart();
                }
            }
            if (mReplayListener != null) {
                mReplayListener.onClick(v);
            }
        });
        ViewUtils.removeFromParent(mReplayView);
        addView(mReplayView);
        mReplayView.setVisibility(GONE);
    }

    /**
     * Fetches the elements from the subclass and wires them. A saved time display is restored only
     * when 0 < current ≤ duration, and the seek bar stays hidden until the first position update
     * shows it.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initControlViewElements() {
        mPlayBtn = getPlayBtn();
        mPrevBtn = getPrevBtn();
        mNextBtn = getNextBtn();
        mVideoMuteBtn = getMuteBtn();
        if (mPrevBtn != null) {
            mPrevBtn.setVisibility(shouldShowPrevButton() ? View.VISIBLE : View.INVISIBLE);
        }
        if (mNextBtn != null) {
            mNextBtn.setVisibility(shouldShowNextButton() ? View.VISIBLE : View.INVISIBLE);
        }

        mVpProgressView = getVpProgressView();

        if (mVpProgressView != null) {
            if (mCurrentPlayTime > 0 && mVideoDurationTime > 0 && mCurrentPlayTime <= mVideoDurationTime) {
                mVpProgressView.setTime(mCurrentPlayTime, mVideoDurationTime);
            }
        }

        mTitleTv = getTitleTextView();
        mLockBtnInControllerView = getLockImageView();
        ViewUtils.setViewVisibility(mLockBtnInControllerView, View.VISIBLE);
        mEnterFullscreenBtn = getEnterFullScreenBtn();

        if (mPlayBtn != null) {
            ScreenFoldUtils.adapt(mPlayBtn, 0);
        }
        if (mPrevBtn != null) {
            ScreenFoldUtils.adapt(mPrevBtn, 0);
        }
        if (mNextBtn != null) {
            ScreenFoldUtils.adapt(mNextBtn, 0);
        }

        showSeekBar(false);

        if (mVpProgressView != null) {
            // Returning isInvalidDuration from the touch listener consumes touches on the progress
            // bar while no valid duration is known, so it cannot be dragged.
            mVpProgressView.setOnTouchListener((view, motionEvent) -> isInvalidDuration());
            setVpProgressViewListener(true);
        }
        if (mPlayBtn != null) {
            mPlayBtn.setContentDescription(isPlaying() ? getResources().getString(StringIds.talk_back_pause)
                    : getResources().getString(StringIds.talk_back_play));
            // Taps are debounced; each one goes through playOnClick and is reported with "1".
            ViewAlphaUtils.bindClickWithTouchAlpha(mPlayBtn, mPlayBtn, new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    playOnClick();
                    reportPLayBtnClick("1");
                }
            });

            if (mPlayController != null && mPlayController.isPlaying()) { // 初始化时已在播放，显示暂停图标
                updatePlayButtonState(true);
            }
        }

        if (mLockBtnInControllerView != null) {
            // Hides the in-controller lock button, flips the static lock, and creates a lock view
            // through initLockView before showing the lock layer; it skips the layer when
            // createLockFloatView returns null.
            mLockBtnInControllerView.setOnClickListener(v -> {
                mLockBtnInControllerView.setVisibility(View.GONE);
                sGlobalLocked = !sGlobalLocked;
                clickLockBtn();
                initLockView();
                if (mLockView != null) {
                    updateLockState(!mIsLocked);
                    mLockView.setLocked(mIsLocked);
                    showLayer(PlayerControllerViewLayerType.LAYER_LOCK);
                }
                onLockStateChange(v, mIsLocked);
                EventTracker.trackButtonClick("4");
            });
        }

        if (mVideoMuteBtn != null) {
            ScreenFoldUtils.adapt(mVideoMuteBtn, 0);
            mVideoMuteBtn.setOnClickListener(new ClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    // At system volume 0 a tap raises the volume to a tenth of the maximum (max 15
                    // gives 1) and turns the mute setting off; otherwise it flips the mute
                    // setting. The controller then follows the setting.
                    if (currentVolumeIsMute()) { // 系统音量为0时点击，调高音量并取消静音设置
                        AudioVolumeUtils.setVolume((int) (AudioVolumeUtils.getMaxVolume() * 0.1));
                        PlayerSettings.setEnabled(false);
                    } else {
                        PlayerSettings.setEnabled(!PlayerSettings.isEnabled());
                    }
                    updateMuteBtnStatus();
                    if (mPlayController != null) {
                        mPlayController.setMuted(PlayerSettings.isEnabled());
                    }
                }
            });
        }
    }

    /**
     * Builds the tap detector on the main handler, the seek helper and the click handler;
     * onTouchEvent uses the detector, so this must run before any touch arrives, which the
     * constructor ensures.
     */
    protected void initGesture() {
        GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                onDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongClick(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTapped(e);
                return true;
            }
        };

        mGestureDetector = new GestureDetector(getContext(), onGestureListener, new MainHandler());
        mGestureHelper = new SeekGestureHelper(getContext(), this);
        mMaxVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        mClickHandler = new MainHandler();

        // Reflection sets DOUBLE_TAP_TIMEOUT to 500 on this detector only when the detector's
        // class declares a field of that name; if it does not, the default timeout stays.
        try {
            final Field field = getFields(mGestureDetector.getClass(), "DOUBLE_TAP_TIMEOUT");
            if (field != null) {
                field.set(mGestureDetector, 500);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ads start on their own only on Wi-Fi.
     */
    protected boolean isAutoStartAd() {
        return NetworkHelper.isWifiActive();
    }

    public boolean isHasPreload() {
        return (mPlayController != null) && mPlayController.isSourceSet();
    }

    /**
     * Non-Activity contexts always count as foreground.
     */
    protected boolean isInForeground() {
        if (!(getContext() instanceof Activity)) {
            return true;
        }

        return ActivityLifecycleMonitor.getInstance().isContextActive(getContext());
    }

    protected boolean isInPipMode() {
        return isInPipMode(getContext());
    }

    /**
     * True only when a bean exists and VideoUtils.isHttpUri accepts its URI; flushNetworkChange
     * ignores network changes for anything else.
     */
    protected boolean isOnlineVideo() {
        PlayerBean bean = mPlayController != null ? mPlayController.getPlayerBean() : null;
        return bean != null && VideoUtils.isHttpUri(bean.videoUri);
    }

    public boolean isPlayComplete() {
        return (mPlayController != null) && mPlayController.isNearEnd();
    }

    public boolean isPlayerReleased() {
        return mIsPlayerReleased;
    }

    protected boolean isPlaying() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isPlaying();
    }

    //预加载 + 自动播放模式
    protected boolean isPreloadingWithPlay() {
        if (mPlayController != null) {
            if (mPlayController.isSourceSet()) {
                return mPlayController.isWaitingToOpen();
            }
        }
        return false;
    }

    //预加载 + 非自动播放模式
    protected boolean isPreloadingWithoutPlay() {
        if (mPlayController != null) {
            if (mPlayController.isSourceSet()) {
                return mPlayController.needsStartAfterLoad();
            }
        }
        return false;
    }

    protected boolean isPreparing() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isPreparing();
    }

    protected boolean isReplayShown() {
        return ViewUtils.isVisible(mReplayView);
    }

    /**
     * Stricter than isReplayShown: the replay view must also be attached to a window.
     */
    public boolean isReplayViewShow() {
        return mReplayView != null && mReplayView.isAttachedToWindow() && mReplayView.getVisibility() == View.VISIBLE;
    }

    public void liveRebuildPlayerView() {
        inflatePlayerView();
    }

    protected void notifyNetError(boolean netError) {
        if (mNetError != null) {
            mNetError.onNetErrorChange(netError);
        }
    }

    /**
     * The isRegistered check keeps a repeated attach from registering this view with EventBus
     * twice.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerBrightObserver();
        registerReceiver();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The listener is always told; unless shouldReallyControlLayer takes over, the controls are
     * shown through the main executor rather than inline.
     */
    @Override
    public void onAudioLoss() {
        if (mListener != null) {
            mListener.onAudioLoss();
        }

        if (shouldReallyControlLayer()) {
            return;
        }

        ExecutorUtils.getMainExecutor().execute(() -> showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL));
    }

    /**
     * The speed reaches the loading view only when the loading bar is allowed and the speed is
     * positive.
     */
    @Override
    public void onBufferingUpdate(long speed) {
        if (mListener != null) {
            mListener.onBufferingUpdate(speed);
        }
        if (shouldShowLoadingProgressBar()) {
            if (mLoadingView != null && speed > 0L) {
                mLoadingView.updateSpeed(speed);
            }
        }
    }

    /**
     * Runs the full completion sequence: the max progress is set to the full duration before the
     * controller is released, short videos have their saved progress reset to 0 so they reopen at
     * the start, and the seek listener is removed so the progress bar does nothing under the
     * replay layer until clearPlayProgress re-attaches it. Keep-screen-on is dropped at the end.
     */
    @Override
    public void onCompleted() {
        Logger.debugLog(TAG, "onCompleted");
        mHasPlayCompleted = true;
        mPlayerParams.updateMaxProgress(getVideoDuration());
        handlerThirdReportComplete();
        recordReplayCount();
        if (mListener != null) {
            mListener.onCompleted();
        }

        if (mPlayController != null) {
            mPlayController.release();
        }

        mIsFirstLoading = true;
        if (!isLongVideo()) {
            PlayerBean playerBean = mPlayController != null ? mPlayController.getPlayerBean() : null;
            PlayerProgressManager.saveProgress(playerBean, 0);
        }
        updatePlayButtonState(false);
        showPlayerView(true);
        dismissGestureState();
        setVpProgressViewListener(false);
        showLayer(PlayerControllerViewLayerType.LAYER_REPLAY);
        if (mCompleteListener != null) {
            mCompleteListener.onAction();
        }
        setPlayerViewScreenState(false);
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    /**
     * Shows the delegate's cover, unsubscribes from EventBus, cancels the pending loading,
     * auto-hide and long-press posts, and unregisters the receivers, the brightness observer and
     * the volume observer.
     */
    @Override
    protected void onDetachedFromWindow() {
        Logger.debugLog(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        if (mCoverDelegate != null) {
            mCoverDelegate.onCoverVisibilityChange(true);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mLoadingHandler.removeCallbacksAndMessages(null);
        mPlayBtnHandler.removeCallbacksAndMessages(null);
        if (mLongHandler != null) {
            mLongHandler.removeCallbacks(mLongPressRunnable);
        }

        unRegisterReceiver();
        unRegisterBrightObserver();
        mContext.getContentResolver().unregisterContentObserver(mVolumeObserver);
    }

    /**
     * Ignored unless the subclass allows double taps, gestures are enabled, nothing is locked, no
     * loading or replay layer is up, a controller exists and no cast is running. An unprepared
     * controller restarts, playing media pauses as a user pause without popping the controls, and
     * paused media starts. Each handled tap is reported with "2".
     */
    public void onDoubleTapped(MotionEvent e) {
        Logger.logError(TAG, "onDoubleTapped: ");
        if (!shouldRespondDoubleTap()) {
            return;
        }
        if (EntryUtils.isGestureDisabled(mActivity)) return;
        if (sGlobalLocked || mIsLocked) return;
        if (mIsLoading || isReplayShown()) {
            return;
        }
        if (mPlayController == null) {
            return;
        }

        if (CastStateManager.getInstance().isCasting()) {
            return;
        }

        if (!mPlayController.isPrepared()) {
            mPlayController.restart();
        } else if (mPlayController.isPlaying()) {
            mDoubleClickPause = true;
            pause(true);
        } else {
            mPlayController.start();
        }
        reportPLayBtnClick("2");
    }

    /**
     * Counts the error, forwards it, marks the next loading as a first load and shows the play
     * icon. A controller that still has a bean and does not report paused is retried, except that
     * a null videoUri releases it and ends handling here. Being offline always shows the network
     * error layer; otherwise the error type picks the layer.
     */
    @Override
    public void onError(PlayerErrorInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        mRetryCount++;
        if (mListener != null) {
            mListener.onError(errorInfo);
        }

        mIsFirstLoading = true;
        updatePlayButtonState(false);

        if (mPlayController != null && mPlayController.isPlaying()) {
            Logger.debugLog(TAG, "pause when error");
            mPlayController.pause();
        }

        if (mPlayController != null && !mPlayController.isPaused() && mPlayController.getPlayerBean() != null) {
            Logger.debugLog(TAG, "pause live when error");
            if (mPlayController.getPlayerBean().videoUri == null) {
                Logger.debugLog(TAG, "pause live videoUri is empty");
                mPlayController.release();
                return;
            }
            mPlayController.retryPlay();
        }

        Logger.logError(TAG, String.format(Locale.getDefault(), "onError: %s", errorInfo.errorType.name()));
        if (controller() != null) {
            controller().onError(errorInfo.errorType);
        }
        if (!NetworkHelper.isNetworkConnected()) {
            showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
            return;
        }
        switch (errorInfo.errorType) {
            case ERROR_NETWORK_UNAVAILABLE:
            case ERROR_UNKNOWN:
                showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
                break;
            case ERROR_MOBILE_NETWORK_CONFIRM:
                // Without the confirmation prompt the mobile-network error plays on directly, and
                // a long-video bean also switches PlayerDebugUtils' mode on.
                if (shouldShowConfirmOnMobileNet()) { //需要移动网络提示
                    showLayer(PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK);
                } else {
                    PlayerBean bean = mPlayController != null ? mPlayController.getPlayerBean() : null;
                    if (bean != null && bean.longVideoModel != null) {
                        PlayerDebugUtils.setDebugMode(true);
                    }
                    if (mPlayController != null) {
                        mPlayController.playWithReset(false);
                    }
                }
                break;
            case ERROR_RESOURCE_NOT_FOUND:
                showLayer(PlayerControllerViewLayerType.LAYER_RESOURCE_NOT_FOUND);
                if (mVideoNotFoundListener != null) {
                    mVideoNotFoundListener.onMessage(errorInfo.extraMessage);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Commits the seek to the helper's accumulated start progress. While casting, the receiver
     * gets whole seconds, for example 95500 ms gives 95; otherwise the controller seeks.
     * Afterwards the middle time line comes back, the top line fades out, and the seek counter is
     * bumped unless a long press was active.
     */
    public void onGestureHorizontalMoveDone(float downX, float downY, MotionEvent event) {
        if (!shouldRespondHorizontalGesture()) {
            dismissGestureState();
            return;
        }
        mIsHorizontalGestureStarted = false;
        mIsVerticalGestureStarted = false;
        //无时长时不响应滑动
        if (isInvalidDuration()) {
            ToastUtils.showResource(StringIds.video_play_error_tip);
            return;
        }

        // The helper's start progress holds the drag's target position; resetStartProgress below
        // clears it for the next drag.
        int seekPosition = mGestureHelper.getStartProgress();
        if (mPlayController != null) {

            if (CastStateManager.getInstance().isCasting()) {
                PushSdkHelper.getInstance().seek(seekPosition / 1000);
            } else {
                mPlayController.seekTo(seekPosition);
            }
            if (shouldSeekDoneStart()) {
                mPlayController.start();
            }
        }
        dismissGestureState();
        showVpProgressViewMiddleLine();
        hideVpProgressViewTopLine();
        mFirstHorizontalMoving = true;
        showLayer(mShowLayerType);

        mGestureHelper.resetStartProgress();
        mSPCount = DefaultPrefsCache.getInstance().getPreferences()
                .getInt(SPEED_MOVE_COUNT, DEFAULT_COUNT);
        if (mSPCount < 3 && !mIsLongClick) {
            DefaultPrefsCache.getInstance().getPreferences()
                    .putInt(SPEED_MOVE_COUNT, mSPCount + 1);
        }
        showControlView(false);
        if (mVpProgressView != null && mVpProgressView.getMiddleTimeLine() != null) {
            mVpProgressView.getMiddleTimeLine().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each move asks the helper for a target from the delta and velocity and shows it on the
     * 0..1000 progress scale: 30000 of 120000 ms gives 250. The first move of a drag records the
     * start position and swaps the time lines, and resetPositionUpdates freezes the displayed time
     * at the target while dragging. Reports are throttled to one per REPORT_INTERVAL.
     */
    public void onGestureHorizontalMoving(float dX, float velocityX) {
        if (!shouldRespondHorizontalGesture()) {
            return;
        }
        if (isInvalidDuration()) {
            return;
        }
        Logger.debugLog(TAG, "onGestureHorizontalMoving");
        int duration = getVideoDuration();
        int seekPosition = mGestureHelper.getSeekPosition(dX, velocityX);
        updateGestureStatePosition(seekPosition, duration, dX > 0);
        showControlView(true);
        if (mVpProgressView != null) {
            if (duration != 0) {
                mVpProgressView.setProgress((int) (seekPosition * 1000L / duration));
                mVpProgressView.getMiddleTimeLine().setVisibility(View.INVISIBLE);
            }
        }

        if (!mIsHorizontalGestureStarted) {
            mIsHorizontalGestureStarted = true;
            mStartSeekPosition = (mPlayController != null ? mPlayController.getCurrentPosition() : 0);
            mStartSeekPosition = Math.max(0, mStartSeekPosition);
        }

        if (mFirstHorizontalMoving) {
            hideVpProgressViewMiddleLine();
            showVpProgressViewTopLine();
            mFirstHorizontalMoving = false;
        }

        mEndSeekPosition = seekPosition;
        if (mPlayController != null) {                  //拖动时播放时间被定格
            mPlayController.resetPositionUpdates(seekPosition);
        }
        if (mSpeedPromptView != null && DefaultPrefsCache.getInstance().getPreferences()
                .getInt(SPEED_MOVE_COUNT, 0) >= 3)
            mSpeedPromptView.setText("");

        if (System.currentTimeMillis() - mReportDuration > REPORT_INTERVAL) {
            mReportDuration = System.currentTimeMillis();
            reportSeekChange("2");
        }
    }

    /**
     * Drags are ignored when gestures are disabled, or on a foldable aspect when the touch began
     * below raw y 1750 px. The scaled level is written to the window or the system setting
     * according to BrightnessPolicy.
     */
    public void onGestureVerticalLeftMoving(float d, MotionEvent event, float downX, float downY) {
        if (!shouldRespondVerticalGesture(downX, downY, event)) {
            return;
        }
        if (EntryUtils.isGestureDisabled(getContext())) return;

        if (WindowUtils2.isFoldableAspect() && downY > 1750) {
            return;
        }
        int currentProgress = updateGestureBrightness((int) d);
        // The gesture view works on a 0..SEEK_BAR_MAX scale, mapped here to 0..255
        // brightness, e.g. 450 gives 127.
        int brightValue = (int) (currentProgress / (float) SEEK_BAR_MAX * 255.0f);
        if (BrightnessPolicy.useWindowBrightness()) {
            brightValue = BrightnessUtils.setBrightness((Activity) getContext(), brightValue);
        } else {
            brightValue = BrightnessUtils.setSystemBrightness(brightValue);
        }
        Logger.debugLog(TAG, "set bright:" + brightValue);
        if (!mIsVerticalGestureStarted) {
            mIsVerticalGestureStarted = true;
        }
    }

    /**
     * Lets the subclass act on the finished vertical drag first, then clears both gesture flags
     * and schedules the indicator to hide.
     */
    public void onGestureVerticalMoveDone(float downX, float downY, MotionEvent event) {
        if (!shouldRespondVerticalGesture(downX, downY, event)) {
            return;
        }
        afterRespondVerticalGesture(downX, downY, event);
        mIsVerticalGestureStarted = false;
        mIsHorizontalGestureStarted = false;
        dismissGestureState();
    }

    /**
     * Same guards as the brightness drag; the result is written to the music stream.
     */
    public void onGestureVerticalRightMoving(float d, MotionEvent event, float downX, float downY) {
        if (!shouldRespondVerticalGesture(downX, downY, event)) {
            return;
        }
        if (EntryUtils.isGestureDisabled(getContext())) return;

        if (WindowUtils2.isFoldableAspect() && downY > 1750) {
            return;
        }
        int currentProgress = updateGestureVolume((int) d);
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        // Maps the 0..SEEK_BAR_MAX gesture scale onto stream volume steps, e.g. 600 with max 15 gives 10.
        // Flags 0 suppress the system volume UI.
        int value = (int) (currentProgress / (float) SEEK_BAR_MAX * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        Logger.debugLog(TAG, "update volume value:" + value);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
        if (!mIsVerticalGestureStarted) {
            mIsVerticalGestureStarted = true;
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (mListener != null) {
            mListener.onInfo(what, extra);
        }
    }

    /**
     * Volume keys only set a flag for VolumeObserver and are still passed to super, so the system
     * keeps handling them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!shouldGetFocus()) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            mIsFromVolumeKey = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks rendering as started and stamps mRenderTime for the progress-V2 count; the cover is
     * hidden here only for a preloaded source.
     */
    @Override
    public void onLivingHideCover() {
        mHasRender = true;

        if (isHasPreload()) {
            if (mPlayerCover != null) {
                mPlayerCover.setVisibility(View.GONE);
            }
        }
        if (mListener != null) {
            mListener.onLivingHideCover();
        }
        mRenderTime = System.currentTimeMillis();
    }

    /**
     * Only snapshots the controller state; the layer work happens in the no-argument onPaused.
     */
    @Override
    public void onPaused(PlayerController.State state) {
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    /**
     * The listener hears every update, including a null bean. The cover is hidden when covers are
     * off, or once the controller is prepared.
     */
    @Override
    public void onPlayInfoUpdate(PlayerBean item) {
        printLog("onPlayInfoUpdate. bean:" + item);
        if (mListener != null) {
            mListener.onPlayInfoUpdate(item);
        }
        if (item == null) {
            return;
        }
        if (mTitleTv != null) {
            mTitleTv.setText(item.title);
        }
        if (mPrePlayTitle != null) {
            mPrePlayTitle.setText(item.title);
        }
        if (mPlayerCover == null) {
            return;
        }
        if (!shouldShowVideoCover()) {
            mPlayerCover.setVisibility(View.GONE);
            return;
        } else if (mPlayController != null && mPlayController.isPrepared()) {
            mPlayerCover.setVisibility(GONE);
        }
    }

    /**
     * Per-tick bookkeeping. It returns true when there is no controller or no valid duration
     * (above 100 ms), and false otherwise. Play time is only counted when the tick comes at least
     * 90% of the refresh interval after the previous one: with 1000 ms, ticks 900 ms or more apart
     * each add 1000 ms, and quicker ticks only refresh the display. A position of 0 just resets
     * the report clock.
     */
    @Override
    public boolean onPlayPositionUpdate(int currentPosition) {
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logWithValue(TAG, this, "currentPosition:" + currentPosition + ", mTotalPlayTime:" + mTotalPlayTime);
        }
        if (mListener != null) {
            mListener.onPlayPositionUpdate(currentPosition);
        }
        if (mPlayController == null) {
            return true;
        }
        long position = currentPosition;
        VideoUtils.formatTime(position);
        long duration = getVideoDuration();
        VideoUtils.formatTime(duration);
        isSupportBackgroundPlayer();
        canPlayInFloatWindow();
        mBuffedPosition = mPlayController.getBufferedPosition();
        showSeekBar(true);
        if (currentPosition > 100) {
            showPlayerView(true);
        }
        if (duration <= 100L) {
            showSeekBar(false);
            return true;
        }
        long now = System.currentTimeMillis();
        if (currentPosition == 0) {
            mLastReportTime = now;
            return false;
        }
        long progress = position * 1000L / duration;
        long secondaryProgress = mBuffedPosition * 1000L / duration;
        if (mVpProgressView != null) {
            mVpProgressView.setTime(position, getVideoDuration());
        }
        // On the first counted tick with progress V2, the time since first render replaces the V2
        // total.
        if (now - mLastReportTime >= PLAYBACK_POSITION_REFRESH_INTERVAL_MS * 0.9 && currentPosition > 100) {
            if (isProgressV2() && mRenderTime != 0L && mTotalPlayTime == 0) {
                mRenderDuration = System.currentTimeMillis() - mRenderTime;
                mTotalPlayTimeV2 = mRenderDuration;
                if (PerfLogger.isDebugEnabled()) {
                    PerfLogger.logWithValue(TAG, this, "[APPEND]currentPosition:" + currentPosition + ", mTotalPlayTime:" + mTotalPlayTime);
                }
            }
            mCurrentPlayTime = currentPosition;
            mAdCurrentPlayTime = currentPosition;
            int interval = PLAYBACK_POSITION_REFRESH_INTERVAL_MS;
            mTotalPlayTime = mTotalPlayTime + interval;
            mTotalPlayTimeV2 += (double) interval;
            mSinglePlayTime += interval;
            PlayerBean playBean = getPlayBean();
            if (playBean != null) {
                playBean.totalPlaySeconds = mTotalPlayTime / 1000;
                if (isLongVideo()) {
                    LongVideoModel longVideoModel = playBean.longVideoModel;
                    // 超出试看部分后累计时长
                    if (longVideoModel != null && currentPosition > longVideoModel.previewDuration * 1000) {
                        mVipTotalPlayTime += PLAYBACK_POSITION_REFRESH_INTERVAL_MS;
                    }
                }
            }
            if (mCurrentPlayTime > mPlayerParams.getMaxProgress()) {
                mPlayerParams.updateMaxProgress(mCurrentPlayTime);
                mPlayerParams.setCurrentProgress(getVideoDuration() / 1000);
            }
        }
        mVideoDurationTime = (int) duration;
        mLastReportTime = now;
        // Only non-long videos past 100 ms have their position saved; onCompleted resets it to 0.
        if (currentPosition > 100 && !isLongVideo()) {
            PlayerProgressManager.saveProgress(mPlayController.getPlayerBean(), currentPosition);
        }
        return false;
    }

    protected void onPlayStateUpdate(boolean isPlaying) {
        if (mPlayBtn != null) {
            mPlayBtn.setImageResource(isPlaying ? DrawableIds.common_vp_pause : DrawableIds.common_vp_play);
        }
    }

    /**
     * Ignored in picture-in-picture. A value of 2 releases the controller and removes this view
     * from its parent, only once per mHasRemoved cycle.
     */
    @Subscribe
    public void onPlayerStateChangedEvent(ValueHolder event) {
        if (isInPipMode()) {
            Logger.logInfo(TAG, "return by in pip mode ");
            return;
        }

        if (event.value == 2) {
            if (mHasRemoved) {
                return;
            }
            if (mPlayController != null && !mPlayController.isReleased()) {
                mPlayController.release();
            }
            ViewUtils.removeFromParent(this);
            mHasRemoved = true;
        }
    }

    /**
     * Records the duration in seconds on the progress tracker and shows the current layer unless
     * the controller is preloading with auto play.
     */
    @Override
    public void onPrepared() {
        if (mListener != null) {
            mListener.onPrepared();
        }
        mVideoDurationTime = getVideoDuration();
        mPlayerParams.setCurrentProgress(mVideoDurationTime / 1000);
        showPlayerView(true);
        if (!isPreloadingWithPlay()) {
            showLayer(mShowLayerType);
        }
        updateStateWhenMobileNetwork();
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
        mHasPrepared = true;
    }

    /**
     * The player view stays hidden during a first load so the cover covers it; later loads keep it
     * visible. The loading layer is skipped while preloading with auto play.
     */
    @Override
    public void onPreparing() {
        if (mListener != null) {
            mListener.onPreparing();
        }
        showPlayerView(!mIsFirstLoading);
        if (!isPreloadingWithPlay()) {
            showLayer(PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS);
        }
        updateStateWhenMobileNetwork();
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    /**
     * Removal is posted to the handler instead of done inside the callback, happens only when
     * ReleaseConfig asks for it, and is guarded by mHasRemoved so it runs once until reset.
     */
    @Override
    public void onReleased() {
        mIsPlayerReleased = true;
        printLog("onReleased");
        if (mListener != null) {
            mListener.onReleased();
        }
        mIsFirstLoading = true;
        if (!mHasRemoved) {
            mHasRemoved = true;
            Logger.debugLogFormat(TAG, "onReleased: removeView ", this);
            if (ReleaseConfig.shouldRemoveOnRelease()) {
                mHandler.post(() -> {
                    try {
                        ViewUtils.removeFromParent(this);
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                });
            }
        }
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    @Override
    public void onSeekCompleted() {
        if (mListener != null) {
            mListener.onSeekCompleted();
        }
    }

    /**
     * Ignored while loading or while the replay layer is up. With no layer shown, a tap shows the
     * lock or controls layer depending on the lock flags; a tap on either of those hides it.
     */
    public void onSingleTapped(MotionEvent e) {
        Logger.logError(TAG, "onSingleTapped: ");
        if (mIsLoading || isReplayShown()) {
            return;
        }
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE) {
            showLayer(sGlobalLocked || mIsLocked ? PlayerControllerViewLayerType.LAYER_LOCK :
                    PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
        } else {
            if (mShowLayerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL || mShowLayerType == PlayerControllerViewLayerType.LAYER_LOCK) {
                showLayer(PlayerControllerViewLayerType.LAYER_NONE);
                onContentViewGone();
            }
        }
        hidePrePlayTitle();
    }

    /**
     * Media that starts while the app is in the background, with no background playback and
     * outside picture-in-picture, is paused at once and left with the controls layer.
     */
    @Override
    public void onStarted() {
        if (FullscreenChecker.isLoadingHiddenOnStart()) {
            showLoadingProgress(false);
        }
        printLog("onStarted");
        mHasStarted = true;
        mDoubleClickPause = false;
        mIsPlayingForAd = true;
        handlerThirdReportStart();
        if (mListener != null) {
            mListener.onStarted();
        }

        if (mExportListener != null) {
            mExportListener.onStarted();
        }

        notifyPlayStateChange(100);
        mIsFirstLoading = false;
        if (mPlayController != null) {
            mPlayController.clearPauseByUser();
        }
        updatePlayButtonState(true);

        boolean isForeground = ActivityLifecycleMonitor.getInstance().isForeground();
        boolean isVideoBackgroundPlay = isSupportBackgroundPlayer();

        if (!isForeground && !isVideoBackgroundPlay && !isInPipMode()) {
            showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);

            if (mPlayController != null) {
                Logger.debugLog(TAG, "pause when started");
                mPlayController.pause();
            }
            return;
        }
        // The layer choice takes the first match: a pending mCanShowControllerView=false or an
        // outside request through setShowLayerNone both show no layer once and clear themselves.
        // Otherwise preloading with auto play or a controller needing recreation gives no layer, a
        // visible controller view gives controls, and any other case keeps mShowLayerType.
        showPlayerView(true);
        if (!mCanShowControllerView) {
            mCanShowControllerView = true;
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        } else if (mShowLayerNone) { // 外部要求不显示浮层
            mShowLayerNone = false;
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        } else {
            if (isPreloadingWithPlay()) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
            } else if ((mControllerView != null) && (mControllerView.getVisibility() == VISIBLE)) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
            }
            if (mPlayController != null && mPlayController.needsRecreate) {
                mPlayController.needsRecreate = false;
                mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
            }
            showLayer(mShowLayerType);
        }

        updateStateWhenMobileNetwork();
        setPlayerViewScreenState(true);
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    /**
     * Hides the player view so the cover returns and marks the next loading as a first load.
     */
    @Override
    public void onStopped() {
        printLog("onStopped");
        if (mListener != null) {
            mListener.onStopped();
        }
        notifyPlayStateChange(102);
        mIsFirstLoading = true;
        showPlayerView(false);
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    @Override
    public void onTimedText(TimedText text) {
        if (mListener != null) {
            mListener.onTimedText(text);
        }
    }

    /**
     * Drives all touch handling: the long-press timer, the drag classification, delivery of seek,
     * brightness and volume drags, and the tap detector. The return value is always
     * shouldConsumeTouchEvent().
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.debugLog(TAG, "[MotionEvent]:" + event);
        // With horizontal seeking enabled the parent may not intercept from the first event; a
        // vertical drag later hands that back.
        if (shouldRespondHorizontalGesture() && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // While locked, loading or showing replay, only taps are processed, any gesture indicator
        // is hidden and the parent may intercept again.
        if (sGlobalLocked || isReplayShown() || mIsLoading) {
            dismissGestureState();
            onTouchGesture(event);
            mGestureDetector.onTouchEvent(event);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return shouldConsumeTouchEvent();
        }
        acquireVelocityTracker(event);
        final VelocityTracker verTracker = mVelocityTracker;

        int action = event.getAction();
        onTouchGesture(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mTouchState = TOUCH_STATE_DEFAULT;
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // mLastX and mLastY keep the down point for the whole gesture and are passed to
                // the callbacks as the start coordinates, while mDownX and mDownY are rebased
                // after each delivered move.
                mLastX = mDownX;
                mLastY = mDownY;
                mIsValidTouchArea = mGestureHelper.isTouchInValidArea(this, mDownX, mDownY);
                mMoveInLeftScreen = (mDownX < getWidth() / 2);
                mPointerId = event.getPointerId(0);
                mIsMove = false;
                mIsLongClick = false;
                if (mLongHandler != null) {
                    mLongHandler.postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsValidTouchArea) {
                    break;
                }
                float curX = event.getRawX();
                float curY = event.getRawY();
                float dX = curX - mDownX;
                float dY = curY - mDownY;
                float absDx = Math.abs(dX);
                float absDy = Math.abs(dY);
                boolean firstScroll = mTouchState == TOUCH_STATE_DEFAULT;
                boolean actionDone = false;

                verTracker.computeCurrentVelocity(1000, mMaxVelocity);
                float velocityX = verTracker.getXVelocity(mPointerId);
                // The ratio decides the direction: dx 8 and dy 3 give 0.375, horizontal; dx 3 and
                // dy 8 give about 2.67, vertical; dx 4 and dy 4 stay unclassified because neither
                // axis reaches 5 px. With dx 0 and dy 6 the float ratio is infinite, so it is
                // vertical, and a ratio of exactly 0.5 becomes horizontal because that test comes
                // first.
                if (mTouchState == TOUCH_STATE_DEFAULT) {
                    //根据移动距离和方向比例判断水平或垂直手势
                    if (absDx >= TOUCH_SLOP_STATE && (absDy / absDx) <= 0.5f) {
                        mTouchState = TOUCH_STATE_HORIZONTAL;
                    } else if (absDy >= TOUCH_SLOP_STATE && (absDy / absDx) >= 0.5f) {
                        mTouchState = TOUCH_STATE_VERTICAL;
                    }
                }
                if ((mShowLayerType != PlayerControllerViewLayerType.LAYER_RESOURCE_NOT_FOUND) && !mIsLongClick) {
                    if (mTouchState == TOUCH_STATE_HORIZONTAL) {
                        if (absDx >= TOUCH_SLOP) {
                            // The classifying move passes a delta of 0 so the slop distance is not
                            // applied as a jump; after a delivered move the reference point moves
                            // to the current one, so later deltas are per-move increments.
                            onGestureHorizontalMoving(firstScroll ? 0f : dX, velocityX);
                            actionDone = true;
                        }
                    } else if (mTouchState == TOUCH_STATE_VERTICAL) {
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        if (shouldSupportMoveChange() && absDy >= TOUCH_SLOP) {
                            if (mMoveInLeftScreen) {
                                onGestureVerticalLeftMoving(firstScroll ? 0f : dY, event, mLastX, mLastY);
                            } else {
                                onGestureVerticalRightMoving(firstScroll ? 0f : dY, event, mLastX, mLastY);
                            }
                            actionDone = true;
                        }
                    }
                    if (actionDone) {
                        mDownX = curX;
                        mDownY = curY;
                    }
                }
                // Movement beyond 10 px on either axis cancels the long press for the rest of the
                // gesture.
                if (!mIsMove && mLongHandler != null && mLongPressRunnable != null && (absDx > 10 || absDy > 10)) {
                    mIsMove = true;
                    mLongHandler.removeCallbacks(mLongPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Finish callbacks run only for gestures that started in the valid area and were
                // not long presses; the tracker and long-press timer are cleaned up on every up or
                // cancel.
                if (mIsValidTouchArea && !mIsLongClick) {
                    if (mTouchState == TOUCH_STATE_HORIZONTAL) {
                        onGestureHorizontalMoveDone(mLastX, mLastY, event);
                    } else if (mTouchState == TOUCH_STATE_VERTICAL) {
                        onGestureVerticalMoveDone(mLastX, mLastY, event);
                    }
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                releaseVelocityTracker();
                if (mLongHandler != null && mLongPressRunnable != null) {
                    mLongHandler.removeCallbacks(mLongPressRunnable);
                }
                break;
        }
        // Once a drag is classified, the tap detector no longer gets the event, except for
        // vertical drags the subclass responds to, so a finished drag is not reported as a tap.
        if (mTouchState != TOUCH_STATE_DEFAULT
                && ((mTouchState != TOUCH_STATE_VERTICAL) || !shouldRespondVerticalGesture(mLastX, mLastY, event))) {
            return shouldConsumeTouchEvent();
        }

        mGestureDetector.onTouchEvent(event);
        return shouldConsumeTouchEvent();
    }

    /**
     * Only reacts to its own activity, matched by hash code. It pauses when
     * shouldPauseOnPauseEvent allows and the app is in the foreground, or is in the background
     * without background playback and outside picture-in-picture.
     */
    @Subscribe
    public void onVideoPauseEvent(ActivityStoppedEvent event) {
        Logger.logInfo(TAG, "onVideoPauseEvent is called." + this);

        if (event.activityHash != getContext().hashCode()) {
            return;
        }

        boolean isBackground = !ActivityLifecycleMonitor.getInstance().isForeground();
        boolean supportBackgroundPlayer = isSupportBackgroundPlayer();

        if (shouldPauseOnPauseEvent() && (!isBackground || !supportBackgroundPlayer && !isInPipMode())) {
            if (mPlayController == null) {
                return;
            }
            if (mPlayController.isPreparing() || mPlayController.isPlaying()) {
                mIsPausedByActivity = true;
                Logger.debugLog(TAG, "pause when receive pause event");
                mPlayController.pause();
            }
            // mIsPausedByActivity lets onPaused skip the layer change and lets
            // onWindowFocusChanged resume; the controls layer is preset for later unless the
            // mobile prompt or replay layer is up.
            mIsPausedByActivity = true;
            if (mShowLayerType != PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK && mShowLayerType != PlayerControllerViewLayerType.LAYER_REPLAY) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (mListener != null) {
            mListener.onVideoSizeChanged(width, height);
        }
    }

    /**
     * If the controller is muted and the mute setting is on, any volume change turns both off; the
     * icon is refreshed in every case.
     */
    public void onVolumeChange(boolean silence) {
        if (shouldMutePlay() && PlayerSettings.isEnabled()) {
            PlayerSettings.setEnabled(false);
            if (controller() != null) {
                controller().setMuted(false);
            }
        }
        updateMuteBtnStatus();
    }

    /**
     * On regaining focus after an activity pause, playback resumes only when
     * shouldPlayAfterWindowFocus agrees; every other focus gain goes to showLayerWhenWindowFocus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.logInfo(TAG, "onWindowFocusChanged -- focus:" + hasFocus);

        super.onWindowFocusChanged(hasFocus);
        if (mPlayController == null) {
            return;
        }

        if (hasFocus) {
            if (mIsPausedByActivity) {
                mIsPausedByActivity = false;
                if (shouldPlayAfterWindowFocus()) {
                    resetWindowFocusLayer();
                    mPlayController.playWithReset(false);
                } else {
                    showLayerWhenWindowFocus();
                }
            } else {
                showLayerWhenWindowFocus();
            }
        }
    }

    /**
     * userOrder is passed to requestPause and to the pause-action listener; user pauses are what
     * isPauseByUser later reports.
     */
    protected void pause(boolean userOrder) {
        if (mPlayController == null) {
            return;
        }
        mPlayController.requestPause(userOrder);
        if (mPauseActionListener != null) {
            mPauseActionListener.onLockStateChanged(userOrder);
        }
    }

    protected void pauseWithDlna(boolean isPause) {
        if (mPlayController == null) {
            return;
        }
        mPlayController.requestPause(isPause);
    }

    /**
     * Appends the current bean and this view's identity to every log line so several players can
     * be told apart.
     */
    protected void printLog(String msg) {
        StringBuilder out = new StringBuilder(msg);
        out.append("; playerBean:")
                .append(getPlayBean())
                .append(" ; [")
                .append(this)
                .append("]");

        Logger.logInfo(TAG, out.toString());
    }

    /**
     * The callback is cleared after release so late controller callbacks no longer reach this
     * view; any exception is logged and not rethrown.
     */
    public void release() {
        try {
            PlayerController controller = controller();
            if (controller != null && !controller.isReleased()) {
                controller.release();
                controller.setCallback((PlayerListener) null);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The caller package is looked up once and cached in mSrcPckName, falling back to the
     * activity's referrer; type "1" comes from the play button and "2" from a double tap.
     */
    protected void reportPLayBtnClick(String type) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(mSrcPckName)) {
            mSrcPckName = SystemUtils.getCallerPackage();
            if (TextUtils.isEmpty(mSrcPckName) && mActivity != null) {
                mSrcPckName = ActivityHelper.getReferrer(mActivity);
            }
        }
        map.put("app_package", mSrcPckName);
        map.put("button_name", type);
        EventTracker.trackEvent("A720|1|3|12", map);
    }

    /**
     * Same source lookup as reportPLayBtnClick; type "1" comes from the progress bar and "2" from
     * the drag gesture.
     */
    protected void reportSeekChange(String type) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(mSrcPckName)) {
            mSrcPckName = SystemUtils.getCallerPackage();
            if (TextUtils.isEmpty(mSrcPckName) && mActivity != null) {
                mSrcPckName = ActivityHelper.getReferrer(mActivity);
            }
        }
        map.put("app_package", mSrcPckName);
        map.put("button_name", type);
        EventTracker.trackEvent("A720|1|5|12", map);
    }

    /**
     * On API 23 and below the old player view is discarded, so initPlayerView builds a fresh
     * container. The resize, removal and cover-delegate state is cleared for the new bean.
     */
    public void reset(PlayerBean playerBean) {
        mVideoDurationTime = 0;
        if (mPlayController != null) {
            mPlayController.reset();
        }

        if (Build.VERSION.SDK_INT <= 23) {
            if (mPlayerView != null) {
                ViewUtils.removeFromParent(mPlayerView);
            }
            mPlayerView = null;
        }
        Logger.debugLogFormat("for_landscape", "BasePlayControlView  reset inflatePlayerView: ", this.mPlayerView);
        initPlayerView(playerBean);
        mIsPlayerViewResized = false;
        mHasRemoved = false;
        mCoverDelegate = null;
    }

    /**
     * The V2 total is only cleared when the controller reports an opened source; every other
     * counter and both gesture flags are always reset.
     */
    protected void resetReportData() {
        mTotalPlayTime = 0;
        if (controller() != null) {
            if (controller().isSourceOpened()) {
                mTotalPlayTimeV2 = 0;
            }
        }
        mSinglePlayTime = 0;
        mCurrentPlayTime = 0;
        mAdCurrentPlayTime = 0;
        mVideoDurationTime = 0;
        mStartSeekPosition = 0;
        mEndSeekPosition = 0;
        mLastReportTime = 0;
        mBuffedPosition = 0;
        mIsHorizontalGestureStarted = false;
        mIsVerticalGestureStarted = false;
        mVipTotalPlayTime = 0;
    }

    /**
     * Clearing the layer before playWithReset keeps the controls from popping up when playback
     * resumes after focus returns.
     */
    protected void resetWindowFocusLayer() {
        mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
    }

    /**
     * Nothing happens when the view already has the requested visibility. The visibility is set at
     * once and a 200 ms alpha animation is attached; a rotation skips the animation once, and it
     * is also skipped while mControlAnimation reports it has started.
     */
    protected void setControllerViewVisibility(final boolean show) {
        if (mControllerView == null) {
            return;
        }

        final int visibility = show ? View.VISIBLE : View.GONE;
        if (mControllerView.getVisibility() == visibility) {
            return;
        }

        float from = show ? 0.0f : 1.0f;
        final float to = show ? 1.0f : 0.0f;
        mControllerView.setVisibility(visibility);
        if (isFromOrientationChange) {
            isFromOrientationChange = false;
            return;
        }

        if (mControlAnimation != null && mControlAnimation.hasStarted()) {
            return;
        }

        mControlAnimation = new AlphaAnimation(from, to);
        mControlAnimation.setDuration(200);
        mControlAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mControllerView != null) {
                    mControllerView.setVisibility(visibility);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        mControllerView.setAnimation(mControlAnimation);
    }

    public void setCoverDelegate(CoverDelegate delegate) {
        mCoverDelegate = delegate;
    }

    /**
     * 设置锁定状态监听
     */
    protected void setLockStateListener(LockStateListener listener) {
        mLockStateListener = listener;
    }

    public void setLockStatus(boolean isLocked) {
        mIsLocked = isLocked;
    }

    public void setMobileConfirm(MobileConfirmListener mobileConfirm) {
        mMobileConfirm = mobileConfirm;
    }

    public void setNetError(NetErrorListener netError) {
        mNetError = netError;
    }

    protected void setOnPlayCompleteListener(ActionCallback listener) {
        this.mCompleteListener = listener;
    }

    public void setPlayerControllerListener(PlayerListener listener) {
        mListener = listener;
    }

    /**
     * Needs a cover to exist; with no cover view this throws.
     */
    public void setPlayerCoverScaleType() {
        mPlayerCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void setPlayerPauseActionListener(LockStateObserver listener) {
        mPauseActionListener = listener;
    }

    public void setPlayerType(PlayerType mPlayerType) {
        this.mPlayerType = mPlayerType;
    }

    /**
     * The container gets a black background unless needBackGround is overridden to false.
     */
    protected void setPlayerViewBackgroud(PlayerContainerView containerv) {
        if (!needBackGround()) {
            return;
        }
        containerv.setBackgroundColor(Color.BLACK);
    }

    public void setPlayerViewHasRemoved(boolean hasRemoved) {
        mHasRemoved = hasRemoved;
    }

    /**
     * Keeps the screen on while media plays; onStarted sets it and onPaused and onCompleted clear
     * it.
     */
    protected void setPlayerViewScreenState(boolean isScreenOn) {
        if (mPlayerView != null) {
            Logger.logInfoFormat(TAG, "setPlayerViewScreenState:", isScreenOn);
            mPlayerView.setKeepScreenOn(isScreenOn);
        }
    }

    /**
     * Applies FIT_HEIGHT once when the subclass wants the video to fill the height;
     * mIsPlayerViewResized blocks repeats until reset.
     */
    protected void setPlayerViewSize() {
        if (!mIsPlayerViewResized && shouldVideoFillHeight() && (mPlayerView != null)) {
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            mIsPlayerViewResized = true;
        }
    }

    /**
     * Sizes the player view once from the bean's video size and the parent's measured size.
     */
    protected void setPlayerViewSizeByAuto(PlayerBean item, final ViewGroup parentView) {
        if (mIsPlayerViewResized) {
            return;
        }
        if (mPlayerView == null || parentView == null || getPlayController() == null || item == null) {
            return;
        }

        final float width = parentView.getWidth();
        final float height = parentView.getHeight();

        if (width == 0 || height == 0) {
            // 父布局尚未完成测量，等待布局后再设置
            parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (parentView.getWidth() > 0) {
                        setPlayerViewSize(item, parentView);
                    }
                }
            });
            return;
        }
        final float videoWidth = item.videoWidth;
        final float videoHeight = item.videoHeight;
        Logger.debugLogFormat("SmallPlayControlView", "width:", width, " height:", height);
        // A zero video size falls back to FIT_HEIGHT, and landscape video always uses FIX_WIDTH.
        if (width == 0 || height == 0 || videoWidth == 0 || videoHeight == 0) {
            mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
            Logger.debugLog("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
        } else {
            if (videoWidth > videoHeight) { // 横版视频 适配宽度
                mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                Logger.debugLog("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
            } else { // 竖版视频
                // Portrait video compares aspect ratios: 1080x1440 (0.75) in a 1080x1920 parent
                // (0.5625) gives FIT_HEIGHT, while 720x1280 (0.5625) in a 1080x1500 parent (0.72)
                // gives FIX_WIDTH.
                if (videoWidth / videoHeight > width / height) {
                    mPlayerView.setVideoDimension(VideoSizeType.FIT_HEIGHT);
                    Logger.debugLog("SmallPlayControlView", "setVideoDimension : FIT_HEIGHT");
                } else {
                    mPlayerView.setVideoDimension(VideoSizeType.FIX_WIDTH);
                    Logger.debugLog("SmallPlayControlView", "setVideoDimension : FIX_WIDTH");
                }
            }
        }
        mIsPlayerViewResized = true;
    }

    /**
     * 设置点击重播
     */
    public void setReplayListener(View.OnClickListener listener) {
        mReplayListener = listener;
    }

    public void setReplayShowListener(ToggleCallback listener) {
        mReplayShowListener = listener;
    }

    public void setRetryUrlModel(PlayerModelMarker retryModel) {
        if (mPlayController == null) {
            return;
        }
        mPlayController.setPlayModel(retryModel);
    }

    /**
     * Saves this player view and controller for another view to adopt through the shared pool.
     */
    protected void setSharedPlayer() {
        if (mPlayerView != null) {
            PlayerViewSwitcher.saveSharedPlayer(mPlayerView, mPlayController);
        }
    }

    public void setShowLayerNone(boolean showLayerNone) {
        this.mShowLayerNone = showLayerNone;
    }

    /**
     * Uses the same reflection as initGesture, so it must run after initGesture has created the
     * detector.
     */
    public void setSingleTapConfirmTimeout(int timeout) {
        try {
            final Field field = getFields(mGestureDetector.getClass(), "DOUBLE_TAP_TIMEOUT");
            if (field != null) {
                field.set(mGestureDetector, timeout);
            }
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setVideoNotFoundListener(MessageCallback listener) {
        mVideoNotFoundListener = listener;
    }

    /**
     * 设置VpProgressView监听回调
     *
     * @param isSetListener true设置回调，false 清除回调
     */
    public void setVpProgressViewListener(final boolean isSetListener) {
        if (mVpProgressView == null) {
            return;
        }
        if (isSetListener) {
            mVpProgressView.setSeekListener(new VpProgressView.SeekListener() {
                @Override
                public void onSeekStart() {
                    if (mPlayController == null) {
                        return;
                    }
                    mPlayBtnHandler.removeCallbacksAndMessages(null);
                    showLayer(PlayerControllerViewLayerType.LAYER_PLAY_CONTROL);
                    mPlayBtnHandler.removeCallbacksAndMessages(null);
                }

                @Override
                public void onSeekStop() {
                    if (mPlayController == null) {
                        return;
                    }
                    int progress = (int) ((long) getVideoDuration() * mVpProgressView.getProgress() / 1000L);
                    mEndSeekPosition = progress;

                    if (CastStateManager.getInstance().isCasting()) {
                        // The cast receiver takes seconds, as from the drag gesture path.
                        PushSdkHelper.getInstance().seek(progress / 1000);
                    } else {
                        mPlayController.seekTo(progress);
                    }
                    if (shouldSeekDoneStart()) {
                        mPlayController.start();
                    }
                    hideGestureViewShowPlayBtn();
                }

                @Override
                public void onSeekChanged(long progress, boolean fromUser) {
                    if (!fromUser) {
                        return;
                    }
                    showGestureStateViewHidePlayBtn(0, 0);
                    if (System.currentTimeMillis() - mReportDuration > REPORT_INTERVAL) {
                        mReportDuration = System.currentTimeMillis();
                        reportSeekChange("1");
                    }
                }
            });
        } else {
            mVpProgressView.setSeekListener(null);
        }
    }

    /**
     * Mirrors the controller's mute state, so initController only reapplies the state the
     * controller already has.
     */
    protected boolean shouldMutePlay() {
        if (mPlayController == null) {
            return false;
        }
        return mPlayController.isMuted();
    }

    /**
     * Resume after focus needs a controller that was not paused by the user, is prepared, is not
     * near its end, and whose view is on screen.
     */
    protected boolean shouldPlayAfterWindowFocus() {
        if (mPlayController == null) {
            return false;
        }

        if (mPlayController.isPauseByUser()) {
            return false;
        }

        if (!mPlayController.isPrepared()) {
            return false;
        }

        if (mPlayController.isNearEnd()) {
            return false;
        }

        if (!isOnScreen()) {
            return false;
        }

        return true;
    }

    /**
     * forceShow true inflates the controls if needed, shows the status bar outside landscape full
     * window, and shows the view; false hides it unless isShouldAlwaysShowControlView pins it. The
     * in-controller lock button follows, except after completion.
     */
    public void showControlView(boolean forceShow) {
        if (!forceShow && isShouldAlwaysShowControlView()) {
            return;
        }
        if (forceShow) {
            inflateControlView();
            if (mActivity != null && !WindowUtils2.isLandscapeFullWindow(mActivity)) {
                StatusBarUtils.showStatusBar(mActivity);
            }
        }
        if (mControllerView == null) {
            return;
        }
        if (mLockBtnInControllerView != null && !mOnCompletedStatus) {
            mLockBtnInControllerView.setVisibility(forceShow ? View.VISIBLE : View.GONE);
        }
        setControllerViewVisibility(forceShow);
    }

    /**
     * The single entry point for layer changes. mIsLoading is set from the requested type and the
     * resolved type lands in mShowLayerType. The do/while(false) block only exists so that break
     * can skip the loading bookkeeping.
     */
    protected void showLayer(PlayerControllerViewLayerType layerType) {
        Logger.debugLog(TAG, "showLayer---[type]:" + layerType);
        mHasShowControllerView = isControlViewShown();
        mIsLoading = (layerType == PlayerControllerViewLayerType.LAYER_LOADING_PROGRESS);
        do {
            // A load requested while the controls or a loading-with-player layer is up becomes
            // LAYER_LOADING_WITH_PLAYER when loadingWithPlayer allows, and the spinner is left as
            // it is.
            if (mIsLoading
                    && ((mShowLayerType == PlayerControllerViewLayerType.LAYER_PLAY_CONTROL) || (mShowLayerType == PlayerControllerViewLayerType.LAYER_LOADING_WITH_PLAYER))
                    && loadingWithPlayer()) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_LOADING_WITH_PLAYER;
                break;
            }
            if (mIsLoading) {
                // A first load, or a load while no controls are shown, resolves to LAYER_NONE with
                // the spinner; a later load while the controls are up keeps them and shows the
                // spinner too.
                if (mIsFirstLoading || (mShowLayerType != PlayerControllerViewLayerType.LAYER_PLAY_CONTROL)) {
                    mShowLayerType = PlayerControllerViewLayerType.LAYER_NONE;
                }
            } else {
                mShowLayerType = layerType;
            }
            showLoadingProgress(mIsLoading);
        } while (false);
        // The lock view is hidden before every switch and only the LAYER_LOCK case shows it again.
        if (mLockView != null) {
            mLockView.setVisibility(GONE);
        }
        switch (mShowLayerType) {
            case LAYER_NETWORK_ERROR:
                hideAllElements();
                if (!isPreloadingWithoutPlay()) {
                    showNetworkErrorView(true);
                }
                break;
            case LAYER_REPLAY:
                hideAllElements();
                showReplayView(true);
                showPlayerView(false);
                break;
            case LAYER_PLAY_CONTROL:
                // In picture-in-picture both this case and the loading-with-player case return
                // before showLayerNone runs.
                if (isInPipMode(getContext())) {
                    return;
                }
                updateLockState(false);
                showControlView(true);
                onControllerViewShown();
                if (mPlayController != null && mPlayController.isPlaying() && !isSholdControlViewShow()) {
                    hideControlViewDelay();
                }
                break;
            case LAYER_NONE:
                hideAllElements();
                onControllerViewHide();
                break;
            case LAYER_LOADING_WITH_PLAYER:
                if (isInPipMode(getContext())) {
                    return;
                }
                ViewUtils.setViewVisibility(mPlayBtn, View.INVISIBLE);
                break;
            case LAYER_MOBILE_NETWORK:
                hideAllElements();
                showMobileHintView(true);
                break;
            case LAYER_LOCK:
                hideAllElements();
                updateLockState(true);
                showLockView(true);
                if (mPlayController != null && mPlayController.isPlaying()) {
                    hideControlViewDelay();
                }
                break;
            case LAYER_RESOURCE_NOT_FOUND:
                hideAllElements();
                showResourceNotFoundView(true);
                break;
            default:
                break;
        }
        // The hook receives whether the requested type was LAYER_NONE, not the resolved one.
        showLayerNone(layerType == PlayerControllerViewLayerType.LAYER_NONE);
    }

    /**
     * Maps an error type to a layer like onError, but on a mobile network without the confirmation
     * prompt it shows nothing and does not resume playback.
     */
    protected void showLayerByErrorType(PlayerErrorType errorType) {
        if (errorType == null) return;
        switch (errorType) {
            case ERROR_NETWORK_UNAVAILABLE:
            case ERROR_UNKNOWN:
                showLayer(PlayerControllerViewLayerType.LAYER_NETWORK_ERROR);
                break;
            case ERROR_MOBILE_NETWORK_CONFIRM:
                if (shouldShowConfirmOnMobileNet()) { //需要移动网络提示
                    showLayer(PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK);
                }
                break;
            case ERROR_RESOURCE_NOT_FOUND:
                showLayer(PlayerControllerViewLayerType.LAYER_RESOURCE_NOT_FOUND);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when shouldShowNetErrorView is false. The view is made clickable when this
     * control consumes touches so they do not pass through it, and the net-error listener is told
     * about each change.
     */
    protected void showNetworkErrorView(boolean show) {
        if (!shouldShowNetErrorView()) {
            return;
        }
        if (show && mNetworkErrorView == null) {
            inflateNetworkView();
        }
        if (mNetworkErrorView == null) {
            return;
        }

        if (show) {
            mNetworkErrorView.setVisibility(View.VISIBLE);
            mNetworkErrorView.setClickable(shouldConsumeTouchEvent());
            mNetworkErrorView.setErrorTip(ErrorTextManager.getInstance().getErrorText());
            notifyNetError(true);
        } else {
            mNetworkErrorView.setVisibility(View.GONE);
            notifyNetError(false);
        }
    }

    /**
     * Here show means hide the cover. Without a delegate, a preloaded source keeps its cover until
     * rendering has started or play time was counted, even when show is true. With a delegate this
     * view's own cover is hidden, and the delegate is told to show its cover when covers are on
     * and the player is hidden, or on a mobile network.
     */
    protected void showPlayerView(boolean show) {
        if (mPlayerView == null) {
            return;
        }
        boolean shouldShowCover;
        if ((mCoverDelegate == null) && (mPlayerCover != null)) {
            if (shouldShowVideoCover()) {
                shouldShowCover = isHasPreload() ? (mHasRender || mTotalPlayTime != 0) && show : show; // 预加载后首帧渲染前保持封面
                mPlayerCover.setVisibility(shouldShowCover ? View.GONE : View.VISIBLE);
            } else {
                mPlayerCover.setVisibility(View.GONE);
            }
        } else {
            if (mCoverDelegate != null && mPlayerCover != null) {
                mPlayerCover.setVisibility(View.GONE);
            }
            if ((mCoverDelegate != null)) {
                boolean isMobileNet = remindOnMobileNetwork();
                mCoverDelegate.onCoverVisibilityChange(shouldShowVideoCover() && !show || isMobileNet);
            }
        }
    }

    /**
     * The replay listener learns whether the replay view is exactly the base ReplayView class
     * rather than a subclass's own view.
     */
    protected void showReplayView(boolean show) {
        if (show) {
            inflateReplayView();
        }
        if (mReplayView != null) {
            mReplayView.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show && mReplayShowListener != null) {
                boolean isDefaultReplay = (mReplayView.getClass() != null && mReplayView.getClass().equals(ReplayView.class));
                mReplayShowListener.onToggle(isDefaultReplay);
            }
        }
    }

    protected void showResourceNotFoundView(boolean show) {
        if (show) {
            inflateResourceNotFoundView();
        }
        if (mResourceNotFoundView == null) {
            return;
        }
        if (show) {
            mResourceNotFoundView.setVisibility(View.VISIBLE);
        } else {
            mResourceNotFoundView.setVisibility(View.GONE);
        }
    }

    /**
     * The fullscreen button shows and hides together with the progress view.
     */
    protected void showSeekBar(boolean show) {
        if (mVpProgressView != null) {
            mVpProgressView.setVisibility(show ? VISIBLE : GONE);
        }
        if (mEnterFullscreenBtn != null) {
            mEnterFullscreenBtn.setVisibility(show ? VISIBLE : GONE);
        }
    }

    /**
     * Mirror of hideVpProgressViewMiddleLine: cancels a running fade-out and fades the middle time
     * line from 0 to 1 unless it is already VISIBLE.
     */
    public void showVpProgressViewMiddleLine() {
        if (mVpProgressView != null) {
            if (mMiddleLineAnimatorSetHide != null && mMiddleLineAnimatorSetHide.isRunning()) {
                mMiddleLineAnimatorSetHide.cancel();
            }
            final View middleLine = mVpProgressView.getMiddleTimeLine();
            if (middleLine != null && middleLine.getVisibility() != View.VISIBLE) {
                if (mMiddleLineAnimatorSetShow != null) {
                    mMiddleLineAnimatorSetShow.cancel();
                }
                mMiddleLineAnimatorSetShow = new AnimatorSet();
                ValueAnimator midlleLineShow = ValueAnimator.ofFloat(0f, 1.0f);
                midlleLineShow.addUpdateListener(animation -> {
                    float curValue = (float) animation.getAnimatedValue();
                    if (middleLine != null)
                        middleLine.setAlpha(curValue);
                });
                mMiddleLineAnimatorSetShow.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
                mMiddleLineAnimatorSetShow.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (middleLine != null) {
                            middleLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (middleLine != null) {
                            middleLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mMiddleLineAnimatorSetShow.play(midlleLineShow);
                mMiddleLineAnimatorSetShow.setDuration(ALPHA_DURATION);
                mMiddleLineAnimatorSetShow.start();
            }
        }
    }

    /**
     * Mirror of hideVpProgressViewTopLine for the top time view.
     */
    public void showVpProgressViewTopLine() {
        if (mVpProgressView != null) {
            if (mTopLineAnimatorSetHide != null && mTopLineAnimatorSetHide.isRunning()) {
                mTopLineAnimatorSetHide.cancel();
            }
            final View topLine = mVpProgressView.getTopTimeView();
            if (topLine != null && topLine.getVisibility() != View.VISIBLE) {
                if (mTopLineAnimatorSetShow != null) {
                    mTopLineAnimatorSetShow.cancel();
                }
                mTopLineAnimatorSetShow = new AnimatorSet();
                ValueAnimator topLineShow = ValueAnimator.ofFloat(0f, 1.0f);
                topLineShow.addUpdateListener(animation -> {
                    float curValue = (float) animation.getAnimatedValue();
                    if (topLine != null)
                        topLine.setAlpha(curValue);
                });
                mTopLineAnimatorSetShow.setInterpolator(new BezierInterpolator(0.4f, 0.0f, 0.6f, 1.0f));
                mTopLineAnimatorSetShow.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (topLine != null) {
                            topLine.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (topLine != null) {
                            topLine.setVisibility(View.VISIBLE);
                        }
                    }
                });
                mTopLineAnimatorSetShow.play(topLineShow);
                mTopLineAnimatorSetShow.setDuration(ALPHA_DURATION);
                mTopLineAnimatorSetShow.start();
            }
        }
    }

    /**
     * Needs a controller; false only when it is paused by something other than the user.
     */
    public boolean simpleIsPlayerShow() {
        if (mPlayController.isPaused() && !mPlayController.isPauseByUser()) {
            return false;
        }
        return true;
    }

    /**
     * From the replay layer this runs the same replay steps as the replay view's click, passing
     * this view as the click source; otherwise it simply starts the controller.
     */
    public void startPlay() {
        if (mPlayController == null) {
            return;
        }
        if (mShowLayerType == PlayerControllerViewLayerType.LAYER_REPLAY) {
            if (mShowLayerType != PlayerControllerViewLayerType.LAYER_MOBILE_NETWORK) {
                showLayer(PlayerControllerViewLayerType.LAYER_NONE);
            }
            clearPlayProgress();
            if (mPlayController.isNearEnd()) {
                mPlayController.start();
            } else {
                mPlayController.restart();
            }
            if (mReplayListener != null) {
                mReplayListener.onClick(this);
            }
        } else {
            mPlayController.start();
        }
    }

    protected void startPlayWithData(PlayerBean item, boolean forceSet) {
        startPlayWithData(item, forceSet, null);
    }

    /**
     * Returns the controller's tryPrepare result, or false without a controller.
     */
    public boolean startPreload(PlayerBean item) {
        if (mPlayController != null) {
            return mPlayController.tryPrepare(item);
        }
        return false;
    }

    /**
     * Shows the replay layer for a bean without playing it; the bean must not be null.
     */
    protected void startWithReplayState(PlayerBean item) {
        if (mPlayController == null) {
            return;
        }
        mHasPlayCompleted = true;

        item.setProgressTracker(mPlayerParams);

        mPlayController.updatePlayInfo(item);
        showLayer(PlayerControllerViewLayerType.LAYER_REPLAY);
    }

    /**
     * Every lock change goes through here so the lock listener sees it.
     */
    protected void updateLockState(boolean isLocked) {
        mIsLocked = isLocked;
        if (mLockStateListener != null) {
            mLockStateListener.onLockStateChanged(isLocked);
        }
    }

    /**
     * The muted icon shows when the system volume is 0 or the mute setting is on; the open icon
     * shows only when both are off.
     */
    public void updateMuteBtnStatus() {
        if (mVideoMuteBtn == null) return;
        boolean muted = PlayerSettings.isEnabled();
        if (currentVolumeIsMute()) {
            mVideoMuteBtn.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.player_volume_mute));
        } else {
            if (muted) {
                mVideoMuteBtn.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.player_volume_mute));
            } else {
                mVideoMuteBtn.setImageDrawable(DisplayUtils.getDrawable(DrawableIds.player_volume_open));
            }
        }
    }

    /**
     * Sets the play or pause icon and also passes the playing flag to the listener's
     * onLockStateChanged.
     */
    protected void updatePlayButtonState(boolean playing) {
        onPlayStateUpdate(playing);
        if (mListener != null) {
            mListener.onLockStateChanged(playing);
        }
    }

    protected void updateSpeedText() {
        if (mSpeedText != null) {
            mSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getDimension(DimenIds.player_video_speed_text));
        }
    }

    /**
     * Order matters: showLayer(LAYER_NONE) overwrites mShowLayerType, so the controls layer for
     * paused media is set afterwards for the next showLayer(mShowLayerType) to use.
     */
    protected void updateUiAfterInit() {
        if (mPlayController == null) {
            return;
        }
        mPlayController.refreshPlayInfo();
        if (mPlayController.isPrepared()) {
            onPlayPositionUpdate(mPlayController.getCurrentPosition());
        }

        showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        mShowLayerType = mPlayController.isPlaying() ? PlayerControllerViewLayerType.LAYER_NONE : PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
    }

    protected void updateVideoSize(VideoSizeType sizeType) {
        if (mPlayerView != null) {
            mPlayerView.setVideoDimension(sizeType);
        }
    }

    public BasePlayControlView(Context context, PlayerBean playerBean) {
        this(context, null, playerBean);
    }

    /**
     * Picture-in-picture exists from API 26; earlier versions and non-Activity contexts return
     * false.
     */
    private boolean isInPipMode(Context context) {
        boolean isInPipMode = false;
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isInPipMode = ((Activity) context).isInPictureInPictureMode();
        }
        return isInPipMode;
    }

    /**
     * Always forwards the pause, shows the player view and drops keep-screen-on. The layer change
     * is skipped for activity pauses, when the subclass takes control, after a double-tap pause,
     * when the controller needs recreation, and while preloading with auto play; a locked view
     * shows the lock layer and otherwise no layer becomes controls.
     */
    @Override
    public void onPaused() {
        printLog("onPaused");
        if (mListener != null) {
            mListener.onPaused();
        }
        notifyPlayStateChange(101);
        showPlayerView(true);
        setPlayerViewScreenState(false);
        if (mIsPausedByActivity) {
            return;
        }
        if (shouldReallyControlLayer()) {
            return;
        }
        updatePlayButtonState(false);
        if (mDoubleClickPause) {
            return;
        }
        if (mPlayController != null && mPlayController.needsRecreate) {
            return;
        }
        if (isPreloadingWithPlay()) {
            return;
        }
        if (!mCanShowControllerView) {
            showLayer(PlayerControllerViewLayerType.LAYER_NONE);
        } else {
            if (mShowLayerType == PlayerControllerViewLayerType.LAYER_NONE
                    && !mIsLocked) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_PLAY_CONTROL;
            } else if (mIsLocked) {
                mShowLayerType = PlayerControllerViewLayerType.LAYER_LOCK;
            }
            if (!isPreloadingWithPlay()) {
                showLayer(mShowLayerType);
            }
        }
        mLastState = (mPlayController == null) ? null : mPlayController.getState();
    }

    /**
     * Needs a controller and a bean. The bean is fully set up before startPlayBean, then the
     * player view is sized (automatically when a parent is given), and the controls are inflated
     * if they are still missing.
     */
    protected void startPlayWithData(PlayerBean item, boolean forceSet, ViewGroup parentView) {
        if (mPlayController == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (PerfLogger.isDebugEnabled()) {
            PerfLogger.logAll("RealPlayerSdkTEST", new Object[]{"startPlayWithData: needReset = ", forceSet, item.title});
        }
        if (usePreparedMode()) {
            item.setFullScreen(true);
        }
        item.setMuted(mHasPrepared);
        item.setProgressTracker(mPlayerParams);

        mPlayController.startPlayBean(item, forceSet);

        if (parentView == null) {
            setPlayerViewSize();
        } else {
            setPlayerViewSize(item, parentView);
        }

        inflateControlView();
    }

    public BasePlayControlView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    protected void updateVideoSize(int width, int height) {//指定播放器界面的宽高，单位px
        if (mPlayerView != null) {
            mPlayerView.setViewSize(width, height);
        }
    }

    /**
     * Builds in a fixed order: the player and controller first, then gestures, the controls unless
     * delayed, the network view and the subclass's onInit, and finally the UI refresh that needs
     * all of them. Focus is requested so onKeyDown can see volume keys.
     */
    public BasePlayControlView(Context mContext, AttributeSet attrs, PlayerBean playerBean) {
        super(mContext, attrs);
        this.mContext = mContext;
        ScreenFoldUtils.adapt(this, 0);
        Logger.debugLog("for_landscape", "new BasePlayControlView inflatePlayerView: ");
        initPlayerView(playerBean);
        initGesture();//手势操作
        if (!shouldDelayShowControlView()) {
            inflateControlView();//控制浮层
        }
        inflateNetworkView();//网络错误浮层
        onInit();
        updateUiAfterInit();
        setFocusable(true);
        setFocusableInTouchMode(true);
        mLastConnectType = NetworkHelper.getNetworkType(getContext());
        if (shouldGetFocus()) {
            requestFocus();
        }

        // The handler uses the constructing thread's looper; the observer watches all of
        // Settings.System and only acts after a volume key press.
        mVolumeObserver = new VolumeObserver(new Handler(), mContext);
        mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeObserver);
    }

    /**
     * Routes to the automatic sizing only when the subclass opts in, otherwise to the once-only
     * FIT_HEIGHT rule.
     */
    protected void setPlayerViewSize(PlayerBean item, final ViewGroup parentView) {
        if (shouldSetPlayerViewSizeByAuto()) {
            setPlayerViewSizeByAuto(item, parentView);
        } else {
            setPlayerViewSize();
        }
    }

    private void reportConfirmClicked() {
    }

    private void showMobileHintView(boolean show) {
    }

    private void updateStateWhenMobileNetwork() {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        PlayerEvents.notifyLockStateChanged(mListener, isLocked);
    }

    protected void afterRespondVerticalGesture(float downX, float downY, MotionEvent event) {
    }

    protected float beforePlayerSpeed() {
        return 1.0f;
    }

    protected boolean canPlayInFloatWindow() {
        return false;
    }

    protected void clickLockBtn() {
    }

    protected void clickPlayBtn() {
    }

    protected void clickUnLockBtn() {
    }

    /**
     * Layout inflated into mControllerView by inflateControlView.
     */
    protected abstract int getContentLayout();

    protected ImageView getEnterFullScreenBtn() {
        return null;
    }

    protected ImageView getExitFullScreenBtn() {//退出全屏
        return null;
    }

    /**
     * Delay used by hideControlViewDelay; subclasses may change it.
     */
    protected int getHideDelayDuration() {
        return HIDE_DELAY_DURATION;
    }

    protected ImageView getLockImageView() {
        return null;
    }

    protected ImageView getMuteBtn() {//静音键
        return null;
    }

    protected abstract ImageView getNextBtn();

    protected abstract ImageView getPlayBtn();

    /**
     * Default speed for a long press, twice normal.
     */
    protected float getPlayerSpeed() {//长按快进倍速
        return 2.0f;
    }

    public int getPlayerStyle() {
        return 3;
    }

    protected abstract ImageView getPrevBtn();

    protected abstract TextView getTitleTextView();

    protected abstract VpProgressView getVpProgressView();

    protected void inflatePaidResourceView() {
    }

    protected void inflateVipResourceView() {
    }

    protected void initPrevNextBtnListener() {
    }

    protected boolean interceptTouchEvent() {
        return false;
    }

    protected boolean isCloseVCard() {
        return true;
    }

    protected boolean isInFullScreenControlView() {
        return false;
    }

    public boolean isLongVideo() {
        return false;
    }

    public boolean isPreloaded() {
        return false;
    }

    public boolean isProgressV2() {
        return false;
    }

    protected boolean isSholdControlViewShow() {
        return false;
    }

    protected boolean isShouldAlwaysShowControlView() {
        return false;
    }

    protected boolean isShowErrorBackBtn() {
        return false;
    }

    public boolean isSupportBackgroundPlayer() {
        return false;
    }

    public boolean isSupportContinuePlayer() {
        return false;
    }

    protected boolean loadingWithPlayer() {
        return false;
    }

    protected boolean needBackGround() {
        return true;
    }

    protected boolean needPreloaded() {
        return false;
    }

    protected boolean needReportPlayComplete() {
        return true;
    }

    public void onAdClick(int mAdId, String mActionCode) {
    }

    protected void onBeforeControlViewInflate() {
    }

    protected void onContentViewGone() {
    }

    protected void onControlViewInflated() {
    }

    protected void onControllerViewHide() {
    }

    protected void onControllerViewShown() {
    }

    protected void onFetchPlayerBean() {
    }

    protected void onHideLoadingView() {
    }

    protected void onInit() {
    }

    public void onLockStateChange(View view, boolean locked) {
    }

    public void onLongClick(MotionEvent e) {
    }

    protected void onMobileConfirmClick() {
    }

    protected void onNetworkStatusChanged() {
    }

    public void onReceiveUrl(String token) {
    }

    protected void onSeekbarTrackEnd() {
    }

    protected void onShowMobileConfirm() {
    }

    @Override
    public void onStarting(boolean fullscreen) {
        PlayerEvents.notifyStarting(mListener, fullscreen);
    }

    protected void recordReplayCount() {
    }

    /**
     * Default true: touch handlers report the event as consumed, onTouchGesture skips its own tap
     * counting, and the network error view is made clickable.
     */
    protected boolean shouldConsumeTouchEvent() {
        return true;
    }

    protected boolean shouldDelayShowControlView() {
        return false;
    }

    protected boolean shouldGetFocus() {
        return true;
    }

    @Override
    public boolean shouldGetMediaSession() {
        return false;
    }

    protected boolean shouldHidePlayControlButtonWhenLoading() {
        return true;
    }

    protected boolean shouldInflateNetworkView() {
        return true;
    }

    protected boolean shouldInflatePlayerViewBeforePreparing() {
        return true;
    }

    protected boolean shouldLongClickListener() {
        return false;
    }

    public boolean shouldMobileNetAutoPlay() {
        return false;
    } //移动网络自动播放开关

    public boolean shouldPauseOnMobileNet() {
        return true;
    }

    /**
     * When true, onAudioLoss and onPaused leave the layers to the subclass.
     */
    protected boolean shouldReallyControlLayer() {
        return false;
    }

    protected boolean shouldRecreateReplayFloatView() {
        return false;
    }

    public boolean shouldReloadPlayerBean(PlayerBean bean) {
        return false;
    }

    /**
     * With the defaults for double tap, horizontal and vertical gestures all false, the base class
     * only reacts to single taps.
     */
    protected boolean shouldRespondDoubleTap() {
        return false;
    }

    protected boolean shouldRespondHorizontalGesture() {
        return false;
    }

    protected boolean shouldRespondVerticalGesture(float x, float y, MotionEvent event) {
        return false;
    }

    /**
     * When true, playback starts after any committed seek, from the drag or the progress bar.
     */
    protected boolean shouldSeekDoneStart() {
        return true;
    }

    protected boolean shouldSetPlayerViewSizeByAuto() {
        return false;
    }

    protected boolean shouldShowBottomProgressBar() {
        return false;
    }

    public boolean shouldShowConfirmOnMobileNet() {
        return true;
    }//移动网络提示开关

    protected boolean shouldShowControlView() {
        return true;
    }

    protected boolean shouldShowGestureGuide() {
        return false;
    }

    protected boolean shouldShowImagePlayButton() {
        return true;
    }

    /**
     * Default false, so no loading view is ever inflated unless a subclass opts in.
     */
    protected boolean shouldShowLoadingProgressBar() {
        return false;
    }

    protected boolean shouldShowNetErrorView() {
        return true;
    }

    protected boolean shouldShowNextButton() {
        return false;
    }

    protected boolean shouldShowPrePlayTitle() {
        return false;
    }

    protected boolean shouldShowPrevButton() {
        return false;
    }

    protected boolean shouldShowTitle() {
        return false;
    }

    /**
     * Default true; inflateCover, showPlayerView and onPlayInfoUpdate all check it.
     */
    protected boolean shouldShowVideoCover() {
        return true;
    }

    protected boolean shouldSupportMoveChange() {
        return true;
    }

    /**
     * When true, retrievePlayerControllerFromPool tries to adopt PlayerManager's shared controller
     * and player view.
     */
    protected boolean shouldUseSharedPlayer() {
        return false;
    }

    protected boolean shouldUseSysReceiver() {
        return true;
    }

    protected boolean shouldVideoFillHeight() {
        return false;
    }

    protected void showLayerNone(boolean isShow) {
    }

    protected void showLayerWhenWindowFocus() {
    }

    protected boolean showLockViewNetIv() {
        return true;
    }

    protected void showPlayBtnByMobileHintCancel() {
    }

    public void stop() {
    }

    protected boolean stopCacheWhenPause() {
        return false;
    }

    protected boolean suportSwitchScreen() {
        return true;
    }

    protected void upDataProgress(long position) {
    }

    protected boolean useCache() {
        return false;
    }

    protected boolean usePlayAspect() {
        return false;
    }

    protected boolean usePreparedMode() {
        return false;
    }

    /**
     * Inner, non-static class so it can read and clear the outer view's mIsFromVolumeKey. The
     * volume percent is rounded half-up to four places, for example 7 of 15 (0.46666...) gives
     * 0.4667.
     */
    public class VolumeObserver extends ContentObserver {
        private Context mContext;

        public VolumeObserver(Handler handler, Context context) {
            super(handler);
            mContext = context;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mIsFromVolumeKey) {
                AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                float current = (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float max = (float) mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float percent = new BigDecimal(current / max).setScale(4, RoundingMode.HALF_UP).floatValue();

                initGestureVolume(percent);
                mIsFromVolumeKey = false;
            }
        }
    }

    /**
     * Once set, it takes over cover visibility from this view's own cover; reset clears it.
     */
    public interface CoverDelegate {
        void onCoverVisibilityChange(boolean isVisible);
    }

    //网络错误回调
    public interface NetErrorListener {
        void onNetErrorChange(boolean netError);
    }

    //移动网络确认
    public interface MobileConfirmListener {
        void onMobileConfirmChange(boolean mobileConfirm);
    }

    /**
     * Holds the view weakly so the registered receiver does not keep a released view alive.
     */
    private static class NetworkChangeReceiver extends BroadcastReceiver {
        private WeakReference<BasePlayControlView> viewRef;

        public NetworkChangeReceiver(BasePlayControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BasePlayControlView view = viewRef.get();
            if (view == null) {
                return;
            }

            view.flushNetworkChange();
        }
    }

    /**
     * Becoming noisy pauses playing media. A plug broadcast pauses only on a change from plugged
     * to unplugged, with "state" 1 meaning plugged; because mLastHeadsetPlugged starts false, the
     * first broadcast only records the state.
     */
    private static class HeadsetChangeReceiver extends BroadcastReceiver {
        private WeakReference<BasePlayControlView> viewRef;

        public HeadsetChangeReceiver(BasePlayControlView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BasePlayControlView view = viewRef.get();
            if (view == null) {
                return;
            }

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                Logger.logInfo(TAG, "audio become noisy");
                if ((view.mPlayController != null) && view.mPlayController.isPlaying()) {
                    view.pause(true);
                }
            } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                boolean headsetPlugged = intent.getIntExtra("state", 0) == 1;
                Logger.logInfo(TAG, "mHeadsetPlugged = " + headsetPlugged);
                // 耳机拔出时暂停
                if ((view.mPlayController != null) && view.mPlayController.isPlaying()
                        && !headsetPlugged && view.mLastHeadsetPlugged) {
                    view.pause(true);
                }
                view.mLastHeadsetPlugged = headsetPlugged;
            }
        }
    }

    /**
     * Holds the context weakly and syncs brightness only while it is an active Activity.
     */
    private static class BrightnessObserver extends ContentObserver {
        private WeakReference<Context> contextRef;

        public BrightnessObserver(Context context, Handler handler) {
            super(handler);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onChange(boolean selfChange) {
            if (contextRef == null || contextRef.get() == null) {
                return;
            }

            Context context = contextRef.get();
            if (!(context instanceof Activity)) {
                return;
            }

            if (!ActivityLifecycleMonitor.getInstance().isContextActive(context)) {
                return;
            }

            BrightnessUtils.syncBrightness((Activity) context);
        }
    }
}
