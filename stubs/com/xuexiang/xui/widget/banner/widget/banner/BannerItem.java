// Stand-in for XUI's com.xuexiang.xui.widget.banner.widget.banner.BannerItem (only the members this app calls).
package com.xuexiang.xui.widget.banner.widget.banner;

public class BannerItem {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
