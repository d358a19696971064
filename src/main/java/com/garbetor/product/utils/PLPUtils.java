package com.garbetor.product.utils;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.pip.data.Product;
import com.garbetor.product.network.response.plp.PLPProduct;
import com.garbetor.product.pip.irg.IRGAnchorDataHolder;
import com.garbetor.search.plp.base.PLPItem;
import com.garbetor.search.plp.views.skuitem.SkuItem;
import com.garbetor.search.plp.views.skuitem.SkuItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The product lists' helpers: what a list keeps of a product that has no item id (a local ad's
 * offer).
 */
public final class PLPUtils {

    private PLPUtils() {
    }

    /** A list's free-form text for the product: its maker and name, "" when it has neither. */
    public static String getFreeFormTextFromPLPProduct(PLPProduct product) {
        StringBuilder text = new StringBuilder();
        if (StringUtils.isNotEmpty(product.getBrandName())) {
            text.append(product.getBrandName().trim());
        }
        if (StringUtils.isNotEmpty(product.getProductLabel())) {
            text.append(text.length() > 0 ? " " : "").append(product.getProductLabel().trim());
        }
        return text.toString();
    }

    /**
     * An IRG collection's products as a list's rows, in their order (null entries, ids with no
     * product, are left out): id, brand, name, picture, rating, the price (none when it is hidden
     * or shows only in the cart) with its unit, marked as of a collection
     * (isIRGCollections), the anchor product (anchorProductId; the holder's product, whatever id it
     * carries) as the one being viewed. A product is sold online unless it is the anchor and
     * isAnchorUnfulfillable. The rows carry the recommendation's analytics text when given;
     * irgTotalIds and pageNumber are the paging of a longer list, which the collection screen
     * doesn't use (it shows a category whole).
     */
    public static List<PLPItem> createPLPSKUDataFromIRG(List<Product> irgItems, List<String> irgTotalIds, int pageNumber,
            String recommendationAnalytics, String anchorProductId, boolean isIRGCollections, boolean isAnchorUnfulfillable) {
        List<PLPItem> plpList = new ArrayList<>();
        Product anchor = IRGAnchorDataHolder.getInstance().getProductData();
        for (Product item : irgItems) {
            if (item == null) {
                continue;
            }
            PLPProduct row = new PLPProduct();
            String itemId = item.getProductId() != null ? item.getProductId().toString() : null;
            boolean isAnchor = anchorProductId != null && (anchorProductId.equals(itemId) || (itemId == null && item == anchor));
            row.setItemId(isAnchor ? anchorProductId : itemId);
            row.setBrandName(item.getBrand());
            row.setProductLabel(item.getProductName());
            row.setImageUrl(StringUtils.isEmpty(item.getImageUrl(300)) ? null : item.getImageUrl(300));
            if (item.getRating() != null) {
                row.setAverageRating(item.getRating().toString());
            }
            if (item.getReviews() != null) {
                row.setTotalRatings(item.getReviews().toString());
            }
            if (item.getPrice() != null && !Boolean.TRUE.equals(item.getHidePrice()) && !"true".equalsIgnoreCase(item.getMapAboveOriginalPrice())) {
                row.setFinalPrice(String.format(Locale.US, "$%.2f", item.getPrice()));
                row.setFinalPriceUnit(StringUtils.isEmpty(item.getUom()) || "each".equals(item.getUom()) ? null : " / " + item.getUom());
            }
            row.setIRGCollections(isIRGCollections);
            row.setCurrentViewingProduct(isAnchor);
            row.setAvailableOnline(!(isAnchor && isAnchorUnfulfillable));
            row.setRecommendationAnalytics(recommendationAnalytics);
            plpList.add(new SkuItem(new SkuItemData(row)));
        }
        return plpList;
    }
}
