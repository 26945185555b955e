package com.obdara.app.modes;

import java.util.List;

public class LinkageLeftDataModel {
    private List<LinkageLeftItem> list;

    public List<LinkageLeftItem> getList() {
        return list;
    }

    public static class LinkageLeftItem {
        private String link;

        public String getLink() {
            return link;
        }
    }
}
