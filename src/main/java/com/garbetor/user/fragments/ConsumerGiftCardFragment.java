/*
 * Shows four buttons and forwards each tap to the hosting activity, which is cast to the callbacks
 * interface when the fragment attaches.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;

/**
 * The card options under the sign-in form: the store credit card (pay, manage) and gift cards
 * (buy one, check a balance); each choice goes to the hosting screen.
 */
public class ConsumerGiftCardFragment extends AbstractFragment {

    /** What the hosting screen does with each choice. */
    public interface ConsumerGiftCardFragmentCallbacks {
        void onMakeCreditAccountPaymentSelected();

        void onManageCreditAccountSelected();

        void onPurchaseAGiftCardSelected();

        void onViewGiftCardBalanceSelected();
    }

    private ConsumerGiftCardFragmentCallbacks callbacks;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement ConsumerGiftCardFragmentCallbacks, or this cast throws
        // ClassCastException on attach. Every click handler below relies on the field set here.
        callbacks = (ConsumerGiftCardFragmentCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consumer_cards, container, false);
        // Each listener reads callbacks at click time, so it uses whichever host is attached then.
        view.findViewById(R.id.pay_credit_card).setOnClickListener(v -> callbacks.onMakeCreditAccountPaymentSelected());
        view.findViewById(R.id.manage_credit_account).setOnClickListener(v -> callbacks.onManageCreditAccountSelected());
        view.findViewById(R.id.purchase_gift_card).setOnClickListener(v -> callbacks.onPurchaseAGiftCardSelected());
        view.findViewById(R.id.gift_card_balance).setOnClickListener(v -> callbacks.onViewGiftCardBalanceSelected());
        return view;
    }
}
