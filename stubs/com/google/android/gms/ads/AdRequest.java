// Stand-in for Google Mobile Ads' AdRequest: only the members this app calls, plus the no-fill
// error code the stand-in ads report.
package com.google.android.gms.ads;

public class AdRequest {
    /** Error code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;
    /** Error domain of the stand-in ads' errors. */
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";

    protected AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
