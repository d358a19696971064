/*
 * Tests the multi-SKU bulk screen under Robolectric against a stub server that keeps a cart for
 * the device model set in setUp. The first test builds the screen's intent through the presenter's
 * navigation callback, captured in a field. It then adds and removes products by clicking inside
 * list rows and waits for the rows' prices to change at the promotion's tier. Rows are found by
 * their visible text: find walks the view tree, row climbs to the list's direct child and price
 * reads that row's final price. The other tests open the screen from a hand-built intent, one of
 * them rebinding a single view holder to see what a reused row clears.
 */
package com.garbetor.multiskubulkcollections.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.multiskubulkcollections.adapter.MultiSkuAdapter;
import com.garbetor.multiskubulkcollections.model.MSBCollectionsData;
import com.garbetor.pip.contracts.multibulksku.MultiSkuBulkContract;
import com.garbetor.pip.data.msb.MSBPromo;
import com.garbetor.pip.presenters.multibulksku.MultiSkuBulkPresenter;
import com.garbetor.pip.viewholder.MSBItemViewHolder;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page's bulk card opens the multi-SKU bulk screen with the promotion's item ids: its
 * products, each added to the cart, and the prices drop once the cart reaches the promotion's tier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h1400dp")
public class MSBCollectionsActivityTest {

