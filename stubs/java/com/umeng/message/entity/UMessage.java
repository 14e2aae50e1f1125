// Stand-in for the Umeng push SDK's UMessage: a push message read from its JSON
// ({"msg_id", "display_type", "body": {"title", "text", "ticker", "custom", "url", "activity", ...}}).
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String url;
    public String activity;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws JSONException {
        raw = json;
        // The SDK's UMessage gives msg_id, display_type and extra fields of their own; here only
        // getRaw() keeps them.
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        url = body.optString("url");
        activity = body.optString("activity");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
