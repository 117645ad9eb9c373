/*
 * Callback interface from which the shown code uses the sending side. asInterface turns an IBinder
 * into a usable object, and Proxy marshals each call into a Parcel, makes a synchronous
 * transaction and reads the reply's exception header. The two calls carry a MultiSimDeviceInfo and
 * an int download status.
 */
package com.evlevio.multisimservice.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Results of the China Telecom eSIM interface.
 * Binder interface "com.evlevio.multisimservice.model.IOpenMultiSimCalbcak", served by the operator app; the app calls it through Stub.asInterface.
 */
public interface IOpenMultiSimCalbcak extends IInterface {
    void getDeviceMultiSimInfo(MultiSimDeviceInfo info) throws RemoteException;
    void getProfileDownloadStatus(int status) throws RemoteException;

    abstract class Stub extends Binder implements IOpenMultiSimCalbcak {
        static final String DESCRIPTOR = "com.evlevio.multisimservice.model.IOpenMultiSimCalbcak";
        static final int TRANSACTION_getDeviceMultiSimInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * These codes must match the receiving side's numbering: device info is code 0, download
         * status is code 1.
         */
        static final int TRANSACTION_getProfileDownloadStatus = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null, so callers must check the result before calling it.
         */
        public static IOpenMultiSimCalbcak asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns an object only when the binder lives in this process
            // under this descriptor; otherwise calls go through a Proxy.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenMultiSimCalbcak ? (IOpenMultiSimCalbcak) local : new Proxy(binder);
        }

        static class Proxy implements IOpenMultiSimCalbcak {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getDeviceMultiSimInfo(MultiSimDeviceInfo info) throws RemoteException {
                // Both parcels come from the platform pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first so the receiver's enforceInterface can check it.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 1 or 0 tells the reader whether a MultiSimDeviceInfo follows; for
                    // null only the 0 is sent.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes the call synchronous: this thread blocks until the other
                    // process has handled it and filled the reply.
                    remote.transact(TRANSACTION_getDeviceMultiSimInfo, data, reply, 0);
                    // readException rethrows here an exception that the remote side wrote into the
                    // reply; without it a remote failure would pass unnoticed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getProfileDownloadStatus(int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The status goes over unchanged as a single int after the token.
                    data.writeInt(status);
                    remote.transact(TRANSACTION_getProfileDownloadStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
