package com.garbetor.core.utils.networking.cookies;

import android.webkit.CookieManager;

import com.garbetor.Environment;
import com.garbetor.constants.CookieCrumbsConstants;
import com.garbetor.store.models.StoreVO;

/**
 * The web cookies that the app's web pages read.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * Tells the web pages of the new store: the persistent cookie's local store crumb
     * ("C4=0401+Vinings") and postal code crumb.
     */
    public static void updateCookiesOnStoreChange(StoreVO store) {
        CookieManager.getInstance().setCookie(Environment.getInstance().getBaseURL(),
                "THD_PERSIST=" + CookieCrumbsConstants.THD_LOCSTORE + "=" + store.recordId + "+" + store.name
                        + ":;" + CookieCrumbsConstants.THD_ZIPCODE + "=" + store.postalCode);
    }

    /**
     * Whether the user asked the web site not to share their data (its "OptOutOnRequest" cookie
     * is "true"): videos of other sites then ask before they play.
     */
    public static boolean isOptOutOnRequestSet() {
        String cookies = CookieManager.getInstance().getCookie(Environment.getInstance().getBaseURL());
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                if (cookie.trim().equals("OptOutOnRequest=true")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tells the web pages of the postal code that the shopper gave for delivery (the persistent
     * cookie's delivery postal code crumb), which the cart's delivery estimates read.
     */
    public static void updateBodfsDETAZipCookie(String zipCode) {
        CookieManager.getInstance().setCookie(Environment.getInstance().getBaseURL(),
                "THD_PERSIST=" + CookieCrumbsConstants.THD_BODFS_ZIPCODE + "=" + zipCode + ":;");
    }
}
