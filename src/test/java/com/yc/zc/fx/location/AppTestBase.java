/*
 * Gives every Robolectric test a fresh local server and resets the app's process-wide state before
 * each test, so no test sees another's session or queued work. Subclasses drive the app through
 * helpers that tap views, answer permission prompts, wait for replies that arrive on network
 * threads, and read the visible texts of a view tree. Each helper runs the main looper itself, so
 * a test can assert straight after calling it.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.remote.RemoteDataManager;
import app.data.remote.RetrofitClient;
import app.session.UserSession;
import app.util.AppUtils;

import butterknife.internal.DebouncingOnClickListener;

import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.receiver.LocationReceiver;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stub.server.StandInServer;

/**
 * Starts the stand-in server for each test, points the app's base-URL setting at it and clears the
 * statics that outlive one test (the session holder, the Retrofit client, the click throttle, the
 * loading dialog, the upload gate, the event bus and ButterKnife's click gate, whose re-opening a
 * test may leave queued on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start();
        // commit() writes synchronously, so the new base URL is stored before any screen or client
        // reads it.
        AppApplication.preferenceStore.preferences.edit().putString("api_base_url", server.baseUrl()).commit();
        // Clearing the cached client forces the next request to build one from the base URL just
        // stored.
        RetrofitClient.instance = null;
        UserSession session = UserSession.SessionHolder.instance;
        session.memberId = session.sessionId = session.phone = session.channel = session.myInfo = null;
        session.lastLocationAddress = null;
        // Clears the recorded analytics events so tests only see the events they trigger
        // themselves.
        MobclickAgent.events.clear();
        // Zero puts the last click far in the past, so the first tap of a test is never throttled.
        AppUtils.lastClickTime = 0;
        AppUtils.loadingDialog = null;
        LocationReceiver.uploading = false;
        try {
            // With the default instance cleared, EventBus.getDefault() creates a new bus, dropping
            // subscribers registered by earlier tests' screens.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // Forcing the gate open here means a re-enable still queued from an earlier test has
            // nothing left to do.
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in through the app's own RemoteDataManager and stores the session as LoginActivity does. */
    protected MemberRemote login(String phone) {
        RemoteDataManager remote = new RemoteDataManager();
        remote.sendSmsCode(phone).blockingFirst();
        // The server issues the SMS code, so smsCode(phone) is read only after sendSmsCode has
        // asked for one; the remaining login arguments are fixed filler.
        MemberRemote member = remote.login(phone, server.smsCode(phone), "test", "", "", "", "", "").blockingFirst().data;
        UserSession session = UserSession.SessionHolder.instance;
        session.setMemberId(String.valueOf(member.getMemberID()));
        session.setSessionId(member.getSessionID());
        session.setPhone(phone);
        session.setMyInfo(member);
        return member;
    }

    /** A tap past the app's click throttle and ButterKnife's click gate, then the looper runs. */
    protected static void click(View view) {
        // Advances the main looper's clock by a second so the previous tap's throttle window has
        // passed and ButterKnife's queued re-enable runs before this tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // An always-true condition runs the main looper once, delivering whatever the tap posted.
        await(() -> true);
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** A tap past the click gates, then the user leaves the screen before any reply is delivered. */
    protected static void clickAndLeave(ActivityController<? extends Activity> screen, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.get().findViewById(id).performClick();
        // Pausing and stopping right after the tap, without running the looper, means any reply is
        // delivered to a screen that is already stopped.
        screen.pause().stop();
    }

    /** Answers the activity's last permission prompt as the user would: granting all it asked for, or none. */
    protected static void answerPrompt(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        // A new int array starts as all zeros, and PERMISSION_GRANTED is 0, so on grant the array
        // already says every permission was granted.
        int[] results = new int[prompt.requestedPermissions.length];
        if (grant) {
            // Granting on the shadow application too makes later checkSelfPermission calls agree
            // with the results passed to the activity.
            shadowOf(activity.getApplication()).grantPermissions(prompt.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // The activity gets exactly the request code and permission list it asked with, as the
        // system would send back.
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
        await(() -> true);
    }

    /** The phone's contacts, as a picked contact's Uri answers them. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            // The cursor takes the caller's projection, and the row below has two values, so the
            // query must ask for exactly two columns or addRow throws IllegalArgumentException.
            MatrixCursor c = new MatrixCursor(p);
            // Every query returns this one row, whatever Uri or selection it is given.
            c.addRow(new Object[]{"老王", "+86 139-0000 0003"});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void await(BooleanSupplier condition) {
        // Ten seconds from now; after that the assertion below fails the test with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // idle() runs all main-looper work that is due, so results posted from network threads
            // are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives network threads time to post more results before the next
                // looper pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the shown TextViews below a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view contributes nothing, and neither do its children, so a hidden
        // row's labels never show up.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // Empty TextViews are left out, so a blank label does not shift the positions tests assert
        // on.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited in index order after their parent, so a row's texts come out top to
        // bottom as laid out.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
