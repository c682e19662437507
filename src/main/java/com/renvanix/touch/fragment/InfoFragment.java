/*
 * Shows the notice page in a web view and lets a refresh request reload it through the base class.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.model.pattern.Refreshable;

import wni.RenvanixTouch.jp.R;

public class InfoFragment extends WebViewFragmentBase implements Refreshable {

    public InfoFragment() {
        super(R.string.notice, R.layout.webview, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(getUrl());
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_info));
    }

    /**
     * Fulfils the Refreshable contract by delegating directly to the base class refresh(). Nothing
     * specific to this fragment happens here.
     */
    @Override
    public void onRefresh() {
        refresh();
    }
}
