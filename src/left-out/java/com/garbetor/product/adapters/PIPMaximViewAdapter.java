/*
 * Supplies pages to a view pager for a product's full-size media gallery, in one of two modes
 * fixed by the constructor used. In one mode a single page shows a prefetched bitmap; in the other
 * there is one page per MediaEntry in a list. getItem builds a PIPMaximItemFragment whose argument
 * bundle carries the media URL, the video and 360 flags, the position and the side-by-side
 * setting. getPageIconResUrl gives the tab strip an icon per entry, and side-by-side mode, set
 * through setIsSideBySide, halves the width of each page.
 */
package com.garbetor.product.adapters;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garbetor.core.views.PagerSlidingTabStrip;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.product.fragments.PIPMaximItemFragment;
import com.garbetor.product.model.CarouselMedia;
import com.garbetor.product.utils.PIPImageGalleryUtils;

import java.util.List;

public class PIPMaximViewAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
	public boolean isVideo = false;
	public boolean is360;
	private String videoId = "";
	private List<MediaEntry> imageGalleryAdapterData;

	private boolean isSideBySide;
	private String closestCarouselImageWidth, maximImageWidth;
	private Bitmap prefetchedBitmap;

	public PIPMaximViewAdapter(FragmentManager fm, Bitmap prefetchedBitmap) {
		super(fm);
		this.prefetchedBitmap = prefetchedBitmap;
	}

	public PIPMaximViewAdapter(FragmentManager fm, List<MediaEntry> piMediaList, String maximImageWidth,
			String closestCarouselImageWidth) {
		super(fm);
		this.imageGalleryAdapterData = piMediaList;
		this.closestCarouselImageWidth = closestCarouselImageWidth;
		this.maximImageWidth = maximImageWidth;
	}

	@Override
	public float getPageWidth(final int position) {
		// Width is chosen in this order: bitmap mode always gives half; a list with exactly one
		// entry gives full width even in side-by-side mode; otherwise side-by-side gives half.
		// With three entries side by side, each page is 0.5 wide, so two fit on screen.
		return prefetchedBitmap != null ? super.getPageWidth(position) / 2.0f : imageGalleryAdapterData != null
				&& imageGalleryAdapterData.size() == 1 ? super.getPageWidth(position) : isSideBySide ? super
				.getPageWidth(position) / 2.0f : super.getPageWidth(position);
	}

	@Override
	public int getCount() {
		// One page in bitmap mode, the list size in list mode, and zero when neither was supplied.
		return prefetchedBitmap != null ? 1 : imageGalleryAdapterData != null ? imageGalleryAdapterData.size() : 0;
	}

	// Exceptions thrown while saving the pager state are swallowed and no state is returned
	@Override
	public Parcelable saveState() {
		Parcelable parcelable = null;
		try {
			parcelable = super.saveState();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return parcelable;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (this.prefetchedBitmap == null) {
			// The position is wrapped by the list size, so with 4 entries position 5 maps to 1;
			// the list must be non-empty at this point.
			position = position % (imageGalleryAdapterData.size());
		}
		if (this.prefetchedBitmap == null) {
			final MediaEntry piMedia = imageGalleryAdapterData.get(position);
			String url = piMedia.getLocation();
			// A video page loads its still image as the URL and records its id. isVideo and is360
			// are public fields that are overwritten on each call, so they describe the page built
			// most recently.
			if (PIPImageGalleryUtils.isVideoTypeMediaEntry(piMedia)) {
				url = piMedia.getVideoStill();
				videoId = piMedia.getVideoId();
				isVideo = true;
			} else {
				isVideo = false;
			}
			// A 360 entry resets the URL to the location, so it takes precedence over a video
			// still when both checks match.
			if (PIPImageGalleryUtils.is360(piMedia)) {
				url = piMedia.getLocation();
				is360 = true;
			} else
				is360 = false;
			final Bundle args = new Bundle();
			args.putString("IMAGE_URL", url);
			args.putBoolean("IS_VIDEO", isVideo);
			args.putBoolean("IS_360", is360);
			args.putInt("IMAGE_POSITION", position);
			if (isVideo) {
				args.putString("VIDEO_URL", imageGalleryAdapterData.get(position).getVideo());
				args.putString("VIDEO_ID", videoId);
			}
			args.putBoolean("IS_SIDE_BY_SIDE", isSideBySide);
			fragment = new PIPMaximItemFragment();
			fragment.setArguments(args);
		} else {
			fragment = new PIPMaximItemFragment();
			final Bundle args = new Bundle();
			// In bitmap mode the arguments carry only the bitmap.
			args.putParcelable("PIP_PREFETCHED_BITMAP", prefetchedBitmap);
			fragment.setArguments(args);
		}
		return fragment;
	}

	@Override
	public CarouselMedia getPageIconResUrl(final int position) {
		// A video uses its thumbnail, a 360 entry gets an empty URL, and an image uses its
		// location with the maximImageWidth text replaced by closestCarouselImageWidth to ask for
		// the carousel size. This works only in list mode, since only that constructor sets the
		// list and both widths.
		return PIPImageGalleryUtils.isVideoTypeMediaEntry(imageGalleryAdapterData.get(position)) ? new CarouselMedia(
				CarouselMedia.CarouselMediaType.VIDEO, imageGalleryAdapterData.get(position).getThumbnail())
				: PIPImageGalleryUtils.is360(imageGalleryAdapterData.get(position)) ? new CarouselMedia(
						CarouselMedia.CarouselMediaType.SPIN360, "") : new CarouselMedia(
						CarouselMedia.CarouselMediaType.IMAGE, imageGalleryAdapterData.get(position).getLocation()
								.replace(maximImageWidth, closestCarouselImageWidth));
	}

	public void setIsSideBySide(final boolean _isSideBySide) {
		this.isSideBySide = _isSideBySide;
	}

	public boolean isSideBySide() {
		return this.isSideBySide;
	}

}
