/*
 * Shows one report category's inputs: a media preview, a comment field and one tappable row for
 * every other form. Each row opens its own edit fragment or dialog. Entered values live in
 * reportParams, keyed by form; editors write there, and applyResult rebuilds the rows from it on
 * each resume and whenever a child dialog pauses. onCreate resolves commentForm and registers the
 * guerrilla camera launcher before setupViews uses them. A saved first-show flag makes
 * direct-camera mode open the camera once per screen, even across recreation.
 */
package com.renvanix.touch.fragment.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import com.renvanix.android.util.Bundles
import com.renvanix.android.view.DelayedOnClickListener
import com.renvanix.android.view.EditText
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentReportEditBinding
import com.renvanix.touch.feature.GuerrillaCamera
import com.renvanix.touch.fragment.report.base.MediaReportEditFragmentBase
import com.renvanix.touch.fragment.report.mixin.CommentMixin
import com.renvanix.touch.fragment.report.type.DateEditDialog
import com.renvanix.touch.fragment.report.type.EnumSelectionEditFragment
import com.renvanix.touch.fragment.report.type.KoyoLocationEditFragment
import com.renvanix.touch.fragment.report.type.LocationEditFragment
import com.renvanix.touch.fragment.report.type.MultiSelectionEditFragment
import com.renvanix.touch.fragment.report.type.MySakuraBloomingEditFragment
import com.renvanix.touch.fragment.report.type.ObservationEditFragment
import com.renvanix.touch.fragment.report.type.QuakeSelectionEditFragment
import com.renvanix.touch.fragment.report.type.SakuraLocationEditFragment
import com.renvanix.touch.fragment.report.type.SkiLocationEditFragment
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentValue
import com.renvanix.touch.model.report.type.DateForm
import com.renvanix.touch.model.report.type.GuerrillaPhotoForm
import com.renvanix.touch.model.report.type.GuerrillaPhotoValue
import com.renvanix.touch.model.report.type.KoyoBrightnessForm
import com.renvanix.touch.model.report.type.KoyoBrightnessValue
import com.renvanix.touch.model.report.type.KoyoChangeForm
import com.renvanix.touch.model.report.type.KoyoChangeValue
import com.renvanix.touch.model.report.type.KoyoLocationForm
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.LocationValue
import com.renvanix.touch.model.report.type.MultiSelectionForm
import com.renvanix.touch.model.report.type.MySakuraBloomingForm
import com.renvanix.touch.model.report.type.ObservationForm
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.model.report.type.QuakeDamageSelectionForm
import com.renvanix.touch.model.report.type.QuakeForm
import com.renvanix.touch.model.report.type.SakuraBloomingForm
import com.renvanix.touch.model.report.type.SakuraBloomingValue
import com.renvanix.touch.model.report.type.SakuraContestForm
import com.renvanix.touch.model.report.type.SakuraContestValue
import com.renvanix.touch.model.report.type.SakuraLocationForm
import com.renvanix.touch.model.report.type.SkiLocationForm
import com.renvanix.touch.model.report.type.SkiRecommendForm
import com.renvanix.touch.model.report.type.SkiRecommendValue
import com.renvanix.touch.model.report.type.SkiReportCategoryForm
import com.renvanix.touch.model.report.type.SkiReportCategoryValue
import com.renvanix.touch.util.face.FaceDetectionHelper
import com.renvanix.util.Logger
import java.io.File

/**
 * 情報提供の情報選択画面です。
 */
