/*
 * Models one promotion as Gson reads it from the Results array. It holds identifiers and ordering,
 * image data, flags for listings, featured, early and sneak-peek state, and titles and type data.
 * It also holds page data and three date windows, each kept both as raw fields and as ...String
 * fields. Gson sets the fields directly by reflection, so the Meldelio report in each accessor
 * fires only for calls made in code, not during parsing. Nothing is derived or checked here: every
 * getter returns its field and every setter overwrites it.
 */
package com.garbetor.localads.network.response.promotions;

import com.meldelio.Meldelio;
import com.google.gson.annotations.SerializedName;
import com.garbetor.localads.network.response.collectionpod.ImageSize;

/**
 * Gson model of one promotion entry; every accessor reports the call to Meldelio before reading
 * or writing.
 */
public class Result {

	/**
	 * String fields like this one stay null when their key is missing or null in the JSON.
	 */
	@SerializedName("Code")
	private String code;
	/**
	 * Primitive int fields like this one read as 0 when the key is missing, and Gson also leaves 0
	 * in place for a JSON null, so 0 cannot be told apart from absent.
	 */
	@SerializedName("DisplayOrder")
	private int displayOrder;
	/**
	 * The Java name iD maps to the JSON key ID; getID and setID sit at the end of the class.
	 */
	@SerializedName("ID")
	private int iD;
	@SerializedName("Identifier")
	private String identifier;
	@SerializedName("ImageLocation")
	private String imageLocation;
	/**
	 * Uses the ImageSize model from the collectionpod response package, and a nested object is
	 * parsed with that type's own fields.
	 */
	@SerializedName("ImageSize")
	private ImageSize imageSize;
	/**
	 * Booleans default to false when their key is missing, so an absent flag reads the same as an
	 * explicit false.
	 */
	@SerializedName("HasListings")
	private boolean hasListings;
	@SerializedName("IsFeatured")
	private boolean isFeatured;
	@SerializedName("IsEarly")
	private boolean isEarly;
	@SerializedName("IsSneakPeek")
	private boolean isSneakPeek;
	@SerializedName("Message")
	private String message;
	/**
	 * Typed as Object, so Gson picks the Java type from the JSON itself: a JSON object becomes a
	 * map, an array becomes a list, and a number becomes a Double. Callers must check with
	 * instanceof before casting.
	 */
	@SerializedName("Pages")
	private Object pages;
	@SerializedName("CurrentPages")
	private Object currentPages;
	/**
	 * Dates stay as plain strings with no parsing or validation. Each of the six raw dates has a
	 * matching ...String field further down, and the two are stored independently.
	 */
	@SerializedName("PostEndDate")
	private String postEndDate;
	@SerializedName("PostStartDate")
	private String postStartDate;
	@SerializedName("PreviewEndDate")
	private String previewEndDate;
	@SerializedName("PreviewStartDate")
	private String previewStartDate;
	@SerializedName("SaleEndDate")
	private String saleEndDate;
	@SerializedName("SaleStartDate")
	private String saleStartDate;
	/**
	 * Read from their own JSON keys and never computed from the raw date fields, so the two can
	 * differ if the response sends different values.
	 */
	@SerializedName("PostEndDateString")
	private String postEndDateString;
	@SerializedName("PostStartDateString")
	private String postStartDateString;
	@SerializedName("PreviewEndDateString")
	private String previewEndDateString;
	@SerializedName("PreviewStartDateString")
	private String previewStartDateString;
	@SerializedName("SaleEndDateString")
	private String saleEndDateString;
	@SerializedName("SaleStartDateString")
	private String saleStartDateString;
	@SerializedName("Tag")
	private String tag;
	@SerializedName("Title")
	private String title;
	/**
	 * Paired with ContentGroupTypeName, but the id and the name are set separately and never
	 * checked against each other.
	 */
	@SerializedName("ContentGroupTypeID")
	private int contentGroupTypeID;
	@SerializedName("ContentGroupTypeName")
	private String contentGroupTypeName;
	/**
	 * Type is a model of its own, deserialized by Gson according to that class.
	 */
	@SerializedName("Type")
	private Type type;
	/**
	 * PageCount is read as given and never compared with the content of Pages or CurrentPages.
	 */
	@SerializedName("PageCount")
	private int pageCount;
	/**
	 * The child type id is an int that defaults to 0, while its name is an Object that may be
	 * null, a string or another JSON shape.
	 */
	@SerializedName("PromotionChildTypeID")
	private int promotionChildTypeID;
	@SerializedName("PromotionChildTypeName")
	private Object promotionChildTypeName;

