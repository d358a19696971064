/*
 * Shows one media entry as a pager page: a zoomable image, a 360 preview or a video still, loaded
 * with Picasso into a PhotoView. The entry travels from newInstance in the arguments bundle and is
 * read in onCreateView before initViews, which depends on it. Single taps, double taps and clicks
 * on the 360 or video icon all post the same entry on the default EventBus for a subscriber to
 * handle. The activity captured in onAttach selects the layout: PIPFullScreenGalleryActivity gets
 * zero side margins, and any other host makes this fragment the double-tap listener.
 */
package com.garbetor.pip.views.cards.header;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.pip.activities.PIPFullScreenGalleryActivity;
import com.garbetor.product.utils.PIPImageGalleryUtils;

import de.greenrobot.event.EventBus;

public class PIPGalleryFragment extends AbstractFragment implements GestureDetector.OnDoubleTapListener {
	/**
	 * Bundle key that links newInstance to onCreateView.
	 */
	private static final String MEDIA_ENTRY = "MEDIA_ENTRY";

	private final static String TAG = "PIPGalleryFragment";

	private MediaEntry mediaEntry;

	/**
	 * Stays null when the host context is not a FragmentActivity, and initViews then takes the
	 * non-fullscreen branch.
	 */
	private FragmentActivity activity;
	private PhotoView photoView;

	public static PIPGalleryFragment newInstance(MediaEntry mediaEntry) {
		PIPGalleryFragment fragment = new PIPGalleryFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable(MEDIA_ENTRY, mediaEntry);

		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof FragmentActivity) {
			activity = (FragmentActivity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pip_gallery_item, container, false);

		// Must run before initViews, which reads mediaEntry on its first line.
		mediaEntry = (MediaEntry) getArguments().getSerializable(MEDIA_ENTRY);
		initViews(view);

		return view;
	}

	private void initViews(View rootView) {
		String url = mediaEntry.getLocation();
		photoView = (PhotoView) rootView.findViewById(R.id.pv_product_image);

		RelativeLayout overlayRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_product_image_overlay);
		ImageView imageView360 = (ImageView) rootView.findViewById(R.id.iv_360_icon);
		imageView360.setOnClickListener(on360Click);
		ImageView imageVideo = (ImageView) rootView.findViewById(R.id.iv_video_icon);
		imageVideo.setOnClickListener(onVideoClick);

		// A 360 entry keeps its location URL with the suffix added, while a video switches to its
		// still image URL; zoom is turned off for both, and only the overlay icon that matches the
		// type is shown.
		if (PIPImageGalleryUtils.is360(mediaEntry)) {
            photoView.setZoomable(false);
            overlayRelativeLayout.setVisibility(View.VISIBLE);
			imageView360.setVisibility(View.VISIBLE);
			imageVideo.setVisibility(View.GONE);
			url += "1000";
		} else if (PIPImageGalleryUtils.isVideo(mediaEntry)) {
            photoView.setZoomable(false);
            url = mediaEntry.getVideoStill();
            overlayRelativeLayout.setVisibility(View.VISIBLE);
			imageVideo.setVisibility(View.VISIBLE);
			imageView360.setVisibility(View.GONE);
		} else {
            photoView.setZoomable(true);
            overlayRelativeLayout.setVisibility(View.GONE);
        }

		// No double-tap listener is set in fullscreen, so taps on the photo there post nothing
		// from this fragment.
		if (activity instanceof PIPFullScreenGalleryActivity) {
			RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
			relativeLayoutParams.leftMargin = 0;
			relativeLayoutParams.rightMargin = 0;
			photoView.setLayoutParams(relativeLayoutParams);
		} else {
			photoView.setOnDoubleTapListener(this);
		}

		// A null or empty URL shows the placeholder directly, with no Picasso request.
		if (StringUtils.isNotEmpty(url)) {
			Picasso.get().load(url).fit().centerInside().error(R.drawable.imagesunavailable).into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after a successful load; DST_OVER draws the paint colour
                        // behind the image, so it fills only the transparent areas.
                        if(mediaEntry.getPaintValue() != null) {
                            photoView.setColorFilter(mediaEntry.getPaintValue(), PorterDuff.Mode.DST_OVER);
                        }
                    }
                    // On failure the error drawable set on the request is shown, and nothing else
                    // happens.
                    @Override
                    public void onError(Exception e) {

					}
			});
		} else {
			photoView.setImageResource(R.drawable.imagesunavailable);
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		EventBus.getDefault().post(mediaEntry);
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
	    EventBus.getDefault().post(mediaEntry);
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/**
	 * Both icon listeners post the same entry that taps post, so the subscriber has to tell 360
	 * from video by the entry itself.
	 */
	View.OnClickListener on360Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(mediaEntry);
		}
	};

	View.OnClickListener onVideoClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EventBus.getDefault().post(mediaEntry);
		}
	};
}
