/*
 * Classifies a URL as external when its host belongs to neither of two fixed domain lists, while
 * empty URLs and URLs without a host count as internal.
 */
package com.renvanix.touch.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class WniDomains {
    private static final String[] WNI_DOMAIN_LIST = new String[] {
        "renvanix.jp",
        "renvanix.co.jp",
        "renvanix.com",
        "wni.jp",
        "wni.co.jp",
        "wni.com",
        "wni.my",
    };

    private static final String[] KDDI_DOMAIN_LIST = new String[] {
        "auone.jp",
        "au.com",
        "wow-s.jp",
    };

    public static boolean isExternalLink(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);

        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return false;
        // Lowercasing with Locale.ROOT makes the match case-insensitive whatever the device
        // locale.
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : WNI_DOMAIN_LIST) {
            if (matchesDomain(host, domain)) return false;
        }
        for (String domain : KDDI_DOMAIN_LIST) {
            if (matchesDomain(host, domain)) return false;
        }
        return true;
    }

    private static boolean matchesDomain(String host, String domain) {
        // The leading dot stops a host such as xwni.jp from matching wni.jp, while sub.wni.jp
        // still matches.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}
