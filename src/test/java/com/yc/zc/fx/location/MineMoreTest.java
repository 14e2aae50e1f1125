/*
 * Drives the "mine" and "more" screens end to end under Robolectric against the fake server from
 * AppTestBase. Each test logs in a phone number and starts a screen, either directly or through
 * its entry on IndexActivity. It then clicks views, waits for the asynchronous replies and checks
 * the UI (texts, toasts, dialogs, started intents) and the server's member record. The toast and
 * dialog helpers read only the latest one shown, so every assertion must follow the step that
 * produced it; a later toast or dialog replaces the earlier one. Analytics checks filter the
 * recorded MobclickAgent events by id prefix.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.session.UserSession;
import app.util.AppUtils;

import com.umeng.analytics.MobclickAgent;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.mine.AboutActivity;
import com.yc.zc.fx.location.module.mine.ClipImageActivity;
import com.yc.zc.fx.location.module.mine.LocationSettingActivity;
import com.yc.zc.fx.location.module.mine.MyInfoActivity;
import com.yc.zc.fx.location.module.mine.WebViewActivity;
import com.yc.zc.fx.location.module.more.MoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** My info, more, location settings. */
public class MineMoreTest extends AppTestBase {
    /**
     * Robolectric's application, used for permission grants, cache and files dirs, the package
     * name and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen as the home screen's entry does. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(entry).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Only the most recent toast is visible here, so callers check it right after the action that
     * should show it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Robolectric's latest AlertDialog, or null when none has been shown.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The next version dialog (the loading dialog is an AlertDialog too). */
    private static AlertDialog updateDialog(AlertDialog previous) {
        // Identity against previous skips an older update dialog, and requiring btn_update skips
        // the loading dialog. Pass null on the first check.
        await(() -> dialog() != previous && dialog() != null && dialog().findViewById(R.id.btn_update) != null);
        return dialog();
    }

    /**
     * Keeps only ids starting with "fx_setting", in recording order, so other analytics events
     * don't break the list comparisons below.
     */
    private static List<String> settingEvents() {
        List<String> ids = new ArrayList<>();
        for (MobclickAgent.Event e : MobclickAgent.events) {
            if (e.eventId.startsWith("fx_setting")) {
                ids.add(e.eventId);
            }
        }
        return ids;
    }

