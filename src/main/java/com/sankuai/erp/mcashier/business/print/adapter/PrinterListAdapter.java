/*
 * Shows saved Printer records in a swipe menu list and drives their connection, deletion and
 * editing. For each row, getView looks up the live AbstractPrinter that PrintManager holds under
 * the record's MAC or IP. It picks the button from that device's state: connect, disconnect, or a
 * blank button with no action. The same object is the swipe menu listener, where the first menu
 * item deletes the record and its live device, and the item click listener, which opens the edit
 * screen. The printers list, the PrintManager device list and PrinterRepository are the state
 * these paths share.
 */
package com.sankuai.erp.mcashier.business.print.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meituan.erp.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.activity.PrinterManageActivity;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenu;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenuListView;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class PrinterListAdapter extends BaseAdapter implements SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Read by the PatchProxy.isSupport check at the top of each method; a true result routes the
     * call to PatchProxy.accessDispatch and skips the body.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    /**
     * Saved printer records shown as rows. An index into this list is the row position used by
     * getView, onMenuItemClick and onItemClick, so the list must not be null.
     */
    private List<Printer> printers;

    public PrinterListAdapter(Context context, List<Printer> list) {
        if (PatchProxy.isSupport(new Object[]{context, list}, this, patchRedirect, false, "7a2a11752e9b85d7459b3dd62ef17752", 6917529027641081856L, new Class[]{Context.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, list}, this, patchRedirect, false, "7a2a11752e9b85d7459b3dd62ef17752", new Class[]{Context.class, List.class}, Void.TYPE);
            return;
        }
        this.printers = new ArrayList();
        this.printers = list;
        this.context = context;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged afterwards for
     * the rows to change.
     */
    public void setPrinters(List<Printer> list) {
        this.printers = list;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "230430608e90a7febd84447250db57b7", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "230430608e90a7febd84447250db57b7", new Class[0], Integer.TYPE)).intValue();
        }
        return this.printers.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, patchRedirect, false, "cd6bd45fb21f25a9c201cb306f479574", 4611686018427387904L, new Class[]{Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, patchRedirect, false, "cd6bd45fb21f25a9c201cb306f479574", new Class[]{Integer.TYPE}, Object.class);
        } else if (this.printers.size() > position) {
            return this.printers.get(position);
        } else {
            return null;
        }
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // Ids are positions, so they change when a record is deleted.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup parent) {
        PrinterViewHolder printerViewHolder;
        if (PatchProxy.isSupport(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, "b1d4e1974792e1a55e3a78bcde262796", 4611686018427387904L, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), view, parent}, this, patchRedirect, false, "b1d4e1974792e1a55e3a78bcde262796", new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Rows are inflated once and their six TextViews are kept in a PrinterViewHolder tag, so
        // recycled rows skip findViewById. Because rows are reused, each field below is rewritten
        // on every bind.
        if (view == null) {
            printerViewHolder = new PrinterViewHolder();
            view = inflater.inflate(R.layout.business_printer_manage_list_item, parent, false);
            printerViewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            printerViewHolder.actionButton = (TextView) view.findViewById(R.id.btn_action);
            printerViewHolder.typeText = (TextView) view.findViewById(R.id.tv_type);
            printerViewHolder.macOrIpText = (TextView) view.findViewById(R.id.tv_macOrIp);
            printerViewHolder.statusText = (TextView) view.findViewById(R.id.tv_printer_statue);
            printerViewHolder.roleText = (TextView) view.findViewById(R.id.tv_role);
            view.setTag(printerViewHolder);
        } else {
            printerViewHolder = (PrinterViewHolder) view.getTag();
        }
        final Printer printer = this.printers.get(position);
        // An empty name falls back to the MAC or IP, which is also shown on its own line.
        if (TextUtils.isEmpty(printer.getName())) {
            printerViewHolder.nameText.setText(printer.getMacOrIp());
        } else {
            printerViewHolder.nameText.setText(printer.getName());
        }
        printerViewHolder.macOrIpText.setText(printer.getMacOrIp());
        // Types PRINTER_TYPE_SUNMI and PRINTER_TYPE_Q60, and any address that
        // BluetoothUtill.isNewLandInnerPrinter accepts, are labelled as built in. This check runs
        // before the Bluetooth and network checks, so such a printer never gets a connection-type
        // label.
        if (printer.getType() == PrinterConst.PRINTER_TYPE_SUNMI || printer.getType() == PrinterConst.PRINTER_TYPE_Q60 || BluetoothUtill.isNewLandInnerPrinter(printer.getMacOrIp())) {
            printerViewHolder.typeText.setText("内置");
        } else if (printer.getType() == PrinterConst.PRINTER_TYPE_BLUETOOTH) {
            printerViewHolder.typeText.setText(R.string.business_printer_bluetooth);
        } else if (printer.getType() == PrinterConst.PRINTER_TYPE_NETWORK) {
            printerViewHolder.typeText.setText(R.string.business_printer_network);
        }
        // Any role other than cashier or kitchen hides the tag but keeps its space (INVISIBLE)
        // so the row layout does not shift.
        if (printer.getRole() == PrinterRoleEnum.CASHIER.getValue()) {
            printerViewHolder.roleText.setText("收银");
            printerViewHolder.roleText.setVisibility(View.VISIBLE);
        } else if (printer.getRole() == PrinterRoleEnum.KITCHEN.getValue()) {
            printerViewHolder.roleText.setText("后厨");
            printerViewHolder.roleText.setVisibility(View.VISIBLE);
        } else {
            printerViewHolder.roleText.setVisibility(View.INVISIBLE);
        }
        // The lookup uses the saved MAC or IP. A null result means PrintManager holds no live
        // device for this record, which selects the last branch below.
        final AbstractPrinter printerByMacOrIp = PrintManager.getInstance().getPrinterByMacOrIp(this.printers.get(position).getMacOrIp());
        // The status tag is hidden first because rows are recycled; only the CONNECTED branch
        // shows it again.
        printerViewHolder.statusText.setVisibility(View.INVISIBLE);
        if (printerByMacOrIp != null) {
            PrintLog.d("打印机:" + printerByMacOrIp.getName() + " 状态为:" + printerByMacOrIp.getState());
            // Only DISCONNECTED and IDLE offer connect. Any other state clears the button text and
            // listener.
            if (printerByMacOrIp.getState() == DeviceState.DISCONNECTED || printerByMacOrIp.getState() == DeviceState.IDLE) {
                printerViewHolder.actionButton.setTextColor(this.context.getResources().getColorStateList(R.color.business_print_list_button_text_selector));
                printerViewHolder.actionButton.setText(R.string.business_printer_bt_connect);
                printerViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "6cbf30d7caad613da282bb84ccd6bf3b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "6cbf30d7caad613da282bb84ccd6bf3b", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        PrintLog.d("应用层--请求连接设备");
                        // Connecting is held back only when all three conditions hold:
                        // BluetoothUtill.isA8InnerPrinter rejects the address, Bluetooth is off,
                        // and the printer type needs Bluetooth. Then Bluetooth enabling is
                        // requested and the click ends, so the user must tap again once it is on.
                        if (!BluetoothUtill.isA8InnerPrinter(printer.getMacOrIp()) && !BluetoothUtill.getInstance().isBluetoothEnabled() && BluetoothUtill.isPrinterNeedBluetoothEnable(printer.getType())) {
                            PrintLog.d("应用层--请求打开蓝牙");
                            BluetoothUtill.getInstance().requestEnableBluetoothIfNeed();
                            return;
                        }
                        // The device captured at bind time is used, so a state change after
                        // binding is not checked again here.
                        PrinterListAdapter.this.connectPrinter(printerByMacOrIp);
                    }
                });
            } else if (printerByMacOrIp.getState() == DeviceState.CONNECTED) {
                // CONNECTED turns the button into a disconnect action with the gray text selector
                // and shows the status tag.
                printerViewHolder.actionButton.setTextColor(this.context.getResources().getColorStateList(R.color.business_print_list_gray_button_text_selector));
                printerViewHolder.actionButton.setText(R.string.business_printer_bt_disconnect);
                printerViewHolder.statusText.setVisibility(View.VISIBLE);
                printerViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "e2e4d860f9a064f88e7d242009502a68", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "e2e4d860f9a064f88e7d242009502a68", new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        PrintLog.d("应用层--请求断开设备");
                        // Only the disconnect is requested here; the row's label and tag change
                        // when the list is next bound.
                        printerByMacOrIp.disconnect();
                    }
                });
            } else {
                printerViewHolder.actionButton.setText("");
                printerViewHolder.actionButton.setOnClickListener(null);
            }
        } else {
            // With no live device, the row still offers connect, styled like the DISCONNECTED case
            // but without the status tag.
            printerViewHolder.actionButton.setTextColor(this.context.getResources().getColorStateList(R.color.business_print_list_button_text_selector));
            printerViewHolder.actionButton.setText(R.string.business_printer_bt_connect);
            printerViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0c78a18f97e400df5dbcb05e6c775b3b", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0c78a18f97e400df5dbcb05e6c775b3b", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    PrintLog.d("应用层--请求连接设备");
                    // PrintManager's device list is rebuilt from every saved printer first, so a
                    // record that had no live device at bind time can gain one before the lookup
                    // below.
                    PrintManager.getInstance().updateDeviceList(PrinterRepository.getInstance().getAllPrinters());
                    if (!BluetoothUtill.isA8InnerPrinter(printer.getMacOrIp()) && !BluetoothUtill.getInstance().isBluetoothEnabled() && BluetoothUtill.isPrinterNeedBluetoothEnable(printer.getType())) {
                        PrintLog.d("应用层--请求打开蓝牙");
                        BluetoothUtill.getInstance().requestEnableBluetoothIfNeed();
                        return;
                    }
                    // The device is looked up again after the refresh. If it is still missing,
                    // connectPrinter receives null and does nothing.
                    PrinterListAdapter.this.connectPrinter(PrintManager.getInstance().getPrinterByMacOrIp(printer.getMacOrIp()));
                }
            });
        }
        return view;
    }

    /**
     * Starts a connection on a live device and ignores a null device. The callback acts only on a
     * DISCONNECTED outcome, shown as a failure toast through the context from ResourceUtils; other
     * states are silent.
     */
    private void connectPrinter(AbstractPrinter abstractPrinter) {
        if (PatchProxy.isSupport(new Object[]{abstractPrinter}, this, patchRedirect, false, "94b055e46d3162228ea84e4367bf62ea", 4611686018427387904L, new Class[]{AbstractPrinter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{abstractPrinter}, this, patchRedirect, false, "94b055e46d3162228ea84e4367bf62ea", new Class[]{AbstractPrinter.class}, Void.TYPE);
        } else if (abstractPrinter != null) {
            abstractPrinter.connect(new AbstractPrinter.OnConnectCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override // com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter.OnConnectCallback
                public void onConnectStateChanged(DeviceState deviceState) {
                    if (PatchProxy.isSupport(new Object[]{deviceState}, this, patchRedirect, false, "a8ed280d562ff22e83b1848972f11a6e", 4611686018427387904L, new Class[]{DeviceState.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{deviceState}, this, patchRedirect, false, "a8ed280d562ff22e83b1848972f11a6e", new Class[]{DeviceState.class}, Void.TYPE);
                    } else if (deviceState == DeviceState.DISCONNECTED) {
                        ToastUtils.show(ResourceUtils.getContext(), "连接失败", new Object[0]);
                    }
                }
            });
        }
    }

    @Override // com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenuListView.OnMenuItemClickListener
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), menu, new Integer(index)}, this, patchRedirect, false, "735c39fa2620412beea1157737a025aa", 4611686018427387904L, new Class[]{Integer.TYPE, SwipeMenu.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position), menu, new Integer(index)}, this, patchRedirect, false, "735c39fa2620412beea1157737a025aa", new Class[]{Integer.TYPE, SwipeMenu.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (index != 0) {
            return true;
        } else {
            Printer printer = this.printers.get(position);
            // A printer that BluetoothUtill.canPrinterDelete rejects for its type and address
            // stays in place, and a toast says it cannot be deleted.
            if (!BluetoothUtill.canPrinterDelete(printer.getType(), printer.getMacOrIp())) {
                ToastUtils.show(ResourceUtils.getContext(), R.string.business_printer_non_deletable, new Object[0]);
                return true;
            }
            // The live device is fetched before the record is removed, so it can still be
            // disconnected and dropped from PrintManager afterwards.
            AbstractPrinter printerByMacOrIp = PrintManager.getInstance().getPrinterByMacOrIp(printer.getMacOrIp());
            PrintLog.d("应用层--点击了删除设备:" + printer.getName());
            PrinterRepository.getInstance().removeByMacOrIp(this.printers.get(position).getMacOrIp());
            if (printerByMacOrIp != null) {
                // A device already DISCONNECTED skips disconnect; a device in any other state is
                // disconnected before it is removed from PrintManager.
                if (printerByMacOrIp.getState() != DeviceState.DISCONNECTED) {
                    printerByMacOrIp.disconnect();
                }
                PrintManager.getInstance().removeDevice(printerByMacOrIp);
            }
            ((PrinterManageActivity) this.context).updatePrinters();
            // Every path returns true, consuming the menu click. Just before this, the context is
            // cast to PrinterManageActivity to reload the list, so the adapter must be built with
            // that activity as its context.
            return true;
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "86954b310e2ee575f8d9306935f2ccc4", 4611686018427387904L, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, patchRedirect, false, "86954b310e2ee575f8d9306935f2ccc4", new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // The tapped record is passed to the edit screen under the extra key printer, after a
        // click event is recorded with StatisticsHelper.
        Printer printer = this.printers.get(position);
        StatisticsHelper.onClick(this.context, "b_vfgtk4h1", null, "c_5p2y2wse");
        // The request code lets the host activity recognise the result from the edit screen.
        Router.build("/printer/edit").with("printer", printer).requestCode(PrinterManageActivity.REQUEST_CODE_EDIT).go(this.context);
    }

    /**
     * Holds the six TextViews of a manage row, found once at inflation.
     */
    private static class PrinterViewHolder {
        public TextView actionButton;
        public TextView macOrIpText;
        public TextView nameText;
        public TextView roleText;
        public TextView statusText;
        public TextView typeText;

        private PrinterViewHolder() {
        }
    }
}
