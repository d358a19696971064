/*
 * Covers the product list screen against a stub server: search from the home screen with
 * suggestions, sorting, refining, loading more, and the no-results suggestion. setUp sets store
 * 0402 as the user's store, and it appears as the list's first row. rows measures and lays out the
 * RecyclerView and turns each attached row into text, so assertions compare plain strings, while
 * text reads a single TextView. Each screen is built from an Intent, either one recorded by
 * another screen or one carrying PLP_INPUT or SEARCH_KEYWORD.
 */
package com.garbetor.search.plp;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PLPActivityNewTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0402";
        store.telephoneNumber = "(555) 010-0402";
        store.number = "402";
        store.name = "Smyrna";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls up to 1200 rounds of a 25 ms sleep and 50 ms of main-looper time, then asserts the
     * condition.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the list's rows, top to bottom. */
    static List<String> rows(PLPActivityNew plp) {
        RecyclerView list = plp.findViewById(R.id.plp_recycler);
        // Lays the list out 1080 px wide and 20000 px tall so a full page of rows attaches. Only
        // attached children are read, so after a scroll index i is no longer adapter position i;
        // that is why the tests use contains after scrolling.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.plp_sku_name);
            TextView nrf = row.findViewById(R.id.nrfDescription);
            TextView store = row.findViewById(R.id.storeInformation);
            // A product row gives name and price, such as "20V Drill Kit $99.00". A row with none
            // of the product, no-results or store views reads as "footer".
            texts.add(name != null ? name.getText() + " " + ((TextView) row.findViewById(R.id.plp_sku_price)).getText()
                    : nrf != null ? nrf.getText().toString() : store != null ? store.getText().toString() : "footer");
        }
        return texts;
    }

    static String text(PLPActivityNew plp, int id) {
        // Casts to TextView, so id must name one.
        return ((TextView) plp.findViewById(id)).getText().toString();
    }

    static PLPActivityNew open(Intent intent) {
        return Robolectric.buildActivity(PLPActivityNew.class, intent).setup().get();
    }

    @Test
    public void homeSearchSuggestsAndListsTheStoresProducts() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.search_layout).performClick();
        // The search box starts the list screen, which is built from the recorded Intent.
        PLPActivityNew plp = open(shadowOf(home).getNextStartedActivity());
        EditText box = plp.findViewById(R.id.plp_search_et);
        box.setText("dri");
        ListView suggestions = plp.findViewById(R.id.plp_typeahead_list);
        // Suggestions arrive from the stub after typing, so both visibility and adapter are
        // awaited.
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE && suggestions.getAdapter() != null);
        assertEquals("power drills", suggestions.getAdapter().getItem(0));
        // an empty search does nothing
        box.setText("  ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays empty because no search ran for the blank text.
        assertEquals("", text(plp, R.id.plp_count));

        box.setText("drill");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(plp, R.id.plp_count).equals("5 results"));
        assertEquals(View.GONE, suggestions.getVisibility());
        // Row 0 is the store row, followed by products in the service's order.
        assertEquals("Smyrna #0402", rows(plp).get(0));
        assertEquals("20V Drill Kit $99.00", rows(plp).get(1));
        // the right angle drill is only sold at another store
        assertTrue(rows(plp).stream().noneMatch(r -> r.startsWith("Right Angle Drill")));
        // the store's row: its details, or the store finder to change it
        View storeRow = ((RecyclerView) plp.findViewById(R.id.plp_recycler)).getChildAt(0);
        storeRow.performClick();
        Intent details = shadowOf(plp).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), details.getComponent().getClassName());
        // STORE_ID carries the store's record id.
        assertEquals("0402", details.getStringExtra("STORE_ID"));
        // The change link inside the store row starts the store finder instead of the details.
        storeRow.findViewById(R.id.storeChangeLayout).performClick();
        assertEquals(StoreFinderActivity.class.getName(), shadowOf(plp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sortRefinePagesAndNoResults() throws Exception {
        PLPParcelable tools = new PLPParcelable();
        tools.setCategoryId("N-5yc1vZ1z2");
        tools.setSubTitle("Tools");
        // A category input instead of a keyword; the count text confirms the category's 27 results
        // loaded.
        PLPActivityNew plp = open(new Intent().putExtra("PLP_INPUT", tools));
        waitFor(() -> text(plp, R.id.plp_count).equals("27 results"));
        // the store, a page of 24 and the footer
        assertEquals(26, ((RecyclerView) plp.findViewById(R.id.plp_recycler)).getAdapter().getItemCount());
        assertEquals("footer", rows(plp).get(25));
        plp.findViewById(R.id.plp_sort).performClick();
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the sort dialog is price low to high, after which the cheapest product leads.
        shadowOf(sort).clickOnItem(1);
        waitFor(() -> text(plp, R.id.plp_sort).equals("Sort: Price Low to High"));
        waitFor(() -> rows(plp).get(1).equals("Utility Knife $7.97"));
        RecyclerView list = plp.findViewById(R.id.plp_recycler);
        // Scrolling to the footer attaches it so its load more view can be clicked.
        list.scrollToPosition(25);
        waitFor(() -> rows(plp).contains("footer"));
        list.findViewById(R.id.plp_load_more).performClick();
        // 28 = the store row plus all 27 products, so once the last page is in, no footer row is
        // counted.
        waitFor(() -> list.getAdapter().getItemCount() == 28);
        list.scrollToPosition(27);
        // Scrolling to the end attaches the last rows, where Table Saw appears.
        waitFor(() -> rows(plp).contains("Table Saw $499.00"));

        plp.findViewById(R.id.plp_refine).performClick();
        AlertDialog refine = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView values = refine.getListView();
        // Stays -1 if no value matches; the loop does not stop early, so it keeps the last match.
        int underTwentyFive = -1;
        for (int i = 0; i < values.getCount(); i++) {
            if (values.getItemAtPosition(i).toString().startsWith("Price: Under $25")) {
                underTwentyFive = i;
            }
        }
        // Clicking the item marks it, and the positive button then applies the refinement.
        values.performItemClick(values.getChildAt(underTwentyFive), underTwentyFive, underTwentyFive);
        refine.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button counts applied refinements, and the result count drops from 27 to 9.
        waitFor(() -> text(plp, R.id.plp_refine).equals("Refine (1)"));
        waitFor(() -> text(plp, R.id.plp_count).equals("9 results"));

        // nothing found: the no-results row offers the nearest word, which searches again
        PLPActivityNew none = open(new Intent().putExtra("SEARCH_KEYWORD", "drll"));
        // Only the no-results row is shown, with no store row and no footer.
        waitFor(() -> rows(none).size() == 1);
        assertEquals("Did you mean \u201cdrill\u201d?", rows(none).get(0));
        ((RecyclerView) none.findViewById(R.id.plp_recycler)).getChildAt(0).findViewById(R.id.nrfDescription).performClick();
        // 5 results is the same count as the earlier search for drill, showing the suggested word
        // was searched.
        waitFor(() -> text(none, R.id.plp_count).equals("5 results"));
    }
}
