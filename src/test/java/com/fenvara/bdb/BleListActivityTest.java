/*
 * Robolectric tests of the device list screen. Each test opens the screen from a MainActivity
 * control on home or dashboard, reads the rows the scan produced, then follows a touch, a refresh
 * or the back button. Both tests power a LockStandIn at the shared MAC and turn Bluetooth on
 * before launching, and they idle the main looper so scan results and callbacks are delivered.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvara.bdb.lock.LockStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BleListActivityTest extends LockTestSupport {
    /**
     * Measures the list and lays it out at a fixed 1000 by 2000, so the RecyclerView binds its
     * rows; without a layout, getChildAt(0) has no child to read.
     */
    private static RecyclerView listed(BleListActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * First checks that the started intent targets BleListActivity, then builds the activity and
     * idles it 1000 ms of looper time before any row is read.
     */
    private static BleListActivity open(Intent intent) {
        assertEquals(BleListActivity.class.getName(), intent.getComponent().getClassName());
        BleListActivity activity = Robolectric.buildActivity(BleListActivity.class, intent).setup().get();
        idle(1000);
        return activity;
    }

    @Test
    public void homeIconListsTheLockAndTouchingItBindsAndBonds() {
        LockStandIn lock = new LockStandIn(MAC).powerOn();
        // The second LockStandIn, made with false, must not appear: the list below holds exactly
        // one row, labelled with MAC.
        new LockStandIn("AA:BB:CC:DD:EE:02", false).powerOn();
        LockStandIn.bluetoothOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        touch(main.findViewById(R.id.bleButton), MotionEvent.ACTION_DOWN);
        BleListActivity activity = open(shadowOf(main).getNextStartedActivity());

        RecyclerView list = listed(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        Button row = (Button) list.getChildAt(0).findViewById(R.id.button);
        assertEquals("BDB-LOCK " + MAC, row.getText().toString());

        // The touch binds at once, because the setting and both texts change before any idle; the
        // bond and finishing only appear after the 500 ms idle that follows.
        touch(row, MotionEvent.ACTION_DOWN);
        assertEquals(MAC, AppSetting.getInstance().bindMac);
        assertEquals("BDB-LOCK", AppSetting.getInstance().bindDeviceName);
        assertEquals("Bound: " + MAC, ((TextView) activity.findViewById(R.id.bindInfo)).getText().toString());
        assertEquals("Connecting to BDB-LOCK  " + MAC,
                ((TextView) activity.findViewById(R.id.text_connect_state)).getText().toString());
        idle(500);
        assertEquals(BluetoothDevice.BOND_BONDED, lock.device.getBondState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dashboardRowOpensTheListWhoseRefreshScansAgainAndBackCloses() {
        new LockStandIn(MAC).powerOn();
        LockStandIn.bluetoothOn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.navigation_dashboard).performClick();
        idle(300);
        touch(main.findViewById(R.id.ble_scan), MotionEvent.ACTION_DOWN);
        BleListActivity activity = open(shadowOf(main).getNextStartedActivity());
        assertEquals(1, listed(activity).getAdapter().getItemCount());
        int[] back = new int[2];
        activity.findViewById(R.id.button_back).getLocationOnScreen(back);
        // The back button's top must lie at or below the action bar's height, so the bar does not
        // cover it.
        assertTrue(back[1] >= activity.getSupportActionBar().getHeight());

        // After 4000 ms no scan is active, so the single scan counted after the refresh click is
        // one the refresh started.
        idle(4000);
        assertEquals(0, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
        activity.findViewById(R.id.fresh).performClick();
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getActiveScans().size());
        idle(1000);
        assertEquals(1, listed(activity).getAdapter().getItemCount());

        activity.findViewById(R.id.button_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
