package upnp.listener;

import com.vivo.upnpserver.sdk.ConnInfo;

public interface ConnectionListener {
    void onConnectionChanged(ConnInfo connInfo);

    void onSearchFinished();
}
