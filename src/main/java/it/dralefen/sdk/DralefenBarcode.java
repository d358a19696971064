/*
 * Immutable pairing of a DralefenBarcodeType with the barcode's value string, both set at
 * construction.
 */
package it.dralefen.sdk;

/**
 * A detected barcode: its type and the value it shows.
 */
public final class DralefenBarcode {

    private final DralefenBarcodeType type;
    private final String value;

    public DralefenBarcode(DralefenBarcodeType type, String value) {
        this.type = type;
        this.value = value;
    }
}
