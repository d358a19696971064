/*
 * Holds the parameters of a finished search request and fetches its image from an image storage by
 * name whenever the image is asked for. The nested Builder takes the storage, image name and
 * timestamp up front, takes the optional fields through chained setters, and build() passes
 * everything to the constructor. The bitmap is never kept in a field: getBitmap reads it
 * synchronously on each call, while loadImageAsync passes the same name to the storage's
 * asynchronous lookup. The legacy search type is always null.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import it.dralefen.sdk.DralefenLegacySearchType;
import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;

import org.json.JSONObject;

class DralefenCompletedSearchRequest implements DralefenSearchRequestInterface {

    private final Float[] anchor;
    private final JSONObject workflowOptions;
    private final DralefenImageStorage imageStorage;
    private final String countryCode;
    private final String imageUrl;
    private final String languageCode;
    private final String imageName;
    private final String timestamp;
    private final boolean demoMode;

    DralefenCompletedSearchRequest(Float[] anchor, JSONObject workflowOptions, DralefenImageStorage imageStorage, String countryCode, String imageUrl, String languageCode, String imageName, String timestamp, boolean demoMode) {
        this.anchor = anchor;
        this.workflowOptions = workflowOptions;
        this.imageStorage = imageStorage;
        this.countryCode = countryCode;
        this.imageUrl = imageUrl;
        this.languageCode = languageCode;
        this.imageName = imageName;
        this.timestamp = timestamp;
        this.demoMode = demoMode;
    }

    /**
     * Asynchronous counterpart of getBitmap: the result reaches the caller only through the
     * callback, and both methods depend on imageName being the key under which the image was
     * stored.
     */
    void loadImageAsync(DralefenImageCallback callback) {
        imageStorage.getImageWithNameAsync(imageName, callback);
    }

    @Override
    public Float[] getAnchor() {
        return anchor;
    }

    @Override
    public Bitmap getBitmap() {
        // Each call goes back to the storage, because this object keeps no reference to a loaded
        // bitmap.
        return imageStorage.getImageWithName(imageName);
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
    }

    @Override
    public DralefenLegacySearchType getLegacySearchType() {
        // This request type carries no legacy search type, so callers must handle null here.
        return null;
    }

    @Override
    public JSONObject getWorkflowOptions() {
        return workflowOptions;
    }

    @Override
    public boolean isDemoMode() {
        return demoMode;
    }

    /**
     * The three final fields are required by the constructor; any optional field whose setter is
     * never called reaches the request as null, or as false for demoMode.
     */
    static class Builder {
        private final DralefenImageStorage imageStorage;
        private final String imageName;
        private final String timestamp;
        private String imageUrl;
        private String languageCode;
        private String countryCode;
        private Float[] anchor;
        private JSONObject workflowOptions;
        private boolean demoMode;

        Builder(DralefenImageStorage imageStorage, String imageName, String timestamp) {
            this.imageStorage = imageStorage;
            this.imageName = imageName;
            this.timestamp = timestamp;
        }

        Builder setDemoMode(boolean demoMode) {
            this.demoMode = demoMode;
            return this;
        }

        Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        Builder setAnchor(Float[] anchor) {
            this.anchor = anchor;
            return this;
        }

        Builder setWorkflowOptions(JSONObject workflowOptions) {
            this.workflowOptions = workflowOptions;
            return this;
        }

        Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new request that shares the same anchor
         * array and workflow JSON object, since the constructor stores the references as given.
         */
        DralefenCompletedSearchRequest build() {
            return new DralefenCompletedSearchRequest(
                    anchor, workflowOptions, imageStorage, countryCode, imageUrl, languageCode, imageName, timestamp, demoMode
            );
        }
    }
}
