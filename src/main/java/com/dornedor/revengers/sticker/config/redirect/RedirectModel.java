/*
 * Holds an enable flag with a title, a message and a redirect URL as one mutable value; each
 * setter returns this so calls chain.
 */
package com.dornedor.revengers.sticker.config.redirect;

public class RedirectModel {
    private boolean enable;
    private String title;
    private String message;
    private String redirectUrl;

    /**
     * This is the only constructor, so every instance starts with all four values given; there is
     * no empty form to fill in later, though each setter can still overwrite a field.
     */
    public RedirectModel(boolean enable, String title, String message, String redirectUrl) {
        this.enable = enable;
        this.title = title;
        this.message = message;
        this.redirectUrl = redirectUrl;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnable() {
        return enable;
    }

    public RedirectModel setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public RedirectModel setMessage(String message) {
        this.message = message;
        return this;
    }

    public RedirectModel setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        return this;
    }

    public RedirectModel setTitle(String title) {
        this.title = title;
        return this;
    }


}
