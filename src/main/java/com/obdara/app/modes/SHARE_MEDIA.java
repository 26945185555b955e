/*
 * Six share targets, matched case-insensitively by name in ShareLauncher.
 */
package com.obdara.app.modes;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_TIMELINE, QQ, QZONE, SINA, COPY
}
