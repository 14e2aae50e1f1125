// Stand-in for the AMap 3D map SDK's Polyline: a line on the map, kept in its AMap's polyline list.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Polyline {

    public final PolylineOptions options;
    public int color = 0xFF000000;
    private final AMap map;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.polylines.remove(this);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
