package com.garbetor.search.plp.views.bottomsheet;

import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.ListsAnalyticsLayer;
import com.garbetor.product.model.AddToList;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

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
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        THDAuthUtils.startLoginService("jane.doe@example.com", "Garden#2024");
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The list choice that a screen opens for the product, once it shows the shopper's lists. */
    private static ListsBottomSheet open(SavingsCenterActivity screen, AddToList product) throws InterruptedException {
        screen.onAddToListSelected(product, new ListsAnalyticsLayer(new AnalyticsBaseLayer()).getAddToListAnalytics());
        shadowOf(Looper.getMainLooper()).idle();
        ListsBottomSheet sheet = (ListsBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        waitFor(() -> row(sheet, "Garage Workshop") != null);
        return sheet;
    }

    private static TextView row(ListsBottomSheet sheet, String listName) {
        LinearLayout rows = sheet.requireView().findViewById(R.id.lists_sheet_lists);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView row = (TextView) rows.getChildAt(i);
            if (row.getText().toString().startsWith(listName + " (")) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void productGoesOnTheChosenListAndANewListNeedsAName() throws Exception {
        ActivityController<SavingsCenterActivity> controller = Robolectric.buildActivity(SavingsCenterActivity.class).setup();
        AddToList product = new AddToList();
        product.setItemId("1003");
        product.setBrandName("Stand-in Tools");
        product.setProductLabel("Impact Driver");
        product.setQuantity(2);

        ListsBottomSheet sheet = open(controller.get(), product);
        assertEquals("Stand-in Tools Impact Driver", ((TextView) sheet.requireView().findViewById(R.id.lists_sheet_product)).getText().toString());
        String before = row(sheet, "Garage Workshop").getText().toString();
        int items = Integer.parseInt(before.replaceAll("\\D", ""));

        // a new list needs a name
        sheet.requireView().findViewById(R.id.lists_sheet_create).performClick();
        assertEquals("Enter a name for the list.", ((TextView) sheet.requireView().findViewById(R.id.lists_sheet_message)).getText().toString());

        row(sheet, "Garage Workshop").performClick();
        waitFor(() -> "Added to Garage Workshop".equals(ShadowToast.getTextOfLatestToast()));
        ListsBottomSheet again = open(controller.get(), product);
        assertEquals("Garage Workshop (" + (items + 1) + " items)", row(again, "Garage Workshop").getText().toString());

        // on a new list of its own, with the product on it
        ((EditText) again.requireView().findViewById(R.id.lists_sheet_new_list_name)).setText("Driveway");
        again.requireView().findViewById(R.id.lists_sheet_create).performClick();
        waitFor(() -> "Added to Driveway".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Driveway (1 items)", row(open(controller.get(), product), "Driveway").getText().toString());
        controller.pause().stop().destroy();
    }
}
