/*
 * Runs a scan from camera to result. onResume opens the camera and feeds NV21 preview frames to
 * onPreviewFrame, which runs the detector on each frame and passes the first code it reads to
 * onBarcodeDetected. That method either returns the code to the caller or starts a product search,
 * keeping its PLPSearchData in searchData. onEventMainThread matches the search's result event
 * against searchData to choose the next screen. While searchData is non-null, frames are ignored,
 * so at most one search runs at a time; onPause releases the camera and onDestroy releases the
 * detector.
 */
package com.garbetor.core.utils.vision.barcodereader;

import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.redlaser.activity.RLOverlayActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.base.SearchStatus;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.search.plp.events.PLPSearchCallbackEvent;
import com.garbetor.search.plp.utils.PLPNetworkUtils;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The barcode scanner: reads the camera's preview frames with the barcode detector until one
 * shows a product code. Opened from a shopping list ("IS_FROM_SHOPPINGLIST") it hands the code
 * back as "scannedItem"; else it searches the products for the code and opens the product that
 * has it (its list when several do), or says that none was found and goes on scanning.
 */
public class BarcodeCaptureActivity extends AbstractActivity implements Camera.PreviewCallback {

    private static final String TAG = "BarcodeCaptureActivity";
    /** The overlay type of RLOverlayActivity that says a code found nothing. */
    private static final int OVERLAY_OOPS = 2;

    /**
     * Built once in onCreate and released in onDestroy, so it outlives the camera, which is
     * reopened on every resume.
     */
    private BarcodeDetector detector;
    private Camera camera;
    /** The texture that the camera's preview is drawn on, so that it runs. */
    private SurfaceTexture previewTexture;
    /** The search of the code last read; null while scanning. */
    private PLPSearchData searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_capture);
        // Limiting the formats to retail product codes plus CODE_128 keeps other symbologies from
        // being reported.
        detector = new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.UPC_A | Barcode.UPC_E | Barcode.EAN_13 | Barcode.EAN_8 | Barcode.CODE_128)
                .build();
        // Cancel finishes without setResult, so a shopping-list caller receives RESULT_CANCELED.
        findViewById(R.id.barcode_capture_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected boolean isToolBarDefaultItemsRequired() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on each resume and released on each pause, so it is held only while
        // this screen is in front.
        startCamera();
    }

    @Override
    protected void onPause() {
        stopCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        detector.release();
        super.onDestroy();
    }

    /**
     * Opens the default camera and asks for NV21 frames, the format onPreviewFrame tells the
     * detector. The preview draws to a texture not attached to any view, so frames arrive without
     * an on-screen preview.
     */
    private void startCamera() {
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            camera.setPreviewCallback(this);
            // The texture is only there because the camera needs a preview target before
            // startPreview delivers frames.
            previewTexture = new SurfaceTexture(0);
            camera.setPreviewTexture(previewTexture);
            camera.startPreview();
        } catch (RuntimeException | IOException e) {
            AppLogger.e(TAG, "The camera can't be opened: " + e.getMessage());
            camera = null;
            ((TextView) findViewById(R.id.barcode_capture_status)).setText(R.string.barcode_capture_no_camera);
        }
    }

    /**
     * Works whether or not startCamera succeeded, since both fields are null-checked. The callback
     * is cleared before stopPreview so that no frame arrives after release.
     */
    private void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are dropped while a search is pending, so one scan yields one search. The camera
        // was opened on the main thread, so frames arrive there too, the same thread that sets and
        // clears searchData.
        if (searchData != null || data == null) {
            return;
        }
        // The size is read for each frame from the camera's current parameters, so the detector
        // gets the buffer's real width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(data), size.width, size.height, ImageFormat.NV21)
                .build();
        SparseArray<Barcode> barcodes = detector.detect(frame);
        if (barcodes.size() > 0) {
            // When several codes are in view, only the first of the detector's results is used.
            onBarcodeDetected(barcodes.valueAt(0).displayValue);
        }
    }

    /** A code was read: handed back to the shopping list, else searched. */
    private void onBarcodeDetected(String code) {
        // A shopping-list caller gets the code back and the activity ends without any search;
        // isFreeFormText is always false here.
        if (getIntent().getBooleanExtra("IS_FROM_SHOPPINGLIST", false)) {
            Intent data = new Intent();
            data.putExtra("scannedItem", code);
            data.putExtra("isFreeFormText", false);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Setting searchData before the request blocks further frames. It also provides the object
        // that onEventMainThread compares by reference.
        searchData = new PLPSearchData();
        searchData.setKeyword(code);
        searchData.setSearchTitle(code);
        ((TextView) findViewById(R.id.barcode_capture_status)).setText(getString(R.string.barcode_capture_searching, code));
        findViewById(R.id.barcode_capture_progress).setVisibility(View.VISIBLE);
        PLPNetworkUtils.INSTANCE.makePLPRequest(searchData, SearchStatus.NEW_SEARCH);
    }

    /**
     * Receives every search result event, but handles only the one carrying this very searchData
     * object (compared by reference), so results of other searches are ignored.
     */
    public void onEventMainThread(PLPSearchCallbackEvent event) {
        if (event.getPlpSearchData() == null || event.getPlpSearchData() != searchData) {
            return;
        }
        findViewById(R.id.barcode_capture_progress).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.barcode_capture_status)).setText(R.string.barcode_capture_hint);
        // The result is kept in found because the failure branches clear searchData to resume
        // scanning.
        PLPSearchData found = searchData;
        if (!event.isSuccess()) {
            // Clearing searchData lets the next preview frame scan again after the error dialog.
            searchData = null;
            showNetworkErrorDialog();
        } else if (found.getSkus().isEmpty()) {
            // none has the code: the scanner says so and goes on
            searchData = null;
            Intent oops = new Intent(this, RLOverlayActivity.class);
            oops.putExtra("OVERLAY_TYPE", OVERLAY_OOPS);
            startActivity(oops);
        } else if ("1".equals(found.getAllProducts()) && found.getItemIdForPIP() != null) {
            Intent product = new Intent(this, com.garbetor.pip.activities.PIPActivity.class);
            product.putExtra("productID", found.getItemIdForPIP());
            startActivity(product);
            finish();
        } else {
            Intent list = new Intent(this, PLPActivityNew.class);
            // The list receives the search that was already fetched, with its results.
            list.putExtra("PLP_PRE_FETCHED_INPUT", found);
            startActivity(list);
            finish();
        }
    }
}
