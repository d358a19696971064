/*
 * Starts the scanner inherited from BarcodeCaptureActivity and, on a fresh start only, opens the
 * coach-notes overlay on top of it as long as the preference key "scanner_camera_view_coach_notes"
 * is absent.
 */
package com.garbetor.core.utils.redlaser.activity;

import android.content.Intent;
import android.os.Bundle;

import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;

/**
 * The barcode scanner of the first-party phone build (Environment.isFirstPhone()): it reads and
 * searches codes as BarcodeCaptureActivity does, and shows the scanner's coach notes
 * (RLOverlayActivity) until the user has dismissed them once.
 */
public class RLScannerActivity extends BarcodeCaptureActivity {

    /** The overlay type of RLOverlayActivity with the scanner's coach notes. */
    private static final int OVERLAY_SCANNER_COACH_NOTES = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is non-null after a rotation or restore, so this check keeps the
        // overlay from opening twice in one scan session; only the key's presence is tested, never
        // its value.
        if (savedInstanceState == null && !SharedPrefUtils.contains("scanner_camera_view_coach_notes")) {
            Intent coachNotes = new Intent(this, RLOverlayActivity.class);
            coachNotes.putExtra("OVERLAY_TYPE", OVERLAY_SCANNER_COACH_NOTES);
            startActivity(coachNotes);
        }
    }
}
