/*
 * One sticker of a pack: its image file name, its emojis and its byte size, which stays 0 until
 * setSize is called.
 */
package com.dornedor.revengers.sticker.model;

import java.util.List;

public class Sticker {
    public String imageFileName;
    public List<String> emojis;
    public long size;

    public Sticker(String imageFileName, List<String> emojis) {
        this.imageFileName = imageFileName;
        this.emojis = emojis;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
