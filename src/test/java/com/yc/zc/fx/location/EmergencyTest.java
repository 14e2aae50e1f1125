/*
 * Drives the emergency alarm screen and the emergency-contact screen against the base class's fake
 * server. Each test logs in with its own phone number, so stored contacts and sent rescue messages
 * never mix between tests. Alarm tests seed the member's contact list on the server, press send,
 * and read back server.rescueMessages(), whose entries carry toPhone and address fields. Contact
 * tests go through the add sheet, where item 0 picks from the phone book and item 1 opens a
 * hand-entry dialog, and through the delete confirmation and the row views. They check both the
 * screen and the server's stored list.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import app.session.UserSession;
import app.util.AppUtils;

import com.amap.api.services.geocoder.GeocodeSearch;
import com.yc.zc.fx.location.module.alarm.EmergencyAlarmActivity;
import com.yc.zc.fx.location.module.alarm.EmergencyContactActivity;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.login.LoginActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The emergency alarm and the urgent contacts. */
public class EmergencyTest extends AppTestBase {

    /**
     * Each call consumes one recorded intent, so a later call returns the following started
     * activity or null.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private EmergencyAlarmActivity alarm() {
        return Robolectric.buildActivity(EmergencyAlarmActivity.class).setup().get();
    }

    private EmergencyContactActivity contacts() {
        EmergencyContactActivity a = Robolectric.buildActivity(EmergencyContactActivity.class).setup().get();
        // Waits until the loading dialog has been cleared, so the screen's start-up request has
        // finished before the rows are read.
        await(() -> AppUtils.loadingDialog == null);
        return a;
    }

    private List<String> stored(String phone) {
        // The server-side list is live: adding to it changes what the app loads next, and reading
        // it shows what the app saved or deleted.
        return server.member(phone).contacts;
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null" rather than a null reference,
        // so assertEquals reports a plain mismatch.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmFromCareForTabTextsTheContactsWithTheCurrentAddress() {
        login("13500000001");
        stored("13500000001").addAll(Arrays.asList("13500000011", "13500000012"));
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the index screen starts, so the simulated
        // fix below can be used without answering a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市海淀区中关村大街1号");
        // The geocoder answers every lookup with this single address, which is the text expected
        // later in the rescue messages.
        shadowOf(GeocodeSearch.geocoder(app)).setFromLocation(Arrays.asList(address));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Waits until the fix has been turned into the session's last address, which is the value
        // the alarm sends.
        await(() -> UserSession.SessionHolder.instance.lastLocationAddress != null);
        // Drains every activity started during setup, so the next() after the emergency tap
        // returns the intent that tap fired.
        while (next(index) != null) { }
        click(index, R.id.tv_tab_care_for);
        click(index, R.id.tv_emergency);
        Intent open = next(index);
        assertEquals(EmergencyAlarmActivity.class.getName(), open.getComponent().getClassName());

        // The alarm screen is built from the exact intent the tab fired, so any extras on it reach
        // the activity.
        ActivityController<EmergencyAlarmActivity> screen = Robolectric.buildActivity(EmergencyAlarmActivity.class, open).setup();
        EmergencyAlarmActivity a = screen.get();
        click(a, R.id.tv_contact);
        assertEquals(EmergencyContactActivity.class.getName(), next(a).getComponent().getClassName());
        // The toast wait below confirms that the send completes even though the screen was left
        // right after the tap.
        clickAndLeave(screen, R.id.tv_send); // the alarm still goes out
        await(() -> "求救短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> sms = server.rescueMessages();
        // One message is sent per stored contact: two contacts give two entries, the first
        // addressed to the first contact, and each carries the geocoded address.
        assertEquals(2, sms.size());
        assertEquals("13500000011", sms.get(0).get("toPhone"));
        assertEquals("北京市海淀区中关村大街1号", sms.get(1).get("address"));
    }

    @Test
    public void loggedOutAlarmOpensLoginAndSendsNothing() {
        // No login happens in this test, so the alarm screen sees a logged-out session.
        EmergencyAlarmActivity a = alarm();
        click(a, R.id.tv_send);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.tv_contact);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("请先登录", toast());
        // Both buttons redirected to login, and the server received no rescue message.
        assertTrue(server.rescueMessages().isEmpty());
    }

    @Test
    public void noContactsShowsTheDialogElseTheStoredAddressOrUnknown() {
        login("13500000002");
        EmergencyAlarmActivity a = alarm();
        click(a, R.id.tv_send);
        // With an empty contact list the send ends in a dialog instead of a message, and the
        // loading dialog is cleared first.
        await(() -> AppUtils.loadingDialog == null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您还没有紧急联系人，请先添加"));
        // The dialog's manage button opens the contact screen and closes the dialog.
        dialog.findViewById(R.id.btn_manager).performClick();
        assertEquals(EmergencyContactActivity.class.getName(), next(a).getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(server.rescueMessages().isEmpty());

        stored("13500000002").add("13500000021");
        // No fix is taken in this test, so the address sent comes from this preference key; commit
        // writes it synchronously before the tap.
        AppApplication.preferenceStore.preferences.edit().putString("my_last_location_address", "上海市浦东新区").commit();
        click(a, R.id.tv_send);
        await(() -> server.rescueMessages().size() == 1);
        assertEquals("上海市浦东新区", server.rescueMessages().get(0).get("address"));

        // With the key removed, the address field carries the fixed fallback text checked below.
        AppApplication.preferenceStore.preferences.edit().remove("my_last_location_address").commit();
        click(a, R.id.tv_send);
        await(() -> server.rescueMessages().size() == 2);
        assertEquals("未知", server.rescueMessages().get(1).get("address"));
    }

    @Test
    public void contactsAddedByHandAndDeletedAfterConfirmation() {
        login("13500000003");
        // Marking the member paid and logging in again gives a session that passes the member
        // check; the hand-entry test shows the refusal that happens without it.
        server.markPaid("13500000003", "2099-12-31");
        login("13500000003");
        EmergencyContactActivity a = contacts();
        assertEquals(View.VISIBLE, a.mTvNoContact.getVisibility());
        Dialog input = addByHand(a, "13500000031");
        // The input dialog closes once the save has gone through, and the stored list and the
        // first row are checked after that.
        await(() -> !input.isShowing());
        assertEquals(Arrays.asList("13500000031"), stored("13500000003"));
        assertEquals("13500000031", a.mTvEmergencyContact1.getText().toString());
        assertEquals(View.VISIBLE, a.mRlEmergencyContact1.getVisibility());
        assertEquals(View.GONE, a.mTvNoContact.getVisibility());

        click(a, R.id.iv_delete_contact_1);
        // The delete confirmation is a support-library AlertDialog rather than the framework
        // dialogs used elsewhere, so it is fetched through ShadowDialog and cast.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定要删除该紧急联系人吗？"));
        // The server list still holds the contact, because nothing is deleted before the positive
        // button is pressed.
        assertEquals(1, stored("13500000003").size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> a.mRlEmergencyContact1.getVisibility() == View.GONE);
        assertTrue(stored("13500000003").isEmpty());
        assertEquals(View.VISIBLE, a.mTvNoContact.getVisibility());
    }

    @Test
    public void rowsFromTheCommaListSkipEmptiesAndStopAtThreeSoAFourthIsRefused() {
        login("13500000004");
        // Empty strings among the stored numbers are skipped, and only the first three non-empty
        // numbers fill the three rows; the fourth is never shown.
        stored("13500000004").addAll(Arrays.asList("", "13500000041", "", "13500000042", "13500000043", "13500000044"));
        EmergencyContactActivity a = contacts();
        assertEquals(Arrays.asList("13500000041", "13500000042", "13500000043"),
                Arrays.asList(a.mTvEmergencyContact1.getText().toString(), a.mTvEmergencyContact2.getText().toString(),
                        a.mTvEmergencyContact3.getText().toString()));
        assertEquals(View.GONE, a.mTvNoContact.getVisibility());
        // The latest alert dialog is captured before the tap; finding the same instance afterwards
        // proves the add sheet did not open once three rows are full.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(a, R.id.tv_add_contact);
        assertEquals("最多只能添加三位紧急联系人", toast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == before);
    }

    @Test
    public void handEntryRefusesEmptyMalformedAndNonVip() {
        login("13500000005");
        EmergencyContactActivity a = contacts();
        // compositeDisposable's size is the number of subscriptions the screen holds, so an
        // unchanged size at the end shows that none of the refusals sent a request.
        int calls = a.compositeDisposable.size();
        // Whitespace-only input is refused as empty.
        Dialog input = addByHand(a, "  ");
        assertEquals("手机号为空！", toast());
        ((TextView) input.findViewById(R.id.et_dialog_value)).setText("1350000");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("手机号格式不正确！", toast());
        assertTrue(input.isShowing());
        ((TextView) input.findViewById(R.id.et_dialog_value)).setText("13500000051");
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        // A well-formed number from a member who is not marked paid is refused with a purchase
        // prompt, and the dialog closes.
        assertEquals("您还没有权限，请先购买会员！", toast());
        assertFalse(input.isShowing());
        assertEquals(calls, a.compositeDisposable.size()); // no request was started
    }

    @Test
    public void pickedContactNumberIsCleanedOfSeparatorsAndCountryCode() {
        // Registers the Contacts test provider under the contacts authority, so the data URI
        // returned below resolves through it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        login("13500000006");
        server.markPaid("13500000006", "2099-12-31");
        login("13500000006");
        EmergencyContactActivity a = contacts();
        click(a, R.id.tv_add_contact);
        // Item 0 of the add sheet starts a pick for result, and the await lets work posted by the
        // click run.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        await(() -> true);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds back a result that points at phone data row 1, which must come out as 13900000003
        // both on the first row and on the server.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
        await(() -> "13900000003".equals(a.mTvEmergencyContact1.getText().toString()));
        assertEquals(Arrays.asList("13900000003"), stored("13500000006"));
    }

    /** 添加紧急联系人 → 手动添加, types the phone and confirms; answers the input dialog. */
    private Dialog addByHand(EmergencyContactActivity a, String phone) {
        // Opens the add sheet, the first of the three steps this helper performs.
        click(a, R.id.tv_add_contact);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // Checking the title makes sure the latest alert dialog really is the add sheet and not
        // some earlier dialog.
        assertEquals("添加紧急联系人(最多三位)", shadowOf(sheet).getTitle().toString());
        // Item 1 of the sheet is hand entry.
        shadowOf(sheet).clickOnItem(1);
        await(() -> true);
        // After the sheet's click, the hand-entry dialog is the most recent dialog.
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.et_dialog_value)).setText(phone);
        input.findViewById(R.id.tv_dialog_confirm).performClick();
        await(() -> true);
        // The dialog is returned so callers can check whether it closed, or type into it again.
        return input;
    }
}
