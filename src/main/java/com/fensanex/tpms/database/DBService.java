/*
 * Opens the smart_tpms_car.db database once through greenDAO and passes generic add, update, query
 * and delete calls to the Car or CarData DAO, chosen by the argument's runtime type. getInstance
 * must run before any static method, because only the private constructor fills the static DAO
 * fields those methods use. Arguments of other types are ignored, or give false or null.
 */
package com.fensanex.tpms.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBService {

    private static final String DB_NAME = "smart_tpms_car.db";

    private static DBService sAppDB;

    /**
     * greenDAO's DevOpenHelper creates all tables on first open, and drops and recreates them when
     * the schema version changes, which loses the stored rows.
     */
    private static DaoMaster.DevOpenHelper mHelper;

    private static SQLiteDatabase mDatabase;

    private static DaoMaster mDaoMaster;

    private static DaoSession mDaoSession;

    private static CarDao mCarDao;
    private static CarDataDao mCarDataDao;

    /**
     * Each step needs the one before it: the open database feeds DaoMaster, which makes the
     * session that owns both DAOs.
     */
    private DBService(Context mContext) {
        mHelper = new DaoMaster.DevOpenHelper(mContext, DB_NAME, null);
        mDatabase = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(mDatabase);
        mDaoSession = mDaoMaster.newSession();
        mCarDao = mDaoSession.getCarDao();
        mCarDataDao = mDaoSession.getCarDataDao();
    }


    /**
     * Singleton methods
     */
    public static synchronized DBService getInstance(Context context) {
        // synchronized stops two threads from building two instances; after the first call, the
        // context argument is unused.
        if (sAppDB == null) {
            sAppDB = new DBService(context);
        }
        return sAppDB;
    }

    /**
     * 插入一条数据
     *
     * @param object 数据对象model
     * @return true or false
     */
    public static boolean add(Object object) {

        long result = -1;
        boolean flag = false;
        if (object instanceof Car) {
            // insertOrReplace overwrites any row with the same _id instead of failing on the
            // duplicate key.
            result = mCarDao.insertOrReplace((Car) object);
            flag = true;
        } else if (object instanceof CarData) {
            result = mCarDataDao.insertOrReplace((CarData) object);
            flag = true;
        }
        // An unsupported type leaves flag false and result -1, giving false; a stored object
        // returns its row id, so, for example, id 5 gives true.
        return result >= 0 ? flag : false;
    }

    public static void update(Object object) {
        if (object instanceof Car) {
            mCarDao.update((Car) object);
        } else if (object instanceof CarData) {
            mCarDataDao.update((CarData) object);
        }

    }

    /**
     * 获取所有数据
     */
    public static <T> List<T> getAll(T obj) {
        // An unsupported type gives null, not an empty list. T is the argument's type or the
        // caller's element type (List<Car> or List<Object>).
        if (obj instanceof Car) {
            // The rows from loadAll are copied into a new list and cast, unchecked, to the
            // caller's element type.
            return (List<T>) new ArrayList<Object>(mCarDao.loadAll());
        } else if (obj instanceof CarData) {
            return (List<T>) new ArrayList<Object>(mCarDataDao.loadAll());
        }
        return null;
    }

    public static Object queryByKey(Object object) {

        if (object instanceof Car) {
            // Returns a list, not one object: it holds at most one row, since _id is the primary
            // key, and is empty when nothing matches.
            return mCarDao.queryBuilder().where(CarDao.Properties._id.eq(((Car) object).get_id())).list();
        } else if (object instanceof CarData) {
            return mCarDataDao.queryBuilder().where(CarDataDao.Properties._id.eq(((CarData) object).get_id())).list();
        }
        return null;
    }

    /**
     * 删除一条数据
     *
     * @param object 数据对象model
     */
    public static void delete(Object object) {
        if (object instanceof Car) {
            mCarDao.delete((Car) object);
        } else if (object instanceof CarData) {
            mCarDataDao.delete((CarData) object);
        }

    }

    public static void deleteAll(Object object) {
        if (object instanceof Car) {
            // The argument only picks the table; every row of that table is removed.
            mCarDao.deleteAll();
        } else if (object instanceof CarData) {
            mCarDataDao.deleteAll();
        }

    }

}
