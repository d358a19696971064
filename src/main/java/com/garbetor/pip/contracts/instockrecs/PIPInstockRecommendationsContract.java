/*
 * Separates the in-stock card's display from its data. The view sets its title, its list, its
 * progress and whether the card shows. The presenter binds the card's data, fetches the in-stock
 * products, and hands each position's product, analytics string and type to the list.
 */
package com.garbetor.pip.contracts.instockrecs;

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.data.Product;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;

/**
 * The product page's in-stock recommendations card (similar products in stock at the shopper's store).
 */
public interface PIPInstockRecommendationsContract {

    /** The card: its title, its list and progress, and whether it shows at all. */
    interface View {

        void setTitleText(String titleText);

        void setProjectListVisibility(boolean isVisible);

        void setProgressVisibility(boolean isVisible);

        /** The list shows the presenter's products again. */
        void updateProjectLists();

        void setCardVisibility(boolean visible);
    }

    /** Asks for the products recommended for the bound product and hands them to the card's list. */
    interface Presenter {

        /**
         * The bound data stays with the presenter until unbindData.
         */
        void bindData(PIPRecommendationsItemData pipItemData);

        void unbindData();

        /** The screen is gone: nothing more is asked for. */
        void viewDestroyed();

        void fetchDataRequested();

        void listUpdateRequested();

        /** The product at a position of the list, none outside it. */
        Product getRecommendationData(int position);

        int getRecommendationCount();

        /**
         * Each row's analytics string and type go with the tracking of that row.
         */
        String getRecommendationAnalyticsStringForListItem(int position);

        PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsTypeForListItem(int position);
    }
}
