package com.yc.zc.fx.location.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

/**
 * Worker service for pay results. Requests are handled one at a time on a background thread, and
 * the service stops itself when the queue is empty.
 */
public class MyIntentService extends IntentService {
    /**
     * An IntentService must always have a constructor that calls the super constructor. The
     * implementation should provide a
     * name for its worker thread.
     * IntentService只有一个带名字的构造函数
     */
    public MyIntentService() {
        super("MyIntentService");
    }

    /**
     * The action set here is the only one onHandleIntent acts on.
     */
    public static void launchWithParams(Context context, String param1, String param2) {
        Intent intent = new Intent(context, MyIntentService.class);
        intent.setAction("action_my_intent_service");
        intent.putExtra("extra_param1", param1);
        intent.putExtra("extra_param2", param2);
        context.startService(intent);
    }

    /**
     * 可以理解为一个异步服务,还实现了多线程，任务执行完毕会自动stopSelf()
     * 默认情况下同一时刻只会存在一个任务，当前所有任务都处理完之后服务才会销毁
     */
    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // Null intents and other actions are skipped.
        if (intent != null && "action_my_intent_service".equals(intent.getAction())) {
            String data1 = intent.getStringExtra("extra_param1");
            String data2 = intent.getStringExtra("extra_param2");
        }
    }
}
