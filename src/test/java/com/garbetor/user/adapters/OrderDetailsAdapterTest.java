/*
 * Checks how OrderDetailsAdapter turns an order's line items into rows. Orders are parsed from
 * JSON with Gson; line() writes one line item with a status, price, fulfillment method and pickup
 * store number. The order is wrapped in an OrderDetailsVO. The activity is only built, never set
 * up, and serves as context and owner for the adapter. The first test maps each position's view
 * type to the holder class it creates. The second binds the line rows and reads their titles.
 */
package com.garbetor.user.adapters;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.R;
import com.garbetor.core.views.cards.orderstatus.model.OrderDetailsVO;
import com.garbetor.user.activities.OrderDetailsActivity;
import com.garbetor.user.network.response.order.OrderDetails;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsAdapterTest {

    /**
     * Quantity and prices are fixed; non-pickup lines pass an empty store number, which still
     * yields a store object.
     */
    private static String line(String method, String store, String status) {
        return "{\"status\":\"" + status + "\",\"currentQuantity\":1,\"totalPrice\":5.0,\"unitPrice\":5.0,\"fulfillment\":{\"fulfillmentMethod\":\""
                + method + "\",\"pickUpDetails\":{\"store\":{\"name\":\"Store\",\"number\":\"" + store + "\"}}}}";
    }

    @Test
    public void eachGroupOfLinesGetsTheRowOfItsMethodAndCanceledOrUnknownLinesTheirOwn() {
        OrderDetails details = new Gson().fromJson("{\"id\":\"W1\",\"status\":\"Ready for Pickup\",\"lineItems\":{\"lineItem\":["
                + String.join(",", line("BuyOnlinePickupInStore", "0401", "Ready for Pickup"), line("ShipToHome", "", "Shipped"),
                line("BuyOnlinePickupInStore", "0402", "Ready for Pickup"), line("BuyOnlinePickupInStore", "0401", "Ready for Pickup"),
                line("BuyOnlineShipToStore", "0401", "Canceled"), line("Appliance", "", "Scheduled"), line("Special", "", "Open"),
                "{\"status\":\"Open\"}") + "]}}", OrderDetails.class);
        // get() without setup() leaves onCreate unrun; the activity is only a context here.
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class).get();
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(screen, new OrderDetailsVO(details));
        // A parent for inflating holders; it is never attached to a window.
        FrameLayout parent = new FrameLayout(screen);

        List<Class<?>> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating a holder for each position's view type is enough to show which row it got;
            // nothing is bound.
            rows.add(adapter.onCreateViewHolder(parent, adapter.getItemViewType(i)).getClass());
        }
        // the two pickup lines at 0401 share a row; 0402's pickup is another; unknown methods and
        // lines without fulfillment get the plain rows
        assertEquals(List.of(OrderDetailSummaryHolder.class, OrderDetailBopisHolder.class, OrderDetailSthHolder.class,
                OrderDetailBopisHolder.class, OrderDetailCanceledOrReturnedHolder.class, OrderDetailApplianceHolder.class,
                OrderDetailsAdditionalItemHolder.class, OrderDetailsAdditionalItemHolder.class, OrderDetailsPaymentHolder.class), rows);
        // The first status group holds the two pickup lines at store 0401 that share a row.
        assertEquals(2, adapter.getStatusGroups().getAt(0).size());
    }

    @Test
    public void shippedAndShipToStoreLinesWithoutTheirShippingDataStillShowTheirStatus() {
        OrderDetails details = new Gson().fromJson("{\"id\":\"W2\",\"status\":\"Shipped\",\"lineItems\":{\"lineItem\":["
                + line("ShipToHome", "", "Delivered") + "," + line("BuyOnlineShipToStore", "0401", "Complete") + "]}}", OrderDetails.class);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class).get();
        OrderDetailsAdapter adapter = new OrderDetailsAdapter(screen, new OrderDetailsVO(details));
        FrameLayout parent = new FrameLayout(screen);

        List<String> titles = new ArrayList<>();
        // The first and last positions are skipped because they are the summary and payment rows,
        // so only the two line rows are bound.
        for (int i = 1; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(row, i);
            // Ship-to-home rows put their title in tv_sth_title; the other row here is the
            // ship-to-store row, with tv_boss_title.
            TextView title = row.itemView.findViewById(row instanceof OrderDetailSthHolder ? R.id.tv_sth_title : R.id.tv_boss_title);
            titles.add(title.getText().toString());
        }
        // Both titles come from the lines' own statuses, though neither line carries shipping or
        // tracking data.
        assertEquals(List.of("Delivered", "Complete"), titles);
    }
}
