/*
 * Lists the saved printers and keeps that list in step with device, bond and connection events,
 * and offers adding, test printing and swipe-to-delete. Each refresh runs through updatePrinters:
 * it reads every printer from PrinterRepository, drops Bluetooth entries that are no longer
 * paired, moves connected printers to the front, and passes the result to both PrintManager and
 * the list adapter. Device-state callbacks, a Bluetooth unpair and a return from the edit screen
 * all trigger that refresh. Four PrintManager listeners are registered during onCreate and removed
 * again in onDestroy.
 */
package com.sankuai.erp.mcashier.business.print.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.adapter.PrinterListAdapter;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.business.print.utils.PrintTestUtils;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.GuidanceManager;
import com.sankuai.erp.mcashier.commonmodule.business.guidance.entity.GuidanceTask;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintDeviceManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterRoleStatusListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterStatusListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceStateListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.utils.StatisticsHelper;
import com.sankuai.erp.mcashier.commonmodule.service.widget.common.DebouncedClickListener;
import com.sankuai.erp.mcashier.commonmodule.service.widget.dialog.BottomMenuDialog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenu;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenuCreator;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenuItem;
import com.sankuai.erp.mcashier.commonmodule.service.widget.swipemenulist.SwipeMenuListView;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;
import com.sankuai.erp.mcashier.platform.util.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description: 打印机管理界面
 */

@Route(value = "/printer/manage")
public class PrinterManageActivity extends BaseActivity {

    /**
     * Intent extra key under which a PrinterRoleEnum value is sent to the "/printer/add" route, so
     * the add screen knows whether a cashier or a kitchen printer is being set up.
     */
    public static final String ROLE_KEY = "role";

    private SwipeMenuListView mSwipeMenuListView;

    private PrinterListAdapter mAdapter;

    public TextView mTestPrint;

    public TextView mEmptyTips;

    /**
     * A result with this request code makes onActivityResult reload the list.
     */
    public static final int REQUEST_CODE_EDIT = 15;

