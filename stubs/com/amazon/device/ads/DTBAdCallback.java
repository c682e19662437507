// Stand-in for Amazon Publisher Services' DTBAdCallback: only the members this app calls.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
