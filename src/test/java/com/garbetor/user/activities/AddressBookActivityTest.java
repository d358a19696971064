/*
 * Robolectric test that follows the address book from the profile. Each test registers its own
 * account on a new stub server, so the book starts empty. follow taps a view and builds the screen
 * that the tap starts, and returnTo resumes a screen in place of a real return to it. waitFor
 * idles the main looper between sleeps so server replies reach the screens, and tearDown ends
 * every activity that open recorded before clearing user data.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;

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
public class AddressBookActivityTest {

    /**
     * Controllers in opening order; both tearDown and returnTo walk this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Each test keeps the address book of an account of its own, registered and signed in. */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // nanoTime makes the address new on each run, so the account and its book start empty.
        String email = "book." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Kim", "Park", email, "Start#2024", "Start#2024", "30339", false, false, false, false));
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Makes up to 1200 passes of a 25 ms sleep plus 50 ms of looper time, roughly 30 s of real
        // time, before the final assert decides.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Does not idle the looper; follow's callers and waitFor advance it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Opens the screen that the tap on the view starts. */
    private <T extends Activity> T follow(Activity from, View tapped, Class<T> type) {
        tapped.performClick();
        // getNextStartedActivity takes the intent off the queue, so each tap is read exactly once,
        // even when the same row is tapped twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The screen comes back on top: it pauses as the next one opens and resumes as that one closes. */
    private void returnTo(Activity screen) {
        // Matches by instance; the pause and resume stand in for the return, and the waits after
        // each call expect the book to reload its list then.
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                controller.pause().resume();
            }
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static LinearLayout rows(AddressBookActivity book) {
        return book.findViewById(R.id.address_book_list);
    }

    /**
     * Every field gets a valid value except the state, which the caller passes so that one case
     * can try a full state name.
     */
    private void fill(AddEditAddressActivity form, String state) {
        type(form, R.id.address_first_name, "Kim");
        type(form, R.id.address_last_name, "Park");
        type(form, R.id.address_line1, "12 Main St");
        type(form, R.id.address_city, "Atlanta");
        type(form, R.id.address_state, state);
        type(form, R.id.address_zip_code, "30301");
        type(form, R.id.address_phone, "(404) 555-0123");
    }

    @Test
    public void theProfilesAddressBookAddsChangesAndDeletesAddresses() throws Exception {
        AccountProfileActivity profile = open(AccountProfileActivity.class, new Intent());
        AddressBookActivity book = follow(profile, profile.findViewById(R.id.address_book_button), AddressBookActivity.class);
        waitFor(() -> book.getString(R.string.address_book_empty).equals(text(book, R.id.address_book_message)));

        AddEditAddressActivity add = follow(book, book.findViewById(R.id.address_book_add), AddEditAddressActivity.class);
        fill(add, "Georgia");
        add.findViewById(R.id.address_save).performClick();
        // A full state name is refused; the field takes the two-letter form.
        assertEquals(add.getString(R.string.address_state_error), text(add, R.id.address_error));
        type(add, R.id.address_state, "GA");
        // An incomplete phone number is refused next, before any request is made.
        type(add, R.id.address_phone, "404-555");
        add.findViewById(R.id.address_save).performClick();
        assertEquals(add.getString(R.string.address_phone_error), text(add, R.id.address_error));
        type(add, R.id.address_phone, "(404) 555-0123");
        add.findViewById(R.id.address_save).performClick();
        waitFor(add::isFinishing);

        returnTo(book);
        waitFor(() -> rows(book).getChildCount() == 1);
        // A row's text joins the name, the street, the city line, the phone with its punctuation
        // removed ("(404) 555-0123" becomes 4045550123) and a default marker, which the book's
        // only address carries.
        assertEquals("Kim Park\n12 Main St\nAtlanta, GA 30301\n4045550123\n" + book.getString(R.string.address_book_default),
                ((TextView) rows(book).getChildAt(0)).getText().toString());

        // Tapping a row opens the same form filled with that address.
        AddEditAddressActivity edit = follow(book, rows(book).getChildAt(0), AddEditAddressActivity.class);
        assertEquals("12 Main St", text(edit, R.id.address_line1));
        type(edit, R.id.address_city, "Decatur");
        edit.findViewById(R.id.address_save).performClick();
        waitFor(edit::isFinishing);
        returnTo(book);
        waitFor(() -> ((TextView) rows(book).getChildAt(0)).getText().toString().contains("Decatur, GA"));

        // Two forms are opened on the same address before either acts.
        AddEditAddressActivity delete = follow(book, rows(book).getChildAt(0), AddEditAddressActivity.class);
        // the same address, opened a second time, is gone once deleted: the server refuses to change it
        AddEditAddressActivity stale = follow(book, rows(book).getChildAt(0), AddEditAddressActivity.class);
        // The deleting form finishes, and the second one then tries to save an address that no
        // longer exists.
        delete.findViewById(R.id.address_delete).performClick();
        waitFor(delete::isFinishing);
        stale.findViewById(R.id.address_save).performClick();
        // The server's refusal appears as the form's error text; the form stays open.
        waitFor(() -> "This address is no longer in your address book.".equals(text(stale, R.id.address_error)));
        returnTo(book);
        // After the delete, the book shows no rows and its empty message again.
        waitFor(() -> rows(book).getChildCount() == 0 && text(book, R.id.address_book_message).equals(book.getString(R.string.address_book_empty)));
    }
}
