/*
 * Receives a list of UpnpDeviceInfo over Binder in a single transaction. The stub decodes the list
 * and hands it to onDeviceListUpdated.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IDeviceListListener extends IInterface {

    void onDeviceListUpdated(List<UpnpDeviceInfo> deviceInfoList) throws RemoteException;

    abstract class DeviceListListenerStub extends Binder implements IDeviceListListener {
        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IDeviceListListener";
        /**
         * This is the only code handled. Any other code falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_onDeviceListUpdated = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Registers this object under DESCRIPTOR, so a same-process lookup returns it directly.
         */
        public DeviceListListenerStub(){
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
                case TRANSACTION_onDeviceListUpdated:
                    data.enforceInterface(DESCRIPTOR);
                    // createTypedArrayList reads an element count and then each item through
                    // UpnpDeviceInfo.CREATOR. A count of -1, which is what a null list is written
                    // as, yields null, and that null is passed on.
                    List<UpnpDeviceInfo> deviceInfoList = data.createTypedArrayList(UpnpDeviceInfo.CREATOR);
                    this.onDeviceListUpdated(deviceInfoList);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
