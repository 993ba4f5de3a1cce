package com.fenvara.bdb.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.fenvara.bdb.AppSetting;
import com.fenvara.bdb.LockTestSupport;
import com.fenvara.bdb.lock.LockStandIn;
import com.inuker.bluetooth.library.search.SearchResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyApplicationTest extends LockTestSupport {
    private final List<EventType> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.getEventType());
    }

    /**
     * Builds a 10-byte frame: 0xA6, the length 8, then eight fields in this order: lock, acc,
     * door, armed, engine, mode, open distance, close distance.
     */
    private static byte[] a6(int lock, int acc, int door, int armed, int engine, int mode, int open, int close) {
        return new byte[]{(byte) 0xa6, 8, (byte) lock, (byte) acc, (byte) door, (byte) armed, (byte) engine, (byte) mode, (byte) open, (byte) close};
    }

    @Test
    public void stateFrameSetsEachFieldByItsValues() {
        MyApplication app = MyApplication.getInstance();
        LenzeSwitch state = app.lenzeSwitch;
        EventBus.getDefault().register(this);

        // Each of the first five fields at 2 gives locked, acc on, not mute, no auto open and car
        // working. Mode 1 sets auto open and close, and the two distances are copied as given.
        app.dealDeviceMessage(a6(2, 2, 2, 2, 2, 1, 3, 6));
        assertTrue(state.getBleConnected());
        assertTrue(state.isLocked());
        assertTrue(state.isAccIsOn());
        assertFalse(state.isMute());
        assertFalse(state.isAutoOpenCar());
        assertTrue(state.isCarWorking());
        assertTrue(state.isAutoOpenAndClose());
        assertEquals(3, state.getAutoOpenDistance());
        assertEquals(6, state.getAutoCloseDistance());
        assertTrue(events.containsAll(Arrays.asList(EventType.BT_UI_CHANGED, EventType.BT_LOCK_CHANGE)));

        // An acc byte of 3 reads as mute with acc off. Lock 1 unlocks, engine 1 stops the car and
        // mode 2 clears auto open and close.
        app.dealDeviceMessage(a6(1, 3, 1, 1, 1, 2, 0, 1));
        assertFalse(state.isLocked());
        assertTrue(state.isMute());
        assertFalse(state.isAccIsOn());
        assertTrue(state.isAutoOpenCar());
        assertFalse(state.isCarWorking());
        assertFalse(state.isAutoOpenAndClose());

        // An acc byte of 1 clears mute, and an engine byte of 3 raises STUDY_SUCCEED.
        app.dealDeviceMessage(a6(1, 1, 1, 1, 3, 2, 0, 1));
        assertFalse(state.isMute());
        assertTrue(events.contains(EventType.STUDY_SUCCEED));

        // Values outside the protocol's and frames too short change nothing.
        app.dealDeviceMessage(a6(0, 0, 0, 0, 0, 0, 0, 1));
        // Cut to nine bytes, one short of the two header bytes plus eight fields. Like the
        // all-zero frame before it, it leaves lock, acc and auto open as the third frame set them.
        app.dealDeviceMessage(Arrays.copyOf(a6(2, 2, 2, 2, 2, 1, 5, 5), 9));
        assertFalse(state.isLocked());
        assertFalse(state.isAccIsOn());
        assertTrue(state.isAutoOpenCar());
        assertEquals(0, state.getAutoOpenDistance());
    }

    @Test
    public void scanKeepsOnlyNamedDevicesWithTheLocksRecordBytes() {
        MyApplication app = MyApplication.getInstance();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] record = new byte[62];
        record[30] = 0x66;
        record[31] = 1;
        LockStandIn named = new LockStandIn("AA:BB:CC:DD:EE:03");
        app.searchResponse.onDeviceFounded(new SearchResult(named.device, -60, record));
        app.searchResponse.onDeviceFounded(new SearchResult(adapter.getRemoteDevice("AA:BB:CC:DD:EE:04"), -60, record));
        app.searchResponse.onDeviceFounded(new SearchResult(named.device, -60, new byte[31]));
        record[31] = 2;
        app.searchResponse.onDeviceFounded(new SearchResult(named.device, -60, record));
        assertTrue(app.bleDeviceHashMap.containsKey("AA:BB:CC:DD:EE:03"));
        assertEquals(1, app.bleDeviceHashMap.size());
    }

    @Test
    public void checkConnectsOnlyABoundBondedLock() {
        MyApplication app = MyApplication.getInstance();
        LockStandIn lock = new LockStandIn(MAC).powerOn();
        LockStandIn.bluetoothOn();
        EventBus.getDefault().register(this);

        // Three stages. With no bound MAC, nothing connects and no event fires. Bound but not
        // bonded, only BT_UI_CHANGED fires. Bonded, the lock connects and LenzeSwitch reports
        // connected.
        app.checkBluetooth();
        idle(500);
        assertFalse(lock.isConnected());
        assertTrue(events.isEmpty());

        AppSetting.getInstance().setBindMac(MAC);
        app.checkBluetooth();
        idle(500);
        assertFalse(lock.isConnected());
        assertEquals(Arrays.asList(EventType.BT_UI_CHANGED), events);

        lock.bonded();
        app.checkBluetooth();
        idle(500);
        assertTrue(lock.isConnected());
        assertTrue(app.lenzeSwitch.getBleConnected());

        events.clear();
        // Checking again while already connected fires BT_UI_CHANGED once and nothing more.
        app.checkBluetooth();
        idle(100);
        assertEquals(Arrays.asList(EventType.BT_UI_CHANGED), events);
    }

    @Test
    public void commandsQueueInOrderPaddedAndEncryptedAndWaitForAConnection() {
        MyApplication app = MyApplication.getInstance();
        LockStandIn lock = boundLock();
        app.sendDataToBle(new byte[]{(byte) 0xa5, 1, 1, 1});
        idle(1000);
        // A command sent before any connection reaches the lock as nothing, even after a second.
        assertTrue(lock.takeReceived().isEmpty());

        app.checkBluetooth();
        idle(1000);
        // Discards the frames the connection produced, and anything earlier, so only the three
        // commands below are left to count.
        lock.takeReceived();
        app.sendDataToBle(new byte[]{(byte) 0xa5, 1, 1, 1});
        app.sendDataToBle(new byte[]{(byte) 0xa5, 1, 0, 0});
        app.sendDataToBle(new byte[]{(byte) 0xa9, 1, 1, 1});
        idle(1000);
        List<byte[]> frames = new ArrayList<>(lock.takeReceived());
        // The same filter as commands() in LockTestSupport: frames under 16 bytes, or starting
        // with 0xA6, are the app's own.
        frames.removeIf(f -> f.length < 16 || f[0] == (byte) 0xa6); // the app's own password, battery and state queries
        assertEquals(3, frames.size());
        // The frames come in send order, each zero-padded to 16 bytes, and are compared as plain
        // bytes.
        assertArrayEquals(Arrays.copyOf(new byte[]{(byte) 0xa5, 1, 1, 1}, 16), frames.get(0));
        assertArrayEquals(Arrays.copyOf(new byte[]{(byte) 0xa5, 1, 0, 0}, 16), frames.get(1));
        assertArrayEquals(Arrays.copyOf(new byte[]{(byte) 0xa9, 1, 1, 1}, 16), frames.get(2));
    }

    @Test
    public void passwordNeedsBothValuesAndTheNameFrameCarriesItsChecksum() {
        MyApplication app = MyApplication.getInstance();
        LockStandIn lock = boundLock();
        app.checkBluetooth();
        // Four seconds lets the connection and its first queries finish, so that the discard on
        // the next line clears them.
        idle(4000);
        lock.takeReceived();
        // An empty old password, and then a null new one, send nothing, so the name frame is the
        // only one.
        app.setPassword("", "123456", "123456");
        app.setPassword("654321", null, "123456");
        app.setDeviceNewName("MYCAR");
        idle(500);
        List<byte[]> frames = lock.takeReceived();
        assertEquals(1, frames.size());
        // The last byte is the sum of the name's bytes mod 256: 77+89+67+65+82 = 380, and 380 −
        // 256 = 124 = 0x7C.
        assertArrayEquals(Arrays.copyOf(new byte[]{(byte) 0xa2, 5, 'M', 'Y', 'C', 'A', 'R', 0x7c}, 16), frames.get(0));
        assertEquals("MYCAR", lock.name);
    }
}
