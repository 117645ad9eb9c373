/*
 * Receiving side of a four-call Binder interface. onTransact maps each incoming transaction code
 * back to one of the abstract methods that a Stub subclass implements. None of the calls puts a
 * value in the reply beyond the status header. A callback given to registerCallback is the only
 * path the shown code offers for sending anything back.
 */
package com.evlevio.multisimservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.evlevio.multisimservice.model.IOpenMultiSimCalbcak;

/**
 * China Telecom eSIM interface: device eSIM info and profile download.
 * Binder interface "com.evlevio.multisimservice.IOpenMultiSim"; the app serves it through Stub.
 */
public interface IOpenMultiSim extends IInterface {
    void getAttachedDeviceMultiSimInfo() throws RemoteException;
    void downloadESimProfile(String activationCode) throws RemoteException;
    void registerCallback(IOpenMultiSimCalbcak callback) throws RemoteException;
    void unRegisterCallback(IOpenMultiSimCalbcak callback) throws RemoteException;

    abstract class Stub extends Binder implements IOpenMultiSim {
        static final String DESCRIPTOR = "com.evlevio.multisimservice.IOpenMultiSim";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in this order, and the calling side must
         * use the same numbering; inserting or reordering a method would shift every later code.
         */
        static final int TRANSACTION_getAttachedDeviceMultiSimInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_downloadESimProfile = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_unRegisterCallback = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // attachInterface makes queryLocalInterface on this binder return the object itself,
            // so a caller in the same process can call it directly without parceling.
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
                case TRANSACTION_getAttachedDeviceMultiSimInfo: {
                    // enforceInterface reads the interface token the caller wrote first and throws
                    // a SecurityException if it is not DESCRIPTOR, so a mismatched call is
                    // rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    getAttachedDeviceMultiSimInfo();
                    // The reply holds only this no-exception header; the method itself returns
                    // nothing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_downloadESimProfile: {
                    data.enforceInterface(DESCRIPTOR);
                    // The activation code is passed on exactly as read, and may be null if the
                    // caller wrote null.
                    downloadESimProfile(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder becomes a null callback; a binder from this process becomes
                    // the local object, and any other becomes a new Proxy.
                    registerCallback(IOpenMultiSimCalbcak.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unRegisterCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // A remote callback arrives as a new Proxy on each call, so this object is not
                    // the one that was registered; only their asBinder() values identify the same
                    // caller.
                    unRegisterCallback(IOpenMultiSimCalbcak.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes outside this interface, including those the platform itself sends, go
                    // to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
