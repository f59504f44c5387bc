/*
 * Holds one shop item: five string fields and a list of photo strings. Being Parcelable, it can be
 * passed between components in intents and bundles, and writeToParcel and the Parcel constructor
 * must handle the fields in the same order. Each setter returns this, so calls can be chained.
 */
package com.dornedor.revengers.sticker.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Product implements Parcelable {

    /**
     * Android requires this public static field to rebuild Parcelable objects; it delegates to the
     * Parcel constructor.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    private String name;
    private String origin;
    private String link;
    private String cost;
    private String sale;
    private ArrayList<String> photos;

    public Product() {
    }

    public Product(String name, String origin, String link, String cost, String sale, ArrayList<String> photos) {
        this.name = name;
        this.origin = origin;
        this.link = link;
        this.cost = cost;
        this.sale = sale;
        this.photos = photos;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering only one side would
     * shift values into the wrong fields. A null photo list written by writeStringList comes back
     * as null.
     */
    public Product(Parcel in) {
        name = in.readString();
        origin = in.readString();
        link = in.readString();
        cost = in.readString();
        sale = in.readString();
        photos = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(origin);
        dest.writeString(link);
        dest.writeString(cost);
        dest.writeString(sale);
        dest.writeStringList(photos);
    }

    public String getCost() {
        return cost;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change this product.
     */
    public ArrayList<String> getPhotos() {
        return photos;
    }

    public String getSale() {
        return sale;
    }

    public Product setCost(String cost) {
        this.cost = cost;
        return this;
    }

    public Product setLink(String link) {
        this.link = link;
        return this;
    }

    public Product setName(String name) {
        this.name = name;
        return this;
    }

    public Product setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    /**
     * The list is stored as given, so later changes by the caller show up here.
     */
    public Product setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    public Product setSale(String sale) {
        this.sale = sale;
        return this;
    }
}
