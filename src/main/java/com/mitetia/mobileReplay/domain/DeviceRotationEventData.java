/*
 * Holds the display's height, rotation and width as the payload of a deviceRotation event; Gson
 * writes and reads its private fields directly.
 */
package com.mitetia.mobileReplay.domain;

/** The display's size and rotation at a capture. */
public class DeviceRotationEventData extends SessionEventData {
    public enum RotationType { PORTRAIT, RIGHT, DOWN, LEFT }

    private int height;
    private RotationType rotation;
    private int width;

    /**
     * Used by Gson, when present, to create instances while events are read back.
     */
    public DeviceRotationEventData() {
    }

    public DeviceRotationEventData(int height, RotationType rotation, int width) {
        this.height = height;
        this.rotation = rotation;
        this.width = width;
    }

    @Override
    public String getEventName() {
        return "deviceRotation";
    }
}
