package com.midanor.publictransport.mvp.utils;

import com.midanor.publictransport.R;
import com.midanor.publictransport.manager.PageNavigator;
import com.midanor.publictransport.utils.AppUtils;
import com.midanor.publictransport.utils.UserManager;

/**
 * The user's session on this device.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The account signed in on another device: this one is signed out and the global dialog says
     * so (its confirm button opens the login page).
     */
    public void handleRepeatLogin() {
        UserManager.getInstance().clearUserInfo();
        PageNavigator.openGlobalDialog(AppUtils.getString(R.string.repeat_login_title),
                AppUtils.getString(R.string.repeat_login_tip));
    }
}
