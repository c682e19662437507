/*
 * Immutable value for a banner: image URL, title, text color, body text, link URL and a valid
 * time. All six fields are final and set once by a package-private constructor, and the class only
 * exposes getters.
 */
package com.renvanix.touch.model;

import androidx.annotation.ColorInt;

import java.time.ZonedDateTime;

public class TsunamiBanner {

    private final String        imageUrl;
    private final String        title;

    /**
     * Holds a packed color value, as the ColorInt annotation marks, not a resource id.
     */
    @ColorInt
    private final int              textColor;

    private final String        text;
    private final String        url;
    private final ZonedDateTime validTime;

    /**
     * Package-private, so only code in this package builds banners; no argument is checked for
     * null.
     */
    TsunamiBanner(final String imageUrl, final String title, final int textColor, final String text, final String url, final ZonedDateTime validTime) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.textColor = textColor;
        this.text = text;
        this.url = url;
        this.validTime = validTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public ZonedDateTime getValidTime() {
        return validTime;
    }

}
