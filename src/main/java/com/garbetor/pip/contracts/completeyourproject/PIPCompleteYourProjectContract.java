/*
 * Pairs a passive card view with a presenter. The presenter binds the card's data, fetches and
 * serves the list by position. The view only shows texts, visibility and progress, and it supplies
 * its strings and the configured time window. View All ends in the view, which builds the product
 * list's data and opens it.
 */
package com.garbetor.pip.contracts.completeyourproject;

import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.pip.data.Product;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationsItemData;
import com.garbetor.search.plp.data.PLPSearchData;

import java.util.List;

/**
 * The product page's complete your project card: the products of the top project guide of the
 * products viewed lately, and View All of them as a product list.
 */
public interface PIPCompleteYourProjectContract {

    interface View {

        String getPIPCompleteYourProjectTitle();

        /** View All's text, with a place for the count. */
        String getPIPViewAllRawText();

        /** How far back (minutes) the viewed products count, defaultVal unless the app configuration says. */
        long getPIPRecommendationTimeInMin(long defaultVal);

        void setViewAllText(String viewAllText);

        void setProjectListVisibility(boolean isVisible);

        void setViewAllVisibility(boolean isVisible);

        void setProgressVisibility(boolean isVisible);

        /**
         * Redraws the list from the presenter's count and rows.
         */
        void updateProjectLists();

        void setCardVisibility(boolean visible);

        /** The product list's data of the products, under the title. */
        PLPSearchData getPlpSearchData(List<Product> products, String title);

        void displayPlpActivity(PLPSearchData searchData);
    }

    interface Presenter {

        /**
         * Pairs with unbindData around each use of a card's data.
         */
        void bindData(PIPRecommendationsItemData pipItemData);

        void unbindData();

        void viewAllPressed();

        void fetchDataRequested();

        void listUpdateRequested();

        /**
         * Positions follow the list, which getRecommendationCount sizes.
         */
        Product getRecommendationData(int position);

        int getRecommendationCount();

        String getRecommendationAnalyticsStringForListItem(int position);

        /**
         * Each row's analytics string and type go with the tracking of that row.
         */
        PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsTypeForListItem(int position);
    }
}
