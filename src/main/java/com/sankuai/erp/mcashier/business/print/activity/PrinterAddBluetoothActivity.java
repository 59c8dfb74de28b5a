/*
 * Shows the Bluetooth devices a user can pick to add as a printer for the role given in the
 * intent, and hides any device whose address already belongs to a saved printer. Through initView,
 * onCreate registers a Bluetooth action handler with PrintManager, and it also registers a
 * device-state listener and starts a scan. Each callback stores or signals a device and emits on
 * the PrintTrigger, and the sampled subscription then calls updateList on the main thread.
 * updateList merges bonded and discovered devices into the list that DeviceListAdapter shows. If
 * Bluetooth is off or location permission is missing, mNeedTryScan defers the scan to onResume,
 * and onDestroy unregisters everything and stops scanning.
 */
package com.sankuai.erp.mcashier.business.print.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.adapter.DeviceListAdapter;
import com.sankuai.erp.mcashier.business.print.component.PrintTrigger;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceState;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceStateListener;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.bluetooth.BluetoothUtill;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.utils.LogUtils2;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 搜索蓝牙设备添加打印机列表
 */
@Route("/printer/add/bluetooth")
public class PrinterAddBluetoothActivity extends BaseActivity {
    /**
     * 数据列表
     */
    private List<Map<String, String>> mListItems;
    /**
     * 数据列表展示
     */
    private SimpleAdapter mAdapter;
    /**
     * 设备列表
     */
    private ListView mListDevice;
    /**
     * 地址到设备的映射
     */
    private Map<String, BluetoothDevice> mDeviceMap;
    /**
     * 蓝牙列表展示适配器
     */
    public DeviceListAdapter mDeviceAdapter;
    /**
     * 蓝牙设备列表
     */
    public List<BluetoothDevice> mBluetoothDeviceList;

    /**
     * Printer role read from the "role" intent extra; a null value finishes the activity in
     * onCreate and makes onResume and onDestroy return early.
     */
    public PrinterRoleEnum mRole;
    /**
     * 是否需要尝试扫描。会受到蓝牙开关状态和权限授予情况的影响
     */
    private boolean mNeedTryScan;
    /**
     * 订阅流
     */
    private PrintTrigger subscribe;
    /**
     * 复合订阅
     */
    private CompositeSubscription compositeSubscription;

    /**
     * Allocates the collections, trigger and subscription holder at construction, so they exist
     * before initView and the handlers use them.
     */
    public PrinterAddBluetoothActivity() {
        mListItems = new ArrayList<>();
        mDeviceMap = new HashMap<>();
        mBluetoothDeviceList = new ArrayList<>();
        mNeedTryScan = false;
        subscribe = new PrintTrigger();
        compositeSubscription = new CompositeSubscription();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_printer_add_bt_activity);

        // Without a role nothing is registered or subscribed, which is why later lifecycle methods
        // check mRole first.
        mRole = (PrinterRoleEnum) getIntent().getSerializableExtra("role");
        if (mRole == null) {
            // 没有设置打印机角色信息
            finish();
            return;
        }

        initView();

        //请求打开蓝牙
        if (!BluetoothUtill.getInstance().isBluetoothEnabled()) {
            // A disabled adapter cannot scan yet, so a retry is flagged for onResume once
            // Bluetooth is on.
            BluetoothUtill.getInstance().requestEnableBluetoothIfNeed();
            mNeedTryScan = true;
        }
        //权限判断
        if (hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BluetoothUtill.getInstance().scanBluetooth();
        } else {
            //权限请求
            requestPermissions("请授予应用权限以搜索蓝牙打印机", 0, Manifest.permission.ACCESS_COARSE_LOCATION);
            mNeedTryScan = true;
        }


        // Device state changes also refresh the list through the same PrintTrigger.
        PrintManager.getInstance().addDeviceStateListener(mDeviceStateListener);

