/*
 * Carries one image match as its JSON string plus the matched corners, stamped with the creation
 * time.
 */
package it.dralefen.sdk.internal.lens;

import android.graphics.PointF;

public class ImageMatchDetectorResult extends DetectorResult<String> {

    private final String json;

    public ImageMatchDetectorResult(String json, PointF[] corners) {
        super(System.currentTimeMillis(), corners);
        this.json = json;
    }

    @Override
    public String getValue() {
        return json;
    }

    @Override
    public DetectorResultType getDetectorType() {
        return DetectorResultType.IMAGE_MATCH;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof ImageMatchDetectorResult)) {
            return false;
        }

        ImageMatchDetectorResult otherMatchResult = (ImageMatchDetectorResult) o;
        // Two results are equal when their JSON text is identical, regardless of corners or
        // timestamp.
        return this.json.equals(otherMatchResult.getValue());
    }
}
