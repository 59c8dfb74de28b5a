/*
 * Holds one printer's configuration as a serializable bean that DaoSession pairs with PrinterDao.
 * The fields are an id, a single string for either a Bluetooth MAC or an IP address, a display
 * name, and type, paper width and role as plain ints. Both constructors check PatchProxy first and
 * only then assign the fields. The accessors read and write the fields with no validation.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.entity.print;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 《打印机信息》实体DO，用于保存打印机配置信息。
 */
public class Printer implements Serializable {

    /**
     * Static hook read by PatchProxy.isSupport in both constructors; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 序列化版ID。
     */
    private static final long serialVersionUID = 1L;

    /**
     * 打印机ID。
     */
    private Long id;

    /**
     * 蓝牙设备的MAC地址或者打印机的IP地址。
     */
    private String macOrIp;

    /**
     * 打印机设备的显示名称。
     */
    private String name;

    /**
     * 打印机类型。
     */
    private int type;

    /**
     * 打印机打印纸宽度。
     */
    private int paperWidth;

    /**
     * 打印机角色。
     */
    private int role;

    /**
     * 无参构造器
     */
    public Printer() {
        // When the patch branch is not taken nothing else runs, so id, macOrIp and name start null
        // and type, paperWidth and role start at 0.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a5cecf95f643760e570aba9c06016dad", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a5cecf95f643760e570aba9c06016dad", new Class[0], Void.TYPE);
            return;
        }
    }

    /**
     * 全字段构造器
     *
     * @param id           打印机ID。
     * @param macOrIp      蓝牙设备的MAC地址或者打印机的IP地址。
     * @param name         打印机显示名称。
     * @param type         打印机类型。
     * @param paperWidth   打印机打印纸宽度。
     * @param prtRole      打印机角色。
     */
    public Printer(final Long id, final String macOrIp, final String name, final int type,
                   final int paperWidth, final int prtRole) {
        // The three int arguments are boxed into Integer objects for the Object[] array. The Class
        // array lists Integer.TYPE for each, in the same parameter order as the arguments.
        if (PatchProxy.isSupport(new Object[]{id, macOrIp, name, new Integer(type), new Integer(paperWidth), new Integer(prtRole)}, this, changeQuickRedirect, false, "4efc0ca00cf0747e43ba52cf6731865e", 6917529027641081856L, new Class[]{Long.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id, macOrIp, name, new Integer(type), new Integer(paperWidth), new Integer(prtRole)}, this, changeQuickRedirect, false, "4efc0ca00cf0747e43ba52cf6731865e", new Class[]{Long.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fields are taken as given, with no check on the address format or the int ranges.
        this.id = id;
        this.macOrIp = macOrIp;
        this.name = name;
        this.type = type;
        this.paperWidth = paperWidth;
        // The constructor parameter is named prtRole but lands in role, the same value getRole and
        // setRole use.
        this.role = prtRole;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * One string carries either kind of address; nothing in this class records which kind it is.
     */
    public String getMacOrIp() {
        return macOrIp;
    }

    public void setMacOrIp(String macOrIp) {
        this.macOrIp = macOrIp;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * type, paperWidth and role are raw ints; no allowed values are defined here, and the setters
     * accept any int.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
