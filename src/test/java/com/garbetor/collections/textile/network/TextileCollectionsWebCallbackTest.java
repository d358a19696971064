/*
 * Feeds hand-built JSON answers straight into TextileCollectionsWebCallback.onResponse and checks
 * the TextileCollectionDetailsEvent it posts, with the test itself registered on EventBus as the
 * subscriber. answer builds the body from sku fragments and a template type, and types reduces an
 * event to its list of card types. The test checks which cards each template gets, how prices and
 * order come out of the SKUs, and what a failed answer posts. The last test binds the header and
 * description cards into a plain activity, clicks them, builds the screens they start and reads
 * their text back with collect.
 */
package com.garbetor.collections.textile.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.collections.textile.activities.TextileDescriptionOverlayActivity;
import com.garbetor.collections.textile.views.card.description.TextileDescriptionViewHolder;
import com.garbetor.collections.textile.views.card.header.GalleryFullScreenActivity;
import com.garbetor.collections.textile.views.card.header.TextilesHeaderItemData;
import com.garbetor.collections.textile.views.card.header.TextilesHeaderViewHolder;
import com.garbetor.collections.textile.events.TextileCollectionDetailsEvent;
import com.garbetor.collections.textile.views.card.description.TextileDescriptionItemData;
import com.garbetor.collections.textile.views.card.price.TextilePricingItemData;
import com.garbetor.collections.textile.views.card.shop.TextilesShopItemData;
import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.core.views.cards.base.CardType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The textile collection's answer becomes the screen's cards, as the collection service gives it,
 * and its header and description cards open the gallery and the description.
 */
@RunWith(RobolectricTestRunner.class)
public class TextileCollectionsWebCallbackTest {

    /**
     * Events in arrival order; answer reads the last one right after onResponse returns, so the
     * event must be delivered on the posting thread.
     */
    private final List<TextileCollectionDetailsEvent> events = new ArrayList<>();

