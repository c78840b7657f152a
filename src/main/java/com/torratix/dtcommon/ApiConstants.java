/*
 * Defines the constants shared across the app in one interface: relative server request paths for
 * accounts, favorites, bus lookups, feedback, messages, carbon coins and bus codes, plus key
 * strings, intent action and component name strings, and small int codes. Every field is
 * implicitly public static final. All but one are compile-time constants, which Java copies into
 * each class that reads them, so a changed value reaches a dependent class only after that class
 * is recompiled. The exception, appPathSuffix, is built from AppManager when the interface is
 * first initialized.
 */
package com.torratix.dtcommon;

import com.torratix.dtcommon.manager.AppManager;

/**
 * Declares no methods; read a field as ApiConstants.name, or implement the interface to use the
 * names unqualified.
 */
public interface ApiConstants {

    //==============收藏模块=======================

    /**
     * 添加收藏记录
     */
    String favoriteAdd = "user/favorite/add";

    /**
     * 获取收藏记录
     */
    String favoriteGet = "user/favorite/get";

    /**
     * 删除收藏记录
     */
    String favoriteDelete = "user/favorite/delete";

    //===============提醒模块======================

    /**
     * 添加提醒
     */
    String alertAdd = "user/alert/add";

    /**
     * 删除提醒
     */
    String alertDelete = "user/alert/delete";

    //===============个人信息======================

    /**
     * 修改个人信息
     */
    String modifyUserInfo = "user/account/modifyUserInfo";

    /**
     * 获取个人信息
     */
    String getUserInfo = "user/account/getUserInfo";

    /**
     * 保存用户设置信息
     */
    String settingUpdate = "user/setting/update";

    /**
     * 获取用户设置信息
     */
    String settingGet = "user/setting/get";

    //=============找公交模块=============

    /**
     * 查询附近站点列表
     */
    String findNearbyStopNew = "bus/findNearbyStopNew";

    /**
     * 根据站点名查询站点列表
     */
    String findStopByName = "bus/findStopByName";

    /**
     * 根据公交名查询线路列表
     */
    String findRouteByName = "bus/findRouteByName";

    /**
     * APP使用轨迹日志上传
     */
    String logUploadUserOpLog = "log/uploadUserOpLog";

    //============功能模块APIUrl============

    /**
     * 根据站点id获取下一班车
     */
    String nextBusByStopId = "bus/getNextBusByStopId";

    /**
     * 根据线路id获取公交当前定位
     */
    String busPositionByRouteId = "bus/getBusPositionByRouteId";

    /**
     * 根据cityId获取公告
     */
    String noticeByCity = "notice/getNoticeByCity";

    /**
     * 根据路线获取通知
     */
    String announcementByRoute = "announcement/getAnnouncementByRoute";

    /**
     * 根据线路获取线路时刻
     */
    String timetableByRouteId = "bus/getTimetableByRouteId";

    /**
     * 根据站点名称获取下次到站时间
     */
    String nextBusByStopName = "bus/getNextBusByStopName";

    /**
     * 根据id获取公告的内容
     */
    String announcementById = "announcement/getAnnouncementById";

    /**
     * 获取站点最近到站时间
     */
    String nextBusByRouteStopId = "bus/getNextBusByRouteStopId";

    //=============核心模块接口================

    /**
     * 验证码登录
     */
    String loginByVerifyCode = "user/account/loginByVerifyCode";

    /**
     * APP使用情况
     */
    String appIdentAdd = "user/appident/add";

    /**
     * 验证码登录时,发送验证码
     */
    String sendLoginVerifyCode = "user/account/sendLoginVerifyCode";

    //=============自定义公交====================

    /**
     * 意愿征集线路添加
     */
    String customBusAdd = "custombus/add";

    /**
     * 获取支付链接
     */
    String payUrl = "Pay/getPayUrl";

    //=============问题反馈模块（核心模块功能）============

    /**
     * 已读问题反馈
     */
    String updateFeedback = "user/feedback/updateFeedback";

    /**
     * 获取用户未读反馈消息数
     */
    String unreadMsgFeedback = "user/feedback/getUnreadMsg";

    /**
     * 工单回复
     */
    String addReply = "user/feedback/addReply";

    /**
     * 应用包名
     */
    String appPackage = "com.midanor.publictransport";

