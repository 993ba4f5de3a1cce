/*
 * Shows the state of a Bluetooth-connected vehicle switch on the home screen and sends control
 * frames when its buttons are pressed and released. State is read from the shared LenzeSwitch held
 * by MyApplication. EventBus events delivered while the fragment is started drive the redraw
 * methods. onTouch writes frames through sendDataToBle and repaints the pressed buttons. A press
 * on lock or unlock clears shouldUpdateLockState until the finger lifts, so incoming lock events
 * cannot overwrite the pressed icons mid-gesture. Sounds play through one MediaPlayer that
 * outlives view recreation and is released in onDestroy.
 */
package com.fenvara.bdb.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fenvara.bdb.ActivityUtil;
import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.BleListActivity;
import com.fenvara.bdb.R;
import com.fenvara.bdb.ble.LenzeSwitch;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.FragmentHomeBinding;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements View.OnTouchListener {
    private FragmentHomeBinding binding;
    private MediaPlayer mediaPlayer;
    private final Handler handler = new Handler();
    /**
     * While false, event-driven lock redraws are skipped; onTouch sets it false on ACTION_DOWN of
     * lock or unlock and back to true on ACTION_UP or ACTION_CANCEL.
     */
    public boolean shouldUpdateLockState = true;

    /*region   engine 相关 */
    private final int delayTime = 100;
    public int longPressTime = 1000;
    private int engineClickCount = 0;
    /**
     * When run, resets engineClickCount to zero.
     */
    private Runnable counterTask = new Runnable() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void run() {
            engineClickCount = 0;
        }
    };
    /*endregion   */

    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);

        initView();
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view hierarchy be collected; the delayed hide in
        // splashLight checks for null because it can fire after this point.
        if (binding != null) {
            binding = null;
        }
    }

    private void startCarAnim() {
        binding.ivStart.setBackgroundResource(R.drawable.iv_start3);

    }

    public int pressValue = 10;

    private void initView() {
        Log.e("", "");
        // Created only once per fragment instance, so the player survives view recreation and is
        // released in onDestroy.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
        // Every control shares this fragment as its touch listener; onTouch dispatches on the view
        // id.
        binding.bleButton.setOnTouchListener(this);
        binding.ivLock.setOnTouchListener(this);
        binding.ivUnlock.setOnTouchListener(this);

        binding.ivFindCar.setOnTouchListener(this);
        binding.ivMute.setOnTouchListener(this);
        binding.ivStart.setOnTouchListener(this);
        binding.motoCar.setOnTouchListener(this);

        // Paints the current state at once, because events only report later changes.
        updateUIByDeviceState();
        updateBatteryUI();
    }

    private void splashLight() {
        // No flash while the link is down.
        if (!MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            return;
        }
        binding.ivLight.setVisibility(View.VISIBLE);
        // Hides the light after 200 ms; the view may have been destroyed in that window, hence the
        // activity and binding checks.
        handler.postDelayed(() -> {
            if (ActivityUtil.isActivityAlive(getActivity()) && binding != null) {
                binding.ivLight.setVisibility(View.GONE);
            }
        }, 200);
    }

    private void restoreCarBg() {
        // Accessory power or a running engine shows iv_start3, anything else iv_start1.
        if (MyApplication.getInstance().lenzeSwitch.isAccIsOn() || MyApplication.getInstance().lenzeSwitch.isCarWorking()) {
            startCarAnim();
        } else {
            binding.ivStart.setBackgroundResource(R.drawable.iv_start1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.getInstance().checkBluetooth();
    }

    @Override
    public void onStart() {
        super.onStart();
        MyApplication.getInstance().checkBluetooth();
        // Paired with unregister in onStop, so events reach this fragment only between onStart and
        // onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivery lets the handlers touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            // Both UI changes and disconnects redraw the whole screen from the switch state; lock
            // changes take the narrower path in onLockValueChanged.
            case BT_UI_CHANGED: {
                Log.e("", "");
                updateUIByDeviceState();
                break;
            }
            case BT_DISCONNECTED: {
                Log.e("", "");
                updateUIByDeviceState();
                break;
            }
            case BT_LOCK_CHANGE: {
                Log.e("", "");
                onLockValueChanged();
                break;
            }
            case BT_BATTERY_GET: {
                updateBatteryUI();
                break;
            }
            default:
                break;
        }
    }

    public void updateBatteryUI() {
        // Acts only when MyApplication reports a battery; otherwise the battery views are left as
        // they are.
        if (MyApplication.getInstance().hasBattery) {
            binding.batteryView.setPower(MyApplication.getInstance().batteryLevel);
            binding.batteryView.setVisibility(View.VISIBLE);
            binding.batteryText2.setVisibility(View.VISIBLE);
            binding.batteryText2.setText(MyApplication.getInstance().batteryV);

        }
    }


    public void updateUIByDeviceState() {
        Log.e("", "onMessageEvent");
        LenzeSwitch lenzeSwitch = MyApplication.getInstance().lenzeSwitch;
        // When connected, the PKE checkbox and label follow isAutoOpenAndClose and the mute icon
        // follows isMute; when disconnected all of them are drawn as off and unmuted, whatever the
        // stored flags say.
        if (MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            binding.bleButton.setImageResource(R.drawable.ble_on_car8);
            if (MyApplication.getInstance().lenzeSwitch.isAutoOpenAndClose()) {
                binding.autoCheckbox.setImageResource(R.drawable.car10_net_sel);
                binding.textPke.setVisibility(View.VISIBLE);
            } else {
                binding.autoCheckbox.setImageResource(R.drawable.car10_net_nor);
                binding.textPke.setVisibility(View.INVISIBLE);
            }

            if (MyApplication.getInstance().lenzeSwitch.isMute()) {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_nor);
            } else {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_press);
            }

        } else {
            binding.bleButton.setImageResource(R.drawable.ble_off_car8);
            binding.autoCheckbox.setImageResource(R.drawable.car10_net_nor);
            binding.textPke.setVisibility(View.INVISIBLE);
            binding.ivMute.setImageResource(R.drawable.iv_mute_src_press);

        }
        // The title is taken from AppSetting on every redraw.
        binding.tvTitle.setText(AppSetting.getInstance().logoString);

        if (!lenzeSwitch.getBleConnected()) {
            binding.ivLock.setImageResource(R.drawable.iv_lock_src);
            binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src);
        } else {
            // During a lock or unlock press this returns before the lock icons, so the pressed
            // images set in onTouch stay; the mute icon was already set above.
            if (!shouldUpdateLockState) return;
            // The current state is marked in red: locked turns the lock icon red, unlocked turns
            // the unlock icon red.
            if (lenzeSwitch.isLocked()) {
                binding.ivLock.setImageResource(R.drawable.iv_lock_src_red);
                binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src);
            } else {
                binding.ivLock.setImageResource(R.drawable.iv_lock_src);
                binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src_red);
            }

            if (lenzeSwitch.isMute()) {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_nor);

            } else {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_press);

            }

        }

    }

    public void onLockValueChanged() {
        LenzeSwitch lenzeSwitch = MyApplication.getInstance().lenzeSwitch;
        // Ignored entirely during a lock/unlock press; when disconnected nothing changes here, and
        // disconnect painting is left to updateUIByDeviceState.
        if (!shouldUpdateLockState) return;

        if (MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
            if (lenzeSwitch.isLocked()) {
                // Each lock change flashes the light for 200 ms and resets the start button
                // background.
                splashLight();
                restoreCarBg();
                binding.ivLock.setImageResource(R.drawable.iv_lock_src_red);
                binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src);
            } else {
                splashLight();
                restoreCarBg();
                binding.ivLock.setImageResource(R.drawable.iv_lock_src);
                binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src_red);
            }
            if (lenzeSwitch.isAccIsOn() || lenzeSwitch.isCarWorking()) {
                startCarAnim();
            } else {
                restoreCarBg();
            }
            if (lenzeSwitch.isMute()) {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_nor);

            } else {
                binding.ivMute.setImageResource(R.drawable.iv_mute_src_press);

            }
        }
    }

    public void stopPress() {
        // Cancels any pending run of the frame runnable on handlerTimer; called on every release
        // so no queued frame is sent after the finger lifts.
        handlerTimer.removeCallbacks(runnable);
    }

    Handler handlerTimer = new Handler();
    /**
     * Holds the resource id of the sound sequence in progress; emptying it cancels the remaining
     * repeats, since playSound and its completion listener both check it.
     */
    private ArrayList<Integer> cacheSound = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView; the player is nulled once released so it cannot be reused.
        mediaPlayer.release();
        mediaPlayer = null;

    }

    Runnable runnable = () -> {
        Log.e("", pressValue + ":");
        // The int is narrowed to a byte, keeping its low eight bits: the default 10 gives {0xA5,
        // 0x1, 10, 10}, while 300 would send 44.
        byte value = (byte) pressValue;
        byte[] bytesContent = {(byte) 0xA5, 0x1, value, value};
        MyApplication.getInstance().sendDataToBle(bytesContent);
    };

    /**
     * count is the 1-based play number and repeatCount the total; for playSound(id, 1, 2) the
     * first play caches id, completion gives 2 <= 2 and plays again, the next completion gives 3 >
     * 2 and clears the cache, while (id, 1, 1) as used for lock and unlock plays once.
     */
    private void playSound(int resId, int count, int repeatCount) {
        // With sound turned off in settings nothing plays and the cache is untouched.
        if (!AppSetting.getInstance().isOpenSound) return;
        try {
            // A first play of a new sound stops what is playing and starts a new sequence; a
            // repeat whose id was removed from the cache is dropped; a first play of an id already
            // cached just replays it.
            if (count == 1 && !cacheSound.contains(resId)) {
                stopPlaySound();
                cacheSound.add(resId);
            } else if (count > 1 && !cacheSound.contains(resId)) {
                return;
            }
            // reset returns the player to idle so setDataSource can be called again after an
            // earlier play.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(getContext(), Uri.parse("android.resource://" + getContext().getPackageName() + "/" + resId));
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!cacheSound.contains(resId)) return;
                    int nextCount = count + 1;
                    if (nextCount <= repeatCount) {
                        playSound(resId, nextCount, repeatCount);
                    } else {
                        cacheSound.clear();
                    }
                }
            });
            // prepare runs synchronously; any failure, such as a bad resource or wrong player
            // state, falls into the catch and is only printed.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlaySound() {
        // The cache is cleared only if something is playing; otherwise its entries stay.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            cacheSound.clear();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Controls act on touch-down and settle on release; most send a four-byte frame on press
        // and a frame with zero in both value bytes on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Log.e("", "");
            switch (v.getId()) {
                case R.id.bleButton:
                    // Opens the device list on touch-down; releasing this button does nothing.
                    startActivity(new Intent(getContext(), BleListActivity.class));
                    break;
                case R.id.iv_find_car:
                    binding.ivFindCar.setImageResource(R.drawable.iv_findcar_src_nor);
                    Log.e("", "");
                    splashLight();
                    restoreCarBg();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x3, 0x3});
                    break;
                case R.id.iv_mute:
                    Log.e("iv_mute", "iv_mute");
                    splashLight();
                    restoreCarBg();

                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x4, 0x4});
                    binding.ivMute.setImageResource(R.drawable.iv_mute_src_nor);
                    break;
                case R.id.iv_start:
                    binding.ivStart.setBackgroundResource(R.drawable.iv_start2);
                    Log.e("iv_start", "iv_start");
                    splashLight();
                    restoreCarBg();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x5, 0x5});
                    break;
                case R.id.iv_lock:
                    Log.e("iv_lock", "iv_lock");
                    // Blocking event-driven lock redraws first means the next call refreshes the
                    // connection, PKE, mute and title views but, when connected, leaves the lock
                    // icons, which are then painted in their pressed form.
                    shouldUpdateLockState = false;
                    playSound(R.raw.bi_lock, 1, 1);
                    splashLight();
                    updateUIByDeviceState();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x1, 0x1});
                    binding.ivLock.setImageResource(R.drawable.iv_lock_src_nor);
                    binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src);
                    break;
                case R.id.iv_unlock:
                    shouldUpdateLockState = false;
                    playSound(R.raw.bibi_unlock, 1, 1);
                    splashLight();
                    updateUIByDeviceState();
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x2, 0x2});
                    binding.ivLock.setImageResource(R.drawable.iv_lock_src);
                    binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src_nor);
                    break;
                case R.id.moto_car:
                    Log.e("", "");
                    break;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Log.e("", "");
            switch (v.getId()) {
                case R.id.iv_find_car:
                    binding.ivFindCar.setImageResource(R.drawable.iv_findcar_src);
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x0, 0x0});
                    stopPress();
                    Log.e("", "3");
                    break;
                case R.id.iv_unlock:
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x0, 0x0});
                    stopPress();
                    Log.e("", "2");
                    // Redraws are re-enabled and the unlock icon repainted from the current state,
                    // since events during the press were skipped: red only when connected and
                    // unlocked.
                    shouldUpdateLockState = true;
                    if (MyApplication.getInstance().lenzeSwitch.isLocked() || !MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
                        binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src);

                    } else {
                        binding.ivUnlock.setImageResource(R.drawable.iv_unlock_src_red);
                    }
                    break;
                case R.id.iv_lock:
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x0, 0x0});
                    Log.e("", "1");
                    stopPress();
                    shouldUpdateLockState = true;
                    // Red only when both locked and connected.
                    if (MyApplication.getInstance().lenzeSwitch.isLocked() && MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
                        binding.ivLock.setImageResource(R.drawable.iv_lock_src_red);
                    } else {
                        binding.ivLock.setImageResource(R.drawable.iv_lock_src);
                    }
                    break;

                case R.id.iv_start:
                    binding.ivStart.setBackgroundResource(R.drawable.iv_start1);
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x0, 0x0});
                    stopPress();
                    Log.e("", "5");
                    break;
                case R.id.iv_mute:
                    // Muted and connected shows the nor image; any other case shows the press
                    // image.
                    if (MyApplication.getInstance().lenzeSwitch.isMute() && MyApplication.getInstance().lenzeSwitch.getBleConnected()) {
                        binding.ivMute.setImageResource(R.drawable.iv_mute_src_nor);

                    } else {
                        binding.ivMute.setImageResource(R.drawable.iv_mute_src_press);

                    }
                    MyApplication.getInstance().sendDataToBle(new byte[]{(byte) 0xA5, 0x1, 0x0, 0x0});
                    stopPress();
                    Log.e("", "4");
                    break;
                case R.id.moto_car:
                    stopPress();
                    Log.e("", "");
                    break;
            }
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture, including the UP that sends the release frame.
        return true;
    }


}
