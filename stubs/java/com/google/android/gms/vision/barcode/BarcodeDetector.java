// Stand-in for Play Services Vision (not served by Maven Central): decodes the barcodes of a
// frame's bitmap (or its camera image's grey levels) with ZXing, keeping those of the formats it was built for.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import java.nio.ByteBuffer;

import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.MultiFormatReader;

public class BarcodeDetector {

    private final int formats;

    private BarcodeDetector(int formats) {
        this.formats = formats;
    }

    /**
     * Always true here, since ZXing needs nothing downloaded. Play Services answers false until
     * its native detector library is on the device.
     */
    public boolean isOperational() {
        return true;
    }

    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> barcodes = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        LuminanceSource source;
        if (bitmap != null) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        } else {
            ByteBuffer data = frame.getGrayscaleImageData();
            byte[] grey = new byte[data.remaining()];
            data.duplicate().get(grey);
            int width = frame.getMetadata().getWidth();
            int height = frame.getMetadata().getHeight();
            source = new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false);
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(image);
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            int format = toFormat(result.getBarcodeFormat());
            if (format == 0 || (formats != Barcode.ALL_FORMATS && (formats & format) == 0)) {
                continue;
            }
            Barcode barcode = new Barcode();
            barcode.format = format;
            barcode.displayValue = result.getText();
            ResultPoint[] points = result.getResultPoints();
            // These are ZXing's result points, so their number and what they mark depend on the
            // format: finder patterns, and sometimes an alignment pattern, for a QR code, or two
            // line ends for a 1D code. Play Services instead gives the four corners clockwise from
            // top-left.
            barcode.cornerPoints = new Point[points.length];
            for (int i = 0; i < points.length; i++) {
                barcode.cornerPoints[i] = new Point((int) points[i].getX(), (int) points[i].getY());
            }
            barcodes.put(barcodes.size(), barcode);
        }
        return barcodes;
    }

    public void release() {
    }

    private static int toFormat(BarcodeFormat format) {
        switch (format) {
            case CODE_128: return Barcode.CODE_128;
            case CODE_39: return Barcode.CODE_39;
            case CODE_93: return Barcode.CODE_93;
            case CODABAR: return Barcode.CODABAR;
            case DATA_MATRIX: return Barcode.DATA_MATRIX;
            case EAN_13: return Barcode.EAN_13;
            case EAN_8: return Barcode.EAN_8;
            case ITF: return Barcode.ITF;
            case QR_CODE: return Barcode.QR_CODE;
            case UPC_A: return Barcode.UPC_A;
            case UPC_E: return Barcode.UPC_E;
            case PDF_417: return Barcode.PDF417;
            case AZTEC: return Barcode.AZTEC;
            default: return 0;
        }
    }

    public static class Builder {

        private int formats;

        public Builder(Context context) {
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector(formats);
        }
    }
}
