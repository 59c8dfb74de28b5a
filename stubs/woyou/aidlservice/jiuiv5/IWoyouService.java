// Stand-in for the Sunmi built-in printer AIDL interface: only the raw-bytes call the app makes.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    /** Sends ESC/POS bytes to the printer; the result comes back through the callback. */
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the service when it lives in this process; a remote printer service is not reachable here. */
        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Generated AIDL wraps remote binders in a proxy; this gives null.
            return local instanceof IWoyouService ? (IWoyouService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
