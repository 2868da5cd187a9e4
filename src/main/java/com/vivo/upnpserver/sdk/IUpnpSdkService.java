/*
 * Gives a client in the current process typed access to a remote Android Binder service for
 * discovering devices, connecting, registering listeners and reading device details.
 * Stub.asInterface turns a raw IBinder into this interface: it returns the same-process object
 * when one is registered under DESCRIPTOR, and otherwise a Proxy2. Every Proxy2 method writes the
 * interface token and then its arguments, in a fixed order, into a pooled Parcel. It sends them
 * with a blocking transact call under that method's transaction code, rethrows any exception the
 * remote side reported, and recycles both parcels. If the receiver does not handle a code, the
 * call goes instead to the process-wide default implementation in Proxy2.sDefaultImpl, when one is
 * set.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The IUpnpSdkService API.
 */
public interface IUpnpSdkService extends IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IUpnpSdkService {
        /**
         * Cast an IBinder object into an com.vivo.upnpserver.sdk.IUpnpSdkService interface,
         * generating a proxy if needed.
         */
        public static IUpnpSdkService asInterface(IBinder obj) {
            // A null binder gives a null result instead of a proxy, so callers must check the
            // return value before using it.
            if ((obj==null)) {
                return null;
            }
            // When the binder lives in this process and was registered with the same descriptor,
            // the object is returned directly and calls skip parcel marshalling altogether.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin!=null)&&(iin instanceof IUpnpSdkService))) {
                return ((IUpnpSdkService)iin);
            }
            // Otherwise each call goes across the Binder boundary, and every asInterface call
            // wraps the binder in a new proxy.
            return new Proxy2(obj);
        }
        /**
         * Keeps no state except the target binder, and every method below follows the same obtain,
         * write, transact, read-exception and recycle sequence.
         */
        private static class Proxy2 implements IUpnpSdkService {
            /**
             * Receives every transaction made by this proxy and is set only in the constructor.
             */
            private IBinder remote;
            Proxy2(IBinder remote) {
                this.remote = remote;
            }
            public IBinder asBinder() {
                // Returning the wrapped binder lets the proxy be written back into a Parcel or
                // compared by binder identity.
                return remote;
            }
            public void registerDeviceListener(IConnectListener listener) throws RemoteException {
                // Parcels come from a shared pool and must be handed back, which the finally block
                // does even if transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first value written, because the receiving side checks
                    // it before it reads any arguments.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder. Otherwise the listener's own
                    // binder is sent, so the remote process can call back into this one.
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    // Flag 0 makes this a two-way call that blocks until the reply is filled. A
                    // false result means the receiver did not handle this transaction code.
                    boolean status = remote.transact(Stub.TRANSACTION_registerDeviceListener, data, reply, 0);
                    // The fallback is used only when the code was not handled and a default
                    // implementation has been assigned. Otherwise the reply is read as usual.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerDeviceListener(listener);
                        return;
                    }
                    // Rethrows in this thread any exception the remote side wrote into the reply.
                    // Without this call a remote failure would pass unnoticed.
                    reply.readException();
                }
                finally {
                    // The finally block also runs after the early return on the fallback path, so
                    // both parcels are released on every exit.
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Works the same way as registerDeviceListener and differs only in its transaction
             * code.
             */
            public void registerStateListener(IConnectListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_registerStateListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerStateListener(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Sends an IConnectResultListener binder under its own transaction code, which is
             * separate from the IConnectListener registration.
             */
            public void registerDeviceListener2(IConnectResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_registerDeviceListener2, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerDeviceListener2(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Sends the listener's binder so that the remote side holds a reference it can call
             * for events.
             */
            public void registerEventListener(IDeviceListListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_registerEventListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerEventListener(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Passing the same listener object that was registered sends the same binder, and
             * Binder keeps that object's identity in the receiving process.
             */
            public void unregisterEventListener(IDeviceListListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_unregisterEventListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterEventListener(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Takes an IConnectResultListener, the same type that registerDeviceListener2 accepts.
             */
            public void unregisterStateListener(IConnectResultListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_unregisterStateListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterStateListener(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void attachBinder(IBinder binder, int deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The binder is written as given with no null check, followed by deviceId. The
                    // receiver must read them in this same order.
                    data.writeStrongBinder(binder);
                    data.writeInt(deviceId);
                    boolean status = remote.transact(Stub.TRANSACTION_attachBinder, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().attachBinder(binder, deviceId);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Carries no arguments, so the parcel holds only the interface token.
             */
            public void shutdown() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = remote.transact(Stub.TRANSACTION_shutdown, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().shutdown();
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**Register listener to receive callbacks
             * @param listener The callback that will run.
             */
            public void registerCallback(ICastListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // As with the other listener methods, the remote side receives the listener's
                    // binder, or null, and can call it later.
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**UnregisterCallback
             * @param listener The callback to be unregistered.
             */
            public void unregisterCallback(ICastListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder so the remote side can find the callback being
                    // removed.
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().unregisterCallback(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Unlike registerServiceListenerForType, this call sends the listener alone with no
             * service type.
             */
            public void registerServiceListener(IPushListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    boolean status = remote.transact(Stub.TRANSACTION_registerServiceListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerServiceListener(listener);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void registerServiceListenerForType(IPushListener listener, int serviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
                    // The service type follows the listener binder, so the receiver reads them in
                    // that order.
                    data.writeInt(serviceType);
                    boolean status = remote.transact(Stub.TRANSACTION_registerServiceListenerForType, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerServiceListenerForType(listener, serviceType);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public DeviceInfo getDeviceInfo(int deviceId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Stays unassigned on the fallback path, because that path returns the default
                // implementation's result directly.
                DeviceInfo _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(deviceId);
                    boolean status = remote.transact(Stub.TRANSACTION_getDeviceInfo, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        // Returns here before the reply is read, and the finally block still
                        // recycles both parcels.
                        return getDefaultImpl().getDeviceInfo(deviceId);
                    }
                    reply.readException();
                    // A leading int in the reply marks whether an object follows. For example, a
                    // reply whose first int is 0 gives null, and any nonzero value is followed by
                    // a DeviceInfo that CREATOR builds.
                    if ((0!=reply.readInt())) {
                        _result = DeviceInfo.CREATOR.createFromParcel(reply);
                    }
                    else {
                        _result = null;
                    }
                }
                finally {
                    // The DeviceInfo has been fully read out before the parcels are recycled, so
                    // returning it afterwards does not depend on the reply.
                    reply.recycle();
                    data.recycle();
                }
                return _result;
            }
            public void connect(String ipaddress, int deviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Parcel.writeString accepts null, so a null address is sent as a null string
                    // rather than failing here. deviceType is written after it.
                    data.writeString(ipaddress);
                    data.writeInt(deviceType);
                    boolean status = remote.transact(Stub.TRANSACTION_connect, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().connect(ipaddress, deviceType);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void startDiscovery(int deviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The device type is the only argument written after the token.
                    data.writeInt(deviceType);
                    boolean status = remote.transact(Stub.TRANSACTION_startDiscovery, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().startDiscovery(deviceType);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void stopDiscovery(int deviceType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the same kind of device-type argument as startDiscovery, under its own
                    // code.
                    data.writeInt(deviceType);
                    boolean status = remote.transact(Stub.TRANSACTION_stopDiscovery, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().stopDiscovery(deviceType);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            public void setPort(int port) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The port is sent as a raw int with no range check in the proxy.
                    data.writeInt(port);
                    boolean status = remote.transact(Stub.TRANSACTION_setPort, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().setPort(port);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }
            /**
             * Shared by every proxy in the process and null until something assigns it, so by
             * default an unhandled transaction leads straight to readException.
             */
            public static IUpnpSdkService sDefaultImpl;
        }
        /**
         * Serves as both the token written at the start of each call and the key given to
         * queryLocalInterface, so it must match the receiving side exactly.
         */
        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IUpnpSdkService";
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION and must equal the code the service
         * dispatches on. Changing any offset would send calls to the wrong handler.
         */
        static final int TRANSACTION_registerDeviceListener = FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_registerStateListener = FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_registerDeviceListener2 = FIRST_CALL_TRANSACTION + 35;
        static final int TRANSACTION_registerEventListener = FIRST_CALL_TRANSACTION + 33;
        static final int TRANSACTION_unregisterEventListener = FIRST_CALL_TRANSACTION + 32;
        static final int TRANSACTION_unregisterStateListener = FIRST_CALL_TRANSACTION + 34;
        static final int TRANSACTION_attachBinder = FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_shutdown = FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_registerCallback = FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_unregisterCallback = FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_registerServiceListener = FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_registerServiceListenerForType = FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_getDeviceInfo = FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_connect = FIRST_CALL_TRANSACTION + 9;
        /**
         * Has offset 0, so startDiscovery sends FIRST_CALL_TRANSACTION itself, while setPort sends
         * that value plus 10.
         */
        static final int TRANSACTION_startDiscovery = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_stopDiscovery = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setPort = FIRST_CALL_TRANSACTION + 10;
        /**
         * Returns the fallback implementation used when a transaction is not handled remotely.
         */
        public static com.vivo.upnpserver.sdk.IUpnpSdkService getDefaultImpl() { return Proxy2.sDefaultImpl; }
    }
    /**
     * Every method declares RemoteException because a call made through the proxy can fail in
     * transit, for example with DeadObjectException when the service process has died.
     */
    public void registerDeviceListener(IConnectListener listener) throws RemoteException;
    public void registerStateListener(IConnectListener listener) throws RemoteException;
    public void registerDeviceListener2(IConnectResultListener listener) throws RemoteException;
    public void registerEventListener(IDeviceListListener listener) throws RemoteException;
    public void unregisterEventListener(IDeviceListListener listener) throws RemoteException;
    public void unregisterStateListener(IConnectResultListener listener) throws RemoteException;
    public void attachBinder(IBinder binder, int deviceId) throws RemoteException;
    public void shutdown() throws RemoteException;
    /**Register listener to receive callbacks
     * @param listener The callback that will run.
     */
    public void registerCallback(ICastListener listener) throws RemoteException;
    /**UnregisterCallback
     * @param listener The callback to be unregistered.
     */
    public void unregisterCallback(ICastListener listener) throws RemoteException;
    public void registerServiceListener(IPushListener listener) throws RemoteException;
    public void registerServiceListenerForType(IPushListener listener, int serviceType) throws RemoteException;
    /**
     * Can return null when the reply's marker int is 0, so callers must check the result.
     */
    public DeviceInfo getDeviceInfo(int deviceId) throws RemoteException;
    public void connect(String ipaddress, int deviceType) throws RemoteException;
    public void startDiscovery(int deviceType) throws RemoteException;
    public void stopDiscovery(int deviceType) throws RemoteException;
    public void setPort(int port) throws RemoteException;
}