        // sample(1000 ms) collapses a burst of emits into at most one updateList per second, using
        // the latest; observeOn keeps the adapter update on the main thread.
        Subscription subscription = Observable.create(subscribe)
                .sample(1000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object aVoid) {
                        updateList();
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        // Errors are only logged; once onError arrives the stream ends and no
                        // further refreshes happen.
                        LogUtils2.verbose((Throwable) throwable);
                    }
                });
        compositeSubscription.add(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRole == null) {
            return;
        }
        //蓝牙已开启且需要重试时重新扫描
        if (BluetoothUtill.getInstance().isBluetoothEnabled() && mNeedTryScan
                && hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            BluetoothUtill.getInstance().scanBluetooth();
            mNeedTryScan = false;
            updateList();
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        setTitle(R.string.business_printer_add_bt_title);
        mListDevice = (ListView) findViewById(R.id.lv_bt);
        // The adapter is built over mBluetoothDeviceList itself, so updateList refills that same
        // list in place.
        mDeviceAdapter = new DeviceListAdapter(this, mBluetoothDeviceList, mRole);
        mListDevice.setAdapter(mDeviceAdapter);

        //设置蓝牙广播处理
        PrintManager.getInstance().addBluetoothActionHandler(mBluetoothActionHandler);

        // The first fill shows bonded devices before any scan result arrives.
        updateList();
    }

    /**
     * 更新设备列表
     */
    private void updateList() {
        PrintLog.d("updateList");
        // Rebuilds from scratch on each call: bonded devices first in the set's order, then
        // discovered devices sorted.
        mBluetoothDeviceList.clear();
        Set<BluetoothDevice> devices = BluetoothUtill.getInstance().getBondedDevice();

        //已配对的设备
        if (CollectionUtils.isAllEmpty(devices) == false) {
            for (BluetoothDevice device : devices) {
                // A bonded device is dropped from mDeviceMap so it is not listed again among the
                // discovered devices.
                if (mDeviceMap.containsKey(device.getAddress())) {
                    mDeviceMap.remove(device.getAddress());
                }

                // A device whose address already matches a saved printer is left out.
                Printer printer = PrinterRepository.getInstance().findByMacOrIp(device.getAddress());
                if (null != printer) {
                    PrintLog.d("应用层--打印机列表已经包含这个设备，无需展示在列表");
                } else {
                    mBluetoothDeviceList.add(device);
                }
            }
        }

        List<BluetoothDevice> finalShowList = new ArrayList<>();
        if (!CollectionUtils.isMapEmpty(mDeviceMap)) {
            for (Map.Entry<String, BluetoothDevice> en : mDeviceMap.entrySet()) {
                BluetoothDevice device = en.getValue();

                Printer printer = PrinterRepository.getInstance().findByMacOrIp(device.getAddress());
                if (null != printer) {
                    // 打印机列表已经包含这个设备，无需展示在列表
                    continue;
                }
                finalShowList.add(device);
            }
        }

        finalShowList = sortDevices(finalShowList);
        mBluetoothDeviceList.addAll(finalShowList);

        mDeviceAdapter.setDevices(mBluetoothDeviceList);
        mDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * 设备排序方案
     * 1) 测试设备放第一位
     * 2) 名字为Printer打头的其次
     * 3) 名字为CB58B或58Printer的再其次
     * 4) 其他排后面
     */
    private List<BluetoothDevice> sortDevices(List<BluetoothDevice> devices) {
        // Makes four passes over the input, and each pass adds only devices not yet placed, so
        // every device appears once and keeps input order within its group; for example, names X,
        // Printer1, 58Printer give Printer1, 58Printer, X.
        List<BluetoothDevice> finalShowList = new ArrayList<>();


        // Empty input yields a new empty list.
        if (CollectionUtils.isAnyEmpty(devices)) {
            return finalShowList;
        }

        //测试设备放第一位
        for (BluetoothDevice device : devices) {
            // Only the first device with this fixed address goes in front.
            if (TextUtils.equals(device.getAddress(), "00:01:02:03:0A:0B")) {
                finalShowList.add(device);
                break;
            }
        }

        //Printer打头的
        try {
            // An exception while reading a name ends the rest of this pass; devices not yet placed
            // fall through to the final pass.
            for (BluetoothDevice device : devices) {
                String name = BluetoothUtill.getDeviceName(device);
                // startsWith is case sensitive, so a name like "printer1" goes to the last group.
                if (name != null && name.startsWith("Printer")) {
                    if (!finalShowList.contains(device)) {
                        finalShowList.add(device);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }

        //名字为CB58B或58Printer的
        try {
            for (BluetoothDevice device : devices) {
                String name = BluetoothUtill.getDeviceName(device);
                // Exact matches only; "58Printer" does not start with "Printer", so it lands in
                // this group rather than the previous one.
                if (name != null && ("CB58B".equals(name) || "58Printer".equals(name))) {
                    if (!finalShowList.contains(device)) {
                        finalShowList.add(device);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils2.verbose(e);
        }

        //其他
        for (BluetoothDevice device : devices) {
            // Every remaining device is appended in input order, which for discovered devices is
            // the map's iteration order.
            if (!finalShowList.contains(device)) {
                finalShowList.add(device);
            }
        }

        return finalShowList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When mRole is null, onCreate finished before registering anything, so there is nothing
        // to undo.
        if (mRole == null) {
            return;
        }
        //取消订阅流
        compositeSubscription.clear();


        // Clearing the subscriptions stops any further sampled updateList, and removing the
        // handler and listener stops callbacks into this destroyed activity.
        PrintManager.getInstance().removeBluetoothActionHandler(mBluetoothActionHandler);
        PrintManager.getInstance().removeDeviceStateLister(mDeviceStateListener);

        // Stops the discovery started in onCreate or onResume.
        BluetoothUtill.getInstance().stopScanBluetooth();
    }


    /**
     * Found and bond-changed devices are keyed by address, so a repeat replaces the earlier entry;
     * the refresh is posted to the UI thread through the trigger.
     */
    public BluetoothUtill.IBluetoothActionHandler mBluetoothActionHandler = new BluetoothUtill.IBluetoothActionHandler() {
        @Override
        public void onDeviceFound(final BluetoothDevice device) {
            mDeviceMap.put(device.getAddress(), device);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subscribe.emit();
                }
            });
        }

        @Override
        public void onDiscoveryFinished() {
            // Only reports that discovery finished; the list is not refreshed here.
            shortToast(getString(R.string.business_printer_bt_discovery_finish));
        }

        @Override
        public void onDeviceBondStateChange(final BluetoothDevice device) {
            mDeviceMap.put(device.getAddress(), device);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subscribe.emit();
                }
            });
        }

        // Connect and disconnect events are ignored on this screen.
        @Override
        public void onDeviceConnected(BluetoothDevice device) {

        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {

        }
    };

    /**
     * 设备连接状态监听
     */
    public DeviceStateListener mDeviceStateListener = new DeviceStateListener() {
        // Any printer state change requests a refresh; the sampling set up in onCreate limits how
        // often it runs.
        @Override
        public void onDeviceStateChanged(AbstractPrinter deviceId, DeviceState state) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    subscribe.emit();
                }
            });
        }
    };
}
