/*
 * Holds one special-buy product as plain values behind getter and setter pairs; no method
 * validates, converts or derives anything. The constructor creates the four image URL lists empty,
 * so their getters return non-null lists until a setter replaces them. Prices, rating and review
 * count are kept as strings exactly as given, while item id, percentage off and quantity limit are
 * ints that read 0 until set.
 */
package com.garbetor.savingscenter.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the "nls" and "javadoc" warning groups for the whole class.
 */
@SuppressWarnings({"nls","javadoc"})
public class SpecialBuyProductList  {

    private int itemId;
    // Boolean wrapper, so it stays null until set, which is distinct from false.
    private Boolean inventoryAvailable;
    private String productName;
    private String productBrand;
    // Price values are stored as text with no parsing or arithmetic, so any formatting comes from
    // the caller.
    private String currentPrice;
    private String wasPrice;
    private String dollarOff;
    // An int, so an unset value reads as 0 rather than null.
    private int percentageOff;
    private String uom;
    private String rating;
    private String reviewCount;
    private String pipUrl;
    private String emailUrl;
    private String modelNumber;
    // Boolean wrapper like inventoryAvailable, so it is null until set.
    private Boolean mapScenario;
    // Reads 0 when never set.
    private int quantityLimit;
    // Each of the four image lists is created empty by the constructor.
    private List<String> size100ImageUrlList;
    private List<String> size145ImageUrlList;
    private List<String> size400ImageUrlList;
    private  List<String> size300ImageUrlList;
    private String sbotdCategory;
    // Starts null and changes only through setInfo.
    private Info info;
    public int getItemId(){
        return itemId;
    }
    public void setItemId(int itemId){
        this.itemId = itemId;
    }


    public Boolean getInventoryAvailable(){return inventoryAvailable;}
    // Stores the given Boolean as is, including null.
    public void setInventoryAvailable(Boolean inventoryAvailability){inventoryAvailable=inventoryAvailability;}
    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getWasPrice() {
        return wasPrice;
    }

    public void setWasPrice(String wasPrice) {
        this.wasPrice = wasPrice;
    }

    public String getDollarOff() {
        return dollarOff;
    }

    public void setDollarOff(String dollarOff) {
        this.dollarOff = dollarOff;
    }

    public int getPercentageOff() {
        return percentageOff;
    }

    public void setPercentageOff(int percentageOff) {
        this.percentageOff = percentageOff;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getPipUrl() {
        return pipUrl;
    }

    public void setPipUrl(String pipUrl) {
        this.pipUrl = pipUrl;
    }

    public int getQuantityLimit() {
        return quantityLimit;
    }

    public void setQuantityLimit(int quantityLimit) {
        this.quantityLimit = quantityLimit;
    }

    public List<String> getSize100ImageUrlList() {
        return size100ImageUrlList;
    }

    // Assigns the caller's list reference rather than filling the list made by the constructor, so
    // later changes to that list show through the getter, and passing null makes the getter return
    // null.
    public void setSize100ImageUrlList(List<String> size100ImageUrlList) {
        this.size100ImageUrlList = size100ImageUrlList;
    }

    public List<String> getSize400ImageUrlList() {
        return size400ImageUrlList;
    }

    public void setSize400ImageUrlList(List<String> size400ImageUrlList) {
        this.size400ImageUrlList = size400ImageUrlList;
    }

    public String getEmailUrl() {
        return emailUrl;
    }

    public void setEmailUrl(String emailUrl) {
        this.emailUrl = emailUrl;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public Boolean getMapScenario() {
        return mapScenario;
    }

    public void setMapScenario(Boolean mapScenario) {
        this.mapScenario = mapScenario;
    }

    public List<String> getSize145ImageUrlList() {
        return size145ImageUrlList;
    }

    public void setSize145ImageUrlList(List<String> size145ImageUrlList) {
        this.size145ImageUrlList = size145ImageUrlList;
    }

    public List<String> getSize300ImageUrlList() {
        return size300ImageUrlList;
    }

    public void setSize300ImageUrlList(List<String> size300ImageUrlList) {
        this.size300ImageUrlList = size300ImageUrlList;
    }

    public String getSbotdCategory(){return sbotdCategory;}

    public void setSbotdCategory(String category){sbotdCategory=category;}

    // The lists are filled here so callers can add to them without null checks; the other fields
    // keep their defaults.
    public SpecialBuyProductList(){
        size100ImageUrlList = new ArrayList<String>();
        size400ImageUrlList = new ArrayList<String>();
        size145ImageUrlList = new ArrayList<String>();
        size300ImageUrlList = new ArrayList<String>();
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }
}
