/*
 * Tests the in-store mode screen. The first test reaches it from the bottom navigation's
 * store-mode tab. From the landing page, continuing shows the store's home, the search icon
 * navigates to the voice search fragment, and its exit returns home. The second test checks that
 * these controls are drawn within the screen and that the record button has its content
 * description. The third test feeds words to a fake microphone and expects navigation to the store
 * product list with product cards. setUp localizes a store in UserSession. tearDown resets the
 * fake audio source and the configuration singleton, which the voice test fills.
 */
package com.garbetor.instore;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.graphplp.cards.sku.SkuCardGraph;
import com.garbetor.startup.network.appconfig.AppConfigWebInterface;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InStoreActivityTest {

    /**
     * The store's name and number set here are the ones the store home title shows.
     */
    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "0401";
        store.name = "Cumberland";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    @After
    public void tearDown() {
        // ShadowAudioRecord's source is static, so it is cleared to keep the fake microphone from
        // reaching other tests.
        ShadowAudioRecord.clearSource();
        // Only the voice search test loads a configuration; clearing the singleton keeps that
        // configuration out of the other tests.
        ApplicationConfig.getInstance().setAppConfigData(null);
    }

    @Test
    public void bottomNavigationsStoreModeOpensTheLandingThenTheStoresHomeAndItsVoiceSearch() throws Exception {
        ActivityController<SavingsCenterActivity> savings = Robolectric.buildActivity(SavingsCenterActivity.class).setup();
        ((BottomNavigationView) savings.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_navigation_store_mode);
        Intent open = shadowOf(savings.get()).getNextStartedActivity();
        // The savings screen is ended before the in-store screen is built from the recorded
        // intent.
        savings.pause().stop().destroy();
        ActivityController<InStoreActivity> controller = Robolectric.buildActivity(InStoreActivity.class, open).setup();
        InStoreActivity inStore = controller.get();
        assertEquals("Store Mode", ((TextView) inStore.findViewById(R.id.tv_landing_storemode)).getText().toString());

        inStore.findViewById(R.id.btn_continue_landing).performClick();
        // Navigation to the store home is queued on the main looper, so the queue is drained
        // before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The title is the store's name, then " #", then its number: Cumberland and 0401 give
        // "Cumberland #0401".
        assertEquals("Cumberland #0401", ((TextView) inStore.findViewById(R.id.tv_store_home)).getText().toString());

        inStore.findViewById(R.id.iv_sv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.inStoreVoiceSearchFragment,
                Navigation.findNavController(inStore, R.id.instore_nav_host).getCurrentDestination().getId());
        inStore.findViewById(R.id.iv_exit_fragment).performClick();
        // The exit button pops the voice search fragment, and the back stack leaves the store home
        // as the current destination.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.inStoreHomeFragment,
                Navigation.findNavController(inStore, R.id.instore_nav_host).getCurrentDestination().getId());
        controller.pause().stop().destroy();
    }

    /** Whether the view is drawn within the screen. */
    private static boolean onScreen(InStoreActivity activity, int id) {
        // getGlobalVisibleRect returns true when some part of the view is visible in the window,
        // so a view laid out off screen or with zero size gives false.
        return activity.findViewById(id).getGlobalVisibleRect(new android.graphics.Rect());
    }

    @Test
    public void theLandingAndHomeShowTheirControlsOnScreenAndTheRecordButtonHasItsWord() throws Exception {
        ActivityController<InStoreActivity> controller = Robolectric.buildActivity(InStoreActivity.class).setup();
        InStoreActivity inStore = controller.get();
        // Drains work the landing page queued while starting, so the button's position is settled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(inStore, R.id.btn_continue_landing));
        inStore.findViewById(R.id.btn_continue_landing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(onScreen(inStore, R.id.tv_store_home));
        assertTrue(onScreen(inStore, R.id.iv_sv_search));
        inStore.findViewById(R.id.iv_sv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The record button is found by its content description because it shows no text.
        assertEquals("Record", inStore.findViewById(R.id.btn_record).getContentDescription().toString());
        assertTrue(onScreen(inStore, R.id.btn_record));
        controller.pause().stop().destroy();
    }

    @Test
    public void inStoreVoiceSearchListsWhatTheSpokenWordsFindAtTheStore() throws Exception {
        // the app configuration (the speech service's port), as the start receives it
        ApplicationConfig.getInstance().setAppConfigData(RetrofitFactory.defaultBuilder(AppConfigWebInterface.class)
                .getAppConfig(Environment.getInstance().getCompleteUrl("AppConfig", null)).execute().body());
        // RECORD_AUDIO is granted so that the record button starts listening instead of asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<InStoreActivity> controller = Robolectric.buildActivity(InStoreActivity.class).setup();
        InStoreActivity inStore = controller.get();
        inStore.findViewById(R.id.btn_continue_landing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        inStore.findViewById(R.id.iv_sv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the microphone hears the words (the audio carries them as text), then silence
        byte[] words = "hammer drill".getBytes(StandardCharsets.UTF_8);
        // A one-element array lets the anonymous source flip the flag, since it can only capture
        // effectively final locals.
        boolean[] heard = {false};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // Every read is zero-filled first, so the recorder hears silence apart from the
                // first chunk.
                Arrays.fill(audio, offset, offset + size, (byte) 0);
                if (!heard[0]) {
                    heard[0] = true;
                    // Only the first read carries the words, truncated to the requested size when
                    // that size is smaller than the word bytes.
                    System.arraycopy(words, 0, audio, offset, Math.min(words.length, size));
                }
                // Each read reports the full size, so the recording never sees a short read or an
                // end of stream.
                return size;
            }
        });
        inStore.findViewById(R.id.btn_record).performClick();
        NavController navigation = Navigation.findNavController(inStore, R.id.instore_nav_host);
        // Polls, with the same 25 ms sleep and 50 ms looper step as elsewhere, until both the
        // destination is the store product list and its adapter has at least one item, for up to
        // 1200 rounds.
        for (int i = 0; i < 1200 && !(navigation.getCurrentDestination().getId() == R.id.plp_instore_fragment
                && ((RecyclerView) inStore.findViewById(R.id.mainRecyclerView)).getAdapter().getItemCount() > 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(R.id.plp_instore_fragment, navigation.getCurrentDestination().getId());
        assertTrue(onScreen(inStore, R.id.mainRecyclerView));
        RecyclerView products = inStore.findViewById(R.id.mainRecyclerView);
        // A measure with unspecified size and a layout of 1080 by 4000 pixels make the
        // RecyclerView create its child views. Without them, getChildAt(0) returns null.
        products.measure(0, 0);
        products.layout(0, 0, 1080, 4000);
        assertTrue(products.getChildAt(0) instanceof SkuCardGraph);
        controller.pause().stop().destroy();
    }
}
