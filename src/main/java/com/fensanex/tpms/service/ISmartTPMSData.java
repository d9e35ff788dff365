/*
 * Defines a Binder IPC contract for a TPMS data service in the form AIDL generates. Stub is the
 * service side: onTransact checks the interface token, reads each call's arguments from the Parcel
 * by transaction code, and writes the result back. Proxy is the client side: each method writes
 * the token and arguments, calls transact and waits, then reads any exception and the result. Both
 * sides must agree on the transaction codes and on the order in which every value is written and
 * read. Callbacks flow the other way, through ISmartTPMSDataCallback.
 */
package com.fensanex.tpms.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISmartTPMSData extends IInterface
{
    /**
     * This string is sent as the interface token on every call and checked by the receiving Stub,
     * so client and service must use the identical string.
     */
    String DESCRIPTOR = "com.fensanex.tpms.service.ISmartTPMSData";

    /** Default implementation for ISmartTPMSData. */
    public static class Default implements ISmartTPMSData
    {
        /**
         * Default does nothing: calls that return an int give 0, and calls that return a string
         * give null.
         */
        @Override public int startWork() throws RemoteException
        {
            return 0;
        }

        @Override public int stopWork() throws RemoteException
        {
            return 0;
        }

        @Override public String getCarCurrentInfo() throws RemoteException
        {
            return null;
        }

        @Override public void controlLeScanNotify(boolean enable) throws RemoteException
        {
        }

        @Override public String getCurrentDeviceInfo(int num) throws RemoteException
        {
            return null;
        }

        @Override public void registerCallback(String packagename, ISmartTPMSDataCallback callback)
               throws RemoteException
        {
        }

        @Override public void unregisterCallback(String packagename, ISmartTPMSDataCallback callback)
               throws RemoteException
        {
        }

        @Override
        public IBinder asBinder()
        {
            // A null binder means a Default object cannot be sent to another process.
            return null;
        }
    }
	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends Binder implements ISmartTPMSData
	{
		private static final String DESCRIPTOR = "com.fensanex.tpms.service.ISmartTPMSData";

		/** Construct the stub at attach it to the interface. */
		public Stub()
		{
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// callers in the same process skip the Proxy.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an ISmartTPMSData interface,
		 * generating a proxy if needed.
		 */
		public static ISmartTPMSData asInterface(IBinder obj)
		{
			if ((obj == null))
			{
				return null;
			}
			// In the same process this returns the Stub itself and calls are direct; otherwise a
			// Proxy wraps the remote binder and marshals each call.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ISmartTPMSData)))
			{
				return ((ISmartTPMSData) iin);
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
			// Only application call codes carry the token; enforceInterface throws
			// SecurityException on a mismatch, before any argument is read.
			if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
				data.enforceInterface(descriptor);
			}
			switch (code)
			{
			case INTERFACE_TRANSACTION:
			{
				// Lets a client ask which interface this binder implements.
				reply.writeString(descriptor);
				return (true);
			}
			case TRANSACTION_startWork:
			{
				int _result = this.startWork();
				// writeNoException must come before the result, because Proxy calls readException
				// before readInt.
				reply.writeNoException();
				reply.writeInt(_result);
				return (true);
			}
			case TRANSACTION_stopWork:
			{
				int _result = this.stopWork();
				reply.writeNoException();
				reply.writeInt(_result);
				return (true);
			}
			case TRANSACTION_getCarCurrentInfo:
			{
				String _result = this.getCarCurrentInfo();
				reply.writeNoException();
				reply.writeString(_result);
				return (true);
			}
			case TRANSACTION_controlLeScanNotify:
			{
				boolean _arg0;
				// A boolean travels as an int: 0 is false and any other value is true; Proxy
				// writes 1 or 0.
				_arg0 = (0 != data.readInt());
				this.controlLeScanNotify(_arg0);
				reply.writeNoException();
				return (true);
			}
			case TRANSACTION_getCurrentDeviceInfo:
			{
				int _arg0;
				_arg0 = data.readInt();
				String _result = this.getCurrentDeviceInfo(_arg0);
				reply.writeNoException();
				reply.writeString(_result);
				return (true);
			}
			case TRANSACTION_registerCallback:
			{
				String _arg0;
				_arg0 = data.readString();
				ISmartTPMSDataCallback _arg1;
				// The callback binder becomes the client's own object if it is local, a callback
				// Proxy if it is remote, or null if the client sent none.
				_arg1 = ISmartTPMSDataCallback.Stub.asInterface(data.readStrongBinder());
				this.registerCallback(_arg0, _arg1);
				reply.writeNoException();
				return (true);
			}
			case TRANSACTION_unregisterCallback:
			{
				String _arg0;
				_arg0 = data.readString();
				ISmartTPMSDataCallback _arg1;
				_arg1 = ISmartTPMSDataCallback.Stub.asInterface(data.readStrongBinder());
				this.unregisterCallback(_arg0, _arg1);
				reply.writeNoException();
				return (true);
			}
			}
			// Unknown codes go to Binder, which handles the remaining system codes and returns
			// false otherwise.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ISmartTPMSData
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
			public int startWork() throws RemoteException
			{
				// Both parcels come from a pool and are recycled in finally, even when transact or
				// readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make a two-way call that blocks until the service replies.
					mRemote.transact(Stub.TRANSACTION_startWork, data, reply,
							0);
					// Rethrows any exception the service wrote into the reply; it must be read
					// before the result.
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int stopWork() throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				int _result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopWork, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public String getCarCurrentInfo() throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String _result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(	Stub.TRANSACTION_getCarCurrentInfo,
										data,
										reply,
										0);
					reply.readException();
					_result = reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public void controlLeScanNotify(boolean enable)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					// For example, enable true is written as 1, and the Stub reads it back as
					// true.
					data.writeInt(((enable) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_controlLeScanNotify,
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
			public String getCurrentDeviceInfo(int num)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				String _result;
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(num);
					mRemote.transact(	Stub.TRANSACTION_getCurrentDeviceInfo,
										data,
										reply,
										0);
					reply.readException();
					_result = reply.readString();
				}
				finally
				{
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public void registerCallback(	String packagename,
											ISmartTPMSDataCallback callback)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packagename);
					// Writes the callback's binder; a null callback, or a Default whose asBinder
					// is null, arrives as null.
					data.writeStrongInterface(callback);
					mRemote.transact(Stub.TRANSACTION_registerCallback,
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
			public void unregisterCallback(	String packagename,
											ISmartTPMSDataCallback callback)
					throws RemoteException
			{
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packagename);
					data.writeStrongInterface(callback);
					mRemote.transact(Stub.TRANSACTION_unregisterCallback,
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
		static final int TRANSACTION_startWork = (IBinder.FIRST_CALL_TRANSACTION + 0);
		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION in method order, so stopWork
		 * is FIRST_CALL_TRANSACTION + 1. Reordering or inserting a method changes every code after
		 * it, and both sides must match.
		 */
		static final int TRANSACTION_stopWork = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getCarCurrentInfo = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_controlLeScanNotify = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_getCurrentDeviceInfo = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	/* 在这里定义方法 */

	int startWork() throws RemoteException;

	int stopWork() throws RemoteException;

	String getCarCurrentInfo() throws RemoteException;

	void controlLeScanNotify(boolean enable) throws RemoteException;

	String getCurrentDeviceInfo(int num) throws RemoteException;

	/**
	 * The package name string is sent along with the callback binder, and unregisterCallback sends
	 * the same pair.
	 */
	void registerCallback(String packagename, ISmartTPMSDataCallback callback)
			throws RemoteException;

	void unregisterCallback(String packagename,
			ISmartTPMSDataCallback callback) throws RemoteException;
}
