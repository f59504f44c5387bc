/*
 * Groups an enable flag, a numeric version code, a version name string, a title and a message into
 * one mutable value; only the all-argument constructor creates it, and each setter returns this so
 * changes chain.
 */
package com.dornedor.revengers.sticker.config.update;

public class UpdateModel {
    private boolean enable;
    /**
     * Stored as a long, apart from versionName; nothing in this class keeps the number and the
     * name consistent with each other, so callers must set both.
     */
    private long versionCode;
    private String versionName;
    private String title;
    private String message;

    public UpdateModel(boolean enable, long versionCode, String versionName, String title, String message) {
        this.enable = enable;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.title = title;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isEnable() {
        return enable;
    }

    public UpdateModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public UpdateModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public UpdateModel setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateModel setVersionCode(long versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public UpdateModel setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

}
