/*
 * Receives cast open, pause and close events over Binder. onTransact checks each incoming
 * transaction's interface token and calls the matching no-argument callback. It then writes an
 * empty success reply.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICastListener extends IInterface {

    void onCastOpened() throws RemoteException;
    void onCastPaused() throws RemoteException;
    void onCastClosed() throws RemoteException;

    abstract class CastListenerStub extends Binder implements ICastListener {

        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.ICastListener";
        /**
         * Code +0 calls onCastOpened, +1 calls onCastClosed and +2 calls onCastPaused. This is not
         * the order the callbacks are declared in, so senders must use these numbers.
         */
        static final int TRANSACTION_openCast = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_closeCast = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_pauseCast = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
         * returns it without a proxy.
         */
        public CastListenerStub() {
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
                case TRANSACTION_openCast:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCastOpened();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_closeCast:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCastClosed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pauseCast:
                    data.enforceInterface(DESCRIPTOR);
                    this.onCastPaused();
                    reply.writeNoException();
                    return true;
            }
            // Other codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
