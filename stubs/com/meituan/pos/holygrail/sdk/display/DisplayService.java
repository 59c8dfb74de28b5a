// Stand-in for the POS vendor's customer-display service interface (AIDL): text goes to the bound binder, code 1.
package com.meituan.pos.holygrail.sdk.display;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DisplayService extends IInterface {
    String DESCRIPTOR = "com.meituan.pos.holygrail.sdk.display.DisplayService";

    int showText(String content) throws RemoteException;

    abstract class DisplayServiceStub {
        private DisplayServiceStub() {
        }

        public static DisplayService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof DisplayService) {
                return (DisplayService) local;
            }
            return new DisplayService() {
                @Override
                public int showText(String content) throws RemoteException {
                    Parcel data = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken(DESCRIPTOR);
                        data.writeString(content);
                        binder.transact(1, data, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        data.recycle();
                    }
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
