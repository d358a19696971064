/*
 * Drives the card scanning screen with synthetic camera frames. The test pulls out the screen's
 * view and its private camera and pushes a preview frame through Robolectric's camera shadow. A
 * frame whose bytes carry a card number and expiry must end the activity with the card in its
 * result, and other text must leave it previewing.
 */
package com.torrator.android.dyscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DyScanTest {

    /** A preview frame whose luminance plane carries the given characters. */
    private static byte[] frame(Camera camera, String printed) {
        // Sized as a 4:2:0 frame, with width times height luma bytes plus half as many again, so
        // 320 by 240 gives 115200.
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 0x10);
        byte[] text = printed.getBytes(StandardCharsets.ISO_8859_1);
        // One byte per character is placed at offset 100 of the luma plane, so the text must fit
        // within the frame.
        System.arraycopy(text, 0, frame, 100, text.length);
        return frame;
    }

    @Test
    public void scanScreenHandsTheReadCardBack() {
        DyScanActivity activity = Robolectric.buildActivity(DyScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The scan view is the first child of the content frame, and its camera is read from a
        // private field.
        DyScanView view = (DyScanView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Camera camera = ReflectionHelpers.getField(view, "camera");

        shadowOf(camera).invokePreviewCallback(frame(camera, "4111 1111 1111 1111   07/29"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(view.U));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result travels through a real parcel round trip, as it would to a caller; the class
        // loader must be set before the card can be unparcelled.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent handedBack = Intent.CREATOR.createFromParcel(parcel);
        handedBack.setExtrasClassLoader(CreditCard.class.getClassLoader());
        CreditCard card = handedBack.getParcelableExtra("com.torrator.android.dyscan.scanResult");
        // Spaces are dropped from the number, and "07/29" becomes month 7 and year 2029.
        assertEquals("4111111111111111", card.getCardNumber());
        assertEquals("1111", card.getLastFourDigitsOfCardNumber());
        assertEquals(7, card.getExpiryMonth());
        assertEquals(2029, card.getExpiryYear());
        assertEquals(1f, view.w.getAlpha(), 0f);
    }

    @Test
    public void frameWithoutACardKeepsScanning() {
        DyScanActivity activity = Robolectric.buildActivity(DyScanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DyScanView view = (DyScanView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Camera camera = ReflectionHelpers.getField(view, "camera");

        shadowOf(camera).invokePreviewCallback(frame(camera, "SHOP CARD"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After a second of looper time, the activity is still open and the preview still running.
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(camera).isPreviewing());
    }
}
