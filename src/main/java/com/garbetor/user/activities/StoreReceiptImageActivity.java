/*
 * Decodes a receipt picture carried as Base64 text and shows it full screen. A missing extra, text
 * that is not Base64 and bytes that are not an image all leave the bitmap null. Any of these ends
 * the screen with a toast before the image view is touched.
 */
package com.garbetor.user.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Toast;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.logging.AppLogger;

/**
 * A store receipt's picture, which a receipt's details open with "View Receipt": the picture that the receipt details
 * service gave with the receipt (its Base64-encoded "receiptImage"), handed in as the "ERECEIPT_IMAGE" extra. A receipt
 * without a readable picture ends the screen with the generic error, as its details screen does for a missing receipt.
 */
public class StoreReceiptImageActivity extends AbstractActivity {

    private static final String TAG = "StoreReceiptImageActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_receipt_image);
        setToolBarTitle(getString(R.string.receipt_view_receipt));
        Bitmap receipt = null;
        String image = getIntent().getStringExtra("ERECEIPT_IMAGE");
        if (image != null) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input;
                // decodeByteArray does not throw for bytes it cannot read but returns null, which
                // the null check below catches.
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                receipt = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                AppLogger.e(TAG, "receipt image is not Base64: " + e.getMessage());
            }
        }
        // The three failure cases meet here. The return is needed because finish() only schedules
        // the close and the rest of onCreate would still run.
        if (receipt == null) {
            showToast(getString(R.string.generic_default_error_msg), Toast.LENGTH_LONG);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.iv_receipt_image)).setImageBitmap(receipt);
    }
}
