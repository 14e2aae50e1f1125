/*
 * Hosts the two home tabs as fragments that are added once and then swapped by showing and hiding;
 * buttons open the other screens. bindEvents creates the remote manager, the disposable set and
 * the receiver registration. loadMessageCount uses the manager and the disposable set, so it may
 * only run after bindEvents. Every request joins the shared CompositeDisposable, which onDestroy
 * clears after unregistering the receiver. The message count never reaches this screen's own
 * views; it leaves only as an EventBus string event.
 */
package com.yc.zc.fx.location.module.index;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import app.data.remote.RemoteDataManager;
import app.push.net.BaseObserver;
import app.session.UserSession;
import app.util.AppUtils;

import com.amap.locationservicedemo.LocationService;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.common.base.CommonActivity;
import com.yc.zc.fx.location.data.entity.local.EventBusEntity;
import com.yc.zc.fx.location.data.entity.remote.ConfigRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.MessageCountRemote;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;
import com.yc.zc.fx.location.module.carefor.MyCareForFragment;
import com.yc.zc.fx.location.module.map.MapFragment;
import com.yc.zc.fx.location.module.mine.LocationSettingActivity;
import com.yc.zc.fx.location.module.mine.MyInfoActivity;
import com.yc.zc.fx.location.module.more.MoreActivity;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Home screen: the map tab and the care-for tab, plus entries to my info, more and the location
 * settings. While logged in it asks for the count of pending friend requests and posts
 * "hasMsg"/"noHasMsg" for the care-for tab's message icon. At its start it reports the app's use
 * and, without the location permissions, asks for them.
 */
public class IndexActivity extends CommonActivity {

    public TextView tvTabMap;
    public TextView tvTabCareFor;
    public Fragment mapFragment;
    public Fragment careForFragment;

    /**
     * One manager serves every request of this screen; it is created in bindEvents.
     */
    public RemoteDataManager messageService;
    /**
     * Gathers every subscription so onDestroy can drop them all at once.
     */
    public CompositeDisposable disposables;

