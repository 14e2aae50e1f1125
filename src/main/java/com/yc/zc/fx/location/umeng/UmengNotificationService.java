/*
 * Hands each Umeng push body to MeNotificationService under the "umeng_msg" extra, leaving parsing
 * and display to that service.
 */
package com.yc.zc.fx.location.umeng;

import android.content.Context;
import android.content.Intent;

import app.util.LogUtil;

import com.umeng.message.UmengMessageService;

public class UmengNotificationService extends UmengMessageService {

    @Override
    public void onMessage(Context context, Intent intent) {
        LogUtil.log("UmengNotificationService", "=============onMessage()================");
        if (intent != null) {
            String body = intent.getStringExtra("body");
            //把消息交给MeNotificationService展示通知
            Intent serviceIntent = new Intent(context, MeNotificationService.class);
            serviceIntent.putExtra("umeng_msg", body);
            // The service is started through this service's own context; the context argument only
            // builds the intent.
            startService(serviceIntent);
        }
    }
}
