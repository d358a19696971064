/*
 * Pairs the saved payment cards screen with its presenter. The presenter drives progress, dialogs,
 * navigation and list refreshes on the View. The list adapter asks it for the row count, each
 * row's type and the binding of each row, through the holder interfaces for a card, the add row
 * and the load-more row. Card rows carry both an index and whether they are a PayPal account, and
 * the more-options, delete dialog and delete calls all take these.
 */
package com.garbetor.user.contracts.payment;

import com.garbetor.user.model.payments.PaymentCard;

/** The payment cards screen: the signed-in user's saved cards, with a row to add one and a row to load more. */
public interface PaymentCardsContract {

    interface View {
        void giftCardBalancePressed();

        void payHDCardPressed();

        void instantCheckoutSettingsPressed();

        void showNetworkError();

        /** The card type of the store's commercial card, which has no expiry. */
        String getHomeDepotCommercialCardType();

        /** The card type of the store's consumer card, which has no expiry. */
        String getHomeDepotConsumerCardType();

        boolean isNetworkAvailable();

        void showProgressBar();

        void hideProgressBar();

        void showSetDefaultPaymentCardProgressDialog();

        void hideSetDefaultProgressDialog();

        String getSavedCardDescriptionEmptyList();

        void navigateToAddPaymentCardActivity();

        void navigateToEditPaymentCardActivity(PaymentCard paymentCard);

        /**
         * The confirming call, Presenter.onDeleteCardDialogConfirm, gets only the index back.
         */
        void showDeleteCardDialog(int cardIndex, boolean isPayPalAccount);

        void hidePaymentCardsList();

        /**
         * Takes the same position and PayPal flag that Presenter.onMoreOptionClick received.
         */
        void showBottomSheetDialog(int position, boolean isPayPalAccount);

        /** The picture of a card type, 0 for none. */
        int getPaymentCardsResourceID(String cardType);

        void populatePaymentCardsList();

        void updatePaymentCardsList();

        void showContinueToMobileWalletDialog();

        void showSelectDefaultCardDialog();

        void showAddCardDialog();

        void onBackButtonPressed();
    }

    interface Presenter {
        void checkGiftCardBalance();

        void payHDCreditCard();

        void changeInstantCheckoutSettings();

        void setMobileWalletMode(int mode);

        void onActivityCreated();

        void onUserAuthenticated();

        void onDeleteCardDialogConfirm(int cardIndex);

        void clearPaymentCardsPage();

        void onMoreOptionClick(int position, boolean isPayPalAccount);

        void onLoadMoreRequested();

        void addNewPaymentCard();

        void editPaymentCard(int cardIndex);

        void deletePaymentCard(int cardIndex, boolean isPayPalAccount);

        void alterDefaultSelection(int cardIndex);

        /**
         * Adapter callbacks. The view type of a position decides which holder is bound: a card,
         * the add-card row or the load-more row.
         */
        int getPaymentCardsAdapterCount();

        int getPaymentCardsItemViewType(int position);

        boolean isPayPalAccount(int position);

        void onBindPaymentCardAtPosition(IPaymentCardViewHolder holder, int position);

        void onBindAddAPaymentCardAtPosition(IAddAPaymentCardViewHolder holder, int position);

        void onBindLoadMoreAtPosition(ILoadMoreViewHolder holder, int position);
    }
}
