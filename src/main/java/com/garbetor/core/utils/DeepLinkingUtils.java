package com.garbetor.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the screen that a link of the app names.
 */
public class DeepLinkingUtils {

    private final Context context;

    public DeepLinkingUtils(Context context) {
        this.context = context;
    }

    /**
     * Opens the product list of a category (its "N-" id), titled with the given text. The product
     * list screen is opened by name until the search part builds it.
     */
    public void loadCategoryId(String categoryId, String title) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://plp/N-" + categoryId))
                .setClassName(context, "com.garbetor.product.activities.PLPActivity")
                .putExtra("PLP_TITLE", title)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
