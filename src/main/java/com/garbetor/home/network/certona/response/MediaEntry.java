package com.garbetor.home.network.certona.response;

import java.io.Serializable;

/**
 * One of a product's media: a picture of a SKU ("IMAGE", with its height in pixels), a 360 spin or
 * a video, with its location, thumbnail and still; the gallery stamps the hash code of the screen
 * that shows it, so a tap on it reaches that screen only.
 */
public class MediaEntry implements Serializable {

    private String mediaType;
    private String height;
    private String location;
    private String thumbnail;
    private String videoStill;
    private String video;
    private Integer paintValue;
    private int hashcode;

    public String getMediaType() {
        return mediaType;
    }

    public String getHeight() {
        return height;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoStill() {
        return videoStill;
    }

    public String getVideo() {
        return video;
    }

    /** The paint colour drawn behind the image, or null. */
    public Integer getPaintValue() {
        return paintValue;
    }

    public int getHashcode() {
        return hashcode;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }
}
