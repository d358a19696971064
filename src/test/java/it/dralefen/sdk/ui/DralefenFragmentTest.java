/*
 * Robolectric tests for embedding the Dralefen screen as a fragment, plus one widget test. They
 * cover a custom host fragment that overrides the list hook, the fragment launcher refusing an SDK
 * that has not been opened, and the barcode scrim redrawing after its viewport moves. The first
 * test follows the same open, consent, launch, idle and search order as DralefenActivityTest and
 * reuses its idle and layers helpers.
 */
package it.dralefen.sdk.ui;

import static it.dralefen.sdk.DralefenSessionTest.dralefen;
import static it.dralefen.sdk.DralefenSessionTest.open;
import static it.dralefen.sdk.ui.DralefenActivityTest.idle;
import static it.dralefen.sdk.ui.DralefenActivityTest.layers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenActivityMode;
import it.dralefen.sdk.DralefenCustomFragment;
import it.dralefen.sdk.DralefenItemDescriptor;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenSessionTest;
import it.dralefen.sdk.DralefenUI;
import it.dralefen.sdk.exception.initialization.DralefenNotOpenedException;
import it.dralefen.sdk.internal.DralefenBarcodeScrim;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DralefenFragmentTest {

    /** A host fragment that keeps result lists to itself. */
    public static class ListKeepingFragment extends DralefenCustomFragment {
        /**
         * Static so the test can read the items after the SDK calls the hook; it is shared by
         * every instance and keeps its value between tests.
         */
        static List<DralefenItemDescriptor> kept;

        /**
         * Records the items and returns false, which the test expects to keep the default list
         * layer from appearing.
         */
        @Override
        public boolean shouldDisplayDefaultListLayerForItems(List<DralefenItemDescriptor> items) {
            kept = items;
            return false;
        }
    }

    @Test
    public void customFragmentDecidesWhetherTheListShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        // Consent is stored directly, without first marking the user as needing GDPR compliance as
        // launch in DralefenActivityTest does.
        dralefen.getGDPRComplianceManager().setUserDidConsent(dralefen.getGDPRComplianceManager().getPrivacyPolicy());
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A container with a known id gives the fragment launcher a place to put the fragment;
        // android.R.id.custom serves only as a free id.
        FrameLayout container = new FrameLayout(host);
        container.setId(android.R.id.custom);
        host.setContentView(container);
        // The launcher is given the custom class only by name, so ListKeepingFragment must be
        // public and static with a no-argument constructor to be created from it.
        new DralefenUI.FragmentLauncher(dralefen, DralefenActivityMode.UNIVERSAL, android.R.id.custom)
                .customClassName(ListKeepingFragment.class.getName()).launch(host);
        idle();
        // The cast checks that the fragment placed in the container is of the custom class.
        ListKeepingFragment fragment = (ListKeepingFragment) host.getSupportFragmentManager().findFragmentById(android.R.id.custom);
        DralefenSearchParameters parameters = new DralefenSearchParameters();
        parameters.setWorkflowOptions(new JSONObject().put("keyword", "tools"));
        DralefenSessionTest.search(fragment.getSession(), new DralefenSearchRequest.Builder().searchParameters(parameters).build(), "dralefen.universal");
        idle();
        // The "tools" search is expected to hand exactly two items to the hook.
        assertTrue(ListKeepingFragment.kept.size() == 2);
        assertFalse(layers(host.getSupportFragmentManager()).contains("DralefenListLayerFragment"));
    }

    @Test(expected = DralefenNotOpenedException.class)
    public void launcherRefusesAClosedSdk() throws Exception {
        // The SDK is obtained but never opened, so launch must throw DralefenNotOpenedException.
        Dralefen dralefen = dralefen();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new DralefenUI.FragmentLauncher(dralefen, DralefenActivityMode.UNIVERSAL, android.R.id.custom).launch(host);
    }

    @Test
    public void barcodeWindowFollowsBoundsSetAfterTheFirstDraw() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DralefenBarcodeScrim scrim = new DralefenBarcodeScrim(host);
        // Sized to 400 by 600 and drawn once, so the placement set next arrives after the first
        // draw.
        scrim.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        scrim.layout(0, 0, 400, 600);
        scrim.draw(new Canvas(Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888)));
        scrim.adjustViewportPlacement(500, 100);
        Bitmap screen = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        scrim.draw(new Canvas(screen));
        // The centre pixel must be fully transparent on the second draw, meaning the cleared
        // window follows the placement set after the first draw.
        assertEquals(0, Color.alpha(screen.getPixel(200, 300)));
    }
}
