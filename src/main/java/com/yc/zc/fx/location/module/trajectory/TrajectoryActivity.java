/*
 * Shows a location trace on an AMap map for a time window the user picks. initViews builds two
 * bottom time pickers, with start preset to five hours ago and end to now, both limited to the
 * last six months. bindEvents prepares the map and presenter and decides from the intent extras
 * whether the trace is the user's own or another member's. It then centres the camera on a passed
 * position or a fixed default. The query button checks login and the window, clears points and
 * calls the presenter. showTrajectory, from TrajectoryView, redraws the route and animates a
 * marker along it.
 */
package com.yc.zc.fx.location.module.trajectory;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import app.util.LogUtil;
import shared.main.app.core.location.common.TimePickerHelper;
import app.session.UserSession;
import shared.main.app.core.location.module.trajectory.TrajectoryPresenter;
import shared.main.app.core.location.module.trajectory.TrajectoryPresenterImpl;
import shared.main.app.core.location.module.trajectory.TrajectoryView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.remote.LocationRemote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TrajectoryActivity extends CommonActivity implements TrajectoryView {

  @BindView(R.id.tv_start_time) public TextView mTvStartTime;
  @BindView(R.id.tv_end_time) public TextView mTvEndTime;

  /**
   * Assigned in loadArguments; every lifecycle call forwarded below needs it set.
   */
  public MapView mapView;
  public AMap map;
  public TrajectoryPresenter presenter;

  public MovingPointOverlay movingOverlay;
  public Polyline routeLine;

  /**
   * Shared buffer: the query click empties it and showTrajectory fills it with the valid points of
   * one result.
   */
  public List<LatLng> points;

  /**
   * Bounds of the query window, in epoch milliseconds.
   */
  public long startTime, endTime;
  /**
   * Zero means the signed-in user's own trace; a positive value is another member's id.
   */
  public int userId;
  public TimePickerView startTimePicker, endTimePicker;
  public Marker movingMarker;

  @Override public void loadArguments() {
    setContentView(R.layout.activity_trajectory);
    mapView = findViewById(R.id.map_view);
  }

  @Override public void initViews() {
    setBackVisible(true);

    /* 开始时间选择器 */
    TimePickerHelper pickerHelper = new TimePickerHelper();
    View startTimeView = this.mTvStartTime;
    // 300 minutes is 18,000 seconds, so at 12:00 the start text reads 07:00 of the same day. The
    // picker is preset to the same moment further down.
    long startSeconds = new Date().getTime() / 1000L - 300 * 60;
    Date startDate = new Date(startSeconds * 1000L);
    String startText = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(startDate);
    // The picker is built only when the helper does not already hold one.
    if (pickerHelper.timePicker == null) {
      pickerHelper.showTime(startTimeView, startText);
      OnTimeSelectListener startListener = (date, v) -> pickerHelper.onStartTimeSelected(startTimeView, "yyyy-MM-dd HH:mm", date, v);
      PickerOptions startOptions = new PickerOptions(2);
      startOptions.context = this;
      startOptions.timeSelectListener = startListener;
      startOptions.timeSelectChangeListener = TimePickerHelper::onStartTimeChanged;
      // Shows year, month, day, hour and minute wheels with seconds hidden, matching the
      // yyyy-MM-dd HH:mm text.
      startOptions.type = new boolean[]{true, true, true, true, true, false};
      // Only the month offset changes the date, so selectable times run from six months back up to
      // the moment this runs.
      Calendar rangeStart = Calendar.getInstance();
      rangeStart.add(Calendar.YEAR, 0);
      rangeStart.add(Calendar.MONTH, -6);
      rangeStart.add(Calendar.DATE, 0);
      Calendar rangeEnd = Calendar.getInstance();
      startOptions.startDate = rangeStart;
      startOptions.endDate = rangeEnd;
      startOptions.isDialog = true;
      pickerHelper.timePicker = new TimePickerView(startOptions);
      Dialog pickerDialog = pickerHelper.timePicker.getDialog();
      // Without a dialog the picker keeps its default layout. With one, its container is stretched
      // full width at the bottom and animated with BottomPickerAnim.
      if (pickerDialog != null) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        pickerHelper.timePicker.getDialogContainerLayout().setLayoutParams(params);
        Window window = pickerDialog.getWindow();
        if (window != null) {
          window.setWindowAnimations(R.style.BottomPickerAnim);
          window.setGravity(Gravity.BOTTOM);
        }
      }
    }
    this.startTimePicker = pickerHelper.timePicker;
    long defaultStartSeconds = new Date().getTime() / 1000L - 300 * 60;
    Calendar startCalendar = Calendar.getInstance();
    startCalendar.setTime(new Date(defaultStartSeconds * 1000L));
    // Sets the wheels to the same five-hours-ago moment written into the text, so the picker opens
    // where the label points.
    this.startTimePicker.setDate(startCalendar);

    /* 结束时间选择器 */
    TimePickerHelper endPickerHelper = new TimePickerHelper();
    View endTimeView = this.mTvEndTime;
    if (endPickerHelper.timePicker == null) {
      endPickerHelper.showTime(endTimeView, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE).format(new Date()));
      OnTimeSelectListener endListener = (date, v) -> endPickerHelper.onEndTimeSelected(endTimeView, "yyyy-MM-dd HH:mm", date, v);
      PickerOptions endOptions = new PickerOptions(2);
      endOptions.context = this;
      endOptions.timeSelectListener = endListener;
      endOptions.timeSelectChangeListener = TimePickerHelper::onEndTimeChanged;
      endOptions.type = new boolean[]{true, true, true, true, true, false};
      Calendar rangeStart = Calendar.getInstance();
      rangeStart.add(Calendar.YEAR, 0);
      rangeStart.add(Calendar.MONTH, -6);
      rangeStart.add(Calendar.DATE, 0);
      Calendar rangeEnd = Calendar.getInstance();
      endOptions.startDate = rangeStart;
      endOptions.endDate = rangeEnd;
      endOptions.isDialog = true;
      endPickerHelper.timePicker = new TimePickerView(endOptions);
      Dialog pickerDialog = endPickerHelper.timePicker.getDialog();
      if (pickerDialog != null) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.leftMargin = 0;
        params.rightMargin = 0;
        endPickerHelper.timePicker.getDialogContainerLayout().setLayoutParams(params);
        Window window = pickerDialog.getWindow();
        if (window != null) {
          window.setWindowAnimations(R.style.BottomPickerAnim);
          window.setGravity(Gravity.BOTTOM);
        }
      }
    }
    this.endTimePicker = endPickerHelper.timePicker;
    // The end picker and its label both start at the current time.
    this.endTimePicker.setDate(Calendar.getInstance());
  }

  @Override public void bindEvents() {
    // An existing map object is reused; otherwise it is taken from the MapView.
    if (this.map == null) {
      this.map = this.mapView.getMap();
    }
    UiSettings settings = this.map.getUiSettings();
    settings.setMyLocationButtonEnabled(false);
    settings.setZoomControlsEnabled(false);

    presenter = new TrajectoryPresenterImpl(this, this);

    endTime = System.currentTimeMillis();
    // The default window is the last five hours: 5 * 60 * 60 * 1000 = 18,000,000 ms, well within
    // int range.
    startTime = endTime - 5 * 60 * 60 * 1000;

    points = new ArrayList<>();

    String title = "我的轨迹";
    String latStr = null, lngStr = null;

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // A missing id leaves 0, the own-trace value.
      userId = extras.getInt("id", 0);
      /*获取好友最后位置*/
      latStr = extras.getString("latitude", "");
      lngStr = extras.getString("longitude", "");
    }

    String memberId = UserSession.SessionHolder.instance.getMemberId();
    // An id equal to the signed-in member id is treated as the user's own and reset to 0, so the
    // query takes the own-trace path. Example: memberId "42" and extra 42 compare as "42" and
    // "42".
    if (userId == 0 || (!TextUtils.isEmpty(memberId) && memberId.equals(userId + ""))) {
      /* 是我的轨迹 */
      userId = 0;
      title = "我的轨迹";
    } else {
      title = "TA的轨迹";
    }
    setBarTitle(title);

    // The friend marker and camera use the passed position only when both strings parse and are
    // positive. A parse failure is caught and leaves the camera unmoved, and non-positive values
    // fall back to the default point.
    if (!TextUtils.isEmpty(latStr) && !TextUtils.isEmpty(lngStr)) {
      try {
        double latitude = Double.valueOf(latStr);
        double longitude = Double.valueOf(lngStr);
        if (latitude > 0 && longitude > 0) {
          LatLng latLng = new LatLng(latitude, longitude);
          LatLng friendLatLng = new LatLng(latitude, longitude);
          MarkerOptions markerOptions = new MarkerOptions();
          markerOptions.position(friendLatLng);
          markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
              BitmapFactory.decodeResource(getResources(), R.drawable.ic_current_user)));
          map.addMarker(markerOptions);
          // Arguments are zoom 17, tilt 0 and bearing 30, in the order AMap's CameraPosition takes
          // them.
          CameraPosition mCameraPosition = new CameraPosition(latLng, 17, 0, 30);
          map.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
        } else {
          /* 设置为默认中心点 */
          LatLng centerPoint = new LatLng(39.903593, 116.406658);
          CameraPosition mCameraPosition = new CameraPosition(centerPoint, 17, 0, 30);
          map.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      /* 设置为默认中心点 */
      LatLng centerPoint = new LatLng(39.903593, 116.406658);
      CameraPosition mCameraPosition = new CameraPosition(centerPoint, 17, 0, 30);
      map.moveCamera(CameraUpdateFactory.newCameraPosition(mCameraPosition));
    }
  }

  @OnClick({
      R.id.ll_start_time,
      R.id.ll_end_time,
      R.id.btn_query_location
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_start_time:
        if(this.startTimePicker != null){
          this.startTimePicker.show(view);
        }
        break;
      case R.id.ll_end_time:
        if(this.endTimePicker != null){
          this.endTimePicker.show(view);
        }
        break;
      case R.id.btn_query_location:
        // When the user is not signed in, no query is sent and the login page opens instead.
        if (!UserSession.SessionHolder.instance.isLoggedIn()) {
          /* 未登录，跳转到登录界面 */
          AppUtils.showToast(this, "您还未登录，请先登录！");
          openLoginPage();
        } else {
          // The window is read back from the two labels, so their text decides the query.
          startTime = AppUtils.parseDateToMillis(mTvStartTime.getText().toString(), "yyyy-MM-dd HH:mm");
          endTime = AppUtils.parseDateToMillis(mTvEndTime.getText().toString(), "yyyy-MM-dd HH:mm");
          // A start after the end becomes end minus 24 hours. The span check then sees exactly
          // 86,400,000 ms, which is not greater than the limit, so only one toast appears.
          // Example: start 10:00 and end 09:00 give a start of 09:00 the day before. In both cases
          // the query still runs with the adjusted window.
          if (startTime > endTime) {
            AppUtils.showToast(this, "开始时间不能大于结束时间！");
            rollBackStartTime();
          }
          if ((endTime - startTime) > 24 * 60 * 60 * 1000) {
            AppUtils.showToast(this, "时间跨度不能大于24小时！");
            rollBackStartTime();
          }
          LogUtil.info("starttime=" + startTime + " *** endtime=" + endTime);
          // Emptied before the request so the next showTrajectory does not append to the previous
          // route.
          points.clear();
          // A positive userId queries that member, while 0 queries the signed-in user.
          if (userId > 0) {
            ((TrajectoryPresenterImpl) presenter).queryUserTrajectory(userId, startTime, endTime);
          } else {
            ((TrajectoryPresenterImpl) presenter).queryTrajectory(startTime, endTime);
          }
        }
        break;
    }
  }

  public final void rollBackStartTime() {
    // Keeps endTime and moves the start back exactly 24 hours, then updates both the label and the
    // picker wheels so they agree.
    startTime = endTime - 24 * 60 * 60 * 1000;
    mTvStartTime.setText(AppUtils.formatDate(startTime, false));
    Calendar startCalendar = Calendar.getInstance();
    startCalendar.setTime(new Date(startTime));
    this.startTimePicker.setDate(startCalendar);
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Forwarded after super.onCreate; mapView must already be assigned by then.
    mapView.onCreate(savedInstanceState);
    MobclickAgent.onEvent(this, "trajectory");
  }

  @Override public void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    mapView.onPause();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  /**
   * AMap's MapView needs each lifecycle call forwarded. The overlay's move listener is cleared
   * before the overlay is destroyed. presenter comes from bindEvents and must exist here.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    mapView.onDestroy();
    if (movingOverlay != null) {
      movingOverlay.setMoveListener(null);
      movingOverlay.destroy();
    }
    presenter.detach();
  }

  /**
   * The old line is removed first, so a null or empty result leaves the map with no route.
   */
  @Override public void showTrajectory(List<LocationRemote> mapTraces) {
    if (this.routeLine != null) {
      this.routeLine.remove();
    }

    if (mapTraces == null || mapTraces.size() == 0) {
      return;
    }
    int mapTracesSize = mapTraces.size();
    for (int i = 0; i < mapTracesSize; i++) {
      LocationRemote mapTrace = mapTraces.get(i);
      // Samples with a non-positive latitude or longitude are skipped and reach neither the line
      // nor the animation.
      if (mapTrace.getLatitude() <= 0 || mapTrace.getLongitude() <= 0) {
        continue;
      }
      LatLng latLng = new LatLng(mapTrace.getLatitude(), mapTrace.getLongitude());
      this.points.add(latLng);
    }

    PolylineOptions mPolylineOptions = new PolylineOptions();
    mPolylineOptions.addAll(points);
    mPolylineOptions.useGradient(false);
    // 4 dp converted to pixels and rounded: density 2.0 gives 8.5, cast to 8, and density 3.0
    // gives 12.
    int widthPx = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
    mPolylineOptions.width(widthPx);

    this.routeLine = map.addPolyline(mPolylineOptions);
    this.routeLine.setColor(ContextCompat.getColor(this, R.color.colorDefault));

    // With a single valid point the line is drawn, but the camera and the marker do not move.
    if (points.size() > 1) {
      // The bounds cover only the first and last points, so points in between can fall outside the
      // view.
      LatLngBounds bounds = new LatLngBounds.Builder().include(points.get(0)).include(points.get(points.size() - 1)).build();
      CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, 100);
      map.animateCamera(update);
    }

    // The moving marker and its overlay are created once and reused by later queries; onDestroy
    // destroys the overlay.
    if (movingOverlay == null) {
      MarkerOptions markerOptions = new MarkerOptions();
      markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.point));
      markerOptions.anchor(0.5f, 0.5f);
      movingMarker = this.map.addMarker(markerOptions);
      movingOverlay = new MovingPointOverlay(this.map, movingMarker);
    }

    if (points.size() > 1) {
      LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
      LatLng point = points.get(0);
      boundsBuilder.include(point);
      boundsBuilder.include(points.get(points.size() - 1));
      CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 50);
      map.animateCamera(update);

      // calShortestDistancePoint returns the index of the list point nearest the start point. That
      // slot is overwritten with the start point, and the overlay then moves along the list from
      // there to the end.
      Pair<Integer, LatLng> pair = SpatialRelationUtil.calShortestDistancePoint(points, point);
      points.set(pair.first, point);
      movingOverlay.setPoints(points.subList(pair.first, points.size()));
      // The overlay covers the whole sub-list in a total of 10 seconds, whatever its length.
      movingOverlay.setTotalDuration(10);
      movingOverlay.startSmoothMove();
      movingMarker.showInfoWindow();
    }
  }
}
