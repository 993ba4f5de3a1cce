package com.fenvara.bdb;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenvara.bdb.lock.LockStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the app's tests share: the looper's clock, touches, the lock stand-in bound to the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LockTestSupport {
    protected static final String MAC = "AA:BB:CC:DD:EE:01";

    /** A new EventBus for each test, as a new process would have: no screen of an earlier test hears it. */
    @After
    public void resetEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Press, then release a moment later. */
    protected static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        idle(300);
        touch(view, MotionEvent.ACTION_UP);
        idle(300);
    }

    protected static int drawableOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    protected static int backgroundOf(View view) {
        Drawable background = view.getBackground();
        return shadowOf(background).getCreatedFromResId();
    }

    /** The commands the lock received since the last call (not the app's own queries), as hex. */
    protected static List<String> commands(LockStandIn lock) {
        List<String> commands = new ArrayList<>();
        for (byte[] frame : lock.takeReceived()) {
            if (frame.length < 16 || frame[0] == (byte) 0xa6) continue;
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 3 + frame[1]; i++) hex.append(String.format(i == 0 ? "%02X" : " %02X", frame[i]));
            commands.add(hex.toString());
        }
        return commands;
    }

    /** A powered, bonded lock that the app has bound, with Bluetooth on. */
    protected static LockStandIn boundLock() {
        LockStandIn lock = new LockStandIn(MAC).powerOn().bonded();
        LockStandIn.bluetoothOn();
        AppSetting.getInstance().setBindMac(MAC);
        return lock;
    }

    /** Launches the app and lets it connect to the bound lock and sync. */
    protected static MainActivity launchConnected() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(5000);
        return activity;
    }
}
