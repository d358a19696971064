/*
 * Immutable holder for one hero banner image: three strings fixed at construction and returned
 * unchanged by the getters, with no null or format check here.
 */
package com.garbetor.core.views.cards.hero;

/**
 * One banner image: where it is, where a tap on it leads, and its title.
 */
public class ImageExtraData {

    private final String imageSrc;
    private final String deeplinkUrl;
    private final String title;

    public ImageExtraData(String imageSrc, String deeplinkUrl, String title) {
        this.imageSrc = imageSrc;
        this.deeplinkUrl = deeplinkUrl;
        this.title = title;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getTitle() {
        return title;
    }
}
