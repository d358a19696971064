/*
 * Holds a product's ways of being had at the store as independent boolean flags, filled through
 * the setters and read through the is- getters. Nothing here derives one flag from another.
 */
package com.garbetor.shoppinglist.model;

/**
 * How a list's product can be had at the chosen store, as the product information service told:
 * shipping, pick-up, ship to store, delivery from the store, and what stands in the way.
 */
public class FulFillmentOptions {

    /**
     * Every flag starts false, so a flag that was never set reads the same as one set to false.
     */
    private boolean sth;
    private boolean bopis;
    private boolean bodfs;
    private boolean boss;
    /**
     * appliance and majorAppliance are set separately; neither implies the other.
     */
    private boolean appliance;
    private boolean majorAppliance;
    private boolean limitedQuantity;
    private boolean notSold;
    /**
     * The two out-of-stock flags are kept apart from bopis and boss, so isBOPIS() and
     * isBopis_OOS() can both be true at once.
     */
    private boolean bopisOOS;
    private boolean bossOOS;

    public void setSTH(boolean sth) {
        this.sth = sth;
    }

    public void setBOPIS(boolean bopis) {
        this.bopis = bopis;
    }

    public void setBODFS(boolean bodfs) {
        this.bodfs = bodfs;
    }

    public void setBOSS(boolean boss) {
        this.boss = boss;
    }

    public void setAppliance(boolean appliance) {
        this.appliance = appliance;
    }

    public void setMajorAppliance(boolean majorAppliance) {
        this.majorAppliance = majorAppliance;
    }

    public void setLimitedQuantity(boolean limitedQuantity) {
        this.limitedQuantity = limitedQuantity;
    }

    public void setNotSold(boolean notSold) {
        this.notSold = notSold;
    }

    public void setBopis_OOS(boolean bopisOOS) {
        this.bopisOOS = bopisOOS;
    }

    public void setBOSS_OOS(boolean bossOOS) {
        this.bossOOS = bossOOS;
    }

    public boolean isSTH() {
        return sth;
    }

    public boolean isBOPIS() {
        return bopis;
    }

    public boolean isBOSS() {
        return boss;
    }

    public boolean isAppliance() {
        return appliance;
    }

    public boolean isLimitedQuantity() {
        return limitedQuantity;
    }

    public boolean isNotSold() {
        return notSold;
    }

    public boolean isBopis_OOS() {
        return bopisOOS;
    }

    public boolean isBOSS_OOS() {
        return bossOOS;
    }
}
