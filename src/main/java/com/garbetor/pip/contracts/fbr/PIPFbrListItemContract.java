/*
 * Gives the presenter each row's logic and gives the view its display. The view hands out raw
 * texts, colours and the was-price text, and the presenter fills each part and sets its
 * visibility. Unlike the dynamic row, binding carries no page item id, so telling the anchor row
 * apart rests on the presenter and the container.
 */
package com.garbetor.pip.contracts.fbr;

import com.garbetor.pip.data.fbr.FbrItem;
import com.garbetor.pip.data.fbr.FbrItemContainer;

/**
 * A row of the older bought-related list: the product's picture, brand, name, price (with was
 * price, savings or MAP), rating, add to list, and View Details (Details Above for the page's own
 * product).
 */
public interface PIPFbrListItemContract {

    interface View {

        /**
         * Receives the row and its position in the list.
         */
        void bindData(FbrItemContainer fbrItem, int position);

        String getReviewCountRawText();

        String getPriceRawText();

        String getPriceUnitRawText();

        String getSavingsPriceRawText();

        /**
         * Turns a formatted price into the was-price text that is shown.
         */
        CharSequence getWasPriceText(String price);

        String getViewDetailsText();

        String getDetailsAboveText();

        int getViewDetailsColor();

        int getAnchorViewDetailsColor();

        void setProductImage(String imagePath);

        void setBrandName(String brand);

        void setProductName(String product);

        void setPrice(String price, String unit);

        void setWasPrice(CharSequence wasPrice);

        void setSavePrice(String savePrice);

        void setProductRating(float currentRating, float maxRating, String reviewCount);

        void setViewDetails(String detailsText);

        void setViewDetailsTextColor(int detailsColor);

        void setProductImageVisibility(boolean isVisible);

        void setPriceVisibility(boolean isVisible);

        void setPriceUnitVisibility(boolean isVisible);

        void setWasPriceVisibility(boolean isVisible);

        void setSavePriceVisibility(boolean isVisible);

        void setMapPriceVisibility(boolean isVisible);

        void setWasPriceBarrierVisibility(boolean isVisible);

        void setFullPriceBarrierVisibility(boolean isVisible);

        void setItemVisibility(boolean isVisible);

        /**
         * Adds an FbrItem, not a Product, to a shopping list with a price and a quantity.
         */
        void addToShoppingList(FbrItem product, float price, int quantity);

        /**
         * Opens the product page for the id and passes on the analytics string.
         */
        void displayPIPActivity(int productId, String analytics);
    }

    interface Presenter {

        void bindData(FbrItemContainer fbrItem, int position);

        boolean isAnchorItem();

        void addToListPressed();

        void viewDetailsPressed();
    }
}
