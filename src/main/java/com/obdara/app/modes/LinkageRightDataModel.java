/*
 * The body of getLinkageRightList: a string num, an int all, and a list of items, each with a
 * link, title and image address.
 */
package com.obdara.app.modes;

import java.util.List;

public class LinkageRightDataModel {
    private String num;
    private List<LinkageRightItem> list;
    private int all;

    public String getNum() {
        return num;
    }

    public List<LinkageRightItem> getList() {
        return list;
    }

    public int getAll() {
        return all;
    }

    public static class LinkageRightItem {
        private String link;
        private String title;
        private String img;

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }
    }
}
