/*
 * Keeps one app-wide Bluetooth LE session with a single bound device and exchanges short command
 * frames with it over service fff0, characteristic fff1. onCreate starts a 2-second poll that
 * reconnects the saved address and asks for battery voltage. When the link comes up, the status
 * listener turns on notifications, reads the battery level and asks for the key several times
 * before requesting device state. Incoming frames starting 0xb0 or 0xb1 arrive in plain form. All
 * other frames are AES-decrypted with that key and passed to dealDeviceMessage, which updates the
 * shared lenzeSwitch and posts EventBus events for the UI. Outgoing commands are padded to 16
 * bytes, encrypted, and written one at a time from a queue spaced 150 ms apart.
 */
package com.fenvara.bdb.ble;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleReadResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.receiver.listener.BluetoothBondListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.R;
import com.fenvara.bdb.VolumeReceiver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MyApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApplication myApplication;
    private static final String[] hexArray = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", ""};
    public static MyApplication getInstance(){
        return myApplication;
    }
    public BluetoothClient bluetoothClient;
    /**
     * newPwdString, oldPwdString and passwordSaved are filled by setPassword and read later in
     * dealDeviceMessage: 0xa1 success stores newPwdString, 0xa1 failure restores passwordSaved,
     * and an unknown frame restores oldPwdString.
     */
    public String newPwdString ="";
    public String oldPwdString = "";
    public String passwordSaved="";
    public SearchResult connectScanResult =null;
    public LenzeSwitch lenzeSwitch;
    public boolean isScanning  = false;
    public  Map<String,SearchResult> bleDeviceHashMap = new  LinkedHashMap<>();
    /**
     * FIFO of already-encrypted frames that are waiting to be written; sendDataToBle adds to it
     * and runnable drains it.
     */
    private LinkedList<byte[]> enList = new LinkedList<>();
    public String batteryV = "";
    /**
     * On any bond change for any address, asks for the key again and re-runs the reconnect check,
     * so a fresh pairing leads straight into a connection attempt.
     */
    private final BluetoothBondListener mBluetoothBondListener = new BluetoothBondListener() {
        @Override
        public void onBondStateChanged(String mac, int bondState) {
            Log.e(mac+"","value:");
            getPwd();
            checkBluetooth();
        }
    };
    /**
     * Reacts only when the adapter turns off: marks the link down and refreshes the UI. Turning
     * the adapter on is picked up later by the 2-second poll.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if(!openOrClosed){
                //蓝牙未打开
                getInstance().lenzeSwitch.setBleConnected(false);
                EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));
            }
        }
    };
    public int batteryLevel = 0;
    public boolean hasBattery = false;
    /**
     * Registered per address in connectDevice; this listener drives all setup after a connection
     * and recovery after a disconnect.
     */
    private final BleConnectStatusListener mBleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {

            //相应设备连接状态状态   mac地址，
            Log.e("",""+mac+""+status);
            if (status == Constants.STATUS_CONNECTED) {
                getInstance().lenzeSwitch.setBleConnected(true);
                getInstance().lenzeSwitch.setDeviceMac(mac);
                Log.e("",""+mac+"");
                // Clearing requests and the cache uses the saved bindMac, while the notify and
                // read calls below use the reporting mac. These are the same address when
                // connectDevice was called with bindMac.
                bluetoothClient.clearRequest(AppSetting.getInstance().bindMac,6);
                bluetoothClient.refreshCache(AppSetting.getInstance().bindMac);
                // Notifications must be enabled before any request is written, because every reply
                // comes back through bleNotifyResponse.
                bluetoothClient.notify(mac, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), bleNotifyResponse);
                // Reads the standard Battery Level characteristic (service 180f, characteristic
                // 2a19). The first byte becomes batteryLevel, and only a positive value marks
                // hasBattery and notifies the UI.
                bluetoothClient.read(mac,UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"),new BleReadResponse() {
                    @Override
                    public void onResponse(int code, byte[] data) {
                        if(data==null||data.length==0)return;
                        Log.e("",""+mac+""+data[0]);
                        batteryLevel = data[0];
                        if(data[0]>0){
                            hasBattery = true;
                            EventBus.getDefault().post(new MessageEvent(EventType.BT_BATTERY_GET,null));
                        }
                    }
                });
                // Three key requests at 1.2 s, 2 s and 3.5 s give the plain 0xb0 reply time to
                // install the AES key before getDeviceState sends the first encrypted frame in the
                // last callback.
                new Handler().postDelayed(new Runnable() { @Override public void run() { getPwd(); }}, 1200);
                new Handler().postDelayed(new Runnable() { @Override public void run() { getPwd(); }}, 2000);
                new Handler().postDelayed(new Runnable() { @Override public void run() { getPwd(); getDeviceState();}}, 3500);
            } else if (status == Constants.STATUS_DISCONNECTED) {
                Log.e("",""+mac+"");
                getInstance().lenzeSwitch.setBleConnected(false);
                getInstance().lenzeSwitch.setDeviceMac(mac);
                EventBus.getDefault().post(new MessageEvent(EventType.BT_DISCONNECTED,null));
                // After a disconnect, checkBluetooth immediately tries to reconnect the bound
                // address if it is still bonded.
                checkBluetooth();

            }
            // Posted for every status change, including values that are neither connected nor
            // disconnected.
            EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));

        }
    };
    /**
     * Scan callbacks keep isScanning in step with the library search. The map is rebuilt on each
     * search start, so it only holds results from the current scan.
     */
    SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Log.e("","");
            isScanning = true;
            bleDeviceHashMap.clear();
            EventBus.getDefault().post(new MessageEvent(EventType.BT_START_SCAN,null));
        }
        @Override
        public void onDeviceFounded(SearchResult device) {
            isScanning = true;
            Log.e(device.getName()+device.getName().getClass().toString(), ""+device.getName()+":"+ device.getAddress());
            if(device.getName().isEmpty()||device.getName()==null||device.getName().endsWith("NULL")){
                return;
            }
            // Only advertisements at least 32 bytes long, with bytes 30 and 31 equal to 102 and 1,
            // are listed. Results are keyed by address, so a device seen again replaces its
            // earlier entry instead of adding a duplicate.
            if(device.scanRecord!=null&&device.scanRecord.length>31&&device.scanRecord[30]==102&&device.scanRecord[31]==1){
                bleDeviceHashMap.put(device.getAddress(),device);
                EventBus.getDefault().post(new MessageEvent(EventType.BT_UPDATE_SCAN,null));
            }
        }
        @Override
        public void onSearchStopped() {
            Log.e("","");
            isScanning = false;
            EventBus.getDefault().post(new MessageEvent(EventType.BT_END_SCAN,null));
        }

        @Override
        public void onSearchCanceled() {
            Log.e("","");
            isScanning = false;
        }
    };
    /**
     * Makes the change-password toast appear at most once per process, however many matching key
     * frames arrive.
     */
    public boolean isShowPwdTip = false;
    BleNotifyResponse bleNotifyResponse = new BleNotifyResponse() {
       @Override
        public void onNotify(UUID service, UUID character, byte[] value) {
            if(value==null||value.length<2)return;
            // A frame of eight 0xff bytes triggers a new key request and a password-error event.
            // Its first byte is neither 0xb0 nor 0xb1, so the frame then also goes through the
            // decrypt branch below.
            if(value.length==8&&value[0]==-1&&value[1]==-1&&value[2]==-1&&value[3]==-1&&value[4]==-1&&value[5]==-1&&value[6]==-1&&value[7]==-1){
                //收到8个0xff时重新查询密码
                getPwd();
                EventBus.getDefault().post(new MessageEvent(EventType.BT_PWD_ERROR,null));
            }
           // A plain key reply is 0xb0 04 followed by four key bytes. It requires at least 6
           // bytes, and those four bytes become the AES key used for every later encrypt and
           // decrypt.
           if(value[0]== (byte) 0xb0&&value[1]==4){
               if(value.length<6)return;
               BleAesUtils.setNewKeyBytes(value[2],value[3],value[4],value[5]);
               // The new password is value[2] to value[5]
               if((value[2]&0xff)==0x00&&(value[3]&0xff)==0x01&&(value[4]&0xff)==0xe2&&(value[5]&0xff)==0x40){
                   if(!isShowPwdTip){
                       Log.e("",""+(value[5]&0xff));
                       Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.chang_pwd_tip), Toast.LENGTH_LONG).show();
                   }
                   isShowPwdTip = true;
               }
           }else if(value[0]== (byte) 0xb1&&value[1]==3){
               if(value.length<5)return;
               batteryLevel = value[4];
               int voltageInt = value[2]&0xff;
               int voltageDec = value[3]&0xff;
               if(voltageInt>0||voltageDec>0||batteryLevel>0){
                   hasBattery = true;
                   batteryV = voltageInt+"."+voltageDec;
                   Log.e("","");
                   EventBus.getDefault().post(new MessageEvent(EventType.BT_BATTERY_GET,null));
               }
           }else{
               // Every other frame is treated as AES ciphertext. A null result from decryptAES
               // drops the frame, and the decoded bytes are logged one by one before being
               // dispatched.
               byte[] decodedMsg = BleAesUtils.decryptAES(value);
               if(decodedMsg==null)return;
               for (int i = 0; i < decodedMsg.length; i++) {
                   String hex = BleAesUtils.byteToHex(decodedMsg[i]);
                   Log.e(""+i+":",hex+":"+decodedMsg[i]);
               }
               dealDeviceMessage(decodedMsg);
           }
        }
        @Override
        public void onResponse(int code) {

            Log.e("",code+"-");
        }
    };
    /**
     * Dispatches on the first byte of a decrypted frame. Each case checks a minimum length before
     * reading fixed positions, and a too-short frame simply breaks out of the switch with no
     * change.
     */
    public void dealDeviceMessage(byte[] value){
        if(value==null||value.length==0)return;
        switch (value[0]){
                // Full status frame, at least 10 bytes. Bytes 2 to 7 each use 1 or 2, with 3 as an
                // extra value for bytes 3 and 6. Any other value leaves that field unchanged.
                // Bytes 8 and 9 are stored as given, as signed bytes.
                case (byte) 0xa6:
                    if(value.length<10)break;
                    Log.e("", Arrays.toString(value));
                    getInstance().lenzeSwitch.setBleConnected(true);
                    if(value[2]==2){
                        Log.e("","");
                        getInstance().lenzeSwitch.setLocked(true);
                    }else if(value[2]==1){
                        Log.e("","");
                        getInstance().lenzeSwitch.setLocked(false);
                    }
                    if (value[3]==2){
                        Log.e("","");
                        getInstance().lenzeSwitch.setMute(false);
                        getInstance().lenzeSwitch.setAccIsOn(true);
                    }else if(value[3]==1){
                        Log.e("","");
                        getInstance().lenzeSwitch.setMute(false);
                        getInstance().lenzeSwitch.setAccIsOn(false);
                    }else if(value[3]==3){
                        getInstance().lenzeSwitch.setMute(true);
                        getInstance().lenzeSwitch.setAccIsOn(false);
                    }
                    if (value[4]==2){
                        Log.e("","");
                        getInstance().lenzeSwitch.setCarDoorIsOpen(true);

                    }else if (value[4]==1){
                        Log.e("","");
                        getInstance().lenzeSwitch.setCarDoorIsOpen(false);

                    }
                    if (value[5]==2){
                        Log.e("","");
                        getInstance().lenzeSwitch.setArmed(true);
                        getInstance().lenzeSwitch.setAutoOpenCar(false);

                    }else if (value[5]==1){
                        Log.e("","");
                        getInstance().lenzeSwitch.setArmed(false);
                        getInstance().lenzeSwitch.setAutoOpenCar(true);
                    }
                    if (value[6]==2){
                        Log.e("","");
                        getInstance().lenzeSwitch.setCarWorking(true);
                    }else if (value[6]==1){
                        Log.e("","");
                        getInstance().lenzeSwitch.setCarWorking(false);
                    }else if(value[6]==3){
                        Log.e("","");
                        EventBus.getDefault().post(new MessageEvent(EventType.STUDY_SUCCEED,null));
                    }
                    if (value[7]==2){
                        Log.e("","手动开关锁模式");
                        lenzeSwitch.setAutoOpenAndClose(false);
                    }else if(value[7]==1){
                        Log.e("","自动开关锁模式");
                        lenzeSwitch.setAutoOpenAndClose(true);
                    }
                    lenzeSwitch.setAutoOpenDistance(value[8]);
                    lenzeSwitch.setAutoCloseDistance(value[9]);
                    Log.e("",""+value[8]);Log.e("",""+value[9]);
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE,null));
                    break;
                // Lock reply: byte 2 set to 2 means locked and 1 means unlocked. Any other value
                // changes nothing and posts no event.
                case (byte) 0xa5:
                    if(value.length<3)break;
                    if(value[2]==2){
                        Log.e("","");
                        lenzeSwitch.setLocked(true);
                        EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE,null));
                    }
                    if(value[2]==1){
                        lenzeSwitch.setLocked(false);
                        EventBus.getDefault().post(new MessageEvent(EventType.BT_LOCK_CHANGE,null));
                    }
                    break;
                // These command replies are accepted and ignored, so they do not fall into the
                // default branch that resets the key.
                case (byte) 0xa3:
                case (byte) 0xa4:
                case (byte) 0xa7:
                case (byte) 0xa9:
                    break;
                // Result of the password change started by setPassword. On success, newPwdString
                // is saved and becomes the key. On failure, the previously saved password is
                // restored as the key and the device key is asked for again.
                case (byte) 0xa1:
                    if(value.length<3)break;
                    if(value[2]==1){
                        Log.e("","chengg");
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_pw_s_tips)+newPwdString, Toast.LENGTH_LONG).show();
                        AppSetting.getInstance().setPassword(newPwdString);
                        BleAesUtils.setNewKey(newPwdString);
                        EventBus.getDefault().post(new MessageEvent(EventType.JUMP_BT_SETTING,null));
                        EventBus.getDefault().post(new MessageEvent(EventType.BT_CHANGE_PWD_SUCCEED,null));
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_pw_l_tips), Toast.LENGTH_LONG).show();
                        Log.e("","chengg");
                        AppSetting.getInstance().setPassword(passwordSaved);
                        BleAesUtils.setNewKey(passwordSaved);
                        getPwd();
                    }
                    break;
                case (byte) 0xa2:
                    if(value.length<3)break;
                    if(value[2]==1){
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_modify_s_tips), Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.name_modify_l_tips), Toast.LENGTH_LONG).show();
                    }
                    break;
                // Any unrecognised first byte restores oldPwdString as both the stored password
                // and the AES key, then requests the key from the device again.
                default:
                    Log.e("","chengg");
                    if(oldPwdString!=null){
                        AppSetting.getInstance().setPassword(oldPwdString);
                        BleAesUtils.setNewKey(oldPwdString);
                    }
                    getPwd();
                    break;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        myApplication = this;
        // The client, the switch model and the bond listener are created only once, even if
        // onCreate were to run again on the same instance.
        if(bluetoothClient ==null){
            bluetoothClient = new BluetoothClient(this);
            lenzeSwitch = new LenzeSwitch();
            getInstance().bluetoothClient.registerBluetoothBondListener(mBluetoothBondListener);
        }
        AppSetting.getInstance().initValue();
        getInstance().bluetoothClient.registerBluetoothStateListener(mBluetoothStateListener);
        // Starts the self-rescheduling poll, which runs every 2 s for the life of the process.
        handler.postDelayed(pollRunnable, 2000);

        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Screen on and off broadcasts can only be received by a receiver registered at runtime,
        // so VolumeReceiver is attached here for the whole process.
        registerReceiver(new VolumeReceiver(), filter);

    }
    /**
     * Used for every connectDevice call: a 30 s connect timeout, plus up to 3 service-discovery
     * retries with 20 s each.
     */
    BleConnectOptions options = new BleConnectOptions.Builder()
            .setConnectTimeout(30000)   // 连接超时30s
            .setServiceDiscoverRetry(3)  // 服务发现重试3次
            .setServiceDiscoverTimeout(20000)  // 服务发现超时20s
            .build();



    //判断该APP是否连接，没有连接重连
    public void checkBluetooth(){
        // Does nothing, not even a UI refresh, while no device address is saved.
        if(!"".equals(AppSetting.getInstance().bindMac)){
            Log.e("","查看该APP是否连接:");
            // Reconnects only a bonded device. A bound address that is not bonded is left alone
            // until the bond listener fires.
            if(bluetoothClient.getBondState(AppSetting.getInstance().bindMac)== BluetoothDevice.BOND_BONDED){
                Log.e("",""+bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac));
                if(bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)==Constants.STATUS_CONNECTED){
                    Log.e("","");
                    getInstance().lenzeSwitch.setBleConnected(true);
                }else if(bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)==2){
                    Log.e("","");
                    getInstance().lenzeSwitch.setBleConnected(true);
                }else if(bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)==Constants.STATUS_DISCONNECTED){
                    Log.e("","设备未连接-发起连接:"+AppSetting.getInstance().bindMac);
                    connectDevice(AppSetting.getInstance().bindMac);
                }
                else{
                    Log.e("", ""+bluetoothClient.getBondState(AppSetting.getInstance().bindMac));
                    connectDevice(AppSetting.getInstance().bindMac);
                }
            }else{
                Log.e("","");
            }
            EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));
        }
    }
    private Handler handler = new Handler();
    /**
     * Runs on the main-thread handler: it checks the connection, sends a plain battery-voltage
     * request, and then re-posts itself 2 s later. Nothing in this class removes it.
     */
    private Runnable pollRunnable = new Runnable(){
        @Override
        public void run() {
            // handler自带方法实现定时器
            checkBluetooth();
            getBatteryV();
            handler.postDelayed(this, 2000);
        }
    };
    /**
     * Reads the standard Battery Level characteristic on demand, with the same handling as the
     * read done right after connecting.
     */
    public void getDeviceBattery(){
        bluetoothClient.read(AppSetting.getInstance().bindMac, UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"), new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                if(data==null||data.length==0)return;
                Log.e("",""+AppSetting.getInstance().bindMac+""+data[0]);
                batteryLevel = data[0];
                if(batteryLevel>0){
                    hasBattery = true;
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_BATTERY_GET,null));
                }
            }
        });
    }
    /**
     * Sends the plain two-byte 0xb1 request directly, without encryption or the queue. The answer
     * comes back as an 0xb1 notification.
     */
    public void getBatteryV(){
        Log.e("","");
        byte[] batteryRequestV  = {(byte) 0xb1, 0};
        bluetoothClient.write(AppSetting.getInstance().bindMac, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), batteryRequestV, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) {
                    Log.e("","");
                }
            }
        });
    }
    /**
     * Clears the list and redraws the UI even when a scan is already running; in that case no new
     * search is started.
     */
    public void startScan(){
        bleDeviceHashMap.clear();
        EventBus.getDefault().post(new MessageEvent(EventType.BT_UI_CHANGED,null));
        // One LE scan of 3500 ms, run once.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(3500, 1).build();
        if(!isScanning){
            getInstance().bluetoothClient.search(request, searchResponse);
        }
    }
    public void stopScan(){
        bluetoothClient.stopSearch();
    }
    /**
     * Stores the address persistently through AppSetting. The name is saved only if the address is
     * in the latest scan results.
     */
    public void bindDevice(String mac){
        AppSetting.getInstance().setBindMac(mac);
        SearchResult device = bleDeviceHashMap.get(mac);
        if(device!=null){
            AppSetting.getInstance().setBindDeviceName(device.getName());
        }
    }
    /**
     * Scanning is stopped before connecting, and the status listener is registered before connect
     * so that the connected callback performs notify setup and key requests.
     */
    public void connectDevice(String deviceMac) {
        bluetoothClient.stopSearch();
        bluetoothClient.registerConnectStatusListener(deviceMac, mBleConnectStatusListener);
        Log.e("","开始连接到设备"+deviceMac);
        bluetoothClient.connect(deviceMac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                Log.e(deviceMac+""+code, ""+data);
                if (code == Constants.REQUEST_SUCCESS) {
                    EventBus.getDefault().post(new MessageEvent(EventType.BT_CONNECTED,null));
                }
            }
        });
    }

    /**
     * Flips the local lock flag first and then sends the opposite command. For example, when
     * locked it sends A5 01 02 02, which sendDataToBle pads to 16 bytes and encrypts.
     */
    public void onShakeClick() {
        if(getInstance().lenzeSwitch.isLocked()){
            Log.e("","");
            getInstance().lenzeSwitch.setLocked(false);
            byte[] unlock= {(byte) 0xA5, 0x1, 0x2, 0x2};
            getInstance().sendDataToBle(unlock);
        }else{
            Log.e("","");
            getInstance().lenzeSwitch.setLocked(true);
            byte[] lock= {(byte) 0xA5, 0x1, 0x1, 0x1};
            getInstance().sendDataToBle(lock);
        }
    }
    /**
     * Both PINs must be non-empty decimal strings that Integer.parseInt accepts. The frame is a1
     * 08, then the old PIN and the new PIN as four big-endian bytes each, then a checksum.
     */
    public void setPassword(String newPwd,String oldPwd,String oldPwdSaved ){
        if(newPwd==null||oldPwd==null) return;
        if(newPwd.equals("")||oldPwd.equals("")) return;
        passwordSaved = oldPwdSaved;
        newPwdString = newPwd;
        oldPwdString = oldPwd;
        int newPwdInt = Integer.parseInt(newPwd);
        int oldPwdInt = Integer.parseInt(oldPwd);
        byte[] reSetPwd= {(byte) 0xa1, 0x08,intToByteArray1(oldPwdInt)[0],intToByteArray1(oldPwdInt)[1],intToByteArray1(oldPwdInt)[2],intToByteArray1(oldPwdInt)[3],intToByteArray1(newPwdInt)[0],intToByteArray1(newPwdInt)[1],intToByteArray1(newPwdInt)[2],intToByteArray1(newPwdInt)[3],1};
        // The checksum is the sum of the eight signed PIN bytes modulo 256. For example, old 1 and
        // new 2 give bytes 0,0,0,1,0,0,0,2, so the checksum is 3. The device answers with an 0xa1
        // frame handled in dealDeviceMessage.
        reSetPwd[10] = (byte) ((intToByteArray1(oldPwdInt)[0] + intToByteArray1(oldPwdInt)[1] + intToByteArray1(oldPwdInt)[2] + intToByteArray1(oldPwdInt)[3] + intToByteArray1(newPwdInt)[0] + intToByteArray1(newPwdInt)[1] + intToByteArray1(newPwdInt)[2] + intToByteArray1(newPwdInt)[3]) % 256);

        getInstance().sendDataToBle(reSetPwd);
    }
    /**
     * The frame is a2, then the name length, then the name bytes in the platform default charset,
     * then the sum of those bytes modulo 256. For example, "AB" gives a2 02 41 42 83.
     */
    public void setDeviceNewName(String name){
        Log.e("",""+name.length());
        byte[] nameBytes = name.getBytes();
        byte[] nameSet = new byte[nameBytes.length+3];
        int k = 0;
        nameSet[0] = (byte) 0xa2;
        nameSet[1] = (byte) nameBytes.length;
        for(int i = 0;i<nameBytes.length;i++){
            nameSet[i+2] = nameBytes[i];
            k+=nameBytes[i];
        }
        nameSet[nameBytes.length+2] = (byte) (k%256);
        for (int i = 0; i < nameSet.length; i++) {
            Log.e("",i+":"+Integer.toHexString(nameSet[i]));
        }
        getInstance().sendDataToBle(nameSet);
    }

    /**
     * Unlike other commands, this request is encrypted and written directly instead of going
     * through the queue. The reply is an 0xa6 status frame handled in dealDeviceMessage.
     */
    public void getDeviceState(){
        Log.e("","");
        byte[] getDeviceState  = {(byte) 0xa6, 0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        getDeviceState = BleAesUtils.encryptAES(getDeviceState);
        bluetoothClient.write(AppSetting.getInstance().bindMac, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), getDeviceState, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) {
                    Log.e("","");
                }
            }
        });
    }
    /**
     * Big-endian split of an int into four bytes. For example, 258 becomes {0, 0, 1, 2}.
     */
    public static byte[] intToByteArray1(int i) {
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }
    /**
     * Plain, unencrypted request for the key. The device answers with a 0xb0 04 notification that
     * sets the AES key, so this is sent again whenever the key may be stale.
     */
    public void getPwd(){
        Log.e("","");
        byte[] requestPwd = {(byte) 0xb0, 0};
        bluetoothClient.write(AppSetting.getInstance().bindMac, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), requestPwd, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == Constants.REQUEST_SUCCESS) {
                    Log.e("","");
                }
            }
        });
    }
    /**
     * Spacing in milliseconds between queued writes, used both for the first write and between
     * later writes.
     */
    public int delayTime = 150;
    Handler handlerTimer=new Handler();
    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the settings activity is started from the
     * Application context rather than from an Activity.
     */
    public void openBTSetting() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Writes the head of enList without waiting for a response, removes it, and re-posts itself
     * while frames remain. When the queue is empty it cancels any pending run.
     */
    Runnable runnable=new Runnable(){
        @Override
        public void run() {
            Log.e("","");
            if(enList.isEmpty()){//如果锁车队列为空 否则继续锁车
                stopPress();
            }
            else{
                bluetoothClient.writeNoRsp(AppSetting.getInstance().bindMac, UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"), UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"), enList.getFirst(), new BleWriteResponse() {
                    @Override
                    public void onResponse(final int code) {
                        if (code == Constants.REQUEST_SUCCESS) {
                            Log.e("","");
                        }
                    }
                });
                enList.removeFirst();//顺序排队发送
                if(!enList.isEmpty())handlerTimer.postDelayed(this, delayTime);
            }
        }
    };
    /**
     * Schedules the first queued write after delayTime instead of writing at once.
     */
    public void startSend(){
        handlerTimer.postDelayed(runnable, delayTime);
    }
    public void stopPress(){
        handlerTimer.removeCallbacks(runnable);
    }
    /**
     * Frames are dropped, not queued, while the bound device reports disconnected.
     */
    public void sendDataToBle(byte[] values) {
        if(bluetoothClient.getConnectStatus(AppSetting.getInstance().bindMac)==Constants.STATUS_DISCONNECTED){//若蓝牙未连接则不发送
            return;
        }
        // Frames default to a 16-byte block that starts with 0xa5 and is otherwise zero; the given
        // bytes overwrite it from index 0. For example, a 4-byte lock command leaves bytes 4 to 15
        // as zero.
        byte[] cmd = {(byte) 0xa5,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
        for(int i = 0;i<values.length;i++){
            cmd[i] = values[i];
        }
        byte[] encryptedCmd = BleAesUtils.encryptAES(cmd);
        // A runnable is scheduled only when the queue was empty. Otherwise a pending runnable
        // already exists and will send the new frame after the ones ahead of it.
        if(enList.isEmpty()){
            enList.add(encryptedCmd);
            startSend();
        }
        else{
            enList.add(encryptedCmd);
        }
    }
}
