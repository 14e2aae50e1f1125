// Stand-in for the AMap 3D map SDK's MyLocationStyle: how the my-location dot looks and how often it updates.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public long interval = 1000;
    public int radiusFillColor;
    public int strokeColor;
    public int myLocationType;
    public BitmapDescriptor myLocationIcon;
    public float anchorU = 0.5f;
    public float anchorV = 0.5f;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
