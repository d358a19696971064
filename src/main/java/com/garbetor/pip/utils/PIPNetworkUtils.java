/*
 * Starts the product page's asynchronous requests and turns each answer into an event on the
 * default EventBus, so screens learn of results by subscribing rather than from return values.
 * Most calls build their address with Environment.getCompleteUrl from a service name and a
 * parameter map, make a fresh Retrofit service from RetrofitFactory.defaultBuilder, and enqueue a
 * callback. The aisle lookup instead uses an older adapter, and the delivery check builds its
 * address by hand. Failures and unusable answers are posted as well, usually as the same event
 * with a false flag or null data. The caller's int hashcode goes into most events so subscribers
 * can tell whose request an answer belongs to. Guides, IRG, bought-together and the JSON product
 * services each share a private helper that fixes the service name and leaves the event to a small
 * callback. Shared state is read from the session's recent store id, PIPUtils' delivery postal
 * code and the sensor header made per request.
 */
package com.garbetor.pip.utils;

import com.garbetor.Environment;
import com.garbetor.core.events.BVAnswersReceivedEvent;
import com.garbetor.core.events.BVQuestionAndAnswersFetchFailedEvent;
import com.garbetor.core.events.UserReviewsFailedEvent;
import com.garbetor.core.events.UserReviewsReceivedEvent;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.events.ApplianceCheckAvailabilityResponseEvent;
import com.garbetor.core.events.PIPDETAEvent;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.data.Product;
import com.garbetor.pip.data.Project;
import com.garbetor.pip.data.atc.ATCRecListItem;
import com.garbetor.pip.events.ATCRecReceivedEvent;
import com.garbetor.pip.events.BuyingGuideReceivedEvent;
import com.garbetor.pip.events.PIPOptInCallbackEvent;
import com.garbetor.pip.events.ProtectionPlanCallbackEvent;
import com.garbetor.pip.events.ProjectGuideReceivedEvent;
import com.garbetor.pip.events.UserCreatedEvent;
import com.garbetor.pip.events.WatcherCreatedEvent;
import com.garbetor.pip.events.ZipAddressCallbackEvent;
import com.garbetor.pip.network.ATCRecommendationsWebInterface;
import com.garbetor.pip.network.CreateUserResponse;
import com.garbetor.pip.network.NotifyWebInterface;
import com.garbetor.pip.network.PIPWebCallback;
import com.garbetor.pip.network.PIPWebInterface;
import com.garbetor.pip.network.ZipAddressWebInterface;
import com.google.gson.JsonObject;
import com.garbetor.product.cart.CartUtils;
import com.garbetor.product.cart.network.AddToCartTouchCallback;
import com.garbetor.product.cart.network.request.CartItem;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.product.network.pip.BODFSCheckAvailabilityWebCallback;
import com.garbetor.product.network.pip.BODFSCheckAvailabilityWebInterface;
import com.garbetor.product.review.network.ReviewsWebInterface;
import com.garbetor.product.review.network.response.v2.DataApiResponse;
import com.garbetor.product.utils.PIPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

/** The product page's web calls; each answer comes back on the event bus with the caller's hash code. */
public final class PIPNetworkUtils {

    /**
     * Everything here is static; the private constructor stops instances from being made.
     */
    private PIPNetworkUtils() {
    }

    /**
     * Asks for the product's information at the shopper's store (storeId) and at the stores the
     * shopper picked near it (selectedStores, by store id; with the online store's stock); the
     * product page's cards come back as a PIPCallbackEvent with the caller's hash code.
     */
    public static void makeProductInfoRequest(String itemId, String storeId, String storeName, String storeAddress,
                                              HashMap<String, Store> selectedStores, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("storeId", storeId);
        // A null or empty map leaves nearbyStores out entirely rather than sending an empty value.
        if (selectedStores != null && !selectedStores.isEmpty()) {
            // Sorting the keys in a TreeSet makes the value independent of HashMap order. For
            // example, stores "589" and "121" always give "121,589", so the same choice of stores
            // always gives the same address. Sorting is by string, so "1000" comes before "121".
            params.put("nearbyStores", android.text.TextUtils.join(",", new java.util.TreeSet<>(selectedStores.keySet())));
        }
        // The answer is turned into events by PIPWebCallback. It gets the store id, name, address
        // and the full selectedStores map here because the answer alone does not carry them.
        RetrofitFactory.defaultBuilder(PIPWebInterface.class)
                .getProductInfo(Environment.getInstance().getCompleteUrl("ProductInfo", params), getSensorData())
                .enqueue(new PIPWebCallback(storeId, storeName, storeAddress, selectedStores, hashcode));
    }