    /**
     * EventBus finds this handler by its name onEvent and its event type, and it has to be public.
     */
    public void onEvent(TextileCollectionDetailsEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // The default bus is shared, so registering here and unregistering in tearDown keeps
        // earlier test instances from collecting events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one SKU's JSON: ids, the price range under info, the special price under
     * storeSku.pricing and a fixed rating. Doubles print as, say, 30.0.
     */
    private static String sku(String itemId, String productId, double special, double min, double max) {
        return "{\"itemId\":\"" + itemId + "\",\"productId\":\"" + productId + "\",\"info\":{\"minPriceRange\":" + min
                + ",\"maxPriceRange\":" + max + "},\"storeSku\":{\"pricing\":{\"specialPrice\":" + special
                + "}},\"ratingsReviews\":{\"averageRating\":\"4.5\",\"totalReviews\":\"12\"}}";
    }

    private TextileCollectionDetailsEvent answer(String template) {
        // Two SKUs given out of product order, P2 before P1, each with only one non-zero bound (0
        // to 45 and 15 to 0). The expected 15 and 45 show that zero bounds are not taken as
        // prices.
        return answer(template, sku("2", "P2", 30, 0, 45) + "," + sku("1", "P1", 20, 15, 0));
    }

    private TextileCollectionDetailsEvent answer(String template, String skus) {
        // A %s template filled to give descriptors a, b and c the headings A, B and C.
        String descriptor = "{\"heading\":{\"val\":\"%s\"}}";
        String json = "{\"metadata\":{\"name\":\"Quilts\",\"brandName\":\"Home\",\"type\":\"" + template
                + "\",\"imageId\":\"77\",\"productCount\":{\"allProducts\":\"2\"}},\"breadCrumbs\":[],\"skus\":["
                + skus + "],\"collectionAttributes\":{"
                + "\"bullets\":[{\"val\":\"Soft\"}],\"highlights\":[{\"val\":\"Cotton\"}],\"descriptors\":{"
                + "\"a\":" + String.format(descriptor, "A") + ",\"b\":" + String.format(descriptor, "B") + ",\"c\":"
                + String.format(descriptor, "C") + "}}}";
        // The 7 passed in comes back as the event's hash code; the call argument is null, as these
        // answers never need it.
        new TextileCollectionsWebCallback(7).onResponse(null,
                Response.success(ResponseBody.create(MediaType.get("application/json"), json)));
        // If no event was posted, get(-1) throws IndexOutOfBoundsException instead of a clear
        // assertion failure.
        return events.get(events.size() - 1);
    }

    private static List<CardType> types(TextileCollectionDetailsEvent event) {
        List<CardType> types = new ArrayList<>();
        for (CardMetaData card : event.getTextileCollectionData().getCollectionItemList()) {
            types.add(card.getCardType());
        }
        return types;
    }

    @Test
    public void textileTemplateGetsEveryCardPricedOverItsSkus() {
        TextileCollectionDetailsEvent event = answer("List View Template");
        assertTrue(event.isSuccess());
        assertEquals(7, event.getHashcode());
        List<CardMetaData> cards = event.getTextileCollectionData().getCollectionItemList();
        // The list template gives all seven cards in this fixed order, so the later indexes 1, 3
        // and 6 name pricing, description and shop.
        assertEquals(List.of(CardType.TEXTILE_COLLECTIONS_HEADER, CardType.TEXTILE_COLLECTIONS_PRICING,
                CardType.TEXTILE_COLLECTIONS_DETAILS, CardType.TEXTILE_COLLECTIONS_DESCRIPTION,
                CardType.TEXTILE_COLLECTIONS_SIZES, CardType.TEXTILE_COLLECTIONS_SHIPPING,
                CardType.TEXTILE_COLLECTIONS_SHOP), types(event));
        TextilePricingItemData pricing = (TextilePricingItemData) cards.get(1).getCardExtraData();
        assertEquals(15.0, pricing.getMinPrice(), 0.001);
        assertEquals(45.0, pricing.getMaxPrice(), 0.001);
        // the last two descriptors change places
        TextileDescriptionItemData description = (TextileDescriptionItemData) cards.get(3).getCardExtraData();
        // Headings A, B, C come out as A, C, B, so the second entry is C.
        assertEquals("C", description.getDescription().getDescriptor().getDescriptionList().get(1).getHeading().getHeadingText());
        // the shop lists the SKUs by product id
        assertEquals("P1", ((TextilesShopItemData) cards.get(6).getCardExtraData()).getSkus().get(0).getProductId());
    }

    @Test
    public void anAnswerWithNoSkusStillGivesItsCards() {
        // An empty string gives "skus":[], an answer with no SKUs at all.
        TextileCollectionDetailsEvent event = answer("List View Template", "");
        assertTrue(event.isSuccess());
        List<CardMetaData> cards = event.getTextileCollectionData().getCollectionItemList();
        assertEquals(List.of(CardType.TEXTILE_COLLECTIONS_HEADER, CardType.TEXTILE_COLLECTIONS_PRICING,
                CardType.TEXTILE_COLLECTIONS_DETAILS, CardType.TEXTILE_COLLECTIONS_DESCRIPTION,
                CardType.TEXTILE_COLLECTIONS_SIZES, CardType.TEXTILE_COLLECTIONS_SHIPPING,
                CardType.TEXTILE_COLLECTIONS_SHOP), types(event));
        TextilePricingItemData pricing = (TextilePricingItemData) cards.get(1).getCardExtraData();
        // With no SKUs, both ends of the price range stay at 0.
        assertEquals(0.0, pricing.getMinPrice(), 0.001);
        assertEquals(0.0, pricing.getMaxPrice(), 0.001);
        assertTrue(((TextilesShopItemData) cards.get(6).getCardExtraData()).getSkus().isEmpty());
    }

    @Test
    public void brandTemplateGetsHeaderPricingAndShopOnly_andAFailedAnswerAnError() {
        assertEquals(List.of(CardType.TEXTILE_COLLECTIONS_HEADER, CardType.TEXTILE_COLLECTIONS_PRICING,
                CardType.TEXTILE_COLLECTIONS_SHOP), types(answer("Integrated Brand Template")));
        // An HTTP 500 answer still posts an event, which is the latest one read here, and it is
        // marked unsuccessful.
        new TextileCollectionsWebCallback(8).onResponse(null,
                Response.error(500, ResponseBody.create(MediaType.get("application/json"), "{}")));
        assertFalse(events.get(events.size() - 1).isSuccess());
    }

    /**
     * Checks that the intent targets the expected screen, builds the screen from it and idles so
     * its binding runs. It gathers the text under the given container, destroys the screen and
     * returns the text.
     */
    private static <A extends Activity> String shownText(Intent started, Class<A> screen, int container) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        ActivityController<A> controller = Robolectric.buildActivity(screen, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(controller.get().findViewById(container), text);
        controller.pause().stop().destroy();
        return text.toString();
    }

    /**
     * Depth-first, appending each TextView's text followed by '|'; views reading "Soft" then "A"
     * give "Soft|A|". Anything else that is not a ViewGroup adds nothing.
     */
    private static void collect(android.view.View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void headerOpensTheGalleryAndDescriptionItsOverlay() {
        // The header card loads its image through Picasso, which needs its provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        List<CardMetaData> cards = answer("List View Template").getTextileCollectionData().getCollectionItemList();
        // The view holders need a context, and their views are put in a visible layout so clicks
        // on them act.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        LinearLayout list = new LinearLayout(host.get());
        host.get().setContentView(list);
        TextilesHeaderViewHolder header = new TextilesHeaderViewHolder(host.get());
        TextileDescriptionViewHolder description = new TextileDescriptionViewHolder(host.get());
        list.addView(header.itemView);
        list.addView(description.itemView);
        // Indexes 0 and 3 are the header and description cards in the list template's order.
        header.bindData((TextilesHeaderItemData) cards.get(0).getCardExtraData());
        description.bindData((TextileDescriptionItemData) cards.get(3).getCardExtraData());

        header.itemView.findViewById(R.id.image_gallery).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The gallery screen shows the collection name "Quilts" in its brand and description area.
        assertTrue(shownText(gallery, GalleryFullScreenActivity.class, R.id.brand_and_description).contains("Quilts"));

        description.itemView.findViewById(R.id.ll_description).performClick();
        Intent overlay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String shown = shownText(overlay, TextileDescriptionOverlayActivity.class, android.R.id.content);
        // The overlay must show a bullet and the descriptors in the swapped order A, C, B; the
        // text is given as the failure message.
        assertTrue(shown, shown.contains("Soft") && shown.indexOf("A|") < shown.indexOf("C|") && shown.indexOf("C|") < shown.indexOf("B|"));
        // The host activity is closed so it does not outlive the test.
        host.pause().stop().destroy();
    }
}
