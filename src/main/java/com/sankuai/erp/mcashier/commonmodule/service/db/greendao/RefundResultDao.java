/*
 * Maps RefundResult entities to rows of the REFUND_RESULT SQLite table for greenDAO, keyed by the
 * order id stored in the "_id" column. The static createTable and dropTable manage the schema. On
 * writes, bindValues fills the eight statement parameters; on reads, readKey and readEntity pull
 * the same eight columns back from a cursor by position. The ordinals in Properties, the CREATE
 * TABLE column order, the 1-based bind indexes and the 0-based cursor offsets must all stay
 * aligned. Nearly every method first asks PatchProxy whether a replacement is registered; if so,
 * it returns what accessDispatch yields and skips its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.payment.RefundResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO with a Long key type, while the entity's order id is a primitive long, so keys are boxed and
 * unboxed at each boundary.
 */
public class RefundResultDao extends AbstractDao<RefundResult, Long> {
    public static final String TABLENAME = "REFUND_RESULT";
    /**
     * Shared by all instances and passed to every PatchProxy check below; this class never assigns
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Properties of entity RefundResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 and the primary-key flag tie this property to the "_id" column, which readKey
         * and readEntity read at offset + 0.
         */
        public static final Property OrderId = new Property(0, long.class, "orderId", true, "_id");
        public static final Property RefundAmount = new Property(1, long.class, "refundAmount", false, "REFUND_AMOUNT");
        public static final Property RefundReason = new Property(2, String.class, "refundReason", false, "REFUND_REASON");
        /**
         * Each ordinal equals the column's position relative to the cursor offset, e.g.
         * ORDER_VERSION is read at offset + 3.
         */
        public static final Property OrderVersion = new Property(3, int.class, "orderVersion", false, "ORDER_VERSION");
        public static final Property BatchNo = new Property(4, String.class, "batchNo", false, "BATCH_NO");
        public static final Property TradeNo = new Property(5, String.class, "tradeNo", false, "TRADE_NO");
        public static final Property RefundStatus = new Property(6, int.class, "refundStatus", false, "REFUND_STATUS");
        public static final Property BackgroundUploadCount = new Property(7, int.class, "backgroundUploadCount", false, "BACKGROUND_UPLOAD_COUNT");
    }


    /**
     * Builds the DAO without a session, passing the table configuration to the greenDAO base class
     * before any patch check runs.
     */
    public RefundResultDao(DaoConfig config) {
        super(config);
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "aff5dade40ceaf0495e3faa11b5dac36", 6917529027641081856L, new Class[]{DaoConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "aff5dade40ceaf0495e3faa11b5dac36", new Class[]{DaoConfig.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Session-aware variant; the base class receives the DaoSession so the DAO can cooperate with
     * the other DAOs of that session.
     */
    public RefundResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "eeceb7e5ebcd8402bf298c2411216142", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "eeceb7e5ebcd8402bf298c2411216142", new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "0cb48372c88c5d5dc95726e9cddcac36", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "0cb48372c88c5d5dc95726e9cddcac36", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "REFUND_RESULT"
        // (...), so a repeated call leaves an existing table untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because "_id" is declared INTEGER PRIMARY KEY, it is SQLite's rowid alias, which is what
        // lets updateKeyAfterInsert treat the insert row id as the order id. Only the three TEXT
        // columns allow NULL, matching the null checks in bindValues and readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"REFUND_RESULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: orderId
                "\"REFUND_AMOUNT\" INTEGER NOT NULL ," + // 1: refundAmount
                "\"REFUND_REASON\" TEXT," + // 2: refundReason
                "\"ORDER_VERSION\" INTEGER NOT NULL ," + // 3: orderVersion
                "\"BATCH_NO\" TEXT," + // 4: batchNo
                "\"TRADE_NO\" TEXT," + // 5: tradeNo
                "\"REFUND_STATUS\" INTEGER NOT NULL ," + // 6: refundStatus
                "\"BACKGROUND_UPLOAD_COUNT\" INTEGER NOT NULL );"); // 7: backgroundUploadCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2efe829ae7e13c03f7888611b55b8d4f", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "2efe829ae7e13c03f7888611b55b8d4f", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // For ifExists true this yields DROP TABLE IF EXISTS "REFUND_RESULT"; without that clause,
        // dropping a missing table makes execSQL raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REFUND_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, RefundResult entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "9ae57a4b74392f9ee4ea197fe23774c4", 4611686018427387904L, new Class[]{DatabaseStatement.class, RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "9ae57a4b74392f9ee4ea197fe23774c4", new Class[]{DatabaseStatement.class, RefundResult.class}, Void.TYPE);
            return;
        }
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL; otherwise a null string skipped below would keep the previous entity's value.
        stmt.clearBindings();
        // The order id is always bound explicitly, so an insert stores whatever id the entity
        // holds (an id of 0 is written as 0) rather than letting SQLite pick one.
        stmt.bindLong(1, entity.getOrderId());
        stmt.bindLong(2, entity.getRefundAmount());

        String refundReason = entity.getRefundReason();
        // A null reason is simply not bound, leaving parameter 3 NULL from clearBindings, which
        // the nullable REFUND_REASON column accepts.
        if (refundReason != null) {
            stmt.bindString(3, refundReason);
        }
        // The int version is widened to long for bindLong; ORDER_VERSION is NOT NULL, and a
        // primitive always supplies a value.
        stmt.bindLong(4, entity.getOrderVersion());

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(5, batchNo);
        }

        String tradeNo = entity.getTradeNo();
        if (tradeNo != null) {
            stmt.bindString(6, tradeNo);
        }
        // Parameters 7 and 8 close the list in the same order as the CREATE TABLE columns;
        // inserting a new column requires renumbering everything after it.
        stmt.bindLong(7, entity.getRefundStatus());
        stmt.bindLong(8, entity.getBackgroundUploadCount());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, RefundResult entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "15dcdead0a06267ff901c9924c63a76c", 4611686018427387904L, new Class[]{SQLiteStatement.class, RefundResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "15dcdead0a06267ff901c9924c63a76c", new Class[]{SQLiteStatement.class, RefundResult.class}, Void.TYPE);
            return;
        }
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrderId());
        stmt.bindLong(2, entity.getRefundAmount());

        String refundReason = entity.getRefundReason();
        if (refundReason != null) {
            stmt.bindString(3, refundReason);
        }
        stmt.bindLong(4, entity.getOrderVersion());

        String batchNo = entity.getBatchNo();
        if (batchNo != null) {
            stmt.bindString(5, batchNo);
        }

        String tradeNo = entity.getTradeNo();
        if (tradeNo != null) {
            stmt.bindString(6, tradeNo);
        }
        stmt.bindLong(7, entity.getRefundStatus());
        stmt.bindLong(8, entity.getBackgroundUploadCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "32909fd43bbdc97b76063fbb16063396", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "32909fd43bbdc97b76063fbb16063396", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // offset is where this entity's first column sits in the cursor row, so the key is read
        // from the first of its eight columns.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public RefundResult readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "2f985f95f31a0ca4311357683e70c92f", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, RefundResult.class)) {
            return (RefundResult) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "2f985f95f31a0ca4311357683e70c92f", new Class[]{Cursor.class, Integer.TYPE}, RefundResult.class);
        }
        // NOT NULL columns are read directly, while each TEXT column is checked with isNull first
        // so that SQL NULL maps explicitly to a Java null.
        RefundResult entity = new RefundResult( //
                cursor.getLong(offset + 0), // orderId
                cursor.getLong(offset + 1), // refundAmount
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // refundReason
                cursor.getInt(offset + 3), // orderVersion
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // batchNo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tradeNo
                cursor.getInt(offset + 6), // refundStatus
                cursor.getInt(offset + 7) // backgroundUploadCount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, RefundResult entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "102e32d184453ada2672f6d9a1bf68d2", 4611686018427387904L, new Class[]{Cursor.class, RefundResult.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "102e32d184453ada2672f6d9a1bf68d2", new Class[]{Cursor.class, RefundResult.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Refreshes an existing instance in place using the same offsets as the constructor path,
        // so the two readEntity overloads must stay in step.
        entity.setOrderId(cursor.getLong(offset + 0));
        entity.setRefundAmount(cursor.getLong(offset + 1));
        entity.setRefundReason(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOrderVersion(cursor.getInt(offset + 3));
        entity.setBatchNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTradeNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefundStatus(cursor.getInt(offset + 6));
        entity.setBackgroundUploadCount(cursor.getInt(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(RefundResult entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "49c6470f64670a59898fe845f961b4f6", 4611686018427387904L, new Class[]{RefundResult.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "49c6470f64670a59898fe845f961b4f6", new Class[]{RefundResult.class, Long.TYPE}, Long.class);
        }
        // After an insert, greenDAO supplies SQLite's row id; since "_id" aliases the rowid, an
        // entity inserted with order id 42 gets 42 back and keeps that id.
        entity.setOrderId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(RefundResult entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "675762d7e411f269153fd7334026b65d", 4611686018427387904L, new Class[]{RefundResult.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "675762d7e411f269153fd7334026b65d", new Class[]{RefundResult.class}, Long.class);
        }
        // A null entity yields a null key instead of throwing; otherwise the primitive order id is
        // boxed into a Long.
        if (entity != null) {
            return entity.getOrderId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(RefundResult entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "066b2223e38cbec07bfc0ead01854743", 4611686018427387904L, new Class[]{RefundResult.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "066b2223e38cbec07bfc0ead01854743", new Class[]{RefundResult.class}, Boolean.TYPE);
        }
        // Every call throws unless a registered patch intercepts it first, so no caller can use
        // this method to test whether an entity already has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returns true so greenDAO allows updates to rows of this table; unlike the other methods,
        // this one has no PatchProxy check and always answers directly.
        return true;
    }

}
