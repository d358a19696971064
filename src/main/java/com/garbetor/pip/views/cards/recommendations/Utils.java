/*
 * Turns an IRGProduct into a PIPRecommendationsVO and maps a row back to its kind by comparing its
 * title with the same string resources used to build it. constructRecommendationsData looks up the
 * shopper's current store once and passes its id into every row, so all prices come from one
 * store. Each group with items becomes one row, converted item by item. getIRGCardTypeForAnalytics
 * reuses getIRGCardType, so the two always agree on which title means which kind.
 */
package com.garbetor.pip.views.cards.recommendations;

import android.content.Context;

import com.garbetor.R;
import com.garbetor.core.pricelogic.PriceCalculator;
import com.garbetor.core.pricelogic.model.PriceInfo;
import com.garbetor.core.pricelogic.model.PriceType;
import com.garbetor.product.pip.irg.IRGProduct;
import com.garbetor.product.pip.irg.Item;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The IRG card's lists: a product's IRG groups as rows (collection, accessories, coordinating
 * items, each titled by its kind), and the kind of a row by its title: its View All type (101
 * collection, 102 accessories, 103 coordinating items) and its analytics name.
 */
public final class Utils {

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private Utils() {
    }

    /** The groups that have items, as rows of their products priced at the shopper's store. */
    public static PIPRecommendationsVO constructRecommendationsData(Context context, IRGProduct irgProduct) {
        PIPRecommendationsVO vo = new PIPRecommendationsVO();
        // With no current store, storeId is null and each item's price is still asked for with
        // that null id.
        StoreVO store = UserSession.getInstance().getCurrentStoreVO();
        String storeId = store == null ? null : store.recordId;
        // Rows always come in this order: collection, accessories, coordinating items, with
        // missing groups skipped.
        if (irgProduct.getCollection() != null) {
            addRow(vo, context.getString(R.string.irg_collection_items), irgProduct.getCollection().getItems(), irgProduct.getCollection().getIrgIds(), storeId);
        }
        if (irgProduct.getAccessory() != null) {
            addRow(vo, context.getString(R.string.irg_accessories), irgProduct.getAccessory().getItems(), irgProduct.getAccessory().getIrgIds(), storeId);
        }
        if (irgProduct.getCoordinating() != null) {
            addRow(vo, context.getString(R.string.irg_coordinating_items), irgProduct.getCoordinating().getItems(), irgProduct.getCoordinating().getIrgIds(), storeId);
        }
        return vo;
    }

    private static void addRow(PIPRecommendationsVO vo, String title, List<Item> items, List<String> irgIds, String storeId) {
        // A null or empty group adds no row, so the result can hold no rows at all.
        if (items == null || items.isEmpty()) {
            return;
        }
        ArrayList<RecommendedItem> recommendedItems = new ArrayList<>();
        for (Item item : items) {
            RecommendedItem recommendedItem = new RecommendedItem();
            recommendedItem.setItemId(item.getItemId());
            recommendedItem.setItemType(item.getItemType());
            recommendedItem.setBrand(item.getBrandName());
            recommendedItem.setDescription(item.getProductLabel());
            recommendedItem.setImageUrl(item.getImageUrl());
            recommendedItem.setRating(item.getAverageRating());
            recommendedItem.setReviewsCount(item.getTotalReviews());
            // A null PriceInfo leaves the item's priceMap null, and the item is still added.
            PriceInfo priceInfo = PIPUtils.createPricingObjectForIRG(item.getItemPrice(storeId));
            if (priceInfo != null) {
                recommendedItem.setPriceMap(PriceCalculator.calculatePrice(PriceType.IRG, priceInfo));
            }
            recommendedItems.add(recommendedItem);
        }
        // The View All count uses the group's id count when there are ids: 4 items shown with 12
        // ids gives 12, and with no ids it gives 4.
        vo.getRecommendations().add(new Recommendation(title, irgIds == null ? items.size() : irgIds.size(), recommendedItems));
    }

    /** The View All type of the row of this title: 101 collection, 102 accessories, 103 coordinating items, else 0. */
    public static int getIRGCardType(Context context, String title) {
        // Titles match only if they come from the same resources in the same locale; any other
        // title returns 0.
        if (context.getString(R.string.irg_collection_items).equals(title)) {
            return 101;
        } else if (context.getString(R.string.irg_accessories).equals(title)) {
            return 102;
        } else if (context.getString(R.string.irg_coordinating_items).equals(title)) {
            return 103;
        }
        return 0;
    }

    /** The analytics name of the row of this title: "coll", "acc" or "coord"; "n/a" for another title. */
    public static String getIRGCardTypeForAnalytics(Context context, String title) {
        // Because it goes through getIRGCardType, any unmatched title, which maps to 0, becomes
        // "n/a".
        switch (getIRGCardType(context, title)) {
            case 101:
                return "coll";
            case 102:
                return "acc";
            case 103:
                return "coord";
            default:
                return "n/a";
        }
    }
}
