/*
 * Drives the shopping list screen end to end under Robolectric, with network calls answered by a
 * local StubServer. setUp points the app's base URL at that server, readies Picasso and places a
 * store in the shared UserSession singleton before any activity exists. Each test opens the list
 * from a view intent, then polls with waitFor until rows appear, and finds rows by their visible
 * text through texts and row. Two tests replace the ApplicationConfig singleton's data and put the
 * saved data back at the end.
 */
package com.garbetor.lists;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.core.utils.vision.barcodereader.BarcodeCaptureActivity;
import com.garbetor.shoppinglist.model.ShoppingListItemsVO;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {

    @Before
    public void setUp() throws Exception {
        // The property must be set before any activity is built, so that every request the screen
        // makes goes to the server StubServer.start() returns.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's provider under the app's authority so that Picasso has a context
        // when rows load their images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // This store's name and number make up the store card text "Vinings  #401" that the first
        // test expects.
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls at most 1200 times, about 30 s of real time. Each round sleeps 25 ms so background
     * requests can finish, then advances the paused main looper 50 ms so their posted callbacks
     * run. A condition that is already true returns at once, and one that never holds fails the
     * closing assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects text depth-first and skips any view that isn't VISIBLE together with its whole
     * subtree. An EditText is a TextView, so an edit field's content is included.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The list's row showing the text. */
    private static View row(RecyclerView list, String text) {
        // Looks only at the RecyclerView's attached children, meaning rows that are laid out. It
        // matches whole strings through List.contains, not substrings, and returns null while no
        // row shows the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * The guest's shopping list from an app link: the link's item is on it; a scanned product comes
     * with its price, stock and aisle and bay at the store and the estimated total, which follows its
     * quantity; it goes into the cart, the list is shared as text, and More, Delete takes it off the
     * list on the device.
     */
    @Test
    public void linkOpensTheListAndAScannedProductIsPricedCartedAndRemoved() throws Exception {
        // The link's last path segment becomes the list keyword, which is why a "Paint" row
        // appears and "Paint" is still stored at the end.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://addtolist/Paint"));
        ActivityController<ShoppingListActivityNew> controller = Robolectric.buildActivity(ShoppingListActivityNew.class, link).setup();
        ShoppingListActivityNew screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_shoppinglist_new);
        waitFor(() -> row(list, "Paint") != null);
        // The first child is the store card, shown above the items.
        assertTrue(texts(list.getChildAt(0)).contains("Vinings  #401"));

        // The camera permission is granted first so the scan click is expected to start the
        // scanner right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        row(list, "Scan a barcode").findViewById(R.id.bt_newList_scan).performClick();
        // This intent is handed back to receiveResult, so the result matches the request that
        // started the scanner.
        Intent scanner = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BarcodeCaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // Stopping before the result arrives and restarting after it follows the real order: the
        // list is hidden while the scanner runs.
        controller.pause().stop();
        // The scanned code under "scannedItem" is the SKU that later appears in the shared text.
        shadowOf(screen).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scannedItem", "1001"));
        controller.restart().start().resume();
        // The priced row appears only after the product lookup answers.
        waitFor(() -> row(list, "$99.00") != null);
        View product = row(list, "$99.00");
        List<String> shown = texts(product);
        // Passing shown as the message makes a failure print the row's texts.
        assertTrue(shown.toString(), shown.contains("Stand-in Tools 20V Drill Kit") && shown.contains("12") && shown.contains("in Stock"));
        assertEquals(View.VISIBLE, product.findViewById(R.id.newList_aislebay_info_layout).getVisibility());
        // the aisle and bay service's answer for its store SKU (the last location it gives) replaces the product information's
        assertEquals("E12 3", ((TextView) product.findViewById(R.id.newList_aisleNumber_tv)).getText() + " "
                + ((TextView) product.findViewById(R.id.newList_bayNumber_tv)).getText());
        // With quantity 1 the estimated total equals the unit price.
        assertEquals("$99.00", ((TextView) screen.findViewById(R.id.tv_est_total)).getText().toString());

        EditText quantity = product.findViewById(R.id.editQuantity);
        // The quantity takes effect only on the IME done action, so the total becomes 2 × $99.00 =
        // $198.00.
        quantity.setText("2");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("$198.00", ((TextView) screen.findViewById(R.id.tv_est_total)).getText().toString());

        row(list, "$99.00").findViewById(R.id.bt_newList_atc).performClick();
        // The toast comes from an asynchronous add-to-cart call, so it is polled rather than read
        // once.
        waitFor(() -> "Product added to Cart".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(screen.getToolbar().getMenu().findItem(R.id.toolbar_share).isVisible());
        shadowOf(screen).clickMenuItem(R.id.toolbar_share);
        // The started activity is a chooser, and Intent.createChooser keeps the actual send intent
        // under EXTRA_INTENT.
        Intent shared = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("SKU # 1001\nQty: 2"));

        // Opening More adds a sheet fragment tagged "Dialog". Each idle lets the pending fragment
        // transaction commit before the next lookup by tag.
        row(list, "$99.00").findViewById(R.id.bt_newList_moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        sheet.getDialog().findViewById(R.id.itemDeleteTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete does not remove the item itself; it shows a confirmation, and the item goes only
        // after the positive button.
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("deleteListItemDialog");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The device database keeps only the link's keyword item, so the scanned product was
        // removed there and not just from the view.
        List<ShoppingListItemsVO> stored = ShoppingListItemsVO.getShoppingListItemsFromDB();
        assertEquals(1, stored.size());
        assertEquals("Paint", stored.get(0).getKeyword());
        controller.pause().stop().destroy();
    }

    /**
     * With the multi-store filter on, the list's Change Store opens the store finder dialog: a typed
     * postal code lists its stores, the one checked becomes my store on Apply, and the list's store
     * card follows it.
     */
    @Test
    public void changeStoreDialogMakesTheCheckedStoreMyStore() throws Exception {
        // ApplicationConfig is a process-wide singleton, so the earlier data is saved and put back
        // at the end.
        AppConfigData before = ApplicationConfig.getInstance().getAppConfigData();
        // The config holds only the MultiStoreFilter feature, which is switched on.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"MultiStoreFilter\":true}}", AppConfigData.class));
        ActivityController<ShoppingListActivityNew> controller = Robolectric.buildActivity(ShoppingListActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://addtolist/Nails"))).setup();
        ShoppingListActivityNew screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_shoppinglist_new);
        waitFor(() -> row(list, "Nails") != null);
        // Change Store is on the store card, the list's first child.
        list.getChildAt(0).findViewById(R.id.bt_newList_changeStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        EditText search = dialog.findViewById(R.id.location_search_editText);
        search.setText("30339");
        // The search action sends the typed postal code to the store lookup, and the matching
        // stores fill store_list_results.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView stores = dialog.findViewById(R.id.store_list_results);
        waitFor(() -> row(stores, "Peachtree") != null);
        // Clicking a store row checks it. Apply then makes the checked store the user's store.
        row(stores, "Peachtree").performClick();
        dialog.findViewById(R.id.btnApply).performClick();
        waitFor(() -> row(list, "Peachtree  #402") != null);
        // The new store's record id is now in UserSession, and later screens read it from there.
        assertEquals("0402", UserSession.getInstance().getLocalizedStoreVO().recordId);
        controller.pause().stop().destroy();
        ApplicationConfig.getInstance().setAppConfigData(before);
    }

    /** Without a network, the list's Change Store says so instead of opening the store finder. */
    @Test
    public void changeStoreWithoutNetworkShowsTheNetworkError() throws Exception {
        AppConfigData before = ApplicationConfig.getInstance().getAppConfigData();
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"features\":{\"MultiStoreFilter\":true}}", AppConfigData.class));
        ActivityController<ShoppingListActivityNew> controller = Robolectric.buildActivity(ShoppingListActivityNew.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("thdapp://addtolist/Nails"))).setup();
        ShoppingListActivityNew screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.rv_shoppinglist_new);
        waitFor(() -> row(list, "Nails") != null);
        // Removing the active network happens after the list has loaded, so only the Change Store
        // click sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        list.getChildAt(0).findViewById(R.id.bt_newList_changeStore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The network error fragment appears in place of the store finder "Dialog".
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("NetworkErrorDialog") != null);
        controller.pause().stop().destroy();
        ApplicationConfig.getInstance().setAppConfigData(before);
    }
}
