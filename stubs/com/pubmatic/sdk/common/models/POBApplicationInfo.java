// Stand-in for PubMatic OpenWrap's POBApplicationInfo: only the members this app calls.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL mStoreURL;

    public URL getStoreURL() {
        return mStoreURL;
    }

    public void setStoreURL(URL storeURL) {
        mStoreURL = storeURL;
    }
}
