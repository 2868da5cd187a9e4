package upnp.listener;

import com.vivo.upnpserver.sdk.UpnpDeviceInfo;

import java.util.List;

public interface DeviceListListener {
    void onDevicesFound(List<UpnpDeviceInfo> devices);
}
