/*
 * The holder comes from HomeActivity.onCreateViewHolder for the hero view type and is bound by
 * hand with HeroCardExtraData, whose image entries point at the local stub server. bind() then
 * attaches the card to the activity's content view and measures and lays it out 1080 px wide, so
 * its pager can make its pages. Image URLs are built from the base URL kept in setUp, and one URL
 * points at a path the tests treat as failing to load. The tests check four things: that two good
 * images out of three page with dots, that a tap opens the page's link, that one image shows alone
 * or is replaced by a default when it fails, and that empty or null data hides the card.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hero card as home makes it for its card type, bound with images (home's list holds no hero data yet). */
@RunWith(RobolectricTestRunner.class)
public class HeroCardTest {

    private ActivityController<HomeActivity> controller;
    /**
     * The stub server's base URL, kept so that image() and missingImage() can build absolute image
     * URLs.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Started once and reused for both the app's base URL and the image URLs.
        base = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, base);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private ImageExtraData image(String color, String link) {
        // Builds an image entry from the colour; for example, 2E7D32 gives base +
        // /home/images/hero-2E7D32.png?color=2E7D32&w=640&h=300, together with the given link and
        // the text Hero 2E7D32.
        return new ImageExtraData(base + "/home/images/hero-" + color + ".png?color=" + color + "&w=640&h=300", link, "Hero " + color);
    }

    private ImageExtraData missingImage() {
        // A path outside /home/images that the tests use as the image that fails; it still carries
        // a link and a label.
        return new ImageExtraData(base + "/hero/missing.png", "thdapp://plp/N-5yc1vZ1z4", "Missing");
    }

    /** Home's holder of the hero card type, bound with the images; the card once it shows. */
    private HeroCard bind(List<ImageExtraData> images) throws InterruptedException {
        HomeActivity home = controller.get();
        RecyclerView list = home.findViewById(R.id.home_cards_rv);
        // Uses home's own factory, so the holder is the one the home list would create for the
        // hero type; the cast fails if the factory returns another holder class.
        HeroViewHolder holder = (HeroViewHolder) home.onCreateViewHolder(list, CardType.HERO.getCardId());
        // bindData takes the card's extra data, which here is read back out of a HeroCardMetaData
        // built around the images.
        holder.bindData(new HeroCardMetaData(new HeroCardExtraData(images, "spring-hero", null)).getCardExtraData());
        HeroCard card = holder.getBaseView();
        // Waits, for about 30 s at most, until binding has added a child view to the card.
        waitFor(() -> card.getChildCount() > 0);
        assertEquals(View.VISIBLE, card.getVisibility());
        // shown in the screen's window (a pager makes its pages once attached), laid out at its width
        ((android.view.ViewGroup) home.findViewById(android.R.id.content)).addView(card,
                new android.widget.FrameLayout.LayoutParams(1080, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // An exact width of 1080 px and an unspecified height let the card take the height its
        // content asks for, and layout then places it at that measured size.
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        return card;
    }

    @Test
    public void severalImagesPageWithDotsLeavingOutThoseThatFailAndATapOpensThePagesLink() throws Exception {
        HeroCard card = bind(new ArrayList<>(Arrays.asList(image("1E6FD9", "thdapp://plp/N-5yc1vZ1z2"), missingImage(),
                image("2E7D32", "thdapp://plp/N-5yc1vZ1z3"))));
        HeroMultiImage pages = (HeroMultiImage) card.getChildAt(0);
        ViewPager pager = (ViewPager) pages.getChildAt(0);
        // Three entries were bound, but the one that fails is left out, which leaves two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(pages.getChildAt(1) instanceof CirclePageIndicator);
        // Jumps without a smooth scroll; the idle that follows lets the pager finish creating and
        // laying out the page.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());
        // Child 1 is taken as the second page, whose link is the third entry's link.
        SingleHeroImage second = (SingleHeroImage) pager.getChildAt(1);
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals("thdapp://plp/N-5yc1vZ1z3", open.getDataString());
    }

    @Test
    public void oneImageShowsAloneAndWhenNoneLoadsTheDefaultShows() throws Exception {
        // A null link is accepted here, and only the class of the single view is checked.
        HeroCard single = bind(new ArrayList<>(Collections.singletonList(image("F96302", null))));
        assertTrue(single.getChildAt(0) instanceof SingleHeroImage);
        // A second holder is created and bound on the same activity, independent of the first.
        HeroCard fallback = bind(new ArrayList<>(Collections.singletonList(missingImage())));
        SingleHeroImage shown = (SingleHeroImage) fallback.getChildAt(0);
        // The default image is set only after the load has failed, so the drawable is awaited
        // rather than read at once.
        waitFor(() -> shown.getDrawable() != null);
    }

    @Test
    public void withoutImagesTheCardHides() throws Exception {
        HomeActivity home = controller.get();
        HeroViewHolder holder = (HeroViewHolder) home.onCreateViewHolder(home.findViewById(R.id.home_cards_rv), CardType.HERO.getCardId());
        // Binds extra data directly, without the metadata wrapper that bind() goes through; an
        // empty image list must hide the card.
        holder.bindData(new HeroCardExtraData(new ArrayList<>(), "spring-hero", null));
        assertEquals(View.GONE, holder.getBaseView().getVisibility());
        // Null data must also hide the card.
        holder.bindData(null);
        assertEquals(View.GONE, holder.getBaseView().getVisibility());
    }
}
