// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the default actions for a clicked
// notification (launch the app, open an activity or a URL); custom actions are left to subclasses.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }

    public void launchApp(Context context, UMessage message) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openActivity(Context context, UMessage message) {
        if (!TextUtils.isEmpty(message.activity)) {
            Intent intent = new Intent().setClassName(context, message.activity);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openUrl(Context context, UMessage message) {
        if (!TextUtils.isEmpty(message.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
