/*
 * Runs the report-sending screen from start to finish. On resume without a category, it takes a
 * location, either a fresh cached fix or a new request. It resolves a district through GeoApi and
 * loads category info from SendReportApi. It then either picks a category from the launch URI or
 * shows an action sheet. Choosing a category builds ReportParams and a ReportValidator and shows
 * an edit fragment; each edit calls onEdit, which dims or restores the upload button. Uploading
 * posts the report, optionally gets a video URI and runs VideoUploader, then logs analytics,
 * returns the landing URL and thumbnail path, and finishes. Location, category and params survive
 * recreation through the saved-state bundle.
 */
package com.renvanix.touch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Menu
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE
import androidx.fragment.app.FragmentTransaction
import com.drew.imaging.mp4.Mp4MetadataReader
import com.drew.metadata.mp4.Mp4Directory
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Parcels
import com.renvanix.android.util.animate
import com.renvanix.android.util.readBooleanCompat
import com.renvanix.android.util.setVisible
import com.renvanix.android.util.toast
import com.renvanix.android.util.writeBooleanCompat
import com.renvanix.android.view.TextPreference
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.ActivitySendReportBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.report.RadarReportEditFragment
import com.renvanix.touch.fragment.report.ReportEditFragment
import com.renvanix.touch.io.SensorInfoHelper
import com.renvanix.touch.io.VideoUploader
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.District
import com.renvanix.touch.model.report.CategoryInfo
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.ReportCategory
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.touch.model.report.ReportResult
import com.renvanix.touch.model.report.ReportValidator
import com.renvanix.touch.model.report.Value
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.LocationUtil
import com.renvanix.util.Dates
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit

class SendReportActivity : ActivityBase(), FragmentBase.TitleChangedListener, ReportParams.OnEditListener {

    /**
     * 天気リポート送信画面の起動引数
     */
    class Request @JvmOverloads constructor(val from: String, val uri: Uri? = null, val mode: String? = null) {

        /**
         * Puts the category into a "/camera" URI as category_code, which getPreferredCategoryId
         * reads in its fallback branch. For example, category "2300" gives path "/camera" with
         * category_code=2300, and the selector then returns "2300".
         */
        @JvmOverloads
        constructor(from: String, category: String, mode: String? = null) :
                this(from, Uri.parse("reportapp://app.example/camera?category_code=$category"), mode)
    }

    /**
     * 天気リポート送信画面の結果
     */
    class Result(val isSent: Boolean, val landingUrl: Uri?, val thumbnailFilePath: String?) : Parcelable {

        /**
         * The write order (boolean, string, string) must match the read order in
         * CREATOR.createFromParcel. A null landingUrl is written as a null string and comes back
         * as a null Uri.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeBooleanCompat(isSent)
            parcel.writeString(landingUrl?.toString())
            parcel.writeString(thumbnailFilePath)
        }

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
                // Reads in exactly the order writeToParcel wrote. readString returning null makes
                // landingUrl or thumbnailFilePath null again.
                override fun createFromParcel(parcel: Parcel) = Result(
                    parcel.readBooleanCompat(),
                    parcel.readString()?.toUri(),
                    parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<Result?>(size)
            }
        }
    }

    /**
     * 天気リポート送信画面を起動するための [ActivityResultContract]
     */
    class Contract : ActivityResultContract<Request, Result>() {

        /**
         * The data URI and mode extra are set only when present. getPreferredCategoryId and
         * getMissionId read the data URI, and getRequestMode and onUploadSuccess read the mode
         * extra.
         */
        override fun createIntent(context: Context, input: Request): Intent {
            return Intent(context, SendReportActivity::class.java).apply {
                putExtra(INTENT_KEY_CALLED_FROM, input.from)
                input.uri?.let { data = it }
                input.mode?.let { putExtra(ARG_MODE, it) }
            }
        }

        /**
         * Only RESULT_OK with a non-null intent counts as sent. Cancel, the RID redirect and a
         * discarded report all yield Result(false, null, null). The two extras are written only by
         * onUploadSuccess.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Result {
            return when {
                resultCode == Activity.RESULT_OK && intent != null -> Result(
                    isSent = true,
                    landingUrl = intent.getStringExtra(RESULT_KEY_RESULT_URL)?.toUri(),
                    thumbnailFilePath = intent.getStringExtra(RESULT_KEY_REPORT_THUMBNAIL)
                )

                else -> Result(false, null, null)
            }
        }
    }

    companion object {

        private const val TAG = "SendReportActivity"

        /**
         * Extra holding Request.from. It is passed to RadarReportEditFragment and sent to
         * analytics, where an absent value becomes "unknown".
         */
        private val INTENT_KEY_CALLED_FROM: String = Ids.create(SendReportActivity::class, "from")

