package com.renvanix.touch.model;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.renvanix.touch.R;

import java.util.function.Function;

public class Market {
    private static final String GOOGLE_BASE_URL = "market://details";

    public static final byte GOOGLE = 1;
    public static final byte SUGOTOKU = 3;

    public static Uri createPlayStoreUri(final String applicationId) {
        return Uri.parse(GOOGLE_BASE_URL).buildUpon()
            .appendQueryParameter("id", applicationId)
            .build();
    }

    private static class INFO_HOLDER {
        static final String ID;
        static final int NAME_RES;
        static final Function<String, Uri> URI_SUPPLIER;

        static {
            ID = "google_play";
            NAME_RES = R.string.google_play;
            URI_SUPPLIER = Market::createPlayStoreUri;
        }
    }

    /**
     * The first call to any of these getters triggers INFO_HOLDER's class initialisation.
     */
    public static String getId() {
        return INFO_HOLDER.ID;
    }

    @StringRes
    public static int getNameRes() {
        return INFO_HOLDER.NAME_RES;
    }

    /**
     * Delegates to the supplier that the static block set to createPlayStoreUri.
     */
    @Nullable
    public static Uri createMarketUri(final String applicationId) {
        if (INFO_HOLDER.URI_SUPPLIER == null) return null;
        return INFO_HOLDER.URI_SUPPLIER.apply(applicationId);
    }

}
