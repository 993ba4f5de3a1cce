/*
 * Robolectric tests of the Dashboard tab against a connected LockStandIn. They cover shaking to
 * toggle the lock, auto open by distance, auto open car, study, password change and password
 * error, rename, the title text and the hidden debug screen. dashboard() launches connected,
 * switches tab and drains the lock's commands, so each test sees only the frames its own steps
 * send, as upper-case hex strings from commands(lock). Dialogs are reached as ShadowDialog's
 * latest dialog. Some steps sleep on the wall clock, because AppService times shakes by it and a
 * separate thread sends the distances outside the looper.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.lock.LockStandIn;
import com.fenvara.bdb.ui.dashboard.PairDialog;
import com.fenvara.bdb.ui.dashboard.PwdDialog;
import com.fenvara.bdb.ui.dashboard.PwdErrorDialog;
import com.fenvara.bdb.ui.debug.DebugActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DashboardFragmentTest extends LockTestSupport {
    /**
     * Assigned by dashboard(); a test that never calls it leaves this null.
     */
    private LockStandIn lock;

    /** The app connected to the lock, showing the Dashboard. */
    private MainActivity dashboard() {
        lock = boundLock();
        MainActivity activity = launchConnected();
        activity.findViewById(R.id.navigation_dashboard).performClick();
        idle(500);
        // Drains the frames that connecting and switching tabs sent, so the next commands(lock)
        // call returns only new ones.
        commands(lock);
        return activity;
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /**
     * Clicks confirm, then idles 500 ms so the frame reaches the lock and its answer comes back
     * before any assertion.
     */
    private static void confirm(Dialog dialog) {
        dialog.findViewById(R.id.button_confirm).performClick();
        idle(500);
    }

    /** AppService takes one shake in 800 ms of the wall clock. */
    private static void shake(ShadowSensorManager sensors, android.hardware.SensorEvent event) throws InterruptedException {
        // This is a real sleep, not a looper idle: 850 ms passes the 800 ms gap, so each call
        // counts as a new shake.
        Thread.sleep(850);
        sensors.sendSensorEventToListeners(event);
        idle(1000);
    }

    @Test
    public void shakeLevelTurnsShakeOnAndAShakeTogglesTheLock() throws Exception {
        MainActivity activity = dashboard();
        // Builds the service from the intent the activity started, and adds an accelerometer to
        // the shadow sensor manager before create(), so the service has a sensor to listen to.
        ServiceController<AppService> service = Robolectric.buildService(AppService.class, shadowOf(activity).getNextStartedService());
        SensorManager sensors = (SensorManager) service.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        service.create();
        android.hardware.SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[]{20, 0, 9.8f}).build();

        shake(shadowSensors, shake);
        // Before a shake level is chosen, a shake sends nothing.
        assertEquals(Collections.emptyList(), commands(lock));

        touch(activity.findViewById(R.id.shake_open), MotionEvent.ACTION_DOWN);
        AlertDialog levels = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.shake_title), shadowOf(levels).getTitle().toString());
        // Item index 2 stores level 2, turns shake on, ticks the box and sends A3 01 02 02, while
        // auto open-and-close stays off.
        shadowOf(levels).clickOnItem(2);
        idle(500);
        assertEquals(2, AppSetting.getInstance().shakeLevel);
        assertTrue(AppSetting.getInstance().isShakeOn);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_shake)).isChecked());
        assertFalse(MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose());
        assertEquals(Arrays.asList("A3 01 02 02"), commands(lock));

        // The first shake leaves the lock unlocked (A5 01 02 02) and the second locks it (A5 01 01
        // 01); the vibrator records 800 ms.
        shake(shadowSensors, shake);
        assertFalse(lock.locked);
        shake(shadowSensors, shake);
        assertTrue(lock.locked);
        assertEquals(Arrays.asList("A5 01 02 02", "A5 01 01 01"), commands(lock));
        assertEquals(800, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // Destroying the service must remove its sensor listener.
        service.destroy();
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void autoByDistanceSendsModeAndDistancesOrTurnsOff() throws Exception {
        MainActivity activity = dashboard();
        touch(activity.findViewById(R.id.auto_open), MotionEvent.ACTION_DOWN);
        Dialog slider = latestDialog();
        ((android.widget.NumberPicker) slider.findViewById(R.id.picker1)).setValue(3);
        ((android.widget.NumberPicker) slider.findViewById(R.id.picker2)).setValue(7);
        confirm(slider);
        // Starts with what had arrived by confirm; the loop then keeps polling until both frames
        // are in or 100 rounds have passed.
        List<String> sent = new ArrayList<>(commands(lock));
        for (int i = 0; i < 100 && sent.size() < 2; i++) { // the distances follow from a thread of their own
            Thread.sleep(50);
            idle(200);
            sent.addAll(commands(lock));
        }
        // The mode frame comes first and the picker values 3 and 7 travel in the second frame.
        assertEquals(Arrays.asList("A3 01 01 01", "A4 02 03 07 0A"), sent);
        assertTrue(lock.autoMode);
        assertEquals(3, lock.openDistance);
        assertEquals(7, lock.closeDistance);
        assertTrue(((CheckBox) activity.findViewById(R.id.checkbox_auto)).isChecked());
        // The home auto icon shows the same state after a switch of tabs.
        activity.findViewById(R.id.navigation_home).performClick();
        idle(500);
        assertEquals(R.drawable.car10_net_sel, drawableOf(activity.findViewById(R.id.auto_checkbox)));
        activity.findViewById(R.id.navigation_dashboard).performClick();
        idle(500);

        touch(activity.findViewById(R.id.auto_open), MotionEvent.ACTION_DOWN);
        // Cancelling the slider turns auto mode off on both the lock and the checkbox, and sends
        // A3 01 02 02.
        latestDialog().findViewById(R.id.button_cancel).performClick();
        idle(500);
        assertFalse(lock.autoMode);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_auto)).isChecked());
        assertTrue(commands(lock).contains("A3 01 02 02"));

        activity.findViewById(R.id.navigation_home).performClick();
        idle(500);
        assertEquals(R.drawable.car10_net_nor, drawableOf(activity.findViewById(R.id.auto_checkbox)));
    }

    @Test
    public void autoByDistanceWithoutALockToastsAndTheBoxGoesBack() {
        // No lock is bound in this test, so ticking the box must undo its own check and show
        // device_no_connect.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_dashboard).performClick();
        idle(500);
        CheckBox box = activity.findViewById(R.id.checkbox_auto);
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(activity.getString(R.string.device_no_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoOpenCarOnAndOff() {
        MainActivity activity = dashboard();
        CheckBox box = activity.findViewById(R.id.checkbox_auto_open);
        box.performClick();
        idle(500);
        assertTrue(lock.autoOpen);
        box.performClick();
        idle(500);
        assertFalse(lock.autoOpen);
        // Each click sends exactly one frame, first on and then off.
        assertEquals(Arrays.asList("A7 01 01 01", "A7 01 02 02"), commands(lock));
    }

    @Test
    public void studyAnswerTurnsTheRowGreen() {
        MainActivity activity = dashboard();
        press(activity.findViewById(R.id.study));
        assertEquals(Arrays.asList("A9 01 01 01"), commands(lock));
        // The study answer paints the row opaque green.
        assertEquals(0xFF00FF00, ((ColorDrawable) activity.findViewById(R.id.study).getBackground()).getColor());
    }

    /** A short press on the borrow row. */
    private static Dialog passwordDialog(MainActivity activity) {
        // DOWN followed by UP with only 300 ms of idle is a short press, which opens PwdDialog;
        // the 1200 ms hold in a later test opens PairDialog instead.
        touch(activity.findViewById(R.id.borrow_car), MotionEvent.ACTION_DOWN);
        touch(activity.findViewById(R.id.borrow_car), MotionEvent.ACTION_UP);
        idle(300);
        assertTrue(latestDialog() instanceof PwdDialog);
        return latestDialog();
    }

    @Test
    public void passwordChangeIsStoredAndUsedAndBluetoothSettingsOpen() {
        MainActivity activity = dashboard();
        Dialog dialog = passwordDialog(activity);
        type(dialog, R.id.editText1, "123456");
        // A five-digit new password is refused: the dialog stays open with pw_tips and no frame is
        // sent, as the single frame asserted later shows.
        type(dialog, R.id.editText2, "12345");
        confirm(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pw_tips), ShadowToast.getTextOfLatestToast());

        type(dialog, R.id.editText2, "654321");
        confirm(dialog);
        // The lock and AppSetting both take 654321, two toasts confirm it, and the system
        // Bluetooth settings screen is started.
        assertEquals(654321, lock.password);
        assertEquals("654321", AppSetting.getInstance().password);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.set_pw_s_tips) + "654321"));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.pw_modify_s_tips)));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
        assertEquals(Arrays.asList("A1 08 00 01 E2 40 00 09 FB F1 18"), commands(lock));

        // The study frame still goes through to the lock after the password change.
        press(activity.findViewById(R.id.study));
        assertEquals(Arrays.asList("A9 01 01 01"), commands(lock));

        touch(activity.findViewById(R.id.borrow_car), MotionEvent.ACTION_DOWN);
        // Held for 1200 ms before release, the borrow row opens PairDialog showing the saved
        // password.
        idle(1200);
        touch(activity.findViewById(R.id.borrow_car), MotionEvent.ACTION_UP);
        assertTrue(latestDialog() instanceof PairDialog);
        assertEquals("654321", ((TextView) latestDialog().findViewById(R.id.tip_text_2)).getText().toString());
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheSavedOneStays() {
        MainActivity activity = dashboard();
        Dialog dialog = passwordDialog(activity);
        // The old password 111111 does not match the stored 123456, so neither the lock nor
        // AppSetting changes and set_pw_l_tips shows.
        type(dialog, R.id.editText1, "111111");
        type(dialog, R.id.editText2, "654321");
        confirm(dialog);
        assertEquals(123456, lock.password);
        assertEquals("123456", AppSetting.getInstance().password);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.set_pw_l_tips)));
        press(activity.findViewById(R.id.study));
        // Study still reaches the lock afterwards, since the stored password was left alone.
        assertTrue(commands(lock).contains("A9 01 01 01"));
    }

    @Test
    public void refusedFrameOpensThePasswordErrorDialogWhichResendsThePassword() {
        MainActivity activity = dashboard();
        // Changing only the lock's password makes its next answer a refusal, which opens
        // PwdErrorDialog.
        lock.password = 111111;
        press(activity.findViewById(R.id.study));
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof PwdErrorDialog);
        type(dialog, R.id.editText1, "111111");
        confirm(dialog);
        // Confirming sends the typed password in a single A1 frame and stores it.
        assertEquals(Arrays.asList("A1 08 00 01 B2 07 00 01 B2 07 74"), commands(lock));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.set_pw_s_tips) + "111111"));
        assertEquals("111111", AppSetting.getInstance().password);
    }

    @Test
    public void renameIsAdvertisedAndAnEmptyOrTooLongNameIsRefused() {
        MainActivity activity = dashboard();
        Dialog dialog;
        for (String invalid : new String[]{"", "ABCDEFGHIJKLMN"}) { // 14 bytes: the frame would pass 16
            touch(activity.findViewById(R.id.deviceName), MotionEvent.ACTION_DOWN);
            dialog = latestDialog();
            type(dialog, R.id.editText, invalid);
            confirm(dialog);
            assertEquals(activity.getString(R.string.name_invalid_tips), ShadowToast.getTextOfLatestToast());
        }
        // Neither of the refused names sends a frame.
        assertEquals(Collections.emptyList(), commands(lock));

        touch(activity.findViewById(R.id.deviceName), MotionEvent.ACTION_DOWN);
        dialog = latestDialog();
        // A name with a non-ASCII letter is accepted and stored as typed.
        type(dialog, R.id.editText, "CAFÉ");
        confirm(dialog);
        assertEquals(activity.getString(R.string.name_modify_s_tips), ShadowToast.getTextOfLatestToast());
        assertEquals("CAFÉ", AppSetting.getInstance().bindDeviceName);
        // A fresh scan reads the advertised name again, so bleDeviceHashMap holds the renamed
        // device under MAC.
        MyApplication.getInstance().startScan();
        idle(1000);
        assertEquals("CAFÉ", MyApplication.getInstance().bleDeviceHashMap.get(MAC).getName());
    }

    @Test
    public void titleTextShowsOnHome() {
        MainActivity activity = dashboard();
        // The logo text typed here shows as the home title once the tab is switched.
        touch(activity.findViewById(R.id.logo), MotionEvent.ACTION_DOWN);
        Dialog dialog = latestDialog();
        type(dialog, R.id.editText, "My car");
        confirm(dialog);
        activity.findViewById(R.id.navigation_home).performClick();
        idle(500);
        assertEquals("My car", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void versionHeldThreeSecondsOpensTheCodeDialogAndDebugSends() {
        MainActivity activity = dashboard();
        assertEquals("V3-00-Build824-22", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        touch(activity.findViewById(R.id.app_version), MotionEvent.ACTION_DOWN);
        // A hold of 3100 ms passes the three seconds the version needs and opens the code dialog;
        // the code 112233 then starts DebugActivity.
        idle(3100);
        Dialog dialog = latestDialog();
        type(dialog, R.id.editText1, "112233");
        confirm(dialog);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), intent.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
        EditText hex = debug.findViewById(R.id.editText);
        Button send = debug.findViewById(R.id.send);
        // zz is not hex, so parseHex refuses the whole line and nothing is sent.
        hex.setText("a5 01 zz");
        send.performClick();
        assertEquals(debug.getString(R.string.hex_invalid_tips), ShadowToast.getTextOfLatestToast());
        hex.setText("a5 01 03 03");
        send.performClick();
        idle(500);
        // Four hex bytes go out as one frame, and commands prints them in upper case.
        assertEquals(Arrays.asList("A5 01 03 03"), commands(lock));
        debug.findViewById(R.id.back).performClick();
        assertTrue(debug.isFinishing());
    }
}
