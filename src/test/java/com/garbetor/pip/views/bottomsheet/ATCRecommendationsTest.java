/*
 * Checks the add-to-cart recommendations. A request built with the product just added and the
 * cart's item ids answers with an ATCRecReceivedEvent. Its items are shown through
 * ATCRecListItemAdapter in a RecyclerView that the test lays out by hand, and the rows are read
 * back as text. One row's add-to-cart button then raises a second request, whose
 * AddToCartReceivedEvent ends the test. The static Events subscriber keeps both kinds of event,
 * and setup puts a localized store in the shared UserSession before any request is made.
 */
package com.garbetor.pip.views.bottomsheet;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.AddToCartReceivedEvent;
import com.garbetor.pip.events.ATCRecReceivedEvent;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The products recommended after an add to cart, as the product page's sheet lists them. */
@RunWith(RobolectricTestRunner.class)
public class ATCRecommendationsTest {

    /**
     * A subscriber kept apart from the test class; EventBus delivers each posted event to the
     * overload whose parameter matches the event's type.
     */
    public static class Events {
        final List<ATCRecReceivedEvent> recommendations = new ArrayList<>();
        final List<AddToCartReceivedEvent> added = new ArrayList<>();

        public void onEvent(ATCRecReceivedEvent event) {
            recommendations.add(event);
        }

        public void onEvent(AddToCartReceivedEvent event) {
            added.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's provider under the app's authority so that image loading in the rows
        // has a context.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.postalCode = "30339";
        // The shared session's store is set before any request, so both the recommendation call
        // and the cart call see store 0401 with postal code 30339.
        UserSession.getInstance().setLocalizedStore(store);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    /**
     * Gives up after 1200 rounds of a 25 ms sleep plus 50 ms of main-looper time, about 30 s of
     * sleeping, then asserts the condition so that a timeout fails here.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns an empty string for a view that is not VISIBLE, so a hidden price adds nothing to
     * the row's text.
     */
    private static String text(View row, int id) {
        View view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    @Test
    public void relatedProductsNotInTheCartAreListedWithTheirPriceAndGoInTheCart() throws Exception {
        // the drill went in the cart, which also holds the tool bag
        PIPNetworkUtils.makeATCRecommendationsCall(1, "1001", "BOPIS", Arrays.asList("1001", "1004"));
        waitFor(() -> !events.recommendations.isEmpty());
        ATCRecReceivedEvent event = events.recommendations.get(0);
        assertTrue(event.isSuccess());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new ATCRecListItemAdapter(event.getRecItems()));
        activity.setContentView(list);
        // Without an explicit measure and layout the RecyclerView has no child rows to read; 1080
        // by 10000 pixels is tall enough to lay out every row at once.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);

        StringBuilder shown = new StringBuilder();
        View driver = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row adds its title, a space, the price, the advertised price and a semicolon; a
            // row whose only visible price is $229.00 becomes "title $229.00;".
            shown.append(text(row, R.id.atc_rec_item_title)).append(' ').append(text(row, R.id.atc_rec_item_price_text))
                    .append(text(row, R.id.atc_rec_item_map_price_text)).append(';');
            if (text(row, R.id.atc_rec_item_title).endsWith("Impact Driver")) {
                driver = row;
            }
        }
        // best rated first; the drill and the bag are left out; an advertised price shows in the cart only
        assertTrue(shown.toString(), shown.toString().startsWith("Stand-in Tools Impact Driver See Price in Cart;Stand-in Tools Miter Saw $229.00;"));
        assertFalse(shown.toString().contains("Drill Kit") || shown.toString().contains("Tool Bag"));

        driver.findViewById(R.id.atc_rec_item_add_to_cart_button).performClick();
        // The progress bar is already visible right after the click, before the cart's answer
        // arrives.
        assertEquals(View.VISIBLE, driver.findViewById(R.id.atc_rec_item_add_to_cart_progress_bar).getVisibility());
        waitFor(() -> !events.added.isEmpty());
        assertEquals("SUCCESS", events.added.get(0).getAddToCartData().getStatus());
        // 1003 is the clicked row's item id, carried back in the cart event.
        assertEquals("1003", events.added.get(0).getItemId());
    }
}
