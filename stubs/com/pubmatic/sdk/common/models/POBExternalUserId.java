// Stand-in for PubMatic OpenWrap's POBExternalUserId: only the members this app calls.
package com.pubmatic.sdk.common.models;

public class POBExternalUserId {
    private final String mSource;
    private final String mId;

    public POBExternalUserId(String source, String id) {
        mSource = source;
        mId = id;
    }

    public String getSource() {
        return mSource;
    }

    public String getId() {
        return mId;
    }
}
