// Stand-in for the Sunmi built-in printer AIDL result callback.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess, int code, String msg) throws RemoteException;

    /**
     * Unlike generated AIDL stubs, this has no onTransact, so remote onRunResult calls never
     * arrive.
     */
    abstract class Stub extends Binder implements ICallback {

        public Stub() {
            attachInterface(this, "woyou.aidlservice.jiuiv5.ICallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
