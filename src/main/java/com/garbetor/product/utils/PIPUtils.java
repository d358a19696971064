/*
 * Holds the product screens' static helpers: reading a store SKU's stock and price, formatting
 * prices, names and aisle-bay locations, building PriceInfo or Pricing objects from recommendation
 * sources, and turning service dates into pick-up and delivery texts. Delivery helpers read the
 * shopper's last delivery postal code, state and exclusion from shared preferences under the
 * RECENT_STH keys. When no code is saved, they fall back to the current store in UserSession. The
 * location card's aisle-bay texts come from PIPAisleBayUtilsNew; everything else is computed here.
 */
package com.garbetor.product.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.cards.eventspromotions.Product;
import com.garbetor.home.network.certona.response.Pricing;
import com.garbetor.home.network.certona.response.StoreSku;
import com.garbetor.pip.network.multibulksku.response.MultiSkuBulkProduct;
import com.garbetor.product.pip.irg.ItemPrice;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A product's stock and location at a store, as the product screens show them.
 */
public final class PIPUtils {

    private PIPUtils() {
    }

    /** Whether the store reports its stock of the SKU as running low. */
    public static boolean isLimitedStock(StoreSku storeSku) {
        // Each step of the chain is null-checked, so missing inventory counts as not limited.
        return storeSku != null && storeSku.getStoreInventory() != null && storeSku.getStoreInventory().isLimitedQuantity();
    }

    /** What the store has on hand, -1 when unknown. */
    public static int getFirstPhoneQuantity(StoreSku storeSku) {
        // -1 is kept apart from 0, which means the store has none on hand.
        return storeSku == null || storeSku.getStoreInventory() == null ? -1 : storeSku.getStoreInventory().getOnHandQuantity();
    }

    /** What the store can sell: its pick-up stock when the product can be picked up, -1 when unknown. */
    public static int getInStockQuantity(StoreSku storeSku, boolean bopisEligible) {
        if (storeSku == null || storeSku.getStoreInventory() == null) {
            return -1;
        }
        // For a pick-up eligible product the pick-up quantity is used even when the available
        // quantity is larger.
        return bopisEligible ? storeSku.getStoreInventory().getBopisQuantity() : storeSku.getStoreInventory().getAvailableQuantity();
    }

    /**
     * Whether the set store sells the SKU: it has a price there and it can be picked up or shipped
     * to that store (the nearby stores' flags don't count).
     */
    public static boolean isSoldAtSetStore(StoreSku storeSku, boolean pickUpInStore, boolean pickUpNearby,
                                           boolean shipToStore, boolean shipToStoreNearby) {
        // A priced SKU with neither flag is false, and an unpriced one is false whatever the
        // flags.
        return storeSku != null && storeSku.getPricing() != null && (pickUpInStore || shipToStore);
    }

    /**
     * The store's price of the SKU as the lists show it, "$1,234.50": the special price when it is
     * below the original one, else the original; empty without a price.
     */
    public static String setProductPricing(StoreSku storeSku) {
        if (storeSku == null || storeSku.getPricing() == null) {
            return "";
        }
        com.garbetor.home.network.certona.response.Pricing pricing = storeSku.getPricing();
        String price = pricing.getOriginalPrice();
        // Prices arrive as text and are parsed. The special price wins when there is no original
        // or it is strictly lower, so original "20.00" with special "15.5" gives "$15.50", and an
        // equal special keeps the original.
        if (pricing.getSpecialPrice() != null && (price == null || Double.parseDouble(pricing.getSpecialPrice()) < Double.parseDouble(price))) {
            price = pricing.getSpecialPrice();
        }
        // Locale.US fixes comma grouping and a dot decimal whatever the device's locale: 1234.5
        // gives "$1,234.50".
        return price == null ? "" : String.format(Locale.US, "$%,.2f", Double.parseDouble(price));
    }

