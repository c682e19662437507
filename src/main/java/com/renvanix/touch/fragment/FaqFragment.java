/*
 * Opens a web page of FAQs and tells the server the user's mobile network and the device model.
 * Once the base class has built the view, it reads the stored account profile, picks a carrier
 * name from it, adds both values as query parameters to the FAQ address, and loads the result.
 */
package com.renvanix.touch.fragment;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.CarrierType;

import wni.RenvanixTouch.jp.R;

public class FaqFragment extends WebViewFragmentBase {

    public FaqFragment() {
        super(R.string.menu_faq, R.layout.webview, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The default is the ADUN carrier name. It is used when no account profile is stored or
        // the profile has no carrier.
        String carrierName = CarrierType.ADUN.name();
        AcctProfData acctProf = preferences().get(PreferenceKey.ACCT_PROF, null);
        if (acctProf != null && acctProf.getCarrierType() != null) {
            carrierName = acctProf.getCarrierType().name();
        }

        Uri url = getUrl();

        // The builder URL-encodes each value and appends it to any query the base URL already has.
        // For example, a base "…/faq" with carrier ADUN becomes
        // "…/faq?network=ADUN&model=<Build.MODEL>".
        Uri uriWithCarrier = url.buildUpon()
                .appendQueryParameter("network", carrierName)
                .appendQueryParameter("model", Build.MODEL)
                .build();

        load(uriWithCarrier);
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_faq));
    }
}
