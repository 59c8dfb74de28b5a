/*
 * Builds printer objects for two connection kinds. A Bluetooth builder takes a BluetoothDevice and
 * picks a printer subclass from the device's address or name, and a network builder takes a name
 * and an address string. Both builders share the name and role fields of the abstract base and are
 * set up through chained setters that return the builder itself. build() must come last, because
 * it reads whatever the setters have stored at that moment and returns a new printer each time.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.business.data.enums.DeviceType;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.A8BluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.CBBluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.NewLandBluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.Q60BluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.WangPosBluetoothPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.network.SPRTNetworkPrinter;

public class DeviceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 抽象Build设施
     */
    abstract static class BaseDeviceBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Role handed to the built printer. It starts as NONE, so a builder used without any role
         * call still passes NONE to setRole.
         */
        protected PrinterRoleEnum mRole;
        /**
         * Optional name. The Bluetooth builder applies it only when it is non-empty, while the
         * network builder passes it to the printer constructor as it is, null included.
         */
        protected String mName;

        public BaseDeviceBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a46ab0cd8bc79fdbe41fcdd11995bc65", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a46ab0cd8bc79fdbe41fcdd11995bc65", new Class[0], Void.TYPE);
                return;
            }
            mRole = PrinterRoleEnum.NONE;
        }

        /**
         * Each subclass turns the collected fields into a printer; callers see only the
         * AbstractPrinter type.
         */
        public abstract AbstractPrinter build();
    }

    /**
     * 蓝牙设备Builder
     */
    public static class BluetoothPrinterBuilder extends BaseDeviceBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Device whose address and name decide which printer subclass build() creates. It must be
         * set before build(), since build() reads its address first.
         */
        private BluetoothDevice mDevice;

        public BluetoothPrinterBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "815eec2067767597bf1bd5deebce5ac0", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "815eec2067767597bf1bd5deebce5ac0", new Class[0], Void.TYPE);
            }
        }

        public BluetoothPrinterBuilder device(BluetoothDevice device) {
            mDevice = device;
            return this;
        }

        public BluetoothPrinterBuilder name(String name) {
            mName = name;
            return this;
        }

        public BluetoothPrinterBuilder role(PrinterRoleEnum role) {
            mRole = role;
            return this;
        }

        /**
         * Integer form of role(): the number goes through PrinterRoleEnum.getRoleByValue, and
         * whatever that lookup returns becomes the role.
         */
        public BluetoothPrinterBuilder role(int _role) {
            if (PatchProxy.isSupport(new Object[]{new Integer(_role)}, this, changeQuickRedirect, false, "f1e2ec92cc94a84cb2644a21821a7a74", 4611686018427387904L, new Class[]{Integer.TYPE}, BluetoothPrinterBuilder.class)) {
                return (BluetoothPrinterBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(_role)}, this, changeQuickRedirect, false, "f1e2ec92cc94a84cb2644a21821a7a74", new Class[]{Integer.TYPE}, BluetoothPrinterBuilder.class);
            }
            mRole = PrinterRoleEnum.getRoleByValue(_role);
            return this;
        }

        @Override
        public AbstractPrinter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05701c1d4fa3d21f8a00cef77fbfc9cb", 4611686018427387904L, new Class[0], AbstractPrinter.class)) {
                return (AbstractPrinter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05701c1d4fa3d21f8a00cef77fbfc9cb", new Class[0], AbstractPrinter.class);
            }
            // Declared outside the try so that if a later step throws, the stack trace is printed
            // and this value is returned. It is null when the failure came before a printer was
            // created, or a printer whose name or role may be unset.
            BluetoothPrinter bluetoothPrinter = null;
            try {
                // The checks run in order and the first match wins, so a device matching more than
                // one test gets the earlier class. N910 and A8 addresses both map to
                // A8BluetoothPrinter, only the CB test looks at the device name instead of the
                // address, and an unmatched device gets the plain BluetoothPrinter.
                if (BluetoothUtill.isN910InnerPrinter(mDevice.getAddress()) || BluetoothUtill.isA8InnerPrinter(mDevice.getAddress())) {
                    bluetoothPrinter = new A8BluetoothPrinter(mDevice);
                } else if (BluetoothUtill.isQ60InnerPrinter(mDevice.getAddress())) {
                    bluetoothPrinter = new Q60BluetoothPrinter(mDevice);
                } else if (BluetoothUtill.isNewLandInnerPrinter(mDevice.getAddress())) {
                    bluetoothPrinter = new NewLandBluetoothPrinter(mDevice);
                } else if (DeviceType.isCBPrinter(BluetoothUtill.getDeviceName(mDevice))) {
                    bluetoothPrinter = new CBBluetoothPrinter(mDevice);
                } else if (BluetoothUtill.isWangPosInnerPrinter(mDevice.getAddress())) {
                    bluetoothPrinter = new WangPosBluetoothPrinter(mDevice);
                } else {
                    bluetoothPrinter = new BluetoothPrinter(mDevice);
                }
                // A null or empty name leaves the printer's name untouched.
                if (!TextUtils.isEmpty(mName)) {
                    bluetoothPrinter.setName(mName);
                }
                bluetoothPrinter.setRole(mRole);
                return bluetoothPrinter;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bluetoothPrinter;
        }
    }

    /**
     * 网口设备Builder
     */
    public static class SPRTNetworkPrinterBuilder extends BaseDeviceBuilder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Address passed straight to the SPRTNetworkPrinter constructor with no check, so null
         * reaches it if macOrIp was never called.
         */
        private String mIp;

        public SPRTNetworkPrinterBuilder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "046eebae4ce7f1f1958515297468c8a6", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "046eebae4ce7f1f1958515297468c8a6", new Class[0], Void.TYPE);
            }
        }

        public SPRTNetworkPrinterBuilder name(String name) {
            mName = name;
            return this;
        }

        public SPRTNetworkPrinterBuilder macOrIp(String ip) {
            mIp = ip;
            return this;
        }

        public SPRTNetworkPrinterBuilder role(PrinterRoleEnum role) {
            mRole = role;
            return this;
        }

        public SPRTNetworkPrinterBuilder role(int _role) {
            if (PatchProxy.isSupport(new Object[]{new Integer(_role)}, this, changeQuickRedirect, false, "9935e119076f178fe610374c0e8a8520", 4611686018427387904L, new Class[]{Integer.TYPE}, SPRTNetworkPrinterBuilder.class)) {
                return (SPRTNetworkPrinterBuilder) PatchProxy.accessDispatch(new Object[]{new Integer(_role)}, this, changeQuickRedirect, false, "9935e119076f178fe610374c0e8a8520", new Class[]{Integer.TYPE}, SPRTNetworkPrinterBuilder.class);
            }
            mRole = PrinterRoleEnum.getRoleByValue(_role);
            return this;
        }

        @Override
        public AbstractPrinter build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "49c26cd4f9b9ee2f847d2f87405dd0d3", 4611686018427387904L, new Class[0], AbstractPrinter.class)) {
                return (AbstractPrinter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "49c26cd4f9b9ee2f847d2f87405dd0d3", new Class[0], AbstractPrinter.class);
            }
            // Name and address go to the constructor unchanged. Unlike the Bluetooth builder, this
            // does not skip an empty name and does not catch exceptions.
            SPRTNetworkPrinter r = new SPRTNetworkPrinter(mName, mIp);
            r.setRole(mRole);
            return r;
        }
    }
}
