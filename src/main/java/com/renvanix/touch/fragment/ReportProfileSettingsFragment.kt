/*
 * Runs a profile editing screen: it loads the saved profile from preferences, keeps an untouched
 * original and an edited clone, and binds text fields, setting buttons and dialogs that write into
 * the clone. Cover and thumbnail images come from the camera or a file picker. They pass through a
 * full-screen crop overlay and are saved as JPEG cache files, and a saved file alone counts as a
 * change. Saving zips up to three uploads (cover, reporter photo and profile data), with an
 * immediate OK result standing in for each part that has not changed; on full success it stores
 * the profile and closes after a delay. The chosen crop target is shared by the chooser, the
 * picker and shooter callbacks and the saved state, so it must be set before a pick starts.
 */
package com.renvanix.touch.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.app.Eol
import com.renvanix.android.ex.getInputText
import com.renvanix.android.ex.setInputText
import com.renvanix.android.ex.setSelection
import com.renvanix.android.ex.showToast
import com.renvanix.android.io.FilePicker
import com.renvanix.android.io.MediaTypes
import com.renvanix.android.io.PhotoShooter
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bitmaps
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Jpegs
import com.renvanix.android.util.saveTo
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.model.ImageFile
import com.renvanix.model.UnsupportedFileTypeException
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReportProfileSettingsBinding
import com.renvanix.touch.dialog.EditProfileDialog
import com.renvanix.touch.dialog.EditProfileEmailDialog
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.report.SubmitResult
import com.renvanix.touch.model.settings.EditProfileType
import com.renvanix.touch.model.user.ProfSubmitData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.SettingButton
import com.renvanix.touch.view.crop.CropType
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.min
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Listens for global layout only to size the cover image once from its measured width; see
 * onGlobalLayout.
 */
