/*
 * Screen reached through the "/printer/add" route, offering to add a Bluetooth or network receipt
 * printer or to buy one. onCreate reads the printer role from the launching intent, closes at once
 * when it is missing, and titles the screen by role. The two add buttons route to the Bluetooth
 * and network setup pages and pass the same role on. The two buy buttons open a web page chosen by
 * the channel in BaseConfig.extraInfo. onCreate and each click handler first ask PatchProxy
 * whether a replacement is registered through changeQuickRedirect and, if so, dispatch to it
 * instead of running their own body.
 */
package com.sankuai.erp.mcashier.business.print.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.component.router.annotation.Route;
import com.sankuai.erp.component.router.api.Router;
import com.sankuai.erp.mcashier.business.R;
import com.sankuai.erp.mcashier.commonmodule.business.base.BaseConfig;
import com.sankuai.erp.mcashier.commonmodule.business.common.WebRouter;
import com.sankuai.erp.mcashier.commonmodule.service.base.module.BaseActivity;
import com.sankuai.erp.mcashier.commonmodule.service.print.device.PrinterRoleEnum;

/**
 * 添加小票打印机
 */
@Route("/printer/add")
public class PrinterAddActivity extends BaseActivity {

    /**
     * Static hook read by every PatchProxy check in this class, including the ones inside the
     * click listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Button mButtonAddBt;
    private Button mButtonAddNet;
    private Button mButtonBuyBt;
    private Button mButtonBuyNet;

    /**
     * Role the screen was opened for; it is forwarded unchanged to both add routes.
     */
    public PrinterRoleEnum mRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy takes the call, super.onCreate and everything after it are skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "eb7334828e946223f77ae2a76bc0dfe9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "eb7334828e946223f77ae2a76bc0dfe9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        // Content is set before the role check; on a missing role the screen finishes right after.
        setContentView(R.layout.business_printer_add_activity);

        // A missing "role" extra yields null, and the screen closes without wiring any buttons.
        mRole = (PrinterRoleEnum) getIntent().getSerializableExtra("role");
        if (mRole == null) {
            finish();
            return;
        }
        // CASHIER and KITCHEN get their own titles; any other role falls back to the generic add
        // title.
        if (mRole == PrinterRoleEnum.CASHIER) {
            setTitle(R.string.business_printer_cashier_printer);
        } else if (mRole == PrinterRoleEnum.KITCHEN) {
            setTitle(R.string.business_printer_kitchen_printer);
        } else {
            setTitle(R.string.business_printer_add_title);
        }

        mButtonBuyBt = (Button) findViewById(R.id.btn_buy_bt);
        mButtonBuyNet = (Button) findViewById(R.id.btn_buy_net);
        mButtonAddBt = (Button) findViewById(R.id.btn_add_bt);
        mButtonAddNet = (Button) findViewById(R.id.btn_add_net);

        mButtonAddBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside the listener, this is the listener object, while changeQuickRedirect
                // resolves to the activity's static field.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a9bb36bdada1c4f8c1be9c26ffa35acd", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a9bb36bdada1c4f8c1be9c26ffa35acd", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Passes the role under the same "role" key to the Bluetooth setup route.
                Router.build("/printer/add/bluetooth").with("role", mRole).go(PrinterAddActivity.this);
            }
        });
        mButtonAddNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c3b60a358a4ed26bb3f2c716ae97a0d6", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c3b60a358a4ed26bb3f2c716ae97a0d6", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Same hand-off as the Bluetooth button, to the network setup route.
                Router.build("/printer/add/network").with("role", mRole).go(PrinterAddActivity.this);
            }
        });
        mButtonBuyBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5b64c44bdfa8944bc37bf293444cfddf", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5b64c44bdfa8944bc37bf293444cfddf", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // 根据渠道选择购买页面
                String url = "saomage".equals(BaseConfig.extraInfo) ?
                        "https://detail.tmall.com/item.htm?spm=a1z10.1-b.w8168161-11369885244.2.366b45cepieF98&id=43923788106&sku_properties=5919063:6536025&scene=taobao_shop" :
                        "https://detail.tmall.com/item.htm?spm=a1z10.5-b-s.w4011-17536008527.59.54a03863n3Bx32&id=562532741010&rn=425ea982da8fa9736b5c9ae7e971e000&abbucket=6";
                WebRouter.openWebPage(url, PrinterAddActivity.this);
            }
        });
        mButtonBuyNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "eed787b1b854f616a8b401a06ef7e089", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "eed787b1b854f616a8b401a06ef7e089", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // 根据渠道选择购买页面
                String url = "saomage".equals(BaseConfig.extraInfo) ?
                        "https://detail.tmall.com/item.htm?spm=a1z10.1-b.w8168161-11369885244.2.366b45cepieF98&id=43923788106&sku_properties=5919063:6536025&scene=taobao_shop" :
                        "https://detail.tmall.com/item.htm?spm=a1z10.5-b-s.w4011-17536008527.50.54a03863n3Bx32&id=563179358388&rn=425ea982da8fa9736b5c9ae7e971e000&abbucket=6&skuId=3711179475788";
                WebRouter.openWebPage(url, PrinterAddActivity.this);
            }
        });
    }

}
