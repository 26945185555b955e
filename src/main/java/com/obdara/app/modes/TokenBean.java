/*
 * Two public string fields, access_token and openid, and no methods.
 */
package com.obdara.app.modes;

public class TokenBean {
    public String access_token;
    public String openid;
}
