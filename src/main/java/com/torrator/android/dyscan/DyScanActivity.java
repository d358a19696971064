/*
 * Hosts a DyScanView and listens for a read card. It ends with RESULT_OK and the card in the
 * result Intent.
 */
package com.torrator.android.dyscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The scan screen: shows the scan view and returns the card it reads under EXTRA_SCAN_RESULT.
 */
public class DyScanActivity extends Activity implements DyScanView.ScanListener {

    public static final String EXTRA_SCAN_RESULT = "com.torrator.android.dyscan.scanResult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DyScanView view = new DyScanView(this);
        view.setScanListener(this);
        setContentView(view);
    }

    @Override
    public void onSuccess(CreditCard card) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SCAN_RESULT, card));
        // Finishing right after setResult delivers the card to the activity that started this
        // screen.
        finish();
    }
}
