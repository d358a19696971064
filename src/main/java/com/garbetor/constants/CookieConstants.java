/*
 * Holds public string constants naming cookies; the two prefix entries end in an underscore, while
 * the other two are complete names.
 */
package com.garbetor.constants;

public class CookieConstants {

    final public static String AUTH_USERACTIVITY_PREFIX = "WC_USERACTIVITY_";
    final public static String AUTH_SESSION_COOKIE_PREFIX = "WC_AUTHENTICATION_";
    final public static String THD_PERSIST = "THD_PERSIST";
    final public static String THD_SESSION = "THD_SESSION";

}
