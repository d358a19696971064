/*
 * Drives the paint colour card's pieces directly on a host activity against a stub server. A view
 * model built through its factory fetches a colour's similar and coordinating colours. A pager
 * adapter on the card's ViewPager is given four of each, and the first swatch's name, details and
 * colour are checked. Tapping the swatch posts a click event, caught by onEventMainThread, whose
 * colour is fetched twice more: once for the page's top seller, once as product data. The waits
 * idle the main looper so that LiveData values and main-thread events get delivered.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.pip.data.PIPData;
import com.garbetor.pip.views.cards.whatweoffer.ApplianceOptionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product page's paint colours card's layers (its card and holder wait for the page): the view model fetches a
 * colour's similar and coordinating colours, the tabs' pager lists them, and a tapped colour leads to its top seller.
 */
@RunWith(RobolectricTestRunner.class)
public class SimilarAndCoordinatingColorListingTest {

    /**
     * The card tag given to the pager adapter; the click event must carry it back unchanged.
     */
    private static final int CARD = 42;

    private ActivityController<ApplianceOptionsActivity> host;
    /**
     * Null until a tapped swatch's event reaches onEventMainThread.
     */
    private SimilarCoordinatingColorClickEvent clicked;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        host = Robolectric.buildActivity(ApplianceOptionsActivity.class).setup();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        host.pause().stop().destroy();
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread, so this runs only while waitFor
     * idles the main looper.
     */
    public void onEventMainThread(SimilarCoordinatingColorClickEvent event) {
        clicked = event;
    }

    /**
     * Idles the main looper fully each round and asserts at the end, so an unmet condition fails
     * the test after about 30 s of sleep.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aColoursNearestColoursShowAsSwatchesAndATappedOneLeadsToItsPaint() throws Exception {
        // The view model is scoped to the host activity, with a fresh repository given through the
        // factory.
        SimilarAndCoordinatingColorViewModel model = new ViewModelProvider(host.get(),
                new SimilarAndCoordinatingColorViewModelFactory(new SimilarAndCoordinatingColorRepository()))
                .get(SimilarAndCoordinatingColorViewModel.class);
        host.get().setContentView(R.layout.card_similar_and_coordinating_color);
        ViewPager pager = host.get().findViewById(R.id.similarAndCoordinatingColorViewPager);
        SimilarAndCoordinatingColorFragmentPagerAdapter tabs =
                new SimilarAndCoordinatingColorFragmentPagerAdapter(host.get().getSupportFragmentManager(), CARD, null, null);
        pager.setAdapter(tabs);

        // LOAD fills getSimilarAndCoordinatingColorLiveData; the REFRESH_PIP and FAVORITE fetches
        // below fill other LiveData of the same model.
        model.fetchDetails("Bright Example", "PPU1-05", SimilarAndCoordinatingColorViewModel.FetchType.LOAD);
        waitFor(() -> model.getSimilarAndCoordinatingColorLiveData().getValue() != null);
        SimilarAndCoordinatingColor seaGlass = model.getSimilarAndCoordinatingColorLiveData().getValue();
        // subList(1, 5) takes indices 1 to 4, four colours, skipping the first entry, which
        // matches the wait for four children below.
        tabs.setSimilarColors(seaGlass.getSimilarColors().subList(1, 5));
        tabs.setCoordinatingColors(seaGlass.getCoordinatingColors().subList(1, 5));
        tabs.update();

        // Tab 0 lists the similar colours, as its page title checked below shows.
        RecyclerView similar = tabs.getItem(0).getView().findViewById(R.id.similarAndCoordinatingColorRecyclerView);
        waitFor(() -> similar.getChildCount() == 4);
        View nearest = similar.getChildAt(0);
        assertEquals("Lagoon", ((TextView) nearest.findViewById(R.id.colorNameTextView)).getText().toString());
        assertEquals("Bright Example PPU1-06", ((TextView) nearest.findViewById(R.id.colorDetailsTextView)).getText().toString());
        // The swatch's background is the colour's RGB 30, 140, 140, the same values later returned
        // as the rgb string "30,140,140".
        assertEquals(Color.rgb(30, 140, 140), ((ColorDrawable) nearest.findViewById(R.id.root).getBackground()).getColor());
        assertEquals("Similar Colors", tabs.getPageTitle(0));

        nearest.performClick();
        waitFor(() -> clicked != null);
        assertEquals(CARD, clicked.getHashCode());
        SimilarAndCoordinatingColor lagoon = clicked.getSimilarAndCoordinatingColor();
        // The clicked colour's brand and number drive the REFRESH_PIP fetch, which answers through
        // the PIP LiveData with the top seller's item id.
        model.fetchDetails(lagoon.getColorBrand(), lagoon.getColorNumber(), SimilarAndCoordinatingColorViewModel.FetchType.REFRESH_PIP);
        waitFor(() -> model.getSimilarAndCoordinatingColorLiveDataForPIP().getValue() != null);
        assertEquals("7005", model.getSimilarAndCoordinatingColorLiveDataForPIP().getValue().getTopSellers().getItemId());
        // The FAVORITE fetch for the same colour yields product data for that top seller, item
        // 7005, along with its rgb string.
        model.fetchDetails(lagoon.getColorBrand(), lagoon.getColorNumber(), SimilarAndCoordinatingColorViewModel.FetchType.FAVORITE);
        waitFor(() -> model.getPipLiveDataForFavorite().getValue() != null);
        PIPData toList = model.getPipLiveDataForFavorite().getValue();
        assertEquals("7005", toList.getItemId());
        assertEquals("30,140,140", toList.getRgbColor());
    }
}
