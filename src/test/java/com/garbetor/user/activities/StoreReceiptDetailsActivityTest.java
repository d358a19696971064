package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out all their rows
@Config(qualifiers = "w360dp-h2000dp")
public class StoreReceiptDetailsActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void texts(View view, List<String> into) {
        if (view != null && view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view != null && view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> shown(View view) {
        List<String> all = new ArrayList<>();
        texts(view, all);
        return all;
    }

    private static View withId(View view, int id) {
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list's row that shows the text. */
    private static View receiptRow(View rows, String text) {
        for (int i = 0; i < ((ViewGroup) rows).getChildCount(); i++) {
            if (shown(((ViewGroup) rows).getChildAt(i)).contains(text)) {
                return ((ViewGroup) rows).getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aReceiptsPictureInTheInStoreListOpensItsDetailsAndALineShowsItsProductWhereItSits() throws Exception {
        // the list of purchases as the order status card opens it, in the in-store mode
        ActivityController<OrdersSummaryActivity> list = Robolectric.buildActivity(OrdersSummaryActivity.class, new Intent()
                .putExtra("ORDER_TYPE", "B2C").putExtra("screen_title", "Purchases").putExtra("IS_FROM_INSTORE", true)
                .putExtra("KEY_IS_ONLINE_ORDERS_SELECTED", true)).setup();
        View rows = list.get().findViewById(R.id.ordersRecyclerView);
        list.get().findViewById(R.id.inStoreOrders).performClick();
        waitFor(() -> receiptRow(rows, "Receipt #R0401-20001") != null && withId(receiptRow(rows, "Receipt #R0401-20001"), R.id.order_item_image) != null);
        withId(receiptRow(rows, "Receipt #R0401-20001"), R.id.order_item_image).performClick();
        Intent opened = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(StoreReceiptDetailsActivity.class.getName(), opened.getComponent().getClassName());
        list.pause().stop();

        ActivityController<StoreReceiptDetailsActivity> details = Robolectric.buildActivity(StoreReceiptDetailsActivity.class, opened).setup();
        View receipt = details.get().findViewById(R.id.recyclerview);
        waitFor(() -> shown(receipt).contains("Number of Items Purchased"));
        assertTrue(shown(receipt).toString(), shown(receipt).containsAll(List.of("Complete", "Receipt #R0401-20001", "Vinings Store # 0401",
                "100 Stand-in Pkwy SE", "Atlanta, GA 30339", "(555) 010-0401", "Items Purchased", "Stand-in Tools 20V Drill Kit",
                "Internet SKU: 1001", "Store SKU: 11001", "Qty: 1", "Item Total: $99.00", "Paintco Roller Cover", "5", "$116.90")));

        // a line of a product sold online shows it in the focus view: where it sits in the store
        View drill = withId(receipt, R.id.tv_product_name);
        drill.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = details.get().getSupportFragmentManager().findFragmentByTag("BottomFragment");
        waitFor(() -> shown(sheet.getView()).contains("$99.00"));
        assertTrue(shown(sheet.getView()).toString(), shown(sheet.getView()).contains("Stand-in Tools 20V Drill Kit"));
        assertTrue(shown(sheet.getView()).toString(), shown(sheet.getView()).stream().anyMatch(t -> t.matches("Aisle \\d+, Bay \\d+")));
        details.pause().stop().destroy();
        list.destroy();
    }

    @Test
    public void aReceiptWhoseDetailsWereNotFetchedEndsTheScreenWithTheError() {
        ActivityController<StoreReceiptDetailsActivity> details = Robolectric.buildActivity(StoreReceiptDetailsActivity.class,
                new Intent().putExtra("ERECEIPT", "R0000-00000")).setup();
        assertTrue(details.get().isFinishing());
        assertEquals(details.get().getString(R.string.generic_default_error_msg), ShadowToast.getTextOfLatestToast());
        details.pause().stop().destroy();
    }
}
