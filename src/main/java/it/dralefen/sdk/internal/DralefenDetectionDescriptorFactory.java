package it.dralefen.sdk.internal;

import com.google.android.gms.vision.barcode.Barcode;

import it.dralefen.sdk.DralefenDetectionDescriptor;

/**
 * Turns a detected Play Services Vision barcode into a Dralefen detection descriptor.
 */
public interface DralefenDetectionDescriptorFactory {
    public DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor create(Barcode barcode);
}
