/*
 * Stores print templates in the local greenDAO database, keyed by template name plus paper width.
 * A single instance is created lazily through SingletonHolder on the first getInstance call. Its
 * constructor takes the PrintTemplateDao from DBSingleton, so the DAO session must be available by
 * then. The lookups query name and width with limit 1. addOrUpdate uses that lookup to choose
 * between insert and update, and updateAll runs addOrUpdate for each item of a list on a new
 * thread.
 */
package com.sankuai.erp.mcashier.commonmodule.service.print.biz;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.DBSingleton;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.PrintTemplate;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.PrintTemplateDao;
import com.sankuai.erp.mcashier.commonmodule.service.print.utils.PrintLog;
import com.sankuai.erp.mcashier.platform.util.CollectionUtils;

import java.util.List;

/**
 * 打印模板服务，保存模板
 */
public class PrintTemplateService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private PrintTemplateDao mPrintTemplateDao;

    /**
     * The JVM runs this class's static initialiser on its first use, which getInstance triggers,
     * so the instance is created lazily and at most once without explicit locking.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static PrintTemplateService INSTANCE;

        static {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0b88a9374cf0cd2afadaeec6d25a6954", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0b88a9374cf0cd2afadaeec6d25a6954", new Class[0], Void.TYPE);
            } else {
                // If the constructor throws here, class initialisation fails: the first
                // getInstance gets ExceptionInInitializerError and later calls get
                // NoClassDefFoundError.
                INSTANCE = new PrintTemplateService();
            }
        }

        public SingletonHolder() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c06710fe7b9dc223e0974c9512f479d3", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c06710fe7b9dc223e0974c9512f479d3", new Class[0], Void.TYPE);
            }
        }
    }

    public static PrintTemplateService getInstance() {
        return (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "35abbce1e6c185c2a63202fb725b5989", 4611686018427387904L, new Class[0], PrintTemplateService.class)) ? (PrintTemplateService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "35abbce1e6c185c2a63202fb725b5989", new Class[0], PrintTemplateService.class) : SingletonHolder.INSTANCE;
    }

    /**
     * The constructor is public, so code can create extra instances outside getInstance; each
     * fetches its own DAO reference at construction time.
     */
    public PrintTemplateService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6f151ba615754aa64e7a9a32b4f26af", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6f151ba615754aa64e7a9a32b4f26af", new Class[0], Void.TYPE);
        } else {
            mPrintTemplateDao = DBSingleton.getDaoSession().getPrintTemplateDao();
        }
    }


    /**
     * 根据模板名称和宽度获取模板
     */
    public PrintTemplate getByNameAndWidth(String templateName, int width) {
        if (PatchProxy.isSupport(new Object[]{templateName, new Integer(width)}, this, changeQuickRedirect, false, "d062a1145db59b1c9a217c26a64f3c77", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, PrintTemplate.class)) {
            return (PrintTemplate) PatchProxy.accessDispatch(new Object[]{templateName, new Integer(width)}, this, changeQuickRedirect, false, "d062a1145db59b1c9a217c26a64f3c77", new Class[]{String.class, Integer.TYPE}, PrintTemplate.class);
        }
        // Both conditions must match; with limit(1), if several rows share a name and width, only
        // the first row returned is used.
        List<PrintTemplate> templateList = mPrintTemplateDao.queryBuilder().where(PrintTemplateDao.Properties.Name.eq(templateName), PrintTemplateDao.Properties.Width.eq(width)).limit(1).list();

        // A non-empty result yields its first row, otherwise null, so callers must handle null for
        // an unknown name or width.
        if (!CollectionUtils.isAnyEmpty(templateList)) {
            return templateList.get(0);
        } else {
            return null;
        }
    }

    /**
     * 根据模板名称和宽度获取模板数据
     */
    public String getTemplateByNameAndWidth(String templateName, int width) {
        if (PatchProxy.isSupport(new Object[]{templateName, new Integer(width)}, this, changeQuickRedirect, false, "0f44ffa9da062eb520c007d64b2d0ddc", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{templateName, new Integer(width)}, this, changeQuickRedirect, false, "0f44ffa9da062eb520c007d64b2d0ddc", new Class[]{String.class, Integer.TYPE}, String.class);
        }
        // Same query as getByNameAndWidth, but only the template data string is returned; null
        // covers both no matching row and a row whose data is null.
        List<PrintTemplate> templateList = mPrintTemplateDao.queryBuilder().where(PrintTemplateDao.Properties.Name.eq(templateName), PrintTemplateDao.Properties.Width.eq(width)).limit(1).list();

        if (!CollectionUtils.isAnyEmpty(templateList)) {
            return templateList.get(0).getTemplateData();
        } else {
            return null;
        }
    }


    /**
     * 获取所有数据
     */
    public List<PrintTemplate> getAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92009da1db797f5b8085d29508d772d9", 4611686018427387904L, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92009da1db797f5b8085d29508d772d9", new Class[0], List.class);
        } else {
            // Loads every stored template, with no filtering by name or width.
            return mPrintTemplateDao.loadAll();
        }
    }


    /**
     * 在后台线程中更新所有模板
     */
    public void updateAll(final List<PrintTemplate> printTemplateList) {
        if (PatchProxy.isSupport(new Object[]{printTemplateList}, this, changeQuickRedirect, false, "6866905d66adbadb197cd5cb89fbca0b", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{printTemplateList}, this, changeQuickRedirect, false, "6866905d66adbadb197cd5cb89fbca0b", new Class[]{List.class}, Void.TYPE);
        } else {
            PrintLog.d("数据库层---更新所有模版");
            // When CollectionUtils reports the list empty, no thread is started and nothing is
            // written.
            if (!CollectionUtils.isAnyEmpty(printTemplateList)) {
                // The call returns before any write happens and gives no completion signal; the
                // worker reads the caller's list, so it should not be changed while the thread
                // runs.
                new Thread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd15b4c5462a01fc60fa0378a0a23613", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd15b4c5462a01fc60fa0378a0a23613", new Class[0], Void.TYPE);
                            return;
                        }
                        for (PrintTemplate printTemplate : printTemplateList) {
                            PrintLog.d("更新模版:" + printTemplate.getName());
                            // Each entry goes through addOrUpdate, so an entry with an empty name
                            // or empty data is logged here but then not written.
                            addOrUpdate(printTemplate.getName(), printTemplate.getWidth(), printTemplate.getTemplateData());
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 根据模板名称和宽度更新或者添加数据
     */
    public void addOrUpdate(String templateName, int width, String templateData) {
        if (PatchProxy.isSupport(new Object[]{templateName, new Integer(width), templateData}, this, changeQuickRedirect, false, "12e5700dc553c980785fd283a92d4268", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{templateName, new Integer(width), templateData}, this, changeQuickRedirect, false, "12e5700dc553c980785fd283a92d4268", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(templateName) && !TextUtils.isEmpty(templateData)) {
            // Read then write: an existing row is kept and only its data is replaced. For example,
            // saving a name at width 80 when only a width-58 row exists inserts a second row, so
            // one name can have a row per width.
            PrintTemplate printTemplate = getByNameAndWidth(templateName, width);
            if (printTemplate == null) {
                printTemplate = new PrintTemplate();
                printTemplate.setName(templateName);
                printTemplate.setWidth(width);
                printTemplate.setTemplateData(templateData);
                mPrintTemplateDao.insert(printTemplate);
            } else {
                printTemplate.setTemplateData(templateData);
                mPrintTemplateDao.update(printTemplate);
            }
        }
    }

    /**
     * Removes every template row, whatever its name or width.
     */
    public void deleteAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7568aa8dfe5d959362d50648891a9a89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7568aa8dfe5d959362d50648891a9a89", new Class[0], Void.TYPE);
        } else {
            mPrintTemplateDao.deleteAll();
        }
    }


}
