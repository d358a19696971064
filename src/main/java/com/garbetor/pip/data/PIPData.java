/*
 * A mutable holder filled through setters and read through getters, with no logic beyond returning
 * fields. The two lists start as empty ArrayLists, so their getters give an empty list, not null,
 * until a setter replaces them; every other reference starts null and every boolean starts false.
 * Getters hand back the held objects themselves, so a caller's change to a returned list shows in
 * this object. The protection plan fields sit after the other accessors.
 */
package com.garbetor.pip.data;

import com.garbetor.core.views.cards.base.CardMetaData;
import com.garbetor.home.network.certona.response.Product;
import com.garbetor.pip.views.stickyheader.PIPStickyHeaderData;
import com.garbetor.product.network.response.plp.BreadCrumb;
import com.garbetor.product.utils.share.ProductShareData;

import java.util.ArrayList;
import java.util.List;

/**
 * What the product page shows of a product: its id, brand, name, image and colour, its category
 * path, the cards of its page in order, the sticky header, and what the page does with it (its web
 * page, history entry, kind of product, custom blinds, the paint banner).
 */
public class PIPData {

    private String itemId;
    private String brandName;
    private String productLabel;
    private String imageUrl;
    private String rgbColor;
    /**
     * Empty to start; setBreadcrumbList may replace it with any list, null included.
     */
    private List<BreadCrumb> breadcrumbList = new ArrayList<>();
    /**
     * Starts empty like breadcrumbList, and setPipItemList replaces it whole.
     */
    private List<CardMetaData> pipItemList = new ArrayList<>();
    private PIPStickyHeaderData pipStickyHeaderData;
    /**
     * This Product is the certona response type imported above, not com.garbetor.pip.data.Product
     * from this package.
     */
    private Product pipHistoryData;
    private ProductShareData pipShareData;
    private String webUrl;
    private String contentCategory;
    private String contentSubCategory;
    private String productType;
    private boolean hasIrg;
    private boolean hasBAD;
    private boolean customBlinds;
    private boolean bopisPaintBanner;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The colour of a paint or other coloured product, as its RGB hex. */
    public String getRgbColor() {
        return rgbColor;
    }

    public void setRgbColor(String rgbColor) {
        this.rgbColor = rgbColor;
    }

    public List<BreadCrumb> getBreadcrumbList() {
        return breadcrumbList;
    }

    /**
     * Keeps the caller's list itself, not a copy; passing null makes the getter return null from
     * then on.
     */
    public void setBreadcrumbList(List<BreadCrumb> breadcrumbList) {
        this.breadcrumbList = breadcrumbList;
    }

    /** The page's cards, in the order they show. */
    public List<CardMetaData> getPipItemList() {
        return pipItemList;
    }

    /**
     * Replaces the whole card list; later changes to the passed list show through getPipItemList.
     */
    public void setPipItemList(List<CardMetaData> pipItemList) {
        this.pipItemList = pipItemList;
    }

    /**
     * Null until set, unlike the two lists, which start empty.
     */
    public PIPStickyHeaderData getPipStickyHeaderData() {
        return pipStickyHeaderData;
    }

    public void setPipStickyHeaderData(PIPStickyHeaderData pipStickyHeaderData) {
        this.pipStickyHeaderData = pipStickyHeaderData;
    }

    /** The product as the viewing history keeps it. */
    public Product getPipHistoryData() {
        // Null until set; the getter returns the held object, not a copy.
        return pipHistoryData;
    }

    public void setPipHistoryData(Product pipHistoryData) {
        this.pipHistoryData = pipHistoryData;
    }

    /**
     * Stored as given and null until set; nothing here checks its form.
     */
    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public void setContentCategory(String contentCategory) {
        this.contentCategory = contentCategory;
    }

    public String getContentSubCategory() {
        return contentSubCategory;
    }

    public void setContentSubCategory(String contentSubCategory) {
        this.contentSubCategory = contentSubCategory;
    }

    /**
     * Free text, null until set; nothing here checks it against known kinds.
     */
    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * Named isHasIrg in bean style; it reads false until setHasIrg(true) is called.
     */
    public boolean isHasIrg() {
        return hasIrg;
    }

    public void setHasIrg(boolean hasIrg) {
        this.hasIrg = hasIrg;
    }

    /**
     * Returns the same field as getHasBAD, so the two always agree.
     */
    public boolean isHasBAD() {
        return hasBAD;
    }

    /** Whether the product has a badge to ask for (the page's form of {@link #isHasBAD()}). */
    public boolean getHasBAD() {
        return hasBAD;
    }

    /**
     * The only setter for hasBAD; it feeds both isHasBAD and getHasBAD.
     */
    public void setHasBAD(boolean hasBAD) {
        this.hasBAD = hasBAD;
    }

    /** Custom blinds are made to order on the web site, not on the page. */
    public boolean isCustomBlinds() {
        return customBlinds;
    }

    public void setCustomBlinds(boolean customBlinds) {
        this.customBlinds = customBlinds;
    }

    public boolean isBopisPaintBanner() {
        return bopisPaintBanner;
    }

    public void setBopisPaintBanner(boolean bopisPaintBanner) {
        this.bopisPaintBanner = bopisPaintBanner;
    }

    /** What sharing the product sends. */
    public ProductShareData getPipShareData() {
        return pipShareData;
    }

    public void setPipShareData(ProductShareData pipShareData) {
        this.pipShareData = pipShareData;
    }

    /** A protection plan's category, price before any saving and term (e.g. "3 Years"), when the page's product is one. */
    private String protectionPlanCategory;
    private String originalPrice;
    private String termLength;

    public String getProtectionPlanCategory() {
        return protectionPlanCategory;
    }

    public void setProtectionPlanCategory(String protectionPlanCategory) {
        this.protectionPlanCategory = protectionPlanCategory;
    }

    /**
     * Returns the price text as stored, or null, with no currency formatting applied here.
     */
    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTermLength() {
        return termLength;
    }

    public void setTermLength(String termLength) {
        this.termLength = termLength;
    }
}
