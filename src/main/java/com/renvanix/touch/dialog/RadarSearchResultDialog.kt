/*
 * Shows search results as a full-screen list of districts and returns the one tapped, together
 * with the search keyword, to the fragment that opened it. showDialog puts the keyword and the
 * districts into the arguments, registers the caller's callback through setOnItemSelectedListener
 * and shows the dialog in the parent's child fragment manager. onCreateDialog builds one row per
 * district, and a tap posts a fragment result that the registered listener unpacks and passes to
 * the callback before the dialog closes.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.renvanix.android.util.addAllViews
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.requireParcelableArray
import com.renvanix.android.util.requireString
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogRadarSearchResultBinding
import com.renvanix.touch.model.District
import com.renvanix.touch.view.SimpleListItemView
import com.renvanix.util.Logger

/**
 * レーダー検索の結果一覧を表示するダイアログです。
 */
internal class RadarSearchResultDialog : DialogFragmentBase() {

    private lateinit var binding: DialogRadarSearchResultBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Pads the title bar at the top and the list at the bottom so neither sits under the
        // system bars or the keyboard, and returns the insets unconsumed so child views still
        // receive them.
        binding = DialogRadarSearchResultBinding.inflate(layoutInflater).also { b ->
            ViewCompat.setOnApplyWindowInsetsListener(b.root) { _, insets ->
                val edgesToAvoid = WindowInsetsCompat.Type.statusBars()
                    .or(WindowInsetsCompat.Type.navigationBars())
                    .or(WindowInsetsCompat.Type.ime())
                // Asking for the combined types gives the largest inset per edge, e.g. a 48px
                // navigation bar with a 700px keyboard open yields a bottom of 700px.
                val padding = insets.getInsets(edgesToAvoid)

                b.titleBar.updatePadding(top = padding.top)
                b.searchResult.updatePadding(bottom = padding.bottom)

                return@setOnApplyWindowInsetsListener insets
            }

            // Here the keyword only fills the title; it is read again from the arguments when a
            // district is picked.
            val keyword = requireArguments().requireString(ARG_KEYWORD)

            b.title.text = getString(R.string.search_result_title, keyword)
            // One row per district in argument order; an empty list leaves the result area with no
            // rows.
            b.searchResult.addAllViews(
                requireArguments().requireParcelableArray(ARG_ITEMS, District::class)
                    .map { item ->
                        SimpleListItemView(requireContext()).apply {
                            setLabel(item.name)
                            setOnClickListener { onDistrictSelected(item) }
                        }
                    }
            )

            b.closeButton.setOnClickListener { dismiss() }
        }

        // A plain Dialog with the full-screen theme is used instead of a builder, and the inflated
        // root becomes its whole content.
        return Dialog(requireContext(), R.style.AppTheme_FullScreenDialog).apply {
            setContentView(binding.root)
        }
    }

    private fun onDistrictSelected(item: District) {
        Logger.v(TAG, "onDistrictSelected: %s", item)

        val result = Bundle().apply {
            putParcelable(KEY_SELECTED_ITEM, item)
            // The keyword goes into the result under the same key used in the arguments, which is
            // the key the listener reads it back from.
            putString(ARG_KEYWORD, requireArguments().requireString(ARG_KEYWORD))
        }
        // This reaches the listener that showDialog, or the parent created again, registered on
        // parent.childFragmentManager, because the dialog is shown in that manager.
        parentFragmentManager.setFragmentResult(REQUEST_KEY_ON_ITEM_SELECTED, result)

        dismiss()
    }

    companion object {
        fun showDialog(
            parent: Fragment,
            keyword: String,
            items: List<District>,
            callback: (item: District, keyword: String) -> Unit
        ): RadarSearchResultDialog {
            val dialog = RadarSearchResultDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_KEYWORD, keyword)
                    // The list is turned into an array for the bundle and read back as an array in
                    // onCreateDialog.
                    putParcelableArray(ARG_ITEMS, items.toTypedArray())
                }
            }

            setOnItemSelectedListener(parent, callback)

            dialog.show(parent.childFragmentManager, TAG)

            return dialog
        }

        /**
         * The listener ends with parent, so a parent that is created again (the activity is
         * recreated while this dialog is open) registers its callback here again. The result
         * carries the district and the keyword.
         */
        fun setOnItemSelectedListener(parent: Fragment, callback: (item: District, keyword: String) -> Unit) {
            parent.childFragmentManager.setFragmentResultListener(REQUEST_KEY_ON_ITEM_SELECTED, parent) { _, result ->
                callback(result.requireParcelable(KEY_SELECTED_ITEM, District::class), result.requireString(ARG_KEYWORD))
            }
        }

        private const val ARG_KEYWORD = "keyword"
        private const val ARG_ITEMS = "items"

        /**
         * The dialog's setFragmentResult and the listener share this key; the callback runs only
         * because the two match.
         */
        private const val REQUEST_KEY_ON_ITEM_SELECTED = "on_item_selected"
        private const val KEY_SELECTED_ITEM = "item_selected"
    }
}

private const val TAG = "RadarSearchResultDialog"
