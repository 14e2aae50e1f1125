// Stand-in for the Umeng push SDK's PushAgent: registers at once with a made-up device token and keeps
// the handlers and aliases it is given. No push server is reached.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    /** Alias by alias type. */
    public final Map<String, String> aliases = new HashMap<>();
    public final String deviceToken = UUID.randomUUID().toString().replace("-", "");
    public UmengMessageHandler messageHandler;
    public UmengNotificationClickHandler notificationClickHandler;
    private final Context context;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One instance per application, so a new application starts with no handlers or aliases. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        // onFailure is never called here, whereas the SDK calls back later, once its server has
        // answered.
        callback.onSuccess(deviceToken);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        aliases.put(type, alias);
        // This always reports success, at once, whereas the SDK reports its server's answer.
        callback.onMessage(true, "");
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        boolean removed = alias != null && alias.equals(aliases.get(type));
        if (removed) {
            aliases.remove(type);
        }
        callback.onMessage(removed, removed ? "" : "alias not set");
    }
}
