/*
 * Drives the add-to-list bottom sheet of the savings center screen against the stub server, with a
 * signed-in shopper. A product goes on a newly named list, a second product goes on that list by
 * tapping its row, and the row counts are read back. setUp points the app at the stub server,
 * localizes a store and waits for the sign-in. open and row find the sheet and its list rows.
 * tearDown deletes every list with the test's name, so the account's lists end as they began.
 */
package com.garbetor.search.plp.views.bottomsheet;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.product.list.network.request.AddToListWebInterface;
import com.garbetor.product.list.network.request.CreateListRequest;
import com.garbetor.product.list.network.request.ListRequest;
import com.garbetor.product.list.network.response.GetAllMyListsAurora;
import com.garbetor.product.list.network.response.ListAurora;
import com.garbetor.product.model.AddToList;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsBottomSheetTest {

    @Before
    public void setUp() throws Exception {
        // The base URL property is set before any screen or request reads it, so every call below
        // goes to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Picasso's provider is set up by hand here, ahead of any screen that loads pictures.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        // The screens read the localized store from the session singleton, so it is set before any
        // activity is built.
        UserSession.getInstance().setLocalizedStore(store);
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        // Sign-in finishes asynchronously; waitFor fails setUp if the session isn't signed in
        // within its limit.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    /**
     * Polls for at most 1200 rounds, each sleeping 25 ms of real time and running the main looper
     * 50 ms forward (30 s of sleep in all); the closing assertion turns a timeout into a test
     * failure instead of a silent return.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list choice that a screen opens for the product, once it shows the shopper's lists (that one, if named). */
    private static ListsBottomSheet open(SavingsCenterActivity screen, AddToList product, String listName) throws InterruptedException {
        screen.onAddToListSelected(product, new ListsAnalyticsLayer(new AnalyticsBaseLayer()).getAddToListAnalytics());
        // Idling commits the fragment transaction the selection posts, so the sheet can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ListsBottomSheet sheet = (ListsBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        LinearLayout rows = sheet.requireView().findViewById(R.id.lists_sheet_lists);
        // With no name any row is enough; with a name, the wait holds until that list's own row
        // exists.
        waitFor(() -> listName == null ? rows.getChildCount() > 0 : row(sheet, listName) != null);
        return sheet;
    }

    /**
     * Returns the first row whose text starts with the name followed by " (", so "Driveway"
     * matches "Driveway (1 items)" but not a list whose name only begins with Driveway; null when
     * no row matches.
     */
    private static TextView row(ListsBottomSheet sheet, String listName) {
        LinearLayout rows = sheet.requireView().findViewById(R.id.lists_sheet_lists);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every child of the lists container is taken to be a TextView; another view type
            // would throw here.
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().startsWith(listName + " (")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void productGoesOnANewListThatNeedsANameAndThenOnTheChosenList() throws Exception {
        ActivityController<SavingsCenterActivity> controller = Robolectric.buildActivity(SavingsCenterActivity.class).setup();
        AddToList driver = product("1003", "Impact Driver");
        // No name to wait for, as the list this product goes on doesn't exist yet.
        ListsBottomSheet sheet = open(controller.get(), driver, null);
        // The sheet's product line joins brand and label with a space.
        assertEquals("Stand-in Tools Impact Driver", ((TextView) sheet.requireView().findViewById(R.id.lists_sheet_product)).getText().toString());

        // a new list needs a name
        sheet.requireView().findViewById(R.id.lists_sheet_create).performClick();
        // An empty name field makes create show this prompt; the name is entered only afterwards.
        assertEquals("Enter a name for the list.", ((TextView) sheet.requireView().findViewById(R.id.lists_sheet_message)).getText().toString());
        ((EditText) sheet.requireView().findViewById(R.id.lists_sheet_new_list_name)).setText("Driveway");
        sheet.requireView().findViewById(R.id.lists_sheet_create).performClick();
        // The toast is the only sign checked that the list was made and the product added.
        waitFor(() -> "Added to Driveway".equals(ShadowToast.getTextOfLatestToast()));

        ListsBottomSheet again = open(controller.get(), product("1004", "Tool Bag"), "Driveway");
        // The driver went on with quantity 2, yet the row reads 1 items: the count is of products
        // on the list, not units.
        assertEquals("Driveway (1 items)", row(again, "Driveway").getText().toString());
        row(again, "Driveway").performClick();
        // Two toasts in all: the earlier one for the new list and this one for the tap on its row.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Reopening for the driver shows the count after both additions.
        assertEquals("Driveway (2 items)", row(open(controller.get(), driver, "Driveway"), "Driveway").getText().toString());
        // The activity is taken through its lifecycle to the end so it doesn't outlive the test.
        controller.pause().stop().destroy();
    }

    private static AddToList product(String itemId, String label) {
        AddToList product = new AddToList();
        product.setItemId(itemId);
        product.setBrandName("Stand-in Tools");
        product.setProductLabel(label);
        product.setQuantity(2);
        return product;
    }

    /** The account's lists as the other tests know them: the list made here goes again. */
    @After
    public void tearDown() throws Exception {
        CreateListRequest request = new CreateListRequest();
        request.listRequest = new ListRequest();
        // The member id comes from the signed-in session, so this relies on setUp's sign-in having
        // succeeded.
        request.listRequest.memberId = UserSession.getInstance().getCustomerAccountId();
        // execute() blocks until the stub answers; the body holds the account's lists.
        GetAllMyListsAurora lists = RetrofitFactory.defaultBuilder(AddToListWebInterface.class).getAllMyListsAurora(
                Environment.getInstance().getCompleteUrl("MyList", java.util.Collections.singletonMap("memberId", request.listRequest.memberId), 3),
                UserSession.getInstance().getAuthToken()).execute().body();
        for (ListAurora list : lists.getListResponse().getList()) {
            // Every list named Driveway is deleted, not just the first, so a duplicate name goes
            // too.
            if (list.getListName().equals("Driveway")) {
                // The one request object is reused, its list id set anew for each deletion.
                request.listRequest.setListId(list.getListId());
                RetrofitFactory.defaultBuilder(AddToListWebInterface.class).removeSelectedListAurora(
                        Environment.getInstance().getCompleteUrl("MyListDelete", null, 2), UserSession.getInstance().getAuthToken(), request).execute();
            }
        }
    }
}
