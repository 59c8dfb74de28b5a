/*
 * Wraps the default Bluetooth adapter as one process-wide instance for printer work. init stores
 * the context and builds that instance, and its constructor creates a broadcast receiver and a
 * main-looper handler and registers the receiver for device and adapter actions. Incoming system
 * broadcasts become callbacks on two listener lists: one for device events (found, connected,
 * disconnected, bond change, discovery finished) and one for the adapter's on/off state. The
 * shared bluetoothState becomes DISCONNECTED on an ACL disconnect or a failed-connection message,
 * and CONNECTED on a success message. Static helpers use the device model and fixed MAC addresses
 * to decide whether a printer is built in, can be deleted, or needs Bluetooth.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.ELog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothUtill {
    /**
     * Every method passes this field to PatchProxy.isSupport first. When that returns true, the
     * call goes to PatchProxy.accessDispatch, its result (if any) is returned, and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String DEVICE_TARGET = "Printer_FAB5";
    private static final String DEVICE_PREFIX = "Printer";
    /**
     * Fixed addresses that the is...InnerPrinter checks compare against. The A8 and N850 constants
     * hold the same value, so for that address only the DeviceType check tells isA8InnerPrinter
     * and isNewLandInnerPrinter apart.
     */
    public static final String POS_A8_PRINTER_MAC = "00:01:02:03:0A:0B";
    public static final String POS_A8_PRINTER_NAME = "内置打印机";
    public static final String POS_N850_PRINTER_MAC = "00:01:02:03:0A:0B";
    public static final String POS_N910_PRINTER_MAC = "11:11:11:11:11:11";
    public static final String POS_Q60_PRINTER_MAC = "00:00:00:00:00:01";
    public static final String POS_WANG_POS_PRINTER_MAC = "00:12:12:12:33:33";

    /**
     * Message codes switched on in mHandler.handleMessage. Only CONNECT_FAIL, CONNECT_SUCCEED_P,
     * RECEIVE_MSG and SEND_MSG have an effect there.
     */
    private static final int CONNECT_FAIL = 0x04;
    private static final int CONNECT_SUCCEED_P = 0x05;
    private static final int CONNECT_SUCCEED_N = 0x06;
    private static final int RECEIVE_MSG = 0x07;
    private static final int SEND_MSG = 0x08;
    private static final int CONNECT_MSG = 0x09;
    private static final int FOUND_DEVICE = 0x01;
    private static final int START_DISCOVERY = 0x02;
    private static final int FINISH_DISCOVERY = 0x03;

    /**
     * Set once by init before the constructor runs. The constructor reads it for the handler's
     * looper and for receiver registration, so building an instance before mCon is set fails.
     */
    private static Context mCon;
    private static Handler mHandler;
    private static BluetoothUtill instance;
    /**
     * Taken from BluetoothAdapter.getDefaultAdapter(), which yields null on hardware without
     * Bluetooth. Most methods below test for null or go through isBluetoothEnabled before using
     * it.
     */
    public BluetoothAdapter adapter;
    /**
     * Starts as DISCONNECTED. Only an ACL_DISCONNECTED broadcast and the CONNECT_FAIL /
     * CONNECT_SUCCEED_P handler messages change it; an ACL_CONNECTED broadcast leaves it as it is.
     */
    public BluetoothState bluetoothState;
    /**
     * Device-event listeners, called in the order they were added. The add method skips duplicates
     * by equals, so each handler is called at most once per event.
     */
    private List<IBluetoothActionHandler> mStateListeners;
    /**
     * Adapter on/off listeners. They are kept duplicate-free in the same way as mStateListeners.
     */
    private List<IBluetoothEnableChangeHandler> mEnableListeners;

    public BluetoothUtill() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f6fd9c8109c0adb3fb71e3a3d06d9364", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f6fd9c8109c0adb3fb71e3a3d06d9364", new Class[0], Void.TYPE);
            return;
        }
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.bluetoothState = BluetoothState.DISCONNECTED;
        this.mStateListeners = new ArrayList();
        this.mEnableListeners = new ArrayList();
        // The receiver is created before registerBluetoothReceiver runs at the end of the
        // constructor, so it is non-null when registered.
        this.mReceiver = new BroadcastReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "ae58e0a8d87a6c21ada5068c7cab2b55", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "ae58e0a8d87a6c21ada5068c7cab2b55", new Class[]{Context.class, Intent.class}, Void.TYPE);
                    return;
                }
                // A null intent is ignored, so no listener is called for it.
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                // Device actions always carry this extra. The test below lets a null device
                // through only for DISCOVERY_FINISHED and STATE_CHANGED, so the device branches
                // can call getAddress and pass the device on without null checks.
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                // Only adapter-level actions may arrive without a device
                if (bluetoothDevice != null || "android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action) || "android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                    // Logs the name and address, then forwards the device to every action
                    // handler's onDeviceFound.
                    if ("android.bluetooth.device.action.FOUND".equals(action)) {
                        PrintLog.d("Fond device:" + BluetoothUtill.getDeviceName(bluetoothDevice) + "\n" + bluetoothDevice.getAddress());
                        BluetoothUtill.this.notifyDeviceFound(bluetoothDevice);
                    } else if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
                        PrintLog.d("设备断开:" + BluetoothUtill.getDeviceName(bluetoothDevice));
                        BluetoothUtill.this.setBluetoothState(BluetoothState.DISCONNECTED);
                        BluetoothUtill.this.notifyDeviceDisconnected(bluetoothDevice);
                    } else if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
                        PrintLog.d("设备连接,也可能是配对成功之后的连接");
                        BluetoothUtill.this.notifyDeviceConnected(bluetoothDevice);
                    } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
                        PrintLog.d("搜索结束");
                        BluetoothUtill.this.notifyDeviceDiscoveryFinished();
                    } else if ("android.bluetooth.device.action.BOND_STATE_CHANGED".equals(action)) {
                        PrintLog.d("绑定状态变化");
                        BluetoothUtill.this.notifyDeviceBondStateChange(bluetoothDevice);
                    } else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
                        // If the extra is missing, the listeners receive 0 as the state. Values
                        // are otherwise passed through unchanged from the adapter's STATE extra.
                        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 0);
                        BluetoothUtill.this.notifyEnableChanged(state);
                    }
                }
            }
        };
        // Bound to the main looper of mCon, so handleMessage, its Toasts and its broadcasts run on
        // the main thread whichever thread sends the message.
        this.mHandler = new Handler(mCon.getMainLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handleMessage(Message message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "25490be61aee53375cdcb1e7140e565d", 4611686018427387904L, new Class[]{Message.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "25490be61aee53375cdcb1e7140e565d", new Class[]{Message.class}, Void.TYPE);
                    return;
                }
                // CONNECT_SUCCEED_N, CONNECT_MSG and any other value are ignored.
                switch (message.what) {
                    // A failed socket connection shows a short Toast and sets the shared state
                    // back to DISCONNECTED.
                    case CONNECT_FAIL:
                        LogUtils2.verbose("设备Socket连接失败");
                        Toast.makeText(BluetoothUtill.mCon, "设备Socket连接失败", Toast.LENGTH_SHORT).show();
                        BluetoothUtill.this.setBluetoothState(BluetoothState.DISCONNECTED);
                        return;
                    // A successful socket connection shows a Toast and is the only place where
                    // bluetoothState becomes CONNECTED.
                    case CONNECT_SUCCEED_P:
                        Toast.makeText(BluetoothUtill.mCon, "设备Socket连接成功", Toast.LENGTH_SHORT).show();
                        LogUtils2.verbose("设备Socket连接成功");
                        BluetoothUtill.this.setBluetoothState(BluetoothState.CONNECTED);
                        return;
                    case CONNECT_SUCCEED_N:
                    case CONNECT_MSG:
                    default:
                        return;
                    // Rebroadcasts the "str" string from the message bundle as a "RECV_MSG" intent
                    // with a "msg" extra. Because of the string concatenation, a missing "str" is
                    // sent as the text "null", not as a null extra.
                    case RECEIVE_MSG:
                        String received = message.getData().getString("str");
                        Log.v("msg", "got massage:" + received);
                        Intent intent = new Intent("RECV_MSG");
                        intent.putExtra("msg", "" + received);
                        BluetoothUtill.mCon.sendBroadcast(intent);
                        return;
                    // Only logs the outgoing string; nothing is sent from here.
                    case SEND_MSG:
                        Log.v("msg", "send massage:" + message.getData().getString("str"));
                        return;
                }
            }
        };
        // Registration is the constructor's last step, so mReceiver and the listener lists already
        // exist when the first broadcast arrives.
        registerBluetoothReceiver();
    }

    private BroadcastReceiver mReceiver;

    /**
     * Receives the raw adapter state int from STATE_CHANGED broadcasts, or 0 when the extra is
     * absent.
     */
    public interface IBluetoothEnableChangeHandler {
        void onStateChange(int state);
    }

    /**
     * Device-level callbacks, all called on the receiver's thread in registration order. A device
     * is passed for every call except onDiscoveryFinished.
     */
    public interface IBluetoothActionHandler {
        void onDeviceBondStateChange(BluetoothDevice bluetoothDevice);

        void onDeviceConnected(BluetoothDevice bluetoothDevice);

        void onDeviceDisconnected(BluetoothDevice bluetoothDevice);

        void onDeviceFound(BluetoothDevice bluetoothDevice);

        void onDiscoveryFinished();
    }

    private BluetoothState getBluetoothState() {
        return this.bluetoothState;
    }

    private void setBluetoothState(BluetoothState bluetoothState) {
        this.bluetoothState = bluetoothState;
    }

    /**
     * contains uses equals, so adding the same handler twice keeps a single entry and it is not
     * notified twice.
     */
    public void addBluetoothActionHandler(IBluetoothActionHandler iBluetoothActionHandler) {
        if (PatchProxy.isSupport(new Object[]{iBluetoothActionHandler}, this, changeQuickRedirect, false, "fb80225e51b7ce13be375041b518da98", 4611686018427387904L, new Class[]{IBluetoothActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iBluetoothActionHandler}, this, changeQuickRedirect, false, "fb80225e51b7ce13be375041b518da98", new Class[]{IBluetoothActionHandler.class}, Void.TYPE);
        } else if (!this.mStateListeners.contains(iBluetoothActionHandler)) {
            this.mStateListeners.add(iBluetoothActionHandler);
        }
    }

    /**
     * Removing a handler that was never added does nothing. Handlers should not add or remove
     * handlers from inside a callback, because the notify loops iterate the ArrayList with a
     * for-each iterator, which throws ConcurrentModificationException on such a change.
     */
    public void removeBluetoothActionHandler(IBluetoothActionHandler iBluetoothActionHandler) {
        if (PatchProxy.isSupport(new Object[]{iBluetoothActionHandler}, this, changeQuickRedirect, false, "a1694a128db21f32dcea2d81c4aef08b", 4611686018427387904L, new Class[]{IBluetoothActionHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iBluetoothActionHandler}, this, changeQuickRedirect, false, "a1694a128db21f32dcea2d81c4aef08b", new Class[]{IBluetoothActionHandler.class}, Void.TYPE);
        } else if (this.mStateListeners.contains(iBluetoothActionHandler)) {
            this.mStateListeners.remove(iBluetoothActionHandler);
        }
    }

    /**
     * Same duplicate-free add as addBluetoothActionHandler, but for the adapter on/off list.
     */
    public void addBluetoothEnableHandler(IBluetoothEnableChangeHandler iBluetoothEnableChangeHandler) {
        if (PatchProxy.isSupport(new Object[]{iBluetoothEnableChangeHandler}, this, changeQuickRedirect, false, "1c60eb65889b6185b0061d872a30084b", 4611686018427387904L, new Class[]{IBluetoothEnableChangeHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iBluetoothEnableChangeHandler}, this, changeQuickRedirect, false, "1c60eb65889b6185b0061d872a30084b", new Class[]{IBluetoothEnableChangeHandler.class}, Void.TYPE);
        } else if (!this.mEnableListeners.contains(iBluetoothEnableChangeHandler)) {
            this.mEnableListeners.add(iBluetoothEnableChangeHandler);
        }
    }

    public void removeBluetoothEnableHandler(IBluetoothEnableChangeHandler iBluetoothEnableChangeHandler) {
        if (PatchProxy.isSupport(new Object[]{iBluetoothEnableChangeHandler}, this, changeQuickRedirect, false, "f4b43e94c65c3cb939ce296987a8d09f", 4611686018427387904L, new Class[]{IBluetoothEnableChangeHandler.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iBluetoothEnableChangeHandler}, this, changeQuickRedirect, false, "f4b43e94c65c3cb939ce296987a8d09f", new Class[]{IBluetoothEnableChangeHandler.class}, Void.TYPE);
        } else if (this.mEnableListeners.contains(iBluetoothEnableChangeHandler)) {
            this.mEnableListeners.remove(iBluetoothEnableChangeHandler);
        }
    }

    /**
     * Fans out one STATE_CHANGED value to every enable listener in insertion order. The empty
     * check only skips creating the iterator.
     */
    private void notifyEnableChanged(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "07e941fb8017c7abcbd0a7fdbcba0d8e", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, "07e941fb8017c7abcbd0a7fdbcba0d8e", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (!this.mEnableListeners.isEmpty()) {
            for (IBluetoothEnableChangeHandler iBluetoothEnableChangeHandler : this.mEnableListeners) {
                iBluetoothEnableChangeHandler.onStateChange(state);
            }
        }
    }

    /**
     * Each notifyDevice... method below follows the same pattern: it iterates mStateListeners in
     * insertion order and calls one interface method. An exception thrown by a handler stops the
     * loop, and later handlers miss that event.
     */
    private void notifyDeviceFound(BluetoothDevice bluetoothDevice) {
        if (PatchProxy.isSupport(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "3dd5f5e9ba17ba6e62d9c42963829257", 4611686018427387904L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "3dd5f5e9ba17ba6e62d9c42963829257", new Class[]{BluetoothDevice.class}, Void.TYPE);
        } else if (!this.mStateListeners.isEmpty()) {
            for (IBluetoothActionHandler iBluetoothActionHandler : this.mStateListeners) {
                iBluetoothActionHandler.onDeviceFound(bluetoothDevice);
            }
        }
    }

    private void notifyDeviceConnected(BluetoothDevice bluetoothDevice) {
        if (PatchProxy.isSupport(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "8ea1020292bd3fe411bb70b7391ec45a", 4611686018427387904L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "8ea1020292bd3fe411bb70b7391ec45a", new Class[]{BluetoothDevice.class}, Void.TYPE);
        } else if (!this.mStateListeners.isEmpty()) {
            for (IBluetoothActionHandler iBluetoothActionHandler : this.mStateListeners) {
                iBluetoothActionHandler.onDeviceConnected(bluetoothDevice);
            }
        }
    }

    private void notifyDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        if (PatchProxy.isSupport(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "b0edecb2609ad7241d2ae8588ac07158", 4611686018427387904L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "b0edecb2609ad7241d2ae8588ac07158", new Class[]{BluetoothDevice.class}, Void.TYPE);
        } else if (!this.mStateListeners.isEmpty()) {
            for (IBluetoothActionHandler iBluetoothActionHandler : this.mStateListeners) {
                iBluetoothActionHandler.onDeviceDisconnected(bluetoothDevice);
            }
        }
    }

    /**
     * Called for the adapter-level DISCOVERY_FINISHED broadcast, so no device is involved.
     */
    private void notifyDeviceDiscoveryFinished() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcf799edee211a6d07d3ac4382e62dba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcf799edee211a6d07d3ac4382e62dba", new Class[0], Void.TYPE);
        } else if (!this.mStateListeners.isEmpty()) {
            for (IBluetoothActionHandler iBluetoothActionHandler : this.mStateListeners) {
                iBluetoothActionHandler.onDiscoveryFinished();
            }
        }
    }

    private void notifyDeviceBondStateChange(BluetoothDevice bluetoothDevice) {
        if (PatchProxy.isSupport(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "1162e90208089efa98b4a9be38a298f3", 4611686018427387904L, new Class[]{BluetoothDevice.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bluetoothDevice}, this, changeQuickRedirect, false, "1162e90208089efa98b4a9be38a298f3", new Class[]{BluetoothDevice.class}, Void.TYPE);
        } else if (!this.mStateListeners.isEmpty()) {
            for (IBluetoothActionHandler iBluetoothActionHandler : this.mStateListeners) {
                iBluetoothActionHandler.onDeviceBondStateChange(bluetoothDevice);
            }
        }
    }

    /**
     * Returns null until init has run once. Callers must call init with a context first.
     */
    public static BluetoothUtill getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1b0cfc15734525d6ecc8b926c37a61d1", 4611686018427387904L, new Class[0], BluetoothUtill.class)) {
            return (BluetoothUtill) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1b0cfc15734525d6ecc8b926c37a61d1", new Class[0], BluetoothUtill.class);
        }
        return instance;
    }

    /**
     * Opens the system enable dialog only when the adapter is absent, off, or unreadable, since
     * isBluetoothEnabled returns false for each of these cases.
     */
    public void requestEnableBluetoothIfNeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "94a5a135c1a377d1501c36d2a88662e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "94a5a135c1a377d1501c36d2a88662e3", new Class[0], Void.TYPE);
            return;
        }
        if (!isBluetoothEnabled()) {
            Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the stored
            // context, which need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCon.startActivity(intent);
        }
    }

    /**
     * Turns the adapter on if it is off, then tries to start a scan.
     */
    public void openBluetooth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "852b8c6071e3d43cf4cd43d6e436c156", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "852b8c6071e3d43cf4cd43d6e436c156", new Class[0], Void.TYPE);
            return;
        }
        // enable() returns before the adapter has finished turning on.
        if (this.adapter != null && !this.adapter.isEnabled()) {
            this.adapter.enable();
        }
        // scanBluetooth checks isBluetoothEnabled itself, so discovery starts only if the adapter
        // already reports enabled at this moment.
        scanBluetooth();
    }

    /**
     * Subscribes the shared receiver to the six actions that onReceive handles, through the stored
     * context. It runs once, from the constructor.
     */
    private void registerBluetoothReceiver() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7391a9476330ff6b465d74b5604a571b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7391a9476330ff6b465d74b5604a571b", new Class[0], Void.TYPE);
            return;
        }
        PrintLog.d("打印SDK层--注册蓝牙广播接收器");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.bluetooth.device.action.FOUND");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
        intentFilter.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        // Registration goes through mCon, the context passed to the first init call, and that
        // context keeps the receiver registered.
        mCon.registerReceiver(this.mReceiver, intentFilter);
    }

    /**
     * Only the first call has an effect: it stores the context and builds the instance. Later
     * calls log a message and ignore their context argument.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "044dd2970a89f38d33488a3f568e81c0", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "044dd2970a89f38d33488a3f568e81c0", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        Log.v("service", "starting service!");
        // The order matters here: mCon must be assigned before new BluetoothUtill(), because the
        // constructor uses it.
        if (instance == null) {
            mCon = context;
            instance = new BluetoothUtill();
        }
    }

    /**
     * Fetches the default adapter again when the field is null, then asks it to turn off.
     */
    public void closeBluetooth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9fdfaff9240bc318f426d1122a772e7e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9fdfaff9240bc318f426d1122a772e7e", new Class[0], Void.TYPE);
            return;
        }
        if (this.adapter == null) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        this.adapter.disable();
    }

    /**
     * Returns null instead of throwing. A null device or any exception from getName, such as a
     * SecurityException, is logged and gives null, so callers must handle a null name.
     */
    public static String getDeviceName(BluetoothDevice bluetoothDevice) {
        if (PatchProxy.isSupport(new Object[]{bluetoothDevice}, null, changeQuickRedirect, true, "f4f2755b739fe5b9e7ef12322f230242", 4611686018427387904L, new Class[]{BluetoothDevice.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{bluetoothDevice}, null, changeQuickRedirect, true, "f4f2755b739fe5b9e7ef12322f230242", new Class[]{BluetoothDevice.class}, String.class);
        }
        try {
            return bluetoothDevice.getName();
        } catch (Exception e) {
            ELog.errorOf(e);
            return null;
        }
    }

    /**
     * Calling cancelDiscovery before startDiscovery restarts a scan that is already running,
     * rather than leaving the old one in place. Nothing happens while the adapter is off or
     * absent.
     */
    public void scanBluetooth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b74fb6c2148c60840c6b7f9540f67b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b74fb6c2148c60840c6b7f9540f67b4", new Class[0], Void.TYPE);
        } else if (isBluetoothEnabled()) {
            PrintLog.i("打印SDK层--蓝牙工具开始搜索设备");
            this.adapter.cancelDiscovery();
            this.adapter.startDiscovery();
        }
    }

    /**
     * Cancels only a scan that is actually running. When the adapter is off or idle the call does
     * nothing.
     */
    public void stopScanBluetooth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb83e29203a8a212179deb7d7c1b3545", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb83e29203a8a212179deb7d7c1b3545", new Class[0], Void.TYPE);
        } else if (isBluetoothEnabled() && this.adapter.isDiscovering()) {
            PrintLog.d("打印SDK层--蓝牙工具停止搜索设备");
            this.adapter.cancelDiscovery();
        }
    }

    /**
     * Broadcasts the result as a "RESULT_MSG" intent with a "msg" extra on the stored context. A
     * null result is sent as the text "null".
     */
    public void sendResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "364f2eced419c1adeb5eb1c58d911e9a", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "364f2eced419c1adeb5eb1c58d911e9a", new Class[]{String.class}, Void.TYPE);
            return;
        }
        Log.v("result", "got massage:" + result);
        Intent intent = new Intent("RESULT_MSG");
        intent.putExtra("msg", "" + result);
        mCon.sendBroadcast(intent);
    }

    /**
     * Returns false for a missing adapter, a disabled adapter, or a SecurityException from
     * isEnabled. Other methods rely on this so they never use a null adapter after it returns
     * true.
     */
    public boolean isBluetoothEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7440cda0120764ac25a142a247531bf3", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7440cda0120764ac25a142a247531bf3", new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            return this.adapter != null && this.adapter.isEnabled();
        } catch (SecurityException e) {
            LogUtils2.verbose(e);
            return false;
        }
    }

    /**
     * Returns null, not an empty set, while Bluetooth is off or absent, so callers must null-check
     * the result.
     */
    public Set<BluetoothDevice> getBondedDevice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f306a766ed0e49c584a01e3bd633323f", 4611686018427387904L, new Class[0], Set.class)) {
            return (Set) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f306a766ed0e49c584a01e3bd633323f", new Class[0], Set.class);
        }
        if (isBluetoothEnabled()) {
            return this.adapter.getBondedDevices();
        }
        return null;
    }

    /**
     * Returns null for a missing adapter, a null mac or an empty mac.
     */
    public BluetoothDevice getBluetoothDeviceByMac(String mac) {
        if (PatchProxy.isSupport(new Object[]{mac}, this, changeQuickRedirect, false, "1aa09cd0697e00e57f4f744c43369b66", 4611686018427387904L, new Class[]{String.class}, BluetoothDevice.class)) {
            return (BluetoothDevice) PatchProxy.accessDispatch(new Object[]{mac}, this, changeQuickRedirect, false, "1aa09cd0697e00e57f4f744c43369b66", new Class[]{String.class}, BluetoothDevice.class);
        }
        if (this.adapter == null || TextUtils.isEmpty(mac)) {
            return null;
        }
        // getRemoteDevice throws IllegalArgumentException for a string that is not a valid MAC
        // address, so mac must be in that form.
        return this.adapter.getRemoteDevice(mac);
    }

    /**
     * True only on an A8 or N900 model whose mac equals POS_A8_PRINTER_MAC. For example, the same
     * address on an N850 device gives false here and true from isNewLandInnerPrinter.
     */
    public static boolean isA8InnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "175d2c5b3b5cb225d0071086981d5e07", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "175d2c5b3b5cb225d0071086981d5e07", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : (DeviceType.isA8PosDevice() || DeviceType.isN900PosDevice()) && POS_A8_PRINTER_MAC.equals(mac);
    }

    /**
     * True only when the model is N910 and mac equals POS_N910_PRINTER_MAC.
     */
    public static boolean isN910InnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "d5348b0508fbab12201af107f8d8cae7", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "d5348b0508fbab12201af107f8d8cae7", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : DeviceType.isN910PosDevice() && POS_N910_PRINTER_MAC.equals(mac);
    }

    /**
     * Covers both the N850 and N550 models, matching on the address shared with the A8 constant.
     */
    public static boolean isNewLandInnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "d89b582e9485faa119d88a20d2762a9e", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "d89b582e9485faa119d88a20d2762a9e", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : (DeviceType.isN850PosDevice() || DeviceType.isN550PosDevice()) && POS_N850_PRINTER_MAC.equals(mac);
    }

    /**
     * True only on a WangPos model whose mac equals POS_WANG_POS_PRINTER_MAC.
     */
    public static boolean isWangPosInnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "dd0785a1ff994017f6ab5b2ca13b91a4", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "dd0785a1ff994017f6ab5b2ca13b91a4", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : DeviceType.isWangPos() && POS_WANG_POS_PRINTER_MAC.equals(mac);
    }

    /**
     * True only on a Q60 model whose mac equals POS_Q60_PRINTER_MAC.
     */
    public static boolean isQ60InnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "6b0462628538396de0f4f8664473b7c0", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "6b0462628538396de0f4f8664473b7c0", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : DeviceType.isQ60Device() && POS_Q60_PRINTER_MAC.equals(mac);
    }

    /**
     * True if any of the five model-specific built-in printer checks matches. Each check tests the
     * current device model, so a given address counts as built in only on its own model.
     */
    public static boolean isPosInnerPrinter(String mac) {
        return (PatchProxy.isSupport(new Object[]{mac}, null, changeQuickRedirect, true, "781e228bed10b55a288c0c4bcbc3d32e", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{mac}, null, changeQuickRedirect, true, "781e228bed10b55a288c0c4bcbc3d32e", new Class[]{String.class}, Boolean.TYPE)).booleanValue() : isA8InnerPrinter(mac) || isN910InnerPrinter(mac) || isQ60InnerPrinter(mac) || isNewLandInnerPrinter(mac) || isWangPosInnerPrinter(mac);
    }

    /**
     * Types 3 and 4, and the NewLand, WangPos and N910 built-in printers, cannot be deleted. The
     * A8 and Q60 built-in checks are not applied, so type 1 with POS_A8_PRINTER_MAC on an A8
     * device returns true.
     */
    public static boolean canPrinterDelete(int type, String mac) {
        return (PatchProxy.isSupport(new Object[]{new Integer(type), mac}, null, changeQuickRedirect, true, "0818b301b198df0dbd5994283ad45e5d", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type), mac}, null, changeQuickRedirect, true, "0818b301b198df0dbd5994283ad45e5d", new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue() : (type == 3 || type == 4 || isNewLandInnerPrinter(mac) || isWangPosInnerPrinter(mac) || isN910InnerPrinter(mac)) ? false : true;
    }

    /**
     * Only printer types 1 and 4 require Bluetooth to be on; for example, type 3 returns false.
     */
    public static boolean isPrinterNeedBluetoothEnable(int type) {
        return (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "7494373607f061cce65f4e02ff8b75b2", 4611686018427387904L, new Class[]{Integer.TYPE}, Boolean.TYPE)) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, "7494373607f061cce65f4e02ff8b75b2", new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue() : type == 1 || type == 4;
    }
}
