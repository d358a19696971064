/*
 * Drives the business purchase-history screens end to end against a local stub server under
 * Robolectric. Each test signs in a multi-account user and chooses the business account. It then
 * follows the order list's redirect to get the intent that the business list is really opened
 * with. Tests work the screens through views only: they click rows, type job names, search, filter
 * and add receipts, and they read results back as the visible texts of rows. Answers arrive on
 * background threads, so every check of loaded data goes through waitFor. The session and app
 * config singletons carry state from the sign-in into the screens.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// a tall screen, so that the lists lay out all their rows
@Config(qualifiers = "w360dp-h2000dp")
public class OrderSummaryActivityB2BTest {

    /**
     * Polls the condition up to 1200 times. Each round sleeps 25 ms of real time so the stub
     * server's replies can reach their callbacks, then idles the main looper for 50 ms of virtual
     * time so posted and delayed tasks run. The budget is about 30 s real and 60 s virtual, and a
     * condition met on the third round returns after about 75 ms. The final assert fails the test
     * when the budget runs out, so callers never go on with unloaded data.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Collects the text of every visible TextView in depth-first order. EditText and Button are
     * TextViews, so typed text and button labels are included. A hidden view is skipped together
     * with its whole subtree, so the collapsed parts of a row never match.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> shown(View list) {
        // A fresh list on each call, so every check sees the views as they are now, not an earlier
        // snapshot.
        List<String> all = new ArrayList<>();
        texts(list, all);
        return all;
    }

    /** The list's row that shows the text. */
    private static View rowWith(RecyclerView list, String text) {
        // Only rows attached to the RecyclerView are scanned, which is why the tall screen
        // qualifier matters: rows that are off screen aren't children. Matching uses whole-text
        // equality, so a longer text that contains the wanted one won't match. Null means the row
        // isn't laid out yet or isn't in the list; callers use this both to wait for a row and to
        // wait for it to vanish.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static void typeJobName(View row, String name) {
        // The label is clicked first so the row shows its edit field. The text is then set
        // directly, and the Done action is fired as the keyboard would fire it. The row must be
        // attached, since both views are looked up inside it.
        row.findViewById(R.id.textJobName).performClick();
        EditText edit = row.findViewById(R.id.editJobName);
        edit.setText(name);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** A user of several accounts signs in, picks the business one, and the orders list sends them to the business list. */
    private static Intent businessListOfMultiPro(String features) throws Exception {
        // The base URL is set before any request is built, so every call goes to the stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Sets up Picasso's content provider under this authority so that image loading in the
        // rows finds it.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // The features argument is spliced into the JSON inside the features object, so it must be
        // empty or start with a comma. Passing ,"EnablePROFiltersRedesignForOrders":true turns on
        // both flags, while an empty string leaves only NativeB2BOrders on.
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson("{\"orderSummaryPageCount\":3,\"features\":{\"NativeB2BOrders\":true" + features + "}}", AppConfigData.class));
        // a user of several accounts signs in and picks the business one
        THDAuthUtils.startLoginService("multi.pro@example.com", "Builder#2024");
        // Sign-in runs asynchronously, so the session is polled rather than assumed.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        ActivityController<AccountSelectorActivity> selectorController = Robolectric.buildActivity(AccountSelectorActivity.class, new Intent()).setup();
        AccountSelectorActivity selector = selectorController.get();
        RecyclerView accounts = selector.findViewById(R.id.recyclerViewAccountList);
        // The selector is used only once all three accounts are laid out, so the search below
        // can't miss the business row.
        waitFor(() -> accounts.getChildCount() == 3);
        // Finds the business account by the text of its primary line and clicks only that row.
        for (int i = 0; i < accounts.getChildCount(); i++) {
            if ("Reyes Renovations".equals(((TextView) accounts.getChildAt(i).findViewById(R.id.textViewPrimaryLine)).getText().toString())) {
                accounts.getChildAt(i).performClick();
            }
        }
        // Idling lets the confirmation dialog fragment be committed before it is looked up by tag;
        // without it the lookup finds nothing.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) selector.getSupportFragmentManager().findFragmentByTag("ConfirmSelectionDialogFragment"))
                .requireView().findViewById(R.id.buttonConfirm).performClick();
        // Confirming finishes the selector once the account switch completes. The selector is then
        // torn down so it doesn't linger through the rest of the test.
        waitFor(selector::isFinishing);
        selectorController.pause().stop().destroy();

        // the orders list sends a business user to the business orders
        ActivityController<OrdersSummaryActivity> ordersController = Robolectric.buildActivity(OrdersSummaryActivity.class, new Intent()
                .putExtra("ORDER_TYPE", "B2C").putExtra("KEY_IS_ONLINE_ORDERS_SELECTED", true)).setup();
        // Takes the intent the B2C list started while it was being created, which shows that a
        // business user is redirected. That intent carries the extras the business list is really
        // opened with, so callers build their screen from it.
        Intent b2b = shadowOf(ordersController.get()).getNextStartedActivity();
        assertEquals(OrderSummaryActivityB2B.class.getName(), b2b.getComponent().getClassName());
        ordersController.pause().stop().destroy();
        return b2b;
    }

    @Test
    public void businessUsersOrdersListOpensAnOrderAndNamesItsJobAndAStoreReceiptsDetails() throws Exception {
        // Every test builds the business list from the redirected intent and waits until both the
        // online order row and the store receipt row are laid out before touching either one.
        ActivityController<OrderSummaryActivityB2B> controller = Robolectric.buildActivity(OrderSummaryActivityB2B.class, businessListOfMultiPro("")).setup();
        OrderSummaryActivityB2B screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.ordersRecyclerViewB2B);
        // the list has its orders and its store receipts, so no later answer shifts the rows under the typing
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") != null && rowWith(list, "Order #W200300200") != null);
        // containsAll ignores order and extra texts, so this only checks that the total, the item
        // count and the job button appear among the visible rows.
        assertTrue(shown(list).containsAll(List.of("$430.00", "Items Purchased (12)", "Add to Job")));

        // a name with characters that a job name can't hold is refused; a plain one is saved and shown
        View row = rowWith(list, "Order #W200300200");
        // The refused name's error is read with no waiting or idling, so the refusal is set
        // synchronously when Done is fired, in the same row.
        typeJobName(row, "Deck #4 | rear");
        assertEquals(screen.getString(R.string.orders_job_name_validation_error), ((TextView) row.findViewById(R.id.textErrorMessage)).getText().toString());
        typeJobName(row, "Deck rebuild");
        // saved: the row's job name reads it (a receipt's screen opened before the answer would take it as its own)
        waitFor(() -> rowWith(list, "Order #W200300200") != null
                && "Deck rebuild".equals(((TextView) rowWith(list, "Order #W200300200").findViewById(R.id.textJobName)).getText().toString()));

        // the order opens its details
        rowWith(list, "Order #W200300200").performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later call for
        // the receipt sees only the receipt's intent.
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the number without the "Order #" prefix, and the B2B type.
        assertEquals("W200300200", details.getStringExtra("ORDER_NUMBER"));
        assertEquals("B2B", details.getStringExtra("ORDER_TYPE"));

        // an in-store purchase opens its receipt, fetched by its store, register and transaction, whose job is named
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") != null);
        rowWith(list, "Receipt #405-00003-20417").performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoreReceiptDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The list is only paused and stopped here, as when another screen covers it; it is
        // destroyed at the end, after the receipt screen.
        controller.pause().stop();
        // The receipt screen is built from the intent the list started, so it fetches by the
        // store, register and transaction that the row passed.
        ActivityController<StoreReceiptDetailsActivity> receiptController = Robolectric.buildActivity(StoreReceiptDetailsActivity.class, opened).setup();
        RecyclerView receipt = receiptController.get().findViewById(R.id.recyclerview);
        waitFor(() -> shown(receipt).contains("Receipt #405-00003-20417"));
        assertTrue(shown(receipt).toString(), shown(receipt).containsAll(List.of("Completed", "Store # 405", "Add to Job",
                "Framers Joist Hanger", "Qty: 10", "Item Total: $124.00", "Stand-in Tools 20V Drill Kit", "Internet SKU: 1001", "$223.00")));
        // The receipt's job name field sits in its first child row; the saved name then shows up
        // among the receipt's texts.
        typeJobName(receipt.getChildAt(0), "Framing crew");
        waitFor(() -> shown(receipt).contains("Framing crew"));
        receiptController.pause().stop().destroy();
        controller.destroy();
    }

    /** Picks a search type of the list that the view shows, and enters the text in the search dialog. */
    private static DialogFragment searchBy(OrderSummaryActivityB2B screen, View typeField, int type, String text) {
        // Clicking the field opens a list popup, and the item index picks the search type; the
        // tests use 0 for an order number and 2 for a store number. Idling commits the searchBy
        // dialog fragment before it is looked up. The text is only entered, not submitted, so
        // callers can press OK and read the dialog's error first.
        typeField.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(type);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("searchBy");
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText(text);
        return dialog;
    }

    @Test
    public void searchBoxFindsAnOrderByNumberAndAMalformedNumberGetsTheValidatorsMessage() throws Exception {
        ActivityController<OrderSummaryActivityB2B> controller = Robolectric.buildActivity(OrderSummaryActivityB2B.class, businessListOfMultiPro("")).setup();
        OrderSummaryActivityB2B screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.ordersRecyclerViewB2B);
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") != null && rowWith(list, "Order #W200300200") != null);

        // a number that doesn't start with W, H or C is refused with the validator's message, and the dialog stays
        DialogFragment dialog = searchBy(screen, screen.findViewById(R.id.textSearchBy), 0, "200300200");
        TextView error = dialog.requireView().findViewById(R.id.textViewError);
        assertEquals(screen.getString(R.string.orders_search_validation_order_number), error.getText().toString());
        // Pressing OK with the refused number leaves the dialog added, so the same dialog is
        // edited and submitted again below.
        dialog.requireView().findViewById(R.id.buttonOk).performClick();
        assertTrue(dialog.isAdded());

        // the order's number finds it alone; cancelling the search shows all again
        ((EditText) dialog.requireView().findViewById(R.id.editText)).setText("W200300200");
        dialog.requireView().findViewById(R.id.buttonOk).performClick();
        // The search result drops the receipt row and keeps the order row.
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") == null && rowWith(list, "Order #W200300200") != null);
        assertEquals("W200300200", ((TextView) screen.findViewById(R.id.textSearchKey)).getText().toString());
        // Cancelling clears the search, and the full list comes back, receipt included.
        screen.findViewById(R.id.imageCancel).performClick();
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") != null);
        controller.pause().stop().destroy();
    }


    @Test
    public void filterSheetNarrowsThePurchasesByDateAndStore() throws Exception {
        // The extra flag turns on the redesigned filters, which provide the pills view and the
        // filter sheet used here.
        ActivityController<OrderSummaryActivityB2B> controller = Robolectric.buildActivity(OrderSummaryActivityB2B.class,
                businessListOfMultiPro(",\"EnablePROFiltersRedesignForOrders\":true")).setup();
        OrderSummaryActivityB2B screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.ordersRecyclerViewB2B);
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") != null && rowWith(list, "Order #W200300200") != null);

        // the pills' filter button opens the sheet; its date filter's last 7 days leaves out the receipt of 8 days ago
        View pills = screen.findViewById(R.id.refinementsView);
        // The content area of the pills view opens the sheet. Its two lists, the filter kinds and
        // the chosen kind's options, are then found on the screen.
        pills.findViewById(R.id.content).performClick();
        RecyclerView filters = screen.findViewById(R.id.rvSearchSortFilterItem);
        RecyclerView options = screen.findViewById(R.id.filterView);
        // Each click waits for its row first, since the sheet's lists are laid out in posted
        // passes.
        waitFor(() -> rowWith(filters, screen.getString(R.string.date)) != null);
        rowWith(filters, screen.getString(R.string.date)).performClick();
        waitFor(() -> rowWith(options, screen.getString(R.string.last_7_days)) != null);
        rowWith(options, screen.getString(R.string.last_7_days)).performClick();
        waitFor(() -> rowWith(list, "Receipt #405-00003-20417") == null && rowWith(list, "Order #W200300200") != null);
        waitFor(() -> shown(pills).contains(screen.getString(R.string.last_7_days)));

        // searched by store: another store's number finds none of them, this one's the order
        searchBy(screen, screen.findViewById(R.id.etSearchType), 2, "401").requireView().findViewById(R.id.buttonOk).performClick();
        waitFor(() -> shown(list).contains(screen.getString(R.string.orders_empty_line_b2b_filter)));
        searchBy(screen, screen.findViewById(R.id.etSearchType), 2, "405").requireView().findViewById(R.id.buttonOk).performClick();
        // The store pill reads 0405, padded to four digits, and the order comes back.
        waitFor(() -> rowWith(list, "Order #W200300200") != null && shown(pills).contains("0405"));
        controller.pause().stop().destroy();
    }

    /** The message of the info dialog that the screen shows. */
    private static String infoDialogText(AbstractActivity screen) {
        // Returns null when no fragment has the tag or its dialog isn't created, so a waitFor on
        // it keeps polling until the dialog is up. The message is read from the fragment's
        // DIALOG_TEXT argument, not from its views.
        MaterialInfoDialog shown = (MaterialInfoDialog) screen.getSupportFragmentManager().findFragmentByTag("InfoDialog");
        return shown == null || shown.getDialog() == null ? null : shown.getArguments().getString("DIALOG_TEXT");
    }

    /**
     * Fills the number field, the amount or e-mail field and the date field by id, then presses
     * Add. The same routine serves the in-store receipt form and the online order form, which
     * differ only in the ids passed.
     */
    private static void fill(AddReceiptActivityB2B screen, int number, String numberText, int amountOrEmail, String amountOrEmailText, int date, String dateText) {
        ((EditText) screen.findViewById(number)).setText(numberText);
        ((EditText) screen.findViewById(amountOrEmail)).setText(amountOrEmailText);
        ((EditText) screen.findViewById(date)).setText(dateText);
        screen.findViewById(R.id.buttonAddReceipt).performClick();
    }

    @Test
    public void proAccountAddsAnInStoreReceiptAndAnOnlineOrderToItsPurchases() throws Exception {
        // Called only for the business sign-in. The returned intent isn't needed, because this
        // test opens the add screen directly.
        businessListOfMultiPro("");
        // The date is three days back: now minus 3 × 86,400,000 = 259,200,000 ms, formatted as
        // MM/dd/yy, the form the date fields take. This keeps it a real, recent date on any run.
        String threeDaysAgo = new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date(System.currentTimeMillis() - 3 * 86_400_000L));
        // Asks for entry by keyboard; each add screen below is built from this one intent.
        Intent opener = new Intent(RuntimeEnvironment.getApplication(), AddReceiptActivityB2B.class).putExtra("ADD_RECEIPT_BY_METHOD", "Keyboard");
        ActivityController<AddReceiptActivityB2B> controller = Robolectric.buildActivity(AddReceiptActivityB2B.class, opener).setup();
        AddReceiptActivityB2B screen = controller.get();

        // each field's rule: the receipt number's form, the amount's lower limit, a date that can't be
        fill(screen, R.id.editReceiptNumber, "0404-0012-31005", R.id.editPreTaxAmount, "0.00", R.id.editSaleDate, "02/30/25");
        assertEquals(screen.getString(R.string.add_receipt_error_receipt_number), ((EditText) screen.findViewById(R.id.editReceiptNumber)).getError().toString());
        assertEquals(screen.getString(R.string.add_receipt_error_amount_lower), ((EditText) screen.findViewById(R.id.editPreTaxAmount)).getError().toString());
        assertEquals(screen.getString(R.string.add_receipt_error_date), ((EditText) screen.findViewById(R.id.editSaleDate)).getError().toString());

        // the receipt is added, and the purchase history opens with the success message and the receipt
        fill(screen, R.id.editReceiptNumber, "0404-00012-31005", R.id.editPreTaxAmount, "46.00", R.id.editSaleDate, threeDaysAgo);
        // A valid receipt finishes the add screen and starts the list.
        waitFor(screen::isFinishing);
        Intent list = shadowOf(screen).getNextStartedActivity();
        controller.pause().stop().destroy();
        // The list built from that intent shows the success message in an info dialog and the new
        // receipt, whose row title drops the store's leading zero.
        ActivityController<OrderSummaryActivityB2B> listController = Robolectric.buildActivity(OrderSummaryActivityB2B.class, list).setup();
        waitFor(() -> screen.getString(R.string.orders_b2b_receipt_added).equals(infoDialogText(listController.get())));
        RecyclerView purchases = listController.get().findViewById(R.id.ordersRecyclerViewB2B);
        waitFor(() -> rowWith(purchases, "Receipt #404-00012-31005") != null);
        listController.pause().stop().destroy();

        // an online order: not found with another e-mail address, added with the one it was placed with, then held already
        controller = Robolectric.buildActivity(AddReceiptActivityB2B.class, opener).setup();
        AddReceiptActivityB2B online = controller.get();
        // The radio switches the form to an online order, so the order number, e-mail and order
        // date fields are the ones filled.
        online.findViewById(R.id.radioOnlineOrder).performClick();
        fill(online, R.id.editOrderNumber, "W200300100", R.id.editEmail, "multi.pro@example.com", R.id.editOrderDate, threeDaysAgo);
        // An e-mail other than the one the order was placed with gets the not-found dialog, and
        // the screen stays open.
        waitFor(() -> online.getString(R.string.add_receipt_error_not_found).equals(infoDialogText(online)));
        fill(online, R.id.editOrderNumber, "W200300100", R.id.editEmail, "store.pro@example.com", R.id.editOrderDate, threeDaysAgo);
        // The matching e-mail adds the order and finishes the screen.
        waitFor(online::isFinishing);
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(AddReceiptActivityB2B.class, opener).setup();
        AddReceiptActivityB2B again = controller.get();
        again.findViewById(R.id.radioOnlineOrder).performClick();
        // Adding the same order again gets the already-added dialog instead of finishing.
        fill(again, R.id.editOrderNumber, "W200300100", R.id.editEmail, "store.pro@example.com", R.id.editOrderDate, threeDaysAgo);
        waitFor(() -> again.getString(R.string.add_receipt_error_already_added).equals(infoDialogText(again)));
        controller.pause().stop().destroy();
    }
}
