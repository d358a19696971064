/*
 * Displays one media item of a product image gallery in a PhotoView, either filling its parent and
 * zoomable, or as a fixed small square in side-by-side mode. onCreateView reads the item's URL,
 * position and video/360 flags from the arguments and derives sizes from the screen width.
 * initFragmentGUI then lays out the view, hooks up zoom and click events posted to the default
 * EventBus, and either loads the image through Picasso into the target field or draws the host
 * activity's prefetched bitmap. The overlay listeners open an mp4 player or ImageSpinActivity, and
 * in side-by-side mode post only the item click. The host must be a PIPActivity, and onAttach must
 * store the context before Picasso or the video intent use it.
 */
package com.garbetor.product.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.OnCarouselOrLargeViewClicked;
import com.garbetor.core.events.OnImagePinchedOrZoomed;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.imagespin.activities.ImageSpinActivity;
import com.garbetor.product.pip.model.PIPProductVO;
import com.garbetor.product.utils.PIPImageGalleryUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PIPMaximItemFragment extends AbstractFragment {

    private static final String TAG = PIPMaximItemFragment.class.getSimpleName();
    private ImageView largeViewOverlayImage;
    private View largeViewOverlayLayout;
    private String videoId;

    /**
     * The PhotoView imageView to show full screen
     */
    private PhotoView pinchZoomImageView;

    /**
     * The media position in the whole image carousal.
     */
    private int mediaPosition = 0;

    /**
     * The url of the actual image that we will try to display.
     */
    private String imageURL;

    private String videoURL;

    private Context context;
    private Bitmap prefetchedBitmap;

    /**
     * Picasso target that puts the loaded image into the pinch zoom view.
     * Kept in a field so the request can be cancelled in onDetach.
     */
    private Target target = new Target() {

        /*
         * (non-Javadoc)
         *
         * @see com.squareup.picasso.Target#onBitmapFailed(android.graphics.drawable.Drawable)
         */
        @Override
        public void onBitmapFailed(Drawable failureDrawable) {
            pinchZoomImageView.setImageDrawable(failureDrawable);
        }

        /*
         * (non-Javadoc)
         *
         * @see com.squareup.picasso.Target#onPrepareLoad(android.graphics.drawable.Drawable)
         */
        @Override
        public void onPrepareLoad(Drawable placeholder) {
            if (pinchZoomImageView != null) {
                // Only the item at position 0 shows the placeholder. Other items, and the first
                // item when no placeholder was built, get only a white background until the bitmap
                // arrives.
                if (isFirstImage && placeholder != null) {
                    pinchZoomImageView.setImageDrawable(placeholder);
                } else {
                    pinchZoomImageView.setBackgroundResource(R.drawable.white_background);
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see com.squareup.picasso.Target#onBitmapLoaded(android.graphics.Bitmap,
         * com.squareup.picasso.Picasso.LoadedFrom)
         */
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            pinchZoomImageView.setImageBitmap(bitmap);
        }
    };

    private int deviceHeight;
    private int deviceWidth;

    private int dip5;

    private int point10;
    private int point5;

    private int largeImageSideLength;
    private int sideBySideImageSideLength;
    private int carouselItemSideLength;
    private boolean isSideBySide;
    private boolean isVideo;
    private boolean is360;
    private boolean isFirstImage;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Each size is scaled from a 320-unit-wide reference and truncated by the int cast. For a
        // width of 1080: point10 = 33 (33.75), point5 = 16 (16.875) and sideBySideImageSideLength
        // = 489 (489.375).
        deviceHeight = DeviceUtils.getDeviceDisplayDimension(getActivity()).y;
        deviceWidth = DeviceUtils.getDeviceDisplayDimension(getActivity()).x;

        dip5 = DeviceUtils.dipToPixel(getActivity(), 5);

        point10 = (int) (1.0d * deviceWidth * 10 / 320);
        point5 = (int) (1.0d * deviceWidth * 5 / 320);

        largeImageSideLength = deviceWidth - (point10 * 2);
        sideBySideImageSideLength = (int) (1.0d * deviceWidth * 145 / 320);
        carouselItemSideLength = (int) (1.0d * deviceWidth * 45 / 320);

        // The arguments bundle must be set. Keys that are absent read as null, 0 or false, so an
        // item with no position is treated as the first image.
        Bundle data = getArguments();
        this.imageURL = data.getString("IMAGE_URL");
        this.mediaPosition = data.getInt("IMAGE_POSITION");

        this.isVideo = data.getBoolean("IS_VIDEO");
        this.is360 = data.getBoolean("IS_360");
        this.videoURL = data.getString("VIDEO_URL");
        this.videoId = data.getString("VIDEO_ID");
        this.isFirstImage = mediaPosition == 0;

        isSideBySide = data.getBoolean("IS_SIDE_BY_SIDE");

        // Only whether this is null decides the branch in initFragmentGUI. That branch scales the
        // activity's prefetched bitmap, not this one.
        this.prefetchedBitmap = data.getParcelable("PIP_PREFETCHED_BITMAP");

        View rootView = inflater.inflate(R.layout.fragment_pip_image_gallery_item_view, container, false);

        initFragmentGUI(rootView);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops Picasso from delivering into this fragment's view after detach. Nulling
        // the field makes any later call skip the cancel.
        if (target != null) {
            Picasso.with(context).cancelRequest(target);
            target = null;
        }
    }

    /**
     * Init Fragment GUI
     *
     * @param rootView
     */
    private void initFragmentGUI(View rootView) {

        pinchZoomImageView = (PhotoView) rootView.findViewById(R.id.pip_pinch_zoom_IV);

        RelativeLayout.LayoutParams pinchZoomParam;

        // Side-by-side items are a fixed square with point5 margins on every side and zoom turned
        // off. Otherwise the view fills its parent and can be pinched.
        if (isSideBySide) {
            pinchZoomParam = new RelativeLayout.LayoutParams(sideBySideImageSideLength,
                    sideBySideImageSideLength);

            pinchZoomParam.setMargins(point5, point5, point5, point5);

            pinchZoomImageView.setZoomable(false);

        } else {
            pinchZoomParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            pinchZoomImageView.setZoomable(true);
        }

        pinchZoomImageView.setLayoutParams(pinchZoomParam);

        pinchZoomImageView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {

            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {

                // This posts the view's total current scale, not the per-gesture scaleFactor, so
                // subscribers see the absolute zoom level.
                EventBus.getDefault().post(
                        new OnImagePinchedOrZoomed(pinchZoomImageView.getScale()));
            }
        });

        pinchZoomImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position tells subscribers which carousel item was tapped.
                EventBus.getDefault().post(new OnCarouselOrLargeViewClicked(mediaPosition));
            }
        });


        if (null == prefetchedBitmap) {
            //Get the bounds of the resource placed as placeholder
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the resource's dimensions are read and no pixels
            // are kept. They are then multiplied by display density, so 100x80 at density 2.0
            // gives 200x160.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.imagesunavailable, options); // or any other resource
            int placeholderHeight = (int) (options.outHeight * getResources().getDisplayMetrics().density);
            int placeholderWidth = (int) (options.outWidth * getResources().getDisplayMetrics().density);
            BitmapDrawable placeHolder = null;

            //Set the placeholder drawable only when the prefetched bitmap into PIP is available
            if(((PIPActivity) getActivity()).getPrefetchedBitmap() != null) {
                Bitmap b = ((PIPActivity) getActivity()).getPrefetchedBitmap();
                //Create the placeholder drawable from the prefetched bitmap scaled to the dimensions of placeholder resource
                Bitmap bitmapResized = Bitmap.createScaledBitmap(b, placeholderWidth, placeholderHeight, false);
                placeHolder = new BitmapDrawable(getResources(), bitmapResized);
            }

            //Append the closest 360 image width to the image url
            if(is360) {
                // This changes the imageURL field itself, before the load, so Picasso requests the
                // sized URL. on360Click later parses this same appended value.
                imageURL = imageURL + PIPImageGalleryUtils.getClosestWidthFor360Image( placeholderWidth );
            }

            // A failed load delivers the imagesunavailable drawable through onBitmapFailed. HIGH
            // priority puts this request ahead of normal-priority ones.
            Picasso.with(context)
                    .load(imageURL)
                    .placeholder(placeHolder)
                    .error(R.drawable.imagesunavailable)
                    .priority(Picasso.Priority.HIGH)
                    .into(target);

            largeViewOverlayLayout = rootView.findViewById(R.id.ll_large_view_overlay);
            largeViewOverlayImage = (ImageView) rootView.findViewById(R.id.iv_large_view_overlay);
            // If both flags are set, video wins over 360. Each overlay shows its own icon and
            // click handler, while plain images hide the overlay.
            if (isVideo) {
                largeViewOverlayLayout.setVisibility(View.VISIBLE);
                largeViewOverlayImage.setImageResource(R.drawable.pip_image_video_play);
                largeViewOverlayLayout.setOnClickListener(onVideoClick);
            } else if (is360) {
                largeViewOverlayLayout.setVisibility(View.VISIBLE);
                largeViewOverlayImage.setImageResource(R.drawable.pip_image_360_overlay_large);
                largeViewOverlayLayout.setOnClickListener(on360Click);
            } else {
                largeViewOverlayLayout.setVisibility(View.GONE);
            }
        } else {
                // This branch shows the activity's bitmap scaled to a 300dp square and never looks
                // up the overlay views, so no video or 360 overlay appears. It relies on the
                // activity's prefetched bitmap being present.
                Bitmap b = ((PIPActivity) getActivity()).getPrefetchedBitmap();
                Bitmap bitmapResized = Bitmap.createScaledBitmap(b, DeviceUtils.dipToPixel(getActivity(), 300), DeviceUtils.dipToPixel(getActivity(), 300), false);
                pinchZoomImageView.setImageBitmap(bitmapResized);
        }
    }

    /**
     * Click lister for the video
     */
    View.OnClickListener onVideoClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // In side-by-side mode a tap on the overlay counts as an ordinary item click and plays
            // nothing.
            if (isSideBySide == true) {
                EventBus.getDefault().post(new OnCarouselOrLargeViewClicked(mediaPosition));
                return;
            }
            // Playback needs a non-empty URL and an attached context. Analytics are recorded
            // before the player check, so the view is tracked even when no player is found.
            if (isVideo && !StringUtils.isEmpty(videoURL) && context != null) {

                // Creates an Intent that will load a mp4 player
                setAnalytics();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoURL), "video/mp4");

                // Verify that the intent will resolve to an activity
                PackageManager packageManager = context.getPackageManager();
                // resolveActivity returns null when no installed activity handles ACTION_VIEW for
                // video/mp4. Checking first shows a toast instead of letting startActivity throw
                // ActivityNotFoundException.
                if (intent.resolveActivity(packageManager) != null) {
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context,
                            "No mp4 player found on device. Please install mp4 player to play video!",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * Click listener for the 360 view
     */
    View.OnClickListener on360Click = new View.OnClickListener() {

        @Override public void onClick(View v) {

            if (isSideBySide == true) {
                EventBus.getDefault().post(new OnCarouselOrLargeViewClicked(mediaPosition));
                return;
            }

            // Without product data, or when 360 is unavailable, the tap does nothing.
            PIPProductVO pipProductVO = ((PIPActivity) getActivity()).getPipProductVO();

            if (pipProductVO != null && pipProductVO.is360Available()) {
                final ArrayList<String> attrubuteListFor360 =
                    (ArrayList<String>) pipProductVO.getAttributeListFor360();
                Intent intent = new Intent(getActivity(), ImageSpinActivity.class);
                intent.putExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_FOR_ITEM_ID",
                    ((PIPActivity) getActivity()).getProductId());
                intent.putStringArrayListExtra("INTENT_EXTRAS_FETCH_SPIN_IMAGES_ATTRIBUTE_VALUE",
                    attrubuteListFor360);
                int position = 0;
                // This finds where the spin should start. Each entry and the sku are split on '_',
                // and the first parts must match. A two-character list suffix must then equal the
                // URL suffix. Otherwise a URL suffix starting with '0' must have its second
                // character equal the list suffix. For example, sku "1234_05" matches entry
                // "1234_05" or "1234_5".
                final String skuNumber = PIPImageGalleryUtils.constructSkuFrom360ImageUrl(imageURL);
                for (int i = 0; i < attrubuteListFor360.size(); i++) {
                    try {
                        final String skuFromList = attrubuteListFor360.get(i).split("_")[0];
                        if (skuFromList.equals(skuNumber.split("_")[0])) {
                            final String suffixFromList = attrubuteListFor360.get(i).split("_")[1];
                            final String suffixFromUrl = skuNumber.split("_")[1];
                            if(suffixFromList.length() == 2 ) {
                                if ( suffixFromList.equals( suffixFromUrl)){
                                    position = i;
                                    break;
                                }
                            } else if( suffixFromUrl.charAt(0) == '0' ){
                                if( suffixFromList.equals(String.valueOf(suffixFromUrl.charAt(1)))){
                                    position = i;
                                    break;
                                }
                            }
                        }
                    } catch (Exception e){

                    }
                }
                intent.putExtra("INTENT_EXTRAS_IMAGE_POSITION", position);
                startActivity(intent);
            }
        }
    };

    /**
     * This sets static fields on AnalyticsModel and then fires the event. Any failure is printed
     * and swallowed, so the video still launches.
     */
    private void setAnalytics() {

        try {
            AnalyticsModel.videoName = videoId;
            AnalyticsModel.videoThumbSize = "full";
            AnalyticsDataLayer.trackEvent("video view");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
