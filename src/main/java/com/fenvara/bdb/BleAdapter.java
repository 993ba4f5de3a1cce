/*
 * A RecyclerView adapter that shows one button per scanned Bluetooth device, keyed by address
 * strings looked up in MyApplication's bleDeviceHashMap. Pressing a button highlights it and
 * records the scan result as the connection target. It then posts BT_CONNECTING, binds and checks
 * Bluetooth, and posts BT_UI_CHANGED. Finally it asks the system to bond with the MAC held in
 * AppSetting.
 */
package com.fenvara.bdb;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.fenvara.bdb.ble.EventType;
import com.fenvara.bdb.ble.MessageEvent;
import com.fenvara.bdb.ble.MyApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleAdapter extends
        RecyclerView.Adapter<BleAdapter.VH> {
    /**
     * Holds the caller's list itself; BleListActivity refills that same list and calls
     * notifyDataSetChanged.
     */
    private final List<String> mDatas;
    public BleAdapter(List<String> datas) {
        mDatas = datas;
    }
    @Override
    public void onBindViewHolder(VH vh, int pos) {
        // Every key in the list must exist in the map, or result is null here.
        SearchResult  result = MyApplication.getInstance().bleDeviceHashMap.get(mDatas.get(pos));
        vh.title.setText(result.getName()+ " " + result.getAddress());
        // The work runs on ACTION_DOWN rather than on a click. Returning false leaves the touch
        // unconsumed, so the button keeps its normal press handling.
        vh.title.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(Color.YELLOW);
                    // Set before posting BT_CONNECTING because BleListActivity's handler reads it.
                    MyApplication.getInstance().connectScanResult = result;
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_CONNECTING, null));
                    MyApplication.getInstance().bindDevice(mDatas.get(pos));
                    MyApplication.getInstance().checkBluetooth();
                    Toast.makeText(v.getContext(),v.getContext().getResources().getString(R.string.app_bind_tip3) + mDatas.get(pos),Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED, null));
                    // Reads bindMac after bindDevice has run for this address.
                    bondDevice(AppSetting.getInstance().bindMac);
                    break;
            }
            return false;
        });
    }


    private void bondDevice(String macAddress){
        BluetoothManager bluetoothManager = (BluetoothManager)MyApplication.getInstance().getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(macAddress);
        // Bonding is asynchronous; the outcome arrives as an ACTION_BOND_STATE_CHANGED broadcast,
        // which BleListActivity listens for.
        device.createBond();
        MyApplication.getInstance().isShowPwdTip = false;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public BleAdapter.VH onCreateViewHolder(ViewGroup vg, int pos) {
        View v = LayoutInflater.from(vg.getContext())
                .inflate(R.layout.item_ble, vg, false);
        return new BleAdapter.VH(v);
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final Button title;
        public VH(View v) {
            super(v);
            title = v.findViewById(R.id.button);

        }

    }
}
