/*
 * Gives access to a single PlayInfoDao whose identity scope belongs to this session, built from
 * the config that PlayInfoDaoMaster registered.
 */
package app.database;

import com.calnevia.tools.player.database.PlayInfo;
import com.calnevia.tools.player.database.PlayInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class PlayInfoDaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;
    public final PlayInfoDao playInfoDao;

    public PlayInfoDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config or any other
        // session's config.
        daoConfig = daoConfigMap.get(PlayInfoDao.class).clone();
        daoConfig.initIdentityScope(type);

        playInfoDao = new PlayInfoDao(daoConfig, this);
        // Mapping PlayInfo to this DAO lets session-level calls on PlayInfo entities reach
        // playInfoDao.
        registerDao(PlayInfo.class, playInfoDao);
    }

    public PlayInfoDao getPlayInfoDao() {
        return playInfoDao;
    }
}
