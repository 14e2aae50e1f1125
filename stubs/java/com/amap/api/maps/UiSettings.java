// Stand-in for the AMap 3D map SDK's UiSettings: remembers which map controls are switched on.
package com.amap.api.maps;

public class UiSettings {

    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled = true;
    public boolean compassEnabled;
    public boolean scaleControlsEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
