/*
 * Receives the broadcasts that a shown push notification fires on click (ACTION 10) or on
 * dismissal (ACTION 11). It reports the matching event to Umeng's tracker and clears
 * MeNotificationService.currentMessage, so that service will not later report the same message as
 * dismissed.
 */
package com.yc.zc.fx.location.umeng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MeNotificationBroadcast extends BroadcastReceiver {

    /**
     * 此广播接收两种情况
     * 1.点击通知触发此广播 ACTION:10
     * 2.用户清除通知信息触发此广播 ACTION:11
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // -1 when the extra is missing, which matches neither branch, so only the parse below
            // runs.
            final int action = intent.getIntExtra("ACTION", -1);
            String msg = intent.getStringExtra("MESSAGE");
            LogUtil.log("MeNotificationBroadcast", "onReceive()=>action==" + action + "  msg=" + msg);
            // If the message text is not valid JSON, the exception is caught and printed and
            // nothing is tracked.
            try {
                UMessage message = new UMessage(new JSONObject(msg));
                if (action == 10) {
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgClick(message);
                    MeNotificationService.currentMessage = null;

                } else if (action == 11) {
                    UTrack.getInstance(context).setClearPrevMessage(true);
                    UTrack.getInstance(context).trackMsgDismissed(message);
                    // A dismissed message is cleared too, so the next push does not report it
                    // again.
                    MeNotificationService.currentMessage = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
