/*
 * Carries one entry's display data as a mutable value: a title, a text, two image URLs, a package
 * name, a star rating and a user count. It is built either empty and then filled through chained
 * setters that each return this, or in one step through the seven-argument constructor.
 */
package com.dornedor.revengers.sticker.config.moreapp;

public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    private String packageName;
    private double stars;
    private long numberOfUser;

    /**
     * Leaves every string null, stars at 0.0 and numberOfUser at 0 until the setters are called.
     */
    public AppNativeAds() {
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public String getPackageName() {
        return packageName;
    }

    public double getStars() {
        return stars;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Arguments run in field order, so the two URL strings come third and fourth and the numeric
     * stars and user count come last; swapping two String arguments still compiles but stores them
     * in the wrong fields.
     */
    public AppNativeAds(String title, String text, String iconUrl, String mainImageUrl, String packageName, double stars, long numberOfUser) {
        this.title = title;
        this.text = text;
        this.iconUrl = iconUrl;
        this.mainImageUrl = mainImageUrl;
        this.packageName = packageName;
        this.stars = stars;
        this.numberOfUser = numberOfUser;
    }
}
