/*
 * Holds helpers that the order details rows call.
 */
package com.garbetor.user.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.garbetor.R;

/** Utilities of the order details rows. */
public class OrderDetailUtils {

    /**
     * A shipment whose carrier the app doesn't track itself: asks before leaving the app for the
     * carrier's tracking page of that package.
     */
    public static void showExternalLinkAlert(final Context ctx, final String trackingUrl, String trackingNo, String providerName) {
        // Continue opens the tracking URL through ACTION_VIEW, and the system picks the handling
        // app. Cancel has no listener, so it only dismisses the dialog. The message is filled with
        // the provider name and then the tracking number.
        new AlertDialog.Builder(ctx)
                .setMessage(ctx.getString(R.string.order_details_external_tracking_msg, providerName, trackingNo))
                .setPositiveButton(R.string.order_details_continue, (dialog, which) -> ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl))))
                .setNegativeButton(R.string.order_details_cancel, null)
                .show();
    }
}
