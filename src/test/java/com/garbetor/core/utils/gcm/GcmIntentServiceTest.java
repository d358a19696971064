/*
 * Robolectric tests run push payloads through GcmIntentService and check the notification it posts
 * under NOTIFICATION_ID, plus the Intent wrapped by that notification's content PendingIntent.
 * Before each test, setUp switches on two push preferences. receive builds a GCM RECEIVE intent
 * and runs the service's handleIntent on the test thread, so any notification exists as soon as
 * receive returns. opened then unwraps the tap target for the asserts. The tests cover the alert
 * text, the screen each OLA link opens, the messages that post nothing, and a category link that
 * starts no screen until the notification is tapped.
 */
package com.garbetor.core.utils.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.startup.activities.StartupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /**
     * The system NotificationManager of the Robolectric application; its shadow exposes the
     * notifications the service posts.
     */
    private NotificationManager notifications;

    @Before
    public void setUp() {
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Both preferences are set true before every test, so the cases that expect no
        // notification differ only in payload, message type or quiet time.
        SharedPrefUtils.addPreference("USER_CHOICE_PUSH", true);
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", true);
    }

    /**
     * A null messageType leaves the message_type extra out entirely, which the tests use for an
     * ordinary message; only the deleted-messages case passes a value.
     */
    private static void receive(String payload, String messageType) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", payload);
        if (messageType != null) {
            message.putExtra("message_type", messageType);
        }
        // handleIntent calls the service's handling directly and synchronously, with no service
        // start or background thread involved.
        Robolectric.buildIntentService(GcmIntentService.class, message).handleIntent();
    }

    private static Intent opened(Notification notification) {
        // contentIntent is a PendingIntent; the shadow returns the Intent saved inside it, which
        // is what a tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheStart() {
        // The alert text comes from aps.alert, and the link view:garden leads to StartupActivity.
        receive("{\"aps\":{\"alert\":\"Spring sale starts today\"},\"OLA\":\"view:garden\"}", null);
        Notification shown = shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID);
        assertEquals("Spring sale starts today", shadowOf(shown).getContentText().toString());
        assertEquals(StartupActivity.class.getName(), opened(shown).getComponent().getClassName());
    }

    @Test
    public void linkedActionOpensItsScreenAndSilencedOrBrokenMessagesShowNothing() {
        // The mixed-case View:Cart still resolves to the cart screen, so the action value is
        // matched without regard to case.
        receive("{\"aps\":{\"alert\":\"Your cart is waiting\"},\"OLA\":\"View:Cart\"}", null);
        assertEquals("com.garbetor.cart.activities.CartActivity",
                opened(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID)).getComponent().getClassName());
        // Clearing the cart notification here means the single assertNull below can only pass if
        // none of the next three messages posted anything.
        notifications.cancelAll();

        // No aps object, so there is no alert text, and the OLA link alone does not produce a
        // notification.
        receive("{\"OLA\":\"view:cart\"}", null);
        // A message typed deleted_messages is dropped even though it carries an alert.
        receive("{\"aps\":{\"alert\":\"deleted\"}}", "deleted_messages");
        // Quiet time is switched on, and the message after it has an alert but still shows
        // nothing.
        SharedPrefUtils.addPreference("QUIET_TIME_ENABLED", true);
        receive("{\"aps\":{\"alert\":\"quiet\"}}", null);
        assertNull(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID));
    }

    @Test
    public void listLocalAdAndShopLinksOpenTheScreensTheDrawerOpens() {
        // Each message reuses NOTIFICATION_ID, so every lookup returns the most recent one, and no
        // cancel is needed between them.
        receive("{\"aps\":{\"alert\":\"Your list\"},\"OLA\":\"view:mylist\"}", null);
        assertEquals(ListOfListsActivityNew.class.getName(),
                opened(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID)).getComponent().getClassName());
        receive("{\"aps\":{\"alert\":\"This week's ad\"},\"OLA\":\"view:localad\"}", null);
        assertEquals(LocalAdNativeActivity.class.getName(),
                opened(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID)).getComponent().getClassName());
        receive("{\"aps\":{\"alert\":\"Shop now\"},\"OLA\":\"view:shop\"}", null);
        Intent shop = opened(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID));
        assertEquals(PLPActivityNew.class.getName(), shop.getComponent().getClassName());
        // The shop link passes a PLPParcelable under PLP_INPUT that is flagged as coming from the
        // shop.
        assertTrue(((PLPParcelable) shop.getParcelableExtra("PLP_INPUT")).isFromShop());
    }

    @Test
    public void aCategoryLinkOpensItsListOnlyWhenTheNotificationIsTapped() {
        receive("{\"aps\":{\"alert\":\"Power drills on sale\"},\"OLA\":\"categoryid:5yc1vZ1z5\"}", null);
        // Receiving the message must start no activity by itself; the category list only appears
        // through the notification's intent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Intent category = opened(shadowOf(notifications).getNotification(GcmIntentService.NOTIFICATION_ID));
        assertEquals(PLPActivityNew.class.getName(), category.getComponent().getClassName());
        assertEquals(Uri.parse("thdapp://plp/N-5yc1vZ1z5"), category.getData());
    }
}
