// Stand-in for the Umeng analytics SDK's MobclickAgent: records the events it is told of in a list.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public static class Event {
        public final String eventId;
        public final Map<String, Object> properties;

        Event(String eventId, Map<String, Object> properties) {
            this.eventId = eventId;
            this.properties = properties;
        }
    }

    /**
     * Events stay here for the life of the process and are never uploaded, whereas Umeng's SDK
     * uploads them.
     */
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        events.add(new Event(eventId, null));
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> properties) {
        events.add(new Event(eventId, properties));
    }
}
