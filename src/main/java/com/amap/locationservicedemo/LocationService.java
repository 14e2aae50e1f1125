/*
 * Registers once per service instance for GPS and network position updates. Each fix is stored as
 * a local Location row for the logged-in member, marked not uploaded. An app-only broadcast then
 * lets the uploader send pending rows. START_STICKY asks the system to recreate the service after
 * it is killed, and onDestroy removes the listener.
 */
package com.amap.locationservicedemo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import app.data.local.DaoSessionManager;
import app.session.UserSession;
import app.util.AppUtils;

/**
 * Records the device's fixes while a member is logged in and asks LocationReceiver to upload them.
 * Started by the keep-alive callback (LocationServiceController.onWorking).
 */
public class LocationService extends Service implements LocationListener {
    /**
     * Obtained in the first onStartCommand and null until then; requestUpdates returns false while
     * it is null.
     */
    public LocationManager locationManager;
    /**
     * Updates are requested until a start registers (a start without the location permission
     * registers nothing); later starts keep the same registration.
     */
    public boolean started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!started) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // The non-short-circuit | makes both providers always get tried. started becomes true
            // if either registration succeeded, e.g. GPS refused and network accepted still
            // counts.
            started = requestUpdates(LocationManager.GPS_PROVIDER) | requestUpdates(LocationManager.NETWORK_PROVIDER);
        }
        return START_STICKY;
    }

    /**
     * True if the provider now reports to this service.
     */
    public final boolean requestUpdates(String provider) {
        // Providers the device lacks are skipped, rather than letting requestLocationUpdates throw
        // for an unknown provider.
        if (locationManager == null || !locationManager.getAllProviders().contains(provider)) {
            return false;
        }
        try {
            // At most one update every 10 s, with no minimum distance. Callbacks run on the main
            // looper, so onLocationChanged and its database insert happen on the main thread.
            locationManager.requestLocationUpdates(provider, 10 * 1000L, 0f, this, Looper.getMainLooper());
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onLocationChanged(Location fix) {
        UserSession session = UserSession.SessionHolder.instance;
        // Fixes that arrive while no member is logged in are dropped and never stored.
        if (!session.isLoggedIn()) {
            return;
        }
        com.yc.zc.fx.location.data.entity.local.Location row = new com.yc.zc.fx.location.data.entity.local.Location();
        row.setMemberID(session.getMemberId());
        row.setLatitude(fix.getLatitude());
        row.setLongitude(fix.getLongitude());
        row.setTime(fix.getTime());
        row.setSpeed(fix.getSpeed());
        row.setBearing(fix.getBearing());
        row.setAltitude(fix.getAltitude());
        row.setHorizontalAccuracy(fix.getAccuracy());
        row.setUploaded(false);
        // createTime is local wall-clock text with seconds. The time column keeps the fix's own
        // epoch milliseconds.
        row.setCreateTime(AppUtils.formatDate(System.currentTimeMillis(), true));
        DaoSessionManager.getInstance().getDaoSession().getLocationDao().insert(row);

        // setPackage limits delivery to receivers inside this app.
        Intent broadcast = new Intent("com.yc.fx.upload.location");
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationManager != null) {
            // Removes the registration made in onStartCommand. A new service instance registers
            // again on its first start.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
