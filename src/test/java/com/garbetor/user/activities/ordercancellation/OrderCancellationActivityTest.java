/*
 * Robolectric tests of the order cancellation screen, run against a stub server with a signed-in
 * user. Order details are fetched through OrderUtils.getCustomerOrderDetails and kept in a Realm,
 * and the cancellation screen reads the order from there by its number. One test reaches the
 * screen through the order details page's Cancel Items button. The others wait for the order to
 * appear in the Realm and open the screen directly. The tests check that a cancel succeeds and is
 * then refused, that Cancel is enabled only while a line is picked, and that a recycled row shows
 * its own line's state.
 */
package com.garbetor.user.activities.ordercancellation;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.Order.OrderUtils;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderCancellationActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Picasso's content provider is registered under the app's authority before any screen
        // loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // Login finishes in the background, so the test waits for the session to report a
        // signed-in user.
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * Same polling as elsewhere but with 1200 rounds, about 30 s of real sleeping, before the
     * final assert fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static String latestDialogText() {
        // Returns the message only while the latest dialog is a showing androidx AlertDialog.
        // Otherwise it returns null, so a waiting equals check stays false.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString() : null;
    }

    /** The cancellation screen of an order that the order list kept, with its first line picked, cancelled. */
    private static OrderCancellationActivity cancelFirstLine(Intent cancellation) throws InterruptedException {
        ActivityController<OrderCancellationActivity> controller = Robolectric.buildActivity(OrderCancellationActivity.class, cancellation).setup();
        OrderCancellationActivity screen = controller.get();
        RecyclerView lines = screen.findViewById(R.id.lineItemRecyclerView);
        // Two children means the order's two line items have been bound.
        waitFor(() -> lines.getChildCount() == 2);
        Button cancel = screen.findViewById(R.id.cancelOrderButton);
        // Cancel starts out disabled and is enabled only once a line is checked.
        assertFalse(cancel.isEnabled());
        ((CheckBox) lines.getChildAt(0).findViewById(R.id.lineItemCheckBox)).performClick();
        waitFor(cancel::isEnabled);
        cancel.performClick();
        return screen;
    }

    @Test
    public void shipToStoreOrderCancelsAPickedLineAndTheServerRefusesItAgain() throws Exception {
        // the order list keeps each order's details, and its card opens them
        OrderUtils.getCustomerOrderDetails("W100200633", 15);
        // The details screen is opened with the order number; the previous-page extra is passed
        // along with it.
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("ORDER_NUMBER", "W100200633").putExtra("PREVIOUS_PAGE", "order summary")).setup();
        OrderDetailsActivity details = controller.get();
        // The button is looked up on each poll because it may not exist or be visible until the
        // order has loaded.
        waitFor(() -> details.findViewById(R.id.btn_bopis_cancel_order) != null
                && details.findViewById(R.id.btn_bopis_cancel_order).getVisibility() == View.VISIBLE);
        Button cancelItems = details.findViewById(R.id.btn_bopis_cancel_order);
        assertEquals("Cancel Items", cancelItems.getText().toString());
        cancelItems.performClick();
        Intent cancellation = shadowOf(details).getNextStartedActivity();
        assertEquals(OrderCancellationActivity.class.getName(), cancellation.getComponent().getClassName());

        OrderCancellationActivity screen = cancelFirstLine(cancellation);
        waitFor(() -> screen.getString(R.string.order_cancellation_success_alert_message).equals(latestDialogText()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handling; the screen must be finishing afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // the same line once more (the kept order still shows it open): the server refuses it
        OrderCancellationActivity again = cancelFirstLine(cancellation);
        // The same intent is reused, so the screen offers the same line again and the server
        // answers with the error message.
        waitFor(() -> again.getString(R.string.order_cancellation_error_alert_message).equals(latestDialogText()));
        controller.pause().stop().destroy();
    }

    @Test
    public void unpickingThePickedLineDisablesCancelAgain() throws Exception {
        OrderUtils.getCustomerOrderDetails("W100200633", 15);
        // The Realm is opened with the app's orders file name and schema so that the test can poll
        // for the saved order.
        Realm orders = Realm.getInstance(new RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1).deleteRealmIfMigrationNeeded().build());
        // The details are fetched in the background, so the cancellation screen is opened only
        // after the order is stored.
        waitFor(() -> orders.where(OrderDetailsVO.class).equalTo("orderNumber", "W100200633").findFirst() != null);
        OrderCancellationActivity screen = Robolectric.buildActivity(OrderCancellationActivity.class,
                new Intent().putExtra("ORDER_NUMBER", "W100200633")).setup().get();
        RecyclerView lines = screen.findViewById(R.id.lineItemRecyclerView);
        waitFor(() -> lines.getChildCount() == 2);
        Button cancel = screen.findViewById(R.id.cancelOrderButton);
        CheckBox first = lines.getChildAt(0).findViewById(R.id.lineItemCheckBox);
        first.performClick();
        waitFor(cancel::isEnabled);

        // with nothing picked there is nothing to cancel
        first.performClick();
        // Idling lets the unchecked state reach the button before it is asserted disabled.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cancel.isEnabled());
    }

    @Test
    public void aPickedRowReboundForTheOtherLineShowsThatLineUnpicked() throws Exception {
        OrderUtils.getCustomerOrderDetails("W100200633", 15);
        Realm orders = Realm.getInstance(new RealmConfiguration.Builder().name("thd.realm.orders").schemaVersion(1).deleteRealmIfMigrationNeeded().build());
        waitFor(() -> orders.where(OrderDetailsVO.class).equalTo("orderNumber", "W100200633").findFirst() != null);
        OrderCancellationActivity screen = Robolectric.buildActivity(OrderCancellationActivity.class,
                new Intent().putExtra("ORDER_NUMBER", "W100200633")).setup().get();
        RecyclerView lines = screen.findViewById(R.id.lineItemRecyclerView);
        waitFor(() -> lines.getChildCount() == 2);
        // The holder of the first line is kept so it can be bound again to the other line.
        OrderCancellationAdapter.ViewHolder row = (OrderCancellationAdapter.ViewHolder) lines.getChildViewHolder(lines.getChildAt(0));
        ((CheckBox) row.itemView.findViewById(R.id.lineItemCheckBox)).performClick();

        // the picked row's holder, recycled for the other line as a scroll would
        ((OrderCancellationAdapter) lines.getAdapter()).bindViewHolder(row, 1);
        assertFalse(((CheckBox) row.itemView.findViewById(R.id.lineItemCheckBox)).isChecked());
    }
}
