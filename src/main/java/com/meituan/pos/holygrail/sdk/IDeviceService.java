/*
 * Declares a Binder interface of thirteen methods, each returning the binder of one sub-service.
 * asInterface gives callers either a local implementation or a Proxy, which marshals each call
 * into a Parcel and sends it with transact. A server subclasses Stub; its onTransact unmarshals
 * the call, invokes the method and writes back an exception header followed by the binder.
 * Transaction codes follow declaration order from 1 to 13, so names do not match codes:
 * getServiceBinder1WithArgs is sent as code 4 and getServiceBinder5WithArgs as code 9.
 */
package com.meituan.pos.holygrail.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface. Each method returns the binder of one sub-service, selected by transaction
 * code. Client Proxy and server onTransact must agree on codes and on the order of arguments.
 */
public interface IDeviceService extends IInterface {

    /**
     * Server-side base: a service extends it, implements the interface methods, and receives
     * incoming calls through onTransact.
     */
    @SuppressWarnings("unused")
    public abstract class Stub extends Binder implements IDeviceService {

        /**
         * Returns null for a null binder. Otherwise it asks the binder for a local interface under
         * the descriptor string. A match that is an IDeviceService is returned as is, so
         * in-process calls skip marshalling; anything else is wrapped in a new Proxy on each call.
         */
        public static IDeviceService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface localInterface = iBinder.queryLocalInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                return (IDeviceService) ((localInterface != null && localInterface instanceof IDeviceService) ? localInterface : new IDeviceService.Stub.Proxy(iBinder));
            }
        }

        /**
         * Client side: each method fills a pooled Parcel, blocks in transact until the server
         * replies (flags 0 means the call is not one-way), then unmarshals the reply.
         */
        private static class Proxy implements IDeviceService {

            /**
             * All calls go through this binder, and asBinder hands it back unchanged.
             */
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Sent as code 1. The token written first lets the server's enforceInterface reject a
             * request that carries the wrong descriptor.
             */
            public IBinder getServiceBinder1() throws RemoteException {
                android.os.Parcel reply;
                // Both Parcels come from the platform pool and must be recycled exactly once; the
                // finally block does this even when transact or readException throws.
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    // Blocks until the server's onTransact returns; a dead remote process shows up
                    // as a RemoteException subclass.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the server wrote in place of writeNoException. It must
                    // be read before the binder, in the same order the server writes them.
                    reply.readException();
                    // Null when the server wrote a null binder.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sent as code 2, with the same no-argument layout as code 1.
             */
            public IBinder getServiceBinder2() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    // Only the transaction code differs from the other no-argument calls, so
                    // reusing a code here would route the call to another sub-service.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sent as code 3; the reply layout is the exception header followed by one binder.
             */
            public IBinder getServiceBinder3() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sent as code 4, not 1: the number in the name does not match the transaction code,
             * so this value and case 4 in onTransact must change together.
             */
            public IBinder getServiceBinder1WithArgs(Bundle bundle) throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    // A 1 or 0 presence flag comes before the Bundle so the server can tell a null
                    // argument from an empty one. For a null bundle, the request holds only the
                    // token and 0.
                    if (bundle != null) {
                        data.writeInt(1);
                        // Flags 0 writes the Bundle with no special parcelable flags;
                        // Bundle.CREATOR reads it back directly after the flag.
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Sent as code 5. No no-argument method uses code 4, because getServiceBinder1WithArgs
             * holds that code.
             */
            public IBinder getServiceBinder5() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 6, with no arguments.
             */
            public IBinder getServiceBinder6() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 7, carrying an optional Bundle in the same flag-then-Bundle layout as
             * code 4.
             */
            public IBinder getServiceBinder2WithArgs(Bundle bundle) throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(7, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 8; the Bundle layout matches codes 4 and 7.
             */
            public IBinder getServiceBinder3WithArgs(Bundle bundle) throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(8, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 9, the last call that carries a Bundle; its onTransact case reads the
             * flag before it creates the Bundle.
             */
            public IBinder getServiceBinder5WithArgs(Bundle bundle) throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(9, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getServiceBinder10() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(10, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 11, with no arguments.
             */
            @Override
            public IBinder getServiceBinder11() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(11, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 12, with no arguments.
             */
            @Override
            public IBinder getServiceBinder12() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(12, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sent as code 13. DeviceServiceManager wraps this binder as a DisplayService and
             * caches it until the connection drops.
             */
            @Override
            public IBinder getDisplayServiceBinder() throws RemoteException {
                android.os.Parcel reply;
                android.os.Parcel data = android.os.Parcel.obtain();
                reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.meituan.pos.holygrail.sdk.IDeviceService");
                    remote.transact(13, data, reply, 0);
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }


        /**
         * Server dispatch. For each known code it checks the token, reads the arguments in the
         * order the proxy wrote them, calls the matching method on this object, and writes the
         * no-exception header followed by the binder. Returning true tells Binder the code was
         * handled.
         */
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // 1598968902 是 INTERFACE_TRANSACTION，回写接口描述符
            if (code != 1598968902) {
                IBinder serviceBinder;
                IBinder binder;
                switch (code) {
                    case 1:
                        // Throws SecurityException before any method runs if the caller's token
                        // does not match the descriptor.
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        binder = this.getServiceBinder1();
                        // The header must come before the binder, because the proxy calls
                        // readException before readStrongBinder.
                        reply.writeNoException();
                        reply.writeStrongBinder(binder);
                        return true;
                    case 2:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        binder = this.getServiceBinder2();
                        reply.writeNoException();
                        reply.writeStrongBinder(binder);
                        return true;
                    case 3:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        binder = this.getServiceBinder3();
                        reply.writeNoException();
                        reply.writeStrongBinder(binder);
                        return true;
                    case 4: {
                        Bundle bundle;
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Reads the presence flag written by the proxy: 0 gives a null Bundle, and
                        // any other value means a parcelled Bundle follows.
                        if (data.readInt() != 0) {
                            // Unmarshals the Bundle from the current data position, directly after
                            // the flag.
                            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                        } else {
                            bundle = null;
                        }
                        // Code 4 goes to getServiceBinder1WithArgs, not to a method numbered 4.
                        binder = this.getServiceBinder1WithArgs(bundle);
                        reply.writeNoException();
                        reply.writeStrongBinder(binder);
                        return true;
                    }
                    case 5:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // From code 5 on, results go into serviceBinder instead of binder; the
                        // reply layout stays the same.
                        serviceBinder = this.getServiceBinder5();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    case 6:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        serviceBinder = this.getServiceBinder6();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    case 7: {
                        Bundle bundle;
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Same flag-then-Bundle decoding as case 4.
                        if (data.readInt() != 0) {
                            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                        } else {
                            bundle = null;
                        }
                        // Code 7 maps to getServiceBinder2WithArgs.
                        serviceBinder = this.getServiceBinder2WithArgs(bundle);
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    }
                    case 8: {
                        Bundle bundle;
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Same decoding as cases 4 and 7.
                        if (data.readInt() != 0) {
                            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                        } else {
                            bundle = null;
                        }
                        // Code 8 maps to getServiceBinder3WithArgs.
                        serviceBinder = this.getServiceBinder3WithArgs(bundle);
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    }
                    case 9: {
                        Bundle bundle;
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Same decoding again, for the last Bundle-carrying code.
                        if (data.readInt() != 0) {
                            bundle = android.os.Bundle.CREATOR.createFromParcel(data);
                        } else {
                            bundle = null;
                        }
                        // Code 9 maps to getServiceBinder5WithArgs.
                        serviceBinder = this.getServiceBinder5WithArgs(bundle);
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    }
                    case 10:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Codes 10 to 12 match their method names again.
                        serviceBinder = this.getServiceBinder10();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    case 11:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        serviceBinder = this.getServiceBinder11();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    case 12:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        serviceBinder = this.getServiceBinder12();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    case 13:
                        data.enforceInterface("com.meituan.pos.holygrail.sdk.IDeviceService");
                        // Code 13 returns the display sub-service binder.
                        serviceBinder = this.getDisplayServiceBinder();
                        reply.writeNoException();
                        reply.writeStrongBinder(serviceBinder);
                        return true;
                    default:
                        // Codes outside 1 to 13 fall back to Binder's default handling.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Answers the platform's descriptor query with the same string the proxy writes as
                // its token.
                reply.writeString("com.meituan.pos.holygrail.sdk.IDeviceService");
                return true;
            }
        }
    }

    /**
     * Sent as code 1. An implementation may return null, and the proxy passes that null to the
     * caller.
     */
    IBinder getServiceBinder1() throws RemoteException;

    IBinder getServiceBinder2() throws RemoteException;

    IBinder getServiceBinder3() throws RemoteException;

    /**
     * Sent as code 4; bundle may be null and arrives on the server as null.
     */
    IBinder getServiceBinder1WithArgs(Bundle bundle) throws RemoteException;

    IBinder getServiceBinder5() throws RemoteException;

    IBinder getServiceBinder6() throws RemoteException;

    /**
     * Sent as code 7; bundle may be null.
     */
    IBinder getServiceBinder2WithArgs(Bundle bundle) throws RemoteException;

    /**
     * Sent as code 8; bundle may be null.
     */
    IBinder getServiceBinder3WithArgs(Bundle bundle) throws RemoteException;

    /**
     * Sent as code 9; bundle may be null.
     */
    IBinder getServiceBinder5WithArgs(Bundle bundle) throws RemoteException;

    IBinder getServiceBinder10() throws RemoteException;

    IBinder getServiceBinder11() throws RemoteException;

    IBinder getServiceBinder12() throws RemoteException;

    /**
     * Sent as code 13; DeviceServiceManager turns the result into a DisplayService.
     */
    IBinder getDisplayServiceBinder() throws RemoteException;
}
