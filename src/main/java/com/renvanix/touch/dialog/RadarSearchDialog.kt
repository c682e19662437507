/*
 * A full-screen location dialog for the radar screen that combines saved radar shortcuts, a
 * keyword search through PinpointSearchApi and a search history kept in preferences. Shortcuts and
 * history are rendered as rows from preferences and rendered again after each change. The loaded
 * lists are also kept in fields that onResume reads to decide whether to open the keyboard. Each
 * outcome (a picked location, or a tapped, added, edited or removed shortcut) is posted as a
 * fragment result under its own request key. setListeners registers, on the parent's child
 * manager, only the interfaces the parent implements. Saving a history entry as a shortcut first
 * checks the shortcut limit and shows a paywall dialog when the list is full.
 */
package com.renvanix.touch.dialog

import android.widget.TextView
import androidx.annotation.StringRes
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.touch.R
import com.renvanix.touch.model.District
import com.renvanix.touch.model.PinpointSearchResult
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.ex.limit
import com.renvanix.model.LatLon
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogRadarSearchBinding
import com.renvanix.touch.databinding.WidgetZoomRadarSearchItemBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.model.radar.RadarShortcutList
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

private const val TAG = "RadarSearchDialog"

/**
 * Passes resId both as the text and as its clickable part, colored with app_base_accent, and
 * applies the result to this TextView; action runs from that clickable part.
 */
private fun TextView.setLinkedText(@StringRes resId: Int, action: () -> Unit) {
	val host = context
	ClickableTextCreator(host, resId, R.color.app_base_accent)
		.addClickableText(resId) { action() }
		.applyClickableText(this)
}

/**
 * Only name and coordinates are copied, lat to latitude and lon to longitude; other District
 * fields keep their defaults.
 */
private fun PinpointSearchResult.toDistrict(): District = District().also {
	it.name = this.name
	it.latitude = this.lat
	it.longitude = this.lon
}

/**
 * Needs a parent fragment, which showDialog supplies, because onCreateDialog calls
 * requireParentFragment. It also receives paywall actions and shortcut removals from the child
 * dialogs it opens.
 */
