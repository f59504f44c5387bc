/*
 * Holds one pack's metadata and its sticker list. The constructor fills the metadata, setStickers
 * attaches the stickers afterwards, and callers such as ContentFileParser assign the store links
 * directly.
 */
package com.dornedor.revengers.sticker.model;

import java.util.List;

/**
 * One pack as WhatsApp's contents.json and sticker provider describe it. Stored in the database
 * as Gson JSON, so field names are part of the stored format.
 */
public class StickerPack {
    public String identifier;
    public String name;
    public String publisher;
    public String trayImageFile;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    public boolean avoidCache;
    public boolean animatedStickerPack;
    /**
     * The constructor does not set these two links; ContentFileParser copies both from the
     * catalogue's top level onto every pack it reads.
     */
    public String iosAppStoreLink;
    public String androidPlayStoreLink;
    private List<Sticker> stickers;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile,
                       String publisherEmail, String publisherWebsite, String privacyPolicyWebsite,
                       String licenseAgreementWebsite, String imageDataVersion, boolean avoidCache,
                       boolean animatedStickerPack) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.publisherEmail = publisherEmail;
        this.publisherWebsite = publisherWebsite;
        this.privacyPolicyWebsite = privacyPolicyWebsite;
        this.licenseAgreementWebsite = licenseAgreementWebsite;
        this.imageDataVersion = imageDataVersion;
        this.avoidCache = avoidCache;
        this.animatedStickerPack = animatedStickerPack;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through getStickers and
     * getTotalSize.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /**
     * Sums each sticker's size, so a sticker never given setSize counts as 0; for example sizes
     * 1200 and 3400 give 4600. setStickers must have run first.
     */
    public long getTotalSize() {
        long totalSize = 0;
        for (Sticker sticker : stickers) {
            totalSize += sticker.size;
        }
        return totalSize;
    }
}
