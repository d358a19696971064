/*
 * Holds the data for one hero card: its image list and optional anchor and alt names. The
 * constructor stores the list reference as given.
 */
package com.garbetor.core.views.cards.hero;

import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.views.cards.base.UniqueCardExtraData;

import java.util.List;

public class HeroCardExtraData implements UniqueCardExtraData {

	private List<ImageExtraData> images;
	private String anchorName;
	private String altName;

	public HeroCardExtraData(List<ImageExtraData> imageDatas, String anchorName, String altName) {
		this.images = imageDatas;
		this.anchorName = anchorName;
		this.altName = altName;
	}

	public List<ImageExtraData> getImages() {
		return images;
	}

	public String getAnchorName() {
		return anchorName;
	}

	public String getAltName() {
		return altName;
	}

	@Override
	public int getUniqueId() {
		// With no anchor name, the id is the hash of all image sources joined in order. For
		// example, sources "a" and "b" hash "ab". The result therefore changes if the list is
		// edited.
		if (StringUtils.isEmpty(anchorName)) {
			StringBuilder stringBuilder = new StringBuilder();
			for (ImageExtraData extraData: images) {
				stringBuilder.append(extraData.getImageSrc());
			}
			return stringBuilder.toString().hashCode();
		}
		return anchorName.hashCode();
	}
}
