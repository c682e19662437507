/*
 * Callback that receives the chosen TopPageType and PinpointSearchResult once location selection
 * finishes.
 */
package com.renvanix.touch.model.pattern;

import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.TopPageType;

public interface OnSelectLocationListener {
    void onFinishSelectLocation(TopPageType type, PinpointSearchResult result);
}
