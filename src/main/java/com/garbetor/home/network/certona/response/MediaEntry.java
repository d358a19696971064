/*
 * Describes one media item of a Sku's Media: its type and location, plus the video, still,
 * thumbnail and link fields that video items use. It is Serializable, and every field is a String,
 * an Integer or an int, so Java serialization writes an entry whole. The hashcode field is stamped
 * by callers through setHashcode and read back to match an entry to the screen that holds it.
 */
package com.garbetor.home.network.certona.response;

import java.io.Serializable;

/**
 * One of a product's media: a picture of a SKU ("IMAGE", with its height in pixels), a 360 spin or
 * a video, with its location, thumbnail and still; the gallery stamps the hash code of the screen
 * that shows it, so a tap on it reaches that screen only.
 */
public class MediaEntry implements Serializable {

    private String mediaType;
    /**
     * The height is text, so parse it before using it as a size in pixels.
     */
    private String height;
    private String location;
    private String thumbnail;
    private String videoStill;
    private String video;
    /**
     * An Integer, so null means no colour. By contrast, the int hashcode reads 0 until setHashcode
     * runs.
     */
    private Integer paintValue;
    private int hashcode;
    /** A video's text, and the link beside it with its text (the product page's delivery and installation videos). */
    private String shortDescription;
    private String linktext;
    private String linkurl;

    /**
     * Leaves every object field null and hashcode at 0 for the converter, or a caller's setters,
     * to fill.
     */
    public MediaEntry() {
    }

    /** A media entry of the given address and type (a 360 spin's view, added by the product page). */
    public MediaEntry(String location, String mediaType) {
        this.location = location;
        this.mediaType = mediaType;
    }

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

    public void setVideoStill(String videoStill) {
        this.videoStill = videoStill;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getLinktext() {
        return linktext;
    }

    public void setLinktext(String linktext) {
        this.linktext = linktext;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    /** The paint colour drawn behind the image, or null. */
    public Integer getPaintValue() {
        return paintValue;
    }

    public void setPaintValue(Integer paintValue) {
        this.paintValue = paintValue;
    }

    public int getHashcode() {
        return hashcode;
    }

    public void setHashcode(int hashcode) {
        this.hashcode = hashcode;
    }
}
