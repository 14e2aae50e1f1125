/*
 * Exercises two reusable widgets on a bare Robolectric activity. The share sheet must dim the host
 * window to alpha 0.6 while shown, pass each item click to the caller's listener, and bring alpha
 * back to 1 however it is dismissed. The message panel must detach itself from its parent on
 * cancel and on send, and hand the typed text to the send listener only on send.
 */
package com.yc.zc.fx.location;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.push.ui.DimmingPopupWindow;

import com.yc.zc.fx.location.common.widget.SendMessageDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The share sheet (DimmingPopupWindow) and the message panel (SendMessageDialog). */
public class ControlsTest extends AppTestBase {

    @Test
    public void shareSheetCallsTheCallerAndRestoresTheWindow() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> taps = new ArrayList<>();
        // The listener records each clicked view's id, so the order of the taps can be compared
        // with an expected id list.
        DimmingPopupWindow sheet = new DimmingPopupWindow(a, v -> taps.add(v.getId()));
        sheet.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(0.6f, a.getWindow().getAttributes().alpha, 0);
        View v = sheet.getContentView();
        assertEquals("[微信, QQ, 取消]", texts(v).toString());
        v.findViewById(R.id.tv_share_qq).performClick();
        v.findViewById(R.id.tv_share_wechat).performClick();
        // Clicking QQ and then WeChat leaves both ids in click order, which shows the sheet
        // forwards each tap without closing.
        assertEquals(Arrays.asList(R.id.tv_share_qq, R.id.tv_share_wechat), taps);
        v.findViewById(R.id.tv_cancel).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);

        // Dismissed any other way (outside touch, back) the window is restored too.
        DimmingPopupWindow other = new DimmingPopupWindow(a, x -> taps.add(0));
        other.showAtLocation(a.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        assertEquals(0.6f, a.getWindow().getAttributes().alpha, 0);
        other.dismiss();
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
        // The count is still 2 because the second sheet was never tapped, so its listener never
        // added its 0 entry.
        assertEquals(2, taps.size());
    }

    @Test
    public void messagePanelCancelRemovesItAndSendHandsTheMessageOn() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup root = a.findViewById(android.R.id.content);
        List<String> sent = new ArrayList<>();
        SendMessageDialog panel = new SendMessageDialog(a);
        panel.setOnSendListener(sent::add);
        root.addView(panel);
        // The panel is given root as parentView after every addView, and the assertions below
        // expect it to be detached from that root.
        panel.parentView = root;
        assertEquals("[取消, 发送]", texts(panel).toString());
        panel.findViewById(R.id.tv_message_cancel).performClick();
        assertNull(panel.getParent());
        // Cancel detaches the panel but passes nothing to the send listener.
        assertTrue(sent.isEmpty());

        // The same panel instance is attached again, which shows it can be reused after a cancel.
        root.addView(panel);
        panel.parentView = root;
        ((EditText) panel.findViewById(R.id.et_message)).setText("我在公司楼下");
        panel.findViewById(R.id.tv_message_send).performClick();
        assertNull(panel.getParent());
        assertEquals(Arrays.asList("我在公司楼下"), sent);
    }
}
