// Stand-in for the AMap 3D map SDK's Circle: a circle on the map whose centre and radius can change.
package com.amap.api.maps.model;

public class Circle {

    public final CircleOptions options;
    private volatile LatLng center;
    private volatile double radius;

    public Circle(CircleOptions options) {
        this.options = options;
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }
}
