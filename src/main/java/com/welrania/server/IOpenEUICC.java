/*
 * Receiving side of a second eSIM interface, built like the other one but numbered differently:
 * profile download is code 0 and device info is code 1. The download call takes one string, which
 * is passed to the implementation without parsing. Callbacks are wrapped through
 * IOpenEUICCCalbcak.Stub.asInterface, and no call puts more than the status header in the reply.
 */
package com.welrania.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.welrania.server.model.IOpenEUICCCalbcak;

/**
 * China Unicom eSIM interface: device eUICC info and profile download.
 * Binder interface "com.welrania.server.IOpenEUICC"; the app serves it through Stub.
 */
public interface IOpenEUICC extends IInterface {
    void downloadEUICCProfile(String json) throws RemoteException;
    void getAttachedDeviceEUICCInfo() throws RemoteException;
    void registerCallback(IOpenEUICCCalbcak callback) throws RemoteException;
    void unRegisterCallback(IOpenEUICCCalbcak callback) throws RemoteException;

    abstract class Stub extends Binder implements IOpenEUICC {
        static final String DESCRIPTOR = "com.welrania.server.IOpenEUICC";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; the caller must use the same
         * order, which differs from the other eSIM interface.
         */
        static final int TRANSACTION_downloadEUICCProfile = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getAttachedDeviceEUICCInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Lets a same-process queryLocalInterface return this object directly.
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
                    // A descriptor query is answered without an interface token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_downloadEUICCProfile: {
                    // A wrong interface token raises a SecurityException before the string is
                    // read.
                    data.enforceInterface(DESCRIPTOR);
                    // The string is passed through as read, and may be null.
                    downloadEUICCProfile(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAttachedDeviceEUICCInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getAttachedDeviceEUICCInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null callback; a remote one gives a new Proxy.
                    registerCallback(IOpenEUICCCalbcak.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The object passed here is a new wrapper, not the registered one; only
                    // asBinder() identifies the same caller.
                    unRegisterCallback(IOpenEUICCCalbcak.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
