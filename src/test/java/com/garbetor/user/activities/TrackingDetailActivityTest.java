/*
 * Drives the tracking detail screen against a stub server that each setup starts fresh. Each test
 * opens the screen with the shipping provider and tracking number extras. It then polls with
 * waitFor, which sleeps on the test thread and moves the main looper forward, until the
 * asynchronous tracking answer has filled the views. One test checks an in-transit shipment's
 * address, estimate and scan rows. The other checks a delivered shipment, then an unknown number
 * whose error dialog closes the screen.
 */
package com.garbetor.user.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.garbetor.Environment;
import com.garbetor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrackingDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        // The server address goes into the system property before any activity is built, because
        // the screen reads its base URL from that setting.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
    }

    /** Waits for the answer, longer than the app's read timeout: a late answer still comes as a failure. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 25 ms of real time so the network thread can answer, then runs the
        // main looper forward 50 ms so posted callbacks and timers fire. The loop ends once the
        // condition holds or 45 seconds of wall time have passed.
        for (long end = System.currentTimeMillis() + 45_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    private static String text(TrackingDetailActivity activity, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An order's shipment opens its tracking as the order details' shipment rows do. */
    private static ActivityController<TrackingDetailActivity> open(String provider, String trackingNo) {
        Intent intent = new Intent().putExtra("ORDER_SHIPPING_PROVIDER_CODE", provider).putExtra("ORDER_TRACKING_NO", trackingNo);
        // setup() takes the activity through create, start, resume and visible, so the tracking
        // request is already sent when this returns.
        return Robolectric.buildActivity(TrackingDetailActivity.class, intent).setup();
    }

    @Test
    public void shipmentInTransitShowsItsAddressEstimateAndScansLatestFirst() throws Exception {
        ActivityController<TrackingDetailActivity> controller = open("UPS", "1Z999AA10123456784");
        TrackingDetailActivity activity = controller.get();
        LinearLayout scans = activity.findViewById(R.id.ll_scan_points);
        // The scan list stays empty until the answer is handled, so its first child marks the load
        // as done.
        waitFor(() -> scans.getChildCount() > 0);
        assertEquals("Shipped", text(activity, R.id.tv_tracking_order_status));
        assertEquals(activity.getString(R.string.sth_items_will_be_delivered_to), text(activity, R.id.tv_order_delivery_label));
        assertEquals("Atlanta, GA 30339\n", text(activity, R.id.tv_delivery_address));
        // For a shipment not yet delivered, the delivery location view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delivery_location).getVisibility());
        assertEquals("UPS Tracking #1Z999AA10123456784", text(activity, R.id.tv_tracking_no));
        assertTrue(text(activity, R.id.tv_est_delivery_date).startsWith("Estimated delivery "));
        // shipped yesterday: today's scan on top, then the first
        assertEquals(2, scans.getChildCount());
        // Row 0 is the newest scan; only its ": In transit" suffix is asserted.
        assertTrue(((TextView) scans.getChildAt(0).findViewById(R.id.tv_scan_location)).getText().toString().endsWith(": In transit"));
        assertEquals("Dallas, TX: Shipped", ((TextView) scans.getChildAt(1).findViewById(R.id.tv_scan_location)).getText().toString());
        // The last scan row hides its divider, so no line trails the list.
        assertEquals(View.GONE, scans.getChildAt(1).findViewById(R.id.v_item_divider).getVisibility());
        // The screen is destroyed before the test ends.
        controller.pause().stop().destroy();
    }

    @Test
    public void deliveredShipmentShowsWhereAndUnknownNumberGivesTheErrorAndCloses() throws Exception {
        ActivityController<TrackingDetailActivity> controller = open("USPS", "9400111899223197428490");
        TrackingDetailActivity delivered = controller.get();
        // Here the wait is on the status text rather than the scan list, since this case asserts
        // the status, the label and the location.
        waitFor(() -> text(delivered, R.id.tv_tracking_order_status).equals("Delivered"));
        assertEquals(delivered.getString(R.string.sth_items_have_been_delivered_to), text(delivered, R.id.tv_order_delivery_label));
        assertEquals("Mailbox", text(delivered, R.id.tv_delivery_location));
        assertTrue(text(delivered, R.id.tv_est_delivery_date).startsWith("Delivered on "));
        controller.pause().stop().destroy();

        // This number has no tracking at the stub server, so the fetch fails.
        TrackingDetailActivity unknown = open("UPS", "1Z000").get();
        // The failure is shown as a dialog fragment tagged "Error"; finding it means the failed
        // answer was handled.
        waitFor(() -> unknown.getSupportFragmentManager().findFragmentByTag("Error") != null);
        // On failure the tracking content's scroll view is hidden, leaving only the dialog.
        assertEquals(View.GONE, unknown.findViewById(R.id.sv_tracking_screen).getVisibility());
        DialogFragment dialog = (DialogFragment) unknown.getSupportFragmentManager().findFragmentByTag("Error");
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        assertEquals(unknown.getString(R.string.sth_tracking_details_not_fetched_error),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Tapping the dialog's positive button is what closes the screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the queued click handling before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unknown.isFinishing());
    }
}
