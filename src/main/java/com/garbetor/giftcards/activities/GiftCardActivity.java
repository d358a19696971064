/*
 * Hosts the gift card fragment and, when the fragment reports a chosen option, opens the web page
 * screen with the matching URL.
 */
package com.garbetor.giftcards.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.giftcards.fragments.GiftCardFragment;

/**
 * The gift cards screen (a push message's "giftcard" link opens it): its options, buying a gift
 * card and checking a gift card's balance, each open their web page.
 */
public class GiftCardActivity extends AbstractActivity implements GiftCardFragment.OnGiftOptionSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        setToolBarTitle(getString(R.string.gift_cards_title));
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment already there, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.gift_card_container, GiftCardFragment.newInstance()).commit();
        }
    }

    @Override
    public void onGiftOptionSelected(View v) {
        Intent intent = new Intent(this, GiftCardWebActivity.class);
        // The buy header's id picks the purchase URL; any other view the fragment passes, such as
        // the balance option, gets the balance URL.
        intent.putExtra("URL", v.getId() == R.id.Buy_credit_and_gift_cards_header_RL
                ? Environment.getInstance().getPURCHASE_GIFT_CARD_URL() : Environment.getInstance().getGIFT_CARD_BALANCE_URL());
        startActivity(intent);
        startActivityAnimation("");
    }
}
