/*
 * Read-only view of one search hit through getters. status selects the action to offer, and
 * statusMsg carries the server's text for it.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
 * Result of a search by phone. status: 1 not registered (invite), 2 registered and not related
 * (add), 3 request pending, 4 already friends.
 */
public class SearchFriendRemote {
    public String phone;
    public int status;
    public String statusMsg;

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusMsg() {
        return statusMsg;
    }
}
