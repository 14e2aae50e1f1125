/*
 * Static utility hub for the whole app. The Rx helpers form a pipeline: mapRemoteWithData,
 * handleResponse or handleResult unwrap a BaseRemote reply and turn a non-zero code into
 * ApiException. subscribeIoObserveMain then runs the work on the IO pool and delivers results on
 * the main thread. Shared mutable state sits in unsynchronized static fields: the greenDAO handles
 * set by AppApplication.onCreate, the single loading dialog and the last accepted click time. The
 * device and format helpers return "", "none" or 0 on failure instead of null.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.data.remote.RetrofitClient;
import app.exception.ApiException;
import app.image.ImageSaver;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.R;
import com.yc.zc.fx.location.data.entity.Optional;
import com.yc.zc.fx.location.data.entity.local.DaoMaster;
import com.yc.zc.fx.location.data.entity.local.DaoSession;
import com.yc.zc.fx.location.data.entity.remote.BaseRemote;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.data.entity.remote.NullObjectRemote;
import com.yc.zc.fx.location.module.mine.WebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.schedulers.Schedulers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * App-wide helpers: greenDAO handles, Rx transformers for server replies, dialogs and toasts,
 * title-bar helpers, formatting and device data.
 */
public class AppUtils {

    /**
     * Assigned in AppApplication.onCreate from the "location.db" database, together with
     * daoSession. Both are null before that.
     */
    public static DaoMaster daoMaster;
    public static DaoSession daoSession;

    /**
     * The one loading dialog; a new one replaces the one showing.
     */
    public static ProgressDialog loadingDialog;
    /**
     * Elapsed-realtime of the last click isClickAllowed let through; 0 before the first.
     */
    public static long lastClickTime;

