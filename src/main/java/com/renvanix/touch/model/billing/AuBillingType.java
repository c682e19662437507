/*
 * Maps each au status-check mode to the button that triggers it and builds the status URL for that
 * mode. A click handler can turn a button id into a type with of, then call getUrl with the user's
 * key.
 */
package com.renvanix.touch.model.billing;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import wni.RenvanixTouch.jp.R;

/**
 * au のステータスチェックに用いる
 */
public enum AuBillingType implements CarrierBillingType {

    /**
     * Each constant pairs the mode value sent in the query with the view id of its button.
     */
    UNSUBSCRIBE_MOB300("resign_mob300", R.id.unsubscribe_au_matomete),
    UNSUBSCRIBE("resign300", R.id.unsubscribe_au_kantan),
    SUBSCRIBE("regist300", R.id.subscribe_au_kantan);

    private final String type;
    private final int buttonId;

    AuBillingType(String type, int buttonId) {
        this.type = type;
        this.buttonId = buttonId;
    }

    @Override
    public String getUrl(@NonNull Context context, @NonNull String akey) {
        // The base comes from the url_kddi_status string resource; buildUpon keeps any query it
        // already has, and akey, mode and from=app are appended after it as encoded parameters.
        Uri.Builder builder = Uri.parse(context.getString(R.string.url_kddi_status)).buildUpon();
        builder.appendQueryParameter("akey", akey);
        builder.appendQueryParameter("mode", this.type);
        builder.appendQueryParameter("from", "app");

        return builder.build().toString();
    }

    public int getButtonId() {
        return buttonId;
    }

    public static AuBillingType of(int buttonId) {
        for (AuBillingType type : values()) {
            if (buttonId == type.getButtonId())
                return type;
        }
        // An id that no constant uses gives null, so callers must check before calling getUrl.
        return null;
    }
}
