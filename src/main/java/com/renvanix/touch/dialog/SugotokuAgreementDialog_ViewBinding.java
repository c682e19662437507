/*
 * Assigns the three view fields of SugotokuAgreementDialog, all of them optional.
 * findOptionalViewAsType and plain findViewById both leave null when a view is absent, so each
 * field may be null. unbind nulls all three and throws if called twice.
 */
package com.renvanix.touch.dialog;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.R;

public final class SugotokuAgreementDialog_ViewBinding implements Unbinder {
    private SugotokuAgreementDialog target;

    public SugotokuAgreementDialog_ViewBinding(SugotokuAgreementDialog target, View source) {
        this.target = target;

        target.mWebView = Utils.findOptionalViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.mAgreeButton = source.findViewById(R.id.button_agree);
        target.mCancelButton = source.findViewById(R.id.button_cancel);
    }

    @Override
    public void unbind() {
        SugotokuAgreementDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWebView = null;
        target.mAgreeButton = null;
        target.mCancelButton = null;
    }
}
