/*
 * Drives CartActivity against a stub server, with a localized store set in setUp. The first test
 * goes from the savings center toolbar to the cart page, has the JavaScript bridge ask for a card
 * scan and feeds a made-up camera frame to the DyScan scanner. It returns the scanner's result to
 * the cart and checks the callback loaded into the page, then posts a product link event. The
 * second covers add-to-list while signed out: the sign-in result leads on to the list screen.
 */
package com.garbetor.cart;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.cart.events.CartWebviewEvent;
import com.garbetor.core.events.WebViewDeepLinkEvent;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.product.list.events.AddToListDialogClickEvent;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.squareup.picasso.PicassoProvider;
import com.torrator.android.dyscan.DyScanActivity;
import com.torrator.android.dyscan.DyScanView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartActivityTest {

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's provider under the authority the app uses, so image loading has a
        // context to work with.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        // The store number, not the record id, is what ends up in the cart URL's store query.
        store.number = "401";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * The toolbar's cart opens the cart's page at the store; the page's card field is filled by the
     * card scanner (the scanned number and expiry handed to the page's callback), and a product link
     * of the page opens the product page.
     */
    @Test
    public void toolbarCartOpensTheStoresCartPageWhoseCardIsScanned() {
        SavingsCenterActivity savings = Robolectric.buildActivity(SavingsCenterActivity.class).setup().get();
        shadowOf(savings).clickMenuItem(R.id.fetch_toolbar_cart);
        // Robolectric records the started intent instead of launching, so the cart is built from
        // that intent with its extras.
        Intent opened = shadowOf(savings).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class, opened).setup();
        CartActivity cart = controller.get();
        HtmlFragment page = (HtmlFragment) cart.getSupportFragmentManager().findFragmentByTag("cartFragment");
        ShadowWebView web = shadowOf(page.getWebView());
        // Expected URL: the mobile web cart URL plus "?store=" and the store number, giving
        // "?store=401".
        assertEquals(Environment.getInstance().getMobileWebCartURL() + "?store=401", web.getLastLoadedUrl());

        // The scanner needs the camera, so the permission is granted before the bridge asks for a
        // scan; "card" is the callback id that comes back in the page call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((HtmlFragment.Bridge) web.getJavascriptInterface("JSInterface")).scanCreditCard("card");
        Intent scan = shadowOf(cart).getNextStartedActivityForResult().intent;
        DyScanActivity scanner = Robolectric.buildActivity(DyScanActivity.class, scan).setup().get();
        // Idling lets the scanner finish setting up its view and camera before the view is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        DyScanView view = (DyScanView) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        Camera camera = ReflectionHelpers.getField(view, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // width × height × 3 / 2 is the size of a YUV 4:2:0 preview buffer; a 640×480 preview
        // would give 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x10);
        byte[] printed = "4111 1111 1111 1111   07/29".getBytes(StandardCharsets.ISO_8859_1);
        // The frame is a flat 0x10 background with the card number and expiry written in as
        // ISO-8859-1 bytes from offset 100.
        System.arraycopy(printed, 0, frame, 100, printed.length);
        shadowOf(camera).invokePreviewCallback(frame);
        // The main looper is advanced by as many milliseconds as the view's field U holds, read by
        // reflection as a Long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReflectionHelpers.<Long>getField(view, "U")));
        // The scanner's result intent goes back to the cart as the result of the scan request.
        shadowOf(cart).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        // The expected payload joins the number without spaces, the month and the four-digit year
        // with '|' ("07/29" becomes "07|2029"); NO_WRAP keeps line breaks out of the javascript
        // URL.
        String card = Base64.encodeToString("4111111111111111|07|2029".getBytes(), Base64.NO_WRAP);
        assertEquals("javascript:THDNativeBridge.completeScanCallback(\"card\",\"" + card + "\");", web.getLastLoadedUrl());

        // A URL under the base URL of the form /p/ followed by an id should open PIPActivityGraph
        // with that id as productID.
        EventBus.getDefault().post(new CartWebviewEvent(Environment.getInstance().getBaseURL() + "/p/1001"));
        Intent product = shadowOf(cart).getNextStartedActivity();
        assertEquals(PIPActivityGraph.class.getName(), product.getComponent().getClassName());
        assertEquals("1001", product.getStringExtra("productID"));
        // Taking the cart through pause, stop and destroy keeps it from living on into the next
        // test.
        controller.pause().stop().destroy();
    }

    /** A page's add-to-list link, chosen while no one is signed in, asks for the sign-in and then opens the list. */
    @Test
    public void addToListWhileSignedOutOpensTheListOnceSignedIn() {
        ActivityController<CartActivity> controller = Robolectric.buildActivity(CartActivity.class).setup();
        CartActivity cart = controller.get();
        Uri link = Uri.parse("thdapp://addtolist/1001");
        EventBus.getDefault().post(new WebViewDeepLinkEvent(new Intent(Intent.ACTION_VIEW, link).setPackage(cart.getPackageName())));
        // The dialog's "addToList" choice follows the deep link that named product 1001.
        EventBus.getDefault().post(new AddToListDialogClickEvent("addToList"));
        // No one is signed in, so the first thing started for a result is the sign-in screen.
        Intent signIn = shadowOf(cart).getNextStartedActivityForResult().intent;
        // A successful sign-in is reported back as RESULT_OK with no data.
        shadowOf(cart).receiveResult(signIn, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult list = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(link, list.intent.getData());
        // The list screen is started for a result, with request code 2 and the original link as
        // its data.
        assertEquals(2, list.requestCode);
        controller.pause().stop().destroy();
    }
}
