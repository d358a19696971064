/*
 * Event that carries beacon content and a show flag; isShow can only be set by writing the public
 * field directly, since there is no setter.
 */
package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.core.utils.beacon.network.BeaconContent;

/**
 * Event for Beacon Events
 */
public class BeaconEvent implements  Event
{

    public BeaconContent beaconContent;

    public boolean isShow;

    /**
     * Leaves beaconContent null and isShow false until the public fields are assigned.
     */
    public BeaconEvent() {}

    public BeaconEvent(BeaconContent beaconContent) {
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
