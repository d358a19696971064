/*
 * Runs the purchases list screen end to end under Robolectric against a local stub server. Each
 * test signs in first, then waits for the list to show expected texts. It clicks an order card and
 * checks the intent that would open its details, then switches to the in-store tab and checks the
 * receipts. The view helpers only read visible views, so text inside a hidden parent never counts
 * as shown.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out all their rows
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersSummaryActivityTest {

    @Before
    public void setUp() throws Exception {
        // The base URL must point at the stub server before any request is built. The Picasso
        // provider is registered so image loading can start inside the test.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Later screens need a live session, so setup blocks until the sign-in finishes.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * Polls up to 1200 rounds. Each round sleeps 25 ms of real time so background network threads
     * can progress, then advances the paused main looper by 50 ms so posted callbacks run. A wait
     * is thus bounded at roughly 30 s, and the final assert fails the test if the condition never
     * held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Depth-first search for the first visible TextView whose text equals the string exactly. A
     * non-visible view prunes its whole subtree. Returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends the texts of visible TextViews in tree order, skipping every hidden subtree.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Rebuilt on each call, so polling sees rows that arrive later.
     */
    private static List<String> shown(OrdersSummaryActivity activity) {
        List<String> all = new ArrayList<>();
        texts(activity.findViewById(R.id.ordersRecyclerView), all);
        return all;
    }

    @Test
    public void signedInAccountsOrdersListAndAnOrderOpensItsDetailsAndTheInStoreTabListsReceipts() throws Exception {
        // as the in-store order tray opens the list of several orders
        org.robolectric.android.controller.ActivityController<OrdersSummaryActivity> controller = Robolectric.buildActivity(OrdersSummaryActivity.class, new Intent()
                .putExtra("ORDER_TYPE", "B2C").putExtra("screen_title", "Purchases").putExtra("KEY_IS_ONLINE_ORDERS_SELECTED", true)).setup();
        OrdersSummaryActivity activity = controller.get();
        // newest first, with its details
        waitFor(() -> shown(activity).contains("Order #W100200300"));
        assertTrue(shown(activity).containsAll(List.of("$34.95", "3 Items Purchased")));
        // the order's card
        View order = find(activity.findViewById(R.id.ordersRecyclerView), "Order #W100200300");
        // The click listener sits on the card, not on the text, so this climbs to the ancestor
        // with the card id. The loop assumes such an ancestor exists.
        while (order.getId() != R.id.cardView) {
            order = (View) order.getParent();
        }
        order.performClick();
        // Robolectric records started intents instead of launching them, so the test reads the one
        // the click queued.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("W100200300", details.getStringExtra("ORDER_NUMBER"));

        // Switching tabs starts a new fetch, hence the second wait.
        activity.findViewById(R.id.inStoreOrders).performClick();
        waitFor(() -> shown(activity).contains("Receipt #R0401-20001"));
        assertTrue(shown(activity).containsAll(List.of("$116.90", "Complete at Vinings #0401", "Receipt #R0402-20002", "4 Items Purchased")));
        // stopped, it no longer takes the events of later tests' lists (the stored receipts are shared)
        controller.pause().stop().destroy();
    }
}
