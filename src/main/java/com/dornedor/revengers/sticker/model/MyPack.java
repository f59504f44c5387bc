package com.dornedor.revengers.sticker.model;

/**
 * One row of the pack table: the identifier, the pack itself, its created_at date (yyyy-MM-dd)
 * and its lock flag (0=unlocked, 1=locked).
 */
public class MyPack {
    private String packIdentify;
    private StickerPack stickerPack;
    private String created;
    private int lock;

    public String getPackIdentify() {
        return packIdentify;
    }

    public MyPack setPackIdentify(String packIdentify) {
        this.packIdentify = packIdentify;
        return this;
    }

    public StickerPack getStickerPack() {
        return stickerPack;
    }

    public MyPack setStickerPack(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
        return this;
    }

    public String getCreated() {
        return created;
    }

    public MyPack setCreated(String created) {
        this.created = created;
        return this;
    }

    public int getLock() {
        return lock;
    }

    public MyPack setLock(int lock) {
        this.lock = lock;
        return this;
    }
}
