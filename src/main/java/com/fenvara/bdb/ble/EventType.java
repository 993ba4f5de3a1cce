package com.fenvara.bdb.ble;

/**
 * The kinds of MessageEvent that go over EventBus between MyApplication and the screens.
 */
public enum EventType {
    BT_UI_CHANGED,
    BT_CONNECTING,
    BT_CONNECTED,
    BT_DISCONNECTED,
    BT_START_SCAN,
    BT_UPDATE_SCAN,
    BT_END_SCAN,
    BT_LOCK_CHANGE,
    BT_BATTERY_GET,
    BT_PWD_ERROR,
    BT_CHANGE_PWD_SUCCEED,
    STUDY_SUCCEED,
    JUMP_BT_SETTING
}
