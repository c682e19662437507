// Stand-in for Amazon Publisher Services' DTBAdNetwork: only the members this app calls.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    GOOGLE_AD_MANAGER
}
