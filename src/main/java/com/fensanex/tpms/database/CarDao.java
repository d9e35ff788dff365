/*
 * Moves Car objects to and from SQLite for greenDAO. Properties gives each column's ordinal, Java
 * type and column name for queries. bindValues writes an entity into a statement using 1-based
 * parameter indices, and readEntity reads a cursor row using 0-based columns shifted by offset.
 * Keys pass through readKey, getKey, hasKey and updateKeyAfterInsert, where a null _id means the
 * row has not been inserted. One converter instance serves every bind and every read.
 */
package com.fensanex.tpms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps Car to the CAR table, with _id as the Long key. Column order here must match createTable,
 * bindValues and readEntity. codeList is stored as text through CodeListConverter.
 */
public class CarDao extends AbstractDao<Car, Long> {

    /**
     * createTable and dropTable spell the table name literally, so renaming the table means
     * changing all three places.
     */
    public static final String TABLENAME = "CAR";

    /**
     * Properties of entity Car.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (fourth argument true). Its column name is lower-case _id,
         * unlike the upper-case names of the other columns.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Brand = new Property(2, String.class, "brand", false, "BRAND");
        public final static Property Model = new Property(3, String.class, "model", false, "MODEL");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property IconPath = new Property(5, String.class, "iconPath", false, "ICON_PATH");
        public final static Property PressureUnit = new Property(6, String.class, "pressureUnit", false, "PRESSURE_UNIT");
        public final static Property TempUnit = new Property(7, String.class, "tempUnit", false, "TEMP_UNIT");
        public final static Property FrontWheelPressureMax = new Property(8, float.class, "frontWheelPressureMax", false, "FRONT_WHEEL_PRESSURE_MAX");
        public final static Property FrontWheelPressureMin = new Property(9, float.class, "frontWheelPressureMin", false, "FRONT_WHEEL_PRESSURE_MIN");
        public final static Property RearWheelPressureMax = new Property(10, float.class, "rearWheelPressureMax", false, "REAR_WHEEL_PRESSURE_MAX");
        public final static Property RearWheelPressureMin = new Property(11, float.class, "rearWheelPressureMin", false, "REAR_WHEEL_PRESSURE_MIN");
        public final static Property FrontWheelTempMax = new Property(12, float.class, "frontWheelTempMax", false, "FRONT_WHEEL_TEMP_MAX");
        public final static Property RearWheelTempMax = new Property(13, float.class, "rearWheelTempMax", false, "REAR_WHEEL_TEMP_MAX");
        /**
         * Typed String because the column holds the converter's JSON text, not the List that Car
         * exposes.
         */
        public final static Property CodeList = new Property(14, String.class, "codeList", false, "CODE_LIST");
    }

    private final CodeListConverter codeListConverter = new CodeListConverter();

    public CarDao(DaoConfig config) {
        super(config);
    }

    public CarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "CAR" (...), which
        // does nothing when the table already exists. With false, the statement fails on an
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"NAME\" TEXT," + // 1: name
                "\"BRAND\" TEXT," + // 2: brand
                "\"MODEL\" TEXT," + // 3: model
                "\"TYPE\" TEXT," + // 4: type
                "\"ICON_PATH\" TEXT," + // 5: iconPath
                "\"PRESSURE_UNIT\" TEXT," + // 6: pressureUnit
                "\"TEMP_UNIT\" TEXT," + // 7: tempUnit
                "\"FRONT_WHEEL_PRESSURE_MAX\" REAL NOT NULL ," + // 8: frontWheelPressureMax
                "\"FRONT_WHEEL_PRESSURE_MIN\" REAL NOT NULL ," + // 9: frontWheelPressureMin
                "\"REAR_WHEEL_PRESSURE_MAX\" REAL NOT NULL ," + // 10: rearWheelPressureMax
                "\"REAR_WHEEL_PRESSURE_MIN\" REAL NOT NULL ," + // 11: rearWheelPressureMin
                "\"FRONT_WHEEL_TEMP_MAX\" REAL NOT NULL ," + // 12: frontWheelTempMax
                "\"REAR_WHEEL_TEMP_MAX\" REAL NOT NULL ," + // 13: rearWheelTempMax
                "\"CODE_LIST\" TEXT);"); // 14: codeList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this becomes DROP TABLE IF EXISTS "CAR", which does nothing when the
        // table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Car entity) {
        // greenDAO reuses the statement. Without this clear, a null field skipped below would keep
        // the previous entity's value.
        stmt.clearBindings();
        // Null fields stay unbound and are stored as NULL.
        String[] texts = {entity.getName(), entity.getBrand(), entity.getModel(), entity.getType(),
                entity.getIconPath(), entity.getPressureUnit(), entity.getTempUnit()};
        // The floats widen to double for bindDouble. 2.5f is stored exactly, while 2.3f is stored
        // as the double closest to that float.
        float[] limits = {entity.getFrontWheelPressureMax(), entity.getFrontWheelPressureMin(),
                entity.getRearWheelPressureMax(), entity.getRearWheelPressureMin(),
                entity.getFrontWheelTempMax(), entity.getRearWheelTempMax()};
        // Leaving parameter 1 unbound makes it NULL, so SQLite assigns a new row id on insert.
        if (entity.get_id() != null) {
            stmt.bindLong(1, entity.get_id());
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Parameter indices are 1-based and skip the key: texts[0] (name) goes to 2, and
                // texts[6] (tempUnit) goes to 8.
                stmt.bindString(2 + i, texts[i]);
            }
        }
        for (int i = 0; i < limits.length; i++) {
            // The limits fill parameters 9 to 14, which leaves 15, the last one, for the code
            // list.
            stmt.bindDouble(9 + i, limits[i]);
        }
        if (entity.getCodeList() != null) {
            stmt.bindString(15, codeListConverter.convertToDatabaseValue(entity.getCodeList()));
        }
    }

    /** Same binding as the DatabaseStatement overload above. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Car entity) {
        // Wraps the raw Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, and the key is that
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Car readEntity(Cursor cursor, int offset) {
        Car entity = new Car();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Car entity, int offset) {
        // Cursor columns are 0-based, one less than the bind indices: name is bound at 2 but read
        // at offset + 1.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setModel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPressureUnit(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTempUnit(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // The limits are read without a null check because their columns are NOT NULL.
        entity.setFrontWheelPressureMax(cursor.getFloat(offset + 8));
        entity.setFrontWheelPressureMin(cursor.getFloat(offset + 9));
        entity.setRearWheelPressureMax(cursor.getFloat(offset + 10));
        entity.setRearWheelPressureMin(cursor.getFloat(offset + 11));
        entity.setFrontWheelTempMax(cursor.getFloat(offset + 12));
        entity.setRearWheelTempMax(cursor.getFloat(offset + 13));
        // A NULL column gives a null list. Otherwise the JSON text is parsed back into a list.
        entity.setCodeList(cursor.isNull(offset + 14) ? null : codeListConverter.convertToEntityProperty(cursor.getString(offset + 14)));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Car entity, long rowId) {
        // Copies the new row id into the entity so later updates and deletes by key reach the same
        // row.
        entity.set_id(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Car entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Car entity) {
        // Returns false before the first insert, which tells greenDAO the entity has no row yet.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO update rows by key, which the writable _id setter supports.
        return true;
    }

}
