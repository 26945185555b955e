// Stands in for the Lelink casting SDK (no registry serves it): what to play on which TV receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    /** setOption key whose value is the screen code the receiver asks for. */
    static final int OPTION_SCREEN_CODE = 65542;
    String url;
    int type;
    String screenCode;
    LelinkServiceInfo serviceInfo;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOption(int option, String value) {
        if (option == OPTION_SCREEN_CODE) {
            screenCode = value;
        }
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
