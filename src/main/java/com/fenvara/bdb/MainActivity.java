/*
 * The host activity for the bottom-navigation screens. onCreate connects the navigation view to
 * the NavController, keeps the screen on, and starts AppService for shake detection. Each resume
 * and restart checks fine-location permission and whether Bluetooth is on. When Bluetooth is off,
 * it shows an alert and asks for Bluetooth to be opened. Confirming the location alert leads to
 * the runtime permission request. While started, it listens on EventBus for a password-error
 * event, which opens PwdErrorDialog, and for a request to open Bluetooth settings.
 */
package com.fenvara.bdb;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;
import com.fenvara.bdb.databinding.ActivityMainBinding;
import com.fenvara.bdb.ui.dashboard.PwdErrorDialog;
import com.yanzhenjie.permission.AndPermission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements OnItemClickListener {

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The layout must contain the nav host fragment with this id, or the lookup throws.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment_activity_main);

        NavigationUI.setupWithNavController(binding.navView, navController);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent serviceIntent = new Intent(MainActivity.this, AppService.class);
        // Called on every onCreate. While the service is alive, Android only delivers further
        // start requests to it, without running onCreate again.
        startService(serviceIntent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is always followed by onResume, so both sets of checks run when the activity
        // returns from the stopped state.
        boolean hasPermissions = AndPermission.hasPermissions(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermissions) {
            Log.e("权限", "同意定位");
        } else {
            AlertView mAlertView= new AlertView(getResources().getString(R.string.tip_loc_1), getResources().getString(R.string.tip_loc_2), null, new String[]{getResources().getString(R.string.button_confirm)}, null, this, AlertView.Style.Alert, MainActivity.this::onItemClick);
            mAlertView.show();
        }

        // Bluetooth is asked to open right after the alert is shown, without waiting for the user;
        // this alert has no click listener.
        if (!MyApplication.getInstance().bluetoothClient.isBluetoothOpened()) {
            AlertView mAlert= new AlertView(getResources().getString(R.string.tip_bt_1), getResources().getString(R.string.tip_bt_2), null, new String[]{getResources().getString(R.string.button_confirm)}, null, this, AlertView.Style.Alert, null);
            mAlert.show();
            MyApplication.getInstance().bluetoothClient.openBluetooth();
        }
        MyApplication.getInstance().checkBluetooth();
    }

    @Override
    public void onItemClick(Object o, int position) {
        Log.e("dianji", "" + o.getClass());
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().checkBluetooth();
        boolean hasPermissions = AndPermission.hasPermissions(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasPermissions) {
            Log.e("权限", "同意定位");
        } else {
            AlertView mAlertView= new AlertView(getResources().getString(R.string.tip_loc_1), getResources().getString(R.string.tip_loc_2), null, new String[]{getResources().getString(R.string.button_confirm)}, null, this, AlertView.Style.Alert, this);
            mAlertView.show();
        }

        if (!MyApplication.getInstance().bluetoothClient.isBluetoothOpened()) {
            AlertView mAlert= new AlertView(getResources().getString(R.string.tip_bt_1), getResources().getString(R.string.tip_bt_2), null, new String[]{getResources().getString(R.string.button_confirm)}, null, this, AlertView.Style.Alert, null);
            mAlert.show();
            MyApplication.getInstance().bluetoothClient.openBluetooth();
        }
    }

    /**
     * On grant, it opens Bluetooth and rechecks it; on denial, it only logs.
     */
    void requestPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(permissions -> {
                    // Location permission is allowed.
                    Log.e("权限", "同意定位");
                    MyApplication.getInstance().bluetoothClient.openBluetooth();
                    MyApplication.getInstance().checkBluetooth();

                })
                .onDenied(permissions -> {
                    // Location permission is not allowed.
                    Log.e("权限", "拒绝定位");
                }).start();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events posted while the activity is
        // stopped never reach this handler.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            case BT_PWD_ERROR: {
                onErrorMessage();
                break;
            }
            case JUMP_BT_SETTING: {
                MyApplication.getInstance().openBTSetting();
                break;
            }

            default:
        }
    }
    public void onErrorMessage() {
        PwdErrorDialog qaAdDialog = new PwdErrorDialog.Builder(MainActivity.this).create();
        qaAdDialog.show();
    }
    /**
     * Forces fontScale to 1.0 so the system font-size setting does not scale this activity's text.
     * The shared Configuration is updated only when the scale differs, so later calls see 1.0 and
     * skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if(res!=null) {
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }
}
