/*
 * Maps PushMsg entities to PUSH_MSG rows, each holding a message id as _id, a processed flag and a
 * creation time. The schema, the Properties ordinals, the 1-based bind positions and the cursor
 * offsets all follow the order msgId, hasProcessed, createTime, so they must change together. _id
 * is declared NOT NULL without AUTOINCREMENT and is always bound from the entity, so a row is
 * stored under the id the message already carries, not one the database picks. The flag is kept as
 * INTEGER 1 or 0 and read back as nonzero meaning true. Each method first offers its call to
 * PatchProxy, which may answer in its place.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.PushMsg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PushMsgDao extends AbstractDao<PushMsg, Long> {

    /**
     * Passed to every PatchProxy.isSupport check in this class, including the static createTable
     * and dropTable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The schema methods hard-code the quoted name PUSH_MSG rather than reading this constant.
     */
    public static final String TABLENAME = "PUSH_MSG";

    /**
     * Properties of entity PushMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Primary key mapped to _id; the schema forbids NULL there, and readKey and readEntity
         * read it without a null check.
         */
        public static final Property MsgId = new Property(0, Long.class, "msgId", true, "_id");
        /**
         * Boolean held in an INTEGER column; bindValues writes 1 or 0 for it.
         */
        public static final Property HasProcessed = new Property(1, boolean.class, "hasProcessed", false, "HAS_PROCESSED");
        /**
         * Primitive long written and read unchanged; no unit or time zone is applied in this
         * class.
         */
        public static final Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
    }


    public PushMsgDao(DaoConfig config) {
        super(config);
        // The patch check follows super(config) because the superclass constructor call has to
        // come first in Java.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "535b9af97c4df8c8833a30d1b9d71a0d", 6917529027641081856L, new Class[]{DaoConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "535b9af97c4df8c8833a30d1b9d71a0d", new Class[]{DaoConfig.class}, Void.TYPE);
            return;
        }
    }

    public PushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Same as the single-argument constructor, with daoSession also passed up to the
        // superclass.
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "e64ea3450d59a9b04445dbf5c508970b", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "e64ea3450d59a9b04445dbf5c508970b", new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Static method, so the dispatcher's target is null and the boolean travels boxed as a
        // Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f68633b9ed9b6617e1f72c736117b763", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "f68633b9ed9b6617e1f72c736117b763", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY makes _id SQLite's rowid, so a second row with an existing msgId
        // breaks the key constraint unless the insert replaces the row.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"HAS_PROCESSED\" INTEGER NOT NULL ," + // 1: hasProcessed
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 2: createTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7cc3dcb1f487c8269aa8d3a4a5e73357", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "7cc3dcb1f487c8269aa8d3a4a5e73357", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifExists false, dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PushMsg entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "1191dd5717bc0756f08d777b7e07f81b", 4611686018427387904L, new Class[]{DatabaseStatement.class, PushMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "1191dd5717bc0756f08d777b7e07f81b", new Class[]{DatabaseStatement.class, PushMsg.class}, Void.TYPE);
            return;
        }
        // Clearing leaves no value from an earlier entity behind if this statement is reused.
        stmt.clearBindings();
        // All three parameters are bound unconditionally, so this method never leaves a NOT NULL
        // column unset.
        stmt.bindLong(1, entity.getMsgId());
        // true binds 1 and false binds 0; readEntity reverses this with getShort(...) != 0.
        stmt.bindLong(2, entity.getHasProcessed() ? 1L : 0L);
        stmt.bindLong(3, entity.getCreateTime());
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PushMsg entity) {
        // Must bind the same three values in the same order as the DatabaseStatement overload.
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "9e9c9c82ded3796d76f37378f1835cc1", 4611686018427387904L, new Class[]{SQLiteStatement.class, PushMsg.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "9e9c9c82ded3796d76f37378f1835cc1", new Class[]{SQLiteStatement.class, PushMsg.class}, Void.TYPE);
            return;
        }
        stmt.clearBindings();
        stmt.bindLong(1, entity.getMsgId());
        stmt.bindLong(2, entity.getHasProcessed() ? 1L : 0L);
        stmt.bindLong(3, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "b174db20aba1ad53d2becec5e4fa1f87", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "b174db20aba1ad53d2becec5e4fa1f87", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // Unlike a nullable key, _id is read with getLong directly, relying on the NOT NULL
        // column.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PushMsg readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "8f2d36ee5fce57d185bee860f22a40fc", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, PushMsg.class)) {
            return (PushMsg) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "8f2d36ee5fce57d185bee860f22a40fc", new Class[]{Cursor.class, Integer.TYPE}, PushMsg.class);
        }
        // Any nonzero stored flag, not only 1, reads as processed; with offset 0, createTime comes
        // from cursor column 2.
        PushMsg entity = new PushMsg( //
                cursor.getLong(offset + 0), // msgId
                cursor.getShort(offset + 1) != 0, // hasProcessed
                cursor.getLong(offset + 2) // createTime
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PushMsg entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "142eefff76886e41f36ef08d7014f256", 4611686018427387904L, new Class[]{Cursor.class, PushMsg.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "142eefff76886e41f36ef08d7014f256", new Class[]{Cursor.class, PushMsg.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Refills an existing entity in place with the same offsets and flag rule as the
        // constructing readEntity.
        entity.setMsgId(cursor.getLong(offset + 0));
        entity.setHasProcessed(cursor.getShort(offset + 1) != 0);
        entity.setCreateTime(cursor.getLong(offset + 2));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(PushMsg entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "0112a2069acb7983038b39f381771d58", 4611686018427387904L, new Class[]{PushMsg.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "0112a2069acb7983038b39f381771d58", new Class[]{PushMsg.class, Long.TYPE}, Long.class);
        }
        // Because _id is the rowid, rowId equals the msgId bound on insert, e.g. msgId 42 gives
        // rowId 42, so this write leaves the key unchanged.
        entity.setMsgId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PushMsg entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "16966f6c37d40ec79b98d520c5c50af9", 4611686018427387904L, new Class[]{PushMsg.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "16966f6c37d40ec79b98d520c5c50af9", new Class[]{PushMsg.class}, Long.class);
        }
        // A null entity yields null instead of a NullPointerException.
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(PushMsg entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "c2ef1f1448513a4d762aebcde7de6272", 4611686018427387904L, new Class[]{PushMsg.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "c2ef1f1448513a4d762aebcde7de6272", new Class[]{PushMsg.class}, Boolean.TYPE);
        } else {
            // Unless the dispatcher answers, every call throws UnsupportedOperationException;
            // callers cannot use this to test a PushMsg for a key.
            throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
