/*
 * Pairs an EventType with a raw byte payload; the constructor fills both through the setters, and
 * getBytesInfo returns the stored array itself, so changes made by any holder are seen by all.
 */
package com.fenvara.bdb.ble;

/**
 * @Description: 自定义消息事件
 */
public class MessageEvent {

    private EventType eventType;
    private byte[] bytesInfo;


    public byte[] getBytesInfo() {
        return bytesInfo;
    }

    public void setBytesInfo(byte[] bytesInfo) {
        this.bytesInfo = bytesInfo;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public MessageEvent(EventType eventType, byte[] bytesInfo) {
        this.setEventType(eventType);
        this.setBytesInfo(bytesInfo);
    }


}
