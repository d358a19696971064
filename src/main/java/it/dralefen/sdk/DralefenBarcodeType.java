/*
 * One constant per supported symbology, plus DralefenBarcodeTypeNone for no type. Any code that
 * relies on ordinal() would shift if the constants were reordered.
 */
package it.dralefen.sdk;

/**
 * The symbologies a detected barcode can have.
 */
public enum DralefenBarcodeType {
    DralefenBarcodeTypeNone,
    DralefenBarcodeTypeUPCA,
    DralefenBarcodeTypeUPCE,
    DralefenBarcodeTypeEan8,
    DralefenBarcodeTypeEan13,
    DralefenBarcodeTypeITF,
    DralefenBarcodeTypeQRCode,
    DralefenBarcodeTypeDataMatrix,
    DralefenBarcodeTypeCode128,
    DralefenBarcodeTypeCode93,
    DralefenBarcodeTypeCode39,
    DralefenBarcodeTypeCodabar,
    DralefenBarcodeTypeAztec,
    DralefenBarcodeTypePDF417
}
