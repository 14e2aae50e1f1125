/*
 * Drives the app through Robolectric against the test server held in server. It covers app start
 * and the index tabs, SMS-code login with its checks and countdown, a session restored after a
 * restart, a session the server no longer accepts, logout from More, the help page and the count
 * of started activities. Robolectric only records an activity that a screen starts, so the test
 * reads it from the shadow's queue and launches it itself with open. Server replies arrive in the
 * background, so results that need the network are awaited rather than asserted at once. The
 * UserSession singleton and the app's preference store are shared with the app and read directly.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.remote.RemoteDataManager;
import app.push.LocationServiceController;
import app.push.PushClickHandler;
import app.push.PushMessageHandler;
import app.push.ServiceStateListenerImpl;
import app.session.UserSession;
import app.util.AppUtils;

import com.amap.locationservicedemo.LocationService;
import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.activity.OnePixelActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yc.zc.fx.location.common.widget.ConfirmDialog;
import com.yc.zc.fx.location.data.entity.remote.MemberRemote;
import com.yc.zc.fx.location.module.alarm.EmergencyContactActivity;
import com.yc.zc.fx.location.module.carefor.MyCareForFragment;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.login.LoginActivity;
import com.yc.zc.fx.location.module.map.MapFragment;
import com.yc.zc.fx.location.module.mine.LocationSettingActivity;
import com.yc.zc.fx.location.module.mine.MyInfoActivity;
import com.yc.zc.fx.location.module.mine.WebViewActivity;
import com.yc.zc.fx.location.module.more.MoreActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shared.main.app.core.location.common.LocalStore;
import stub.server.StandInServer;

/** App start, login, logout, agreement and help pages. */
public class StartSessionTest extends AppTestBase {
    /**
     * The app's own UserSession singleton, so asserts read exactly what the app wrote; a test may
     * also clear its fields to imitate a restart.
     */
    private final UserSession session = UserSession.SessionHolder.instance;

