/*
 * Turns a product-page web response into an ordered list of display cards and a summary PIPData
 * object, then announces the outcome as a PIPCallbackEvent on the default EventBus. onResponse
 * runs populatePIPItems, which first pulls the SKU, its info, the local and online store SKUs, the
 * fulfillment options and a fulfillable store into fields. It then calls a fixed sequence of
 * populate methods, each reading those fields and appending at most one card to pipItemList, and
 * constructPIPData reads the same fields for breadcrumbs, image, sticky header and categories.
 * Because the fields are shared, extraction must finish first, contentCategories must be set
 * before the parcelables are built, and determineFulfillableStore must run before the buy box and
 * location cards read fulfillableStore and OOSAtAllStores. A non-successful response, a transport
 * failure or a missing required piece posts an event with success false and null data.
 */
package com.garbetor.pip.network;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.constants.MiscConstants;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.core.utils.ColorUtils;
import com.garbetor.core.utils.Comparators;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.home.network.certona.response.Ancestors;
import com.garbetor.home.network.certona.response.Attribute;
import com.garbetor.home.network.certona.response.AttributeGroups;
import com.garbetor.home.network.certona.response.DimensionEntry;
import com.garbetor.home.network.certona.response.DimensionValue;
import com.garbetor.home.network.certona.response.Entry;
import com.garbetor.home.network.certona.response.Group;
import com.garbetor.home.network.certona.response.Info;
import com.garbetor.home.network.certona.response.Media;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.home.network.certona.response.PromotionEntry;
import com.garbetor.home.network.certona.response.Promotions;
import com.garbetor.home.network.certona.response.Sku;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.pip.data.FulfillmentOptions;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.data.SelectedNearbyStoreDetails;
import com.garbetor.pip.data.msb.MSBPromo;
import com.garbetor.pip.data.msb.MsbPromotions;
import com.garbetor.pip.events.PIPCallbackEvent;
import com.garbetor.pip.utils.PIPCalcUtils;
import com.garbetor.pip.utils.PIPHelperUtils;
import com.garbetor.pip.views.cards.b2bexclusivesku.B2BExclusiveSkuInfoItem;
import com.garbetor.pip.views.cards.b2bexclusivesku.B2BExclusiveSkuInfoItemData;
import com.garbetor.pip.views.cards.buybox.BuyBoxItem;
import com.garbetor.pip.views.cards.buybox.BuyBoxItemData;
import com.garbetor.pip.views.cards.calculator.PIPCalculatorCardItemData;
import com.garbetor.pip.views.cards.colorappbanner.PIPColorAppBannerItem;
import com.garbetor.pip.views.cards.colorappbanner.PIPColorAppBannerItemData;
import com.garbetor.pip.views.cards.deliveryandinstallation.DeliveryAndInstallationItem;
import com.garbetor.pip.views.cards.deliveryandinstallation.DeliveryAndInstallationItemData;
import com.garbetor.pip.views.cards.fbt.PIPFbtItemData;
import com.garbetor.pip.views.cards.header.PIPHeaderItem;
import com.garbetor.pip.views.cards.header.PIPHeaderItemData;
import com.garbetor.pip.views.cards.irgcollections.PIPIrgCollectionsItem;
import com.garbetor.pip.views.cards.livechat.LiveChatItem;
import com.garbetor.pip.views.cards.livechat.PIPLiveChatItemData;
import com.garbetor.pip.views.cards.marketingbanner.PIPMarketingBannerItem;
import com.garbetor.pip.views.cards.marketingbanner.PIPMarketingBannerItemData;
import com.garbetor.pip.views.cards.productdetails.ProductDetailsItem;
import com.garbetor.pip.views.cards.productdetails.ProductDetailsItemData;
import com.garbetor.pip.views.cards.productlocation.ProductLocationItem;
import com.garbetor.pip.views.cards.productlocation.ProductLocationItemData;
import com.garbetor.pip.views.cards.quesans.PIPQuestionAnswerItem;
import com.garbetor.pip.views.cards.quesans.PIPQuestionAnswerItemData;
import com.garbetor.pip.views.cards.rating.PIPRatingItem;
import com.garbetor.pip.views.cards.rating.PIPRatingItemData;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItem;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;
import com.garbetor.pip.views.cards.similarandcoordinatingcolors.SimilarAndCoordinatingColor;
import com.garbetor.pip.views.cards.similarandcoordinatingcolors.SimilarAndCoordinatingColorItem;
import com.garbetor.pip.views.cards.similarandcoordinatingcolors.SimilarAndCoordinatingColorItemData;
import com.garbetor.pip.views.cards.specs.ProductSpecsItem;
import com.garbetor.pip.views.cards.specs.ProductSpecsItemData;
import com.garbetor.pip.views.cards.whatweoffer.WhatWeOfferItem;
import com.garbetor.pip.views.cards.whatweoffer.WhatWeOfferItemData;
import com.garbetor.pip.views.stickyheader.PIPStickyHeaderData;
import com.garbetor.product.fragments.PDPSpecificationFragment;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.CarouselMedia;
import com.garbetor.product.model.PDPDataParcelable;
import com.garbetor.product.model.PIPBasicInfoParcelable;
import com.garbetor.product.model.ShippingOptionsParcelable;
import com.garbetor.product.network.response.LiveChat;
import com.garbetor.product.network.response.pip.PIPResponse;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.product.utils.PIPImageGalleryUtils;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.product.utils.share.ShareAdapter;
import com.garbetor.startup.network.appconfig.response.ApplianceInstallationCategory;
import com.garbetor.store.utils.StoreUtils;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the state of one request: the constructor fixes the selected-store context and the
 * hashcode, and onResponse fills the remaining fields in place. instockStore, limitedStockStore
 * and OOSAtAllStores are only ever set and never cleared, so their values would carry over if the
 * same instance handled a second response.
 */
public class PIPWebCallback extends THDWebResponseCallback2<PIPResponse> {

    private static final String nullObjectException = "NullObject";
    /**
     * First nearby store found by determineFulfillableStore that passes the pickup-fulfillable
     * check and is not limited in quantity; it takes precedence over limitedStockStore when
     * fulfillableStore is replaced.
     */
    SelectedNearbyStoreDetails instockStore = null;
    /**
     * First nearby store whose options report limited quantity; it becomes fulfillableStore only
     * when no instockStore was found.
     */
    SelectedNearbyStoreDetails limitedStockStore = null;
    /**
     * Set to true only when the nearby-store search ran, found neither an in-stock nor a
     * limited-stock store, and the nearby list had at least one entry. The buy box copies it, and
     * the product location card names no out-of-stock store when it is true.
     */
    Boolean OOSAtAllStores = false;
    /**
     * Starts true and is set false by a non-successful HTTP response or by a NullPointerException
     * while extracting required data; onResponse checks it after populatePIPItems to decide
     * whether constructPIPData runs.
     */
    Boolean responseSuccessful = true;
    PIPData constructedPIPData = null;
    /**
     * Options for the user's local store, derived from the SKU and both store SKUs;
     * checkIfNecessaryPIPDataIsNull rejects a null value, so the card builders dereference it
     * without checks.
     */
    private FulfillmentOptions fulfillmentOptions;
    /**
     * Store SKU matched to the session's current store number; its store id is the key into
     * selectedStores, and its pricing feeds the buy box price map and rebate logic.
     */
    private StoreSku localStoreSku;
    /**
     * Store SKU for online fulfillment; the buy box reads its status type and on-hand quantity.
     */
    private StoreSku onlineStoreSku;
    private ShippingOptionsParcelable shippingOptionsParcelable;
    private PDPDataParcelable pdpDataParcelable;
    /**
     * Cards in display order: each populate method appends at most one item, so the call sequence
     * in populatePIPItems defines the page order.
     */
    private List<CardMetaData> pipItemList;
    private PIPResponse pipResponseData;
    private Sku sku;
    private Info info;
    private List<SelectedNearbyStoreDetails> selectedNearbyStoresDetails;
    /**
     * Store details keyed by store id; the local store SKU's id must be present here or the whole
     * response is treated as failed.
     */
    private HashMap<String, Store> selectedStores;
    /**
     * Echoed unchanged into every PIPCallbackEvent, from both onResponse and onFailure.
     */
    private int hashcode;
    private List<StoreSku> selectedStoresSkus;
    private String storeId;
    private String storeName;
    private String storeAddress;
    /**
     * Starts as the local store built from selectedStores; determineFulfillableStore may swap in a
     * nearby store, and the buy box, sticky header, location card and FBT price then read this
     * one.
     */
    private SelectedNearbyStoreDetails fulfillableStore;
    private List<FulfillmentOptions> selectedStoresFulfillmentOptions;
    /**
     * Category first and subcategory second; a subcategory is read only when the array has exactly
     * two elements.
     */
    private String[] contentCategories;
    /**
     * True when the SKU carries the B2B-only attribute; it is reset to false when extraction fails
     * and, for non-B2B users, replaces the location and buy box cards with the exclusive card.
     */
    private boolean isB2BOnlySku;

    /**
     * Keeps the passed map reference rather than a copy, so entries the caller adds to
     * selectedStores before the response arrives are seen during parsing.
     */
    public PIPWebCallback(String storeId, String storeName, String storeAddress, HashMap<String, Store> selectedStores,
            int hashcode) {
        this.storeId = storeId;
        this.storeName = storeName;
        this.hashcode = hashcode;
        this.storeAddress = storeAddress;
        this.selectedStores = selectedStores;
    }

    /**
     * Parsing and card building finish before the event is posted, so subscribers receive the
     * complete PIPData in a single event.
     */
    @Override
    public void onResponse(Call<PIPResponse> call, Response<PIPResponse> response) {
        // The superclass handling runs first, before any field here is touched.
        super.onResponse(call, response);
        AppLogger.i(getClass().getSimpleName(), "PIPDataWebCallback Parsed Successfully");

        // Both a success status and a body are needed; an error status counts as failure even when
        // a body is present.
        if (response.isSuccessful() && response.body() != null) {
            populatePIPItems(response.body());
        } else {
            responseSuccessful = false;
            constructedPIPData = null;
        }

        // populatePIPItems can turn responseSuccessful false, so this check has to come after it
        // rather than inside the branch above.
        if (responseSuccessful) {
            constructedPIPData = constructPIPData();
        }

        // Posted in every case, with null data when the response or its required pieces were
        // missing.
        constructPIPCallback(responseSuccessful, constructedPIPData, hashcode);

    }

    /**
     * A transport failure or an exception while converting the response ends here and posts an
     * unsuccessful event with no data.
     */
    @Override
    public void onFailure(Call<PIPResponse> call, Throwable t) {
        super.onFailure(call, t);
        constructPIPCallback(false, null, hashcode);
    }

    /**
     * Builds the event, sets a paint-visit tag when needed, then posts. The tag is set only when
     * data exists and its first breadcrumb is labelled Paint in any letter case, for example a
     * trail Paint, Interior.
     */
    private void constructPIPCallback(boolean success, PIPData PIPdata, int hashcode) {

        PIPCallbackEvent event = new PIPCallbackEvent(success, PIPdata, hashcode);

        if (event.getPipData() != null && event.getPipData().getBreadcrumbList() != null && event.getPipData()
                .getBreadcrumbList().size() > 0 && ("Paint".equalsIgnoreCase(
                event.getPipData().getBreadcrumbList().get(0).getLabel()))) {
            UAirshipUtils.setPaintVisitTag();
        }

        // Posted to the default EventBus instance; the event carries the success flag, the data
        // and the constructor's hashcode.
        EventBus.getDefault().post(event);
    }

