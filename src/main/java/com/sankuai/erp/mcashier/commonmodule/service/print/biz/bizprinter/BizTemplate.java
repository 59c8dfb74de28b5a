/*
 * Caches print template text by paper size and finds templates from three sources.
 * getTemplateByPaperSize reads the per-instance cache and falls back to one default template
 * loaded lazily from a raw resource and shared by every instance; getTemplate instead asks the
 * template service by name and width, then a given raw resource. addOrUpdateTemplate,
 * removeTemplateBySize and clearTemplate edit only the cache, which getTemplate never reads. Each
 * public method first lets PatchProxy take over the call when a patch is registered in
 * changeQuickRedirect.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz.bizprinter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.R;
import com.sankuai.erp.mcashier.commonmodule.service.print.biz.PrintTemplateService;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.FileUtils;

/**
 * 模版封装类
 */
public class BizTemplate {

    /**
     * Static, so the first instance that needs a fallback loads it and every later instance reuses
     * that text.
     */
    private static String sDefaultTemplate;

    /**
     * Used only to reach resources for raw templates.
     */
    private Context mCon;

    public static ChangeQuickRedirect changeQuickRedirect;

    public BizTemplate(Context con) {
        // If a patched constructor runs instead, the body is skipped and mTemplateArray is not
        // created here.
        if (PatchProxy.isSupport(new Object[]{con}, this, changeQuickRedirect, false,
                "d851e3f0163f703401188e03447e7750", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{con}, this, changeQuickRedirect, false,
                    "d851e3f0163f703401188e03447e7750", new Class[]{Context.class}, void.class);
            return;
        }
        mTemplateArray = new SparseArray<>();
        mCon = con;
    }

    /**
     * Maps paper size to template text; declared below the constructor but assigned in it, so
     * every unpatched instance starts with an empty map.
     */
    private SparseArray<String> mTemplateArray;

    public void addOrUpdateTemplate(int paperSize, String template) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paperSize), template}, this, changeQuickRedirect, false,
                "81b71bddcd6a5c9013ac093c9bb3c599", 4611686018427387904L, new Class[]{int.class, String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paperSize), template}, this, changeQuickRedirect, false,
                    "81b71bddcd6a5c9013ac093c9bb3c599", new Class[]{int.class, String.class}, void.class);
            return;
        }
        PrintLog.i("业务封装层--添加或者更新模版");
        // put replaces any template stored for the same size; a null or empty template is kept,
        // but getTemplateByPaperSize treats it as absent.
        mTemplateArray.put(paperSize, template);
    }

    public void removeTemplateBySize(int paperSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paperSize)}, this, changeQuickRedirect, false,
                "0915b2d162c68db61a04a1003e20fab2", 4611686018427387904L, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(paperSize)}, this, changeQuickRedirect, false,
                    "0915b2d162c68db61a04a1003e20fab2", new Class[]{int.class}, void.class);
            return;
        }
        PrintLog.i("业务封装层--删除模版");
        // Removing a size with no entry changes nothing.
        mTemplateArray.remove(paperSize);
    }

    public void clearTemplate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff7a47b2bc5c267542183c99ab75dccd",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "ff7a47b2bc5c267542183c99ab75dccd", new Class[0], void.class);
            return;
        }
        PrintLog.i("业务封装层--清空模版");
        mTemplateArray.clear();
    }

    /**
     * 没有已添加的模版，则使用R文件里面的默认模版
     */
    public String getTemplateByPaperSize(int paperSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(paperSize)}, this, changeQuickRedirect, false,
                "135bfcbbe5bca6b33bff4d11832894f2", 4611686018427387904L, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(paperSize)}, this, changeQuickRedirect,
                    false, "135bfcbbe5bca6b33bff4d11832894f2", new Class[]{int.class}, String.class);
        }

        // Example: with only size 58 stored, asking for 80 gets null here, so the fallback below
        // is used.
        String template = mTemplateArray.get(paperSize);
        // isEmpty covers both a missing entry and a stored empty string.
        if (TextUtils.isEmpty(template)) {
            if (sDefaultTemplate == null) {
                // Loaded only the first time; the same 58mm pay template is then returned for any
                // paper size without its own entry.
                sDefaultTemplate = readTemplateFromRaw(R.raw.print_pay_58mm);
            }
            template = sDefaultTemplate;
        }
        return template;
    }

    public String readTemplateFromRaw(int rawTemplateId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rawTemplateId)}, this, changeQuickRedirect, false,
                "ca1bab7ba51f7a5036f3f5454f27ccce", 4611686018427387904L, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(rawTemplateId)}, this,
                    changeQuickRedirect, false, "ca1bab7ba51f7a5036f3f5454f27ccce", new Class[]{int.class},
                    String.class);
        }
        // openRawResource throws Resources.NotFoundException for an unknown id; FileUtils reads
        // the stream into a String.
        return FileUtils.readStreamAsString(mCon.getResources().openRawResource(rawTemplateId));
    }

    public String readTemplateFromDb(String name, int paperSize) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(paperSize)}, this, changeQuickRedirect, false,
                "ba3fc5b504b1a9da7dc7c5603c9cf371", 4611686018427387904L, new Class[]{String.class, int.class},
                String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{name, new Integer(paperSize)}, this,
                    changeQuickRedirect, false, "ba3fc5b504b1a9da7dc7c5603c9cf371",
                    new Class[]{String.class, int.class}, String.class);
        }
        // paperSize is passed as the width, and the name and width together select the stored
        // template.
        return PrintTemplateService.getInstance().getTemplateByNameAndWidth(name, paperSize);
    }


    /**
     * 从数据库模板和r.java中获取模板
     */
    public String getTemplate(String name, int paperSize, int defaultResourceId) {
        if (PatchProxy.isSupport(new Object[]{name, new Integer(paperSize), new Integer(defaultResourceId)}, this,
                changeQuickRedirect, false, "0f0c0ee8b0f0d90c728ef12b05fa1859", 4611686018427387904L,
                new Class[]{String.class, int.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(
                    new Object[]{name, new Integer(paperSize), new Integer(defaultResourceId)}, this,
                    changeQuickRedirect, false, "0f0c0ee8b0f0d90c728ef12b05fa1859",
                    new Class[]{String.class, int.class, int.class}, String.class);
        }

        // Example: if the service returns null or an empty string for a name at width 58,
        // defaultResourceId is read instead; neither the cache nor sDefaultTemplate is consulted.
        String template = readTemplateFromDb(name, paperSize);   // 从数据库模板获取
        if (TextUtils.isEmpty(template)) {                       // 没有数据库的模版，则从R文件里面获取
            PrintLog.d("从DefaultResourceId获取打印模版");
            // Read on each call with no caching, so repeated misses re-read the resource every
            // time.
            template = readTemplateFromRaw(defaultResourceId);
        }
        return template;
    }


}
