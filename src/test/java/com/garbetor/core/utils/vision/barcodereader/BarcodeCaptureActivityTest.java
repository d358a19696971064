/*
 * End-to-end tests of BarcodeCaptureActivity. A UPC-A barcode is drawn into a camera preview frame
 * and delivered through the shadow camera's callback. The scanner decodes it and looks the code up
 * through the StubServer at the Environment base URL. A match starts PIPActivity with the
 * productID and finishes the scanner; a miss opens RLOverlayActivity and scanning continues. When
 * opened from a shopping list, the scanner returns the code as its result instead. setUp registers
 * Picasso's content provider and sets a localized store before any screen is built.
 */
package com.garbetor.core.utils.vision.barcodereader;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.redlaser.activity.RLOverlayActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarcodeCaptureActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Picasso takes its context from this provider, so it is registered under the app's
        // authority before screens that load images.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /** The scanner's camera sees the code as a UPC-A barcode, black on white. */
    private static void show(Activity scanner, String code) throws Exception {
        // Reads the activity's private field named "camera" by reflection, so renaming that field
        // breaks this helper.
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The barcode is 3/4 of the preview width and 1/3 of its height. At 640x480 that is
        // 480x160, drawn at x 80 to 559 and rows 160 to 319.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.UPC_A, size.width * 3 / 4, size.height / 3);
        // An NV21 frame holds a full-size luma plane followed by half as many chroma bytes, so
        // 640x480 needs 460800 bytes. Filling everything with 255 makes the frame white.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Only the luma plane is written. Offsets of width/8 and height/3 center the code
                // horizontally in the middle third, with set bits as 0 (black) and clear bits as
                // 255.
                nv21[(y + size.height / 3) * size.width + x + size.width / 8] = bars.get(x, y) ? 0 : (byte) 255;
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /**
     * Each turn sleeps 25 ms of real time for work on other threads and advances the main looper
     * 50 ms to run posted and delayed tasks, for up to 200 turns. On timeout it returns null and
     * the caller's dereference fails.
     */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScanOpensTheProductOfTheScannedCode() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.home_scan));
        // Choosing scan first asks for the camera permission, and the shadow records that request.
        ShadowActivity.PermissionsRequest ask = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        // the system's permission dialog
        shadowOf(home).getNextStartedActivity();
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric never answers a permission request, so the grant is applied to the app and
        // the result callback is invoked by hand.
        home.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scannerIntent = shadowOf(home).getNextStartedActivity();
        BarcodeCaptureActivity scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, scannerIntent).setup().get();

        show(scanner, "012345678905");
        // The stub server maps "012345678905" to product "1001".
        Intent product = waitForStart(scanner);
        assertEquals("com.garbetor.pip.activities.PIPActivity", product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productID"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aCodeOfNoProductSaysSoAndScanningGoesOnWhileAShoppingListGetsTheCodeBack() throws Exception {
        ActivityController<BarcodeCaptureActivity> controller = Robolectric.buildActivity(BarcodeCaptureActivity.class).setup();
        BarcodeCaptureActivity scanner = controller.get();
        // "046014700130" matches no product, so the scanner opens the overlay instead of the
        // product screen.
        show(scanner, "046014700130");
        Intent oops = waitForStart(scanner);
        assertEquals(RLOverlayActivity.class.getName(), oops.getComponent().getClassName());
        RLOverlayActivity overlay = Robolectric.buildActivity(RLOverlayActivity.class, oops).setup().get();
        // The overlay shows its "oops" view and hides the coaching notes. Tapping it closes the
        // overlay.
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.ll_view_finder_oops).getVisibility());
        assertEquals(View.GONE, overlay.findViewById(R.id.capture_coach_notes_RL).getVisibility());
        overlay.findViewById(R.id.redlaser_overlay).performClick();
        assertTrue(overlay.isFinishing());
        // back on the scanner, with its camera open again, the next code is searched
        controller.pause().resume();
        show(scanner, "073149301222");
        assertEquals("1011", waitForStart(scanner).getStringExtra("productID"));
        controller.pause().stop().destroy();

        Intent fromList = new Intent().putExtra("IS_FROM_SHOPPINGLIST", true);
        // The same code that matched nothing above is scanned again, this time from a shopping
        // list.
        BarcodeCaptureActivity listScanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, fromList).setup().get();
        show(listScanner, "046014700130");
        // The result is read right after show with no waiting, so in this mode the code is
        // returned within the preview callback. No product screen or overlay is started.
        assertEquals(Activity.RESULT_OK, shadowOf(listScanner).getResultCode());
        assertEquals("046014700130", shadowOf(listScanner).getResultIntent().getStringExtra("scannedItem"));
        assertNull(shadowOf(listScanner).peekNextStartedActivity());
    }
}
