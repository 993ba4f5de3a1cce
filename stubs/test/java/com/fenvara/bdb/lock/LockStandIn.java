/*
 * Stand-in for the car's Bluetooth LE lock, a device these machines lack. It plays the lock through
 * Robolectric's Bluetooth shadows: it advertises, accepts the bond and the GATT connection, keeps the
 * lock's state and answers every frame by the protocol (PROTOCOL.md), computing each answer from
 * what it was sent. It also sends the adapter and bond broadcasts that Robolectric leaves out.
 */
package com.fenvara.bdb.lock;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LockStandIn {
    private static final UUID COMMAND_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long TICK = 100;
    private static final long ADVERTISING_INTERVAL = 500;

    public final String mac;
    public final BluetoothDevice device;
    private final byte[] scanRecord;

    // The lock's state.
    public int password = 123456;
    public String name = "BDB-LOCK";
    public boolean locked = true;
    public boolean accOn = false;
    public boolean muted = false;
    public boolean doorOpen = false;
    public boolean autoOpen = false;
    public boolean engineRunning = false;
    public boolean keyLearnt = false;
    public boolean autoMode = false;
    public int openDistance = 2;
    public int closeDistance = 5;
    public int batteryLevel = 80;
    public int volts = 12;
    public int voltTenths = 6;
    /** Every frame the lock understood, as sent (plain) or as decrypted with the key in force. */
    private final List<byte[]> received = new ArrayList<>();

    private final Context context = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic command;
    private int lastBond;
    private boolean lastEnabled;
    private long lastAdvert;
    private boolean on;

    /** A lock with the lock's advertisement: bytes 30 and 31 of its scan record are 0x66 0x01. */
    public LockStandIn(String mac) {
        this(mac, true);
    }

    /** withMarker false: another device, whose scan record lacks the lock's two bytes. */
    public LockStandIn(String mac, boolean withMarker) {
        this.mac = mac;
        device = adapter.getRemoteDevice(mac);
        scanRecord = new byte[62];
        scanRecord[0] = 2;       // flags
        scanRecord[1] = 0x01;
        scanRecord[2] = 0x06;
        scanRecord[3] = 27;      // manufacturer data up to byte 30
        scanRecord[4] = (byte) 0xff;
        scanRecord[30] = (byte) (withMarker ? 0x66 : 0x55);
        scanRecord[31] = 1;      // scan response: an empty field
        scanRecord[32] = (byte) 0xfe;
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_NONE);
        shadowOf(device).setCreatedBond(true);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        lastBond = device.getBondState();
        lastEnabled = adapter.isEnabled();
        handler.post(this::tick);
    }

    /** In range: advertising and taking connections. Not bonded until the app asks. */
    public LockStandIn powerOn() {
        on = true;
        return this;
    }

    /** Out of range or switched off: the link drops and nothing answers. */
    public void powerOff() {
        on = false;
        disconnect();
    }

    /** Bonded already, as after an earlier pairing. */
    public LockStandIn bonded() {
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        lastBond = BluetoothDevice.BOND_BONDED;
        return this;
    }

    /** Switches the phone's Bluetooth on, as a user would in the system settings. */
    public static void bluetoothOn() {
        BluetoothAdapter.getDefaultAdapter().enable();
    }

    public boolean isConnected() {
        return gatt != null;
    }

    private void disconnect() {
        if (gatt != null) {
            BluetoothGatt old = gatt;
            gatt = null;
            shadowOf(old).notifyDisconnection(mac);
        }
    }

    /** The frames received since the last call, decrypted. */
    public List<byte[]> takeReceived() {
        List<byte[]> frames = new ArrayList<>(received);
        received.clear();
        return frames;
    }

    private void tick() {
        int bond = device.getBondState();
        if (bond != lastBond) {
            // Bond changes are found by polling every TICK (100 ms), so this broadcast arrives up
            // to a tick after the state changes, where Android sends ACTION_BOND_STATE_CHANGED
            // itself when the bond changes.
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, bond)
                    .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, lastBond));
            lastBond = bond;
        }
        boolean enabled = adapter.isEnabled();
        if (enabled != lastEnabled) {
            lastEnabled = enabled;
            if (!enabled) disconnect();
            // Only STATE_ON and STATE_OFF are sent, each with the other as the previous state; a
            // real adapter passes through STATE_TURNING_ON or STATE_TURNING_OFF first, so
            // receivers never see those states here, and the broadcast comes on the next tick
            // rather than at once.
            context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, enabled ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF)
                    .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, enabled ? BluetoothAdapter.STATE_OFF : BluetoothAdapter.STATE_ON));
        }
        if (on && SystemClock.uptimeMillis() - lastAdvert >= ADVERTISING_INTERVAL) {
            lastAdvert = SystemClock.uptimeMillis();
            advertise();
        }
        handler.postDelayed(this::tick, TICK);
    }

    private void advertise() {
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        shadowOf(device).setName(name);
        // Every advertisement carries a fixed RSSI of -60, where a real radio reports a value that
        // varies with distance and signal.
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(scanRecord), -60, SystemClock.elapsedRealtimeNanos());
        for (ShadowBluetoothLeScanner.ScanParams scan : shadowOf(scanner).getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), result)) {
                callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) return true;
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) return true;
        }
        return false;
    }

    /** Runs inside the app's connectGatt: offers the two services and takes the link. */
    private void accept(BluetoothGatt newGatt) {
        if (!on || !adapter.isEnabled()) return;
        gatt = newGatt;
        command = new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE);
        command.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattService commands = new BluetoothGattService(COMMAND_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        commands.addCharacteristic(command);
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(BATTERY,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        battery.setValue(new byte[]{(byte) batteryLevel});
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        batteryService.addCharacteristic(battery);
        shadowOf(gatt).addDiscoverableService(commands);
        shadowOf(gatt).addDiscoverableService(batteryService);
        shadowOf(gatt).allowCharacteristicNotification(command);
        app = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new Relay());
        BluetoothGatt connected = gatt;
        handler.post(() -> shadowOf(connected).notifyConnection(mac));
    }

    /** Between the shadow gatt and the app: hands each callback on as a phone would, later on the main thread. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) gatt = null;
            // Callbacks are posted to the main looper here; on a phone, unless connectGatt is
            // given a Handler, Android runs BluetoothGattCallback methods on a binder thread, so
            // code that depends on the callback thread runs on a different thread in these tests.
            handler.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic chr, byte[] value, int status) {
            handler.post(() -> app.onCharacteristicRead(g, chr, value, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> app.onDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic chr, int status) {
            byte[] frame = chr.getValue().clone();
            handler.post(() -> app.onCharacteristicWrite(g, chr, status));
            handler.post(() -> receive(frame));
        }
    }

    private void receive(byte[] frame) {
        if (frame.length == 2 && frame[0] == (byte) 0xb0) {
            received.add(frame);
            byte[] p = passwordBytes(password);
            answer(new byte[]{(byte) 0xb0, 4, p[0], p[1], p[2], p[3]});
            return;
        }
        if (frame.length == 2 && frame[0] == (byte) 0xb1) {
            received.add(frame);
            answer(new byte[]{(byte) 0xb1, 3, (byte) volts, (byte) voltTenths, (byte) batteryLevel});
            return;
        }
        byte[] key = key(password);
        byte[] plain = crypt(Cipher.DECRYPT_MODE, key, frame);
        if (plain == null || !wellFormed(plain)) {
            byte[] refused = new byte[8];
            Arrays.fill(refused, (byte) 0xff);
            answer(refused);
            return;
        }
        received.add(plain);
        byte[] data = Arrays.copyOfRange(plain, 2, 2 + plain[1]);
        switch (plain[0]) {
            case (byte) 0xa5:
                press(data[0]);
                answer(key, new byte[]{(byte) 0xa5, 1, (byte) (locked ? 2 : 1)});
                answer(key, state());
                return;
            case (byte) 0xa6:
                answer(key, state());
                return;
            case (byte) 0xa3:
                autoMode = data[0] == 1;
                break;
            case (byte) 0xa4:
                openDistance = data[0];
                closeDistance = data[1];
                break;
            case (byte) 0xa7:
                autoOpen = data[0] == 1;
                break;
            case (byte) 0xa9:
                keyLearnt = true;
                break;
            case (byte) 0xa1: {
                int old = java.nio.ByteBuffer.wrap(data, 0, 4).getInt();
                boolean done = old == password;
                answer(key, new byte[]{(byte) 0xa1, 1, (byte) (done ? 1 : 2)});
                if (done) password = java.nio.ByteBuffer.wrap(data, 4, 4).getInt();
                return;
            }
            case (byte) 0xa2:
                name = new String(data, StandardCharsets.UTF_8);
                answer(key, new byte[]{(byte) 0xa2, 1, 1});
                return;
            default:
                return;
        }
        answer(key, new byte[]{plain[0], 1, 1});
        answer(key, state());
    }

    private void press(byte button) {
        switch (button) {
            case 1:
                locked = true;
                break;
            case 2:
                locked = false;
                break;
            case 4:
                muted = !muted;
                break;
            case 5:
                engineRunning = !engineRunning;
                accOn = engineRunning;
                break;
            default: // 3 sounds the horn and flashes the lights; 0 is the key's release
        }
    }

    private byte[] state() {
        byte engine = (byte) (keyLearnt ? 3 : engineRunning ? 2 : 1);
        keyLearnt = false;
        return new byte[]{(byte) 0xa6, 8, (byte) (locked ? 2 : 1), (byte) (muted ? 3 : accOn ? 2 : 1),
                (byte) (doorOpen ? 2 : 1), (byte) (autoOpen ? 1 : 2), engine, (byte) (autoMode ? 1 : 2),
                (byte) openDistance, (byte) closeDistance};
    }

    /** cmd, len, data[len], checksum (sum of data & 0xFF), for a command the lock knows. */
    private static boolean wellFormed(byte[] plain) {
        int cmd = plain[0] & 0xff, len = plain[1] & 0xff;
        int need = cmd == 0xa1 ? 8 : cmd == 0xa4 ? 2 : cmd == 0xa6 ? 0 : 1;
        boolean known = Arrays.binarySearch(new int[]{0xa1, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7, 0xa9}, cmd) >= 0;
        if (!known || len + 3 > plain.length || len < need || (cmd != 0xa2 && len != need)) return false;
        int sum = 0;
        for (int i = 2; i < 2 + len; i++) sum += plain[i];
        return (byte) sum == plain[2 + len];
    }

    private void answer(byte[] key, byte[] reply) {
        answer(crypt(Cipher.ENCRYPT_MODE, key, Arrays.copyOf(reply, 16)));
    }

    private void answer(byte[] reply) {
        BluetoothGatt g = gatt;
        if (g == null) return;
        handler.post(() -> {
            if (gatt != g) return;
            command.setValue(reply);
            app.onCharacteristicChanged(g, command, reply);
        });
    }

    private static byte[] passwordBytes(int password) {
        return java.nio.ByteBuffer.allocate(4).putInt(password).array();
    }

    private static byte[] key(int password) {
        byte[] p = passwordBytes(password);
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) key[i] = p[i % 4];
        return key;
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) {
        if (data.length == 0 || data.length % 16 != 0) return null;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
