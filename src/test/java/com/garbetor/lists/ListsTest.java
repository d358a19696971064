/*
 * Tests the member's lists end to end against the stub server. openListsFromDrawer reaches the
 * list of lists by signing in through the drawer's Lists entry, and waits until a known list
 * shows. The tests create, open, rename and delete lists and list items, check the name rules
 * (empty, markup, duplicate ignoring case), follow the home screen's lists card, and show the
 * guest prompt. Helper methods lay out RecyclerViews to a fixed size, because rows exist as child
 * views only after a layout. Several tests rely on lists already on the server, so each renaming
 * test restores what it changed.
 */
package com.garbetor.lists;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.base.CardType;
import com.garbetor.core.views.cards.lists.ListsCard;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.service.HomeCardsService;
import com.garbetor.product.list.events.GetMyListsEvent;
import com.garbetor.product.list.network.response.ListAurora;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls up to 1200 rounds of a 25 ms sleep and a 50 ms looper step, then asserts, so a
     * condition that never holds fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The drawer's Lists: a guest signs in first, then lands on the lists. */
    private static ListOfListsActivityNew openListsFromDrawer() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The drawer opens and closes without animation, so no animation frames need to run
        // between the steps.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_lists, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // Drains the main looper, so work queued by the menu action has run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // A guest choosing Lists is sent to sign in first.
        assertEquals(MyAccountActivity.class.getName(), opened.getComponent().getClassName());
        MyAccountActivity signIn = Robolectric.buildActivity(MyAccountActivity.class, opened).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_email_ET)).setText("jane.doe@example.com");
        ((EditText) signIn.findViewById(R.id.sign_password_ET)).setText("Garden#2024");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Signing in goes over the network, so the test waits until the sign-in screen records the
        // next activity.
        waitFor(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        Intent lists = shadowOf(signIn).getNextStartedActivity();
        assertEquals(ListOfListsActivityNew.class.getName(), lists.getComponent().getClassName());
        ListOfListsActivityNew screen = Robolectric.buildActivity(ListOfListsActivityNew.class, lists).setup().get();
        waitFor(() -> names(screen).contains("Garage Workshop"));
        return screen;
    }

    private static RecyclerView rows(ListOfListsActivityNew screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_list_of_lists);
        rows.measure(0, 0);
        // Lays out at 1080 by 10000 pixels, so every row binds as a child view. The layout runs on
        // every call, so rows added since the last call appear.
        rows.layout(0, 0, 1080, 10000);
        return rows;
    }

    /** The names the rows show, in order. */
    private static String names(ListOfListsActivityNew screen) {
        StringBuilder names = new StringBuilder();
        RecyclerView rows = rows(screen);
        // Rows without a name view, such as the create card, are skipped. Each name is followed by
        // a semicolon, so the result looks like "A;B;", and startsWith("X;") means X is the first
        // named row.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tv_lists_item_name);
            if (name != null) {
                names.append(name.getText()).append(';');
            }
        }
        return names.toString();
    }

    private static View row(ListOfListsActivityNew screen, int position) {
        // Position 0 is the create card, or the sign-in prompt for a guest, so the lists start at
        // position 1.
        return rows(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Types the name in the create card and presses the keyboard's Done. */
    private static void create(ListOfListsActivityNew screen, String name) {
        // The create button turns row 0 into a name field, so row 0 is looked up again after the
        // looper is drained.
        row(screen, 0).findViewById(R.id.bt_list_of_lists_create_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText field = row(screen, 0).findViewById(R.id.et_list_of_lists_edit_name);
        field.setText(name);
        // Pressing Done on the keyboard is what submits the name; no button is clicked.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alert(ListOfListsActivityNew screen) {
        // Returns null when no alert is showing. Otherwise it dismisses the dialog after reading
        // it, so each call reports only a newly shown alert.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MyList Alert");
        if (dialog == null) {
            return null;
        }
        String text = ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** The member's lists that the search part's AddToListUtils asks for again (its hash code, 0). */
    public static class ListsReloaded {
        public final List<String> names = new ArrayList<>();

        /**
         * EventBus calls methods named onEventMainThread on the main thread. Only events with hash
         * code 0 are collected, and their list names pile up in names.
         */
        public void onEventMainThread(GetMyListsEvent event) {
            if (event.getHashCode() == 0) {
                for (ListAurora list : event.getLists()) {
                    names.add(list.getListName());
                }
            }
        }
    }

    @Test
    public void drawerListsCreatesOpensAndDeletesAList() throws Exception {
        ListOfListsActivityNew screen = openListsFromDrawer();
        ListsReloaded reloaded = new ListsReloaded();
        // Registered before the list is created, so the reload that follows the creation is seen.
        EventBus.getDefault().register(reloaded);
        create(screen, "Porch Repairs");
        waitFor(() -> names(screen).startsWith("Porch Repairs;"));
        // the made list is in the member's lists, asked for again
        waitFor(() -> reloaded.names.contains("Porch Repairs"));
        // Unregistered once the name is seen, so the subscriber stops collecting.
        EventBus.getDefault().unregister(reloaded);
        // A new list has no items, so its quantity reads "0 Item".
        assertEquals("0 Item", ((TextView) row(screen, 1).findViewById(R.id.tv_lists_item_quantity)).getText().toString());

        row(screen, 1).findViewById(R.id.bt_lists_view_list).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals("Porch Repairs", open.getStringExtra("MY_LIST_LIST_ITEM_NAME"));
        // The opened list's intent carries every list's name, including the other lists.
        assertTrue(open.getStringArrayListExtra("MY_LIST_ITEMS_NAMES").contains("Garage Workshop"));

        row(screen, 1).findViewById(R.id.bt_lists_more_option).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // More options opens a sheet tagged "Dialog". Its delete entry then opens a confirmation
        // tagged "deleteListDialog", whose positive button deletes.
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        sheet.getDialog().findViewById(R.id.itemDeleteTV).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("deleteListDialog");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!names(screen).contains("Porch Repairs"));

        // the server forgot it too: the lists as they come back
        ListOfListsActivityNew again = Robolectric.buildActivity(ListOfListsActivityNew.class).setup().get();
        waitFor(() -> names(again).contains("Garage Workshop"));
        assertTrue(!names(again).contains("Porch Repairs"));
    }

    /** A list's screen opened by its row's View List, once its items have come. */
    private static MyListActivityNew openList(ListOfListsActivityNew lists, String name) throws InterruptedException {
        RecyclerView rows = rows(lists);
        // Starts at 1 to skip the create card, and clicks View List on each row whose name
        // matches. getNextStartedActivity then pops the first recorded intent.
        for (int i = 1; i < rows.getAdapter().getItemCount(); i++) {
            if (((TextView) row(lists, i).findViewById(R.id.tv_lists_item_name)).getText().toString().equals(name)) {
                row(lists, i).findViewById(R.id.bt_lists_view_list).performClick();
            }
        }
        Intent open = shadowOf(lists).getNextStartedActivity();
        assertEquals(MyListActivityNew.class.getName(), open.getComponent().getClassName());
        MyListActivityNew screen = Robolectric.buildActivity(MyListActivityNew.class, open).setup().get();
        // The adapter is set only after the list's items arrive.
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.rv_mylist_new)).getAdapter() != null);
        return screen;
    }

    /** The items the list's rows show (brand and label, aisle), in order. */
    private static String items(MyListActivityNew screen) {
        RecyclerView rows = screen.findViewById(R.id.rv_mylist_new);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 10000);
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row gives its brand text, " aisle ", its aisle text and a semicolon, for
            // example "Yard Co Mulch aisle 4;".
            items.append(((TextView) rows.getChildAt(i).findViewById(R.id.newList_product_brand)).getText())
                    .append(" aisle ").append(((TextView) rows.getChildAt(i).findViewById(R.id.newList_aisleNumber_tv)).getText()).append(';');
        }
        return items.toString();
    }

    private static void rename(MyListActivityNew screen, String name) {
        screen.findViewById(R.id.edit_pencil_bt).performClick();
        // The pencil opens a plain Dialog rather than a fragment, so ShadowDialog's latest dialog
        // is used to reach its field and OK button.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.newlist_dialog_edit_text)).setText(name);
        dialog.findViewById(R.id.bt_newList_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String header(MyListActivityNew screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void viewListShowsItsItemsAtTheStoreRenamesItAndRemovesAnItem() throws Exception {
        MyListActivityNew screen = openList(openListsFromDrawer(), "Backyard");
        assertEquals("Yard Co Patio Set aisle 37;Yard Co Mulch aisle 4;", items(screen));
        // The estimated total covers both items. After the patio set is removed, the wait below
        // expects it to drop to $2.97.
        assertEquals("$401.97", header(screen, R.id.tv_est_total));

        rename(screen, "Back Garden");
        waitFor(() -> header(screen, R.id.toolbarListName).equals("Back Garden"));

        ((RecyclerView) screen.findViewById(R.id.rv_mylist_new)).getChildAt(0).findViewById(R.id.bt_newList_moreAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("deleteListItemDialog");
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Yard Co Mulch aisle 4;", items(screen));
        waitFor(() -> header(screen, R.id.tv_est_total).equals("$2.97"));

        // the server keeps both: the lists as they come back
        ListOfListsActivityNew again = Robolectric.buildActivity(ListOfListsActivityNew.class).setup().get();
        waitFor(() -> names(again).contains("Back Garden;"));
        assertTrue(!names(again).contains("Backyard"));
    }

    @Test
    public void aListsNewNameMustBeGivenAndNotAnothersButMayChangeCase() throws Exception {
        MyListActivityNew screen = openList(openListsFromDrawer(), "Garage Workshop");
        rename(screen, "  ");
        // A name of only spaces is rejected as empty, so names are trimmed before the check.
        assertEquals(screen.getString(R.string.native_mylist_empty_list_name_error), myListAlert(screen));
        // another of the user's lists (the other test may have renamed it), in other case
        String other = screen.getIntent().getStringArrayListExtra("MY_LIST_ITEMS_NAMES").stream()
                .filter(name -> !name.equals("Garage Workshop")).findFirst().get();
        rename(screen, other.toUpperCase());
        assertEquals(screen.getString(R.string.native_mylist_duplicate_list_name_error), myListAlert(screen));
        // Changing only the case of the list's own name is accepted. The name is then restored so
        // the other tests find "Garage Workshop".
        rename(screen, "Garage workshop");
        waitFor(() -> header(screen, R.id.toolbarListName).equals("Garage workshop"));
        rename(screen, "Garage Workshop");
        waitFor(() -> header(screen, R.id.toolbarListName).equals("Garage Workshop"));
    }

    private static String myListAlert(MyListActivityNew screen) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MyList Alert");
        String text = ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    @Test
    public void homesListsCardShowsTheLatestListAndOpensIt() throws Exception {
        ListOfListsActivityNew lists = openListsFromDrawer();
        String latest = ((TextView) row(lists, 1).findViewById(R.id.tv_lists_item_name)).getText().toString();
        String count = ((TextView) row(lists, 1).findViewById(R.id.tv_lists_item_quantity)).getText().toString();
        // isIntentServiceRunning is static and may still be set from an earlier test. Clearing it
        // lets the home screen start the cards service again.
        HomeCardsService.isIntentServiceRunning = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the card lies below the fold of the small screen, and a card out of sight is recycled at the list's next
        // layout, leaving the events; the cards above grow as their content comes, pushing it down: the user scrolls to
        // it until it shows its list (each binding asks for its content, and the platform runs the service it starts)
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        int listsCardPosition = 0;
        // Finds the adapter position of the shopping-list card by its view type.
        while (cards.getAdapter().getItemViewType(listsCardPosition) != CardType.SHOPPING_LIST.getCardId()) {
            listsCardPosition++;
        }
        // Copied into an effectively final local so the lambda can capture it.
        int position = listsCardPosition;
        waitFor(() -> {
            cards.scrollToPosition(position);
            // Any started service is popped and run synchronously with create, handleIntent and
            // destroy, because Robolectric only records service starts.
            Intent service = shadowOf(home.getApplication()).getNextStartedService();
            if (service != null) {
                assertEquals(HomeCardsService.class.getName(), service.getComponent().getClassName());
                Robolectric.buildIntentService(HomeCardsService.class, service).create().handleIntent().destroy();
            }
            ListsCard card = listsCard(cards);
            // The card counts as loaded once its item count text equals the first list's quantity
            // on the lists screen.
            return card != null && ((TextView) card.findViewById(R.id.tv_home_card_lists_items)).getText().toString().equals(count);
        });
        ListsCard shown = listsCard(cards);
        assertEquals(latest, ((TextView) shown.findViewById(R.id.card_action_header_title)).getText().toString());

        // See opens the card's list by its name.
        shown.findViewById(R.id.bt_home_card_lists_see).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyListActivityNew.class.getName(), open.getComponent().getClassName());
        assertEquals(latest, open.getStringExtra("MY_LIST_LIST_ITEM_NAME"));
    }

    private static ListsCard listsCard(RecyclerView cards) {
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (cards.getChildAt(i) instanceof ListsCard) {
                return (ListsCard) cards.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aNewNameMustBeGivenValidAndNotTaken() throws Exception {
        ListOfListsActivityNew screen = openListsFromDrawer();
        // Spaces only give the empty-name error, markup gives the invalid-name error, and a
        // lowercase copy of an existing name gives the duplicate error.
        create(screen, "   ");
        assertEquals(screen.getString(R.string.native_mylist_empty_list_name_error), alert(screen));
        create(screen, "<b>Tools</b>");
        assertEquals(screen.getString(R.string.native_mylist_invalid_list_name_error), alert(screen));
        // names are compared without case
        create(screen, "garage workshop");
        assertEquals(screen.getString(R.string.native_mylist_duplicate_list_name_error), alert(screen));
        // alert dismissed each dialog it read, so null here shows that only one alert was shown
        // per attempt.
        assertNull(alert(screen));
    }

    @Test
    public void aGuestIsAskedToSignInOrCreateAnAccount() {
        // Built without signing in, so row 0 holds the guest prompt and its sign-in button, which
        // opens the account screen.
        ListOfListsActivityNew screen = Robolectric.buildActivity(ListOfListsActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please sign in or create an account.",
                ((TextView) row(screen, 0).findViewById(R.id.tv_list_of_lists_title_info)).getText().toString());
        row(screen, 0).findViewById(R.id.bt_list_of_lists_signin).performClick();
        assertEquals(MyAccountActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
