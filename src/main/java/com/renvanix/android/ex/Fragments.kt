/*
 * Shows short toasts from a fragment using plain text, a string resource, or a resource formatted
 * with arguments.
 */
package com.renvanix.android.ex

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * requireContext throws when the fragment has no context, so these calls work only while the
 * fragment is attached.
 */
fun Fragment.showToast(text: CharSequence) {
    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes resId: Int) {
    Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT).show()
}

fun Fragment.showToast(@StringRes resId: Int, vararg args: Any?) {
    val text = getString(resId, *args)
    Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
}