    /**
     * A price as the product cards show it, "$1,234.50", from its amount with or without the
     * dollar sign and separators; what is no amount stays as it is.
     */
    public static String currencyFormatter(String price) {
        try {
            // Dollar signs and commas are removed before parsing, so " $1,234.5 " and "1234.5"
            // both give "$1,234.50", while "See price in cart" fails to parse and is returned
            // unchanged.
            return String.format(Locale.US, "$%,.2f", Double.parseDouble(price.replace("$", "").replace(",", "").trim()));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    /** Whether the SKU can still be had online: some store can have it shipped to it. */
    public static boolean checkOnlineStockStatus(com.garbetor.home.network.certona.response.Sku sku) {
        if (sku == null || sku.getStoreSkus() == null || sku.getStoreSkus().getStoreSku() == null) {
            return false;
        }
        // Returns at the first store whose ship-to-store option has status true; stores without
        // fulfilment options are skipped, and an empty list gives false.
        for (StoreSku storeSku : sku.getStoreSkus().getStoreSku()) {
            if (storeSku.getFulfillmentOptions() != null && storeSku.getFulfillmentOptions().getBuyOnlineShipToStore() != null
                    && storeSku.getFulfillmentOptions().getBuyOnlineShipToStore().isStatus()) {
                return true;
            }
        }
        return false;
    }

    /** The brand in bold before the label, as HTML: "<b>Brand</b> Label"; the label alone without a brand. */
    public static String getHtmlString(String brandName, String productLabel) {
        // Both parts are HTML-escaped before the tag is added, so brand "A&B" becomes
        // "<b>A&amp;B</b>"; a null label counts as empty.
        String label = TextUtils.htmlEncode(productLabel == null ? "" : productLabel);
        return StringUtils.isEmpty(brandName) ? label : "<b>" + TextUtils.htmlEncode(brandName) + "</b> " + label;
    }

    /**
     * The location text of an aisle and bay: "Aisle 12, Bay 5" for a numbered aisle, the code
     * and bay for another location ("GC Bay 3"), "Aisle 12" when there is no bay.
     */
    public static String decodeProductLocation(String aisle, String bay) {
        // A numeric aisle gets "Aisle " and a comma before the bay; any other code is kept as
        // written, with only a space before "Bay".
        String location = StringUtils.isNumeric(aisle) ? "Aisle " + aisle : (aisle == null ? "" : aisle);
        if (StringUtils.isEmpty(bay)) {
            return location;
        }
        return location + (StringUtils.isNumeric(aisle) ? ", Bay " : " Bay ") + bay;
    }

    /** The product's location in bold ("Aisle 12, Bay 5"), as the graph page's location card shows it. */
    public static String getProductLocation(String aisle, String bay) {
        // A null aisle is passed on as "", while the bay goes through as given.
        return com.garbetor.graphpip.utils.PIPAisleBayUtilsNew.INSTANCE.getProductLocation(aisle == null ? "" : aisle, bay);
    }

    /** The aisle of the store's map whose end cap is numbered aisle with the bay; "" for none. */
    public static String getMappedNumber(String aisle, String bay) {
        return com.garbetor.graphpip.utils.PIPAisleBayUtilsNew.INSTANCE.getMappedNumber(aisle, bay);
    }

    /** The aisle and bay as the location card shows them; with neither, "See an Associate" (and the map link's text on view). */
    public static String getAisleBayLocation(String aisle, String bin, android.widget.TextView view) {
        return com.garbetor.graphpip.utils.PIPAisleBayUtilsNew.INSTANCE.getAisleBayLocation(aisle, bin, view);
    }

    /** The aisle and bay as the additional locations list them: "Aisle: 12, Bay: 3"; a missing part is left out. */
    public static String getAisleBayLocation(String aisle, String bay) {
        // Each part appears only when it is non-empty, and the comma only when both do: ("12",
        // "3") gives "Aisle: 12, Bay: 3", and ("", "3") gives "Bay: 3".
        String location = StringUtils.isEmpty(aisle) ? "" : "Aisle: " + aisle;
        if (StringUtils.isEmpty(bay)) {
            return location;
        }
        return location + (location.isEmpty() ? "" : ", ") + "Bay: " + bay;
    }

    /** "Brand Label", the brand in bold and in the given colour; either part may be missing. */
    public static CharSequence getProductDescription(String brandName, String productLabel, int brandColor) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (StringUtils.isNotEmpty(brandName)) {
            text.append(brandName);
            // The spans cover only the brand's characters and are exclusive at both ends, so the
            // space and label appended later stay plain.
            text.setSpan(new StyleSpan(Typeface.BOLD), 0, brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ForegroundColorSpan(brandColor), 0, brandName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (StringUtils.isNotEmpty(productLabel)) {
            // The space goes in only after a brand, so a label alone has no leading space.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(productLabel);
        }
        return text;
    }

    /**
     * The prices of an events card product; null when it has no price and no advertised-price rule.
     */
    public static PriceInfo createPricingObjectForEventRecommendations(Product product) {
        // A product with only the advertised-price rule still gets an object: its special price is
        // 0, and its original price is 0 too unless the product has one.
        if (product == null || (product.getPrice() == null && product.getMapAboveOriginalPrice() == null)) {
            return null;
        }
        PriceInfo priceInfo = new PriceInfo();
        double price = product.getPrice() != null ? product.getPrice() : 0;
        priceInfo.setSpecialPrice(price);
        // Without an original price the special price is copied, so the two are equal rather than
        // a markdown.
        priceInfo.setOriginalPrice(product.getOriginalPrice() != null ? product.getOriginalPrice() : price);
        priceInfo.setUom(product.getUom());
        if (product.getMapAboveOriginalPrice() != null) {
            // The rule is stored as text through toString.
            priceInfo.setMapAboveOriginalPrice(product.getMapAboveOriginalPrice().toString());
        }
        return priceInfo;
    }

    /**
     * The prices of a recommended (IRG) product; null when it has no price and no advertised-price
     * rule.
     */
    public static PriceInfo createPricingObjectForIRG(ItemPrice itemPrice) {
        if (itemPrice == null || (itemPrice.getSpecialPrice() == null && itemPrice.getMapAboveOriginalPrice() == null)) {
            return null;
        }
        PriceInfo priceInfo = new PriceInfo();
        // As for event products, having only the advertised-price rule leaves the special price 0,
        // and a missing original copies the special.
        double price = itemPrice.getSpecialPrice() != null ? itemPrice.getSpecialPrice() : 0;
        priceInfo.setSpecialPrice(price);
        priceInfo.setOriginalPrice(itemPrice.getOriginalPrice() != null ? itemPrice.getOriginalPrice() : price);
        priceInfo.setUom(itemPrice.getUom());
        priceInfo.setMapAboveOriginalPrice(itemPrice.getMapAboveOriginalPrice());
        return priceInfo;
    }

    /** The price of a multi-SKU bulk product as a store price; null when it has none. */
    public static Pricing createPricingObjectForMultSkuBulk(MultiSkuBulkProduct.Price price) {
        if (price == null || price.getSpecialPrice() == null) {
            return null;
        }
        Pricing pricing = new Pricing();
        pricing.setSpecialPrice(price.getSpecialPrice());
        // A missing original price copies the special one, so the pair reads as no markdown.
        pricing.setOriginalPrice(price.getOriginalPrice() != null ? price.getOriginalPrice() : price.getSpecialPrice());
        return pricing;
    }

    /** The unit a price is per ("each" when none is given). */
    public static String getPricingUnit(PriceInfo priceInfo) {
        return priceInfo == null || StringUtils.isEmpty(priceInfo.getUom()) ? "each" : priceInfo.getUom();
    }

    /**
     * The days a product can be picked up, from the service's "yyyy-MM-dd" dates, in the given
     * format: one day when both are the same, "start - end" otherwise; "" when a date is missing
     * or can't be read.
     */
    public static String getPickupAvailability(String startDate, String endDate, String format) {
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            return "";
        }
        // SimpleDateFormat keeps parse state and is not thread-safe, so each call makes its own
        // instances.
        SimpleDateFormat service = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat shown = new SimpleDateFormat(format, Locale.US);
        try {
            String start = shown.format(service.parse(startDate));
            String end = shown.format(service.parse(endDate));
            // Sameness is judged on the formatted texts, so two days that print alike in a coarse
            // format such as "MMMM" give just one.
            return start.equals(end) ? start : start + " - " + end;
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * The postal code that delivery estimates are for: the one the user last gave for delivery
     * ("RECENT_STH_ZIP"), else that of the store.
     */
    public static String getDynamicETAZipCode() {
        // A saved delivery code wins; an empty saved value falls through to the store, and no
        // store or no postal code gives "".
        String zipCode = SharedPrefUtils.getStringPreference("RECENT_STH_ZIP");
        if (StringUtils.isNotEmpty(zipCode)) {
            return zipCode;
        }
        StoreVO store = UserSession.getInstance().getCurrentStoreVO();
        return store == null || store.postalCode == null ? "" : store.postalCode;
    }

    /** Whether the text is a postal code that delivery can be asked for: five digits. */
    public static boolean isValidDeliveryZIPCode(String zipCode) {
        // matches needs the whole text to be five ASCII digits, so "12345-6789" and " 12345" are
        // rejected.
        return zipCode != null && zipCode.matches("\\d{5}");
    }

    /** The delivery postal code that the shopper last gave; null when none. */
    public static String getSTHZipCode(Context context) {
        String zipCode = SharedPrefUtils.getStringPreference("RECENT_STH_ZIP");
        // An empty saved value is returned as null, so one null check covers both cases.
        return StringUtils.isEmpty(zipCode) ? null : zipCode;
    }

    /** The state of the delivery postal code that the shopper last gave; null when none. */
    public static String getSTHState(Context context) {
        String state = SharedPrefUtils.getStringPreference("RECENT_STH_STATE");
        return StringUtils.isEmpty(state) ? null : state;
    }

    /** Whether the product can't be shipped to the state of the delivery postal code that the shopper last gave. */
    public static boolean getSTHExcludeState(Context context) {
        // False when nothing has been saved.
        return SharedPrefUtils.getBooleanPreference("RECENT_STH_EXCLUDED", false);
    }

    /** The delivery estimate's date (yyyy-MM-dd) as the buy box shows it: Today, Tomorrow or "MMM dd"; null when there is none. */
    public static String getDETAAvailability(String detaDate) {
        return getDETAAvailability(detaDate, "MMM dd");
    }

    /** The delivery estimate's date (yyyy-MM-dd) as Today, Tomorrow or in the given form; null when there is none. */
    public static String getDETAAvailability(String detaDate, String outputFormat) {
        if (StringUtils.isEmpty(detaDate)) {
            return null;
        }
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            java.util.Date date = input.parse(detaDate);
            // The parsed date is printed back as yyyy-MM-dd, which drops everything but the day,
            // so it can be compared as text with today and tomorrow in the device's time zone.
            String day = input.format(date);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            if (day.equals(input.format(calendar.getTime()))) {
                return "Today";
            }
            // Adding a day rolls over month and year ends, so on a month's last day the next
            // month's first reads as "Tomorrow".
            calendar.add(java.util.Calendar.DAY_OF_MONTH, 1);
            if (day.equals(input.format(calendar.getTime()))) {
                return "Tomorrow";
            }
            // Days before today are not singled out and print in the given format.
            return new SimpleDateFormat(outputFormat, Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The days a product can be picked up, from the service's "yyyy-MM-dd" dates: one day in the
     * first format when both are the same, else "start - end", the start in the first format and
     * the end in the second; "" when a date is missing or can't be read.
     */
    public static String getPickupAvailability(String startDate, String endDate, String startFormat, String endFormat) {
        if (StringUtils.isEmpty(startDate) || StringUtils.isEmpty(endDate)) {
            return "";
        }
        SimpleDateFormat service = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // Both dates are parsed before any check, so an unreadable end gives "" even when
            // start and end are the same text.
            java.util.Date start = service.parse(startDate);
            java.util.Date end = service.parse(endDate);
            String first = new SimpleDateFormat(startFormat, Locale.US).format(start);
            // Unlike the three-argument form, sameness is judged on the input texts, so different
            // days that format alike still give a range.
            return startDate.equals(endDate) ? first : first + " - " + new SimpleDateFormat(endFormat, Locale.US).format(end);
        } catch (ParseException e) {
            return "";
        }
    }
}
