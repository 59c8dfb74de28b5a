/*
 * Base for document printers: each one holds a Context and its own BizTemplate cache, subclasses
 * turn a bean into a BizPrintJob and refresh their templates, and addTemplate loads a raw resource
 * template into that cache by paper size.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;

/**
 * 单证模版抽象类
 */
public abstract class AbstractBizPrinter {

    /**
     * Created per printer in the constructor, so template caches are not shared between printer
     * instances.
     */
    protected BizTemplate mTemplate;   // 模版类
    protected Context mCon;
    public static ChangeQuickRedirect changeQuickRedirect;

    public AbstractBizPrinter(Context con) {
        // When PatchProxy reports a patch for this constructor through changeQuickRedirect, the
        // patch runs instead and mCon and mTemplate are left null here.
        if (PatchProxy.isSupport(new Object[]{con}, this, changeQuickRedirect, false,
                "7d9ef69445e32bd0e6b58976031491b9", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{con}, this, changeQuickRedirect, false,
                    "7d9ef69445e32bd0e6b58976031491b9", new Class[]{Context.class}, void.class);
            return;
        }
        mCon = con;
        mTemplate = new BizTemplate(mCon);
    }

    /**
     * 生成业务打印任务
     */
    public abstract BizPrintJob generateBizPrintJob(Object bizBean);


    /**
     * 更新模版
     */
    public abstract void updateTemplates();

    /**
     * 增加模版
     */
    public void addTemplate(String name, int paperSize, int rawTemplateId) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(paperSize), new Integer(rawTemplateId)}, this,
                changeQuickRedirect, false, "edc1a541043f4a56d16ad65a72872380", 4611686018427387904L,
                new Class[]{String.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{name, new Integer(paperSize), new Integer(rawTemplateId)}, this,
                    changeQuickRedirect, false, "edc1a541043f4a56d16ad65a72872380",
                    new Class[]{String.class, int.class, int.class}, void.class);
            return;
        }
        // name is used only for this log line; the cache key is paperSize.
        PrintLog.d("打印业务层---强制使用本地模版:" + name);
        // Reads the raw resource now and replaces whatever template was stored for paperSize, so a
        // later call overrides one loaded earlier for the same size.
        mTemplate.addOrUpdateTemplate(paperSize, mTemplate.readTemplateFromRaw(rawTemplateId));
    }
}
