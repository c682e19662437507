package com.renvanix.touch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The test device's WebView gives its default client before one is set, as a phone's does since Android 8
 * (Robolectric's gives null, which no device returns). Registered for every test in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowWebViewWithDefaultClient extends ShadowWebView {

    private static final WebViewClient DEFAULT_CLIENT = new WebViewClient();

    @Implementation
    @Override
    public WebViewClient getWebViewClient() {
        WebViewClient client = super.getWebViewClient();
        return client == null ? DEFAULT_CLIENT : client;
    }
}