    /**
     * Asks for the variants of the product's super SKU (paint images: its paint swatches); the
     * header's choices come back as a PIPSuperSkuResponseEvent with the caller's hash code.
     */
    public static void makeRequestForSuperSku(String productId, String itemId, int hashcode, boolean paintImages) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // productId is optional, while itemId is always sent even when null.
        if (productId != null) {
            params.put("productId", productId);
        }
        // paint is always present as "true" or "false", so the service never has to assume a
        // default.
        params.put("paint", String.valueOf(paintImages));
        RetrofitFactory.defaultBuilder(PIPWebInterface.class)
                .getSuperSku(Environment.getInstance().getCompleteUrl("SuperSku", params), getSensorData())
                .enqueue(new com.garbetor.pip.network.PIPSuperSkuWebCallback(itemId, hashcode));
    }

    /**
     * The aisle and bay of the store SKU at the store, posted as a PIPAisleBayEvent for the card of
     * hashcode; useApiProxy "true" asks through the services' proxy.
     */
    public static void makeAisleBinInfoRequest(String storeSkuNumber, String storeId, int hashcode, String useApiProxy) {
        // These keys are spelled storeSkuid and storeid, unlike the camel-case keys of the other
        // calls; the lookup expects them exactly so. type is fixed to json.
        Map<String, String> params = new HashMap<>();
        params.put("storeSkuid", storeSkuNumber);
        params.put("storeid", storeId);
        params.put("type", "json");
        // This lookup goes through RestAdapterFactory with the interface's own BASE_URL instead of
        // an environment template. Its callbacks are passed as arguments instead of through
        // enqueue.
        com.garbetor.product.network.pip.PIPDataWebInterface service = com.garbetor.core.utils.networking.RestAdapterFactory
                .getDefaultAdapter(com.garbetor.product.network.pip.PIPDataWebInterface.BASE_URL)
                .create(com.garbetor.product.network.pip.PIPDataWebInterface.class);
        // Boolean.parseBoolean is true only for "true" in any letter case. A null value, "yes" or
        // "1" all take the direct path below.
        if (Boolean.parseBoolean(useApiProxy)) {
            service.getAisleBayResponseExternalForV3(params, new com.garbetor.product.network.pip.PIPAisleBayWebCallback(hashcode));
        } else {
            service.getAisleBayResponseForV3(params, new com.garbetor.product.network.pip.PIPAisleBayWebCallback(hashcode));
        }
    }

    /** The product's badge at the store, posted as a PIPBadgeCallbackEvent for the page of hashcode. */
    public static void makePIPBadgeRequest(String itemId, String storeId, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("storeId", storeId);
        RetrofitFactory.defaultBuilder(PIPWebInterface.class)
                .getPIPBadge(Environment.getInstance().getCompleteUrl("PIPBadge", params), getSensorData())
                .enqueue(new retrofit2.Callback<com.garbetor.product.network.response.pip.Badges>() {
                    @Override
                    public void onResponse(retrofit2.Call<com.garbetor.product.network.response.pip.Badges> call,
                                           retrofit2.Response<com.garbetor.product.network.response.pip.Badges> response) {
                        // Success needs both a 2xx status and a body. For a non-2xx answer
                        // Retrofit's body() is null, so the event's data is null whenever its flag
                        // is false.
                        EventBus.getDefault().post(new com.garbetor.pip.events.PIPBadgeCallbackEvent(hashcode,
                                response.isSuccessful() && response.body() != null, response.body()));
                    }

                    @Override
                    public void onFailure(retrofit2.Call<com.garbetor.product.network.response.pip.Badges> call, Throwable t) {
                        // A transport failure posts the same event type as an HTTP error, so
                        // subscribers handle a single event for every outcome.
                        EventBus.getDefault().post(new com.garbetor.pip.events.PIPBadgeCallbackEvent(hashcode, false, null));
                    }
                });
    }

    /** The headers that carry the bot manager's sensor data of this device, as the product services ask for it. */
    public static Map<String, String> getSensorData() {
        // A new map is made and the sensor value is read at the moment of each call, so every
        // request carries the value current when it is sent. The Kotlin network helpers use this
        // header as well.
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Sensor-Data", com.akamai.botman.CYFMonitor.getSensorData());
        return headers;
    }

    /**
     * Adds quantity of the item to the cart, fulfilled by fulfillmentMethod (BOPIS, ShipToStore,
     * ShipToHome or DeliverFromStore) at fulfillmentLocation (a store id, or the postal code to
     * deliver to); a protection plan SKU, when given, goes in with it.
     */
    public static void makeAddToCartTouchWebService(String itemId, int quantity, String fulfillmentMethod, String fulfillmentLocation,
                                                    String protectionPlanSku, int hashcode, boolean isStickyATC) {
        // The cart item holds everything as text, so the quantity is converted here; for example 3
        // becomes "3".
        CartItem cartItem = new CartItem();
        cartItem.setItemId(itemId);
        cartItem.setQuantity(String.valueOf(quantity));
        cartItem.setFullfillmentMethod(fulfillmentMethod);
        cartItem.setFullfillmentLocation(fulfillmentLocation);
        // protectionPlanSku is passed as given; when it is null the item goes in without a plan.
        cartItem.setProtectionPlanSku(protectionPlanSku);
        // The callback keeps the item, location, method, hashcode and sticky flag so the result it
        // reports can be matched to this add. The fourth argument is always false from here.
        AddToCartTouchCallback callback = new AddToCartTouchCallback(itemId, fulfillmentLocation, fulfillmentMethod, false, hashcode, isStickyATC);
        // The add is sent as a one-item list, with the other arguments of CartUtils.addToCart left
        // null.
        CartUtils.addToCart(Collections.singletonList(cartItem), null, callback, null);
    }

    /**
     * Same as the full form with isStickyATC false, for callers that do not use the sticky
     * add-to-cart.
     */
    public static void makeAddToCartTouchWebService(String itemId, int quantity, String fulfillmentMethod, String fulfillmentLocation,
                                                    String protectionPlanSku, int hashcode) {
        makeAddToCartTouchWebService(itemId, quantity, fulfillmentMethod, fulfillmentLocation, protectionPlanSku, hashcode, false);
    }

    /**
     * Asks for the products to recommend now that the item went in the cart (fulfilled by
     * fulfillmentMethod), leaving out what the cart holds; they come back as an ATCRecReceivedEvent.
     */
    public static void makeATCRecommendationsCall(int hashcode, String itemId, String fulfillmentMethod, List<String> cartListItemIds) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // A null fulfillmentMethod leaves the fulfillment key out instead of sending an empty
        // value.
        if (fulfillmentMethod != null) {
            params.put("fulfillment", fulfillmentMethod);
        }
        if (cartListItemIds != null && !cartListItemIds.isEmpty()) {
            // Cart item ids are joined with commas, so ["100","200"] becomes "100,200". A null or
            // empty list sends no cartItems key.
            params.put("cartItems", android.text.TextUtils.join(",", cartListItemIds));
        }
        RetrofitFactory.defaultBuilder(ATCRecommendationsWebInterface.class)
                .getRecommendations(Environment.getInstance().getCompleteUrl("ATCRecommendations", params))
                .enqueue(new Callback<List<Product>>() {
                    @Override
                    public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                        // The list is built fresh for each answer, so a non-2xx status or missing
                        // body leaves it empty instead of null.
                        List<ATCRecListItem> items = new ArrayList<>();
                        if (response.isSuccessful() && response.body() != null) {
                            for (Product product : response.body()) {
                                // Every recommended product starts with its button in the
                                // AddToCart state.
                                items.add(new ATCRecListItem(product, com.garbetor.pip.data.atc.ButtonState.AddToCart));
                            }
                        }
                        // Success means at least one product came back. An empty list from a 2xx
                        // answer is therefore reported the same way as a failure, and subscribers
                        // always receive a non-null list.
                        EventBus.getDefault().post(new ATCRecReceivedEvent(!items.isEmpty(), items));
                    }

                    @Override
                    public void onFailure(Call<List<Product>> call, Throwable t) {
                        // A transport failure also gives an empty list, not null.
                        EventBus.getDefault().post(new ATCRecReceivedEvent(false, new ArrayList<>()));
                    }
                });
    }

    /** Asks where the delivery postal code is; the answer comes back as a ZipAddressCallbackEvent. */
    public static void makeWebCallWithZip(String zipCode, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("zip", zipCode);
        RetrofitFactory.defaultBuilder(ZipAddressWebInterface.class)
                .getZipAddress(Environment.getInstance().getCompleteUrl("ZipAddress", params))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // A non-2xx status is treated like an empty body: both end in the failure
                        // branch below.
                        JsonObject address = response.isSuccessful() ? response.body() : null;
                        if (address == null || !address.has("state")) {
                            // An answer without a state is routed through onFailure with a null
                            // throwable. Every unusable answer then posts the one failure event,
                            // and that event never reads the throwable.
                            onFailure(call, null);
                            return;
                        }
                        // excludedState is optional and counts as false when missing. For example,
                        // {"state":"GA"} posts success with state "GA" and excluded false. The
                        // postal code is echoed back so a subscriber knows which code the answer
                        // is for.
                        EventBus.getDefault().post(new ZipAddressCallbackEvent(hashcode, true, zipCode,
                                address.get("state").getAsString(), address.has("excludedState") && address.get("excludedState").getAsBoolean()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // On failure the postal code still goes out, with no state and excluded
                        // false.
                        EventBus.getDefault().post(new ZipAddressCallbackEvent(hashcode, false, zipCode, null, false));
                    }
                });
    }

    /** Opts the email address in for a mail when the product (with its web page) is back in stock; a PIPOptInCallbackEvent tells how it went. */
    public static void makeOptInRequest(String emailId, String itemId, String webUrl, int hashcode) {
        // The three values are sent as the request's data to the environment's NotifyOptIn
        // address, which has no query parameters.
        Map<String, String> request = new HashMap<>();
        request.put("email", emailId);
        request.put("itemId", itemId);
        request.put("webUrl", webUrl);
        RetrofitFactory.defaultBuilder(NotifyWebInterface.class)
                .optIn(Environment.getInstance().getCompleteUrl("NotifyOptIn", null), request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Only the HTTP status decides the outcome; the JSON body is not read.
                        EventBus.getDefault().post(new PIPOptInCallbackEvent(hashcode, response.isSuccessful()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        EventBus.getDefault().post(new PIPOptInCallbackEvent(hashcode, false));
                    }
                });
    }

    /** Creates (or finds) the user that back-in-stock mails to the address go to, from this device; a UserCreatedEvent carries it. */
    public static void makeCreateUserRequest(String emailId, String deviceId, int hashcode) {
        Map<String, String> request = new HashMap<>();
        request.put("email", emailId);
        request.put("deviceId", deviceId);
        RetrofitFactory.defaultBuilder(NotifyWebInterface.class)
                .createUser(Environment.getInstance().getCompleteUrl("NotifyUsers", null), request)
                .enqueue(new Callback<CreateUserResponse>() {
                    @Override
                    public void onResponse(Call<CreateUserResponse> call, Response<CreateUserResponse> response) {
                        // The body is posted as is. For a non-2xx answer Retrofit's body() is
                        // null, so subscribers see null for both an HTTP error and a transport
                        // failure.
                        EventBus.getDefault().post(new UserCreatedEvent(hashcode, response.body()));
                    }

                    @Override
                    public void onFailure(Call<CreateUserResponse> call, Throwable t) {
                        EventBus.getDefault().post(new UserCreatedEvent(hashcode, null));
                    }
                });
    }

    /** Watches the product (with its web page) for the user; a WatcherCreatedEvent tells how it went. */
    public static void makeCreateWatcherRequest(String itemId, String webUrl, String userId, int hashcode) {
        Map<String, String> request = new HashMap<>();
        request.put("itemId", itemId);
        request.put("webUrl", webUrl);
        // userId is the one a UserCreatedEvent delivered, so a watcher is normally created after
        // makeCreateUserRequest has answered.
        request.put("userId", userId);
        RetrofitFactory.defaultBuilder(NotifyWebInterface.class)
                .createWatcher(Environment.getInstance().getCompleteUrl("NotifyWatchers", null), request)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // As with the opt-in, a 2xx status alone means success; the body is
                        // ignored.
                        EventBus.getDefault().post(new WatcherCreatedEvent(hashcode, response.isSuccessful()));
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        EventBus.getDefault().post(new WatcherCreatedEvent(hashcode, false));
                    }
                });
    }

    /**
     * Asks for a page of the product's reviews, in the order that sort gives ("Field:desc,..."),
     * of those that filter keeps when given; they come back as a UserReviewsReceivedEvent with the
     * caller's hash code, or a UserReviewsFailedEvent.
     */
    public static void makeReviewsRequest(String itemId, String page, String filter, String sort, boolean isBarcodeExperience, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("page", page);
        // sort is always put, while filter is added only when non-null, so an unfiltered request
        // carries no filter key.
        params.put("sort", sort);
        if (filter != null) {
            params.put("filter", filter);
        }
        RetrofitFactory.defaultBuilder(ReviewsWebInterface.class)
                .getReviews(Environment.getInstance().getCompleteUrl("Reviews", params))
                .enqueue(new Callback<ReviewsWebInterface.ReviewsResponse>() {
                    @Override
                    public void onResponse(Call<ReviewsWebInterface.ReviewsResponse> call, Response<ReviewsWebInterface.ReviewsResponse> response) {
                        ReviewsWebInterface.ReviewsResponse reviews = response.body();
                        // A 2xx answer without ratingDistribution is treated as a failure too.
                        // Subscribers therefore only receive results that have a rating
                        // distribution.
                        if (!response.isSuccessful() || reviews == null || reviews.ratingDistribution == null) {
                            onFailure(call, null);
                            return;
                        }
                        // The counts and results are unpacked from the answer here, so subscribers
                        // never see the response object itself.
                        EventBus.getDefault().post(new UserReviewsReceivedEvent(hashcode, isBarcodeExperience, reviews.totalResults,
                                reviews.recommendedCount, reviews.notRecommendedCount, reviews.ratingDistribution, reviews.results));
                    }

                    @Override
                    public void onFailure(Call<ReviewsWebInterface.ReviewsResponse> call, Throwable t) {
                        // The failure event carries only isBarcodeExperience and no hashcode, so
                        // every listener of that experience sees it.
                        EventBus.getDefault().post(new UserReviewsFailedEvent(isBarcodeExperience));
                    }
                });
    }

    /**
     * Asks the questions service for a page of a product's questions with what options ask for
     * (filter "ProductId:id", limit, include, stats, sort...); they come back as a
     * BVAnswersReceivedEvent with the caller's hash code, or a BVQuestionAndAnswersFetchFailedEvent.
     */
    public static void makeQuestionAnswerRequest(Map<String, String> options, int hashcode) {
        // The caller's options map goes to the URL builder unchanged; which keys are sent is
        // entirely the caller's choice.
        RetrofitFactory.defaultBuilder(ReviewsWebInterface.class)
                .getQuestions(Environment.getInstance().getCompleteUrl("Questions", options))
                .enqueue(new Callback<DataApiResponse>() {
                    @Override
                    public void onResponse(Call<DataApiResponse> call, Response<DataApiResponse> response) {
                        // A non-2xx status or a missing body is routed to onFailure, so both cases
                        // post the single failure event with the hashcode.
                        if (!response.isSuccessful() || response.body() == null) {
                            onFailure(call, null);
                            return;
                        }
                        EventBus.getDefault().post(new BVAnswersReceivedEvent(hashcode, response.body()));
                    }

                    @Override
                    public void onFailure(Call<DataApiResponse> call, Throwable t) {
                        EventBus.getDefault().post(new BVQuestionAndAnswersFetchFailedEvent(hashcode));
                    }
                });
    }

    /**
     * Asks the guide service for the project guides of the products (ids, or a guide's page) at
     * least threshold relevant by the models; they come back as a ProjectGuideReceivedEvent.
     */
    public static void makeProjectGuideCall(int hashcode, List<String> productIds, float threshold, String model, String fallbackModel) {
        // The lambda is the GuidesAnswer; only the event type differs from makeBuyingGuideCall.
        makeGuideCall(productIds, threshold, model, fallbackModel,
                (success, projects) -> EventBus.getDefault().post(new ProjectGuideReceivedEvent(hashcode, success, projects)));
    }

    /** As makeProjectGuideCall, for buying guides: they come back as a BuyingGuideReceivedEvent. */
    public static void makeBuyingGuideCall(int hashcode, List<String> productIds, float threshold, String model, String fallbackModel) {
        makeGuideCall(productIds, threshold, model, fallbackModel,
                (success, projects) -> EventBus.getDefault().post(new BuyingGuideReceivedEvent(hashcode, success, projects)));
    }

    /** The guides of products, at a full address. */
    public interface GuidesWebInterface {

        @GET
        Call<List<Project>> getGuides(@Url String url);
    }

    /**
     * A small callback lets one request routine serve several guide services while each caller
     * picks its own event.
     */
    private interface GuidesAnswer {
        void post(boolean success, List<Project> projects);
    }

    private static void makeGuideCall(List<String> productIds, float threshold, String model, String fallbackModel, GuidesAnswer answer) {
        // The shorter form always uses the Guides service template.
        makeGuideCall("Guides", productIds, threshold, model, fallbackModel, answer);
    }

    /**
     * As makeProjectGuideCall, from the complete-your-project service: each guide with its video,
     * skill level, time and product lists; they come back as a ProjectGuideReceivedEvent.
     */
    public static void makeCompleteYourProjectCall(int hashCode, List<String> productIds, float threshold, String modelId, String variant) {
        // modelId and variant fill the model and fallbackModel parameters of the shared guide
        // request.
        makeGuideCall("CompleteYourProject", productIds, threshold, modelId, variant,
                (success, projects) -> EventBus.getDefault().post(new ProjectGuideReceivedEvent(hashCode, success, projects)));
    }

    /** The products bought together with a product, at a full address. */
    public interface FbtWebInterface {

        @GET
        Call<List<com.garbetor.pip.data.fbt.FbtItem>> getFbtItems(@Url String url);
    }

    /** Asks the bought-together service for the products bought with the item at the shopper's store; they come back as a FbtItemsReceivedEvent. */
    public static void makeFrequentlyBoughtTogetherCall(int hashCode, String itemId) {
        makeFbtCall("FrequentlyBoughtTogether", hashCode, itemId);
    }

    /** As makeFrequentlyBoughtTogetherCall, from the dynamic recommendations' bought-together service. */
    public static void makeFrequentlyBoughtTogetherCallV1(int hashCode, String itemId) {
        makeFbtCall("DynamicRecsFBT", hashCode, itemId);
    }

    /**
     * service names the environment template, so both bought-together variants share this request
     * and its event type.
     */
    private static void makeFbtCall(String service, int hashCode, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemid", itemId);
        String storeId = com.garbetor.user.model.UserSession.getInstance().getRecentUpdatedStoreId();
        // With no recent store in the session, storeid is sent empty rather than left out.
        params.put("storeid", storeId == null ? "" : storeId);
        RetrofitFactory.defaultBuilder(FbtWebInterface.class)
                .getFbtItems(Environment.getInstance().getCompleteUrl(service, params))
                .enqueue(new Callback<List<com.garbetor.pip.data.fbt.FbtItem>>() {
                    @Override
                    public void onResponse(Call<List<com.garbetor.pip.data.fbt.FbtItem>> call, Response<List<com.garbetor.pip.data.fbt.FbtItem>> response) {
                        // Success needs a 2xx status and a body; otherwise the items are null.
                        EventBus.getDefault().post(new com.garbetor.pip.events.FbtItemsReceivedEvent(hashCode, response.isSuccessful() && response.body() != null, response.body()));
                    }

                    @Override
                    public void onFailure(Call<List<com.garbetor.pip.data.fbt.FbtItem>> call, Throwable t) {
                        EventBus.getDefault().post(new com.garbetor.pip.events.FbtItemsReceivedEvent(hashCode, false, null));
                    }
                });
    }

    /** A project video of the video service, at a full address. */
    public interface BrightCoveWebInterface {

        @GET
        Call<com.garbetor.projectshoppinglanding.network.response.BrightCoveVideo> getVideo(@Url String url);
    }

    /** Asks the video service for the video's renditions; they come back as a BrightCoveVideoReceivedEvent. */
    public static void makeBrightCoveVideoCall(int hashcode, String videoId) {
        Map<String, String> params = new HashMap<>();
        params.put("videoId", videoId);
        // Parsing the answer and posting its event are left to BrightCoveVideoWebCallback, which
        // gets the hashcode for that.
        RetrofitFactory.defaultBuilder(BrightCoveWebInterface.class)
                .getVideo(Environment.getInstance().getCompleteUrl("BrightCoveVideo", params))
                .enqueue(new com.garbetor.projectshoppinglanding.network.callback.BrightCoveVideoWebCallback(hashcode));
    }

    private static void makeGuideCall(String service, List<String> productIds, float threshold, String model, String fallbackModel, GuidesAnswer answer) {
        Map<String, String> params = new HashMap<>();
        // productIds must not be null, since TextUtils.join iterates it. An empty list sends an
        // empty ids value, and ["1","2"] sends "1,2".
        params.put("ids", android.text.TextUtils.join(",", productIds));
        // Float.toString gives text such as "0.5" for 0.5f, or "1.0E-4" for 0.0001f.
        params.put("threshold", Float.toString(threshold));
        params.put("model", model);
        params.put("fallbackModel", fallbackModel);
        RetrofitFactory.defaultBuilder(GuidesWebInterface.class)
                .getGuides(Environment.getInstance().getCompleteUrl(service, params))
                .enqueue(new Callback<List<Project>>() {
                    @Override
                    public void onResponse(Call<List<Project>> call, Response<List<Project>> response) {
                        boolean success = response.isSuccessful() && response.body() != null;
                        // Projects are an empty list, never null, whenever success is false.
                        // Handlers can therefore iterate without checking.
                        answer.post(success, success ? response.body() : new ArrayList<>());
                    }

                    @Override
                    public void onFailure(Call<List<Project>> call, Throwable t) {
                        // A transport failure is reported as false with an empty list, the same as
                        // an HTTP error.
                        answer.post(false, new ArrayList<>());
                    }
                });
    }

    /** Asks when the product can be delivered from the store to the postal code (quantity items); a BODFSCheckAvailabilityResponseEvent tells. */
    public static void makeWebRequestToCheckAvailabilityV2(String itemId, String quantity, String zipCode, int hashcode) {
        // Same as the full form with isFromSTHLayout false.
        makeWebRequestToCheckAvailabilityV2(itemId, quantity, zipCode, false, hashcode);
    }

    /** As above, saying whether the shipping (STH) tile asked. */
    public static void makeWebRequestToCheckAvailabilityV2(String itemId, String quantity, String zipCode, boolean isFromSTHLayout, int hashcode) {
        // The address is put together by hand from the interface's base URL and key names, with
        // the values inserted as given. For example, item 100, postal code 30301 and quantity 2
        // give BASE_URL?item=100&zip=30301&quantity=2&type=json, with the interface's own names
        // for each key.
        String path = BODFSCheckAvailabilityWebInterface.BASE_URL + "?" + BODFSCheckAvailabilityWebInterface.KEY_ITEM_ID + "=" + itemId
                + "&" + BODFSCheckAvailabilityWebInterface.KEY_ZIP_CODE + "=" + zipCode
                + "&" + BODFSCheckAvailabilityWebInterface.KEY_QUANTITY + "=" + quantity
                + "&" + BODFSCheckAvailabilityWebInterface.KEY_TYPE + "=json";
        RetrofitFactory.defaultBuilder(BODFSCheckAvailabilityWebInterface.class)
                .getStoreAvailability(path)
                .enqueue(new BODFSCheckAvailabilityWebCallback(isFromSTHLayout, hashcode));
    }

    /** Asks the product's delivery estimate to the shopper's delivery postal code; a PIPDETAEvent tells (no date when there is none). */
    public static void makeProductInfoRequestForEstimatedDETA(String itemId, String storeId, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        // A null store id is sent as an empty value rather than dropping the key.
        params.put("storeId", storeId == null ? "" : storeId);
        // The postal code comes from PIPUtils at the moment of the call, not from the caller.
        params.put("detaAddress", PIPUtils.getDynamicETAZipCode());
        // The date is null when the call failed, the status was not 2xx, or the answer had no
        // detaDate. Subscribers only see whether a date exists.
        getProductService("ProductDETA", params, answer -> EventBus.getDefault().post(new PIPDETAEvent(
                answer != null && answer.has("detaDate") ? answer.get("detaDate").getAsString() : null, hashcode)));
    }

    /** Asks when an appliance can be delivered to the postal code; an ApplianceCheckAvailabilityResponseEvent tells its status and earliest date. */
    public static void makeWebRequestToCheckApplianceAvailability(String itemId, String zipCode, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("zipCode", zipCode);
        // Status and earliest date are read separately, so an answer with only a status posts that
        // status with a null date.
        getProductService("ApplianceAvailability", params, answer -> EventBus.getDefault().post(new ApplianceCheckAvailabilityResponseEvent(
                answer != null && answer.has("status") ? answer.get("status").getAsString() : null,
                answer != null && answer.has("earliestAvailabilityDate") ? answer.get("earliestAvailabilityDate").getAsString() : null, hashcode)));
    }

    /** Asks for the protection plan (its item id) offered at the store; a ProtectionPlanCallbackEvent tells its category, price and term. */
    public static void makeWebRequestToCheckProtectionPLan(String itemId, String storeId, String storeName, String storeAddress, int hashcode) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        params.put("storeId", storeId == null ? "" : storeId);
        getProductService("ProtectionPlanInfo", params, answer -> {
            // Price and termLength are both required; missing either one, or a failed call, posts
            // an unsuccessful event without a plan.
            if (answer == null || !answer.has("price") || !answer.has("termLength")) {
                EventBus.getDefault().post(new ProtectionPlanCallbackEvent(false, hashcode, null));
                return;
            }
            PIPData plan = new PIPData();
            // The service's price is stored as the plan's original price, and the term length is
            // kept as text.
            plan.setOriginalPrice(answer.get("price").getAsString());
            plan.setTermLength(answer.get("termLength").getAsString());
            // category is optional and left null when absent.
            plan.setProtectionPlanCategory(answer.has("category") ? answer.get("category").getAsString() : null);
            EventBus.getDefault().post(new ProtectionPlanCallbackEvent(true, hashcode, plan));
        });
    }

    /** A product service's JSON answer, or null when it failed, to the given handler. */
    private static void getProductService(String service, Map<String, String> params, java.util.function.Consumer<JsonObject> handler) {
        // This is the shared path for the JSON product services. The handler gets null for a
        // non-2xx status and for a transport failure alike, so it cannot tell them apart, and it
        // must check keys itself.
        RetrofitFactory.defaultBuilder(PIPWebInterface.class)
                .getProductService(Environment.getInstance().getCompleteUrl(service, params))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        handler.accept(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        handler.accept(null);
                    }
                });
    }

    /** The IRG service's groups of items of a product, at a full address. */
    public interface IRGWebInterface {

        @GET
        Call<com.garbetor.product.pip.irg.IRGProduct> getIRGProduct(@Url String url);
    }

    /** Asks the IRG service for the product's collection, accessories and coordinating items at the shopper's store; they come back as an IRGResponseEvent. */
    public static void makeIRGRequest(String itemId, int hashcode) {
        // The three IRG requests differ only in service template and event type; the request
        // itself is makeIRGCall.
        makeIRGCall("IRG", itemId, product -> EventBus.getDefault().post(new com.garbetor.core.events.IRGResponseEvent(product, hashcode)));
    }

    /** As makeIRGRequest, the accessories alone; they come back as an IRGAccessoriesResponseEvent. */
    public static void makeIRGAccessoriesRequest(String itemId, int hashcode) {
        makeIRGCall("IRGAccessories", itemId, product -> EventBus.getDefault().post(new com.garbetor.core.events.IRGAccessoriesResponseEvent(product, hashcode)));
    }

    /** As makeIRGRequest, the coordinating items alone; they come back as an IRGCoordItemsResponseEvent. */
    public static void makeIRGCoordItemsRequest(String itemId, int hashcode) {
        makeIRGCall("IRGCoordItems", itemId, product -> EventBus.getDefault().post(new com.garbetor.core.events.IRGCoordItemsResponseEvent(product, hashcode)));
    }

    /**
     * A callback like GuidesAnswer that lets each IRG request post its own event from the shared
     * routine.
     */
    private interface IRGAnswer {
        void post(com.garbetor.product.pip.irg.IRGProduct product);
    }

    private static void makeIRGCall(String service, String itemId, IRGAnswer answer) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        String storeId = com.garbetor.user.model.UserSession.getInstance().getRecentUpdatedStoreId();
        // As with the bought-together call, a missing recent store is sent as an empty storeId.
        params.put("storeId", storeId == null ? "" : storeId);
        RetrofitFactory.defaultBuilder(IRGWebInterface.class)
                .getIRGProduct(Environment.getInstance().getCompleteUrl(service, params))
                .enqueue(new Callback<com.garbetor.product.pip.irg.IRGProduct>() {
                    @Override
                    public void onResponse(Call<com.garbetor.product.pip.irg.IRGProduct> call, Response<com.garbetor.product.pip.irg.IRGProduct> response) {
                        // A non-2xx answer gives a null product, the same as a transport failure
                        // below.
                        answer.post(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<com.garbetor.product.pip.irg.IRGProduct> call, Throwable t) {
                        answer.post(null);
                    }
                });
    }

    /** The older bought-related (feature based recommendations) service's products, at a full address. */
    public interface FbrWebInterface {

        @GET
        Call<List<com.garbetor.pip.data.fbr.FbrItem>> getFbrItems(@Url String url);
    }

    /**
     * Asks the older bought-related service (version 1 of FeatureBasedRecommendations) for the
     * products that share the item's features by the models, the item among them; they come back
     * as a FbrReceivedEvent with the item's id (no products when the call failed). False, and no
     * call, when the item id is no number.
     */
    public static boolean makeFeatureBasedRecommendationsCall(int hashCode, String itemId, String featureModel, String productModel) {
        Integer anchor;
        try {
            // The id is trimmed before parsing, so " 205 " gives 205. Text such as "20a5", or a
            // number beyond int range such as "99999999999", throws NumberFormatException. A null
            // itemId fails on trim.
            anchor = Integer.valueOf(itemId.trim());
        } catch (NumberFormatException e) {
            // Returning false here means no request was made and no event will be posted.
            return false;
        }
        Map<String, String> params = new HashMap<>();
        // The trimmed text is sent, so the parameter matches the parsed anchor.
        params.put("itemid", itemId.trim());
        params.put("featureModel", featureModel);
        params.put("productModel", productModel);
        RetrofitFactory.defaultBuilder(FbrWebInterface.class)
                .getFbrItems(Environment.getInstance().getCompleteUrl("FeatureBasedRecommendations", params, 1))
                .enqueue(new Callback<List<com.garbetor.pip.data.fbr.FbrItem>>() {
                    @Override
                    public void onResponse(Call<List<com.garbetor.pip.data.fbr.FbrItem>> call, Response<List<com.garbetor.pip.data.fbr.FbrItem>> response) {
                        // anchor goes with every event so subscribers can match the products to
                        // the item that asked. A non-2xx answer gives null products.
                        EventBus.getDefault().post(new com.garbetor.pip.events.FbrReceivedEvent(hashCode, anchor, response.isSuccessful() ? response.body() : null));
                    }

                    @Override
                    public void onFailure(Call<List<com.garbetor.pip.data.fbr.FbrItem>> call, Throwable t) {
                        EventBus.getDefault().post(new com.garbetor.pip.events.FbrReceivedEvent(hashCode, anchor, null));
                    }
                });
        // True only means the request was enqueued; the outcome arrives later as an
        // FbrReceivedEvent.
        return true;
    }

    /** The appliance packaging service's package of an appliance, at a full address. */
    public interface AppliancePackagingWebInterface {

        @GET
        Call<List<com.garbetor.pip.data.appkg.AppkgItem>> getPackage(@Url String url);
    }

    /** Asks the appliance packaging service for the appliance's package at the shopper's store; it comes back as an AppliancePackagingReceivedEvent. */
    public static void makeAppliancePackagingCall(int hashCode, String itemId) {
        Map<String, String> params = new HashMap<>();
        params.put("itemId", itemId);
        String storeId = com.garbetor.user.model.UserSession.getInstance().getRecentUpdatedStoreId();
        // A missing recent store is sent as an empty storeId, as in the other store-bound calls.
        params.put("storeId", storeId == null ? "" : storeId);
        RetrofitFactory.defaultBuilder(AppliancePackagingWebInterface.class)
                .getPackage(Environment.getInstance().getCompleteUrl("AppliancePackaging", params))
                .enqueue(new Callback<List<com.garbetor.pip.data.appkg.AppkgItem>>() {
                    @Override
                    public void onResponse(Call<List<com.garbetor.pip.data.appkg.AppkgItem>> call, Response<List<com.garbetor.pip.data.appkg.AppkgItem>> response) {
                        // Success needs a 2xx status and a body; otherwise the items are null, the
                        // same as on failure.
                        EventBus.getDefault().post(new com.garbetor.pip.events.AppliancePackagingReceivedEvent(hashCode, response.isSuccessful() && response.body() != null, response.body()));
                    }

                    @Override
                    public void onFailure(Call<List<com.garbetor.pip.data.appkg.AppkgItem>> call, Throwable t) {
                        EventBus.getDefault().post(new com.garbetor.pip.events.AppliancePackagingReceivedEvent(hashCode, false, null));
                    }
                });
    }
}
