/*
 * Holds azimuth, pitch and roll as the payload of an orientation event, written and read by Gson
 * through the private fields.
 */
package com.mitetia.mobileReplay.domain;

/** The device's orientation in degrees. */
public class OrientationEventData extends SessionEventData {
    private double azimuth;
    private double pitch;
    private double roll;

    public OrientationEventData() {
    }

    public OrientationEventData(double azimuth, double pitch, double roll) {
        this.azimuth = azimuth;
        this.pitch = pitch;
        this.roll = roll;
    }

    @Override
    public String getEventName() {
        return "orientation";
    }
}