        /**
         * Saved-state keys written by onSaveInstanceState and read by restoreInstanceState. Params
         * are stored as a byte array from Parcels.serialize rather than as a Parcelable.
         */
        private val STATE_REPORT_LOCATION: String = Ids.create(SendReportActivity::class, "report_location")
        private val STATE_REPORT_CATEGORY: String = Ids.create(SendReportActivity::class, "report_category")
        private val STATE_REPORT_PARAMS: String = Ids.create(SendReportActivity::class, "report_params")

        private const val ARG_MODE = "arg_mode"

        /**
         * Upload button alphas set by applyReportParamsState. The dimmed button still takes
         * clicks; onClickUpload then shows the validation errors instead of posting.
         */
        private const val BUTTON_ALPHA_SUBMITTABLE = 1f
        private const val BUTTON_ALPHA_NON_SUBMITTABLE = 0.333f

        /**
         * Result extras written in onUploadSuccess and read back by Contract.parseResult.
         */
        private const val RESULT_KEY_RESULT_URL = "send_report:result_url"
        private const val RESULT_KEY_REPORT_THUMBNAIL = "send_report:report_thumbnail"

        /**
         * loadCategoryInfo copies the server's repoApi into this activity's own intent under this
         * key. uploadReport posts there, or to a fixed default endpoint when the key is absent.
         */
        const val ARG_REPO_API: String = "arg_repo_api"
    }

    /**
     * 保存メニューが選択された時に呼び出すインターフェース
     */
    interface OnSaveListener {

        /**
         * 保存メニューが選択された時に呼び出される
         */
        fun onSave()
    }

    /**
     * Lets a holder start the same validation-and-post path as the toolbar button.
     * getUploadHandler supplies an instance.
     */
    interface UploadHandler {
        fun handleUpload()
    }

    private lateinit var binding: ActivitySendReportBinding
    /**
     * Inflated in onCreate only after the RID check. Any code touching it, such as
     * applyReportParamsState, must run after that point.
     */
    private lateinit var uploadButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores before super.onCreate so the report fields are already set when the framework
        // re-creates saved fragments, which can read them through the public getters.
        if (savedInstanceState != null) {
            restoreInstanceState(savedInstanceState)
        }

        super.onCreate(savedInstanceState)

        binding = ActivitySendReportBinding.inflate(layoutInflater)

        // The status-bar top inset becomes toolbar top padding and the navigation-bar bottom inset
        // becomes root bottom padding. The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.toolbar.updatePadding(top = insets.top)
            view.updatePadding(bottom = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            windowInsets
        }

        setContentView(binding.root, true)

        setSupportActionBar(binding.toolbar)

        setTitle(R.string.weather_report)

        // Without a stored RID the activity opens MainActivity, cancels and finishes. It returns
        // before the upload button is inflated.
        if (preferences().get(PreferenceKey.RID, null) == null) {
            startActivity(Intent(this, MainActivity::class.java))
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Inflated against the toolbar for layout params but not attached. onCreateOptionsMenu
        // installs it as the upload item's action view.
        uploadButton = layoutInflater.inflate(R.layout.toolbar_item_send, binding.toolbar, false)
        uploadButton.setOnClickListener { onClickUpload() }

        // Re-applies the button alpha from the restored validator and params. It has to follow the
        // inflation just above.
        if (savedInstanceState != null) {
            applyReportParamsState()
        }
    }

