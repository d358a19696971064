/*
 * Splits each list screen into a Presenter owning the data and a View drawing it, each calling the
 * other's methods.
 */
package com.garbetor.lists;

import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.store.models.StoreVO;

import java.util.List;

/**
 * What the list screens share: the guest's shopping list ({@link ShoppingListContract}) and a
 * signed-in user's list ({@link MyListContract}).
 */
public interface BaseListsContract {

    interface Presenter {
        /**
         * Rows are indexed by adapter position, so the order of getData() is the order shown.
         */
        List<ShoppingListItemsVO> getData();

        /** The store whose stock, aisles and prices the list shows. */
        StoreVO getStore();

        /** The rows the adapter shows. */
        int getItemNum();

        void refreshList();

        void removeAtPos(int pos);

        /**
         * Paired with unregisterFromEventBus; the signed-in list screen calls them from onStart
         * and onStop.
         */
        void registerWithEventBus();

        void unregisterFromEventBus();
    }

    interface View {
        void setupListHeader();

        void updateTotalPrice();

        void displayData();

        void notifyDataChanged();

        void notifyDataRemovedAt(int pos);

        void showToast(String message);

        void showDeleteDialog(int pos);
    }
}
