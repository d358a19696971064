/*
 * Order card for a completed order: builds the complete-order layout, fills the shared header and
 * job name, hides the status line and fades in a completion image.
 */
package com.garbetor.core.views.cards.orderstatus;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.garbetor.R;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;

public class CompleteOrderCard extends BaseOrderCard {
    private final static String TAG = "CompleteOrderCard";

    private ImageView completeImage;

    public CompleteOrderCard(Context context, CardEngagementHandler cardEngagementHandler, DismissCardHandler dismissCardHandler, OrderDetailsVO order) {
        super(context, cardEngagementHandler, dismissCardHandler, order);
        initUI();
    }

    public void initUI() {

        inflate(getContext(), R.layout.card_order_complete, this);

        initCardHeaderAndFooter();
        populateCardHeader();
        initJobCode();

        completeImage = (ImageView) this.findViewById(R.id.complete_AB);
        completeImage.setEnabled(false);

        // This second binding finds the same views and re-attaches the same listeners; the status
        // view is then hidden, so the text from populateCardHeader is never shown.
        initCardHeaderAndFooter();
        if(orderStatus != null) {
            orderStatus.setVisibility(View.GONE);
        }

        //Applying animation for image
        Animation imageAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        completeImage.startAnimation(imageAnimation);
    }

}