    /**
     * Menu visibility follows whichever fragment is in the container at the time the menu is
     * built. Save appears only for fragments implementing OnSaveListener.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_send_report, menu)

        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        // UPLOAD
        menu.findItem(R.id.upload).apply {
            actionView = uploadButton
            // The upload item needs one of the two edit fragments and is hidden for category
            // "1601". That category always gets RadarReportEditFragment, and getUploadHandler is
            // the other route to onClickUpload.
            isVisible = (fragment is ReportEditFragment || fragment is RadarReportEditFragment) &&
                    reportCategory?.id != "1601"
        }

        // SAVE
        menu.findItem(R.id.save).apply {
            isVisible = (fragment is OnSaveListener)
            setOnMenuItemClickListener { onClickSave() }
        }

        return true
    }

    /**
     * 画面の再生成に備えて、リポート地点・カテゴリ・入力値を保存する
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(STATE_REPORT_LOCATION, reportLocation)
        outState.putParcelable(STATE_REPORT_CATEGORY, reportCategory)
        // Params are written only when non-null. After onUploadSuccess clears them, the key is
        // absent and a restore logs them as lost.
        reportParams?.let { outState.putByteArray(STATE_REPORT_PARAMS, Parcels.serialize(it)) }
    }

    /**
     * [onSaveInstanceState] の逆動作をする
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        restoreInstanceState(savedInstanceState)

        applyReportParamsState()
    }

    /**
     * The validator is not saved but rebuilt from the restored category. The deserialized params
     * need this activity set again as edit listener, or onEdit would stop updating the button.
     */
    private fun restoreInstanceState(saved: Bundle) {
        Logger.v(this, "restoreInstanceState() saved = %s", saved)

        reportLocation = saved.getParcelable(STATE_REPORT_LOCATION)

        saved.getParcelable<ReportCategory>(STATE_REPORT_CATEGORY).let { category ->
            if (category == null) {
                Logger.e(this, "リポートカテゴリが失われました")
                this.reportCategory = null
                this.reportValidator = null
            } else {
                Logger.i(this, "リポートカテゴリを復元: %s", category.label)
                this.reportCategory = category
                this.reportValidator = ReportValidator(category)
            }
        }

        saved.getByteArray(STATE_REPORT_PARAMS).let { params ->
            if (params == null) {
                Logger.e(this, "リポート入力値が失われました")
                this.reportParams = null
            } else {
                val value = Parcels.deserialize(ReportParams.CREATOR, params)
                Logger.i(this, "リポート入力値を復元")
                this.reportParams = value
                this.reportParams?.setOnEditListener(this)
            }
        }
    }

    /**
     * カテゴリ・入力値が未設定の場合は、位置情報を取得してカテゴリを読み込む
     */
    override fun onResume() {
        super.onResume()

        // Either field missing means no category has been chosen yet, so loading starts behind a
        // translucent mask. Otherwise the edit content is simply shown again.
        if (reportCategory == null || reportParams == null) {
            setTranslucentStatus(true)
            window?.setBackgroundDrawableResource(R.color.alpha_80_black)
            binding.progressMask.setLoadingColor(Color.WHITE)
            binding.progressMask.show()

            // キャッシュ済みの位置情報が新しければそれを使う
            val cache = LocationUtil.getLocationCache(globalContext = this)

            // The cache is used when its age is at most the timeout. For example, with a 60000 ms
            // timeout, a fix 45000 ms old is used, while one 90000 ms old triggers a new request.
            if (cache != null && Config.Report.LOCATION_CACHE_TIMEOUT_MILLIS >= Dates.currentTimeMillis() - cache.time) {
                startLoadCategory(cache)
            } else {
                // The error argument is ignored. A null location still proceeds, and
                // startLoadCategory then skips the district lookup.
                action().onLocation(false).subscribe { location, _ ->
                    startLoadCategory(location)
                }
            }
        } else {
            binding.content.setVisible(true)
            binding.actionSheet.setVisible(false)
            binding.progressMask.dismiss()
        }
    }

    /**
     * Each call returns a new object that delegates to onClickUpload.
     */
    fun getUploadHandler(): UploadHandler = object : UploadHandler {
        override fun handleUpload() = onClickUpload()
    }

    private fun onClickUpload() {
        val focusControl: View? = currentFocus

        // Focus is cleared first so a field that commits its value on focus loss does so before
        // the validator reads params.
        focusControl?.clearFocus()

        val category = reportCategory ?: return
        val params = reportParams ?: return
        // Any of category, params or validator being null ends the click silently.
        val errors = reportValidator?.errorOf(params) ?: return

        if (errors.isEmpty()) {
            Logger.v(this, "onClickUpload()")
            uploadReport(category, params)
            return
        }

        Logger.d(this, "設定済みデータ: %s", params)

        // One dialog is shown per error type, listing the labels of its forms one per line.
        // Several error types produce stacked dialogs.
        errors.forEach { error ->
            AlertDialog.Builder(this)
                .setTitle(error.type.messageRes)
                .setMessage(
                    error.forms.joinToString("\n") { getString(R.string.edit_report_field_list_item, it.getLabel(this)) }
                )
                .setPositiveButton(R.string.ok, null)
                .show()
        }
    }

    private fun onClickSave(): Boolean {
        val focusControl: View? = currentFocus

        focusControl?.clearFocus()

        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        // The return value is used as the menu click result: true only when the current fragment
        // handled the save.
        if (fragment is OnSaveListener) {
            fragment.onSave()
            return true
        }

        return false
    }

