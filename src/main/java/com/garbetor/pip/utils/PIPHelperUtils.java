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
    public static boolean isBrioSKU(com.garbetor.home.network.certona.response.Sku.AttributeGroups attributeGroups) {
        if (attributeGroups == null || attributeGroups.getGroup() == null) {
            return false;
        }
        for (com.garbetor.home.network.certona.response.Sku.Group group : attributeGroups.getGroup()) {
            if ("notDisplayed".equals(group.getGroupType()) && group.getEntries() != null) {
                for (com.garbetor.home.network.certona.response.Sku.Entry entry : group.getEntries()) {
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
        Context context = THDApplication.getInstance();
        SpannableStringBuilder title = new SpannableStringBuilder();
        if (isDiscontinued) {
            append(title, " " + context.getString(R.string.discontinued) + " ", new StyleSpan(Typeface.BOLD),
                    new ForegroundColorSpan(context.getResources().getColor(R.color.White)),
                    new BackgroundColorSpan(context.getResources().getColor(R.color.pip_discontinued)));
            title.append("  ");
        }
        if (StringUtils.isNotEmpty(brandName)) {
            append(title, brandName, new StyleSpan(Typeface.BOLD_ITALIC),
                    new ForegroundColorSpan(textColor != null ? textColor : context.getResources().getColor(R.color.RGB119)));
            title.append(" ");
        }
        if (StringUtils.isNotEmpty(productLabel)) {
            append(title, productLabel, new StyleSpan(Typeface.BOLD));
        }
        if (textColor != null && StringUtils.isNotEmpty(productLabel)) {
            title.setSpan(new ForegroundColorSpan(textColor), title.length() - productLabel.length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return title;
    }

    private static void append(SpannableStringBuilder builder, String text, Object... spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** The list choice's product of a page's data: its item id, image, brand and name. */
    public static AddToList constructAddToListData(PIPData data) {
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
            Integer id = product.getProductId() != null ? product.getProductId() : product.getId();
            addToList.setItemId(id == null ? null : id.toString());
            addToList.setImageUrl(product.getImageUrl(300));
            addToList.setBrandName(product.getBrand());
            addToList.setProductLabel(product.getProductName());
        }
        return addToList;
    }

    /** The item id of a product page link (its last path segment of digits, as in /p/Name/1001); null if none. */
    public static String extractItemIdFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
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
            if (storeSku != null && storeId != null && storeId.equals(storeSku.getStoreId())) {
                return storeSku;
            }
        }
        return null;
    }

    /** The collection id of a collection link: its last path segment; null if none. */
    public static String extractCollectionIdFromUri(Uri uri) {
        return uri == null ? null : uri.getLastPathSegment();
    }

    /** The service refused the session: sign out here and ask the shopper to sign in again. */
    public static void handleLogonFailure(Context context) {
        THDAuthUtils.doLocalLogoffOperations();
        if (context instanceof Activity) {
            FPSIIntegrationHelper.INSTANCE.startSignInActivityForResult((Activity) context, SIGN_IN_REQUEST, null);
        }
    }

    /** Why an item can't go in the cart, in a dialog. */
    public static void showATCModalMessage(String message, Context context) {
        DialogUtils.showSingleActionAlertDialog(context, context.getString(R.string.atc_modal_title), message, null);
    }

    /** The store has fewer than the quantity asked for pick-up. */
    public static void showBopisQuantityErrorMessage(Context context) {
        DialogUtils.showSingleActionAlertDialog(context, context.getString(R.string.atc_modal_title),
                context.getString(R.string.bopis_quantity_error), null);
    }

    public static void setDeliveryOptionChanged(boolean changed) {
        deliveryOptionChanged = changed;
    }

    public static boolean isDeliveryOptionChanged() {
        return deliveryOptionChanged;
    }

    /** A store's id as the product services key it (four digits, as 0401), from its id or number. */
    public static String getLocalizationStoreInfo(String storeIdOrNumber) {
        if (storeIdOrNumber == null || !storeIdOrNumber.trim().matches("\\d{1,4}")) {
            return storeIdOrNumber;
        }
        return String.format("%04d", Integer.parseInt(storeIdOrNumber.trim()));
    }

    /** The id of the first of the stores (store ids or numbers); null when there are none. */
    public static String getStoreId(List<String> stores) {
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
        return store == null ? null : store.address + ", " + store.city + ", " + store.stateProvince + " " + store.postalCode;
    }

    /** A store to ask the product's stock at, at distance miles from the shopper's store. */
    public static Store createStore(String storeId, float distance) {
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
        for (StoreVO store : new StoreVO[]{UserSession.getInstance().getCurrentStoreVO(), UserSession.getInstance().getLocalizedStoreVO()}) {
            if (store != null && storeId.equals(getLocalizationStoreInfo(store.recordId))) {
                return store;
            }
        }
        return null;
    }
}
