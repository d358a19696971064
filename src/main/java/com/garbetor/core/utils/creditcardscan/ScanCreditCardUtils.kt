/*
 * Opens the card scanner for a result, but asks for the camera permission first when it is not yet
 * granted. The two request codes let the calling screen tell the permission answer apart from the
 * scan result in its callbacks. Once the permission is granted, the screen calls
 * startCreditCardScan again to begin the scan.
 */
package com.garbetor.core.utils.creditcardscan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.torrator.android.dyscan.DyScanActivity

/**
 * The card scan of a screen: the card scanner's screen, opened for its result once the camera may be used
 * (else the camera permission is asked for first; the screen starts the scan again when it is granted).
 */
class ScanCreditCardUtils private constructor(val activity: Activity) {

    companion object {
        /** The request code of the scanner's result (its card under DyScanActivity.EXTRA_SCAN_RESULT). */
        const val SCAN_REQUEST_CODE = 1237

        /** The request code of the camera permission. */
        const val CAMERA_PERMISSION_REQUEST_CODE = 2500

        /**
         * Only wraps the activity; the scan itself is started through the companion's
         * startCreditCardScan.
         */
        fun initDyscan(activity: Activity): ScanCreditCardUtils = ScanCreditCardUtils(activity)

        fun startCreditCardScan(activity: Activity) {
            // Any answer but PERMISSION_GRANTED goes to the request, so no scan starts on this
            // call.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
            } else {
                activity.startActivityForResult(Intent(activity, DyScanActivity::class.java), SCAN_REQUEST_CODE)
            }
        }
    }
}
