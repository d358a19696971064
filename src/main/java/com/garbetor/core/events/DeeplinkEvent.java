/*
 * Holds the resource to open and its title, both fixed at construction and read through the
 * getters.
 */
package com.garbetor.core.events;

/**
 * Asks the screen to follow a link of the app's content (a banner, a category...).
 */
public class DeeplinkEvent implements Event {

    private final String resource;
    private final String title;

    public DeeplinkEvent(String resource, String title) {
        this.resource = resource;
        this.title = title;
    }

    public String getResource() {
        return resource;
    }

    public String getTitle() {
        return title;
    }
}
