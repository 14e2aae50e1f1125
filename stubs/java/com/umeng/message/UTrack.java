// Stand-in for the Umeng push SDK's UTrack: records the message clicks and dismissals it is told of.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }

    private static UTrack instance;

    public final List<UMessage> clicked = new ArrayList<>();
    public final List<UMessage> dismissed = new ArrayList<>();
    public boolean clearPrevMessage;
    private final Context context;

    private UTrack(Context context) {
        this.context = context;
    }

    /** One instance per application, so a new application starts with empty records. */
    public static synchronized UTrack getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new UTrack(app);
        }
        return instance;
    }

    public void setClearPrevMessage(boolean clear) {
        clearPrevMessage = clear;
    }

    /**
     * Clicks and dismissals are only recorded in these lists; the SDK reports them to Umeng's
     * statistics.
     */
    public void trackMsgClick(UMessage message) {
        clicked.add(message);
    }

    public void trackMsgDismissed(UMessage message) {
        dismissed.add(message);
    }
}
