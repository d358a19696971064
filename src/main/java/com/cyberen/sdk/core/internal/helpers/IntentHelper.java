/*
 * Starts ACTION_VIEW activities. Both openUrlInBrowser overloads end in startViewActivity with no
 * MIME type and the new-task flag set, so a Context that is not an Activity can launch them.
 */
package com.cyberen.sdk.core.internal.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {
    public static void openUrlInBrowser(final Context context, final int resourceId) {
        openUrlInBrowser(context, context.getString(resourceId));
    }

    public static void openUrlInBrowser(final Context context, final String url) {
        startViewActivity(context, Uri.parse(url), null, true);
    }

    public static void startViewActivity(
            final Context context,
            final Uri dataUri,
            final String type,
            final boolean useNewTaskFlag) {
        final Intent newIntent = new Intent(Intent.ACTION_VIEW);
        // With no type only the URI is set; otherwise setDataAndType sets both together.
        if (type == null) {
            newIntent.setData(dataUri);
        } else {
            newIntent.setDataAndType(dataUri, type);
        }
        if (useNewTaskFlag) {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // No handler makes startActivity throw ActivityNotFoundException, which is not caught
        // here.
        context.startActivity(newIntent);
    }
}
