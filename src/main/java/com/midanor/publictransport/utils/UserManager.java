package com.midanor.publictransport.utils;

import com.midanor.publictransport.bean.UserInfo;
import com.midanor.publictransport.event.UserRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user, kept in SpUtils: "user_id" (0 when signed out), "user_token" (sent with every
 * request) and the profile keys. Each change is posted as a UserRefreshEvent.
 */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private static final String[] USER_KEYS = {"user_id", "user_token", "user_mobile", "user_nickname",
            "user_icon_path", "user_sex", "user_birthday", "user_alipayuid"};

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return SpUtils.getInt("user_id", 0) != 0;
    }

    /**
     * Stores the user's profile. The token is kept when the answer carries none (user info).
     */
    public void saveUser(UserInfo.ItemBean user) {
        SpUtils.putInt("user_id", user.getId());
        if (user.getToken() != null) {
            SpUtils.putString("user_token", user.getToken());
        }
        SpUtils.putString("user_mobile", user.getMobile());
        SpUtils.putString("user_nickname", user.getNickname());
        SpUtils.putString("user_icon_path", user.getIconPath());
        SpUtils.putInt("user_sex", user.getSex());
        SpUtils.putString("user_birthday", user.getBirthday());
        SpUtils.putString("user_alipayuid", user.getAlipayUid());
        EventBus.getDefault().post(new UserRefreshEvent());
    }

    /**
     * Signs the user out on this device.
     */
    public void clearUserInfo() {
        for (String key : USER_KEYS) {
            SpUtils.remove(key);
        }
        EventBus.getDefault().post(new UserRefreshEvent());
    }
}
