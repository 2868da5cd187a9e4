/*
 * Receives playback events over Binder. A PushListenerStub subclass implements the thirteen
 * callbacks, and onTransact turns each incoming transaction code into one of them. The codes are
 * FIRST_CALL_TRANSACTION plus 0 to 12, in declaration order. Each case checks the interface token,
 * reads the argument if there is one (five callbacks take one), calls the callback on the thread
 * running onTransact, and then writes an empty success reply.
 */
package com.vivo.upnpserver.sdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPushListener extends IInterface {

    void onPlayingChanged(boolean playing) throws RemoteException;
    void onPositionChanged(PositionInfo positionInfo) throws RemoteException;
    void onMuteChanged(boolean mute) throws RemoteException;
    void onStarted() throws RemoteException;
    void onPrepared() throws RemoteException;
    void onBuffering() throws RemoteException;
    void onSeeked() throws RemoteException;
    void onStop() throws RemoteException;
    void onResumed() throws RemoteException;
    void onPaused() throws RemoteException;
    void onRepeatChanged(boolean repeat) throws RemoteException;
    void onUrlChanged(String url) throws RemoteException;
    void onEnd() throws RemoteException;

    /**
     * Subclasses supply the callbacks, and the stub only decodes transactions and dispatches them.
     */
    abstract class PushListenerStub extends Binder implements IPushListener {
        private static final String DESCRIPTOR = "com.vivo.upnpserver.sdk.IPushListener";

        /**
         * Each number is the wire identity of one callback. Renumbering or reordering these breaks
         * any sender that still uses the current values.
         */
        static final int TRANSACTION_onPlayingChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPositionChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onMuteChanged = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onStarted = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPrepared = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onBuffering = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onSeeked = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onResumed = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onPaused = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onRepeatChanged = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onUrlChanged = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onEnd = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * attachInterface registers this object under DESCRIPTOR, so queryLocalInterface in the
         * same process returns it directly instead of a proxy.
         */
        public PushListenerStub(){
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the interface-descriptor query with the token.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPlayingChanged:
                    // enforceInterface rejects a parcel whose leading token is not DESCRIPTOR,
                    // throwing before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as an int, and any nonzero value, not only 1, means true.
                    boolean pInt = 0 != data.readInt();
                    this.onPlayingChanged(pInt);
                    // This is written only after the callback returns, so the sender sees success
                    // once the callback has finished.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPositionChanged:
                    data.enforceInterface(DESCRIPTOR);
                    PositionInfo pi;
                    // A leading int flags presence. A 0 passes null to the callback, and any other
                    // value is followed by a PositionInfo that its CREATOR reads.
                    if (0 != data.readInt()) {
                        pi = PositionInfo.CREATOR.createFromParcel(data);
                    } else {
                        pi = null;
                    }
                    this.onPositionChanged(pi);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMuteChanged:
                    data.enforceInterface(DESCRIPTOR);
                    boolean mInt = 0 != data.readInt();
                    this.onMuteChanged(mInt);
                    reply.writeNoException();
                    return true;
                // From here through onPaused the events take no argument, and the parcel holds
                // only the token.
                case TRANSACTION_onStarted:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStarted();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPrepared:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPrepared();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBuffering:
                    data.enforceInterface(DESCRIPTOR);
                    this.onBuffering();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onSeeked:
                    data.enforceInterface(DESCRIPTOR);
                    this.onSeeked();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onStop:
                    data.enforceInterface(DESCRIPTOR);
                    this.onStop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onResumed:
                    data.enforceInterface(DESCRIPTOR);
                    this.onResumed();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPaused:
                    data.enforceInterface(DESCRIPTOR);
                    this.onPaused();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onRepeatChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Uses the same int-to-boolean rule as onPlayingChanged.
                    boolean rInt = 0 != data.readInt();
                    this.onRepeatChanged(rInt);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onUrlChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // readString may return null, which is passed on unchanged.
                    String url = data.readString();
                    this.onUrlChanged(url);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onEnd:
                    data.enforceInterface(DESCRIPTOR);
                    this.onEnd();
                    reply.writeNoException();
                    return true;
            }
            // Codes not listed fall through to Binder's own handling, which returns false for
            // codes it does not know.
            return super.onTransact(code, data, reply, flags);
        }
    }

}
