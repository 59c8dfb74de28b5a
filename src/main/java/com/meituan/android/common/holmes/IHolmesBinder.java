package com.meituan.android.common.holmes;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Holmes service's binder interface (written by hand, in the form aidl gives): the push
 * process hands the main process a command config to parse.
 */
public interface IHolmesBinder extends IInterface {

    void parse(String json) throws RemoteException;

    abstract class Stub extends Binder implements IHolmesBinder {
        /**
         * The proxy and the stub check this token; it must be the same string in both processes.
         */
        private static final String DESCRIPTOR = "com.meituan.android.common.holmes.IHolmesBinder";
        /**
         * The proxy sends this code and onTransact matches it, so both sides must agree.
         */
        static final int TRANSACTION_parse = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHolmesBinder asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is returned and parse runs directly, with no
            // parcels.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHolmesBinder) {
                return (IHolmesBinder) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_parse) {
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface(DESCRIPTOR);
                parse(data.readString());
                // Tells the proxy's readException that parse returned normally.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHolmesBinder {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void parse(String json) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(json);
                    // Flag 0 makes this a blocking call that waits for the other process's parse
                    // to return.
                    remote.transact(TRANSACTION_parse, data, reply, 0);
                    reply.readException();
                } finally {
                    // Parcels come from a pool, so both go back even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
