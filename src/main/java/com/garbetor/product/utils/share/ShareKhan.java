/*
 * Turns share data into a plain-text send intent started from the activity given at construction.
 * The title becomes the subject. The body is the title followed by the description and the web
 * page, each on its own line and each only when not empty.
 */
package com.garbetor.product.utils.share;

import android.app.Activity;
import android.content.Intent;

import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;

/** Shares a product from a screen through the apps of the device that send text. */
public class ShareKhan {

    private final Activity activity;

    public ShareKhan(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sends the product's title, description and web page; withChooser asks the shopper to pick
     * the app each time, else the device's default sharing app takes it.
     */
    public void roar(ProductShareData shareData, boolean withChooser) {
        // Null share data starts nothing.
        if (shareData == null) {
            return;
        }
        // With title T, an empty description and web page W, the text is T, a line break, then W.
        StringBuilder text = new StringBuilder(shareData.getTitle());
        if (StringUtils.isNotEmpty(shareData.getDescription())) {
            text.append("\n").append(shareData.getDescription());
        }
        if (StringUtils.isNotEmpty(shareData.getWebUrl())) {
            text.append("\n").append(shareData.getWebUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, shareData.getTitle())
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        // The chooser is titled with the share_product string; without it, Android resolves the
        // send intent itself.
        activity.startActivity(withChooser ? Intent.createChooser(send, activity.getString(R.string.share_product)) : send);
    }

    /** Ends the sharing: nothing runs once roar has handed the text to the device's apps. */
    public void kill() {
    }
}