	/**
	 * @return The code
	 */
	public String getCode() {
		// Getters report with a null argument array, then return the field unchanged.
		Meldelio.evaluateEvent(this, "getCode", null);
		return code;
	}

	/**
	 * @param code
	 *            The Code
	 */
	public void setCode(String code) {
		// Setters report a one-element array holding the incoming value, not the old one, before
		// assigning it.
		Meldelio.evaluateEvent(this, "setCode", new Object[]{code});
		this.code = code;
	}

	/**
	 * @return The displayOrder
	 */
	public int getDisplayOrder() {
		Meldelio.evaluateEvent(this, "getDisplayOrder", null);
		// Returns 0 when DisplayOrder was missing; nothing here sorts entries by this value.
		return displayOrder;
	}

	/**
	 * @param displayOrder
	 *            The DisplayOrder
	 */
	public void setDisplayOrder(int displayOrder) {
		// The int argument is autoboxed into an Integer to fit the Object array, so
		// setDisplayOrder(3) reports Integer 3.
		Meldelio.evaluateEvent(this, "setDisplayOrder", new Object[]{displayOrder});
		this.displayOrder = displayOrder;
	}

	/**
	 * @return The identifier
	 */
	public String getIdentifier() {
		Meldelio.evaluateEvent(this, "getIdentifier", null);
		return identifier;
	}

	/**
	 * @param identifier
	 *            The Identifier
	 */
	public void setIdentifier(String identifier) {
		Meldelio.evaluateEvent(this, "setIdentifier", new Object[]{identifier});
		this.identifier = identifier;
	}

	/**
	 * @return The imageLocation
	 */
	public String getImageLocation() {
		Meldelio.evaluateEvent(this, "getImageLocation", null);
		// Returns the location text as stored; no URL building or validation happens here.
		return imageLocation;
	}

	/**
	 * @param imageLocation
	 *            The ImageLocation
	 */
	public void setImageLocation(String imageLocation) {
		Meldelio.evaluateEvent(this, "setImageLocation", new Object[]{imageLocation});
		this.imageLocation = imageLocation;
	}

	/**
	 * @return The imageSize
	 */
	public ImageSize getImageSize() {
		// Returns the same ImageSize instance held here, so changes made through it alter this
		// entry.
		Meldelio.evaluateEvent(this, "getImageSize", null);
		return imageSize;
	}

	/**
	 * @param imageSize
	 *            The ImageSize
	 */
	public void setImageSize(ImageSize imageSize) {
		Meldelio.evaluateEvent(this, "setImageSize", new Object[]{imageSize});
		this.imageSize = imageSize;
	}

	/**
	 * @return The hasListings
	 */
	public boolean isHasListings() {
		// Getter names are the is prefix plus the field name, giving isHasListings and
		// isIsFeatured. The JSON keys come from the field annotations, not from these names.
		Meldelio.evaluateEvent(this, "isHasListings", null);
		return hasListings;
	}

	/**
	 * @param hasListings
	 *            The HasListings
	 */
	public void setHasListings(boolean hasListings) {
		// A boolean argument is boxed to Boolean in the reported array.
		Meldelio.evaluateEvent(this, "setHasListings", new Object[]{hasListings});
		this.hasListings = hasListings;
	}

	/**
	 * @return The isFeatured
	 */
	public boolean isIsFeatured() {
		Meldelio.evaluateEvent(this, "isIsFeatured", null);
		return isFeatured;
	}

	/**
	 * @param isFeatured
	 *            The IsFeatured
	 */
	public void setIsFeatured(boolean isFeatured) {
		Meldelio.evaluateEvent(this, "setIsFeatured", new Object[]{isFeatured});
		this.isFeatured = isFeatured;
	}

	/**
	 * @return The isEarly
	 */
	public boolean isIsEarly() {
		Meldelio.evaluateEvent(this, "isIsEarly", null);
		return isEarly;
	}

	/**
	 * @param isEarly
	 *            The IsEarly
	 */
	public void setIsEarly(boolean isEarly) {
		Meldelio.evaluateEvent(this, "setIsEarly", new Object[]{isEarly});
		this.isEarly = isEarly;
	}

