// Stand-in for PubMatic OpenWrap's OpenWrapSDKInitializer: only the members this app calls.
package com.pubmatic.sdk.common;

public final class OpenWrapSDKInitializer {
    private OpenWrapSDKInitializer() {
    }

    public interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }
}
