// Stand-in for the AMap 3D map SDK's MapView: a plain view; no map is drawn. Its AMap keeps the map state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private AMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap(getContext());
        }
        return map;
    }

    /**
     * These lifecycle calls do nothing here, unlike the SDK's, which drive the map's rendering.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
