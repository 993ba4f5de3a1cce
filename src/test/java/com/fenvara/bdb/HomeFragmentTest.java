/*
 * Robolectric tests of the home keys against a connected LockStandIn: lock and unlock with their
 * sounds, then find, mute and start. Each key sends its own frame when pressed and A5 01 00 00
 * when released, as the command lists show, and the icons follow the lock's answers.
 */
package com.fenvara.bdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import com.fenvara.bdb.lock.LockStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends LockTestSupport {
    /**
     * Builds the android.resource URI of a raw sound, so it compares equal to the data source
     * given to the app's MediaPlayer.
     */
    private static DataSource sound(int resId) {
        Uri uri = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + resId);
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri);
    }

    @Test
    public void lockAndUnlockKeysShowTheLocksAnswerAndPlayTheSounds() {
        LockStandIn lock = boundLock();
        lock.locked = false;
        AppSetting.getInstance().setOpenSound(true);
        // Registers 300 ms of media for each sound so ShadowMediaPlayer can prepare and start it;
        // the create listener collects every player the app makes.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.bi_lock), new ShadowMediaPlayer.MediaInfo(300, 0));
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.bibi_unlock), new ShadowMediaPlayer.MediaInfo(300, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity activity = launchConnected();
        ImageView lockKey = activity.findViewById(R.id.iv_lock);
        ImageView unlockKey = activity.findViewById(R.id.iv_unlock);
        assertEquals(R.drawable.iv_unlock_src_red, drawableOf(unlockKey));
        // Drains the frames sent on connect, so the list asserted below holds only the key frames.
        commands(lock);

        touch(lockKey, android.view.MotionEvent.ACTION_DOWN);
        // On DOWN the icon changes and the lock sound starts at once, before any idle.
        assertEquals(R.drawable.iv_lock_src_nor, drawableOf(lockKey));
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(sound(R.raw.bi_lock), player.getDataSource());
        idle(300);
        // Releasing after 300 ms ends the press; the lock's answer then turns the lock icon red
        // and the unlock icon plain.
        touch(lockKey, android.view.MotionEvent.ACTION_UP);
        idle(300);
        assertTrue(lock.locked);
        assertEquals(R.drawable.iv_lock_src_red, drawableOf(lockKey));
        assertEquals(R.drawable.iv_unlock_src, drawableOf(unlockKey));

        press(unlockKey);
        // The first player now holds the unlock sound, so the app reuses it rather than creating
        // another.
        assertEquals(sound(R.raw.bibi_unlock), player.getDataSource());
        assertEquals(Arrays.asList("A5 01 01 01", "A5 01 00 00", "A5 01 02 02", "A5 01 00 00"), commands(lock));
        assertEquals(false, lock.locked);
        assertEquals(R.drawable.iv_lock_src, drawableOf(lockKey));
        assertEquals(R.drawable.iv_unlock_src_red, drawableOf(unlockKey));
    }

    @Test
    public void findMuteAndStartKeysWorkTheLock() {
        LockStandIn lock = boundLock();
        MainActivity activity = launchConnected();
        commands(lock);
        // Each press yields its own frame followed by A5 01 00 00, in the order of the keys.
        press(activity.findViewById(R.id.iv_find_car));
        press(activity.findViewById(R.id.iv_mute));
        press(activity.findViewById(R.id.iv_start));
        assertEquals(Arrays.asList("A5 01 03 03", "A5 01 00 00", "A5 01 04 04", "A5 01 00 00", "A5 01 05 05", "A5 01 00 00"), commands(lock));
        assertTrue(lock.muted);
        assertTrue(lock.engineRunning);
        assertEquals(R.drawable.iv_mute_src_nor, drawableOf(activity.findViewById(R.id.iv_mute)));
        assertEquals(R.drawable.iv_start3, backgroundOf(activity.findViewById(R.id.iv_start)));

        // A second press on mute changes its icon to iv_mute_src_press.
        press(activity.findViewById(R.id.iv_mute));
        assertEquals(R.drawable.iv_mute_src_press, drawableOf(activity.findViewById(R.id.iv_mute)));
    }
}
