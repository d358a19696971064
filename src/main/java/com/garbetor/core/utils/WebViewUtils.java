/*
 * Reads addresses loaded in a web view as things the app should open: product pages, the cart, and
 * search or browse lists, plus tracking values from the query. getProductId strips the query and
 * trailing slash and takes the last segment; the URI variant checks for null before calling it.
 * checkAndConstructPLPParcelable inspects the path segments to fill a PLPParcelable.
 */
package com.garbetor.core.utils;

/**
 * What an address that a web page opens asks of the app: a product page ("/p/...", the product id
 * its last path part) or the cart ("/cart").
 */
public final class WebViewUtils {

    private WebViewUtils() {
    }

    public static boolean checkForPIPTags(String url) {
        // A substring match anywhere in the address: "/shop/p/123" and "/help/p/x" both count.
        return url != null && url.contains("/p/");
    }

    /** The product id that ends a product page's address, without its query. */
    public static String getProductId(String url) {
        // Cut at the first "?" or "#". For a path ending "/p/Drill-Kit/12345/?x=1", the slash is
        // removed and "12345" is returned.
        String path = url.split("[?#]")[0];
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        // With no "/" at all, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The address as a URI; null when it isn't one. */
    public static java.net.URI parseURL(String url) {
        try {
            return new java.net.URI(url);
        } catch (java.net.URISyntaxException | NullPointerException e) {
            return null;
        }
    }

    /** The product id that ends a product page's path; null without an address. */
    public static String getProductIdByURI(java.net.URI uri) {
        return uri == null || uri.getPath() == null ? null : getProductId(uri.getPath());
    }

    /** The sponsored product's tracking string that a product link carries (its "spAPI"), empty without one. */
    public static String getAnalyticsString(String url) {
        // getQueryParameter returns the value decoded; a link without the parameter gives null,
        // turned into "".
        String value = android.net.Uri.parse(url).getQueryParameter("spAPI");
        return value == null ? "" : value;
    }

    /** Hands the product page the internal campaign code that the link carries (its "ITC"), if any. */
    public static void setAnalyticsITCInfo(String url, android.content.Intent intent) {
        String itc = android.net.Uri.parse(url).getQueryParameter("ITC");
        if (itc != null) {
            // Only added when the parameter exists; an "ITC=" with no value is still added as "".
            intent.putExtra("ITC_INFO", itc);
        }
    }

    /** Whether the page's event is the tracking of a placed order: its tag, or the confirmation page's address. */
    public static boolean checkForOrderConfirmationTracking(String tag, String url) {
        // Either signal alone is enough; a null tag is fine because equals is called on the
        // literal.
        return "orderConfirmation".equals(tag) || (url != null && url.contains("/order-confirmation"));
    }

    public static boolean checkForViewCartTags(String url) {
        // Only the part before "?" or "#" must end with "/cart": "/cart?x=1" matches and
        // "/cart/items" does not.
        return url != null && url.split("[?#]")[0].endsWith("/cart");
    }

    /**
     * The product list that a link opens: a search link ("/s/KEYWORD") its keyword's, a browse link
     * ("/b/.../N-...") its category's; null for any other link.
     */
    public static com.garbetor.product.model.PLPParcelable checkAndConstructPLPParcelable(java.net.URI uri, boolean fromShop) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        // Leading slashes are stripped so the split has no empty first segment: "/s/drills" gives
        // ["s", "drills"].
        java.util.List<String> segments = java.util.Arrays.asList(uri.getPath().replaceAll("^/+", "").split("/"));
        // indexOf finds the first "s" or "b" segment anywhere in the path.
        int search = segments.indexOf("s");
        int browse = segments.indexOf("b");
        com.garbetor.product.model.PLPParcelable parcelable = new com.garbetor.product.model.PLPParcelable();
        // Search wins when both appear: "/s/drills" sets the search term and subtitle to "drills".
        if (search >= 0 && search + 1 < segments.size()) {
            parcelable.setLastSearchTerm(segments.get(search + 1));
            parcelable.setSubTitle(segments.get(search + 1));
        } else if (browse >= 0 && segments.get(segments.size() - 1).startsWith("N-")) {
            parcelable.setCategoryId(segments.get(segments.size() - 1));
            parcelable.setSubTitle(segments.size() - browse > 2 ? segments.get(segments.size() - 2) : null);
        } else {
            return null;
        }
        parcelable.setFromShop(fromShop);
        return parcelable;
    }
}
