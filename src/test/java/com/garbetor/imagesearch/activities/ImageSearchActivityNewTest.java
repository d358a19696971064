/*
 * Walks from the home screen's voice search item to the voice search screen, then taps its camera
 * button to reach the image search screen. There the test waits for the visual search SDK's camera
 * fragment and its session, and runs a keyword search through that session. It checks that the
 * results open the graph product list and that the list shows the expected first product. Each
 * screen is built by hand from the intent the previous one recorded. waitFor bridges the
 * asynchronous SDK and network work by sleeping in real time while advancing the main looper.
 */
package com.garbetor.imagesearch.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.search.voice.VoiceSearchActivity;
import com.garbetor.startup.network.appconfig.AppConfigWebInterface;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSessionTest;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes Robolectric do real bitmap and canvas drawing in place of its no-op
 * graphics shadows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSearchActivityNewTest {

    /**
     * Polls for at most 1200 rounds. Each round sleeps 25 ms of real time and advances the main
     * looper by 50 ms, so the wait is capped near 30 s of wall time and 60 s of looper time. The
     * final assertion fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** From the voice search screen's search bar, the visual search SDK's camera opens; a search's products open as the app's product list. */
    @Test
    public void aSearchsProductsOpenInTheProductList() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        // Fetches the app configuration synchronously through Retrofit and stores it in the
        // ApplicationConfig singleton before any screen is built, because the screens read it when
        // they start.
        ApplicationConfig.getInstance().setAppConfigData(RetrofitFactory.defaultBuilder(AppConfigWebInterface.class)
                .getAppConfig(Environment.getInstance().getCompleteUrl("AppConfig", null)).execute().body());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Camera permission is granted up front, so the camera button goes straight to the image
        // search screen.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_voice_search));
        // The voice search screen is built from the intent that the home screen's menu action
        // recorded.
        VoiceSearchActivity voice = Robolectric.buildActivity(VoiceSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View camera = voice.getToolbar().findViewById(R.id.imageSearch);
        assertEquals(View.VISIBLE, camera.getVisibility());
        camera.performClick();
        Intent started;
        // Discards any other recorded intents until the one for the image search screen is
        // reached.
        do {
            started = shadowOf(voice).getNextStartedActivity();
        } while (!ImageSearchActivityNew.class.getName().equals(started.getComponent().getClassName()));

        ActivityController<ImageSearchActivityNew> controller = Robolectric.buildActivity(ImageSearchActivityNew.class, started).setup();
        ImageSearchActivityNew screen = controller.get();
        // The SDK's fragment is attached asynchronously, so the test waits for the container to
        // hold it before casting.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.dralefen_camera_fragment_container) != null);
        DralefenCustomInterceptorFragment sdk = (DralefenCustomInterceptorFragment)
                screen.getSupportFragmentManager().findFragmentById(R.id.dralefen_camera_fragment_container);
        // The fragment's session comes later than the fragment itself, and the search below needs
        // it.
        waitFor(() -> sdk.getSession() != null);
        DralefenSearchParameters parameters = new DralefenSearchParameters();
        parameters.setWorkflowOptions(new JSONObject().put("keyword", "tools"));
        // Runs a search on the SDK session with a request whose workflow options carry the
        // keyword.
        DralefenSessionTest.search(sdk.getSession(), new DralefenSearchRequest.Builder().searchParameters(parameters).build(), "dralefen.universal");
        // peekNextStartedActivity leaves the intent in place, so the next line can still pop it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent list = shadowOf(screen).getNextStartedActivity();
        // the stand-in's app configuration turns on the graph product list
        assertEquals(PLPActivityGraph.class.getName(), list.getComponent().getClassName());
        PLPActivityGraph plp = Robolectric.buildActivity(PLPActivityGraph.class, list).setup().get();
        // The product list loads its items over the network, so the test waits until the first SKU
        // name view exists before reading its text.
        waitFor(() -> plp.findViewById(R.id.plp_graph_sku_name) != null);
        assertEquals("20V Drill Kit", ((TextView) plp.findViewById(R.id.plp_graph_sku_name)).getText().toString());
        // Only the image search screen's controller is ended here; the other screens were built
        // without keeping their controllers.
        controller.pause().stop().destroy();
    }
}
