/*
 * A process-wide singleton that holds player SDK settings. init stores the application context and
 * player type config, loads device info, and builds an ExoPlayer user agent when the exo player is
 * enabled. The remaining setters and getters simply store and return flags and the redirect
 * timeout. Before init runs, getContext, getPlayerTypeConfig and getUserAgent return null.
 */
package com.vivo.playersdk.common;

import android.content.Context;

import com.google.android.exoplayer2.util.Util;

public class PlaySDKConfig {

    private static final String TAG = "PlaySDKConfig";

    private static PlaySDKConfig mPlayerSDKConfig;
    private static byte[] LOCK = new byte[0];
    private Context mContext;

    private PlayerTypeConfig mPlayerTypeConfig;

    private int mRedirectTimeOut = Constants.DEDAULT_REPORT_REQUEST_TIME_OUT;
    private boolean mForceUseSurfaceView = false;

    private boolean mRunInWorkThread = false;//已废弃

    private boolean mCheckSurfaceTexture = false;

    private boolean mShouldReusePlayer;
    private boolean mUseCustomLoadControl = false;

    private boolean mUseBlockingProxy = false;//已废弃

    private boolean mShouldClearSurface = true;

    private PlaySDKConfig() {
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static PlaySDKConfig getInstance() {
        if (mPlayerSDKConfig == null) {
            synchronized (LOCK) {
                if (mPlayerSDKConfig == null) {
                    mPlayerSDKConfig = new PlaySDKConfig();
                }
            }
        }
        return mPlayerSDKConfig;

    }

    public Context getContext() {
        return mContext;
    }

    public PlayerTypeConfig getPlayerTypeConfig() {
        return mPlayerTypeConfig;
    }

    public int getRedirectTimeOut() {
        return mRedirectTimeOut;
    }

    /**
     * Remains null unless an init call ran with exoEnable set.
     */
    public String getUserAgent() {
        return mUserAgent;
    }

    //使用默认的 PlayerTypeConfig 初始化
    public void init(Context context) {
        // The default config enables the exo player and disables the ijk player.
        init(context, new PlayerTypeConfig());
    }

    public boolean isForceUseSurfaceView() {
        return mForceUseSurfaceView;
    }

    public void setDebugLogEnabled(boolean debugLog) {
        // Forwards to the LogEx in com.vivo.mediabase, not to this package's LogEx, whose flags
        // stay unchanged.
        com.vivo.mediabase.LogEx.setDebugLogEnabled(debugLog);
    }

    public void setForceUseSurfaceView(boolean forceUseSurfaceView) {
        this.mForceUseSurfaceView = forceUseSurfaceView;
    }

    /**
     * @param timeOut 接口调用超时时间，单位毫秒, 默认3000ms
     */
    public void setRedirectTimeOut(int timeOut) {
        // Stored without any range check.
        this.mRedirectTimeOut = timeOut;
    }

    public void setReusePlayer(boolean reusePlayer) {
        mShouldReusePlayer = reusePlayer;
    }

    public boolean shouldReusePlayer() {
        return mShouldReusePlayer;
    }

    public boolean useCustomLoadControl() {
        return mUseCustomLoadControl;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        this.mUseCustomLoadControl = useCustomLoadControl;
    }

    @Deprecated
    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    @Deprecated
    public void setUseBlockingProxy(boolean mUseBlockingProxy) {
        this.mUseBlockingProxy = mUseBlockingProxy;
    }

    public boolean shouldClearSurface() {
        return mShouldClearSurface;
    }

    public void setShouldClearSurface(boolean mShouldClearSurface) {
        this.mShouldClearSurface = mShouldClearSurface;
    }

    private String mUserAgent;

    public void init(Context context, PlayerTypeConfig playerTypeConfig) {
        // Keeps the application context rather than the one passed in, so the singleton does not
        // hold a shorter-lived context alive. A null context throws NullPointerException here.
        mContext = context.getApplicationContext();
        mPlayerTypeConfig = playerTypeConfig;

        DeviceInfo2.loadDeviceInfo(context);

        // When the exo player is disabled, mUserAgent keeps whatever value an earlier init left,
        // which is null on the first call.
        if (playerTypeConfig.exoEnable) {
            mUserAgent = Util.getUserAgent(context, "PlaySDK");
            com.vivo.mediabase.LogEx.i(TAG, "user agent:" + mUserAgent);
        }


    }

    /**
     * Public mutable flags, read by init when the config is passed in and handed back by
     * getPlayerTypeConfig.
     */
    public static class PlayerTypeConfig {
        public boolean exoEnable = true;

        public boolean ijkEnable = false;

    }
}