    override fun <T : Value> onEdit(form: Form<T>, value: T?) {
        Logger.v(this, "onEdit(): form = %s, value = %s", form, value)
        // Every form edit re-runs validation so the button alpha tracks whether the report is
        // complete.
        applyReportParamsState()
    }

    /**
     * Without a validator the button is dimmed. Otherwise an empty errorOf(reportParams) gives 1f
     * and any error gives 0.333f; for example, clearing a required field after filling it dims the
     * button again. Equal alphas skip the assignment.
     */
    private fun applyReportParamsState() {
        val validator = reportValidator

        if (validator == null) {
            uploadButton.alpha = BUTTON_ALPHA_NON_SUBMITTABLE
            return
        }

        val alpha = when (validator.errorOf(reportParams).isEmpty()) {
            true -> BUTTON_ALPHA_SUBMITTABLE
            false -> BUTTON_ALPHA_NON_SUBMITTABLE
        }

        if (uploadButton.alpha == alpha) {
            return
        }

        uploadButton.alpha = alpha
    }

    private fun startLoadCategory(location: Location?) {
        Logger.v(this, "startLoadCategory(): location = %s", location)

        if (location != null) {
            // The first district returned is copied with the exact fix coordinates written over
            // it. A null or empty list, including after an error, gives a blank District carrying
            // only those coordinates. Either way category info loads next.
            action().onApi(GeoApi::class).getDistrictList(location.latitude, location.longitude).subscribe { list, throwable ->
                throwable?.let { Logger.e(this, it) }
                when {
                    !list.isNullOrEmpty() -> {
                        val district = list.first()
                        val code = district.code

                        Logger.i(this, "リポート地点：[%f, %f] %s", location.latitude, location.longitude, code)

                        reportLocation = district.copy().apply {
                            latitude = location.latitude
                            longitude = location.longitude
                        }
                    }

                    else -> {
                        reportLocation = District().apply {
                            latitude = location.latitude
                            longitude = location.longitude
                        }
                    }
                }

                loadCategoryInfo(location)
            }
        } else {
            // With no location, reportLocation keeps its current value and category info is
            // requested with null coordinates.
            loadCategoryInfo(location)
        }
    }

    private fun loadCategoryInfo(location: Location?) {
        // Failures go through Rx.retryWithDelay before the subscriber sees them. A final error
        // toasts and finishes the activity.
        action().onApi(SendReportApi::class).getCategoryInfo(
            preferences().get(PreferenceKey.AKEY, null),
            location?.latitude, location?.longitude
        ).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { categoryInfo, error ->
                categoryInfo?.let {
                    showCategorySelector(it, location)

                    // Stored in the activity's intent so the later uploadReport posts to the
                    // server-chosen endpoint.
                    categoryInfo.repoApi?.let { intent.putExtra(ARG_REPO_API, it) }
                }

                error?.let {
                    Logger.e(this, it)
                    toast(R.string.message_load_error)
                    finish()
                }
            }
    }

