/*
 * Mutable holder for one string, set in the constructor and replaceable later; unlike the other
 * events here, it does not implement Event.
 */
package com.garbetor.localads.events;

public class LocalAdWebviewEvent {

    private String eventTohandle;

    public LocalAdWebviewEvent(String eventTohandle) {
        this.eventTohandle = eventTohandle;
    }

    public String getEventTohandle() {return eventTohandle;    }

    public void setEventTohandle(String eventTohandle) {
        this.eventTohandle = eventTohandle;
    }
}
