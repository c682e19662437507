/*
 * Shows a dialog for naming a radar shortcut and choosing its pin color, then hands the edited
 * shortcut back to the RadarSearchDialog that opened it. Each showDialog overload stores the
 * shortcut and an edit flag in the arguments, registers the caller's callback as a fragment result
 * listener on the parent's child fragment manager, and shows the dialog in that same manager. On
 * save, the typed name is written into the shortcut, which is posted under the added or modified
 * request key that matches the flag, so only the callback of the matching overload receives it.
 * Deleting asks for confirmation first and reports through a separately set listener, not a
 * fragment result.
 */
package com.renvanix.touch.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogRadarSearchRegisterBinding
import com.renvanix.touch.location.RadarShortcut
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.PinColor

/**
 * 地図上の現在地をピンとしてショートカット登録する際に表示されるダイアログです。
 */
internal class RadarSearchRegisterDialog : DialogFragmentBase(), TextWatcher {

    /**
     * Assigned in onCreateDialogBuilder; the click handlers and the text watcher read it, so they
     * rely on that method having run first.
     */
    private lateinit var binding: DialogRadarSearchRegisterBinding
    /**
     * Set only through setOnRadarShortcutRemovedListener; while it is null, confirming a delete
     * just closes both dialogs.
     */
    private var onRadarShortcutRemovedListener: OnRadarShortcutRemovedListener? = null

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogRadarSearchRegisterBinding.inflate(layoutInflater)
        binding.displayName.setText(radarShortcut.name)

        binding.closeButton.setOnClickListener { dismiss() }
        binding.displayName.addTextChangedListener(this)
        // Each picked color is written straight into the shortcut, so the save step sends it
        // without reading the selector again.
        binding.pinSelector.setOnPinColorSelectedListener(::onPinColorSelected)
        binding.pinSelector.selectedPinColor = radarShortcut.color
        // The selector starts on the shortcut's stored color and is scrolled to it, so the current
        // choice is on screen when the dialog opens.
        binding.pinSelector.scrollToSelectedPinColor()
        binding.saveButton.setOnClickListener {
            // Passes the argument flag, so a dialog from the added overload posts under the added
            // key and one from the modified overload posts under the modified key.
            onSaved(radarShortcut, isEdited)
            dismiss()
        }
        // A new shortcut has nothing to delete, so the button shows only when the edit flag is
        // true.
        binding.deleteButton.setVisible(isEdited)
        binding.deleteButton.setOnClickListener {
            // Does not close this dialog; only the positive button of the confirmation does that.
            onDeleted(radarShortcut)
        }

        return super.onCreateDialogBuilder(savedInstanceState)
            .setCancelable(true)
            .setView(binding.root)
    }

    /**
     * Read from the arguments at every access rather than kept in a field.
     */
    private val radarShortcut 
        get() = requireArguments().requireParcelable(ARG_RADAR_SHORTCUT, RadarShortcut::class)

    private val isEdited: Boolean 
        get() = requireArguments().getBoolean(ARG_IS_EDITED)

    private fun onPinColorSelected(color: PinColor) {
        radarShortcut.color = color
    }

    /**
     * The name is taken from the field at save time, not on each keystroke; both branches build
     * the same bundle and differ only in the request key.
     */
    private fun onSaved(radarShortcut: RadarShortcut, isEdited: Boolean) {
        radarShortcut.name = binding.displayName.text.toString()

        if (isEdited) {
            val result = Bundle().apply { putParcelable(KEY_RESULT, radarShortcut) }
            parentFragmentManager.setFragmentResult(REQUEST_KEY_ON_RADAR_SHORTCUT_MODIFIED, result)
        } else {
            val result = Bundle().apply { putParcelable(KEY_RESULT, radarShortcut) }
            parentFragmentManager.setFragmentResult(REQUEST_KEY_ON_RADAR_SHORTCUT_ADDED, result)
        }
    }

    /**
     * Negative cancels only the confirmation and leaves this dialog open; positive notifies the
     * listener, then closes the confirmation and this dialog.
     */
    private fun onDeleted(shortcut: RadarShortcut) {
        AlertDialog.Builder(requireContext())
            .setTitle(shortcut.name)
            .setMessage(R.string.do_you_want_to_delete_this_shortcut)
            .setPositiveButton(R.string.delete) { di, _ ->
                onRadarShortcutRemovedListener?.onRadarShortcutRemoved(shortcut)
                di.dismiss()
                dismiss()
            }
            .setNegativeButton(R.string.cancel) { di, _ -> di.cancel() }
            .show()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    /**
     * Save stays enabled only while the field holds at least one character, e.g. deleting the last
     * letter disables it and typing one letter enables it again.
     */
    override fun afterTextChanged(s: Editable?) {
        val editedName = s?.isNotEmpty() == true
        binding.saveButton.isEnabled = editedName
    }

    fun setOnRadarShortcutRemovedListener(listener: OnRadarShortcutRemovedListener) {
        onRadarShortcutRemovedListener = listener
    }

    interface OnRadarShortcutRemovedListener {

        fun onRadarShortcutRemoved(shortcut: RadarShortcut)
    }

    companion object {
        /**
         * For a new shortcut: the edit flag is false, so delete is hidden and a save reaches
         * callback.onRadarShortcutAdded. The listener lives as long as parent and replaces any
         * earlier listener for the same key on that manager.
         */
        fun showDialog(
            parent: RadarSearchDialog,
            radarShortcut: RadarShortcut,
            callback: OnRadarShortcutAddedListener
        ): RadarSearchRegisterDialog {
            val dialog = RadarSearchRegisterDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_RADAR_SHORTCUT, radarShortcut)
                    putBoolean(ARG_IS_EDITED, false)
                }
            }

            parent.childFragmentManager.setFragmentResultListener(
                REQUEST_KEY_ON_RADAR_SHORTCUT_ADDED,
                parent
            ) { _, result -> callback.onRadarShortcutAdded(result.requireParcelable(KEY_RESULT, RadarShortcut::class)) }

            dialog.show(parent.childFragmentManager, TAG)

            return dialog
        }

        /**
         * Same as the other overload but with the edit flag true, so delete is shown and a save
         * reaches callback.onRadarShortcutModified.
         */
        fun showDialog(
            parent: RadarSearchDialog,
            radarShortcut: RadarShortcut,
            callback: OnRadarShortcutModifiedListener
        ): RadarSearchRegisterDialog {
            val dialog = RadarSearchRegisterDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_RADAR_SHORTCUT, radarShortcut)
                    putBoolean(ARG_IS_EDITED, true)
                }
            }

            parent.childFragmentManager.setFragmentResultListener(
                REQUEST_KEY_ON_RADAR_SHORTCUT_MODIFIED,
                parent
            ) { _, result -> callback.onRadarShortcutModified(result.requireParcelable(KEY_RESULT, RadarShortcut::class)) }

            dialog.show(parent.childFragmentManager, TAG)

            return dialog
        }

        private const val ARG_RADAR_SHORTCUT = "radar_shortcut"
        private const val ARG_IS_EDITED = "is_edited"

        private const val REQUEST_KEY_ON_RADAR_SHORTCUT_ADDED = "on_radar_shortcut_added"
        private const val REQUEST_KEY_ON_RADAR_SHORTCUT_MODIFIED = "on_radar_shortcut_modified"
        private const val KEY_RESULT = "result"
    }
}

private const val TAG = "RadarSearchRegisterDialog"
