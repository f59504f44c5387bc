/*
 * Holds a link, a target string and an enable flag as one mutable value, created empty or from all
 * three values; each setter returns the same object so calls chain, and the empty form starts with
 * null strings and false.
 */
package com.dornedor.revengers.sticker.config.youtube;

public class Youtube {
    private String link;
    private String target;
    private boolean enable;

    public Youtube() {
    }

    public String getLink() {
        return link;
    }

    public String getTarget() {
        return target;
    }

    public boolean isEnable() {
        return enable;
    }

    public Youtube setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public Youtube setLink(String link) {
        this.link = link;
        return this;
    }

    public Youtube setTarget(String target) {
        this.target = target;
        return this;
    }


    public Youtube(String link, String target, boolean enable) {
        this.link = link;
        this.target = target;
        this.enable = enable;
    }
}
