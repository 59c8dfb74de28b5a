/*
 * Maps PayResult objects to and from the PAY_RESULT SQLite table through the hooks of greenDAO's
 * AbstractDao, which calls them during inserts, updates, loads and deletes. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity into a prepared
 * statement, and readKey and readEntity rebuild the key or the entity from a cursor row. The
 * column order in createTable, the bind indices, the cursor offsets and the Properties ordinals
 * must stay in step: column n is read at offset+n and bound at index n+1. Each method first offers
 * the call to the Robust PatchProxy hook and skips its own body when the hook takes the call.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.PayResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long, but orderId is a primitive long, so every PayResult carries a key value
 * and the caller always supplies it.
 */
public class PayResultDao extends AbstractDao<PayResult, Long> {
    /**
     * Passed to every PatchProxy.isSupport check in this class, which uses it to decide whether a
     * call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Table name for greenDAO; it must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PAY_RESULT";

    public PayResultDao(DaoConfig config) {
        super(config);
        // The super call above has already stored the config, so the redirect only replaces the
        // rest of the constructor body.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "2315025dfb095d86bd8b4b3de1ee2f2d", 6917529027641081856L, new Class[]{DaoConfig.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "2315025dfb095d86bd8b4b3de1ee2f2d", new Class[]{DaoConfig.class}, void.class);
            return;
        }
    }

    /**
     * Constructor that ties this DAO to a DaoSession, so session-level features can reach it.
     */
    public PayResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "b44bfce26e0807299e1be767577c8b51", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "b44bfce26e0807299e1be767577c8b51", new Class[]{DaoConfig.class, DaoSession.class}, void.class);
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The boolean is boxed as a Byte of 1 or 0 because PatchProxy takes its arguments as an
        // Object array, and null is passed as the target because the method is static.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9110043abadb4b0e2085e38a5c736757", 4611686018427387904L, new Class[]{Database.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9110043abadb4b0e2085e38a5c736757", new Class[]{Database.class, boolean.class}, void.class);
            return;
        }
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "PAY_RESULT"
        // (...), so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the SQLite
        // rowid and stores the orderId that bindValues supplies. Only TRADE_NO and BATCH_NO may be
        // NULL, and the trailing comments give each column's index.
        db.execSQL("CREATE TABLE " + constraint + "\"PAY_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: orderId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"PAYED\" INTEGER NOT NULL ," + // 2: payed
                "\"CHANGE_ODDMENT\" INTEGER NOT NULL ," + // 3: changeOddment
                "\"TRADE_NO\" TEXT," + // 4: tradeNo
                "\"BATCH_NO\" TEXT," + // 5: batchNo
                "\"ORDER_VERSION\" INTEGER NOT NULL ," + // 6: orderVersion
                "\"MERCHANT_TYPE\" INTEGER NOT NULL ," + // 7: merchantType
                "\"BACKGROUND_UPLOAD_COUNT\" INTEGER NOT NULL );"); // 8: backgroundUploadCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "91d52ab8683c173b1c874786ca2f7c58", 4611686018427387904L, new Class[]{Database.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "91d52ab8683c173b1c874786ca2f7c58", new Class[]{Database.class, boolean.class}, void.class);
            return;
        }
        // With ifExists false, dropping a missing table makes execSQL raise an SQL error instead
        // of ignoring it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAY_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PayResult entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "24a294526b8acce187351bd1b0dabb21", 4611686018427387904L, new Class[]{DatabaseStatement.class, PayResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "24a294526b8acce187351bd1b0dabb21", new Class[]{DatabaseStatement.class, PayResult.class}, void.class);
            return;
        }
        // The clear is needed because a compiled statement may be reused: a null tradeNo or
        // batchNo skips its bind, and without the clear that slot would keep the previous entity's
        // string instead of becoming NULL.
        stmt.clearBindings();
        // Bind indices are 1-based, one above the column index, so orderId (column 0) goes to 1
        // and backgroundUploadCount (column 8) goes to 9. The key is always bound, so an insert
        // stores the caller's orderId.
        stmt.bindLong(1, entity.getOrderId());
        // The int fields are widened to long here and read back with getInt in readEntity.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getPayed());
        stmt.bindLong(4, entity.getChangeOddment());

        String tradeNo = entity.getTradeNo();
        if (tradeNo != null) {
            stmt.bindString(5, tradeNo);
        }

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(6, batchNo);
        }
        stmt.bindLong(7, entity.getOrderVersion());
        stmt.bindLong(8, entity.getMerchantType());
        stmt.bindLong(9, entity.getBackgroundUploadCount());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PayResult entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "7cbbe51335e5250a38445a40c959a69e", 4611686018427387904L, new Class[]{SQLiteStatement.class, PayResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "7cbbe51335e5250a38445a40c959a69e", new Class[]{SQLiteStatement.class, PayResult.class}, void.class);
            return;
        }
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrderId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getPayed());
        stmt.bindLong(4, entity.getChangeOddment());

        String tradeNo = entity.getTradeNo();
        if (tradeNo != null) {
            stmt.bindString(5, tradeNo);
        }

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(6, batchNo);
        }
        stmt.bindLong(7, entity.getOrderVersion());
        stmt.bindLong(8, entity.getMerchantType());
        stmt.bindLong(9, entity.getBackgroundUploadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "59cd89557a45d3b933a3e83c7dc66cc7", 4611686018427387904L, new Class[]{Cursor.class, int.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "59cd89557a45d3b933a3e83c7dc66cc7", new Class[]{Cursor.class, int.class}, Long.class);
        }
        // No isNull check is made because _id is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }

    @Override
    public PayResult readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "d1410631b609767d7dc8b21adfa8fe30", 4611686018427387904L, new Class[]{Cursor.class, int.class}, PayResult.class)) {
            return (PayResult) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "d1410631b609767d7dc8b21adfa8fe30", new Class[]{Cursor.class, int.class}, PayResult.class);
        }
        PayResult entity = new PayResult(
                cursor.getLong(offset + 0), // orderId
                cursor.getInt(offset + 1), // type
                cursor.getLong(offset + 2), // payed
                cursor.getLong(offset + 3), // changeOddment
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tradeNo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // batchNo
                cursor.getInt(offset + 6), // orderVersion
                cursor.getInt(offset + 7), // merchantType
                cursor.getInt(offset + 8) // backgroundUploadCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PayResult entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "7659b6ef1a7ab741232b7afb666a347b", 4611686018427387904L, new Class[]{Cursor.class, PayResult.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "7659b6ef1a7ab741232b7afb666a347b", new Class[]{Cursor.class, PayResult.class, int.class}, void.class);
            return;
        }
        entity.setOrderId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setPayed(cursor.getLong(offset + 2));
        entity.setChangeOddment(cursor.getLong(offset + 3));
        entity.setTradeNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBatchNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderVersion(cursor.getInt(offset + 6));
        entity.setMerchantType(cursor.getInt(offset + 7));
        entity.setBackgroundUploadCount(cursor.getInt(offset + 8));
    }

    @Override
    public final Long updateKeyAfterInsert(PayResult entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "ea30fa4a0055e3ac89b32fa32e8b3ddb", 4611686018427387904L, new Class[]{PayResult.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "ea30fa4a0055e3ac89b32fa32e8b3ddb", new Class[]{PayResult.class, long.class}, Long.class);
        }
        // Because _id aliases the rowid, rowId equals the orderId that was bound on insert: an
        // entity with orderId 42 gets rowId 42 back, so its value is unchanged.
        entity.setOrderId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PayResult entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "81ce6fad7304981e8aabdf20d099d813", 4611686018427387904L, new Class[]{PayResult.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "81ce6fad7304981e8aabdf20d099d813", new Class[]{PayResult.class}, Long.class);
        }
        // Returns null only for a null entity; otherwise the primitive orderId is boxed, so a real
        // entity never has a null key.
        if (entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PayResult entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "93876fe5e44e7edf89b0b78b8cd33547", 4611686018427387904L, new Class[]{PayResult.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "93876fe5e44e7edf89b0b78b8cd33547", new Class[]{PayResult.class}, boolean.class);
        }
        // Always throws, whatever the entity: a primitive orderId cannot express a missing key, so
        // any caller that asks whether a PayResult has a key gets this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows existing PayResult rows to be updated and refreshed in place
        // through readEntity(Cursor, entity, offset).
        return true;
    }

    /**
     * Properties of entity PayResult.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The first argument is the ordinal, which serves as both the cursor offset and the column
         * position in createTable. The boolean marks the primary key, which is mapped to column
         * _id.
         */
        public final static Property OrderId = new Property(0, long.class, "orderId", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Payed = new Property(2, long.class, "payed", false, "PAYED");
        public final static Property ChangeOddment = new Property(3, long.class, "changeOddment", false, "CHANGE_ODDMENT");
        public final static Property TradeNo = new Property(4, String.class, "tradeNo", false, "TRADE_NO");
        public final static Property BatchNo = new Property(5, String.class, "batchNo", false, "BATCH_NO");
        public final static Property OrderVersion = new Property(6, int.class, "orderVersion", false, "ORDER_VERSION");
        public final static Property MerchantType = new Property(7, int.class, "merchantType", false, "MERCHANT_TYPE");
        public final static Property BackgroundUploadCount = new Property(8, int.class, "backgroundUploadCount", false, "BACKGROUND_UPLOAD_COUNT");
    }

}
