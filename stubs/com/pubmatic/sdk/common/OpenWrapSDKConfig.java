// Stand-in for PubMatic OpenWrap's OpenWrapSDKConfig: only the members this app calls.
package com.pubmatic.sdk.common;

import java.util.ArrayList;
import java.util.List;

public final class OpenWrapSDKConfig {
    private final String mPublisherId;
    private final List<Integer> mProfileIds;

    private OpenWrapSDKConfig(String publisherId, List<Integer> profileIds) {
        mPublisherId = publisherId;
        mProfileIds = profileIds;
    }

    public String getPublisherId() {
        return mPublisherId;
    }

    public List<Integer> getProfileIds() {
        return mProfileIds;
    }

    public static final class Builder {
        private final String mPublisherId;
        private final List<Integer> mProfileIds;

        public Builder(String publisherId, List<Integer> profileIds) {
            mPublisherId = publisherId;
            mProfileIds = new ArrayList<>(profileIds);
        }

        public OpenWrapSDKConfig build() {
            return new OpenWrapSDKConfig(mPublisherId, mProfileIds);
        }
    }
}
