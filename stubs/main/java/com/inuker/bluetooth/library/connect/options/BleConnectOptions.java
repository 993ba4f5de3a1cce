/*
 * Stand-in for the BluetoothKit library (com.inuker.bluetooth.library), which no registry serves:
 * only what this app calls, written on android.bluetooth.
 */
package com.inuker.bluetooth.library.connect.options;

/** How long a connection and its service discovery may take, and how often discovery is tried again. */
public class BleConnectOptions {
    public final int connectTimeout;
    public final int serviceDiscoverRetry;
    public final int serviceDiscoverTimeout;

    private BleConnectOptions(Builder builder) {
        connectTimeout = builder.connectTimeout;
        serviceDiscoverRetry = builder.serviceDiscoverRetry;
        serviceDiscoverTimeout = builder.serviceDiscoverTimeout;
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int serviceDiscoverRetry = 0;
        private int serviceDiscoverTimeout = 10000;

        public Builder setConnectTimeout(int millis) {
            connectTimeout = millis;
            return this;
        }

        public Builder setServiceDiscoverRetry(int times) {
            serviceDiscoverRetry = times;
            return this;
        }

        public Builder setServiceDiscoverTimeout(int millis) {
            serviceDiscoverTimeout = millis;
            return this;
        }

        public BleConnectOptions build() {
            return new BleConnectOptions(this);
        }
    }
}
