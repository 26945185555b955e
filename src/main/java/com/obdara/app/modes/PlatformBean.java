/*
 * Pairs a SHARE_MEDIA value with a display name and an int icon. The constructor sets all three
 * private fields, and only getters read them back, so a built instance never changes.
 */
package com.obdara.app.modes;

public class PlatformBean {
    private SHARE_MEDIA platform;
    private String platformName;
    private int platformIcon;

    public PlatformBean(SHARE_MEDIA platform, String platformName, int platformIcon) {
        this.platform = platform;
        this.platformName = platformName;
        this.platformIcon = platformIcon;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getPlatformIcon() {
        return platformIcon;
    }
}
