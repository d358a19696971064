// Stand-in for Play Services Vision (not served by Maven Central): a frame holding one bitmap, or
// a camera preview's image data (NV21, whose first width x height bytes are its grey levels).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class Frame {

    private Bitmap bitmap;
    private ByteBuffer imageData;
    private final Metadata metadata = new Metadata();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ByteBuffer getGrayscaleImageData() {
        // Null for a bitmap frame here; Play services derives grey levels from the bitmap.
        return imageData;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public static class Metadata {

        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {

        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            return this;
        }

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
