/*
 * Decides whether an agreement dialog must be shown and builds it by handing both questions to a
 * private Factory delegate set at construction. The new-install flag and preferences are read in
 * the constructor and shared by the inner factories, so callers check isRequired before calling
 * createDialog.
 */
package com.renvanix.touch.dialog

import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.util.AppStatus

class AgreementDialogFactory(context: GlobalContext) {
    /**
     * Computed once per instance, so a later change in install status is not seen here.
     */
    private val mIsNewInstall = AppStatus.isNewInstall(context)
    private val mPreferences: Preferences = context.preferences()
    private val mDelegate: Factory? = GooglePrivacyAgreementDialogFactory()

    /**
     * @return 規約同意のためのダイアログの表示が必要な場合は `true`
     */
    val isRequired: Boolean
        get() = mDelegate?.requireDialog() ?: false

    /**
     * Throws IllegalStateException only when the delegate is null; otherwise the delegate builds
     * the dialog.
     */
    fun createDialog(): DialogFragmentBase {
        val delegate = mDelegate
                ?: throw IllegalStateException("required()でtrueになったときだけcreateDialog()を呼び出してください")
        return delegate.createDialog()
    }

    private interface Factory {
        fun requireDialog(): Boolean
        fun createDialog(): DialogFragmentBase
    }

    /** @see GooglePrivacyAgreementDialog */
    private inner class GooglePrivacyAgreementDialogFactory : Factory {
        /**
         * Required on every new install even if the agreement was stored; otherwise only while
         * that preference is false, and a missing value reads as false.
         */
        override fun requireDialog(): Boolean =
                mIsNewInstall || !mPreferences[PreferenceKey.AGREE_TO_PRIVACY_POLICY, false]

        override fun createDialog(): DialogFragmentBase =
                GooglePrivacyAgreementDialog()
    }

    /** @see SugotokuAgreementDialog */
    private inner class SugotokuAgreementDialogFactory : Factory {
        /**
         * A stored EULA version of 1 gives 1 < 2, so the dialog is required even after the privacy
         * policy was agreed.
         */
        override fun requireDialog(): Boolean =
                !mPreferences[PreferenceKey.AGREE_TO_PRIVACY_POLICY, false]
                        || mPreferences[PreferenceKey.AGREED_EULA_VERSION, 0].toInt() < 2

        override fun createDialog(): DialogFragmentBase =
                SugotokuAgreementDialog()
    }
}
