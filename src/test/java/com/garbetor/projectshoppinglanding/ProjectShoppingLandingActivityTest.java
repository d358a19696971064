/*
 * Follows a product's view history to the home screen's project guide card, and from there to the
 * project shopping landing screen, against the stub server. setUp sets a store, clears history and
 * swaps in an app configuration that enables the guide and landing features. It keeps the old
 * configuration so tearDown can restore it after destroying every opened activity.
 * firstProjectGuide and addToCartOf search the laid-out views and return null until their content
 * is there, which makes them conditions for waitFor. The test checks the guide address handed to
 * the landing screen, the guide's details, and adding one of its materials to the cart.
 */
package com.garbetor.projectshoppinglanding;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.recommended.projectguide.ProjectGuideCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.projectshoppinglanding.activity.ProjectShoppingLandingActivity;
import com.garbetor.search.history.utils.HistoryUtils;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProjectShoppingLandingActivityTest {

    /**
     * Every controller built is recorded here, so tearDown destroys it even when an assertion
     * fails.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * ApplicationConfig is a singleton shared by all tests, so its configuration from before the
     * test is kept here for tearDown to put back.
     */
    private AppConfigData configuration;
    /**
     * Kept so assertions can build expected addresses, such as base +
     * "/pages/v1/guides?id=workbench".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, base);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.postalCode = "30339";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Cleared so the only history the home screen sees is the entry the test inserts.
        HistoryUtils.clearHistoryTable();
        configuration = ApplicationConfig.getInstance().getAppConfigData();
        // Gson builds the configuration from JSON: a 14-day recommendation window, with both the
        // ProjectGuide and ProjectShoppingLanding features on.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"homeRecommendationTimeWindowInDays\":14,"
                + "\"features\":{\"ProjectGuide\":true,\"ProjectShoppingLanding\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        ApplicationConfig.getInstance().setAppConfigData(configuration);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // idleFor also advances the looper's clock by 50 ms each round, so delayed posts run
            // too, not just those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The home's project guide card's first guide, the list scrolled to the card; null until it shows. */
    private static View firstProjectGuide(HomeActivity home) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        // The list is measured and laid out at a fixed 1000 by 1600 so it binds child views the
        // test can inspect.
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 1600);
        // Walks adapter positions from the last down, looking for the project guide card's view
        // type.
        for (int position = cards.getAdapter().getItemCount() - 1; position >= 0; position--) {
            if (cards.getAdapter().getItemViewType(position) != CardType.PIP_PROJECT_GUIDE.getCardId()) {
                continue;
            }
            // Scrolling alone binds nothing, so a second layout is needed to bring the card's view
            // into the children.
            cards.scrollToPosition(position);
            cards.layout(0, 0, 1000, 1600);
            for (int i = 0; i < cards.getChildCount(); i++) {
                // The first visible ProjectGuideCard decides the result: its first guide's
                // clickable card, or null while its inner list has no children yet.
                if (cards.getChildAt(i) instanceof ProjectGuideCard && cards.getChildAt(i).getVisibility() == View.VISIBLE) {
                    RecyclerView guides = cards.getChildAt(i).findViewById(R.id.home_project_guide_rv);
                    return guides.getChildCount() > 0 ? guides.getChildAt(0).findViewById(R.id.cardview_project_guide_item) : null;
                }
            }
        }
        return null;
    }

    /** The Add to Cart button of the tools and materials' product of that name; null until it shows. */
    private static Button addToCartOf(ProjectShoppingLandingActivity landing, String name) {
        for (Fragment page : landing.getSupportFragmentManager().getFragments()) {
            // Pages whose view has not been created yet are skipped.
            View rows = page.getView() == null ? null : page.getView().findViewById(R.id.psl_page_rows);
            // The instanceof test also covers a null rows, so missing pages or rows stop the loop
            // without throwing.
            for (int i = 0; rows instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) rows).getChildCount(); i++) {
                TextView shown = ((android.view.ViewGroup) rows).getChildAt(i).findViewById(R.id.psl_material_name);
                if (shown != null && shown.getText().toString().equals(name)) {
                    return ((android.view.ViewGroup) rows).getChildAt(i).findViewById(R.id.psl_material_add_to_cart);
                }
            }
        }
        return null;
    }

    @Test
    public void projectGuideCardOpensTheLandingScreenWithTheProjectsItemsToAddToCart() throws Exception {
        // A product-view history entry for item 1011; the guide card the test waits for depends on
        // there being recent history.
        HistoryUtils.insertHistory("PIP_VIEW", "POD", "{\"itemID\":\"1011\"}");
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        opened.add(homeController);
        HomeActivity home = homeController.get();
        waitFor(() -> firstProjectGuide(home) != null);
        firstProjectGuide(home).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ProjectShoppingLandingActivity.class.getName(), started.getComponent().getClassName());
        // The extra carries the guide's address on the stub server, which the landing screen
        // loads.
        assertEquals(base + "/pages/v1/guides?id=workbench", started.getStringExtra("RECOMMENDED_GUIDE_DATA"));

        // Robolectric does not launch the started activity, so the landing screen is built from
        // the captured intent.
        ActivityController<ProjectShoppingLandingActivity> controller = Robolectric.buildActivity(ProjectShoppingLandingActivity.class, started).setup();
        opened.add(controller);
        ProjectShoppingLandingActivity landing = controller.get();
        // The title and the material rows may arrive separately, so the wait requires both.
        waitFor(() -> ((TextView) landing.findViewById(R.id.psl_title)).getText().toString().equals("Build a Workbench")
                && addToCartOf(landing, "Stand-in Tools 20V Drill Kit") != null);
        assertEquals("Intermediate", ((TextView) landing.findViewById(R.id.psl_difficulty)).getText().toString());
        assertEquals("Weekend", ((TextView) landing.findViewById(R.id.psl_time)).getText().toString());
        Button addToCart = addToCartOf(landing, "Stand-in Tools 20V Drill Kit");
        addToCart.performClick();
        // The button's text changes to "Added to Cart" only once the add-to-cart call has
        // completed.
        waitFor(() -> addToCart.getText().toString().equals("Added to Cart"));
    }
}
