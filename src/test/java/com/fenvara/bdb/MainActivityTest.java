/*
 * Robolectric tests of the main activity. The first checks that it opens on the home screen and
 * starts AppService first, and that the bottom bar's items swap the nav host's screen between home
 * and dashboard. The second checks that start-up shows a location prompt and then a Bluetooth
 * prompt. It then checks that the location prompt's first button leads the AndPermission library
 * to start its bridge activity. Screens are read from the nav host's primary navigation fragment
 * once the main looper has run.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.fenvara.bdb.ui.dashboard.DashboardFragment;
import com.fenvara.bdb.ui.home.HomeFragment;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends LockTestSupport {
    /**
     * Idles 500 ms first so that the fragment transactions posted by a navigation have run before
     * the nav host is asked which child fragment is primary.
     */
    private static Fragment shown(MainActivity activity) {
        idle(500);
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void startShowsHomeAndTheBottomBarSwitchesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity) instanceof HomeFragment);
        // getNextStartedService takes the earliest service start that Robolectric recorded, so
        // this expects AppService to be the first service started during setup.
        assertEquals(AppService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.navigation_dashboard).performClick();
        assertTrue(shown(activity) instanceof DashboardFragment);
        activity.findViewById(R.id.navigation_home).performClick();
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void locationAndBluetoothPrompts() throws Exception {
        // AndPermission asks through its bridge service, which Android binds for it.
        Application app = RuntimeEnvironment.getApplication();
        // Answers a bind to BridgeService with the binder of a BridgeService that Robolectric
        // created. Without it, the library's bind finds no service in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(new Intent()));
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);

        // getShownDialogs keeps the order in which dialogs were shown, so index 0 must be the
        // location prompt and index 1 the Bluetooth prompt.
        AlertDialog location = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        AlertDialog bluetooth = (AlertDialog) ShadowDialog.getShownDialogs().get(1);
        assertEquals(app.getString(R.string.tip_loc_1), shadowOf(location).getTitle().toString());
        assertEquals(app.getString(R.string.tip_bt_1), shadowOf(bluetooth).getTitle().toString());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        ((LinearLayout) shadowOf(location).getView()).getChildAt(0).performClick();
        Intent request = null;
        // The library posts from its own thread, so each pass sleeps 50 ms of real time and then
        // runs 100 ms of looper time. It gives up after 100 passes, about five seconds. If nothing
        // was started by then, request is still null when the next line reads it.
        for (int i = 0; i < 100 && request == null; i++) { // AndPermission asks from a thread of its own
            Thread.sleep(50);
            idle(100);
            request = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(BridgeActivity.class.getName(), request.getComponent().getClassName());
    }
}
