/*
 * Wraps one mapped search result for an item row, turning its nullable fields into display
 * strings: text getters fall back to "", the image prefers the thumbnail URL, and prices are
 * parsed as floats and formatted as default-locale currency.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import it.dralefen.sdk.internal.util.Logging;

import java.text.NumberFormat;
import java.util.Locale;

class DralefenSearchResultModel_ResultsItem extends DralefenSearchResultModel_Base {

    private final DralefenMappedSearchResultItem item;
    /**
     * Index of the result in the list handed to the adapter, reported back when the row is tapped.
     */
    private final int position;

    DralefenSearchResultModel_ResultsItem(DralefenMappedSearchResultItem item, int position) {
        super();
        this.item = item;
        this.position = position;
    }

    @Override
    int getViewType() {
        return DralefenSearchResultsAdapter.VIEW_TYPE_ITEM;
    }

    String getHeadline() {
        String headline = "";
        if (item != null && item.getHeadline() != null) {
            headline = item.getHeadline();
        }

        return headline;
    }

    String getImageUrl() {
        // Stays null when item is null; an empty thumbnail URL falls back to the full image URL,
        // which may also be empty.
        String imageUrl = null;
        if (item != null) {
            if (!TextUtils.isEmpty(item.getThumbnailUrl())) {
                imageUrl = item.getThumbnailUrl();
            } else {
                imageUrl = item.getImageUrl();
            }
        }

        return imageUrl;
    }

    int getPosition() {
        return position;
    }

    String getName() {
        String name = "";
        if (item != null && item.getName() != null) {
            name = item.getName();
        }

        return name;
    }

    String getPrice() {
        String price = "";
        if (item != null && item.getPrice() != null) {
            price = formatPrice(item.getPrice());
        }

        return price;
    }

    /**
     * Returns the formatted sale price when it is strictly below the regular price: price "20"
     * with sale "15" gives the currency text for 15, while sale "25" gives "".
     */
    String getSlashedPrice() {
        String slashedPrice = "";

        if (item != null && shouldShowSalePrice(item.getPrice(), item.getSalePrice())) {
            slashedPrice = formatPrice(item.getSalePrice());
        }

        return slashedPrice;
    }

    boolean shouldShowSalePrice(String price, String salePrice) {

        boolean showSalePrice = false;

        if (TextUtils.isEmpty(price)) {
            return showSalePrice;
        }

        if (TextUtils.isEmpty(salePrice)) {
            return showSalePrice;
        }

        try {
            Float priceFloat = Float.valueOf(price);
            Float salePriceFloat = Float.valueOf(salePrice);
            if (salePriceFloat < priceFloat) {
                showSalePrice = true;
            }
        } catch (NumberFormatException e) {
            // Unparseable text such as "abc" is logged and treated as no sale.
            Logging.getInstance().e("Dralefen", "shouldShowSalePrice", e);
        }

        return showSalePrice;
    }

    private String formatPrice(String price) {
        try {
            NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
            Float priceFloat = Float.valueOf(price);
            // E.g. "15" becomes "$15.00" under a US locale; text that fails to parse is returned
            // unchanged.
            price = format.format(priceFloat);
        } catch (NumberFormatException e) {
            //no-op
        }

        return price;
    }
}
