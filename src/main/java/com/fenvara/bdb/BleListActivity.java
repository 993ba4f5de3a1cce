/*
 * A screen that lists nearby Bluetooth devices and lets the user pick one to bind. It registers
 * for EventBus events and a bond-state broadcast in onCreate and releases both in onDestroy.
 * Scanning restarts on every onResume and on the refresh button. Scan updates replace the shared
 * data list that BleAdapter renders, BT_CONNECTING shows the chosen device, and BT_UI_CHANGED
 * refreshes the bound-address label. The screen closes once the system reports the bound MAC as
 * bonded.
 */
package com.fenvara.bdb;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.inuker.bluetooth.library.search.SearchResult;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleListActivity extends AppCompatActivity implements View.OnClickListener {
    BleAdapter bleAdapter;
    RecyclerView recyclerView;
    TextView textView_BT_State;
    TextView bindMacText;
    /**
     * The same list instance is given to BleAdapter, so it is changed in place and never
     * reassigned.
     */
    List<String> data = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_list);
        EventBus.getDefault().register(this);
        initView();
        MyApplication.getInstance().checkBluetooth();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as the
        // activity.
        this.registerReceiver(bleBondReceiver, filter);
    }

    private void initView() {
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.fresh).setOnClickListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImmersionBar.with(this)
                .init();
        bleAdapter = new BleAdapter(data);
        recyclerView = findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bleAdapter);
        textView_BT_State=findViewById(R.id.text_connect_state);
        bindMacText=findViewById(R.id.bindInfo);
        // An empty bindMac means unbound; the same label rule is repeated in the event handler and
        // the refresh button.
        if(AppSetting.getInstance().bindMac.equals("")){
            bindMacText.setText(getApplicationContext().getString(R.string.app_unbind));
        }else{
            bindMacText.setText(getApplicationContext().getString(R.string.app_bind) + AppSetting.getInstance().bindMac);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        switch (event.getEventType()) {
            case BT_UI_CHANGED: {
                if(AppSetting.getInstance().bindMac.equals("")){
                    bindMacText.setText(getApplicationContext().getResources().getString(R.string.app_unbind));
                }else{
                    bindMacText.setText(getApplicationContext().getResources().getString(R.string.app_bind) + AppSetting.getInstance().bindMac);
                }
                break;
            }
            case BT_CONNECTING: {
                SearchResult connectScanResult = MyApplication.getInstance().connectScanResult;
                // Depends on BleAdapter setting connectScanResult before posting this event.
                textView_BT_State.setText(getResources().getString(R.string.is_connecting)+ connectScanResult.getName()+"  "+connectScanResult.getAddress());
                break;
            }
            case BT_UPDATE_SCAN: {
                // ThreadMode.MAIN already delivers on the main thread, where runOnUiThread runs
                // the block at once.
                BleListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        data.clear();
                        // The list is rebuilt from the map's keys, so it follows the map's
                        // iteration order and drops any address no longer in the map.
                        data.addAll(MyApplication.getInstance().bleDeviceHashMap.keySet());
                        bleAdapter.notifyDataSetChanged();
                        Log.e("设备","刷新设备");
                    }
                });

                break;
            }
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        this.unregisterReceiver(this.bleBondReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the first onCreate too, and again each time the screen returns to the
        // foreground.
        MyApplication.getInstance().startScan();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MyApplication.getInstance().checkBluetooth();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back: {
                finish();
                break;
            }
            case R.id.fresh: {
                MyApplication.getInstance().startScan();
                if (AppSetting.getInstance().bindMac.equals("")) {
                    bindMacText.setText(getApplicationContext().getString(R.string.app_unbind));
                } else {
                    bindMacText.setText(getApplicationContext().getString(R.string.app_bind) + AppSetting.getInstance().bindMac);
                }
                break;
            }
            default:
                break;
        }
    }

    private final BroadcastReceiver bleBondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Falls back to BOND_NONE if the extra is missing, which never matches
                // BOND_BONDED.
                int status = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE,BluetoothDevice.BOND_NONE);
                Log.e("广播 "  , device.getAddress());
                // Only a device reaching the bonded state whose address equals the bound MAC
                // closes the screen; other devices only get logged.
                if(status  == BluetoothDevice.BOND_BONDED){
                    if(device.getAddress().equals(AppSetting.getInstance().bindMac)){
                        onBackPressed();
                    }

                }
            }
        }
    };
}
