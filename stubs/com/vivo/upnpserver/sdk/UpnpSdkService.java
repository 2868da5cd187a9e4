/*
 * No TV is involved: discovery always offers the same two fixed names, the position is counted up
 * by a one-second timer on the main thread, and the length comes from reading the pushed URL on
 * the phone with MediaMetadataRetriever, so a source it can't read leaves the duration at 0 and
 * the timer running until it is paused or stopped.
 */
package com.vivo.upnpserver.sdk;

import android.media.MediaMetadataRetriever;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system UPnP/DLNA service com.vivo.upnpserver/.sdk.UpnpSdkService, another
 * program on the phone that finds TVs and plays pushed videos on them. This is the Binder that
 * service hands out: it answers the IUpnpSdkService transactions PushSdkHelper makes, keeps its own
 * device list, and sends the callbacks a TV would (connect, push, play/pause, seek, the position
 * each second, stop). The host (test or start launcher) registers it for that component.
 */
public class UpnpSdkService extends Binder {
    private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IUpnpSdkService";
    private final List<String> devices = new ArrayList<>(Arrays.asList("Living room TV", "Bedroom TV"));
    private final List<IBinder> connectListeners = new ArrayList<>();
    private final List<IBinder> resultListeners = new ArrayList<>();
    private final List<IBinder> castListeners = new ArrayList<>();
    private final List<IBinder> listListeners = new ArrayList<>();
    private final List<IBinder> pushListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int device = -1;
    private String url;
    private boolean playing;
    /** In seconds, as the TV reports them. */
    private int position, duration;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position++;
            sendPosition();
            if (duration > 0 && position >= duration) {
                playing = false;
                send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onEnd);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case IUpnpSdkService.Stub.TRANSACTION_registerDeviceListener:
                connectListeners.add(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_registerDeviceListener2:
                resultListeners.add(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_unregisterStateListener:
                resultListeners.remove(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_registerCallback:
                castListeners.add(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_unregisterCallback:
                castListeners.remove(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_registerEventListener:
                listListeners.add(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_unregisterEventListener:
                listListeners.remove(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_registerServiceListenerForType:
                pushListeners.add(data.readStrongBinder());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_attachBinder:
                break;
            case IUpnpSdkService.Stub.TRANSACTION_getDeviceInfo:
                reply.writeNoException();
                if (device < 0) {
                    reply.writeInt(0);
                } else {
                    reply.writeInt(1);
                    reply.writeString(devices.get(device));
                }
                return true;
            case IUpnpSdkService.Stub.TRANSACTION_startDiscovery:
                List<Object> list = new ArrayList<>();
                list.add(devices.size());
                for (String name : devices) {
                    list.add(1);
                    list.add(name);
                }
                send(listListeners, IDeviceListListener.DeviceListListenerStub.TRANSACTION_onDeviceListUpdated, list.toArray());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_stopDiscovery:
                // Change device: the cast moves to the next TV in the list.
                connect((device + 1) % devices.size());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_connect:
                push(data.readString());
                break;
            case IUpnpSdkService.Stub.TRANSACTION_shutdown:
                // Play/pause toggle.
                playing = !playing;
                handler.removeCallbacks(tick);
                if (playing) {
                    handler.postDelayed(tick, 1000);
                }
                send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onPlayingChanged, playing ? 1 : 0);
                break;
            case IUpnpSdkService.Stub.TRANSACTION_setPort:
                // Seek, in seconds.
                position = data.readInt();
                send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onSeeked);
                sendPosition();
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        reply.writeNoException();
        return true;
    }

    /** The TV's own stop key. */
    public void stop() {
        playing = false;
        url = null;
        handler.removeCallbacks(tick);
        send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onStop);
        send(castListeners, ICastListener.CastListenerStub.TRANSACTION_closeCast);
    }

    private void connect(int index) {
        device = index;
        send(connectListeners, IConnectListener.ConnectListenerStub.TRANSACTION_onDeviceSelected, 1, devices.get(device));
        send(connectListeners, IConnectListener.ConnectListenerStub.TRANSACTION_onConnected, 1, devices.get(device));
    }

    /** Plays the video on the connected TV, connecting the first one found if none is. */
    private void push(String url) {
        if (device < 0) {
            connect(0);
        }
        this.url = url;
        position = 0;
        duration = 0;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(url);
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = millis == null ? 0 : Integer.parseInt(millis) / 1000;
        } catch (Exception e) {
            // The TV plays on without knowing the length.
        }
        playing = true;
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
        send(resultListeners, IConnectResultListener.ConnectResultListenerStub.TRANSACTION_onConnectSucceeded, 1, devices.get(device), 0);
        send(castListeners, ICastListener.CastListenerStub.TRANSACTION_openCast);
        send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onUrlChanged, url);
        send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onPlayingChanged, 1);
    }

    private void sendPosition() {
        send(pushListeners, IPushListener.PushListenerStub.TRANSACTION_onPositionChanged, 1, position, duration);
    }

    /** Calls each listener with ints and strings as arguments, later on the main thread. */
    private void send(final List<IBinder> listeners, final int code, final Object... args) {
        handler.post(() -> {
            for (IBinder listener : new ArrayList<>(listeners)) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(listener.getInterfaceDescriptor());
                    for (Object arg : args) {
                        if (arg instanceof String) {
                            data.writeString((String) arg);
                        } else {
                            data.writeInt((Integer) arg);
                        }
                    }
                    listener.transact(code, data, reply, 0);
                    reply.readException();
                } catch (RemoteException e) {
                    listeners.remove(listener);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        });
    }
}
