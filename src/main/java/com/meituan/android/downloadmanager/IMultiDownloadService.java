/*
 * Defines the Binder interface through which clients drive the download service. Clients can set
 * the task limit, add a Request, cancel or query a task by uniqId, read the running count, and
 * attach or detach per-task callbacks. MultiDownloadServiceStub decodes each transaction and calls
 * the service implementation, and MultiDownloadServiceProxy encodes the same calls for a remote
 * binder. Both sides rely on the shared descriptor, matching transaction codes and identical
 * argument order. Callbacks cross as binders and are turned back into objects through
 * ICallbackService.CallbackStub.asInterface().
 */
package com.meituan.android.downloadmanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.android.downloadmanager.model.Request;

/**
 * On the wire, methods are identified by the TRANSACTION_ codes below, not by their declaration
 * order here.
 */
public interface IMultiDownloadService extends IInterface {
    void setMaxTasks(final int maxTasks) throws RemoteException;
    void addTask(final Request request) throws RemoteException;
    void cancelTask(final String uniqId) throws RemoteException;
    int getRunningCount() throws RemoteException;
    int getTaskStatus(final String uniqId) throws RemoteException;
    void registerCallback(final String uniqId, final ICallbackService callback) throws RemoteException;
    void unregisterCallback(final String uniqId, final ICallbackService callback) throws RemoteException;

/**
 * Service side: subclasses implement the seven operations, and onTransact() routes each incoming
 * code to one of them.
 */
public static abstract class MultiDownloadServiceStub extends Binder implements IMultiDownloadService {
    /**
     * Interface token the proxy writes before every call and the stub checks with
     * enforceInterface(). Both processes must use the same string.
     */
    private static final String SERVER_DESCRIPTOR = "com.meituan.android.downloadmanager.IMultiDownloadService";

    /**
     * getRunningCount takes the first code even though setMaxTasks is declared first. Proxy and
     * stub both use these constants, so only their values have to agree across processes.
     */
    private static final int TRANSACTION_getRunningCount = IBinder.FIRST_CALL_TRANSACTION;
    private static final int TRANSACTION_getTaskStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
    private static final int TRANSACTION_setMaxTasks = IBinder.FIRST_CALL_TRANSACTION + 2;
    private static final int TRANSACTION_addTask = IBinder.FIRST_CALL_TRANSACTION + 3;
    private static final int TRANSACTION_cancelTask = IBinder.FIRST_CALL_TRANSACTION + 4;
    private static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 5;
    private static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 6;

    public MultiDownloadServiceStub() {
        this.attachInterface(this, SERVER_DESCRIPTOR);
    }

    /**
     * A null binder gives null. A same-process binder returns the stub itself, and any other
     * binder is wrapped in a new MultiDownloadServiceProxy.
     */
    public static IMultiDownloadService asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final android.os.IInterface iin = binder.queryLocalInterface(SERVER_DESCRIPTOR);
        if (iin != null && iin instanceof IMultiDownloadService) {
            return (IMultiDownloadService) iin;
        }
        return new MultiDownloadServiceProxy(binder);
    }

    @Override
    public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(SERVER_DESCRIPTOR);
                return true;
            }
            // The reply holds the no-exception marker before the int, which is the order the proxy
            // reads them back.
            case TRANSACTION_getRunningCount: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final int size = this.getRunningCount();
                reply.writeNoException();
                reply.writeInt(size);
                return true;
            }
            case TRANSACTION_getTaskStatus: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final String uniqId = data.readString();
                final int status;
                status = this.getTaskStatus(uniqId);
                reply.writeNoException();
                reply.writeInt(status);
                return true;
            }
            // The limit is passed as a raw int, and neither this case nor the proxy checks its
            // range.
            case TRANSACTION_setMaxTasks: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final int maxTasks = data.readInt();
                this.setMaxTasks(maxTasks);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_addTask: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final Request _arg0;
                // A leading int of 0 marks a null Request, so addTask() may receive null.
                // Otherwise Request.CREATOR reads the fields that writeToParcel() wrote on the
                // proxy side.
                if (0 != data.readInt()) {
                    _arg0 = Request.CREATOR.createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.addTask(_arg0);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancelTask: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final String uniqId = data.readString();
                this.cancelTask(uniqId);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_registerCallback: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final String uniqId = data.readString();
                // A null binder arrives as a null callback. For a remote caller, asInterface()
                // builds a fresh CallbackProxy on every call, so the object given to
                // unregisterCallback() is a different instance from the one given to
                // registerCallback().
                final ICallbackService callbackService = ICallbackService.CallbackStub.asInterface(data.readStrongBinder());
                this.registerCallback(uniqId, callbackService);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_unregisterCallback: {
                data.enforceInterface(SERVER_DESCRIPTOR);
                final String uniqId = data.readString();
                final ICallbackService callbackService = ICallbackService.CallbackStub.asInterface(data.readStrongBinder());
                this.unregisterCallback(uniqId, callbackService);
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
     * Client side: each method writes the token and arguments, blocks in a synchronous transact(),
     * rethrows any remote exception and recycles both Parcels in finally.
     */
    private static class MultiDownloadServiceProxy implements IMultiDownloadService {
        private IBinder remote;

        MultiDownloadServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public int getRunningCount() throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            final int size;
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                this.remote.transact(TRANSACTION_getRunningCount, data, reply, 0);
                // readException() must come before readInt(), since the stub writes the
                // no-exception marker first.
                reply.readException();
                size = reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return size;
        }

        @Override
        public int getTaskStatus(String uniqId) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            final int status;
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                data.writeString(uniqId);
                this.remote.transact(TRANSACTION_getTaskStatus, data, reply, 0);
                reply.readException();
                status = reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return status;
        }

        @Override
        public void setMaxTasks(int maxTasks) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                data.writeInt(maxTasks);
                this.remote.transact(TRANSACTION_setMaxTasks, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void addTask(Request request) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                // The 1/0 prefix tells the stub whether a Request follows. In the null case only
                // the 0 is sent.
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                this.remote.transact(TRANSACTION_addTask, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void cancelTask(String uniqId) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                data.writeString(uniqId);
                this.remote.transact(TRANSACTION_cancelTask, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void registerCallback(String uniqId, ICallbackService callback) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                data.writeString(uniqId);
                // The callback travels as its binder, which lets the service call back into the
                // client's process. A null callback is sent as a null binder.
                data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                this.remote.transact(TRANSACTION_registerCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void unregisterCallback(String uniqId, ICallbackService callback) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(SERVER_DESCRIPTOR);
                data.writeString(uniqId);
                data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                this.remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
}
