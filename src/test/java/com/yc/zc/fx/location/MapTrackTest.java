/*
 * Covers the map tab, the trajectory screen, the location recording service and the upload of
 * recorded fixes, using the fake server and Robolectric's shadow location manager and geocoder.
 * Fixes are injected with simulateLocation and placed at whole hours before now. Recorded fixes
 * land in the local Location table, which rows() reads oldest first, and reach the server through
 * the upload broadcast. Points the trajectory reads are written directly with savePoints through
 * the same saveLocationInfo call. Trajectory tests turn the two time pickers, press query, and
 * then read the drawn polyline and the moving marker from the map fakes.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import app.data.local.DaoSessionManager;
import app.data.remote.RemoteDataManager;
import app.session.UserSession;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.locationservicedemo.LocationService;
import com.yc.zc.fx.location.data.entity.local.LocationDao;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.login.LoginActivity;
import com.yc.zc.fx.location.module.map.GeoFenceSetUpActivity;
import com.yc.zc.fx.location.module.map.MapFragment;
import com.yc.zc.fx.location.module.trajectory.TrajectoryActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map tab, the track, location recording and upload, the geo-fence screen. */
public class MapTrackTest extends AppTestBase {
    /**
     * One hour in milliseconds; fix times and track windows are built as multiples of it.
     */
    private static final long HOUR = 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Rounded down to a whole minute because the pickers and the displayed times have minute
     * precision. For example, 12:34:56.789 becomes 12:34:00.000, so a picked now - 3h equals the
     * start time the screen stores.
     */
    private final long now = System.currentTimeMillis() / 60_000 * 60_000;

    private void fix(double lat, double lng, long time) {
        // Advances the main looper by ten seconds before each fix, so delayed work left over from
        // an earlier fix runs first.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        locate(LocationManager.GPS_PROVIDER, lat, lng, time);
        await(() -> true);
    }

