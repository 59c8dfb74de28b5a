/*
 * Maps GoodsCategory objects to rows of the GOODS_CATEGORY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. The static createTable and dropTable methods build and remove
 * the schema. bindValues writes an entity into a prepared statement in the column order id, name,
 * local order, and readKey and readEntity read the same order back from a cursor starting at a
 * given offset. After an insert, updateKeyAfterInsert copies the new row id into the entity, and
 * attachEntity gives each attached entity the session. Each method except isEntityUpdateable first
 * asks PatchProxy whether a patch handles the call, and if so returns the patch's result instead
 * of running its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GoodsCategoryDao extends AbstractDao<GoodsCategory, Long> {

    // Robust hot-patch hook; when a patch is installed, calls are dispatched to it
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Must match the quoted table name in the SQL below; renaming one without the others breaks
     * queries.
     */
    public static final String TABLENAME = "GOODS_CATEGORY";

    /**
     * Column metadata whose ordinals equal the cursor offsets used by the read methods: 0 is _id
     * (the primary key, flagged true), 1 is NAME and 2 is LOCAL_ORDER.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property LocalOrder = new Property(2, int.class, "localOrder", false, "LOCAL_ORDER");
    }

    /**
     * Stays null when the single-argument constructor is used, so attachEntity then hands entities
     * a null session.
     */
    private DaoSession daoSession;

    public GoodsCategoryDao(DaoConfig config) {
        super(config);
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "8eedd6e9c9a7bae14b5dd1d0a3720e51", 6917529027641081856L, new Class[]{DaoConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "8eedd6e9c9a7bae14b5dd1d0a3720e51", new Class[]{DaoConfig.class}, Void.TYPE);
            return;
        }
    }

    public GoodsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // When a patch takes this call the method returns early, so the session assignment below
        // does not run on that path.
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "dd585e98701db9e3ed62f424d37b9269", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "dd585e98701db9e3ed62f424d37b9269", new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE);
            return;
        }
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // The flag is boxed as a Byte, 1 for true and 0 for false, because PatchProxy takes its
        // arguments as an Object array.
        Object[] objArr = {db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9bf51c93c505ad4d7e16b190119b1c43", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9bf51c93c505ad4d7e16b190119b1c43", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The same prefix goes into both statements, so with ifNotExists true, running this again
        // on an existing schema creates nothing and does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NAME is NOT NULL and UNIQUE, so inserting a second category with an existing name fails
        // with a constraint error.
        db.execSQL("CREATE TABLE " + constraint
                + "\"GOODS_CATEGORY\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT NOT NULL UNIQUE ,\"LOCAL_ORDER\" INTEGER NOT NULL );");
        // The ascending index on LOCAL_ORDER supports queries that sort or filter categories by
        // their local order.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GOODS_CATEGORY_LOCAL_ORDER ON \"GOODS_CATEGORY\" (\"LOCAL_ORDER\" ASC);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        Object[] objArr = {db, new Byte(ifExists ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ff17945335739b67ea2f5b873ffcba8e", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ff17945335739b67ea2f5b873ffcba8e", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // In SQLite, dropping the table also drops IDX_GOODS_CATEGORY_LOCAL_ORDER, so no separate
        // index drop is needed.
        db.execSQL(new StringBuilder().append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "").append("\"GOODS_CATEGORY\"").toString());
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, GoodsCategory entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "e250c32768cac34d700e8bd306802cde", 4611686018427387904L, new Class[]{DatabaseStatement.class, GoodsCategory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "e250c32768cac34d700e8bd306802cde", new Class[]{DatabaseStatement.class, GoodsCategory.class}, Void.TYPE);
            return;
        }
        // Clearing first matters because statements are reused; otherwise a null id here would
        // leave the previous entity's id bound in slot 1.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 as NULL, and SQLite then assigns the next rowid to the INTEGER
        // PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindString(2, entity.getName());
        // Bind slots 1 to 3 follow the column order in CREATE TABLE, and the int local order is
        // widened to long.
        stmt.bindLong(3, entity.getLocalOrder());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, GoodsCategory entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "39fe53c75d7d335ec363ef4c9c83b010", 4611686018427387904L, new Class[]{SQLiteStatement.class, GoodsCategory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "39fe53c75d7d335ec363ef4c9c83b010", new Class[]{SQLiteStatement.class, GoodsCategory.class}, Void.TYPE);
            return;
        }
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException on null, so
        // entities need a name before they are bound.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, (long) entity.getLocalOrder());
    }

    @Override
    public final void attachEntity(GoodsCategory entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "9f5ed8a5f13100b8fdbaa445ec3df121", 4611686018427387904L, new Class[]{GoodsCategory.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "9f5ed8a5f13100b8fdbaa445ec3df121", new Class[]{GoodsCategory.class}, Void.TYPE);
            return;
        }
        super.attachEntity(entity);
        // The session is set after the base class has attached the entity, so the entity can reach
        // the session's other DAOs.
        entity.__setDaoSession(this.daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "83c6a0081f7a1cd669c58940f89d95b0", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "83c6a0081f7a1cd669c58940f89d95b0", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // Offsets are relative, so in a result set where this table's columns begin at index 3,
        // the id is read from 3, the name from 4 and the local order from 5.
        return cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0));
    }

    @Override
    public GoodsCategory readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "12a3d354f590fe0d663e63353ba89f9d", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, GoodsCategory.class)) {
            return (GoodsCategory) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "12a3d354f590fe0d663e63353ba89f9d", new Class[]{Cursor.class, Integer.TYPE}, GoodsCategory.class);
        }
        // Builds a new entity from the three columns; an SQL NULL id becomes a null key rather
        // than 0.
        GoodsCategory entity = new GoodsCategory(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)), cursor.getString(offset + 1), cursor.getInt(offset + 2));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GoodsCategory entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "e593d2ff82d34e9a98c5057fc0fe4ba1", 4611686018427387904L, new Class[]{Cursor.class, GoodsCategory.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "e593d2ff82d34e9a98c5057fc0fe4ba1", new Class[]{Cursor.class, GoodsCategory.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fills an existing instance in place, in the same column order, so callers holding that
        // object see the row's current values.
        entity.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        entity.setName(cursor.getString(offset + 1));
        entity.setLocalOrder(cursor.getInt(offset + 2));
    }

    @Override
    public final Long updateKeyAfterInsert(GoodsCategory entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "431bd9c8ac4588d52012e5e13a934113", 4611686018427387904L, new Class[]{GoodsCategory.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "431bd9c8ac4588d52012e5e13a934113", new Class[]{GoodsCategory.class, Long.TYPE}, Long.class);
        }
        // For an INTEGER PRIMARY KEY table the rowid is the _id value, so an entity inserted with
        // a null id that gets rowId 7 now has id 7.
        entity.setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(GoodsCategory entity) {
        // Returns null for a null entity instead of dereferencing it; otherwise it returns the
        // entity's id, which may also be null.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "bc241afba55f80aa189249a4efeb3bf8", 4611686018427387904L, new Class[]{GoodsCategory.class}, Long.class) ? (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "bc241afba55f80aa189249a4efeb3bf8", new Class[]{GoodsCategory.class}, Long.class) : entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(GoodsCategory entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "032ebfc43f2fb08af6a051fc99e342b9", 4611686018427387904L, new Class[]{GoodsCategory.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "032ebfc43f2fb08af6a051fc99e342b9", new Class[]{GoodsCategory.class}, Boolean.TYPE)).booleanValue();
        }
        // Dereferences the entity without a null check, and reports no key while the id is still
        // null, as before the first insert.
        if (entity.getId() == null) {
            return false;
        }
        return true;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update and refresh operations against this table.
        return true;
    }
}
