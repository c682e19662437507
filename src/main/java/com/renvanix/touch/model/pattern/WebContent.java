/*
 * Exposes the current and original Uri of a web page. The default require methods throw
 * NullPointerException instead of returning null.
 */
package com.renvanix.touch.model.pattern;

import android.net.Uri;

import java.util.Objects;

public interface WebContent {
    Uri getCurrentUri();
    Uri getOriginalUri();
    
    default Uri requireOriginalUri() {
        return Objects.requireNonNull(getOriginalUri());
    }
    
    default Uri requireCurrentUri() {
        return Objects.requireNonNull(getCurrentUri());
    }
}
