/*
 * Routes Umeng notification clicks to app screens. Both dealWithCustomAction and launchApp parse
 * the message's custom JSON and read pushType: 1 opens MessageListActivity and 2 opens
 * IndexActivity, each as a new task. Any other value, an empty custom string or unparsable JSON
 * opens nothing extra. openActivity and openUrl keep the SDK's default handling and only log the
 * title, text and custom fields.
 */
package app.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.LogUtil;

import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.module.index.IndexActivity;
import com.yc.zc.fx.location.module.message.MessageListActivity;

import org.json.JSONObject;

/**
 * 友盟消息处理
 */
public class PushClickHandler extends UmengNotificationClickHandler {

    public final AppApplication app;

    public PushClickHandler(AppApplication app) {
        this.app = app;
    }

    /**
     * 处理自定义动作
     * 按 pushType 打开对应的界面
     */
    @Override
    public void dealWithCustomAction(Context context, UMessage uMessage) {
        String title = uMessage.title;  //标题
        String text = uMessage.text;    //内容
        String custom = uMessage.custom; //其他参数
        LogUtil.log("dealWithCustomAction----title=" + title + "  text=" + text + "  custom=" + custom);
        if (!TextUtils.isEmpty(custom)) {
            try {
                // optInt returns 0 when pushType is missing or not numeric, so such messages match
                // neither branch and no screen is opened.
                int pushType = new JSONObject(custom).optInt("pushType");
                LogUtil.log("0=====pushType=====" + pushType);
                if (pushType == 1) {
                    //好友管理
                    Intent intent = new Intent(context, MessageListActivity.class);
                    // NEW_TASK is required because the activity is started from the application
                    // object, which is not an Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                } else if (pushType == 2) {
                    //好友管理
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击通知栏，打开响应的activity
     */
    @Override
    public void launchApp(Context context, UMessage uMessage) {
        // The SDK's default launch runs first, and the pushType routing below then starts its
        // target screen as well, with the same 1/2 mapping as dealWithCustomAction.
        super.launchApp(context, uMessage);
        String title = uMessage.title;  //标题
        String text = uMessage.text;    //内容
        String custom = uMessage.custom; //其他参数
        LogUtil.log("launchApp----title=" + title + "  text=" + text + "  custom=" + custom);
        if (!TextUtils.isEmpty(custom)) {
            try {
                int pushType = new JSONObject(custom).optInt("pushType");
                LogUtil.log("1=====pushType=====" + pushType);
                if (pushType == 1) {
                    //好友管理
                    Intent intent = new Intent(context, MessageListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                } else if (pushType == 2) {
                    //好友管理
                    Intent intent = new Intent(context, IndexActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 点击通知栏打开activity，只输出消息内容
     */
    @Override
    public void openActivity(Context context, UMessage msg) {
        // Only the default SDK behaviour acts here; the fields are read just for the log line.
        super.openActivity(context, msg);
        String title = msg.title;  //标题
        String text = msg.text;    //内容
        String custom = msg.custom; //其他参数
        LogUtil.log("openActivity----title=" + title + "  text=" + text + "  custom=" + custom);
    }


    /**
     * 点击通知栏打开url，只输出消息内容
     */
    @Override
    public void openUrl(Context context, UMessage uMessage) {
        // As with openActivity, the SDK opens the URL and this override adds only logging.
        super.openUrl(context, uMessage);
        String title = uMessage.title;  //标题
        String text = uMessage.text;    //内容
        String custom = uMessage.custom; //其他参数
        LogUtil.log("openUrl----title=" + title + "  text=" + text + "  custom=" + custom);
    }

}