    private fun showCategorySelector(categoryInfo: CategoryInfo, location: Location?) {
        Logger.v(this, "showCategorySelector(): categoryInfo = %s", categoryInfo)

        val code = getPreferredCategoryId()

        // The code from the launch URI is matched against the server list first, then against
        // fixed factory categories. An unknown code is logged and falls back to server category
        // "1000" if listed. For example, "/koyorepo" gives "2300", and if the server omits it
        // createKoyoReportCategory supplies it.
        var preferredCategory: ReportCategory? = when (code) {
            null -> null
            else -> categoryInfo.reportCategories.firstOrNull { category -> category.id == code }
                ?: when (code) {
                    "2003" -> ReportCategory.createSakuraReportCategory(getString(R.string.menu_sakura))
                    "2006" -> ReportCategory.createSakuraZekkeiReportCategory(getString(R.string.menu_sakura_zekkei))
                    "2007" -> ReportCategory.createOhanamiReportCategory(getString(R.string.menu_ohanami_report))
                    "1601" -> ReportCategory.createReportModeWxFeelReportCategory(getString(R.string.report_mode_send_report))
                    "1204" -> ReportCategory.createGuerrillaRaiuDirectCameraModeReportCategory(getString(R.string.guerrilla_raiu_report))

                    "2300" -> ReportCategory.createKoyoReportCategory(getString(R.string.menu_koyo))
                    "2402" -> ReportCategory.createGelandeViewReportCategory(getString(R.string.menu_ski))
                    "3400" -> ReportCategory.createGelandeKuchikomiReportCategory(getString(R.string.menu_ski))
                    else -> {
                        Logger.e(TAG, IllegalCategoryException(code, location))
                        categoryInfo.reportCategories.firstOrNull { category -> category.id == "1000" }
                    }
                }
        }

        // A preferred category skips the action sheet and goes straight to onClickCategory.
        if (preferredCategory != null) {
            binding.content.setVisible(false)
            binding.actionSheet.setVisible(false)
            binding.progressMask.dismiss()

            onClickCategory(preferredCategory)
            return
        }

        binding.otherList.removeAllViews()

        // Non-mission categories go to otherList and mission categories to missionList. Each
        // header is shown only when its list received at least one item.
        categoryInfo.reportCategories
            .filter { !it.isMission }
            .forEach { category ->
                val item = TextPreference(this)
                item.title = category.label
                item.setOnClickListener { onClickCategory(category) }
                binding.otherList.addView(item)
            }

        binding.weatherReport.setVisible(0 < binding.otherList.childCount)

        binding.missionList.removeAllViews()

        categoryInfo.reportCategories
            .filter { it.isMission }
            .forEach { category ->
                val item = TextPreference(this)
                item.title = category.label
                item.setOnClickListener { onClickCategory(category) }
                binding.missionList.addView(item)
            }

        binding.missionReport.setVisible(0 < binding.missionList.childCount)

        // Tapping the backdrop outside the sheet finishes the activity. onClickCategory removes
        // this listener.
        binding.root.setOnClickListener { finish() }
        binding.content.visibility = View.GONE
        // Starting at alpha 0 keeps the sheet unseen until the animation callback with state 0
        // makes it opaque and dismisses the mask.
        binding.actionSheet.alpha = 0f
        binding.actionSheet.visibility = View.VISIBLE
        binding.actionSheet.animate(R.anim.slide_in_up) { state, _ ->
            if (state == 0) {
                binding.actionSheet.alpha = 1f
                binding.progressMask.dismiss()
            }
        }
    }

