package com.garbetor.collections.textile;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.collections.textile.views.card.shop.TextilesSuperSkuRecView;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A collection link opens the textile collection screen: the collection's SKU with its swatches,
 * a swatch picks another item, which goes in the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class TextileCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Sleeps 25 ms and advances the main looper 50 ms per round, up to 1200 rounds, until the
     * supplier gives non-null. It then asserts and returns a fresh lookup.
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
     * A depth-first search that checks the view itself before its children and returns the first
     * TextView whose text matches exactly, or null. contentEquals compares character content, so
     * styled text matches too.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The loop condition doubles as the ViewGroup check, so a view without children ends the
        // search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void collectionLinkShowsItsSkuWhoseSwatchPicksTheItemToAddToCart() throws Exception {
        Intent link = new DeepLinkingUtils(RuntimeEnvironment.getApplication())
                .getDeepLinkIntent("thdapp://collection/C-100", null, null);
        // The link must resolve to the collection screen before the screen is built from it.
        assertEquals(TextileCollectionActivity.class.getName(), link.getComponent().getClassName());
        ActivityController<TextileCollectionActivity> controller = Robolectric.buildActivity(TextileCollectionActivity.class, link).setup();
        View screen = controller.get().findViewById(R.id.activity_textile);
        // the super SKU's card shows its first item sold at the store, with its kits and batteries
        waitFor(() -> text(screen, "Stand-in Tools 20V Drill Kit"));
        assertNotNull(text(screen, "Shop the Collection (1)"));
        // the kit strip's "Driver" swatch, as its tap picks it
        ((TextilesSuperSkuRecView) screen.findViewWithTag("P-100").findViewWithTag("Kit"))
                .getSuperSkuRecPresenter().triggerAttributeSelectionEvent("Driver");
        waitFor(() -> text(screen, "Stand-in Tools Impact Driver"));
        // The choice is confirmed by both the new item's name and the "Kit: Driver" label.
        assertNotNull(text(screen, "Kit: Driver"));
        text(screen, "Add to Cart").performClick();
        // "View in Cart" appears only once the add has gone through, so the toast is checked after
        // it.
        waitFor(() -> text(screen, "View in Cart"));
        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast());
        // Destroying the screen keeps it from running on into later tests.
        controller.pause().stop().destroy();
    }
}
