/*
 * Shows the user's position on an AMap map. onCreateView builds the view once, turns off the map
 * controls, sets a custom location marker and registers a location listener. Each fix is saved to
 * preferences, reverse-geocoded through a shared GeocodeSearch, and shown as a time. The first fix
 * adds a translucent circle and schedules a CircleAnimTask on the fragment's Timer. Later fixes
 * move and resize that circle. The task reads the fragment's animStartTime and interpolator and
 * resets that start time itself. onDestroy cancels the task and the timer.
 */
package com.yc.zc.fx.location.module.map;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.AppUtils;
import app.map.geocode.ReverseGeocodeListener;
import app.session.UserSession;
import app.image.ImageSaver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MapFragment extends Fragment {

    /**
     * Stays true until the first fix creates the circle and the task. The else branch relies on
     * both existing.
     */
    public boolean isFirstLocation = true;
    public AMap aMap;
    public TextureMapView mapView;
    public UiSettings uiSettings;
    public View rootView;

    public Circle circle;
    /**
     * Shared with CircleAnimTask, which resets it at the end of each pulse.
     */
    public long animStartTime;
    public LinearInterpolator interpolator;
    public TimerTask radiusTask;
    /**
     * Created with the fragment and cancelled in onDestroy. A cancelled Timer cannot schedule
     * again.
     */
    public Timer timer = new Timer();
    public Location location;

    @BindView(R.id.ibt_head_photo)
    public ImageButton ibtHeadPhoto;//头像边框
    @BindView(R.id.civ_head_photo)
    public CircleImageView civHeadPhoto;//头像显示
    @BindView(R.id.tv_location_time)
    public TextView mTvLocationTime;
    @BindView(R.id.tv_location_address)
    public TextView mTvLocationAddress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once per fragment instance. Later calls return the cached
        // rootView without reconfiguring the map.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_map, null);
            AppUtils.setViewText(rootView, "位置");
            AppUtils.setVisible(rootView, false);
            ButterKnife.bind(this, rootView);

            //获取地图控件引用
            mapView = rootView.findViewById(R.id.gd_map);
            //执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
            mapView.onCreate(savedInstanceState);

            interpolator = new LinearInterpolator();
            if (aMap == null) {
                aMap = mapView.getMap();
            }
            uiSettings = aMap.getUiSettings();
            // May be null before the first fix. Each user of the location checks for null.
            location = aMap.getMyLocation();

            uiSettings.setMyLocationButtonEnabled(false);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setCompassEnabled(false);
            uiSettings.setScaleControlsEnabled(false);
            //启动显示定位点
            aMap.setMyLocationEnabled(true);
            MyLocationStyle myLocationStyle;
            //初始化定位蓝点样式类
            myLocationStyle = new MyLocationStyle();
            //定位间隔8秒
            myLocationStyle.interval(8 * 1000);
            //精度圈透明
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);
            myLocationStyle.strokeColor(Color.TRANSPARENT);
            myLocationStyle.myLocationType(5);
            //定位图标
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.map_center_flag));
            //设置定位蓝点的Style
            myLocationStyle.anchor(0.5f, 0.5f);
            aMap.setMyLocationStyle(myLocationStyle);
            //当前地图级别
            aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

            // One search object is reused for every fix, and its results go to
            // ReverseGeocodeListener.
            GeocodeSearch search = new GeocodeSearch(getContext());
            search.setOnGeocodeSearchListener(new ReverseGeocodeListener(MapFragment.this));

            //定位位置改变回调
            aMap.setOnMyLocationChangeListener(location -> {
                this.location = location;
                saveLastLocation();//保存定位
                // Map and label updates are skipped when the fix is null or the fragment is
                // detached. The save above already returned early for a null fix.
                if (this.location != null && getContext() != null) {
                    LatLng latLng = new LatLng(this.location.getLatitude(), this.location.getLongitude());
                    // The circle radius is twice the reported accuracy, for example 15 m accuracy
                    // gives 30 m.
                    float radius = this.location.getAccuracy() * 2;
                    if (isFirstLocation) {
                        CircleOptions circleOptions = new CircleOptions();
                        circleOptions.center(latLng);
                        int color = Color.argb(50, 63, 149, 247);
                        circleOptions.fillColor(color);
                        circleOptions.radius(radius);
                        circleOptions.strokeColor(color);
                        circleOptions.strokeWidth(0.f);
                        circle = aMap.addCircle(circleOptions);
                        animStartTime = SystemClock.uptimeMillis();
                        // Starts at once and runs every 30 ms on the timer's thread, with a
                        // one-second pulse.
                        radiusTask = new CircleAnimTask(circle, DateUtils.SECOND_IN_MILLIS, null);
                        timer.schedule(radiusTask, 0, 30);
                        moveCameraToLocation();
                        isFirstLocation = false;
                    } else {
                        circle.setCenter(latLng);
                        circle.setRadius(radius);
                        // The animation scales from its base radius, so the new accuracy goes there.
                        ((CircleAnimTask) radiusTask).baseRadius = radius;
                    }
                    LatLonPoint latLonPoint = new LatLonPoint(this.location.getLatitude(), this.location.getLongitude());
                    // Asks for an address within 200 m of the fix. The result arrives later
                    // through the listener.
                    RegeocodeQuery newQuery = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    search.getFromLocationAsyn(newQuery);

                    //定位时间
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                    // The label shows the fix's own time, not the time it arrived.
                    Date date = new Date(this.location.getTime());
                    mTvLocationTime.setText(sdf.format(date));
                }
            });
            // Saves a position already known when the view is built, before any change callback.
            saveLastLocation();

            MemberRemote memberRemote = UserSession.SessionHolder.instance.getMyInfo();
            // The avatar is loaded only when session info exists.
            if (memberRemote != null) {
                ImageSaver.loadAvatar(getContext(), memberRemote.getPhotoURL(), civHeadPhoto, ibtHeadPhoto);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The task is cancelled and dropped before the timer, so no further tick touches the
        // circle.
        if (null != radiusTask) {
            radiusTask.cancel();
            radiusTask = null;
        }
        try {
            // Cancelling the timer ends its thread. Any failure here is only printed.
            timer.cancel();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Recentres on the last fix each time the fragment resumes.
        moveCameraToLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void moveCameraToLocation() {
        if (location == null) return;
        // The camera moves only when latitude and longitude are both positive. A zero or negative
        // coordinate leaves the camera where it is.
        if (location.getLatitude() > 0 && location.getLongitude() > 0) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
        }
    }

    public final void saveLastLocation() {
        if (location == null) return;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        long time = location.getTime();
        // Stored as "lat,lng#time", for example latitude 31.2, longitude 121.5 and time 5000 give
        // "31.2,121.5#5000".
        AppApplication.preferenceStore.preferences.edit()
                .putString("last_location", latitude + "," + longitude + "#" + time).apply();
    }

    /**
     * 处理边框扩展动画
     */
    public class CircleAnimTask extends TimerTask {
        public Circle circle;
        public double baseRadius;
        /**
         * One second by default. The constructor replaces it only with a positive value.
         */
        public long durationMs = DateUtils.SECOND_IN_MILLIS;

        public CircleAnimTask(Circle circle, long durationMs, ReverseGeocodeListener listener) {
            this.circle = circle;
            // The base radius is read here, and set again by each later fix. The animation scales
            // from this value.
            baseRadius = circle.getRadius();
            if (durationMs > 0) {
                this.durationMs = durationMs;
            }
        }

        @Override
        public void run() {
            try {
                // Runs on the Timer thread. Elapsed time is counted from the shared animStartTime.
                float elapsedTime = SystemClock.uptimeMillis() - animStartTime;
                float t = elapsedTime / durationMs;
                float v = interpolator.getInterpolation(t);
                // LinearInterpolator returns t, so radius = base × (1 + t). For example, a base of
                // 30 m with 500 ms elapsed of a 1,000 ms duration gives t = 0.5 and a radius of 45
                // m.
                double radius = baseRadius * (1 + v);
                circle.setRadius(radius);
                // Past two durations, the start time resets, so the circle grows to about three
                // times its base and then restarts from the base.
                if (t > 2) {
                    animStartTime = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                // Catching everything keeps one failed tick from ending the timer, since an
                // exception thrown from a TimerTask stops its Timer.
                e.printStackTrace();
            }
        }
    }
}
