// Stand-in for the IJK player's media info (not served); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

/**
 * Only the video decoder; IJK's MediaInfo holds more fields.
 */
public class MediaInfo {
    public String mVideoDecoder;
}
