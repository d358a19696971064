/*
 * Common base for detector outputs: a creation timestamp, corner points that may be null, a typed
 * value and a type tag.
 */
package it.dralefen.sdk.internal.lens;

import android.graphics.PointF;

public abstract class DetectorResult<T extends Object> {

    protected PointF[] corners;
    private final long timestamp;

    DetectorResult(long timestamp, PointF[] corners) {
        this.timestamp = timestamp;
        this.corners = corners;
    }

    public PointF[] getCorners() {
        return corners;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public abstract T getValue();

    public abstract DetectorResultType getDetectorType();

    /**
     * Declared abstract so each subclass must define its own equality.
     */
    @Override
    public abstract boolean equals(Object o);

    public enum DetectorResultType {

        BARCODE("barcode"),
        IMAGE_MATCH("imageMatch");

        /**
         * Returned by toString, so BARCODE prints as "barcode" and IMAGE_MATCH as "imageMatch".
         */
        private final String text;

        DetectorResultType(String text) {
            this.text = text;
        }
        @Override
        public String toString() {
            return text;
        }
    }
}
