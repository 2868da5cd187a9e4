/*
 * Receives device-selection and connection events over Binder. onTransact matches the code, checks
 * the interface token and rebuilds any DeviceInfo argument from the parcel. It then calls the
 * callback and writes an empty success reply. onDisconnected carries no argument.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectListener extends IInterface {

    void onDeviceSelected(DeviceInfo info) throws RemoteException;
    void onConnected(DeviceInfo info) throws RemoteException;
    void onDisconnected() throws RemoteException;

    abstract class ConnectListenerStub extends Binder implements IConnectListener {

        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IConnectListener";
        /**
         * The codes are FIRST_CALL_TRANSACTION plus 0, 1 and 2, in declaration order, and senders
         * must number their calls the same way.
         */
        static final int TRANSACTION_onDeviceSelected = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registers this object under DESCRIPTOR, so a same-process lookup returns it directly.
         */
        public ConnectListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Replies to the descriptor query with the token, so callers can check which
                // interface they reached.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onDeviceSelected:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo onDeviceSelectItem;
                    // A leading int marks presence. A 0 gives the callback null, and any other
                    // value means a DeviceInfo follows, which its CREATOR reads.
                    if (0 != data.readInt()) {
                        onDeviceSelectItem = DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        onDeviceSelectItem = null;
                    }
                    this.onDeviceSelected(onDeviceSelectItem);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onConnected:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceInfo onConnectedItem;
                    // Uses the same presence flag as onDeviceSelected.
                    if (0 != data.readInt()) {
                        onConnectedItem = DeviceInfo.CREATOR.createFromParcel(data);
                    } else {
                        onConnectedItem = null;
                    }
                    this.onConnected(onConnectedItem);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDisconnected:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnected();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