class RadarSearchDialog : DialogFragmentBase(),
    SimplePayWallDialog.OnSimplePayWallDialogListener,
    RadarSearchRegisterDialog.OnRadarShortcutRemovedListener {

    /**
     * Implemented by a parent that wants the chosen location; setListeners checks for it each time
     * the dialog is created.
     */
    interface OnSearchResultListener {
        fun onSearchResult(result: District)
    }

    private lateinit var binding: DialogRadarSearchBinding

    /**
     * Set by renderRadarPinList, which onCreateDialog runs before onResume reads this field.
     */
    private lateinit var radarPinList: RadarShortcutList

    /**
     * The history as last rendered, after limit, or null when nothing is stored; onResume uses it
     * to decide on the keyboard.
     */
    private var searchHistoryList: List<District>? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inside the binding's apply block, this refers to the binding, so the fragment is
        // captured as dialog for dismiss and the handlers.
        val dialog = this
        binding = DialogRadarSearchBinding.inflate(layoutInflater).apply {
            // Push the title bar below the status bar
            ViewCompat.setOnApplyWindowInsetsListener(root) { _, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                dialog.binding.titleBar.updatePadding(top = top)
                // The insets are returned as received, not replaced by consumed ones.
                insets
            }
            closeButton.setOnClickListener { dialog.dismiss() }
            removeAllHistory.setOnClickListener { dialog.onClickRemoveAllHistory() }
            locationSearchEdit.setOnSearchListener { dialog.onSearch(it) }
        }
        // Both lists are built before setListeners and before the Dialog is created; each one
        // reads preferences afresh.
        renderRadarPinList()
        renderSearchHistoryList()
        // A result list restored with this dialog after recreation delivers its choice here, and
        // this dialog's results reach the parent created again with it.
        RadarSearchResultDialog.setOnItemSelectedListener(this) { selectedLocation, s ->
            onSearchResultSelected(selectedLocation, s)
        }
        setListeners(requireParentFragment())

        return Dialog(requireContext(), R.style.AppTheme_FullScreenDialog).also { dialog ->
            dialog.setContentView(binding.root)
        }
    }

    private fun renderRadarPinList() {
        val dialog = this
        // The list is loaded fresh on each call, so after an edit, add or removal the rows match
        // what is stored.
        radarPinList = RadarShortcutList.load(preferences())
        binding.shortcutList.removeAllViews()
        // With no shortcuts, both the section title and the list are hidden; the else branch shows
        // them only after the rows are added.
        if (radarPinList.isEmpty()) {
            binding.apply {
                setVisible(shortcutListTitle, false)
                setVisible(shortcutList, false)
            }
        } else {
            radarPinList.forEach { pin ->
                WidgetZoomRadarSearchItemBinding.inflate(layoutInflater).apply {
                    // Shortcut rows have no delete button. The removal path here is
                    // onRadarShortcutRemoved, registered on the register dialog that the edit link
                    // opens.
                    setVisible(buttonDelete, false)
                    icon.setImageResource(pin.color.resId)
                    text.text = pin.name
                    // Tapping the row selects the shortcut, while the edit link on the same row
                    // opens it for editing instead.
                    root.setOnClickListener { dialog.onClickRadarPin(pin) }
                    action.setLinkedText(R.string.edit) { dialog.onClickEditedRadarPin(pin) }
                    binding.shortcutList.addView(
                        root,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }

            binding.apply {
                setVisible(shortcutListTitle, true)
                setVisible(shortcutList, true)
            }
        }
    }

    private fun onSearch(keyword: String) {
        val dialog = this
        Logger.v("RadarSearchDialog", "onSearch() keyword = %s", keyword)
        // The mask stays up during the request and is dismissed after either branch, so an error
        // does not leave it showing.
        binding.mask.show(false)
        action()
            .onApi(PinpointSearchApi::class)
            .searchByKeyword(keyword)
            .subscribe { results, error ->
                if (error != null) {
                    dialog.onSearchError(error)
                } else {
                    dialog.onSearchResult(keyword, results)
                }
                dialog.binding.mask.dismiss(false)
            }
    }

    private fun onSearchError(error: Throwable) {
        Logger.e("RadarSearchDialog", "onSearchError()", error)
        Analytics.logZoomRadarSearchError()
        // Every airadar_action event in this dialog carries shortcut_count, added by
        // withShortcutCount.
        track("airadar_action",
            withShortcutCount(Params("action", "completion_error")))
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.error)
            .setMessage(R.string.failed_to_get_data)
            .setPositiveButton(R.string.close, null)
            .show()
    }

    private fun onSearchResult(keyword: String, result: List<PinpointSearchResult>) {
        // Logged before the result count is checked, so this fires even for zero results; a
        // completed selection logs again with the chosen location in onSearchResultSelected.
        Analytics.logZoomRadarShortcut("keyword", null, keyword)
        track("airadar_action",
            withShortcutCount(Params("action", "shortcut")
                .put("from", "keyword")
                .put("keyword", keyword)
                .put("api", "wni")))
        when {
            result.isEmpty() -> {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error)
                    .setMessage(R.string.no_location_search_result)
                    .setPositiveButton(R.string.close, null)
                    .show()
            }
            // A single match is taken without a list; several open RadarSearchResultDialog with
            // the same keyword, and the pick comes back to onSearchResultSelected.
            result.size == 1 -> {
                onSearchResultSelected(result[0].toDistrict(), keyword)
            }
            else -> {
                val resultList = result.map { it.toDistrict() }
                RadarSearchResultDialog.showDialog(
                    this,
                    keyword,
                    resultList
                ) { selectedLocation, s ->
                    onSearchResultSelected(selectedLocation, s)
                }
            }
        }
    }

    fun onSearchResultSelected(
        selectedLocation: District,
        keyword: String
    ) {
        // Loads the stored history, or an empty list. contains and remove use District equality,
        // so a repeated pick moves to the front: [A, B, C] with B picked becomes [B, A, C].
        val searchHistoryList = preferences().get(PreferenceKey.RADAR_SEARCH_HISTORY, null) ?: mutableListOf()
        if (searchHistoryList.contains(selectedLocation)) {
            searchHistoryList.remove(selectedLocation)
        }
        searchHistoryList.add(0, selectedLocation)
        // The list goes through limit with MAX_SEARCH_ITEM_COUNT (5) before it is written back.
        limit(searchHistoryList, MAX_SEARCH_ITEM_COUNT)
        preferences().set(PreferenceKey.RADAR_SEARCH_HISTORY, searchHistoryList)
        // Posted for the parent's OnSearchResultListener before the analytics and dismiss.
        parentFragmentManager.setFragmentResult(REQUEST_ON_SEARCH_RESULT, Bundle().apply {
            putParcelable(KEY_SEARCH_RESULT, selectedLocation)
        })
        Analytics.logZoomRadarShortcut("keyword", selectedLocation, keyword)
        track("airadar_action",
            withShortcutCount(Params("action", "shortcut")
                .put("from", "keyword")
                .put("keyword", keyword)
                .put("autocomplete", selectedLocation.name)
                .put("lat", selectedLocation.latitude)
                .put("lon", selectedLocation.longitude)
                .put("api", "wni")))
        dismiss()
    }

    private fun onClickRadarPin(pin: RadarShortcut) {
        // A tapped shortcut is posted under its own request key, separate from search results, and
        // the dialog closes without touching history.
        parentFragmentManager.setFragmentResult(REQUEST_ON_RADAR_SHORTCUT_CLICKED, Bundle().apply {
            putParcelable(KEY_RADAR_PIN, pin)
        })
        dismiss()
    }

    private fun onClickEditedRadarPin(radarShortcut: RadarShortcut) {
        val dialog = this
        // The register dialog gets the shortcut to edit, a listener for a saved change, and this
        // dialog as the receiver of a removal.
        RadarSearchRegisterDialog.showDialog(this,
            radarShortcut,
            object : OnRadarShortcutModifiedListener {
                override fun onRadarShortcutModified(shortcut: RadarShortcut) {
                    // Reloads the stored list instead of using radarPinList, replaces the entry
                    // with the edited shortcut and saves it before rendering the rows again and
                    // posting the change.
                    RadarShortcutList.load(dialog.preferences()).run {
                        replace(shortcut)
                        save(dialog.preferences())
                    }
                    dialog.renderRadarPinList()
                    dialog.parentFragmentManager.setFragmentResult(REQUEST_ON_RADAR_SHORTCUT_MODIFIED, Bundle().apply {
                        putParcelable(KEY_RADAR_PIN, shortcut)
                    })
                }

            }).setOnRadarShortcutRemovedListener(this)
    }

    private fun renderSearchHistoryList() {
        val dialog = this
        // A missing key gives null, which leads to the empty state below.
        val localSearchHistoryList = preferences().get(PreferenceKey.RADAR_SEARCH_HISTORY, null)?.run {
            limit(this, MAX_SEARCH_ITEM_COUNT)
        }
        binding.searchHistory.removeAllViews()
        // Stored in the field so that onResume sees the same list that is shown.
        searchHistoryList = localSearchHistoryList
        if (!searchHistoryList.isNullOrEmpty()) {
            setVisible(binding.noSearchHistory, false)
            // History rows hide the pin icon and show a delete button. Tapping a row selects that
            // place, and the save link turns the entry into a shortcut.
            localSearchHistoryList?.forEach { history ->
                val localWidgetZoomRadarSearchItemBinding =
                    WidgetZoomRadarSearchItemBinding.inflate(layoutInflater).apply {
                        setVisible(icon, false)
                        setVisible(buttonDelete, true)
                        text.text = history.name
                        root.setOnClickListener { dialog.onClickHistory(history) }
                        action.setLinkedText(R.string.save) {
                            dialog.onClickSaveHistory(history)
                        }
                        buttonDelete.setOnClickListener {
                            // Each delete gets its own mutable copy of the displayed list, so
                            // removing from it leaves the rendered list unchanged. For example,
                            // with [A, B, C] shown, deleting B saves [A, C].
                            dialog.onClickRemoveHistoryCell(
                                history, localSearchHistoryList.toMutableList())
                        }
                        binding.searchHistory.addView(
                            root,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }

            }
        } else {
            setVisible(binding.removeAllHistory, false)
            setVisible(binding.noSearchHistory, true)
        }
    }

    /**
     * After Yes, historyList without history is saved as the whole stored history and the rows are
     * rendered again; No cancels and changes nothing.
     */
    private fun onClickRemoveHistoryCell(
        history: District,
        historyList: MutableList<District>
    ) {
        val dialog = this
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.message_confirm_delete_search_history)
            .setPositiveButton(R.string.yes) { di, _ ->
                historyList.remove(history)
                dialog.preferences().set(PreferenceKey.RADAR_SEARCH_HISTORY, historyList.toList())
                dialog.renderSearchHistoryList()
                di.dismiss()
            }
            .setNegativeButton(R.string.no) { di, _ ->
                di.cancel()
            }
            .show()
    }

    /**
     * After confirmation, the whole history key is removed and the section is rendered again,
     * which shows the no-history text.
     */
    private fun onClickRemoveAllHistory() {
        val dialog = this
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.remove_all_location_search_history))
            .setMessage(R.string.message_confirm_delete_search_history_all)
            .setPositiveButton(R.string.yes) { di, _ ->
                dialog.preferences().remove(PreferenceKey.RADAR_SEARCH_HISTORY)
                dialog.renderSearchHistoryList()
                di.dismiss()
            }
            .setNegativeButton(R.string.no) { di, _ ->
                di.cancel()
            }
            .show()
    }

    /**
     * Posts the stored District as a search result without moving it in history, unlike
     * onSearchResultSelected.
     */
    private fun onClickHistory(history: District) {
        parentFragmentManager.setFragmentResult(REQUEST_ON_SEARCH_RESULT, Bundle().apply {
            putParcelable(KEY_SEARCH_RESULT, history)
        })
        Analytics.logZoomRadarShortcut("history")
        track("airadar_action",
            withShortcutCount(Params("action", "shortcut")
                .put("from", "history")))
        dismiss()
    }

    /**
     * Turns a history entry into a new shortcut, unless the stored shortcut list has reached its
     * limit.
     */
    private fun onClickSaveHistory(history: District) {
        val dialog = this
        val list = RadarShortcutList.load(preferences())
        // The premium flag only matters when the limit is reached: it picks the paywall's request
        // code, message and button.
        val isPremium = preferences().get(PreferenceKey.IS_PREMIUM, false)
        if (list.isReachLimit()) {
            if (isPremium)
                // Premium users get request code 0, the premium message and a close button; others
                // get 8888, the plain paywall message and a join button.
                SimplePayWallDialog.showDialog(this,
                    0, R.string.shortcut_paywall_message_premium, R.string.close)
            else
                SimplePayWallDialog.showDialog(this,
                    8888, R.string.shortcut_paywall_message, R.string.join_to_wni_member)
        } else {
            // The register dialog starts from the history entry's name and coordinates, with a red
            // pin.
            RadarSearchRegisterDialog.showDialog(this,
                RadarShortcut(
                    history.name, LatLon(history.latitude, history.longitude),
                    PinColor.RED), object : OnRadarShortcutAddedListener {
                    override fun onRadarShortcutAdded(shortcut: RadarShortcut) {
                        // When a shortcut is added, it is posted to the parent, the entry equal to
                        // history is removed from the stored history, and both lists are rendered
                        // again from preferences.
                        dialog.parentFragmentManager.setFragmentResult(REQUEST_ON_RADAR_SHORTCUT_ADDED, Bundle().apply {
                            putParcelable(KEY_RADAR_PIN, shortcut)
                        })
                        val searchHistory =
                            dialog.preferences().get(PreferenceKey.RADAR_SEARCH_HISTORY, null) ?: mutableListOf()
                        searchHistory.remove(history)
                        dialog.preferences().set(PreferenceKey.RADAR_SEARCH_HISTORY, searchHistory)
                        dialog.renderRadarPinList()
                        dialog.renderSearchHistoryList()
                    }

                })
        }
    }

    /**
     * Passes the paywall callback on through trigger, with the same request code and action, to an
     * OnSimplePayWallDialogListener.
     */
    override fun onSimplePayWallAction(requestCode: Int, action: SimplePayWallAction) {
        trigger(SimplePayWallDialog.OnSimplePayWallDialogListener::class.java) {
            it.onSimplePayWallAction(requestCode, action)
        }
    }

    /**
     * Adds shortcut_count as the size of the stored RADAR_SHORTCUT_LIST, so three saved shortcuts
     * give 3; a missing value counts as 0.
     */
    private fun withShortcutCount(params: Params): Params {
        val localRadarPinList = preferences().get(PreferenceKey.RADAR_SHORTCUT_LIST, null)
        return params.put("shortcut_count", localRadarPinList?.size ?: 0)
    }

    /**
     * Called for a shortcut removed in the register dialog. The shortcut is taken out of the
     * stored list, the list is saved, the rows are rebuilt, and the removal is posted to the
     * parent.
     */
    override fun onRadarShortcutRemoved(shortcut: RadarShortcut) {
        val list = RadarShortcutList.load(preferences())
        list.remove(shortcut)
        list.save(preferences())
        renderRadarPinList()
        parentFragmentManager.setFragmentResult(REQUEST_ON_RADAR_SHORTCUT_REMOVED, Bundle().apply {
            putParcelable(KEY_RADAR_PIN, shortcut)
        })
    }

    override fun onResume() {
        super.onResume()
        // The keyboard opens only when there is nothing to pick, meaning no shortcuts and no
        // history. radarPinList was already set in onCreateDialog, which runs before this.
        if (radarPinList.isEmpty()) {
            if (!searchHistoryList.isNullOrEmpty()) return
            binding.locationSearchEdit.showKeyBoard()
        }
    }

    companion object {
        /**
         * History lists are passed through limit with this cap of 5, both when saved and when
         * shown.
         */
        private const val MAX_SEARCH_ITEM_COUNT = 5
        /**
         * Each event has its own request key, so a parent receives only the callbacks for the
         * interfaces it implements.
         */
        private const val REQUEST_ON_RADAR_SHORTCUT_CLICKED = "on_radar_shortcut_clicked"
        private const val REQUEST_ON_RADAR_SHORTCUT_ADDED = "on_radar_shortcut_added"
        private const val REQUEST_ON_RADAR_SHORTCUT_REMOVED = "on_radar_shortcut_removed"
        private const val REQUEST_ON_RADAR_SHORTCUT_MODIFIED = "on_radar_shortcut_modified"
        private const val REQUEST_ON_SEARCH_RESULT = "on_search_result"
        /**
         * The Bundle key for the RadarShortcut in all four shortcut results.
         */
        private const val KEY_RADAR_PIN = "radar_pin"
        /**
         * The Bundle key for the District in a search result.
         */
        private const val KEY_SEARCH_RESULT = "search_result"

        /**
         * Results are posted on this dialog's parentFragmentManager, which is
         * parent.childFragmentManager because the dialog is shown there below. Listeners are
         * registered on that same manager with parent as lifecycle owner, and only for the
         * interfaces parent implements, when the dialog is created. Any other result is posted
         * with no one listening.
         */
        fun showDialog(parent: Fragment): RadarSearchDialog {
            return RadarSearchDialog().also { dialog ->
                dialog.show(parent.childFragmentManager, "RadarSearchDialog")
            }
        }

        /**
         * The listeners end with parent, so the dialog registers them each time it is created,
         * also for a parent that is created again (the activity is recreated while it is open).
         */
        private fun setListeners(parent: Fragment) {
            // setFragmentResultListener keeps one listener per request key, so registering again
            // on recreation replaces the earlier listener rather than adding another.
            if (parent is OnRadarShortcutAddedListener)
                parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_RADAR_SHORTCUT_ADDED, parent) { _, bundle ->
                    parent.onRadarShortcutAdded(Bundles.requireParcelable(bundle, KEY_RADAR_PIN, RadarShortcut::class))
                }
            if (parent is OnRadarShortcutRemovedListener)
                parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_RADAR_SHORTCUT_REMOVED, parent) { _, bundle ->
                    parent.onRadarShortcutRemoved(Bundles.requireParcelable(bundle, KEY_RADAR_PIN, RadarShortcut::class))
                }
            if (parent is OnRadarShortcutSelectedListener)
                parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_RADAR_SHORTCUT_CLICKED, parent) { _, bundle ->
                    parent.onRadarShortcutSelected(Bundles.requireParcelable(bundle, KEY_RADAR_PIN, RadarShortcut::class))
                }
            if (parent is OnRadarShortcutModifiedListener)
                parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_RADAR_SHORTCUT_MODIFIED, parent) { _, bundle ->
                    parent.onRadarShortcutModified(Bundles.requireParcelable(bundle, KEY_RADAR_PIN, RadarShortcut::class))
                }
            // The payload must hold a District under KEY_SEARCH_RESULT, as posted by
            // onSearchResultSelected and onClickHistory.
            if (parent is OnSearchResultListener)
                parent.childFragmentManager.setFragmentResultListener(REQUEST_ON_SEARCH_RESULT, parent) { _, bundle ->
                    parent.onSearchResult(Bundles.requireParcelable(bundle, KEY_SEARCH_RESULT, District::class))
                }
        }
    }
}
