/*
 * Receiving side of the entry interface. getServiceBinder takes a package name and a version and
 * returns an IBinder, written into the reply with writeStrongBinder, so a second interface can be
 * handed out over the same connection. It is the only call that puts a value in the reply; the
 * other three follow the pattern of the eSIM interface, with a callback wrapped through
 * ISmartWearServiceInfoCallback.Stub.asInterface.
 */
package com.evlevio.multisimservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.evlevio.multisimservice.model.ISmartWearServiceInfoCallback;

/**
 * Gate of the China Telecom service: service info, and the eSIM interface for allowed callers only.
 * Binder interface "com.evlevio.multisimservice.IServiceBinder"; the app serves it through Stub.
 */
public interface IServiceBinder extends IInterface {
    IBinder getServiceBinder(String packageName, String version) throws RemoteException;
    void getSmartWearServiceInfo() throws RemoteException;
    void registCallback(ISmartWearServiceInfoCallback callback) throws RemoteException;
    void unRegistCallback(ISmartWearServiceInfoCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IServiceBinder {
        static final String DESCRIPTOR = "com.evlevio.multisimservice.IServiceBinder";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and must match the calling
         * side's numbering.
         */
        static final int TRANSACTION_getServiceBinder = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getSmartWearServiceInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unRegistCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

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
                // A descriptor query is answered without an interface token check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getServiceBinder: {
                    // A call whose interface token is not DESCRIPTOR is rejected with a
                    // SecurityException before its arguments are read.
                    data.enforceInterface(DESCRIPTOR);
                    // The strings are read in the order the caller wrote them, package name first
                    // and then version; reading them the other way round would swap them.
                    IBinder result = getServiceBinder(data.readString(), data.readString());
                    reply.writeNoException();
                    // The binder comes after the status header because the caller reads the
                    // exception header first and then the binder; a null result is sent as a null
                    // binder.
                    reply.writeStrongBinder(result);
                    return true;
                }
                case TRANSACTION_getSmartWearServiceInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    getSmartWearServiceInfo();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder gives a null callback; a remote one gives a new Proxy.
                    registCallback(ISmartWearServiceInfoCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegistCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A remote callback arrives as a new Proxy, not the registered object, so
                    // callbacks match only by their asBinder() values.
                    unRegistCallback(ISmartWearServiceInfoCallback.Stub.asInterface(data.readStrongBinder()));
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