    /**
     * The cast is unchecked: id must name a TextView in a's layout.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void myInfoShowsAndChangesNicknameAndPhone() {
        // The member id is kept because the phone, the other lookup key, is changed later in this
        // test.
        String id = String.valueOf(login("13900001701").getMemberID());
        MyInfoActivity a = open(R.id.tv_my_info, MyInfoActivity.class);
        assertEquals("我的信息", text(a, R.id.tv_title));
        // Before any rename, the nickname shows the phone number.
        assertEquals("13900001701", text(a, R.id.tv_nickname));
        assertEquals("13900001701", text(a, R.id.tv_phone));
        assertEquals(View.VISIBLE, a.ibtHeadPhotoDefault.getVisibility());

        click(a.findViewById(R.id.edt_nickname));
        assertEquals("13900001701", a.nicknameDialog.getValue());
        // The padded input checks that the nickname is trimmed: " 小明 " must reach the view and the
        // server as "小明".
        a.nicknameDialog.etValue.setText(" 小明 ");
        click(a.nicknameDialog.findViewById(R.id.tv_dialog_confirm));
        await(() -> "小明".equals(a.mTvNickname.getText().toString()));
        assertEquals("修改昵称成功", toast());
        assertFalse(a.nicknameDialog.isShowing());
        assertEquals("小明", server.member("13900001701").memberName);

        click(a.findViewById(R.id.ll_phone));
        // The phone dialog's own views are reached through the root view of edt_phone, so every
        // later lookup stays inside that dialog's window.
        View d = a.phoneDialog.findViewById(R.id.edt_phone).getRootView();
        ((TextView) d.findViewById(R.id.edt_phone)).setText("13900001702");
        click(d.findViewById(R.id.btn_get_verify_code));
        // The code is read back from the fake server, so the test doesn't depend on how codes are
        // made.
        await(() -> server.smsCode("13900001702") != null);
        ((TextView) d.findViewById(R.id.edt_verify_code)).setText(server.smsCode("13900001702"));
        click(d.findViewById(R.id.btn_confirm));
        await(() -> "13900001702".equals(a.mTvPhone.getText().toString()));
        // Looked up by id, since the phone itself has just changed.
        assertEquals("13900001702", server.member(id).phone);
        assertFalse(a.phoneDialog.isShowing());
    }

    @Test
    public void myInfoPhotoFlow() throws Exception {
        String id = String.valueOf(login("13900001711").getMemberID());
        // Built directly; the photo flow doesn't need the entry intent.
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        ShadowActivity sa = shadowOf(a);

        click(a.findViewById(R.id.ibt_photo_picker));
        // The negative button closes the chooser without starting any activity.
        click(dialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // 取消 picks nothing
        assertNull(sa.getNextStartedActivityForResult());

        click(a.findViewById(R.id.ibt_photo_picker));
        // Item 0 asks for permissions first; CAMERA is the third of the requested set, index 2.
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(Manifest.permission.CAMERA, sa.getLastRequestedPermission().requestedPermissions[2]);
        // Denying leads to the tip dialog, whose positive button opens the app's details settings
        // with request code 100.
        answerPrompt(a, false);
        AlertDialog ask = dialog();
        assertEquals("温馨提示", shadowOf(ask).getTitle().toString());
        click(ask.getButton(AlertDialog.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(100, settings.requestCode);

        // With all three permissions granted, item 1 starts the pick intent with no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(a.findViewById(R.id.ibt_photo_picker));
        shadowOf(dialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 40x30 JPEG is written so that the returned Uri decodes to an image.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answering the pick request makes the activity start the crop step.
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        // ClipImageActivity is built from the crop intent. Tapping the title's right view confirms
        // the crop and finishes it, and its result is passed back to the pick screen.
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        click(clip.findViewById(R.id.tv_title_right));
        assertTrue(clip.isFinishing());
        sa.receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        // Kept so the later wait can tell when the saved photo replaces the drawable shown just
        // after cropping.
        Drawable cropped = a.civHeadPhoto.getDrawable();
        assertEquals(View.VISIBLE, a.civHeadPhoto.getVisibility());
        await(() -> "修改头像成功".equals(toast()));
        String url = server.member(id).photoURL;
        assertTrue(url.startsWith(server.baseUrl() + "photo/"));
        // The photo is stored as photo_<memberId>.png in the files dir. The 40x30 source comes
        // back 30x30, a square as wide as its shorter side.
        Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "photo_" + id + ".png").getPath());
        assertEquals(30, saved.getWidth());
        assertEquals(30, saved.getHeight());
        // The session's cached member must take the server's new URL. The view then reloads, which
        // replaces the cropped drawable.
        await(() -> url.equals(UserSession.SessionHolder.instance.getMyInfo().getPhotoURL()));
        await(() -> a.civHeadPhoto.getDrawable() != cropped);
        assertEquals(30, ((BitmapDrawable) a.civHeadPhoto.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, a.civHeadPhoto.getVisibility());
        // Once a photo exists, the default head icon is hidden.
        assertEquals(View.GONE, a.ibtHeadPhotoDefault.getVisibility());
    }

    @Test
    public void myInfoRefusesBadNicknameAndPhone() {
        String id = String.valueOf(login("13900001722").getMemberID());
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();

        click(a.findViewById(R.id.edt_nickname));
        // Checked before the looper runs, as a request would still hold the loading dialog.
        a.nicknameDialog.etValue.setText("  ");
        a.nicknameDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("昵称名称不能为空！", toast());
        assertNull(AppUtils.loadingDialog);
        assertTrue(a.nicknameDialog.isShowing());
        // After trimming, "13900001722 " equals the current nickname, so the dialog closes and no
        // loading dialog is created.
        a.nicknameDialog.etValue.setText("13900001722 ");
        a.nicknameDialog.findViewById(R.id.tv_dialog_confirm).performClick();
        assertNull(AppUtils.loadingDialog);
        assertFalse(a.nicknameDialog.isShowing());

        click(a.findViewById(R.id.ll_phone));
        View d = a.phoneDialog.findViewById(R.id.edt_phone).getRootView();
        TextView phone = d.findViewById(R.id.edt_phone);
        // Ten digits fail the format check before any request is made.
        phone.setText("1390000172");
        click(d.findViewById(R.id.btn_get_verify_code));
        assertEquals("请输入正确格式的手机号", toast());
        // The unchanged number is refused too, and no countdown timer starts, so the code button
        // stays usable.
        phone.setText("13900001722");
        click(d.findViewById(R.id.btn_get_verify_code));
        assertEquals("输入的手机号与原来的一样", toast());
        assertNull(a.countDownTimer);
        phone.setText("13900001723");
        // Confirming with an empty code only toasts and sends nothing.
        d.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入验证码", toast());
        assertNull(AppUtils.loadingDialog);
        ((TextView) d.findViewById(R.id.edt_verify_code)).setText("0000");
        click(d.findViewById(R.id.btn_confirm));
        await(() -> "修改手机号失败".equals(toast()));
        assertEquals("13900001722", server.member(id).phone);
        assertTrue(a.phoneDialog.isShowing());
    }

    @Test
    public void myInfoWithoutACachedMemberAsksForACodeAndRenames() {
        login("13900001731");
        // With the session's cached member cleared, the screen must still fill itself and still
        // send the SMS and rename requests.
        UserSession.SessionHolder.instance.setMyInfo(null);
        MyInfoActivity a = open(R.id.tv_my_info, MyInfoActivity.class);

        click(a.findViewById(R.id.ll_phone));
        View d = a.phoneDialog.findViewById(R.id.edt_phone).getRootView();
        ((TextView) d.findViewById(R.id.edt_phone)).setText("13900001732");
        click(d.findViewById(R.id.btn_get_verify_code));
        await(() -> server.smsCode("13900001732") != null);
        // Cancel closes the phone dialog without confirming, so the nickname dialog can open next.
        click(d.findViewById(R.id.btn_cancel));

        click(a.findViewById(R.id.edt_nickname));
        a.nicknameDialog.etValue.setText("小红");
        click(a.nicknameDialog.findViewById(R.id.tv_dialog_confirm));
        await(() -> "小红".equals(a.mTvNickname.getText().toString()));
        assertEquals("小红", server.member("13900001731").memberName);
    }

    @Test
    public void moreOpensPagesChecksUpdateAndShowsAbout() throws Exception {
        MoreActivity a = open(R.id.tv_more, MoreActivity.class);
        String[] titles = {"使用帮助", "用户协议", "隐私政策"};
        int[] ids = {R.id.layout_question, R.id.layout_useragreement, R.id.layout_intelligent};
        // Rows map in order to agreement types 1 to 3. For example, i=0 opens "使用帮助" with a url
        // ending in agreementPage?type=1.
        for (int i = 0; i < 3; i++) {
            click(a.findViewById(ids[i]));
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(server.baseUrl() + "agreementPage?type=" + (i + 1), page.getStringExtra("url"));
        }

        click(a.findViewById(R.id.layout_check_update));
        // The server's default version isn't newer, so only the up-to-date toast appears.
        await(() -> "已是最新版本！".equals(toast()));

        // A nested cache file is made before About opens. The wait at the end expects its whole
        // directory to be gone once About has started.
        File cached = new File(app.getCacheDir(), "old/cached.tmp");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        click(a.findViewById(R.id.layout_about));
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutPage = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("当前版本：1.0", text(aboutPage, R.id.tv_version));
        await(() -> !cached.getParentFile().exists());
    }

    @Test
    public void updateCheckNewerAndForced() {
        MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
        // This call and the later one differ in the third argument, 0 here and 1 later, which
        // decides whether the cancel button is shown and whether the dialog is cancelable.
        server.setAppVersion("2", "2.0", 0, "修复问题");
        click(a.findViewById(R.id.layout_check_update));
        AlertDialog update = updateDialog(null);
        assertTrue(texts(update.getWindow().getDecorView()).contains("修复问题"));
        update.findViewById(R.id.btn_update).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download URL carries the first argument, "2", as appVersionID.
        assertTrue(download.getDataString().endsWith("downAppVersion?appVersionID=2"));
        // Only the non-forced dialog lets cancel dismiss it.
        update.findViewById(R.id.btn_cancel).performClick();
        assertFalse(update.isShowing());

        server.setAppVersion("3", "3.0", 1, "");
        click(a.findViewById(R.id.layout_check_update));
        // Passing the earlier dialog makes the wait skip it and return the new one.
        AlertDialog forced = updateDialog(update);
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
        // An empty note is shown as "无".
        assertTrue(texts(forced.getWindow().getDecorView()).contains("无"));
        assertFalse(shadowOf(forced).isCancelable());
    }

    @Test
    public void locationSettingsWhitelistAndVendorPage() {
        // The brand picks the vendor page that tv_back_run opens; for "Xiaomi" that is the
        // autostart component asserted below.
        ShadowBuild.setBrand("Xiaomi");
        LocationSettingActivity a = open(R.id.tv_location_permission, LocationSettingActivity.class);
        click(a.findViewById(R.id.tv_white_list));
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        // The exemption request names this app as a package: Uri.
        assertEquals("package:" + app.getPackageName(), request.getDataString());

        click(a.findViewById(R.id.tv_back_run));
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("fx_setting_white_list", "fx_setting_back_run"), settingEvents());
        // The last event, back_run, carries the brand as a property.
        assertEquals("Xiaomi", MobclickAgent.events.get(MobclickAgent.events.size() - 1).properties.get("brand"));
    }

    @Test
    public void locationSettingsAlreadyExemptAndBrandWithoutPage() {
        ShadowBuild.setBrand("Google");
        // Already exempt: the white-list tap only toasts. A brand with no known page starts
        // nothing, yet both taps still log their events.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        LocationSettingActivity a = Robolectric.buildActivity(LocationSettingActivity.class).setup().get();
        click(a.findViewById(R.id.tv_white_list));
        assertEquals("成功开启", toast());
        click(a.findViewById(R.id.tv_back_run));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(Arrays.asList("fx_setting_white_list", "fx_setting_back_run"), settingEvents());
    }
}
