/*
 * Exercises the product comparison screen under Robolectric. setUp points the app at StubServer
 * and localizes store 0401. open builds the activity from a given intent, and shown waits until
 * the table has an adapter, then returns the comparison model that adapter holds. The ids to
 * compare arrive either as an "ItemIds" string-list extra or as a view intent whose link carries
 * prodComp_0 and prodComp_1 query parameters. One test lays the table out to read cell text, and
 * one aims the app at a closed local port to check the failure toast.
 */
package com.garbetor.graphplp;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.graphplp.activity.ProductComparisonGraphQLActivity;
import com.garbetor.graphplp.models.CardCoreData;
import com.garbetor.graphplp.models.HeadingData;
import com.garbetor.graphplp.models.ProdComparisionInfo;
import com.garbetor.graphplp.recyclerview.adapter.ParentProductCompareModelAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Product comparison: the screen that the product page opens with the ids to compare. */
@RunWith(RobolectricTestRunner.class)
public class ProductComparisonTest {

    /**
     * Kept so tearDown can end the activity opened by open.
     */
    private ActivityController<ProductComparisonGraphQLActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Must be set before open, because the screen requests the comparison once it is set up.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Store 0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // Guards against a test that failed before open ran.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Up to 200 passes: each sleeps 50 ms, then runs only the main-looper tasks already due,
     * without moving the looper clock. The whole wait is about 10 seconds of wall time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private ProductComparisonGraphQLActivity open(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible; the controller is
        // kept for tearDown.
        controller = Robolectric.buildActivity(ProductComparisonGraphQLActivity.class, intent).setup();
        return controller.get();
    }

    private static ProdComparisionInfo shown(ProductComparisonGraphQLActivity screen) throws InterruptedException {
        RecyclerView rows = screen.findViewById(R.id.prodcutCompareModelRecyclerView);
        // The tests treat the adapter's presence as the sign that the response has been turned
        // into a model.
        waitFor(() -> rows.getAdapter() != null);
        // Reading the model rather than the views lets the row order and the identical flags be
        // checked without any layout.
        return ((ParentProductCompareModelAdapter) rows.getAdapter()).getProductComparisionInfo();
    }

    @Test
    public void comparesTheProductsRowByRowMarkingTheRowsWhereTheyDiffer() throws Exception {
        Intent intent = new Intent().putStringArrayListExtra("ItemIds", new ArrayList<>(Arrays.asList("1001", "1003")));
        ProductComparisonGraphQLActivity screen = open(intent);
        ProdComparisionInfo info = shown(screen);
        // Two ids give two columns.
        assertEquals(2, info.getNoOfColums());
        List<String> rows = new ArrayList<>();
        for (CardCoreData row : info.getListOfProductItems()) {
            // Each row becomes its heading followed by "=" when the products share a value and "≠"
            // when they differ. The heading row has no heading text, so string concatenation turns
            // its null into "null≠".
            rows.add(row.getHeadingInfo() + (row.isIdentical() ? "=" : "≠"));
        }
        // heading, price and rating first, then the details and dimensions by name, then warranty
        assertEquals(Arrays.asList("null≠", "Price≠", "Rating≠", "Length≠", "Power Source=", "Tool Type≠",
                "Voltage=", "Weight≠", "Manufacturer Warranty="), rows);
        HeadingData heading = (HeadingData) info.getListOfProductItems().get(0);
        // Entry 1 of the heading row's item list is the second id passed, 1003.
        assertEquals("Impact Driver", heading.getHeadingItemInfoList()[1].getProductLabel());

        RecyclerView table = screen.findViewById(R.id.prodcutCompareModelRecyclerView);
        // Exact 1080×4000 specs give the table a fixed size. Child 1 is then the price row,
        // matching the order asserted above.
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 4000);
        // Each row holds its own nested RecyclerView of per-product cells. Cell 0 is product 1001,
        // with its now price and was price.
        RecyclerView priceCells = table.getChildAt(1).findViewById(R.id.prodcutCompareModelRecyclerViewItem);
        assertEquals("$99.00", ((TextView) priceCells.getChildAt(0).findViewById(R.id.nowPriceTextView)).getText().toString());
        assertEquals("$129.00", ((TextView) priceCells.getChildAt(0).findViewById(R.id.wasPriceTextView)).getText().toString());
    }

    @Test
    public void aLinkNamesTheTwoProductsInItsQuery() throws Exception {
        // The heading labels come back in query order: prodComp_0 (2001) first, then prodComp_1
        // (2002).
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.storefront.example/compare?prodComp_0=2001&prodComp_1=2002"));
        ProdComparisionInfo info = shown(open(intent));
        HeadingData heading = (HeadingData) info.getListOfProductItems().get(0);
        assertEquals("Patio Set", heading.getHeadingItemInfoList()[0].getProductLabel());
        assertEquals("Mulch", heading.getHeadingItemInfoList()[1].getProductLabel());
    }

    @Test
    public void aFailedRequestIsToldInAToast() throws Exception {
        int closedPort;
        // Binding port 0 lets the system choose a free port. Closing the socket at the end of the
        // try leaves a port with no listener, so the request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Overrides the address set in setUp for this test only; setUp sets the property again
        // before the next test.
        System.setProperty(Environment.BASE_URL_SETTING, "http://127.0.0.1:" + closedPort);
        open(new Intent().putStringArrayListExtra("ItemIds", new ArrayList<>(Arrays.asList("1001", "1002"))));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text doubles as the assertion message, so a failure shows what the screen
        // actually said.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Failed to execute http call"));
    }
}
