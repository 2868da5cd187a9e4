// Stand-in for the IJK native player (tv.danmaku.ijk.media.player, not served on Maven Central):
// the members IjkPlayerImpl calls, playing through android.media.MediaPlayer and reporting through
// the IJK listener interfaces. Of the native options only enable-accurate-seek and
// start-on-prepared act; the rest are kept but have no host counterpart. As with the native player,
// a seek made before the source is prepared is applied once it is, and a source that can't be
// opened is reported to the OnErrorListener after prepareAsync.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private IOException sourceError;
    private final Map<String, Object> options = new HashMap<>();
    private int bufferedPercent;
    private boolean prepared;
    private long seekOnPrepared = -1;
    private long lastRxBytes = -1;
    private long lastRxTime;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;

    public IjkMediaPlayer() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekOnPrepared >= 0) {
                    seekTo(seekOnPrepared);
                    seekOnPrepared = -1;
                }
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                // Only an explicit 1 starts playback here, since an unset option reads as 0;
                // ijkplayer's start-on-prepared defaults to 1, so ijkplayer starts on prepare
                // unless the option is set to 0.
                if (getOption("start-on-prepared") == 1) {
                    mediaPlayer.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(IjkMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                bufferedPercent = percent;
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                }
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 0, 0);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(IjkMediaPlayer.this, what, extra, false, "");
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return onInfoListener != null && onInfoListener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    /**
     * The category is ignored and all names share one map, so a name set under two categories
     * keeps only the last value; ijkplayer keeps the categories apart.
     */
    public void setOption(int category, String name, long value) {
        options.put(name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(name, value);
    }

    private long getOption(String name) {
        Object value = options.get(name);
        return value instanceof Long ? (Long) value : 0;
    }

    /**
     * Passed on to MediaPlayer, whereas ijkplayer's own setAudioStreamType does nothing.
     */
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            sourceError = e;
        }
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        try {
            mediaPlayer.setDataSource(context, uri, headers);
        } catch (IOException e) {
            sourceError = e;
        }
    }

    public void setDataSource(String path) throws IOException {
        try {
            mediaPlayer.setDataSource(path);
        } catch (IOException e) {
            sourceError = e;
        }
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        try {
            mediaPlayer.setDataSource(fd);
        } catch (IOException e) {
            sourceError = e;
        }
    }

    public void prepareAsync() {
        prepared = false;
        if (sourceError == null) {
            mediaPlayer.prepareAsync();
            return;
        }
        final String message = String.valueOf(sourceError.getMessage());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onErrorListener != null) {
                    onErrorListener.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN,
                            MediaPlayer.MEDIA_ERROR_IO, false, message);
                }
            }
        });
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public void stop() {
        mediaPlayer.stop();
    }

    public void reset() {
        bufferedPercent = 0;
        prepared = false;
        seekOnPrepared = -1;
        sourceError = null;
        mediaPlayer.reset();
    }

    public void release() {
        mediaPlayer.release();
    }

    public void seekTo(long msec) {
        if (!prepared) {
            seekOnPrepared = msec;
            return;
        }
        int mode = getOption("enable-accurate-seek") == 1 ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC;
        mediaPlayer.seekTo(msec, mode);
    }

    public void setSpeed(float speed) {
        PlaybackParams params = new PlaybackParams();
        params.setSpeed(speed);
        mediaPlayer.setPlaybackParams(params);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setWakeMode(Context context, int mode) {
        mediaPlayer.setWakeMode(context, mode);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * As with the native player, the duration is 0 until the source is prepared.
     */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    /**
     * The host player does not report the sample aspect ratio; 0 means square pixels.
     */
    public int getVideoSarNum() {
        return 0;
    }

    public int getVideoSarDen() {
        return 0;
    }

    /**
     * Buffered media ahead of the play position, from the last buffering percentage.
     */
    public long getVideoCachedDuration() {
        // Estimated here, where ijkplayer reads its buffer queue: a duration of 120000 ms, 25%
        // buffered and a position of 10000 ms give 120000*25/100-10000 = 20000 ms.
        return Math.max(0, getDuration() * bufferedPercent / 100 - getCurrentPosition());
    }

    public long getAudioCachedDuration() {
        // Repeats the video estimate, where ijkplayer reports the audio queue separately.
        return getVideoCachedDuration();
    }

    /**
     * Bytes per second this app received since the previous call.
     */
    public long getTcpSpeed() {
        // Covers every byte this app's uid receives, not only the player's as in ijkplayer; the
        // first call gives 0, having no earlier sample.
        long rxBytes = TrafficStats.getUidRxBytes(Process.myUid());
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastRxBytes >= 0 && now > lastRxTime && rxBytes >= lastRxBytes) {
            speed = (rxBytes - lastRxBytes) * 1000 / (now - lastRxTime);
        }
        lastRxBytes = rxBytes;
        lastRxTime = now;
        return speed;
    }

    public long getBitRate() {
        // Summed from each track's MediaFormat bit rate, counting 0 where a track gives none;
        // ijkplayer reads the stream's bit rate natively.
        long bitrate = 0;
        for (IjkTrackInfo info : getTrackInfo()) {
            bitrate += info.getFormat().mMediaFormat.mBitrate;
        }
        return bitrate;
    }

    public MediaInfo getMediaInfo() {
        // Only mVideoDecoder is set; ijkplayer also fills the player name and the parsed stream
        // metadata.
        MediaInfo info = new MediaInfo();
        info.mVideoDecoder = "android.media.MediaPlayer";
        return info;
    }

    public IjkTrackInfo[] getTrackInfo() {
        MediaPlayer.TrackInfo[] tracks;
        try {
            tracks = mediaPlayer.getTrackInfo();
        } catch (RuntimeException e) {
            return new IjkTrackInfo[0];
        }
        IjkTrackInfo[] result = new IjkTrackInfo[tracks.length];
        for (int i = 0; i < tracks.length; i++) {
            IjkMediaMeta.IjkStreamMeta meta = new IjkMediaMeta.IjkStreamMeta();
            meta.mIndex = i;
            MediaFormat format = tracks[i].getFormat();
            if (format != null) {
                meta.mWidth = format.containsKey(MediaFormat.KEY_WIDTH) ? format.getInteger(MediaFormat.KEY_WIDTH) : 0;
                meta.mHeight = format.containsKey(MediaFormat.KEY_HEIGHT) ? format.getInteger(MediaFormat.KEY_HEIGHT) : 0;
                meta.mBitrate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
            }
            result[i] = new IjkTrackInfo(tracks[i].getTrackType(), meta);
        }
        return result;
    }

    public int getSelectedTrack(int trackType) {
        return mediaPlayer.getSelectedTrack(trackType);
    }

    public void selectTrack(int track) {
        mediaPlayer.selectTrack(track);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /**
     * The host player sends no HTTP/DNS/TCP events, so neither of these two listeners is called.
     */
    public void setOnExtendInfoListener(OnExtendInfoListener listener) {
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }
}
