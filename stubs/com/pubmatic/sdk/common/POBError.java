// Stand-in for PubMatic OpenWrap's POBError: only the members this app calls.
package com.pubmatic.sdk.common;

public class POBError {
    /** Code of a request that got no ad. */
    public static final int NO_ADS_AVAILABLE = 1;

    private final int mErrorCode;
    private final String mErrorMessage;

    public POBError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    @Override
    public String toString() {
        return "POBError{errorCode=" + mErrorCode + ", errorMessage='" + mErrorMessage + "'}";
    }
}
