/*
 * Maps CarData objects to rows of the CAR_DATA SQLite table for greenDAO. createTable and
 * dropTable manage the schema. Both bindValues overloads copy an entity's six fields into an
 * insert or update statement, and readKey and the readEntity overloads rebuild keys and entities
 * from cursor rows. Every column has one fixed position that shows up three ways: property ordinal
 * 0 to 5, statement bind index 1 to 6, and cursor column offset+0 to offset+5. A column that is
 * added or moved must change all three together. _id is the key, and the row id an insert returns
 * is written back into the entity.
 */
package com.fensanex.tpms.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long is the key type and matches the nullable _id; a null key lets SQLite choose the id on
 * insert.
 */
public class CarDataDao extends AbstractDao<CarData, Long> {

    public static final String TABLENAME = "CAR_DATA";

    /**
     * Properties of entity CarData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key; its ordinal 0 matches bind index 1 and
         * cursor column offset+0.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        /**
         * Every data column is a plain string stored as TEXT, so pressure, temperature and battery
         * values are saved exactly as given, with no numeric checks.
         */
        public final static Property SaveTime = new Property(1, String.class, "saveTime", false, "SAVE_TIME");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Pressure = new Property(3, String.class, "pressure", false, "PRESSURE");
        public final static Property Temp = new Property(4, String.class, "temp", false, "TEMP");
        public final static Property Battery = new Property(5, String.class, "battery", false, "BATTERY");
    }


    public CarDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * DaoSession uses this constructor, passing itself and a config whose identity scope it has
     * already set.
     */
    public CarDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS, so creating a table
        // that already exists is not an error; with false it fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a row inserted with no _id gets the
        // next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: _id
                "\"SAVE_TIME\" TEXT," + // 1: saveTime
                "\"CODE\" TEXT," + // 2: code
                "\"PRESSURE\" TEXT," + // 3: pressure
                "\"TEMP\" TEXT," + // 4: temp
                "\"BATTERY\" TEXT);"); // 5: battery
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "CAR_DATA", which does nothing
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CarData entity) {
        // The statement is reused from one entity to the next, and null fields are skipped rather
        // than bound. Without this clear, a null field would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id leaves index 1 unbound, so it is stored as NULL and SQLite assigns the
            // row id.
            stmt.bindLong(1, _id);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            // Bind indexes are one-based, one above the property ordinal: saveTime is ordinal 1
            // and index 2.
            stmt.bindString(2, saveTime);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindString(4, pressure);
        }
 
        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(5, temp);
        }
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(6, battery);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CarData entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for a raw Android
        // statement; both must list the same columns at the same indexes.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(2, saveTime);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String pressure = entity.getPressure();
        if (pressure != null) {
            stmt.bindString(4, pressure);
        }
 
        String temp = entity.getTemp();
        if (temp != null) {
            stmt.bindString(5, temp);
        }
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(6, battery);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key is read at offset+0;
        // a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarData readEntity(Cursor cursor, int offset) {
        // Arguments follow the CarData constructor's order, and each isNull check keeps a NULL
        // column as null instead of reading it as a value.
        CarData entity = new CarData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // saveTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pressure
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // temp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // battery
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarData entity, int offset) {
        // Refills an existing object in place from the same column positions instead of creating a
        // new one.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSaveTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPressure(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTemp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBattery(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarData entity, long rowId) {
        // Because _id is the row id, the rowId the insert returned is the new key; once it is
        // stored here, hasKey returns true.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarData entity) {
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows by key, as DBService.update does.
        return true;
    }
    
}
