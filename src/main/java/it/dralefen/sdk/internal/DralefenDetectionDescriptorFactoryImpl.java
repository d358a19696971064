/*
 * Converts a Play Services Vision barcode into a Dralefen barcode detection descriptor. The Vision
 * format constant is mapped to a DralefenBarcodeType, and the result is wrapped with the barcode's
 * display value. Each call to create builds a new descriptor, and the factory keeps no state
 * between calls.
 */
package it.dralefen.sdk.internal;

import com.google.android.gms.vision.barcode.Barcode;

import it.dralefen.sdk.DralefenBarcode;
import it.dralefen.sdk.DralefenBarcodeType;
import it.dralefen.sdk.DralefenDetectionDescriptor;

public class DralefenDetectionDescriptorFactoryImpl implements DralefenDetectionDescriptorFactory {

    /**
     * Maps Vision format constants to DralefenBarcodeType. Unlisted formats become
     * DralefenBarcodeTypeNone rather than failing. The display value is always carried over.
     */
    private DralefenBarcode toDralefenBarcode(Barcode barcode) {

        // Maps one format constant per case. For example, a barcode whose format is Barcode.EAN_13
        // and whose display value is 4006381333931 becomes DralefenBarcodeTypeEan13 with that same
        // value. A null barcode fails here when the format is read.
        switch (barcode.format) {
            case Barcode.UPC_A:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeUPCA, barcode.displayValue);
            case Barcode.UPC_E:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeUPCE, barcode.displayValue);
            case Barcode.EAN_8:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeEan8, barcode.displayValue);
            case Barcode.EAN_13:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeEan13, barcode.displayValue);
            case Barcode.ITF:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeITF, barcode.displayValue);
            case Barcode.QR_CODE:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeQRCode, barcode.displayValue);
            case Barcode.DATA_MATRIX:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeDataMatrix, barcode.displayValue);
            case Barcode.CODE_128:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeCode128, barcode.displayValue);
            case Barcode.CODE_93:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeCode93, barcode.displayValue);
            case Barcode.CODE_39:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeCode39, barcode.displayValue);
            case Barcode.CODABAR:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeCodabar, barcode.displayValue);
            case Barcode.AZTEC:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeAztec, barcode.displayValue);
            case Barcode.PDF417:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypePDF417, barcode.displayValue);
            default:
                return new DralefenBarcode(DralefenBarcodeType.DralefenBarcodeTypeNone, barcode.displayValue);
        }
    }

    @Override
    public DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor create(Barcode barcode) {
        // Builds a new descriptor on each call, without caching earlier conversions.
        return new DralefenDetectionDescriptor.DralefenBarcodeDetectionDescriptor(toDralefenBarcode(barcode));
    }

}
