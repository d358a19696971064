/*
 * An immutable value: all three fields are final and set once, and the two-argument constructor
 * delegates with a null paint value.
 */
package com.garbetor.product.model;

/** A gallery tab's icon: the kind of media, the image that stands for it and its paint colour. */
public class CarouselMedia {

    public enum CarouselMediaType {
        IMAGE, VIDEO, SPIN360
    }

    private final CarouselMediaType type;
    private final String url;
    /**
     * Boxed, so null can mean no colour; the shorter constructor always gives null.
     */
    private final Integer paintValue;

    public CarouselMedia(CarouselMediaType type, String url) {
        this(type, url, null);
    }

    public CarouselMedia(CarouselMediaType type, String url, Integer paintValue) {
        this.type = type;
        this.url = url;
        this.paintValue = paintValue;
    }

    public CarouselMediaType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Integer getPaintValue() {
        return paintValue;
    }
}
