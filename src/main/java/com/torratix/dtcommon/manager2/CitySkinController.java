/*
 * Chooses and applies the theme skin for the current city. updateSkin asks the server for skin
 * info, then checks it against a skin file on disk and a per-city version row in greenDAO. It
 * either loads the local file or downloads a new one, records the downloaded item's id through
 * saveCitySkinVersion and then applies it. cityName, cityCode, skinFileName and skinFilePath are
 * static and set on each updateSkin call. The asynchronous callbacks read them when they run, so a
 * newer call changes what a pending request or download uses.
 */
package com.torratix.dtcommon.manager2;

import android.text.TextUtils;

import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.base.DownloadCallback;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.AppSkinInfo;
import com.torratix.dtcommon.greendao.entity.CitySkinEntity;
import com.torratix.dtcommon.greendao.gen.CitySkinEntityDao;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.AppUtils;
import com.torratix.skinloader.manager.SkinManager;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

import org.greenrobot.greendao.query.QueryBuilder;

public class CitySkinController {

    /**
     * Computed once, when the class loads, from the app context. Downloaded skin files are written
     * directly into this directory.
     */
    private static final String SKIN_DIR = skin.support.e.d.a(AppUtils.getContext());
    private static String skinFilePath = "";
    private static final String TAG = "CitySkinController";
    private static String cityName = "";
    private static String cityCode = "";
    private static String skinFileName = "";

    public static void updateSkin(String name, String code, String version) {

        LogUtils.e(TAG, name + "--" + code + "--" + version);

        cityName = name;
        cityCode = code;
        // The file name depends only on the city code and the version argument: for example, code
        // "C1" and version "2" give "C1_2.skin" at SKIN_DIR/C1_2.skin. The server item's id is
        // checked separately against the database row.
        skinFileName = code + "_" + version + ".skin";
        skinFilePath = SKIN_DIR + File.separator + skinFileName;
        // There is no observeOn, so onNext, the database reads and the skin loading below all run
        // on an IO thread.
        RetrofitClient.getInstance().create(ApiService.class).getCitySkin(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new ErrorObserver<AppSkinInfo>() {
                    @Override
                    public void onNext(AppSkinInfo info) {
                        handleSkinInfo(info);
                    }

                    void handleSkinInfo(AppSkinInfo info) {
                        // A missing item or an empty URL counts as having no server skin.
                        boolean hasSkin = info.getItem() != null
                                && !TextUtils.isEmpty(info.getItem().getUrl());

                        File skinFile = new File(skinFilePath);
                        //数据库该城市保存的皮肤
                        CitySkinEntity citySkinEntity = queryCitySkin(cityCode);
                        // With a server skin, the local file is reused only if it exists and the
                        // stored record's version equals the item id; otherwise the skin is downloaded.
                        // Without one, the local file is loaded if present, or loadSkin is called
                        // with an empty name.
                        if (hasSkin) {
                            if (skinFile.exists()) {
                                // The stored int version is widened to long and compared with the
                                // item's id. That id is what saveCitySkinVersion stores after a
                                // download, so a match means this item was already downloaded for
                                // this city.
                                if (citySkinEntity != null && (long) citySkinEntity.getVersion() == info.getItem().getId()) {
                                    //文件存在，数据库记录也相同，则加载皮肤
                                    applySkin();
                                } else {
                                    //文件存在，数据库记录没有或者不同，重新下载
                                    downloadSkin(info.getItem());
                                }
                            } else {
                                downloadSkin(info.getItem());
                            }
                        } else {
                            if (skinFile.exists()) {
                                applySkin();
                            } else {
                                SkinManager.getInstance().loadSkin("");
                            }
                        }
                    }
                });
    }

    private static void applySkin() {
        // Uses the static skinFileName, so it loads whichever file the most recent updateSkin call
        // named.
        SkinManager.getInstance().loadSkin(skinFileName, 100);
    }

    private static void downloadSkin(AppSkinInfo.ItemBean bean) {
        // All of this callback's own methods are empty; it is used only for its downloadFile
        // helper inside map.
        DownloadCallback<File> observer = new DownloadCallback<File>() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onSuccess(File file) {

            }

            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onProgress(int progress, long total) {

            }
        };
        // The map step runs on the IO scheduler, so writing the response body happens off the main
        // thread. The File that downloadFile returns is what onNext receives.
        RetrofitClient.getInstance().create(ApiService.class).download(bean.getUrl())
                .subscribeOn(Schedulers.io()).map(new Function<ResponseBody, File>() {
            @Override
            public File apply(ResponseBody responseBody) throws Exception {
                return observer.downloadFile(responseBody, SKIN_DIR, skinFileName);
            }
        }).subscribe(new ErrorObserver<File>() {
            @Override
            public void onNext(File file) {
                onDownloaded(file);
            }

            // The version row is saved before the skin is applied. A later updateSkin for the same
            // city and item id then takes the local-file branch instead of downloading again. If
            // the download or the write throws, onNext is never reached and no version is
            // recorded.
            void onDownloaded(File file) {
                LogUtils.e(TAG, "下载成功");
                //下载成功更新数据库版本信息，成功应用皮肤
                saveCitySkinVersion(cityCode, cityName, bean.getId());
                applySkin();
            }
        });
    }

    /**
     * Uses unique(), so at most one row per city code is expected. It returns null when nothing
     * has been saved yet, which sends an existing file back through a download.
     */
    private static CitySkinEntity queryCitySkin(String citycode) {
        CitySkinEntityDao skinEntityDao = BaseApplication.getInstance()
                .getDaoSession().getCitySkinEntityDao();
        QueryBuilder<CitySkinEntity> qb = skinEntityDao.queryBuilder();
        qb.where(CitySkinEntityDao.Properties.Citycode.eq(citycode));
        return qb.build().unique();
    }

    /**
     * Updates the city's existing row or inserts a new one with its code and name, which keeps one
     * row per city code for queryCitySkin. An existing row keeps its stored city name.
     */
    private static void saveCitySkinVersion(String citycode, String cityname, int version) {
        CitySkinEntityDao skinEntityDao = BaseApplication.getInstance()
                .getDaoSession().getCitySkinEntityDao();
        QueryBuilder<CitySkinEntity> qb = skinEntityDao.queryBuilder();
        qb.where(CitySkinEntityDao.Properties.Citycode.eq(citycode));
        CitySkinEntity citySkinEntity = qb.build().unique();
        if (citySkinEntity != null) {
            citySkinEntity.setVersion(version);
            skinEntityDao.update(citySkinEntity);
        } else {
            citySkinEntity = new CitySkinEntity();
            citySkinEntity.setVersion(version);
            citySkinEntity.setCitycode(citycode);
            citySkinEntity.setCityname(cityname);
            skinEntityDao.insert(citySkinEntity);
        }
    }
}
