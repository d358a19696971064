/*
 * Static helpers for the product page, grouped around three flows. Store helpers normalize ids to
 * four digits with getLocalizationStoreInfo and match them only against the session's current and
 * localized stores, so names and addresses are known for just those two. Fulfillment helpers pick
 * SKUs out of the stores' answer: the local one by store id, the online one by a fixed id, and the
 * rest by identity. They then derive per-store flags with getFulfillmentOptions and sort nearby
 * stores by distance. The remaining helpers build styled titles, list-choice products and ids from
 * links; deliveryOptionChanged is the only mutable state.
 */
package com.garbetor.pip.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.utils.DialogUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.pip.data.PIPData;
import com.garbetor.product.model.AddToList;
import com.garbetor.store.models.StoreVO;
import com.garbetor.product.network.response.plp.Store;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

import java.util.List;

/** What the product page and the screens that share its parts work out from products, stores and links. */
public final class PIPHelperUtils {

    /** The request code of the sign-in that a refused session opens. */
    private static final int SIGN_IN_REQUEST = 16001;

    /** Whether the shopper changed the delivery option on the product page since it last showed the buy box. */
    private static boolean deliveryOptionChanged;

    private PIPHelperUtils() {
    }

    /**
     * Whether the SKU is sold through the stores' special order desk only (its "notDisplayed"
     * attribute "Brio SKU" is "Y"), so the lists show no price for it.
     */
    public static boolean isBrioSKU(com.garbetor.home.network.certona.response.AttributeGroups attributeGroups) {
        // Missing groups mean no attributes, so the SKU counts as a regular one.
        if (attributeGroups == null || attributeGroups.getGroup() == null) {
            return false;
        }
        for (com.garbetor.home.network.certona.response.Group group : attributeGroups.getGroup()) {
            // Only groups typed "notDisplayed" are searched, so the same attribute in another
            // group is ignored. Matching is case-sensitive, so "y" does not count.
            if ("notDisplayed".equals(group.getGroupType()) && group.getEntries() != null
                    && group.getEntries().getAttribute() != null) {
                for (com.garbetor.home.network.certona.response.Attribute entry : group.getEntries().getAttribute()) {
                    if ("Brio SKU".equals(entry.getName()) && "Y".equals(entry.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The product's title: a "Discontinued" badge first when it is, the brand in bold italic grey,
     * then the name in bold; in textColor when one is given (over a paint colour).
     */
    public static CharSequence getFormattedProductTitle(String brandName, String productLabel, boolean isDiscontinued, Integer textColor) {
        // Resources come from the application context, so callers need no Context of their own.
        // The badge keeps fixed colours; only the brand and the name follow textColor.
        Context context = THDApplication.getInstance();
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (isDiscontinued) {
            // The spaces around the badge text pad its background colour. The two spaces after it
            // stay unstyled and leave a gap before the brand.
            append(title, " " + context.getString(R.string.discontinued) + " ", new StyleSpan(Typeface.BOLD),
                    new ForegroundColorSpan(context.getResources().getColor(R.color.White)),
                    new BackgroundColorSpan(context.getResources().getColor(R.color.pip_discontinued)));
            title.append("  ");
        }
        // An empty brand is skipped along with its trailing space, so a title with only a name
        // starts with the name.
        if (StringUtils.isNotEmpty(brandName)) {
            append(title, brandName, new StyleSpan(Typeface.BOLD_ITALIC),
                    new ForegroundColorSpan(textColor != null ? textColor : context.getResources().getColor(R.color.RGB119)));
            title.append(" ");
        }
        if (StringUtils.isNotEmpty(productLabel)) {
            append(title, productLabel, new StyleSpan(Typeface.BOLD));
        }
        // The name gets an explicit colour span only when textColor is given; otherwise it
        // inherits the text view's colour. The span covers the last productLabel.length()
        // characters, which are the name because it was appended last.
        if (textColor != null && StringUtils.isNotEmpty(productLabel)) {
            title.setSpan(new ForegroundColorSpan(textColor), title.length() - productLabel.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    /**
     * Every span covers exactly the newly appended text. Each is exclusive at both ends, so text
     * appended later does not inherit it.
     */
    private static void append(SpannableStringBuilder builder, String text, Object... spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The list choice's product of a page's data: its item id, image, brand and name. */
    public static AddToList constructAddToListData(PIPData data) {
        // Unlike the list-row overloads, this one sets no price.
        AddToList addToList = new AddToList();
        addToList.setItemId(data.getItemId());
        addToList.setImageUrl(data.getImageUrl());
        addToList.setBrandName(data.getBrandName());
        addToList.setProductLabel(data.getProductLabel());
        return addToList;
    }

    /** The list choice's product of a list's row: its item id, image, brand, name and price. */
    public static AddToList constructAddToListData(com.garbetor.product.network.response.plp.PLPProduct product) {
        AddToList addToList = new AddToList();
        addToList.setItemId(product.getItemId());
        addToList.setImageUrl(product.getImageUrl());
        addToList.setBrandName(product.getBrandName());
        addToList.setProductLabel(product.getProductLabel());
        addToList.setFinalPrice(product.getFinalPrice());
        return addToList;
    }

    /** The list choice's product of a recommended product: its id, picture, brand and name; empty for none. */
    public static AddToList constructAddToListData(com.garbetor.pip.data.Product product) {
        AddToList addToList = new AddToList();
        if (product != null) {
            // productId is preferred over id: productId 1001 with id 7 gives "1001", and when both
            // are null the item id stays null.
            Integer id = product.getProductId() != null ? product.getProductId() : product.getId();
            addToList.setItemId(id == null ? null : id.toString());
            addToList.setImageUrl(product.getImageUrl(300));
            addToList.setBrandName(product.getBrand());
            addToList.setProductLabel(product.getProductName());
        }
        return addToList;
    }

    /** The list choice's product of a graph product list's row: its item id, image, brand, name and price. */
    public static AddToList constructAddToListData(com.garbetor.graphplp.cards.sku.PLPProductGraph product) {
        AddToList addToList = new AddToList();
        addToList.setItemId(product.getItemId());
        addToList.setImageUrl(product.getImageUrl());
        addToList.setBrandName(product.getBrandName());
        addToList.setProductLabel(product.getProductLabel());
        addToList.setFinalPrice(product.getFinalPrice());
        return addToList;
    }

    /** The item id of a product page link (its last path segment of digits, as in /p/Name/1001); null if none. */
    public static String extractItemIdFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        // Scans from the end so the last all-digit segment wins: /p/Name-12/2049/1001 gives
        // "1001", while /p/Name gives null. A segment such as "1001abc" does not match.
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (segments.get(i).matches("\\d+")) {
                return segments.get(i);
            }
        }
        return null;
    }

    /** The SKU's entry of the given store among its stores' entries; null if that store has none. */
    public static com.garbetor.home.network.certona.response.StoreSku getLocalStoreSku(
            com.garbetor.home.network.certona.response.StoreSkus storeSkus, String storeId) {
        if (storeSkus == null || storeSkus.getStoreSku() == null) {
            return null;
        }
        for (com.garbetor.home.network.certona.response.StoreSku storeSku : storeSkus.getStoreSku()) {
            // The first exact string match wins, and a null storeId matches nothing. Ids must
            // share the same form, so "0401" does not match "401".
            if (storeSku != null && storeId != null && storeId.equals(storeSku.getStoreId())) {
                return storeSku;
            }
        }
        return null;
    }

    /** The collection id of a collection link: its last path segment; null if none. */
    public static String extractCollectionIdFromUri(Uri uri) {
        // There is no numeric check: /collection/Name/abc gives "abc", and a link with no path
        // segments gives null.
        return uri == null ? null : uri.getLastPathSegment();
    }

    /** The service refused the session: sign out here and ask the shopper to sign in again. */
    public static void handleLogonFailure(Context context) {
        // Local sign-out always runs first. Sign-in opens only when the context is an Activity,
        // because starting for a result needs one; from any other context the user is only signed
        // out.
        THDAuthUtils.doLocalLogoffOperations();
        if (context instanceof Activity) {
            FPSIIntegrationHelper.INSTANCE.startSignInActivityForResult((Activity) context, SIGN_IN_REQUEST, null);
        }
    }

    /** Why an item can't go in the cart, in a dialog. */
    public static void showATCModalMessage(String message, Context context) {
        // The title is always the fixed add-to-cart title, and the message is shown exactly as
        // given.
        DialogUtils.showSingleActionAlertDialog(context, context.getString(R.string.atc_modal_title), message, null);
    }

    /** The store has fewer than the quantity asked for pick-up. */
    public static void showBopisQuantityErrorMessage(Context context) {
        DialogUtils.showSingleActionAlertDialog(context, context.getString(R.string.atc_modal_title),
                context.getString(R.string.bopis_quantity_error), null);
    }

    /**
     * A process-wide static with no reset in this class; it keeps its last value until a caller
     * sets it again.
     */
    public static void setDeliveryOptionChanged(boolean changed) {
        deliveryOptionChanged = changed;
    }

    public static boolean isDeliveryOptionChanged() {
        return deliveryOptionChanged;
    }

    /** A store's id as the product services key it (four digits, as 0401), from its id or number. */
    public static String getLocalizationStoreInfo(String storeIdOrNumber) {
        // Only 1 to 4 digits, with surrounding spaces allowed, are padded: "401" becomes "0401"
        // and " 12 " becomes "0012". "12345", "A401" and null come back unchanged and untrimmed.
        if (storeIdOrNumber == null || !storeIdOrNumber.trim().matches("\\d{1,4}")) {
            return storeIdOrNumber;
        }
        return String.format("%04d", Integer.parseInt(storeIdOrNumber.trim()));
    }

    /** The id of the first of the stores (store ids or numbers); null when there are none. */
    public static String getStoreId(List<String> stores) {
        // Only the first entry counts, and it is normalized: ["401", "9999"] gives "0401".
        return stores == null || stores.isEmpty() ? null : getLocalizationStoreInfo(stores.get(0));
    }

    /** The name of the first of the stores, when it is one the shopper chose; else null. */
    public static String getStoreName(List<String> stores) {
        StoreVO store = knownStore(getStoreId(stores));
        return store == null ? null : store.name;
    }

    /** The address of the first of the stores ("street, city, ST zip"), when it is one the shopper chose; else null. */
    public static String getStoreAddress(List<String> stores) {
        StoreVO store = knownStore(getStoreId(stores));
        // Joins four fields in the form "1 Main St, Atlanta, GA 30301".
        return store == null ? null : store.address + ", " + store.city + ", " + store.stateProvince + " " + store.postalCode;
    }

    /** A store to ask the product's stock at, at distance miles from the shopper's store. */
    public static Store createStore(String storeId, float distance) {
        // An unknown store still gets a Store with the normalized id and the distance, only
        // without name, city and state.
        String id = getLocalizationStoreInfo(storeId);
        StoreVO store = knownStore(id);
        return store == null ? new Store(id, null, null, null, distance)
                : new Store(id, store.name, store.city, store.stateProvince, distance);
    }

    /** The shopper's current or localized store of that id, if it is one. */
    private static StoreVO knownStore(String storeId) {
        if (storeId == null) {
            return null;
        }
        // Checks the current store before the localized one, and normalizes each record id so
        // "401" and "0401" match.
        for (StoreVO store : new StoreVO[]{UserSession.getInstance().getCurrentStoreVO(), UserSession.getInstance().getLocalizedStoreVO()}) {
            if (store != null && storeId.equals(getLocalizationStoreInfo(store.recordId))) {
                return store;
            }
        }
        return null;
    }

    /** The id of the online store, whose SKU tells how a product ships. */
    private static final String ONLINE_STORE_ID = "8119";

    /** The product's SKU at the online store; null when the answer has none. */
    public static com.garbetor.home.network.certona.response.StoreSku getOnlineStoreSku(
            com.garbetor.home.network.certona.response.StoreSkus storeSkus) {
        // The same lookup as for the local store, using the fixed online id.
        return getLocalStoreSku(storeSkus, ONLINE_STORE_ID);
    }

    /**
     * How the product can be had from a store (its SKU there) and online: pick-up in store with the
     * store's stock, ship to store, ship to home with the online stock, delivery from the store,
     * and what kind of product it is; null without the store's SKU.
     */
    public static com.garbetor.pip.data.FulfillmentOptions getFulfillmentOptions(
            com.garbetor.home.network.certona.response.Sku sku,
            com.garbetor.home.network.certona.response.StoreSku storeSku,
            com.garbetor.home.network.certona.response.StoreSku onlineStoreSku) {
        // Nothing is derived without the store's SKU. A missing online SKU is allowed and simply
        // reads as no online stock, no ship to home and no backorder.
        if (sku == null || storeSku == null) {
            return null;
        }
        com.garbetor.pip.data.FulfillmentOptions options = new com.garbetor.pip.data.FulfillmentOptions();
        com.garbetor.home.network.certona.response.StoreSku.FulfillmentOptions store = storeSku.getFulfillmentOptions();
        com.garbetor.home.network.certona.response.StoreSku.FulfillmentOptions online =
                onlineStoreSku == null ? null : onlineStoreSku.getFulfillmentOptions();
        com.garbetor.home.network.certona.response.StoreSku.StoreInventory inventory = storeSku.getStoreInventory();
        // Negative on-hand counts clamp to 0 and missing inventory reads as 0. So with BOPIS on, a
        // stock of -3 marks pick-up as out of stock.
        int stock = inventory == null ? 0 : Math.max(inventory.getOnHandQuantity(), 0);
        // Online stock arrives as text; missing or unparsable text reads as 0.
        int onlineStock = onlineStock(onlineStoreSku);
        options.setStockQuantity(stock);
        // Later setters read back earlier flags (isBOPIS, isBOSS, isSTH, isBackorderable), so each
        // option must be set before the flags derived from it.
        options.setBOPIS(isOn(store == null ? null : store.getBuyOnlinePickupInStore()));
        // Out-of-stock flags apply only when their option is on, so BOPIS off never reads as BOPIS
        // out of stock.
        options.setBopis_OOS(options.isBOPIS() && stock <= 0);
        options.setLimitedQuantity(inventory != null && inventory.isLimitedQuantity());
        options.setBOSS(isOn(store == null ? null : store.getBuyOnlineShipToStore()));
        // Ship to store is judged by online stock rather than the store's own stock. For example,
        // store stock 5 with online stock 0 is still ship to store out of stock.
        options.setBOSS_OOS(options.isBOSS() && onlineStock <= 0);
        options.setBODFS(isOn(store == null ? null : store.getDeliverFromStore()));
        // Ship to home comes from the online SKU's options, not the store's.
        options.setSTH(isOn(online == null ? null : online.getShipToHome()));
        options.setOutOfStockOnline(options.isSTH() && onlineStock <= 0);
        options.setBackorderable(onlineStoreSku != null && "Backorderable".equalsIgnoreCase(onlineStoreSku.getStoreStatusType()));
        // This reads as store == null || (not fulfillable && no BOPIS && no BOSS). A fulfillable
        // store, or one offering pick-up or ship to store, counts as selling the product.
        options.setNotSoldAtCurrentStore(store == null || !store.isFulfillable() && !options.isBOPIS() && !options.isBOSS());
        // Any availability other than "Online" (case-insensitive), null included, counts as a
        // store SKU.
        options.setStoreSku(!"Online".equalsIgnoreCase(sku.getAvailabilityType()));
        options.setBrowseOnly("Browse Only".equalsIgnoreCase(sku.getAvailabilityType()));
        options.setDiscontinued(sku.getItemAvailability() != null && sku.getItemAvailability().isDiscontinuedItem());
        options.setAppliance(sku.getInfo() != null && sku.getInfo().isIsAppliance());
        options.setBlinds("Blinds".equalsIgnoreCase(sku.getItemType()));
        options.setLiveGoods("LiveGoods".equalsIgnoreCase(sku.getItemType()));
        options.setBrio(isBrioSKU(sku.getAttributeGroups()));
        // what the buy box reads: where it's sold, the store's part, the online stock to ship
        options.setAvailabilityType(sku.getAvailabilityType());
        options.setFulfillable(store != null && store.isFulfillable());
        options.setValidStoreStatusType("Active".equalsIgnoreCase(storeSku.getStoreStatusType()));
        options.setMajorAppliance("MAJOR_APPLIANCE".equalsIgnoreCase(sku.getItemType()));
        options.setSthExpectedQuantity(onlineStock);
        // True when an online SKU exists and either has stock or is backorderable. For example,
        // online stock 0 with status "Backorderable" still counts as in stock online.
        options.setOnlineStockStatus(onlineStoreSku != null && (onlineStock > 0 || options.isBackorderable()));
        return options;
    }

    private static boolean isOn(com.garbetor.home.network.certona.response.StoreSku.Option option) {
        // A missing option counts as off.
        return option != null && option.isStatus();
    }

    private static int onlineStock(com.garbetor.home.network.certona.response.StoreSku onlineStoreSku) {
        if (onlineStoreSku == null || onlineStoreSku.getInventory() == null) {
            return 0;
        }
        try {
            // The text is parsed as is, so "12" gives 12, while "12.0" or " 12" read as 0.
            return Integer.parseInt(onlineStoreSku.getInventory().getOnHandQuantity());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether a store has the product to pick up, in stock. */
    public static boolean isStoreBOPISFulfillable(com.garbetor.pip.data.FulfillmentOptions fulfillmentOptions) {
        // Null options count as not fulfillable.
        return fulfillmentOptions != null && fulfillmentOptions.isBOPIS() && !fulfillmentOptions.isBopis_OOS();
    }

    /** The product's SKUs at the stores asked about other than the shopper's store and the online store. */
    public static List<com.garbetor.home.network.certona.response.StoreSku> getSelectedStoreSkus(
            com.garbetor.home.network.certona.response.StoreSkus storeSkus,
            com.garbetor.home.network.certona.response.StoreSku localStoreSku,
            com.garbetor.home.network.certona.response.StoreSku onlineStoreSku) {
        List<com.garbetor.home.network.certona.response.StoreSku> selected = new java.util.ArrayList<>();
        if (storeSkus != null && storeSkus.getStoreSku() != null) {
            for (com.garbetor.home.network.certona.response.StoreSku storeSku : storeSkus.getStoreSku()) {
                // Compared by identity, not by store id. Pass the same objects that
                // getLocalStoreSku and getOnlineStoreSku returned, or they will not be excluded.
                if (storeSku != null && storeSku != localStoreSku && storeSku != onlineStoreSku) {
                    selected.add(storeSku);
                }
            }
        }
        return selected;
    }

    /**
     * The stores near the shopper's that were asked about (selectedStores, by store id), each with the
     * product's SKU and fulfillment there, nearest first.
     */
    public static List<com.garbetor.pip.data.SelectedNearbyStoreDetails> getListOfSelectedNearbyStoreDetails(
            com.garbetor.home.network.certona.response.Sku sku,
            com.garbetor.home.network.certona.response.StoreSkus storeSkus, java.util.Map<String, Store> selectedStores,
            com.garbetor.home.network.certona.response.StoreSku onlineStoreSku,
            com.garbetor.home.network.certona.response.StoreSku localStoreSku) {
        List<com.garbetor.pip.data.SelectedNearbyStoreDetails> details = new java.util.ArrayList<>();
        for (com.garbetor.home.network.certona.response.StoreSku storeSku : getSelectedStoreSkus(storeSkus, localStoreSku, onlineStoreSku)) {
            // SKUs of stores missing from selectedStores are dropped, and a null map drops them
            // all.
            Store store = selectedStores == null ? null : selectedStores.get(storeSku.getStoreId());
            if (store != null) {
                // Each store gets its own options, built from its SKU together with the shared
                // online SKU.
                details.add(new com.garbetor.pip.data.SelectedNearbyStoreDetails(store, storeSku,
                        getFulfillmentOptions(sku, storeSku, onlineStoreSku)));
            }
        }
        // Stores with no distance sort last, so 3.2, 0.5, null becomes 0.5, 3.2, null. The sort is
        // stable, so ties keep the answer's order.
        java.util.Collections.sort(details, (a, b) -> Float.compare(
                a.getStore().getDistance() == null ? Float.MAX_VALUE : a.getStore().getDistance(),
                b.getStore().getDistance() == null ? Float.MAX_VALUE : b.getStore().getDistance()));
        return details;
    }

    /**
     * The product's content category and subcategory: the first two categories of its default
     * category path (the path's categories, then its own); null when it has none.
     */
    public static String[] getContentCategories(com.garbetor.home.network.certona.response.Sku sku) {
        if (sku == null || sku.getDimensions() == null || sku.getDimensions().getDimensionEntry() == null) {
            return null;
        }
        for (com.garbetor.home.network.certona.response.DimensionEntry entry : sku.getDimensions().getDimensionEntry()) {
            // Only the first default breadcrumb entry is used; any later ones are never read.
            if (!entry.isIsDefaultBreadCrumb()) {
                continue;
            }
            List<String> names = new java.util.ArrayList<>();
            // Only the first ancestor's entries are read, in order, and the entry's own value is
            // appended after them.
            if (entry.getAncestors() != null && !entry.getAncestors().isEmpty() && entry.getAncestors().get(0).getEntries() != null) {
                for (com.garbetor.home.network.certona.response.Entry category : entry.getAncestors().get(0).getEntries()) {
                    names.add(category.getName());
                }
            }
            if (entry.getDimensionValue() != null) {
                names.add(entry.getDimensionValue().getName());
            }
            // At most two names are kept. Ancestors [Tools, Power Tools, Drills] plus value
            // Cordless give [Tools, Power Tools]; no ancestors with value Cordless gives
            // [Cordless].
            return names.isEmpty() ? null : names.subList(0, Math.min(2, names.size())).toArray(new String[0]);
        }
        return null;
    }

    /** A specification as the specifications card lists it: its name in bold, then its value. */
    public static CharSequence getFormattedSpecificationText(String name, String value) {
        SpannableStringBuilder text = new SpannableStringBuilder(name);
        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers only the name. A null value shows as nothing after the colon, so ("Color",
        // null) gives "Color: ".
        return text.append(": ").append(value == null ? "" : value);
    }

    /** The address of a store that the product was asked about: its street when it is the shopper's, else its city and state. */
    public static String getStoreAddress(Store store) {
        if (store == null) {
            return null;
        }
        // Reuses the list lookup, so the street form appears only for the current or localized
        // store. Any other store shows as, for example, "Atlanta, GA".
        String address = getStoreAddress(java.util.Collections.singletonList(store.getStoreId()));
        return address != null ? address : store.getCity() + ", " + store.getState();
    }

    /** The id of the product's default category (the one its breadcrumbs end in); null when it has none. */
    public static String getCategoryId(com.garbetor.home.network.certona.response.Product product) {
        if (product == null || product.getSkus() == null || product.getSkus().getSku() == null
                || product.getSkus().getSku().getDimensions() == null
                || product.getSkus().getSku().getDimensions().getDimensionEntry() == null) {
            return null;
        }
        for (com.garbetor.home.network.certona.response.DimensionEntry entry : product.getSkus().getSku().getDimensions().getDimensionEntry()) {
            // The first default breadcrumb that has a value wins; unlike getContentCategories,
            // entries without a value are skipped.
            if (entry.isIsDefaultBreadCrumb() && entry.getDimensionValue() != null) {
                return entry.getDimensionValue().getId();
            }
        }
        return null;
    }

    /** The product as the feature based recommendations card's anchor: see convertProductSkuToIRG. */
    public static com.garbetor.pip.data.Product convertProductSkuToFBR(com.garbetor.home.network.certona.response.Sku sku,
            com.garbetor.home.network.certona.response.StoreSku storeSku) {
        // Builds the same product, then copies productId into id. A missing SKU passes null
        // through.
        com.garbetor.pip.data.Product product = convertProductSkuToIRG(sku, storeSku);
        if (product != null) {
            // the bought-related list marks its anchor row by the product's id
            product.setId(product.getProductId());
        }
        return product;
    }

    /**
     * The product as a recommendation card shows its anchor: id, brand, name, rating, kind, picture
     * and its price at the store (the special price when it has one); null without the SKU.
     */
    public static com.garbetor.pip.data.Product convertProductSkuToIRG(com.garbetor.home.network.certona.response.Sku sku,
            com.garbetor.home.network.certona.response.StoreSku storeSku) {
        if (sku == null || sku.getInfo() == null) {
            return null;
        }
        com.garbetor.pip.data.Product product = new com.garbetor.pip.data.Product();
        // The item id and review count are parsed leniently, so non-numeric text becomes null
        // rather than failing.
        product.setProductId(toInteger(sku.getItemId()));
        product.setBrand(sku.getInfo().getBrandName());
        product.setProductName(sku.getInfo().getProductLabel());
        product.setItemType(sku.getItemType());
        product.setHidePrice(sku.getInfo().isHidePrice());
        if (sku.getRatingsReviews() != null) {
            Integer reviews = toInteger(sku.getRatingsReviews().getTotalReviews());
            product.setReviews(reviews);
            // The average is parsed once to test for null and again to narrow it to float: "4.5"
            // gives 4.5f, and "n/a" gives null.
            product.setRating(toDouble(sku.getRatingsReviews().getAverageRating()) == null ? null
                    : toDouble(sku.getRatingsReviews().getAverageRating()).floatValue());
        }
        // Without pricing, every price field stays unset.
        if (storeSku != null && storeSku.getPricing() != null) {
            com.garbetor.home.network.certona.response.Pricing pricing = storeSku.getPricing();
            Double special = toDouble(pricing.getSpecialPrice());
            product.setOriginalPrice(toDouble(pricing.getOriginalPrice()));
            // The special price wins when present. With only an original of "19.98", the price is
            // 19.98; with both missing, the price stays null.
            product.setPrice(special != null ? special : product.getOriginalPrice());
            product.setUom(pricing.getUom());
            product.setMapAboveOriginalPrice(pricing.getMapAboveOriginalPrice());
        }
        if (sku.getMedia() != null && sku.getMedia().getMediaEntry() != null) {
            for (com.garbetor.home.network.certona.response.MediaEntry entry : sku.getMedia().getMediaEntry()) {
                // The first media entry typed IMAGE, in any case, becomes the picture. With no
                // such entry the picture stays unset.
                if ("IMAGE".equalsIgnoreCase(entry.getMediaType())) {
                    product.setImageURL(entry.getLocation());
                    break;
                }
            }
        }
        return product;
    }

    private static Integer toInteger(String number) {
        try {
            // Whitespace is trimmed first, so " 42 " gives 42; null and malformed text both give
            // null.
            return number == null ? null : Integer.valueOf(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String number) {
        try {
            // Works like toInteger: "4.5" gives 4.5, and "" gives null.
            return number == null ? null : Double.valueOf(number.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Whether shipping to the shopper's store can't reach its state: the state is among the
     * product's excluded states ("AK,HI") and not among those that ship to store anyway.
     */
    public static boolean isBOSSDeliveryNotAvailableInState(String excludedShipStates, String allowableBOSSStates) {
        // The state comes from the localized store, not the current one. Without a state or
        // without exclusions, nothing is excluded.
        StoreVO store = UserSession.getInstance().getLocalizedStoreVO();
        String state = store == null ? null : store.stateProvince;
        if (StringUtils.isEmpty(state) || StringUtils.isEmpty(excludedShipStates)) {
            return false;
        }
        // Lists are split on commas after spaces are removed, and matching is exact and
        // case-sensitive. A store in HI with exclusions "AK, HI" and no allowable states gives
        // true; with allowable "HI" it gives false.
        boolean excluded = java.util.Arrays.asList(excludedShipStates.replace(" ", "").split(",")).contains(state);
        boolean allowed = allowableBOSSStates != null && java.util.Arrays.asList(allowableBOSSStates.replace(" ", "").split(",")).contains(state);
        return excluded && !allowed;
    }

    /** The stores that a product page asks about by their ids: the shopper's store, then the picked nearby stores. */
    public static java.util.HashMap<String, Store> getSelectedStores(List<Store> nearbyStores) {
        // A LinkedHashMap behind the HashMap type, so iteration follows insertion order: the
        // shopper's store comes first, then the nearby stores. A nearby store with the same id
        // replaces that entry but keeps its first position.
        java.util.HashMap<String, Store> stores = new java.util.LinkedHashMap<>();
        // The shopper's store gets a normalized id and distance 0, while nearby stores are keyed
        // by their ids exactly as given.
        Store anchor = createStore(UserSession.getInstance().getCurrentStoreVO().recordId, 0.0f);
        stores.put(anchor.getStoreId(), anchor);
        if (nearbyStores != null) {
            for (Store store : nearbyStores) {
                stores.put(store.getStoreId(), store);
            }
        }
        return stores;
    }

    /** The list choice's product of a recommendations card's product: its item id, image, brand, name and price. */
    public static AddToList constructAddToListData(com.garbetor.pip.views.cards.recommendations.RecommendedItem item) {
        AddToList addToList = new AddToList();
        if (item != null) {
            addToList.setItemId(item.getItemId());
            addToList.setImageUrl(item.getImageUrl());
            addToList.setBrandName(item.getBrand());
            addToList.setProductLabel(item.getDescription());
            if (item.getPriceMap() != null) {
                // Only the per-unit entry of the price map is used; a missing key leaves the price
                // null.
                addToList.setFinalPrice(item.getPriceMap().get("KEY_PER_UNIT_PRICING"));
            }
        }
        return addToList;
    }

    /** The list choice's product of a bought-related (feature based) product: its id, picture, brand and name; empty for none. */
    public static AddToList constructAddToListData(com.garbetor.pip.data.fbr.FbrItem product) {
        AddToList addToList = new AddToList();
        if (product != null) {
            // The id is turned into a string; a null id stays null.
            addToList.setItemId(product.getItemId() == null ? null : product.getItemId().toString());
            addToList.setImageUrl(product.getImageUrl(300));
            addToList.setBrandName(product.getBrandName());
            addToList.setProductLabel(product.getProductLabel());
        }
        return addToList;
    }
}
