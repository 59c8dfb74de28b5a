/*
 * Maps Goods entities to and from rows of the GOODS SQLite table for the greenDAO base class
 * AbstractDao. createTable and dropTable manage the schema. On writes the base class calls a
 * bindValues overload to copy fields into a prepared statement, and on reads it calls readKey and
 * readEntity with a cursor offset, so the CREATE TABLE column order, the Properties ordinals, the
 * bind indices and the cursor offsets must all agree. The attribute list is stored as JSON text
 * through one converter shared by writes and reads. Every method except isEntityUpdateable and the
 * category query first asks PatchProxy whether a replacement is registered; if one is, it runs
 * that instead of its own body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.converter.GoodsAttrJsonConverter;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.Goods;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.goods.GoodsAttr;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "GOODS".
*/
public class GoodsDao extends AbstractDao<Goods, Long> {
    /**
     * Shared by all instances; every guarded method below, static ones included, passes it to
     * PatchProxy.isSupport to decide whether to dispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TABLENAME = "GOODS";

    /**
     * Properties of entity Goods.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal equals the cursor offset used by readEntity and is one less than the bind
         * index. For example, CategoryId is ordinal 7, bound at index 8 and read at offset + 7.
         */
        public final static org.greenrobot.greendao.Property Id = new org.greenrobot.greendao.Property(0, Long.class, "id", true, "_id");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "name", false, "NAME");
        public final static org.greenrobot.greendao.Property ImgUrl = new org.greenrobot.greendao.Property(2, String.class, "imgUrl", false, "IMG_URL");
        public final static org.greenrobot.greendao.Property CanWeigh = new org.greenrobot.greendao.Property(3, boolean.class, "canWeigh", false, "CAN_WEIGH");
        public final static org.greenrobot.greendao.Property Unit = new org.greenrobot.greendao.Property(4, String.class, "unit", false, "UNIT");
        public final static org.greenrobot.greendao.Property Status = new org.greenrobot.greendao.Property(5, int.class, "status", false, "STATUS");
        public final static org.greenrobot.greendao.Property Code = new org.greenrobot.greendao.Property(6, String.class, "code", false, "CODE");
        public final static org.greenrobot.greendao.Property CategoryId = new org.greenrobot.greendao.Property(7, Long.class, "categoryId", false, "CATEGORY_ID");
        /**
         * Declared as String because the list is kept in the column as JSON text, not as GoodsAttr
         * objects.
         */
        public final static org.greenrobot.greendao.Property ItemAttrList = new org.greenrobot.greendao.Property(8, String.class, "itemAttrList", false, "ITEM_ATTR_LIST");
        /**
         * Backed by IDX_GOODS_LOCAL_ORDER and used to order the category query.
         */
        public final static org.greenrobot.greendao.Property LocalOrder = new org.greenrobot.greendao.Property(9, int.class, "localOrder", false, "LOCAL_ORDER");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to entities.
     */
    private DaoSession daoSession;

    /**
     * Created by both constructors. bindValues and readEntity share it, so text written by toJson
     * is read back by fromJson of the same converter.
     */
    private GoodsAttrJsonConverter itemAttrListConverter;

    /**
     * Built on the first category query and reused after that; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<Goods> goodsCategory_ItemListQuery;

    public GoodsDao(DaoConfig config) {
        super(config);
        // When PatchProxy reports a replacement for this constructor, the replacement runs and the
        // remaining initialization below is skipped.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "9366ae3d90976430fc5d5e3fac6ebb51", 6917529027641081856L, new Class[]{DaoConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "9366ae3d90976430fc5d5e3fac6ebb51", new Class[]{DaoConfig.class}, Void.TYPE);
            return;
        }
        itemAttrListConverter = new GoodsAttrJsonConverter();
    }

    public GoodsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "e6b51a525a1661186e5e60321bfc5c13", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "e6b51a525a1661186e5e60321bfc5c13", new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE);
            return;
        }
        itemAttrListConverter = new GoodsAttrJsonConverter();
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5bab41aa87975251adcad18b6626dee7", 4611686018427387904L, new Class[]{Database.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "5bab41aa87975251adcad18b6626dee7", new Class[]{Database.class, boolean.class}, Void.TYPE);
            return;
        }
        // The same prefix goes on the index statement, so calling with true on an existing schema
        // leaves both the table and the index in place.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Nullable TEXT columns match the fields that bindValues binds only when non-null. The NOT
        // NULL columns are the ones it always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"GOODS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"IMG_URL\" TEXT," + // 2: imgUrl
                "\"CAN_WEIGH\" INTEGER NOT NULL ," + // 3: canWeigh
                "\"UNIT\" TEXT," + // 4: unit
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"CODE\" TEXT," + // 6: code
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 7: categoryId
                "\"ITEM_ATTR_LIST\" TEXT," + // 8: itemAttrList
                "\"LOCAL_ORDER\" INTEGER NOT NULL );"); // 9: localOrder
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GOODS_LOCAL_ORDER ON \"GOODS\"" +
                " (\"LOCAL_ORDER\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "503e1c08f4ca9b7d262bf6f9aabac6e9", 4611686018427387904L, new Class[]{Database.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "503e1c08f4ca9b7d262bf6f9aabac6e9", new Class[]{Database.class, boolean.class}, Void.TYPE);
            return;
        }
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOODS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Goods entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "dc32037dc56aa0a4880f359a5d4060be", 4611686018427387904L, new Class[]{DatabaseStatement.class, Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "dc32037dc56aa0a4880f359a5d4060be", new Class[]{DatabaseStatement.class, Goods.class}, Void.TYPE);
            return;
        }
        // The statement is reused across entities, so it is cleared first. Otherwise a field
        // skipped because it is null would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and on insert SQLite then assigns the next rowid to
        // the INTEGER PRIMARY KEY column.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check, so name must be non-null, matching the NAME NOT NULL column.
        stmt.bindString(2, entity.getName());
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
        // Booleans are stored as integers: true binds 1 and false binds 0. readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getCanWeigh() ? 1L: 0L);
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
        stmt.bindLong(6, entity.getStatus());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
        stmt.bindLong(8, entity.getCategoryId());
 
        List<GoodsAttr> itemAttrList = entity.getItemAttrList();
        if (itemAttrList != null) {
            // The whole list becomes one JSON string. A null list stays NULL, while an empty list
            // is still passed to toJson.
            stmt.bindString(9, itemAttrListConverter.toJson(itemAttrList));
        }
        stmt.bindLong(10, entity.getLocalOrder());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path. A
     * column change must be made in both overloads.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Goods entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "29453d0fda34d674493b219cfd049837", 4611686018427387904L, new Class[]{SQLiteStatement.class, Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "29453d0fda34d674493b219cfd049837", new Class[]{SQLiteStatement.class, Goods.class}, Void.TYPE);
            return;
        }
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(3, imgUrl);
        }
        stmt.bindLong(4, entity.getCanWeigh() ? 1L: 0L);
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(5, unit);
        }
        stmt.bindLong(6, entity.getStatus());
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(7, code);
        }
        stmt.bindLong(8, entity.getCategoryId());
 
        List<GoodsAttr> itemAttrList = entity.getItemAttrList();
        if (itemAttrList != null) {
            stmt.bindString(9, itemAttrListConverter.toJson(itemAttrList));
        }
        stmt.bindLong(10, entity.getLocalOrder());
    }

    @Override
    public final void attachEntity(Goods entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "afc73b9656d618521d2129bc8c66cf19", 4611686018427387904L, new Class[]{Goods.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "afc73b9656d618521d2129bc8c66cf19", new Class[]{Goods.class}, Void.TYPE);
            return;
        }
        super.attachEntity(entity);
        // Runs after the base class bookkeeping and gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "2419e663bba3b36ec752d86b8cb0c86c", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "2419e663bba3b36ec752d86b8cb0c86c", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        // The id is the first column, so it sits at offset + 0. A NULL id yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Goods readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "e7d14a9db9a2d755514d331cffc4ba67", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Goods.class)) {
            return (Goods) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "e7d14a9db9a2d755514d331cffc4ba67", new Class[]{Cursor.class, Integer.TYPE}, Goods.class);
        }
        // Columns are read in Properties order relative to offset, so the Goods columns may start
        // at any cursor position. Nullable columns are checked with isNull first so that NULL
        // becomes null; NOT NULL columns are read directly.
        Goods entity = new Goods( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgUrl
            cursor.getShort(offset + 3) != 0, // canWeigh
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // unit
            cursor.getInt(offset + 5), // status
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // code
            cursor.getLong(offset + 7), // categoryId
            cursor.isNull(offset + 8) ? null : itemAttrListConverter.fromJson(cursor.getString(offset + 8)), // itemAttrList
            cursor.getInt(offset + 9) // localOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Goods entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "2917113e0531e777870d0eec3cdd1af5", 4611686018427387904L, new Class[]{Cursor.class, Goods.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "2917113e0531e777870d0eec3cdd1af5", new Class[]{Cursor.class, Goods.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Fills an existing entity instead of creating one, using the same column mapping and null
        // handling as the readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setImgUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCanWeigh(cursor.getShort(offset + 3) != 0);
        entity.setUnit(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCategoryId(cursor.getLong(offset + 7));
        // A NULL column skips fromJson and sets the list to null, so a list saved as null reads
        // back as null.
        entity.setItemAttrList(cursor.isNull(offset + 8) ? null : itemAttrListConverter.fromJson(cursor.getString(offset + 8)));
        entity.setLocalOrder(cursor.getInt(offset + 9));
     }
    
    @Override
    public final Long updateKeyAfterInsert(Goods entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "a0800900b6712ed6f1710095b0ef1dd9", 4611686018427387904L, new Class[]{Goods.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "a0800900b6712ed6f1710095b0ef1dd9", new Class[]{Goods.class, Long.TYPE}, Long.class);
        }
        // Because _id is INTEGER PRIMARY KEY, the row id returned by the insert equals _id. For
        // example, an entity inserted with a null id that lands in row 42 ends with id 42, and the
        // same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Goods entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "e88c88dc5ff6206a67a42d5dd8ad6fb6", 4611686018427387904L, new Class[]{Goods.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "e88c88dc5ff6206a67a42d5dd8ad6fb6", new Class[]{Goods.class}, Long.class);
        }
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Goods entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "f007912f00a82771814431dc062e7a24", 4611686018427387904L, new Class[]{Goods.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "f007912f00a82771814431dc062e7a24", new Class[]{Goods.class}, Boolean.TYPE);
        }
        // An entity counts as keyed whenever its id is non-null, whether or not a matching row
        // exists.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query for the goods of one category, ordered by local order. */
    public List<Goods> _queryGoodsCategory_ItemList(Long categoryId) {
        // Synchronizing means only one thread builds the shared query; later calls skip the build.
        synchronized (this) {
            if (goodsCategory_ItemListQuery == null) {
                QueryBuilder<Goods> queryBuilder = queryBuilder();
                // The CategoryId condition is parameter 0 of the built query and is set on each
                // call below, so one built query serves every category.
                queryBuilder.where(Properties.CategoryId.eq(null));
                // Ordering uses the indexed LOCAL_ORDER column through the table alias T.
                queryBuilder.orderRaw("T.'LOCAL_ORDER' ASC");
                goodsCategory_ItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not disturb other threads using the shared query.
        Query<Goods> query = goodsCategory_ItemListQuery.forCurrentThread();
        // A null categoryId makes the SQL condition compare with NULL, which matches no rows.
        query.setParameter(0, categoryId);
        // Runs the query against the database on each call and returns the matching goods in
        // LOCAL_ORDER order.
        return query.list();
    }

}
