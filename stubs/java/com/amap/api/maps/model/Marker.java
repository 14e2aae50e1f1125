// Stand-in for the AMap 3D map SDK's Marker: a point on the map, kept in its AMap's marker list.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker extends BasePointOverlay {

    public final MarkerOptions options;
    public boolean infoWindowShown;
    private final AMap map;
    private LatLng position;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setPosition(LatLng position) {
        this.position = position;
    }

    @Override
    public void remove() {
        map.markers.remove(this);
    }

    public void showInfoWindow() {
        // Only sets a flag; unlike the SDK, no info window is shown.
        infoWindowShown = true;
    }
}
