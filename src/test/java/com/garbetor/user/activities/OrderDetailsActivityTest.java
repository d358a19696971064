/*
 * Robolectric tests of order details, each signed in on a stub server first. open builds the
 * screen with the two extras the order list sends, and shown collects the visible text inside the
 * recycler view so assertions read what is on screen. One test follows a shipped order to its
 * tracking screen. The other reads a store pickup order, then shows that an order the account
 * cannot see and a null order number both end in the dialog tagged "Error".
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Sets up Picasso's content provider under this authority before any screen is built, for
        // the image loading the order rows may start under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Every test reads orders that need a signed-in session.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * Makes up to 1200 passes of a 25 ms sleep and 50 ms of main-looper time, about 30 s, then
     * asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The order list's rows open an order this way. */
    private static ActivityController<OrderDetailsActivity> open(String orderNumber) {
        // The order number goes in as given, null included, which the last case relies on.
        return Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("ORDER_NUMBER", orderNumber)
                .putExtra("PREVIOUS_PAGE", "order summary")).setup();
    }

    /**
     * Invisible subtrees are skipped whole; a TextView adds its text and ends its branch, which
     * also covers buttons because they extend TextView.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Only rows the recycler has currently laid out are visited, so a row off screen adds nothing
     * until it is scrolled to; hence the scrollToPosition and wait below.
     */
    private static List<String> shown(OrderDetailsActivity activity) {
        List<String> all = new ArrayList<>();
        texts(activity.findViewById(R.id.rv_order_details), all);
        return all;
    }

    private static DialogFragment error(OrderDetailsActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Error");
    }

    @Test
    public void shippedOrderShowsItsPackageAndItsTrackingOpens() throws Exception {
        OrderDetailsActivity activity = open("W100200411").get();
        RecyclerView rows = activity.findViewById(R.id.rv_order_details);
        // Waits because the order loads after the screen starts.
        waitFor(() -> shown(activity).contains("Order #W100200411"));
        assertTrue(shown(activity).contains("On its way"));
        // Three rows, with the shipment at position 1 between the order summary and the payment.
        assertEquals(3, rows.getAdapter().getItemCount());
        // the user scrolls to the shipment
        rows.scrollToPosition(1);
        waitFor(() -> shown(activity).contains("Tracking #1Z999AA10123456784"));
        assertTrue(shown(activity).contains("Jane Doe"));

        // The track button belongs to the shipment row that is now on screen.
        activity.findViewById(R.id.btn_sth_track_order).performClick();
        Intent tracking = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrackingDetailActivity.class.getName(), tracking.getComponent().getClassName());
        // The tracking screen receives the shipment's carrier code and tracking number as extras.
        assertEquals("UPS", tracking.getStringExtra("ORDER_SHIPPING_PROVIDER_CODE"));
        assertEquals("1Z999AA10123456784", tracking.getStringExtra("ORDER_TRACKING_NO"));
    }

    @Test
    public void pickupOrderGroupsItsLinesAndAnUnknownOrMissingNumberGivesTheErrorAndCloses() throws Exception {
        OrderDetailsActivity pickup = open("W100200300").get();
        RecyclerView rows = pickup.findViewById(R.id.rv_order_details);
        // The adapter is set only once the order has loaded, so its count can be read after this
        // wait.
        waitFor(() -> rows.getAdapter() != null);
        // both lines are ready at one store: one row between the summary and the payment
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.scrollToPosition(1);
        waitFor(() -> shown(pickup).contains("Vinings #0401"));
        // Each line shows its quantity and unit price with their product, e.g. 2 at $12.49 gives
        // an item total of $24.98.
        assertTrue(shown(pickup).containsAll(List.of("Qty 2", "$12.49 each", "Item total $24.98", "Qty 1", "Jane Doe")));

        // another account's order
        OrderDetailsActivity unknown = open("W200300100").get();
        // An order the account does not own returns no details, and the screen shows the error
        // dialog instead.
        waitFor(() -> error(unknown) != null);
        assertEquals(unknown.getString(R.string.order_details_not_fetched_error),
                ((TextView) error(unknown).getDialog().findViewById(android.R.id.message)).getText().toString());
        // android.R.id.button1 is the dialog's positive button; pressing it ends the screen.
        error(unknown).getDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());

        OrderDetailsActivity missing = open(null).get();
        // A single idle is enough here, unlike the wait for the unknown order, and the dialog
        // shows the generic message instead.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(error(missing));
        assertEquals(missing.getString(R.string.generic_error_msg),
                ((TextView) error(missing).getDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
