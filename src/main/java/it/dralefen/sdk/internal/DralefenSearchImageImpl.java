/*
 * Wraps a search bitmap together with an optional array of anchor coordinates, and can produce a
 * downscaled copy. scaleImageWithMinDimensionConstraint shrinks the image so its shorter side
 * equals the constraint. It multiplies every non-null anchor value by the same factor, so the
 * anchors stay in the scaled image's coordinate space. Each call returns a new instance and leaves
 * this one unchanged.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import it.dralefen.sdk.DralefenSearchImage;

public class DralefenSearchImageImpl implements DralefenSearchImage {
    private Float anchor[];
    private Bitmap image;

    public DralefenSearchImageImpl(Bitmap image, Float anchor[]) {
        // Java assertions are checked only when enabled at runtime, so a null image is otherwise
        // accepted.
        assert image != null : ERROR_MESSAGE_INVALID_IMAGE;

        this.image = image;
        this.anchor = anchor;
    }

    /**
     * Package-private and separate so the resizing step can be replaced. Filtering is off, which
     * gives nearest-neighbour sampling.
     */
    Bitmap scaleBitmap(Bitmap image, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(image, newWidth, newHeight, false);
    }

    private static final String ERROR_MESSAGE_INVALID_IMAGE = "An invalid image was provided to the search.";
    private static final String ERROR_MESSAGE_INVALID_CONSTRAINT = "An invalid constraint of %.2f was applied to the image scaling";

    @Override
    public Float[] getAnchor() {
        return this.anchor;
    }

    @Override
    public Bitmap getImage() {
        return this.image;
    }

    public DralefenSearchImageImpl scaleImageWithMinDimensionConstraint(float minDimensionConstraint) {
        // Zero or negative constraints are rejected, with the value formatted to two decimals in
        // the message.
        if (minDimensionConstraint <= 0) {
            throw new RuntimeException(String.format(ERROR_MESSAGE_INVALID_CONSTRAINT, minDimensionConstraint));
        }

        float height = image.getHeight();
        float width = image.getWidth();

        // If either side is already at or below the constraint, the image is not enlarged. A copy
        // with the same config and mutability is returned with the original anchor array.
        if (minDimensionConstraint >= height || minDimensionConstraint >= width) {
            // already within the constraint, return a copy of the image
            return new DralefenSearchImageImpl(image.copy(image.getConfig(), image.isMutable()), anchor);
        }

        float referenceDim;
        // The reference is the shorter side, with width used for square images. For example,
        // 800x600 with a constraint of 300: height 600 is the reference, the multiplier is 0.5,
        // and the result is 400x300.
        if (width / height > 1) {
            referenceDim = height;
        } else {
            referenceDim = width;
        }

        float multiplier = minDimensionConstraint / referenceDim;
        int newHeight = (int) (height * multiplier);
        int newWidth = (int) (width * multiplier);

        Bitmap resizedImage = scaleBitmap(image, newWidth, newHeight);

        // recalculation of anchors
        Float[] scaledAnchor = anchor != null ? anchor.clone() : null;
        if (anchor != null) {
            for (int i = 0; i < anchor.length; i++) {
                if (anchor[i] != null) {
                    scaledAnchor[i] = anchor[i] * multiplier;
                }
            }
        }

        return new DralefenSearchImageImpl(resizedImage, scaledAnchor);
    }
}