	/**
	 * @return The isSneakPeek
	 */
	public boolean isIsSneakPeek() {
		Meldelio.evaluateEvent(this, "isIsSneakPeek", null);
		return isSneakPeek;
	}

	/**
	 * @param isSneakPeek
	 *            The IsSneakPeek
	 */
	public void setIsSneakPeek(boolean isSneakPeek) {
		Meldelio.evaluateEvent(this, "setIsSneakPeek", new Object[]{isSneakPeek});
		this.isSneakPeek = isSneakPeek;
	}

	/**
	 * @return The message
	 */
	public String getMessage() {
		Meldelio.evaluateEvent(this, "getMessage", null);
		// Returns the message text as stored, or null when the key was absent.
		return message;
	}

	/**
	 * @param message
	 *            The Message
	 */
	public void setMessage(String message) {
		Meldelio.evaluateEvent(this, "setMessage", new Object[]{message});
		this.message = message;
	}

	/**
	 * @return The pages
	 */
	public Object getPages() {
		// Returns the Object untouched, so a caller expecting a list or map must check the runtime
		// type first.
		Meldelio.evaluateEvent(this, "getPages", null);
		return pages;
	}

	/**
	 * @param pages
	 *            The Pages
	 */
	public void setPages(Object pages) {
		// Accepts any Object, so nothing here holds the value to the shapes Gson would have
		// produced.
		Meldelio.evaluateEvent(this, "setPages", new Object[]{pages});
		this.pages = pages;
	}

	/**
	 * @return The currentPages
	 */
	public Object getCurrentPages() {
		Meldelio.evaluateEvent(this, "getCurrentPages", null);
		return currentPages;
	}

	/**
	 * @param currentPages
	 *            The CurrentPages
	 */
	public void setCurrentPages(Object currentPages) {
		// Replaces currentPages only; pages and pageCount keep their values.
		Meldelio.evaluateEvent(this, "setCurrentPages", new Object[]{currentPages});
		this.currentPages = currentPages;
	}

	/**
	 * @return The postEndDate
	 */
	public String getPostEndDate() {
		Meldelio.evaluateEvent(this, "getPostEndDate", null);
		// Returns the raw date text; any parsing or time zone handling is left to the caller.
		return postEndDate;
	}

	/**
	 * @param postEndDate
	 *            The PostEndDate
	 */
	public void setPostEndDate(String postEndDate) {
		Meldelio.evaluateEvent(this, "setPostEndDate", new Object[]{postEndDate});
		this.postEndDate = postEndDate;
	}

	/**
	 * @return The postStartDate
	 */
	public String getPostStartDate() {
		Meldelio.evaluateEvent(this, "getPostStartDate", null);
		return postStartDate;
	}

	/**
	 * @param postStartDate
	 *            The PostStartDate
	 */
	public void setPostStartDate(String postStartDate) {
		Meldelio.evaluateEvent(this, "setPostStartDate", new Object[]{postStartDate});
		this.postStartDate = postStartDate;
	}

	/**
	 * @return The previewEndDate
	 */
	public String getPreviewEndDate() {
		Meldelio.evaluateEvent(this, "getPreviewEndDate", null);
		return previewEndDate;
	}

	/**
	 * @param previewEndDate
	 *            The PreviewEndDate
	 */
	public void setPreviewEndDate(String previewEndDate) {
		Meldelio.evaluateEvent(this, "setPreviewEndDate", new Object[]{previewEndDate});
		this.previewEndDate = previewEndDate;
	}

	/**
	 * @return The previewStartDate
	 */
	public String getPreviewStartDate() {
		Meldelio.evaluateEvent(this, "getPreviewStartDate", null);
		return previewStartDate;
	}

	/**
	 * @param previewStartDate
	 *            The PreviewStartDate
	 */
	public void setPreviewStartDate(String previewStartDate) {
		Meldelio.evaluateEvent(this, "setPreviewStartDate", new Object[]{previewStartDate});
		this.previewStartDate = previewStartDate;
	}

	/**
	 * @return The saleEndDate
	 */
	public String getSaleEndDate() {
		Meldelio.evaluateEvent(this, "getSaleEndDate", null);
		return saleEndDate;
	}

