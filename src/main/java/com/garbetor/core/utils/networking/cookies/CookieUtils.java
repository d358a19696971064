/*
 * Reads and writes the crumbs of the persistent web cookie, and reads the opt-out cookie, through
 * Android's CookieManager. Every call works on Environment's base address as it is at that moment.
 * Inside the persistent cookie, crumbs are name=value pairs. The auth reset rebuilds the cookie
 * from the crumbs it keeps.
 */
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
        // store must not be null, since its record id, name and postal code are read directly.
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
            // the cookies are joined by "; ", the persistent cookie's crumbs by ":;"
        for (String cookie : cookies.split("; ")) {
                // The match is exact after trimming, so "OptOutOnRequest=false" or
                // "OptOutOnRequest=TRUE" counts as not set.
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

    /**
     * Takes the signed-in user's crumbs (e-mail, name, status, user id, authorization token) out of
     * the persistent cookie, once the server has refused the session; the others stay.
     */
    public static void resetPersistentCookieAuthCrumbs() {
        String cookies = CookieManager.getInstance().getCookie(Environment.getInstance().getBaseURL());
        // With no cookies for the address, there is nothing to reset.
        if (cookies == null) {
            return;
        }
        // Names of the crumbs to drop; every other crumb is kept, in its order.
        java.util.List<String> auth = java.util.Arrays.asList(CookieCrumbsConstants.THD_USEREMAIL, CookieCrumbsConstants.THD_USERNAME,
                CookieCrumbsConstants.THD_USERSTATUS, CookieCrumbsConstants.THD_USER_ID, CookieCrumbsConstants.NONTLS_THD_AUTHORIZATION_TOKEN);
        for (String cookie : cookies.split("; ")) {
            if (cookie.trim().startsWith("THD_PERSIST=")) {
                StringBuilder kept = new StringBuilder();
                // A crumb's name is the text before its first "="; empty pieces left by doubled or
                // leading separators are skipped.
                for (String crumb : cookie.trim().substring("THD_PERSIST=".length()).split(":;")) {
                    if (!crumb.isEmpty() && !auth.contains(crumb.split("=")[0])) {
                        kept.append(crumb).append(":;");
                    }
                }
                // Drops the last ":;". Example: a crumb a=1 plus an auth crumb give "a=1:;",
                // stored as "a=1". With only auth crumbs, the value is empty.
                String value = kept.length() > 0 ? kept.substring(0, kept.length() - 2) : "";
                CookieManager.getInstance().setCookie(Environment.getInstance().getBaseURL(), "THD_PERSIST=" + value);
            }
        }
    }
}
