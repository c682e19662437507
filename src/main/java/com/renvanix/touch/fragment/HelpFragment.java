/*
 * Shows the help page in the shared web-view fragment, loading the address from the url_help
 * string.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renvanix.touch.base.WebViewFragmentBase;

import wni.RenvanixTouch.jp.R;

public class HelpFragment extends WebViewFragmentBase {

    public HelpFragment() {
        super(R.string.menu_help, R.layout.webview, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading happens only after the base onViewCreated has set up the view.
        load(getUrl());
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_help));
    }
}
