/*
 * Runs a full-screen sticker camera. A chosen sticker bitmap floats in an ARImageView over either
 * a live camera preview or a photo picked from the gallery, and the two are merged into one JPEG
 * on external storage that can then be shared. onCreate loads the first sticker, and initARViews
 * stacks a SurfaceView under the sticker view; the surface callbacks open the back camera and run
 * the preview. A capture flows through myPictureCallback_JPG (or straight through onShutterClicked
 * in gallery mode), then createOverlayBitmaps, createLayeredImage and saveImageToGallery, in that
 * order, because each step fills the field the next one reads. Shared state such as camera,
 * previewing, frontfacing, isGalleryPhoto and mCurrentIndx steers every path.
 */
package com.garbetor.holiday_mode;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.Camera;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.product.utils.PIPShareUtils;
import com.garbetor.product.utils.SingleMediaScanner;
import com.garbetor.product.views.ARImageView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback, so the preview surface's create, change and destroy
 * events drive when the camera is attached, started and released. The activity's own
 * onPictureTaken and onClick do nothing; captures arrive through myPictureCallback_JPG and clicks
 * through the anonymous listeners set in onCreate.
 */
@SuppressWarnings({"NewApi", "UseSparseArrays", "UnnecessaryInterfaceModifier"})
public class StickerActivity extends AbstractActivity implements PictureCallback, Callback, OnClickListener {
    private static final String TAG = "StickerActivity";

    // The one camera this screen holds, opened in surfaceCreated or toggleCamera. Every release
    // path sets it back to null, so null means no camera is held.
    Camera camera;
    String imageFileName = "";
    // Set true once a gallery photo has been decoded in onActivityResult. It makes the shutter
    // compose without the camera, keeps surfaceChanged from restarting the preview, and picks
    // which settings menu is shown.
    boolean isGalleryPhoto = false;
    boolean isTakePhoto = false;
    boolean lowerQuality = false;
    // True between startPreview and the matching stop. surfaceChanged, surfaceDestroyed and the
    // back key release or stop the camera only while it is set.
    boolean previewing = false;
    // Set true only after a JPEG has been written, and cleared again by initARViews. While it is
    // true, onResume leaves the view stack alone so the composed preview stays on screen.
    boolean pictureSaved = false;
    ARImageView ariView;
    BitmapDrawable bitmapDrawable, galleryPhotoDrawable;
    // ARImageViewPic is the first sticker handed to the view. galleryPhoto is the decoded picked
    // photo, turned to portrait if it was wider than tall. productPic is the snapshot of the
    // sticker layer used when composing.
    Bitmap ARImageViewPic, galleryPhoto, productPic;
    Button butCamera, butShutter, butShare, settingsBut;
    Context arcontext;
    // The last file written by saveImageToGallery; sharing does nothing until it is set.
    File pictureFullPath;
    FrameLayout frameLayout;
    ImageView prodPrevView;
    LayoutInflater controlInflater = null;
    LinearLayout linLaySDC, linLayShutter;
    private OrientationEventListener myOrientationEventListener;
    SurfaceHolder surfaceHolder;
    SurfaceView surfaceView;
    private Camera.Size optimalSize;

    // True while the front camera is open. It selects the flipped sticker resources and turns on
    // the mirroring steps in createOverlayBitmaps and the 270-degree rotation of captured frames.
    private boolean frontfacing;

    // Placeholder defaults; onCreate replaces both with the display's pixel size before
    // initARViews reads them.
    private int viewWidth = 720;
    private int viewHeight = 960;

    //	Arrays to hold resource id's to be used as stickers
    private final int[] arrayOfStickers = {
            R.drawable.hs_santa,
            R.drawable.holiday_stickers_elf_ears_beige,
            R.drawable.holiday_stickers_elf_ears_brown,
            R.drawable.hs_snowman,
            R.drawable.hs_rudolph,
            R.drawable.hs_holly,
            R.drawable.hs_snow,
            R.drawable.holiday_stickers_trees,
            R.drawable.holiday_stickers_lights,
            R.drawable.holiday_stickers_ribbon_and_holly


    };

    // Parallel to arrayOfStickers: the same index gives the mirrored artwork of the same sticker.
    // Both arrays and arrayOfSizes hold ten entries and are read with mCurrentIndx.
    private final int[] arrayOfFlippedStickers = {
            R.drawable.hs_santa_r,
            R.drawable.holiday_stickers_elf_ears_beige_flipped,
            R.drawable.holiday_stickers_elf_ears_brown_flipped,
            R.drawable.hs_snowman_r,
            R.drawable.hs_rudolph_r,
            R.drawable.hs_holly_r,
            R.drawable.hs_snow_r,
            R.drawable.holiday_stickers_trees_flipped,
            R.drawable.holiday_stickers_lights_flipped,
            R.drawable.holiday_stickers_ribbon_with_holly_flipped,
    };

