/*
 * Stores printer records through the greenDAO PrinterDao taken from the shared DB session, with
 * the mac-or-ip value as the lookup key. Saving first looks up an existing row by that value, then
 * either inserts the new printer or copies its fields onto the stored one. Lookups return the
 * first match, or null when nothing matches. A shared instance is reached through getInstance, but
 * the public constructor also allows separate instances.
 */
package com.sankuai.erp.mcashier.business.print.service;

import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.PrinterDao;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.List;

public final class PrinterRepository  {

    private PrinterDao printerDao;

    public PrinterRepository() {
        printerDao = DBSingleton.getDaoSession().getPrinterDao();
    }

    public static PrinterRepository getInstance() {
        return InstanceHolder.getInstance();
    }

    public List<Printer> getAllPrinters() {
        PrintLog.d("数据库层--获取所有打印机:" + printerDao.loadAll().size());
        return printerDao.loadAll();
    }

    public void savePrinter(Printer printer) {
        // Whether a row already exists with this mac-or-ip decides between insert and update.
        Printer tmp = findByMacOrIp(printer.getMacOrIp());
        if (tmp == null) {
            printerDao.insert(printer);
            PrintLog.d("数据库层--插入一个打印机,name:" + printer.getName() + " mac:" + printer.getMacOrIp() +
                    " role:" + printer.getRole());
        } else {
            PrintLog.d("数据库层--当前设备ID为:" + tmp.getId());
            // Copying onto the stored entity keeps its database id, so insertOrReplace overwrites
            // that row instead of adding a second one.
            tmp.setName(printer.getName());
            tmp.setMacOrIp(printer.getMacOrIp());
            tmp.setType(printer.getType());
            tmp.setPaperWidth(printer.getPaperWidth());
            tmp.setRole(printer.getRole());
            printerDao.insertOrReplace(tmp);
            PrintLog.d("数据库层--更新一个打印机,name:" + printer.getName() + " mac:" + printer.getMacOrIp() +
                    " role:" + printer.getRole());
        }
    }

    public Printer findByMacOrIp(String macOrIp) {
        // limit(1) fetches at most one row. With no ordering, which row comes back when several
        // share the value is left to the database.
        List<Printer> printers =
                printerDao.queryBuilder().
                        where(PrinterDao.Properties.MacOrIp.eq((Object) macOrIp)).limit(1).list();
        // An empty result becomes null, which savePrinter and removeByMacOrIp read as "not
        // stored".
        if (CollectionUtils.isAnyEmpty(printers)) {
            return null;
        }
        return printers.get(0);
    }

    public Printer findByName(String name) {
        List<Printer> printers =
                printerDao.queryBuilder().
                        where(PrinterDao.Properties.Name.eq((Object) name)).limit(1).list();
        if (CollectionUtils.isAnyEmpty(printers)) {
            return null;
        }
        return printers.get(0);
    }

    public void removeByMacOrIp(String macOrIp) {
        PrintLog.d("数据库层--删除ip/mac为：" + macOrIp + "的设备");
        Printer printer = findByMacOrIp(macOrIp);
        // Removing an unknown mac-or-ip does nothing apart from the log line.
        if (printer != null) {
            printerDao.delete(printer);
        }
    }

    /**
     * The holder defers building the shared instance until getInstance first touches this class,
     * and class initialization runs that construction once.
     */
    private static class InstanceHolder {

        private static final PrinterRepository INSTANCE = new PrinterRepository();

        public static PrinterRepository getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
