/*
 * The camera opens when the window becomes visible and is released when it is hidden or detached.
 * startCamera resets the timer and cardRead, then attaches the preview and registers for frames.
 * On the first frame the recogniser reads, cardRead stops further processing, all four edges are
 * shown, and DyScanViewClosure7 is posted with the reading. DyScanViewClosure8 follows with the
 * card U milliseconds later.
 */
package com.torrator.android.dyscan;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The card scan view: the camera preview under a dimmed frame with corner guides. Each preview
 * frame goes to the recogniser; once a card is read, its number and date fade in over the preview
 * and the card is handed to the listener.
 */
public class DyScanView extends FrameLayout implements RectProvider, Camera.PreviewCallback, TextureView.SurfaceTextureListener {

    /** Told of the card that was read, on the main thread. */
    public interface ScanListener {
        void onSuccess(CreditCard card);
    }

    private static final String TAG = "DyScan";
    /** Width over height of a payment card. */
    private static final float CARD_ASPECT = 85.6f / 53.98f;

    final AutoFitTextureView t;
    final BGView u;
    final CornerView x;
    final OverlayView w;
    /** How long the read card's text takes to fade in, in milliseconds. */
    long U = 300;
    /** Draw the number in the quickread layout. */
    boolean V = false;
    ScanListener ab;

    private final CardRecognizer recognizer = new CardRecognizer();
    private Camera camera;
    private boolean cardRead;

    public DyScanView(Context context) {
        this(context, null);
    }

    public DyScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        t = new AutoFitTextureView(context);
        t.setSurfaceTextureListener(this);
        u = new BGView(context, null);
        // BGView and CornerView both take their rectangle from fillRect.
        u.rectProvider = this;
        x = new CornerView(context, null);
        x.rectProvider = this;
        w = new OverlayView(context, null);
        w.e = new aj(t);
        // w starts hidden and fully transparent.
        w.setVisibility(INVISIBLE);
        w.setAlpha(0f);
        // Children stack in the order they are added, so w draws over the corners, the background
        // and the preview.
        addView(t);
        addView(u);
        addView(x);
        addView(w);
    }

    public void setScanListener(ScanListener listener) {
        ab = listener;
    }

    /** The card guide: centred, 90% of the width, with a card's proportions. */
    @Override
    public void fillRect(RectF rect) {
        // Example: on a 1000×1600 view the guide is 900 wide and 900/1.586≈567.5 tall. Its left
        // edge is at 50 and its top at (1600−567.5)/2≈516.2.
        float width = getWidth() * 0.9f;
        float height = width / CARD_ASPECT;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        rect.set(left, top, left + width, top + height);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // DyScanViewClosure6 runs on the view's message queue after attachment has finished.
        post(new DyScanViewClosure6(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // The camera is released before detaching, so the view does not keep it once it leaves the
        // window.
        stopCamera();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Repeated VISIBLE calls do not reopen the camera, because startCamera returns early when
        // one is already open.
        if (visibility == VISIBLE) {
            startCamera();
        } else {
            stopCamera();
        }
    }

    /**
     * A static, package-visible way for other classes in this package to run the private
     * startCamera.
     */
    static void access$24200(DyScanView view) {
        view.startCamera();
    }

    private void startCamera() {
        if (camera != null) return;
        try {
            // Camera.open throws if the camera is busy and returns null if there is no back-facing
            // camera. Both cases leave camera null.
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "Camera unavailable", e);
            return;
        }
        if (camera == null) return;
        // Starts the scan timer again and clears cardRead, so frames are processed afresh after a
        // restart.
        DashHelper.getInstance().begin();
        cardRead = false;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Height goes before width, so a 1280×720 preview gives the view a 720:1280 shape.
        if (size != null) t.setAspectRatio(size.height, size.width);
        // If the surface already existed, its callback came while camera was null and did nothing,
        // so the preview is attached here.
        if (t.getSurfaceTexture() != null) onSurfaceTextureAvailable(t.getSurfaceTexture(), t.getWidth(), t.getHeight());
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void stopCamera() {
        if (camera == null) return;
        // Clearing the callback first stops frames from arriving after release. Setting camera to
        // null lets startCamera open it again.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        // Once a card is read, frames are ignored until startCamera clears cardRead.
        if (cardRead || data == null) return;
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        ag reading = recognizer.read(data, size.width, size.height);
        // A frame with no reading clears the corner guides.
        if (reading == null) {
            x.setEdges(new ArrayList<Edge>(), false);
            return;
        }
        cardRead = true;
        ArrayList<Edge> edges = new ArrayList<>();
        // Marks all four edges, 0 to 3, as found.
        for (int index = 0; index < 4; index++) edges.add(new Edge(index));
        x.setEdges(edges, true);
        post(new DyScanViewClosure7(this, reading));
        CreditCard card = new CreditCard(reading.b.digits, reading.c.month, reading.c.year, false,
                null, null, new HashMap<String, Double>());
        // With U = 300, the card is posted 300 ms after the read, which is the same length the
        // field gives for the fade.
        postDelayed(new DyScanViewClosure8(this, card), U);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // With no camera open yet, there is nothing to attach. startCamera attaches the surface
        // once the camera opens.
        if (camera == null) return;
        try {
            camera.setPreviewTexture(surface);
        } catch (IOException e) {
            Log.w(TAG, "No preview", e);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
