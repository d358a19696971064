package com.garbetor.core.utils;

/**
 * What an address that a web page opens asks of the app: a product page ("/p/...", the product id
 * its last path part) or the cart ("/cart").
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static boolean checkForPIPTags(String url) {
        return url != null && url.contains("/p/");
    }

    /** The product id that ends a product page's address, without its query. */
    public static String getProductId(String url) {
        String path = url.split("[?#]")[0];
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean checkForViewCartTags(String url) {
        return url != null && url.split("[?#]")[0].endsWith("/cart");
    }
}
