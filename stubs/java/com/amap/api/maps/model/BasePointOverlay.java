// Stand-in for the AMap 3D map SDK's BasePointOverlay: a point drawn on the map that can be moved.
package com.amap.api.maps.model;

public abstract class BasePointOverlay {

    public abstract void setPosition(LatLng position);

    public abstract void remove();
}
