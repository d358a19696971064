/*
 * Carries a changeable event string and a fixed tag; the one-argument constructor leaves the tag
 * null, so readers must allow for a missing tag.
 */
package com.garbetor.cart.events;

public class CartWebviewEvent {
    private String eventTohandle;
    public final String tag;
    
    public CartWebviewEvent(String event) {
        eventTohandle = event;
        tag =  null;

    }
    public CartWebviewEvent (String tag, String event){
        eventTohandle = event;
        this.tag = tag;
    }

    public String getEventTohandle() {
        return eventTohandle;
    }

    public void setEventTohandle(String eventTohandle) {
        this.eventTohandle = eventTohandle;
    }

}
