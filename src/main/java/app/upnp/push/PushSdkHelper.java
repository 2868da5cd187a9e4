/*
 * Keeps one process-wide connection to a remote UPnP casting service and passes its callbacks on
 * to listeners set by the app. bindSdk stores the context, device type and push type, then binds
 * the service. Once connected, the helper registers its five callback stubs, reports an already
 * connected device or starts discovery, and attaches a binder token. Commands such as pushVideo,
 * seek and changeDevice reach the service only while the service proxy is non-null, so before
 * connection or after a disconnect they do nothing. Listeners may be set or replaced at any time,
 * because every callback checks its listener for null when the event arrives.
 */
package app.upnp.push;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;

import com.vivo.upnpserver.sdk.ConnInfo;
import com.vivo.upnpserver.sdk.DeviceInfo;
import com.vivo.upnpserver.sdk.ICastListener;
import com.vivo.upnpserver.sdk.IConnectListener;
import com.vivo.upnpserver.sdk.IConnectResultListener;
import com.vivo.upnpserver.sdk.IDeviceListListener;
import com.vivo.upnpserver.sdk.IPushListener;
import com.vivo.upnpserver.sdk.IUpnpSdkService;
import com.vivo.upnpserver.sdk.PositionInfo;
import com.vivo.upnpserver.sdk.UpnpDeviceInfo;

import java.util.List;

import upnp.listener.BaseListener;
import upnp.listener.ConnectionListener;
import upnp.listener.DeviceListListener;
import upnp.listener.DeviceListener;
import upnp.listener.ExtendedListener;
import lib.video.dlna.listener.PlaybackListener;

