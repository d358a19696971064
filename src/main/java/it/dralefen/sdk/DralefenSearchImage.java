/*
 * An image for a search, together with its anchor coordinates.
 */
package it.dralefen.sdk;

import android.graphics.Bitmap;

public interface DralefenSearchImage {
    Float[] getAnchor();
    Bitmap getImage();
}
