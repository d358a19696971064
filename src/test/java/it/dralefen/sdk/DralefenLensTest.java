/*
 * Tests the visual search SDK's image search, its barcode and picture scanners, a lens view made
 * in code and a cut-off catalogue download, against a local stub server and with the session
 * helpers of DralefenSessionTest. Scanner tests set a camera's preview, get a scanner from a
 * consented session and feed synthetic NV21 frames through Robolectric's camera shadow, while a
 * session listener captures the first search task. Native graphics mode gives real bitmap pixels,
 * and ShadowNv21Image is installed as a shadow.
 */
package it.dralefen.sdk;

import static it.dralefen.sdk.DralefenSessionTest.await;
import static it.dralefen.sdk.DralefenSessionTest.consentedSession;
import static it.dralefen.sdk.DralefenSessionTest.dralefen;
import static it.dralefen.sdk.DralefenSessionTest.open;
import static it.dralefen.sdk.DralefenSessionTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowNv21Image.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DralefenLensTest {

    @Test
    public void imageSearchFindsTheProductOfTheImagesColour() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        Bitmap photo = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(0x2E, 0x7D, 0x32));
        // As read here, index 0 holds the response, index 2 the task and index 3 a record whose
        // text is compared.
        Object[] outcome = search(consentedSession(dralefen), new DralefenSearchRequest.Builder().bitmap(photo).build(), "dralefen.3D");
        DralefenSearchResponse response = (DralefenSearchResponse) outcome[0];
        assertEquals("Garden Hose", response.getResults().get(0).getItems().getJSONObject(0).getString("name"));
        assertEquals(DralefenLegacySearchType.THREE_D, ((DralefenSearchTask) outcome[2]).getRequest().getLegacySearchType());
        assertEquals("job image hose ", outcome[3].toString());
    }

    @Test
    public void scannerSearchesTheBarcodeOnACameraFrame() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSession session = consentedSession(dralefen);
        // A one-element array lets the anonymous listener store the task, since captured locals
        // must be effectively final.
        final DralefenSearchTask[] started = new DralefenSearchTask[1];
        session.addListener(new DralefenSessionListenerAdapter() {
            @Override public void onSessionWillStartSearchTask(DralefenSession s, DralefenSearchTask task) { started[0] = task; }
        });
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        // 320 by 240 in NV21 matches the frame that barcodeFrame builds.
        parameters.setPreviewSize(320, 240);
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        DralefenScanner scanner = session.createScanner(RuntimeEnvironment.getApplication(), camera, "dralefen.1D");
        scanner.resume();

        shadowOf(camera).invokePreviewCallback(barcodeFrame(320, 240));
        await(() -> started[0] != null);
        assertEquals(DralefenLegacySearchType.ONE_D, started[0].getRequest().getLegacySearchType());
        assertEquals("012345678905", started[0].getRequest().getWorkflowOptions().getJSONArray("1D").getString(0));
    }

    @Test
    public void lensViewMadeInCodeResumesDetection() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenLensView lensView = new DralefenLensView(RuntimeEnvironment.getApplication());
        lensView.init(consentedSession(dralefen), "dralefen.1D");
        lensView.resumeDetection();
        assertFalse(lensView.isDetectionSuspended());
    }

    @Test
    public void catalogCutOffMidwayIsNotKept() throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures_1");
        // The stream yields 10 zero bytes and then throws, as a broken download would; connect and
        // disconnect do nothing, so no network is touched.
        java.net.HttpURLConnection cutOff = new java.net.HttpURLConnection(new java.net.URL("http://127.0.0.1/")) {
            @Override public java.io.InputStream getInputStream() {
                return new java.io.SequenceInputStream(new java.io.ByteArrayInputStream(new byte[10]), new java.io.InputStream() {
                    @Override public int read() throws java.io.IOException { throw new java.io.IOException("connection reset"); }
                });
            }
            @Override public void connect() {}
            @Override public void disconnect() {}
            @Override public boolean usingProxy() { return false; }
        };
        // Any IOException is swallowed, because only the file's absence is checked.
        try {
            new it.dralefen.sdk.internal.CatalogDownloadTask(file, null, "pictures").writeCatalogToStorage(cutOff);
        } catch (java.io.IOException expected) {
        }
        assertFalse(file.exists());
    }

    /** An NV21 camera frame of the given size showing the drill's UPC-A barcode, grey on white. */
    public static byte[] barcodeFrame(int width, int height) throws Exception {
        // Renders the code as a 280 by 120 matrix with one pixel per cell, so the frame must be at
        // least that size or the indexes below overrun.
        BitMatrix code = new MultiFormatWriter().encode("012345678905", BarcodeFormat.UPC_A, 280, 120);
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // White luma everywhere, and 128, the neutral chroma value, in the interleaved plane after
        // width*height, so the frame has no colour.
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        for (int y = 0; y < 120; y++) {
            for (int x = 0; x < 280; x++) {
                // Centres the code: for 320 by 240 the offsets are (240-120)/2 = 60 rows and
                // (320-280)/2 = 20 columns.
                nv21[(y + (height - 120) / 2) * width + x + (width - 280) / 2] = code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void scannerMatchesACataloguePictureOnACameraFrame() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSession session = consentedSession(dralefen);
        final DralefenSearchTask[] started = new DralefenSearchTask[1];
        session.addListener(new DralefenSessionListenerAdapter() {
            @Override public void onSessionWillStartSearchTask(DralefenSession s, DralefenSearchTask task) { started[0] = task; }
        });
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(320, 240);
        camera.setParameters(parameters);
        DralefenScanner scanner = session.createScanner(RuntimeEnvironment.getApplication(), camera, "dralefen.2D");
        scanner.resume();

        // The camera sees the hose's picture, as the stand-in serves it, filling the frame.
        Bitmap picture;
        try (java.io.InputStream in = new java.net.URL(stubserver.StubServer.start() + "/dralefen/p/2003.png").openStream()) {
            picture = android.graphics.BitmapFactory.decodeStream(in);
        }
        byte[] nv21 = new byte[320 * 240 * 3 / 2];
        // Neutral chroma throughout, so only the luma plane carries the picture.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                // Stretches the picture over the frame by nearest sampling as if it were 64 by 64:
                // x=160 reads column 32, and y=120 reads row 32.
                int pixel = picture.getPixel(x * 64 / 320, y * 64 / 240);
                // Luma from the usual 299/587/114 weights in integer form: pure red gives
                // 255*299/1000 = 76.
                nv21[y * 320 + x] = (byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000);
            }
        }
        // Up to 100 frames are sent 100 ms apart, each followed by a looper idle, about ten
        // seconds in all, until a search task starts.
        for (int frame = 0; frame < 100 && started[0] == null; frame++) {
            shadowOf(camera).invokePreviewCallback(nv21);
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(DralefenLegacySearchType.TWO_D, started[0].getRequest().getLegacySearchType());
        // The matched picture's id is passed in the request's 2D workflow options.
        assertEquals("2003", started[0].getRequest().getWorkflowOptions().getJSONArray("2D").getString(0));
    }
}