	/**
	 * @param saleEndDate
	 *            The SaleEndDate
	 */
	public void setSaleEndDate(String saleEndDate) {
		Meldelio.evaluateEvent(this, "setSaleEndDate", new Object[]{saleEndDate});
		this.saleEndDate = saleEndDate;
	}

	/**
	 * @return The saleStartDate
	 */
	public String getSaleStartDate() {
		Meldelio.evaluateEvent(this, "getSaleStartDate", null);
		return saleStartDate;
	}

	/**
	 * @param saleStartDate
	 *            The SaleStartDate
	 */
	public void setSaleStartDate(String saleStartDate) {
		Meldelio.evaluateEvent(this, "setSaleStartDate", new Object[]{saleStartDate});
		this.saleStartDate = saleStartDate;
	}

	/**
	 * @return The postEndDateString
	 */
	public String getPostEndDateString() {
		Meldelio.evaluateEvent(this, "getPostEndDateString", null);
		return postEndDateString;
	}

	/**
	 * @param postEndDateString
	 *            The PostEndDateString
	 */
	public void setPostEndDateString(String postEndDateString) {
		// Overwrites only the ...String form; the raw postEndDate keeps its old value.
		Meldelio.evaluateEvent(this, "setPostEndDateString", new Object[]{postEndDateString});
		this.postEndDateString = postEndDateString;
	}

	/**
	 * @return The postStartDateString
	 */
	public String getPostStartDateString() {
		Meldelio.evaluateEvent(this, "getPostStartDateString", null);
		return postStartDateString;
	}

	/**
	 * @param postStartDateString
	 *            The PostStartDateString
	 */
	public void setPostStartDateString(String postStartDateString) {
		Meldelio.evaluateEvent(this, "setPostStartDateString", new Object[]{postStartDateString});
		this.postStartDateString = postStartDateString;
	}

	/**
	 * @return The previewEndDateString
	 */
	public String getPreviewEndDateString() {
		Meldelio.evaluateEvent(this, "getPreviewEndDateString", null);
		return previewEndDateString;
	}

	/**
	 * @param previewEndDateString
	 *            The PreviewEndDateString
	 */
	public void setPreviewEndDateString(String previewEndDateString) {
		Meldelio.evaluateEvent(this, "setPreviewEndDateString", new Object[]{previewEndDateString});
		this.previewEndDateString = previewEndDateString;
	}

	/**
	 * @return The previewStartDateString
	 */
	public String getPreviewStartDateString() {
		Meldelio.evaluateEvent(this, "getPreviewStartDateString", null);
		return previewStartDateString;
	}

	/**
	 * @param previewStartDateString
	 *            The PreviewStartDateString
	 */
	public void setPreviewStartDateString(String previewStartDateString) {
		Meldelio.evaluateEvent(this, "setPreviewStartDateString", new Object[]{previewStartDateString});
		this.previewStartDateString = previewStartDateString;
	}

	/**
	 * @return The saleEndDateString
	 */
	public String getSaleEndDateString() {
		Meldelio.evaluateEvent(this, "getSaleEndDateString", null);
		return saleEndDateString;
	}

	/**
	 * @param saleEndDateString
	 *            The SaleEndDateString
	 */
	public void setSaleEndDateString(String saleEndDateString) {
		Meldelio.evaluateEvent(this, "setSaleEndDateString", new Object[]{saleEndDateString});
		this.saleEndDateString = saleEndDateString;
	}

	/**
	 * @return The saleStartDateString
	 */
	public String getSaleStartDateString() {
		Meldelio.evaluateEvent(this, "getSaleStartDateString", null);
		// Returns the ...String form as stored, which is not derived from getSaleStartDate.
		return saleStartDateString;
	}

	/**
	 * @param saleStartDateString
	 *            The SaleStartDateString
	 */
	public void setSaleStartDateString(String saleStartDateString) {
		Meldelio.evaluateEvent(this, "setSaleStartDateString", new Object[]{saleStartDateString});
		this.saleStartDateString = saleStartDateString;
	}

	/**
	 * @return The tag
	 */
	public String getTag() {
		Meldelio.evaluateEvent(this, "getTag", null);
		return tag;
	}

	/**
	 * @param tag
	 *            The Tag
	 */
	public void setTag(String tag) {
		Meldelio.evaluateEvent(this, "setTag", new Object[]{tag});
		this.tag = tag;
	}

