/*
 * Binds a list of BluetoothDevice objects to rows that show a name and one action button, chosen
 * by the device's bond state. A bonded device gets a connect action. That action saves a Printer
 * record carrying the adapter's role, registers and connects a Bluetooth printer through
 * PrintManager, then returns to the printer manage screen. An unbonded device gets a pair action,
 * which only starts bonding and logs the result. The device list and role are fields shared by
 * every row, and setDevices can replace the list.
 */
package com.sankuai.erp.mcashier.business.print.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceFactory;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    /**
     * Read by the PatchProxy.isSupport check at the top of each method. When that check returns
     * true, the call goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private List<BluetoothDevice> devices;
    /**
     * Role stamped onto every Printer saved from a connect click; when it is null, connect clicks
     * do nothing at all.
     */
    private PrinterRoleEnum printerRole;

    public DeviceListAdapter(Context context, List<BluetoothDevice> list, PrinterRoleEnum printerRole) {
        if (PatchProxy.isSupport(new Object[]{context, list, printerRole}, this, patchRedirect, false, "8d707261abfd9dcfdaf2165b54d8a5ff", 6917529027641081856L, new Class[]{Context.class, List.class, PrinterRoleEnum.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list, printerRole}, this, patchRedirect, false, "8d707261abfd9dcfdaf2165b54d8a5ff", new Class[]{Context.class, List.class, PrinterRoleEnum.class}, Void.TYPE);
            return;
        }
        this.devices = new ArrayList();
        this.devices = list;
        this.context = context;
        this.printerRole = printerRole;
    }

    /**
     * Swaps the backing list by reference only and does not call notifyDataSetChanged, so the
     * caller must do that for the list to redraw.
     */
    public void setDevices(List<BluetoothDevice> list) {
        this.devices = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "64743d0f2ebcd7e58edb26cf601a1b6a", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "64743d0f2ebcd7e58edb26cf601a1b6a", new Class[0], Integer.TYPE)).intValue();
        }
        // Reads the list given to the constructor or to setDevices, so that list must not be null.
        return this.devices.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "f286e6f3b75531e8d803a61c6c5be2de", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "f286e6f3b75531e8d803a61c6c5be2de", new Class[]{Integer.TYPE}, Object.class);
        } else if (this.devices.size() > position) {
            return this.devices.get(position);
        } else {
            return null;
        }
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, "80eb6897d69fee5926fe0cbb0dcbd0cb", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, "80eb6897d69fee5926fe0cbb0dcbd0cb", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // A null view means there is no recycled row. The layout is inflated once and its two
        // TextViews are cached in a ViewHolder kept as the view's tag, so later binds skip
        // findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.business_printer_add_bt_list_item, parent, false);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.actionButton = (TextView) view.findViewById(R.id.btn_action);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final BluetoothDevice bluetoothDevice = this.devices.get(position);
        String deviceName = BluetoothUtill.getDeviceName(bluetoothDevice);
        // A device with no readable name falls back to its hardware address, so the row is never
        // blank; the connect click applies the same rule to the saved printer name.
        if (TextUtils.isEmpty(deviceName)) {
            viewHolder.nameText.setText(bluetoothDevice.getAddress());
        } else {
            viewHolder.nameText.setText(deviceName);
        }
        // The listener is replaced on every bind, because a recycled row would otherwise keep the
        // click action of the device it showed before.
        if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            viewHolder.actionButton.setText(R.string.business_printer_bt_connect);
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "381ed4b1137afd8b746b89f75e598444", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "381ed4b1137afd8b746b89f75e598444", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    PrintLog.d("应用层--请求连接设备");
                    // Without a role, nothing is saved, connected or navigated to.
                    if (DeviceListAdapter.this.printerRole == null) {
                        return;
                    }
                    Printer printer = new Printer();
                    printer.setRole(DeviceListAdapter.this.printerRole.getValue());
                    String name = BluetoothUtill.getDeviceName(bluetoothDevice);
                    if (TextUtils.isEmpty(name)) {
                        printer.setName(bluetoothDevice.getAddress());
                    } else {
                        printer.setName(name);
                    }
                    // The Bluetooth address is stored in macOrIp, the key the printer manage list
                    // uses to find the live device for this record.
                    printer.setMacOrIp(bluetoothDevice.getAddress());
                    // Paper width is fixed at 58 for every printer added here.
                    printer.setType(PrinterConst.PRINTER_TYPE_BLUETOOTH);
                    printer.setPaperWidth(58);
                    printer.setId(null);
                    // The record is saved before the device is built, so it stays in the
                    // repository even when the builder returns null and no connection is tried.
                    PrinterRepository.getInstance().savePrinter(printer);
                    // The builder receives the device and the same role value that was stored in
                    // the record.
                    AbstractPrinter bluetoothPrinter = new DeviceFactory.BluetoothPrinterBuilder().device(bluetoothDevice).role(printer.getRole()).build();
                    if (bluetoothPrinter != null) {
                        PrintManager.getInstance().addDevice(bluetoothPrinter);
                        bluetoothPrinter.connect();
                    }
                    // Navigation runs whether or not a printer was built. With
                    // FLAG_ACTIVITY_CLEAR_TOP, an existing manage screen in the task is brought
                    // back and the activities above it are closed.
                    Router.build("/printer/manage").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(DeviceListAdapter.this.context);
                }
            });
        } else {
            viewHolder.actionButton.setText(R.string.business_printer_bt_pair);
            viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "4347b0716c6da1b0e95a49e93c4e50c7", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "4347b0716c6da1b0e95a49e93c4e50c7", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    PrintLog.d("应用层--请求绑定设备");
                    PrintLog.d("应用层--开始配对设备：" + BluetoothUtill.getDeviceName(bluetoothDevice));
                    // Any exception from createBond is printed and swallowed, so the click never
                    // crashes. The row keeps its pair label until the adapter is bound again with
                    // the new bond state.
                    try {
                        boolean bonded = false;
                        // BluetoothDevice.createBond is public from KITKAT on; on older versions
                        // no bond is requested and false is logged.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            bonded = bluetoothDevice.createBond();
                        }
                        PrintLog.d("应用层--配对设备返回值：" + bonded);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds the row's two TextViews, found once when the row is inflated and reused on every later
     * bind.
     */
    private static class ViewHolder {
        public TextView actionButton;
        public TextView nameText;

        private ViewHolder() {
        }
    }
}
