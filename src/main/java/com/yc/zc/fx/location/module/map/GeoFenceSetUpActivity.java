/*
 * A fence-setup screen that hosts a map. Its CommonActivity hooks only set the layout. The map
 * view is found in onCreate and then receives the create, resume, pause, save-state and destroy
 * calls, which the map needs in order to start, draw and release its resources.
 */
package com.yc.zc.fx.location.module.map;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amap.api.maps.TextureMapView;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;

/**
 * 围栏设计页面
 */
public class GeoFenceSetUpActivity extends CommonActivity {

    /**
     * Set in onCreate. Every lifecycle method below dereferences it.
     */
    public TextureMapView mapView;

    @Override
    public void loadArguments() {
        setContentView(R.layout.activity_geo_fence_set_up);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindEvents() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = findViewById(R.id.gd_fence_map);
        // The map needs the saved state at creation before it gets any other lifecycle call.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map add its own state to the bundle, which it reads back in onCreate.
        mapView.onSaveInstanceState(outState);
    }
}
