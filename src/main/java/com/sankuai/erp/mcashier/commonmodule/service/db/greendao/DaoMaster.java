/*
 * Ties eight greenDAO DAO classes to one database at schema version 5. The constructor registers
 * each DAO class so that newSession can pass the resulting config map to a DaoSession, and the
 * static createAllTables and dropAllTables run each DAO's table statements in one fixed order.
 * OpenHelper creates every table when Android first creates the database. DevOpenHelper answers
 * any version change by dropping all tables and creating them again, so stored rows are lost on
 * upgrade. newDevSession chains these steps: open a writable database through DevOpenHelper, wrap
 * it in a DaoMaster and return a new session.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * GreenDao 的 DaoMaster，负责注册各 DAO 并创建会话。
 */
public class DaoMaster extends AbstractDaoMaster {

    // 数据库结构版本号。
    public static final int SCHEMA_VERSION = 5;
    /**
     * Static hook read by every PatchProxy.isSupport call in this outer class. The nested helpers
     * declare their own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(final Database db, final boolean ifNotExists) {
        // This method is static, so null is passed as the target. The boolean travels as a Byte of
        // 1 or 0 while the Class array still names Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "100bbdf9d1724023ccbb1d134bf60ed8", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "100bbdf9d1724023ccbb1d134bf60ed8", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Tables are created one DAO at a time in the same order used by dropAllTables and the
        // constructor. A new entity's DAO must be added in all three places to be created, dropped
        // and usable by DaoSession.
        PrinterDao.createTable(db, ifNotExists);
        PrintTemplateDao.createTable(db, ifNotExists);
        GoodsDao.createTable(db, ifNotExists);
        GoodsCategoryDao.createTable(db, ifNotExists);
        GoodsSkuDao.createTable(db, ifNotExists);
        RefundResultDao.createTable(db, ifNotExists);
        PayResultDao.createTable(db, ifNotExists);
        PushMsgDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(final Database db, final boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bf57351f13be5bd9db798947a47c7622", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "bf57351f13be5bd9db798947a47c7622", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // ifExists is forwarded unchanged to each DAO's dropTable; onUpgrade calls this with true.
        PrinterDao.dropTable(db, ifExists);
        PrintTemplateDao.dropTable(db, ifExists);
        GoodsDao.dropTable(db, ifExists);
        GoodsCategoryDao.dropTable(db, ifExists);
        GoodsSkuDao.dropTable(db, ifExists);
        RefundResultDao.dropTable(db, ifExists);
        PayResultDao.dropTable(db, ifExists);
        PushMsgDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Convenience method using DevOpenHelper.
     */
    public static DaoSession newDevSession(final Context context, final String name) {
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, "6d1713f8ab5a0bd56522b2a014b87f34", 4611686018427387904L, new Class[]{Context.class, String.class}, DaoSession.class)) {
            return (DaoSession) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, "6d1713f8ab5a0bd56522b2a014b87f34", new Class[]{Context.class, String.class}, DaoSession.class);
        }
        // getWritableDb opens or creates the named database, running onCreate or onUpgrade as
        // needed before the session is built. The helper object is not kept beyond this call.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(final SQLiteDatabase db) {
        // this(...) runs before the patch check, so DAO registration in the Database constructor
        // has already happened even if this constructor's patch branch returns.
        this(new StandardDatabase(db));
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "2efc0bd4ad892f5780501906149a7731", 6917529027641081856L, new Class[]{SQLiteDatabase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "2efc0bd4ad892f5780501906149a7731", new Class[]{SQLiteDatabase.class}, Void.TYPE);
            return;
        }
    }

    public DaoMaster(final Database db) {
        // super stores db and SCHEMA_VERSION before the patch check. If the patched branch
        // returns, the registration below is skipped and daoConfigMap stays without these DAOs.
        super(db, SCHEMA_VERSION);
        if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "6490382fc662715e75f04cdd84d4426d", 6917529027641081856L, new Class[]{Database.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "6490382fc662715e75f04cdd84d4426d", new Class[]{Database.class}, Void.TYPE);
            return;
        }
        // Each registerDaoClass adds one DaoConfig to daoConfigMap. DaoSession's constructor looks
        // up all eight, and any class missing here would make its get(...).clone() fail with a
        // NullPointerException.
        registerDaoClass(PrinterDao.class);
        registerDaoClass(PrintTemplateDao.class);
        registerDaoClass(GoodsDao.class);
        registerDaoClass(GoodsCategoryDao.class);
        registerDaoClass(GoodsSkuDao.class);
        registerDaoClass(RefundResultDao.class);
        registerDaoClass(PayResultDao.class);
        registerDaoClass(PushMsgDao.class);
    }

    @Override
    public DaoSession newSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44006e1ea4eadc3f4683241b96f44963", 4611686018427387904L, new Class[0], DaoSession.class)) {
            return (DaoSession) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44006e1ea4eadc3f4683241b96f44963", new Class[0], DaoSession.class);
        }
        // Both overloads share this master's db and config map. DaoSession clones each config, so
        // sessions do not share entity caches; this overload fixes the cache type to
        // IdentityScopeType.Session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(final IdentityScopeType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, "a93d10e5d9394a5f6b68b4c9d55b7cc6", 4611686018427387904L, new Class[]{IdentityScopeType.class}, DaoSession.class)) {
            return (DaoSession) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, "a93d10e5d9394a5f6b68b4c9d55b7cc6", new Class[]{IdentityScopeType.class}, DaoSession.class);
        }
        // Lets the caller choose the identity scope type, which DaoSession applies to every one of
        // its cloned configs.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * 用于创建和升级数据库结构。
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {

        /**
         * The nested helper's own hook, separate from the outer class's field of the same name.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public OpenHelper(final Context context, final String name) {
            // Passing SCHEMA_VERSION lets the Android helper compare the version stored in the
            // database with 5 and decide whether onCreate or onUpgrade runs.
            super(context, name, SCHEMA_VERSION);
            if (PatchProxy.isSupport(new Object[]{context, name}, this, changeQuickRedirect, false, "7300239d5cef14216e1f8af16f4bef37", 6917529027641081856L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, name}, this, changeQuickRedirect, false, "7300239d5cef14216e1f8af16f4bef37", new Class[]{Context.class, String.class}, Void.TYPE);
                return;
            }
        }

        public OpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            // Same as above, but hands a custom cursor factory through to the platform helper.
            super(context, name, factory, SCHEMA_VERSION);
            if (PatchProxy.isSupport(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "1808a8ef74e872f20e69392b9592c76c", 6917529027641081856L, new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "1808a8ef74e872f20e69392b9592c76c", new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onCreate(final Database db) {
            if (PatchProxy.isSupport(new Object[]{db}, this, changeQuickRedirect, false, "0c6d780d744e1d1a395e705cc481a491", 4611686018427387904L, new Class[]{Database.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db}, this, changeQuickRedirect, false, "0c6d780d744e1d1a395e705cc481a491", new Class[]{Database.class}, Void.TYPE);
                return;
            }
            // ifNotExists is false because onCreate runs on a database that has just been created.
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * 升级时删除所有表后重新创建的 OpenHelper。
     */
    public static class DevOpenHelper extends OpenHelper {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Only forwards to OpenHelper; the difference from the parent is the onUpgrade override
         * below.
         */
        public DevOpenHelper(final Context context, final String name) {
            super(context, name);
            if (PatchProxy.isSupport(new Object[]{context, name}, this, changeQuickRedirect, false, "71ecdb20251b0a028c4f93e78d80d629", 6917529027641081856L, new Class[]{Context.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, name}, this, changeQuickRedirect, false, "71ecdb20251b0a028c4f93e78d80d629", new Class[]{Context.class, String.class}, Void.TYPE);
                return;
            }
        }

        public DevOpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
            if (PatchProxy.isSupport(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "a46ec162e1b7aff8d6ca10a7ed8508ab", 6917529027641081856L, new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, name, factory}, this, changeQuickRedirect, false, "a46ec162e1b7aff8d6ca10a7ed8508ab", new Class[]{Context.class, String.class, SQLiteDatabase.CursorFactory.class}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onUpgrade(final Database db, final int oldVersion, final int newVersion) {
            if (PatchProxy.isSupport(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "692c0831dc8bc24938a2975b1e78b800", 4611686018427387904L, new Class[]{Database.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{db, new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "692c0831dc8bc24938a2975b1e78b800", new Class[]{Database.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // oldVersion and newVersion are only logged, so moving from 4 to 5 takes the same path
            // as moving from 1 to 5, and rows in all eight tables are discarded.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            // The drop has to come first: onCreate calls createAllTables with ifNotExists false,
            // so the old tables must be gone before they are created again.
            onCreate(db);
        }
    }

}
