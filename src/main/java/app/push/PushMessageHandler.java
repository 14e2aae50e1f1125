/*
 * Handles Umeng messages as they arrive. Custom messages are ignored. For notification messages
 * the SDK's default handling runs, then, if custom data is present, a broadcast is sent whose
 * action depends on pushType, and a "hasMsg" event is posted on the default EventBus so
 * subscribers can mark new messages. Notifications use the SDK's default style.
 */
package app.push;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.LogUtil;

import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yc.zc.fx.location.AppApplication;
import com.yc.zc.fx.location.data.entity.local.EventBusEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 友盟消息处理
 */
public class PushMessageHandler extends UmengMessageHandler {

    public final AppApplication app;

    public PushMessageHandler(AppApplication app) {
        this.app = app;
    }

    /**
     * 客户端UI接收到自定义消息时，以下回调函数会被调用（不做处理）
     */
    @Override
    public void dealWithCustomMessage(Context context, final UMessage msg) {
    }

    /**
     * 收到通知消息后，按 pushType 发送广播并通知有新消息
     */
    @Override
    public void dealWithNotificationMessage(Context context, UMessage uMessage) {
        // The default handling runs even when custom is empty, so the notification is handled as
        // usual without the extra broadcast.
        super.dealWithNotificationMessage(context, uMessage);
        if (!TextUtils.isEmpty(uMessage.custom)) {
            String title = uMessage.title;  //标题
            String text = uMessage.text;    //内容
            String custom = uMessage.custom; //其他参数
            LogUtil.log("dealWithNotificationMessage()----title=" + title + "  text=" + text + "  custom=" + custom);
            try {
                String action = "";
                // Only pushType 1 selects the request action; any other value, including a missing
                // key read as 0, selects the handle action.
                if (new JSONObject(custom).optInt("pushType") == 1) {
                    action = "friend_request_action";
                } else {
                    action = "friend_handle_action";
                }
                Intent broadcast = new Intent(action);
                app.sendBroadcast(broadcast);
                // Posted only after the broadcast; if the JSON fails to parse, neither the
                // broadcast nor this event is sent.
                EventBus.getDefault().post(new EventBusEntity("hasMsg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 使用默认的通知样式
     */
    @Override
    public Notification getNotification(Context context, UMessage uMessage) {
        return super.getNotification(context, uMessage);
    }
}
