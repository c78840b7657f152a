/*
 * Saves app data locally as JSON made by Gson and reads it back, through one shared LocalDataCache
 * instance from getInstance. Each save method turns a bean into JSON and writes it either to a
 * greenDAO table or to a per-user cache helper. Table rows use a fixed key of 1 or the current
 * city id, and cache helpers are keyed by the stored user_id. Most get methods wrap the reverse
 * lookup in an RxJava Observable built with Observable.create, so the read runs only on
 * subscription, emits one bean (a freshly constructed empty one when nothing is stored) and then
 * completes. Reads and writes must agree on their key: notification and activity information
 * follow CityManager's city id at the moment of the call, so changing city between a save and a
 * get reads a different row.
 */
package com.torratix.dtcommon.net.retrofit.cache;

import android.text.TextUtils;

import com.torratix.dtcommon.R;
import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.bean.BusCommonProblemInfo;
import com.torratix.dtcommon.bean.CommitErrorRouteInfo;
import com.torratix.dtcommon.bean.CommonPositionInfo;
import com.torratix.dtcommon.bean.FavouritInfo;
import com.torratix.dtcommon.bean.FeedbackInfo;
import com.torratix.dtcommon.bean.HistoryInfo;
import com.torratix.dtcommon.bean.InformationInfo;
import com.torratix.dtcommon.bean.LocationInfo;
import com.torratix.dtcommon.bean.NearbyStopInfo;
import com.torratix.dtcommon.bean.UnReadMessageInfo;
import com.torratix.dtcommon.bean.WeatherInfo;
import com.torratix.dtcommon.cache.CommonPositionCache;
import com.torratix.dtcommon.cache.FavouriteCache;
import com.torratix.dtcommon.cache.FeedbackCache;
import com.torratix.dtcommon.cache.HistoryCache;
import com.torratix.dtcommon.cache.InformationCache;
import com.torratix.dtcommon.greendao.entity.ActivityMessageEntity;
import com.torratix.dtcommon.greendao.entity.BusCommonProblemEntity;
import com.torratix.dtcommon.greendao.entity.CommitErrorRouteEntity;
import com.torratix.dtcommon.greendao.entity.LocalUnreadMessageEnity;
import com.torratix.dtcommon.greendao.entity.NearbyStopNewEntity;
import com.torratix.dtcommon.greendao.entity.NotificationMessageEntity;
import com.torratix.dtcommon.greendao.entity.SystemMessageEntity;
import com.torratix.dtcommon.greendao.entity.UserMessageEntity;
import com.torratix.dtcommon.greendao.entity.WeatherEntity;
import com.torratix.dtcommon.greendao.gen.ActivityMessageEntityDao;
import com.torratix.dtcommon.greendao.gen.BusCommonProblemEntityDao;
import com.torratix.dtcommon.greendao.gen.CommitErrorRouteEntityDao;
import com.torratix.dtcommon.greendao.gen.LocalUnreadMessageEnityDao;
import com.torratix.dtcommon.greendao.gen.NearbyStopNewEntityDao;
import com.torratix.dtcommon.greendao.gen.NotificationMessageEntityDao;
import com.torratix.dtcommon.greendao.gen.SystemMessageEntityDao;
import com.torratix.dtcommon.greendao.gen.UserMessageEntityDao;
import com.torratix.dtcommon.greendao.gen.WeatherEntityDao;
import com.torratix.dtcommon.manager.CityManager;
import com.torratix.dtcommon.net.retrofit.ApiException;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Has no fields of its own: every method either fetches the DAO session from BaseApplication,
 * builds a new cache helper, or asks CityManager. All state therefore lives in the database, the
 * cache helpers' storage and CityManager.
 */
public class LocalDataCache {

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private LocalDataCache() {

    }

