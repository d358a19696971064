/*
 * Public mutable fields and no constructor: the poster sets each field before posting, and any
 * field not set stays null, 0 or false.
 */
package com.garbetor.core.events;

/**
 * Event bus message: a suggested city was picked, with its coordinates.
 */
public class StoreListLatLangEventReceivedEvent {
    public String city;
    public double latitude;
    public double langitude;
    public boolean isSuccess;
}
