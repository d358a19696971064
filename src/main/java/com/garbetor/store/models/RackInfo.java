/*
 * Plain immutable value, built once and read back through getters; nothing here compares two
 * records, so matching one against another is up to its users.
 */
package com.garbetor.store.models;

/**
 * Where an aisle number was already drawn: its side and its rack's origin.
 */
public class RackInfo {

    private final String aislePosition;
    private final float rackX;
    private final float rackY;

    /**
     * rackX and rackY unbox into float, so a null Float, as Rack's optional attributes can give,
     * throws NullPointerException here.
     */
    public RackInfo(String aislePosition, Float rackX, Float rackY) {
        this.aislePosition = aislePosition;
        this.rackX = rackX;
        this.rackY = rackY;
    }

    public String getAislePosition() {
        return aislePosition;
    }

    public float getRackX() {
        return rackX;
    }

    public float getRackY() {
        return rackY;
    }
}