    /**
     * The JVM initializes InstanceHolder on the first call here, so the instance is created lazily
     * and only once, and every caller gets that same object.
     */
    public static LocalDataCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the raw stored string without parsing it. This is the same store that
     * saveInformation writes for itemType "2" and that emitLocalInformation parses.
     */
    public String getInformation() {
        return new InformationCache(AppUtils.getContext()).getData();
    }

    /**
     * Appends one item to the current user's HistoryCache. The user key is SpUtils "user_id", with
     * 0 passed as the default, converted with String.valueOf. itemsBean is handed on as given.
     */
    public void addHistoryItem(HistoryInfo.ItemsBean itemsBean) {
        new HistoryCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0))).addItem(itemsBean);
    }

    /**
     * Upserts the whole NearbyStopInfo as JSON into row 1, kept in the entity's name column. A
     * null argument writes nothing. The query-then-update-or-insert sequence keeps a single row
     * under key 1, because a plain insert with an existing primary key would hit a constraint
     * error.
     */
    public void saveNearbyStop(NearbyStopInfo nearbyStopInfo) {
        if (nearbyStopInfo == null) {
            return;
        }
        String json = new Gson().toJson(nearbyStopInfo);
        NearbyStopNewEntityDao nearbyStopNewEntityDao = BaseApplication.getInstance()
                .getDaoSession()
                .getNearbyStopNewEntityDao();
        NearbyStopNewEntity nearbyStopNewEntity = nearbyStopNewEntityDao.queryBuilder()
                .where(NearbyStopNewEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        if (nearbyStopNewEntity != null) {
            nearbyStopNewEntity.setName(json);
            nearbyStopNewEntityDao.update(nearbyStopNewEntity);
        } else {
            nearbyStopNewEntityDao.insert(new NearbyStopNewEntity(Long.valueOf(1), json));
        }
    }

    /**
     * The query runs on each subscription, on whatever thread subscribes, not when this method is
     * called. A missing row, or a null or empty name, emits an empty NearbyStopInfo. Malformed
     * JSON makes Gson throw, and Observable.create turns that into onError.
     */
    public Observable<NearbyStopInfo> getNearbyStop() {
        return Observable.create(new ObservableOnSubscribe<NearbyStopInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<NearbyStopInfo> emitter) throws Exception {
                NearbyStopNewEntity nearbyStopNewEntity = BaseApplication.getInstance()
                        .getDaoSession()
                        .getNearbyStopNewEntityDao().queryBuilder()
                        .where(NearbyStopNewEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
                // Both a missing row and a null name end as "" or null here, and TextUtils.isEmpty
                // treats null and "" alike on the next line.
                String city = nearbyStopNewEntity != null ? nearbyStopNewEntity.getName() : "";
                NearbyStopInfo nearbyStopInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, NearbyStopInfo.class) : new NearbyStopInfo();
                // If the subscriber disposed while the query ran, the bean is dropped and nothing
                // is emitted. The database read has still happened.
                if (!emitter.isDisposed()) {
                    emitter.onNext(nearbyStopInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Dispatches on the same string codes that saveInformation uses, so a bean saved under one
     * code is read back only under that code. A null itemType makes the String switch throw
     * NullPointerException inside subscribe, which reaches the subscriber as onError.
     */
    public Observable<InformationInfo> getInformationByType(String itemType) {
        return Observable.create(new ObservableOnSubscribe<InformationInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<InformationInfo> emitter) throws Exception {
                switch (itemType) {
                    case "2": {
                        // 本地
                        emitLocalInformation(emitter);
                        break;
                    }
                    case "1": {
                        // 系统
                        emitSystemInformation(emitter);
                        break;
                    }
                    case "3": {
                        // 活动
                        emitActivityInformation(emitter);
                        break;
                    }
                    case "4": {
                        // 用户
                        emitUserInformation(emitter);
                        break;
                    }
                    case "5": {
                        // 通知
                        emitNotificationInformation(emitter);
                        break;
                    }
                    // An unknown code emits an empty InformationInfo and completes rather than
                    // failing, so to a subscriber it looks exactly like empty stored data.
                    default: {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(new InformationInfo());
                            emitter.onComplete();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reads the notification row keyed by the current city id, so each city has its own row. A
     * non-numeric city id makes Long.parseLong throw NumberFormatException, which becomes onError
     * for the subscriber.
     */
    private void emitNotificationInformation(ObservableEmitter<InformationInfo> emitter) {
        // Example: a city id of "310" reads row 310, while an empty or null city id falls back to
        // row 1. saveNotificationInformation computes its key the same way.
        long id = TextUtils.isEmpty(CityManager.getInstance().getCityId()) ? 1 : Long.parseLong
                (CityManager.getInstance().getCityId());
        NotificationMessageEntity notificationMessageEntity = BaseApplication.getInstance()
                .getDaoSession()
                .getNotificationMessageEntityDao().queryBuilder()
                .where(NotificationMessageEntityDao.Properties.Id.eq(id),
                        new WhereCondition[0]).build().unique();
        // getData() may return null for a row whose column is empty. TextUtils.isEmpty below
        // covers that and yields an empty bean.
        String city = "";
        if (notificationMessageEntity != null) {
            city = notificationMessageEntity.getData();
        }
        InformationInfo informationInfo = !TextUtils.isEmpty(city) ? new Gson()
                .fromJson(city, InformationInfo.class) : new InformationInfo();
        if (!emitter.isDisposed()) {
            emitter.onNext(informationInfo);
            emitter.onComplete();
        }
    }

    /**
     * Always reads row 1, whatever the current user or city, so only one user-information JSON is
     * ever kept.
     */
    private void emitUserInformation(@NonNull ObservableEmitter<InformationInfo> emitter) {
        UserMessageEntity userMessageEntity = BaseApplication.getInstance()
                .getDaoSession()
                .getUserMessageEntityDao().queryBuilder()
                .where(UserMessageEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        String city = "";
        if (userMessageEntity != null) {
            city = userMessageEntity.getData();
        }
        InformationInfo informationInfo = !TextUtils.isEmpty(city) ? new Gson()
                .fromJson(city, InformationInfo.class) : new InformationInfo();
        if (!emitter.isDisposed()) {
            emitter.onNext(informationInfo);
            emitter.onComplete();
        }
    }

    /**
     * Keyed by city id in the same way as notifications. Example: city "310" reads row 310, and no
     * city id reads row 1.
     */
    private void emitActivityInformation(@NonNull ObservableEmitter<InformationInfo> emitter) {
        long id = TextUtils.isEmpty(CityManager.getInstance().getCityId()) ? 1 : Long.parseLong
                (CityManager.getInstance().getCityId());
        ActivityMessageEntity activityMessageEntity = BaseApplication.getInstance()
                .getDaoSession().getActivityMessageEntityDao().queryBuilder()
                .where(ActivityMessageEntityDao.Properties.Id.eq(id),
                        new WhereCondition[0]).build()
                .unique();
        String city = "";
        if (activityMessageEntity != null) {
            city = activityMessageEntity.getData();
        }
        InformationInfo informationInfo = !TextUtils.isEmpty(city) ? new Gson()
                .fromJson(city, InformationInfo.class) : new InformationInfo();
        if (!emitter.isDisposed()) {
            emitter.onNext(informationInfo);
            emitter.onComplete();
        }
    }

    /**
     * Always row 1, independent of city or user.
     */
    private void emitSystemInformation(@NonNull ObservableEmitter<InformationInfo> emitter) {
        SystemMessageEntity systemMessageEntity = BaseApplication.getInstance()
                .getDaoSession().getSystemMessageEntityDao().queryBuilder()
                .where(SystemMessageEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        String city = "";
        if (systemMessageEntity != null) {
            city = systemMessageEntity.getData();
        }
        InformationInfo informationInfo = !TextUtils.isEmpty(city) ? new Gson()
                .fromJson(city, InformationInfo.class) : new InformationInfo();
        if (!emitter.isDisposed()) {
            emitter.onNext(informationInfo);
            emitter.onComplete();
        }
    }

    /**
     * Reads the InformationCache string instead of a database table. This is the same data
     * getInformation returns unparsed.
     */
    private void emitLocalInformation(@NonNull ObservableEmitter<InformationInfo> emitter) {
        String city = new InformationCache(AppUtils.getContext()).getData();
        InformationInfo informationInfo = !TextUtils.isEmpty(city) ? new Gson()
                .fromJson(city, InformationInfo.class) : new InformationInfo();
        if (!emitter.isDisposed()) {
            emitter.onNext(informationInfo);
            emitter.onComplete();
        }
    }

    /**
     * Null information returns before the switch, so a null itemType throws NullPointerException
     * to the caller only when informationInfo is non-null. Codes outside "1" to "5" save nothing
     * and raise no error.
     */
    public void saveInformation(InformationInfo informationInfo, String itemType) {
        if (informationInfo == null) {
            return;
        }
        switch (itemType) {
            case "2": {
                // 本地
                saveLocalInformation(informationInfo);
                break;
            }
            case "1": {
                // 系统
                saveSystemInformation(informationInfo);
                break;
            }
            case "3": {
                // 活动
                saveActivityInformation(informationInfo);
                break;
            }
            case "4": {
                // 用户
                saveUserInformation(informationInfo);
                break;
            }
            case "5": {
                // 通知
                saveNotificationInformation(informationInfo);
                break;
            }
        }
    }

    /**
     * Computes the row key at call time from CityManager, exactly as emitNotificationInformation
     * does, so a later read sees this write only while the city id is unchanged. A non-numeric
     * city id throws NumberFormatException to the caller before anything is written.
     */
    private void saveNotificationInformation(InformationInfo informationInfo) {
        if (informationInfo == null) {
            return;
        }
        long id = 1;
        if (!TextUtils.isEmpty(CityManager.getInstance().getCityId())) {
            id = Long.parseLong(CityManager.getInstance().getCityId());
        }
        // The JSON is built before the lookup and replaces the whole stored value; nothing is
        // merged with the old row.
        String json = new Gson().toJson(informationInfo);
        NotificationMessageEntityDao notificationMessageEntityDao = BaseApplication.getInstance()
                .getDaoSession().getNotificationMessageEntityDao();
        NotificationMessageEntity notificationMessageEntity = notificationMessageEntityDao
                .queryBuilder()
                .where(NotificationMessageEntityDao.Properties.Id.eq(id), new WhereCondition[0])
                .build().unique();
        // An existing row is updated in place. A missing row is inserted under the same id the
        // query used, so the next save with this city finds it.
        if (notificationMessageEntity != null) {
            notificationMessageEntity.setData(json);
            notificationMessageEntityDao.update(notificationMessageEntity);
        } else {
            notificationMessageEntityDao.insert(
                    new NotificationMessageEntity(Long.valueOf(id), json));
        }
    }

    /**
     * Upserts into the single row 1 that emitUserInformation reads.
     */
    private void saveUserInformation(InformationInfo informationInfo) {
        if (informationInfo == null) {
            return;
        }
        String json = new Gson().toJson(informationInfo);
        UserMessageEntityDao userMessageEntityDao = BaseApplication.getInstance().getDaoSession()
                .getUserMessageEntityDao();
        UserMessageEntity userMessageEntity = userMessageEntityDao
                .queryBuilder()
                .where(UserMessageEntityDao.Properties.Id.eq(1), new WhereCondition[0])
                .build().unique();
        if (userMessageEntity != null) {
            userMessageEntity.setData(json);
            userMessageEntityDao.update(userMessageEntity);
        } else {
            userMessageEntityDao.insert(new UserMessageEntity(Long.valueOf(1), json));
        }
    }

    /**
     * City-keyed in the same way as saveNotificationInformation. Example: with city id "310", the
     * first save inserts row 310 and later saves update it.
     */
    private void saveActivityInformation(InformationInfo informationInfo) {
        if (informationInfo == null) {
            return;
        }
        long id = 1;
        if (!TextUtils.isEmpty(CityManager.getInstance().getCityId())) {
            id = Long.parseLong(CityManager.getInstance().getCityId());
        }
        String json = new Gson().toJson(informationInfo);
        ActivityMessageEntityDao activityMessageEntityDao = BaseApplication.getInstance()
                .getDaoSession().getActivityMessageEntityDao();
        ActivityMessageEntity activityMessageEntity = activityMessageEntityDao
                .queryBuilder()
                .where(ActivityMessageEntityDao.Properties.Id.eq(id), new WhereCondition[0])
                .build().unique();
        if (activityMessageEntity != null) {
            activityMessageEntity.setData(json);
            activityMessageEntityDao.update(activityMessageEntity);
        } else {
            activityMessageEntityDao
                    .insert(new ActivityMessageEntity(Long.valueOf(id), json));
        }
    }

    /**
     * Upserts the single row 1 that emitSystemInformation reads.
     */
    private void saveSystemInformation(InformationInfo informationInfo) {
        if (informationInfo == null) {
            return;
        }
        String json = new Gson().toJson(informationInfo);
        SystemMessageEntityDao systemMessageEntityDao = BaseApplication.getInstance()
                .getDaoSession().getSystemMessageEntityDao();
        SystemMessageEntity systemMessageEntity = systemMessageEntityDao
                .queryBuilder()
                .where(SystemMessageEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        if (systemMessageEntity != null) {
            systemMessageEntity.setData(json);
            systemMessageEntityDao.update(systemMessageEntity);
        } else {
            systemMessageEntityDao.insert(new SystemMessageEntity(Long.valueOf(1), json));
        }
    }

    /**
     * Writes through InformationCache instead of the database, so getInformation and
     * emitLocalInformation see the result.
     */
    private void saveLocalInformation(InformationInfo informationInfo) {
        if (informationInfo == null) {
            return;
        }
        String json = new Gson().toJson(informationInfo);
        InformationCache informationCache = new InformationCache(AppUtils.getContext());
        // The cache is emptied before the new JSON is given to it, so the earlier string is
        // dropped rather than kept beside the new one.
        informationCache.clear();
        informationCache.save(json);
    }

    /**
     * The user_id lookup sits inside subscribe, so the user is resolved when subscribed. A user
     * change between calling this method and subscribing reads the new user's feedback.
     */
    public Observable<FeedbackInfo> getFeedback() {
        return Observable.create(new ObservableOnSubscribe<FeedbackInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FeedbackInfo> emitter) throws Exception {
                String city = new FeedbackCache(AppUtils.getContext(),
                        String.valueOf(SpUtils.get("user_id",
                                0))).getData();
                FeedbackInfo feedbackInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, FeedbackInfo.class) : new FeedbackInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(feedbackInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Resolves the user at call time, then clears and rewrites that user's FeedbackCache with the
     * new JSON. A null argument changes nothing.
     */
    public void saveFeedback(FeedbackInfo feedbackInfo) {
        if (feedbackInfo == null) {
            return;
        }
        String json = new Gson().toJson(feedbackInfo);
        FeedbackCache dataCache = new FeedbackCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0)));
        dataCache.clear();
        dataCache.save(json);
    }

    /**
     * Upserts the unread-message JSON into row 1 using the same query-then-update-or-insert
     * pattern as the other single-row tables.
     */
    public void saveUnreadMessage(UnReadMessageInfo unReadMessageInfo) {
        if (unReadMessageInfo == null) {
            return;
        }
        String json = new Gson().toJson(unReadMessageInfo);
        LocalUnreadMessageEnityDao localUnreadMessageEnityDao = BaseApplication.getInstance()
                .getDaoSession().getLocalUnreadMessageEnityDao();
        LocalUnreadMessageEnity localUnreadMessageEnity = localUnreadMessageEnityDao.queryBuilder()
                .where(LocalUnreadMessageEnityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        if (localUnreadMessageEnity != null) {
            localUnreadMessageEnity.setData(json);
            localUnreadMessageEnityDao.update(localUnreadMessageEnity);
        } else {
            localUnreadMessageEnityDao.insert(new LocalUnreadMessageEnity(Long.valueOf(1), json));
        }
    }

    /**
     * Reads row 1 at subscription time. A missing row or empty data emits an empty
     * UnReadMessageInfo, and malformed JSON surfaces as onError.
     */
    public Observable<UnReadMessageInfo> getUnreadMessage() {
        return Observable.create(new ObservableOnSubscribe<UnReadMessageInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<UnReadMessageInfo> emitter) throws Exception {
                LocalUnreadMessageEnity localUnreadMessageEnity = BaseApplication.getInstance()
                        .getDaoSession().getLocalUnreadMessageEnityDao().queryBuilder()
                        .where(LocalUnreadMessageEnityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
                String city = "";
                if (localUnreadMessageEnity != null) {
                    city = localUnreadMessageEnity.getData();
                }
                UnReadMessageInfo unReadMessageInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, UnReadMessageInfo.class) : new UnReadMessageInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(unReadMessageInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * type is passed to both clear and save, so the two calls act on the same slot of the current
     * user's FavouriteCache. A null argument writes nothing.
     */
    public void saveFavourite(FavouritInfo favouritInfo, int type) {
        if (favouritInfo == null) {
            return;
        }
        String json = new Gson().toJson(favouritInfo);
        FavouriteCache dataCache = new FavouriteCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0)));
        dataCache.clear(type);
        dataCache.save(json, type);
    }

    /**
     * Reads through FavouriteCache.getFavourites. getFavouriteList uses a different getter on the
     * same per-user cache, but both parse into FavouritInfo and fall back to an empty one.
     */
    public Observable<FavouritInfo> getFavourites() {
        return Observable.create(new ObservableOnSubscribe<FavouritInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FavouritInfo> emitter) throws Exception {
                String city = new FavouriteCache(AppUtils.getContext(),
                        String.valueOf(SpUtils.get("user_id", 0)))
                        .getFavourites();
                FavouritInfo favouritInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, FavouritInfo.class) : new FavouritInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(favouritInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Resolves the user and reads when subscribed, like getFavourites, but through
     * getFavouriteList.
     */
    public Observable<FavouritInfo> getFavouriteList() {
        return Observable.create(new ObservableOnSubscribe<FavouritInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<FavouritInfo> emitter) throws Exception {
                String city = new FavouriteCache(AppUtils.getContext(),
                        String.valueOf(SpUtils.get("user_id", 0)))
                        .getFavouriteList();
                FavouritInfo favouritInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, FavouritInfo.class) : new FavouritInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(favouritInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Stores nothing: it builds a LocationInfo from CityManager's current address, lat and lng
     * each time it is subscribed.
     */
    public Observable<LocationInfo> getLocation() {
        return Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<LocationInfo> emitter) throws Exception {
                if (CityManager.getInstance().hasLocation()) {
                    LocationInfo locationInfo = new LocationInfo();
                    locationInfo.setContent(CityManager.getInstance().getAddress());
                    locationInfo.setLat(CityManager.getInstance().getLat());
                    locationInfo.setLng(CityManager.getInstance().getLng());
                    if (!emitter.isDisposed()) {
                        emitter.onNext(locationInfo);
                        emitter.onComplete();
                    }
                } else {
                    // With no location, the stream ends with onError carrying an ApiException with
                    // code -1 and the localized location_error text. onComplete is not called on
                    // this path.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(-1,
                                AppUtils.getString(R.string.location_error)));
                    }
                }
            }
        });
    }

    /**
     * Replaces the current user's whole history with one JSON string. addHistoryItem,
     * removeHistoryItem and removeHistoryAt change single entries in the same per-user cache.
     */
    public void saveHistory(HistoryInfo historyInfo) {
        if (historyInfo == null) {
            return;
        }
        HistoryCache historyCache = new HistoryCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0)));
        historyCache.clear();
        historyCache.save(new Gson().toJson(historyInfo));
    }

    /**
     * Resolves the user and reads that user's history when subscribed. No stored history gives an
     * empty HistoryInfo.
     */
    public Observable<HistoryInfo> getHistory() {
        return Observable.create(new ObservableOnSubscribe<HistoryInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<HistoryInfo> emitter) throws Exception {
                String city = new HistoryCache(AppUtils.getContext(),
                        String.valueOf(SpUtils.get("user_id", 0)))
                        .getData();
                HistoryInfo historyInfo = !TextUtils.isEmpty(city) ? new Gson().fromJson(city,
                        HistoryInfo.class) : new HistoryInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(historyInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * A null item is ignored. Otherwise HistoryCache.removeItem decides how the item is matched.
     */
    public void removeHistoryItem(HistoryInfo.ItemsBean itemsBean) {
        if (itemsBean == null) {
            return;
        }
        new HistoryCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0))).removeItem(itemsBean);
    }

    /**
     * location is passed through unchanged; any range handling belongs to HistoryCache.removeAt.
     */
    public void removeHistoryAt(int location) {
        new HistoryCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0))).removeAt(location);
    }

    /**
     * Clears and then rewrites the current user's CommonPositionCache, so only the newest JSON
     * remains. A null argument writes nothing.
     */
    public void saveCommonPosition(CommonPositionInfo commonPositionInfo) {
        if (commonPositionInfo == null) {
            return;
        }
        String json = new Gson().toJson(commonPositionInfo);
        CommonPositionCache dataCache = new CommonPositionCache(AppUtils.getContext(),
                String.valueOf(SpUtils.get("user_id", 0)));
        dataCache.clear();
        dataCache.save(json);
    }

    /**
     * Reads the per-user common positions when subscribed and falls back to an empty
     * CommonPositionInfo.
     */
    public Observable<CommonPositionInfo> getCommonPosition() {
        return Observable.create(new ObservableOnSubscribe<CommonPositionInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<CommonPositionInfo> emitter) throws Exception {
                String city = new CommonPositionCache(AppUtils.getContext(),
                        String.valueOf(SpUtils.get("user_id", 0))).getData();
                CommonPositionInfo commonPositionInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, CommonPositionInfo.class) : new CommonPositionInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(commonPositionInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Reads the single weather row 1 on subscription. A missing row or empty data emits an empty
     * WeatherInfo instead of an error.
     */
    public Observable<WeatherInfo> getWeather() {
        return Observable.create(new ObservableOnSubscribe<WeatherInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WeatherInfo> emitter) throws Exception {
                WeatherEntity weatherEntity = BaseApplication.getInstance()
                        .getDaoSession().getWeatherEntityDao().queryBuilder()
                        .where(WeatherEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
                String city = "";
                if (weatherEntity != null) {
                    city = weatherEntity.getData();
                }
                WeatherInfo weatherInfo = !TextUtils.isEmpty(city) ? new Gson()
                        .fromJson(city, WeatherInfo.class) : new WeatherInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(weatherInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Upserts the weather JSON into row 1 with the query-then-update-or-insert pattern, so only
     * the latest weather is kept.
     */
    public void saveWeather(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }
        String json = new Gson().toJson(weatherInfo);
        WeatherEntityDao weatherEntityDao = BaseApplication.getInstance().getDaoSession()
                .getWeatherEntityDao();
        WeatherEntity weatherEntity = weatherEntityDao
                .queryBuilder()
                .where(WeatherEntityDao.Properties.Id.eq(1), new WhereCondition[0])
                .build().unique();
        if (weatherEntity != null) {
            weatherEntity.setData(json);
            weatherEntityDao.update(weatherEntity);
        } else {
            weatherEntityDao.insert(new WeatherEntity(Long.valueOf(1), json));
        }
    }

    /**
     * Does a single insertOrReplace on key 1 instead of querying first. A null argument writes
     * nothing.
     */
    public void saveBusCommonProblem(BusCommonProblemInfo busCommonProblemInfo) {
        if (busCommonProblemInfo == null) {
            return;
        }
        String json = new Gson().toJson(busCommonProblemInfo);
        BusCommonProblemEntityDao busCommonProblemEntityDao = BaseApplication.getInstance()
                .getDaoSession().getBusCommonProblemEntityDao();
        // insertOrReplace overwrites an existing row 1 or creates it, so repeated saves keep one
        // row. The JSON is read back through getJson in getBusCommonProblem.
        busCommonProblemEntityDao.insertOrReplace(new BusCommonProblemEntity(Long.valueOf(1), json));

    }

    /**
     * Reads row 1 through getJson when subscribed. A missing row or empty JSON gives an empty
     * BusCommonProblemInfo, and malformed JSON gives onError.
     */
    public Observable<BusCommonProblemInfo> getBusCommonProblem() {
        return Observable.create(new ObservableOnSubscribe<BusCommonProblemInfo>() {
            @Override
            public void subscribe(ObservableEmitter<BusCommonProblemInfo> emitter) throws Exception {
                BusCommonProblemEntity busCommonProblemEntity = BaseApplication.getInstance()
                        .getDaoSession().getBusCommonProblemEntityDao().queryBuilder()
                        .where(BusCommonProblemEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
                String json = "";
                if (busCommonProblemEntity != null) {
                    json = busCommonProblemEntity.getJson();
                }
                BusCommonProblemInfo busCommonProblemInfo = !TextUtils.isEmpty(json) ? new Gson()
                        .fromJson(json, BusCommonProblemInfo.class) : new BusCommonProblemInfo();
                if (!emitter.isDisposed()) {
                    emitter.onNext(busCommonProblemInfo);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Replaces row 1 in one insertOrReplace call. The second constructor argument is read back
     * through getData in getCommitErrorRoute.
     */
    public void saveCommitErrorRoute(CommitErrorRouteInfo commitErrorRouteInfo) {
        if (commitErrorRouteInfo == null) {
            return;
        }
        String json = new Gson().toJson(commitErrorRouteInfo);
        CommitErrorRouteEntityDao commitErrorRouteEntityDao = BaseApplication.getInstance()
                .getDaoSession().getCommitErrorRouteEntityDao();
        commitErrorRouteEntityDao.insertOrReplace(new CommitErrorRouteEntity(Long.valueOf(1), json));
    }

    /**
     * Synchronous, unlike the Observable getters: the query and the Gson parse run on the caller's
     * thread, and a parse failure is thrown straight to the caller. No row or empty data returns
     * an empty CommitErrorRouteInfo.
     */
    public CommitErrorRouteInfo getCommitErrorRoute() {
        CommitErrorRouteEntity commitErrorRouteEntity = BaseApplication.getInstance()
                .getDaoSession().getCommitErrorRouteEntityDao().queryBuilder()
                .where(CommitErrorRouteEntityDao.Properties.Id.eq(1), new WhereCondition[0]).build().unique();
        String data = "";
        if (commitErrorRouteEntity != null) {
            data = commitErrorRouteEntity.getData();
        }
        return !TextUtils.isEmpty(data) ? new Gson().fromJson(data,
                CommitErrorRouteInfo.class) : new CommitErrorRouteInfo();
    }

    /**
     * Lazy holder: its static field is initialized only when getInstance first touches this class.
     */
    private static class InstanceHolder {
        private static final LocalDataCache INSTANCE = new LocalDataCache();
    }

}
