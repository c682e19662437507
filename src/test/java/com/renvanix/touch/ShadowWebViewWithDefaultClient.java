package com.renvanix.touch;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView without a client of the app's answers the default client, as on a phone (Robolectric's
 * answers null). Registered for every test in robolectric.properties.
 */
@Implements(WebView.class)
public class ShadowWebViewWithDefaultClient extends ShadowWebView {
    private final WebViewClient defaultClient = new WebViewClient();

    @Implementation(minSdk = 26)
    @Override
    public WebViewClient getWebViewClient() {
        WebViewClient client = super.getWebViewClient();
        return client == null ? defaultClient : client;
    }
}
