// Stand-in for the IJK player's track info interface (not served); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player.misc;

/**
 * IJK also defines timed-text, subtitle and metadata track types.
 */
public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();

    IjkMediaFormat getFormat();
}
