/*
 * Callback interface with one call, built like the eSIM callback. asInterface gives either the
 * local object or a Proxy, and the Proxy sends a SmartWearServiceInfo to the remote side as a
 * synchronous transaction before reading the reply's exception header.
 */
package com.evlevio.multisimservice.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The China Telecom service's own info.
 * Binder interface "com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback", served by the operator app; the app calls it through Stub.asInterface.
 */
public interface ISmartWearServiceInfoCallback extends IInterface {
    void getSmartWearServiceInfo(SmartWearServiceInfo info) throws RemoteException;

    abstract class Stub extends Binder implements ISmartWearServiceInfoCallback {
        static final String DESCRIPTOR = "com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback";
        /**
         * This is the only code, and it must match the receiving side's numbering.
         */
        static final int TRANSACTION_getSmartWearServiceInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * A null binder gives null; a same-process binder gives the local object, and any other a
         * new Proxy.
         */
        public static ISmartWearServiceInfoCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISmartWearServiceInfoCallback ? (ISmartWearServiceInfoCallback) local : new Proxy(binder);
        }

        static class Proxy implements ISmartWearServiceInfoCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getSmartWearServiceInfo(SmartWearServiceInfo info) throws RemoteException {
                // The parcels are recycled in finally whether the call succeeds or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 marker tells the reader whether the object's own fields follow;
                    // for null only the 0 is sent.
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A blocking transaction, because the flags are 0.
                    remote.transact(TRANSACTION_getSmartWearServiceInfo, data, reply, 0);
                    // Rethrows an exception that the receiving side reported in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
