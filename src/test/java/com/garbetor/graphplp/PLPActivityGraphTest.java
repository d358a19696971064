/*
 * Drives the graph product list under Robolectric against the server that StubServer.start()
 * launches. setUp points the app's base URL at that server, registers the image loader's provider,
 * localizes store 0401 and turns the EnableGraphQLInPLP feature on. Each test builds the list
 * activity from an intent, polls until its labels reflect the server's answer, then inspects rows
 * and the intents the screen starts. The first test reaches the list through the events card's
 * navigation, captured on a plain host activity; the second opens it directly with a search
 * keyword. tearDown ends whichever activity the controller held last.
 */
package com.garbetor.graphplp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.views.cards.eventspromotions.EventsPromotionsCard;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity;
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
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The graph product list: what the graph search finds, as the home's events card opens it. */
@RunWith(RobolectricTestRunner.class)
public class PLPActivityGraphTest {

    /**
     * Kept so tearDown can end the activity. The keyword test reassigns it, so tearDown only ever
     * ends the last activity built.
     */
    private ActivityController<PLPActivityGraph> controller;

    @Before
    public void setUp() throws Exception {
        // The address StubServer.start() returns reaches the app through this system property. It
        // must be set before any activity is built, since the activities make their requests once
        // they are set up.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers the image loader's content provider under the authority the app uses, so rows
        // that load images find it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Store 0401";
        UserSession.getInstance().setLocalizedStore(store);
        // as the stand-in's app configuration has it
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"EnableGraphQLInPLP\":true}}", AppConfigData.class));
    }

    @After
    public void tearDown() {
        // The controller is still null if a test fails before building its activity; the guard
        // keeps teardown from throwing over that failure.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Polls up to 600 times. Each pass sleeps 50 ms of real time so background network work can
     * finish, then advances the paused main looper 50 ms so posted results run. The whole wait is
     * bounded at about 30 seconds of wall time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Evaluates the condition once more after the loop, so a condition met on the last pass
        // passes and a timeout fails here.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        // The cast assumes the id names a TextView; any other view type throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list's rows laid out now, scrolled to the last. */
    private static View lastRow(RecyclerView list) {
        // Scrolling to the last adapter position before layout puts the footer among the attached
        // children. The zero measure specs and the 1080×100000 layout bounds give the list room to
        // attach its rows, which the compare steps rely on when they pick children 0 and 1.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 100000);
        // The last attached child, which after the scroll is the row at position getItemCount() -
        // 1.
        return list.getChildAt(list.getChildCount() - 1);
    }

    @Test
    public void eventsCardsCategoryListsItsProductsPageByPageAndComparesTicked() throws Exception {
        // A bare Activity hosts the card, so the card's start is only recorded on the host's
        // shadow and nothing else opens.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new EventsPromotionsCard(home).navigateToPLP("5yc1vZ1z2", "Tools");
        // getNextStartedActivity pops the intent the card started. Building the list from it
        // checks the card's extras the way the list screen reads them; "Tools" comes back as the
        // title below.
        controller = Robolectric.buildActivity(PLPActivityGraph.class, shadowOf(home).getNextStartedActivity()).setup();
        PLPActivityGraph plp = controller.get();
        RecyclerView list = plp.findViewById(R.id.plp_graph_recycler);
        // The count label is filled only from the first page's response, so it marks the moment
        // the adapter has rows.
        waitFor(() -> "30 products".equals(text(plp, R.id.plp_graph_count)));
        assertEquals("Tools", text(plp, R.id.plp_graph_title));
        // a page of 24 and the footer that loads the rest
        assertEquals(25, list.getAdapter().getItemCount());
        // Clicking load-more fetches the next page: 24 rows plus 6 gives 30. That matches the
        // stated total, so no footer item is left in the count.
        lastRow(list).findViewById(R.id.plp_load_more).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 30);

        // the first row is the drill at the store's price; it opens its page
        View first = list.getChildAt(0);
        assertEquals("20V Drill Kit", ((TextView) first.findViewById(R.id.plp_graph_sku_name)).getText().toString());
        assertEquals("$99.00", ((TextView) first.findViewById(R.id.plp_graph_sku_price)).getText().toString());
        // The click records a start of the product page, carrying the row's product id as
        // "productID".
        first.performClick();
        Intent product = shadowOf(plp).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productID"));

        // compare mode: two ticked products are compared; one that the comparison lets go is unticked
        plp.findViewById(R.id.plp_graph_compare).performClick();
        Button compare = plp.findViewById(R.id.plp_graph_compare_go);
        // Called only for its layout, so rows 0 and 1 are attached children after compare mode
        // changed the list.
        lastRow(list);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.plp_graph_sku_compare)).setChecked(true);
        // One ticked product is not enough to enable the compare button.
        assertFalse(compare.isEnabled());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.plp_graph_sku_compare)).setChecked(true);
        // The label counts the ticked products.
        assertEquals("Compare (2)", compare.getText().toString());
        compare.performClick();
        Intent comparison = shadowOf(plp).getNextStartedActivity();
        assertEquals(ProductComparisonGraphQLActivity.class.getName(), comparison.getComponent().getClassName());
        // The ticked rows' product ids travel as a string list, in row order.
        assertEquals(Arrays.asList("1001", "1002"), comparison.getStringArrayListExtra("ItemIds"));
        // receiveResult delivers the comparison screen's result as if the user came back. The
        // returned UNSELECTED_ITEM_ID unticks 1002, so the label drops from 2 to 1.
        shadowOf(plp).receiveResult(comparison, Activity.RESULT_OK, new Intent().putExtra("UNSELECTED_ITEM_ID", "1002"));
        assertEquals("Compare (1)", compare.getText().toString());
    }

    @Test
    public void keywordFindsProductsWithEachWordAndAnUnknownOneNone() throws Exception {
        // A SEARCH_KEYWORD extra makes the screen search by keyword instead of listing a category.
        controller = Robolectric.buildActivity(PLPActivityGraph.class, new Intent().putExtra("SEARCH_KEYWORD", "cordless drill")).setup();
        PLPActivityGraph plp = controller.get();
        // Waits for any text rather than an exact one, so if the message differs the assert below
        // reports what was actually shown.
        waitFor(() -> !text(plp, R.id.plp_graph_count).isEmpty());
        assertEquals("No products found", text(plp, R.id.plp_graph_count));
        // The first activity is ended here because reassigning the controller below would leave it
        // running; tearDown only ends the second.
        controller.pause().stop().destroy();

        controller = Robolectric.buildActivity(PLPActivityGraph.class, new Intent().putExtra("SEARCH_KEYWORD", "Example drill")).setup();
        PLPActivityGraph found = controller.get();
        // The second keyword finds two products.
        waitFor(() -> "2 products".equals(text(found, R.id.plp_graph_count)));
    }
}
