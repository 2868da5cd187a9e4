/*
 * Adapts the platform MediaPlayer to the BasePlayerImpl contract. Public commands go to one
 * MediaPlayer built in the constructor, and several of them also record a PlayerState and report
 * it through notifyStateChanged and notifyCmd. MediaPlayer callbacks arrive through the nested
 * PlayerListener, which updates the same playerState and bufferPercent fields and passes each
 * event on through the base class's notify methods. Track selection, proxies and bitrate or size
 * limits do nothing here. A released flag makes release run once and keeps display and surface
 * calls away from the released player, and both reset and release attach the listener again.
 */
package com.vivo.playersdk.player.impl;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.vivo.playersdk.common.Constants.PlayCMD;
import com.vivo.playersdk.common.Constants.PlayerState;
import com.vivo.playersdk.common.Constants.PlayerType;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.model.PlayerParams;
import com.vivo.playersdk.model.VideoTrackInfo;
import com.vivo.playersdk.player.base.BasePlayerImpl;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AndroidMediaPlayerImpl2 extends BasePlayerImpl {

	private static final String TAG = "AndroidMediaPlayerImpl";

	/**
	 * Static, so the synchronized block in the constructor serializes MediaPlayer construction
	 * across every instance of this class.
	 */
	private static byte[] LOCK = new byte[0];

	/**
	 * Set once by release and never cleared; release, setDisplay and setSurface check it.
	 */
	private boolean released = false;
	private MediaPlayer mediaPlayer = null;
	private final PlayerListener listener;
	/**
	 * Last percentage from onBufferingUpdate; only that callback writes it, and
	 * getBufferedPosition reads it.
	 */
	private int bufferPercent = 0;
	/**
	 * Mirror of the player's state, written by the commands below and by the listener callbacks,
	 * with a notifyStateChanged call after each write.
	 */
	private PlayerState playerState = PlayerState.IDLE;
	/**
	 * Kept only to answer getPlayWhenReady.
	 */
	private boolean playWhenReady = false;

	public AndroidMediaPlayerImpl2(Context context, PlayerParams params, PlayerType type) {
		// A null params falls back to a fixed app id so the base constructor always gets a
		// non-null value.
		super(context, type, params != null ? params.appId() : "com.vivo.popcorn");
		synchronized (LOCK) {
			mediaPlayer = new MediaPlayer();
		}
		// The music stream type is set here, before any data source is given.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		listener = new PlayerListener(this);
		attachListeners();
	}

	/**
	 * One object handles all seven MediaPlayer callback interfaces, so attachListeners can
	 * register the same instance for each of them.
	 */
	private static class PlayerListener implements MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener,
			MediaPlayer.OnPreparedListener,
			MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnVideoSizeChangedListener,
			MediaPlayer.OnBufferingUpdateListener {

		/**
		 * The MediaPlayer holds this listener, and the weak reference keeps that from keeping the
		 * player object alive. Every callback returns quietly once the referent has been
		 * collected.
		 */
		public final WeakReference<AndroidMediaPlayerImpl2> playerRef;

		public PlayerListener(AndroidMediaPlayerImpl2 player) {
			playerRef = new WeakReference<AndroidMediaPlayerImpl2>(player);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (null != impl) {
				impl.bufferPercent = percent;
				impl.notifyBufferingPercent(percent);
				impl.notifyBufferingUpdateListener(percent);
			}
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			final AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (null != impl) {
				// Completion is notified before the state moves to PLAYBACK_COMPLETED, so
				// completion handlers still see the previous state.
				impl.notifyCompletion();
				impl.playerState = PlayerState.PLAYBACK_COMPLETED;
				impl.notifyStateChanged(impl.playerState);
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (null != impl) {
				impl.playerState = PlayerState.ERROR;
				impl.notifyStateChanged(impl.playerState);
				// Extra is checked before what, so a known extra code always wins over a
				// server-died report in what. Anything else maps to the catch-all 199999.
				int errorCode = 199999;
				if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
					errorCode = 100004;
				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
					errorCode = 100005;
				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
					errorCode = 100006;
				} else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
					errorCode = 100007;
				} else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
					errorCode = 100008;
				}

				LogEx.e(TAG, "internal onError called, errorCode = " + errorCode);
				impl.notifyErrorMessage(errorCode, "", null);
			}
			// The return value comes from notifyError. When the player object has been collected
			// this is false, which MediaPlayer treats as an unhandled error and follows with
			// onCompletion.
			return null != impl && impl.notifyError(what, extra, null);
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (impl != null) {
				switch (what) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:
						impl.playerState = PlayerState.BUFFERING_START;
						// BUFFERING_START calls startControl and BUFFERING_END calls endControl,
						// so the base controller gets a matching start and end for each buffering
						// phase.
						impl.startControl();
						impl.notifyStateChanged(impl.playerState);
						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:
						// Buffering end is reported in two steps, BUFFERING_END and then STARTED.
						// Listeners that track state therefore see the buffering phase close before
						// playback resumes.
						impl.playerState = PlayerState.BUFFERING_END;
						impl.endControl();
						impl.notifyStateChanged(impl.playerState);

						impl.playerState = PlayerState.STARTED;
						impl.notifyStateChanged(impl.playerState);
						break;
					case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						impl.playerState = PlayerState.STARTED;
						impl.notifyStateChanged(impl.playerState);
						break;
					default:
						break;
				}
			}
			// Every info code, including those not handled in the switch, is passed on, and the
			// result of notifyInfo becomes the callback's result.
			return null != impl && impl.notifyInfo(what, extra);
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (null != impl) {
				// notifyPrepared always fires. The state moves to PREPARED only in other states:
				// after an error, after reset (IDLE), or once start has already set STARTED, a
				// late prepared callback does not overwrite it.
				impl.notifyPrepared();

				if (impl.playerState != PlayerState.ERROR
						&& impl.playerState != PlayerState.IDLE
						&& impl.playerState != PlayerState.STARTED) {
					impl.playerState = PlayerState.PREPARED;
					impl.notifyStateChanged(impl.playerState);
				}
			}
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (null != impl) {
				impl.notifySeekComplete();
				// A finished seek always sets STARTED, even when the player was paused before the
				// seek.
				impl.playerState = PlayerState.STARTED;
				impl.notifyStateChanged(impl.playerState);
			}
		}

		@Override
		public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			AndroidMediaPlayerImpl2 impl = playerRef.get();
			if (impl != null) {
				impl.notifyVideoSize(width, height);
				// The second notification carries fixed 0 and 1.0f for its extra arguments,
				// because MediaPlayer reports only width and height.
				impl.notifyVideoSizeChanged(width, height, 0, 1.0f);
			}
		}
	}

	@Override
	public ArrayList<VideoTrackInfo> getVideoTrackList() {
		// android media player not support multi track.
		return new ArrayList<>();
	}

	@Override
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public void selectVideoTrack(VideoTrackInfo info) {
		// android media player not support multi track.
	}

	@Override
	public VideoTrackInfo getSelectedVideoTrack() {
		// android media player not support multi track.
		return null;
	}

	@Override
	public void selectAutoVideoTrack() {
		// android media player not support multi track.
	}

	@Override
	public void limitVideoMaxBitrate(float mbps) {
		// android media player not support multi track.
	}

	@Override
	public void limitVideoMaxSize(int width, int height) {
		// android media player not support multi track.
	}

	@Override
	public void clearAllVideoLimit() {
		// android media player not support multi track.
	}

	@Override
	public void setProxy(Map<String, String> proxy) {
		// proxy is not supported by the android media player.
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		mediaPlayer.setDataSource(context, uri, headers);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		mediaPlayer.setDataSource(context, uri);
	}

	@Override
	public void setDataSource(String path) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		Uri uri = Uri.parse(path);
		String scheme = uri.getScheme();
		if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
			mediaPlayer.setDataSource(uri.getPath());
		} else {
			mediaPlayer.setDataSource(path);
		}
	}

	@Override
	public void setDataSource(FileDescriptor fd) throws IOException,
			IllegalArgumentException, IllegalStateException {
		mediaPlayer.setDataSource(fd);
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException {
		mediaPlayer.setDataSource(fd, offset, length);
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		// If prepareAsync throws, the lines below do not run, so the state and notifications stay
		// as they were. The same holds for start and pause.
		mediaPlayer.prepareAsync();
		playerState = PlayerState.PREPARING;
		notifyStateChanged(playerState);
		notifyCmd(PlayCMD.OPEN);
	}

	@Override
	public void start() throws IllegalStateException {
		mediaPlayer.start();
		playerState = PlayerState.STARTED;
		notifyStateChanged(playerState);
		notifyCmd(PlayCMD.START);
	}

	@Override
	public void stop() throws IllegalStateException {
		mediaPlayer.stop();
		notifyCmd(PlayCMD.STOP);
	}

	@Override
	public void pause() throws IllegalStateException {
		mediaPlayer.pause();
		// Pause stores PAUSED in playerState and reports it, so getCurrentPlayState matches.
		playerState = PlayerState.PAUSED;
		notifyStateChanged(playerState);
		notifyCmd(PlayCMD.PAUSE);
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		mediaPlayer.setWakeMode(context, mode);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		this.playWhenReady = playWhenReady;
	}

	@Override
	public void setVolume(float volume) {
		// The same gain goes to the left and right channels.
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	protected void applyParams(PlayerParams params) {

	}

	@Override
	public long getDuration() {
		long duration = 0;
		try {
			// A MediaPlayer in a state that cannot report duration throws here; the error is
			// logged and 0 is returned instead.
			duration = mediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call getDuration Error.", e);
		}
		return duration;
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			isPlaying = mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call isPlaying Error.", e);
		}
		return isPlaying;
	}

	@Override
	public void setVideoSurfaceView(SurfaceView surfaceView) {
		setDisplay(surfaceView.getHolder());
	}

	@Override
	public void setVideoTextureView(TextureView textureView) {
		// Each call wraps the view's current SurfaceTexture in a new Surface.
		setSurface(new Surface(textureView.getSurfaceTexture()));
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		if (!released) {
			mediaPlayer.setDisplay(sh);
		}
	}

	@Override
	public void setSurface(Surface surface) {
		if (!released) {
			mediaPlayer.setSurface(surface);
		}
	}

	@Override
	public void setLooping(boolean looping) {
		mediaPlayer.setLooping(looping);
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void seekTo(long msec) throws IllegalStateException {
		// The long position is cast to int, so values above Integer.MAX_VALUE wrap.
		mediaPlayer.seekTo((int) msec);
		notifyCmd(PlayCMD.SEEK);
	}

	@Override
	public void seekTo(long msec, int mode) throws IllegalStateException {
		// The seek mode is used only on API 26 and above. Older versions fall back to the plain
		// seek and ignore the mode.
		if (Build.VERSION.SDK_INT >= 26) {
			this.mediaPlayer.seekTo((int) msec, mode);
		} else {
			this.mediaPlayer.seekTo((int) msec);
		}
		this.notifyCmd(PlayCMD.SEEK);
	}

	@Override
	public void release() {
		// A second call returns here, so the release notifications fire only once.
		if (released) {
			return;
		}
		released = true;
		mediaPlayer.release();
		playerState = PlayerState.END;
		notifyStateChanged(playerState);
		notifyReleased();
		resetListeners();
		// The listener is attached again after the base listeners are reset, so internal callbacks
		// keep reaching this object.
		attachListeners();
	}

	@Override
	public void reset() {
		// An IllegalStateException from reset is only logged; in that case the state and
		// controller are left as they were, but the listeners below are still reset and attached
		// again.
		try {
			mediaPlayer.reset();
			playerState = PlayerState.IDLE;
			notifyStateChanged(playerState);
			controller.onReset();
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call reset Error.", e);
		}
		resetListeners();
		attachListeners();
	}

	@Override
	public void setSpeed(float speed) {
		// Playback speed needs PlaybackParams, which exists only from Android M, so on older
		// versions this method does nothing.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		PlaybackParams playbackParams;
		try {
			playbackParams = mediaPlayer.getPlaybackParams();
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call setSpeed in illegal state ");
			return;
		} catch (IllegalArgumentException e) {
			LogEx.e(TAG, "call setSpeed int illegal argument");
			return;
		}
		// If MediaPlayer returns no params, a new PlaybackParams object is created, so the speed
		// can still be applied.
		if (playbackParams == null) {
			playbackParams = new PlaybackParams();
		}
		playbackParams.setSpeed(speed);
		try {
			mediaPlayer.setPlaybackParams(playbackParams);
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call setSpeed in illegal state ");
		} catch (IllegalArgumentException e) {
			LogEx.e(TAG, "call setSpeed int illegal argument");
		}
	}

	@Override
	public String getVideoFormat() {
		return "unknown";
	}

	@Override
	public int getVideoWidth() {
		return mediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mediaPlayer.getVideoHeight();
	}

	@Override
	public long getCurrentPosition() {
		long position = 0;
		try {
			position = mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			LogEx.e(TAG, "call getCurrentPosition Error.", e);
		}
		return position;
	}

	@Override
	public long getBufferedPosition() {
		// The buffered position is worked out from the percentage rather than asked of the player.
		// For example, a duration of 200000 ms at 25 percent gives 50000 ms. The product is
		// computed in long, so it does not overflow int.
		return (getDuration() * bufferPercent) / 100;
	}

	@Override
	public void setSilence(boolean nearly) {
		// true mutes both channels and false restores full gain, 1.0, so an earlier setVolume
		// value is not kept.
		if (nearly) {
			mediaPlayer.setVolume(0, 0);
		} else {
			mediaPlayer.setVolume(1, 1);
		}
	}

	@Override
	public void openPlay(PlayerParams params) {

	}

	@Override
	public PlayerState getCurrentPlayState() {
		return playerState;
	}

	@Override
	protected void openUrl(String url) {

	}

	@Override
	public void setSuperResolutionEnable(boolean enable) {
		// Both parcels come from the pool and are recycled in finally, whether or not the
		// reflective call succeeds.
		Parcel request = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			request.writeInterfaceToken("android.media.IMediaPlayer");
			request.writeInt(8);
			request.writeInt(enable ? 1 : 0);
			Class<?> c = mediaPlayer.getClass();
			// invoke is a non-public MediaPlayer method found and opened by reflection. If it is
			// missing or fails, the exception is caught and logged, and the setting is not
			// applied.
			Method m = c.getDeclaredMethod("invoke", new Class[]{Parcel.class,
					Parcel.class});
			m.setAccessible(true);
			m.invoke(mediaPlayer, request, reply);
		} catch (Exception e) {
			LogEx.e(TAG, "setSuperResolutionEnable:", e);
		} finally {
			request.recycle();
			reply.recycle();
		}
	}

	@Override
	public void setCompensationFrameLevel(int level) {
		Parcel request = null;
		Parcel reply = null;
		try {
			Class<?> c = mediaPlayer.getClass();
			Method m = c.getDeclaredMethod("newRequest");
			m.setAccessible(true);
			// Here the request parcel comes from MediaPlayer's own non-public newRequest rather
			// than from Parcel.obtain. It may stay null if reflection fails, which is why the
			// finally block checks for null.
			request = (Parcel) m.invoke(mediaPlayer);

			reply = Parcel.obtain();
			request.writeInt(9);
			request.writeInt(level);
			m = c.getDeclaredMethod("invoke", new Class[]{Parcel.class,
					Parcel.class});
			m.setAccessible(true);
			m.invoke(mediaPlayer, request, reply);
		} catch (Exception e) {
			// Failures here are logged at info level, not error level as in
			// setSuperResolutionEnable.
			LogEx.i(TAG, "setInsertFrameLevel:", e);
		} finally {
			if (request != null) {
				request.recycle();
			}
			if (reply != null) {
				reply.recycle();
			}
		}
	}

	@Override
	public void openFileDescriptor(FileDescriptor fd) {

	}

	/**
	 * Registers the single listener instance for every callback that PlayerListener implements.
	 * The constructor, reset and release all call this.
	 */
	private void attachListeners() {
		mediaPlayer.setOnPreparedListener(listener);
		mediaPlayer.setOnBufferingUpdateListener(listener);
		mediaPlayer.setOnCompletionListener(listener);
		mediaPlayer.setOnSeekCompleteListener(listener);
		mediaPlayer.setOnVideoSizeChangedListener(listener);
		mediaPlayer.setOnErrorListener(listener);
		mediaPlayer.setOnInfoListener(listener);
	}
}
