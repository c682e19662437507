package wni.WeathernewsTouch.jp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * IProcessJp.aidl から生成されるインタフェース（プロセスを起こすための launch() のみ）
 */
public interface IProcessJp extends IInterface {
	public void launch() throws RemoteException;

	public static abstract class Stub extends Binder implements IProcessJp {
		private static final String DESCRIPTOR = "wni.WeathernewsTouch.jp.IProcessJp";
		static final int TRANSACTION_launch = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_launch:
				data.enforceInterface(DESCRIPTOR);
				launch();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}
	}
}
