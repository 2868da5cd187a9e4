// Stand-in for the IJK player's stream metadata (not served); see IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public static class IjkStreamMeta {
        public int mIndex;
        public int mWidth;
        public int mHeight;
        public long mBitrate;
    }
}
