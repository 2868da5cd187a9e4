/*
 * Plays a video as a LocalBasePlayerActivity subclass and adds launch, exit and fold handling
 * around the base player. onCreate reads intent extras and applies show-when-locked before
 * super.onCreate, then logs a start event with the caller package. onDestroy logs a stop event
 * with the play time in seconds and undoes what onCreate registered. initData may fetch a
 * thumbnail bitmap over a binder, and finish uses it to choose a reflective ActivityOptions exit
 * animation. On flip devices a device-state callback ends the process when the device folds closed
 * and relaunches the activity on the default display when it opens.
 */
package com.vivo.defaultPlayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.devicestate.DeviceState;
import android.hardware.devicestate.DeviceStateManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.vivo.defaultPlayer.local.localplayer.LocalBasePlayerActivity;

import app.bitmap.transfer.BitmapTransfer;
import e.b.c.a.log.Logger;
import app.util.DisplayUtils;
import app.util.PerfLogger;
import app.util.EventTracker;
import app.util.SystemUtils;
import app.player.common.reflect.ReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class SystemVideoPlayActivity extends LocalBasePlayerActivity {

    /**
     * The field is static and shared by every instance in the process. Once the first fold
     * callback clears it, later instances, including one relaunched after opening, act on their
     * first callback.
     */
    private static boolean ignoreFirstCallback = true;
    /**
     * Last fold state seen, as mapped in onDeviceStateChanged: 1 open and 0 closed. It is static,
     * so it carries across relaunches.
     */
    private static int displayState = 1;
    private long startTimeMillis, playDurationSeconds;
    /**
     * Pauses the base class's playerHolder on screen off, if there is one. The receiver is
     * registered only when playback came from app start.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (playerHolder != null) {
                playerHolder.pause();
            }
        }
    };
    /**
     * Runs the relaunch posted on unfold. onDestroy clears it, which removes a relaunch that is
     * still queued.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the app_start_play_from extra with a default of 0; only the value 1 counts as app
     * start.
     */
    private int startPlayFrom;
    private static final String TAG = "SystemVideoPlayActivity";

    private boolean isPlayFromAppStart() {
        return startPlayFrom == 1;
    }

    /**
     * Exit-animation inputs filled in initData. A non-null bitmap switches finish to the
     * reflective options, and applyTransitionOptions recycles the bitmap afterwards.
     */
    private Bitmap oneShotBitmap;
    private int oneShotStartLeft, oneShotStartTop;
    private float oneShotRadius;

    /**
     * Calls the static ActivityOptions factory makeCenterOpenAndExitAnimation by reflection with
     * 0, false and false. Any failure is logged and returns null, which applyTransitionOptions
     * turns into no animation.
     */
    private ActivityOptions createCenterOpenOptions() {
        ActivityOptions options = null;
        try {
            @SuppressLint("DiscouragedPrivateApi") Method method = ReflectUtil.findMethod(
                    Class.forName("android.app.ActivityOptions"), "makeCenterOpenAndExitAnimation",
                    float.class, boolean.class, boolean.class);
            options = (ActivityOptions) ReflectUtil.invoke(null, method, 0, false, false);
        } catch (Exception e) {
            PerfLogger.logDefaultTag(e.getMessage());
        }
        return options;
    }

    /**
     * Uses the same reflective pattern for makeOneShotThumbnailAnimation, passing the bitmap, its
     * start position and its corner radius read in initData.
     */
    private ActivityOptions createOneShotThumbnailOptions() {
        ActivityOptions options = null;
        try {
            @SuppressLint("DiscouragedPrivateApi") Method method = ReflectUtil.findMethod(
                    Class.forName("android.app.ActivityOptions"), "makeOneShotThumbnailAnimation",
                    Bitmap.class, int.class, int.class, float.class, boolean.class);
            options = (ActivityOptions) ReflectUtil.invoke(null, method, oneShotBitmap, oneShotStartLeft,
                    oneShotStartTop, oneShotRadius, false);
        } catch (Exception e) {
            PerfLogger.logDefaultTag(e.getMessage());
        }
        return options;
    }

    /**
     * An exception here is logged and leaves startPlayFrom at 0, so the screen-off receiver is not
     * registered.
     */
    private void readPlayFromExtra() {
        try {
            Intent intent = getIntent();
            startPlayFrom = intent.getIntExtra("app_start_play_from", 0);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }



    /**
     * Called only when isPlayFromAppStart holds, which is the same test onDestroy uses to
     * unregister. startPlayFrom is set only in onCreate, so the two calls stay paired.
     */
    private void registerScreenOffReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        super.initData();
        try {
            // Cleared first, so a missing bundle or binder returns with finish left on the
            // default-animation path.
            oneShotBitmap = null;
            Intent intent = getIntent();
            Bundle bundle = intent.getBundleExtra("oneshot_bundle");
            if (bundle == null) return;
            BitmapTransfer iBitmapTransfer = BitmapTransfer.BitmapTransferStub.asInterface(
                    bundle.getBinder("bitmap_binder"));
            if (iBitmapTransfer == null) return;
            // The bitmap comes through the binder interface. Only a RemoteException is caught, and
            // it leaves the bitmap null.
            oneShotBitmap = iBitmapTransfer.getBitmap();
            oneShotStartLeft = intent.getIntExtra("oneShotStartLeft", 0);
            oneShotStartTop = intent.getIntExtra("oneShotStartTop", 0);
            // Without these extras the thumbnail starts at 0,0 with a corner radius of 60.
            oneShotRadius = intent.getFloatExtra("oneShotRadius", (float) 60);
        } catch (RemoteException e) {
            PerfLogger.logDefaultTag(e.getMessage());
        }
    }

    @Override
    public void finish() {
        Log.d(TAG, "finish: " );
        super.finish();
        // The transition is overridden after super.finish. A null bitmap uses the app's in and out
        // animations; otherwise useCenterOpenAnimation() picks between the two reflective options.
        if (oneShotBitmap == null) {
            Logger.logInfo("SystemVideoPlayActivity", "mBitmap == null");
            this.overridePendingTransition(R.anim.activity_in_anim, R.anim.activity_out_anim);
        } else {
            ActivityOptions options;
            if (useCenterOpenAnimation()) {
                options = createCenterOpenOptions();
            } else {
                options = createOneShotThumbnailOptions();
            }

            applyTransitionOptions(options);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read first, because both the receiver registration below and the unregistration in
        // onDestroy test startPlayFrom.
        readPlayFromExtra();

        boolean isKeyShowWhenLocked = false;

        try {
            Intent intent = getIntent();
            isKeyShowWhenLocked = intent.getBooleanExtra("show_when_locked", false);
            Log.i(TAG, "onCreate: isKeyShowWhenLocked  " +isKeyShowWhenLocked);
        } catch (Exception e) {
            Log.e(TAG, "intent get exception: " + e);
        }

        Log.i(TAG, "isKeyShowWhenLocked： " + isKeyShowWhenLocked);
        // setShowWhenLocked exists from API 27, hence the guard; it is applied before
        // super.onCreate runs.
        if (Build.VERSION.SDK_INT >= 27) {
             setShowWhenLocked(isKeyShowWhenLocked);//屏幕锁屏窗口状态
            Log.i(TAG, "onCreate: setShowWhenLocked");
        }
        super.onCreate(savedInstanceState);

        // callerPackage is a base-class field and is read here only after super.onCreate.
        Map<String, String> map = new HashMap<>();
        map.put("app_package", callerPackage);
        EventTracker.trackEvent("A720|10001", map);

        // Starts the play-time measure. onDestroy truncates the difference to whole seconds, so
        // 2999 ms counts as 2.
        startTimeMillis = System.currentTimeMillis();
        if (isPlayFromAppStart()) registerScreenOffReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setTaskDescription(
                    new ActivityManager.TaskDescription(DisplayUtils.getString(R.string.app_name),
                            R.mipmap.ic_launcher));
        }
        // Registered only on flip devices, matching the test that guards unregistering in
        // onDestroy.
        if (SystemUtils.isFlipDevice())
            registerDeviceStateCallback(this);

    }

    @Override
    protected void onDestroy() {
        if (isPlayFromAppStart()) {
            unregisterReceiver(screenOffReceiver);
        }

        playDurationSeconds = (System.currentTimeMillis() - startTimeMillis) / 1000;// 计算播放时长
        Map<String, String> map = new HashMap<>();
        map.put("app_package", callerPackage);
        map.put("time", String.valueOf(playDurationSeconds));
        EventTracker.trackEvent("A720|10002", map);
        SystemUtils.setCallerPackage("");
        needsContainer();
        if (SystemUtils.isFlipDevice())
            unregisterDeviceStateCallback();
        // Drops a relaunch still queued by the fold callback before the base class is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Null options, as returned when reflection fails, mean no transition animation. Otherwise
     * Activity.overrideTransitionOptions is called by reflection with the options bundle, and the
     * bitmap is recycled and cleared only after that call succeeds. If the call throws, recycling
     * is skipped and the exception is logged.
     */
    private void applyTransitionOptions(ActivityOptions options) {
        try {
            if (options == null) {
                overridePendingTransition(0, 0);
                return;
            }
            Method method = ReflectUtil.findMethod(Activity.class, "overrideTransitionOptions",
                    Bundle.class);
            ReflectUtil.invoke(this, method, options.toBundle());

            if (oneShotBitmap != null && !oneShotBitmap.isRecycled()) {
                oneShotBitmap.recycle();
                oneShotBitmap = null;
            }
        } catch (Exception e) {
            PerfLogger.logDefaultTag(e.getMessage());
        }
    }

    // 注册系统的DeviceState监听
    public void registerDeviceStateCallback(Context context) {
        // Context.getMainExecutor, used below, exists from API 28 (P), so older versions register
        // nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> deviceStateManagerClass = Class.forName(
                    "android.hardware.devicestate.DeviceStateManager");
            Class<?> deviceStateCallbackClass = Class.forName(
                    "android.hardware.devicestate.DeviceStateManager$DeviceStateCallback");

            // The manager and its register method are reached by reflection, so a missing class or
            // method is only logged. The callback is unregistered in onDestroy.
            Object iBinder = context.getSystemService(deviceStateManagerClass);
            // The main executor delivers the state callbacks on the main thread.
            Executor executor = context.getMainExecutor();
            Method registerMethod = iBinder.getClass().getMethod("registerCallback", Executor.class,
                    deviceStateCallbackClass);
            registerMethod.invoke(iBinder, executor, deviceStateCallback);
        } catch (Exception e) {
            Log.i("registerCallbackReflect", "error:  " + e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * Mirrors the registration through the activity's own getSystemService; any exception is only
     * logged.
     */
    private void unregisterDeviceStateCallback() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> deviceStateManagerClass = Class.forName(
                    "android.hardware.devicestate.DeviceStateManager");
            Class<?> deviceStateCallbackClass = Class.forName(
                    "android.hardware.devicestate.DeviceStateManager$DeviceStateCallback");
            Object manager = getSystemService(deviceStateManagerClass);
            Method unregisterMethod = manager.getClass().getMethod("unregisterCallback",
                    deviceStateCallbackClass);
            unregisterMethod.invoke(manager, deviceStateCallback);
        } catch (Exception e) {
            Log.i("unregisterCallbackReflect", "error:  " + e.getMessage(), e);
        }
    }

    /**
     * A public field passed to both register and unregister, so both act on the same callback
     * object.
     */
    public DeviceStateManager.DeviceStateCallback deviceStateCallback =
            new DeviceStateManager.DeviceStateCallback() {
                Handler handler = new Handler();

                // The platform reports a DeviceState, whose identifiers differ between devices; its
                // fold property gives the state number below (0 closed, 1 open).
                @Override
                public void onDeviceStateChanged(DeviceState state) {
                    onStateChanged(state.hasProperty(
                            DeviceState.PROPERTY_FOLDABLE_HARDWARE_CONFIGURATION_FOLD_IN_CLOSED) ? 0 : 1);
                }

                public void onFoldStatusChanged(int paramInt) {
                    Logger.logInfo(TAG,
                                   "DeviceStateManagerCallback  " + "onDeskModeChanged = " + paramInt);
                }

                public void onStateChanged(int paramInt) {

                    Logger.logInfo(TAG,
                            "DeviceStateManagerCallback  "+ "onStateChanged" + "  = " + paramInt);
                    // moveTaskToDisplay() is called while this log line is built, so it runs on
                    // every callback, including the ignored first one.
                    Logger.logInfo(TAG, "moveToTask" + moveTaskToDisplay());
                    // The first callback in the process only records the current state, so that
                    // later changes can be compared with it.
                    if (ignoreFirstCallback) {
                        Log.i(TAG, "ignore first callback.");
                        ignoreFirstCallback = false;
                        if (paramInt == 1) {
                            displayState = 1;
                        } else {
                            displayState = 0;
                        }
                        return;
                    }
                    // Reuses this activity's launch intent for a relaunch into a fresh task. The
                    // flags are added before the API check, so they stay on the intent even when
                    // the method returns there.
                    Intent intent = getIntent();
                    intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        return;
                    }
                    ActivityOptions activityOptions = ActivityOptions.makeBasic();

                    // Only a change of state acts: open to closed finishes the activity and ends
                    // the process, and closed to open relaunches it. A repeat of the current
                    // state, such as 0 while displayState is 0, does nothing.
                    if (paramInt == 0 && displayState == 1) {
                        Logger.logInfo(TAG, "display state : close");

                        displayState = 0;
                        try {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    } else if (paramInt == 1 && displayState == 0) {
                        Logger.logInfo(TAG, "display state : open");

                        // prepareRelaunch runs synchronously, before displayState changes and
                        // before the start is posted.
                        prepareRelaunch();
                        displayState = 1;

                        mainHandler.post(() -> {
                            // setLaunchDisplayId exists from API 26, so older versions start the
                            // activity without naming a display.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                activityOptions.setLaunchDisplayId(0 /*Display.DEFAULT_DISPLAY*/);
                            }
                            // setClass points the intent at this activity whatever component it
                            // named before.
                            intent.setClass(getBaseContext(), SystemVideoPlayActivity.class);
                            startActivity(intent, activityOptions.toBundle());
                        });
                    }

                }

            };
}
