/*
 * Classifies a URI as one of a fixed set of payment status callbacks. It tests the URI against
 * patterns built from a shared prefix plus each constant's path. The lookup tries the constants in
 * declaration order and returns the first whose pattern matches. If none match, it falls back to
 * UNKNOWN.
 */
package com.renvanix.touch.model.billing;

import android.net.Uri;

import com.renvanix.android.model.UriPattern;
import com.renvanix.android.util.Uris;

public enum PaymentStatusSchemaHandler {
    AU_AUTH_RESULT("au_auth_result"),
    AU_BILLING("au_billing"),
    AU_REL_OK("au_rel_ok"),
    AU_REL_ERROR("au_rel_error"),
    AU_REG_ERROR("au_reg_error"),
    DOCOMO_GET_SUID("getsuid"),
    DOCOMO_CANCELLATION("cancellation"),
    MY_BUSINESS("my_business"),
    UNKNOWN("unknown");

    private static final String SCHEMA_PREFIX = "renvanix://renvanix.jp/";

    private final UriPattern pattern;

    private PaymentStatusSchemaHandler(final String pattern) {
        // Each pattern is parsed once, when the enum constant is created, and reused for every
        // lookup.
        this.pattern = UriPattern.parse(SCHEMA_PREFIX + pattern);
    }

    @Deprecated
    public static PaymentStatusSchemaHandler of(final String url) {
        final Uri uri = Uris.fromString(url);
        // A null result from parsing the string maps straight to UNKNOWN without testing any
        // pattern.
        if (uri == null) {
            return UNKNOWN;
        }
        return of(uri);
    }

    public static PaymentStatusSchemaHandler of(final Uri uri) {
        for (final PaymentStatusSchemaHandler handler : values()) {
            if (handler.pattern.test(uri)) {
                return handler;
            }
        }
        return UNKNOWN;
    }
}
