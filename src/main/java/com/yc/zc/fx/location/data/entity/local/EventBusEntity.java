/*
 * Event that carries only a string; receivers compare message to decide how to react.
 */
package com.yc.zc.fx.location.data.entity.local;

/**
 * EventBus event identified by its message tag ("careForList", "hasMsg", "noHasMsg").
 */
public class EventBusEntity {
    public String message;

    public EventBusEntity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
