/*
 * Converts several product sources (IRG recommendations and collections, local ad offers,
 * recommendation cards and special buys) into the PLPProduct rows the product list shows. Each row
 * is wrapped as a SkuItem around a SkuItemData and collected either into a plain list of PLPItem
 * or into a PLPSearchData with its title and counts. parse turns price text into a number, with 0
 * for anything unreadable, and PIPUtils supplies IRG pricing. The special-buy helpers also build
 * the category tabs and carousel pictures from the same SbotdModel.
 */
package com.garbetor.product.utils;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics;
import com.garbetor.pip.data.Product;
import com.garbetor.core.utils.WebViewUtils;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.savingscenter.model.SbotdModel;
import com.garbetor.savingscenter.model.SpecialBuyProduct;
import com.garbetor.product.network.response.plp.PLPProduct;
import com.garbetor.product.pip.irg.IRGAnchorDataHolder;
import com.garbetor.search.plp.base.PLPItem;
import com.garbetor.search.plp.views.skuitem.SkuItem;
import com.garbetor.search.plp.views.sbotd.SpecialBuyCategory;
import com.garbetor.search.plp.views.skuitem.SkuItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.garbetor.search.plp.data.PLPSearchData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The product lists' utilities: a local ad page's offers and a special buy's products as product
 * lists, and what a list keeps of a product that has no item id (a local ad's offer).
 */
public final class PLPUtils {

    private PLPUtils() {
    }

    /** A list's free-form text for the product: its maker and name, "" when it has neither. */
    public static String getFreeFormTextFromPLPProduct(PLPProduct product) {
        // Brand and label are trimmed and joined with one space only when both are present: " Bolt
        // " and "Drill" give "Bolt Drill".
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
        // irgItems is iterated directly, so it must not be null; createPLPSearchDataFromIRG, by
        // contrast, treats null as empty.
        for (Product item : irgItems) {
            if (item == null) {
                continue;
            }
            PLPProduct row = new PLPProduct();
            String itemId = item.getProductId() != null ? item.getProductId().toString() : null;
            // A row is the anchor when its id equals anchorProductId, or when it has no id and is
            // the very object the holder keeps, compared by identity; with a null anchorProductId,
            // no row is the anchor.
            boolean isAnchor = anchorProductId != null && (anchorProductId.equals(itemId) || (itemId == null && item == anchor));
            // The anchor row takes anchorProductId as its id, which supplies one when the product
            // had none.
            row.setItemId(isAnchor ? anchorProductId : itemId);
            row.setBrandName(item.getBrand());
            row.setProductLabel(item.getProductName());
            // An empty address from getImageUrl(300) is stored as null.
            row.setImageUrl(StringUtils.isEmpty(item.getImageUrl(300)) ? null : item.getImageUrl(300));
            if (item.getRating() != null) {
                row.setAverageRating(item.getRating().toString());
            }
            if (item.getReviews() != null) {
                row.setTotalRatings(item.getReviews().toString());
            }
            if (item.getPrice() != null && !Boolean.TRUE.equals(item.getHidePrice()) && !"true".equalsIgnoreCase(item.getMapAboveOriginalPrice())) {
                // The price is formatted without grouping: price 1234.5 with unit "box" gives
                // "$1234.50" and " / box"; a unit of "each", or none, leaves the unit null.
                row.setFinalPrice(String.format(Locale.US, "$%.2f", item.getPrice()));
                row.setFinalPriceUnit(StringUtils.isEmpty(item.getUom()) || "each".equals(item.getUom()) ? null : " / " + item.getUom());
            }
            row.setIRGCollections(isIRGCollections);
            row.setCurrentViewingProduct(isAnchor);
            // Only the anchor row can be marked as not sold online.
            row.setAvailableOnline(!(isAnchor && isAnchorUnfulfillable));
            row.setRecommendationAnalytics(recommendationAnalytics);
            plpList.add(new SkuItem(new SkuItemData(row)));
        }
        return plpList;
    }

    /**
     * A local ad page's products as a list's rows: the item id of a product link or the first of
     * its SKUs (an offer with neither but a web page is the ad's banner, its large picture shown),
     * the name without its brand, the rating, the price as the ad prints it (a range, or the text
     * around a price, "$1,234.50"; else the sale story) and the price before, a sneak peek of an
     * offer that starts later.
     */
    public static PLPSearchData createPLPDataObjectFromLocalAdProductResponse(List<com.garbetor.localads.network.response.promotions.Product> productList,
            SimpleDateFormat inputDateFormat, SimpleDateFormat outputDateFormat) {
        PLPSearchData plpSearchData = new PLPSearchData();
        DecimalFormat priceFormat = new DecimalFormat("#,##0.00");
        for (com.garbetor.localads.network.response.promotions.Product product : productList) {
            PLPProduct row = new PLPProduct();
            // The id comes first from a product link ("/p/" in the web address), else from the
            // first of the comma-separated SKUs: "100,200" gives "100".
            String itemId = product.getWebUrl() != null && product.getWebUrl().contains("/p/")
                    ? WebViewUtils.getProductIdByURI(WebViewUtils.parseURL(product.getWebUrl())) : null;
            if (StringUtils.isEmpty(itemId) && StringUtils.isNotEmpty(product.getSku())) {
                itemId = product.getSku().split(",")[0];
            } else if (StringUtils.isEmpty(itemId)
                    && (StringUtils.isNotEmpty(product.getWebUrl()) || StringUtils.isNotEmpty(product.getWebCommissionUrl()))) {
                row.setLocalAdSku(true);
                row.setImageUrl(product.getXLargeImageUrl());
                row.setLocalAdWebUrl(StringUtils.isNotEmpty(product.getWebUrl()) ? product.getWebUrl() : product.getWebCommissionUrl());
            }
            row.setItemId(itemId);
            String brand = product.getBrand();
            String label = product.getName();
            if (label != null && StringUtils.isNotEmpty(brand)) {
                // Pattern.quote makes the brand match literally, even with characters such as "+".
                // Only its first occurrence is cut and the rest trimmed, so brand "Bolt" with name
                // "Bolt Drill" gives "Drill".
                label = label.replaceFirst(java.util.regex.Pattern.quote(brand), "").trim();
            }
            row.setProductLabel(label);
            // A brand of "other", in any case, is shown as none, though it was still cut from the
            // name above.
            row.setBrandName("other".equalsIgnoreCase(brand) ? "" : brand);
            if (StringUtils.isNotEmpty(product.getAverageRating())) {
                row.setAverageRating(product.getAverageRating());
                // Only a rating is read here, so the count is set to empty text alongside it.
                row.setTotalRatings("");
            }
            // A current price range is shown as given, with the original range as the was price;
            // with neither a range nor price text, the sale story stands as the price.
            if (StringUtils.isNotEmpty(product.getCurrentPriceRange())) {
                row.setFinalPrice(product.getCurrentPriceRange());
                row.setWasPrice(product.getOriginalPriceRange());
            } else if (StringUtils.isNotEmpty(product.getPriceText())) {
                // The price text is parsed, so pre text "Now", price "1234.5" and post text "each"
                // show "Now $1,234.50" and " each", with DecimalFormat using the device's
                // separators. A zero or unreadable price is shown as written.
                double price = parse(product.getPriceText());
                String finalPrice = StringUtils.isNotEmpty(product.getPrePriceText()) ? product.getPrePriceText() + " " : "";
                finalPrice += price != 0 ? "$" + priceFormat.format(price) : product.getPriceText();
                row.setFinalPrice(finalPrice);
                row.setFinalPriceUnit(StringUtils.isNotEmpty(product.getPostPriceText()) ? " " + product.getPostPriceText() : null);
                double was = parse(product.getOriginalPrice());
                // A missing, zero or unreadable original price leaves the was price empty rather
                // than "$0.00".
                row.setWasPrice(was != 0 ? "$" + priceFormat.format(was) : "");
            } else {
                row.setFinalPrice(product.getSaleStory());
            }
            if (product.getValidFrom() != null) {
                try {
                    // An offer that starts after now is a sneak peek; an unreadable start counts
                    // as not one, and a missing start leaves the flag untouched.
                    row.setSneakPeek(new Date().before(inputDateFormat.parse(product.getValidFrom())));
                } catch (ParseException e) {
                    row.setSneakPeek(false);
                }
            }
            // Banner rows keep the extra-large picture set above; the others take the medium one.
            if (!row.isLocalAdSku()) {
                row.setImageUrl(product.getMediumImageUrl());
            }
            row.setBuyOnlineUrl(product.getWebUrl());
            // Online availability needs a web address or a SKU; a banner with only a commission
            // address is not available online.
            row.setAvailableOnline(StringUtils.isNotEmpty(product.getWebUrl()) || StringUtils.isNotEmpty(product.getSku()));
            plpSearchData.getPlpItemList().add(new SkuItem(new SkuItemData(row)));
        }
        return plpSearchData;
    }

    private static double parse(String value) {
        try {
            // Only commas are removed, so "$5" fails to parse; null and unreadable text give 0,
            // which every caller here reads as no price.
            return value == null ? 0 : Double.parseDouble(value.replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A recommendation card's products as the search list's rows ("Recommended Products" when the
     * card gives no title), each with its place's analytics; a single product's id is the one
     * whose page opens.
     */
    public static PLPSearchData createPLPDataObjectForRecommendations(List<com.garbetor.home.network.certona.productrecommendation.response.Product> products,
            String title, PIPRecommendationAnalytics analyticsObject) {
        PLPSearchData plpSearchData = new PLPSearchData();
        plpSearchData.setSearchTitle(StringUtils.isNotEmpty(title) ? title : "Recommended Products");
        // The product count is the number of products given, rows without a price included.
        plpSearchData.setAllProducts(String.valueOf(products.size()));
        for (com.garbetor.home.network.certona.productrecommendation.response.Product product : products) {
            PLPProduct row = new PLPProduct();
            row.setItemId(product.getProductId());
            row.setBrandName(product.getBrand());
            row.setProductLabel(product.getProductName());
            row.setAverageRating(product.getRating());
            row.setTotalRatings(product.getReviews());
            row.setImageUrl(product.getImageUrl(400));
            // An empty or hidden price shows as "". Otherwise "$" is put before the raw text with
            // no reformatting, so "12.5" shows "$12.5".
            row.setFinalPrice(StringUtils.isEmpty(product.getPrice()) || product.isHidePrice() ? "" : "$" + product.getPrice());
            row.setFinalPriceUnit(PriceUtils.getUOM(product.getUom()));
            if (product.getItemType() != null) {
                row.setProductType(product.getItemType());
            }
            // A was price is set only when dollarOff parses above 0, and it is the raw original
            // price text after "$".
            if (StringUtils.isNotEmpty(product.getDollarOff()) && parse(product.getDollarOff()) > 0) {
                row.setWasPrice("$" + product.getOriginalPrice());
            }
            if (analyticsObject != null) {
                // The position is the list's size before this row is added, so the first product
                // gets the analytics of position 0.
                int position = plpSearchData.getPlpItemList().size();
                row.setRecommendationAnalytics(analyticsObject.getRecommendationAnalytics(position));
                row.setRecommendationAnalyticsType(analyticsObject.getRecommendationAnalyticsType(position));
            }
            row.setFromRecommendations(true);
            plpSearchData.getPlpItemList().add(new SkuItem(new SkuItemData(row)));
        }
        if (products.size() == 1) {
            plpSearchData.setItemIdForPIP(products.get(0).getProductId());
        }
        return plpSearchData;
    }

    /** A product page recommendation card's products as the search list's rows (as above). */
    public static PLPSearchData createPLPSearchDataFromPIPRecommendations(List<Product> products, String title,
            android.content.Context context, PIPRecommendationAnalytics analyticsObject) {
        List<com.garbetor.home.network.certona.productrecommendation.response.Product> rows = new ArrayList<>();
        for (Product product : products) {
            // Each product is converted to the recommendation card's product type and built by the
            // shared method, so both kinds of card give the same rows.
            rows.add(product.toCertonaProduct());
        }
        return createPLPDataObjectForRecommendations(rows, title, analyticsObject);
    }

    /** A special buy's products (of all its categories) as the search list's rows, titled as the special buy of the day. */
    public static PLPSearchData createPLPSearchDataFromSBOTD(SbotdModel sbotdModel) {
        PLPSearchData plpSearchData = new PLPSearchData();
        List<SpecialBuyProduct> products = sbotdModel.getSpecialBuyProductListOfAllCategories();
        // A null product list counts as 0 here, and the loop below walks an empty list instead.
        plpSearchData.setAllProducts(String.valueOf(products == null ? 0 : products.size()));
        plpSearchData.setSearchTitle(THDApplication.getInstance().getString(R.string.SBOTD));
        if (sbotdModel.getSpecialBuyMetaData() != null) {
            plpSearchData.setStartDate(sbotdModel.getSpecialBuyMetaData().getStartDate());
            plpSearchData.setEndDate(sbotdModel.getSpecialBuyMetaData().getEndDate());
        }
        for (SpecialBuyProduct product : products == null ? new ArrayList<SpecialBuyProduct>() : products) {
            PLPProduct row = new PLPProduct();
            row.setItemId(String.valueOf(product.getItemId()));
            row.setBrandName(product.getProductBrand());
            row.setProductLabel(product.getProductName());
            row.setAverageRating(product.getRating());
            row.setTotalRatings(product.getReviewCount());
            row.setModelNumber(product.getModelNumber());
            if (product.getSize400ImageUrlList() != null && !product.getSize400ImageUrlList().isEmpty()) {
                // Only the first size-400 picture is used; a product without one has no image.
                row.setImageUrl(product.getSize400ImageUrlList().get(0));
            }
            row.setFinalPrice(product.getFinalPriceToDisplay());
            // The was price is set only when the original display price exists and differs from
            // the final one.
            if (product.getOriginalPriceToDisplay() != null && !product.getOriginalPriceToDisplay().equals(product.getFinalPriceToDisplay())) {
                row.setWasPrice(product.getOriginalPriceToDisplay());
            }
            plpSearchData.getPlpItemList().add(new SkuItem(new SkuItemData(row)));
        }
        return plpSearchData;
    }

    /** A special buy's categories, "All deals" (all their products, chosen) first. */
    public static ArrayList<SpecialBuyCategory> getListOfSpeicalBuyCategory(SbotdModel sbotdModel) {
        ArrayList<SpecialBuyCategory> categories = sbotdModel.getSpecialBuyCategories();
        int all = 0;
        for (SpecialBuyCategory category : categories) {
            all += category.getCount();
        }
        // "All deals" counts the sum of the category counts (3 and 5 give 8), starts chosen, and
        // carries the tagline when there is metadata. It is inserted at the front of the list the
        // model returned, and that same list is returned.
        categories.add(0, new SpecialBuyCategory(THDApplication.getInstance().getString(R.string.all_deals), true, all,
                sbotdModel.getSpecialBuyMetaData() == null ? null : sbotdModel.getSpecialBuyMetaData().getTagline()));
        return categories;
    }

    /** The pictures of a special buy's products, one each, for its carousel. */
    public static ArrayList<String> createSBOTDCarouselList(SbotdModel sbotdModel) {
        ArrayList<String> images = new ArrayList<>();
        List<SpecialBuyProduct> products = sbotdModel.getSpecialBuyProductListOfAllCategories();
        for (SpecialBuyProduct product : products == null ? new ArrayList<SpecialBuyProduct>() : products) {
            // Products without a size-400 picture add nothing, so the carousel can be shorter than
            // the product list.
            if (product.getSize400ImageUrlList() != null && !product.getSize400ImageUrlList().isEmpty()) {
                images.add(product.getSize400ImageUrlList().get(0));
            }
        }
        return images;
    }

    /**
     * The items of a product's IRG group as a product list's rows, priced at the shopper's store,
     * each with the analytics of its position, then the footer that loads the group's next page of
     * ids (the last page's footer ends the list). The anchor product's row is marked as the one
     * being viewed.
     */
    public static List<PLPItem> createPLPSearchDataFromIRG(List<com.garbetor.product.pip.irg.Item> irgItems, List<String> irgTotalIds, int pageNumber,
            PIPRecommendationAnalytics analytics, String anchorProductId, boolean isIRGCollections) {
        List<PLPItem> plpList = new ArrayList<>();
        // Prices are looked up with the current store's record id; with no store, getItemPrice
        // gets null.
        com.garbetor.store.models.StoreVO store = com.garbetor.user.model.UserSession.getInstance().getCurrentStoreVO();
        for (com.garbetor.product.pip.irg.Item item : irgItems == null ? new ArrayList<com.garbetor.product.pip.irg.Item>() : irgItems) {
            PLPProduct row = new PLPProduct();
            row.setItemId(item.getItemId());
            row.setProductLabel(item.getProductLabel());
            row.setBrandName(item.getBrandName());
            row.setTotalRatings(item.getTotalReviews());
            row.setAverageRating(item.getAverageRating());
            row.setProductType(item.getItemType());
            row.setFromRecommendations(true);
            row.setCurrentViewingProduct(anchorProductId != null && anchorProductId.equals(item.getItemId()));
            row.setIRGCollections(isIRGCollections);
            row.setImageUrl(item.getImageUrl());
            // An item without a usable price gives a null PriceInfo, so the calculator is skipped
            // and the row shows no price.
            com.garbetor.core.pricelogic.model.PriceInfo priceInfo = com.garbetor.product.utils.PIPUtils.createPricingObjectForIRG(item.getItemPrice(store == null ? null : store.recordId));
            java.util.Map<String, String> priceMap = priceInfo == null ? null
                    : com.garbetor.core.pricelogic.PriceCalculator.calculatePrice(com.garbetor.core.pricelogic.model.PriceType.IRG, priceInfo);
            if (priceMap != null) {
                // The calculator's map supplies the per-unit price, unit, was price and saving
                // under these keys; a key it lacks leaves that field null.
                row.setFinalPrice(priceMap.get("KEY_PER_UNIT_PRICING"));
                row.setFinalPriceUnit(PriceUtils.getUOM(priceMap.get("KEY_PER_UNIT_PRICE_UNIT")));
                row.setWasPrice(priceMap.get("KEY_WAS_PRICING"));
                row.setSavePrice(priceMap.get("KEY_SAVE_PERCENTAGE"));
            }
            if (analytics != null) {
                row.setRecommendationAnalytics(analytics.getRecommendationAnalytics(plpList.size()));
                row.setRecommendationAnalyticsType(analytics.getRecommendationAnalyticsType(plpList.size()));
            }
            SkuItemData data = new SkuItemData(row);
            data.setFromRecommendations(true);
            plpList.add(new SkuItem(data));
        }
        List<String> ids = irgTotalIds == null ? new ArrayList<>() : irgTotalIds;
        // When IRG_LOAD_MORE_COUNT times the current page reaches the number of ids, all pages are
        // shown and the footer gets the END page id; otherwise it asks for pageNumber + 1. The
        // footer is added even when there are no items.
        int nextPage = com.garbetor.constants.MiscConstants.IRG_LOAD_MORE_COUNT * pageNumber >= ids.size() ? com.garbetor.search.plp.base.PLPConstants.PAGE_TYPE.END.getId() : pageNumber + 1;
        plpList.add(new com.garbetor.search.plp.views.footer.FooterItem(new com.garbetor.search.plp.views.footer.IRGLoadMoreItemData(nextPage, ids)));
        return plpList;
    }
}
