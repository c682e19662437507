// Stand-in for Amazon Publisher Services' DTBAdUtil: only the members this app calls.
package com.amazon.device.ads;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.List;
import java.util.Map;

public final class DTBAdUtil {
    private DTBAdUtil() {
    }

    /** Adds the response's targeting to the ad server request. */
    public static void loadDTBParams(AdManagerAdRequest.Builder builder, DTBAdResponse response) {
        Map<String, List<String>> params = response.getDefaultDisplayAdsRequestCustomParams();
        if (params == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            builder.addCustomTargeting(entry.getKey(), entry.getValue());
        }
    }
}
