/*
 * Immutable holder for one earthquake banner: image URL, title, text color, body text, link URL
 * and a validity time. All fields are final and set once by the package-private constructor, so
 * only code in this package creates banners, and each getter returns exactly what was passed in.
 */
package com.renvanix.touch.model;

import java.time.ZonedDateTime;

/**
 * 地震情報のバナーの情報
 */
public class QuakeBanner {
    private final String imageUrl;
    private final String title;
    private final int textColor;
    private final String text;
    private final String url;
    private final ZonedDateTime validTime;

    QuakeBanner(final String imageUrl, final String title, final int textColor, final String text, final String url, final ZonedDateTime validTime) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.textColor = textColor;
        this.text = text;
        this.url = url;
        this.validTime = validTime;
    }

    /**
     * バナー画像のURL
     * @return 画像のURL
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * タイトル
     * @return タイトル文字列
     */
    public String getTitle() {
        return title;
    }

    /**
     * 文字色
     * @return フォントカラー
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 本文
     * @return 本文テキスト
     */
    public String getText() {
        return text;
    }

    /**
     * 遷移先URL
     * @return 遷移先URL
     */
    public String getUrl() {
        return url;
    }

    public ZonedDateTime getValidTime() {
        return validTime;
    }
}
