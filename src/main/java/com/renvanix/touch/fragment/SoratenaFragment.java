/*
 * Shows the soratena web page in the shared web-view screen, loading a string-resource URL
 * extended with an "id" query parameter.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.io.preference.PreferenceKey;

import wni.RenvanixTouch.jp.R;

/**
 * 「soratena」チャンネルです
 */
public class SoratenaFragment extends WebViewFragmentBase {
    public SoratenaFragment() {
        super(R.string.menu_soratena, R.layout.webview, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is the stored AKEY preference, or the undefined string resource when none is
        // stored, so the parameter is appended on every load.
        Uri url = getUrl().buildUpon()
                .appendQueryParameter("id", preferences().get(PreferenceKey.AKEY, getString(R.string.undefined)))
                .build();
        load(url);
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_soratena));
    }
}
