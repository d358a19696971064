package com.garbetor.constants;

public class CookieCrumbsConstants {

    /**
     * Each readable name stands for a short key; since C1 to C46 are all taken with no gaps, the
     * next free code is C47.
     */
    public static final String THD_BROWSESTATUS="C1";
    public static final String CJInfo="C2";
    public static final String THD_KIOSK="C3";
    public static final String THD_LOCSTORE="C4";
    public static final String THD_LOCSTOREFILTER="C5";
    public static final String THD_MINICART="C6";
    public static final String THD_MINILIST="C7";
    public static final String THD_REFERRER="C8";
    public static final String THD_REMEMBERME="C9";
    public static final String RPP="C10";
    public static final String THD_SPLASSORT="C11";
    public static final String THD_USEREMAIL="C12";
    public static final String THD_USERNAME="C13";
    public static final String THD_USERSTATUS="C14";
    public static final String THD_GRMODE="C15";
    public static final String THD_AOL="C16";
    public static final String THD_USERREGTYPE="C17";
    public static final String THD_USERREF="C18";
    public static final String THD_ZIPCODE="C19";
    public static final String THD_NAVONLINESTORE="C20";
    public static final String THD_NAVONLINEMARKET="C21";
    public static final String THD_NAVLOCALSTORE="C22";
    public static final String THD_NAVLOCALMARKET="C23";
    public static final String THD_STRFINDERZIP="C24";
    public static final String THD_ADMIN_HOST_INFO="C25";
    public static final String THD_USERSORTOPTION="C26";
    public static final String THD_AUTOLOCALIZEZIP="C27";
    public static final String THD_LITHIUMENCRYTOKEN="C28";
    public static final String THD_AUTOLOCINTERCEPT="C29";
    public static final String THD_CA_USER="C30";
    public static final String THD_REQUIRED_PARTS_SELECTION="C31";
    public static final String THD_PASS_TEMP_VAL="C32";

    public static final String THD_PREVIOUS_LOCAL_STORE="C33";

    public static final String FEATURE_THROTTLE="C34";
    public static final String THD_EVDEDEX_ERRORCOUNT="C35";
    public static final String THD_GEOLOCATION_INFO="C36";

    public static final String THD_AUTOLOCALIZED_SESSION = "C37";

    public static final String THD_LAYOUT = "C38";

    public static final String THD_STORE_HOURS ="C39";

    public static final String THD_USERTYPE ="C40";

    public static final String THD_BODFS_ZIPCODE="C41";

    public static final String PLP_LAYOUTSTYLE="C42";

    /**
     * C43 to C46 cover user id and authorization crumbs; C44 and C45 differ in name only by the
     * NONTLS prefix.
     */
    public static final String THD_USER_ID="C43";
    public static final String NONTLS_THD_AUTHORIZATION_TOKEN="C44";
    public static final String THD_AUTHORIZATION_TOKEN="C45";
    public static final String THD_USER_AUTH_STATUS="C46";




    /**
     * Four-character suffix; concatenated to a key such as THD_ZIPCODE it would give C19_EXP.
     */
    public static final String THD_EXPIRATION_SUFFIX = "_EXP";


    // Minicart cookie constants
    final public static String THD_MINICART_COUNT = "I1";
    /**
     * A single colon, which is also the first character of DELIMITER, so splitting text on this
     * separator alone would also cut inside every DELIMITER.
     */
    final public static String THD_MINICART_SEPERATOR = ":";

    //Cookie Constants
    final public static String DELIMITER = ":;";
    /**
     * A single equals sign, distinct from both the colon separator and the two-character
     * DELIMITER.
     */
    final public static String EQUALS = "=";
}
