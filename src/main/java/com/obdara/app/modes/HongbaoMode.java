/*
 * A title, a url and an int wtime, readable only through getters.
 */
package com.obdara.app.modes;

public class HongbaoMode {
    private int wtime;
    private String title;
    private String url;

    public int getWtime() {
        return wtime;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
