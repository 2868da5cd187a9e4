package lib.video.dlna.listener;

import com.vivo.upnpserver.sdk.PositionInfo;

/**
 * Playback on the TV, as PushSdkHelper hands it on from the UPnP service.
 */
public interface PlaybackListener {
    void onConnectResult(boolean connected);

    void onPlayStateChanged(boolean playing);

    void onPositionChanged(PositionInfo positionInfo);

    void onSeekResult(boolean success);

    void onBuffering();

    void onIdle();

    void onReset();

    void onSourceChanged();

    void onCommand(String command);

    void onNext();

    void onPrevious();

    void onStop();

    void onDeviceStopped();
}
