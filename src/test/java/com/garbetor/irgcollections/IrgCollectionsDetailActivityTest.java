/*
 * Robolectric tests of the IRG collection detail screen, run against a stub server on a screen
 * large enough to show all rows and tabs. The anchor product is placed in the
 * `IRGAnchorDataHolder` singleton and the product id and count go in as intent extras before the
 * activity is built. `waitFor` polls until a lookup returns a non-null value and hands it back,
 * and `find` and `row` pick views by their shown text. The tests cover a full collection, a
 * product id the stub service doesn't know, and a launch without an id.
 */
package com.garbetor.irgcollections;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.irgcollections.activities.IrgCollectionsDetailActivity;
import com.garbetor.pip.data.Product;
import com.garbetor.product.pip.irg.IRGAnchorDataHolder;
import com.squareup.picasso.PicassoProvider;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The graph product page's collection card opens the IRG collection screen (with the extras it
 * gives): the anchor product's collection by category, and a product opens its page (a screen
 * tall and wide enough to show all rows and tabs).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h1400dp")
public class IrgCollectionsDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    /**
     * Returns what the lookup found, so callers turn a condition into a value with a ternary that
     * yields null until it holds. Allows at most 1200 rounds of a 25 ms sleep plus 50 ms of looper
     * time.
     */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        for (int i = 0; i < 1200 && found.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(found.get());
        return found.get();
    }

    /** The shown text view under view with the text. */
    private static View find(View view, String text) {
        // `contentEquals` compares against any `CharSequence`, and `isShown` rejects views that
        // are hidden themselves or under a hidden ancestor. The search is depth-first, so the
        // first match in child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // For a view that is not a `ViewGroup` the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list that shows the text, null if none does. */
    private static View row(View list, String text) {
        View view = find(list, text);
        // Climbs to the list's direct child, which is the row's item view. Stays null when no
        // shown text matches.
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void collectionCardsExtrasShowTheCategoriesWhoseProductOpensItsPage() throws Exception {
        Product anchor = new Product();
        anchor.setProductId(1001);
        anchor.setBrand("Stand-in Tools");
        anchor.setProductName("20V Drill Kit");
        // Set before launch. Its brand comes back uppercased in the collection heading asserted
        // below.
        IRGAnchorDataHolder.getInstance().setProductData(anchor);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrgCollectionsDetailActivity.class)
                .putExtra("productID", "1001")
                .putExtra("PIP_IRG_COLLECTION_COUNT", "4")
                .putExtra("PIP_IRG_ANCHOR_FULFILLMENT", true);
        ActivityController<IrgCollectionsDetailActivity> controller = Robolectric.buildActivity(IrgCollectionsDetailActivity.class, intent).setup();
        View screen = controller.get().findViewById(R.id.activity_irgcollections);
        View categories = screen.findViewById(R.id.rv_category);
        RecyclerView products = screen.findViewById(R.id.rv_irgcollections);
        // "All": the anchor first, then the four products asked for; then the collection's categories
        waitFor(() -> find(products, "20V Drill Kit"));
        // Five items: the anchor plus the four asked for by `PIP_IRG_COLLECTION_COUNT`. This
        // matches the "(5)" on the All tab.
        assertEquals(5, products.getAdapter().getItemCount());
        assertNotNull(find(products, "Impact Driver"));
        assertNotNull(find(screen, "Shop the STAND-IN TOOLS Collection"));
        assertNotNull(find(row(categories, "All"), "(5)"));
        assertNotNull(find(row(categories, "Power Drills"), "(1)"));
        // the anchor, which can't be fulfilled, stays; a product of the chosen tab opens its page
        row(products, "20V Drill Kit").performClick();
        // Null means tapping the anchor started no screen.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        row(categories, "Saws").performClick();
        // Waits for the Saws tab's two items before clicking, so the click lands on a row of the
        // new list and not a leftover row.
        waitFor(() -> products.getAdapter().getItemCount() == 2 ? row(products, "Miter Saw") : null).performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), opened.getComponent().getClassName());
        // The product id is passed on as a string extra.
        assertEquals("1011", opened.getStringExtra("productID"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aProductTheServiceDoesNotKnowEndsTheProgressWithNoTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrgCollectionsDetailActivity.class)
                .putExtra("productID", "9999");
        ActivityController<IrgCollectionsDetailActivity> controller = Robolectric.buildActivity(IrgCollectionsDetailActivity.class, intent).setup();
        View progress = controller.get().findViewById(R.id.progressBar);
        // Returns the progress bar only once it is gone, so the wait ends when loading stops.
        waitFor(() -> progress.getVisibility() == View.GONE ? progress : null);
        RecyclerView categories = controller.get().findViewById(R.id.rv_category);
        // The unknown product gives an empty category adapter, not an error tab.
        assertEquals(0, categories.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAProductIdTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IrgCollectionsDetailActivity.class);
        ActivityController<IrgCollectionsDetailActivity> controller = Robolectric.buildActivity(IrgCollectionsDetailActivity.class, intent).setup();
        // `isFinishing` right after `setup` shows that the activity called `finish` during
        // start-up when the `productID` extra was missing.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
    }
}
