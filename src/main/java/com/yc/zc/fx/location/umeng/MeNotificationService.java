/*
 * Shows one push notification at a time and keeps Umeng's click and dismissal tracking in step
 * with it. onStartCommand parses the JSON text under "umeng_msg", reports any message still held
 * in currentMessage as dismissed, then calls showNotification. showNotification records the new
 * message, removes earlier notifications and posts one whose click and delete actions broadcast to
 * MeNotificationBroadcast with ACTION 10 and 11. That receiver clears currentMessage, so a message
 * is reported as dismissed here only when a newer push replaced it before it was clicked or swiped
 * away.
 */
package com.yc.zc.fx.location.umeng;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.util.LogUtil;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.Random;

import org.json.JSONObject;

public class MeNotificationService extends Service {
    public static UMessage currentMessage;


    /**
     * 展示推送通知消息，并记录当前的message
     */
    public final void showNotification(UMessage message) {
        Random generator = new Random(System.nanoTime());
        // Because cancelAll runs first, this random id never has to avoid an earlier
        // notification's id.
        int notificationId = generator.nextInt();
        currentMessage = message;
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // Removes every notification this app has posted, so the new push takes the old one's
            // place on screen.
            manager.cancelAll();
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(message.title);
            builder.setContentText(message.text);
            builder.setTicker(message.ticker);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(getApplicationInfo().icon);
            builder.setAutoCancel(true);
            Notification notification = builder.getNotification();
            //清除通知打点
            Intent deleteIntent = new Intent(this, MeNotificationBroadcast.class);
            // The raw JSON travels inside the intent so the receiver can rebuild the UMessage it
            // must report.
            deleteIntent.putExtra("MESSAGE", message.getRaw().toString());
            deleteIntent.putExtra("ACTION", 11);
            // A PendingIntent is matched by component and request code, not by extras. The clock is
            // read once, so the delete intent's code (+1) always differs from the click intent's;
            // otherwise FLAG_CANCEL_CURRENT would cancel one of them.
            int requestCode = (int) System.currentTimeMillis();
            notification.deleteIntent = PendingIntent.getBroadcast(this, requestCode + 1, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            //点击通知打点
            Intent clickIntent = new Intent(this, MeNotificationBroadcast.class);
            clickIntent.putExtra("MESSAGE", message.getRaw().toString());
            clickIntent.putExtra("ACTION", 10);
            notification.contentIntent = PendingIntent.getBroadcast(this, requestCode, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            manager.notify(notificationId, notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String msg = intent.getStringExtra("umeng_msg");
            LogUtil.log("MeNotificationService", "onStartCommand--msg=" + msg);
            try {
                UMessage message = new UMessage(new JSONObject(msg));
                // A non-null value means the previous notification was neither clicked nor
                // dismissed, so it is counted as dismissed before it is replaced.
                if (currentMessage != null) {
                    UTrack.getInstance(getApplicationContext()).setClearPrevMessage(true);
                    UTrack.getInstance(getApplicationContext()).trackMsgDismissed(currentMessage);
                }
                showNotification(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
