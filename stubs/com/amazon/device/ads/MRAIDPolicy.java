// Stand-in for Amazon Publisher Services' MRAIDPolicy: only the members this app calls.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
