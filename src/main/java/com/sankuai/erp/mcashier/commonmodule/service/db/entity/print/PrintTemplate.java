/*
 * Holds one print template record (an id, a name, a width and the template's content as a string)
 * as a serializable bean; DaoSession registers this class with PrintTemplateDao, so it is the row
 * type that DAO handles. The constructors first let PatchProxy hand the call to a patched body.
 * The accessors read and write the fields with no checks.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 《打印模板》实体DO，用于保存打印模板信息。
 */
public class PrintTemplate implements Serializable {

    /**
     * Static hook that PatchProxy.isSupport reads in each constructor. Nothing in this class
     * assigns it, so unless it is set elsewhere the original constructor bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 序列化版ID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 打印模板ID。
     */
    private Long id;

    /**
     * 打印模板名称
     */
    private String name;

    /**
     * 打印模板宽度。
     */
    private int width;

    /**
     * 打印模板实际内容数据。
     */
    private String templateData;

    /**
     * 无参构造器
     */
    public PrintTemplate() {
        // If a replacement is reported, accessDispatch runs it and the return skips the rest. Here
        // the rest is empty anyway, so a new instance keeps id, name and templateData null and
        // width 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "707733fe34b38d135412c2787d1f2584", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "707733fe34b38d135412c2787d1f2584", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * 全字段构造器
     *
     * @param id           打印模板ID。
     * @param name         打印模板名称。
     * @param width        打印模板宽度。
     * @param templateData 打印模板实际内容数据。
     */
    public PrintTemplate(final Long id, final String name, final int width, final String templateData) {
        // width is boxed to an Integer because the argument array is Object[]. The Class array
        // still names Integer.TYPE, listing the types in parameter order.
        if (PatchProxy.isSupport(new Object[]{id, name, new Integer(width), templateData}, this, changeQuickRedirect, false, "eaf8dfa5b8a5644e78a75881799391a9", 6917529027641081856L, new Class[]{Long.class, String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, name, new Integer(width), templateData}, this, changeQuickRedirect, false, "eaf8dfa5b8a5644e78a75881799391a9", new Class[]{Long.class, String.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // Values are stored exactly as passed, with no null or range checks. When the patch branch
        // above returns, none of these assignments happen.
        this.id = id;
        this.name = name;
        this.width = width;
        this.templateData = templateData;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * width is a primitive, so it reads 0 when never set, whereas getId can return null.
     */
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTemplateData() {
        return templateData;
    }

    public void setTemplateData(String templateData) {
        this.templateData = templateData;
    }
}
