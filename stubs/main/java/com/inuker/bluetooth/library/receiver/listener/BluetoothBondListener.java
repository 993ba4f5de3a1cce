/*
 * Stand-in for the BluetoothKit library (com.inuker.bluetooth.library), which no registry serves:
 * only what this app calls, written on android.bluetooth.
 */
package com.inuker.bluetooth.library.receiver.listener;

public interface BluetoothBondListener {
    /** bondState: one of BluetoothDevice's BOND_ values. */
    void onBondStateChanged(String mac, int bondState);
}
