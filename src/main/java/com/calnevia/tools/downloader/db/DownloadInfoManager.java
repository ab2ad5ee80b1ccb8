/*
 * Gives the rest of the app a single object for storing and querying download records. The
 * constructor opens the writable database, creating the table on first use, and keeps the DAO from
 * a new session. Each method wraps one DAO call and catches every exception, printing the stack
 * trace and returning -1, null or an empty list, so no error reaches the caller. Most list queries
 * skip rows marked deleted and sort newest first by create date.
 */
package com.calnevia.tools.downloader.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import download.dao.DownloadDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public class DownloadInfoManager {

    public final DownloadInfoDao dao;

    /**
     * Opening the writable database runs the helper's onCreate when the file does not exist yet,
     * so the table is ready before dao is set.
     */
    public DownloadInfoManager(Context context) {
        DownloadSqliteHelper openHelper = new DownloadSqliteHelper(context);
        DownloadInfoDaoMaster daoMaster = new DownloadInfoDaoMaster(openHelper.getWritableDatabase());
        DownloadDaoSession daoSession = daoMaster.newSession();
        dao = daoSession.getDownloadInfoDao();
    }

    public void save(DownloadInfo info) {
        try {
            // Inserts a new row or replaces the row with the same id; for a new entity the
            // generated id is written back into it.
            dao.insertOrReplace(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(DownloadInfo info) {
        try {
            dao.delete(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the new row id, or -1 when the insert fails, such as when the id is already in the
     * table.
     */
    public long insertInfo(DownloadInfo info) {
        try {
            return dao.insert(info);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns null both when no row has this id and when the load fails.
     */
    public DownloadInfo findById(long id) {
        try {
            return dao.load(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<DownloadInfo> listInfos(boolean includeDeleted) {
        try {
            // With includeDeleted every row is returned with no ordering applied; otherwise only
            // rows whose deleted flag is false, newest create date first.
            if (includeDeleted) {
                return dao.loadAll();
            }
            return dao.queryBuilder().where(DownloadInfoDao.Properties.Deleted.eq(false))
                    .orderDesc(DownloadInfoDao.Properties.CreateDate).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> listPending() {
        try {
            return dao.queryBuilder()
                    .where(DownloadInfoDao.Properties.Status.eq(192),
                            DownloadInfoDao.Properties.Deleted.eq(false))
                    .orderDesc(DownloadInfoDao.Properties.CreateDate).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> listCompleted() {
        try {
            return dao.queryBuilder()
                    .where(DownloadInfoDao.Properties.Status.eq(200),
                            DownloadInfoDao.Properties.Deleted.eq(false))
                    .orderDesc(DownloadInfoDao.Properties.CreateDate).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> listUnfinished() {
        try {
            return dao.queryBuilder()
                    .where(DownloadInfoDao.Properties.Status.notEq(200),
                            DownloadInfoDao.Properties.Deleted.eq(false))
                    .orderDesc(DownloadInfoDao.Properties.CreateDate).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<DownloadInfo> listPausedOrFailed() {
        try {
            QueryBuilder<DownloadInfo> task = dao.queryBuilder();
            // Matches status 195 or 196 with no deleted filter and no ordering, unlike the other
            // status lists.
            return task.whereOr(DownloadInfoDao.Properties.Status.eq(195),
                    DownloadInfoDao.Properties.Status.eq(196)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void updateAll(List<DownloadInfo> infos) {
        try {
            // Runs every update inside one transaction.
            dao.updateInTx(infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class DownloadSqliteHelper extends DownloadInfoDaoMaster.DownloadDbOpenHelper {
        public DownloadSqliteHelper(Context context) {
            super(context, "puredownloader");
        }

        /**
         * The version never differs from 1 here, and no step is taken on a version change.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
        }
    }
}
