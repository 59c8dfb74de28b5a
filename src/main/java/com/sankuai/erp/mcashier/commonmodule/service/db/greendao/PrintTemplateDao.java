/*
 * Maps PrintTemplate objects to the PRINT_TEMPLATE SQLite table through greenDAO's AbstractDao
 * hooks, using a nullable Long id that SQLite assigns on insert. createTable and dropTable manage
 * the schema. bindValues writes name, width and template data into a statement, and readKey and
 * readEntity rebuild them from a cursor row. updateKeyAfterInsert then copies the generated id
 * back into the entity. Column order, bind indices, cursor offsets and Properties ordinals must
 * stay aligned, and each method first offers the call to the Robust PatchProxy hook, skipping its
 * own body when the hook handles it.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.PrintTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key is a boxed Long that can be null, which is how a template that has not been inserted yet
 * is told apart from a stored one.
 */
public class PrintTemplateDao extends AbstractDao<PrintTemplate, Long> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Table name for greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "PRINT_TEMPLATE";

    public PrintTemplateDao(DaoConfig config) {
        super(config);
        // The super call has already stored the config, so a redirect only replaces the remainder
        // of the constructor.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "c46ebd2a02dbb405af50fdc1efa7b349", 6917529027641081856L, new Class[]{DaoConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "c46ebd2a02dbb405af50fdc1efa7b349", new Class[]{DaoConfig.class}, void.class);
            return;
        }
    }

    public PrintTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "49584e3a59699e7df3a374f983ace224", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "49584e3a59699e7df3a374f983ace224", new Class[]{DaoConfig.class, DaoSession.class}, void.class);
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The boolean is boxed as a Byte because PatchProxy takes an Object array, and the target
        // is null because the method is static.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2bd0f9ea7afa6096ebb7660700e06a3", 4611686018427387904L, new Class[]{Database.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a2bd0f9ea7afa6096ebb7660700e06a3", new Class[]{Database.class, boolean.class}, void.class);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite chooses the id when none is bound
        // and never reuses ids of deleted rows. NAME and TEMPLATE_DATA are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINT_TEMPLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"WIDTH\" INTEGER NOT NULL ," + // 2: width
                "\"TEMPLATE_DATA\" TEXT NOT NULL );"); // 3: templateData
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2b233480683cf2b94c7db92bc51f9d70", 4611686018427387904L, new Class[]{Database.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2b233480683cf2b94c7db92bc51f9d70", new Class[]{Database.class, boolean.class}, void.class);
            return;
        }
        // With ifExists false, execSQL fails if the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINT_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PrintTemplate entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "7379ca05f42cea193f3bc709905b61fe", 4611686018427387904L, new Class[]{DatabaseStatement.class, PrintTemplate.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "7379ca05f42cea193f3bc709905b61fe", new Class[]{DatabaseStatement.class, PrintTemplate.class}, void.class);
            return;
        }
        // The clear makes sure a skipped id bind leaves parameter 1 NULL instead of keeping the id
        // of the previous entity bound to a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite generates the next id: with rows 1 and 2
        // stored, a template inserted with a null id gets id 3.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // name and templateData are bound without a null check, so both must be non-null, which
        // matches their NOT NULL columns.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getWidth());
        stmt.bindString(4, entity.getTemplateData());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PrintTemplate entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "5a5e33fd54f123d41014ae1107134927", 4611686018427387904L, new Class[]{SQLiteStatement.class, PrintTemplate.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "5a5e33fd54f123d41014ae1107134927", new Class[]{SQLiteStatement.class, PrintTemplate.class}, void.class);
            return;
        }
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getWidth());
        stmt.bindString(4, entity.getTemplateData());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "af1d05817526868cb302ab5f6c21d37a", 4611686018427387904L, new Class[]{Cursor.class, int.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "af1d05817526868cb302ab5f6c21d37a", new Class[]{Cursor.class, int.class}, Long.class);
        }
        // The key column is checked for NULL, and null is returned in that case instead of a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PrintTemplate readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "4e63b148f059ee30ba1cd4c588de174f", 4611686018427387904L, new Class[]{Cursor.class, int.class}, PrintTemplate.class)) {
            return (PrintTemplate) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "4e63b148f059ee30ba1cd4c588de174f", new Class[]{Cursor.class, int.class}, PrintTemplate.class);
        }
        // name and templateData are read without isNull because their columns are NOT NULL.
        PrintTemplate entity = new PrintTemplate(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // name
                cursor.getInt(offset + 2), // width
                cursor.getString(offset + 3) // templateData
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PrintTemplate entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "b3f99ea7d32311975d381a75f31e1fb6", 4611686018427387904L, new Class[]{Cursor.class, PrintTemplate.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "b3f99ea7d32311975d381a75f31e1fb6", new Class[]{Cursor.class, PrintTemplate.class, int.class}, void.class);
            return;
        }
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setWidth(cursor.getInt(offset + 2));
        entity.setTemplateData(cursor.getString(offset + 3));
    }

    @Override
    public final Long updateKeyAfterInsert(PrintTemplate entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "50962dd2f20840e20d60b5728bef4092", 4611686018427387904L, new Class[]{PrintTemplate.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "50962dd2f20840e20d60b5728bef4092", new Class[]{PrintTemplate.class, long.class}, Long.class);
        }
        // rowId is the id SQLite assigned (3 in the example above). Writing it back lets later
        // updates and deletes of this same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PrintTemplate entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "eea08aa80cce3844e00d564b52b304d9", 4611686018427387904L, new Class[]{PrintTemplate.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "eea08aa80cce3844e00d564b52b304d9", new Class[]{PrintTemplate.class}, Long.class);
        }
        // Returns null both for a null entity and for a template whose id has not been set yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PrintTemplate entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "d12f565bb8880416633b09e44524af3a", 4611686018427387904L, new Class[]{PrintTemplate.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "d12f565bb8880416633b09e44524af3a", new Class[]{PrintTemplate.class}, boolean.class);
        }
        // Unlike getKey, this has no null-entity guard, so the entity must be non-null. A template
        // that has not been inserted yet returns false.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity PrintTemplate.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Id uses Long.class rather than long.class, which reflects the nullable key. The ordinals
         * match the cursor offsets and the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Width = new Property(2, int.class, "width", false, "WIDTH");
        public final static Property TemplateData = new Property(3, String.class, "templateData", false, "TEMPLATE_DATA");
    }

}
