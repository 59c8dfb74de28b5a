package com.sankuai.erp.mcashier.commonmodule.service.db;

import android.content.Context;

import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.DaoMaster;
import com.sankuai.erp.mcashier.commonmodule.service.db.greendao.DaoSession;
import com.sankuai.erp.mcashier.platform.util.ResourceUtils;

import org.greenrobot.greendao.database.Database;

/**
 * The one local database (greenDAO schema of DaoMaster, version 5, 8 tables), opened once on
 * first use; every DAO comes from its session.
 */
public final class DBSingleton {

    /** The database file name. */
    public static final String DB_NAME = "mcashier.db";

    private static volatile DaoSession daoSession;
    private static DaoMaster.OpenHelper openHelper;

    private DBSingleton() {
    }

    public static DaoSession getDaoSession() {
        DaoSession session = daoSession;
        if (session == null) {
            synchronized (DBSingleton.class) {
                session = daoSession;
                if (session == null) {
                    Context context = ResourceUtils.getContext();
                    openHelper = new DaoMaster.OpenHelper(context, DB_NAME) {
                        @Override
                        public void onUpgrade(Database db, int oldVersion, int newVersion) {
                            // No migration is written: the stored rows stay, and only the tables
                            // a newer schema adds are created.
                            DaoMaster.createAllTables(db, true);
                        }
                    };
                    Database db = openHelper.getWritableDb();
                    session = new DaoMaster(db).newSession();
                    daoSession = session;
                }
            }
        }
        return session;
    }

    /** Closes the database; the next getDaoSession() opens it again. */
    public static synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        daoSession = null;
    }
}
