package com.garbetor.home;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.views.cards.mobilebanner.MobileBannerCard;
import com.garbetor.home.activities.HomeActivity;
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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // the platform creates the manifest's providers when the app starts; Robolectric doesn't
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private HomeActivity openHome(String storeId) {
        StoreVO store = new StoreVO();
        store.recordId = storeId;
        store.number = storeId.substring(1);
        store.name = "Store " + storeId;
        store.city = "Atlanta";
        store.stateProvince = "GA";
        UserSession.getInstance().setLocalizedStore(store);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    private static <T extends View> T card(HomeActivity home, Class<T> type) {
        RecyclerView cards = home.findViewById(R.id.home_cards_rv);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (type.isInstance(cards.getChildAt(i))) {
                return type.cast(cards.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the home screen");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // also lets the clock run on for the image loader's delayed batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void homeShowsTheStoresSponsoredBanner() throws Exception {
        HomeActivity home = openHome("0402");
        MobileBannerCard banner = card(home, MobileBannerCard.class);
        ImageView image = banner.findViewById(R.id.bannerImageView);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void bannerCardHidesWhenTheBannerCallFails() throws Exception {
        MobileBannerCard banner = card(openHome("0406"), MobileBannerCard.class);
        waitFor(() -> banner.getVisibility() == View.GONE);
    }
}