	/**
	 * @return The title
	 */
	public String getTitle() {
		Meldelio.evaluateEvent(this, "getTitle", null);
		return title;
	}

	/**
	 * @param title
	 *            The Title
	 */
	public void setTitle(String title) {
		Meldelio.evaluateEvent(this, "setTitle", new Object[]{title});
		this.title = title;
	}

	/**
	 * @return The contentGroupTypeID
	 */
	public int getContentGroupTypeID() {
		Meldelio.evaluateEvent(this, "getContentGroupTypeID", null);
		// Returns 0 when ContentGroupTypeID was missing from the JSON.
		return contentGroupTypeID;
	}

	/**
	 * @param contentGroupTypeID
	 *            The ContentGroupTypeID
	 */
	public void setContentGroupTypeID(int contentGroupTypeID) {
		Meldelio.evaluateEvent(this, "setContentGroupTypeID", new Object[]{contentGroupTypeID});
		this.contentGroupTypeID = contentGroupTypeID;
	}

	/**
	 * @return The contentGroupTypeName
	 */
	public String getContentGroupTypeName() {
		Meldelio.evaluateEvent(this, "getContentGroupTypeName", null);
		return contentGroupTypeName;
	}

	/**
	 * @param contentGroupTypeName
	 *            The ContentGroupTypeName
	 */
	public void setContentGroupTypeName(String contentGroupTypeName) {
		Meldelio.evaluateEvent(this, "setContentGroupTypeName", new Object[]{contentGroupTypeName});
		this.contentGroupTypeName = contentGroupTypeName;
	}

	/**
	 * @return The type
	 */
	public Type getType() {
		Meldelio.evaluateEvent(this, "getType", null);
		// Returns the held Type instance, or null when the key was missing or null.
		return type;
	}

	/**
	 * @param type
	 *            The Type
	 */
	public void setType(Type type) {
		Meldelio.evaluateEvent(this, "setType", new Object[]{type});
		this.type = type;
	}

	/**
	 * @return The pageCount
	 */
	public int getPageCount() {
		Meldelio.evaluateEvent(this, "getPageCount", null);
		// Returns the stored count even if Pages holds a different number of items.
		return pageCount;
	}

	/**
	 * @param pageCount
	 *            The PageCount
	 */
	public void setPageCount(int pageCount) {
		Meldelio.evaluateEvent(this, "setPageCount", new Object[]{pageCount});
		this.pageCount = pageCount;
	}

	/**
	 * @return The promotionChildTypeID
	 */
	public int getPromotionChildTypeID() {
		Meldelio.evaluateEvent(this, "getPromotionChildTypeID", null);
		// A value of 0 here means either an id of 0 or a missing key.
		return promotionChildTypeID;
	}

	/**
	 * @param promotionChildTypeID
	 *            The PromotionChildTypeID
	 */
	public void setPromotionChildTypeID(int promotionChildTypeID) {
		Meldelio.evaluateEvent(this, "setPromotionChildTypeID", new Object[]{promotionChildTypeID});
		this.promotionChildTypeID = promotionChildTypeID;
	}

	/**
	 * @return The promotionChildTypeName
	 */
	public Object getPromotionChildTypeName() {
		Meldelio.evaluateEvent(this, "getPromotionChildTypeName", null);
		// The caller must check the runtime type: a JSON string comes back as String, and a JSON
		// null comes back as null.
		return promotionChildTypeName;
	}

	/**
	 * @param promotionChildTypeName
	 *            The PromotionChildTypeName
	 */
	public void setPromotionChildTypeName(Object promotionChildTypeName) {
		Meldelio.evaluateEvent(this, "setPromotionChildTypeName", new Object[]{promotionChildTypeName});
		this.promotionChildTypeName = promotionChildTypeName;
	}

	/**
	 * @return The iD
	 */
	public int getID() {
		Meldelio.evaluateEvent(this, "getID", null);
		// Returns the value Gson read from the ID key, or 0 when that key was missing.
		return iD;
	}

	/**
	 * @param iD
	 *            The ID
	 */
	public void setID(int iD) {
		Meldelio.evaluateEvent(this, "setID", new Object[]{iD});
		// Changing the id here does not touch identifier or code, which are separate fields.
		this.iD = iD;
	}

}
