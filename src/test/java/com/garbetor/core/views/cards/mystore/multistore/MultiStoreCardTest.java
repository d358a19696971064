/*
 * Checks the home's nearby stores card for a signed-in user. The test signs in through
 * MyAccountActivity's form, opens HomeActivity and waits for the card's store list. It then taps
 * "set as my store" on another store and confirms that the card, the UserSession and the account
 * profile on the stub server all moved to that store. setUp enables the MultipleStoresCard flag
 * and localizes store 0401. The search helpers return null instead of failing, so waitFor can keep
 * polling until the list appears.
 */
package com.garbetor.core.views.cards.mystore.multistore;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.model.UserSession;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's nearby stores card (MultipleStoresCard) of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MultiStoreCardTest {

    @Before
    public void setUp() throws Exception {
        // Set before any activity is built so sign in, store and profile requests all go to the
        // stub server.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"features\":{\"MultipleStoresCard\":true}}", AppConfigData.class));
        // The card shows the name and the number joined as "Vinings #401", which the test expects
        // on the first row, the store that is the user's own.
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // Clears the flag from the ApplicationConfig singleton so it does not reach later tests.
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    /**
     * Up to 1200 rounds of 25 ms real sleep plus 50 ms of looper time, about 30 s real at most,
     * then a hard assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The card's list of stores, null until it shows some. */
    private static RecyclerView stores(View view) {
        // A depth-first search of the view tree. A RecyclerView with the card's adapter but no
        // attached children is passed over, so null means the list has not been filled yet.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof MultiStoreCardItemsAdapter
                && ((RecyclerView) view).getChildCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = stores(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the card's first store. */
    private static View first(View decor) {
        RecyclerView stores = stores(decor);
        // findViewHolderForAdapterPosition gives null while position 0 is not laid out; null is
        // passed on so the caller can poll.
        RecyclerView.ViewHolder holder = stores == null ? null : stores.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static String storeName(View row) {
        return ((TextView) row.findViewById(R.id.storeTV)).getText().toString();
    }

    @Test
    public void signedInUsersSetAsMyStoreUpdatesTheProfileAndReloadsTheStoresNearIt() throws Exception {
        MyAccountActivity signIn = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.sign_email_ET)).setText("jane.doe@example.com");
        ((EditText) signIn.findViewById(R.id.sign_password_ET)).setText("Garden#2024");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Home is built only after sign-in completes, since the card shown depends on the
        // signed-in session.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View decor = home.getWindow().getDecorView();
        // More than one row is needed so there is a store other than the current one to choose.
        waitFor(() -> stores(decor) != null && stores(decor).getChildCount() > 1);
        assertEquals("Vinings #401", storeName(first(decor)));
        RecyclerView stores = stores(decor);
        View peachtree = null;
        // Scans attached rows by displayed name; the last row whose name matches is kept.
        for (int i = 0; i < stores.getChildCount(); i++) {
            if (storeName(stores.getChildAt(i)).equals("Peachtree #402")) {
                peachtree = stores.getChildAt(i);
            }
        }
        peachtree.findViewById(R.id.setAsMyStoreButtonLayout).performClick();

        // the profile's answer reloads the stores near the new store, which comes first as my store
        waitFor(() -> first(decor) != null && storeName(first(decor)).equals("Peachtree #402"));
        View first = first(decor);
        // The chosen store's row now carries the my store title in its button.
        assertEquals(home.getString(R.string.my_store_button_title),
                ((TextView) first.findViewById(R.id.setAsMyStoreButton)).getText().toString());
        // The session's localized store follows the choice, with the record id rather than the
        // displayed number.
        assertEquals("0402", UserSession.getInstance().getLocalizedStoreVO().recordId);
        // the account's profile keeps it as its local store
        HttpURLConnection profile = (HttpURLConnection) new URL(Environment.getInstance().getBaseURL()
                + "/wcs/resources/api/v1/user/my/account").openConnection();
        // The session's auth token makes the stub server answer with this account's profile.
        profile.setRequestProperty("Authorization", UserSession.getInstance().getAuthToken());
        try (InputStream in = profile.getInputStream()) {
            // The profile body is read as UTF-8 and searched for the local store element rather
            // than parsed.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<localStoreId>0402</localStoreId>"));
        }
    }
}
