/*
 * Recognises URLs that begin with one of three fixed scheme prefixes and turns such a URL into a
 * view intent that starts in a new task. Any other URL yields null instead of an intent.
 */
package com.renvanix.touch.model;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.renvanix.util.Strings;

public enum AuMarketScheme {
    CONTROL_AUONEIDSETTING("control-auoneidsetting://"),
    AST_SERVICESTART("ast-servicestart://"),
    AUONEMKT("auonemkt://"),
    ;

    private final String scheme;

    AuMarketScheme(final String scheme) {
        this.scheme = scheme;
    }

    @Nullable
    public static Intent createIntent(final String url) {
        if (AuMarketScheme.of(url) == null) {
            return null;
        } else {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Nullable
    public static AuMarketScheme of(final String url) {
        // Input that Strings.isEmpty rejects returns null before any prefix check. Otherwise the
        // first constant whose prefix matches wins, in declaration order.
        if (Strings.isEmpty(url)) return null;
        for (AuMarketScheme it : values()) {
            if (url.startsWith(it.scheme)) return it;
        }
        return null;
    }
}
