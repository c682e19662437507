/*
 * Callback that receives the Uri passed along when a billing flow completes.
 */
package com.renvanix.touch.model.pattern;

import android.net.Uri;

public interface OnBillingCompleteListener {
    public void onBillingComplete(Uri uri);
}