    /**
     * Assembles the page-level summary from fields set by populatePIPItems; it relies on
     * extraction having succeeded, so info, sku, fulfillmentOptions and fulfillableStore are
     * non-null here.
     */
    private PIPData constructPIPData() {
        PIPData PIPdata = new PIPData();
        PIPdata.setPipItemList(pipItemList);

        PIPdata.setBrandName(info.getBrandName());
        PIPdata.setProductLabel(info.getProductLabel());
        // Only a true badging flag is copied; otherwise PIPData keeps its own default.
        if (info.getHasBadging()) {
            PIPdata.setHasBAD(info.getHasBadging());
        }

        Media media = sku.getMedia();

        // Picks the primary image from IMAGE entries whose height string is 400; the loop does not
        // stop at a match, so the last such entry wins. Spin entries appended earlier by
        // processMediaList carry a different media type and are never chosen.
        if (media != null) {
            List<MediaEntry> mediaEntries = media.getMediaEntry();

            if (mediaEntries != null) {
                for (MediaEntry prodMediaEntry : mediaEntries) {
                    if (prodMediaEntry.getMediaType().equalsIgnoreCase("IMAGE")) {
                        if (prodMediaEntry.getHeight().equalsIgnoreCase("400")) {
                            PIPdata.setImageUrl(prodMediaEntry.getLocation());
                        }
                    }
                }
            }
        }

        // Builds breadcrumbs from each dimension entry flagged as default: the entries of its
        // first ancestor group in order, then the entry's own value. For ancestors Tools and Power
        // Tools with value Drills the trail is Tools, Power Tools, Drills; two flagged entries
        // concatenate their trails.
        if (sku.getDimensions() != null) {
            ArrayList<BreadCrumb> breadCrumbs = new ArrayList<>();
            List<DimensionEntry> dimensionEntries = sku.getDimensions().getDimensionEntry();

            if (dimensionEntries != null) {
                for (DimensionEntry entry : dimensionEntries) {
                    if (entry.isIsDefaultBreadCrumb()) {
                        List<Ancestors> ancestors = entry.getAncestors();
                        if (ancestors!=null && !ancestors.isEmpty() && ancestors.get(0) != null) {
                            for (Entry e : ancestors.get(0).getEntries()) {
                                BreadCrumb b = new BreadCrumb();
                                b.setLabel(e.getName());
                                b.setUrl(e.getUrl());
                                b.setVisualNav(e.getVisualNav());
                                b.setRefinementKey(e.getId());
                                breadCrumbs.add(b);
                            }
                        }
                        // Adding current category
                        DimensionValue entryVO = entry.getDimensionValue();
                        BreadCrumb b = new BreadCrumb();
                        b.setLabel(entryVO.getName());
                        b.setUrl(entryVO.getUrl());
                        b.setRefinementKey(entryVO.getId());
                        b.setVisualNav(entryVO.getVisualNav());
                        breadCrumbs.add(b);
                    }
                }
            }
            // Set even when empty; when the SKU has no dimensions the breadcrumb list stays unset,
            // and constructPIPCallback then skips the paint tag.
            PIPdata.setBreadcrumbList(breadCrumbs);
        }
        PIPdata.setItemId(sku.getItemId());
        PIPdata.setPipStickyHeaderData(getStickyHeaderData());
        // Share and history data both come from the product object rather than the SKU.
        PIPdata.setPipShareData(pipResponseData.getProducts().getProduct().getShareData());
        PIPdata.setPipHistoryData(pipResponseData.getProducts().getProduct());

        // The subcategory falls back to the category: [Paint] gives Paint for both, [Paint,
        // Interior] gives subcategory Interior, and an array of three or more keeps the first
        // value for both.
        if (contentCategories != null && contentCategories.length >= 1) {
            // set content category to first
            PIPdata.setContentCategory(contentCategories[0]);
            PIPdata.setContentSubCategory(contentCategories[0]);
            if (contentCategories.length == 2) {
                PIPdata.setContentSubCategory(contentCategories[1]);
            }
        }
        PIPdata.setProductType(sku.getItemType());
        PIPdata.setHasIrg(info != null && info.hasIrgItems());
        PIPdata.setWebUrl(sku.getWebUrl());
        // Blinds and paint-banner flags come from the local store's options, not from the
        // fulfillable store chosen later.
        PIPdata.setCustomBlinds(fulfillmentOptions.isBlinds());
        PIPdata.setBopisPaintBanner(populateBopisPaintBanner());
        return PIPdata;
    }

    /**
     * Works in two phases: the first try pulls every required piece and turns any
     * NullPointerException into a failed response; the second builds optional helpers whose
     * failures are only logged, and then the cards are appended in a fixed order.
     */
    private void populatePIPItems(PIPResponse PIPResponse) {
        pipItemList = new ArrayList<>();
        pipResponseData = PIPResponse;

        try {
            // Registers the product's share data before anything else can fail, so it runs even
            // when extraction later fails.
            ShareAdapter.addProductShareData(pipResponseData.getProducts().getProduct());
            sku = pipResponseData.getProducts().getProduct().getSkus().getSku();
            info = sku.getInfo();

            // The local store SKU is chosen by the store number held in the user session, not by
            // the storeId passed to the constructor.
            localStoreSku = PIPHelperUtils.getLocalStoreSku(sku.getStoreSkus(),
                    PIPHelperUtils.getLocalizationStoreInfo(UserSession.getInstance().getCurrentStoreVO().number));
            onlineStoreSku = PIPHelperUtils.getOnlineStoreSku(sku.getStoreSkus());
            fulfillmentOptions = PIPHelperUtils.getFulfillmentOptions(sku, localStoreSku, onlineStoreSku);

            // A null localStoreSku throws here, which the catch below treats like any other
            // missing piece.
            Store store = selectedStores.get(localStoreSku.getStoreId());
            if (store != null && fulfillmentOptions != null) {
                fulfillableStore = new SelectedNearbyStoreDetails(store, localStoreSku, fulfillmentOptions);
            } else {
                // Thrown by hand so that a store missing from selectedStores, or absent options,
                // takes the same failure path as a null in the response.
                throw new NullPointerException();
            }

            // Computed before the null checks; the catch resets it to false if extraction fails.
            isB2BOnlySku = isB2BonlyItem();
            checkIfNecessaryPIPDataIsNull();
        } catch (NullPointerException e) {
            responseSuccessful = false;
            constructedPIPData = null;
            isB2BOnlySku = false;
        }

        if (!responseSuccessful) {
            return;
        }

        // Failures here are logged and ignored, leaving the later fields null; cards built
        // afterwards then receive null parcelables or store lists.
        try {
            selectedStoresSkus = PIPHelperUtils.getSelectedStoreSkus(sku.getStoreSkus(), localStoreSku,
                    onlineStoreSku);

            selectedNearbyStoresDetails = PIPHelperUtils.getListOfSelectedNearbyStoreDetails(sku, sku.getStoreSkus(),
                    selectedStores, onlineStoreSku, localStoreSku);

            // contentCategories must be set before both parcelables are built, because both copy
            // from it.
            contentCategories = PIPHelperUtils.getContentCategories(sku);

            // buildPDPParcelable returns an existing object if the field is already set, so it is
            // built once per instance.
            pdpDataParcelable = buildPDPParcelable();

            shippingOptionsParcelable = buildShippingOptionsParcelable();
        } catch (Exception e) {
            AppLogger.e(getClass().getSimpleName(), e.getMessage());
        }

        // Must run before the header, buy box and location cards so they read the final
        // fulfillableStore and OOSAtAllStores.
        determineFulfillableStore();
        populateHeaderCardInfo();

        // A non-B2B user viewing a B2B-only SKU gets the exclusive card in place of both the
        // location and buy box cards; everyone else gets location, then buy box.
        if (!UserSession.getInstance().isB2BUser() && isB2BOnlySku) {
            populateB2BExclusiveItemInfoCard();
        } else {
            populateProductLocationInfo();
            populateBuyBoxInfo();
        }

        populateSimilarAndCoordinatingColorCard();
        populateWhatWeOfferCard();
        populateDelieveryAndInstallationInfo();

        // From here each call appends at most one card in the order written, so reordering these
        // calls reorders the page.
        populateInstockRecs();
        populateColorAppBanner();
        populateFrequentlyBoughtTogetherCard();
        populateAppliancePackagingCard();
        populateMarketingBannerCard();
        populateProductDetails();
        populateIrgCollectionsCard();
        populateMonetizationRecs();
        populateFbrCard();
        populateProductSpecs();
        populateVisuallySimilar();
        // The same two checks are repeated inside populateLiveChatCardInfo; this outer gate only
        // avoids building the chat object.
        if (LiveChatUtils.shouldPresentLiveChat() && Environment.isFeatureActive("EnableChatPIP")) {
            populateLiveChatCardInfo();
        }
        populateRatingCardInfo();
        populateQuestionAnswerCard();
        populateProjectGuideCard();
        populateBuyingGuideCard();
        populateDynamicRecsCard();
        populateIrgCard();
        populateCompleteYourProjectCard();
    }

    /**
     * Returns the calculator config when a calculator type is set, except that a Flooring
     * calculator also needs the first store SKU's price unit to be present and not each. For
     * example Flooring with unit sq. ft. yields a config, Flooring with unit each or with no store
     * SKUs yields null, and any other non-empty type always yields a config. Both string
     * comparisons are case sensitive.
     */
    private PIPCalculatorCardItemData getCalculatorData() {
        return StringUtils.isNotEmpty(info.getCalculatorType()) && (
                !info.getCalculatorType().equals("Flooring") || (sku.getStoreSkus().getStoreSku().size() != 0
                        && sku.getStoreSkus().getStoreSku().get(0).getPricing() != null && sku.getStoreSkus()
                        .getStoreSku().get(0).getPricing().getUom() != null && !sku.getStoreSkus().getStoreSku().get(0)
                        .getPricing().getUom().equals("each"))) ? PIPCalcUtils.getCalculatorConfig(pipResponseData)
                : null;
    }

    /**
     * Only appliances get this card, and only when supplement media exists.
     */
    private void populateDelieveryAndInstallationInfo() {
        if (fulfillmentOptions.isAppliance()) {
            DeliveryAndInstallationItemData deliveryAndInstallationItemData = processMediaListForDelieveryAndInstallation();
            if (deliveryAndInstallationItemData != null) {
                pipItemList.add(new DeliveryAndInstallationItem(deliveryAndInstallationItemData));
            }
        }
    }

    /**
     * Any null throws NullPointerException, which populatePIPItems catches and turns into a failed
     * response with no cards.
     */
    private void checkIfNecessaryPIPDataIsNull() {
        Objects.requireNonNull(sku);
        Objects.requireNonNull(info);
        Objects.requireNonNull(localStoreSku);
        Objects.requireNonNull(onlineStoreSku);
        Objects.requireNonNull(fulfillmentOptions);
        Objects.requireNonNull(fulfillableStore);
    }

    /**
     * Collects the SKU's supplement media entries, moves the first numbered-2 supplement to the
     * front, and pairs the list with the matching appliance installation category from app config;
     * returns null, so no card is added, when no such media exists.
     */
    private DeliveryAndInstallationItemData processMediaListForDelieveryAndInstallation() {
        if (sku == null) {
            return null;
        }
        Media media = sku.getMedia();
        List<MediaEntry> delieveryAndInstallationList = new ArrayList<>();
        if (media != null) {
            List<MediaEntry> mediaEntries = media.getMediaEntry();

            if (mediaEntries != null) {
                for (MediaEntry mediaEntrie : mediaEntries) {
                    // Matching ignores case and accepts any type containing the marker, so every
                    // numbered supplement is collected.
                    if (mediaEntrie.getMediaType() != null && mediaEntrie.getMediaType().toUpperCase()
                            .contains("BRIGHTCOVE SUPPLEMENT")) {
                        delieveryAndInstallationList.add(mediaEntrie);
                    }
                }
            }

        }

        if (delieveryAndInstallationList.size() == 0) {
            return null;
        }

        // move the first "Brightcove Supplement 2" found after the first position to the front
        int indexToRearrange = -1;
        MediaEntry entryToMove = null;
        // An entry already at index 0 is never moved. For entries [S, S3, S2] the list becomes
        // [S2, S, S3]; the other entries keep their relative order.
        for (int i = 0; i < delieveryAndInstallationList.size(); i++) {
            // getMediaType is non-null for every entry here because the filter above required it.
            if (delieveryAndInstallationList.get(i).getMediaType().equalsIgnoreCase("BRIGHTCOVE SUPPLEMENT 2")
                    && i != 0) {
                indexToRearrange = i;
                entryToMove = delieveryAndInstallationList.get(i);
                break;
            }
        }
        if (indexToRearrange != -1) {// need to re arrange
            delieveryAndInstallationList.remove(indexToRearrange);
            delieveryAndInstallationList.add(0, entryToMove);
        }

        // A null category name gives a null category, and the card data is still built with the
        // media list.
        ApplianceInstallationCategory applianceInstallationCategory = getApplianceInstallationCategory(
                getRelevantCategoryName());
        return new DeliveryAndInstallationItemData(delieveryAndInstallationList, applianceInstallationCategory);
    }

