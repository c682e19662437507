// Stand-in for Google Mobile Ads' AdManagerAdRequest: only the members this app calls; keeps the
// publisher provided id and the custom targeting (a list value is joined with commas).
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.util.List;

public class AdManagerAdRequest extends AdRequest {
    private final Bundle mCustomTargeting;
    private final String mPublisherProvidedId;

    private AdManagerAdRequest(Builder builder) {
        mCustomTargeting = new Bundle(builder.mCustomTargeting);
        mPublisherProvidedId = builder.mPublisherProvidedId;
    }

    public Bundle getCustomTargeting() {
        return mCustomTargeting;
    }

    public String getPublisherProvidedId() {
        return mPublisherProvidedId;
    }

    public static class Builder {
        private final Bundle mCustomTargeting = new Bundle();
        private String mPublisherProvidedId;

        public Builder setPublisherProvidedId(String publisherProvidedId) {
            mPublisherProvidedId = publisherProvidedId;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            mCustomTargeting.putString(key, value);
            return this;
        }

        public Builder addCustomTargeting(String key, List<String> values) {
            if (values != null) {
                mCustomTargeting.putString(key, TextUtils.join(",", values));
            }
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
