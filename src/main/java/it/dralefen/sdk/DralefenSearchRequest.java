/*
 * A search request assembled by its nested Builder from a bitmap, an image URL, an anchor, barcode
 * strings, image-match JSON strings and search parameters. build merges these inputs into one
 * workflow-options object, rejects requests with no image source, stamps the current time and
 * picks a legacy search type. prepareImageForTransport later swaps the bitmap for a scaled
 * transport image and recycles the original. From then on the anchor and bitmap getters read from
 * that image.
 */
package it.dralefen.sdk;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import it.dralefen.sdk.exception.searchtask.DralefenSearchTaskBuilderException;
import it.dralefen.sdk.helpers.DralefenSearchRequestInterface;
import it.dralefen.sdk.internal.DateTimeUtils;
import it.dralefen.sdk.internal.DralefenSearchImageImpl;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DralefenSearchRequest implements DralefenSearchRequestInterface {

    private static final String TAG = "Dralefen.Workflow";
    private static final String KEY_1D = "1D";
    /**
     * Passed as the minimum-dimension constraint when the transport image is scaled.
     */
    private static final int MIN_DIMENSION_CONSTRAINT = 400;

    private final Float[] anchor;
    private final String imageUrl;
    private final String countryCode;
    private final String languageCode;
    private final String timestamp;
    private final JSONObject workflowOptions;
    private final boolean demoMode;
    /**
     * Not final because prepareImageForTransport clears it after recycling.
     */
    private Bitmap bitmap;
    private DralefenSearchImage transportSearchImage;
    private final DralefenLegacySearchType legacySearchType;

    @Override
    public Float[] getAnchor() {
        // After prepareImageForTransport, the transport image's anchor replaces the one given to
        // the builder.
        if (transportSearchImage != null) {
            return transportSearchImage.getAnchor();
        }
        return anchor;
    }

    @Override
    public Bitmap getBitmap() {
        // After prepareImageForTransport this returns the scaled image; the original bitmap has
        // been recycled by then.
        if (transportSearchImage != null) {
            return transportSearchImage.getImage();
        }
        return bitmap;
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
    public DralefenLegacySearchType getLegacySearchType(){
        return legacySearchType;
    }

    @Override
    public String getTimestamp() {
        return timestamp;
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
     * @deprecated No-op. Search request no longer contains a filePath.
     */
    @Deprecated
    public Uri getFilepath() {
        // Always null.
        return null;
    }

    /**
     * Setters return the builder for chaining. barcode and imageMatch append to lists, while the
     * other setters overwrite their earlier value.
     */
    public static class Builder {

        private Bitmap bitmap;
        private String imageUrl;
        private Float[] anchor;
        private List<String> imageMatches;
        private List<String> barcodes;
        private DralefenSearchParameters searchParameters;
        private JSONObject workflowOptions;

        public Builder() {

        }

        public Builder anchor(Float[] anchor) {
            this.anchor = anchor;
            return this;
        }

        /**
         * Each call appends, and duplicates are kept; all barcodes go into the "1D" array.
         */
        public Builder barcode(String barcode) {
            if (barcodes == null) {
                barcodes = new ArrayList<>();
            }
            barcodes.add(barcode);
            return this;
        }

        public Builder bitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public DralefenSearchRequest build() throws DralefenSearchTaskBuilderException {
            // Built before the source check, because non-null workflow options count as an image
            // source. A request with only a barcode therefore passes.
            workflowOptions = buildWorkflowOptions();

            if (!hasImageSource()) {
                // Thrown when there is no bitmap, no valid URL and no workflow options.
                throw new DralefenSearchTaskBuilderException();
            }

            // The timestamp is taken at build time. Without search parameters, the country and
            // language are null and demo mode is false.
            return new DralefenSearchRequest(
                bitmap,
                imageUrl,
                anchor,
                new DateTimeUtils().getFormattedDateString(),
                searchParameters != null ? searchParameters.getCountryCode() : null,
                searchParameters != null ? searchParameters.getLanguageCode() : null,
                workflowOptions,
                searchParameters != null && searchParameters.isDemoMode(),
                resolveLegacySearchType()
            );
        }

        /**
         * Only the first image-match string is parsed into options. Any later ones only decide the
         * legacy search type.
         */
        public Builder imageMatch(String imageMatchString) {
            if (imageMatches == null) {
                imageMatches = new ArrayList<>();
            }
            imageMatches.add(imageMatchString);
            return this;
        }

        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder searchParameters(DralefenSearchParameters searchParameters) {
            this.searchParameters = searchParameters;
            return this;
        }

        /**
         * @deprecated No-op. Search request no longer contains a filePath.
         */
        @Deprecated
        public Builder filepath(Uri filepath) {
            return this;
        }

        /**
         * Precedence runs from the first image-match JSON, to the barcode list under "1D" (which
         * replaces any "1D" already present), to search-parameter options, which fill only missing
         * keys. For example, image match {"k":1}, barcode "123" and parameters {"k":2,"z":3} give
         * {"k":1,"1D":["123"],"z":3}. The result is null when no input is present.
         */
        private JSONObject buildWorkflowOptions() throws DralefenSearchTaskBuilderException {
            JSONObject options = null;
            if(imageMatches != null && !imageMatches.isEmpty()) {
                try {
                    options = new JSONObject(imageMatches.get(0));
                } catch(JSONException e) {
                    // A malformed first image-match string fails the build with the JSON error as
                    // its cause.
                    throw new DralefenSearchTaskBuilderException(e);
                }
            }

            if(barcodes != null && !barcodes.isEmpty()) {
                if(options == null) {
                    options = new JSONObject();
                }
                try {
                    options.put(KEY_1D, new JSONArray(barcodes));
                } catch (JSONException e) {
                    throw new DralefenSearchTaskBuilderException(e);
                }
            }

            if(searchParameters != null && searchParameters.getWorkflowOptions() != null) {
                JSONObject searchParamsWorkflowOptions = searchParameters.getWorkflowOptions();

                if (options == null) {
                    // The request then holds the very object stored in the search parameters
                    // rather than a further copy.
                    options = searchParamsWorkflowOptions;
                } else {
                    Iterator<String> iterator = searchParamsWorkflowOptions.keys();

                    while (iterator.hasNext()) {
                        String optionKey = iterator.next();
                        // Keys already set by the image match or the barcodes win over the
                        // parameters.
                        if (optionKey != null && !options.has(optionKey)) {
                            try {
                                options.put(optionKey, searchParameters.getWorkflowOptions().get(optionKey));
                            } catch (JSONException e) {
                                throw new DralefenSearchTaskBuilderException(e);
                            }
                        }
                    }
                }
            }

            return options;
        }

        /**
         * Barcodes take priority: both kinds present gives ONE_D, only image matches gives TWO_D,
         * and neither, for example a bitmap-only request, gives THREE_D.
         */
        private DralefenLegacySearchType resolveLegacySearchType() {
            boolean has1D = barcodes != null && barcodes.size() > 0;
            boolean has2D = imageMatches != null && imageMatches.size() > 0;

            if(has1D && has2D) {
                // If we end up with both 1D and 2D results
                // That should be treated as a 1D (barcode) search
                Logging.getInstance().w(TAG, "Found both 1D and 2D detector results, assuming \"1D\" legacy type.");
            }

            if (has1D) {
                return DralefenLegacySearchType.ONE_D;
            } else if (has2D) {
                return DralefenLegacySearchType.TWO_D;
            } else {
                return DralefenLegacySearchType.THREE_D;
            }
        }

        private boolean hasImageSource() {
            // A URL counts only if it is non-empty and passes URLUtil.isValidUrl.
            return bitmap != null || (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) || workflowOptions != null;
        }
    }

    /**
     * Runs its body once: a second call, or a request built without a bitmap, does nothing.
     */
    public void prepareImageForTransport() {
        if (bitmap != null && transportSearchImage == null) {
            transportSearchImage = new DralefenSearchImageImpl(bitmap, anchor)
                .scaleImageWithMinDimensionConstraint(MIN_DIMENSION_CONSTRAINT);

            // Recycling frees the pixel data, so the Bitmap given to the builder must not be used
            // after this call.
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Private, so requests are created only through Builder.build.
     */
    private DralefenSearchRequest(
        Bitmap bitmap,
        String imageUrl,
        Float[] anchor,
        String timestamp,
        String countryCode,
        String languageCode,
        JSONObject workflowOptions,
        boolean demoMode,
        DralefenLegacySearchType legacySearchType
    ) {

        this.bitmap = bitmap;
        this.anchor = anchor;
        this.workflowOptions = workflowOptions;
        this.countryCode = countryCode;
        this.imageUrl = imageUrl;
        this.languageCode = languageCode;
        this.timestamp = timestamp;
        this.demoMode = demoMode;
        this.legacySearchType = legacySearchType;
    }

}
