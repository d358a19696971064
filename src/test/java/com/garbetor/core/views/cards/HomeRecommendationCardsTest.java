/*
 * Robolectric tests start HomeActivity against a local StubServer with store 0401 localized, and
 * check three recommendation cards along with what tapping them launches. card finds the adapter
 * position of a card type, then scrolls there and pumps the main looper until the bound view has
 * the expected class, is visible and meets the given condition. card stores that view in found,
 * which stack and the conditions read, so card must run before stack. The tests then click product
 * tiles, View All buttons or the deal carousel, and read the next started activity or the logged
 * analytics event.
 */
package com.garbetor.core.views.cards;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.productrecs.ProductRecCard;
import com.garbetor.core.views.cards.sbotd.SBOTDCard;
import com.garbetor.core.views.cards.topsellers.TopSellersCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.function.Supplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's recommendation cards: the store's top sellers, the recommended products and the special buy of the day. */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendationCardsTest {

    /**
     * Built and set up in setUp, then paused, stopped and destroyed in tearDown for each test.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The base URL property is set before HomeActivity is built, so the app's requests go to
        // the stub server URL that StubServer.start returns.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's content provider under this authority, so Picasso has a context for
        // loading card images under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // ApplicationConfig is a singleton that keeps its data between tests in one JVM, so this
        // resets it to none for the home screen.
        ApplicationConfig.getInstance().setAppConfigData(null);
        StoreVO store = new StoreVO();
        // Store 0401 is what the top sellers header reports as "Store #0401".
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // setup takes the activity through create, start and resume, so the home list exists
        // before any card lookup.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Scrolls the home list to the card of that type, as a user would, until it shows. */
    private <T extends View> T card(Class<T> type, CardType cardType, Supplier<Boolean> shown) throws InterruptedException {
        RecyclerView cards = controller.get().findViewById(R.id.home_cards_rv);
        int position = 0;
        // Stops at the first adapter item whose view type equals the card type's id; position is
        // that card's adapter index.
        while (cards.getAdapter().getItemViewType(position) != cardType.getCardId()) {
            position++;
        }
        // Up to 600 rounds of 50 ms real sleep plus 50 ms of looper time give roughly 30 s before
        // the AssertionError below.
        for (int i = 0; i < 600; i++) {
            // The scroll repeats each round because cards arriving from the network can shift the
            // list and unbind the holder.
            cards.scrollToPosition(position);
            RecyclerView.ViewHolder holder = cards.findViewHolderForAdapterPosition(position);
            if (holder != null && type.isInstance(holder.itemView)) {
                // found is set before the condition is tested, because conditions such as stack()
                // or text(found, ...) read this field.
                found = holder.itemView;
                if (found.getVisibility() == View.VISIBLE && shown.get()) {
                    return type.cast(found);
                }
            }
            // The real sleep lets network threads deliver responses, and idleFor then advances the
            // paused main looper so posted UI work runs.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("no " + type.getSimpleName() + " shows on the home screen");
    }

    /**
     * The view card last matched; stack and the SBOTD condition depend on it.
     */
    private View found;

    private ViewGroup stack() {
        // The first child of cardStack holds the product tiles, one child per product.
        return (ViewGroup) ((ViewGroup) found.findViewById(R.id.cardStack)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void topSellersCardShowsTheStoresBestSellersThatOpenTheirPages() throws Exception {
        TopSellersCard card = card(TopSellersCard.class, CardType.TOP_SELLERS, () -> stack().getChildCount() > 0);
        // The header title includes the localized store's recordId from setUp.
        assertEquals("Top Sellers at Store #0401", ((CardActionHeaderView) card.findViewById(R.id.headerView)).getTitleTextView().getText().toString());
        // the circular saw sold most at this store, then the drill
        assertEquals("Sample Works Circular Saw", text(stack().getChildAt(0), R.id.productName));
        // The second tile holds the drill, whose productID 1001 and review count are checked next.
        assertEquals("Stand-in Tools 20V Drill Kit", text(stack().getChildAt(1), R.id.productName));
        assertEquals("(212)", text(stack().getChildAt(1), R.id.reviewCount));
        stack().getChildAt(1).performClick();
        Intent product = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("com.garbetor.pip.activities.PIPActivity", product.getComponent().getClassName());
        // Tapping a tile opens the product page with the tapped product's id.
        assertEquals("1001", product.getStringExtra("productID"));
        // View All: the same products in the product list
        ((CardActionHeaderView) card.findViewById(R.id.headerView)).getActionButton().performClick();
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), list.getComponent().getClassName());
        PLPSearchData products = (PLPSearchData) list.getSerializableExtra("PLP_PRE_FETCHED_INPUT");
        // The View All list gets a pre-fetched PLPSearchData whose getAllProducts value equals the
        // card's tile count as a string.
        assertEquals(String.valueOf(stack().getChildCount()), products.getAllProducts());
    }

    @Test
    public void topSellersTapReportsTheProductTappedWithItsEvent() throws Exception {
        // Debug logging is on so the card engagement event reaches the log that ShadowLog
        // captures.
        AppLogger.debugEnabled = true;
        card(TopSellersCard.class, CardType.TOP_SELLERS, () -> stack().getChildCount() > 0);
        stack().getChildAt(1).performClick();
        // reduce keeps the last matching message, which is the event from the tap just made; with
        // no match the result is empty and the assert below fails showing it.
        String event = ShadowLog.getLogs().stream().map(log -> log.msg)
                .filter(msg -> msg.contains("event=card engagement")).reduce((first, last) -> last).orElse("");
        // The tile at child index 1 is reported as productPosition=2, so positions are counted
        // from one.
        assertTrue(event, event.contains("productID=1001") && event.contains("productPosition=2"));
    }

    @Test
    public void productRecsCardRecommendsToAGuestTheProductsOfTheStoresBestSellersCategory() throws Exception {
        ProductRecCard card = card(ProductRecCard.class, CardType.PRODUCT_REC, () -> stack().getChildCount() > 0);
        // the products of the circular saw's event category sold here, but the saw: drill, impact driver (its price hidden), oscillating tool, patio set
        assertEquals(4, stack().getChildCount());
        // The saw itself is left out, so the drill comes first.
        assertEquals("Stand-in Tools 20V Drill Kit", text(stack().getChildAt(0), R.id.productName));
        assertEquals("Stand-in Tools Impact Driver", text(stack().getChildAt(1), R.id.productName));
        ((CardActionHeaderView) card.findViewById(R.id.headerView)).getActionButton().performClick();
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), list.getComponent().getClassName());
        // View All titles the product list with the card's own title string.
        assertEquals(controller.get().getString(R.string.home_product_rec_title),
                ((PLPSearchData) list.getSerializableExtra("PLP_PRE_FETCHED_INPUT")).getSearchTitle());
    }

    @Test
    public void specialBuyCardShowsTheDaysDealAndOpensItsList() throws Exception {
        // The tagline is filled in asynchronously, so the wait condition reads it from found
        // before card has returned the view.
        SBOTDCard card = card(SBOTDCard.class, CardType.SBOTD, () -> text(found, R.id.tagline_sbotd).length() > 0);
        assertTrue(text(card, R.id.tagline_sbotd).startsWith("Special Buy of the Day: "));
        assertTrue(text(card, R.id.tv_timesEndsIn).endsWith(" left"));
        card.findViewById(R.id.cl_sbotd_carousel).performClick();
        // May be null when the deal holds one product, which is why the asserts below are guarded.
        Intent deal = shadowOf(controller.get()).getNextStartedActivity();
        // a deal of one product opens nothing here (its page opens from the product the card never lists)
        if (!text(card, R.id.tv_shop_todays_special).contains(" 1 ")) {
            assertEquals(PLPActivityNew.class.getName(), deal.getComponent().getClassName());
            assertTrue(deal.getBooleanExtra("IS_FROM_SBOTD", false));
        }
    }
}
