/*
 * Tests two setting rules. In AppSetting, a shake level of 0 or -1 is never what initValue
 * reloads, yet the on flag passed with it is stored each time. In SliderDialog, the close
 * distance's lower bound follows the open distance once the open wheel turns.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.NumberPicker;

import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.ui.dashboard.SliderDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class SettingRulesTest extends LockTestSupport {
    @Test
    public void shakeLevelZeroIsNotStoredAndANegativeOneIsIgnored() {
        AppSetting settings = AppSetting.getInstance();
        settings.setShakeLevel(2, false);
        settings.setShakeLevel(0, true);
        // Level 0 lands only in the field: initValue reloads the stored 2, while the true flag
        // passed with the 0 was stored, as isShakeOn shows.
        assertEquals(0, settings.shakeLevel);
        settings.initValue();
        assertEquals(2, settings.shakeLevel);
        assertTrue(settings.isShakeOn);

        // -1 leaves both the field and the stored level at 2, but its false flag still reaches the
        // store, so the reload reads isShakeOn as false.
        settings.setShakeLevel(-1, false);
        assertEquals(2, settings.shakeLevel);
        settings.initValue();
        assertEquals(2, settings.shakeLevel);
        assertFalse(settings.isShakeOn);
    }

    @Test
    public void distancePickersKeepCloseBeyondOpen() throws Exception {
        MyApplication.getInstance().lenzeSwitch.setAutoOpenDistance(2);
        MyApplication.getInstance().lenzeSwitch.setAutoCloseDistance(5);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SliderDialog dialog = new SliderDialog.Builder(activity).create();
        dialog.show();
        NumberPicker open = dialog.findViewById(R.id.picker1);
        NumberPicker close = dialog.findViewById(R.id.picker2);
        assertEquals(0, open.getMinValue());
        assertEquals(8, open.getMaxValue());
        assertEquals(2, open.getValue());
        // With open at 2 the close minimum is still 1, not 3. The one-above rule is applied only
        // when the open wheel's listener runs.
        assertEquals(1, close.getMinValue());
        assertEquals(9, close.getMaxValue());
        assertEquals(5, close.getValue());
        View child = new View(activity);
        open.addView(child);
        assertSame(open, child.getParent());

        // As when the user turns the open wheel from 2 to 3: NumberPicker sets the value, then tells its listener.
        Field listener = NumberPicker.class.getDeclaredField("mOnValueChangeListener");
        listener.setAccessible(true);
        open.setValue(3);
        ((NumberPicker.OnValueChangeListener) listener.get(open)).onValueChange(open, 2, 3);
        assertEquals(3, open.getValue());
        // Worked case: open 3 makes the close range 4 to 9. The close value moves from 5 down to
        // 4, the new minimum, though 5 was still in range.
        assertEquals(4, close.getMinValue());
        assertEquals(9, close.getMaxValue());
        assertEquals(4, close.getValue());
    }
}
