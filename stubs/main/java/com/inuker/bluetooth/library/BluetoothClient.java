/*
 * Stand-in for the BluetoothKit library (com.inuker.bluetooth.library), which no registry serves:
 * only what this app calls, written on android.bluetooth.
 */
package com.inuker.bluetooth.library;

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
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Scans, tracks bond and adapter state, and keeps one GATT connection per MAC. Requests on a
 * connection run one at a time, as GATT allows; every answer comes on the main thread.
 */
public class BluetoothClient {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int REQUEST_TIMEOUT = 5000;

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private final List<BluetoothBondListener> bondListeners = new ArrayList<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final Map<String, Connection> connections = new HashMap<>();
    private SearchResponse searchResponse;
    private final Runnable searchEnd = this::endSearch;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
            SearchResult found = new SearchResult(result.getDevice(), result.getRssi(), record);
            handler.post(() -> {
                if (searchResponse != null) searchResponse.onDeviceFounded(found);
            });
        }
    };

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                    if (state != BluetoothAdapter.STATE_ON && state != BluetoothAdapter.STATE_OFF) return;
                    for (BluetoothStateListener listener : new ArrayList<>(stateListeners)) {
                        listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                    }
                } else {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                    for (BluetoothBondListener listener : new ArrayList<>(bondListeners)) {
                        listener.onBondStateChanged(device.getAddress(), state);
                    }
                }
            }
        }, filter);
    }

    public boolean isBluetoothOpened() {
        return adapter != null && adapter.isEnabled();
    }

    /** Switches the adapter on; where the system does not let an app do that, asks the user. */
    public void openBluetooth() {
        if (adapter != null && !adapter.isEnabled() && !adapter.enable()) {
            context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener);
    }

    public void registerBluetoothBondListener(BluetoothBondListener listener) {
        if (!bondListeners.contains(listener)) bondListeners.add(listener);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        List<BleConnectStatusListener> listeners = statusListeners.get(mac);
        if (listeners == null) statusListeners.put(mac, listeners = new ArrayList<>());
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /** One of BluetoothDevice's BOND_ values; BOND_NONE for an address that is not one. */
    public int getBondState(String mac) {
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) return BluetoothDevice.BOND_NONE;
        return adapter.getRemoteDevice(mac).getBondState();
    }

    public int getConnectStatus(String mac) {
        Connection connection = connections.get(mac);
        return connection != null && connection.connected ? Constants.STATUS_CONNECTED : Constants.STATUS_DISCONNECTED;
    }

    /** Scans for LE devices for the request's time, as many times as it asks. */
    public void search(SearchRequest request, SearchResponse response) {
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        stopSearch();
        searchResponse = response;
        response.onSearchStarted();
        scanner.startScan(scanCallback);
        handler.postDelayed(searchEnd, (long) request.duration * Math.max(1, request.times));
    }

    public void stopSearch() {
        if (searchResponse == null) return;
        SearchResponse response = stopScan();
        response.onSearchCanceled();
    }

    private void endSearch() {
        if (searchResponse != null) stopScan().onSearchStopped();
    }

    private SearchResponse stopScan() {
        SearchResponse response = searchResponse;
        searchResponse = null;
        handler.removeCallbacks(searchEnd);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(scanCallback);
        return response;
    }

    /** Connects and discovers the services; an open connection answers at once. */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Connection connection = connections.get(mac);
        if (connection != null) {
            if (connection.connected) {
                response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile(connection.gatt.getServices()));
            } else {
                connection.connectResponse = response;
            }
            return;
        }
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.onResponse(Constants.REQUEST_FAILED, null);
            return;
        }
        connection = new Connection(mac, options, response);
        connections.put(mac, connection);
        connection.start(adapter.getRemoteDevice(mac));
    }

    /** Drops the requests that wait on the connection (type names their kinds; all are dropped). */
    public void clearRequest(String mac, int type) {
        Connection connection = connections.get(mac);
        // BluetoothKit clears only the request kinds that the type names, and all of them for 0.
        // This stub clears all requests whatever the type.
        if (connection != null) connection.queue.clear();
    }

    /** Has the system forget the services it cached for the device. */
    public void refreshCache(String mac) {
        Connection connection = connections.get(mac);
        if (connection == null) return;
        try {
            connection.gatt.getClass().getMethod("refresh").invoke(connection.gatt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        enqueue(mac, new Request(service, character) {
            @Override
            boolean start(Connection connection, BluetoothGattCharacteristic chr) {
                if (!connection.gatt.setCharacteristicNotification(chr, true)) return false;
                connection.notifyResponses.put(character, response);
                BluetoothGattDescriptor config = chr.getDescriptor(CLIENT_CONFIG);
                if (config == null) {
                    handler.post(() -> connection.finish(Constants.REQUEST_SUCCESS, null));
                    return true;
                }
                config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                return connection.gatt.writeDescriptor(config);
            }

            @Override
            void done(int code, byte[] value) {
                response.onResponse(code);
            }
        });
    }

    public void read(String mac, UUID service, UUID character, BleReadResponse response) {
        enqueue(mac, new Request(service, character) {
            @Override
            boolean start(Connection connection, BluetoothGattCharacteristic chr) {
                return connection.gatt.readCharacteristic(chr);
            }

            @Override
            void done(int code, byte[] value) {
                response.onResponse(code, value);
            }
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        enqueue(mac, new WriteRequest(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, response));
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        enqueue(mac, new WriteRequest(service, character, value, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, response));
    }

    private void enqueue(String mac, Request request) {
        Connection connection = connections.get(mac);
        if (connection == null || !connection.connected) {
            handler.post(() -> request.done(Constants.REQUEST_FAILED, null));
            return;
        }
        connection.queue.add(request);
        connection.next();
    }

    private abstract static class Request {
        final UUID service;
        final UUID character;

        Request(UUID service, UUID character) {
            this.service = service;
            this.character = character;
        }

        /** Starts the GATT operation; false when it could not be started. */
        abstract boolean start(Connection connection, BluetoothGattCharacteristic chr);

        abstract void done(int code, byte[] value);
    }

    private static class WriteRequest extends Request {
        private final byte[] value;
        private final int writeType;
        private final BleWriteResponse response;

        WriteRequest(UUID service, UUID character, byte[] value, int writeType, BleWriteResponse response) {
            super(service, character);
            this.value = value;
            this.writeType = writeType;
            this.response = response;
        }

        @Override
        boolean start(Connection connection, BluetoothGattCharacteristic chr) {
            chr.setWriteType(writeType);
            chr.setValue(value);
            return connection.gatt.writeCharacteristic(chr);
        }

        @Override
        void done(int code, byte[] value) {
            response.onResponse(code);
        }
    }

    /** One device's GATT link: its state, its request queue and its notification listeners. */
    private class Connection extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        final LinkedList<Request> queue = new LinkedList<>();
        final Map<UUID, BleNotifyResponse> notifyResponses = new HashMap<>();
        BleConnectResponse connectResponse;
        BluetoothGatt gatt;
        boolean connected;
        Request current;
        int discoverTries;
        final Runnable connectTimeout = this::onConnectTimeout;
        final Runnable requestTimeout = () -> finish(Constants.REQUEST_FAILED, null);

        Connection(String mac, BleConnectOptions options, BleConnectResponse response) {
            this.mac = mac;
            this.options = options;
            this.connectResponse = response;
        }

        void start(BluetoothDevice device) {
            handler.postDelayed(connectTimeout, options.connectTimeout);
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        }

        private void onConnectTimeout() {
            // A connect that times out before the link is up (discoverTries still 0) fails at
            // once. BluetoothKit instead retries the connect as many times as its options' connect
            // retry asks, a setting this class never reads.
            if (gatt != null && discoverTries > 0 && discoverTries <= options.serviceDiscoverRetry) {
                discover();
            } else {
                closed();
            }
        }

        private void discover() {
            discoverTries++;
            handler.postDelayed(connectTimeout, options.serviceDiscoverTimeout);
            gatt.discoverServices();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.post(() -> {
                if (connections.get(mac) != this) return;
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    handler.removeCallbacks(connectTimeout);
                    discover();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    closed();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> {
                if (connections.get(mac) != this || connected || status != BluetoothGatt.GATT_SUCCESS) return;
                handler.removeCallbacks(connectTimeout);
                connected = true;
                BleConnectResponse response = connectResponse;
                connectResponse = null;
                if (response != null) response.onResponse(Constants.REQUEST_SUCCESS, new BleGattProfile(gatt.getServices()));
                fireStatus(Constants.STATUS_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic chr, byte[] value, int status) {
            byte[] copy = value == null ? null : value.clone();
            handler.post(() -> finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, copy));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic chr, int status) {
            onCharacteristicRead(g, chr, chr.getValue(), status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic chr, int status) {
            handler.post(() -> finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, null));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            handler.post(() -> finish(status == BluetoothGatt.GATT_SUCCESS ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED, null));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic chr, byte[] value) {
            byte[] copy = value.clone();
            handler.post(() -> {
                BleNotifyResponse response = notifyResponses.get(chr.getUuid());
                if (response != null && connected) response.onNotify(chr.getService().getUuid(), chr.getUuid(), copy);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic chr) {
            onCharacteristicChanged(g, chr, chr.getValue());
        }

        /** Starts the next request when none is running. */
        void next() {
            while (current == null && !queue.isEmpty()) {
                Request request = queue.removeFirst();
                BluetoothGattService service = gatt.getService(request.service);
                BluetoothGattCharacteristic chr = service == null ? null : service.getCharacteristic(request.character);
                if (chr != null && request.start(this, chr)) {
                    current = request;
                    handler.postDelayed(requestTimeout, REQUEST_TIMEOUT);
                } else {
                    handler.post(() -> request.done(Constants.REQUEST_FAILED, null));
                }
            }
        }

        void finish(int code, byte[] value) {
            Request request = current;
            if (request == null) return;
            current = null;
            handler.removeCallbacks(requestTimeout);
            request.done(code, value);
            next();
        }

        private void closed() {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(requestTimeout);
            connections.remove(mac);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            for (Request request : queue) request.done(Constants.REQUEST_FAILED, null);
            queue.clear();
            if (current != null) current.done(Constants.REQUEST_FAILED, null);
            current = null;
            if (connectResponse != null) connectResponse.onResponse(Constants.REQUEST_FAILED, null);
            connectResponse = null;
            if (connected) {
                connected = false;
                fireStatus(Constants.STATUS_DISCONNECTED);
            }
        }

        private void fireStatus(int status) {
            List<BleConnectStatusListener> listeners = statusListeners.get(mac);
            if (listeners == null) return;
            for (BleConnectStatusListener listener : new ArrayList<>(listeners)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }
}
