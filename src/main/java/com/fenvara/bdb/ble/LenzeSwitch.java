/*
 * A plain holder for the lock's flags and two distances, each with a getter or setter that only
 * reads or writes its one field, so nothing here checks ranges or keeps two fields in step. Values
 * start as the field initialisers give them: every flag false, the MAC empty, the open distance 0
 * and the close distance 1. No field is volatile or guarded, so a reader on another thread has no
 * ordering guarantee with a writer.
 */
package com.fenvara.bdb.ble;

/**
 * The lock's state as the app knows it, set from the lock's answers and from the screens.
 */
public class LenzeSwitch {
    /**
     * Starts false before any answer arrives; setBleConnected is the only writer in this class.
     */
    private boolean bleConnected = false;
    private String deviceMac = "";
    private boolean locked = false;
    private boolean mute = false;
    private boolean accIsOn = false;
    private boolean carDoorIsOpen = false;
    private boolean armed = false;
    private boolean autoOpenCar = false;
    private boolean carWorking = false;
    private boolean autoOpenAndClose = false;
    /**
     * Stored exactly as given: setAutoOpenDistance takes any int, negative or large, without
     * clamping.
     */
    private int autoOpenDistance = 0;
    /**
     * Starts at 1 while the open distance starts at 0, so a fresh object never has the two
     * defaults equal.
     */
    private int autoCloseDistance = 1;

    public boolean getBleConnected() {
        return bleConnected;
    }

    public void setBleConnected(boolean bleConnected) {
        this.bleConnected = bleConnected;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isAccIsOn() {
        return accIsOn;
    }

    public void setAccIsOn(boolean accIsOn) {
        this.accIsOn = accIsOn;
    }

    public void setCarDoorIsOpen(boolean carDoorIsOpen) {
        this.carDoorIsOpen = carDoorIsOpen;
    }

    public void setArmed(boolean armed) {
        this.armed = armed;
    }

    public boolean isAutoOpenCar() {
        return autoOpenCar;
    }

    public void setAutoOpenCar(boolean autoOpenCar) {
        this.autoOpenCar = autoOpenCar;
    }

    public boolean isCarWorking() {
        return carWorking;
    }

    public void setCarWorking(boolean carWorking) {
        this.carWorking = carWorking;
    }

    public boolean isAutoOpenAndClose() {
        return autoOpenAndClose;
    }

    public void setAutoOpenAndClose(boolean autoOpenAndClose) {
        this.autoOpenAndClose = autoOpenAndClose;
    }

    public int getAutoOpenDistance() {
        return autoOpenDistance;
    }

    public void setAutoOpenDistance(int autoOpenDistance) {
        this.autoOpenDistance = autoOpenDistance;
    }

    public int getAutoCloseDistance() {
        return autoCloseDistance;
    }

    public void setAutoCloseDistance(int autoCloseDistance) {
        this.autoCloseDistance = autoCloseDistance;
    }
}
