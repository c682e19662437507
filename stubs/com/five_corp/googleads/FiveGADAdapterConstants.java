// Stand-in for the FiveAd SDK's FiveGADAdapterConstants: only the members this app calls.
package com.five_corp.googleads;

public final class FiveGADAdapterConstants {
    public static final String VersionString = "0.0.0-stand-in";
    /** Mediation extras key of the Five slot id. */
    public static final String SlotIdKey = "com.five_corp.googleads.FIVE_SLOT_ID";

    private FiveGADAdapterConstants() {
    }
}
