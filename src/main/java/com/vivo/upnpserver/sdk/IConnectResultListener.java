/*
 * Receives the outcome of a connection attempt over Binder. On success it delivers a ConnInfo
 * rebuilt from the parcel, and on failure it carries no data. Each transaction is token-checked
 * before its callback runs, and a success reply is written after the callback returns.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IConnectResultListener extends IInterface {

    void onConnectSucceeded(ConnInfo info) throws RemoteException;
    void onConnectFailed() throws RemoteException;

    abstract class ConnectResultListenerStub extends Binder implements IConnectResultListener {
        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IConnectResultListener";

        /**
         * Success is FIRST_CALL_TRANSACTION and failure is the next code, and senders must use the
         * same numbers.
         */
        static final int TRANSACTION_onConnectSucceeded = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onConnectFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Registers this object under DESCRIPTOR, so a same-process lookup returns it directly.
         */
        public ConnectResultListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConnectSucceeded:
                    data.enforceInterface(DESCRIPTOR);
                    ConnInfo onConnectSucceededItem;
                    // A zero flag passes null to onConnectSucceeded. Otherwise the host name and
                    // port follow, and ConnInfo.CREATOR reads them in that order.
                    if (0 != data.readInt()) {
                        onConnectSucceededItem = ConnInfo.CREATOR.createFromParcel(data);
                    } else {
                        onConnectSucceededItem = null;
                    }
                    this.onConnectSucceeded(onConnectSucceededItem);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onConnectFailed:
                    data.enforceInterface(DESCRIPTOR);
                    this.onConnectFailed();
                    reply.writeNoException();
                    return true;
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