    /**
     * Walks dimension entries in order, checking each entry's own name before the names in its
     * ancestor groups, and returns the first name that appears among the configured appliance
     * categories; any exception, such as missing dimensions, ends the search with null.
     */
    private String getRelevantCategoryName() {

        ArrayList<String> alllApplinaceInstallationCategories = getAllSupportedApplianceCategories();

        try {
            List<DimensionEntry> dimensionEntries = sku.getDimensions().getDimensionEntry();
            for (DimensionEntry entry : dimensionEntries) {
                List<Ancestors> ancestors = entry.getAncestors();

                if (entry.getDimensionValue() != null && entry.getDimensionValue().getName() != null) {
                    String CategoryName = entry.getDimensionValue().getName();
                    if (alllApplinaceInstallationCategories.contains(CategoryName)) {
                        return CategoryName;
                    }
                }

                if (ancestors != null && ancestors.size() > 0) {

                    for (Ancestors ancestor : ancestors) {
                        if (ancestors != null && ancestors.size() > 0) {
                            List<Entry> entries = ancestor.getEntries();
                            if (entries != null && entries.size() > 0) {
                                for (Entry ent : entries) {
                                    String category = ent.getName();
                                    // Exact, case-sensitive match against the flattened config
                                    // names.
                                    if (category != null && alllApplinaceInstallationCategories.contains(category)) {
                                        return category;
                                    }
                                }
                            }

                        }

                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Flattens the name lists of every configured installation category into one list; an
     * exception stops the flattening and keeps the names gathered so far, and a null config list
     * gives an empty list.
     */
    private ArrayList<String> getAllSupportedApplianceCategories() {
        ArrayList<String> applianceCategories = new ArrayList<>();
        List<ApplianceInstallationCategory> applinaceList = ApplicationConfig.getInstance().getAppConfigData()
                .getApplianceInstallationCategories();
        try {
            for (ApplianceInstallationCategory applinaceIns : applinaceList) {
                applianceCategories.addAll(applinaceIns.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return applianceCategories;
    }

    /**
     * Returns the first configured category whose name list contains the given name, or null for a
     * null name, no match, or an exception while scanning.
     */
    private ApplianceInstallationCategory getApplianceInstallationCategory(String categoryName) {

        if (categoryName == null) {
            return null;
        }
        List<ApplianceInstallationCategory> applinaceList = ApplicationConfig.getInstance().getAppConfigData()
                .getApplianceInstallationCategories();
        try {
            for (ApplianceInstallationCategory applinane : applinaceList) {
                // Each category is checked against its own name list, so a name shared by two
                // categories resolves to the earlier one.
                if (applinane.getName().contains(categoryName)) {
                    return applinane;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appliances only; the card carries just the local fulfillment options.
     */
    private void populateWhatWeOfferCard() {
        if (fulfillmentOptions.isAppliance()) {
            WhatWeOfferItemData whatWeOfferItemData = new WhatWeOfferItemData();
            whatWeOfferItemData.setFulfillmentOptions(fulfillmentOptions);
            pipItemList.add(new WhatWeOfferItem(whatWeOfferItemData));
        }
    }


    /**
     * Needs the paint feature flag, color eligibility on the SKU info and a super-SKU product, and
     * then both a color number and a paint brand; the item is always built with a null
     * SimilarAndCoordinatingColor.
     */
    private void populateSimilarAndCoordinatingColorCard() {
        if (Environment.isFeatureActive("EnablePaintPIP")&&sku.getInfo().isDotComColorEligible() && pipResponseData
                .getProducts().getProduct().isSuperSku()) {
            if (sku.getInfo().getColorNumber() != null && sku.getInfo().getPaintBrand() != null) {
                String brandName = sku.getInfo().getPaintBrand();
                String colorName = sku.getInfo().getColorNumber();
                SimilarAndCoordinatingColor brand = null;
                SimilarAndCoordinatingColorItemData similarAndCoordinatingColorItemData = new SimilarAndCoordinatingColorItemData(
                        brandName, colorName, brand);
                pipItemList.add(new SimilarAndCoordinatingColorItem(similarAndCoordinatingColorItemData));
            }
        }
    }

    /**
     * Always added, even without a converted IRG product; the conversion runs twice and the
     * product is set only when it is non-null.
     */
    private void populateIrgCollectionsCard() {
        PIPRecommendationsItemData PIPRecommendationsItemData = new PIPRecommendationsItemData();
        PIPRecommendationsItemData.setItemId(sku.getItemId());
        if (PIPHelperUtils.convertProductSkuToIRG(sku, localStoreSku) != null) {
            PIPRecommendationsItemData.setProduct(PIPHelperUtils.convertProductSkuToIRG(sku, localStoreSku));
        }
        PIPRecommendationsItemData.setFulfillmentOptions(fulfillmentOptions);
        pipItemList.add(new PIPIrgCollectionsItem(PIPRecommendationsItemData));
    }

    /**
     * Added only when shouldCheckNearbyStores finds a reason to show in-stock alternatives.
     */
    private void populateInstockRecs() {
        if (!shouldCheckNearbyStores()) {
            return;
        }
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_INSTOCK_RECS, dataObject));
    }

    private void populateMonetizationRecs() {
        if (!Environment.isFeatureActive("PIPMonetizationCarousel")) {
            return;
        }
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_MONETIZATION_RECS, dataObject));
    }

    /**
     * The pickup criterion holds when pickup is offered but out of stock, when neither flag is
     * set, or when pickup stock is limited; the ship criterion holds when shipping is not offered,
     * is backorderable or is out of stock online. Because the last clause is the absence of BODFS,
     * any item without it qualifies. Example: pickup in stock and not limited, no BOSS, shipping
     * in stock, BODFS offered, not discontinued makes every clause false, so no card.
     */
    private boolean shouldCheckNearbyStores() {
        boolean bopisOOSCriterion = ((fulfillmentOptions.isBOPIS() && fulfillmentOptions
                .isBopis_OOS()) || (!fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBopis_OOS())) || (
                fulfillmentOptions.isBOPIS() && fulfillmentOptions.isLimitedQuantity());
        boolean sthOOSCriterion = !fulfillmentOptions.isSTH() || (fulfillmentOptions.isSTH() && fulfillmentOptions
                .isBackorderable()) || (fulfillmentOptions.isSTH() && fulfillmentOptions.isOutOfStockOnline());
        return fulfillmentOptions.isDiscontinued() ||
                ((bopisOOSCriterion) && !fulfillmentOptions.isBOSS()) ||
                (sthOOSCriterion) ||
                ((!fulfillmentOptions.isBODFS()));
    }

    /**
     * The flag is read only after info.setRecommendationListElements() has run;
     * populateAppliancePackagingCard makes the same call earlier in the sequence.
     */
    private void populateVisuallySimilar() {
        info.setRecommendationListElements();
        if (!info.getHasVisuallySimilar()) {
            return;
        }
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_VISUALLY_SIMILAR, dataObject));
    }

    /**
     * Project guide, buying guide and complete-your-project cards share this shape: a feature flag
     * gate and a data object holding only the item id.
     */
    private void populateProjectGuideCard() {
        if (!Environment.isFeatureActive("ProjectGuide")) {
            return;
        }
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_PROJECT_GUIDE, dataObject));
    }

    private void populateBuyingGuideCard() {
        if (!Environment.isFeatureActive("BuyingGuide")) {
            return;
        }
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_BUYING_GUIDE, dataObject));
    }

    private void populateCompleteYourProjectCard() {
        if (!Environment.isFeatureActive("CompleteYourProject")) {
            return;
        }

        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_COMPLETE_YOUR_PROJECT, dataObject));
    }

