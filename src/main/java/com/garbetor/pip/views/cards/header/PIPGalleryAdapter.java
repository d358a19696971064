/*
 * Supplies a view pager with one gallery page fragment for each media entry, and an icon tab strip
 * with a thumbnail descriptor for each position. getItem stamps the shared hashcode onto the entry
 * at that position before wrapping it in a new fragment. getPageIconResUrl reads the separate
 * thumbnail list at the same index, so that list must be at least as long as mediaEntries or get
 * throws.
 */
package com.garbetor.pip.views.cards.header;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garbetor.core.views.PagerSlidingTabStrip;
import com.garbetor.home.network.certona.response.MediaEntry;
import com.garbetor.product.model.CarouselMedia;
import com.garbetor.product.utils.PIPImageGalleryUtils;

import java.util.List;

public class PIPGalleryAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {

	private List<MediaEntry> mediaEntries;
	private List<MediaEntry> thumbnailMediaEntries;
	private int hashcode;

	public PIPGalleryAdapter(FragmentManager fm, List<MediaEntry> mediaEntryList, List<MediaEntry> thumbnailMediaEntries,
			int hashcode) {
		super(fm);
		this.mediaEntries = mediaEntryList;
		this.thumbnailMediaEntries = thumbnailMediaEntries;
		this.hashcode = hashcode;
	}

	@Override
	public Fragment getItem(int position) {
        // The hashcode is set on the list's own entry object before newInstance stores it in the
        // fragment arguments.
        mediaEntries.get(position).setHashcode(hashcode);
		return PIPGalleryFragment.newInstance(mediaEntries.get(position));
	}

	@Override
	public int getCount() {
		return mediaEntries.size();
	}

	@Override
	public CarouselMedia getPageIconResUrl(int position) {

		// Video is tested first, then 360; video icons use the thumbnail URL, the others use the
		// location, and only plain images carry the paint value.
		if (PIPImageGalleryUtils.isVideo(thumbnailMediaEntries.get(position))) {
			return new CarouselMedia(CarouselMedia.CarouselMediaType.VIDEO, thumbnailMediaEntries.get(position).getThumbnail());
		} else if (PIPImageGalleryUtils.is360(thumbnailMediaEntries.get(position))) {
			return new CarouselMedia(CarouselMedia.CarouselMediaType.SPIN360, thumbnailMediaEntries.get(position).getLocation());
		} else {
			return new CarouselMedia(CarouselMedia.CarouselMediaType.IMAGE, thumbnailMediaEntries.get(position).getLocation(), thumbnailMediaEntries.get(position)
					.getPaintValue());
		}
	}
}
