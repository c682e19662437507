/*
 * Binds the views of a RestoreFragment: a container for the restore and login options, three
 * SettingTextPreference entries, an AuthWebView, a notice text and a loading indicator. A lookup
 * throws if a required id is absent or the view has the wrong type. unbind releases all seven
 * fields and refuses a second call with an IllegalStateException.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.AuthWebView;

public class RestoreFragment_ViewBinding implements Unbinder {

    private RestoreFragment target;

    public RestoreFragment_ViewBinding(RestoreFragment target, View source) {
        this.target = target;

        // Untyped lookups return a plain View with no class check, as for mLoadingProgress below.
        target.mRestoreAndLogin = Utils.findRequiredView(source, R.id.restore_and_login, "field 'mRestoreAndLogin'");
        target.mButtonRestore = Utils.findRequiredViewAsType(source, R.id.button_restore, "field 'mButtonRestore'", SettingTextPreference.class);
        target.mButtonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'mButtonLogin'", SettingTextPreference.class);
        target.mResumeSubscription = Utils.findRequiredViewAsType(source, R.id.resume_subscription, "field 'mResumeSubscription'", SettingTextPreference.class);
        target.mAuthWebView = Utils.findRequiredViewAsType(source, R.id.auth_webview, "field 'mAuthWebView'", AuthWebView.class);
        target.mTextNotice = Utils.findRequiredViewAsType(source, R.id.text_notice, "field 'mTextNotice'", TextView.class);
        target.mLoadingProgress = Utils.findRequiredView(source, R.id.loading_progress, "field 'mLoadingProgress'");
    }

    @Override
    public void unbind() {
        RestoreFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail at the check above.
        this.target = null;

        target.mRestoreAndLogin = null;
        target.mButtonRestore = null;
        target.mButtonLogin = null;
        target.mResumeSubscription = null;
        target.mAuthWebView = null;
        target.mTextNotice = null;
        target.mLoadingProgress = null;
    }

}