    /**
     * Added unconditionally, like the dynamic recommendations card above it.
     */
    private void populateIrgCard() {
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_IRG, dataObject));
    }

    private void populateDynamicRecsCard() {
        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_DYNAMIC_RECS, dataObject));
    }

    /**
     * Needs both the ColorBanner flag and the attribute check in shouldDisplayColorAppBanner.
     */
    private void populateColorAppBanner() {

        if (!Environment.isFeatureActive("ColorBanner")) {
            return;
        }

        // Check if the product is eligible for app. If yes, display the card.
        if (shouldDisplayColorAppBanner()) {
            PIPColorAppBannerItemData colorAppBannerItemData = new PIPColorAppBannerItemData();
            colorAppBannerItemData.setProductId(sku.getItemId());
            pipItemList.add(new PIPColorAppBannerItem(colorAppBannerItemData));
        }
    }

    /**
     * Scans every notDisplayed group and returns true at the first attribute named Dotcom Color
     * Eligible whose value is true, both compared ignoring case; this reads the attribute list,
     * not the info flag used by the header and similar-color cards.
     */
    private boolean shouldDisplayColorAppBanner() {

        // Parse the not displayed attribute groups.
        if (sku.getAttributeGroups() != null) {
            for (Group group : sku.getAttributeGroups().getGroup()) {
                if (group.getGroupType().equalsIgnoreCase("notDisplayed")) {
                    for (Attribute attribute : group.getEntries().getAttribute()) {
                        if (attribute.getName().equalsIgnoreCase("Dotcom Color Eligible")
                        && attribute.getValue().equalsIgnoreCase("true")) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The labelled block lets each failed condition break straight to the end, so the card is
     * appended only when every check passes: Fbt flag on, not Brio and not an appliance, local
     * pricing present, isFbtDisplayable true, and a non-null price map.
     */
    private void populateFrequentlyBoughtTogetherCard() {

        part1:
        {
            if (!Environment.isFeatureActive("Fbt")) break part1;

            if (fulfillmentOptions.isBrio() || (sku.getInfo().isIsAppliance())) break part1;

            // Pricing presence is checked on the local store SKU, while the price below is
            // computed from fulfillableStore, which may be a nearby store after
            // determineFulfillableStore.
            if (localStoreSku == null || localStoreSku.getPricing() == null) {
                break part1;
            }

            if (!isFbtDisplayable()) {
                break part1;
            }

            PIPFbtItemData fbtCard = new PIPFbtItemData();
            fbtCard.setItemId(sku.getItemId());
            fbtCard.setFormattedTextContent(
                    PIPHelperUtils.getFormattedProductTitle(info.getBrandName(), info.getProductLabel(),
                            fulfillmentOptions.isDiscontinued(), null));

        /* Set the primary image */
            fbtCard.setImageURL(PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct()));
            // calculatePrice returns a string map; the per-unit price, its unit, the was price and
            // the pricing strategy are read by key, and an absent key yields null for that field.
            Map<String, String> map = PriceCalculator
                    .calculatePrice(PriceType.PIP, fulfillableStore.getStoreSku().getPricing(), null);
            if (map == null) {
                break part1;
            }
            fbtCard.setPrice(map.get("KEY_PER_UNIT_PRICING"));
            fbtCard.setPriceUnit(map.get("KEY_PER_UNIT_PRICE_UNIT"));
            fbtCard.setWasPrice(map.get("KEY_WAS_PRICING"));
            String priceText = map.get("KEY_PRICING_STRATEGY");
            // A strategy equal to MAP_PRICING_STRATEGY, ignoring case, makes the card ask the user
            // to add to cart to see the price.
            fbtCard.setAddToCartToSeePrice(priceText != null && priceText.equalsIgnoreCase("MAP_PRICING_STRATEGY"));
            // The FBT card reuses PIPRecommendationsItem with its own data type and card type.
            pipItemList.add(new PIPRecommendationsItem(CardType.PIP_FREQUENTLY_BOUGHT_TOGETHER, fbtCard));
        }
    }

    /**
     * The bundling flag is read after info.setRecommendationListElements(), and the card also
     * needs the AppliancePkg flag.
     */
    private void populateAppliancePackagingCard() {
        info.setRecommendationListElements();

        if (!Environment.isFeatureActive("AppliancePkg") || !info.getHasApplianceBundling()) {
            return;
        }

        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_APPLIANCE_PACKAGING, dataObject));
    }

    /**
     * Returns true when the item is not discontinued and can be fulfilled by BOSS, by shipping, or
     * by pickup without an alpha prompt and with stock above zero. For example pickup with stock 0
     * and neither BOSS nor shipping gives false. Any exception, such as missing item availability,
     * also gives false.
     */
    private boolean isFbtDisplayable() {
        boolean shouldDisplay = false;
        try {
            boolean isDiscontinued = sku.getItemAvailability().isDiscontinuedItem();
            boolean isBopisEligible = fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isAlphaPrompt()
                    && fulfillmentOptions.getStockQuantity() > 0;
            boolean atleastOneCriterionMatched =
                    fulfillmentOptions != null && (fulfillmentOptions.isBOSS() || (fulfillmentOptions.isSTH()
                            || isBopisEligible));
            shouldDisplay = !isDiscontinued && atleastOneCriterionMatched;
        } catch (Exception ex) {
            shouldDisplay = false;
        }
        return shouldDisplay;
    }

    /**
     * Built from the same info as the header; the store id comes from fulfillableStore, so it
     * names the nearby store when one was chosen.
     */
    private PIPStickyHeaderData getStickyHeaderData() {
        PIPStickyHeaderData stickyData = new PIPStickyHeaderData();
        stickyData.setFormattedTextContent(info.getBrandName(), info.getProductLabel(), fulfillmentOptions.isDiscontinued());
        stickyData.setImageUrl(PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct()));
        if (sku.getRatingsReviews() != null) {
            stickyData.setRating(sku.getRatingsReviews().getAverageRating(), 5);
        }
        stickyData.setB2BOnlySku(isB2BOnlySku);

        if (sku.getRatingsReviews() != null) {
            stickyData.setRatingStarsCount(sku.getRatingsReviews().getTotalReviews());
        }
        if (fulfillableStore.getStoreSku() != null) {
            stickyData.setStoreId(fulfillableStore.getStoreSku().getStoreId());
        }
        return stickyData;
    }

    /**
     * Header data combines product identity, paint details, categories, fulfillment, media,
     * ratings, share data, the AR link and the B2B flag; this card is always the first in the
     * list.
     */
    private void populateHeaderCardInfo() {
        PIPHeaderItemData headerItemData = new PIPHeaderItemData();
        // Must run before the media list is read below, because it appends 360 spin entries to the
        // SKU's own media list, which the header then receives.
        processMediaList(headerItemData);
        if (pipResponseData.getProducts().getProduct().isSuperSku()) {
            headerItemData.setSuperSkuAvailable(true);
            headerItemData.setProductId(pipResponseData.getProducts().getProduct().getProductId());
        }
        headerItemData.setPaintBrand(sku.getInfo().getPaintBrand());
        headerItemData.setColorNumber(sku.getInfo().getColorNumber());
        headerItemData.setDotComColorEligible(sku.getInfo().isDotComColorEligible());

        headerItemData.setItemId(sku.getItemId());
        headerItemData.setStoreSkuNumber(info.getStoreSkuNumber());
        headerItemData.setBrandName(info.getBrandName());
        headerItemData.setProductLabel(info.getProductLabel());
        // Unlike constructPIPData, the header gets no subcategory when only one category exists.
        if (contentCategories != null && contentCategories.length >= 1) {
            // set category to first
            headerItemData.setCategory(contentCategories[0]);

            if (contentCategories.length == 2) {
                // set sub category
                headerItemData.setSubCategory(contentCategories[1]);
            }
        }

        headerItemData.setPaintValue(getPaintValue());

        headerItemData.setFulfillmentOptions(fulfillmentOptions);

        List<MediaEntry> mediaEntry = sku.getMedia() == null ? null : sku.getMedia().getMediaEntry();
        // A missing media object or list is passed on as an empty list rather than null.
        headerItemData.setMediaEntryList(mediaEntry == null ? new ArrayList<>() : mediaEntry);
        headerItemData.setDiscontinued(fulfillmentOptions.isDiscontinued());
        if (sku.getRatingsReviews() != null) {
            headerItemData.setAverageRating(sku.getRatingsReviews().getAverageRating());
            headerItemData.setTotalReviews(sku.getRatingsReviews().getTotalReviews());
            headerItemData.setRatingStarsCount(sku.getRatingsReviews().getTotalReviews());
            headerItemData.setRating(sku.getRatingsReviews().getAverageRating(), 5);

        }

        //Setting share
        headerItemData.setProductShareData(pipResponseData.getProducts().getProduct().getShareData());

        headerItemData.setARLink(getARlinks());
        headerItemData.setB2BOnlySku(isB2BOnlySku);

        pipItemList.add(new PIPHeaderItem(headerItemData));
    }

    /**
     * Returns the color from the first attribute named RGB Value inside any group typed functional
     * details, both compared ignoring case, converted by ColorUtils.toColor; null when no such
     * attribute exists.
     */
    private Integer getPaintValue() {
        if(sku.getAttributeGroups() != null) {
            for(Group group: sku.getAttributeGroups().getGroup()) {
                if(group.getGroupType().equalsIgnoreCase("functional details")) {
                    for (Attribute attribute : group.getEntries().getAttribute()) {
                        if (attribute.getName().equalsIgnoreCase("RGB Value")) {
                            return ColorUtils.toColor(attribute.getValue());
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reads the AR link from the attribute with a fixed GUID in the notDisplayed group, taking the
     * 2D field of its JSON value.
     */
    private String getARlinks() {

        String ARlink = null;
        AttributeGroups groups = sku.getAttributeGroups();
        if (groups != null) {
            List<Group> groupList = sku.getAttributeGroups().getGroup();
            if (groupList != null && !groupList.isEmpty()) {
                // only the first notDisplayed group is read; an empty or unparsable 2D entry clears the link
                for (Group group : groupList) {
                    if (group.getGroupType().contains("notDisplayed")) {
                        for (Attribute attribute : group.getEntries().getAttribute()) {
                            if (attribute.getGuid().equalsIgnoreCase("37d7e759-2f42-4f42-bf01-62ec7c66aa9e")) {
                                // Every slash is stripped from the raw value before it is parsed
                                // as JSON.
                                String jsonValue = attribute.getValue().replace("/", "");
                                try {
                                    JSONObject ar = new JSONObject(jsonValue);

                                    if (ar.optString("2D") != "") {
                                        ARlink = ar.getString("2D");
                                    } else {
                                        ARlink = null;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ARlink = null;
                                }

                            }
                        }
                        break;
                    }
                }
            }
        }

        return ARlink;
    }

    /**
     * Scans attribute groups for the B2B marker; the result is computed before the required-data
     * checks and stays true once set.
     */
    private boolean isB2BonlyItem() { //GUID 5b140eca-50a2-423a-af6f-178ee6c83235 , value yes => B2B only item

        boolean B2bOnlyItem = false;

        AttributeGroups groups = sku.getAttributeGroups();
        if (groups != null) {
            List<Group> groupList = sku.getAttributeGroups().getGroup();
            if (groupList != null && !groupList.isEmpty()) {
                for (Group group : groupList) {
                    if ("notDisplayed".contains(group.getGroupType())) {
                        for (Attribute attribute : group.getEntries().getAttribute()) {
                            if ("5b140eca-50a2-423a-af6f-178ee6c83235".equalsIgnoreCase(attribute.getGuid())) {
                                if ("yes".equalsIgnoreCase(attribute.getValue())) {
                                    B2bOnlyItem = true;
                                    // The break leaves only the attribute loop; remaining groups
                                    // are still visited, but the result cannot return to false.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return B2bOnlyItem;
    }

    /**
     * Always added; the ratings and PDP parcelable are attached only when ratings data exists, so
     * an unrated product gets a card with no rating values set.
     */
    private void populateRatingCardInfo() {
        PIPRatingItemData ratingItemData = new PIPRatingItemData();
        if (sku.getRatingsReviews() != null) {
            ratingItemData.setAverageRating(sku.getRatingsReviews().getAverageRating());
            ratingItemData.setTotalReviews(sku.getRatingsReviews().getTotalReviews());
            ratingItemData.setPdpDataParcelable(pdpDataParcelable);
        }
        pipItemList.add(new PIPRatingItem(ratingItemData));
    }

    /**
     * Builds one of two buy box variants from the fulfillable store's options: a reduced one,
     * holding item, store, options and URL, when the item is discontinued or is live goods with
     * the buy-box-tiles flag off; otherwise a full one with pricing, promotions, multi-buy
     * savings, rebates, SBOTD state and Brio content.
     */
    private void populateBuyBoxInfo() {
        if (fulfillableStore.getFulfillmentOptions().isDiscontinued() || (
                fulfillableStore.getFulfillmentOptions().isLiveGoods() && !Environment
                        .isFeatureActive("EnableBuyBoxTilesPIP"))) {
            BuyBoxItemData buyBoxItemData = new BuyBoxItemData();
            buyBoxItemData.setItemId(sku.getItemId());

            if (fulfillableStore.getStoreSku() != null) {
                buyBoxItemData.setStoreId(fulfillableStore.getStoreSku().getStoreId());
            }

            buyBoxItemData.setStoreName(fulfillableStore.getStore().getStoreName());
            buyBoxItemData.setFulfillmentOptions(fulfillableStore.getFulfillmentOptions());
            buyBoxItemData.setWebUrl(sku.getWebUrl());
            pipItemList.add(new BuyBoxItem(buyBoxItemData));
        } else {
            BuyBoxItemData buyBoxItemData = new BuyBoxItemData();
            buyBoxItemData.setItemId(sku.getItemId());
            buyBoxItemData.setModelNumber(info.getModelNumber());

            if (fulfillableStore.getStoreSku() != null) {
                buyBoxItemData.setStoreId(fulfillableStore.getStoreSku().getStoreId());
            }

            buyBoxItemData.setStoreName(fulfillableStore.getStore().getStoreName());
            buyBoxItemData.setSavingsImage(info.getSavingsCenter());
            buyBoxItemData.setUnitOfMeasureCoverage(info.getUnitOfMeasureCoverage());
            buyBoxItemData.setPromotions(sku.getPromotions());
            buyBoxItemData.setShipping(sku.getShipping());
            buyBoxItemData.setWebUrl(sku.getWebUrl());
            buyBoxItemData.setFulfillmentOptions(fulfillableStore.getFulfillmentOptions());
            buyBoxItemData.setPdpDataParcelable(pdpDataParcelable);
            buyBoxItemData.setShippingOptionsParcelable(shippingOptionsParcelable);

            buyBoxItemData.setBrioInstructions(getBrioInstallationDetails());
            buyBoxItemData.setUrgencyMessaging(getUrgencyMessaging());
            buyBoxItemData.setCanonicalURL(sku.getCanonicalURL());
            buyBoxItemData.setProtectionPlanSku(sku.getProtectionPlanSku());

            // With the MSB flag on, any exception while reading multi-buy promotions falls back to
            // an unavailable promo, so the buy box is still added.
            boolean isMSBPromotionEnable = Environment.isFeatureActive("EnableMSBPromotions");

            if (isMSBPromotionEnable) {
                try {
                    getMSBDetails(sku.getMsbPromotions(), buyBoxItemData);
                } catch (Exception ex) {
                    MSBPromo msbPromo = new MSBPromo();
                    msbPromo.setMSBAvailable(false);
                    setMSBData(buyBoxItemData, msbPromo);
                    ex.printStackTrace();
                }
            }

            if (info.getBackorderExpectedShipDate() != null) {
                buyBoxItemData.setBackorderExpectedShipDate(info.getBackorderExpectedShipDate());
            }

            // Copies the result of the nearby search that ran earlier in
            // determineFulfillableStore.
            buyBoxItemData.setOOSAtAllStores(OOSAtAllStores);
            // The local store's status is set first and then replaced by the fulfillable store's
            // when that SKU exists, so the fulfillable store wins.
            if (localStoreSku != null) {
                buyBoxItemData.setStoreStatusType(localStoreSku.getStoreStatusType());
            }
            if (fulfillableStore.getStoreSku() != null) {

                buyBoxItemData.setStoreStatusType(fulfillableStore.getStoreSku().getStoreStatusType());
            }
            if (onlineStoreSku != null) {
                buyBoxItemData.setOnlineStatusType(onlineStoreSku.getStoreStatusType());
            }

            // On-hand quantity comes from the online store SKU, not the local one.
            if (onlineStoreSku != null && onlineStoreSku.getInventory() != null && onlineStoreSku.getInventory()
                    .getOnHandQuantity() != null) {
                buyBoxItemData.setOnHandQuantity(onlineStoreSku.getInventory().getOnHandQuantity());
            }
            // Returns the same object it was given, with the savings image and SBOTD flag possibly
            // set.
            buyBoxItemData = isSkuSBOTD(sku.getPromotions(), sku.getItemId(), buyBoxItemData);


            if (localStoreSku != null && localStoreSku.getPricing() != null) {
                // For a same-day SBOTD deal the map-above-original value is cleared on the local
                // pricing object before calculatePrice reads it.
                if (buyBoxItemData.isSkuSBOTD()) {
                    localStoreSku.getPricing().setMapAboveOriginalPrice(null);
                }

                buyBoxItemData.setPriceMap(PriceCalculator.calculatePrice(PriceType.PIP, localStoreSku.getPricing(), null));

                boolean isRebateAvailable = false;

                // A rebate is flagged when the local store promotion's short description equals
                // the localized instant rebates string ignoring case; the rebate text also needs a
                // positive dollar-off. For dollar-off 25.00 the text is After $25.00 Instant
                // Rebate; for 0 the flag is still true but no text is set.
                if (localStoreSku != null && localStoreSku.getStorePromotion() != null
                        && localStoreSku.getStorePromotion().getShortDescription() != null
                && localStoreSku.getStorePromotion().getShortDescription().equalsIgnoreCase(THDApplication.getInstance().getString(R.string.INSTANT_REBATES))) {
                    isRebateAvailable = true;
                    if (StringUtils.isNotEmpty(localStoreSku.getPricing().getDollarOff()) && Double
                            .parseDouble(localStoreSku.getPricing().getDollarOff()) > 0) {
                        buyBoxItemData.setRebatePrice(
                                "After $" + localStoreSku.getPricing().getDollarOff() + " Instant Rebate");
                        if(!StringUtils.isEmpty(localStoreSku.getStorePromotion().getLongDescription())) {
                            buyBoxItemData.setRebateDescription(localStoreSku.getStorePromotion().getLongDescription());
                        }
                    }
                }
                buyBoxItemData.setRebateAvailable(isRebateAvailable);
            }

            // Extract Brio details from Product Content and set it in Buybox card.
            if (sku.getAttributeGroups() != null) {
                for (Group group : sku.getAttributeGroups().getGroup()) {
                    if (group.getGroupType().equalsIgnoreCase("notDisplayed")) {
                        for (Attribute attribute : group.getEntries().getAttribute()) {
                            if (attribute.getName().equalsIgnoreCase("Installation - How to Buy")) {
                                buyBoxItemData.setBrioContent(attribute.getValue());
                            }
                            if(attribute.getGuid().contains("558fdff9-2b42-4b07-87e2-9d77a96f7581")) {
                                buyBoxItemData.setAllowableBOSSStates(attribute.getValue());
                            }
                        }
                    }
                }
            }

            // Calculator data is attached last and may be null.
            buyBoxItemData.setCalculatorData(getCalculatorData());

            pipItemList.add(new BuyBoxItem(buyBoxItemData));

        }
    }

    /**
     * Collects values of attributes whose name contains Installation Bullet from every
     * notDisplayed group, after sorting each group's attribute list in place with the
     * specifications comparator, so the SKU's own lists are reordered. Returns null without
     * attribute groups and an empty list when nothing matches.
     */
    private List<String> getBrioInstallationDetails() {
        List<String>installationList = null;
        if (sku.getAttributeGroups() != null) {
            installationList = new ArrayList<>();
            List<Group> groupList = sku.getAttributeGroups().getGroup();
            if (groupList != null && !groupList.isEmpty()) {
                List<Attribute> attributes;
                for (Group group : sku.getAttributeGroups().getGroup()) {
                    if (group.getGroupType().equalsIgnoreCase("notDisplayed")) {
                        attributes = group.getEntries().getAttribute();
                        Collections.sort(attributes, Comparators.PDPOVERVIEW_SPECIFICATIONS_LIST_COMPARATOR);
                        for (Attribute attribute : attributes) {
                            if (attribute.getName().contains("Installation Bullet")) {
                                installationList.add(attribute.getValue());
                            }
                        }

                    }
                }
            }
        }
        return installationList;
    }

    /**
     * The card is created from an empty data object.
     */
    private void populateB2BExclusiveItemInfoCard() {
        B2BExclusiveSkuInfoItemData dataObject = new B2BExclusiveSkuInfoItemData();
        pipItemList.add(new B2BExclusiveSkuInfoItem(dataObject));
    }

    /**
     * The first condition reduces to being a B2B user with EnableSponsoredProductsForB2B off; in
     * that case, or when app config turns marketing banners off, no banner is added. A non-B2B
     * user, or a B2B user with the flag on, gets the banner when config allows it.
     */
    private void populateMarketingBannerCard() {
        boolean bIsB2BCardAllowed =
                UserSession.getInstance().isB2BUser() && (!UserSession.getInstance().isB2BUser() || !Environment
                        .isFeatureActive("EnableSponsoredProductsForB2B"));

        if (bIsB2BCardAllowed ||
                !ApplicationConfig.getInstance().getAppConfigData().getPageBuilderRules().isShowMarketingBanners()) {
            return;
        }
        PIPMarketingBannerItemData dataObject = new PIPMarketingBannerItemData();
        dataObject.setCategoryId(PIPHelperUtils.getCategoryId(pipResponseData.getProducts().getProduct()));
        dataObject.setProductId(sku.getItemId());
        pipItemList.add(new PIPMarketingBannerItem(dataObject));
    }

    /**
     * Checks the same gates as populatePIPItems again and adds the chat card only when
     * retrieveLiveChat returns an enabled object.
     */
    private void populateLiveChatCardInfo() {
        LiveChat liveChat = retrieveLiveChat();

        if (!LiveChatUtils.shouldPresentLiveChat() || liveChat == null || !liveChat.isLiveChatEnabled() || !Environment
                .isFeatureActive("EnableChatPIP")) {
            return;
        }
        PIPLiveChatItemData liveChatItemData = new PIPLiveChatItemData(sku.getItemId(), getProductName());
        pipItemList.add(new LiveChatItem(liveChatItemData));
    }

    /**
     * Joins brand and label with a space; Java string concatenation turns a null brand or label
     * into the text null, and only an exception such as null info returns null.
     */
    private String getProductName() {
        try {
            return sku.getInfo().getBrandName() + " " + sku.getInfo().getProductLabel();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Returns an enabled chat object for any non-blinds item with options present, and null for
     * blinds or missing options.
     */
    private LiveChat retrieveLiveChat() {
        LiveChat liveChat = null;

        try {
            if (fulfillmentOptions != null && !fulfillmentOptions.isBlinds()) {
                liveChat = new LiveChat();
                liveChat.setLiveChatEnabled(true);
            }
        } catch (Exception e) {
            AppLogger.e(getClass().getSimpleName(), e.getMessage());
        }

        return liveChat;
    }

    /**
     * Finds the first notDisplayed group and the 360 attribute in it by GUID, splits the
     * comma-separated id list, and turns each id into a SPIN360 media entry with a built image
     * URL. For value a,b it adds two entries and sets the id list [a, b].
     */
    private void processMediaList(PIPHeaderItemData headerItemData) {
        if (sku != null && sku.getAttributeGroups() != null && sku.getAttributeGroups().getGroup() != null) {
            Group notDisplayed360Group = CollectionUtils
                    .find(sku.getAttributeGroups().getGroup(), item -> "notDisplayed".equalsIgnoreCase(item
                            .getGroupType()));
            if (notDisplayed360Group == null) {
                return;
            }
            Attribute attribute = CollectionUtils
                    .find(notDisplayed360Group.getEntries().getAttribute(), attribute1 -> "80f81b63-4799-47ea-9a8a-73905c9967f6"
                            .equalsIgnoreCase(attribute1.getGuid()));

            if (attribute == null || StringUtils.isEmpty(attribute.getValue())) {
                return;
            }

            List<MediaEntry> spin360MediaEntries = new ArrayList<>();
            String mediaType = CarouselMedia.CarouselMediaType.SPIN360.name();
            ArrayList<String> mediaIdList = new ArrayList<>();
            // Ids are not trimmed, so a value a, b keeps the leading space in the second id.
            for (String id : attribute.getValue().split(",")) {
                mediaIdList.add(id);
                spin360MediaEntries.add(new MediaEntry(PIPImageGalleryUtils.constructImageUrlFor360Image(id), mediaType));
            }

            // The spin entries are appended to the SKU's own media list, so the header later reads
            // them; without a media object they are dropped, yet the id list is still set.
            Media media = sku.getMedia();

            if (media != null) {
                List<MediaEntry> mediaEntries = media.getMediaEntry();

                if (mediaEntries != null) {
                    mediaEntries.addAll(spin360MediaEntries);
                } else {
                    media.setMediaEntry(spin360MediaEntries);
                }
            }
            headerItemData.setAttribute360List(mediaIdList);
        }
    }

    /**
     * The description shown is the product highlights list; the info description goes only into
     * the PDP parcelable.
     */
    private void populateProductDetails() {
        ProductDetailsItemData productInfoItem = new ProductDetailsItemData();
        productInfoItem.setModelNumber(info.getModelNumber());
        productInfoItem.setCatalogId(sku.getItemId());
        productInfoItem.setStoreSkuNumber(info.getStoreSkuNumber());
        productInfoItem.setStoreSoSkuNumber(info.getSpecialOrderSKU());
        productInfoItem.setProductDescription(getProductHighlights());
        productInfoItem.setPdpDataParcelable(pdpDataParcelable);

        pipItemList.add(new ProductDetailsItem(productInfoItem));
    }

    /**
     * True only with the Fbr flag on and info reporting FBR items.
     */
    private boolean canDisplayFbrCard() {
        if (!Environment.isFeatureActive("Fbr")) {
            return false;
        }
        return (info != null) && info.hasFbrItems();
    }

    private void populateFbrCard() {
        if (!canDisplayFbrCard()) {
            return;
        }

        PIPRecommendationsItemData dataObject = new PIPRecommendationsItemData();
        // The FBR product is converted from the SKU and the local store SKU, whatever store
        // fulfillableStore names.
        dataObject.setProduct(PIPHelperUtils.convertProductSkuToFBR(sku, localStoreSku));
        dataObject.setItemId(sku.getItemId());
        pipItemList.add(new PIPRecommendationsItem(CardType.PIP_FEATURE_BASED_RECOMMENDATIONS, dataObject));
    }

    /**
     * Takes only the first group whose type contains product highlights, case sensitive, sorts its
     * attributes in place and keeps the non-empty values; returns null without attribute groups
     * and an empty list when no such group exists.
     */
    private List<String> getProductHighlights() {
        List<String> productHighlightList = null;
        List<Attribute> attributes;

        if (sku.getAttributeGroups() != null) {
            productHighlightList = new ArrayList<>();
            List<Group> groupList = sku.getAttributeGroups().getGroup();
            if (groupList != null && !groupList.isEmpty()) {
                for (Group group : sku.getAttributeGroups().getGroup()) {
                    if (group.getGroupType().contains("product highlights")) {
                        attributes = group.getEntries().getAttribute();
                        Collections.sort(attributes, Comparators.PDPOVERVIEW_SPECIFICATIONS_LIST_COMPARATOR);
                        for (Attribute attribute : attributes) {
                            if (StringUtils.isNotEmpty(attribute.getValue())) {
                                productHighlightList.add(attribute.getValue());
                            }
                        }
                        break;
                    }
                }
            }
        }
        return productHighlightList;
    }

    /**
     * Merges attributes from every group except descriptive, PDF documents and not displayed,
     * sorts them together, and formats each named attribute as a spec line.
     */
    private void populateProductSpecs() {
        ProductSpecsItemData productSpecsItemData = new ProductSpecsItemData();
        List<Attribute> attributes = null;

        if (sku.getAttributeGroups() != null) {
            attributes = new ArrayList<>();

            for (Group group : sku.getAttributeGroups().getGroup()) {
                // Group types are compared ignoring case against the string forms of the enum
                // constants.
                if (!(group.getGroupType()
                        .equalsIgnoreCase(PDPSpecificationFragment.AttributeGroupType.DESCRIPTIVE.toString()) ||
                        group.getGroupType()
                                .equalsIgnoreCase(PDPSpecificationFragment.AttributeGroupType.PDF_DOCUMENTS.toString())
                        ||
                        group.getGroupType()
                                .equalsIgnoreCase(PDPSpecificationFragment.AttributeGroupType.NOT_DISPLAYED.toString()))) {
                    if (group.getEntries() != null && group.getEntries().getAttribute() != null) {
                        attributes.addAll(group.getEntries().getAttribute());
                    }
                }

            }

        }
        // The card is added whenever at least one attribute was merged, even if every name is
        // empty and the formatted list ends up empty.
        if (attributes != null && !attributes.isEmpty()) {
            Collections.sort(attributes, Comparators.PDPOVERVIEW_SPECIFICATIONS_LIST_COMPARATOR);
            List<CharSequence> formattedSpecs = new ArrayList<>();
            for (Attribute attribute : attributes) {
                if (attribute != null && StringUtils.isNotEmpty(attribute.getName())) {
                    formattedSpecs.add(
                            PIPHelperUtils.getFormattedSpecificationText(attribute.getName(), attribute.getValue()));
                }
            }

            productSpecsItemData.setFormattedSpecs(formattedSpecs);
            productSpecsItemData.setPdpDataParcelable(pdpDataParcelable);
            pipItemList.add(new ProductSpecsItem(productSpecsItemData));
        }
    }

    /**
     * Two parcelables carry the same product identity: one for asking a question, with user email
     * and name when user details exist, and one with basic info; both share the image URL computed
     * once.
     */
    private void populateQuestionAnswerCard() {
        PIPQuestionAnswerItemData dataObject = new PIPQuestionAnswerItemData();
        dataObject.setProductId(sku.getItemId());

        AskQuestionDataParcelable questionDataParcelable = new AskQuestionDataParcelable();
        questionDataParcelable.brandName = info.getBrandName();
        questionDataParcelable.productLabel = info.getProductLabel();
        questionDataParcelable.productId = sku.getItemId();
        questionDataParcelable.productImageUrl = PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct());
        questionDataParcelable.webURL = sku.getWebUrl();

        //set user details if logged
        UserDetailsVO userDetails = UserSession.getInstance().getUserDetails();
        if (userDetails != null) {
            questionDataParcelable.userEmailId = userDetails.emailId;
            questionDataParcelable.userName = userDetails.userName;
        }

        PIPBasicInfoParcelable pipBasicInfoParcelable = new PIPBasicInfoParcelable();
        pipBasicInfoParcelable.brandName = info.getBrandName();
        pipBasicInfoParcelable.productLabel = info.getProductLabel();
        pipBasicInfoParcelable.productId = sku.getItemId();
        pipBasicInfoParcelable.productImageUrl = questionDataParcelable.productImageUrl;
        pipBasicInfoParcelable.webURL = sku.getWebUrl();

        dataObject.setQuestionDataParcelable(questionDataParcelable);
        dataObject.setBasicInfo(pipBasicInfoParcelable);
        pipItemList.add(new PIPQuestionAnswerItem(dataObject));
    }

    private boolean isStoreBOPISLimited(FulfillmentOptions fulfillmentOptions) {
        return !(fulfillmentOptions.isBOPIS() || fulfillmentOptions.isAlphaPrompt() ||
                fulfillmentOptions.isLiveGoods() ||
                fulfillmentOptions.isNotSoldAtCurrentStore() || fulfillmentOptions.isBopis_OOS() ||
                fulfillmentOptions.isStoreSku());
    }

    /**
     * Looks for a nearby store only when the local store is not limited in quantity, cannot do
     * in-stock pickup, and BOSS is unavailable or out of stock, with the nearby list present and
     * EnableNearbyStores on. Example: nearby list [X limited, Y passing the pickup check and not
     * limited] gives limitedStockStore X, instockStore Y, and fulfillableStore Y.
     */
    private void determineFulfillableStore() {
        boolean selectedStoreOOS =
                !(fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBopis_OOS());
        boolean bossOOS = !fulfillmentOptions.isBOSS() || fulfillmentOptions.isBOSS_OOS();
        if (fulfillmentOptions != null) {
            if (!fulfillmentOptions.isLimitedQuantity() && selectedStoreOOS && bossOOS) {
                if (selectedNearbyStoresDetails != null && Environment
                        .isFeatureActive("EnableNearbyStores")) {
                    for (SelectedNearbyStoreDetails nearbyStoreDetails : selectedNearbyStoresDetails) {
                        // The else makes each store fill at most one role; a store that passes the
                        // in-stock test after one was found falls through to the limited test.
                        if ((instockStore == null) && (PIPHelperUtils.isStoreBOPISFulfillable(nearbyStoreDetails.getFulfillmentOptions())) && (
                                !nearbyStoreDetails.getFulfillmentOptions().isLimitedQuantity())) {
                            instockStore = nearbyStoreDetails;

                        } else if ((limitedStockStore == null) && (
                                nearbyStoreDetails.getFulfillmentOptions().isLimitedQuantity())) {
                            limitedStockStore = nearbyStoreDetails;
                        }
                    }

                    // In-stock beats limited; with neither, fulfillableStore stays the local
                    // store.
                    if (instockStore != null) {
                        fulfillableStore = instockStore;
                    } else if (limitedStockStore != null) {
                        fulfillableStore = limitedStockStore;
                    }
                    // An empty nearby list leaves OOSAtAllStores false.
                    if (instockStore == null && limitedStockStore == null) {
                        if (selectedNearbyStoresDetails.size() > 0) {
                            OOSAtAllStores = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shown when the item has a store SKU number and is sold at the current store, or whenever it
     * is a Brio item.
     */
    private void populateProductLocationInfo() {
        if (!((info != null && StringUtils.isNotEmpty(info.getStoreSkuNumber()) && !fulfillmentOptions
                .isNotSoldAtCurrentStore()) || fulfillmentOptions.isBrio())) {
            return;
        }
        ProductLocationItemData dataObject = new ProductLocationItemData();
        dataObject.setBrandName(info.getBrandName());
        dataObject.setProductLabel(info.getProductLabel());
        dataObject.setItemId(sku.getItemId());
        dataObject.setStoreSkuNumber(info.getStoreSkuNumber());
        // Marks the home store as unavailable only when the nearby search could have run: flag on,
        // local pickup out of stock and not limited, and a nearby list present.
        if (Environment.isFeatureActive("EnableNearbyStores")
                && (!fulfillmentOptions.isLimitedQuantity())
                && fulfillmentOptions.isBopis_OOS()
                && selectedNearbyStoresDetails != null) { //Only if home store is OOS
            dataObject.setIsAvailableAtHomeStore(false);
            // When some nearby store can serve, the local store is named as the out-of-stock one;
            // when every store is out of stock, none is named.
            if (!OOSAtAllStores) {
                dataObject.setOOSStore(selectedStores.get(localStoreSku.getStoreId()));
            } else {
                dataObject.setOOSStore(null);
            }
        }

        // All store fields below come from fulfillableStore, which may be the nearby store picked
        // earlier.
        dataObject.setFulfillableStoreVO(StoreUtils.createStoreVOFromStore(fulfillableStore));
        dataObject.setFulfillmentOptions(fulfillableStore.getFulfillmentOptions());
        dataObject.setStoreId(fulfillableStore.getStoreSku().getStoreId());
        dataObject.setStoreName(fulfillableStore.getStore().getStoreName());
        dataObject.setStoreAddress(PIPHelperUtils.getStoreAddress(fulfillableStore.getStore()));
        dataObject.setPrimaryImageUrl(PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct()));

        // Extract InstallationProgramCategory from Product Content and set it in ProductLocationItem
        if (sku.getAttributeGroups() != null) {
            for (Group group : sku.getAttributeGroups().getGroup()) {
                if (group.getGroupType().equalsIgnoreCase("notDisplayed")) {
                    for (Attribute attribute : group.getEntries().getAttribute()) {
                        if (attribute.getName().equalsIgnoreCase("Installation Program Category")) {
                            dataObject.setInstallationCategory(attribute.getValue());
                        }
                        if (attribute.getName().equalsIgnoreCase("Installation Contact Number")) {
                            dataObject.setInstallationNumber(attribute.getValue());
                        }
                    }
                }
            }
        }
        pipItemList.add(new ProductLocationItem(dataObject));
    }

    /**
     * Builds the shipping parcelable from info and local options; a null or empty brand becomes
     * the empty string, and unlike the PDP parcelable the subcontent category stays unset when
     * only one category exists.
     */
    private ShippingOptionsParcelable buildShippingOptionsParcelable() {
        // With no product this returns the current field, which is null on the first build.
        if (pipResponseData.getProducts().getProduct() == null) {
            return shippingOptionsParcelable;
        }
        shippingOptionsParcelable = new ShippingOptionsParcelable();

        shippingOptionsParcelable.brandName = info.getBrandName();
        if (shippingOptionsParcelable.brandName == null || shippingOptionsParcelable.brandName.length() == 0) {
            shippingOptionsParcelable.brandName = "";
        }
        shippingOptionsParcelable.productLabel = info.getProductLabel();
        shippingOptionsParcelable.itemId = sku.getItemId();
        shippingOptionsParcelable.imageURL = PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct());
        shippingOptionsParcelable.isBODFSEligible = fulfillmentOptions.isBODFS();
        shippingOptionsParcelable.webURL = sku.getWebUrl();

        if (contentCategories != null && contentCategories.length >= 1) {
            // set content category to first
            shippingOptionsParcelable.contentCategory = contentCategories[0];
            if (contentCategories.length == 2) {
                // set sub category
                shippingOptionsParcelable.subContentCategory = contentCategories[1];
            }
        }

        return shippingOptionsParcelable;
    }

    /**
     * Memoized in the field: a second call returns the first result.
     */
    private PDPDataParcelable buildPDPParcelable() {
        if (pdpDataParcelable != null) {
            return pdpDataParcelable;
        }

        if (pipResponseData.getProducts().getProduct() == null) {
            return pdpDataParcelable;
        }

        // The field is assigned before it is filled, so if a later step throws, the caller's catch
        // leaves this partly filled object in place and the shipping parcelable is not built.
        pdpDataParcelable = new PDPDataParcelable();
        pdpDataParcelable.attributeGroups = sku.getAttributeGroups();
        pdpDataParcelable.brandName = info.getBrandName();
        if (pdpDataParcelable.brandName == null || pdpDataParcelable.brandName.length() == 0) {
            pdpDataParcelable.brandName = "";
        }

        pdpDataParcelable.itemId = sku.getItemId();

        // Both average rating fields get the same value, null when ratings are missing.
        pdpDataParcelable.productAvgRating = sku.getRatingsReviews() != null ? sku.getRatingsReviews().getAverageRating() : null;
        pdpDataParcelable.productDescription = StringUtils.removeHtml(info.getDescription());
        pdpDataParcelable.productId = sku.getItemId();
        pdpDataParcelable.averageRating = sku.getRatingsReviews() != null ? sku.getRatingsReviews().getAverageRating() : null;
        pdpDataParcelable.productLabel = info.getProductLabel();
        pdpDataParcelable.productModel = info.getModelNumber();
        pdpDataParcelable.storeSkuNumber = info.getStoreSkuNumber();
        pdpDataParcelable.storeSkuType = sku.getAvailabilityType();

        // Only the first promotion group and its first entry feed the promo fields.
        if (sku.getPromotions() != null && sku.getPromotions().size() > 0 && sku.getPromotions().get(0) != null) {
            Promotions promotions = sku.getPromotions().get(0);
            if (promotions != null) {
                PromotionEntry promotionEntry = promotions.getPromotionEntry().get(0);
                pdpDataParcelable.discountStartDate = promotionEntry.getDiscountStartDate();
                pdpDataParcelable.discountEndDate = promotionEntry.getDiscountEndDate();
                pdpDataParcelable.promoUrl = promotionEntry.getPromoUrl();
                pdpDataParcelable.promoLongDescription = promotionEntry.getPromoLongDescription();
                pdpDataParcelable.promoType = promotionEntry.getPromoType();
                pdpDataParcelable.promoCode = promotionEntry.getPromoCode();
                pdpDataParcelable.promoDescription = promotionEntry.getPromoDescription();
            }
        }

        try {
            // A missing or non-numeric total review count is stored as 0.
            pdpDataParcelable.productTotalReviews = Integer.parseInt(sku.getRatingsReviews() != null ? sku.getRatingsReviews().getTotalReviews() : "0");
        } catch (NumberFormatException e) {
            pdpDataParcelable.productTotalReviews = 0;
            e.printStackTrace();
        }

        pdpDataParcelable.shipping = sku.getShipping();
        pdpDataParcelable.imageURL = PIPShareUtils.getProductImagePath(pipResponseData.getProducts().getProduct());

        pdpDataParcelable.webURL = sku.getWebUrl();

        // Stored as 1 or 0 rather than a boolean.
        pdpDataParcelable.isAppliance = (info.isIsAppliance()) ? 1 : 0;

        // Content category Logic
        if (contentCategories != null && contentCategories.length >= 1) {
            // set content category to first
            pdpDataParcelable.contentCategory = contentCategories[0];
            // The subcategory falls back to the category when only one exists, matching
            // constructPIPData.
            pdpDataParcelable.contentSubCategory = contentCategories[0];
            if (contentCategories.length == 2) {
                // set sub category
                pdpDataParcelable.contentSubCategory = contentCategories[1];
            }

        }
        return pdpDataParcelable;
    }

    /**
     * Null or empty multi-buy promotions mark the promo unavailable; otherwise the entries go
     * through ranking in getMSBPrioritizing.
     */
    private void getMSBDetails(MsbPromotions msbPromos, BuyBoxItemData buyBoxItemData) {
        MSBPromo msbPromo = new MSBPromo();
        if (msbPromos != null) {
            if (msbPromos.getPromotionEntry().isEmpty()) {
                msbPromo.setMSBAvailable(false);
                setMSBData(buyBoxItemData, msbPromo);
            } else if (msbPromos.getPromotionEntry().size() >= 1) {
                getMSBPrioritizing(msbPromos, buyBoxItemData, msbPromo);
            }
        } else {
            msbPromo.setMSBAvailable(false);
            setMSBData(buyBoxItemData, msbPromo);
        }
    }

    private void setMSBData(BuyBoxItemData buyBoxItemData, MSBPromo msbPromo) {
        buyBoxItemData.setMsbPromo(msbPromo);
    }

    /**
     * Validates the entry at index 0, which after ranking is the top-ranked one: it needs a reward
     * with tiers, experience tags containing the MSB tag, and purchase requirements; anything
     * missing makes the promo unavailable.
     */
    private void getMSBData(MsbPromotions msbPromos, BuyBoxItemData buyBoxItemData, MSBPromo msbPromo) {

        //Pick first promotion entry
        if (msbPromos.getPromotionEntry().get(0).getReward() != null
                && msbPromos.getPromotionEntry().get(0).getExperienceTags() != null
                && msbPromos.getPromotionEntry().get(0).getExperienceTags().getExperienceTag().contains(
                MiscConstants.MSB_EXPERIENCE_TAG)
                && msbPromos.getPromotionEntry().get(0).getReward().getTiers() != null
                && msbPromos.getPromotionEntry().get(0).getPurchaseRequirements() != null) {
            getMSBSavingsMessage(msbPromos, buyBoxItemData, msbPromo);
        } else {
            msbPromo.setMSBAvailable(false);
            setMSBData(buyBoxItemData, msbPromo);
        }
    }

    /**
     * Chooses the message form from the first tier: a minimum quantity above zero gives a Buy N or
     * More header, else a minimum amount above zero gives a When You Spend suffix, else no promo.
     * A tier with both thresholds uses the quantity form. For quantity 6 the header is Buy 6 or
     * More with a trailing comma and space; for amount 24.0 the suffix is When You Spend $24.00.
     */
    private void getMSBSavingsMessage(MsbPromotions msbPromos, BuyBoxItemData buyBoxItemData, MSBPromo msbPromo) {
        if (msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getMinPurchaseQuantity() > 0) {
            msbPromo.setMsbPromotionPriority(msbPromos.getPromotionEntry().get(0).getPriorityOrder());
            msbPromo.setMsbMinPurchaseQty(
                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getMinPurchaseQuantity());
            //Buy 6 or More, Get 5% Off (Shortened Header)
            setMSBSavingsMessage(msbPromos, buyBoxItemData, msbPromo,
                    "Buy " + msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getMinPurchaseQuantity() + " or More, ", "");
        } else if (msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getMinPurchaseAmount()
                > 0.00) {
            msbPromo.setMsbPromotionPriority(msbPromos.getPromotionEntry().get(0).getPriorityOrder());
            msbPromo.setMsbMinPurchaseAmount(
                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getMinPurchaseAmount());
            //Get 5% Off  When You Spend $24.00  (Shortened Header)
            setMSBSavingsMessage(msbPromos, buyBoxItemData, msbPromo, "",
                    " When You Spend " +
                            formatPrice(
                                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                                            .getMinPurchaseAmount()));
        } else {
            msbPromo.setMSBAvailable(false);
            setMSBData(buyBoxItemData, msbPromo);
        }
    }

    /**
     * Fills the savings message, promotion message and savings value from the first tier,
     * preferring percent off, then a per-item amount, then a per-order amount; with none positive
     * the promo is unavailable. Exactly one of shortenedHeader and shortenedFunction is non-empty,
     * and it decides the word order of the promotion message.
     */
    private void setMSBSavingsMessage(MsbPromotions msbPromos, BuyBoxItemData buyBoxItemData, MSBPromo msbPromo,
            String shortenedHeader, String shortenedFunction) {
        if (msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardPercent() > 0.00) {
            // The percent is truncated to a whole number; for the Buy 6 header and 5 percent the
            // savings message is the header followed by Get 5% Off inside green font markup.
            msbPromo.setMsbSavingMsg(shortenedHeader + "<font color=#00873c>Get " +
                    formatPercentage(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getRewardPercent()) + "% Off</font>" + shortenedFunction);
            if (shortenedHeader == "") { //spend $24
                // The lower-cased suffix loses its commas, so When You Spend $1,000.00 becomes
                // when you spend $1000.00 in the promotion message.
                msbPromo.setMsbPromotionMsg("<font color=#00873c>Get " +
                        formatPercentage(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                                .getRewardPercent()) + "% off</font>" + shortenedFunction.toLowerCase()
                        .replaceAll(",", ""));
            } else if (shortenedFunction == "") { //buy 6
                // In the quantity form the header is lower-cased and its comma removed, giving Get
                // 5% off when you buy 6 or more with the trailing space kept.
                msbPromo.setMsbPromotionMsg("<font color=#00873c>Get " +
                        formatPercentage(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                                .getRewardPercent()) + "% off</font> when you " + shortenedHeader.toLowerCase()
                        .replaceAll(",", ""));
            }
            //Set Savings Percentage
            msbPromo.setMsbSavingsPercentage(formatPercentage(
                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardPercent())
                    + "%");
            msbPromo.setMSBAvailable(true);
            // The eligible SKUs come from the first purchase requirement's related SKUs, and the
            // whole top-ranked entry is stored on the promo as well.
            msbPromo.setMsbSkus(msbPromos.getPromotionEntry().get(0).getPurchaseRequirements()
                    .getPurchaseRequirement().get(0).getRelatedSkus().getRelatedSku());
            msbPromo.setMsbPromotion(msbPromos.getPromotionEntry().get(0));
            setMSBData(buyBoxItemData, msbPromo);
        } else if (msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardAmountPerItem()
                > 0.00) {
            // Per-item savings are formatted as US currency with Each, for example Save $2.00
            // Each.
            msbPromo.setMsbSavingMsg(shortenedHeader + "<font color=#00873c>Save " +
                    formatPrice(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getRewardAmountPerItem()) + " Each</font>" + shortenedFunction);
            if (shortenedHeader == "") {
                msbPromo.setMsbPromotionMsg("<font color=#00873c>Save " +
                        formatPrice(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                                .getRewardAmountPerItem()) + "</font> on each item" + shortenedFunction.toLowerCase()
                        .replaceAll(",", ""));
            } else if (shortenedFunction == "") {
                msbPromo.setMsbPromotionMsg("<font color=#00873c>Save " +
                        formatPrice(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                                .getRewardAmountPerItem()) + "</font> on each item when you " + shortenedHeader.toLowerCase()
                        .replaceAll(",", ""));
            }
            //Set Savings Amount
            msbPromo.setMsbSavingsAmount(formatPrice(
                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardAmountPerItem()));
            msbPromo.setMSBAvailable(true);
            msbPromo.setMsbSkus(msbPromos.getPromotionEntry().get(0).getPurchaseRequirements()
                    .getPurchaseRequirement().get(0).getRelatedSkus().getRelatedSku());
            msbPromo.setMsbPromotion(msbPromos.getPromotionEntry().get(0));
            setMSBData(buyBoxItemData, msbPromo);
        } else if (msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardAmountPerOrder()
                > 0.00) {
            // Per-order savings omit the Each suffix, for example Save $10.00.
            msbPromo.setMsbSavingMsg(shortenedHeader + "<font color=#00873c>Save " +
                    formatPrice(msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0)
                            .getRewardAmountPerOrder()) + "</font>" + shortenedFunction);
            if (shortenedHeader == "") {
                msbPromo.setMsbPromotionMsg(
                        "<font color=#00873c>Save " + formatPrice(msbPromos.getPromotionEntry().get(0).getReward()
                                .getTiers().getTier().get(0).getRewardAmountPerOrder()) + "</font>" + shortenedFunction.toLowerCase()
                                .replaceAll(",", ""));
            } else if (shortenedFunction == "") {
                msbPromo.setMsbPromotionMsg(
                        "<font color=#00873c>Save " + formatPrice(msbPromos.getPromotionEntry().get(0).getReward()
                                .getTiers().getTier().get(0).getRewardAmountPerOrder()) + "</font>" + " when you " + shortenedHeader.toLowerCase()
                                .replaceAll(",", ""));
            }
            //Set Savings Amount
            msbPromo.setMsbSavingsAmount(formatPrice(
                    msbPromos.getPromotionEntry().get(0).getReward().getTiers().getTier().get(0).getRewardAmountPerOrder()));
            msbPromo.setMSBAvailable(true);
            msbPromo.setMsbSkus(msbPromos.getPromotionEntry().get(0).getPurchaseRequirements()
                    .getPurchaseRequirement().get(0).getRelatedSkus().getRelatedSku());
            msbPromo.setMsbPromotion(msbPromos.getPromotionEntry().get(0));
            setMSBData(buyBoxItemData, msbPromo);
        } else {
            msbPromo.setMSBAvailable(false);
            setMSBData(buyBoxItemData, msbPromo);
        }
    }

    /**
     * Keeps only complete entries with a positive priority, writes that priority into each, sorts
     * them, and replaces the promotion list on the passed object with the result before getMSBData
     * reads index 0. Entries ranked 3 and 1 become [1, 3], so the percent-with-quantity entry
     * drives the message.
     */
    private void getMSBPrioritizing(MsbPromotions msbPromotions, BuyBoxItemData buyBoxItemData, MSBPromo msbPromo) {
        int listSize = msbPromotions.getPromotionEntry().size();
        MsbPromotions sortedPromotionList = null;
        sortedPromotionList = new MsbPromotions();
        List<com.garbetor.pip.data.msb.PromotionEntry> promotionEntries = new ArrayList<>();

        for (int i = 0; i < listSize; i++) {
            //Check whether the given promotion entries has expected promotion objects or not
            if (msbPromotions.getPromotionEntry().get(i).getReward() != null
                    && msbPromotions.getPromotionEntry().get(i).getExperienceTags() != null
                    && msbPromotions.getPromotionEntry().get(i).getExperienceTags().getExperienceTag()
                    .contains(MiscConstants.MSB_EXPERIENCE_TAG)
                    && msbPromotions.getPromotionEntry().get(i).getReward().getTiers() != null
                    && msbPromotions.getPromotionEntry().get(i).getPurchaseRequirements() != null) {
                int promoPriority = getPromotionPriorityOrder(msbPromotions.getPromotionEntry().get(i));
                if (promoPriority > 0) {
                    msbPromotions.getPromotionEntry().get(i).setPriorityOrder(promoPriority);
                    promotionEntries.add(msbPromotions.getPromotionEntry().get(i));
                }
            }
        }
        //Check whether the given promotion list has single promotion or only one entry has expected promotion objects
        if (!promotionEntries.isEmpty()) {
            if (promotionEntries.size() == 1) {
                msbPromotions.setPromotionEntry(promotionEntries);
                getMSBData(msbPromotions, buyBoxItemData, msbPromo);
            } else if (promotionEntries.size() > 1) {
                // MSBSorting orders by priority alone; the stable MSBComparator sort then orders
                // by priority and, within equal priority, by the tie-breakers, keeping the earlier
                // order for full ties.
                Collections.sort(promotionEntries, new MSBSorting());
                Collections.sort(promotionEntries, new MSBComparator());
                msbPromotions.setPromotionEntry(promotionEntries);
                getMSBData(msbPromotions, buyBoxItemData, msbPromo);
            } else {
                msbPromo.setMSBAvailable(false);
                setMSBData(buyBoxItemData, msbPromo);
            }
        } else {
            msbPromo.setMSBAvailable(false);
            setMSBData(buyBoxItemData, msbPromo);
        }
    }

    /**
     * Ranks the first tier: 1 percent off with a quantity, 2 percent off with an amount, 3
     * per-item with quantity, 4 per-order with quantity, 5 per-item with amount, 6 per-order with
     * amount, 0 otherwise. Checks run in that order, so a tier with a percent, a per-item reward
     * and a quantity ranks 1; rank 0 drops the entry.
     */
    private Integer getPromotionPriorityOrder(com.garbetor.pip.data.msb.PromotionEntry promotionEntry) {
        if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardPercent() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity() > 0) {
            return 1;
        } else if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardPercent() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseAmount() > 0.00) {
            return 2;
        } else if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardAmountPerItem() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity() > 0) {
            return 3;
        } else if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardAmountPerOrder() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity() > 0) {
            return 4;
        } else if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardAmountPerItem() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseAmount() > 0.00) {
            return 5;
        } else if (promotionEntry.getReward().getTiers().getTier().get(0).getRewardAmountPerOrder() > 0.00
                && promotionEntry.getReward().getTiers().getTier().get(0).getMinPurchaseAmount() > 0.00) {
            return 6;
        }
        return 0;
    }

    /**
     * Drops the fraction rather than rounding: 7.9 gives 7 and 12.0 gives 12.
     */
    private static String formatPercentage(double d) {
        return (int) d + "";
    }

    /**
     * Always US dollar format regardless of device locale: 24 gives $24.00 and 1234.5 gives
     * $1,234.50.
     */
    private static String formatPrice(double d) {
        return NumberFormat.getCurrencyInstance(new Locale("en", "US")).format(d);
    }

    /**
     * Returns the urgency text from the attribute with a fixed GUID, or null when no such
     * attribute or group exists.
     */
    private String getUrgencyMessaging() {

        String urgencyMessaging = null;

        AttributeGroups groups = sku.getAttributeGroups();
        if (groups != null) {
            List<Group> groupList = sku.getAttributeGroups().getGroup();
            if (groupList != null && !groupList.isEmpty()) {
                // only the first notDisplayed group is read; the last matching attribute wins
                for (Group group : groupList) {
                    if (group.getGroupType().contains("notDisplayed")) {
                        for (Attribute attribute : group.getEntries().getAttribute()) {
                            if (attribute.getGuid().equalsIgnoreCase("54b9cef1-9818-4982-bcce-5fd034c5338c")) {
                                urgencyMessaging = attribute.getValue();
                            }
                        }
                        break;
                    }
                }
            }
        }

        return urgencyMessaging;
    }

    /**
     * True only for pickup items whose attribute with a fixed GUID has the value tint, ignoring
     * case; every group whose type contains notDisplayed is scanned.
     */
    private boolean populateBopisPaintBanner() {

        if (fulfillmentOptions.isBOPIS()) {
            if (sku.getAttributeGroups() != null) {
                List<Group> groupList = sku.getAttributeGroups().getGroup();
                if (groupList != null && !groupList.isEmpty()) {
                    for (Group group : groupList) {
                        if (group.getGroupType().contains("notDisplayed")) {
                            for (Attribute attribute : group.getEntries().getAttribute()) {
                                if (attribute.getGuid().equalsIgnoreCase("5e3753d1-e934-4198-b94a-4609cfd09b7b")) {
                                    if (attribute.getValue().equalsIgnoreCase("tint")) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Walks every promotion entry; one whose description contains the localized SBOTD text sets
     * the special buys savings image. With EnableSBOTDInPIP on, an entry that also has an end date
     * and a start date equal to today in MM/dd/yyyy form marks the deal, sets the SBOTD image and
     * returns at once; otherwise scanning continues.
     */
    private BuyBoxItemData isSkuSBOTD(List<Promotions> promotions, String itemId,
            BuyBoxItemData buyBoxItemData) {
        for (int i = 0; promotions != null && i < promotions.size(); i++) {
            Promotions promo = promotions.get(i);
            for (int j = 0;
                    promo != null && promo.getPromotionEntry() != null && j < promo.getPromotionEntry()
                            .size(); j++) {
                PromotionEntry promoEntry = promo.getPromotionEntry().get(j);
                if (promoEntry != null && promoEntry.getPromoDescription() != null
                        && promoEntry.getPromoDescription().toLowerCase()
                        .contains(THDApplication.getInstance().getString(R.string.SBOTD).toLowerCase())) {
                    buyBoxItemData.setSavingsImage(THDApplication.getInstance().getString(R.string.special_buys));
                    if (Environment.isFeatureActive("EnableSBOTDInPIP")) {
                        // The current day is formatted in the device's default time zone, so the
                        // comparison uses the local calendar day.
                        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                        Date date = new Date();
                        if (promoEntry.getDiscountStartDate() != null && promoEntry.getDiscountEndDate() != null
                                && promoEntry.getDiscountStartDate().equals(sdf.format(date).toString())) {
                            buyBoxItemData.setSkuSBOTD(true);
                            buyBoxItemData.setSavingsImage(THDApplication.getInstance().getString(R.string.SBOTD));
                            return buyBoxItemData;
                        }
                    }
                }

            }
        }
        return buyBoxItemData;
    }

    /**
     * Ascending by priority order, so lower ranks come first.
     */
    static class MSBSorting implements Comparator<com.garbetor.pip.data.msb.PromotionEntry> {
        @Override
        public int compare(com.garbetor.pip.data.msb.PromotionEntry a, com.garbetor.pip.data.msb.PromotionEntry b) {
            return a.getPriorityOrder().compareTo(b.getPriorityOrder());
        }
    }

    /**
     * Ties within one priority are broken by comparing b against a, which sorts larger values
     * first: the reward value, then the purchase threshold. Two rank 1 entries at 10 percent with
     * quantities 4 and 6 put the quantity 6 entry first, and a 10 percent entry goes ahead of a 5
     * percent one.
     */
    static class MSBComparator implements Comparator<com.garbetor.pip.data.msb.PromotionEntry> {
        @Override
        public int compare(com.garbetor.pip.data.msb.PromotionEntry a, com.garbetor.pip.data.msb.PromotionEntry b) {
            // Entries of different priority order keep the priority order, lowest first.
            int p = a.getPriorityOrder().compareTo(b.getPriorityOrder());
            if (p != 0) {
                return p;
            }
            // Since p is zero here, a and b share a priority, so branching on b picks the
            // tie-breakers for both.
            if (b.getPriorityOrder() == 1) {
                int i =
                        b.getReward().getTiers().getTier().get(0).getRewardPercent().compareTo(a.getReward().getTiers()
                                .getTier().get(0).getRewardPercent());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseQuantity());
                if (i != 0) {
                    return i;
                }
            } else if (b.getPriorityOrder() == 2) {
                int i =
                        b.getReward().getTiers().getTier().get(0).getRewardPercent().compareTo(a.getReward().getTiers()
                                .getTier().get(0).getRewardPercent());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseAmount().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseAmount());

                if (i != 0) {
                    return i;
                }
            } else if (b.getPriorityOrder() == 3) {
                int i = b.getReward().getTiers().getTier().get(0).getRewardAmountPerItem().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getRewardAmountPerItem());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseQuantity());

                if (i != 0) {
                    return i;
                }
            } else if (b.getPriorityOrder() == 4) {
                int i =
                        b.getReward().getTiers().getTier().get(0).getRewardAmountPerOrder().compareTo(a.getReward()
                                .getTiers().getTier().get(0).getRewardAmountPerOrder());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseQuantity().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseQuantity());
                if (i != 0) {
                    return i;
                }
            } else if (b.getPriorityOrder() == 5) {
                int i = b.getReward().getTiers().getTier().get(0).getRewardAmountPerItem().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getRewardAmountPerItem());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseAmount().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseAmount());
                if (i != 0) {
                    return i;
                }
            } else if (b.getPriorityOrder() == 6) {
                int i =
                        b.getReward().getTiers().getTier().get(0).getRewardAmountPerOrder().compareTo(a.getReward()
                                .getTiers().getTier().get(0).getRewardAmountPerOrder());
                if (i != 0) {
                    return i;
                }

                i = b.getReward().getTiers().getTier().get(0).getMinPurchaseAmount().compareTo(a.getReward()
                        .getTiers().getTier().get(0).getMinPurchaseAmount());
                if (i != 0) {
                    return i;
                }
            }

            // Full ties return 0, which a stable sort leaves in their previous order.
            return 0;
        }
    }
}
