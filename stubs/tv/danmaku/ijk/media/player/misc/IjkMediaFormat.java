// Stand-in for the IJK player's track format (not served); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

/**
 * Unlike IJK's, this does not implement IMediaFormat.
 */
public class IjkMediaFormat {
    public final IjkMediaMeta.IjkStreamMeta mMediaFormat;

    public IjkMediaFormat(IjkMediaMeta.IjkStreamMeta streamMeta) {
        mMediaFormat = streamMeta;
    }
}