    //=============认证中心================

    /**
     * 获取Yueshi登录信息
     */
    String loginYueshi = "yueshi/loginYueshi";

    /**
     * 验证码重置密码时验证验证码
     */
    String verifyResetCode = "user/account/verifyResetCode";

    /**
     * 校验token是否失效
     */
    String checkTokenValid = "user/account/checkTokenVaild";

    /**
     * 获取支付宝登录信息
     */
    String alipayUserInfoStr = "user/account/getAlipayUserInfoStr";

    /**
     * 第三方绑定APP用户
     */
    String bindAlipayUser = "user/account/bindAlipayUser";

    /**
     * 进行一次第三方绑定请求发送验证码
     */
    String sendBindAlipayVerifyCode = "user/account/sendBindAlipayVerifyCode";

    /**
     * 三方登录
     */
    String thirdPartyLogin = "user/account/thirdPartyLogin";

    /**
     * 解绑
     */
    String unbindAlipayUser = "user/account/unbindAlipayUser";

    /**
     * 删除推荐站点
     */
    String deleteRecommendStop = "bus/deleteRecommedStop";

    /**
     * 删除推荐线路
     */
    String deleteRecommendRoute = "bus/deleteRecommedRoute";

    /**
     * 获取Caocao链接信息
     */
    String caocaoUrlInfo = "bus/getCaocaoUrlInfo";

    /**
     * 获取红点信息
     */
    String redDots = "app/getRedDots";

    /**
     * 获取时间配置
     */
    String timeSetting = "app/getTimeSetting";

    /**
     * 获取皮肤信息
     */
    String skinInfo = "skin/getSkinInfo";

    /**
     * 获取首页图标信息
     */
    String homeIcon = "app/getHomeIcon";

    /**
     * 获取个人中心(车卡账户)未读消息数量
     */
    String myCardUnread = "app/getMyCardUnread";

    /**
     * 修改中台城市字段
     */
    String updateIdentUserCity = "app/updateIdentUserCity";

    ////////地图内找车接口

    /**
     * 地图内查询附近站点
     */
    String findMapNearbyStop = "bus/findMapNearbyStop";

    /**
     * 获取全局配置
     */
    String globalConfig = "app/getGlobalConfig";

    /**用户注销 */
    String logout = "user/account/logout";

    /**获取支付宝订单信息 */
    String alipayOrderInfo = "alipay/getAlipayOrderInfo";

    /**查询用户未读消息 */
    String userUnreadMessage = "user/message/getUserUnreadMessage";

    /**用户消息列表 */
    String userMessage = "user/message/getUserMessage";

    /**获取碳币--签到 */
    String carbonCoinSign = "carboncoin/sign";

    /**获取碳币--碳币任务列表 */
    String carbonCoinTasks = "carboncoin/getTasks";

    /**获取碳币--碳币账单 */
    String carbonCoinBill = "carboncoin/getCarbonCoinBill";

    /**获取碳币--碳币首页信息 */
    String carbonCoinHomeInfo = "carboncoin/getHomeInformation";

    /**获取碳币--获取签到日历 */
    String carbonCoinSignCalendar = "carboncoin/getSignCalendar";

    /**获取碳币--获取任务完成情况信息 */
    String carbonCoinTaskCompleteInfo = "carboncoin/getTaskCompleteInfo";

    /**获取碳币--阅读完成任务上报 */
    String readCompleteTaskInfo = "carboncoin/readCompleteTaskInfo";

    /**获取碳币--用户分享 */
    String carbonCoinUserShare = "carboncoin/userShare";

    /**获取首页活动和广告信息 */
    String homeActivities = "user/message/getHomeActivities";

    /**更新用户消息状态 */
    String updateUserMessageStatus = "user/message/updateUserMessageStatus";

    /**获取路线活动(站牌页) */
    String routeActivity = "bus/getRouteActivity";

    /**
     * 地图选址(action)
     */
    String selectStationAction = "SELECTSTATION";

    /** 获取支持的城市 */
    String citiesUrl = "city/getCities";

    /** 获取启动页 */
    String startPage = "app/getStartPage";

    /** 获取天气情况 */
    String weather = "weather/getWeather";

    /** 兑吧登录 */
    String duibaLogin = "duiba/loginDuiba";

