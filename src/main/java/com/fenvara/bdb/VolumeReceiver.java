package com.fenvara.bdb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvara.bdb.ble.MyApplication;

/**
 * Registered by MyApplication for screen on and off: when the screen comes on, the bound lock is
 * checked and reconnected.
 */
public class VolumeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            MyApplication.getInstance().checkBluetooth();
        }
    }
}
