/*
 * Exercises payment, WeChat callbacks and Umeng push handling under Robolectric against the
 * AppTestBase fake server. Unlock tests wait for the member types, open the pay-type sheet, pick
 * WeChat or Alipay and check the order the server received. WeChat tests build the intent through
 * the WeChat SDK's own channel and start the entry activity with it, then check toasts, analytics,
 * started activities and services. Push tests feed UMessage objects built from JSON to the Umeng
 * handlers and inspect broadcasts, EventBus posts, started activities and notifications. Recorded
 * events and the shadows' started-intent queues are shared, so helpers clear or drain them before
 * each step.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;
import com.yc.zc.fx.location.data.entity.local.EventBusEntity;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.message.MessageListActivity;
import com.yc.zc.fx.location.module.pay.PaySuccessActivity;
import com.yc.zc.fx.location.module.unlock.UnlockActivity;
import com.yc.zc.fx.location.service.MyIntentService;
import com.yc.zc.fx.location.umeng.MeNotificationService;
import com.yc.zc.fx.location.umeng.UmengNotificationService;
import com.yc.zc.fx.location.wxapi.WXEntryActivity;
import com.yc.zc.fx.location.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Unlock and pay, WeChat pay and share results, pay success, push received and clicked, custom notification. */
public class PayPushTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by onEvent, but only after a test registers this object with EventBus.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusEntity e) {
        // Records just the message text, so tests compare plain string lists.
        events.add(e.getMessage());
    }

    private UnlockActivity unlock() {
        // Waits until all three member-type rows are bound, so rows can be clicked by position.
        UnlockActivity a = Robolectric.buildActivity(UnlockActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_member_type);
        await(() -> rv.getChildCount() == 3);
        return a;
    }

    /** Opens the pay sheet, taps the given row and confirms. */
    private void pay(UnlockActivity a, int row) {
        a.findViewById(R.id.btn_pay).performClick();
        // The sheet is added asynchronously, so it is looked up by tag only after it exists.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("PayTypeChoiceFragment") != null);
        Dialog d = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("PayTypeChoiceFragment")).getDialog();
        RecyclerView rv = d.findViewById(R.id.rv_pay_type);
        // Row 0 is WeChat and row 1 is Alipay, as the next line asserts.
        await(() -> rv.getChildCount() == 2);
        assertEquals("[微信, 支付宝]", texts(rv).toString());
        rv.getChildAt(row).performClick();
        // Idling the main looper applies the row selection before confirm is tapped.
        shadowOf(a.getMainLooper()).idle();
        d.findViewById(R.id.tv_pay_confirm).performClick();
        // Done when the sheet has closed and exactly one order has reached the server.
        await(() -> !d.isShowing() && server.orders().size() == 1);
    }

    @Test
    public void unlockListsTypesAndPaysThroughWeChat() {
        login("13800000201");
        UnlockActivity a = unlock();
        RecyclerView rv = a.findViewById(R.id.rv_member_type);
        // Row 1 shows the name of the server's second type, and clicking it orders memberTypeID 2.
        // Without a click, the order uses type 1, as the Alipay test shows.
        assertEquals(server.memberTypes.get(1).get("memberTypeName"), texts(rv.getChildAt(1)).get(0));
        rv.getChildAt(1).performClick();
        pay(a, 0);
        assertEquals("wx", server.orders().get(0).payType);
        assertEquals(2, server.orders().get(0).memberTypeID);
        // The flow ends with the not-installed toast, and the member stays non-VIP.
        await(() -> "未安装微信或微信版本过低！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.member("13800000201").vip);
    }

    @Test
    public void alipayAnswersUnpaidAndUnlocksNothing() {
        login("13800000202");
        UnlockActivity a = unlock();
        pay(a, 1);
        assertEquals("ali", server.orders().get(0).payType);
        // No row was clicked, so the first type, id 1, is ordered.
        assertEquals(1, server.orders().get(0).memberTypeID);
        await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // An unpaid answer opens no success screen and leaves the unlock screen open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals(0, server.member("13800000202").vip);
    }

    /** The intent WeChat starts the app's entry activity with, built by the WeChat SDK's own channel. */
    private <T extends Activity> T fromWeChat(Class<T> cls, BaseResp resp) {
        // Services and analytics are cleared first, so each call sees only what this response
        // triggers.
        shadowOf(app).clearStartedServices();
        MobclickAgent.events.clear();
        Bundle b = new Bundle();
        // The response is serialized with the message token. MMessageActV2.send then starts an
        // intent aimed at cls, which is taken from the shadow and used to build the activity.
        resp.toBundle(b);
        b.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = cls.getName();
        args.content = "weixin://sendresp?appid=";
        args.bundle = b;
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static List<String> wxEvents() {
        // Keeps only the "wx_" ids, in recording order.
        List<String> out = new ArrayList<>();
        for (MobclickAgent.Event e : MobclickAgent.events) {
            if (e.eventId.startsWith("wx_")) out.add(e.eventId);
        }
        return out;
    }

    private static PayResp payResp(int code) {
        PayResp r = new PayResp();
        r.errCode = code;
        return r;
    }

    @Test
    public void weChatPaySuccessOpensPaySuccess() {
        login("13800000203");
        Activity a = fromWeChat(WXPayEntryActivity.class, payResp(BaseResp.ErrCode.ERR_OK));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // ERR_OK records a response event and then a success event. The first event carries the
        // logged-in phone.
        assertEquals("[wx_play_response, wx_play_success]", wxEvents().toString());
        assertEquals("13800000203", MobclickAgent.events.get(0).properties.get("phoneNum"));
        assertEquals(PaySuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // Success starts no service, and the member isn't marked VIP by this path.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, server.member("13800000203").vip);
    }

    @Test
    public void weChatPayCancelErrorAndOtherCodes() {
        // Cancel (-2) and error (-1) each toast and also start MyIntentService with "wechatpay"
        // and the code as a string.
        String[][] cases = {{"-2", "支付取消"}, {"-1", "签名错误"}};
        for (String[] c : cases) {
            Activity a = fromWeChat(WXPayEntryActivity.class, payResp(Integer.parseInt(c[0])));
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // Only cancel adds a second event after the response event.
            assertEquals(c[0].equals("-2") ? "[wx_play_response, wx_play_cancel]" : "[wx_play_response]", wxEvents().toString());
            Intent s = shadowOf(app).getNextStartedService();
            assertEquals(MyIntentService.class.getName(), s.getComponent().getClassName());
            assertEquals("wechatpay", s.getStringExtra("extra_param1"));
            assertEquals(c[0], s.getStringExtra("extra_param2"));
            assertNull(shadowOf(a).getNextStartedActivity());
            assertTrue(a.isFinishing());
        }
        // Toasts are counted before the next loop. ERR_SENT_FAILED and a non-pay response must
        // finish with no toast, no started activity and no service.
        int toasts = ShadowToast.shownToastCount();
        for (BaseResp r : new BaseResp[] {payResp(BaseResp.ErrCode.ERR_SENT_FAILED), new SendMessageToWX.Resp()}) {
            Activity a = fromWeChat(WXPayEntryActivity.class, r);
            assertTrue(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void paySuccessShowsTheValidity() {
        login("13800000204");
        // With the expiry date set on the server, the screen fetches it and shows it after the
        // "有效期至：" prefix.
        server.markPaid("13800000204", "2030-06-30");
        PaySuccessActivity a = Robolectric.buildActivity(PaySuccessActivity.class).setup().get();
        TextView validity = a.findViewById(R.id.tv_member_validity);
        await(() -> validity.getText().length() > 0);
        assertEquals("有效期至：2030-06-30", validity.getText().toString());
        a.findViewById(R.id.btn_finish).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatShareResultToastsEachCode() {
        Object[][] cases = {{BaseResp.ErrCode.ERR_OK, "分享成功"}, {BaseResp.ErrCode.ERR_USER_CANCEL, "分享取消"}, {BaseResp.ErrCode.ERR_AUTH_DENIED, "分享被拒绝"},
                {BaseResp.ErrCode.ERR_UNSUPPORT, "不支持错误"}, {BaseResp.ErrCode.ERR_SENT_FAILED, "分享返回"}};
        // Each code goes through WXEntryActivity on its own, which toasts its text and finishes.
        for (Object[] c : cases) {
            SendMessageToWX.Resp r = new SendMessageToWX.Resp();
            r.errCode = (Integer) c[0];
            Activity a = fromWeChat(WXEntryActivity.class, r);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }

    private static UMessage push(String custom) throws Exception {
        // The msg_id comes from custom's hash, so different payloads get different ids. The "T" +
        // custom title lets tests tell notifications apart.
        return new UMessage(new JSONObject().put("msg_id", "m" + custom.hashCode())
                .put("body", new JSONObject().put("title", "T" + custom).put("text", "hi").put("custom", custom)));
    }

    private String pushReceived(String custom) throws Exception {
        // Counts broadcasts before the call and returns the newest action, or null when the
        // handler sent none.
        int before = shadowOf(app).getBroadcastIntents().size();
        PushAgent.getInstance(app).messageHandler.dealWithNotificationMessage(app, push(custom));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.size() == before ? null : sent.get(sent.size() - 1).getAction();
    }

    @Test
    public void pushReceivedBroadcastsByTypeAndPostsHasMsg() throws Exception {
        EventBus.getDefault().register(this);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // pushType 1 and 2 send different broadcast actions, and each posts "hasMsg".
        assertEquals("friend_request_action", pushReceived("{\"pushType\":1}"));
        assertEquals("friend_handle_action", pushReceived("{\"pushType\":2}"));
        assertEquals("[hasMsg, hasMsg]", events.toString());
        // Invalid JSON sends no broadcast and posts no event, yet a notification is still posted,
        // so three messages give three notifications.
        assertNull(pushReceived("not json"));
        assertEquals(2, events.size());
        assertEquals(3, shadowOf(nm).getAllNotifications().size());
    }

    private List<String> clicked(boolean launch, String custom) throws Exception {
        // The launch path goes through launchApp; otherwise the custom-action handler runs.
        if (launch) {
            PushAgent.getInstance(app).notificationClickHandler.launchApp(app, push(custom));
        } else {
            PushAgent.getInstance(app).notificationClickHandler.dealWithCustomAction(app, push(custom));
        }
        List<String> out = new ArrayList<>();
        // Drains every started activity. Each must carry FLAG_ACTIVITY_NEW_TASK, and inserting at
        // the front lists them in reverse of the order getNextStartedActivity returns them.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            out.add(0, i.getComponent().getShortClassName());
        }
        return out;
    }

    @Test
    public void pushClickedOpensTheScreenOfItsType() throws Exception {
        // The substring keeps the leading dot, which matches getShortClassName for classes inside
        // the app's package.
        String index = IndexActivity.class.getName().substring(app.getPackageName().length());
        String messages = MessageListActivity.class.getName().substring(app.getPackageName().length());
        // Custom action: type 1 opens the message list, type 2 opens the index, and type 3 or bad
        // JSON opens nothing.
        assertEquals("[" + messages + "]", clicked(false, "{\"pushType\":1}").toString());
        assertEquals("[" + index + "]", clicked(false, "{\"pushType\":2}").toString());
        // The launch path always adds IndexActivity. Types 1 and 2 add their own screen too; other
        // types and bad JSON give the index alone.
        assertEquals("[" + index + ", " + messages + "]", clicked(true, "{\"pushType\":1}").toString());
        assertEquals("[" + index + ", " + index + "]", clicked(true, "{\"pushType\":2}").toString());
        assertEquals("[]", clicked(false, "{\"pushType\":3}").toString());
        assertEquals("[]", clicked(false, "{pushType").toString());
        assertEquals("[" + index + "]", clicked(true, "{\"pushType\":3}").toString());
        assertEquals("[" + index + "]", clicked(true, "{pushType").toString());
    }

    /** Umeng hands a message to UmengNotificationService, which passes it on to MeNotificationService. */
    private void customMessage(UMessage m) {
        shadowOf(app).clearStartedServices();
        // The raw JSON travels in the "body" extra. The second service is then built from the
        // intent the first one started.
        Intent in = new Intent(app, UmengNotificationService.class).putExtra("body", m.getRaw().toString());
        Robolectric.buildService(UmengNotificationService.class, in).create().startCommand(0, 1);
        Intent next = shadowOf(app).getNextStartedService();
        assertEquals(MeNotificationService.class.getName(), next.getComponent().getClassName());
        Robolectric.buildService(MeNotificationService.class, next).create().startCommand(0, 1);
    }

    @Test
    public void customNotificationReplacesTheLastAndTracksClickAndDismiss() throws Exception {
        // Cleared so that a message left from an earlier test doesn't count as already shown.
        MeNotificationService.currentMessage = null;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        UTrack track = UTrack.getInstance(app);
        UMessage first = push("{\"pushType\":1}");
        customMessage(first);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(track.dismissed.isEmpty());
        // A second message replaces the first: one notification remains, and the first is reported
        // as dismissed.
        customMessage(push("{\"pushType\":2}"));
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("T{\"pushType\":2}", shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(1, track.dismissed.size());
        assertEquals(first.getRaw().toString(), track.dismissed.get(0).getRaw().toString());

        Notification n = shown.get(0);
        // Sending the content intent and idling reports a click and clears the current message.
        n.contentIntent.send();
        shadowOf(app.getMainLooper()).idle();
        assertEquals("T{\"pushType\":2}", track.clicked.get(0).title);
        assertNull(MeNotificationService.currentMessage);
        // Deleting reports a second dismissal. After that nothing is current, so a new message
        // reports none and the count stays 2.
        n.deleteIntent.send();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(2, track.dismissed.size());
        customMessage(push("{\"pushType\":3}"));
        assertEquals(2, track.dismissed.size());
    }
}