    /**
     * A login, a friend request or a handled request changes the message count; a login also
     * reloads the care-for list.
     */
    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the login action reloads the list. All three actions reach loadMessageCount,
            // which returns early while logged out.
            if ("yfx_login_action".equals(intent.getAction())) {
                EventBus.getDefault().post(new EventBusEntity("careForList"));
            }
            loadMessageCount();
        }
    };

    @Override
    public void loadArguments() {
        // initViews looks its views up in this layout, so the layout must be set first.
        setContentView(R.layout.activity_index);
    }

    @Override
    public void initViews() {
        tvTabMap = findViewById(R.id.tv_tab_map);
        tvTabCareFor = findViewById(R.id.tv_tab_care_for);

        // Both tabs are added once and then only shown or hidden; after a re-creation the
        // fragment manager has already restored them.
        FragmentManager manager = getSupportFragmentManager();
        mapFragment = manager.findFragmentByTag("map");
        careForFragment = manager.findFragmentByTag("careFor");
        // A missing tag means the pair is not there yet. Both fragments are then created and added
        // in one transaction, under the tags searched above.
        if (mapFragment == null || careForFragment == null) {
            mapFragment = new MapFragment();
            careForFragment = new MyCareForFragment();
            manager.beginTransaction()
                    .add(R.id.fl_index_content, mapFragment, "map")
                    .add(R.id.fl_index_content, careForFragment, "careFor")
                    .commit();
        }
        // The map tab is always shown first, also after a re-creation.
        showTab(true);

        tvTabMap.setOnClickListener(v -> showTab(true));
        tvTabCareFor.setOnClickListener(v -> showTab(false));
        findViewById(R.id.tv_my_info).setOnClickListener(v -> {
            // My info needs a session, so when logged out the login page opens instead.
            if (!UserSession.SessionHolder.instance.isLoggedIn()) {
                openLoginPage();
            } else {
                startActivity(new Intent(this, MyInfoActivity.class));
            }
        });
        findViewById(R.id.tv_more).setOnClickListener(v -> startActivity(new Intent(this, MoreActivity.class)));
        findViewById(R.id.tv_location_permission).setOnClickListener(
                v -> startActivity(new Intent(this, LocationSettingActivity.class)));
    }

    @Override
    public void bindEvents() {
        // loadMessageCount uses both objects without a null check, so they must exist before it
        // first runs.
        messageService = new RemoteDataManager();
        disposables = new CompositeDisposable();

        IntentFilter filter = new IntentFilter();
        filter.addAction("yfx_login_action");
        filter.addAction("friend_request_action");
        filter.addAction("friend_handle_action");
        // From Android 13 a receiver registered at run time must say whether other apps may reach
        // it; these broadcasts come from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, filter);
        }

        // The WeChat screens read the app id from the store; it comes with the server's settings.
        disposables.add(messageService.api.getCalpara()
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<ConfigRemote>(this, "", false) {
                    @Override
                    public void onNext(ConfigRemote config) {
                        // UnlockActivity.payByWeChat reads this same key, so the spelling must
                        // match there. Until this call succeeds, that read gets null.
                        AppApplication.preferenceStore.preferences.edit().putString("wexin_appid", config.getAppID()).apply();
                    }
                }));

        // The same channel and device fields as the login.
        disposables.add(messageService.saveAppUseInfo(UserSession.SessionHolder.instance.getChannel(),
                AppUtils.getImei(this), AppUtils.getAndroidId(this), AppUtils.getMacAddress(),
                AppUtils.getIpAddress(this), AppUtils.getUserAgent(this))
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::handleResult)
                .subscribeWith(new BaseObserver<NullObjectRemote>(this, "", false) {
                    // The reply carries no payload to use, so nothing is done with it.
                    @Override
                    public void onNext(NullObjectRemote remote) {
                    }
                }));

        // Without the location permissions no fix arrives. Once they are granted, the recording
        // service is started again and the map's location layer turned on again, so both register.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            disposables.add(new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(granted -> {
                        if (granted) {
                            // RxPermissions emits true only when both permissions are granted. The
                            // cast holds because the fragment under mapFragment is always a
                            // MapFragment, whether new or restored by tag.
                            startService(new Intent(this, LocationService.class));
                            ((MapFragment) mapFragment).aMap.setMyLocationEnabled(true);
                        }
                    }));
        }
    }

    /**
     * Shows the map tab (true) or the care-for tab (false) and hides the other.
     */
    public void showTab(boolean map) {
        // Both changes go in one transaction, which commit applies asynchronously. Neither
        // fragment is removed, so each keeps its views and state, and only visibility changes.
        getSupportFragmentManager().beginTransaction()
                .show(map ? mapFragment : careForFragment)
                .hide(map ? careForFragment : mapFragment)
                .commit();
        // The labels' selected states mirror the visible fragment; for example, showTab(false)
        // selects tvTabCareFor only.
        tvTabMap.setSelected(map);
        tvTabCareFor.setSelected(!map);
    }

    /**
     * The signed-in member, or null when logged out.
     */
    public MemberRemote getCurrentMember() {
        return UserSession.SessionHolder.instance.getMyInfo();
    }

    /**
     * Asks the server for the pending friend request count and turns it into an EventBus event. It
     * is called on resume and for each broadcast. While logged out it returns before any request,
     * so no event is posted.
     */
    public void loadMessageCount() {
        UserSession session = UserSession.SessionHolder.instance;
        if (!session.isLoggedIn()) {
            return;
        }
        disposables.add(messageService.api.getMessageCount(session.getMemberId(), session.getSessionId())
                .compose(AppUtils::subscribeIoObserveMain)
                .compose(AppUtils::mapRemoteWithData)
                .subscribeWith(new BaseObserver<MessageCountRemote>(this, "", false) {
                    @Override
                    public void onNext(MessageCountRemote remote) {
                        // For example, a count of 3 posts hasMsg, while a count of 0 posts
                        // noHasMsg; a negative count would also post noHasMsg.
                        EventBus.getDefault().post(new EventBusEntity(remote.count > 0 ? "hasMsg" : "noHasMsg"));
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is refreshed each time the screen returns to the front, as well as on the
        // broadcasts.
        loadMessageCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in bindEvents. clear then disposes pending requests,
        // so no reply reaches a destroyed screen.
        unregisterReceiver(messageReceiver);
        disposables.clear();
    }
}
