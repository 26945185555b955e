/*
 * Lists the receivers that the SDK's browse finds. onCreate builds the list and its adapter before
 * it registers for results, so the adapter exists before any onBrowse uses it. onDestroy stops the
 * browse.
 */
package com.allarel.lbtp;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * Device list. Started with the video URL under "videourl"; browses receivers through the SDK and
 * lists them with EquipmentAdapter, which opens ControlActivity for the tapped receiver.
 */
public class EquipmentActivity extends AppCompatActivity implements IBrowseListener {
    private EquipmentAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EquipmentAdapter(this, getIntent().getStringExtra("videourl"));
        list.setAdapter(adapter);
        setContentView(list);
        // The listener is set before startBrowse so that no browse result arrives before it is
        // registered.
        LelinkSourceSDK.getInstance().setBrowseResultListener(this);
        LelinkSourceSDK.getInstance().startBrowse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LelinkSourceSDK.getInstance().stopBrowse();
    }

    @Override
    public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
        // Each result replaces the adapter's devices with the list exactly as given, and
        // resultCode is not looked at.
        adapter.setDevices(list);
    }
}
