package com.garbetor.home.network.certona.response;

/**
 * One picture of a SKU: its kind ("IMAGE"), height in pixels and address.
 */
public class MediaEntry {

    private String mediaType;
    private String height;
    private String location;

    public String getMediaType() {
        return mediaType;
    }

    public String getHeight() {
        return height;
    }

    public String getLocation() {
        return location;
    }
}
