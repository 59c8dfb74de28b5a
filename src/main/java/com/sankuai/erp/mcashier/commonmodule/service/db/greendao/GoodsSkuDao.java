/*
 * Maps GoodsSku objects to rows of the GOODS_SKU SQLite table through greenDAO: static methods
 * create and drop the table, bindValues writes an entity's four fields into statement parameters 1
 * to 4, and the readers turn cursor columns back into entities or keys. Column order is shared by
 * the CREATE statement, the bind indexes, the cursor offsets and the Properties ordinals, so all
 * four must change together. Each method that calls PatchProxy first asks isSupport whether to
 * hand the call to accessDispatch, and runs its own body only otherwise. A lazily built, shared
 * query lists the SKUs of one goods id.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsSku;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * The key type is Long so that an entity can carry a null id before it is inserted.
 */
public class GoodsSkuDao extends AbstractDao<GoodsSku, Long> {

    /**
     * Passed into every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The SQL in createTable and dropTable repeats this name as a literal rather than using the
     * constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "GOODS_SKU";
    /**
     * Built on first use by _queryGoods_ItemSkuList and then reused; it is created under the lock
     * on this DAO.
     */
    private Query<GoodsSku> goods_ItemSkuListQuery;

    /**
     * After super sets up the DAO from the configuration, PatchProxy is consulted and, when it
     * reports support, the call is passed to accessDispatch.
     */
    public GoodsSkuDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
        if (!PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false,
                "1f3a86538ccd9eb94fbede39b1ec1b4c", 6917529027641081856L,
                new Class[]{org.greenrobot.greendao.internal.DaoConfig.class}, void.class)) {
                return;
            } else {
                PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false,
                        "1f3a86538ccd9eb94fbede39b1ec1b4c",
                        new Class[]{org.greenrobot.greendao.internal.DaoConfig.class}, void.class);
            }
            return;
        }

    /**
     * Same as the one-argument constructor but also hands the session to the base class.
     */
    public GoodsSkuDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (!PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false,
                "6fb5dcd3fa407f512024678ab9d10ff8", 6917529027641081856L,
                new Class[]{org.greenrobot.greendao.internal.DaoConfig.class, DaoSession.class}, void.class)) {
                return;
            } else {
                PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false,
                        "6fb5dcd3fa407f512024678ab9d10ff8",
                        new Class[]{org.greenrobot.greendao.internal.DaoConfig.class, DaoSession.class}, void.class);
            }
            return;
        }

    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The boolean flag is passed to PatchProxy boxed as a Byte of 1 or 0.
        if (!PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true,
                "2fcafa876649b1cc07cdbb9f3fbbaa12", 4611686018427387904L,
                new Class[]{org.greenrobot.greendao.database.Database.class, boolean.class}, void.class)) {
                // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so
                // running it on a database that already has the table does nothing instead of
                // raising an SQL error.
                String constraint = ifNotExists ? "IF NOT EXISTS " : "";
                // The _id column is INTEGER PRIMARY KEY, so a row inserted with a NULL id gets an
                // id assigned by SQLite; the other three columns reject NULL.
                db.execSQL("CREATE TABLE " + constraint + "\"GOODS_SKU\" (" + //
                        "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                        "\"SPECS\" TEXT NOT NULL ," + // 1: specs
                        "\"PRICE\" INTEGER NOT NULL ," + // 2: price
                        "\"GOODS_ID\" INTEGER NOT NULL );"); // 3: goodsId
            } else {
                PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null,
                        changeQuickRedirect, true,
                        "2fcafa876649b1cc07cdbb9f3fbbaa12",
                        new Class[]{org.greenrobot.greendao.database.Database.class, boolean.class}, void.class);
            }
            return;
        }

    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        if (!PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true,
                "02d31f17059b6c015acca62a4169ea90", 4611686018427387904L,
                new Class[]{org.greenrobot.greendao.database.Database.class, boolean.class}, void.class)) {
                // With ifExists false, dropping a missing table is an SQLite error; with true it
                // is ignored.
                String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS_SKU\"";
                db.execSQL(sql);
            } else {
                PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null,
                        changeQuickRedirect, true,
                        "02d31f17059b6c015acca62a4169ea90",
                        new Class[]{org.greenrobot.greendao.database.Database.class, boolean.class}, void.class);
            }
            return;
        }

    /**
     * Fills an insert or update statement; parameter indexes 1 to 4 follow the column order of
     * createTable.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, GoodsSku entity) {
        if (!PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false,
                "b996110cd932e50003dff1a87df9edd5", 4611686018427387904L,
                new Class[]{DatabaseStatement.class, GoodsSku.class}, void.class)) {
                // Clearing first matters because statements are reused: without it a previous
                // entity's id would stay bound at index 1 when this entity's id is null.
                stmt.clearBindings();

                Long id = entity.getId();
                // A null id leaves parameter 1 unbound, which SQLite reads as NULL, so the INTEGER
                // PRIMARY KEY column receives a generated id.
                if (id != null) {
                    stmt.bindLong(1, id);
                }
                stmt.bindString(2, entity.getSpecs());
                stmt.bindLong(3, entity.getPrice());
                stmt.bindLong(4, entity.getGoodsId());
            } else {
                PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false,
                        "b996110cd932e50003dff1a87df9edd5",
                        new Class[]{DatabaseStatement.class, GoodsSku.class}, void.class);
            }
            return;
        }

    /**
     * Same binding as the DatabaseStatement version, for Android's SQLiteStatement; the two must
     * be kept in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, GoodsSku entity) {
        if (!PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false,
                "47614c7fd6aac52bf2ab409bda5e24cf", 4611686018427387904L,
                new Class[]{SQLiteStatement.class, GoodsSku.class}, void.class)) {
                stmt.clearBindings();

                Long id = entity.getId();
                if (id != null) {
                    stmt.bindLong(1, id);
                }
                stmt.bindString(2, entity.getSpecs());
                stmt.bindLong(3, entity.getPrice());
                stmt.bindLong(4, entity.getGoodsId());
            } else {
                PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false,
                        "47614c7fd6aac52bf2ab409bda5e24cf",
                        new Class[]{SQLiteStatement.class, GoodsSku.class}, void.class);
            }
            return;
        }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, offset}, this, changeQuickRedirect, false,
                "b3740597ac3ee95ffb243bf20d0ff15a", 4611686018427387904L,
                new Class[]{Cursor.class, int.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, offset}, this, changeQuickRedirect, false,
                    "b3740597ac3ee95ffb243bf20d0ff15a",
                    new Class[]{Cursor.class, int.class}, Long.class);
        }

        // Offset is where this entity's columns start in the row; the key sits in the first of
        // them, and a NULL there yields null rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GoodsSku readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, offset}, this, changeQuickRedirect, false,
                "e9fb5ef96efb872e6473625f6e2d926a", 4611686018427387904L,
                new Class[]{Cursor.class, int.class}, GoodsSku.class)) {
            return (GoodsSku) PatchProxy.accessDispatch(new Object[]{cursor, offset}, this, changeQuickRedirect, false,
                    "e9fb5ef96efb872e6473625f6e2d926a",
                    new Class[]{Cursor.class, int.class}, GoodsSku.class);
        }

        // Reads columns offset to offset+3 in table order; for example, with offset 4 in a row
        // that carries another entity's four columns first, id comes from column 4 and goodsId
        // from column 7.
        GoodsSku entity = new GoodsSku( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // specs
                cursor.getLong(offset + 2), // price
                cursor.getLong(offset + 3) // goodsId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GoodsSku entity, int offset) {
        if (!PatchProxy.isSupport(new Object[]{cursor, entity, offset}, this, changeQuickRedirect, false,
                "54f9f468871f96c21f841e65512e7ecb", 4611686018427387904L,
                new Class[]{Cursor.class, GoodsSku.class, int.class}, void.class)) {
                // Overwrites all four fields of an existing object instead of allocating a new
                // one, using the same offsets as the other readEntity.
                entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
                entity.setSpecs(cursor.getString(offset + 1));
                entity.setPrice(cursor.getLong(offset + 2));
                entity.setGoodsId(cursor.getLong(offset + 3));
            } else {
                PatchProxy.accessDispatch(new Object[]{cursor, entity, offset}, this, changeQuickRedirect, false,
                        "54f9f468871f96c21f841e65512e7ecb",
                        new Class[]{Cursor.class, GoodsSku.class, int.class}, void.class);
            }
            return;
        }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GoodsSku entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, rowId}, this, changeQuickRedirect, false,
                "1bf8d5b667150ce7a7eb4add119707a8", 4611686018427387904L,
                new Class[]{GoodsSku.class, long.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, rowId}, this, changeQuickRedirect, false,
                    "1bf8d5b667150ce7a7eb4add119707a8",
                    new Class[]{GoodsSku.class, long.class}, Long.class);
        }

        // After an insert the row id becomes the entity's id, e.g. a row id of 17 sets id to 17
        // and 17 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GoodsSku entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false,
                "82aa748654b2184ab8f1df268f8d6564", 4611686018427387904L,
                new Class[]{GoodsSku.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false,
                    "82aa748654b2184ab8f1df268f8d6564",
                    new Class[]{GoodsSku.class}, Long.class);
        }

        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GoodsSku entity) {
        // An entity counts as having a key only when its id is not null.
        return PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false,
                "6b5d536879ee5a449ffb3caf218b4aff",
                4611686018427387904L, new Class[]{GoodsSku.class}, boolean.class)
                ? (Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false,
                "6b5d536879ee5a449ffb3caf218b4aff", new Class[]{GoodsSku.class}, boolean.class)
                : entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity.
        return true;
    }

    /** Loads the SKUs whose goods id equals the given one, reusing a lazily built query. */
    public List<GoodsSku> _queryGoods_ItemSkuList(Long goodsId) {
        // Locking on the DAO makes sure only one thread builds the shared query; later calls find
        // the field set and skip the build.
        synchronized (this) {
            if (goods_ItemSkuListQuery == null) {
                QueryBuilder<GoodsSku> queryBuilder = queryBuilder();
                // The condition's value is supplied per call: setParameter(0, ...) below sets it,
                // so one built query serves every goods id.
                queryBuilder.where(Properties.GoodsId.eq(null), new WhereCondition[0]);
                goods_ItemSkuListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter here does not disturb another thread using the same shared query.
        Query<GoodsSku> query = goods_ItemSkuListQuery.forCurrentThread();
        query.setParameter(0, goodsId);
        // E.g. goodsId 42 returns every GOODS_SKU row whose GOODS_ID is 42, or an empty list when
        // none match.
        return query.list();
    }

    /**
     * Column descriptors used to build queries; each ordinal equals the column's position in
     * createTable and its cursor offset, and the last argument is the SQL column name.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The only property flagged as primary key, mapped to the _id column.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Specs = new org.greenrobot.greendao.Property(1, String.class, "specs", false, "SPECS");
        public final static org.greenrobot.greendao.Property Price = new org.greenrobot.greendao.Property(2, long.class, "price", false, "PRICE");
        public final static org.greenrobot.greendao.Property GoodsId = new org.greenrobot.greendao.Property(3, Long.class, "goodsId", false, "GOODS_ID");
    }

}
