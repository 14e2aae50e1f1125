/*
 * Drives the care-for tab and its related screens end to end against the local server, from the
 * signed-in member's view. Helpers log members in, make them friends, give them stored points, and
 * make the shadow geocoder answer with a chosen address. Each test then opens the index screen and
 * reads the list through its visible texts. The tests also check which activity was started next
 * and what the server stored. The tall screen qualifier keeps every list row laid out, so row(i)
 * can find rows by position.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.remote.RemoteApi;
import app.data.remote.RemoteDataManager;
import app.relation.SearchFriendPresenter;
import app.session.UserSession;
import app.util.AppUtils;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.yc.zc.fx.location.data.entity.remote.MessageRemote;
import com.yc.zc.fx.location.module.carefor.AddCareForActivity;
import com.yc.zc.fx.location.module.carefor.MyCareForFragment;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.login.LoginActivity;
import com.yc.zc.fx.location.module.message.MessageListActivity;
import com.yc.zc.fx.location.module.pay.PaySuccessActivity;
import com.yc.zc.fx.location.module.trajectory.TrajectoryActivity;
import com.yc.zc.fx.location.module.unlock.UnlockActivity;

import io.reactivex.disposables.CompositeDisposable;

import java.util.*;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer.Member;

/** The care-for tab, friend settings, track access, adding a care-for, messages, avatars. */
@Config(qualifiers = "h2000dp")
public class CareForTest extends AppTestBase {
    /**
     * Fixed test phone numbers: the signed-in member, the friend, and a third member used for
     * adding and searching.
     */
    static final String ME = "13900000001", FR = "13900000002", NEW = "13900000003";
    /**
     * The text a row shows once the friend has ended the relation from their side; it is also the
     * toast shown on tapping that row.
     */
    static final String LEFT = "对方已解除好友关系，如果您希望继续查看TA的位置信息，请重新添加";
    IndexActivity index;
    MyCareForFragment care;

