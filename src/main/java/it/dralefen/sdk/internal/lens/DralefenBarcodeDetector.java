/*
 * Runs barcode detection on raw camera preview frames. Each frame's NV21 bytes are converted to a
 * JPEG-decoded Bitmap, wrapped in a vision Frame and passed to the library detector. Every barcode
 * found becomes a BarcodeDetectorResult. release frees the library detector, after which the
 * instance cannot be used again.
 */
package it.dralefen.sdk.internal.lens;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DralefenBarcodeDetector implements DralefenDetector {

    private BarcodeDetector detector;

    DralefenBarcodeDetector(Context context, int barcodeFormats) {

        this.detector =
            new BarcodeDetector.Builder(context.getApplicationContext())
            .setBarcodeFormats(barcodeFormats)
            .build();
    }

    private Bitmap toBitmap(byte[] data, int width, int height) {

        // The data must be NV21 with the given width and height; the whole frame is compressed to
        // JPEG at quality 50 and decoded back into a Bitmap.
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(new Rect(0, 0, width, height), 50, baos);
        byte[] jdata = baos.toByteArray();
        return BitmapFactory.decodeByteArray(jdata,0,jdata.length);
    }

    @Override
    public List<DetectorResult> getDetectorResultsFromFrameData(byte[] data, int width, int height) {

        List<DetectorResult> detectorResults = new ArrayList<>();

        // A detector that is not yet operational, or null data, gives an empty list rather than
        // null.
        if (detector.isOperational() &&
            data != null) {

            Bitmap imageBitmap = toBitmap(data, width, height);
            Frame frame = new Frame.Builder().setBitmap(imageBitmap).build();
            SparseArray<Barcode> rawBarcodes;

            try {
                rawBarcodes = detector.detect(frame);
            } catch (Exception e) {
                // A failure inside detection is treated as finding no barcodes.
                rawBarcodes = new SparseArray<>();
            }

            List<Barcode> barcodes = toBarcodeList(rawBarcodes);

            if (barcodes != null) {
                for (Barcode barcode : barcodes) {
                    detectorResults.add(new BarcodeDetectorResult(barcode));
                }
            }

            // Results keep only Barcode objects, so the Bitmap can be recycled here.
            imageBitmap.recycle();
        }

        return detectorResults;
    }

    @Override
    public void release() {
        detector.release();
        // With the field cleared, any later call on this instance throws NullPointerException.
        detector = null;
    }

    private List<Barcode> toBarcodeList(SparseArray<Barcode> sparseArray) {
        List<Barcode> barcodes = null;
        if (sparseArray != null) {
            barcodes = new ArrayList<>(sparseArray.size());
            for (int i = 0; i < sparseArray.size(); i++) {
                barcodes.add(sparseArray.valueAt(i));
            }
        }
        return barcodes;
    }
}
