/*
 * Registers a new user against a stub server, which also signs them in. It then opens the account
 * landing screen and checks that the recommendation strip fills with products under "Recommended
 * For You", and that a tap on the first opens the product page with a product id. Registration and
 * loading finish on other threads and on the main looper, so waitFor alternates real sleeps with
 * advancing the looper. tearDown destroys the screen if one was built and clears user data so the
 * sign-in does not carry over into other tests.
 */
package com.garbetor.certona.fragments;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.store.models.StoreVO;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.user.activities.MyAccountLandingPageActivity;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertonaFragmentTest {

    private ActivityController<MyAccountLandingPageActivity> landing;

    @After
    public void tearDown() {
        if (landing != null) {
            landing.pause().stop().destroy();
        }
        THDAuthUtils.clearUserData();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1200 rounds of a 25 ms real sleep plus 50 ms of looper time, about 30 s of
        // waiting, before the final assert reports the failure.
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void signedInLandingShowsRecommendedProductsAndATapOpensTheProductPage() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        UserSession.getInstance().setLocalizedStore(store);
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // nanoTime makes each run register an address it has not used before.
        String email = "recs." + System.nanoTime() + "@example.com";
        THDAuthUtils.startUserRegistrationService(THDAuthUtils.getRegistrationQueryParams(),
                THDAuthUtils.getRegistrationFieldParams("Kim", "Park", email, "Start#2024", "Start#2024", "30339", false, false, false, false));
        // The registration answers asynchronously; the session turns signed in once it is handled.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());

        landing = Robolectric.buildActivity(MyAccountLandingPageActivity.class, new Intent()).setup();
        MyAccountLandingPageActivity screen = landing.get();
        ViewGroup products = screen.findViewById(R.id.certona_products);
        // The strip holds rows of product views, so the wait lasts until the first row has at
        // least one child.
        waitFor(() -> products.getChildCount() > 0 && ((ViewGroup) products.getChildAt(0)).getChildCount() > 0);
        View first = ((ViewGroup) products.getChildAt(0)).getChildAt(0);
        assertEquals("Recommended For You", ((TextView) screen.findViewById(R.id.certona_title)).getText().toString());
        assertFalse(((TextView) first.findViewById(R.id.productName)).getText().toString().isEmpty());

        first.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), intent.getComponent().getClassName());
        // A missing productID extra would end this check in a NullPointerException rather than an
        // assertion failure.
        assertFalse(intent.getStringExtra("productID").isEmpty());
    }
}
