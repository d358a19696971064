/*
 * Payload of an image event, which carries no fields; its event name alone tells the kind apart.
 */
package com.mitetia.mobileReplay.domain;

/** Marks the time at which a captured image (a diff set) shows. */
public class ImageEventData extends SessionEventData {
    @Override
    public String getEventName() {
        return "image";
    }
}
