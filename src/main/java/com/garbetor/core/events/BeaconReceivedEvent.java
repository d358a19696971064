/*
 * Holds beacon content and a show flag, in the same shape as BeaconEvent, but this class does not
 * implement Event.
 */
package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.beacon.network.BeaconContent;

/**
 * Define  event when beacon received message successfully.
 * 
 */ 
public class BeaconReceivedEvent {
    public BeaconContent beaconContent;

    public boolean isShow;

    /**
     * With this constructor, getBeaconContent returns null and isShown returns false until a
     * caller writes the public fields.
     */
    public BeaconReceivedEvent() {}

    public BeaconReceivedEvent(BeaconContent beaconContent) {
        this.beaconContent = beaconContent;
    }

    public boolean isShown() {
        Meldelio.evaluateEvent(this, "isShown", null);
        return isShow;
    }

    public BeaconContent getBeaconContent() {
        Meldelio.evaluateEvent(this, "getBeaconContent", null);
        return beaconContent;
    }

}
