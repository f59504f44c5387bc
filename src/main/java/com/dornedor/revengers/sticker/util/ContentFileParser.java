/*
 * Reads the whole stream into memory as UTF-8, then walks it with a streaming JsonReader that
 * takes the top-level store links and the sticker_packs array and skips every other key. Each pack
 * object becomes a MyPack through readPack, which calls readStickers for its list. The store links
 * are copied onto every pack only after the whole object has been read, so their position in the
 * file does not matter.
 */
package com.dornedor.revengers.sticker.util;

import android.text.TextUtils;
import android.util.JsonReader;

import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a catalogue in WhatsApp's contents.json format, where each pack also carries created_at
 * (yyyy-MM-dd) and lock (0/1). A pack lacking what WhatsApp requires throws
 * IllegalStateException. The text "null" (a failed download) reads as no packs.
 */
public class ContentFileParser {

    /**
     * The caller keeps ownership of the stream: it is read to the end here but not closed.
     */
    public static List<MyPack> parseStickerPacks(InputStream contentsInputStream) throws IOException {
        List<MyPack> myPackList = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        // Copies in 4096-byte chunks; a 10000-byte file, for example, arrives as reads of 4096,
        // 4096 and 1808 bytes.
        while ((length = contentsInputStream.read(buffer)) > 0) {
            bytes.write(buffer, 0, length);
        }
        String contents = bytes.toString("UTF-8");
        // trim lets " null\n" match as well; any other text that is not a JSON object makes
        // beginObject throw.
        if ("null".equals(contents.trim())) {
            return myPackList;
        }
        // try-with-resources closes the JsonReader and its StringReader even when parsing throws.
        try (JsonReader reader = new JsonReader(new StringReader(contents))) {
            String androidPlayStoreLink = null;
            String iosAppStoreLink = null;
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // nextString throws if the link is JSON null rather than a string.
                if ("android_play_store_link".equals(key)) {
                    androidPlayStoreLink = reader.nextString();
                } else if ("ios_app_store_link".equals(key)) {
                    iosAppStoreLink = reader.nextString();
                } else if ("sticker_packs".equals(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        myPackList.add(readPack(reader));
                    }
                    reader.endArray();
                } else {
                    // skipValue passes over an unknown key's value, including nested objects and
                    // arrays, so extra catalogue fields do not break parsing.
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Runs after endObject, so links written after sticker_packs still reach every pack.
            for (MyPack myPack : myPackList) {
                myPack.getStickerPack().androidPlayStoreLink = androidPlayStoreLink;
                myPack.getStickerPack().iosAppStoreLink = iosAppStoreLink;
            }
        }
        return myPackList;
    }

    private static MyPack readPack(JsonReader reader) throws IOException {
        reader.beginObject();
        String identifier = null, name = null, publisher = null, trayImageFile = null;
        String publisherEmail = null, publisherWebsite = null, privacyPolicyWebsite = null;
        // When its key is absent, imageDataVersion falls back to an empty string, while the other
        // optional strings stay null.
        String licenseAgreementWebsite = null, imageDataVersion = "", created = null;
        boolean avoidCache = false, animatedStickerPack = false;
        // lock defaults to 0 (unlocked), and created stays null when created_at is absent.
        int lock = 0;
        List<Sticker> stickerList = null;
        while (reader.hasNext()) {
            String key = reader.nextName();
            // A repeated key keeps the last value read; two name entries leave the second one.
            switch (key) {
                case "identifier": identifier = reader.nextString(); break;
                case "name": name = reader.nextString(); break;
                case "publisher": publisher = reader.nextString(); break;
                case "tray_image_file": trayImageFile = reader.nextString(); break;
                case "publisher_email": publisherEmail = reader.nextString(); break;
                case "publisher_website": publisherWebsite = reader.nextString(); break;
                case "privacy_policy_website": privacyPolicyWebsite = reader.nextString(); break;
                case "license_agreement_website": licenseAgreementWebsite = reader.nextString(); break;
                case "image_data_version": imageDataVersion = reader.nextString(); break;
                case "avoid_cache": avoidCache = reader.nextBoolean(); break;
                case "animated_sticker_pack": animatedStickerPack = reader.nextBoolean(); break;
                case "created_at": created = reader.nextString(); break;
                // nextInt also accepts a numeric string such as "1".
                case "lock": lock = reader.nextInt(); break;
                case "stickers": stickerList = readStickers(reader); break;
                default: reader.skipValue();
            }
        }
        reader.endObject();
        // Optional fields may be missing, but an empty stickers array fails just like a missing
        // one. The exception is not caught here, so one bad pack aborts the whole parse.
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(name) || TextUtils.isEmpty(publisher)
                || TextUtils.isEmpty(trayImageFile) || stickerList == null || stickerList.isEmpty()) {
            throw new IllegalStateException("sticker pack is missing identifier, name, publisher, tray image or stickers");
        }
        StickerPack stickerPack = new StickerPack(identifier, name, publisher, trayImageFile,
                publisherEmail, publisherWebsite, privacyPolicyWebsite, licenseAgreementWebsite,
                imageDataVersion, avoidCache, animatedStickerPack);
        stickerPack.setStickers(stickerList);
        return new MyPack()
                .setPackIdentify(identifier)
                .setStickerPack(stickerPack)
                .setCreated(created)
                .setLock(lock);
    }

    /**
     * Each element must be an object. emojis starts as an empty list, so a sticker without emojis
     * passes and the provider later joins it to an empty string.
     */
    private static List<Sticker> readStickers(JsonReader reader) throws IOException {
        List<Sticker> stickerList = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            reader.beginObject();
            String imageFile = null;
            List<String> emojis = new ArrayList<>();
            while (reader.hasNext()) {
                String key = reader.nextName();
                if ("image_file".equals(key)) {
                    imageFile = reader.nextString();
                } else if ("emojis".equals(key)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        emojis.add(reader.nextString());
                    }
                    reader.endArray();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            // Checked for each sticker, so the first one lacking image_file aborts the whole
            // catalogue.
            if (TextUtils.isEmpty(imageFile)) {
                throw new IllegalStateException("sticker image_file cannot be empty");
            }
            stickerList.add(new Sticker(imageFile, emojis));
        }
        reader.endArray();
        return stickerList;
    }
}
