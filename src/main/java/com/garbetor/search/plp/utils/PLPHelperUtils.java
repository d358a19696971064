/*
 * Holds static helpers of the product list pages. One follows a link's HTTP redirects by hand; the
 * other builds an analytics products string from project lists.
 */
package com.garbetor.search.plp.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Utilities of the product list pages.
 */
public final class PLPHelperUtils {

    private static final int MAX_REDIRECTS = 5;

    private PLPHelperUtils() {
    }

    /**
     * The address that a link ends at once its redirects are followed; the link itself when it
     * can't be reached. Makes network calls: not for the main thread.
     */
    public static URL getRedirectedUrl(String link) throws IOException {
        URL url = new URL(link);
        // At most MAX_REDIRECTS hops are taken, so a longer chain ends at the fifth address
        // reached rather than at its real end.
        for (int i = 0; i < MAX_REDIRECTS; i++) {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Redirects are read by hand so that each Location header is seen. HEAD asks for
            // headers only, so no body is downloaded.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("HEAD");
            try {
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // Any code outside 3xx, or a 3xx without a Location, ends the walk at the current
                // address.
                if (code / 100 != 3 || location == null) {
                    return url;
                }
                // Resolved against the current URL, so a relative Location such as /p/1 keeps the
                // current scheme and host.
                url = new URL(url, location);
            } catch (IOException e) {
                return url;
            } finally {
                connection.disconnect();
            }
        }
        return url;
    }

    /**
     * The analytics products string of a project's tools and materials: ";id" for each product of
     * each list, joined by commas (";1001,;1003"); empty when they hold none.
     */
    public static String populateListOfSkusStringWithCommaAndSemicolonSeparatorForTools(java.util.List<com.garbetor.pip.data.ProjectPLP> plps) {
        StringBuilder skus = new StringBuilder();
        if (plps != null) {
            for (com.garbetor.pip.data.ProjectPLP plp : plps) {
                if (plp == null || plp.getProducts() == null) {
                    continue;
                }
                for (com.garbetor.pip.data.Product product : plp.getProducts()) {
                    // A product with a null id is skipped and adds no comma.
                    if (product.getProductId() != null) {
                        skus.append(skus.length() > 0 ? "," : "").append(';').append(product.getProductId());
                    }
                }
            }
        }
        return skus.toString();
    }
}
