/*
 * Server side of a one-method Binder interface: Stub.onTransact checks the token, reads a
 * package-name string from the parcel, calls getServiceBinder with it and writes the returned
 * binder into the reply after the no-exception marker.
 */
package com.cmcc.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Gate of the China Mobile service: hands the eSIM interface only to allowed callers.
 * Binder interface "com.cmcc.server.IServiceBinder"; the app serves it through Stub.
 */
public interface IServiceBinder extends IInterface {
    IBinder getServiceBinder(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IServiceBinder {
        static final String DESCRIPTOR = "com.cmcc.server.IServiceBinder";
        static final int TRANSACTION_getServiceBinder = IBinder.FIRST_CALL_TRANSACTION + 0;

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
                case TRANSACTION_getServiceBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    IBinder result = getServiceBinder(data.readString());
                    reply.writeNoException();
                    // A null result is written as a null binder, which the caller reads back as
                    // null; the caller reads the exception marker before the binder, so this order
                    // must stay.
                    reply.writeStrongBinder(result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
