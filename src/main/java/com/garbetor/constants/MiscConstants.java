/*
 * Shared constants that several screens read: a promotion tag the buy box matches, the program
 * page and sign-out link paths, and the page size of recommended item lists. The private
 * constructor keeps the class from being made.
 */
package com.garbetor.constants;

/** Addresses and values that several screens share. */
public final class MiscConstants {

    /** The experience tag of the promotions that the buy box shows as multi-SKU buys. */
    public static final String MSB_EXPERIENCE_TAG = "MSB";

    /** The Pro Xtra program's page, opened in the phone's browser. */
    public static final String PRO_XTRA_URL = "https://www.storefront.example/proxtra";

    /** The path of the web page's "Not you?" link, which signs the user out. */
    public static final String NOT_YOU_URL = "/auth/view/notyou";

    /** How many of a product's recommended (IRG) items a product list shows a page. */
    public static final int IRG_LOAD_MORE_COUNT = 10;

    private MiscConstants() {
    }
}