    /**
     * onSelectCategory runs only from the content animation's state 1 callback, so params and the
     * edit fragment are created after that step.
     */
    private fun onClickCategory(category: ReportCategory) {
        // カテゴリ選択後のアニメーションを、ここで一括的に行う
        binding.content.animate(R.anim.slide_in_up) { state, _ ->
            if (state == 0) {
                binding.content.setVisible(true)
            } else if (state == 1) {
                onSelectCategory(category)
            }
        }
        // On the sheet's state 1 callback, the translucent look is undone, the sheet is hidden,
        // its list emptied and the backdrop tap cleared.
        binding.actionSheet.animate(R.anim.slide_out_down) { state, _ ->
            if (state == 1) {
                setTranslucentStatus(false)
                window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.app_base_background)))
                binding.actionSheet.setVisible(false)
                binding.otherList.removeAllViews()
                binding.root.setOnClickListener(null)
            }
        }
    }

    private fun onSelectCategory(category: ReportCategory) {
        Logger.v(this, "onSelectCategory(): category = %s", category)

        // Precedence runs precise permission, then approximate permission, then a resolved
        // reportLocation (also treated as approximate), and finally SELECTED_LOCATION when nothing
        // is known.
        val locationType = when {
            PermissionRequestType.isCorrectLocationPermissionEnabled(context()) -> LocationType.CORRECT_CURRENT_LOCATION
            PermissionRequestType.isOnlyApproximatePermissionEnabled(context()) -> LocationType.APPROXIMATE_CURRENT_LOCATION
            reportLocation != null -> LocationType.APPROXIMATE_CURRENT_LOCATION
            else -> LocationType.SELECTED_LOCATION
        }

        // A category's own missionId wins over the "missionid" query parameter of the launch URI.
        val params = ReportParams.create(
            preferences().get(PreferenceKey.AKEY, null),
            category,
            Devices.getCarrier(this),
            reportLocation,
            intent?.dataString?.toUri(),
            SensorInfoHelper.getRecentSensorInfo(this),
            locationType,
            category.missionId ?: getMissionId()
        )

        // The listener must be attached before the fields are published, so the first alpha
        // reflects the empty params.
        params.setOnEditListener(this)

        reportCategory = category
        reportParams = params
        reportValidator = ReportValidator(category)

        applyReportParamsState()

        // Pops up to and including any entry tagged "result". With no such entry nothing is
        // popped, and the edit fragment is added under "root".
        supportFragmentManager.popBackStack("result", POP_BACK_STACK_INCLUSIVE)

        if ("1601" == category.id) {
            val from = intent?.getStringExtra(INTENT_KEY_CALLED_FROM)

            showFragment(RadarReportEditFragment.newInstance(from, getRequestMode()), "root")
        } else {
            showFragment(ReportEditFragment.newInstance(), "root")
        }

        if ("2003" == category.id) {
            binding.progressMask.setLoadingColor(ContextCompat.getColor(this, R.color.app_base_accent))
            binding.progressMask.show()

            // The mask stays up until the status arrives. A null status, including after an error,
            // or an unregistered one shows a non-cancelable dialog whose only button finishes the
            // activity.
            action().onApi(SendReportApi::class).getMySakuraStatus(preferences().get(PreferenceKey.AKEY, "")).subscribe { status, throwable ->
                binding.progressMask.dismiss()

                throwable?.let { Logger.e(this, it) }

                if (status == null || !status.isRegistered()) {
                    AlertDialog.Builder(this)
                        .setMessage(R.string.edit_report_status_my_sakura_error)
                        .setPositiveButton(R.string.edit_report_discard_yes) { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    private fun uploadReport(category: ReportCategory, params: ReportParams) {
        // The Single is created before the progress dialog is shown. Its retries go through
        // Rx.retryWithDelay before handleReportResult sees an error.
        val single: Single<ReportResult> =
            action().onApi(SendReportApi::class).postReport(intent?.getStringExtra(ARG_REPO_API) ?: "https://reportweb.example/submit/uploadfile/", params)

        showProgressDialog(R.string.edit_report_status_submitting_report)

        Logger.i(this, "送信データ: $params")
        single.retryWhen(Rx.retryWithDelay(2, 5, TimeUnit.SECONDS))
            .subscribe { result, error ->
                handleReportResult(params, result, error)
            }
    }

    private fun handleReportResult(params: ReportParams, result: ReportResult?, error: Throwable?) {
        when {
            // Only a non-null, valid result counts as accepted. Anything else logs and offers a
            // full retry through onUploadFail.
            result != null && result.isValid() -> {
                Logger.d(this, "ReportResult: %s", result)
                // A negative totalScore leaves the stored profile's thanksPoint unchanged, and a
                // missing profile is skipped.
                if (result.totalScore >= 0) {
                    // サンクスポイントを更新
                    preferences().get(PreferenceKey.MY_PROFILE, null)?.let {
                        it.thanksPoint = result.totalScore
                        preferences().set(PreferenceKey.MY_PROFILE, it)
                    }
                }

                val video = params.videoFile
                // Without a video the upload succeeds at once. A video with no videoId from the
                // server shows a dialog and leaves the activity open with no result set. Otherwise
                // the video stage starts.
                when {
                    video == null -> onUploadSuccess(result)
                    result.videoId == null -> {
                        hideUploadProgress()
                        AlertDialog.Builder(this)
                            .setMessage(R.string.edit_report_status_submit_report_invalid)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    }
                    else -> uploadVideo(video, result)
                }
            }

            else -> {
                error?.let { Logger.e(this, it) }

                when (result) {
                    null -> Logger.e(this, "ReportResult == null")
                    else -> Logger.e(this, "ReportResult: %s", result)
                }

                onUploadFail()
            }
        }
    }

    private fun uploadVideo(video: File, result: ReportResult) {
        // Reached only from handleReportResult after its videoId check, or from a retry that
        // reuses the same result.
        val videoId = result.videoId!!

        Logger.i(this, "動画をアップロードします: videoId = %s", videoId)

        showProgressDialog(R.string.edit_report_status_uploading_video)

        val api = action().onApi(SendReportApi::class)
        val akey: String = preferences()[PreferenceKey.AKEY, null]

        api.getVideoUri(akey, videoId).retryWhen(Rx.retryWithDelay(3, 5, TimeUnit.SECONDS))
            .subscribe { videoUri, error ->
                when {
                    videoUri != null && videoUri.isValid -> {
                        // Any earlier uploader is cancelled before a new one starts, so a retry
                        // does not leave two uploads running.
                        videoUploader?.cancel()
                        videoUploader = VideoUploader(this, video, videoUri)
                        videoUploader?.subscribe { success, error ->
                            if (!success) {
                                error?.let { Logger.e(this, it) }

                                // The fallback reason is fixed text used when the error has no
                                // message.
                                val reason: String = error?.message ?: "不明"

                                onUploadVideoFail(reason, video, result)
                            } else {
                                onUploadSuccess(result)
                            }
                        }
                    }

                    else -> {
                        error?.let { Logger.e(this, it) }

                        // Without an error message, the reason comes from the returned video URI's
                        // own error.
                        val reason = error?.message ?: videoUri!!.getError()

                        onUploadVideoFail(reason, video, result)
                    }
                }
            }
    }

    private fun onUploadFail() {
        Logger.e(this, "アップロードに失敗")
        hideUploadProgress()

        AlertDialog.Builder(this)
            .setMessage(R.string.edit_report_status_submit_report_failed)
            .setPositiveButton(R.string.retry) { dialog, _ ->
                dialog.dismiss()
                // Retry reruns onClickUpload, so validation and the whole post are repeated.
                // Cancel keeps the screen open.
                onClickUpload()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onUploadVideoFail(reason: String, video: File, result: ReportResult) {
        Logger.e(this, "動画のアップロードに失敗（%s）", reason)
        hideUploadProgress()

        AlertDialog.Builder(this)
            .setMessage(R.string.edit_report_status_upload_video_failed)
            .setPositiveButton(R.string.retry) { dialog, _ ->
                dialog.dismiss()
                // Retry repeats only the video stage with the same result, so the report itself is
                // not posted again.
                uploadVideo(video, result)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onUploadSuccess(result: ReportResult) {
        Logger.v(this, "onUploadSuccess() result = %s", result)

        if (!result.videoId.isNullOrEmpty()) {
            Logger.i(this, "動画リポート送信成功")
        } else {
            Logger.i(this, "リポート送信成功")
        }

        // Read before reportParams is cleared near the end of this method, which is why the
        // thumbnail path survives into the result.
        val photoFilePath = reportParams?.photoFile
        val from = intent?.getStringExtra(INTENT_KEY_CALLED_FROM) ?: "unknown"
        val mode = intent?.getStringExtra(ARG_MODE)
        // Defaults used when fields are missing: category "1000", and the missionId from the URI
        // when the category has none.
        val category = reportCategory?.id ?: "1000"
        val missionId = reportCategory?.missionId ?: getMissionId()
        val hasComment = !reportParams?.comment.isNullOrEmpty()
        // 動画ファイルの MP4 メタデータ（タグ 260）から長さを読み取る
        val duration = reportParams?.let { params ->
            params.videoFile?.let { file ->
                Mp4MetadataReader.readMetadata(file)
                    .getDirectoriesOfType(Mp4Directory::class.java)
                    ?.firstOrNull { it.containsTag(260) }
                    ?.getRational(260)
                    ?.toFloat()
                    ?: 0f
            } ?: 0f
        } ?: 0f
        // A photo counts only when there is no positive duration. For example, photo only gives
        // hasPhoto true, movie false and movie_duration null, while a photo with a 12.5-second
        // video gives hasPhoto false, movie true and movie_duration 12.5.
        val hasPhoto = photoFilePath != null && duration <= 0f
        val buttonPattern: String =
            RemoteConfigs.get(com.renvanix.touch.io.firebase.config.Config.AIRADAR_SEND_REPORT_MEDIA_AREA)

        Analytics.logSendingReport(from, mode, category, missionId, hasComment, hasPhoto, duration, buttonPattern)

        track("report_send", Params().apply {
            put("from", from)
            if (!mode.isNullOrEmpty()) {
                put("type", mode)
            }
            put("category", category)
            put("comment", hasComment)
            put("photo", hasPhoto)
            put("movie", 0f < duration)
            put("missionid", missionId)
            put("movie_duration", if (0f < duration) duration else null)
            put("media_button_pattern", buttonPattern)
        })

        hideUploadProgress()

        // Clearing params means onSaveInstanceState no longer stores them once the report is sent.
        reportParams = null

        // Removes the edit fragment and everything above it before returning RESULT_OK with the
        // landing URL and thumbnail path.
        supportFragmentManager.popBackStack("root", POP_BACK_STACK_INCLUSIVE)
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(RESULT_KEY_RESULT_URL, result.resultUrl.toString())
            putExtra(RESULT_KEY_REPORT_THUMBNAIL, photoFilePath?.absolutePath)
        })

        finish()
    }

    /**
     * A single dialog is reused across stages. showProgressDialog only swaps its text when one is
     * already shown, for example from submitting to video upload.
     */
    private var progressDialog: ProgressDialogFragment? = null

    private fun showProgressDialog(text: Int) {
        progressDialog?.let { dialog ->
            dialog.setText(getString(text))
            return
        }

        progressDialog = ProgressDialogFragment.showDialog(this, getString(text))
    }

    private fun hideUploadProgress() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Cancelled in onStop and replaced on each video retry.
     */
    private var videoUploader: VideoUploader? = null

    override fun onStop() {
        videoUploader?.cancel()
        super.onStop()
    }

    /* Fragment */

    override fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(tag)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * Only a resumed fragment is registered, so only the visible one drives the toolbar subtitle.
     */
    override fun onFragmentResumed(fragment: Fragment) {
        super.onFragmentResumed(fragment)
        ((fragment as? FragmentBase)?.registerTitleChangedListener(this))
    }

    override fun onFragmentPaused(fragment: Fragment) {
        super.onFragmentPaused(fragment)
        ((fragment as? FragmentBase)?.unregisterTitleChangedListener(this))
    }

    override fun onFragmentTitleChanged(sender: FragmentBase) {
        Logger.d(this, "onFragmentTitleChanged() title = %s", title)
        // The subtitle comes from the sender fragment. The logged title is the activity's own.
        binding.toolbar.subtitle = sender.title
    }

    override fun onBackPressedCompat() {
        // Back first unwinds fragments. Only at the root does it ask whether to discard the
        // report.
        if (popBackFragment()) {
            return
        }

        AlertDialog.Builder(this)
            .setMessage(R.string.edit_report_discard_confirmation)
            .setPositiveButton(R.string.edit_report_discard_yes) { dialog, _ ->
                dialog.dismiss()
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            .setNegativeButton(R.string.edit_report_discard_no) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Up only pops fragments. At the root it does nothing, unlike back.
     */
    override fun onHomeUpPressed() {
        popBackFragment()
    }

    /**
     * Pops only when more than one entry exists, after letting a CommonFragmentBase consume the
     * press. For example, with only "root" the count is 1, so it returns false and
     * onBackPressedCompat shows the discard dialog.
     */
    private fun popBackFragment(): Boolean {
        val fragmentManager: FragmentManager = supportFragmentManager

        if (1 < fragmentManager.getBackStackEntryCount()) {
            val fragment: Fragment? = fragmentManager.findFragmentById(R.id.container)

            if ((fragment as? CommonFragmentBase)?.onBackPressed() == true) {
                return true
            }

            fragmentManager.popBackStackImmediate()

            return true
        }

        return false
    }

    override fun finish() {
        super.finish()
        // With no category chosen (sheet dismissed, load failure or missing RID), the activity
        // leaves with a fast fade-out instead of the default exit.
        if (reportCategory == null) {
            overridePendingTransition(0, R.anim.fade_out_fast)
        }
    }

    /**
     * Known paths map to fixed codes. "/skirepo" prefers its "category" parameter, so
     * "/skirepo?category=3400" gives "3400". Any other path uses category_code, then category. No
     * data URI gives null.
     */
    private fun getPreferredCategoryId(): String? {
        val uri = intent?.dataString?.toUri() ?: return null

        return when (uri.path) {
            "/sakurareport" -> "2003"
            "/sakurarepo" -> "2003"

            "/report_send" -> "1601"

            "/skirepo" -> uri.getQueryParameter("category") ?: "2402"
            "/koyorepo" -> "2300"

            else -> uri.getQueryParameter("category_code") ?: uri.getQueryParameter("category")
        }
    }

    /**
     * Read only when the chosen category has no missionId of its own.
     */
    private fun getMissionId(): String? {
        val uri = intent?.dataString?.toUri() ?: return null
        return uri.getQueryParameter("missionid")
    }

    private fun getRequestMode(): String? = intent?.getStringExtra(ARG_MODE)

    /**
     * Readable from outside and written only here. It holds the resolved district, or a
     * coordinates-only District.
     */
    var reportLocation: District? = null
        private set

    /**
     * Null means no category has been chosen. finish uses this to pick its exit animation.
     */
    var reportCategory: ReportCategory? = null
        private set

    /**
     * Null until a category is selected, and again after a successful upload.
     */
    var reportParams: ReportParams? = null
        private set

    /**
     * Rebuilt every time reportCategory is set, either on selection or on restore.
     */
    private var reportValidator: ReportValidator? = null

    /**
     * The message is a fixed prefix, the id, and the coordinates, with NaN when location is null;
     * for example, id "9" with no location ends "9@[NaN,NaN]".
     */
    class IllegalCategoryException(id: String, location: Location?) : IllegalStateException(
        buildString {
            append("不明なカテゴリー")
            append(id)
            append(
                "@[${location?.latitude ?: Double.NaN},${location?.longitude ?: Double.NaN}]"
            )
        }
    ) {
        // Returns itself without capturing frames, so the logged exception carries only its
        // message.
        override fun fillInStackTrace(): Throwable {
            return this
        }
    }
}
