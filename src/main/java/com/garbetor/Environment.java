/*
 * Builds the addresses of the app's web services and pages from one base address read from a
 * system property, and answers build and feature questions. A singleton holds a table from service
 * name to path template and default API version. getCompleteUrl looks a name up, puts the version
 * into "{version}", prefixes the base address and appends the parameters as a name-sorted,
 * URL-encoded query. Named content hosts, fixed image addresses, and pages on the web site's host
 * placeholder are built on getBaseURL the same way. Feature switches and remote values are
 * delegated to ApplicationConfig's app configuration data.
 */
package com.garbetor;

import com.garbetor.core.models.ApplicationConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Where the app's web services are and which features are on. The services' base address is
 * the setting {@value #BASE_URL_SETTING} (a system property); each service is a path under it,
 * "{version}" in the path being the API version.
 */
public final class Environment {

    /**
     * The property is read on every address call and never cached, so changing it at run time
     * moves all later addresses. An unset or empty value makes every address method throw
     * IllegalStateException.
     */
    public static final String BASE_URL_SETTING = "thd.services.url";

    /** The app's id at Facebook, which its Facebook session is made with. */
    public String getFacebookAppKey() {
        return FACEBOOK_APP_KEY;
    }

    /**
     * The key is fixed in code, the same for every build, and getFacebookAppKey returns it
     * unchanged.
     */
    private static final String FACEBOOK_APP_KEY = "garbetor-shopping";

    /** The kind of build that the app is: the toolbox picks its configuration by it. */
    public enum BuildMode {
        production
    }

    /**
     * Always production, since the enum has no other constant.
     */
    public static BuildMode getBuildMode() {
        return BuildMode.production;
    }

    /** Which web services the app is set to; the choice is kept in the setting WEB_SERVICE_URL_MODE. */
    public enum WebServiceUrlMode {
        production
    }

    /** Which speech service voice search uses; the choice is kept in the setting GCP_SERVICE_MODE. */
    public enum GCPServiceMode {
        /**
         * Unlike the two enums above it has three constants, but no method of this class picks
         * one.
         */
        production, stage, dev
    }

    /** Whether this is a test (QA) build; it tells the speech service where the audio comes from. */
    public static boolean isQABuild() {
        // A constant false, so test-only branches that callers guard with it never run in this
        // build.
        return false;
    }

    /** The web services the app is set to: production, the only mode a release build has. */
    public static WebServiceUrlMode getWebServiceMode() {
        // Always production, matching the single constant of WebServiceUrlMode.
        return WebServiceUrlMode.production;
    }

    /**
     * Created during class initialization. The private constructor fills the service table once
     * and nothing here changes it afterwards, so getInstance and this field always give the same
     * fully built table.
     */
    public static final Environment instance = new Environment();

    /** Service name to {path, default API version}. */
    private final Map<String, String[]> services = new HashMap<>();

    /**
     * Each value's second element is parsed with Integer.parseInt when no version is passed, so it
     * must be a plain decimal. Putting a name twice would keep only the last entry, and names are
     * case-sensitive.
     */
    private Environment() {
        // Templates start with "/" and contain "{version}" once, except where noted below. That
        // lets getCompleteUrl prefix the base address and substitute the version without further
        // checks.
        services.put("AppConfig", new String[]{"/mobileconfig/v{version}/appconfig", "1"});
        // part: collections
        services.put("TextileCollectionDetails", new String[]{"/collections/v{version}/details", "1"});
        services.put("TextileCollectionSuperSku", new String[]{"/collections/v{version}/supersku", "1"});
        // IrgCollections, IrgProducts, IRG, IRGAccessories and IRGCoordItems differ in the letter
        // case of their names, and each must be looked up exactly as written.
        services.put("IrgCollections", new String[]{"/irg/v{version}/collections", "1"});
        services.put("IrgProducts", new String[]{"/irg/v{version}/products", "1"});
        services.put("IRG", new String[]{"/irg/v{version}/items", "1"});
        services.put("IRGAccessories", new String[]{"/irg/v{version}/accessories", "1"});
        services.put("IRGCoordItems", new String[]{"/irg/v{version}/coordinating", "1"});
        services.put("AppliancePackaging", new String[]{"/appliance/v{version}/packages", "1"});
        services.put("Guides", new String[]{"/contentrecs/v{version}/guides", "1"});
        services.put("GuideContent", new String[]{"/pages/v{version}/guides", "1"});
        services.put("CompleteYourProject", new String[]{"/contentrecs/v{version}/completeproject", "1"});
        // part: graph (the product page's recommendation cards)
        services.put("DynamicRecs", new String[]{"/recs/v{version}/dynamic", "1"});
        // The recs entries share the /recs/v{version}/ prefix and differ only in the last segment,
        // e.g. InstockRecs gives <base>/recs/v1/instock.
        services.put("InstockRecs", new String[]{"/recs/v{version}/instock", "1"});
        services.put("VisuallySimilar", new String[]{"/recs/v{version}/visuallysimilar", "1"});
        services.put("VisualRecsColors", new String[]{"/recs/v{version}/colors", "1"});
        // Default version 3 comes from the table, so getCompleteURL("PIPMonetizationRecs") gives
        // <base>/sponsored/v3/pip.
        services.put("PIPMonetizationRecs", new String[]{"/sponsored/v{version}/pip", "3"});
        services.put("FrequentlyBoughtTogether", new String[]{"/recs/v{version}/fbt", "1"});
        services.put("DynamicRecsFBT", new String[]{"/dynamicrecs/v{version}/fbt", "1"});
        // Default version 2 gives <base>/recs/v2/fbr, unless a caller passes another version.
        services.put("FeatureBasedRecommendations", new String[]{"/recs/v{version}/fbr", "2"});
        services.put("BrightCoveVideo", new String[]{"/videos/v{version}/brightcove", "1"});
        services.put("TextileCollectionsBossReturns", new String[]{"/pages/v{version}/collectionsbossreturns", "1"});
        // The collection page entries all sit under /pages/ and differ only in the final segment.
        services.put("TextileCollectionsSthReturns", new String[]{"/pages/v{version}/collectionssthreturns", "1"});
        services.put("TextileCollectionsReturnPolicy", new String[]{"/pages/v{version}/collectionsreturns", "1"});
        services.put("TextileCollectionsSizeAndFit", new String[]{"/pages/v{version}/collectionssizeandfit", "1"});
        services.put("SearchByCoordinates", new String[]{"/StoreSearchServices/v{version}/storesearch", "2"});
        // Same path and version as SearchByCoordinates, so both names build the same address. Only
        // the query a caller adds tells them apart.
        services.put("SearchByAddress", new String[]{"/StoreSearchServices/v{version}/storesearch", "2"});
        // Default version 1 gives <base>/instoremaps/v1/kiosk. Its /instoremaps/ prefix is shared
        // with the InStoreMaps host of getBaseURL(String).
        services.put("CheckDynamicMaps", new String[]{"/instoremaps/v{version}/kiosk", "1"});
        // Nothing follows the version, so the address ends in it: <base>/prodesk/v1.
        services.put("Prodesk", new String[]{"/prodesk/v{version}", "1"});
        // web pages that the app opens in its own web screens (stand-in: stubserver.CorePages)
        services.put("GiftCardsMenu", new String[]{"/pages/v{version}/giftcards", "1"});
        services.put("B2BQuotes", new String[]{"/pages/v{version}/quotes", "1"});
        services.put("DoNotSellMyInfo", new String[]{"/pages/v{version}/donotsell", "1"});
        // The lower-case key must be looked up exactly so: "PrivacyPolicy" is unknown and throws.
        services.put("privacypolicy", new String[]{"/pages/v{version}/privacy", "2"});
        services.put("Calculator", new String[]{"/pages/v{version}/calculator", "1"});
        services.put("DigitalWorkshops", new String[]{"/pages/v{version}/workshops", "1"});
        // Here the version comes after the name segment, giving <base>/home/sponsoredbanner/v3.
        services.put("SponsoredBanner", new String[]{"/home/sponsoredbanner/v{version}", "3"});
        services.put("SpecialBuyEventsData", new String[]{"/home/specialbuy/v{version}/events", "1"});
        services.put("CategoryRecommendations", new String[]{"/home/recommendations/v{version}/categories", "1"});
        // With params the query follows the last segment: {id=7} gives
        // <base>/fetch/v1/content?id=7.
        services.put("FetchContent", new String[]{"/fetch/v{version}/content", "1"});
        // the recently viewed of the search history (stand-in: stubserver.SearchServices)
        services.put("ProductRecommendationsV2", new String[]{"/recs/v{version}/products", "2"});
        services.put("CertonaPIP", new String[]{"/recs/v{version}/collect", "1"});
        // home's top sellers and recommendations cards (stand-in: stubserver.HomeRecommendationServices)
        services.put("TopSellers", new String[]{"/recs/v{version}/topsellers", "1"});
        services.put("Uds", new String[]{"/uds/v{version}/recentlyviewed", "1"});
        // the lists services (stand-in: stubserver.ListServices)
        services.put("MyList", new String[]{"/lists/v{version}/mylists", "3"});
        services.put("AddToNewList", new String[]{"/lists/v{version}/create", "2"});
        services.put("AddToList", new String[]{"/lists/v{version}/additems", "2"});
        services.put("MyListDelete", new String[]{"/lists/v{version}/delete", "2"});
        services.put("MyListDetails", new String[]{"/lists/v{version}/details", "3"});
        services.put("MyListRename", new String[]{"/lists/v{version}/rename", "2"});
        services.put("MyListRemoveItem", new String[]{"/lists/v{version}/removeitem", "2"});
        // the home's sponsored products (stand-in: stubserver.SponsoredServices)
        services.put("HomeSponsoredCarousel", new String[]{"/home/sponsoredcarousel/v{version}", "3"});
        // the special buy of the day (stand-in: stubserver.SpecialBuyServices)
        services.put("SBOTDSV2", new String[]{"/sbotd/v{version}/specialbuys", "3"});
        // the shopping list's product information (stand-in: stubserver.ListServices)
        services.put("ProductInfoV3", new String[]{"/products/v{version}/info", "3"});
        // A separate entry from ProductInfoV3 with its own path. The version comes from the stored
        // "1", not from the name.
        services.put("ProductInfo", new String[]{"/products/v{version}/pip", "1"});
        // the variants of a product's super SKU (stand-in: stubserver.ProductInfoServices)
        services.put("SuperSku", new String[]{"/products/v{version}/supersku", "1"});
        // the product's pick-up and ship-to-store stores near a place (stand-in: stubserver.ProductServices)
        services.put("ProductStoresFulfillmentV3", new String[]{"/productstores/v{version}/storefulfillment", "3"});
        // a product's badge at a store (stand-in: stubserver.PIPBadgeServices)
        services.put("PIPBadge", new String[]{"/products/v{version}/badge", "1"});
        // the aisle and bay of store SKUs (stand-in: stubserver.CorePages)
        services.put("ProductLocation", new String[]{"/products/v{version}/aislebay", "3"});
        // ProductDETA, ApplianceAvailability and ProtectionPlanInfo default to version 1, while
        // the neighbouring ProductLocation defaults to 3.
        services.put("ProductDETA", new String[]{"/products/v{version}/deta", "1"});
        services.put("ApplianceAvailability", new String[]{"/products/v{version}/appliance/availability", "1"});
        services.put("ProtectionPlanInfo", new String[]{"/products/v{version}/protectionplan", "1"});
        services.put("ShippingOptions", new String[]{"/shippingoptions/v{version}/options", "1"});
        // the customer order services (stand-in: stubserver.OrderServices)
        services.put("TrackingDetails", new String[]{"/orders/v{version}/tracking", "1"});
        // All the order entries default to version 1.
        services.put("OrderHistory", new String[]{"/orders/v{version}/history", "1"});
        services.put("OrderDetails", new String[]{"/orders/v{version}/details", "1"});
        // A web page under /pages/, built the same way as the services.
        services.put("OnlineOrdersWeb", new String[]{"/pages/v{version}/onlineorders", "1"});
        services.put("EreceiptSummary", new String[]{"/orders/v{version}/receipts", "1"});
        services.put("EreceiptDetail", new String[]{"/orders/v{version}/receipt", "1"});
        services.put("Orderdetailsgroup", new String[]{"/orders/v{version}/detailsgroup", "1"});
        services.put("OrderLinesEligibleForCancellation", new String[]{"/orders/v{version}/cancel/eligibility", "1"});
        services.put("CancelBopisOrder", new String[]{"/orders/v{version}/cancel", "1"});
        // B2B order calls insert a b2b segment before the version, e.g.
        // <base>/orders/b2b/v1/cancel.
        services.put("CancelOrderB2B", new String[]{"/orders/b2b/v{version}/cancel", "1"});
        services.put("CancelApplianceOrder", new String[]{"/orders/v{version}/cancel/appliance", "1"});
        services.put("CancellationPolicy", new String[]{"/pages/v{version}/cancellationpolicy", "1"});
        services.put("OrderHistoryB2B", new String[]{"/orders/b2b/v{version}/history", "1"});
        services.put("B2BOrderDetails", new String[]{"/orders/b2b/v{version}/details", "1"});
        // Names are kept exactly as written, since they are the lookup keys.
        services.put("B2BPOJobNmaesList", new String[]{"/orders/b2b/v{version}/pojobs", "1"});
        services.put("B2BPOJobNamesPreferences", new String[]{"/orders/b2b/v{version}/pojobs/preferences", "1"});
        services.put("B2BEditPOJobName", new String[]{"/orders/b2b/v{version}/pojobs/edit", "1"});
        services.put("B2BOrderViewEsvs", new String[]{"/orders/b2b/v{version}/agreement", "1"});
        // curbside: the stores' details with their services, an order's check-in (stand-in: stubserver.OrderServices)
        services.put("CurbsideStoreInfo", new String[]{"/curbside/v{version}/stores", "1"});
        services.put("CurbsideCheckIn", new String[]{"/curbside/v{version}/checkin", "1"});
        services.put("B2BAddInStoreReceipt", new String[]{"/orders/b2b/v{version}/receipts/instore", "1"});
        services.put("B2BAddOnlineReceipt", new String[]{"/orders/b2b/v{version}/receipts/online", "1"});
        // instant checkout: its settings and the paged address book (stand-in: stubserver.InstantCheckoutServices)
        services.put("InstantCheckout", new String[]{"/account/v{version}/instantcheckout", "1"});
        // the checkout site's order review page of the buy boxes' instant checkout (stand-in: the same)
        services.put("InstantCheckoutOrderReview", new String[]{"/checkout/v{version}/instantcheckout/review", "1"});
        services.put("AddressBook", new String[]{"/account/v{version}/addressbook", "1"});
        // tools: the toolbox's suggested apps (stand-in: stubserver.ToolsServices)
        services.put("ConsumerSuggestedApps", new String[]{"/toolbox/v{version}/suggestedapps/consumer", "1"});
        services.put("ProSuggestedApps", new String[]{"/toolbox/v{version}/suggestedapps/pro", "1"});
        // part "account": sign-in and account services (stand-in: stubserver.AccountServices)
        services.put("Signin", new String[]{"/account/v{version}/signin", "1"});
        services.put("Signout", new String[]{"/account/v{version}/signout", "1"});
        // The one-time-code calls share /account/v{version}/otp/ and differ only in the last
        // segment.
        services.put("VerifyOTP", new String[]{"/account/v{version}/otp/verify", "1"});
        services.put("ResetPasswordOTPEmail", new String[]{"/account/v{version}/otp/send", "1"});
        services.put("Register", new String[]{"/account/v{version}/register", "1"});
        services.put("UserStatus", new String[]{"/account/v{version}/userstatus", "1"});
        services.put("SetPasswordEmail", new String[]{"/account/v{version}/setpassword", "1"});
        // Version 2 is the default here, and getGIFT_CARD_BALANCE_URL asks for 2 explicitly too.
        services.put("GiftCardCheckBalance", new String[]{"/account/v{version}/giftcardbalance", "2"});
        services.put("UserProfile", new String[]{"/account/v{version}/profile", "1"});
        services.put("UserAddresses", new String[]{"/account/v{version}/addresses", "1"});
        // Defaults to version 3, giving <base>/account/v3/forgotpassword.
        services.put("ForgotPassword", new String[]{"/account/v{version}/forgotpassword", "3"});
        services.put("UpdateProfile", new String[]{"/account/v{version}/update/profile", "1"});
        services.put("UpdateEmail", new String[]{"/account/v{version}/update/email", "1"});
        services.put("UpdatePassword", new String[]{"/account/v{version}/update/password", "1"});
        services.put("ProXtraEnroll", new String[]{"/account/v{version}/update/proxtra", "1"});
        services.put("AccountSwitcherProfiles", new String[]{"/account/v{version}/switcher/profiles", "1"});
        // B2B and B2C account selection differ only in the final segment.
        services.put("SelectB2BAccount", new String[]{"/account/v{version}/switcher/b2b", "1"});
        services.put("SelectB2CAccount", new String[]{"/account/v{version}/switcher/b2c", "1"});
        services.put("PaymentCards", new String[]{"/account/v{version}/paymentcards", "1"});
        services.put("PaymentCardsB2B", new String[]{"/account/v{version}/paymentcards/b2b", "1"});
        services.put("B2BAddCreditCardUrl", new String[]{"/account/v{version}/paymentcards/b2b/add", "1"});
        services.put("AuthorizeCardModalB2B", new String[]{"/account/v{version}/paymentcards/b2b/authorize", "1"});
        services.put("B2CAddCreditCardUrl", new String[]{"/account/v{version}/paymentcards/add", "1"});
        services.put("FPSISignIn", new String[]{"/account/v{version}/fpsi/signin", "1"});
        services.put("FPSICreateAccount", new String[]{"/account/v{version}/fpsi/createaccount", "1"});
        services.put("FPSILogout", new String[]{"/account/v{version}/fpsi/logout", "1"});
        services.put("FPSIForgotPassword", new String[]{"/account/v{version}/fpsi/forgotpassword", "1"});
        // the Pro Xtra member id and its wallet pass (stand-in: stubserver.ProXtraIdServices)
        services.put("SignedVirtualID", new String[]{"/account/v{version}/virtualid/signed", "1"});
        // The wallet pass calls share /wallet/v{version}/pass and add a trailing segment for each
        // operation.
        services.put("AirshipGetPass", new String[]{"/wallet/v{version}/pass", "1"});
        services.put("AirshipDynamicLink", new String[]{"/wallet/v{version}/pass/link", "1"});
        services.put("AirshipAddTagsToPass", new String[]{"/wallet/v{version}/pass/tags", "1"});
        services.put("AirshipUpdatePass", new String[]{"/wallet/v{version}/pass/update", "1"});
        services.put("HelpTopics", new String[]{"/help/v{version}/topics", "1"});
        services.put("MessageCenterInbox", new String[]{"/messagecenter/v{version}/inbox", "1"});
        services.put("StoreWorkshops", new String[]{"/workshops/v{version}/store", "1"});
        // Search entries default to version 1, and a caller wanting another version passes it
        // explicitly.
        services.put("SearchProducts", new String[]{"/search/v{version}/products", "1"});
        services.put("TypeAhead", new String[]{"/search/v{version}/typeahead", "1"});
        services.put("ShopDepartments", new String[]{"/search/v{version}/departments", "1"});
        services.put("LocalAdPublications", new String[]{"/localad/v{version}/publications", "1"});
        services.put("LocalAdEmailSignUp", new String[]{"/localad/v{version}/emailsignup", "1"});
        services.put("LocalAdPublicationPage", new String[]{"/localad/v{version}/pages", "1"});
        services.put("LocalAdProductsPerPublicationPage", new String[]{"/localad/v{version}/products", "1"});
        // the cart (stand-in: stubserver.CartServices)
        services.put("NotifyOptIn", new String[]{"/notify/v{version}/optin", "1"});
        services.put("NotifyUsers", new String[]{"/notify/v{version}/users", "1"});
        services.put("NotifyWatchers", new String[]{"/notify/v{version}/watchers", "1"});
        services.put("ZipAddress", new String[]{"/address/v{version}/zip", "1"});
        services.put("ATCRecommendations", new String[]{"/recs/v{version}/atc", "1"});
        services.put("SubmitQuestion", new String[]{"/reviews/v{version}/questions", "1"});
        services.put("SubmitReview", new String[]{"/reviews/v{version}/reviews", "1"});
        // Reviews and SubmitReview share one address, as do Questions and SubmitQuestion; only
        // their names differ.
        services.put("Reviews", new String[]{"/reviews/v{version}/reviews", "1"});
        services.put("Questions", new String[]{"/reviews/v{version}/questions", "1"});
        services.put("AddToCartTouch", new String[]{"/cart/v{version}/add", "1"});
        services.put("GetCartItems", new String[]{"/cart/v{version}/items", "1"});
        // the protection plan page of a product category (stand-in: stubserver.ProductServices)
        services.put("ProtectionPlanCategory", new String[]{"/pages/v{version}/protectionplan", "1"});
        // the graph product page's cards' web pages (stand-in: stubserver.CorePages)
        services.put("ProExploreFeatures", new String[]{"/pages/v{version}/proxtrafeatures", "1"});
        services.put("DeliveryInstallation", new String[]{"/pages/v{version}/deliveryinstallation", "1"});
        services.put("PriceMatch", new String[]{"/pages/v{version}/pricematch", "1"});
        services.put("ProtectionPlan", new String[]{"/pages/v{version}/applianceprotection", "1"});
        // The version comes before "/category", giving <base>/webplp/v1/category.
        services.put("WebPLP", new String[]{"/webplp/v{version}/category", "1"});
        // The path has no "{version}", so the version is ignored: any version gives
        // <base>/social/twitter/tweet.
        services.put("TwitterTweet", new String[]{"/social/twitter/tweet", "1"});
        // the test service's personalized content (stand-in: stubserver.TargetServices)
        services.put("TargetContent", new String[]{"/target/v{version}/content", "1"});
        // home's explicit customer input card: a customer's battery platforms and a platform's
        // products (stand-in: stubserver.ExplicitCustomerInputServices)
        services.put("ECIBatteryPlatforms", new String[]{"/eci/v{version}/batteryplatforms", "1"});
        services.put("ECIProducts", new String[]{"/eci/v{version}/products", "1"});
        // the product page's multi-SKU bulk promotion: its products and the cart lines' quantities
        // (stand-in: stubserver.MultiSkuBulkServices)
        services.put("MultiSkuBulkProducts", new String[]{"/msb/v{version}/products", "1"});
        // Both multi-SKU entries default to version 1 and differ only in the last segment.
        services.put("MultiSkuBulkUpdateCart", new String[]{"/msb/v{version}/cart", "1"});
        // part: orders. Home's reorder and buy it again cards (stand-in: stubserver.PurchasedItemServices)
        services.put("ReorderProducts", new String[]{"/orders/v{version}/reorderproducts", "1"});
        // A service must have an entry here before getCompleteUrl can build its address; otherwise
        // it throws IllegalArgumentException.
        services.put("BuyItAgainItems", new String[]{"/orders/v{version}/purchaseditems", "1"});
    }

    /**
     * The web site's credit card account page, on the site's host placeholder, which the web screen
     * ({@link #getUrlWithDomainName}) puts on the web services' address (stand-in: stubserver.CorePages).
     */
    public static final String MANAGE_CREDIT_ACCOUNT_URL = "https://${mCommHost}/mycreditcard";

    /** Where the older in-store map images are, under the "StaticMaps" host. */
    public static final String INSTORE_MAP = "mcontent/Mobile/Store_Maps/Converted_Maps";

    /** Hosts of the app's static content and pages, under the base address. */
    private static final String[][] HOSTS = {{"StaticMaps", "/static/"}, {"InStoreMaps", "/instoremaps/"},
            {"ProductStoresFulfillment", "/productstores/"}, {"SBOTDSV2", "/sbotd/"},
            {"AccountInfo", ""},
            {"ShippingOptions", "/shippingoptions/"}, {"ProductBODFSV3", "/bodfs/v3/availability"}};

    /** The address of a named host of content, with a trailing slash. */
    public String getBaseURL(String hostName) {
        // A linear scan in declaration order, e.g. "SBOTDSV2" gives <base>/sbotd/. These host
        // names are separate from the service table, so SBOTDSV2 and ShippingOptions resolve
        // differently here than through getCompleteUrl.
        for (String[] host : HOSTS) {
            if (host[0].equals(hostName)) {
                // AccountInfo's empty suffix gives the bare base address, and ProductBODFSV3's
                // suffix has no trailing slash.
                return getBaseURL() + host[1];
            }
        }
        // The name match is case-sensitive, and an unknown name fails at once instead of giving a
        // partial address.
        throw new IllegalArgumentException("Unknown host " + hostName);
    }

    /** A header value that a test environment asks of the graph services; none in this build. */
    private static String additionalHeader;

    public static String getAdditionalHeader() {
        return additionalHeader;
    }

    /** Whether this is the build for the first-party phone (no scanner or image search of its own). */
    public static boolean isFirstPhone() {
        return false;
    }

    public static Environment getInstance() {
        return instance;
    }

    /** A value of the remote configuration (the app configuration's remoteConfig entry of the key) as text; null when it has none. */
    public static String getFireBaseConfigValue(String key) {
        com.google.gson.JsonElement value = ApplicationConfig.getInstance().getAppConfigData().getRemoteConfig(key);
        // Primitives give their plain text: the string "on" comes back without quotes, and the
        // number 5 as "5". Objects and arrays give their JSON text, e.g. {"a":1}. A missing key
        // and an explicit JSON null both give null.
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** Whether the app configuration switches the named feature on. */
    public static boolean isFeatureActive(String featureName) {
        // Delegates entirely to the app configuration data, with no default or caching here.
        return ApplicationConfig.getInstance().getAppConfigData().isFeatureActive(featureName);
    }

    /** The wallet pass service's templates and credentials, as the remote configuration (the app configuration) gives them. */
    public static com.garbetor.core.models.AirshipWalletAuthData getAirshipWalletDataFromFireBaseConfig() {
        // Returns whatever the configuration data holds, without a lookup by key here.
        return ApplicationConfig.getInstance().getAppConfigData().getAirshipWalletData();
    }

    /** The preferred pricing switch and program tier expiry of the remote configuration (its "preferredPricing" entry); null without one. */
    public static com.garbetor.core.models.PreferredPricingData getPreferredPricingDataFromFireBaseConfig() {
        // The same lookup as getFireBaseConfigMetaData, with the key fixed.
        return getFireBaseConfigMetaData("preferredPricing", com.garbetor.core.models.PreferredPricingData.class);
    }

    /**
     * A value of the remote configuration (the app configuration's remoteConfig entry of the key),
     * read as the given class; null when the configuration has none.
     */
    public static <T> T getFireBaseConfigMetaData(String key, Class<T> type) {
        com.google.gson.JsonElement value = ApplicationConfig.getInstance().getAppConfigData().getRemoteConfig(key);
        // A new Gson is made on each call. A value whose shape doesn't fit the class makes Gson
        // throw JsonSyntaxException.
        return value == null ? null : new com.google.gson.Gson().fromJson(value, type);
    }

    /** The base address of the web services, without a trailing slash. */
    /** The special buy of the day's banner image. */
    public String getSBOTDBannerUrl() {
        // Colour and size are fixed in the query, so this address doesn't go through
        // getUrlWithDomainName and gets no sorted params.
        return getBaseURL() + "/home/images/sbotd.png?color=F96302&w=640&h=160";
    }

    /** The cart's web page, to which the cart screen adds "?store=" and the store's number. */
    public String getMobileWebCartURL() {
        // Ends without a query, since the caller adds "?store=" itself and an existing query would
        // give two '?'.
        return getBaseURL() + "/cart/v1/page";
    }

    /** Where a product's picture for the augmented reality view is (its item or store SKU and ".png"). */
    public String getARBaseUrl() {
        // Ends with a slash, so callers append the file name without adding one.
        return getBaseURL() + "/ar/images/";
    }

    public String getBaseURL() {
        String url = System.getProperty(BASE_URL_SETTING);
        if (url == null || url.isEmpty()) {
            // There is no fallback address, and the message names the property to set.
            throw new IllegalStateException("Set " + BASE_URL_SETTING + " to the web services' base address");
        }
        // Strips one trailing slash, because every path template and host suffix starts with "/".
        // "x/" and "x" both give "x", while "x//" gives "x/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * A web page's address whose host is the placeholder "${mCommHost}" (the web site's host): on the
     * web services' address, with params as the query, sorted by name.
     */
    public String getUrlWithDomainName(String url, Map<String, String> params) {
        // Only an http or https prefix followed directly by ${mCommHost} is replaced, keeping path
        // and query, so MANAGE_CREDIT_ACCOUNT_URL becomes <base>/mycreditcard. A url without the
        // placeholder stays as it is, which getAssetUrl relies on.
        StringBuilder complete = new StringBuilder(url.replaceFirst("^https?://\\$\\{mCommHost\\}", getBaseURL()));
        if (params != null) {
            // The separator is '?' only while the url has none, so an existing query gets '&':
            // {b=2, a=1} on <base>/x?c=3 gives <base>/x?c=3&a=1&b=2. TreeMap throws
            // NullPointerException on a null key.
            for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                complete.append(complete.indexOf("?") < 0 ? '?' : '&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
            }
        }
        return complete.toString();
    }

    /** The address under which the help pages of a kind ("faq") are, ending in "/". */
    public String getHelpFAQBaseUrl(String kind) {
        // The kind is appended as given, not encoded, so spaces or slashes in it end up in the
        // path as they are.
        return getBaseURL() + "/help/" + kind + "/";
    }

    /** The address of a web page that the app names by key, as the services name it. */
    public String getActualUrl(String key) {
        // Same as getCompleteURL: the page key must be in the service table, and the default
        // version is used.
        return getCompleteURL(key);
    }

    /** The full address of a service at its default API version, with no query. */
    public String getCompleteURL(String serviceName) {
        // Null params mean no query is added.
        return getCompleteUrl(serviceName, null);
    }

    public String getCompleteUrl(String serviceName, Map<String, String> params) {
        if ("VoiceSearch".equals(serviceName)) {
            // the speech service is a socket server (its port is in the app configuration) on the
            // web services' host
            return java.net.URI.create(getBaseURL()).getHost();
        }
        String[] service = services.get(serviceName);
        // Unknown names get version 1 here, then make the three-argument overload throw
        // IllegalArgumentException.
        return getCompleteUrl(serviceName, params, service == null ? 1 : Integer.parseInt(service[1]));
    }

    /**
     * The full address of a service at an API version, with params as the query, sorted by name.
     */
    public String getCompleteUrl(String serviceName, Map<String, String> params, int version) {
        String[] service = services.get(serviceName);
        if (service == null) {
            throw new IllegalArgumentException("Unknown web service " + serviceName);
        }
        StringBuilder url = new StringBuilder(getBaseURL())
                .append(service[0].replace("{version}", Integer.toString(version)));
        // Null and empty params both leave the address without '?'.
        if (params != null && !params.isEmpty()) {
            char separator = '?';
            for (Map.Entry<String, String> param : new TreeMap<>(params).entrySet()) {
                // Keys and values are form-encoded, so a space becomes + and & becomes %26. For
                // example, {store=121, q=drill bits} gives ?q=drill+bits&store=121.
                url.append(separator).append(encode(param.getKey())).append('=').append(encode(param.getValue()));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            // A null value becomes empty, so it renders as "name=".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on every Java platform, so this doesn't occur in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    /** The page that sells gift cards: the gift cards page of the drawer. */
    public String getPURCHASE_GIFT_CARD_URL() {
        // Uses GiftCardsMenu's table default, version 1.
        return getCompleteUrl("GiftCardsMenu", null);
    }

    /** The gift cards screen's banner image. */
    public String getGIFT_CARD_IMAGE_URL() {
        // Like getSBOTDBannerUrl, this is a fixed image address with a fixed query.
        return getBaseURL() + "/home/images/giftcards.png?color=F96302&w=640&h=160";
    }

    /** The gift card balance page. */
    public String getGIFT_CARD_BALANCE_URL() {
        // The version 2 passed here equals the table's default for this entry.
        return getCompleteUrl("GiftCardCheckBalance", null, 2);
    }

    /** The address of a named image of the content host, with params (colour, size) as the query, sorted by name. */
    public String getAssetUrl(String assetName, Map<String, String> params) {
        // The base address holds no placeholder, so getUrlWithDomainName only adds the sorted
        // query: "logo" with {w=100, color=FFF} gives <base>/home/images/logo.png?color=FFF&w=100.
        return getUrlWithDomainName(getBaseURL() + "/home/images/" + assetName + ".png", params);
    }
}
