/*
 * Wraps one detected barcode as a DetectorResult, copying its integer corner points into PointF
 * form and stamping the creation time.
 */
package it.dralefen.sdk.internal.lens;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeDetectorResult extends DetectorResult<Barcode> {

    private Barcode barcode;

    private static PointF[] toPointFs(Point[] points) {

        // A barcode without corner points yields null corners rather than an empty array.
        if (points == null) {
            return null;
        }

        PointF[] pointFs = new PointF[points.length];

        for (int i = 0; i < points.length; i++) {

            pointFs[i] = new PointF(points[i].x, points[i].y);
        }

        return pointFs;
    }

    public BarcodeDetectorResult(Barcode barcode) {
        super(System.currentTimeMillis(), toPointFs(barcode.cornerPoints));
        this.barcode = barcode;
    }

    @Override
    public Barcode getValue() {
        return barcode;
    }

    @Override
    public DetectorResultType getDetectorType() {
        return DetectorResultType.BARCODE;
    }

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof BarcodeDetectorResult)) {
            return false;
        }

        BarcodeDetectorResult otherBarcodeResult = (BarcodeDetectorResult) o;
        // Equality depends only on the displayed text, so the same code seen at different
        // positions or times counts as equal.
        return this.barcode.displayValue.equals(otherBarcodeResult.getValue().displayValue);
    }
}
