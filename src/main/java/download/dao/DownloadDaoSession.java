/*
 * Builds a greenDAO session that exposes a single DAO for download records. The constructor clones
 * the DownloadInfoDao config from the supplied map, gives it the requested identity scope, and
 * registers the DAO so the session can route DownloadInfo entities to it.
 */
package download.dao;

import com.calnevia.tools.downloader.db.DownloadInfo;
import com.calnevia.tools.downloader.db.DownloadInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadDaoSession extends AbstractDaoSession {
    public final DaoConfig daoConfig;
    //下载表信息
    public final DownloadInfoDao downloadInfoDao;

    public DownloadDaoSession(Database database, IdentityScopeType type,
                              Map<Class<? extends AbstractDao<?, ?>>,
                                      DaoConfig> daoConfigMap) {
        super(database);
        // The map must hold an entry for DownloadInfoDao, or this dereferences null. Cloning lets
        // the identity scope below be set on this session's copy rather than on the shared map
        // entry.
        daoConfig = daoConfigMap.get(DownloadInfoDao.class).clone();
        daoConfig.initIdentityScope(type);
        downloadInfoDao = new DownloadInfoDao(daoConfig, this);
        // Registering maps the DownloadInfo entity class to this DAO, so the session's generic
        // insert, load and delete calls can find it.
        registerDao(DownloadInfo.class, downloadInfoDao);
    }
    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }
}
