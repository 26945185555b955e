/*
 * The body of getLinkageLeftList: a list of items, each with a link and a title.
 */
package com.obdara.app.modes;

import java.util.List;

public class LinkageLeftDataModel {
    private List<LinkageLeftItem> list;

    public List<LinkageLeftItem> getList() {
        return list;
    }

    public static class LinkageLeftItem {
        private String link;
        private String title;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }
    }
}
