package com.m2401612744.wcs.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.obdara.app.component.wx.WechatComponent;

/**
 * WeChat opens this activity (its name is fixed by WeChat) with the answer to a request; the answer
 * goes to the WechatComponent that asked.
 */
public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatComponent.handleIntent(getIntent());
        finish();
    }
}
