/*
 * Plain holder for a mapped search result's nine string fields, filled through package setters.
 * getAbsoluteUrl makes the stored url usable as an HTTPS-or-HTTP link.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

class DralefenMappedSearchResultItem {
	private String description;
	private String headline;
	private String id;
	private String imageUrl;
	private String name;
	private String price;
	private String salePrice;
	private String thumbnailUrl;
	private String url;

	String getDescription() {
		return description;
	}

	void setHeadline(String newHeadline) {
		this.headline = newHeadline;
	}

	String getHeadline() {
		return headline;
	}

	String getId() {
		return id;
	}

	void setName(String newName) {
		this.name = newName;
	}

	String getName() {
		return name;
	}

	String getPrice() {
		return price;
	}

	public String getSalePrice() {
		return salePrice;
	}

	String getThumbnailUrl() {
		return thumbnailUrl;
	}

	String getAbsoluteUrl() {
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				return url;
			} else if (url.startsWith("//")) {
				return "https:" + url;
			} else {
				return "https://" + url;
			}
		}
		return url;
	}

	void setId(String newId) {
		this.id = newId;
	}

	void setImageUrl(String newImageUrl) {
		this.imageUrl = newImageUrl;
	}

	String getImageUrl () {
		return imageUrl;
	}

	void setDescription(String newDescription) {
		this.description = newDescription;
	}

	void setPrice(String newPrice) {
		this.price = newPrice;
	}

	public void setSalePrice(String newSalePrice) {
		this.salePrice = newSalePrice;
	}

	void setThumbnailUrl(String newThumbnailUrl) {
		this.thumbnailUrl = newThumbnailUrl;
	}

	void setUrl(String newUrl) {
		this.url = newUrl;
	}
}
