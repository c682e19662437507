package com.renvanix.touch.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public enum OpenSafariSchemaHandler {
    SOUND(new String[] {".mp3"}, (context, urlStr) -> {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urlStr), "audio/*");
        return intent;
    }),
    MOVIE(new String[] {".mp4", ".m4v", ".3gp"}, (context, urlStr) -> {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(urlStr), "video/*");
        return intent;
    }),
    /**
     * OTHER has null extensions: of skips it while matching and returns it as the fallback.
     */
    OTHER(null, (context, urlStr) -> new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr))),
    ;
    
    private static final String SCHEMA_PREFIX = "opensafari";
    private static final String HTTP_SCHEMA_PREFIX = "http";

    private final List<String> extensions;

    private final IntentFactory factory;

    OpenSafariSchemaHandler(String[] extensions, IntentFactory factory) {
        this.extensions = extensions != null ? Arrays.asList(extensions) : null;
        this.factory = factory;
    }
    
    public Intent createIntent(Context context, String urlStr) {
        if (urlStr == null || !urlStr.startsWith(SCHEMA_PREFIX)) {
            throw new IllegalArgumentException("不正なURLです: " + urlStr);
        }
        
        return factory.createIntent(context, HTTP_SCHEMA_PREFIX + urlStr.substring(SCHEMA_PREFIX.length()));
    }

    public static OpenSafariSchemaHandler of(String urlStr) {
        if (urlStr == null || !urlStr.startsWith(SCHEMA_PREFIX)) {
            return null;
        }

        // Only the path is matched, so a query string does not hide the extension; matching is a
        // case-sensitive suffix check, so "a.MP3" falls to OTHER.
        String path = Uri.parse(urlStr).getPath();
        // Declaration order decides: SOUND is tried before MOVIE.
        for (OpenSafariSchemaHandler handler : values()) {
            if (handler != OTHER) {
                for (String extensionMatcher : handler.extensions) {
                    if (path.endsWith(extensionMatcher)) {
                        return handler;
                    }
                }
            }
        }

        return OTHER;
    }

    private interface IntentFactory {
        Intent createIntent(Context context, String urlStr);
    }
}