    /**
     * Work done when the upstream is subscribed, such as a network call, runs on the IO scheduler.
     * Items and errors are delivered on the main thread, so subscribers can update views directly.
     */
    public static <T> Observable<T> subscribeIoObserveMain(Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates unchanged; both names give the same transformer.
     */
    public static <T> Observable<T> applySchedulers(Observable<T> upstream) {
        return subscribeIoObserveMain(upstream);
    }

    /**
     * Code 0 gives the data; any other code, or a reply without data, fails with ApiException.
     */
    public static <T> Observable<T> mapRemoteWithData(Observable<BaseRemote<T>> upstream) {
        // Example: code 0 with data "x" emits "x". Code 0 with null data fails with
        // ApiException(msg, 0). Code 5 fails with ApiException(msg, 5) whatever the data is.
        return upstream.flatMap(remote -> {
            if (remote.code != 0 || remote.data == null) {
                return Observable.<T>error(new ApiException(remote.msg, remote.code));
            }
            return Observable.just(remote.data);
        });
    }

    /**
     * Code 0 gives the data wrapped in an Optional, so a null data still arrives.
     */
    public static <T> Observable<Optional<T>> handleResponse(Observable<BaseRemote<T>> upstream) {
        // Unlike mapRemoteWithData, code 0 with null data succeeds and emits an Optional whose
        // data is null. RxJava would refuse to emit the null itself.
        return upstream.flatMap(remote -> {
            if (remote.code != 0) {
                return Observable.<Optional<T>>error(new ApiException(remote.msg, remote.code));
            }
            return Observable.just(new Optional<>(remote.data));
        });
    }

    /**
     * For replies without data: code 0 gives a NullObjectRemote.
     */
    public static Observable<NullObjectRemote> handleResult(Observable<BaseRemote<NullObjectRemote>> upstream) {
        return upstream.flatMap(remote -> {
            if (remote.code != 0) {
                return Observable.<NullObjectRemote>error(new ApiException(remote.msg, remote.code));
            }
            // A fresh NullObjectRemote replaces null data, so the chain never emits null, which
            // RxJava rejects.
            return Observable.just(remote.data == null ? new NullObjectRemote() : remote.data);
        });
    }

    public static boolean setOnce(AtomicReference<Disposable> upstream, Disposable next, Class<?> observer) {
        // Delegates to RxJava's internal helper. It stores next only if the reference is still
        // empty. Otherwise it disposes next, reports a double subscription for the observer class
        // unless already disposed, and returns false.
        return EndConsumerHelper.setOnce(upstream, next, observer);
    }

    public static void showLoadingDialog(Context context, String message) {
        // Any dialog still showing is closed first, so loadingDialog only ever tracks the visible
        // one.
        dismissLoading();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // Touches outside the dialog do not close it; the back key still follows the dialog's
        // default cancelable setting.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the static field no longer holds the
        // dialog or its Context after this call.
        loadingDialog = null;
    }

    /**
     * showToast and showShortToast behave the same; both use the short duration.
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * False when the last allowed click was less than 500 ms ago.
     */
    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        // Example: if the last allowed click was at 10 000 ms, a click at 10 300 returns false and
        // leaves lastClickTime unchanged, so rejected clicks do not extend the window. A click at
        // 10 500 is allowed. The zero check lets the very first click through whatever the uptime.
        if (lastClickTime != 0 && now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Shows the member's head photo in a dialog, or the placeholder when there is none.
     */
    public static void showAvatar(Activity activity, MemberRemote member) {
        if (activity == null || member == null) {
            return;
        }
        // 240 dp in pixels, e.g. 720 px at density 3.0, used for both views so they overlap
        // exactly.
        int size = (int) (240 * activity.getResources().getDisplayMetrics().density);
        FrameLayout layout = new FrameLayout(activity);
        CircleImageView civ = new CircleImageView(activity);
        ImageButton placeholder = new ImageButton(activity);
        placeholder.setImageResource(R.mipmap.ic_launcher);
        layout.addView(civ, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Added after civ, so the placeholder is drawn on top. loadAvatar hides whichever of the
        // two is not needed.
        layout.addView(placeholder, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Returns at once. The dialog is shown before the download ends, and the photo appears
        // when the worker thread posts back.
        ImageSaver.loadAvatar(activity, member.getPhotoURL(), civ, placeholder);
        // The dialog is not stored anywhere, so only the user can close it.
        new AlertDialog.Builder(activity).setView(layout).show();
    }

    /**
     * Requires root to contain a TextView with id tv_title; findViewById searches root and its
     * descendants.
     */
    public static void setViewText(View root, String text) {
        ((TextView) root.findViewById(R.id.tv_title)).setText(text);
    }

    public static void setVisible(View root, boolean visible) {
        // Only shows or hides the back view. Unlike CommonActivity.setBackVisible, it attaches no
        // click listener.
        root.findViewById(R.id.iv_title_back).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void setImageAndClick(View root, int drawableRes, View.OnClickListener listener) {
        // Sets the icon, makes the view visible and replaces any earlier click listener with the
        // given one.
        ImageView right = root.findViewById(R.id.iv_title_right);
        right.setImageResource(drawableRes);
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    /**
     * type 1 help, 2 user agreement, 3 privacy policy; pages are served under the API base URL.
     */
    public static void openAgreementPage(Activity activity, int type) {
        // Any type other than 1 or 2 gets the privacy title, e.g. 3 or 0. Retrofit requires its
        // base URL to end in "/", so plain concatenation yields a path such as
        // <base>agreementPage?type=2.
        String title = type == 1 ? "使用帮助" : type == 2 ? "用户协议" : "隐私政策";
        String baseUrl = RetrofitClient.getInstance().retrofit.baseUrl().toString();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", baseUrl + "agreementPage?type=" + type);
        activity.startActivity(intent);
    }

    /**
     * Opens the system contact picker; the number comes back with request code 48.
     */
    public static void pickContact(Activity activity) {
        // The phone-number content URI lets the user pick a single number row. The caller's
        // onActivityResult receives that row's Uri as the result Intent's data.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 48);
    }

    public static void shareWebpageToWeChat(Context context, String title, String description, String url, int scene) {
        // The app id is read from preferences under "wexin_appid" and is null if it was never
        // stored.
        IWXAPI api = WXAPIFactory.createWXAPI(context, AppApplication.preferenceStore.preferences.getString("wexin_appid", null));
        WXWebpageObject webpage = new WXWebpageObject(url);
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction string, which the SDK
        // returns with the response.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // scene is passed through unchanged; callers supply one of the SendMessageToWX.Req scene
        // constants.
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches() must cover the whole string. "12345678901" passes; a leading "+", a space or a
        // 10-digit string fails.
        return phone != null && phone.matches("^1\\d{10}$");
    }

    /**
     * "yyyy-MM-dd HH:mm", or with seconds when withSeconds is true.
     */
    public static String formatDate(long millis, boolean withSeconds) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default locale and time zone.
        return new SimpleDateFormat(withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(millis));
    }

    /**
     * Reads text written as formatDate(…, withSeconds) writes it; see parseDateToMillis.
     */
    public static long getDateMillis(String text, boolean withSeconds) {
        // Round trip: getDateMillis(formatDate(m, false), false) returns m with seconds and
        // milliseconds dropped.
        return parseDateToMillis(text, withSeconds ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
    }

    /**
     * Epoch milliseconds of the text read with the pattern, or 0 when it does not parse.
     */
    public static long parseDateToMillis(String text, String pattern) {
        try {
            // Only ParseException is caught. parse(String) reads a date from the start of the
            // text, so trailing text after a valid date is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null; a missing id becomes "".
        return id == null ? "" : id;
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    public static String getImei(Context context) {
        // A missing telephony service, a null id and a refused permission all give "", so callers
        // never see null.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * First IPv4 address of an interface other than loopback.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first non-loopback IPv4 address is returned. IPv6 addresses are always skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface has such an address or the enumeration threw.
        return "";
    }

    /**
     * Hardware address of wlan0 as "aa:bb:…", or "" when there is none.
     */
    public static String getMacAddress() {
        try {
            NetworkInterface ni = NetworkInterface.getByName("wlan0");
            byte[] mac = ni == null ? null : ni.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // %02x keeps leading zeros and prints a negative byte unsigned: byte 10 gives "0a"
                // and byte -1 gives "ff". Six bytes give a string like "0a:…:ff".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure during the lookup, not only a missing interface, gives "".
            return "";
        }
    }

    public static String getUserAgent(Context context) {
        // The JVM's http.agent property is tried first. WebView's default agent is only consulted
        // when that property is null or empty.
        String ua = System.getProperty("http.agent");
        if (TextUtils.isEmpty(ua)) {
            try {
                ua = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ua == null ? "" : ua;
    }

    @SuppressWarnings("deprecation")
    public static Long getAppVersionCode() {
        try {
            PackageInfo info = AppApplication.instance.getPackageManager()
                    .getPackageInfo(AppApplication.instance.getPackageName(), 0);
            // versionCode is widened to long and boxed. A failed package lookup gives 0.
            return (long) info.versionCode;
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String getAppVersionName() {
        try {
            PackageInfo info = AppApplication.instance.getPackageManager()
                    .getPackageInfo(AppApplication.instance.getPackageName(), 0);
            // A package without a version name gives "" rather than null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * "wifi", "mobile" or "none".
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type that is not Wi-Fi, such as Ethernet or Bluetooth tethering, is also
        // reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
