/*
 * Lets the user type an IP address for a network printer of the role given in the intent, then
 * save it with the title bar's right-hand button. The save handler validates the address through
 * IpEditText and rejects one already stored in PrinterRepository. addDeviceAndConnect then builds
 * a device through DeviceFactory, registers it with PrintManager, saves a matching Printer record,
 * calls connect and routes back to the printer list.
 */
package com.sankuai.erp.mcashier.business.print.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.business.print.service.PrinterRepository;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrintManager;
import com.sankuai.erp.mcashier.commonmodule.service.print.PrinterConst;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.AbstractPrinter;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.DeviceFactory;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.commonmodule.service.widget.IpEditText;

/**
 * 打印机--添加网络打印机
 */
@Route(value = "/printer/add/network")
public class PrinterAddNetworkActivity extends BaseActivity {
    public IpEditText mIpEdit;

    public PrinterRoleEnum mRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_printer_add_net_activity);

        // A missing role closes the screen before the save button is set up.
        mRole = (PrinterRoleEnum) getIntent().getSerializableExtra("role");
        if (mRole == null) {
            // 没有设置打印机角色信息
            finish();
            return;
        }

        setTitle(R.string.business_printer_add_net_title);
        mIpEdit = (IpEditText) findViewById(R.id.ip_edit_network);

        getTitleBar().setRRText(R.string.common_save);
    }

    @Override
    public void onClickMenuItemRR() {
        super.onClickMenuItemRR();

        PrintLog.d("应用层--点击了保存网络打印机");
        // The address is read before validation but used only when isValid passes.
        String ip = mIpEdit.getIpAddress();
        boolean valid = mIpEdit.isValid();
        if (!valid) {
            shortToast("输入的打印机地址不合法");
            return;
        }

        // Looking up the entered address prevents adding the same printer twice.
        Printer printer = PrinterRepository.getInstance().findByMacOrIp(ip);
        if (null != printer) {
            shortToast("设备已经存在，无需添加");
        } else {
            addDeviceAndConnect(ip);
        }
    }

    private void addDeviceAndConnect(String ip) {
        // Repeats the onCreate check; without a role nothing is built or saved.
        if (mRole == null) {
            return;
        }

        AbstractPrinter device = new DeviceFactory.SPRTNetworkPrinterBuilder()
                .macOrIp(ip)
                .name(getString(R.string.business_printer_sprt))
                .role(mRole)
                .build();


        Printer entity = new Printer();
        // The stored role is taken from the built device, which was given mRole.
        entity.setRole(device.getRole().getValue());
        entity.setName(getString(R.string.business_printer_sprt));
        entity.setMacOrIp(ip);
        // Network printers are saved with an 80 paper width; the shown code sets no other width
        // or type here.
        entity.setPaperWidth(80);
        entity.setType(PrinterConst.PRINTER_TYPE_NETWORK);

        // The device is registered with PrintManager and its record is saved before connect is
        // called.
        PrintManager.getInstance().addDevice(device);
        PrinterRepository.getInstance().savePrinter(entity);

        // Right after connect returns, the route to /printer/manage with FLAG_ACTIVITY_CLEAR_TOP
        // goes back to the list and clears the activities above it.
        device.connect();

        // 保存成功，跳转打印机列表
        Router.build("/printer/manage")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).go(this);
    }
}