    /** A fix of the provider reaches the listeners (on the main looper's next turn). */
    private void locate(String provider, double lat, double lng, long time) {
        Location l = new Location(provider);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(time);
        l.setAccuracy(15);
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /**
     * Each line becomes one Address; with no lines the geocoder returns an empty list, which is
     * used to test an empty lookup.
     */
    private void geocodeTo(String... lines) {
        List<Address> list = new ArrayList<>();
        for (String line : lines) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, line);
            list.add(a);
        }
        shadowOf(GeocodeSearch.geocoder(app)).setFromLocation(list);
    }

    private static String at(LatLng p) {
        // Null stays null so an unset marker position can be compared with assertNull. Doubles
        // print in their shortest form, so 31.20 reads as "31.2".
        return p == null ? null : p.latitude + "," + p.longitude;
    }

    private static String text(View root, int id) {
        // Produces the bracketed list of texts under the view, for example "[text]" for a single
        // TextView.
        return texts(root.findViewById(id)).toString();
    }

    /** Points stored on the server for the member, as LocationReceiver sends them. */
    private void savePoints(MemberRemote m, double... latLngTime) {
        List<Map<String, Object>> points = new ArrayList<>();
        // latLngTime is read in triples of latitude, longitude and time, so nine values give three
        // points.
        for (int i = 0; i < latLngTime.length; i += 3) {
            Map<String, Object> p = new HashMap<>();
            p.put("latitude", latLngTime[i]);
            p.put("longitude", latLngTime[i + 1]);
            // The time comes back to long after passing through the double varargs; millisecond
            // times of today are far below 2^53, so they stay exact as doubles.
            p.put("time", (long) latLngTime[i + 2]);
            points.add(p);
        }
        Map<String, Object> form = new HashMap<>();
        form.put("locations", new com.google.gson.Gson().toJson(points));
        form.put("info", "{\"memberID\":\"" + m.getMemberID() + "\"}");
        // blockingFirst waits for the server's reply, so the points exist before any screen
        // queries them.
        new RemoteDataManager().api.saveLocationInfo(form).blockingFirst();
    }

    private TrajectoryActivity track(int id, String lat, String lng) {
        // The id extra selects whose track is shown. Latitude and longitude are string extras, and
        // they are null for the member's own track.
        Intent intent = new Intent(app, TrajectoryActivity.class).putExtra("id", id);
        intent.putExtra("latitude", lat).putExtra("longitude", lng);
        return Robolectric.buildActivity(TrajectoryActivity.class, intent).setup().get();
    }

    /** Opens a time picker by its row, turns it to the time and confirms. */
    @SuppressWarnings("deprecation")
    private void pick(TrajectoryActivity t, int row, long millis) {
        t.findViewById(row).performClick();
        await(() -> true);
        // Only the start row selects startTimePicker; any other row is treated as the end picker.
        com.bigkoo.pickerview.view.TimePickerView p = row == R.id.ll_start_time ? t.startTimePicker : t.endTimePicker;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Date, hour and minute come from one calendar in the default time zone, matching
        // minute()'s formatting. Seconds are dropped, which is why now is kept on a whole minute.
        p.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        p.timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
        p.timePicker.setCurrentMinute(c.get(Calendar.MINUTE));
        p.confirmButton.performClick();
        await(() -> true);
    }

    private static String minute(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(millis);
    }

    private static List<String> route(TrajectoryActivity t) {
        List<String> out = new ArrayList<>();
        // Only the first polyline is read, and callers wait for it to exist before calling this
        // helper.
        for (LatLng p : t.map.polylines.get(0).options.points) {
            out.add(at(p));
        }
        return out;
    }

    private LocationService startRecording() {
        // Consumes the next started-service intent, checks that it targets LocationService, and
        // then runs create and one start command on a new instance built from that intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1).get();
    }

    private static List<com.yc.zc.fx.location.data.entity.local.Location> rows() {
        // Ordered by time, so index 0 is the oldest recorded fix.
        return DaoSessionManager.getInstance().getDaoSession().getLocationDao().queryBuilder()
                .orderAsc(LocationDao.Properties.Time).list();
    }

    private void query(TrajectoryActivity t) {
        t.findViewById(R.id.btn_query_location).performClick();
        await(() -> true);
    }

    @Test
    public void mapTabFollowsTheDeviceAndOpensTheOwnTrack() {
        MemberRemote me = login("13900000011");
        // A 4x4 PNG is uploaded as the member's photo, and login is repeated. The map tab is then
        // expected to show civHeadPhoto and keep ibtHeadPhoto gone.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, String> q = new HashMap<>();
        q.put("memberID", "" + me.getMemberID());
        q.put("sessionID", me.getSessionID());
        new RemoteDataManager().api.savePhotoUrl(q, MultipartBody.Part.createFormData("photo", "a.png",
                RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).blockingFirst();
        me = login("13900000011");
        geocodeTo("上海市黄浦区人民大道200号");

        // The start asks for location; the grant starts the recording service again.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The index screen asks for fine and then coarse location, in that order, as soon as it
        // starts.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(index).getLastRequestedPermission().requestedPermissions));
        // Started services are cleared before the grant, so startRecording sees the service that
        // the grant started rather than one started during setup.
        shadowOf(app).clearStartedServices();
        answerPrompt(index, true);
        startRecording();
        MapFragment map = (MapFragment) index.mapFragment;
        long time = now - HOUR;
        fix(31.23, 121.47, time);
        // Waits for both the photo and the address text before the tab is read.
        await(() -> map.civHeadPhoto.getVisibility() == View.VISIBLE
                && map.mTvLocationAddress.getText().length() > 0);

        assertEquals("[上海市黄浦区人民大道200号]", text(map.rootView, R.id.tv_location_address));
        assertEquals("[" + minute(time) + "]", text(map.rootView, R.id.tv_location_time));
        // The fix draws exactly one circle and moves the camera onto its position.
        assertEquals(1, map.aMap.circles.size());
        assertEquals("31.23,121.47", at(map.aMap.cameraPosition.target));
        assertEquals("上海市黄浦区人民大道200号", UserSession.SessionHolder.instance.lastLocationAddress);
        // last_location is stored as lat,lng#time, for example 31.23,121.47 followed by # and the
        // fix time in milliseconds.
        assertEquals("31.23,121.47#" + time,
                AppApplication.preferenceStore.preferences.getString("last_location", ""));
        assertEquals(View.GONE, map.ibtHeadPhoto.getVisibility());
        // The fix was also recorded in the local table under the member's id.
        assertEquals("" + me.getMemberID(), rows().get(0).getMemberID());

        map.rootView.findViewById(R.id.btn_trajectory).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(TrajectoryActivity.class.getName(), next.getComponent().getClassName());
        // The track button opens the trajectory screen with the member's own id.
        assertEquals(me.getMemberID(), next.getIntExtra("id", 0));
    }

    @Test
    public void laterFixesMoveTheCircleAndAnEmptyAddressKeepsTheLastOne() {
        login("13900000012");
        geocodeTo("北京市东城区");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        answerPrompt(index, true);
        MapFragment map = (MapFragment) index.mapFragment;
        fix(39.9, 116.4, now - 2 * HOUR);
        await(() -> map.mTvLocationAddress.getText().length() > 0);
        // The circle from the first fix is kept so the test can check that later fixes reuse it.
        com.amap.api.maps.model.Circle circle = map.aMap.circles.get(0);

        // The next lookup returns no address.
        geocodeTo();
        fix(39.95, 116.45, now - HOUR);
        // It is still the same single circle, now centred on the new fix, while the camera stays
        // on the first fix.
        assertEquals(Collections.singletonList(circle), map.aMap.circles);
        assertEquals("39.95,116.45", at(circle.getCenter()));
        assertEquals("39.9,116.4", at(map.aMap.cameraPosition.target));
        // The empty lookup clears the shown address but leaves the session and
        // my_last_location_address at the last non-empty value; last_location still takes the new
        // fix.
        assertEquals("", map.mTvLocationAddress.getText().toString());
        assertEquals("北京市东城区", UserSession.SessionHolder.instance.lastLocationAddress);
        assertEquals("北京市东城区", AppApplication.preferenceStore.preferences.getString("my_last_location_address", ""));
        assertEquals("39.95,116.45#" + (now - HOUR),
                AppApplication.preferenceStore.preferences.getString("last_location", ""));

        // on the next start the care-for tab's row 0 reads last_location back
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.tv_tab_care_for).performClick();
        View careFor = index.careForFragment.getView();
        // The care-for tab shows the minute of the last stored fix.
        await(() -> texts(careFor).contains(minute(now - HOUR)));
    }

    @Test
    public void trackOfAPickedWindowDrawsTheRouteAndMovesTheMarker() {
        MemberRemote me = login("13900000021");
        // Points at 4h, 2h and 1h before now; the start picked below is 3h ago, so only the two
        // later points fall inside the window.
        savePoints(me, 31.20, 121.40, now - 4 * HOUR, 31.21, 121.41, now - 2 * HOUR, 31.22, 121.42, now - HOUR);
        TrajectoryActivity t = track(me.getMemberID(), null, null);
        assertEquals("我的轨迹", ((android.widget.TextView) t.findViewById(R.id.tv_title)).getText().toString());

        pick(t, R.id.ll_start_time, now - 3 * HOUR);
        assertEquals(minute(now - 3 * HOUR), t.mTvStartTime.getText().toString());
        query(t);
        await(() -> !t.map.polylines.isEmpty());
        assertEquals(Arrays.asList("31.21,121.41", "31.22,121.42"), route(t));
        // The expected latitude is (31.21 + 31.22) / 2 = 31.215.
        assertEquals(31.215, t.map.cameraPosition.target.latitude, 1e-9); // the route's first and last point
        // The marker moves along the route and has stopped after eleven seconds of looper time,
        // resting on the last point.
        assertTrue(t.movingOverlay.moving);
        ShadowLooper.idleMainLooper(11, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(t.movingOverlay.moving);
        assertEquals("31.22,121.42", at(t.movingMarker.getPosition()));
    }

    @Test
    public void trackRefusesBadWindowsAndAsksToLogIn() {
        // Id 0 and no login: the query shows the login toast and opens the login screen.
        TrajectoryActivity t = track(0, null, null);
        query(t);
        assertEquals("您还未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(t).getNextStartedActivity().getComponent().getClassName());

        login("13900000022");
        // A refused window resets the start to 24h before the end. The end at now - 6h gives a
        // start at now - 30h, and later the end at now gives a start at now - 24h.
        pick(t, R.id.ll_end_time, now - 6 * HOUR);
        query(t);
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(minute(now - 30 * HOUR), t.mTvStartTime.getText().toString());
        // startTime holds the start in milliseconds, equal to the minute shown in the row.
        assertEquals(now - 30 * HOUR, t.startTime);

        pick(t, R.id.ll_end_time, now);
        query(t);
        assertEquals("时间跨度不能大于24小时！", ShadowToast.getTextOfLatestToast());
        assertEquals(minute(now - 24 * HOUR), t.mTvStartTime.getText().toString());
        assertEquals(now - 24 * HOUR, t.startTime);
    }

    @Test
    public void friendTrackShowsTheFriendsPositivePointsAndOneDoesNotMove() {
        MemberRemote b = login("13900000024");
        MemberRemote a = login("13900000023");
        RemoteDataManager remote = new RemoteDataManager();
        // The two members are linked as friends from both sides through the fake server before
        // their points are saved.
        remote.api.addFriendByPhone("" + b.getMemberID(), b.getSessionID(), a.getPhone()).blockingFirst();
        remote.addMemberFriend("" + a.getMemberID(), a.getSessionID(), "" + b.getMemberID()).blockingFirst();
        savePoints(a, 30.0, 120.0, now - 2 * HOUR, 30.1, 120.1, now - HOUR);
        // b's second point has latitude 0 and its third has longitude -1, so only the first point,
        // with both coordinates positive, is expected on the route.
        savePoints(b, 31.3, 121.5, now - 3 * HOUR, 0, 121.6, now - 2 * HOUR, 31.4, -1, now - HOUR);

        // The latitude and longitude extras place the first marker and the camera on the friend's
        // point before any query.
        TrajectoryActivity t = track(b.getMemberID(), "31.3", "121.5");
        assertEquals("TA的轨迹", ((android.widget.TextView) t.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("31.3,121.5", at(t.map.markers.get(0).getPosition()));
        assertEquals("31.3,121.5", at(t.map.cameraPosition.target));
        query(t);
        await(() -> !t.map.polylines.isEmpty());
        // A route of one point leaves the moving marker idle and without a position.
        assertEquals(Collections.singletonList("31.3,121.5"), route(t));
        assertFalse(t.movingOverlay.moving);
        assertNull(t.movingMarker.getPosition());
    }

    @Test
    public void recordedFixesAreUploadedAndAppearOnTheTrack() {
        MemberRemote me = login("13900000031");
        startRecording();
        // Swapping the io scheduler for trampoline runs each upload synchronously on the calling
        // thread, and the reset in finally restores the default schedulers for later tests.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // an upload is sent at once
        try {
            // A GPS and a network fix arrive together: the second upload broadcast comes before the
            // first upload's reply, and sends nothing.
            locate(LocationManager.GPS_PROVIDER, 31.20, 121.40, now - 2 * HOUR);
            locate(LocationManager.NETWORK_PROVIDER, 31.21, 121.41, now - HOUR);
            await(() -> true);
        } finally {
            RxJavaPlugins.reset();
        }
        // Both fixes reach the server and both local rows end up marked uploaded, so the broadcast
        // that sent nothing loses no fix.
        assertEquals(2, server.locations("" + me.getMemberID()).size());
        assertEquals("" + me.getMemberID(), rows().get(0).getMemberID());
        assertTrue(rows().get(0).getUploaded() && rows().get(1).getUploaded());
        assertEquals(now - HOUR, server.locations("" + me.getMemberID()).get(1).get("time"));

        TrajectoryActivity t = track(me.getMemberID(), null, null);
        query(t);
        await(() -> !t.map.polylines.isEmpty());
        assertEquals(Arrays.asList("31.2,121.4", "31.21,121.41"), route(t));
    }

    @Test
    public void recordingNeedsLoginAndEachUploadSendsAtMost100OldestUnsentRows() {
        // With no login, recording stores nothing.
        startRecording();
        fix(31.20, 121.40, now - HOUR);
        assertTrue(rows().isEmpty());

        MemberRemote me = login("13900000032");
        String id = "" + me.getMemberID();
        LocationDao dao = DaoSessionManager.getInstance().getDaoSession().getLocationDao();
        // 102 rows are seeded: row 0 belongs to another member and row 1 is already uploaded. That
        // leaves rows 2 to 101 as 100 unsent rows of this member, one second apart from 3h ago.
        for (int i = 0; i < 102; i++) {
            com.yc.zc.fx.location.data.entity.local.Location row = new com.yc.zc.fx.location.data.entity.local.Location();
            row.setMemberID(i == 0 ? "999" : id);
            row.setUploaded(i == 1);
            row.setLatitude(30 + i / 1000.0);
            row.setLongitude(120);
            row.setTime(now - HOUR * 3 + i * 1000L);
            dao.insert(row);
        }
        fix(31.30, 121.50, now - HOUR);
        // Waits for exactly two unsent rows: the other member's row 0 and the new fix, which is
        // newer than the first batch of 100.
        await(() -> dao.queryBuilder().where(LocationDao.Properties.Uploaded.eq(false)).count() == 2);
        List<Map<String, Object>> sent = server.locations(id);
        assertEquals(100, sent.size());
        // The batch starts at row 2 (offset 2000 ms) and ends at row 101 (offset 101000 ms), the
        // oldest unsent rows of this member.
        assertEquals(now - HOUR * 3 + 2000L, sent.get(0).get("time"));
        assertEquals(now - HOUR * 3 + 101_000L, sent.get(99).get("time"));

        // The upload broadcast is limited to the app's own package.
        Intent upload = new Intent("com.yc.fx.upload.location").setPackage(app.getPackageName());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline()); // an upload runs at once
        try {
            UserSession.SessionHolder.instance.setSessionId(""); // logged out: nothing is sent
            app.sendBroadcast(upload);
            await(() -> true);
            assertEquals(100, server.locations(id).size());
            // After logging in again, the next broadcast sends the one remaining row of this
            // member, which is the fix.
            login("13900000032");
            app.sendBroadcast(upload);
            await(() -> true);
            app.sendBroadcast(upload); // sent rows are not sent again
            await(() -> true);
        } finally {
            RxJavaPlugins.reset();
        }
        // 101 is the first batch of 100 plus the fix; the third broadcast added nothing.
        assertEquals(101, server.locations(id).size());
        assertEquals(now - HOUR, server.locations(id).get(100).get("time"));
    }

    @Test
    public void geoFenceScreenOpensWithItsMap() {
        GeoFenceSetUpActivity fence = Robolectric.buildActivity(GeoFenceSetUpActivity.class).setup().get();
        // Opening the geo-fence screen is enough to lay out its map view and create the map.
        assertTrue(fence.mapView.isShown());
        assertNotNull(fence.mapView.getMap());
    }
}
