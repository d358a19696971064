/*
 * Wraps the MediaEntry list of a Sku. setMediaEntry lets a caller put in a changed list.
 */
package com.garbetor.home.network.certona.response;

import java.util.List;

/**
 * A SKU's pictures.
 */
public class Media {

    private List<MediaEntry> mediaEntry;

    public List<MediaEntry> getMediaEntry() {
        return mediaEntry;
    }

    public void setMediaEntry(List<MediaEntry> mediaEntry) {
        this.mediaEntry = mediaEntry;
    }
}
