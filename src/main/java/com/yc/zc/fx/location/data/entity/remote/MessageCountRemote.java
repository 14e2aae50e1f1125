/*
 * Single-field payload. IndexActivity treats any count above zero as having messages.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
 * Number of pending friend requests addressed to the member.
 */
public class MessageCountRemote {
    public int count;
}
