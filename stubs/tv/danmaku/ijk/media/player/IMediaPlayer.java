// Stand-in for the IJK native player's listener interfaces (not served on Maven Central); only
// what IjkPlayerImpl uses. See IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Declares only listener types, unlike ijkplayer's IMediaPlayer, which also declares the player's
 * own methods such as start and seekTo.
 */
public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra, boolean isVivoErrorCode, String msg);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnExtendInfoListener {
        boolean onExtendInfo(IMediaPlayer mp, int what, int extra, Object info);
    }
}
