/*
 * Sorts a URL into a handler constant. It accepts only the http and https schemes, strips the
 * scheme name and compares what is left exactly against each constant's path. Empty input, any
 * other scheme, or any remainder that matches no path gives UNKNOWN.
 */
package com.renvanix.touch.model;

import android.net.Uri;

import com.renvanix.util.Strings;

public enum WniSchemaHandler {
    TOP("://app-host.example/s/"),
    UNKNOWN(null);

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";
    private final String path;

    WniSchemaHandler(final String path) {
        this.path = path;
    }

    public static WniSchemaHandler of(String url) {
        if(Strings.isEmpty(url)) {
            return WniSchemaHandler.UNKNOWN;
        }
        // Parsed only to read the scheme. String.valueOf turns a missing scheme into "null", which
        // falls through to the default branch.
        Uri scheme = Uri.parse(url).buildUpon().build();
        // http or https
        switch(String.valueOf(scheme.getScheme())) {
            case SCHEME_HTTP:
                url = url.replaceFirst(SCHEME_HTTP, "");
                break;
            case SCHEME_HTTPS:
                url = url.replaceFirst(SCHEME_HTTPS, "");
                break;
            default:
                return WniSchemaHandler.UNKNOWN;
        }
        // The match must be exact, so any extra path or query makes the result UNKNOWN. UNKNOWN's
        // own path is null, and the result is UNKNOWN whether or not that entry matches.
        for(final WniSchemaHandler handler : WniSchemaHandler.values()) {
            if (Strings.equals(url, handler.path)) {
                return handler;
            }
        }
        return WniSchemaHandler.UNKNOWN;
    }
}
