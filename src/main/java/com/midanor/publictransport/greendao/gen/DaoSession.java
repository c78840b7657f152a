/*
 * Holds one data-access object for each of eleven entity tables and hands them out through
 * getters. The constructor runs in three fixed passes. First it copies the DaoConfig for each DAO
 * class out of the supplied map and sets up its identity scope. Then it builds each DAO from its
 * copy and this session, and finally it registers each DAO under its entity class so the base
 * session can find it from an entity alone. clear() empties every scope; the getters return the
 * instances built once here.
 */
package com.midanor.publictransport.greendao.gen;

import com.midanor.publictransport.greendao.entity.ActivityMessageEntity;
import com.midanor.publictransport.greendao.entity.AppGlobalConfigEntity;
import com.midanor.publictransport.greendao.entity.BuryingPointEntity;
import com.midanor.publictransport.greendao.entity.BuslineNoticeEntity;
import com.midanor.publictransport.greendao.entity.LocalUnreadMessageEnity;
import com.midanor.publictransport.greendao.entity.LocationEntity;
import com.midanor.publictransport.greendao.entity.NearbyStopEntity;
import com.midanor.publictransport.greendao.entity.StartPageEntity;
import com.midanor.publictransport.greendao.entity.SystemMessageEntity;
import com.midanor.publictransport.greendao.entity.UserMessageEntity;
import com.midanor.publictransport.greendao.entity.WeatherEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, held by this session for its lifetime; each carries the identity scope
     * set up in the constructor and emptied by clear().
     */
    private final DaoConfig activityMessageEntityDaoConfig;
    private final DaoConfig appGlobalConfigEntityDaoConfig;
    private final DaoConfig buryingPointEntityDaoConfig;
    private final DaoConfig buslineNoticeEntityDaoConfig;
    private final DaoConfig localUnreadMessageEnityDaoConfig;
    private final DaoConfig locationEntityDaoConfig;
    private final DaoConfig nearbyStopEntityDaoConfig;
    private final DaoConfig startPageEntityDaoConfig;
    private final DaoConfig systemMessageEntityDaoConfig;
    private final DaoConfig userMessageEntityDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;

    /**
     * Each DAO is built once in the constructor and shared by every caller of its getter, so all
     * callers go through the same identity scope.
     */
    private final ActivityMessageEntityDao activityMessageEntityDao;
    private final AppGlobalConfigEntityDao appGlobalConfigEntityDao;
    private final BuryingPointEntityDao buryingPointEntityDao;
    private final BuslineNoticeEntityDao buslineNoticeEntityDao;
    private final LocalUnreadMessageEnityDao localUnreadMessageEnityDao;
    private final LocationEntityDao locationEntityDao;
    private final NearbyStopEntityDao nearbyStopEntityDao;
    private final StartPageEntityDao startPageEntityDao;
    private final SystemMessageEntityDao systemMessageEntityDao;
    private final UserMessageEntityDao userMessageEntityDao;
    private final WeatherEntityDao weatherEntityDao;

    /**
     * db is the database every DAO runs its statements against, and type is the identity-scope
     * kind applied to all eleven configs. daoConfigMap must hold an entry for each DAO class read
     * below: a missing key makes get return null, and the following clone then throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Working on a clone rather than the map's own config keeps the scope set up on the next
        // line local to this session; the same clone-then-init pair repeats for each config below.
        activityMessageEntityDaoConfig = daoConfigMap.get(ActivityMessageEntityDao.class).clone();
        activityMessageEntityDaoConfig.initIdentityScope(type);

        appGlobalConfigEntityDaoConfig = daoConfigMap.get(AppGlobalConfigEntityDao.class).clone();
        appGlobalConfigEntityDaoConfig.initIdentityScope(type);

        buryingPointEntityDaoConfig = daoConfigMap.get(BuryingPointEntityDao.class).clone();
        buryingPointEntityDaoConfig.initIdentityScope(type);

        buslineNoticeEntityDaoConfig = daoConfigMap.get(BuslineNoticeEntityDao.class).clone();
        buslineNoticeEntityDaoConfig.initIdentityScope(type);

        localUnreadMessageEnityDaoConfig = daoConfigMap.get(LocalUnreadMessageEnityDao.class).clone();
        localUnreadMessageEnityDaoConfig.initIdentityScope(type);

        locationEntityDaoConfig = daoConfigMap.get(LocationEntityDao.class).clone();
        locationEntityDaoConfig.initIdentityScope(type);

        nearbyStopEntityDaoConfig = daoConfigMap.get(NearbyStopEntityDao.class).clone();
        nearbyStopEntityDaoConfig.initIdentityScope(type);

        startPageEntityDaoConfig = daoConfigMap.get(StartPageEntityDao.class).clone();
        startPageEntityDaoConfig.initIdentityScope(type);

        systemMessageEntityDaoConfig = daoConfigMap.get(SystemMessageEntityDao.class).clone();
        systemMessageEntityDaoConfig.initIdentityScope(type);

        userMessageEntityDaoConfig = daoConfigMap.get(UserMessageEntityDao.class).clone();
        userMessageEntityDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO takes
        // its config at construction and keeps it.
        activityMessageEntityDao = new ActivityMessageEntityDao(activityMessageEntityDaoConfig, this);
        appGlobalConfigEntityDao = new AppGlobalConfigEntityDao(appGlobalConfigEntityDaoConfig, this);
        buryingPointEntityDao = new BuryingPointEntityDao(buryingPointEntityDaoConfig, this);
        buslineNoticeEntityDao = new BuslineNoticeEntityDao(buslineNoticeEntityDaoConfig, this);
        localUnreadMessageEnityDao = new LocalUnreadMessageEnityDao(localUnreadMessageEnityDaoConfig, this);
        locationEntityDao = new LocationEntityDao(locationEntityDaoConfig, this);
        nearbyStopEntityDao = new NearbyStopEntityDao(nearbyStopEntityDaoConfig, this);
        startPageEntityDao = new StartPageEntityDao(startPageEntityDaoConfig, this);
        systemMessageEntityDao = new SystemMessageEntityDao(systemMessageEntityDaoConfig, this);
        userMessageEntityDao = new UserMessageEntityDao(userMessageEntityDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);

        // Registration maps an entity class to its DAO, so base-session calls that receive only an
        // entity, such as insert or delete, can pick the right DAO; an entity type left out here
        // has no DAO for those calls.
        registerDao(ActivityMessageEntity.class, activityMessageEntityDao);
        registerDao(AppGlobalConfigEntity.class, appGlobalConfigEntityDao);
        registerDao(BuryingPointEntity.class, buryingPointEntityDao);
        registerDao(BuslineNoticeEntity.class, buslineNoticeEntityDao);
        registerDao(LocalUnreadMessageEnity.class, localUnreadMessageEnityDao);
        registerDao(LocationEntity.class, locationEntityDao);
        registerDao(NearbyStopEntity.class, nearbyStopEntityDao);
        registerDao(StartPageEntity.class, startPageEntityDao);
        registerDao(SystemMessageEntity.class, systemMessageEntityDao);
        registerDao(UserMessageEntity.class, userMessageEntityDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
    }
    
    /**
     * Calls clearIdentityScope() on every config, in the same order as construction. A new entity
     * type needs a line here as well as in the constructor, or its config is never reached by
     * clear().
     */
    public void clear() {
        activityMessageEntityDaoConfig.clearIdentityScope();
        appGlobalConfigEntityDaoConfig.clearIdentityScope();
        buryingPointEntityDaoConfig.clearIdentityScope();
        buslineNoticeEntityDaoConfig.clearIdentityScope();
        localUnreadMessageEnityDaoConfig.clearIdentityScope();
        locationEntityDaoConfig.clearIdentityScope();
        nearbyStopEntityDaoConfig.clearIdentityScope();
        startPageEntityDaoConfig.clearIdentityScope();
        systemMessageEntityDaoConfig.clearIdentityScope();
        userMessageEntityDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the instance made in the constructor, never a new one, and the same holds for each
     * getter below, so repeated calls share one DAO and its cached entities.
     */
    public ActivityMessageEntityDao getActivityMessageEntityDao() {
        return activityMessageEntityDao;
    }

    public AppGlobalConfigEntityDao getAppGlobalConfigEntityDao() {
        return appGlobalConfigEntityDao;
    }

    public BuryingPointEntityDao getBuryingPointEntityDao() {
        return buryingPointEntityDao;
    }

    public BuslineNoticeEntityDao getBuslineNoticeEntityDao() {
        return buslineNoticeEntityDao;
    }

    public LocalUnreadMessageEnityDao getLocalUnreadMessageEnityDao() {
        return localUnreadMessageEnityDao;
    }

    public LocationEntityDao getLocationEntityDao() {
        return locationEntityDao;
    }

    public NearbyStopEntityDao getNearbyStopEntityDao() {
        return nearbyStopEntityDao;
    }

    public StartPageEntityDao getStartPageEntityDao() {
        return startPageEntityDao;
    }

    public SystemMessageEntityDao getSystemMessageEntityDao() {
        return systemMessageEntityDao;
    }

    public UserMessageEntityDao getUserMessageEntityDao() {
        return userMessageEntityDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

}
