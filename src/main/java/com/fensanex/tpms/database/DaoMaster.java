/*
 * Entry point to the greenDAO schema. The constructor wraps an open SQLiteDatabase and registers
 * the DAO classes for CAR and CAR_DATA. Each newSession call builds a DaoSession over that same
 * database and DAO config map. createAllTables and dropAllTables handle CAR first, then CAR_DATA.
 * DevOpenHelper ties these calls to the database's create and upgrade steps.
 */
package com.fensanex.tpms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: knows both tables and hands out DaoSessions.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the open helper. Raising it above an existing database's version makes
     * DevOpenHelper.onUpgrade run.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CarDao.createTable(db, ifNotExists);
        CarDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CarDao.dropTable(db, ifExists);
        CarDataDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        registerDaoClass(CarDao.class);
        registerDaoClass(CarDataDao.class);
    }

    public DaoSession newSession() {
        // The default identity scope is per session, so loading the same row twice in one session
        // can return one shared object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all tables on upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A fresh database has no tables, so plain CREATE TABLE statements are used.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF EXISTS keeps a partly created database from failing the drop. The tables are then
            // rebuilt empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
