/*
 * Wires the download database into greenDAO: building the master at schema version 1 registers
 * DownloadInfoDao, whose configuration each new session receives. The nested open helper creates
 * the table when a database file is first made. Callers open the database, build the master from
 * it, then call newSession to reach the DAO.
 */
package com.calnevia.tools.downloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import download.dao.DownloadDaoSession;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DownloadInfoDaoMaster extends AbstractDaoMaster {


    public DownloadInfoDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DownloadInfoDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(DownloadInfoDao.class);
    }


    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadInfoDao.createTable(db, ifNotExists);
    }

    @Override
    public DownloadDaoSession newSession() {
        // The Session scope caches loaded entities by id, so loading the same row twice in one
        // session returns the same object.
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);

    }

    @Override
    public DownloadDaoSession newSession(IdentityScopeType type) {
        return new DownloadDaoSession(db, type, daoConfigMap);
    }

    public static abstract class DownloadDbOpenHelper extends DatabaseOpenHelper {
        public DownloadDbOpenHelper(Context context, String name) {
            super(context, name, 1);
        }

 

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

}
