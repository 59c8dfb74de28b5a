/*
 * Defines the Binder callback through which a download's total size, progress, error, cancellation
 * and completion are delivered, together with its local and remote halves. CallbackStub receives
 * transactions, checks the interface token and calls the matching method. CallbackProxy turns each
 * method call into a synchronous transaction on a remote binder. Both halves share the descriptor
 * and transaction codes, and each proxy method must write its arguments in the same order its stub
 * case reads them.
 */
package com.meituan.android.downloadmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallbackService extends IInterface {
    void onTotalSize(long totalSize) throws RemoteException;

    void onProgress(long downloadedBytes, long totalBytes) throws RemoteException;

    void onError(String filePath) throws RemoteException;

    void onCancelled() throws RemoteException;

    void onComplete() throws RemoteException;

/**
 * Receiving side: a subclass implements the five callbacks, and Binder dispatches incoming calls
 * to them through onTransact().
 */
public static abstract class CallbackStub extends Binder implements ICallbackService {
    /**
     * Interface token that the proxy writes and the stub checks with enforceInterface(). Both ends
     * must use the same string.
     */
    private static final String CALLBACK_DESCRIPTOR = "com.meituan.android.downloadmanager.ICallbackService";

    /**
     * Codes start at FIRST_CALL_TRANSACTION and follow the method order. Renumbering them breaks
     * peers built with the old values.
     */
    private static final int TRANSACTION_onTotalSize = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACTION_onCancelled = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 4;

    /**
     * Registering this object under the descriptor lets queryLocalInterface() find it in the same
     * process.
     */
    public CallbackStub() {
        this.attachInterface(this, CALLBACK_DESCRIPTOR);
    }

    /**
     * A null binder gives null. A binder from the same process yields the stub itself, so calls
     * are direct, and any other binder is wrapped in a new CallbackProxy.
     */
    public static ICallbackService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final android.os.IInterface iin = binder.queryLocalInterface(CALLBACK_DESCRIPTOR);
        if (iin != null && iin instanceof ICallbackService) {
            return (ICallbackService) iin;
        }
        return new CallbackProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // Answers the descriptor query Binder sends to learn which interface this object
            // implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(CALLBACK_DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onTotalSize: {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                long totalSize = data.readLong();
                this.onTotalSize(totalSize);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onProgress: {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                // The read order must mirror CallbackProxy.onProgress(): downloaded bytes first,
                // then the total.
                long downloadedBytes = data.readLong();
                long totalBytes = data.readLong();
                this.onProgress(downloadedBytes, totalBytes);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                String filePath = data.readString();
                this.onError(filePath);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onCancelled: {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                this.onCancelled();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onComplete: {
                data.enforceInterface(CALLBACK_DESCRIPTOR);
                this.onComplete();
                reply.writeNoException();
                return true;
            }
        }
        // Unknown codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Sending side: it marshals each callback into a Parcel and blocks in transact() until the
     * other process replies.
     */
    private static class CallbackProxy implements ICallbackService {
        private IBinder remote;

        CallbackProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public void onTotalSize(long totalSize) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                data.writeLong(totalSize);
                // Flags of 0 make the transaction synchronous. readException() then rethrows any
                // exception the remote side wrote in place of writeNoException().
                this.remote.transact(TRANSACTION_onTotalSize, data, reply, 0);
                reply.readException();
            } finally {
                // The pooled Parcels are recycled in finally, so they go back to the pool even
                // when transact() throws.
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                data.writeLong(downloadedBytes);
                data.writeLong(totalBytes);
                this.remote.transact(TRANSACTION_onProgress, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onError(String filePath) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                data.writeString(filePath);
                this.remote.transact(TRANSACTION_onError, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onCancelled() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                this.remote.transact(TRANSACTION_onCancelled, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onComplete() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
                this.remote.transact(TRANSACTION_onComplete, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

}
}
