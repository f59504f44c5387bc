/*
 * Bundles a data file URL, a target string and two independent flags, enable and showPrice, into
 * one mutable value that is built empty or from all four values, with setters that return this so
 * they chain.
 */
package com.dornedor.revengers.sticker.config.shopping;

public class ShopModel {
    private String dataFileUrl;
    private String target;
    private boolean enable;
    private boolean showPrice;

    /**
     * Both flags start false and both strings null, so a value made here is disabled with prices
     * hidden until it is set.
     */
    public ShopModel() {
    }

    public String getDataFileUrl() {
        return dataFileUrl;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public ShopModel setDataFileUrl(String dataFileUrl) {
        this.dataFileUrl = dataFileUrl;
        return this;
    }

    public ShopModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public ShopModel setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    public ShopModel setTarget(String target) {
        this.target = target;
        return this;
    }

    public ShopModel(String dataFileUrl, String target, boolean enable, boolean showPrice) {
        this.dataFileUrl = dataFileUrl;
        this.target = target;
        this.enable = enable;
        this.showPrice = showPrice;
    }

}
