/*
 * Abstract base for detection results; its nested subclass holds one barcode.
 */
package it.dralefen.sdk;

/**
 * What a local detector found on a camera frame.
 */
public abstract class DralefenDetectionDescriptor {

    /**
     * A barcode found on a camera frame.
     */
    public static final class DralefenBarcodeDetectionDescriptor extends DralefenDetectionDescriptor {

        private final DralefenBarcode barcode;

        public DralefenBarcodeDetectionDescriptor(DralefenBarcode barcode) {
            this.barcode = barcode;
        }
    }
}
