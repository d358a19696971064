/*
 * Shows a screen with two tappable rows, one to buy gift cards and one to check a balance, plus a
 * banner image loaded from a configured URL. The host activity must implement
 * OnGiftOptionSelectedListener. onAttach stores that listener, and initializeViews wires both rows
 * to pass the tapped view to it, so the activity tells the options apart by that view's id.
 */
package com.garbetor.giftcards.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.logging.AppLogger;

public class GiftCardFragment extends AbstractFragment {

    private static final String TAG = "GiftCardFragment";
    private RelativeLayout viewgiftcardbalanceRL;
    private RelativeLayout purchasegiftcardRL;
    private OnGiftOptionSelectedListener giftOptionSelectedListener;
    private ImageView giftBannarImg;

    /**
     * Instantiates a new gift card fragment.
     *
     */
    public GiftCardFragment() {

    }

    /**
     * Create a new instance of a GiftCardFragment.
     *
     * @return the gift card fragment
     */
    public static GiftCardFragment newInstance() {
        GiftCardFragment instance = new GiftCardFragment();
        // Keeps this fragment object across activity re-creation, so its fields survive while
        // views are rebuilt through onCreateView and onAttach stores the new activity as listener.
        instance.setRetainInstance(true);
        return instance;
    }

    protected Bundle bundle = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.i(TAG, "onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container nothing is inflated and initializeViews is skipped, so the
        // click handlers and banner are never set up.
        if (container == null) {
            return null;
        }
        // Inflate the layout for this fragment
        View viewCreated = inflater.inflate(R.layout.fragment_giftcard, container, false);
        initializeViews(viewCreated);
        return viewCreated;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast is checked here so a host lacking the interface fails at attach time with a
        // clear message rather than on the first tap.
        try {
            giftOptionSelectedListener = (OnGiftOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGiftOptionSelectedListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Initialize views.
     *
     */

    public void initializeViews(View viewCreated) {
        purchasegiftcardRL = (RelativeLayout) viewCreated.findViewById(R.id.Buy_credit_and_gift_cards_header_RL);
        viewgiftcardbalanceRL = (RelativeLayout) viewCreated.findViewById(R.id.checkbalance_credit_and_gift_cards_header_RL);

        purchasegiftcardRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both rows call the same callback with the clicked row as argument; the listener
                // is set in onAttach, which the lifecycle runs before onCreateView.
                giftOptionSelectedListener.onGiftOptionSelected(v);
            }
        });

        viewgiftcardbalanceRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                giftOptionSelectedListener.onGiftOptionSelected(v);
            }
        });

        giftBannarImg = (ImageView) viewCreated.findViewById(R.id.GiftCardBanner);

        // Picasso loads the image asynchronously into the banner; on failure the callback swaps in
        // a local unavailable-image drawable, and success needs no extra work.
        Picasso.get().load(Environment.getInstance().getGIFT_CARD_IMAGE_URL()).into(giftBannarImg,
            new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // Resolved through the view's own context, so an error arriving after detach
                    // does not depend on the fragment being attached.
                    giftBannarImg.setImageResource(R.drawable.imagesunavailable);

                }
            });
    }

    public interface OnGiftOptionSelectedListener {
        void onGiftOptionSelected(View v);
    }
}
