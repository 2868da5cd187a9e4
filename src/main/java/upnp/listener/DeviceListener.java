package upnp.listener;

import com.vivo.upnpserver.sdk.DeviceInfo;

/**
 * A TV is connected (added) or lost (removed); a device search has ended.
 */
public interface DeviceListener {
    void onSearchFinished();

    void onDeviceAdded(DeviceInfo deviceInfo);

    void onDeviceRemoved(DeviceInfo deviceInfo);
}
