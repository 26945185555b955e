package com.obdara.app.component;

import com.obdara.app.modes.SHARE_MEDIA;

/**
 * Gets the outcome of a sign-in through a platform's component.
 */
public interface LoginListener {
    /**
     * user: the platform's profile (WeChat UserInfoBean, Weibo User) or QQ's sign-in answer.
     */
    void onLoginSuccess(SHARE_MEDIA platform, Object user);

    void onLoginFailed(SHARE_MEDIA platform, String message);
}