    // Base width and height for each sticker. getBitmap draws every sticker at twice these
    // numbers, so {450, 45} becomes a 900×90 bitmap.
    private final int[][] arrayOfSizes = {
            {500, 500},
            {423, 395},
            {423, 395},
            {500, 500},
            {500, 500},
            {500, 500},
            {500, 500},
            {450, 183},
            {450, 45},
            {450, 83}
    };

    // Index of the sticker on screen. The arrow handlers keep it between 0 and
    // arrayOfStickers.length - 1.
    private int mCurrentIndx = 0;


    private ImageView leftArrowIV;
    private ImageView rightArrowIV;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);
        // finish() only schedules the close, so the rest of onCreate still runs when a permission
        // is missing.
        checkPermissions();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.aug_reality_portrait);

        // Any heap limit under 60,000,000 bytes sets the flag; the two lower thresholds fall
        // inside the first.
        if (Runtime.getRuntime().maxMemory() < 60000000)
            lowerQuality = true;
        if (Runtime.getRuntime().maxMemory() < 40000000)
            lowerQuality = true;
        if (Runtime.getRuntime().maxMemory() < 35000000)
            lowerQuality = true;

        arcontext = getApplicationContext();
        frameLayout = (FrameLayout) findViewById(R.id.aug_reality_frame_layout_port);
        linLayShutter = (LinearLayout) findViewById(R.id.aug_reality_shutter_ll_port);
        linLaySDC = (LinearLayout) findViewById(R.id.aug_reality_sdc_ll_port);
        butShutter = (Button) findViewById(R.id.aug_reality_snap_button_port);
        butCamera = (Button) findViewById(R.id.aug_reality_camera_button_port);
        butShare = (Button) findViewById(R.id.aug_reality_share_button_port);
        settingsBut = (Button) findViewById(R.id.aug_reality_settings_image_port);
        leftArrowIV = (ImageView) findViewById(R.id.leftArrowIV);
        rightArrowIV = (ImageView) findViewById(R.id.rightArrowIV);

        //	Instantiate bitmap object
        ARImageViewPic = getBitmap();

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Captured before initARViews, which sizes the surface buffer and the sticker view from
        // these values.
        viewWidth = metrics.widthPixels;
        viewHeight = metrics.heightPixels;
        initARViews();

        settingsBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();
            }
        });

        butShutter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShutterClicked();
            }
        });
        butCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraClicked();
            }
        });
        butShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.i(TAG, "share onClick");
                shareDialog();
            }
        });
        rightArrowIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Wraps forward: from index 9, (9 + 1) % 10 gives 0. getBitmap() follows
                // frontfacing, so the new sticker keeps the current camera's flip.
                mCurrentIndx = (mCurrentIndx + 1) % arrayOfStickers.length;
                final Bitmap stickerBM = getBitmap();
                ariView.changeImage(stickerBM, frontfacing);

            }
        });
        leftArrowIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Wraps backward: index 0 jumps to 9 (length 10 minus one), and any other index
                // just drops by one.
                if (mCurrentIndx == 0) {
                    mCurrentIndx = arrayOfStickers.length - 1;
                } else {
                    mCurrentIndx = (mCurrentIndx - 1) % arrayOfStickers.length;
                }
                final Bitmap stickerBM = getBitmap();
                ariView.changeImage(stickerBM, frontfacing);
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
        AppLogger.i(TAG, "onResume");
        // Every resume starts from the back-camera state. Since frontfacing is false, a camera
        // reopened in surfaceCreated is the back one.
        frontfacing = false;
        if (camera != null) {
            camera.startPreview();
            camera.cancelAutoFocus();
        }

        // Adding order sets stacking: the surface goes in first and the sticker view on top of it.
        // This is skipped after a save so the composed preview is not covered.
        if (frameLayout != null && !pictureSaved) {

            frameLayout.removeView(surfaceView);
            frameLayout.removeView(ariView);
            frameLayout.addView(surfaceView);
            frameLayout.addView(ariView);
        }
        // The listener is re-enabled only on devices that report a camera.
        if (DeviceUtils.hasCamera(this)) {
            if (myOrientationEventListener != null) {
                myOrientationEventListener.enable();
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.i(TAG, "onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.i(TAG, "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.i(TAG, "onPause");
        if (myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }

        // camera may already be null here, for example after surfaceDestroyed released it; the
        // resulting exception is caught and logged.
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (final Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLogger.i(TAG, "onStop");
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (final Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.i(TAG, "onDestroy");
        if (myOrientationEventListener != null) {
            myOrientationEventListener.disable();
        }
        myOrientationEventListener = null;
        // Recycling frees the pixel memory at once. The isRecycled check avoids recycling the same
        // bitmap twice.
        if (productPic != null && !productPic.isRecycled()) {
            productPic.recycle();
            productPic = null;
        }
        if (galleryPhoto != null && !galleryPhoto.isRecycled()) {
            galleryPhoto.recycle();
            galleryPhoto = null;
        }

        ariView = null;
        ARImageViewPic = null;
        galleryPhotoDrawable = null;
        galleryPhoto = null;
        prodPrevView = null;
        productPic = null;
        bitmapDrawable = null;
        try {
            camera.stopPreview();
            camera.release();
            camera = null;
        } catch (final Exception e) {
            AppLogger.e(TAG, e.getMessage());
        }
        System.gc();

    }

    // Nothing is requested here. If either the camera or the storage permission is not granted,
    // the screen simply closes.
    private void checkPermissions() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission
                .CAMERA) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest
                .permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            finish();
        }
    }

    // Leaves the saved-picture state and goes back to a live camera. It restores the capture
    // controls, puts the unflipped sticker back in its default place, and drops the gallery
    // background and the preview images. It then clears the frame and rebuilds it with
    // initARViews. Removing the old SurfaceView brings surfaceDestroyed, and the new surface
    // brings surfaceCreated, which opens the back camera when none is held; that is why
    // frontfacing goes back to false.
    private void onCameraClicked() {
        AppLogger.i(TAG, "camera onClick");
        linLayShutter.setVisibility(View.VISIBLE);
        linLaySDC.setVisibility(View.GONE);
        settingsBut.setVisibility(View.VISIBLE);
        leftArrowIV.setVisibility(View.VISIBLE);
        rightArrowIV.setVisibility(View.VISIBLE);
        ariView.changeImage(getBitmap(false), false);
        ariView.resetImage();
        frontfacing = false;
        if (isGalleryPhoto) {
            isGalleryPhoto = false;
            surfaceView.setBackgroundDrawable(null);
        }
        frameLayout.removeAllViews();
        galleryPhotoDrawable = null;
        galleryPhoto = null;
        prodPrevView = null;
        productPic = null;
        bitmapDrawable = null;
        System.gc();
        initARViews();
        myOrientationEventListener.enable();
    }

    // Hides the settings button and arrows and makes the shutter unclickable, so a second tap
    // cannot start another capture. In camera mode the capture is asynchronous:
    // myPictureCallback_JPG finishes the work and makes the shutter clickable again. In gallery
    // mode the camera is released and the picked photo is composed and saved right away.
    private void onShutterClicked() {
        AppLogger.i(TAG, "shutter onClick");
        try {
            settingsBut.setVisibility(View.GONE);
            butShutter.setClickable(false);
            leftArrowIV.setVisibility(View.GONE);
            rightArrowIV.setVisibility(View.GONE);
            if (!isGalleryPhoto) {
                camera.takePicture(null, null, myPictureCallback_JPG);
            } else {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    previewing = false;
                }
                linLayShutter.setVisibility(View.GONE);
                linLaySDC.setVisibility(View.VISIBLE);
                // The order matters. createOverlayBitmaps fills productPic, createLayeredImage
                // reads it and fills bitmapDrawable, and saveImageToGallery writes that drawable.
                createOverlayBitmaps();
                createLayeredImage(galleryPhoto);
                myOrientationEventListener.disable();
                saveImageToGallery(bitmapDrawable);
                // pictureSaved is still false here if saveImageToGallery failed; it is not reset
                // between captures in this branch.
                if (!pictureSaved) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sd_card_unavailable_note), Toast
                            .LENGTH_SHORT).show();
                }
            }
        } catch (final Exception error) {
            // Any failure in either branch gives back the settings button and the shutter so the
            // user can try again.
            settingsBut.setVisibility(View.VISIBLE);
            butShutter.setClickable(true);
            AppLogger.e(TAG, "There was a problem in the onclick shutter button." + error.getMessage());
            Toast.makeText(getApplicationContext(), getString(R.string.picture_problem), Toast.LENGTH_SHORT).show();
        }
    }

    // Builds a settings menu that depends on the mode. Gallery mode offers Camera View, Choose
    // Background Photo and Reset Picture; camera mode offers Choose Background Photo, Flip Camera
    // and Reset Picture. The settings button is unclickable while the dialog is open, and each way
    // of closing it, whether an item, Cancel or back, makes the button clickable again.
    private void showSettingsDialog() {
        AppLogger.i(TAG, "settings button onClick");
        settingsBut.setClickable(false);

        final CharSequence[] items = {"Camera View", "Choose Background Photo", "Reset Picture"};
        final CharSequence[] items1 = {"Choose Background Photo", "Flip Camera", "Reset Picture"};

        final Builder builder = new Builder(this, R.style.AppCompatAlertDialogStyle);

        // The dialog cannot be cancelled by default, so the back key goes through this listener.
        // Acting only on an uncancelled ACTION_UP handles each press once.
        builder.setCancelable(false);
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface arg0, final int keyCode, final KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP &&
                        !event.isCanceled()) {
                    arg0.cancel();
                    settingsBut.setClickable(true);
                    return true;
                }
                return false;
            }
        });

        builder.setTitle("Settings");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        // Cancel button clicked
                        dialog.dismiss();
                        settingsBut.setClickable(true);
                        break;
                }
            }
        });

        if (isGalleryPhoto) {

            builder.setItems(items, new DialogInterface.OnClickListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(final DialogInterface dialogInterface, final int item) {

                    // Camera View
                    if (item == 0) {
                        // Clearing the background uncovers the surface. The preview restarts only
                        // if a camera is still held; otherwise the screen shows an empty surface
                        // until a new one is opened.
                        isGalleryPhoto = false;

                        surfaceView.setBackgroundDrawable(null);
                        if (camera != null) {
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                                camera.startPreview();
                                camera.setErrorCallback(cameraErrorCallback);
                                previewing = true;
                            } catch (final IOException e) {
                                e.printStackTrace();
                                AppLogger.e(TAG, e.getMessage());
                            }
                        }
                    }
                    // Choose Background Photo
                    else if (item == 1) {
                        // Before picking a photo, a flipped sticker is switched back to the
                        // unflipped artwork and reset. The request code 1401 is the one
                        // onActivityResult accepts.
                        if (frontfacing) {
                            ariView.changeImage(getBitmap(false), frontfacing);
                        }
                        ariView.resetImage();
                        frontfacing = false;
                        final Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 1401);
                    }
                    // Reset Picture
                    else if (item == 2) {
                        ariView.resetImage(frontfacing);
                    }
                    settingsBut.setClickable(true);
                }
            });

        } else {
            builder.setItems(items1, new DialogInterface.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(final DialogInterface dialogInterface, final int item) {

                    // Choose Background Photo
                    if (item == 0) {
                        if (frontfacing) {
                            ariView.changeImage(getBitmap(), frontfacing);
                        }
                        ariView.resetImage();
                        frontfacing = false;
                        final Intent intent = new Intent(Intent.ACTION_PICK);

                        intent.setType("image/*");
                        startActivityForResult(intent, 1401);
                    }
                    // Flip Camera
                    else if (item == 1) {
                        // Both views are taken off and added back in the same order, so the
                        // sticker stays on top. Removing the surface brings surfaceDestroyed,
                        // which releases the camera if it was previewing. toggleCamera then opens
                        // the opposite camera before the new surface's surfaceCreated attaches it.
                        try {
                            frameLayout.removeView(surfaceView);
                            frameLayout.removeView(ariView);
                            // Uses !frontfacing because the flag changes only inside toggleCamera,
                            // so the sticker already matches the camera about to open.
                            ariView.changeImage(getBitmap(!frontfacing), !frontfacing);
                            ariView.resetImage(!frontfacing);

                            frameLayout.addView(surfaceView);
                            frameLayout.addView(ariView);

                            toggleCamera();
                        } catch (final Exception e) {
                            AppLogger.e("", e.getMessage());
                        }
                    }
                    // Reset Picture
                    else if (item == 2) {
                        ariView.resetImage(frontfacing);
                    }
                    settingsBut.setClickable(true);
                }
            });
        }
        final AlertDialog alert = builder.create();

        alert.show();
    }

    @Override
    public void onPictureTaken(final byte[] data, final Camera camera) {
    }

    @Override
    public void onClick(View v) {
    }

    // Picks the flipped or plain artwork to match the camera that is open now.
    private Bitmap getBitmap() {
        return getBitmap(frontfacing);
    }

    // Decodes the sticker at mCurrentIndx at its stored pixel size; inScaled false stops density
    // scaling. It then draws it with filtering into a new ARGB_8888 bitmap twice the size in
    // arrayOfSizes and recycles the decoded source. For example, index 1 with {423, 395} gives an
    // 846×790 bitmap, whatever the resource's own size.
    private Bitmap getBitmap(boolean flipped) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds is turned off again before decoding, so decodeResource returns full
        // pixels, not just bounds.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        options.inJustDecodeBounds = false;

        options.inPreferQualityOverSpeed = true;
        int resourceId = flipped ? arrayOfFlippedStickers[mCurrentIndx] : arrayOfStickers[mCurrentIndx];
        final Bitmap bitmapFromResources = BitmapFactory.decodeResource(getResources(),
                resourceId, options);
        int width = arrayOfSizes[mCurrentIndx][0], height = arrayOfSizes[mCurrentIndx][1];

        final Rect src = new Rect(0, 0, bitmapFromResources.getWidth(), bitmapFromResources
                .getHeight());
        final Rect dst = new Rect(0, 0, width * 2, height * 2);

        final Bitmap targetBitmap = Bitmap.createBitmap(width * 2, height * 2, Config.ARGB_8888);
        final Canvas canvas = new Canvas(targetBitmap);
        canvas.drawBitmap(bitmapFromResources, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        bitmapFromResources.recycle();
        System.gc();
        return targetBitmap;
    }

    // Returns the largest power of two that still leaves both halved sides above the requested
    // size. For a 4000×3000 image with reqWidth 1280 and reqHeight 720, the halves are 2000 and
    // 1500. At 1 both are larger, so the value becomes 2. At 2 the width half is 1000, which is
    // not above 1280, so the result is 2. An image already within the request gets 1.
    private int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int
            reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2
            // and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }


    // Opens the first camera that faces away from the current one and sets it up the same way
    // surfaceCreated does. frontfacing is inverted only after parameters and display orientation
    // are set. If an open throws, the loop moves on to the next matching camera. If nothing opens,
    // neither frontfacing nor the camera field changes.
    private void toggleCamera() {

        final int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == (frontfacing ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo
                    .CAMERA_FACING_FRONT)) {
                try {
                    camera = Camera.open(i);
                    final Camera.Parameters parameters = camera.getParameters();

//					Set the orientation to portrait
                    parameters.set("orientation", "portrait");

                    final List<String> FocusModes = parameters.getSupportedFocusModes();

                    // Continuous-picture focus is chosen only if the device lists it; otherwise
                    // the camera keeps its default focus mode.
                    for (final String focusMode : FocusModes) {
                        if (focusMode.equalsIgnoreCase("continuous-picture")) {
                            parameters.setFocusMode(focusMode);
                        }
                    }
                    // Preview size is matched to the display size taken in onCreate.
                    optimalSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), viewWidth, viewHeight);
                    parameters.setPreviewSize(optimalSize.width, optimalSize.height);

                    camera.setParameters(parameters);

                    camera.setDisplayOrientation(90);
                    frontfacing = frontfacing ? false : true;
                    break;
                } catch (final RuntimeException e) {
                    AppLogger.e(TAG, "Camera failed to open: " + e.getLocalizedMessage());
                }
            }
        }
    }

    // Shares the last saved file and logs an analytics event; before the first successful save it
    // does nothing.
    private void shareDialog() {

        if (pictureFullPath != null) {
            PIPShareUtils.sendGenericPIPShareIntent(this, "", "", pictureFullPath.getAbsolutePath());
            AnalyticsDataLayer.trackEvent(AnalyticsModel.PHOTO_BOOTH_SHARE_PHOTO);
        }
    }

    // Snapshots the sticker layer, as placed by the user, into productPic for composing. With the
    // front camera, the on-screen flipped artwork is swapped for a mirrored copy of the plain
    // sticker without moving it. The whole snapshot is then mirrored again. Mirrored twice, the
    // artwork ends up upright and unflipped, while its position is mirrored across the width to
    // suit the unmirrored captured frame.
    private void createOverlayBitmaps() {
        try {

            AppLogger.i(TAG, "createOverlayBitmaps()");
            if (ariView != null) {
                if (frontfacing) {
                    Bitmap mSticker = getBitmap(false);
                    Matrix mirrorMatrix = new Matrix();
                    mirrorMatrix.preScale(-1f, 1.0f);
                    mSticker = Bitmap.createBitmap(mSticker, 0, 0, mSticker.getWidth(), mSticker.getHeight(),
                            mirrorMatrix, true);
                    ariView.changeImageWithoutReset(mSticker, true);
                    ariView.buildDrawingCache();
                    Bitmap mLastLayer = ariView.getDrawingCache();
                    productPic = Bitmap.createBitmap(mLastLayer, 0, 0, mLastLayer.getWidth(), mLastLayer.getHeight(),
                            mirrorMatrix, true);
                } else {
                    ariView.buildDrawingCache();
                    // Copies the cache, because destroyDrawingCache below frees the bitmap
                    // getDrawingCache returned.
                    productPic = Bitmap.createBitmap(ariView.getDrawingCache());
                }

            } else {
                Toast.makeText(this, getString(R.string.camera_error_restart), Toast.LENGTH_SHORT).show();
            }
            ariView.destroyDrawingCache();
        } catch (final Exception error) {
            Toast.makeText(this, getString(R.string.picture_problem), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }

    }

    // Creates a new SurfaceView each time, with this activity as its callback. The ARImageView is
    // built once and only reset on later calls. The surface is added before the sticker view, so
    // the sticker draws above the preview. pictureSaved is cleared and a fresh orientation
    // listener is created and enabled. Failures in the view setup are only printed, but the
    // listener is still set up.
    public void initARViews() {
        AppLogger.i(TAG, "initARViews()");
        try {

            getWindow().setFormat(PixelFormat.UNKNOWN);
            surfaceView = new SurfaceView(this);

            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(this);
            // Fixes the surface buffer to the display size whatever size the layout gives the
            // view.
            surfaceHolder.setFixedSize(viewWidth, viewHeight);

            controlInflater = LayoutInflater.from(getBaseContext());

            //	Create the sticker view, or reset the existing one
            if (ariView == null) {
                ariView = new ARImageView(this, ARImageViewPic, viewWidth, viewHeight);
            } else {
                ariView.resetImage();
            }
            ariView.setVisibility(View.VISIBLE);
            frameLayout.addView(surfaceView);
            frameLayout.addView(ariView);

            pictureSaved = false;
            settingsBut.setVisibility(View.VISIBLE);

        } catch (final Exception error) {
            error.printStackTrace();
        }

        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(final int i) {
                // Only logs a bucket. For example, 270 logs LANDSCAPE and 180 logs
                // REVERSE_PORTRAIT. Anything under 45 or over 315, including the unknown value -1,
                // logs PORTRAIT. The exact boundaries 45, 135, 225 and 315 log nothing.
                if (i <= 315 && i >= 45) {
                    if (i > 225 && i < 315) {
                        AppLogger.i(TAG, "LANDSCAPE");
                    } else if (i > 135 && i < 225) {
                        AppLogger.i(TAG, "REVERSE_PORTRAIT");
                    } else if (i > 45 && i < 135) {
                        AppLogger.i(TAG, "REVERSE_LANDSCAPE");
                    }
                } else {
                    AppLogger.i(TAG, "PORTRAIT");
                }
            }
        };
        myOrientationEventListener.enable();
    }

    // Stops a running preview and starts it again on the holder with the error callback attached.
    // In gallery mode it stays stopped, since the picked photo covers the surface.
    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {

        AppLogger.i(TAG, "surfaceChanged");
        if (previewing) {
            if (camera != null) {
                camera.stopPreview();
                camera.cancelAutoFocus();
                previewing = false;
            }
        }
        if (camera != null) {
            if (!isGalleryPhoto) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    camera.setErrorCallback(cameraErrorCallback);
                    previewing = true;
                } catch (final IOException e) {
                    e.printStackTrace();
                    AppLogger.e(TAG, "surfaceChanged : " + e.getMessage());
                }
            }
        }
    }

    // If a camera is already held, for example one opened by toggleCamera, it is attached and
    // previewed at once. Otherwise the first back camera is opened and configured, but not
    // started; surfaceChanged, which the surface delivers after creation, starts the preview.
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        AppLogger.i(TAG, "surfaceCreated");
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
                camera.setErrorCallback(cameraErrorCallback);
                previewing = true;

            } else {
                // With no camera open, the back camera is opened. The loop stops at the first
                // match, so only one back camera is held.
                final int cameraCount = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraCount; i++) {
                    final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        camera = Camera.open(i);
                        Camera.Parameters parameters = camera.getParameters();
                        //	Set the orientation to portrait
                        parameters.set("orientation", "portrait");
                        final List<String> FocusModes = parameters.getSupportedFocusModes();
                        for (final String focusMode : FocusModes) {
                            if ("continuous-picture".equalsIgnoreCase(focusMode)) {
                                parameters.setFocusMode(focusMode);
                            }
                        }
                        optimalSize = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), viewWidth, viewHeight);
                        parameters.setPreviewSize(optimalSize.width, optimalSize.height);

                        camera.setParameters(parameters);
                        camera.setDisplayOrientation(90);
                        break;
                    }
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.camera_error_restart), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // The camera is released only while previewing is true; the flag is cleared along with the
    // field.
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        AppLogger.i(TAG, "surfaceDestroyed");
        if (previewing) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
                camera = null;
                previewing = false;
            }
        }

    }

    // Builds the saved image and the on-screen result from picture and productPic. A two-layer
    // drawable, photo under overlay, is drawn at viewWidth×viewHeight onto a scaled copy of the
    // photo, so both layers stretch to the display size. The result is kept in bitmapDrawable for
    // saving. An ImageView shows the same two layers while the live sticker view is hidden. On
    // failure bitmapDrawable becomes null, so the next save fails.
    public void createLayeredImage(final Bitmap picture) {

        try {
            AppLogger.i(TAG, "createLayeredImage");
            final Drawable[] layers = new Drawable[2];
            layers[0] = new BitmapDrawable(getResources(), picture);
            layers[1] = new BitmapDrawable(getResources(), productPic);
            final LayerDrawable layerDrawable = new LayerDrawable(layers);
            Bitmap bitmap = Bitmap.createScaledBitmap(picture, viewWidth, viewHeight, true);
            Canvas canvas;
            // sameAs is true when the scaled copy has the same size and pixels as the source, as
            // when the photo is already the display size. Drawing then goes onto a new blank
            // bitmap, which the full-bounds photo layer still covers.
            if (bitmap.sameAs(picture)) {
                bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Config.ARGB_8888);
                canvas = new Canvas(bitmap);
            } else {
                canvas = new Canvas(bitmap);
            }

            layerDrawable.setBounds(0, 0, viewWidth, viewHeight);

            layerDrawable.draw(canvas);
            bitmapDrawable = new BitmapDrawable(getApplicationContext().getResources(), bitmap);
            bitmapDrawable.setBounds(0, 0, viewWidth, viewHeight);
            prodPrevView = new ImageView(this);

            frameLayout.addView(prodPrevView);
            prodPrevView.setBackground(layers[0]);

            prodPrevView.setImageDrawable(layers[1]);
            ariView.setVisibility(View.INVISIBLE);
        } catch (final Exception e) {
            bitmapDrawable = null;
            e.printStackTrace();
            AppLogger.e(TAG, "createLayeredImage " + e.getMessage());
        }
    }

    // Writes the image as a JPEG at quality 90 into a folder under the external storage root,
    // creating the folder if needed. It then asks the media scanner to index the file and sets
    // pictureSaved. Unmounted storage, a folder that can't be made, a null drawable or a write
    // error all end in the catch, which clears imageFileName and shows a toast. Callers check
    // pictureSaved afterwards.
    public void saveImageToGallery(final BitmapDrawable imageToSave) {
        //	Save image to SD card
        AppLogger.i(TAG, "saveImageToGallery");
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                throw new Exception("getExternalStorageState() != MEDIA_MOUNTED");
            }
            final File tempFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + "THD");
            if (!tempFolder.exists()) {
                if (!tempFolder.mkdir()) {
                    throw new Exception("Folder could not be created.");
                }
            }
            // The name comes from the drawable's hash code, so each new drawable usually gets its
            // own file; two drawables with the same hash code would share a path.
            imageFileName = File.separator + "HDPhoto" + String.valueOf
                    (imageToSave.hashCode()) + ".jpg";
            final File image = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File
                    .separator + "THD" + imageFileName);
            pictureFullPath = image;
            final FileOutputStream fos = new FileOutputStream(image);
            final Bitmap bitmap = imageToSave.getBitmap();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
            new SingleMediaScanner(this, image.getAbsolutePath());
            pictureSaved = true;
        } catch (final Exception error) {
            imageFileName = "";
            Toast.makeText(this, getString(R.string.sd_card_unavailable), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    }

    // Back releases the camera if it is previewing, stops the listener and clears the frame before
    // finishing. The key is still passed on to super.
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (previewing) {
                if (camera != null) {
                    camera.stopPreview();
                    camera.release();
                    camera = null;
                    previewing = false;
                }
            }
            if (myOrientationEventListener != null) {
                myOrientationEventListener.disable();
            }

            frameLayout.removeAllViews();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Handles the photo chosen through request 1401. The stream is read twice: first for bounds
    // only, to get the size and a sample factor, and then reopened for the real decode, since the
    // first pass uses it up. A landscape photo is turned 90 degrees to portrait and set as the
    // surface background, and the mode switches to gallery.
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.i(TAG, "onActivityResult requestCode = " + requestCode);

        if (resultCode == RESULT_OK) {
            if (requestCode == 1401) {
                if (data.getData() != null) {
                    AppLogger.i(TAG, "Got the image from the gallery");
                    ExifInterface exif = null;
                    try {
                        exif = new ExifInterface(data.getDataString());
                        exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    } catch (final IOException e) {
                        e.printStackTrace();
                        AppLogger.e(TAG, e.getMessage());
                    }
                    final Uri imagePathUri = Uri.parse(data.getDataString());
                    final ContentResolver resolver = getContentResolver();
                    InputStream inputStream = null;
                    try {
                        inputStream = resolver.openInputStream(imagePathUri);
                    } catch (final FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    InputStream picStream;
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // In bounds-only mode the decode returns no bitmap; only outWidth and
                    // outHeight are filled.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    int imageWidth = 0;

                    final int imageHeight = options.outHeight;
                    imageWidth = options.outWidth;
                    AppLogger.i(TAG, "" + imageWidth * imageHeight);

                    // Requested sides are swapped for landscape photos because they are turned
                    // upright later. A 4000×3000 photo with a 720×1280 sticker view is asked for
                    // 1280×720, which gives a sample size of 2 and a 2000×1500 decode.
                    if (imageWidth > imageHeight) {
                        options.inSampleSize = calculateInSampleSize(options, ariView.getHeight(), ariView.getWidth());
                    } else {
                        options.inSampleSize = calculateInSampleSize(options, ariView.getWidth(), ariView.getHeight());
                    }
                    options.inJustDecodeBounds = false;

                    try {
                        picStream = resolver.openInputStream(imagePathUri);
                    } catch (final FileNotFoundException e) {
                        e.printStackTrace();
                        AppLogger.e(TAG, "onActivityResult  " + e.getMessage());
                        picStream = null;
                    }
                    galleryPhoto = BitmapFactory.decodeStream(picStream, null, options);
                    isGalleryPhoto = true;
                    galleryPhotoDrawable = new BitmapDrawable(getApplicationContext().getResources(),
                            galleryPhoto);

                    // The turned bitmap replaces galleryPhoto, so a later shutter press composes
                    // the upright version.
                    if (imageWidth > imageHeight) {
                        final Matrix matrix = new Matrix();
                        matrix.postRotate(90);
                        bitmap = Bitmap.createBitmap(galleryPhoto, 0, 0, galleryPhoto.getWidth(), galleryPhoto
                                .getHeight(), matrix, true);
                        galleryPhotoDrawable = new BitmapDrawable(getApplicationContext().getResources(), bitmap);
                        galleryPhoto = bitmap;
                    } else {
                        galleryPhotoDrawable = new BitmapDrawable(getApplicationContext().getResources(),
                                galleryPhoto);
                    }

                    // The picked photo as the surface background hides the preview behind it.
                    surfaceView.setBackgroundDrawable(galleryPhotoDrawable);
                }
            }
        }
    }

    // Preview sizes are listed in landscape terms. For a portrait target (h > w), each size's
    // width is compared with h, and its ratio is taken as height over width. A size is accepted as
    // optimal only when it is closer than every size before it and its ratio is no wider than the
    // target. smallestOptimalSize keeps the closest size of any ratio as a fallback. With
    // 720×1280, a 1280×720 size scores diff 0 and ratio 0.5625, equal to the target, so it wins.
    // An empty list returns null.
    public Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes, final int w, final int h) {
        final double targetRatio = (double) w / h;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        final int targetHeight = h;
        // Pick the size closest to the target height, preferring one within the target aspect ratio
        Camera.Size smallestOptimalSize = null;
        for (final Camera.Size size : sizes) {
            double ratio;
            double diff;
            if (h > w) {
                ratio = (double) (size.height) / size.width;
                diff = Math.abs(size.width - targetHeight);
            } else {
                ratio = (double) size.width / size.height;
                diff = Math.abs(size.height - targetHeight);
            }
            if (diff < minDiff) {
                if (ratio <= targetRatio) {
                    optimalSize = size;
                    smallestOptimalSize = size;
                } else {
                    smallestOptimalSize = size;
                }
                minDiff = diff;
            }
        }

        // No size matched the aspect ratio; fall back to the closest one.
        if (optimalSize == null) {
            optimalSize = smallestOptimalSize;
        }

        return optimalSize;
    }

    // 100 is Camera.CAMERA_ERROR_SERVER_DIED. The dead camera is released, the views are cleared,
    // and initARViews builds a new surface whose surfaceCreated opens a fresh back camera.
    ErrorCallback cameraErrorCallback = new ErrorCallback() {
        @Override
        public void onError(final int error, final Camera camera) {
            AppLogger.i(TAG, "ErrorCallback:  camera error detected");
            if (error == 100) {
                Toast.makeText(getApplicationContext(), getString(R.string.camera_error_note), Toast.LENGTH_LONG)
                        .show();
                if (camera != null) {
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    camera.release();
                    // The callback parameter hides the field, so the outer field is cleared by its
                    // qualified name.
                    StickerActivity.this.camera = null;
                }
                previewing = false;
                if (frameLayout != null) {
                    frameLayout.removeAllViews();
                }
                System.gc();
                initARViews();
            }
        }
    };

    // Turns the JPEG bytes into a portrait bitmap and runs it through the compose and save chain.
    // The sample factor comes from the pixel count: over 320,000 it is 2, over 2,000,000 it is 4,
    // and over 4,800,000 it is 8. So a 4000×3000 frame (12,000,000 pixels) decodes at 500×375.
    // Frames are turned 270 degrees for the front camera and 90 for the back. The shutter becomes
    // clickable again only when the whole chain finishes without throwing.
    PictureCallback myPictureCallback_JPG = new PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] arg0, final Camera arg1) {
            try {
                Bitmap bitmapPicture;
                AppLogger.i(TAG, "onPictureTaken()");
                linLayShutter.setVisibility(View.GONE);
                linLaySDC.setVisibility(View.VISIBLE);

                final ByteArrayInputStream imageStream = new ByteArrayInputStream(arg0);
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Bounds-only pass; it uses up this stream, so the real decode below wraps the
                // bytes in a new one.
                BitmapFactory.decodeStream(imageStream, null, options);
                final int pixels = options.outHeight * options.outWidth;
                AppLogger.i(TAG, "" + pixels);
                options.inSampleSize = 1;
                if (pixels > 320000) {
                    options.inSampleSize = 2;
                }
                if (pixels > 2000000) {
                    options.inSampleSize = 4;
                }
                if (pixels > 4800000) {
                    options.inSampleSize = 8;
                }

                options.inJustDecodeBounds = false;
                options.inPurgeable = true;
                options.inInputShareable = true;

                bitmapPicture = BitmapFactory.decodeStream(new ByteArrayInputStream(arg0), null, options);
                final Matrix matrix = new Matrix();
                if (frontfacing) {
                    matrix.postRotate(270);
                } else {
                    matrix.postRotate(90);
                }
                bitmapPicture = Bitmap.createBitmap(bitmapPicture, 0, 0, bitmapPicture.getWidth(), bitmapPicture
                        .getHeight(), matrix, true);
                createOverlayBitmaps();
                createLayeredImage(bitmapPicture);
                myOrientationEventListener.disable();
                saveImageToGallery(bitmapDrawable);

                if (!pictureSaved) {
                    Toast.makeText(getApplicationContext(), getString(R.string.sd_card_unavailable_note),
                            Toast.LENGTH_SHORT).show();
                }
                AnalyticsDataLayer.trackEvent(AnalyticsModel.PHOTO_BOOTH_TAKE_PHOTO);
                butShutter.setClickable(true);
            } catch (final Exception error) {
                error.printStackTrace();
                AppLogger.e(TAG, "onPictureTaken : " + error.getMessage());
            }
        }
    };
}
