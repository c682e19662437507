/*
 * Builds a titled dialog that shows the text read from the license.txt asset, with a close button
 * that dismisses it.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import com.renvanix.android.util.Assets
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogLicenseBinding

/**
 * オープンソースライセンス一覧です
 */
class LicenseDialog : DialogFragmentBase() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogLicenseBinding.inflate(layoutInflater)
        // The asset is read again each time the dialog is created.
        binding.licenseDialogMessage.text = Assets.getString(requireContext().assets, "license.txt")

        // Goes through the shared builder from DialogFragmentBase and only adds the view, title
        // and close button.
        return onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setTitle(R.string.oss_licenses)
            .setNegativeButton(R.string.close) { _, _ -> dismiss() }
            .create()
    }
}
