/*
 * Follows a push message from receipt to screen. GcmIntentService handles a RECEIVE intent whose
 * payload links to gift cards, the posted notification's content intent must target
 * GiftCardActivity, and that activity, built from the saved intent, opens GiftCardWebActivity with
 * the balance and purchase URLs. Both push preferences are set to true first, so the service posts
 * the notification the test then reads.
 */
package com.garbetor.giftcards;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.gcm.GcmIntentService;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.giftcards.activities.GiftCardActivity;
import com.garbetor.giftcards.activities.GiftCardWebActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GiftCardActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @Test
    public void aPushLinkOpensTheGiftCardsWhoseOptionsOpenTheirPages() {
        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", true);
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", true);
        // handleIntent runs the service's handling on the test thread, so the notification exists
        // by the next line.
        Robolectric.buildIntentService(GcmIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("payload", "{\"aps\":{\"alert\":\"Gift cards\"},\"OLA\":\"view:giftcard\"}")).handleIntent();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the intent saved inside the notification's pending intent through its shadow,
        // without sending it.
        Intent link = shadowOf(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID).contentIntent).getSavedIntent();
        assertEquals(GiftCardActivity.class.getName(), link.getComponent().getClassName());
        ActivityController<GiftCardActivity> controller = Robolectric.buildActivity(GiftCardActivity.class, link).setup();
        GiftCardActivity screen = controller.get();
        // Runs work posted during the activity's setup before any header is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.checkbalance_credit_and_gift_cards_header_RL).performClick();
        // Each click's intent is taken from the queue in order, so the purchase click's intent is
        // the next one read.
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(GiftCardWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Environment.getInstance().getGIFT_CARD_BALANCE_URL(), page.getStringExtra("URL"));
        screen.findViewById(R.id.Buy_credit_and_gift_cards_header_RL).performClick();
        assertEquals(Environment.getInstance().getPURCHASE_GIFT_CARD_URL(), shadowOf(screen).getNextStartedActivity().getStringExtra("URL"));
        // There is no tearDown here, so the test destroys its own activity.
        controller.pause().stop().destroy();
    }
}
