/*
 * Splits the card into a view that hides itself, shows the list or the progress and redraws, and a
 * presenter that binds the card's data and serves the rows by position.
 */
package com.garbetor.pip.contracts.fbr;

import com.garbetor.pip.data.fbr.FbrItemContainer;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;

/**
 * The product page's older bought-related card (feature based recommendations): the page's product
 * first, then products with its features to compare, while the answer is awaited a progress bar.
 */
public interface PIPFbrCardContract {

    interface View {

        /**
         * Removes the whole card, not just its list.
         */
        void hideCard();

        void setFbrListVisibility(boolean isVisible);

        void setProgressVisibility(boolean isVisible);

        /** The list shows the presenter's rows again. */
        void updateFbrList();
    }

    interface Presenter {

        /**
         * Paired with unbindData around each use of the card data.
         */
        void bindData(PIPRecommendationsItemData cardData);

        void unbindData();

        /** The row at a position of the list, none outside it. */
        FbrItemContainer getFbrItem(int position);

        int getFbrListCount();
    }
}
