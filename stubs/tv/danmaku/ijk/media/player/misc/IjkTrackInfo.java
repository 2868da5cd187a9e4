// Stand-in for the IJK player's track info (not served); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player.misc;

import tv.danmaku.ijk.media.player.IjkMediaMeta;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IjkMediaFormat format;

    /**
     * Takes the track type in the constructor, unlike ijkplayer's class, which sets it through
     * setTrackType.
     */
    public IjkTrackInfo(int trackType, IjkMediaMeta.IjkStreamMeta streamMeta) {
        this.trackType = trackType;
        this.format = new IjkMediaFormat(streamMeta);
    }

    @Override
    public int getTrackType() {
        return trackType;
    }

    @Override
    public IjkMediaFormat getFormat() {
        return format;
    }
}
