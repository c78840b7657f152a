/*
 * Declares the MVP pair for the home screen. View2 lists the rendering callbacks for notices,
 * icons, modules, top ad, weather, nearby stops and the empty, loading, error and tourist-hint
 * states. Presenter lists the load operations whose results are pushed into those callbacks, so a
 * load method maps onto one or more show methods.
 */
package com.torratix.ride_ui.contract;

import com.torratix.dtcommon.base.BasePresenter;
import com.torratix.dtcommon.base.MvpView;
import com.torratix.dtcommon.bean.HomeNearbyStopMultipleItem;
import com.torratix.dtcommon.bean.HomeNoticeInfo;
import com.torratix.ride.ride_service.bean.HomeIcon;
import com.torratix.ride.ride_service.bean.HomeModule;
import com.torratix.ride.ride_service.bean.HomeTopAd;
import com.torratix.ride.ride_service.bean.SimpleWeatherInfo;

import java.util.ArrayList;

/**
 * 首页契约类
 */

public interface HomeContract {
    /**
     * Implemented by the home screen. Each method receives one piece of loaded data or a state
     * flag, and HomePresenter calls them only after checking that a view is still attached.
     */
    interface View2 extends MvpView {

        /**
         * 展示通知信息
         *
         * @param noticeInfo
         */
        void showNotice(HomeNoticeInfo.ItemBean noticeInfo);

        /**
         * 展示Icon
         *
         * @param icon
         */
        void showIcons(HomeIcon icon);

        /**
         * 展示推荐模块
         *
         * @param module
         */
        void showModule(HomeModule module);

        /**
         * 更新顶部广告
         *
         * @param ad
         */
        void showTopAd(HomeTopAd ad);

        /**
         * 更新天气信息
         *
         * @param simpleWeather
         */
        void showWeather(SimpleWeatherInfo simpleWeather);

        /**
         * 显示附近站点信息
         */
        void showNearbyStops(ArrayList<HomeNearbyStopMultipleItem> nearbyStops);

        /**
         * 展示空状态
         */
        void showEmptyState(boolean state);

        /**
         * 显示/隐藏加载状态
         *
         * @param show
         */
        void showLoading(boolean show);

        /**
         * 是否显示游客态提示
         */
        void showTouristHint(boolean showTouristHint);

        /**
         * 显示网络错误
         */
        void showNetError();
    }

    /**
     * Base for the home presenter. Each load method starts an asynchronous fetch whose result
     * reaches View2 through the matching show method.
     */
    abstract class Presenter extends BasePresenter {

        /**
         * 加载站点数据
         */
        public abstract void loadStopList();

        /**
         * 刷新附近数据信息
         */
        public abstract void loadNearbyStop();

        /**
         * 加载天气及通知信息
         */
        public abstract void loadWeatherAndNotice();

        /**
         * Decides whether the tourist hint placeholder row is added to nearby-stop lists.
         * HomePresenter requires tourist status and a stored update time on a different calendar
         * day.
         */
        public abstract boolean shouldShowTouristHint();

        /**
         * 加载顶部广告信息
         */
        public abstract void loadTopAd();

        /**
         * 加载推荐模块信息
         */
        public abstract void loadModule();

        /**
         * 读取全局配置
         */
        public abstract void loadAppConfig();
    }
}