    /**
     * Keys for the signed-in user's profile values; anything put under one of these strings can
     * only be found again with the identical string, so the values, not the Java names, are what
     * must stay stable.
     */
    String userIconPathKey="user_icon_path";// 用户头像
    /**
     * Like the other profile keys here, its value is lowercase snake case with a user_ prefix.
     */
    String userIdKey="user_id";// 用户ID
    String userNicknameKey="user_nickname";// 用户昵称
    /**
     * The sex and birthday keys follow the same user_ naming as the keys around them.
     */
    String userSexKey="user_sex";
    String userBirthdayKey="user_birthday";
    String userAlipayUidKey="user_alipayuid";// 用户支付宝ID
    String userTokenKey="user_token";// 用户令牌
    String userMobileKey="user_mobile";
    /**
     * Unlike the profile keys above, its value has no user_ prefix.
     */
    String cityKey="city";// 用户城市

    //=============问题反馈模块（核心模块功能）============

    /**
     * 获取公共问题列表
     */
    String busCommonProblems = "user/feedback/getBusCommonProblems";

    /**
     * 根据id获取问题反馈记录
     */
    String feedbackById = "user/feedback/getFeedbackById";

    /**
     * 添加问题工单，用户反馈
     */
    String addFeedback = "user/feedback/addFeedback";

    /**
     * 未登录时的碳币信息
     */
    String notLoginInformation = "carboncoin/getNotLoginInformation";

    /**
     * Three-character delimiter; values joined with it can only be split apart correctly if none
     * of them contains the same sequence. If it is ever passed to String.split, the | characters
     * act as regex alternation and must be quoted first.
     */
    String separator = "|&|";

    String remindTypeKey = "remind_type";// 提醒方式

    String readPhoneStatePermissionKey = "is_checked_read_phone_state_permission";// 是否请求了读取手机状态权限

    String feedbackKey = "feedback";// 是否有未读的消息

    /**
     * Not a compile-time constant: it is computed once, when the interface is first initialized,
     * from AppManager's pay and web URLs, and it never changes after that. Reading only the other
     * constant fields does not trigger that initialization. Whatever the two getters return at
     * that moment is frozen, and a null from either becomes the text null. With pay URL p and web
     * URL w the result is /p/w.
     */
    String appPathSuffix = "/" + AppManager.getInstance().getPayUrl() + "/" + AppManager.getInstance().getWebUrl();

    /**
     * Carbon coin sign-in and share keys are distinct strings, so each holds its own value.
     */
    String carbonSignKey = "carbon_sign";

    String carbonShareKey = "carbon_share";

    /**
     * Each home screen time marker has its own key, so updating one marker leaves the others
     * untouched.
     */
    String homeAdNewTimeKey = "home_ad_new_time";// 首页广告最新时间标记

    String homeNoticeTimeKey = "home_notice_time";// 首页公告信息最新时间标记

    String homeAdUpdateTimeKey = "home_ad_update_time";// 首页登录广告信息更新时间的标记

    String homeUnloginUpdateTimeKey = "home_unlogin_update_time";// 首页未登录广告信息更新时间的标记

    /**
     * File name only, with no directory part.
     */
    String appApkName = "HZPubTrans.apk";

    /**
     * 上传错误日志
     */
    String uploadErrorLog = "app/UploadErrorLog";

    String greenMarketActivityIdKey = "green_market_activity_id";// 绿色集市活动ID

    String intentForResultInfoKey = "intent_forresult_info";// 页面跳转请求码

    /**
     * 获取首页广告页面
     */
    String skipAdvert = "app/getSkipAdvert";

    /**
     * codeOne and codeTwo share their values with levelOne/levelTwo, modeOne/modeTwo and
     * typeOne/typeTwo, but they are separate names, so code that compares against one set is not
     * bound to the others.
     */
    int codeOne = 1;

    int codeTwo = 2;

    /**
     * 一级
     */
    int levelOne = 1;

    /**
     * 二级
     */
    int levelTwo = 2;

    /**
     * 刷新时间
     */
    String refreshTimeKey = "refresh_time";

    /**
     * 是否展示指导页面标记
     */
    String showGuideKey = "show_guide";

    /**
     * 指导页面对应的版本标记
     */
    String showGuideVersionKey="show_guide_version";