    /**
     * Set by the test view's navigateToMultiSkuBulkDetailsActivity and null until the presenter
     * calls it. The screen is then opened with this intent, so the ids, title, store skus and
     * promotion reach it exactly as the presenter passed them.
     */
    private Intent opened;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Robolectric installs no content providers by itself; registering PicassoProvider under
        // the app's authority gives Picasso the context it needs when rows load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // a device of its own: the stand-in keeps a cart by device
        ShadowBuild.setModel("MSBCollectionsActivityTest");
        // A localized store is placed on the session before any screen opens.
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        store.telephoneNumber = "(404) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls the supplier up to 1200 times, where null means not yet. Each round sleeps 25 ms, then
     * advances the paused main looper by 50 ms so delayed posts run as well as ready ones. It
     * asserts the final value is non-null and returns a fresh call, so the supplier runs up to two
     * more times after the loop.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 1200 && found.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(found.get());
        return found.get();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the string exactly.
     * contentEquals compares the CharSequence as it is. Hidden labels are skipped, so a gone or
     * unattached view does not count.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Climbs from the matching label to the ancestor whose parent is the list, the whole item
     * view, so ids such as finalPrice resolve within that one row. Returns null when no shown
     * label matches; the label is expected to sit inside list.
     */
    private static View row(View list, String text) {
        View view = find(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Null when the product has no shown row; otherwise the final price text as displayed, e.g.
     * "$94.05".
     */
    private static String price(View list, String name) {
        View row = row(list, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.finalPrice)).getText().toString();
    }

    @Test
    public void bulkCardsItemIdsListTheProductsWhosePricesDropAtTheTier() throws Exception {
        // the graph page's bulk card: its item, the promotion's others, the buy box's way
        MSBPromo promo = new MSBPromo();
        promo.setMsbPromotionMsg("Buy 2 or more, save 5%");
        MultiSkuBulkPresenter presenter = new MultiSkuBulkPresenter(new MultiSkuBulkContract.View() {
            @Override
            public void setTitle(String title) {
            }

            @Override
            public void navigateToMultiSkuBulkDetailsActivity(String itemIds, String msbStoreskus, String title, MSBPromo msbPromo) {
                opened = new Intent(RuntimeEnvironment.getApplication(), MSBCollectionsActivity.class)
                        .putExtra("PIP_MSB_TITLE", title)
                        .putExtra("PIP_MSB_ITEMID", itemIds)
                        .putExtra("PIP_MSB_STORESKUS", msbStoreskus)
                        .putExtra("PIP_MSB_PROMO", msbPromo);
            }

            @Override
            public void hideViewAll() {
            }

            @Override
            public void showViewAll() {
            }
        });
        // The graph item 1001 comes first and its promotion partners follow, giving the joined ids
        // "1001,1004,1005".
        presenter.onViewInitializedWithGraphData("1001", Arrays.asList("1004", "1005"), "Mix & Save", promo);
        presenter.onMSBPromoUpdate("BOPIS");
        // The detail click reports through the test view's navigation method, which fills opened
        // before the assertion reads it.
        presenter.onMultiSkuBulkDetailClick();
        assertEquals("1001,1004,1005", opened.getStringExtra("PIP_MSB_ITEMID"));

        ActivityController<MSBCollectionsActivity> controller = Robolectric.buildActivity(MSBCollectionsActivity.class, opened).setup();
        View list = controller.get().findViewById(R.id.rv_msbcollections);
        // Rows arrive only after the stub answers, so the first lookup waits.
        waitFor(() -> row(list, "Tool Bag"));
        assertNotNull(row(list, "Oscillating Tool"));
        // The header shows the promotion's message rather than the title extra.
        assertEquals("Buy 2 or more, save 5%", ((TextView) controller.get().findViewById(R.id.tv_multiSkuBulkTitle)).getText().toString());
        // These prices, taken before any cart change, are the baselines the later waits compare
        // against.
        String drill = price(list, "20V Drill Kit");
        String bag = price(list, "Tool Bag");

        // one in the cart: no tier yet
        row(list, "20V Drill Kit").findViewById(R.id.button_msb_addtocart).performClick();
        // Adding sets the row's quantity to 1; waiting on that text confirms the cart call came
        // back before the price is compared.
        waitFor(() -> "1".contentEquals(((TextView) row(list, "20V Drill Kit").findViewById(R.id.editQuantity)).getText()) ? list : null);
        assertEquals(drill, price(list, "20V Drill Kit"));
        // two: both at the 5% tier
        row(list, "Tool Bag").findViewById(R.id.button_msb_addtocart).performClick();
        // Waits until the drill's price moves off its baseline, which the second cart item
        // triggers.
        waitFor(() -> drill.equals(price(list, "20V Drill Kit")) ? null : list);
        // $94.05 and $23.73 are 5% below $99.00 and $24.98, the tier named in the promotion
        // message, while the bag's own quantity stays 1.
        assertEquals("$94.05", price(list, "20V Drill Kit"));
        assertEquals("$23.73", price(list, "Tool Bag"));
        assertEquals("1", ((TextView) row(list, "Tool Bag").findViewById(R.id.editQuantity)).getText().toString());
        // back to one: the tier is gone
        row(list, "Tool Bag").findViewById(R.id.minusIcon).performClick();
        // Minus takes the bag from 1 to 0, and the wait ends once its price is back to the
        // baseline; the drill then also shows its own again.
        waitFor(() -> bag.equals(price(list, "Tool Bag")) ? list : null);
        assertEquals(drill, price(list, "20V Drill Kit"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aRowReusedForAProductWithoutAWasPriceOrImageShowsNone() throws Exception {
        // Opens the screen directly with two ids and no promotion, so the test exercises the
        // adapter's binding.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSBCollectionsActivity.class)
                .putExtra("PIP_MSB_TITLE", "Mix & Save")
                .putExtra("PIP_MSB_ITEMID", "1001,1004")
                .putExtra("PIP_MSB_STORESKUS", "");
        ActivityController<MSBCollectionsActivity> controller = Robolectric.buildActivity(MSBCollectionsActivity.class, intent).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_msbcollections);
        waitFor(() -> row(list, "Tool Bag"));
        // a product at the tier's price, then one at its own, bound in turn to one row as the list scrolls
        MultiSkuAdapter adapter = (MultiSkuAdapter) list.getAdapter();
        // The image URL points at the stub so Picasso loads a real bitmap into the row.
        String image = System.getProperty(Environment.BASE_URL_SETTING) + "/home/images/1001.png?w=300&h=300";
        // updateData replaces the adapter's items with two parsed products. The drill has a
        // special price below its original and an image; the bag has equal prices and no image
        // field.
        adapter.updateData(new Gson().fromJson("{\"msbCollections\":["
                + "{\"itemId\":\"1001\",\"label\":\"20V Drill Kit\",\"mobileProductImage\":\"" + image + "\",\"price\":{\"originalPrice\":\"99.00\",\"specialPrice\":\"94.05\"}},"
                + "{\"itemId\":\"1004\",\"label\":\"Tool Bag\",\"price\":{\"originalPrice\":\"24.98\",\"specialPrice\":\"24.98\"}}]}", MSBCollectionsData.class));
        // A holder created directly, outside the RecyclerView's layout, can be bound twice to see
        // what the second bind leaves behind.
        MSBItemViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        // Original 99.00 above special 94.05 gives a was price of "$99.00".
        assertEquals("$99.00", ((TextView) row.itemView.findViewById(R.id.wasPrice)).getText().toString());
        ImageView picture = row.itemView.findViewById(R.id.iv_multisku);
        // The picture loads asynchronously, so the wait ensures there is a drawable for the next
        // bind to clear.
        waitFor(() -> picture.getDrawable());
        // Rebinding the same holder to the bag is expected to clear the drill's image and was
        // price. With equal original and special prices the final price reads $24.98 and the was
        // price is empty.
        adapter.onBindViewHolder(row, 1);
        assertNull(picture.getDrawable());
        assertEquals("$24.98", ((TextView) row.itemView.findViewById(R.id.finalPrice)).getText().toString());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.wasPrice)).getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void aListOpenedWithoutItsPromotionListsTheProducts() throws Exception {
        // the promotion is optional; without it the header has no message
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MSBCollectionsActivity.class)
                .putExtra("PIP_MSB_TITLE", "Mix & Save")
                .putExtra("PIP_MSB_ITEMID", "1001,1004")
                .putExtra("PIP_MSB_STORESKUS", "");
        // Without PIP_MSB_PROMO the screen still loads both products from the stub.
        ActivityController<MSBCollectionsActivity> controller = Robolectric.buildActivity(MSBCollectionsActivity.class, intent).setup();
        View list = controller.get().findViewById(R.id.rv_msbcollections);
        waitFor(() -> row(list, "Tool Bag"));
        assertNotNull(row(list, "20V Drill Kit"));
        assertEquals("", ((TextView) controller.get().findViewById(R.id.tv_multiSkuBulkTitle)).getText().toString());
        controller.pause().stop().destroy();
    }
}
