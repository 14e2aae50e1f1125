// Stand-in for the AMap 3D map SDK's MovingPointOverlay: moves a marker along points at an even
// speed over the total duration, stepped by a Handler on the main looper.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MovingPointOverlay {

    public interface MoveListener {
        void move(double remainingDistance);
    }

    private static final long STEP_MS = 40;

    public final List<LatLng> points = new ArrayList<>();
    public boolean moving;
    private final BasePointOverlay overlay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable step = this::step;
    private MoveListener moveListener;
    private long totalDurationMs = 10_000;
    private long startTime;

    public MovingPointOverlay(AMap map, BasePointOverlay overlay) {
        this.overlay = overlay;
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (!this.points.isEmpty()) {
            overlay.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalDurationMs = seconds * 1000L;
    }

    public void setMoveListener(MoveListener listener) {
        moveListener = listener;
    }

    public void startSmoothMove() {
        if (points.size() < 2) {
            return;
        }
        handler.removeCallbacks(step);
        moving = true;
        startTime = SystemClock.uptimeMillis();
        step();
    }

    public void destroy() {
        handler.removeCallbacks(step);
        moving = false;
        moveListener = null;
        overlay.remove();
    }

    private void step() {
        double total = 0;
        for (int i = 1; i < points.size(); i++) {
            total += distance(points.get(i - 1), points.get(i));
        }
        long elapsed = SystemClock.uptimeMillis() - startTime;
        double fraction = totalDurationMs <= 0 ? 1 : Math.min(1, (double) elapsed / totalDurationMs);
        double travelled = total * fraction;
        LatLng position = points.get(points.size() - 1);
        for (int i = 1; i < points.size(); i++) {
            double segment = distance(points.get(i - 1), points.get(i));
            if (travelled <= segment && segment > 0) {
                double t = travelled / segment;
                LatLng a = points.get(i - 1), b = points.get(i);
                position = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
                break;
            }
            travelled -= segment;
        }
        // This stub only moves the overlay and never turns it to face the direction of travel,
        // which the SDK's MovingPointOverlay does as it moves.
        overlay.setPosition(position);
        if (moveListener != null) {
            moveListener.move(total * (1 - fraction));
        }
        if (fraction < 1) {
            handler.postDelayed(step, STEP_MS);
        } else {
            moving = false;
        }
    }

    /** Metres between two points on a sphere. */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude), lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
