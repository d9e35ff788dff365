/*
 * Defines the reverse Binder contract, through which the service reports to a client: whether
 * scanning is enabled, a discovered device string, and a device info string. It follows the same
 * Stub and Proxy pattern as ISmartTPMSData, and each call carries either one boolean sent as an
 * int or one string. Calls use flags 0, so the sender waits until the receiving method returns.
 */
package com.fensanex.tpms.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartTPMSDataCallback extends IInterface
{
    /**
     * Must match on both sides, since it is the token each Proxy call writes and the Stub checks.
     */
    String DESCRIPTOR = "com.fensanex.tpms.service.ISmartTPMSDataCallback";

    /** Default implementation for ISmartTPMSDataCallback. */
    public static class Default implements ISmartTPMSDataCallback
    {
        /**
         * Default ignores every event.
         */
        @Override public void onLeScanEnable(boolean enable) throws RemoteException
        {
        }

        @Override public void onLeScanDevice(String blediscovery) throws RemoteException
        {
        }

        @Override public void onReceiveDeviceInfo(String currentCarInfo) throws RemoteException
        {
        }

        @Override
        public IBinder asBinder()
        {
            // With no binder, a Default cannot be registered across processes.
            return null;
        }
    }
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements
			ISmartTPMSDataCallback
	{
		private static final String DESCRIPTOR = "com.fensanex.tpms.service.ISmartTPMSDataCallback";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Makes this object findable within its own process, so a local service calls it
			// directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ISmartTPMSDataCallback interface,
		 * generating a proxy if needed.
		 */
		public static ISmartTPMSDataCallback asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// Local callers get the Stub itself; remote ones get a Proxy that marshals each call
			// back to the client.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISmartTPMSDataCallback)))
			{
				return ((ISmartTPMSDataCallback) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException
		{
			String descriptor = DESCRIPTOR;
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
				// A token mismatch throws SecurityException before the argument is read.
				data.enforceInterface(descriptor);
			}
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				reply.writeString(descriptor);
				return (true);
			}
			case TRANSACTION_onLeScanEnable:
			{
				boolean _arg0;
				// 0 means false and any other int means true.
				_arg0 = (0 != data.readInt());
				this.onLeScanEnable(_arg0);
				reply.writeNoException();
				return (true);
			}
			case TRANSACTION_onLeScanDevice:
			{
				String _arg0;
				// Strings, null included, are read in the same order Proxy wrote them.
				_arg0 = data.readString();
				this.onLeScanDevice(_arg0);
				reply.writeNoException();
				return (true);
			}
			case TRANSACTION_onReceiveDeviceInfo:
			{
				String _arg0;
				_arg0 = data.readString();
				this.onReceiveDeviceInfo(_arg0);
				reply.writeNoException();
				return (true);
			}
			}
			// Binder handles or rejects any other code.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISmartTPMSDataCallback
		{
			private IBinder mRemote;

			Proxy(IBinder remote)
			{
				mRemote = remote;
			}

			@Override
			public IBinder asBinder()
			{
				return mRemote;
			}

			public String getInterfaceDescriptor()
			{
				return DESCRIPTOR;
			}

			/* 定义方法 */

			@Override
			public void onLeScanEnable(boolean enable)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// true is sent as 1 and false as 0.
					data.writeInt(((enable) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_onLeScanEnable,
							data,
							reply, 0);
					// Rethrows any exception written into the reply by the receiving side.
					reply.readException();
				}
				finally
				{
					// Recycled in finally, so both parcels return to the pool even if the call
					// throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onLeScanDevice(String blediscovery)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(blediscovery);
					mRemote.transact(Stub.TRANSACTION_onLeScanDevice,
							data,
							reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onReceiveDeviceInfo(String currentCarInfo)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(currentCarInfo);
					mRemote.transact(Stub.TRANSACTION_onReceiveDeviceInfo,
							data,
							reply, 0);
					reply.readException();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
			}
		}

		/* 对应AIDL文件里定义方法的ID */
		static final int TRANSACTION_onLeScanEnable = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes follow method order from FIRST_CALL_TRANSACTION, so onLeScanDevice is
		 * FIRST_CALL_TRANSACTION + 1; both sides must use the same numbers.
		 */
		static final int TRANSACTION_onLeScanDevice = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onReceiveDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}

	/* 在这里定义方法 */

	void onLeScanEnable(boolean enable) throws RemoteException;

	void onLeScanDevice(String blediscovery) throws RemoteException;

	void onReceiveDeviceInfo(String currentCarInfo) throws RemoteException;

}