    /**
     * Builds the index screen, drains the intents it started, switches to the care-for tab and
     * runs the looper once.
     */
    void openCareFor() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Each call pops one started intent, so the loop stops once none are left; this keeps
        // assertStarted from seeing the location prompt.
        while (started() != null) { } // the location prompt
        index.tvTabCareFor.performClick();
        care = (MyCareForFragment) index.careForFragment;
        await(() -> true);
    }

    /**
     * All visible texts of the list in layout order; each row adds several entries, so indexes
     * count texts, not rows.
     */
    List<String> rows() {
        return texts(care.rvData);
    }

    /**
     * Returns null for a row that is not laid out; the tall screen keeps all rows laid out here.
     */
    View row(int i) {
        return care.rvData.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Pops the next started intent, so each assertion consumes it and later calls see only newer
     * starts.
     */
    Intent started() {
        return shadowOf(AppApplication.instance).getNextStartedActivity();
    }

    void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), started().getComponent().getClassName());
    }

    /**
     * Every reverse-geocode lookup after this call returns this single address line, until it is
     * called again.
     */
    void geocodeAs(String line) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        shadowOf(GeocodeSearch.geocoder(AppApplication.instance)).setFromLocation(Collections.singletonList(a));
    }

    void lastLocation() {
        // Stored as "latitude,longitude#milliseconds"; openTrackFromList expects "30.5" back as
        // the self row's latitude.
        AppApplication.preferenceStore.preferences.edit().putString("last_location", "30.5,114.3#1700000000000").commit();
    }

    /**
     * A fresh client is used per call, so requests made on another member's behalf pass ids
     * explicitly and leave the app's session alone.
     */
    RemoteApi api() {
        return new RemoteDataManager().api;
    }

    /** ME and FR are friends, FR has a fix; ME is logged in, vip or not. */
    Member friends(boolean vip) {
        // FR logs in first so ME's login comes last and is the session the app sees.
        login(FR);
        login(ME);
        Member a = server.member(ME), b = server.member(FR);
        // Friendship is stored on both sides, keyed by member id, with a null nickname.
        a.friends.put(b.memberID, null);
        b.friends.put(a.memberID, null);
        Map<String, Object> p = new HashMap<>();
        p.put("latitude", 30.6);
        p.put("longitude", 114.4);
        // FR's only stored point; the list shows its time and geocoded address, and the track
        // intent carries its latitude.
        p.put("time", 1700000000000L);
        b.points.add(p);
        if (vip) {
            server.markPaid(ME, "2099-12-31");
            // Logging in again after the server marks ME as paid loads member info that carries
            // the membership.
            login(ME);
        }
        return b;
    }

    @Test
    public void careForListShowsSelfThenFriendsAndCachesAddressesByPosition() {
        Member f = friends(true);
        lastLocation();
        geocodeAs("湖北省武汉市洪山区");
        openCareFor();
        // Two matching address texts mean both the self row and FR's row have been geocoded.
        await(() -> Collections.frequency(rows(), "湖北省武汉市洪山区") == 2);
        // The expected time is built with the same formatter the list uses, so the assertion does
        // not depend on the time zone.
        String time = AppUtils.formatDate(1700000000000L, false);
        // Expected layout: the self row (label, time, address), FR's row (phone, time, address,
        // settings), then the add row.
        assertEquals(Arrays.asList("我自己", time, "湖北省武汉市洪山区", FR, time, "湖北省武汉市洪山区", "设置", "添加关心的人"), rows());
        // Geocoding the self row also saves its address in the session.
        assertEquals("湖北省武汉市洪山区", UserSession.SessionHolder.instance.lastLocationAddress);
        geocodeAs("湖北省武汉市江夏区");
        // Adds a later point for FR at a new latitude; the geocoder will now answer with a
        // different district.
        Map<String, Object> p = new HashMap<>(f.points.get(0));
        p.put("latitude", 30.4);
        p.put("time", 1700000600000L);
        f.points.add(p);
        care.rvData.refresh();
        await(() -> rows().contains("湖北省武汉市江夏区"));
        // The self row's coordinates did not change, so it keeps the cached old address; only FR's
        // row, whose coordinates changed, is geocoded again.
        assertEquals("湖北省武汉市洪山区", rows().get(2));
        // The refresh indicator must turn off once the reload finishes.
        assertFalse(care.rvData.refreshing);

        // The tab's view is destroyed and made again: the list loads and refreshes as before.
        index.getSupportFragmentManager().beginTransaction().detach(care).commitNow();
        // The detach above destroys the fragment's view and this attach builds it again, so the
        // reload below runs on the new view.
        index.getSupportFragmentManager().beginTransaction().attach(care).commitNow();
        await(() -> rows().contains(FR));
        care.rvData.refresh();
        // A refresh on the recreated view must also finish and clear the refreshing flag.
        await(() -> !care.rvData.refreshing);
    }

    /**
     * With no login, the list has only the self row and the add row, and every action that needs a
     * member leads to the login screen.
     */
    @Test
    public void loggedOutShowsSelfOnlyAndAsksToLogIn() {
        openCareFor();
        // Index 1 is skipped because only the label, the no-location text and the add label are
        // checked here.
        assertEquals(Arrays.asList("我自己", "暂未获取到位置", "添加关心的人"), Arrays.asList(rows().get(0), rows().get(2), rows().get(3)));
        assertEquals(4, rows().size());
        // Refreshing while logged out shows the login toast and leaves the refreshing flag off.
        care.rvData.refresh();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(care.rvData.refreshing);
        // With only the self row, the add button sits in row 1.
        click(row(1).findViewById(R.id.btn_add_care_for));
        assertStarted(LoginActivity.class);
        ShadowToast.reset();
        // The message icon is also guarded: a toast, then the login screen.
        click(care.messageIconView);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertStarted(LoginActivity.class);
    }

    /**
     * Item 0 of the settings menu renames the friend and item 1 removes them; both change the
     * server's friend map.
     */
    @Test
    public void friendSettingsRenameAndRemove() {
        Member f = friends(true);
        openCareFor();
        await(() -> rows().contains(FR));
        click(row(1).findViewById(R.id.tv_location_setting));
        // Item 0 of the settings menu opens the nickname dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Dialog d = care.nicknameDialog;
        assertTrue(d.isShowing());
        // Confirming with an empty field only shows a toast; the dialog stays open for the second
        // try.
        click(d.findViewById(R.id.tv_dialog_confirm));
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        care.nicknameDialog.etValue.setText("老爸");
        click(d.findViewById(R.id.tv_dialog_confirm));
        await(() -> rows().contains("老爸"));
        // The nickname is stored on ME's side of the friendship, keyed by FR's member id.
        assertEquals("老爸", server.member(ME).friends.get(f.memberID));
        // Once renamed, the row shows the nickname with FR's phone as the very next text.
        assertEquals(FR, rows().get(rows().indexOf("老爸") + 1));

        click(row(1).findViewById(R.id.tv_location_setting));
        // Item 1 asks for confirmation; the positive button of that support-library dialog removes
        // the friend.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !rows().contains(FR));
        assertEquals("解除关系成功", ShadowToast.getTextOfLatestToast());
        // After the removal ME's friend map is empty on the server.
        assertTrue(server.member(ME).friends.isEmpty());
    }

    /**
     * Tapping a row opens the track screen for that member, passing its member id and its last
     * latitude as a string.
     */
    @Test
    public void openTrackFromList() {
        Member f = friends(true);
        lastLocation();
        openCareFor();
        await(() -> rows().contains(FR));
        // Row 0 is the self row; its latitude comes from the stored last location.
        click(row(0));
        Intent i = started();
        assertEquals(TrajectoryActivity.class.getName(), i.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing id fails this equality check.
        assertEquals(server.member(ME).memberID, i.getIntExtra("id", 0));
        assertEquals("30.5", i.getStringExtra("latitude"));
        // Row 1 is FR; its latitude comes from FR's stored point, 30.6.
        click(row(1));
        i = started();
        assertEquals(TrajectoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(f.memberID, i.getIntExtra("id", 0));
        assertEquals("30.6", i.getStringExtra("latitude"));
    }

    /**
     * Without a membership, the friend row shows a prompt instead of the address. Tapping it,
     * renaming and adding all lead to the unlock flow. Paying then takes effect without a new
     * login.
     */
    @Test
    public void nonVipIsGatedFromTrackRenameAndAdd() {
        friends(false);
        openCareFor();
        // Non-members see this prompt text in place of the friend's address.
        await(() -> rows().contains("已追踪到" + FR + "的位置，请点击查看"));
        click(row(1));
        assertStarted(UnlockActivity.class);
        click(row(1).findViewById(R.id.tv_location_setting));
        // Renaming fails with the no-permission toast, and the server's nickname stays null.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        care.nicknameDialog.etValue.setText("老爸");
        click(care.nicknameDialog.findViewById(R.id.tv_dialog_confirm));
        assertEquals("您还没有权限，请先购买会员！", ShadowToast.getTextOfLatestToast());
        // FR's entry is ME's only friend, so the first value is FR's nickname, still null.
        assertNull(server.member(ME).friends.values().iterator().next());
        // Row 2 is the add row; for a non-member it opens an unlock dialog instead of the add
        // screen.
        click(row(2).findViewById(R.id.btn_add_care_for));
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock.isShowing());
        click(unlock.findViewById(R.id.confirm_tv));
        assertFalse(unlock.isShowing());
        assertStarted(UnlockActivity.class);

        // Paid: once the pay-success screen has loaded the member, the track opens without a new login.
        server.markPaid(ME, "2099-12-31");
        // PaySuccessActivity loads the member through MemberInfoCallback, which stores it in the
        // session and then fills this label; a non-empty label means the session already holds the
        // paid member.
        TextView validity = Robolectric.buildActivity(PaySuccessActivity.class).setup().get().findViewById(R.id.tv_member_validity);
        await(() -> validity.getText().length() > 0);
        // The tap reads the membership from the session, so the track screen now opens.
        click(row(1));
        assertStarted(TrajectoryActivity.class);
    }

    /**
     * Here only the friend removes the relation; ME's side and nickname stay, so the row keeps its
     * place but shows LEFT and cannot be opened.
     */
    @Test
    public void removedRelationIsShownAndNotOpened() {
        Member f = friends(true);
        // A nickname makes the row go through its nickname branch, which also shows FR's phone.
        server.member(ME).friends.put(f.memberID, "老爸");
        openCareFor();
        await(() -> rows().contains("老爸") && rows().contains(FR));
        // Clearing only FR's side models the friend ending the relation from their side.
        f.friends.clear();
        care.rvData.refresh();
        await(() -> rows().contains(LEFT));
        assertFalse(rows().contains(FR)); // the row's phone from the nickname branch is gone
        // Tapping such a row only toasts LEFT, and started() returning null proves no screen was
        // opened.
        click(row(1));
        assertEquals(LEFT, ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    /**
     * Opens the tab, taps the add row under self and FR, and builds the add screen from the exact
     * intent the tab started.
     */
    AddCareForActivity openAdd() {
        openCareFor();
        await(() -> rows().contains(FR));
        click(row(2).findViewById(R.id.btn_add_care_for));
        Intent i = started();
        assertEquals(AddCareForActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(AddCareForActivity.class, i).setup().get();
    }

    /**
     * Typing a number starts a search; the result row's visibility marks the reply, and the button
     * label it returns names the status.
     */
    String type(AddCareForActivity add, String phone) {
        add.mEtPhoneNumber.setText(phone);
        await(() -> add.mLlPhoneNum.getVisibility() == View.VISIBLE);
        assertEquals(phone, add.mTvPhoneNumber.getText().toString());
        return add.mTvSendInvitation.getText().toString();
    }

    /**
     * Confirms the dialog that a tap on the action button opened.
     */
    void confirm() {
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_confirm));
    }

    @Test
    public void addCareForByPhone() {
        // NEW logs in first only so that it exists on the server; friends() then leaves ME as the
        // session.
        login(NEW);
        friends(true);
        AddCareForActivity add = openAdd();
        assertEquals("添加", type(add, NEW));
        click(add.mTvSendInvitation);
        // This nickname is written only on the server, so it reaches the list only if the list
        // reloads after the add.
        server.member(ME).friends.put(server.member(FR).memberID, "老爸"); // seen only if the list reloads
        confirm();
        await(() -> "等待验证".equals(add.mTvSendInvitation.getText().toString()));
        // The nickname appearing proves the care-for list reloaded after the add.
        await(() -> rows().contains("老爸"));
        Member n = server.member(NEW);
        // Reads NEW's messages with NEW's own ids; the first one must be ME's request.
        MessageRemote m = api().listMessages("" + n.memberID, n.sessionID).blockingFirst().data.get(0);
        assertEquals(ME, m.getFriendPhone());
        // The data state is compared as the raw value the server stored for a new request.
        assertEquals(3, m.getDataState());
    }

    /** A WeChat install the WeChat SDK accepts (it checks the package's signature). */
    void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature("308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499")};
        shadowOf(AppApplication.instance.getPackageManager()).installPackage(wx);
    }

    /**
     * The share starts an activity in that package, carrying the invitation title and a link.
     */
    void assertInvitationShared() {
        Intent share = started();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("邀请您成为好友", share.getStringExtra("_wxobject_title"));
        // The surrounding ampersands make sure the phone is a whole query value, not part of a
        // longer number.
        assertTrue(share.getStringExtra("_wxwebpageobject_webpageUrl").contains("&phone=" + ME + "&"));
    }

    /**
     * Checks the button label for each search result and what a tap on it does: invite, waiting,
     * self, or a rejected number.
     */
    @Test
    public void searchStatusesAndTheirClicks() {
        login(NEW);
        friends(true);
        // ME has already asked NEW, so a search for NEW reports the request as pending.
        api().addFriendByPhone("" + server.member(ME).memberID, server.member(ME).sessionID, NEW).blockingFirst();
        installWeChat();
        AddCareForActivity add = openAdd();
        // A number with no account can only be invited.
        assertEquals("邀请", type(add, "13912345678"));
        click(add.mTvSendInvitation);
        confirm();
        assertInvitationShared();
        // The separate invite entry shares the same invitation after its own confirmation.
        click(add.findViewById(R.id.ll_invite));
        confirm();
        assertInvitationShared();
        // For a pending request and for one's own number the button does nothing: the latest
        // dialog is the same object before and after the tap.
        for (String[] c : new String[][]{{NEW, "等待验证"}, {ME, "自己"}}) {
            assertEquals(c[1], type(add, c[0]));
            Dialog before = ShadowDialog.getLatestDialog();
            click(add.mTvSendInvitation);
            assertSame(before, ShadowDialog.getLatestDialog());
        }
        // The presenter's subscription container is used as a counter of searches started.
        CompositeDisposable calls = ((SearchFriendPresenter) add.presenter).disposables;
        int before = calls.size();
        // A number starting with 2 fails the phone check at once: a toast, the result row hidden,
        // and no request.
        add.mEtPhoneNumber.setText("23912345678");
        assertEquals("手机号格式不正确！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.mLlPhoneNum.getVisibility());
        // An unchanged count shows the check failed before any search was sent.
        assertEquals(before, calls.size()); // no search was started
    }

    /**
     * A contact picked from the phone fills the number field and starts a search.
     */
    @Test
    public void pickingAContactFillsAndSearches() {
        login(NEW);
        friends(true);
        // Registers Contacts under the contacts authority, so the screen's lookup of the picked
        // Uri reaches its single row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AddCareForActivity add = openAdd();
        click(add.findViewById(R.id.iv_contact));
        Intent pick = started();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result Uri is the pick Uri with id "1" appended; the provider ignores the id.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "1")));
        // The contact's formatted number "+86 139-0000 0003" must come out as the bare digits of
        // NEW.
        assertEquals(NEW, add.mEtPhoneNumber.getText().toString());
        await(() -> "添加".equals(add.mTvSendInvitation.getText().toString()));
    }

    /**
     * The resource id the message icon's drawable was made from, used to tell the has-message and
     * no-message icons apart.
     */
    int icon() {
        return shadowOf(care.messageIconView.getDrawable()).getCreatedFromResId();
    }

    /** FR asks ME to be friends; ME is logged in. */
    void request() {
        // FR logs in first so that ME's login ends up as the app's session; the request is then
        // sent with FR's ids directly.
        login(FR);
        Member f = server.member(FR);
        login(ME);
        api().addFriendByPhone("" + f.memberID, f.sessionID, ME).blockingFirst();
    }

    MessageListActivity openMessages() {
        click(care.messageIconView);
        Intent i = started();
        assertEquals(MessageListActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MessageListActivity.class, i).setup().get();
    }

    /**
     * ME accepts FR's request from the message list; afterwards the friendship is stored on both
     * sides and appears in the care-for tab.
     */
    @Test
    public void acceptFriendRequestFromMessages() {
        request();
        openCareFor();
        // A pending request switches the tab's icon to the has-message image.
        await(() -> icon() == R.mipmap.ic_index_have_message);
        MessageListActivity m = openMessages();
        await(() -> texts(m.rvMessage).contains("接受"));
        // The first two texts of the first message both show FR's phone.
        assertEquals(Arrays.asList(FR, FR), texts(m.rvMessage).subList(0, 2));
        click(m.rvMessage.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_accept));
        // Accepting asks for confirmation first; the label changes only after the confirm button.
        click(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ensure));
        await(() -> texts(m.rvMessage).contains("已同意"));
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the accepted entry again must not open a new dialog.
        click(m.rvMessage.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_accept));
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog()); // 已同意 asks nothing
        // ME is not a member, so the new friend appears with the non-member prompt text.
        await(() -> rows().contains("已追踪到" + FR + "的位置，请点击查看"));
        assertTrue(server.member(ME).friends.containsKey(server.member(FR).memberID));
        assertTrue(server.member(FR).friends.containsKey(server.member(ME).memberID));
    }

    /**
     * The importance set here is what the app reads to decide whether notifications are on.
     */
    void notifications(int importance) {
        shadowOf(AppApplication.instance.getSystemService(NotificationManager.class)).setImportance(importance);
    }

    /**
     * Checks that the message icon follows the pending state when the index screen resumes. The
     * notification banner shows only when notifications are off.
     */
    @Test
    public void messageIconEventsStatesAndBanner() {
        request();
        // With notifications on, the message screen hides its banner.
        notifications(NotificationManager.IMPORTANCE_DEFAULT);
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
        index = c.get();
        care = (MyCareForFragment) index.careForFragment;
        await(() -> icon() == R.mipmap.ic_index_have_message);
        MessageListActivity m = openMessages();
        assertEquals(View.GONE, m.ivOpenNotify.getVisibility());
        await(() -> texts(m.rvMessage).contains("接受"));
        // Accepting through the API changes the server only; the screens learn of it only when
        // they reload.
        api().addMemberFriend("" + server.member(ME).memberID, server.member(ME).sessionID, "" + server.member(FR).memberID).blockingFirst();
        // Pausing and resuming the index screen makes it check messages again, so the icon goes
        // back to the no-message image.
        c.pause().resume();
        await(() -> icon() == R.mipmap.ic_index_not_message);
        // A manual refresh loads the accepted state and must clear the refreshing flag.
        m.rvMessage.refresh();
        await(() -> texts(m.rvMessage).contains("已同意"));
        assertFalse(m.rvMessage.refreshing);

        // FR now becomes the session, so the new message list shows FR's view of the same request.
        login(FR);
        // With notifications off, the banner is shown.
        notifications(NotificationManager.IMPORTANCE_NONE);
        MessageListActivity fr = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        await(() -> texts(fr.rvMessage).contains("已添加"));
        assertEquals(View.VISIBLE, fr.ivOpenNotify.getVisibility());
    }

    /**
     * Tapping a friend's avatar opens a dialog that loads the friend's uploaded photo.
     */
    @Test
    public void avatarTapShowsThePhoto() {
        Member f = friends(true);
        // The decoded bytes are uploaded as FR's photo with an image/png content type.
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        Map<String, String> q = new HashMap<>();
        q.put("memberID", "" + f.memberID);
        q.put("sessionID", f.sessionID);
        // The upload uses FR's ids, so the photo is attached to FR and not to the session member.
        api().savePhotoUrl(q, MultipartBody.Part.createFormData("photo", "a.png", RequestBody.create(MediaType.parse("image/png"), png))).blockingFirst();
        openCareFor();
        await(() -> rows().contains(FR));
        click(row(1).findViewById(R.id.ibt_head_photo));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // The first child of the dialog's custom area holds the image at index 0 and the loading
        // view at index 1.
        ViewGroup frame = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        // The loading view becoming GONE marks the end of the load; the image must then be visible
        // with a drawable.
        await(() -> frame.getChildAt(1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, frame.getChildAt(0).getVisibility());
        assertNotNull(((ImageView) frame.getChildAt(0)).getDrawable());
    }
}
