/*
 * Turns a link text into an intent and starts it, preferring one of the app's own screens over
 * other apps, and opens category product lists directly. performDeepLinkAction builds its intent
 * with getDeepLinkIntent, adds the caller's extras, then starts it, logging rather than throwing
 * when there is no link or nothing to open it.
 */
package com.garbetor.core.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.core.views.cards.mobilebanner.Banner;

/**
 * Opens the page that a link of the app's content (a banner, a card, a message) leads to.
 */
public class DeepLinkingUtils {

    private static final String TAG = "DeepLinkingUtils";
    /** The appliances department, where a banner without a link of its own leads. */
    public static final String APPLIANCE_DEEPLINK_URL = "/b/Appliances";

    /** Where a link was followed from. */
    public enum DeeplinkSrc {
        LOCAL_ADS
    }

    /**
     * Resolves and starts every intent; held for the object's whole life.
     */
    private final Context context;
    /** Set when the link is a sponsored banner's of the home screen. */
    public boolean isFromHomPageSponsoredBanner;
    public Banner sponsoredBanner;

    public DeepLinkingUtils(Context context) {
        this.context = context;
    }

    /**
     * Opens the product list of a category (its "N-" id), titled with the given text.
     */
    /**
     * The intent that opens the link's page: one of the app's own screens when one takes the
     * link, else whatever the system finds; null without a link.
     */
    public Intent getDeepLinkIntent(String url, String title, String source) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (title != null) {
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        // A copy limited to this app's package asks which of its own activities takes the link;
        // the returned intent itself stays without a package.
        ComponentName own = new Intent(intent).setPackage(context.getPackageName()).resolveActivity(context.getPackageManager());
        if (own != null) {
            // Naming the component makes the intent explicit, so the app's own screen opens with
            // no chooser; otherwise the system resolves the link when it is started.
            intent.setComponent(own);
        }
        return intent;
    }

    public void loadCategoryId(String categoryId, String title) {
        // setClass fixes the list screen as the target while the data still carries the "N-"
        // category id; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://plp/N-" + categoryId))
                .setClass(context, PLPActivityNew.class)
                .putExtra("PLP_TITLE", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the link's page; a link that is missing or that nothing can open is only logged. */
    public void performDeepLinkAction(String url, String title, Bundle extras, DeeplinkSrc source) {
        Intent intent = getDeepLinkIntent(url, title, null);
        if (intent == null) {
            AppLogger.e(TAG, "no link to open");
            return;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.e(TAG, "nothing opens " + url);
        }
    }
}
