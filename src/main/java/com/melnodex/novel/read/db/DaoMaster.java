/*
 * Ties the three DAOs into one schema. createAllTables and dropAllTables run each table's
 * statement, and the constructor registers every DAO class so their configs sit in daoConfigMap,
 * from which newSession builds a DaoSession. A new DAO must be added in all three places.
 * DevOpenHelper creates the tables on a new database, and on a version change it drops and
 * recreates them, losing stored rows.
 */
package com.melnodex.novel.read.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.melnodex.novel.read.dao.ChapterDao;
import com.melnodex.novel.read.dao.SearchRecordDao;
import com.melnodex.novel.read.dao.ShelfBookDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 类DaoMaster.java的实现描述：数据库表结构（版本 SCHEMA_VERSION）及会话的创建
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * DevOpenHelper passes this to the open helper. Raising it makes onUpgrade run on databases
     * with a lower stored version, which wipes them.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ShelfBookDao.createTable(db, ifNotExists);
        ChapterDao.createTable(db, ifNotExists);
        SearchRecordDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ShelfBookDao.dropTable(db, ifExists);
        ChapterDao.dropTable(db, ifExists);
        SearchRecordDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ShelfBookDao.class);
        registerDaoClass(ChapterDao.class);
        registerDaoClass(SearchRecordDao.class);
    }

    public DaoSession newSession() {
        // Session scope: within one session, loading the same row twice returns the same entity
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // A fresh database has no tables yet, so no IF NOT EXISTS is needed.
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // true skips tables missing from the old database instead of failing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
