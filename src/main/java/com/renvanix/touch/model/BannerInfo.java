/*
 * Holds two banners that Gson reads from the info_map and info_mypage JSON fields, both marked
 * with Expose(serialize = false). Each banner carries text, a scale and a link, and the forecast
 * banner adds a text color and an image address. A banner counts as valid only when its link was
 * parsed into a Uri.
 */
package com.renvanix.touch.model;

import android.graphics.Color;
import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.renvanix.model.pattern.Validatable;
import com.renvanix.util.Strings;

public class BannerInfo {

    @Expose(serialize = false)
    @SerializedName(value = "info_map")
    private ForecastBanner mForecastBanner;

    @Expose(serialize = false)
    @SerializedName(value = "info_mypage")
    private MyPageBanner mMyPageBanner;

    public ForecastBanner getForecastBanner() {
        return mForecastBanner;
    }

    public MyPageBanner getMyPageBanner() {
        return mMyPageBanner;
    }

    public static class ForecastBanner implements Validatable {
        @SerializedName("txt")
        String text;

        @SerializedName("mscale")
        MScale mScale;

        @SerializedName("url")
        Uri url;

        @SerializedName("txtcolor")
        String textColor;

        @SerializedName("img")
        String imgUrl;

        @Override
        public boolean isValid() {
            // Only the link is checked, so a valid banner may still have null text, scale or
            // image.
            return url != null;
        }

        public String getText() {
            return text;
        }

        public MScale getMScale() {
            return mScale;
        }

        public Uri getUrl() {
            return url;
        }

        public int getTextColor() {
            // The raw color string goes to Strings.toColor with black as the fallback value.
            return Strings.toColor(textColor, Color.BLACK);
        }
        
        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class MyPageBanner implements Validatable {
        @SerializedName("txt")
        String text;

        @SerializedName("mscale")
        MScale mScale;

        @SerializedName("url")
        Uri url;

        @Override
        public boolean isValid() {
            // As with the forecast banner, validity depends on the link alone.
            return url != null;
        }

        public String getText() {
            return text;
        }

        public MScale getMScale() {
            return mScale;
        }

        public Uri getUrl() {
            return url;
        }
    }
}