public class PushSdkHelper {
	private static PushSdkHelper instance;
	private PlaybackListener playbackListener;
	private DeviceListener deviceListener;
	private DeviceListListener deviceListListener;
	private ConnectionListener connectionInfoListener;
	private ExtendedListener stateListener;
	private Context context;
	private IUpnpSdkService service;
	private BaseListener sessionListener;
	private int deviceType;
	private int pushType;
	private PushSdkHelper() {}
	/**
	 * The service field is set when the connection is made and cleared when it is lost, and every
	 * command checks that field.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			UpnpLog.debugObject("PushSdkHelper", "onServiceConnected");
			PushSdkHelper.this.service = IUpnpSdkService.Stub.asInterface(service);
			if (sessionListener != null) {
				 sessionListener.onConnected();
			}
			try {
				// Callbacks are registered before the device query, so events raised by
				// startDiscovery are already delivered. A RemoteException anywhere in this block
				// skips the remaining steps, including attachBinder.
				PushSdkHelper.this.registerListeners();
                // A non-null result means a device is already connected for this device type; it
                // is reported directly instead of starting a new search.
                DeviceInfo deviceInfo= PushSdkHelper.this.service.getDeviceInfo(deviceType);
                if (deviceInfo != null) {
					if (deviceListener != null) {
						 deviceListener.onDeviceAdded(deviceInfo);
					}
                }else{
					UpnpLog.info("PushSdkHelper", "startBrowser");
					PushSdkHelper.this.service.startDiscovery(deviceType);
				}
				// A new Binder is handed over together with the push type on every connection.
				PushSdkHelper.this.service.attachBinder(new Binder(), pushType);
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "startBrowser: " + exception.toString());
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			UpnpLog.debugObject("PushSdkHelper", "onServiceDisconnected");
			// Unregistering runs only when a proxy was held. The field is then cleared, so later
			// commands do nothing until the service reconnects.
			if (service != null) {
				PushSdkHelper.this.unregisterListeners();
				service = null;
			}
			if (sessionListener != null) {
				sessionListener.onDisconnected();
			}
		}
	};
	/**
	 * Maps playback events onto the app's playback listener. A pause reports false and a start or
	 * resume reports true through onPlayStateChanged. Mute and repeat arrive as text commands, so
	 * onMuteChanged(true) becomes onCommand("mute:true"). A URL change reports only that the
	 * source changed, without passing the URL.
	 */
	private IPushListener positionCallback = new IPushListener.PushListenerStub() {
		@Override
		public void onPositionChanged(PositionInfo positionInfo) throws RemoteException {
			if(playbackListener != null) {
				playbackListener.onPositionChanged(positionInfo);
			}
		}
		@Override
		public void onStop() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onStop();
			}
		}
		@Override
		public void onPlayingChanged(boolean isPlaying) throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onPlayStateChanged(isPlaying);
			}
		}
		@Override
		public void onEnd() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onDeviceStopped();
			}
		}
		@Override
		public void onPrepared() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onIdle();
			}
		}
		@Override
		public void onPaused() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onPlayStateChanged(false);
			}
		}
		@Override
		public void onResumed() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onPlayStateChanged(true);
			}
		}
		@Override
		public void onStarted() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onPlayStateChanged(true);
			}
		}
		@Override
		public void onSeeked() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onSeekResult(true);
			}
		}
		@Override
		public void onBuffering() throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onBuffering();
			}
		}
		@Override
		public void onMuteChanged(boolean isMuted) throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onCommand("mute:" + isMuted);
			}
		}
		@Override
		public void onRepeatChanged(boolean isRepeat) throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onCommand("repeat:" + isRepeat);
			}
		}
		@Override
		public void onUrlChanged(String url) throws RemoteException {
			if (playbackListener != null) {
				playbackListener.onSourceChanged();
			}
		}
	};
	/**
	 * A device selection is reported as the end of a search, and a disconnect as a removal with a
	 * null device, so the device listener must accept null.
	 */
	private IConnectListener deviceCallback = new IConnectListener.ConnectListenerStub() {
		@Override
		public void onConnected(DeviceInfo deviceInfo) throws RemoteException {
			if (deviceListener != null) {
				deviceListener.onDeviceAdded(deviceInfo);
			}
		}
		@Override
		public void onDeviceSelected(DeviceInfo deviceInfo) throws RemoteException {
			if (deviceListener != null) {
				deviceListener.onSearchFinished();
			}
		}
		@Override
		public void onDisconnected() throws RemoteException {
			if (deviceListener != null) {
				deviceListener.onDeviceRemoved(null);
			}
		}
	};
	/**
	 * Passes each updated device list unchanged to the device-list listener.
	 */
	private IDeviceListListener deviceListCallback = new IDeviceListListener.DeviceListListenerStub() {
		@Override
		public void onDeviceListUpdated(List<UpnpDeviceInfo> deviceInfos) throws RemoteException {
			UpnpLog.debugObject("PushSdkHelper", ("onDeviceListUpdate:" + deviceInfos.size()));
			if (deviceListListener != null) {
				deviceListListener.onDevicesFound(deviceInfos);
			}
		}
	};
	/**
	 * A paused cast is reported to the state listener as an error, not as a disconnect.
	 */
	private ICastListener stateCallback = new ICastListener.CastListenerStub() {
		@Override
		public void onCastClosed() throws RemoteException {
			if (stateListener != null) {
				stateListener.onDisconnected();
			}
		}
		@Override
		public void onCastOpened() throws RemoteException {
			if (stateListener != null) {
				stateListener.onConnected();
			}
		}
		@Override
		public void onCastPaused() throws RemoteException {
			if (stateListener != null) {
				stateListener.onError();
			}
		}
	};
	/**
	 * Each connection result goes to two listeners. The connection listener gets the ConnInfo on
	 * success or a search-finished signal on failure, and the playback listener gets true or
	 * false.
	 */
	private IConnectResultListener connectionCallback = new IConnectResultListener.ConnectResultListenerStub() {
		@Override
		public void onConnectSucceeded(ConnInfo connInfo) throws RemoteException {
			if (connectionInfoListener != null) {
				connectionInfoListener.onConnectionChanged(connInfo);
			}
			if (playbackListener != null) {
				playbackListener.onConnectResult(true);
			}
		}
		@Override
		public void onConnectFailed() throws RemoteException {
			if (connectionInfoListener != null) {
				connectionInfoListener.onSearchFinished();
			}
			if (playbackListener != null) {
				playbackListener.onConnectResult(false);
			}
		}
	};
	@SuppressLint({"NewApi"})
	private void bindSdkService() {
		// Whether the app runs in the XSpace user decides which user the service is bound as.
		boolean inXSpace = XSpaceParamsState.getInstance().isInXSpace();
		UpnpLog.info("PushSdkHelper", "bindSdkService() isInXSpace: " + inXSpace);
		// When a proxy is already held, the session listener is told at once, so a repeated
		// bindSdk still reports a connection without binding again.
		if (service != null && sessionListener != null) {
			sessionListener.onConnected();
		}
		// Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running. The
		// enter_type extra passes the push type to the service. Inside XSpace the bind is made as
		// the user that owns uid 0 instead of the current user.
		if (serviceConnection != null && service == null) {
			Intent intent = new Intent();
			intent.setClassName("com.vivo.upnpserver", "com.vivo.upnpserver.sdk.UpnpSdkService");
			intent.putExtra("enter_type", pushType);
			if (inXSpace) {
				this.context.bindServiceAsUser(intent, serviceConnection, 1, UserHandle.getUserHandleForUid(0));
			} else {
				this.context.bindService(intent, serviceConnection, 1);
			}
		}
	}
	/**
	 * Creates the shared helper on first use. The null check is repeated inside the lock so that
	 * threads racing here still create only one instance.
	 */
	public static PushSdkHelper getInstance() {
		if (instance == null) {
			synchronized (PushSdkHelper.class) {
				if (instance == null) {
					instance = new PushSdkHelper();
				}
			}
		}
		return instance;
	}
	/**
	 * Registration failures are only logged. An exception stops the registrations that follow it
	 * in this list.
	 */
	private void registerListeners() {
		UpnpLog.debugObject("PushSdkHelper", "initPushSDKListener");
		try {
			service.registerDeviceListener(deviceCallback);
			service.registerCallback(stateCallback);
			service.registerServiceListenerForType(positionCallback, pushType);
			service.registerEventListener(deviceListCallback);
			service.registerDeviceListener2(connectionCallback);
		} catch (RemoteException exception) {
			UpnpLog.logError("PushSdkHelper", "initPushSDKListener: " + exception.toString());
		}
	}
	private void unregisterListeners() {
		UpnpLog.debugObject("PushSdkHelper", "unRegisterListeners");
		try {
			service.unregisterCallback(stateCallback);
			service.unregisterEventListener(deviceListCallback);
			service.unregisterStateListener(connectionCallback);
		} catch (RemoteException exception) {
			UpnpLog.logError("PushSdkHelper", "unRegisterListeners: " + exception.toString());
		}
	}

	/**
	 * Returns null when not bound or when the remote call fails, so callers cannot tell either
	 * case apart from having no connected device.
	 */
	public DeviceInfo queryConnectedDevice() {
		UpnpLog.debugObject("PushSdkHelper", "queryConnectedDevice()");
		if (this.service != null) {
			try {
				return this.service.getDeviceInfo(this.deviceType);
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "queryDeviceName: " + exception.toString());
				return null;
			}
		}
		return null;
	}

	/**
	 * Forwards to the service's shutdown call, and does nothing while unbound.
	 */
	public void triggerPlay() {
		UpnpLog.debugObject("PushSdkHelper", "trigerPlay()");
		if (this.service != null) {
			try {
				this.service.shutdown();
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "trigerPlay: " + exception.toString());
			}
		}
	}

	/**
	 * Must run before any other command, because it supplies the context and the types that every
	 * later call uses. Calling it again replaces them but binds only if no proxy is held.
	 */
	public void bindSdk(Context context, int deviceType, int pushType) {
		UpnpLog.debugObject("PushSdkHelper", ("bindSdk() deviceType: " + deviceType + " pushType :" + pushType));
		this.context = context;
		this.deviceType = deviceType;
		this.pushType = pushType;
		bindSdkService();
	}

	/**
	 * Calls stopDiscovery on the service for the stored device type.
	 */
	public void changeDevice() {
		UpnpLog.debugObject("PushSdkHelper", "changeDevice()");
		if (this.service != null) {
			try {
				this.service.stopDiscovery(this.deviceType);
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "changeDevice: " + exception.toString());
			}
		}
	}

	public void setDeviceListener(DeviceListener listener) {
		this.deviceListener = listener;
	}

	public void setPlaybackListener(PlaybackListener listener) {
		this.playbackListener = listener;
	}

	public void setSessionListener(BaseListener listener) {
		this.sessionListener = listener;
	}

	public void setStateListener(ExtendedListener listener) {
		this.stateListener = listener;
	}

	public void setDeviceListListener(DeviceListListener listener) {
		this.deviceListListener = listener;
	}

	public void setConnectionListener(ConnectionListener listener) {
		this.connectionInfoListener = listener;
	}

	/**
	 * Sends the URL, together with the push type stored by bindSdk, through the service's connect
	 * call.
	 */
	public void pushVideo(String url) {
		UpnpLog.debugObject("PushSdkHelper", "pushVideo: ");
		if (this.service != null) {
			try {
				this.service.connect(url, pushType);
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "pushVideo: " + exception.toString());
			}
		}
	}

	/**
	 * Passes the position unchanged to the service's setPort call.
	 */
	public void seek(int position) {
		UpnpLog.debugObject("PushSdkHelper", "seek: " + position);
		if (this.service != null) {
			try {
				this.service.setPort(position);
			} catch (RemoteException exception) {
				UpnpLog.logError("PushSdkHelper", "seek: " + exception.toString());
			}
		}
	}
}
