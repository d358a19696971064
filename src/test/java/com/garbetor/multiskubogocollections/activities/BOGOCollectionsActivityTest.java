/*
 * Exercises the BOGO card and the collection screen in a 900 by 1400 dp configuration against a
 * stub server, finding list rows by their visible text. setUp sets a device model and a session
 * store. find searches the view tree depth first for a shown TextView, and row climbs from it to
 * the list's direct child so a product's own buttons can be clicked. waitFor idles the main looper
 * until a supplier gives a non-null value, so each step can wait for a label to change.
 */
package com.garbetor.multiskubogocollections.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.pip.data.bogo.BOGOPromo;
import com.garbetor.pip.views.cards.bogo.BogoMultiGiftView;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
 * The product page's buy-one-get-one card opens the collection of gifts with its promotion: pick
 * the gift, add the bought item and the gift, then unselecting the gift takes it out of the cart
 * and the offer asks for a gift again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h1400dp")
public class BOGOCollectionsActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // a device of its own: the stand-in keeps a cart by device
        ShadowBuild.setModel("BOGOCollectionsActivityTest");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        store.telephoneNumber = "(404) 555-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Each of up to 1200 rounds sleeps 25 ms and then advances the main looper by 50 ms of
     * simulated time, so delayed posts run too. The supplier is called again for the assertion and
     * once more for the return value, so it must answer the same way both times.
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
     * Returns the first TextView, in depth-first order, whose text equals the string and which
     * isShown. isShown needs the view and every ancestor to be visible, so text in hidden parts
     * never matches. Returns null when nothing matches.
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
     * Climbs parents from the matching TextView until the parent is the list, returning that row,
     * or null when no shown text matches.
     */
    private static View row(View list, String text) {
        View view = find(list, text);
        while (view != null && view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void cardsPromotionPicksTheGiftAddsBothAndUnselectingAsksForAGiftAgain() throws Exception {
        // The promotion has anchor SKU 1001 and two candidate gifts. Clicking the card starts the
        // collection screen, and the test reads the intent back from the host activity's shadow.
        BOGOPromo promo = new BOGOPromo();
        promo.setSubExperienceTag("buyOneGetOne");
        promo.setAnchorSkuId("1001");
        promo.setItemList(Arrays.asList("1004", "1002"));
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        BogoMultiGiftView card = new BogoMultiGiftView(page.get(), Robolectric.buildAttributeSet().build());
        card.setData(promo);
        card.findViewById(R.id.cl_multi_bogo_card).performClick();
        Intent opened = shadowOf(page.get()).getNextStartedActivity();

        ActivityController<BOGOCollectionsActivity> controller = Robolectric.buildActivity(BOGOCollectionsActivity.class, opened).setup();
        BOGOCollectionsActivity screen = controller.get();
        View list = screen.findViewById(R.id.rv_bogocollections);
        View offer = screen.findViewById(R.id.bogoMultiGift);
        TextView said = offer.findViewById(R.id.tv_multi_bogo_action_des);
        TextView add = offer.findViewById(R.id.bt_multi_bogo_add_to_card);
        // Before a gift is chosen, the offer asks for one.
        assertEquals(screen.getString(R.string.choose_your_free_item_no_cap), said.getText().toString());
        // Selecting the Tool Bag row makes the offer ask to add both items. The wait returns the
        // label view only once its text matches.
        waitFor(() -> row(list, "Tool Bag")).findViewById(R.id.tv_col_multi_bogo_select_item).performClick();
        waitFor(() -> screen.getString(R.string.add_both_to_cart_to_claim_your_gift).contentEquals(said.getText()) ? said : null);
        assertEquals(screen.getString(R.string.add_both_to_cart), add.getText().toString());

        // Adding both puts the anchor and the gift in the cart, and the button then changes to
        // viewing the cart.
        add.performClick();
        waitFor(() -> screen.getString(R.string.free_item_added_to_cart).contentEquals(said.getText()) ? said : null);
        assertEquals(screen.getString(R.string.view_in_cart), add.getText().toString());

        // Unselecting the gift in its row takes it out, and the promotion's gift id goes back to
        // null.
        row(list, "Tool Bag").findViewById(R.id.ll_col_multi_bogo_item_selected).performClick();
        waitFor(() -> screen.getString(R.string.choose_your_free_item_no_cap).contentEquals(said.getText()) ? said : null);
        assertNull(screen.getBogoPromo().getGiftId());
        // Both activities were built by the test, so it tears both down.
        controller.pause().stop().destroy();
        page.pause().stop().destroy();
    }
}
