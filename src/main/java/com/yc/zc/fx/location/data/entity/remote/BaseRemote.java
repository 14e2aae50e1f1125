/*
 * Generic reply wrapper. Each call picks the payload type through T, and data holds that payload.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
 * Envelope of every server reply: code 0 is success, any other code carries the reason in msg.
 */
public class BaseRemote<T> {
    public int code;
    public String msg;
    public T data;
}