    /** Clicks and returns the toast that click showed. */
    private static String clickToast(Activity activity, int id) {
        // The count taken before the click lets the assert prove the click showed exactly one new
        // toast, for example 3 before and 4 after; without it the returned text could be an older
        // toast from an earlier step.
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the given one asked for, as Android would. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next start; with nothing started it gives null and the next line fails. The same intent
        // goes to buildActivity so the new screen gets the extras its caller put in.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Reads only the class name of the next started activity, taking it off the queue without
     * launching it.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static int iconRes(ImageView icon) {
        // An icon is identified by the resource id its drawable was created from, so it can be
        // compared with R.mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static List<String> trackerEvents() {
        List<String> out = new ArrayList<>();
        // Iterates over a copy, so events the app adds in the meantime cannot disturb the loop.
        for (MobclickAgent.Event e : new ArrayList<>(MobclickAgent.events)) {
            if (e.eventId.startsWith("activity_")) {
                // The greedy pattern strips everything up to the last dot, so
                // com.yc.zc.fx.location.module.index.IndexActivity becomes IndexActivity, giving
                // entries like activity_started IndexActivity.
                out.add(e.eventId + " " + ((String) e.properties.get("activity_name")).replaceAll(".*\\.", ""));
            }
        }
        return out;
    }

    @Test
    public void appStartSetsUpStorePushKeepLiveAndIndexShowsTabsAndEntries() {
        AppApplication app = AppApplication.instance;
        // assertSame shows the preference store wraps the very SharedPreferences instance the
        // context returns under LocalStore.NAME, so writes through either one are seen by both.
        assertSame(app.getSharedPreferences(LocalStore.NAME, Context.MODE_PRIVATE), AppApplication.preferenceStore.preferences);
        // count() succeeding also shows the DAO session was created at app start.
        assertEquals(0, AppUtils.daoSession.getLocationDao().count());
        // The push handlers, the keep-live service and the notification click listener are all
        // registered during application start, before any activity exists.
        PushAgent push = PushAgent.getInstance(app);
        assertTrue(push.messageHandler instanceof PushMessageHandler);
        assertTrue(push.notificationClickHandler instanceof PushClickHandler);
        assertTrue(KeepLive.keepLiveService instanceof LocationServiceController);
        assertTrue(KeepLive.foregroundNotification.clickListener instanceof ServiceStateListenerImpl);
        // Application start also asks for LocationService; reading that request here takes it off
        // the queue.
        assertEquals(LocationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // One started activity makes the count 1; activityTrackerCountsForegroundAndBackground
        // traces how it moves.
        assertEquals(1, app.launchCount);
        // The app-use report is sent in the background after the index opens, so the test waits
        // until the server has recorded exactly one.
        await(() -> server.appUseInfo().size() == 1);
        Map<String, String> use = server.appUseInfo().get(0);
        assertEquals("yunfeixun", use.get("channel"));
        assertTrue(use.keySet().containsAll(Arrays.asList("imei", "androidID", "mac", "ip", "userAgent")));
        // Waits until the appID from the server's config is saved under the key wexin_appid,
        // spelled exactly as the app writes it.
        await(() -> server.config.get("appID").equals(AppApplication.preferenceStore.preferences.getString("wexin_appid", null)));
        // The map tab shows first while the care-for tab is added but hidden; each tab click swaps
        // visibility and selects its own tab.
        assertTrue(index.mapFragment instanceof MapFragment && index.mapFragment.isVisible());
        assertTrue(index.careForFragment instanceof MyCareForFragment && index.careForFragment.isHidden());
        click(index, R.id.tv_tab_care_for);
        assertTrue(index.careForFragment.isVisible() && index.mapFragment.isHidden() && index.tvTabCareFor.isSelected());
        click(index, R.id.tv_tab_map);
        assertTrue(index.mapFragment.isVisible() && index.careForFragment.isHidden() && index.tvTabMap.isSelected());
        // More and the location setting open without a login, while my-info goes to LoginActivity
        // as long as no member is current.
        click(index, R.id.tv_more);
        assertEquals(MoreActivity.class.getName(), started(index));
        click(index, R.id.tv_location_permission);
        assertEquals(LocationSettingActivity.class.getName(), started(index));
        assertNull(index.getCurrentMember());
        click(index, R.id.tv_my_info);
        assertEquals(LoginActivity.class.getName(), started(index));

        MemberRemote me = login("13900000001");
        // The same index sees the member without being rebuilt, and my-info then opens
        // MyInfoActivity.
        assertEquals(me.getMemberID(), index.getCurrentMember().getMemberID());
        click(index, R.id.tv_my_info);
        assertEquals(MyInfoActivity.class.getName(), started(index));
    }

    @Test
    public void loginSendsCodeStoresSessionSetsAliasAndCloses() {
        String phone = "13900000002";
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.openLoginPage();
        // openLoginPage only asks for the login screen; open then launches it with that intent.
        LoginActivity login = open(index, LoginActivity.class);
        click(login, R.id.tv_agreement_1);
        // Each agreement link opens WebViewActivity with a title and a URL built from the server's
        // base URL: type 2 is the user agreement and type 3 the privacy policy, while help uses
        // type 1.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "agreementPage?type=2", page.getStringExtra("url"));
        click(login, R.id.tv_agreement_2);
        page = shadowOf(login).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(server.baseUrl() + "agreementPage?type=3", page.getStringExtra("url"));

        login.mEtPhone.setText(phone);
        click(login, R.id.btn_validate_code);
        // The code request is asynchronous; its success toast marks that the server has issued the
        // code that is read next.
        await(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        login.mEtValidate.setText(server.smsCode(phone));
        // Both agreement boxes must be ticked, or the login click stops at a toast.
        login.mCbAgreement1.performClick();
        login.mCbAgreement2.performClick();
        click(login, R.id.btn_login);
        // The login screen finishes itself once the reply is handled, so finishing marks the end
        // of the flow.
        await(login::isFinishing);

        StandInServer.Member member = server.member(phone);
        // The login form carries the same channel and device fields as the app-use report sent at
        // start.
        assertEquals("yunfeixun", member.loginForm.get("channel"));
        assertTrue(member.loginForm.keySet().containsAll(Arrays.asList("imei", "androidID", "mac", "ip", "userAgent")));
        String id = String.valueOf(member.memberID);
        // The member id, session id and phone are kept both in the session and in the store, with
        // the id as the decimal string of the server's memberID.
        assertEquals(id, session.getMemberId());
        assertEquals(member.sessionID, session.getSessionId());
        assertEquals(phone, session.getPhone());
        SharedPreferences store = AppApplication.preferenceStore.preferences;
        assertEquals(id, store.getString("user_member_id", null));
        assertEquals(member.sessionID, store.getString("session_id", null));
        assertEquals(phone, store.getString("login_phone_num", null));
        assertEquals(phone, index.getCurrentMember().getPhone());
        // The push alias of type um_msg_alias_type_yfx is the member id.
        assertEquals(id, PushAgent.getInstance(login).aliases.get("um_msg_alias_type_yfx"));
        // Success also sends a yfx_login_action broadcast, and by the end the loading dialog
        // reference has been cleared.
        assertTrue(shadowOf(AppApplication.instance).getBroadcastIntents().stream()
                .anyMatch(i -> "yfx_login_action".equals(i.getAction())));
        assertNull(AppUtils.loadingDialog);
    }

    @Test
    public void loginChecksPhoneCodeAndEachAgreementInOrderAndSendsNothing() {
        String phone = "13900000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits, one short of the eleven used elsewhere, so both buttons reject the phone
        // first.
        login.mEtPhone.setText("1390000000");
        assertEquals("请输入正确格式的手机号", clickToast(login, R.id.btn_validate_code));
        // The label is unchanged, so a rejected phone starts no countdown.
        assertEquals("获取验证码", login.mBtnValidateCode.getText().toString());
        assertEquals("请输入正确格式的手机号", clickToast(login, R.id.btn_login));
        // Each step fixes one fault and the next click reports the next check, which shows the
        // order: phone, code, user agreement, privacy policy.
        login.mEtPhone.setText(phone);
        assertEquals("请输入验证码", clickToast(login, R.id.btn_login));
        login.mEtValidate.setText("1234");
        assertEquals("请勾选同意《用户协议》", clickToast(login, R.id.btn_login));
        login.mCbAgreement1.performClick();
        assertEquals("请勾选同意《隐私政策》", clickToast(login, R.id.btn_login));
        // Every check stops before any request, so the server has neither a code nor a member for
        // this phone.
        assertNull(AppUtils.loadingDialog);
        assertNull(server.smsCode(phone));
        assertNull(server.member(phone));
        assertFalse(session.isLoggedIn() || login.isFinishing());
    }

    @Test
    public void codeButtonCountsDownAndWrongCodeShowsServerMessage() {
        String phone = "13900000004";
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.mEtPhone.setText(phone);
        click(login, R.id.btn_validate_code);
        // The countdown starts on the click itself, before the server replies, and the button
        // can't be clicked while it runs.
        assertEquals("60秒", login.mBtnValidateCode.getText().toString());
        assertFalse(login.mBtnValidateCode.isClickable());
        await(() -> server.smsCode(phone) != null);
        // idleFor advances the main looper's clock, so 30 simulated seconds leave 60 − 30 = 30 on
        // the label without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", login.mBtnValidateCode.getText().toString());
        // Another 31 seconds make 61 in all, past the 60-second countdown, so the label and
        // clickability return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", login.mBtnValidateCode.getText().toString());
        assertTrue(login.mBtnValidateCode.isClickable());

        // Picks a code sure to differ from the issued one: 1111 when the real code is 0000,
        // otherwise 0000.
        login.mEtValidate.setText("0000".equals(server.smsCode(phone)) ? "1111" : "0000");
        login.mCbAgreement1.performClick();
        login.mCbAgreement2.performClick();
        clickAndLeave(screen, R.id.btn_login); // the login's reply still comes
        // The server's own error text is what the toast shows.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtils.loadingDialog);
        assertFalse(session.isLoggedIn() || login.isFinishing());
        assertNull(server.member(phone));
    }

    @Test
    public void storedSessionSurvivesRestartAndMessageIconFollowsCount() {
        MemberRemote me = login("13900000005");
        // A second member is created directly through RemoteDataManager, blocking on each call so
        // it exists before the index opens; it then sends a friend request to the first member's
        // phone.
        RemoteDataManager remote = new RemoteDataManager();
        remote.sendSmsCode("13900000006").blockingFirst();
        MemberRemote other = remote.login("13900000006", server.smsCode("13900000006"), "test", "", "", "", "", "")
                .blockingFirst().data;
        remote.api.addFriendByPhone("" + other.getMemberID(), other.getSessionID(), "13900000005").blockingFirst();

        // A restart: the session's fields are empty, the store still holds the session.
        session.memberId = session.sessionId = session.phone = session.myInfo = null;
        // Opening the index must refill the emptied session from the preference store; the asserts
        // compare it with what login returned.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(session.isLoggedIn());
        assertEquals("" + me.getMemberID(), session.getMemberId());
        assertEquals(me.getSessionID(), session.getSessionId());
        assertEquals("13900000005", session.getPhone());
        assertEquals(me.getMemberID(), index.getCurrentMember().getMemberID());

        ImageView icon = ((MyCareForFragment) index.careForFragment).messageIconView;
        // The pending request from the second member makes the care-for icon show the have-message
        // image once the count arrives.
        await(() -> iconRes(icon) == R.mipmap.ic_index_have_message);
        // Once the first member adds the friend on the server, the friend_handle_action broadcast
        // lets the screen update, and the icon goes back to the no-message image.
        remote.addMemberFriend("" + me.getMemberID(), me.getSessionID(), "" + other.getMemberID()).blockingFirst();
        index.sendBroadcast(new Intent("friend_handle_action"));
        await(() -> iconRes(icon) == R.mipmap.ic_index_not_message);
    }

    @Test
    public void staleSessionIsRefusedWithTheServersMessage() {
        String phone = "13900000010";
        login(phone);
        // A later login elsewhere ends the stored session on the server.
        RemoteDataManager remote = new RemoteDataManager();
        remote.sendSmsCode(phone).blockingFirst();
        remote.login(phone, server.smsCode(phone), "test", "", "", "", "", "").blockingFirst();
        // Opening a screen with the stored session, which the second login has outdated, gets the
        // server's refusal as a toast, and the loading dialog is still cleared.
        Robolectric.buildActivity(EmergencyContactActivity.class).setup();
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppUtils.loadingDialog);
    }

    @Test
    public void logoutFromMoreClearsSessionAndOpensIndexLoggedOut() {
        login("13900000007");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        click(index, R.id.tv_more);
        MoreActivity more = open(index, MoreActivity.class);
        assertEquals(View.VISIBLE, more.tvExitLogin.getVisibility());
        click(more, R.id.tv_exit_login);
        // The dialog is kept in a field of MoreActivity, so the test reaches its text and buttons
        // directly.
        ConfirmDialog dialog = more.confirmDialog;
        assertTrue(dialog.isShowing());
        assertEquals("您确定退出登录？", dialog.tvMsg.getText().toString());
        // Cancel only closes the dialog and leaves the session as it was.
        dialog.findViewById(R.id.tv_confirm_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(session.isLoggedIn());

        click(more, R.id.tv_exit_login);
        // The second click shows the dialog again, and confirming clears the session.
        more.confirmDialog.findViewById(R.id.tv_confirm_ok).performClick();
        assertFalse(session.isLoggedIn());
        // After logout the getters give empty strings, not null, and the stored my_info is emptied
        // too.
        assertEquals("", session.getMemberId());
        assertEquals("", session.getPhone());
        assertEquals("", AppApplication.preferenceStore.preferences.getString("my_info", null));
        // The index that is still open sees no current member right away.
        assertNull(index.getCurrentMember());
        assertTrue(more.isFinishing());
        // More finishes and starts a new IndexActivity, where my-info leads to login again.
        IndexActivity home = open(more, IndexActivity.class);
        click(home, R.id.tv_my_info);
        assertEquals(LoginActivity.class.getName(), started(home));
        // A More screen built while logged out hides the exit entry.
        MoreActivity moreAgain = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(View.GONE, moreAgain.tvExitLogin.getVisibility());
    }

    @Test
    public void helpPageFromMoreLoadsWithLoadingDialogFromStartToFinish() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.layout_question);
        WebViewActivity page = open(more, WebViewActivity.class);
        // The help entry opens the agreement page with type 1 under the title 使用帮助.
        assertEquals("使用帮助", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.mWebView;
        String url = server.baseUrl() + "agreementPage?type=1";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Robolectric's WebView loads nothing and calls no client callbacks, so the test calls
        // onPageStarted and onPageFinished itself: the loading dialog must show at page start and
        // be cleared at page finish.
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        assertTrue(AppUtils.loadingDialog.isShowing());
        client.onPageFinished(web, url);
        assertNull(AppUtils.loadingDialog);
    }

    @Test
    public void activityTrackerCountsForegroundAndBackground() {
        AppApplication app = AppApplication.instance;
        // OnePixelActivity, started and stopped, changes neither the count nor the events, so it
        // is left out of the tracking.
        Robolectric.buildActivity(OnePixelActivity.class).setup().pause().stop();
        assertEquals(0, app.launchCount);
        assertEquals(0, trackerEvents().size());

        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class).setup();
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        assertEquals(2, app.launchCount);
        // Stopping one of two activities keeps the app in front: count 1, type 0.
        index.pause().stop();
        assertEquals(1, app.launchCount);
        assertEquals(0, session.type);
        // Stopping the last one puts the app in the background: count 0, type 2.
        more.pause().stop();
        assertEquals(0, app.launchCount);
        assertEquals(2, session.type);
        index.restart();
        assertEquals(1, app.launchCount);
        assertEquals(0, session.type);
        // Events appear only when the count crosses zero: 0→1 gives started for IndexActivity, 1→2
        // and 2→1 give nothing, 1→0 gives stopped for MoreActivity as the last one stopped, and
        // the restart's 0→1 gives started IndexActivity again.
        assertEquals(Arrays.asList("activity_started IndexActivity", "activity_stopped MoreActivity",
                "activity_started IndexActivity"), trackerEvents());
    }
}