class ReportEditFragment:
    MediaReportEditFragmentBase(),
    CommentMixin
{
    companion object {
        /**
         * Bundle key for isFirstShow, written in onSaveInstanceState and read back in onCreate.
         */
        private const val STATE_FIRST_SHOW = "report_edit:first_show"

        fun newInstance():
            ReportEditFragment
        {
            return ReportEditFragment()
        }
    }

    private lateinit var binding:
        FragmentReportEditBinding

    // Supply CommentMixin with the context and the same reportParams this fragment edits, so
    // comment input lands in the shared values.
    override
    val commentContext:
        Context
        get() = requireContext()

    override
    val currentReportParams:
        ReportParams
        get() = reportParams

    // True only when photoForm is a GuerrillaPhotoForm whose flag is true; a PhotoVideoForm gives
    // false.
    private val isDirectCameraMode:
        Boolean
        get() = (photoForm as? GuerrillaPhotoForm)?.isDirectCameraMode == true

    private lateinit var commentForm:
        Form<CommentValue>

    // Registered in onCreate, because activity result launchers must be registered before the
    // fragment is started, not at click time.
    private lateinit var guerrillaLauncher:
        ActivityResultLauncher<Void?>

    // Cleared on the first resume and kept in saved state, so a recreated fragment does not
    // relaunch the camera.
    private var isFirstShow:
        Boolean = true

    init {
        setUseGoUp(false)
    }

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when the category has no CommentForm, so a category without one fails at creation
        // rather than later in setupViews.
        initializeCommentForm()
        initializeGuerrillaLauncher()

        title = reportCategory.label
        // With no saved state, e.g. on first creation, the flag defaults to true.
        isFirstShow = Bundles.requireBoolean(savedInstanceState, STATE_FIRST_SHOW, true)
    }

    override
    fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Keeps the already inflated view tree, and with it the preview's current source, when the
        // view is created again.
        if (::binding.isInitialized) {
            return binding.root
        }

        binding = FragmentReportEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override
    fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_FIRST_SHOW, isFirstShow)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override
    fun onStart() {
        super.onStart()
        // The preview follows this fragment's lifecycle: it starts and resumes after super, and
        // pauses and stops before super, in mirrored order.
        binding.preview.onStart()
    }

    override
    fun onResume() {
        super.onResume()
        binding.preview.onResume()
        // Rows are rebuilt before handleFirstShow, so values returned by an editor are shown
        // before the camera may open.
        applyResult()
        handleFirstShow()
    }

    override
    fun onDialogFragmentPaused(fragment: DialogFragment) {
        super.onDialogFragmentPaused(fragment)
        // Rebuilding here also picks up a value that a child dialog such as DateEditDialog has
        // just stored.
        applyResult()
    }

    override
    fun onPause() {
        binding.preview.onPause()
        super.onPause()
    }

    override
    fun onStop() {
        binding.preview.onStop()
        super.onStop()
    }

    override
    fun initializePhotoForm() {
        // PhotoVideoForm takes precedence over GuerrillaPhotoForm; a category with neither throws
        // IllegalStateException.
        val form: Form<*> =
            reportCategory.get(PhotoVideoForm::class)
                ?: reportCategory.get(GuerrillaPhotoForm::class)
                ?: error("写真系入力がありません")
        photoForm = form
    }

    private
    fun initializeCommentForm() {
        commentForm = reportCategory.get(CommentForm::class) ?: error("コメント入力がありません")
    }

    private
    fun initializeGuerrillaLauncher() {
        // The camera writes to one fixed file in the cache dir. Its result goes to
        // mediaProcessor.processShootGuerrilla with callbacks for progress, error dialog,
        // finishing the activity and success, which ends in onShootGuerrilla. The third argument
        // tells whether a guerrilla photo is already stored. isDirectCameraMode is read when the
        // result arrives, not at registration.
        guerrillaLauncher = GuerrillaCamera.registerForActivityResult(
            this,
            "wni.RenvanixTouch.jp",
            File(requireContext().cacheDir, "report_guerrilla.jpg"),
        ) { intent ->
            mediaProcessor.processShootGuerrilla(
                intent,
                isDirectCameraMode,
                reportParams[(photoForm as GuerrillaPhotoForm)] != null,
                { showProgress() },
                { hideProgress() },
                { message -> showErrorDialog(message) },
                { requireActivity().finish() },
            ) { file, direction, angle, aiipResult, aiipDiffs, aiipTypes, aiipCbRank, aiipRain ->
                onShootGuerrilla(file, direction, angle, aiipResult, aiipDiffs, aiipTypes, aiipCbRank, aiipRain)
            }
        }
    }

    private
    fun setupViews() {
        binding.preview.setHint(photoForm.getHint(requireContext()))

        setupCommentField(binding.comment, commentForm)
        setupPreviewMenu(binding.preview)

        // A guerrilla form goes straight to the camera. Any other photo form opens the attach
        // popup, whose delete item is visible only when a value is already stored.
        binding.preview.setOnClickListener {
            clearCommentFocus(binding.comment)

            val form = photoForm
            if (form is GuerrillaPhotoForm) {
                shootGuerrilla()
            }
            else {
                attachPopup.menu.findItem(R.id.delete).isVisible = reportParams[form] != null
                attachPopup.show()
            }
        }
    }

    override
    fun onMediaSelected(
        photo:  File,
        video:  File?,
        source: PhotoVideoValue.Source,
        result: FaceDetectionHelper.FaceConfidenceResult?,
    ) {
        // A video, when present, is previewed instead of its photo.
        val preview = if (video != null) video else photo
        binding.preview.setSource(preview)

        // The cast assumes a PhotoVideoForm; the preview click handler opens the attach popup only
        // for forms that are not GuerrillaPhotoForm.
        reportParams[(photoForm as PhotoVideoForm)] = PhotoVideoValue(photo, video, source, result)
    }

    override
    fun clearAttachment() {
        super.clearAttachment()

        // The null is typed as File to select the File overload of setSource.
        binding.preview.setSource(null as File?)
    }

    private
    fun applyResult() {
        val context = requireContext()
        val inflater = layoutInflater

        displayComment(binding.comment, commentForm)

        // All rows are removed first, so repeated calls never duplicate them.
        binding.forms.removeAllViews()

        // Photo and comment forms are skipped because they have their own views. A
        // MultiSelectionForm is hidden when none of its sub-forms qualifies: with sub-forms
        // [disabled QuakeDamageSelectionForm, disabled QuakeDamageSelectionForm] it is hidden, and
        // adding any other sub-form or an enabled one shows it. An empty MultiSelectionForm is
        // hidden too, since any() on an empty list is false.
        reportCategory.forms
            .filterNot { it is PhotoVideoForm || it is GuerrillaPhotoForm || it is CommentForm }
            .filter { form -> form !is MultiSelectionForm || form.forms.any { it !is QuakeDamageSelectionForm || it.isEnabled } }
            .map { createFormRowView(it, context, inflater) }
            .forEach { binding.forms.addView(it) }
    }

    private
    fun createFormRowView(form: Form<*>, context: Context, inflater: LayoutInflater):
        View
    {
        val view: View = inflater.inflate(R.layout.edit_report_form_row, binding.forms, false)
        // The row is tagged with the form id for identification.
        view.tag = form.id

        val label = view.findViewById<TextView>(R.id.edit_report_form_label)
        label.text = form.getLabel(context)

        val value = view.findViewById<TextView>(R.id.edit_report_form_value)
        value.hint = form.getHint(context)

        // For location forms, no value leaves the text null so the hint shows, and a value with a
        // blank label shows the "around current location" string instead.
        if (form is LocationForm || form is SakuraLocationForm || form is KoyoLocationForm || form is SkiLocationForm) {
            val reportValue = reportParams[form]
            val s = reportValue?.getLabel(context)
            value.text =
                if (reportValue == null)
                    null
                else if (s.isNullOrBlank())
                    context.getString(R.string.around_current_location)
                else
                    s
        }
        else {
            value.text = reportParams[form]?.getLabel(context)
        }

        // The form is looked up again by id on click, so the row holds only the id, not the form.
        value.setOnClickListener(DelayedOnClickListener {
            clearCommentFocus(binding.comment)

            onClickForm(form.id)
        })

        val warningIcon = view.findViewById<ImageView>(R.id.warning_icon)
        // The warning shows only for a LocationForm whose location was not picked manually while
        // only approximate location permission is granted; other forms keep the layout's default
        // visibility.
        if (form is LocationForm) {
            // Null when no location has been entered yet.
            val location = reportParams[form] as LocationValue?
            warningIcon.visibility =
                if (location?.locationType == LocationType.SELECTED_LOCATION ||
                    PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()).not())
                    View.GONE
                else
                    View.VISIBLE
        }

        return view
    }

    private
    fun handleFirstShow() {
        // The flag is cleared before the launch, so resuming after the camera returns does not
        // launch it again.
        if (isFirstShow) {
            isFirstShow = false

            if (isDirectCameraMode) {
                shootGuerrilla()
            }
        }
    }

    private
    fun onShootGuerrilla(
        file:           File,

        aiipDirection:  String,
        aiipAngle:      String,

        aiipResult:     Int?,
        aiipDiffs:      String?,
        aiipTypes:      String?,
        aiipCbRank:     Int?,
        aiipRain:       Double?,
    ) {
        // The preview is updated first, then the value is stored under the guerrilla form,
        // replacing any earlier shot.
        binding.preview.setSource(file)

        reportParams[(photoForm as GuerrillaPhotoForm)] = GuerrillaPhotoValue(
            file,

            aiipDirection,
            aiipAngle,

            aiipResult,
            aiipDiffs,
            aiipTypes,
            aiipCbRank,
            aiipRain,
        )
    }

    private
    fun shootGuerrilla() {
        // The launcher's input type is Void?, so null is the only argument.
        guerrillaLauncher.launch(null)
    }

    @Suppress("UNCHECKED_CAST")
    private
    fun onClickForm(id: String) {
        // Throws if the id is not in the category; ids come from the rows built from this same
        // category.
        val form = reportCategory.get<Form<*>>(id)!!
        Logger.v(this, "onClickForm(): form = %s", form)

        // Each form type opens its own editor, and the enum-backed forms share
        // EnumSelectionEditFragment, told which value class to list. Form types not matched here
        // do nothing on click.
        when (form) {
            is ObservationForm -> showFragment(ObservationEditFragment.newInstance(form),               form.id)
            is MultiSelectionForm -> showFragment(MultiSelectionEditFragment.newInstance(form),         form.id)
            is LocationForm -> showFragment(LocationEditFragment.newInstance(form),                     form.id)
            is DateForm -> DateEditDialog.showDialog(this, form)
            is QuakeForm -> showFragment(QuakeSelectionEditFragment.newInstance(form),                  form.id)
            is MySakuraBloomingForm -> showFragment(MySakuraBloomingEditFragment.newInstance(form),     form.id)
            is SakuraLocationForm -> showFragment(SakuraLocationEditFragment.newInstance(form),         form.id)
            is SakuraBloomingForm -> showFragment(EnumSelectionEditFragment.newInstance(SakuraBloomingValue::class, form),          form.id)
            is SakuraContestForm -> showFragment(EnumSelectionEditFragment.newInstance(SakuraContestValue::class, form),           form.id)
            is KoyoLocationForm -> showFragment(KoyoLocationEditFragment.newInstance(form),             form.id)
            is KoyoBrightnessForm -> showFragment(EnumSelectionEditFragment.newInstance(KoyoBrightnessValue::class, form),          form.id)
            is KoyoChangeForm -> showFragment(EnumSelectionEditFragment.newInstance(KoyoChangeValue::class, form),              form.id)
            is SkiLocationForm -> showFragment(SkiLocationEditFragment.newInstance(form),               form.id)
            is SkiReportCategoryForm -> showFragment(EnumSelectionEditFragment.newInstance(SkiReportCategoryValue::class, form),       form.id)
            is SkiRecommendForm -> showFragment(EnumSelectionEditFragment.newInstance(SkiRecommendValue::class, form),            form.id)
        }
    }
}
