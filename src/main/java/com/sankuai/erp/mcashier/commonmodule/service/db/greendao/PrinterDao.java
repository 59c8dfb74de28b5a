/*
 * Maps Printer entities to and from rows of the PRINTER table: createTable and dropTable manage
 * the schema, the bindValues overloads write an entity into six statement parameters, and the
 * readEntity variants build or refill an entity from a cursor row. The column order (_id,
 * MAC_OR_IP, NAME, TYPE, PAPER_WIDTH, ROLE) is repeated in four places: the Properties ordinals,
 * the CREATE TABLE text, the 1-based bind positions and the cursor offsets. A column added or
 * moved must be changed in all four together. The key is a nullable Long, so a new printer can be
 * inserted without one and gets the generated id back through updateKeyAfterInsert. Each method
 * first offers its call to PatchProxy, which may answer in its place and skip the body.
 */
package com.sankuai.erp.mcashier.commonmodule.service.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.erp.mcashier.commonmodule.service.db.entity.print.Printer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class PrinterDao extends AbstractDao<Printer, Long> {

    /**
     * Passed to every PatchProxy.isSupport check in this class; each method's patch decision is
     * made against this one static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createTable and dropTable hard-code the quoted name PRINTER instead of reading this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "PRINTER";

    /**
     * Properties of entity Printer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Ordinal 0 with the primary-key flag set makes this the entity key in column _id; the
         * ordinal must equal the offset+0 that readKey and readEntity read.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable text under a UNIQUE constraint: two printers with the same non-null value
         * cannot both be stored, while SQLite accepts any number of NULLs.
         */
        public static final Property MacOrIp = new Property(1, String.class, "macOrIp", false, "MAC_OR_IP");
        public static final Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * Type, PaperWidth and Role are primitive ints, which matches their NOT NULL INTEGER
         * columns and lets readEntity read them without null checks.
         */
        public static final Property Type = new Property(3, int.class, "type", false, "TYPE");
        public static final Property PaperWidth = new Property(4, int.class, "paperWidth", false, "PAPER_WIDTH");
        public static final Property Role = new Property(5, int.class, "role", false, "ROLE");
    }


    public PrinterDao(DaoConfig config) {
        super(config);
        // The patch check can only come after super(config), because Java requires the superclass
        // constructor call to be the first statement.
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "242491c6167af9213cf61699c80b5bdf", 6917529027641081856L, new Class[]{DaoConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "242491c6167af9213cf61699c80b5bdf", new Class[]{DaoConfig.class}, Void.TYPE);
            return;
        }
    }

    public PrinterDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Same as the single-argument constructor, but daoSession is also handed to the
        // superclass.
        if (PatchProxy.isSupport(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "b05e7b51ea9908dbeec838b7d0c572b5", 6917529027641081856L, new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config, daoSession}, this, changeQuickRedirect, false, "b05e7b51ea9908dbeec838b7d0c572b5", new Class[]{DaoConfig.class, DaoSession.class}, Void.TYPE);
            return;
        }
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Static method, so the dispatcher gets null as its target, and the boolean is boxed as a
        // Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "6243058a25cf0dc768aa22239e3ab995", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifNotExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "6243058a25cf0dc768aa22239e3ab995", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "PRINTER", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows; NAME and the three int
        // columns are NOT NULL, which bindValues meets by binding them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"PRINTER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MAC_OR_IP\" TEXT UNIQUE ," + // 1: macOrIp
                "\"NAME\" TEXT NOT NULL ," + // 2: name
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"PAPER_WIDTH\" INTEGER NOT NULL ," + // 4: paperWidth
                "\"ROLE\" INTEGER NOT NULL );"); // 5: role
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        if (PatchProxy.isSupport(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c3a38253ca2d87c14506bae9e4145b2e", 4611686018427387904L, new Class[]{Database.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{db, new Byte(ifExists ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "c3a38253ca2d87c14506bae9e4145b2e", new Class[]{Database.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRINTER\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Printer entity) {
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "e0a641a8595d885e4b4948a13aa3fff8", 4611686018427387904L, new Class[]{DatabaseStatement.class, Printer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "e0a641a8595d885e4b4948a13aa3fff8", new Class[]{DatabaseStatement.class, Printer.class}, Void.TYPE);
            return;
        }
        // Clearing first matters because a statement may be reused across entities: a null id or
        // macOrIp skips its bind, and without this the previous entity's value would stay in that
        // slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id on insert; a set id
        // is stored as given, e.g. id 7 inserts _id 7.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String macOrIp = entity.getMacOrIp();
        // A null macOrIp is left as NULL, which the UNIQUE column does not count as a duplicate.
        if (macOrIp != null) {
            stmt.bindString(2, macOrIp);
        }
        // Name is bound without a null check, so the entity must carry a name; the three int
        // getters are widened to long for positions 4 to 6.
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getPaperWidth());
        stmt.bindLong(6, entity.getRole());
    }

    /**
     * @inheritdoc
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Printer entity) {
        // Binds the same values in the same positions as the DatabaseStatement overload, but on
        // the raw Android statement; the two must be kept identical.
        if (PatchProxy.isSupport(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "b6c5470be0b4015cb10cb60147914d7c", 4611686018427387904L, new Class[]{SQLiteStatement.class, Printer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stmt, entity}, this, changeQuickRedirect, false, "b6c5470be0b4015cb10cb60147914d7c", new Class[]{SQLiteStatement.class, Printer.class}, Void.TYPE);
            return;
        }
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String macOrIp = entity.getMacOrIp();
        if (macOrIp != null) {
            stmt.bindString(2, macOrIp);
        }
        stmt.bindString(3, entity.getName());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getPaperWidth());
        stmt.bindLong(6, entity.getRole());
    }

    /**
     * Reads the key from column offset+0, so the same code works when this table's columns start
     * later in a wider cursor; a NULL _id comes back as null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "4278eab3d12dc1e1a928c53f408c9daf", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "4278eab3d12dc1e1a928c53f408c9daf", new Class[]{Cursor.class, Integer.TYPE}, Long.class);
        }
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Printer readEntity(Cursor cursor, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "55da3e3145be2e36296e03d059e8d993", 4611686018427387904L, new Class[]{Cursor.class, Integer.TYPE}, Printer.class)) {
            return (Printer) PatchProxy.accessDispatch(new Object[]{cursor, new Integer(offset)}, this, changeQuickRedirect, false, "55da3e3145be2e36296e03d059e8d993", new Class[]{Cursor.class, Integer.TYPE}, Printer.class);
        }
        // Indexes follow the Properties order shifted by offset; with offset 3, for example, name
        // is read from cursor column 5. Only id and macOrIp are null-checked, because the other
        // columns are NOT NULL.
        Printer entity = new Printer( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // macOrIp
                cursor.getString(offset + 2), // name
                cursor.getInt(offset + 3), // type
                cursor.getInt(offset + 4), // paperWidth
                cursor.getInt(offset + 5) // role
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Printer entity, int offset) {
        if (PatchProxy.isSupport(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "3f4addf1b3b6465a9f953803dcad94d0", 4611686018427387904L, new Class[]{Cursor.class, Printer.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursor, entity, new Integer(offset)}, this, changeQuickRedirect, false, "3f4addf1b3b6465a9f953803dcad94d0", new Class[]{Cursor.class, Printer.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Overwrites every field of an existing entity in place, including its id, with the same
        // offsets as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMacOrIp(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setPaperWidth(cursor.getInt(offset + 4));
        entity.setRole(cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Printer entity, long rowId) {
        if (PatchProxy.isSupport(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "1b04f1f67dac9d29befa43a44088c145", 4611686018427387904L, new Class[]{Printer.class, Long.TYPE}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity, new Long(rowId)}, this, changeQuickRedirect, false, "1b04f1f67dac9d29befa43a44088c145", new Class[]{Printer.class, Long.TYPE}, Long.class);
        }
        // For an INTEGER PRIMARY KEY column SQLite's rowId is the _id itself, so the entity is
        // given exactly the key it was stored under.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Printer entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "31b9ca2b618b5c9ff6ac2011d83010a0", 4611686018427387904L, new Class[]{Printer.class}, Long.class)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "31b9ca2b618b5c9ff6ac2011d83010a0", new Class[]{Printer.class}, Long.class);
        }
        // A null entity yields null instead of a NullPointerException, as does an entity whose id
        // is unset.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(Printer entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, "e8ac6fb7a55ac93bccfb166ae7225652", 4611686018427387904L, new Class[]{Printer.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect, false, "e8ac6fb7a55ac93bccfb166ae7225652", new Class[]{Printer.class}, Boolean.TYPE);
        }
        // Unlike getKey this dereferences entity directly, so callers must pass a non-null
        // printer.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
