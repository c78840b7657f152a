package com.midanor.publictransport.config;

import com.google.gson.Gson;
import com.midanor.publictransport.app.MyApplication;
import com.midanor.publictransport.bean.StartPageInfo;
import com.midanor.publictransport.greendao.entity.StartPageEntity;
import com.midanor.publictransport.greendao.gen.StartPageEntityDao;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.LogUtils;
import com.torratix.dtcommon.net.retrofit.RetrofitClient;
import com.torratix.dtcommon.net.retrofit.cache.ApiService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The start page (advert) config. init fetches it at app start and saves its image on the device;
 * the splash reads the saved one with loadConfig, so an advert shows from the launch after the one
 * that fetched it, or from this launch when the fetch is quick.
 */
public final class ConfigInitializer {

    private static final String TAG = "ConfigInitializer";

    /**
     * Set by the advert page: the page after it may show the guide.
     */
    public static boolean needShowGuideAct = false;

    private static StartPageInfo.ItemBean advert;

    private ConfigInitializer() {
    }

    /**
     * Fetches the start page config. An advert is saved with its image; no advert clears the saved
     * one. On an error the saved advert stays.
     */
    public static void init() {
        RetrofitClient.getInstance().create(ApiService.class).getStartPage()
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<StartPageInfo>() {
                    @Override
                    public void accept(StartPageInfo info) throws Exception {
                        save(info.getItem());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.log(TAG, "start page not loaded: " + throwable);
                    }
                });
    }

    private static void save(StartPageInfo.ItemBean item) throws IOException {
        StartPageEntityDao dao = MyApplication.getInstance().getDaoSession().getStartPageEntityDao();
        if (item == null) {
            dao.deleteAll();
            return;
        }
        download(item.getImageUrl(), new File(getAdvertImagePath()));
        dao.deleteAll();
        dao.insert(new StartPageEntity(null, new Gson().toJson(item)));
    }

    /**
     * Saves beside the file first and then puts it in place, so the splash never reads a half
     * written image.
     */
    private static void download(String url, File file) throws IOException {
        File part = new File(file.getPath() + "." + Thread.currentThread().getId());
        Request request = new Request.Builder().url(url).build();
        try (Response response = RetrofitClient.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("advert image: HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        }
        if (!part.renameTo(file)) {
            throw new IOException("advert image not saved");
        }
    }

    /**
     * Reads the saved advert. True when there is one with an image type and its image is on the
     * device; the getters below then give its values.
     */
    public static boolean loadConfig() {
        List<StartPageEntity> saved = MyApplication.getInstance().getDaoSession().getStartPageEntityDao().loadAll();
        advert = saved.isEmpty() ? null
                : new Gson().fromJson(saved.get(saved.size() - 1).getData(), StartPageInfo.ItemBean.class);
        return advert != null && (advert.getType() == 1 || advert.getType() == 2)
                && new File(getAdvertImagePath()).exists();
    }

    public static int getAdImage() {
        return advert.getType();
    }

    public static String getAdUrl() {
        return advert.getH5Url();
    }

    public static boolean getAdTitle() {
        return advert.isShowAdTip();
    }

    public static int getAdTime() {
        return advert.getShowTime();
    }

    public static String getAdId() {
        return advert.getId();
    }

    public static String getAdvertImagePath() {
        return new File(AppUtils.getContext().getFilesDir(), "advert_image").getPath();
    }
}
