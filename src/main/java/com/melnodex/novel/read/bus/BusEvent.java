/*
 * Immutable event carrying one number, which the only constructor copies into both final fields.
 */
package com.melnodex.novel.read.bus;

/**
 * RxBus 事件。Receivers read the event number as {@code type} or as {@code code}; both hold it.
 */
public class BusEvent {

    public final int type;
    public final int code;

    public BusEvent(int type) {
        this.type = type;
        this.code = type;
    }
}
