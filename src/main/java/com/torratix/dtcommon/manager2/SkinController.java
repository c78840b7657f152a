/*
 * Fetches the app's skin (icon images plus a small properties file) from the server, keeps it
 * unpacked in app-private storage, and posts the result as AppIconEvents. loadSkin first emits the
 * icon from disk if the unpack directory exists, then the network result, so subscribers may
 * receive a cached skin followed by the current one. The network branch deletes the local skin
 * when the server reports none. It reuses the unpacked files when the stored skin id matches.
 * Otherwise it downloads, unpacks and records the new id. Two instance methods separately read and
 * upsert per-city skin versions in a greenDAO table keyed by city code.
 */
package com.torratix.dtcommon.manager2;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torratix.dtcommon.app.BaseApplication;
import com.torratix.dtcommon.base.DownloadObserver;
import com.torratix.dtcommon.base.ErrorObserver;
import com.torratix.dtcommon.bean.AppIcon;
import com.torratix.dtcommon.bean.AppSkinInfo;
import com.torratix.dtcommon.event.AppIconEvent;
import com.torratix.dtcommon.greendao.entity.CitySkinEntity;
import com.torratix.dtcommon.greendao.gen.CitySkinEntityDao;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;
import com.torratix.dtcommon.utils.LogUtils;
import com.torratix.dtcommon.utils.SpUtils;
import com.torratix.dtcommon.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class SkinController {
    /**
     * Both paths are resolved at class load; UNZIP_DIR sits inside SKIN_DIR, so deleting SKIN_DIR
     * removes the downloaded zip and the unpacked files together.
     */
    public static final String SKIN_DIR = AppUtils.getContext().getFilesDir()
            .getAbsolutePath() + File.separator + "skin";
    public static final String UNZIP_DIR = AppUtils.getContext().getFilesDir()
            .getAbsolutePath() + File.separator + "skin" + File.separator + "AndroidSkinUnZip";

    /**
     * Looked up in config.properties by readAppIcon, which falls back to "60" when the key is
     * absent.
     */
    public static final String RIDE_BG_HEIGHT_OFFSET_KEY = "rideBgHeightOffset";

    public static void loadSkin() {
        Observable<AppIcon> appIconObservable = RetrofitClient.getInstance().create(ApiService.class)
                .getAppSkin(0)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AppSkinInfo, ObservableSource<AppIcon>>() {
                    @Override
                    public ObservableSource<AppIcon> apply(AppSkinInfo skinBeanBaseResp) throws Exception {
                        // A null item or empty url means the server has no skin, which clears
                        // local files and emits an empty AppIcon so subscribers drop the old
                        // images.
                        boolean isSkinInValid = skinBeanBaseResp.getItem() == null || TextUtils.isEmpty(skinBeanBaseResp.getItem().getUrl());
                        return isSkinInValid ? clearLocalSkin() : chooseSkinSource(skinBeanBaseResp.getItem());
                    }
                });
        // concat subscribes to the network source only after the local one completes; the local
        // source emits nothing when the directory is missing.
        Observable.concat(loadLocalIcon(), appIconObservable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<AppIcon>() {
                    @Override
                    public void onNext(AppIcon icon) {
                        EventBus.getDefault().post(new AppIconEvent(icon));
                    }
                });
    }

    /**
     * The filter turns a missing directory into an empty completion rather than an icon with no
     * images.
     */
    public static Observable<AppIcon> loadLocalIcon() {
        return Observable.just(new File(UNZIP_DIR))
                .subscribeOn(Schedulers.io())
                .filter(new Predicate<File>() {
                    @Override
                    public boolean test(File file) throws Exception {
                        return file.exists();
                    }
                })
                .map(new Function<File, AppIcon>() {
                    @Override
                    public AppIcon apply(File file) throws Exception {
                        return readAppIcon(file);
                    }
                });
    }

    private static Observable<AppIcon> clearLocalSkin() {
        // The deletion runs in doOnNext inside the flatMap, so it happens on the io thread set by
        // the upstream subscribeOn.
        return Observable.just(new AppIcon())
                .doOnNext(new Consumer<AppIcon>() {
                    @Override
                    public void accept(AppIcon appIcon) throws Exception {
                        File skinRootDir = new File(SKIN_DIR);
                        if (skinRootDir.exists()) {
                            deleteRecursively(skinRootDir);
                            LogUtils.debug("SkinController", "删除本地的皮肤文件");
                        }
                    }
                });
    }

    /**
     * Children are removed before the directory itself because File.delete only removes empty
     * directories.
     */
    private static void deleteRecursively(File file) {
        if (null != file && file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                } else if (f.isDirectory()) {
                    deleteRecursively(f);
                }
            }
            file.delete();
        }
    }

    private static Observable<AppIcon> chooseSkinSource(AppSkinInfo.ItemBean skinInfo) {
        // Example: a server id of 12 with 12 stored reuses the unpacked files; with the default 0
        // stored, meaning nothing recorded yet, the skin is downloaded.
        int localSkinVersion = SpUtils.getInt("local_skin_id", 0);
        if (skinInfo.getId() == localSkinVersion) {  //本地已经存在皮肤文件
            LogUtils.debug("SkinController", "本地已经存在皮肤文件");
            return loadCachedIcon();
        } else {   //下载服务器皮肤zip
            LogUtils.debug("SkinController", "下载服务器皮肤zip");
            return downloadSkin(skinInfo);
        }
    }

    private static Observable<AppIcon> loadCachedIcon() {
        // Observable.just evaluates its argument immediately, so the files are read and decoded
        // when this method is called, on the io thread inside the flatMap.
        return Observable.just(readAppIcon(new File(UNZIP_DIR)));
    }


    private static Observable<AppIcon> downloadSkin(final AppSkinInfo.ItemBean skinInfo) {
        // All four callbacks are empty; the observer is used only for downloadFile, which writes
        // the response body to SKIN_DIR/AndroidSkin.zip.
        final DownloadObserver downloader = new DownloadObserver<File>() {
            @Override
            public void onDownloadStart() {

            }

            @Override
            public void onProgress(int percent, long current) {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }

            @Override
            public void onSuccess(File target) {

            }
        };
        // Download and unpack run on io; observeOn switches to the main thread before readAppIcon,
        // so bitmap decoding for a fresh download happens on the main thread.
        return RetrofitClient.getInstance().create(ApiService.class)
                .download(skinInfo.getUrl())           //1.下载zip
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, File>() {
                    @Override
                    public File apply(ResponseBody responseBody) throws Exception {
                        return downloader.downloadFile(responseBody, SKIN_DIR, "AndroidSkin.zip");
                    }
                })
                .doOnNext(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        LogUtils.debug("SkinController", "下载成功");
                    }
                })
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File file) throws Exception {
                        // If unpacking throws, the id below is not written, so the next loadSkin
                        // sees a mismatch and downloads again.
                        File unZipped = unzipSkin(file);               //2.解压资源文件并且保存
                        // Saved only once the zip has been unpacked.
                        SpUtils.putInt("local_skin_id", skinInfo.getId());  //下载成功后保存版本号
                        return unZipped;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<File, AppIcon>() {
                    @Override
                    public AppIcon apply(File file) throws Exception {
                        return readAppIcon(file);   //3.读取本地皮肤资源文件
                    }
                });
    }

    @NonNull
    private static File unzipSkin(File zip) throws IOException {
        LogUtils.debug("SkinController", "unZipFile" + " currentThreadName-->"
                + Thread.currentThread().getName());
        ZipInputStream zipInputStream =
                new ZipInputStream(new FileInputStream(zip));
        File unZipFile = new File(UNZIP_DIR);
        if (unZipFile.exists()) {
            deleteRecursively(unZipFile);
            LogUtils.debug("SkinController", "删除unZipFile-->" + unZipFile.getAbsolutePath());
        }
        unZipFile.mkdirs();
        LogUtils.debug("SkinController", "创建unZipFile-->" + unZipFile.getAbsolutePath());

        ZipEntry zbe;
        while ((zbe = zipInputStream.getNextEntry()) != null) {
            String updateFileName = zbe.getName();
            File updateFile = new File(unZipFile.getAbsolutePath() + File.separator
                    + updateFileName);
            // skip entries that would be written outside the target directory
            if (!updateFile.getCanonicalPath().startsWith(unZipFile.getCanonicalPath() + File.separator)) {
                // Example: with target /files/skin/AndroidSkinUnZip, an entry "../x.png" resolves
                // to /files/skin/x.png and is skipped; the appended separator also rejects a
                // sibling such as /files/skin/AndroidSkinUnZipOther.
                continue;
            }
            if (zbe.isDirectory()) {
                updateFile.mkdirs();
                continue;
            }
            // Parent directories are created here because an archive may list a file without a
            // separate entry for its folder.
            updateFile.getParentFile().mkdirs();
            FileOutputStream fout = new FileOutputStream(updateFile);
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the current entry, not of the archive; getNextEntry
            // then advances to the next one.
            while ((length = zipInputStream.read(buffer)) != -1) {
                fout.write(buffer, 0, length);
                fout.flush();
            }
            fout.close();
        }
        zipInputStream.close();
        LogUtils.debug("SkinController", "zipFile-->" + unZipFile.getAbsolutePath());
        return unZipFile;
    }

    @NonNull
    private static AppIcon readAppIcon(File zip) {
        LogUtils.debug("SkinController", "getAppIcon" + "currentThreadName-->"
                + Thread.currentThread().getName());
        AppIcon icon = new AppIcon();
        File ride = new File(zip, "ride.png");
        if (ride.exists()) {
            icon.setRide(BitmapFactory.decodeFile(ride.getAbsolutePath()));
        }
        File trans = new File(zip, "trans.png");
        if (trans.exists()) {
            icon.setTrans(BitmapFactory.decodeFile(trans.getAbsolutePath()));
        }
        File carbon = new File(zip, "carbon.png");
        if (carbon.exists()) {
            icon.setCarbon(BitmapFactory.decodeFile(carbon.getAbsolutePath()));
        }
        File mine = new File(zip, "mine.png");
        if (mine.exists()) {
            icon.setMine(BitmapFactory.decodeFile(mine.getAbsolutePath()));
        }
        File rideHeaderBg = new File(zip, "rideHeaderBg.png");
        if (rideHeaderBg.exists()) {
            icon.setRideHeaderBg(BitmapFactory.decodeFile(rideHeaderBg.getAbsolutePath()));
        }
        File config = new File(zip, "config.properties");
        if (config.exists()) {
            Properties properties = new Properties();
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(config);
                properties.load(new InputStreamReader(inputStream, "utf-8"));
                //読み出し
                String offset = properties.getProperty(RIDE_BG_HEIGHT_OFFSET_KEY, "60");
                // A non-numeric value makes Integer.valueOf throw; the catch below swallows it and
                // the offset keeps its AppIcon default.
                icon.setRideHeaderBgHeightOffset(Integer.valueOf(offset));
                LogUtils.debug("SkinController", RIDE_BG_HEIGHT_OFFSET_KEY + "-->" + offset);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return icon;
    }


    /**
     * Expects at most one row per city code. It maps the row's name, code and version onto an
     * ItemBean, storing the version as the id, with no url. Returns null when no row matches.
     */
    public AppSkinInfo.ItemBean getCitySkin(String cityCode) {
        CitySkinEntityDao citySkinEntityDao = BaseApplication.getInstance().getDaoSession().getCitySkinEntityDao();
        CitySkinEntity citySkinEntity = citySkinEntityDao.queryBuilder()
                .where(CitySkinEntityDao.Properties.Citycode.eq(cityCode))
                .build().unique();
        if (citySkinEntity != null) {
            AppSkinInfo.ItemBean skinInfo = new AppSkinInfo.ItemBean();
            skinInfo.setCityaname(citySkinEntity.getCityname());
            skinInfo.setCitycode(citySkinEntity.getCitycode());
            skinInfo.setId(citySkinEntity.getVersion());
            return skinInfo;
        }
        return null;
    }


    /**
     * Upsert by city code: an existing row only gets its version changed and keeps its stored
     * name, while a new row stores all three values.
     */
    public void saveCitySkin(String adcode, String aname, int version) {
        CitySkinEntityDao citySkinEntityDao = BaseApplication.getInstance().getDaoSession().getCitySkinEntityDao();
        CitySkinEntity skinEntity = citySkinEntityDao.queryBuilder()
                .where(CitySkinEntityDao.Properties.Citycode.eq(adcode))
                .build().unique();
        if (skinEntity != null) {
            skinEntity.setVersion(version);
            citySkinEntityDao.update(skinEntity);
        } else {
            skinEntity = new CitySkinEntity();
            skinEntity.setVersion(version);
            skinEntity.setCitycode(adcode);
            skinEntity.setCityname(aname);
            citySkinEntityDao.insert(skinEntity);
        }
    }

}
