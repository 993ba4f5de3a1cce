/*
 * Robolectric tests of the link to a bound lock. They cover connecting and the state that is
 * synced to the home icons, losing and regaining the lock or Bluetooth, the battery figures,
 * reconnecting on screen on, and keeping AppSetting values across a reload. The tests lean on
 * LockTestSupport helpers such as boundLock, launchConnected, idle and drawableOf.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.lock.LockStandIn;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ConnectionTest extends LockTestSupport {
    @Test
    public void boundLockConnectsSyncsAndShowsItsStateThenTheOffState() {
        LockStandIn lock = boundLock();
        // These are set before launch, so the sync that runs on connect reports mute and auto mode
        // to the home icons and the pke text.
        lock.muted = true;
        lock.autoMode = true;
        MainActivity activity = launchConnected();

        assertTrue(lock.isConnected());
        List<byte[]> frames = lock.takeReceived();
        // The frames the lock received on connect must include one starting 0xb0 and one starting
        // 0xa6; their order and any other frames are not checked.
        assertTrue(frames.stream().anyMatch(f -> f[0] == (byte) 0xb0));
        assertTrue(frames.stream().anyMatch(f -> f[0] == (byte) 0xa6));
        assertEquals(activity.getString(R.string.chang_pwd_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ble_on_car8, drawableOf(activity.findViewById(R.id.bleButton)));
        assertEquals(R.drawable.iv_lock_src_red, drawableOf(activity.findViewById(R.id.iv_lock)));
        assertEquals(R.drawable.iv_mute_src_nor, drawableOf(activity.findViewById(R.id.iv_mute)));
        assertEquals(R.drawable.car10_net_sel, drawableOf(activity.findViewById(R.id.auto_checkbox)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_pke).getVisibility());

        // Powering the lock off must return every icon that assertOff checks to its off drawable
        // within 300 ms.
        lock.powerOff();
        idle(300);
        assertOff(activity);
        lock.powerOn();
        // The reconnect gets 32 s of looper time; the assertion only holds once the app has found
        // the lock again.
        idle(32000);
        assertTrue(lock.isConnected());
        assertEquals(R.drawable.ble_on_car8, drawableOf(activity.findViewById(R.id.bleButton)));

        // Turning the adapter off must reset the same icons as losing the lock does.
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().disable();
        idle(300);
        assertOff(activity);
    }

    private static void assertOff(MainActivity activity) {
        assertEquals(R.drawable.ble_off_car8, drawableOf(activity.findViewById(R.id.bleButton)));
        assertEquals(R.drawable.iv_lock_src, drawableOf(activity.findViewById(R.id.iv_lock)));
        assertEquals(R.drawable.car10_net_nor, drawableOf(activity.findViewById(R.id.auto_checkbox)));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_pke).getVisibility());
    }

    @Test
    public void batteryLevelAndVoltageShowOnHome() {
        LockStandIn lock = boundLock();
        lock.batteryLevel = 64;
        // The whole and tenths parts appear together as the text 11.9, while level 64 ends up in
        // MyApplication.batteryLevel.
        lock.volts = 11;
        lock.voltTenths = 9;
        MainActivity activity = launchConnected();
        com.fenvara.bdb.ui.views.BatteryView battery = activity.findViewById(R.id.batteryView);
        assertEquals(View.VISIBLE, battery.getVisibility());
        assertEquals(64, MyApplication.getInstance().batteryLevel);
        assertEquals("11.9", ((TextView) activity.findViewById(R.id.batteryText2)).getText().toString());
    }

    @Test
    public void screenOnReconnectsTheBoundLock() {
        LockStandIn lock = boundLock();
        // No activity is launched, so the bound lock is still unconnected here and only the
        // ACTION_SCREEN_ON broadcast can connect it.
        idle(500);
        assertFalse(lock.isConnected());
        MyApplication.getInstance().sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_SCREEN_ON));
        idle(500);
        assertTrue(lock.isConnected());
    }

    @Test
    public void settingsPersistAcrossARestart() {
        AppSetting settings = AppSetting.getInstance();
        settings.setBindMac(MAC);
        settings.setBindDeviceName("CAR");
        settings.setPassword("654321");
        settings.setLogoString("My car");
        settings.setShakeLevel(2, true);
        settings.setOpenSound(true);

        // The fields are overwritten in memory without the setters, so only initValue, reading
        // back what the setters saved, can restore the values.
        settings.bindMac = "";
        settings.bindDeviceName = "BDB";
        settings.password = "123456";
        settings.logoString = "";
        settings.shakeLevel = 1;
        settings.isShakeOn = false;
        settings.isOpenSound = false;
        settings.initValue();

        assertEquals(MAC, settings.bindMac);
        assertEquals("CAR", settings.bindDeviceName);
        assertEquals("654321", settings.password);
        assertEquals("My car", settings.logoString);
        assertEquals(2, settings.shakeLevel);
        assertTrue(settings.isShakeOn);
        assertTrue(settings.isOpenSound);
    }
}
