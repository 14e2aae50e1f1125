/*
 * Plain holder of one coordinate pair, read back through two getters. Neither value is
 * range-checked.
 */
package com.yc.zc.fx.location.data.entity.remote;

/**
 * One point of a stored track.
 */
public class LocationRemote {
    public double latitude;
    public double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