class ReportProfileSettingsFragment : FragmentBase(R.string.profile_settings, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_PAN), ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var binding: FragmentReportProfileSettingsBinding
    private lateinit var photoShooter: PhotoShooter
    private lateinit var filePicker: FilePicker
    /**
     * Profile as loaded from preferences; it is the baseline that edits are compared against and
     * the source of the initial images and setting labels.
     */
    private lateinit var originalProfile: WxMyProfileData
    /**
     * Working copy that inputs and dialogs write into; dialog callbacks may replace it with a new
     * object, and it is what gets submitted and stored on success.
     */
    private lateinit var editedProfile: WxMyProfileData

    /**
     * Cropped cover JPEG waiting to be uploaded; being non-null is enough to make isChanged true
     * and to send the cover request.
     */
    private var fileCover: File? = null
    /**
     * Same role as fileCover for the reporter thumbnail, which is saved as reporter.jpg.
     */
    private var fileThumb: File? = null
    private var menuItem: MenuItem? = null
    /**
     * Which image the current pick or shot is for; showChooserDialog sets it, and it is read when
     * the picker or shooter reports back.
     */
    private var cropType: CropType? = null
    /**
     * True while the zipped uploads are running, so a second save tap is ignored.
     */
    private var isLoading = false
    /**
     * Set only after a successful save, so that dismissInternal asks the parent to refresh the
     * profile.
     */
    private var isRequestUpdate = false
    /**
     * Pending delayed close; while it is not disposed, further dismiss calls and back presses are
     * ignored.
     */
    private var waitForDismiss: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Picker and shooter share one result handler and the same cache file tmp.jpg; the handler
        // depends on cropType to know which image the result is for.
        this.filePicker = FilePicker(this, "", arrayOf(ImageFile.JPEG.mime, ImageFile.PNG.mime), File(requireContext().cacheDir, "tmp.jpg")) { file, error ->
            onPickFileOrShootPhotoResult(file, error)
        }
        this.photoShooter = PhotoShooter(this, "wni.RenvanixTouch.jp", File(requireContext().cacheDir, "tmp.jpg")) { file, error ->
            onPickFileOrShootPhotoResult(file, error)
        }
        // Restores the crop target so that a result delivered after the fragment is recreated
        // still reaches the right image; -1 is the fallback when nothing was stored.
        this.cropType = if (savedInstanceState != null) {
            val requestCode = savedInstanceState.getInt(STATE_CROP_TYPE, -1)
            CropType.of(requestCode)
        } else {
            null
        }

        // The edit dialogs report back through fragment results keyed by these request strings.
        EditProfileDialog.registerForFragmentResult(this, REQUEST_EDIT_BASIC, this::onProfileEdited)
        EditProfileEmailDialog.registerForFragmentResult(this, REQUEST_EDIT_EMAIL, this::onMailStatusChanged)

        val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
        // Without a stored profile there is nothing to edit, so the screen closes at once.
        if (profile == null) {
            dismiss()
            return
        }
        // A lone ideographic space is cleared before the clone is made, so the original and the
        // edited copy start with the same cleaned values.
        profile.reporterName = removeOneLetterFullWidthSpace(profile.reporterName)
        profile.profileComment = removeOneLetterFullWidthSpace(profile.profileComment)
        originalProfile = profile
        // Edits go to the clone, so originalProfile.differ can detect any change against the
        // untouched original.
        editedProfile = profile.clone()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept across view recreation, so its inputs are reused rather than
        // inflated again.
        if (!this::binding.isInitialized) {
            binding = FragmentReportProfileSettingsBinding.inflate(inflater, container, false)
        }

        binding.bottomPanel.run {
            // The bottom system bar inset pads both the bottom panel and the crop overlay, which
            // keeps their buttons above the navigation bar.
            ViewCompat.setOnApplyWindowInsetsListener(binding.bottomPanel) { v, insets ->
                val bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                v.updatePadding(bottom = bottomInset)
                binding.cropLayout.updatePadding(bottom = bottomInset)
                insets
            }
        }

        // The cover height can only be derived once the view has a width, so sizing waits for the
        // first layout pass.
        binding.imageCover.viewTreeObserver.addOnGlobalLayoutListener(this)
        binding.imageCover.setLifecycle(this)
        binding.imageThumbnail.setLifecycle(this)

        action().onClick(binding.buttonImageCover).subscribe {
            showChooserDialog(CropType.COVER)
        }

        action().onClick(binding.buttonImageThumbnail).subscribe {
            showChooserDialog(CropType.THUMBNAIL)
        }

        // 担当者名
        val reporterName = editedProfile.reporterName
        binding.textInputReporterName.setInputText(reporterName)
        binding.textInputReporterName.setSelection(reporterName.length)
        // Each text change copies the field into editedProfile and checks again whether saving is
        // possible.
        action().onTextChange(binding.textInputReporterName.editText!!).subscribe {
            editedProfile.reporterName = binding.textInputReporterName.getInputText() ?: ""
            binding.buttonSend.isEnabled = isChanged()
        }

        // 自己紹介文
        val comment = editedProfile.profileComment
        binding.textInputSelfIntroduction.setInputText(comment)
        binding.textInputSelfIntroduction.setSelection(comment.length)
        action().onTextChange(binding.textInputSelfIntroduction.editText!!).subscribe {
            editedProfile.profileComment = binding.textInputSelfIntroduction.getInputText() ?: ""
            binding.buttonSend.isEnabled = isChanged()
        }

        // 本名
        editedProfile.realName.also {
            binding.inputRealName.setInputText(it)
            binding.inputRealName.setSelection(it.length)
        }
        action().onTextChange(binding.inputRealName.editText!!).subscribe {
            editedProfile.realName = binding.inputRealName.getInputText() ?: ""
            binding.buttonSend.isEnabled = isChanged()
        }

        // 電話番号
        editedProfile.phoneNumber.also {
            binding.inputPhone.setInputText(it)
            binding.inputPhone.setSelection(it.length)
        }
        action().onTextChange(binding.inputPhone.editText!!).subscribe {
            editedProfile.phoneNumber = binding.inputPhone.getInputText() ?: ""
            binding.buttonSend.isEnabled = isChanged()
        }

        // ジャケット写真
        loadReporterPhoto(binding.imageCover, originalProfile.coverPhoto, R.drawable.jacket_undefined)

        // サムネイル写真
        loadReporterPhoto(binding.imageThumbnail, originalProfile.reporterPhoto, R.drawable.avatar_undefined)

        // 誕生日設定
        setType(binding.buttonBirthday.root, EditProfileType.BIRTHDAY)
        // setType must run first: it stores the EditProfileType in the button bundle, and setValue
        // reads it back to build the label.
        setValue(binding.buttonBirthday.root, originalProfile)
        action().onClick(binding.buttonBirthday.root).subscribe {
            EditProfileDialog.showDialog(this, EditProfileType.BIRTHDAY, editedProfile, REQUEST_EDIT_BASIC)
        }

        // 性別設定
        setType(binding.buttonGender.root, EditProfileType.GENDER)
        setValue(binding.buttonGender.root, originalProfile)
        action().onClick(binding.buttonGender.root).subscribe {
            EditProfileDialog.showDialog(this, EditProfileType.GENDER, editedProfile, REQUEST_EDIT_BASIC)
        }

        // 地図設定
        setType(binding.buttonPublishMap.root, EditProfileType.PUBLISH_MAP)
        setValue(binding.buttonPublishMap.root, originalProfile)
        action().onClick(binding.buttonPublishMap.root).subscribe {
            EditProfileDialog.showDialog(this, EditProfileType.PUBLISH_MAP, editedProfile, REQUEST_EDIT_BASIC)
        }

        // 範囲設定
        setType(binding.buttonPublishRange.root, EditProfileType.PUBLISH_RANGE)
        setValue(binding.buttonPublishRange.root, originalProfile)
        action().onClick(binding.buttonPublishRange.root).subscribe {
            EditProfileDialog.showDialog(this, EditProfileType.PUBLISH_RANGE, editedProfile, REQUEST_EDIT_BASIC)
        }

        // メールアドレスの登録・削除
        setEmail(binding.buttonEmailText, originalProfile)
        // The email dialog works on editedProfile, and its result arrives in onMailStatusChanged.
        action().onClick(binding.buttonEmail).subscribe {
            EditProfileEmailDialog.showDialog(this, editedProfile, REQUEST_EDIT_EMAIL)
        }

        // 保存
        action().onClick(binding.buttonSend).subscribe {
            onClickSave()
        }

        // 以降、クロップ機能----------------------------------------------
        action().onClick(binding.buttonCrop).subscribe {
            // The overlay carries its own crop type, so this handler does not read the cropType
            // field.
            val crop: CropType = binding.cropImageView.cropType
            Logger.d(this, "Crop開始:$crop")
            val cropped = binding.cropImageView.crop() ?: return@subscribe
            Logger.d(this, "Crop完了 w=${cropped.width}, h=${cropped.height}")

            // The crop is scaled down to the crop type's maximum size; if cropping or resizing
            // returns null, the overlay stays open and nothing changes.
            val resized = Bitmaps.limit(cropped, crop.max.width, crop.max.height) ?: return@subscribe
            Logger.d(this, "リサイズ完了 w=${resized.width}, h=${resized.height}")

            when (crop) {
                CropType.COVER -> {
                    // A null file means this image is not uploaded and does not count as a change.
                    // A failed save keeps the earlier file and preview, and leaves the crop overlay open.
                    fileCover = try {
                        File(requireContext().cacheDir, "cover.jpg").also {
                            // JPEG at quality 90 under a fixed name, so a later crop overwrites
                            // the earlier file.
                            resized.saveTo(it, Bitmap.CompressFormat.JPEG, 90)
                        }
                    } catch (e: IOException) {
                        Logger.e(this, e)
                        return@subscribe
                    }
                    binding.imageCover.setImageBitmap(resized)
                    binding.buttonSend.isEnabled = isChanged()
                    Logger.d(this, "compress[$fileCover]")
                }
                CropType.THUMBNAIL -> {
                    fileThumb = try {
                        File(requireContext().cacheDir, "reporter.jpg").also {
                            resized.saveTo(it, Bitmap.CompressFormat.JPEG, 90)
                        }
                    } catch (e: IOException) {
                        Logger.e(this, e)
                        return@subscribe
                    }
                    binding.imageThumbnail.setImageBitmap(resized)
                    binding.buttonSend.isEnabled = isChanged()
                    Logger.d(this, "compress[$fileThumb]")
                }
            }
            closeCropLayout()
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Stored as its request code, which CropType.of maps back in onCreate.
        cropType?.also {
            outState.putInt(STATE_CROP_TYPE, it.requestCode)
        }
    }

    private fun removeOneLetterFullWidthSpace(text: String): String {
        return when {
            text == FULL_WIDTH_SPACE -> ""
            else -> text
        }
    }

    /**
     * With nothing changed, saving just closes the screen and sends no request.
     */
    private fun onClickSave() {
        hideKeyboard()
        if (isChanged()) {
            sendProfile()
        } else {
            dismiss()
        }
    }

    /**
     * Shows the default drawable both when the URI is null or Uri.EMPTY and when loading the web
     * image fails.
     */
    private fun loadReporterPhoto(t: WebImageView, uri: Uri?, @DrawableRes defaultResId: Int) {
        t.setOnLoadFailedListener { view, drawable ->
            view.setImageDrawable(ContextCompat.getDrawable(requireContext(), defaultResId))
        }

        if (uri == null || uri == Uri.EMPTY) {
            t.setImageDrawable(ContextCompat.getDrawable(requireContext(), defaultResId))
        } else {
            t.setImageDrawable(WebDrawable(uri))
        }
    }

    /**
     * When permission is granted, the profile camera set starts shooting and every other set goes
     * to the base class; a denial goes to onRequestPermissionsDenied.
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        if (state.checkPermission()) {
            when (PermissionSet.ofRequestCode(state.requestCode)) {
                PermissionSet.CAMERA_PROFILE -> photoShooter.tryStartShoot()
                else -> super.onRequestPermissionsResult(state)
            }
        } else {
            onRequestPermissionsDenied(state, null, TAG)
        }
    }

    /**
     * Does nothing unless a crop target was chosen first. A file hides the menu item and opens the
     * crop overlay, an unsupported type shows a toast, and any other error is only logged.
     */
    private fun onPickFileOrShootPhotoResult(file: File?, error: Throwable?) {
        Logger.v(TAG, "onPickFileOrShootPhotoResult() cropType = %s", cropType)
        cropType?.also {
            if (file != null) {
                menuItem?.isVisible = false
                startCropImage(it, file)
            } else if (error is UnsupportedFileTypeException) {
                toast(R.string.edit_report_specified_photo_is_not_supported)
            } else if (error != null) {
                Logger.e(this, error)
            }
        }
    }

    /**
     * Sets the cover height from its width and the cover aspect ratio, then unregisters so this
     * runs only once. For example, a 16:9 ratio and a width of 1080 give 1080 / 16 * 9 = 607.
     */
    override fun onGlobalLayout() {
        binding.imageCover.run {
            val height = (width.toFloat() / CropType.COVER.aspectRatioX * CropType.COVER.aspectRatioY).toInt()
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
            viewTreeObserver.removeOnGlobalLayoutListener(this@ReportProfileSettingsFragment)
        }
    }

    /**
     * Takes the dialog's profile as the new working copy and refreshes only the button for the
     * edited type.
     */
    private fun onProfileEdited(type: EditProfileType, editedProfile: WxMyProfileData) {
        this.editedProfile = editedProfile
        when (type) {
            EditProfileType.BIRTHDAY -> setValue(binding.buttonBirthday.root, editedProfile)
            EditProfileType.GENDER -> setValue(binding.buttonGender.root, editedProfile)
            EditProfileType.PUBLISH_MAP -> setValue(binding.buttonPublishMap.root, editedProfile)
            EditProfileType.PUBLISH_RANGE -> setValue(binding.buttonPublishRange.root, editedProfile)
        }
        binding.buttonSend.isEnabled = isChanged()
    }

    /**
     * On success the returned profile replaces the working copy and the email row is redrawn; the
     * dialog that follows depends on whether the address is now unregistered. A failure shows the
     * result message instead.
     */
    private fun onMailStatusChanged(result: EditProfileEmailDialog.Result, mailStatus: WxMyProfileData) {
        if (result.isSuccess) {
            editedProfile = mailStatus
            setEmail(binding.buttonEmailText, editedProfile)
            if (editedProfile.mailStatus == WxMyProfileData.MailStatus.UNREGISTERED) {
                // The message shows the address that was registered when the screen opened, taken
                // from the original profile.
                val cancelMessage = originalProfile.mailRegistered
                AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.mail_successfully_unregistered)
                    setMessage(cancelMessage)
                    setPositiveButton(R.string.close, null)
                }.show()
            } else {
                AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.mail_successfully_registered)
                    setMessage(getString(R.string.mail_successfully_registered_message, mailStatus.mailTemporary))
                    setPositiveButton(R.string.close, null)
                }.show()
            }
        } else {
            AlertDialog.Builder(requireContext()).apply {
                setTitle(R.string.mail_operation_failed)
                setMessage(result.message)
                setPositiveButton(R.string.close, null)
            }.show()
        }
    }

    /**
     * Puts the type into the button's bundle under KEY_EDIT_TYPE; setValue requires it to be
     * there.
     */
    private fun setType(button: SettingButton, type: EditProfileType) {
        button.run {
            setLabel(type.stringId)
            setBundle(Bundle().apply { putSerializable(KEY_EDIT_TYPE, type) })
            setLabelTypeface(Typeface.DEFAULT_BOLD)
            setLabelTextSize(R.dimen.profile_settings_label_text)
        }
    }

    /**
     * Reads back the type stored by setType and lets it build the display label from the given
     * profile.
     */
    private fun setValue(button: SettingButton, editedReporterData: WxMyProfileData) {
        val type = Bundles.requireSerializable(button.bundle, KEY_EDIT_TYPE, EditProfileType::class)
        button.setValue(type.createLabel(requireContext(), editedReporterData))
    }

    /**
     * A registered address is shown masked on one line, and a pending confirmation shows the
     * masked temporary address on up to two lines. Any other status shows the unregistered text.
     */
    private fun setEmail(textView: TextView, userData: WxMyProfileData) {
        when (userData.mailStatus) {
            WxMyProfileData.MailStatus.REGISTERED -> {
                textView.text = Strings.maskEmail(userData.mailRegistered)
                textView.isSingleLine = true
                textView.maxLines = Int.MAX_VALUE
            }
            WxMyProfileData.MailStatus.WAIT_FOR_CONFIRM,
            WxMyProfileData.MailStatus.REGISTERED_WAIT_FOR_CONFIRM -> {
                textView.text = getString(R.string.temporary_registration, Strings.maskEmail(userData.mailTemporary))
                textView.isSingleLine = false
                textView.maxLines = 2
            }
            else -> {
                textView.text = getString(R.string.unregistered)
                textView.isSingleLine = true
                textView.maxLines = Int.MAX_VALUE
            }
        }
    }

    /**
     * Copies the comment, real name and phone inputs into editedProfile before comparing, so the
     * result matches the current fields; the reporter name is kept current by its text listener.
     */
    private fun hasProfileChanged(showLog: Boolean = false): Boolean {
        editedProfile.profileComment = binding.textInputSelfIntroduction.getInputText() ?: ""
        editedProfile.realName = binding.inputRealName.getInputText() ?: ""
        editedProfile.phoneNumber = binding.inputPhone.getInputText() ?: ""
        return originalProfile.differ(editedProfile, showLog)
    }

    /**
     * True when any profile field differs or either cropped image is waiting; it drives the send
     * button, the save action and the back confirmation.
     */
    private fun isChanged(): Boolean {
        return hasProfileChanged() || fileCover != null || fileThumb != null
    }

    private fun sendProfile() {
        // Ignores taps while a submission is running.
        if (isLoading) {
            return
        }
        Logger.i(this, "プロフィール送信開始")
        val akey = preferences().get(PreferenceKey.AKEY, null)
        // Without an auth key nothing is sent, and error code -9999 is shown.
        if (akey.isNullOrEmpty()) {
            showErrorMessage(-9999)
            return
        }

        // Each part is either a real upload or an immediate OK result, so the zip below always
        // gets three results and only waits for the parts that changed.
        val coverSubmit = when {
            fileCover != null -> {
                Logger.d(this, "- カバー画像送信:あり")
                retrofit().create(ProfileApi::class.java).sendCoverPhoto(akey, fileCover!!.asRequestBody(MediaTypes.OCTET_STREAM))
            }
            else -> {
                Logger.d(this, "- カバー画像送信:なし")
                Single.just(SubmitResult.newResult(Auth.OK))
            }
        }
        val reporterSubmit = when {
            fileThumb != null -> {
                Logger.d(this, "- リポーター画像送信:あり")
                retrofit().create(ProfileApi::class.java).sendReporterPhoto(akey, fileThumb!!.asRequestBody(MediaTypes.OCTET_STREAM))
            }
            else -> {
                Logger.d(this, "- リポーター画像送信:なし")
                Single.just(SubmitResult.newResult(Auth.OK))
            }
        }

        Logger.d(this, "[プロフィール差分] %s", originalProfile.dump(editedProfile))
        // Passing true logs the differences; the call also copies the text inputs into
        // editedProfile again before the upload is built from it.
        val profSubmit = when {
            hasProfileChanged(true) -> {
                Logger.d(this, "- プロフィール送信:あり")
                retrofit().create(ProfileApi::class.java).submitProfile(editedProfile.createProfileUpload(requireContext(), WxMyProfileData.EditFrom.PROF_EDIT))
            }
            else -> {
                Logger.d(this, "- プロフィール送信:なし")
                Single.just(ProfSubmitData.newResult(Auth.OK, akey))
            }
        }

        // The mask blocks input until the result arrives, and isLoading is cleared on both the
        // success and the error path.
        showContentMask(0)
        isLoading = true
        action().watch(Single.zip(coverSubmit, reporterSubmit, profSubmit) { coverStatus, reporterStatus, profileStatus ->
            Triple(coverStatus, reporterStatus, profileStatus)
        }.subscribe({ (coverStatus, reporterStatus, profileStatus) ->
            var errorCode = 0
            // Each failed part subtracts its own bit (cover -1, reporter -2, profile -4), so the
            // code shows which parts failed. For example, cover and profile failing gives -5, and
            // all three failing gives -7.
            if (coverStatus.status.auth != Auth.OK) {
                errorCode -= 1
                Logger.d(this, "coverPhoto:送信失敗")
            }
            if (reporterStatus.status.auth != Auth.OK) {
                errorCode -= 2
                Logger.d(this, "reporterPhoto:送信失敗")
            }
            // A null status counts as a profile failure.
            if (profileStatus.status?.isValid != true) {
                errorCode -= 4
                Logger.d(this, "Profile:送信失敗")
            }
            if (errorCode == 0) {
                Logger.i(this, "プロフィール送信成功")
                // The submitted profile becomes the stored copy, and the screen closes after
                // WAIT_AFTER_PROFILE_CHANGED while the mask stays up.
                preferences().set(PreferenceKey.MY_PROFILE, editedProfile)
                isRequestUpdate = true
                dismiss(WAIT_AFTER_PROFILE_CHANGED, null)
            } else {
                Logger.e(this, "プロフィール送信失敗: $errorCode")
                hideContentMask()
                showErrorMessage(errorCode)
            }
            isLoading = false
        }, { e ->
            Logger.e(this, e)
            hideContentMask()
            // An error from the stream itself is reported as -999, which is kept apart from the
            // part bits.
            showErrorMessage(-999)
            isLoading = false
        }))
    }

    private fun showErrorMessage(errorCode: Int) {
        // Runs on the UI thread so that the toast can be shown from any calling thread.
        runOnUiThread {
            showToast(R.string.message_send_error_with_code, errorCode)
        }
    }

    /**
     * A delay of zero or less closes at once; any other delay schedules the close and keeps it in
     * waitForDismiss. A close that is already scheduled takes precedence over later calls.
     */
    private fun dismiss(delay: Long, stackName: String?) {
        if (waitForDismiss?.isDisposed == false) {
            // 既に終わる予定の場合はなにもしない
            return
        }
        when {
            delay <= 0 -> dismissInternal(stackName)
            else -> waitForDismiss = action().delay(delay, TimeUnit.MILLISECONDS, Eol.UI_INVISIBLE).subscribe {
                waitForDismiss = null
                dismissInternal(stackName)
            }
        }
    }

    override fun dismiss() {
        dismiss(0, null)
    }

    override fun dismiss(stackName: String?) {
        dismiss(0, stackName)
    }

    private fun dismissInternal(stackName: String?) {
        // The parent is asked to refresh after a successful save, or whenever the screen was
        // opened from a link.
        if (isRequestUpdate || Bundles.requireBoolean(arguments, KEY_LAUNCH_FROM_LINK, false)) {
            parentFragmentManager.setFragmentResult("key_callback_my_profile", Bundle().apply {
                putBoolean("key_request_refresh", true)
            })
        }
        super.dismiss(stackName)
    }

    /**
     * Returns false when the overlay is not visible, so back handling can go on. Otherwise it
     * fades the overlay out, and when the fade ends it stops the crop view and hides the layout.
     */
    private fun closeCropLayout(): Boolean {
        if (binding.cropLayout.visibility != View.VISIBLE) {
            return false
        }
        menuItem?.isVisible = true
        binding.cropLayout.animate()
            .alpha(0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.cropImageView.stop()
                    binding.cropLayout.visibility = View.GONE
                }
            })
        return true
    }

    /**
     * The crop target is stored only once an item is chosen; the camera path first requests
     * permission and continues in onRequestPermissionsResult.
     */
    private fun showChooserDialog(cropType: CropType) {
        AlertDialog.Builder(requireContext())
            .setItems(ChooserType.createItemArray(requireContext())) { _, which ->
                val chooserType = ChooserType.of(which) ?: return@setItems
                this@ReportProfileSettingsFragment.cropType = cropType

                when (chooserType) {
                    ChooserType.CAMERA -> requestPermissions(PermissionSet.CAMERA_PROFILE)
                    ChooserType.PICKER -> filePicker.tryStartPick()
                }
            }
            .show()
    }

    /**
     * Decodes the file, applies the rotation from the JPEG, and scales the image down so that
     * neither side exceeds MAX_SOURCE_SIZE. For example, 4000x3000 gives min(0.5, 0.667) = 0.5 and
     * a 2000x1500 bitmap.
     */
    private fun startCropImage(cropType: CropType, file: File) {
        val bitmap = Bitmaps.decode(file, Bitmap.Config.ARGB_8888) ?: return

        var rotation = Jpegs.detectRotationMatrix(file)
        if (MAX_SOURCE_SIZE < bitmap.width || MAX_SOURCE_SIZE < bitmap.height) {
            val scale = min(MAX_SOURCE_SIZE / bitmap.width, MAX_SOURCE_SIZE / bitmap.height)
            if (0f < scale && scale < 1f) {
                // When there is no rotation matrix, an identity matrix is used so that scaling can
                // still be added.
                rotation = rotation ?: Matrix()
                rotation.postScale(scale, scale)
            }
        }

        val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, rotation, false) ?: return
        // createBitmap may return the source itself, which is recycled below
        if (bitmap == rotatedBitmap) {
            binding.cropImageView.start(bitmap.copy(Bitmap.Config.ARGB_8888, true), cropType)
        } else {
            binding.cropImageView.start(rotatedBitmap, cropType)
        }
        // The decoded source is no longer needed, because the view holds either the transformed
        // bitmap or a copy.
        Bitmaps.recycle(bitmap)
        binding.cropLayout.run {
            // Alpha is reset because closeCropLayout leaves the layout faded to 0.
            visibility = View.VISIBLE
            alpha = 1f
        }
    }

    /**
     * Back is consumed while a delayed close is pending. Otherwise it closes the crop overlay
     * first, and only after that asks before discarding unsaved changes.
     */
    override fun onBackPressed(): Boolean {
        if (waitForDismiss?.isDisposed == false) {
            // 終了処理中は無視
            return true
        }
        return when {
            closeCropLayout() -> true
            isChanged() -> {
                AlertDialog.Builder(requireContext()).apply {
                    setTitle(R.string.notice)
                    setMessage(R.string.profile_settings_confirm_discard)
                    setPositiveButton(R.string.discard_changes) { _, _ -> dismiss() }
                    setNegativeButton(R.string.cancel, null)
                }.show()
                true
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * which matches each item's position in the chooser list, because createItemArray lists the
     * values in declaration order and the indices are 0 and 1.
     */
    private enum class ChooserType(val which: Int, @StringRes val id: Int) {
        CAMERA(0, R.string.shoot_with_camera),
        PICKER(1, R.string.select_image);

        companion object {
            fun of(which: Int): ChooserType? = values().find { c ->
                c.which == which
            }

            fun createItemArray(context: Context) = values().map { c ->
                context.resources.getString(c.id)
            }.toTypedArray()
        }
    }

    companion object {
        private const val TAG = "ReportProfileSettingsFragment"
        private const val KEY_EDIT_TYPE = "edit_type"
        private const val KEY_LAUNCH_FROM_LINK = "key_launch_from_link"
        private const val REQUEST_EDIT_BASIC = "edit_basic"
        private const val REQUEST_EDIT_EMAIL = "edit_email"
        /**
         * A float, so the divisions in startCropImage give fractional scales.
         */
        private const val MAX_SOURCE_SIZE = 2000f
        /**
         * Milliseconds to wait before closing after a successful save.
         */
        private const val WAIT_AFTER_PROFILE_CHANGED = 2000L
        private const val FULL_WIDTH_SPACE = "\u3000"

        private const val STATE_CROP_TYPE = "report_profile_settings:crop_type"

        @JvmStatic
        fun newInstance(): ReportProfileSettingsFragment {
            return newInstance(isLaunchFromLink = false)
        }

        /**
         * The flag makes dismissInternal request a profile refresh even when nothing was saved.
         */
        fun newInstance(isLaunchFromLink: Boolean): ReportProfileSettingsFragment {
            return ReportProfileSettingsFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_LAUNCH_FROM_LINK, isLaunchFromLink)
                }
            }
        }
    }
}