    /**
     * 首页地图导航提示标记
     */
    String showHomeMapGuideKey = "show_home_map_guide";

    /**
     * 首页刷新时间标记
     */
    String backgroundTimeKey = "background_time";

    /**
     * 启动页面上一次展示的时间间隔
     */
    String showSplashIntervalTimeKey = "show_splash_interval_time";

    /**
     * 本地皮肤ID
     */
    String localSkinIdKey = "local_skin_id";

    /**
     * 当前城市信息key
     */
    String currentCityKey = "current_city";

    /**
     * 用户真实位置
     */
    String userRealLocationKey = "user_real_location";

    /**
     * 城市中心点经纬度
     */
    String cloudCityCenterLatKey = "cloud_city_center_lat";
    /**
     * Longitude partner of the latitude key above; each key holds one coordinate, so a center
     * point needs both.
     */
    String cloudCityCenterLngKey = "cloud_city_center_lng";

    /**
     * 城市编码
     */
    String cityCodeKey = "city_code";

    String positionKey = "position";

    /**
     * The end key is lowercase while startKey is START in capitals; string keys match
     * case-sensitively, so keep each value exactly as written.
     */
    String endKey = "end";
    String startKey = "START";
    String transferDataKey = "transfer_data";
    String busPathKey = "bus_path";
    /**
     * Class-style names used as plain string identifiers; they begin with the same text as
     * appPackage but are separate literals, so changing appPackage does not change them.
     */
    String fromSearchActivityName = "com.midanor.publictransport.BuslineDetailActivity.FromSearchActivity";
    String buslineActivityName = "com.midanor.publictransport.MoreActivity.Busline";
    String busStationActivityName = "com.midanor.publictransport.MoreActivity.BusStation";
    String poiActivityName = "com.midanor.publictransport.MoreActivity.Poi";
    /**
     * Intent action strings made of the appPackage text and an upper-case suffix; a sender and a
     * receiver must use the identical string.
     */
    String homeLineAction = "com.midanor.publictransport.HOME_LINE";
    String transLineAction = "com.midanor.publictransport.TRANS_LINE";
    String lineToErrorAction = "com.midanor.publictransport.LINE_TO_ERROR";
    String stationToErrorAction = "com.midanor.publictransport.STATION_TO_ERROR";
    String stationLineToErrorAction = "com.midanor.publictransport.STATION_LINE_TO_ERROR";
    /**
     * URI with a custom scheme; it can only be opened if some component declares a matching scheme
     * and host.
     */
    String homePageUri = "dtpublictransit://controller/HomePage";
    /**
     * Each tip has its own key, so marking one tip as shown does not mark the others.
     */
    String showedNewTipKey = "is_showed_new_tip";//是否己显示过新功能提示
    String showedNewNoticeTipKey = "is_showed_new_notice_tip";//是否显示过新公告提示
    String showedLineNewTipKey = "is_showed_line_new_tip";//是否显示过关于线路更新的提示
    String showedSettingTipKey = "is_showed_setting_tip";//是否己显示过设置的提示
    String showedBikeSearchTipKey = "is_showed_bike_search_tip";//是否己显示过共享单车搜索图标提示
    String ignoreVersionKey = "ignore_version";
    /**
     * Camel case value, unlike the snake case keys around it; it must be written exactly like this
     * wherever it is looked up.
     */
    String deviceIdKey="deviceId";
    /**
     * A request path placed among keys; like the other paths it is relative and has no leading
     * slash.
     */
    String checkNewVersion = "app/checkNewVersion";
    int limitTen = 10;
    int modeOne = 1;
    int modeTwo = 2;

    /**
     * The negative codes are named ints whose meaning comes from where they are compared, not from
     * these names.
     */
    int zero = 0;
    int codeNeg108 = -108;
    int codeNeg1 = -1;
    int codeNeg2 = -2;
    int codeNeg3 = -3;
    int codeNeg4 = -4;
    int twelve = 12;
    int stateOne=1;
    int typeOne=1;
    int typeTwo=2;
    int typeThree=3;

    /*************************************** 用户 *****************************************/
    /**
     * 发送验证码--重置密码
     */
    String sendResetPasswordSecurityCode = "user/account/sendResetPasswordSecurityCode";

