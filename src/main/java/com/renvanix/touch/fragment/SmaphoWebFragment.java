/*
 * Loads the page from string resource url_anokoro in a WebViewFragmentBase. It adds three query
 * parameters: fromApp=1, id from the stored AKEY preference, and network from the stored account
 * profile's carrier type. onRefresh hands off to the base refresh.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.CarrierType;

import wni.RenvanixTouch.jp.R;

public class SmaphoWebFragment extends WebViewFragmentBase implements Refreshable {

    public SmaphoWebFragment() {
        super(R.string.menu_anokoro, R.layout.webview, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String defaultCarrierType = CarrierType.ADUN.name();
        AcctProfData acctProf = preferences().get(PreferenceKey.ACCT_PROF, (AcctProfData) null);
        // Falls back to ADUN when no profile is stored or it has no carrier type, so network is
        // always present; id falls back to "undefined" the same way.
        String carrierType = (acctProf != null && acctProf.getCarrierType() != null) ? acctProf.getCarrierType().name() : defaultCarrierType;
        Uri.Builder uriBuilder = getUrl().buildUpon();
        Uri url = uriBuilder.appendQueryParameter("fromApp", "1")
                            .appendQueryParameter("id", preferences().get(PreferenceKey.AKEY, "undefined"))
                            .appendQueryParameter("network", carrierType).build();

        load(url);
    }

    @Override
    public Uri getUrl() {
        // Returns the bare address; the query parameters are appended only in onViewCreated, so
        // callers of getUrl get the URL without them.
        return Uri.parse(getString(R.string.url_anokoro));
    }

    @Override
    public void onRefresh() {
        refresh();
    }

}
