/*
 * Defines a Binder interface with one call that fetches a Bitmap, plus a stub whose asInterface
 * returns either a local implementation or a proxy around a remote binder. The proxy writes the
 * descriptor token, sends transaction 1 and reads the bitmap back from the reply.
 */
package app.bitmap.transfer;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface BitmapTransfer extends IInterface {
	public Bitmap getBitmap() throws RemoteException;

	public static abstract class BitmapTransferStub extends Binder implements BitmapTransfer {

		/**
		 * Returns null for a null binder. When the binder was registered in this process under the
		 * same descriptor, it returns that object directly, so the call needs no parceling.
		 */
		public static BitmapTransfer asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface("com.vivo.oneshot.IBitmapTransfer");
			if (((iin != null) && (iin instanceof BitmapTransfer))) {
				return ((BitmapTransfer) iin);
			}
			return new BitmapTransfer.BitmapTransferStub.Proxy(obj);
		}

		private static class Proxy implements BitmapTransfer {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public Bitmap getBitmap() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				Bitmap _result;
				try {
					_data.writeInterfaceToken("com.vivo.oneshot.IBitmapTransfer");
					mRemote.transact(1, _data, _reply, 0);
					_reply.readException();
					// A leading int of 0 marks a null bitmap; any other value means a parceled
					// Bitmap follows in the reply.
					int i = _reply.readInt();
					if (i != 0) {
						_result = Bitmap.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

	}
}