    /**
     * 登录
     */
    String login = "user/account/login";

    /**
     * 重置密码
     */
    String resetPassword = "user/account/resetPassword";

    /**
     * 修改用户头像
     */
    String modifyUserAvatar = "user/account/modifyUserAvatar";

    /**
     * 第一步发送验证码到老手机
     */
    String sendBindMobileSecurityCodeToOld = "user/account/sendBindMobileSecurityCodeToOld";

    /**
     * 第二步验证老手机验证码
     */
    String verifyOldMobileSecurityCode = "user/account/verifyOldMobileSecurityCode";

    /**
     * 第三步发送验证码到新手机
     */
    String sendBindMobileSecurityCodeToNew = "user/account/sendBindMobileSecurityCodeToNew";

    /**
     * 绑定手机
     */
    String rebindMobile = "user/account/rebindMobile";

    /**************************************** 消息 **************************************/

    /**
     * 纠错反馈
     */
    String addCorrection = "user/feedback/addCorrection";

    /**
     * 获取反馈列表
     */
    String getFeedback = "user/feedback/getFeedback";

    /**
     * kindOne to kindThree repeat the values 1 to 3 under another family of names.
     */
    int kindOne = 1;

    int kindTwo = 2;

    int kindThree = 3;

    /**
     * Same value as sizeThirty below, but held separately.
     */
    int limitThirty = 30;

    /**
     * 第一次打开app的sp key
     */
    String firstOpenSpKey = "sp_key_first_open";

    /**
     * 每天打开app后上报设备id的sp key
     */
    String dayLaunchDeviceKey = "day_launch_device";

    /**
     * 每天打开app后上报登陆id的sp key
     */
    String dayLaunchLoginKey = "day_launch_login";
    String extraKey = "extra";


    /************************************* 历史 ****************************************/

    /**
     * 添加历史
     */
    String addHistory = "user/history/add";

    /**
     * Also 10, like limitTen; changing one leaves the other as it is.
     */
    int sizeTen = 10;


    /************************************* 地址 ****************************************/
    /**
     * 获取常用地址
     */
    String commlocGet = "user/commloc/get";

    /**
     * 添加常用地址
     */
    String commlocAdd = "user/commloc/add";

    /**
     * 删除常用地址
     */
    String commlocDelete = "user/commloc/delete";

    int sizeTwenty = 20;

    int sizeThirty = 30;

    /**
     * flagOne and flagThree are the only flag values; there is no flagTwo.
     */
    int flagOne = 1;

    /**
     * Three consecutive request codes; each must differ from any other request code the same
     * caller uses, or the results could not be told apart.
     */
    int requestCode1001 = 1001;
    int requestCode1002 = 1002;
    int requestCode1003 = 1003;

    /**
     * eleven through fifteen are named after their own values, so the names say nothing about how
     * they are used.
     */
    int eleven = 11;

    /**
     * Same value as twelve above; the two are independent names.
     */
    int twelveAlt = 12;
    int thirteen = 13;
    int fourteen = 14;
    int fifteen = 15;

    /**
     * A second run of request codes, 123 to 126, that does not overlap the 1001 to 1003 run.
     */
    int requestCode123 = 123;
    int requestCode124 = 124;
    int requestCode125 = 125;
    int requestCode126 = 126;

    int stepOne = 1;
    int stepTwo = 2;
    int stepThree = 3;

    int limitThousand = 1000;
    int limitFiveHundred = 500;

    /**
     * Two different terminal IDs are defined; which one a request sends is chosen by the caller,
     * not here.
     */
    String clientIdKey = "clientId";//用户唯一标识
    String ptappAppId = "ptapp";//终端ID
    String ptWhAppId = "pt_wh_app";//终端ID
    String platformAndroid = "Android";//平台ID
    String canProxyKey = "can_proxy";

    int flagThree=3;

    //==============乘车码=======================

    /**乘车码--生成乘车码(未开通、未领卡时返回状态) */
    String busCodeGenCode = "buscode/genCode";

    /**乘车码--开通 */
    String busCodeAuthorize = "buscode/authorize";

    /**乘车码--领取公交卡 */
    String busCodeClaimCard = "buscode/claimCard";

    /**乘车码--解除授权 */
    String busCodeUnauthorize = "buscode/unauthorize";
}
