/*
 * Edits one part of the user's profile, chosen by an EditProfileType: birthday with its
 * visibility, gender with its visibility, map display, or how far back reports are published. A
 * caller opens it with showDialog, which packs the request key, type and profile into the
 * arguments, and onCreate unpacks them. onDialogCreated fills one or two CheckboxGroups from the
 * profile. On OK, onClick writes the selections into the profile, posts it as a fragment result
 * under the request key and dismisses. registerForFragmentResult lets the parent receive that
 * result through ResultCallback.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.renvanix.android.rx.ViewClickObservable
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.requireSerializable
import com.renvanix.android.util.requireString
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogEditProfileBinding
import com.renvanix.touch.model.Gender
import com.renvanix.touch.model.settings.EditProfileType
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.CheckboxGroup
import com.renvanix.util.Dates
import com.renvanix.util.Strings
import java.time.format.DateTimeFormatter

class EditProfileDialog : DialogFragmentBase() {
    /**
     * Inflated in onCreateDialogBuilder, then read by onDialogCreated and onClick, so it must
     * exist before either runs.
     */
    private lateinit var binding: DialogEditProfileBinding
    private lateinit var settingType: EditProfileType
    /**
     * Taken from the arguments; onClick writes the edited fields into it, and the same object is
     * sent as the result.
     */
    private lateinit var myProfile: WxMyProfileData
    private lateinit var requestKey: String

    fun interface ResultCallback {
        fun onProfileEdited(type: EditProfileType, editedProfile: WxMyProfileData)
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogEditProfileBinding.inflate(layoutInflater)
        return super.onCreateDialogBuilder(savedInstanceState).setView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three arguments are required, and showDialog always puts all three.
        val args = requireArguments()
        requestKey = args.requireString(KEY_REQUEST_KEY)
        settingType = args.requireSerializable(KEY_SETTING_TYPE, EditProfileType::class.java)
        myProfile = args.requireParcelable(KEY_PROFILE, WxMyProfileData::class)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)
        binding.settingBirthday.isVisible = settingType.isBirthday
        // Both groups start hidden and without dividers, so a type that uses only checkbox1 leaves
        // checkbox2 unused.
        binding.checkbox1.root.apply { isVisible = false; showDivider(false) }
        binding.checkbox2.root.apply { isVisible = false; showDivider(false) }

        // Each branch adds the "display" or positive option first. getSelectedVisibility treats
        // index 0 as true, so this order must hold.
        when(settingType) {
            EditProfileType.BIRTHDAY -> {
                binding.birthdayPicker.update(myProfile.birthday)
                binding.checkbox1.root.apply {
                    setTitle(R.string.publish_to_profile)
                    add(R.string.display, myProfile.showBirthday)
                    add(R.string.not_display, !myProfile.showBirthday)
                }
            }
            EditProfileType.GENDER -> {
                val gender = myProfile.gender
                binding.checkbox1.root.apply {
                    setTitle(R.string.gender)
                    // The order MALE, FEMALE, OTHER gives indices 0, 1 and 2, which
                    // getSelectedGenderCode maps back. A stored gender outside these three leaves
                    // none of them checked.
                    add(Gender.MALE.stringId, gender == Gender.MALE)
                    add(Gender.FEMALE.stringId, gender == Gender.FEMALE)
                    add(Gender.OTHER.stringId, gender == Gender.OTHER)
                    setCancelable(true)
                }
                binding.checkbox2.root.apply {
                    setTitle(R.string.publish_to_profile)
                    add(R.string.display, myProfile.showGender)
                    add(R.string.not_display, !myProfile.showGender)
                }
            }
            EditProfileType.PUBLISH_MAP -> {
                binding.checkbox1.root.apply {
                    setTitle(R.string.show_map_on_report)
                    add(R.string.display, myProfile.displayOnMap)
                    add(R.string.not_display, !myProfile.displayOnMap)
                }
            }
            EditProfileType.PUBLISH_RANGE -> {
                // An empty start date means all past reports are published
                binding.checkbox1.root.apply {
                    setTitle(R.string.show_past_report)
                    // Example: reportStartFrom "" checks option 0, and any non-empty value checks
                    // option 1.
                    add(R.string.publish_report, Strings.isEmpty(myProfile.reportStartFrom))
                    add(R.string.restart_from_today, !Strings.isEmpty(myProfile.reportStartFrom))
                }
            }
        }
        // The OK button is wired through the base class's click observable, and each click runs
        // onClick.
        action().onClick(binding.buttonOk).subscribe { onClick(it) }
    }

    private fun onClick(event: ViewClickObservable.Event) {
        // Only the fields of the current type are changed; the others in myProfile keep their
        // values.
        when (settingType) {
            EditProfileType.BIRTHDAY -> {
                myProfile.birthday = binding.birthdayPicker.getBirthdayString()
                myProfile.showBirthday = getSelectedVisibility(binding.checkbox1.root)
            }
            EditProfileType.GENDER -> {
                myProfile.gender = getSelectedGenderCode(binding.checkbox1.root)
                myProfile.showGender = getSelectedVisibility(binding.checkbox2.root)
            }
            EditProfileType.PUBLISH_MAP -> {
                myProfile.displayOnMap = getSelectedVisibility(binding.checkbox1.root)
            }
            EditProfileType.PUBLISH_RANGE -> {
                // Option 0 stores an empty string, meaning all past reports. Option 1 stores
                // today's date as eight digits in PUBLISH_RANGE_DATE_FORMAT.
                myProfile.reportStartFrom = if (getSelectedVisibility(binding.checkbox1.root))
                    "" else
                    Dates.now().format(DateTimeFormatter.ofPattern(PUBLISH_RANGE_DATE_FORMAT))
            }
        }
        notifyOnFinish(settingType, myProfile)
        dismiss()
    }

    /**
     * True only for index 0. Any other index returned by getCheckedIndex gives false.
     */
    private fun getSelectedVisibility(checkbox: CheckboxGroup): Boolean =
        checkbox.getCheckedIndex() == 0

    private fun getSelectedGenderCode(checkbox: CheckboxGroup): Gender =
        when (checkbox.getCheckedIndex()) {
            0    -> Gender.MALE
            1    -> Gender.FEMALE
            2    -> Gender.OTHER
            else -> Gender.UNKNOWN
        }

    private fun notifyOnFinish(type: EditProfileType, profile: WxMyProfileData) {
        // Uses the same keys as the arguments, so the listener in registerForFragmentResult can
        // read the bundle back with them.
        val data = Bundle().apply {
            putSerializable(KEY_SETTING_TYPE, type)
            putParcelable(KEY_PROFILE, profile)
        }
        parentFragmentManager.setFragmentResult(requestKey, data)
    }

    companion object {
        private const val KEY_REQUEST_KEY = "request_key"
        private const val KEY_SETTING_TYPE = "type"
        private const val KEY_PROFILE = "profile"
        /**
         * Public, so other code can parse or produce reportStartFrom in the same pattern.
         */
        const val PUBLISH_RANGE_DATE_FORMAT = "yyyyMMdd"

        fun showDialog(
            parent: Fragment,
            editType: EditProfileType,
            profile: WxMyProfileData?,
            requestKey: String,
        ): EditProfileDialog {
            val dialog = EditProfileDialog()
            dialog.arguments = Bundle().apply {
                putString(KEY_REQUEST_KEY, requestKey)
                putSerializable(KEY_SETTING_TYPE, editType)
                putParcelable(KEY_PROFILE, profile)
            }
            // Showing on the parent's child fragment manager makes that manager this dialog's
            // parentFragmentManager. notifyOnFinish then posts to the manager where
            // registerForFragmentResult attaches its listener.
            val manager = parent.childFragmentManager
            dialog.show(manager, "edit_profile_dialog")
            return dialog
        }

        fun registerForFragmentResult(
            parent: Fragment,
            requestKey: String,
            callback: EditProfileDialog.ResultCallback,
        ) {
            // The listener is registered with the parent as lifecycle owner. Both type and profile
            // are required in the result bundle.
            parent.childFragmentManager.setFragmentResultListener(requestKey, parent) { key, data ->
                if (key != requestKey)
                    return@setFragmentResultListener

                callback.onProfileEdited(
                    data.requireSerializable(KEY_SETTING_TYPE, EditProfileType::class),
                    data.requireParcelable(KEY_PROFILE, WxMyProfileData::class),
                )
            }
        }
    }
}