    /**
     * Used only as the adapter's starting data; later refreshes hand new lists to the adapter
     * through setPrinters, not through this field.
     */
    private List<Printer> mDeviceList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views by id.
        setContentView(R.layout.business_printer_manage_activity);
        initView();
        // These two listeners are removed in onDestroy; if a registration here is dropped, its
        // removal there has nothing to undo.
        PrintManager.getInstance().addDeviceStateListener(mDeviceStateListener);
        PrintManager.getInstance().addDeviceRoleStateListener(mPrinterRoleStatusListener);
    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();
        StatisticsHelper.onClick(this, "b_fkqqynxk", null, "c_5p2y2wse");
        final BottomMenuDialog menuDialog = new BottomMenuDialog(this);
        // The dialog is shown first and its items are added afterwards; each item opens the add
        // route with its role and then closes the menu.
        menuDialog.show();
        menuDialog.addMenuItem(getString(R.string.business_printer_cashier_printer), getString(R.string
                .business_printer_cashier_usage), new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Router.build("/printer/add").with(ROLE_KEY, PrinterRoleEnum.CASHIER).go(PrinterManageActivity.this);
                menuDialog.dismiss();
            }
        });
        menuDialog.addMenuItem(getString(R.string.business_printer_kitchen_printer), getString(R.string
                .business_printer_kitchen_usage), new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                Router.build("/printer/add").with(ROLE_KEY, PrinterRoleEnum.KITCHEN).go(PrinterManageActivity.this);
                menuDialog.dismiss();
            }
        });
        // The printer guidance task is marked as done as soon as the menu opens, whether or not
        // the user then picks a role.
        GuidanceManager.getInstance().setTaskExecuted(GuidanceTask.PRINTER.getTitle(), true);
    }

    private void initView() {
        setTitle(R.string.business_printer_manage_title);
        getTitleBar().setRRText(R.string.business_printer_manage_add);
        mTestPrint = (TextView) findViewById(R.id.btn_printer_test_print);
        mEmptyTips = (TextView) findViewById(R.id.tv_empty);
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_device);

        mTestPrint.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A test print needs PrintManager's overall status to be CONNECTED; in that case
                // both a test order and a kitchen test slip are sent, otherwise only a toast is
                // shown.
                if (PrintManager.getInstance().getPrinterStatus() == PrintDeviceManager.PrinterStatus.CONNECTED) {
                    PrintTestUtils.printTestOrder();
                    PrintTestUtils.printTestKitchen();
                } else {
                    shortToast("请先添加并连接打印机");
                }
            }
        });

        // The status listener and Bluetooth handler registered here are removed in onDestroy, like
        // the two registered in onCreate.
        PrintManager.getInstance().addPrinterStatusListener(mPrinterStatusListener);
        PrintManager.getInstance().addBluetoothActionHandler(mBTHandler);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#ff6633")));
                deleteItem.setWidth(ViewUtils.getDimenOffset(R.dimen.dp_80));
                deleteItem.setTitle(R.string.business_printer_delete);
                deleteItem.setTitleSize(15);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setMenuCreator(creator);
        mAdapter = new PrinterListAdapter(this, mDeviceList);
        mSwipeMenuListView.setAdapter(mAdapter);

        // The adapter handles both swipe-menu clicks (the single delete item built above) and taps
        // on a row.
        mSwipeMenuListView.setOnMenuItemClickListener(mAdapter);
        mSwipeMenuListView.setOnItemClickListener(mAdapter);

        // Called last, because it uses mAdapter and mEmptyTips, which are set above.
        updatePrinters();
    }

    /**
     * Rebuilds the list from the repository and shares it with PrintManager. The tips view becomes
     * INVISIBLE rather than GONE when there are printers, so it keeps its space in the layout.
     */
    public void updatePrinters() {
        List<Printer> allPrinters = PrinterRepository.getInstance().getAllPrinters();
        // Unpaired Bluetooth entries are removed in place before sorting, so neither PrintManager
        // nor the adapter ever sees them.
        removeDeviceNotBonded(allPrinters);
        allPrinters = sortDevices(allPrinters);
        PrintManager.getInstance().updateDeviceList(allPrinters);

        mAdapter.setPrinters(allPrinters);
        mAdapter.notifyDataSetChanged();
        mEmptyTips.setVisibility(allPrinters.size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }


    /**
     * 移除 蓝牙未配对的设备
     *
     * @param listPrinter
     */
    private void removeDeviceNotBonded(List<Printer> listPrinter) {
        // Returns early when CollectionUtils.isAnyEmpty reports the list as empty.
        if (CollectionUtils.isAnyEmpty(listPrinter)) {
            return;
        }

        // An explicit Iterator is used so entries can be removed during the loop without a
        // ConcurrentModificationException; the list passed in must therefore support remove.
        Iterator<Printer> iterator = listPrinter.iterator();
        while (iterator.hasNext()) {
            Printer printer = iterator.next();
            PrintLog.d("设备:" + printer.getMacOrIp() + " 绑定状态:" + PrintManager.getInstance().isBluetoothDeviceBonded
                    (printer.getMacOrIp()));
            // Only Bluetooth entries are checked against the bond list; any other type is
            // always kept. A Bluetooth entry with no bond is dropped from the list, from the
            // repository and from PrintManager, so an unpairing made outside the app takes effect
            // on the next refresh.
            if (printer.getType() == PrinterConst.PRINTER_TYPE_BLUETOOTH && !PrintManager.getInstance()
                    .isBluetoothDeviceBonded(printer.getMacOrIp())) {
                // The POS built-in printer is kept even when it is not paired.
                if (BluetoothUtill.isPosInnerPrinter(printer.getMacOrIp())) {
                    PrintLog.d("应用层--是POS的内置打印机，无须处理");
                    continue;
                }
                iterator.remove();
                PrinterRepository.getInstance().removeByMacOrIp(printer.getMacOrIp());
                AbstractPrinter device = PrintManager.getInstance().getPrinterByMacOrIp(printer.getMacOrIp());
                if (device != null) {
                    // A live device is disconnected before PrintManager drops it; one already
                    // DISCONNECTED is only removed.
                    if (device.getState() != DeviceState.DISCONNECTED) {
                        device.disconnect();
                    }
                    PrintManager.getInstance().removeDevice(device);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrintManager.getInstance().removePrinterStatusListener(mPrinterStatusListener);
        PrintManager.getInstance().removeDeviceStateLister(mDeviceStateListener);
        PrintManager.getInstance().removeBluetoothActionHandler(mBTHandler);
        PrintManager.getInstance().removeDeviceRoleStateLister(mPrinterRoleStatusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes for this request code whatever resultCode is, so cancelled edits also reload
        // the list.
        if (requestCode == REQUEST_CODE_EDIT) { // edit 界面发生了变化
            updatePrinters();
        }
    }

    /**
     * Device-state changes may arrive off the main thread; the refresh is posted with
     * runOnUiThread because it touches the adapter and views.
     */
    private DeviceStateListener mDeviceStateListener = new DeviceStateListener() {
        @Override
        public void onDeviceStateChanged(final AbstractPrinter printer, final DeviceState state) {
            PrintLog.d("应用层--设备状态更新，刷新列表");
            PrinterManageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updatePrinters();
                }
            });
        }
    };

    /**
     * Only logs the status of each role; if the map has no entry for a role, t.get returns null
     * and that is what gets logged.
     */
    private PrinterRoleStatusListener mPrinterRoleStatusListener = new PrinterRoleStatusListener() {
        @Override
        public void onPrinterStatusChanged(Map<PrinterRoleEnum, PrintDeviceManager.PrinterStatus> t) {
            for (PrinterRoleEnum printerRoleEnum : PrinterRoleEnum.values()) {
                PrintLog.d("应用层--设备角色：" + printerRoleEnum + " 当前状态：" + t.get(printerRoleEnum));
            }

        }
    };

    private PrinterStatusListener mPrinterStatusListener = new PrinterStatusListener() {
        @Override
        public void onPrinterStatusChanged(PrintDeviceManager.PrinterStatus status) {
            PrintLog.d("应用层--当前打印机SDK状态为：" + status);
        }
    };

    /**
     * Returns a new list with connected printers first, each group in its repository order.
     * Example: repository order [A, B, C] with only B CONNECTED gives [B, A, C]. A list that
     * CollectionUtils.isAnyEmpty reports as empty is returned as it is.
     */
    private List<Printer> sortDevices(List<Printer> dbPrinter) {

        if (CollectionUtils.isAnyEmpty(dbPrinter)) {
            return dbPrinter;
        }

        List<Printer> connectedPrinter = new ArrayList<>();

        for (Printer printer : dbPrinter) {
            AbstractPrinter device = PrintManager.getInstance().getPrinterByMacOrIp(printer.getMacOrIp());
            // A printer counts as connected only if PrintManager has a device for its address and
            // that device is in state CONNECTED.
            if (device != null && device.getState() == DeviceState.CONNECTED) {
                connectedPrinter.add(printer);
            }
        }

        for (Printer printer : dbPrinter) {
            // contains relies on Printer.equals, so each entry already added in the first pass is
            // skipped here.
            if (!connectedPrinter.contains(printer)) {
                connectedPrinter.add(printer);
            }
        }

        dbPrinter = connectedPrinter;

        return dbPrinter;

    }

    private BluetoothUtill.IBluetoothActionHandler mBTHandler = new BluetoothUtill.IBluetoothActionHandler() {
        @Override
        public void onDeviceConnected(final BluetoothDevice device) {

        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {

        }

        // A refresh is triggered only when a device becomes unpaired (BOND_NONE);
        // removeDeviceNotBonded then drops that printer from the list and the repository.
        @Override
        public void onDeviceBondStateChange(final BluetoothDevice device) {
            if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE) {
                updatePrinters();
            }
        }

        @Override
        public void onDeviceFound(BluetoothDevice device) {

        }

        @Override
        public void onDiscoveryFinished() {

        }
    };
}
