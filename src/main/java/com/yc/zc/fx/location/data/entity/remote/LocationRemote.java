package com.yc.zc.fx.location.data.entity.remote;

/**
 * One point of a stored track; time is epoch milliseconds.
 */
public class LocationRemote {
    public double latitude;
    public double longitude;
    public long time;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }
}
