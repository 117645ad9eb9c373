/*
 * Declares a one-method Binder callback that delivers an EUICCDeviceInfo. asInterface returns the
 * local Stub when the binder lives in this process, and otherwise wraps it in Proxy. Proxy's
 * getDeviceEUICCInfo packs the info into a parcel, sends it with transact, and reads the reply so
 * that a remote exception is raised here.
 */
package com.welrania.server.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Results of the China Unicom eSIM interface.
 * Binder interface "com.welrania.server.model.IOpenEUICCCalbcak", served by the operator app; the app calls it through Stub.asInterface.
 */
public interface IOpenEUICCCalbcak extends IInterface {
    void getDeviceEUICCInfo(EUICCDeviceInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IOpenEUICCCalbcak {
        static final String DESCRIPTOR = "com.welrania.server.model.IOpenEUICCCalbcak";
        static final int TRANSACTION_getDeviceEUICCInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IOpenEUICCCalbcak asInterface(IBinder binder) {
            // A null binder yields null rather than a Proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            // Finds the Stub registered by attachInterface when the binder is in this process,
            // which lets calls skip parcelling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IOpenEUICCCalbcak ? (IOpenEUICCCalbcak) local : new Proxy(binder);
        }

        static class Proxy implements IOpenEUICCCalbcak {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getDeviceEUICCInfo(EUICCDeviceInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        // Presence flag: 1 followed by the fields, or 0 alone for null, so the
                        // receiver knows whether an object follows.
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make the call synchronous: transact blocks until the other side
                    // replies.
                    remote.transact(TRANSACTION_getDeviceEUICCInfo, data, reply, 0);
                    // Re-throws in this process an exception the remote side reported in the
                    // reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
