// Stand-in for Google Mobile Ads' ResponseInfo: only the members this app calls.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final AdapterResponseInfo mLoadedAdapterResponseInfo;

    public ResponseInfo(AdapterResponseInfo loadedAdapterResponseInfo) {
        mLoadedAdapterResponseInfo = loadedAdapterResponseInfo;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return mLoadedAdapterResponseInfo;
    }
}
