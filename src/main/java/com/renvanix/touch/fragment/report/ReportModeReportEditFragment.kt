/*
 * Drives a report-editing screen that fetches weather and feeling questions for the report's
 * location, then lets the user attach a photo or video, write a comment and pick one answer per
 * question before handing off to the activity's upload handler. onCreate starts the question
 * request, and the result and the view can arrive in either order; displayCompleteContent builds
 * the content once both exist. Answers live in the answers map keyed by WEATHER or FEELING and are
 * mirrored into reportParams through reportModeForm. A load failure, or a response with no usable
 * question, shows a toast and finishes the hosting activity.
 */
package com.renvanix.touch.fragment.report

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.ReportModeReportApi
import com.renvanix.touch.databinding.FragmentReportEditReportModeBinding
import com.renvanix.touch.fragment.report.base.MediaReportEditFragmentBase
import com.renvanix.touch.fragment.report.mixin.CommentMixin
import com.renvanix.touch.io.VideoUploader
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.ReportModeQuestion
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.touch.model.report.type.CommentReportModeForm
import com.renvanix.touch.model.report.type.CommentReportModeValue
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.model.report.type.ReportModeForm
import com.renvanix.touch.model.report.type.ReportModeValue
import com.renvanix.touch.util.face.FaceDetectionHelper
import com.renvanix.util.Logger
import java.io.File

/**
 * レポートモード投稿編集画面
 * - 表示データ：投稿文、写真、動画、場所、追加情報
 */
class ReportModeReportEditFragment() : MediaReportEditFragmentBase(),
    CommentMixin {

    companion object {
        /**
         * Tag passed to every Logger call in this class.
         */
        private const val TAG = "ReportModeReportEditFragment"
        /**
         * WEATHER and FEELING serve both as keys of the answers map and as the questionType that
         * selects icon, validation and save logic.
         */
        private const val WEATHER = "weather"
        private const val FEELING = "feeling"

        fun newInstance(): ReportModeReportEditFragment {
            return ReportModeReportEditFragment()
        }
    }

    /**
     * Assigned in onCreate before anything reads it; if the category has no CommentReportModeForm,
     * onCreate throws instead.
     */
    private lateinit var commentForm: Form<CommentReportModeValue>
    /**
     * Optional: when null, answers are still kept in the answers map, but nothing is written to
     * reportParams for them.
     */
    private var reportModeForm: ReportModeForm? = null

    /**
     * Never cleared in this class, so when the fragment's view is recreated, onCreateContentView
     * hands back the same inflated binding.
     */
    private var binding: FragmentReportEditReportModeBinding? = null

    /**
     * Set only when the question request succeeds and passes isValid; prepareQuestions and the
     * send-button check treat null as "no questions yet".
     */
    private var currentQuestionData: ReportModeQuestion? = null
    private var videoUploader: VideoUploader? = null

    // 回答管理
    private val answers = mutableMapOf<String, String>()

    // ローディング状態フラグ
    private var isApiLoaded = false
    /**
     * These three flags let the question request finish either before or after the view exists.
     * displayCompleteContent is called from onViewCreated, onResume and the API callback, and
     * isContentDisplayed makes sure only the first eligible call for each view builds the content.
     */
    private var isContentDisplayed = false
    private var isViewCreated = false

    init {
        setUseGoUp(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The elvis throw makes a comment form a precondition for this screen: a category without
        // one fails at creation.
        commentForm = reportCategory.get(CommentReportModeForm::class)
            ?: throw IllegalStateException("コメント入力がありません")

        // May be null; see saveWeatherAnswer and saveFeelingAnswer for what that skips.
        reportModeForm = reportCategory.get(ReportModeForm::class)

        setTitle(reportCategory.label)

        // The request starts here, before any view exists, which is why the display step is gated
        // by isApiLoaded and isViewCreated.
        loadApiData()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses an existing binding so a recreated view keeps the same widgets and their
        // listeners.
        if (binding == null) {
            binding = FragmentReportEditReportModeBinding.inflate(inflater, container, false)
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewCreatedフラグを設定
        isViewCreated = true
        // Reset for every new view, so content shown on an earlier view is built again here
        // instead of being skipped by displayCompleteContent.
        isContentDisplayed = false

        // Hides the data-dependent sections first so they stay hidden until the question data has
        // been applied.
        hideAllContent()
        setupViews()

        // APIデータが読み込み済みなら表示する
        if (isApiLoaded) {
            // Covers the case where the request finished before the view was created; the API
            // callback skipped display because isViewCreated was still false.
            displayCompleteContent()
        }

        // When the comment field gains focus, a scroll to the bottom is posted 300 ms later rather
        // than run inside the focus callback.
        binding!!.comment.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding!!.comment.postDelayed({
                    binding!!.scrollView.fullScroll(android.view.View.FOCUS_DOWN)
                }, 300)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Forwards the lifecycle to the preview widget; safe calls make these no-ops when no
        // binding exists.
        binding?.preview?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.preview?.onResume()

        // APIデータが既にロード済みの場合、表示する
        if (!isContentDisplayed && isApiLoaded && isViewCreated) {
            displayCompleteContent()
        }
    }

    override fun onPause() {
        binding?.preview?.onPause()
        super.onPause()
    }

    override fun onStop() {
        // Cancels any upload held in videoUploader when the fragment stops; the safe call does
        // nothing when it is null.
        videoUploader?.cancel()
        super.onStop()
    }

    override fun getCommentContext(): Context {
        // Hook for CommentMixin; requireContext throws if the fragment is not attached.
        return requireContext()
    }

    override fun getCurrentReportParams(): ReportParams {
        // Hands CommentMixin the same reportParams instance this fragment writes answers and media
        // into.
        return reportParams
    }

    private fun hideAllContent() {
        // INVISIBLE rather than GONE keeps each section's space in the layout while hidden.
        // showAllContent never sets locationAccuracyHint back; prepareLocation decides its
        // visibility.
        binding!!.locationContainer.visibility = View.INVISIBLE
        binding!!.moreDetailContainer.visibility = View.INVISIBLE
        binding!!.moreDetailTitleContainer.visibility = View.INVISIBLE
        binding!!.locationAccuracyHint.visibility = View.INVISIBLE
        binding!!.questionsContainer.visibility = View.INVISIBLE
        binding!!.sendReport.visibility = View.INVISIBLE
    }

    private fun loadApiData() {
        Logger.d(TAG, "APIデータの読み込みを開始")

        // The question request needs coordinates, so they are read from the location value already
        // stored in reportParams.
        val locationForm = reportCategory.get(LocationForm::class)
        val locationValue = reportParams.get(locationForm)
        // Without a location no request is made; handleError toasts and finishes the activity.
        if (locationValue == null) {
            handleError("地点名の取得に失敗しました")
            return
        }

        // The call returns a promise; its callback receives either the question data or a
        // throwable and forwards both to handleApiLoadResult.
        val api = action().onApi(ReportModeReportApi::class)
        val promise = api.getQuestion(locationValue.latitude, locationValue.longitude)

        promise.subscribe { questionData, throwable ->
            handleApiLoadResult(questionData, throwable)
        }
    }

    /**
     * API読み込み結果を処理
     * - エラーハンドリング
     * - データバリデーション
     * - 表示準備
     *
     * @param questionData API読み込み結果
     * @param throwable エラー情報
     */
    private fun handleApiLoadResult(questionData: ReportModeQuestion?, throwable: Throwable?) {
        // Checks run in order: transport error, missing body, then invalid body; only data that
        // passes all three is stored.
        when {
            // APIエラーの場合
            throwable != null -> {
                handleError("質問データの取得に失敗しました", throwable)
            }

            // 質問データがnullの場合
            questionData == null -> {
                handleError("質問データが空です")
            }

            // 質問データが有効かチェック
            !questionData.isValid() -> {
                handleError("質問データが空のレスポンスです")
            }

            // 正常な場合
            else -> {
                Logger.d(TAG, "APIデータの読み込みが完了しました")
                currentQuestionData = questionData
                // Set before the display attempt so that onViewCreated and onResume can also see
                // that data is ready.
                isApiLoaded = true

                // 表示処理を呼び出し
                if (isViewCreated) {
                    displayCompleteContent()
                }
            }
        }
    }

    /**
     * 完全なコンテンツを表示
     */
    private fun displayCompleteContent() {
        // 表示済みであれば何もしない
        if (isContentDisplayed) {
            // Guards against building twice for the same view, since up to three callers can reach
            // this method.
            return
        }

        // Content is filled in while the sections are still hidden, then revealed in one step.
        prepareAllContent()
        showAllContent()
        isContentDisplayed = true
    }

    /**
     * 全てのコンテンツを準備（表示しない）
     */
    private fun prepareAllContent() {
        // Fills the comment field from commentForm; this and setupCommentField come from
        // CommentMixin.
        displayComment(binding!!.comment, commentForm)
        preparePhotoVideo()
        prepareLocation()
        // prepareQuestions may auto-select the weather answer from obs10m, so it must run before
        // updateSendButtonState for that answer to count.
        prepareQuestions()

        // 投稿ボタンの状態を更新
        updateSendButtonState()
    }

    /**
     * 全てのコンテンツを表示
     */
    private fun showAllContent() {
        // 表示すべき要素（API戻ってきてから描画するもの）の非表示を解除
        binding!!.locationContainer.visibility = View.VISIBLE
        // Reveals the sections that hideAllContent hid, except locationAccuracyHint, whose
        // visibility prepareLocation has already set.
        binding!!.questionsContainer.visibility = View.VISIBLE
        binding!!.moreDetailTitleContainer.visibility = View.VISIBLE
        binding!!.moreDetailContainer.visibility = View.VISIBLE
        binding!!.sendReport.visibility = View.VISIBLE
    }

    /**
     * ビューの初期設定
     */
    private fun setupViews() {
        // Runs for each new view, before any question data is applied, so the listeners exist even
        // while content is hidden.
        setupCommentField(binding!!.comment, commentForm)
        setupPreviewMenu(binding!!.preview)
        setupClickListeners()
    }

    /**
     * クリックリスナーの設定
     */
    private fun setupClickListeners() {
        // One listener shared by the preview and its container: it drops comment focus, shows the
        // delete entry only when a photo is stored, then opens the attach menu.
        val clickListener = View.OnClickListener {
            clearCommentFocus(binding!!.comment)
            val deleteItem = attachPopup.menu.findItem(R.id.delete)
            deleteItem.isVisible = reportParams.get(photoForm) != null
            attachPopup.show()
        }

        binding!!.preview.setOnClickListener(clickListener)

        val previewContainer =
            binding!!.root.findViewById<android.widget.FrameLayout>(R.id.preview_container)
        // The container is looked up by id and may be absent, hence the safe call.
        previewContainer?.setOnClickListener(clickListener)

        // Taps on the background or the questions area only remove focus from the comment field.
        binding!!.root.setOnClickListener {
            clearCommentFocus(binding!!.comment)
        }

        binding!!.questionsContainer.setOnClickListener {
            clearCommentFocus(binding!!.comment)
        }

        binding!!.sendReport.setOnClickListener {
            clearCommentFocus(binding!!.comment)
            // Upload is delegated to the hosting activity; nothing here validates answers, since
            // the button is disabled until required questions are answered.
            handleUploadRequest()
        }
    }

    override fun onMediaSelected(
        photo: File,
        video: File?,
        source: PhotoVideoValue.Source,
        faceResult: FaceDetectionHelper.FaceConfidenceResult?
    ) {
        // The preview shows the video when one exists and otherwise the photo; both files are
        // still stored together.
        val media = video ?: photo
        binding!!.preview.setSource(media)
        // The cast throws if photoForm is not a PhotoVideoForm.
        reportParams.set(
            photoForm as PhotoVideoForm,
            PhotoVideoValue(photo, video, source, faceResult)
        )

        // プレビューオーバーレイを非表示
        val overlay =
            binding!!.root.findViewById<android.widget.LinearLayout>(R.id.preview_overlay)
        // The overlay shown over an empty preview is hidden once media is attached;
        // clearAttachment shows it again.
        overlay?.visibility = View.GONE
    }

    override fun clearAttachment() {
        super.clearAttachment()

        // Clears the preview after the base class has handled the attachment, then brings the
        // empty-state overlay back.
        binding!!.preview.setSource(null)

        // プレビューオーバーレイを表示
        val overlay =
            binding!!.root.findViewById<android.widget.LinearLayout>(R.id.preview_overlay)
        overlay?.visibility = View.VISIBLE
    }

    private fun preparePhotoVideo() {
        // Restores the preview from reportParams, so media chosen before the view was recreated
        // appears again.
        val photoValue = reportParams.get(photoForm)
        val value = photoValue as? PhotoVideoValue

        val overlay =
            binding!!.root.findViewById<android.widget.LinearLayout>(R.id.preview_overlay)
        // A stored value that is not a PhotoVideoValue is treated as "no media" through the safe
        // cast.
        if (value != null) {
            // 既存の写真がある場合
            overlay?.visibility = View.GONE
            val photoOrVideo = value.video ?: value.photo
            binding!!.preview.setSource(photoOrVideo)
        } else {
            // 写真がない場合はオーバーレイを表示
            overlay?.visibility = View.VISIBLE
            binding!!.preview.setSource(null)
        }
    }

    private fun prepareLocation() {
        val locationForm = reportCategory.get(LocationForm::class)
        val locationValue = reportParams.get(locationForm)

        // Nothing is written when the category has no LocationForm, leaving the label as laid out.
        locationForm?.let {
            // Uses the stored location's label when present, otherwise a default string, and
            // inserts it into a format string.
            val displayAddress = locationValue?.getLabel(requireContext())
                ?: getString(R.string.edit_report_report_mode_location_default)
            val formattedAddress = getString(
                R.string.edit_report_report_mode_location_format,
                displayAddress
            )
            binding!!.location.text = formattedAddress

            // おおよその位置情報のみ許可されている場合は精度の注意書きを表示
            val showLocationAccuracyHint = locationValue?.locationType != LocationType.SELECTED_LOCATION &&
                    PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())

            binding!!.locationAccuracyHint.visibility =
                if (showLocationAccuracyHint) View.VISIBLE else View.GONE
        }
    }

    private fun prepareQuestions() {
        // Without question data nothing is built; callers reach this only after a successful load.
        val questionData = currentQuestionData ?: return

        // Clears views from an earlier build so rebuilding for a recreated view does not duplicate
        // questions.
        binding!!.questionsContainer.removeAllViews()

        var hasValidQuestions = false

        // weatherの検証：dataが存在し、かつ有効な選択肢が1つ以上あるかチェック
        val hasValidWeather = questionData.weather.isValid() &&
                hasValidWeatherOptions(questionData.weather)
        if (hasValidWeather) {
            addQuestionView(WEATHER, questionData.weather)
            hasValidQuestions = true
        }

        // feelingの検証：dataが存在し、かつ有効な選択肢が1つ以上あるかチェック
        val hasValidFeeling = questionData.feeling.isValid() &&
                hasValidFeelingOptions(questionData.feeling)
        if (hasValidFeeling) {
            addQuestionView(FEELING, questionData.feeling)
            hasValidQuestions = true
        }

        // If neither question qualifies the screen cannot be used, so handleError finishes the
        // activity.
        if (!hasValidQuestions) {
            handleError("有効な質問がありません")
        }
    }

    /**
     * エラーハンドリング - Toastを表示してFragmentを終了
     *
     * @param message エラーメッセージ
     * @param throwable 例外情報（ログ出力用、オプション）
     */
    private fun handleError(message: String, throwable: Throwable? = null) {
        // The specific message and throwable go only to the log; the user always sees the same
        // generic fetch-failed text.
        Logger.e(TAG, message, throwable)

        // より分かりやすいエラーメッセージを表示
        val userMessage = getString(R.string.edit_report_report_mode_question_fetch_failed)
        Toast.makeText(
            requireContext(),
            userMessage,
            Toast.LENGTH_SHORT
        ).show()
        // Finishes the whole hosting activity, not only this fragment.
        requireActivity().finish()
    }

    /**
     * weatherにdataがあるか
     * - weatherは複数の選択肢でユーザーが1つ選ぶ
     *
     * @param weatherData weather questionData
     * @return 有効な選択肢があるかチェック
     */
    private fun hasValidWeatherOptions(weatherData: ReportModeQuestion.QuestionData): Boolean {
        // Returns true at the first option that is both valid and maps to a known SuperZoomTelop;
        // an empty list gives false at once.
        val options = weatherData.select
        if (options.isEmpty()) return false

        for (option in options) {
            if (option.isValid() && isValidWeatherOption(option)) return true
        }

        return false
    }

    /**
     * feelingにdataがあるか
     * - feelingは複数の選択肢でユーザーが1つ選ぶ
     *
     * @param feelingData feeling questionData
     * @return 有効な選択肢があるかチェック
     */
    private fun hasValidFeelingOptions(feelingData: ReportModeQuestion.QuestionData): Boolean {
        // Same scan as for weather, but an option counts when its code is the 9000 code or
        // ReportModeTaikan.of recognises it.
        val options = feelingData.select
        if (options.isEmpty()) return false

        for (option in options) {
            if (option.isValid() && isValidFeelingOption(option)) return true
        }
        return false
    }

    /**
     * weather、feelingのselect要素が正しいかチェック
     */
    private fun isValidOptionForDisplay(option: ReportModeQuestion.QuestionData.SelectOption): Boolean {
        // コードまたはラベルが空なら無効
        if (option.code.isEmpty() || option.label.isEmpty()) return false

        // in weather
        if (isWeatherOption(option)) {
            // Which check applies depends on which list contains the option, tested by equality
            // against currentQuestionData; weather is checked first.
            return isValidWeatherOption(option)
        }

        // in feeling
        if (isFeelingOption(option)) {
            return isValidFeelingOption(option)
        }

        // An option found in neither list passes once its code and label are non-empty.
        return true
    }

    /**
     * 選択肢がweatherの選択肢に含まれるかチェック
     */
    private fun isWeatherOption(option: ReportModeQuestion.QuestionData.SelectOption): Boolean {
        // Equality-based membership; false when no question data is loaded.
        return currentQuestionData?.weather?.select?.contains(option) == true
    }

    /**
     * 選択肢がfeelingの選択肢に含まれるかチェック
     */
    private fun isFeelingOption(option: ReportModeQuestion.QuestionData.SelectOption): Boolean {
        return currentQuestionData?.feeling?.select?.contains(option) == true
    }

    /**
     * 天気選択肢が有効かチェック
     * - SuperZoomTelopのコードと一致するか調べる
     */
    private fun isValidWeatherOption(option: ReportModeQuestion.QuestionData.SelectOption): Boolean {
        // Codes that do not parse as Int, such as "abc", are rejected before the enum lookup;
        // parsed codes pass only if they map to something other than UNKNOWN.
        return option.code.toIntOrNull()?.let { code ->
            SuperZoomTelop.of(code) != SuperZoomTelop.UNKNOWN
        } ?: false
    }

    /**
     * 体感選択肢が有効かチェック
     * - ReportModeTaikanのコードと一致するか調べる
     */
    private fun isValidFeelingOption(option: ReportModeQuestion.QuestionData.SelectOption): Boolean {
        // The 9000 code is accepted by direct string comparison, independent of what
        // ReportModeTaikan.of returns for it.
        return option.code == ReportModeTaikan.CODE_9000.codeString ||
                ReportModeTaikan.of(option.code) != null
    }

    private fun addQuestionView(
        questionType: String,
        questionData: ReportModeQuestion.QuestionData
    ) {
        // The question view is built first but attached to questionsContainer only if at least one
        // answer button was added to it.
        val questionView = createQuestionView(questionData)
        val buttonsContainer =
            questionView.findViewById<FlexboxLayout>(R.id.answer_buttons_container)

        // ボタンが1つもなければ質問を追加しない
        val hasButtons = addAnswerButtons(
            buttonsContainer,
            questionType,
            questionData
        )

        if (hasButtons) {
            binding!!.questionsContainer.addView(questionView)
        }
    }

    private fun createQuestionView(questionData: ReportModeQuestion.QuestionData): View {
        val questionView = layoutInflater.inflate(
            R.layout.fragment_report_edit_report_mode_question,
            binding!!.questionsContainer,
            false
        )
        questionView.findViewById<TextView>(R.id.question_title).text = questionData.title

        return questionView
    }

    private fun addAnswerButtons(
        buttonsContainer: FlexboxLayout,
        questionType: String,
        questionData: ReportModeQuestion.QuestionData
    ): Boolean {
        // Read once per question and passed down, so every button compares against the same obs10m
        // value and previous answer.
        val obs10mValue = currentQuestionData?.obs10m
        val existingAnswerValue = answers[questionType]

        var hasButtons = false
        for (option in questionData.select) {
            // Each displayed option must pass both its own isValid and the per-type code check;
            // hasButtons becomes true at the first such option.
            if (option.isValid() && isValidOptionForDisplay(option)) {
                val buttonView =
                    createAnswerButton(
                        questionType,
                        option,
                        buttonsContainer,
                        obs10mValue,
                        existingAnswerValue
                    )
                buttonsContainer.addView(buttonView)
                hasButtons = true
            }
        }
        return hasButtons
    }

    private fun createAnswerButton(
        questionType: String,
        option: ReportModeQuestion.QuestionData.SelectOption,
        buttonsContainer: FlexboxLayout,
        obs10mValue: String?,
        existingAnswerValue: String?
    ): View {
        // Steps run in a fixed order: icon, text, layout, click, then initial selection, which may
        // also record an automatic weather answer.
        val buttonView = layoutInflater.inflate(
            R.layout.fragment_report_edit_report_mode_button,
            buttonsContainer,
            false
        )

        // アイコン設定
        setupButtonIcon(buttonView, questionType, option)

        // テキスト設定
        setupButtonText(buttonView, option)

        // レイアウトパラメータを設定
        setupButtonLayout(buttonView)

        // クリックリスナー設定
        setupButtonClick(buttonView, questionType, option, buttonsContainer)

        // 初期選択状態
        setupButtonSelection(buttonView, questionType, option, obs10mValue, existingAnswerValue)

        return buttonView
    }

    /**
     * ボタンアイコンを設定
     * - アイコン画像またはカラー円を設定します
     * - アイコンが設定できない場合は表示しない
     */
    private fun setupButtonIcon(
        buttonView: View,
        questionType: String,
        option: ReportModeQuestion.QuestionData.SelectOption
    ) {
        val buttonIcon = buttonView.findViewById<ImageView>(R.id.button_icon)
        val buttonCircle = buttonView.findViewById<ImageView>(R.id.button_circle)

        // An unknown questionType sets no icon, which hides the whole button below.
        val iconSet = when (questionType) {
            FEELING -> setupFeelingIcon(buttonIcon, buttonCircle, option)
            WEATHER -> setupWeatherIcon(buttonIcon, buttonCircle, option)
            else -> false
        }

        // アイコンが設定できなかった場合は表示しない
        if (!iconSet) {
            // The whole button is hidden, not just its icon, when no icon or colour could be
            // applied.
            buttonView.visibility = View.GONE
        }
    }

    /**
     * feelingコードに応じてアイコンを設定します
     * @return アイコンが設定できた場合true、できない場合false
     */
    private fun setupFeelingIcon(
        iconImageView: ImageView,
        circleView: ImageView,
        option: ReportModeQuestion.QuestionData.SelectOption
    ): Boolean {
        // The 9000 code gets an image; every other feeling code gets a coloured circle.
        return if (option.code == ReportModeTaikan.CODE_9000.codeString) {
            setupFeelingSpecialIcon(iconImageView, circleView)
        } else {
            setupFeelingColorIcon(iconImageView, circleView, option)
        }
    }

    /**
     * 9000のアイコンを設定します
     * 画像を表示し、カラー円を非表示にします
     * @return 常にtrue
     */
    private fun setupFeelingSpecialIcon(
        iconImageView: ImageView,
        circleView: ImageView
    ): Boolean {
        iconImageView.visibility = View.VISIBLE
        circleView.visibility = View.GONE
        // Image resource comes from the CODE_9000 enum entry; the circle is hidden so only the
        // image shows.
        iconImageView.setImageResource(ReportModeTaikan.CODE_9000.photoIconRes)
        return true
    }

    /**
     * 体感温度に応じたカラーアイコンを設定します
     * ReportModeTaikanの列挙型から色を取得して表示します
     * @return 色が設定できた場合true、できない場合false
     */
    private fun setupFeelingColorIcon(
        iconImageView: ImageView,
        circleView: ImageView,
        option: ReportModeQuestion.QuestionData.SelectOption
    ): Boolean {
        iconImageView.visibility = View.GONE

        // Codes unknown to ReportModeTaikan return false, so setupButtonIcon hides the button.
        val taikanLevel = ReportModeTaikan.of(option.code)
        return if (taikanLevel != null) {
            val colorResId = taikanLevel.colorRes
            circleView.visibility = View.VISIBLE
            val color = ContextCompat.getColor(requireContext(), colorResId)
            val backgroundDrawable = circleView.background
            // The colour is applied only when the circle's background is a GradientDrawable;
            // otherwise the circle stays visible with its layout colour and the method still
            // returns true.
            if (backgroundDrawable is GradientDrawable) {
                backgroundDrawable.setColor(color)
            }
            true
        } else {
            false
        }
    }

    /**
     * weatherコードに応じてアイコンを設定します
     * SuperZoomTelopの列挙型からアイコンリソースを取得して表示します
     * @return アイコンが設定できた場合true、できない場合false
     */
    private fun setupWeatherIcon(
        iconImageView: ImageView,
        circleView: ImageView,
        option: ReportModeQuestion.QuestionData.SelectOption
    ): Boolean {
        // Weather buttons never use the colour circle.
        circleView.visibility = View.GONE

        // Non-numeric codes and codes mapping to UNKNOWN both return false, matching
        // isValidWeatherOption.
        return option.code.toIntOrNull()?.let { code ->
            val weatherTelop = SuperZoomTelop.of(code)
            if (weatherTelop != SuperZoomTelop.UNKNOWN) {
                iconImageView.setImageResource(weatherTelop.iconRes)
                iconImageView.visibility = View.VISIBLE
                true
            } else {
                false
            }
        } ?: false
    }

    private fun setupButtonText(
        buttonView: View,
        option: ReportModeQuestion.QuestionData.SelectOption
    ) {
        val buttonText = buttonView.findViewById<TextView>(R.id.button_text)
        buttonText.text = option.label
        // Keeps a reference to the label view on the button, keyed by the same id.
        buttonView.setTag(R.id.button_text, buttonText)
    }

    /**
     * ボタンレイアウトを設定します
     * FlexboxLayoutの一般的なパラメータ（マージンを設定）
     */
    private fun setupButtonLayout(buttonView: View) {
        val buttonLayoutParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        )
        // setMargins takes pixels, so the 8 is not scaled by screen density.
        buttonLayoutParams.setMargins(8, 8, 8, 8)
        // Buttons keep their wrapped width: they never grow to fill a row but may shrink when
        // space is short.
        buttonLayoutParams.flexGrow = 0f
        buttonLayoutParams.flexShrink = 1f
        buttonView.layoutParams = buttonLayoutParams
    }

    /**
     * ボタンクリックリスナーを設定します
     */
    private fun setupButtonClick(
        buttonView: View,
        questionType: String,
        option: ReportModeQuestion.QuestionData.SelectOption,
        buttonsContainer: FlexboxLayout
    ) {
        buttonView.setOnClickListener {
            // Records the answer first, then marks only this button as selected among its
            // question's buttons.
            onAnswerSelected(questionType, option.code, option.label)
            updateButtonSelection(buttonsContainer, buttonView)
        }
    }

    /**
     * ボタンの初期選択状態を設定します
     * weatherは推奨値、または既存の回答値があれば選択します
     */
    private fun setupButtonSelection(
        buttonView: View,
        questionType: String,
        option: ReportModeQuestion.QuestionData.SelectOption,
        obs10mValue: String?,
        existingAnswerValue: String?
    ) {
        // Selection is only ever turned on here; buttons start unselected from the inflated
        // layout.
        if (shouldSelectButton(
                questionType,
                option,
                obs10mValue,
                existingAnswerValue
            )
        ) {
            buttonView.isSelected = true
        }
    }

    /**
     * ボタンを選択状態にするかどうかを判定します
     *
     * @param questionType 質問のタイプ（"weather" または "feeling"）
     * @param option 選択肢のデータ
     * @param obs10mValue 天気APIからの推奨値
     * @param existingAnswerValue 既存の回答値
     * @return 選択状態にする場合true
     */
    private fun shouldSelectButton(
        questionType: String,
        option: ReportModeQuestion.QuestionData.SelectOption,
        obs10mValue: String?,
        existingAnswerValue: String?
    ): Boolean {
        // 1. weatherの場合はobs10mから自動選択
        if (questionType == WEATHER && !obs10mValue.isNullOrEmpty() && option.code == obs10mValue) {
            // 自動選択時にも回答を設定
            if (!answers.containsKey(questionType)) {
                answers[questionType] = option.code
                saveWeatherAnswer(option.code, option.label)
                Logger.d(TAG, "初期選択: $questionType = ${option.code}")
            }
            return true
        }

        // 2. 既存の回答があれば選択状態にする（feelingも含む）
        return existingAnswerValue != null && option.code == existingAnswerValue
    }

    private fun onAnswerSelected(questionType: String, code: String, label: String) {
        // Later picks overwrite the earlier code for the same question type.
        answers[questionType] = code

        // ReportParamsに保存
        saveAnswer(questionType, code, label)

        Logger.d(TAG, "Answer selected: $questionType = $code")
        // Every pick re-checks whether all required questions now have answers.
        updateSendButtonState()
    }

    /**
     * 回答をReportParamsに保存します
     *
     * @param questionType 質問のタイプ（"weather" または "feeling"）
     * @param code 回答のコード
     * @param label 回答の表示ラベル
     */
    private fun saveAnswer(questionType: String, code: String, label: String) {
        // Unknown question types are ignored and nothing is saved.
        when (questionType) {
            WEATHER -> saveWeatherAnswer(code, label)
            FEELING -> saveFeelingAnswer(code, label)
        }
    }

    /**
     * 天気の回答を保存します
     *
     * @param code 天気のコードid
     * @param label 天気の表示ラベル
     */
    private fun saveWeatherAnswer(code: String, label: String) {
        // Also writes the answers map, so the automatic selection path in shouldSelectButton keeps
        // both stores in step.
        answers[WEATHER] = code
        reportModeForm?.let { form ->
            val currentReportModeValue = reportParams.get(form) ?: ReportModeValue()
            val newReportModeValue = currentReportModeValue.copy(
                weather = ReportModeValue.WeatherData(code, label)
            )
            reportParams.set(form, newReportModeValue)
        }
    }

    /**
     * 体感の回答を保存します
     *
     * @param code 体感のコードid
     * @param label 体感の表示ラベル
     */
    private fun saveFeelingAnswer(code: String, label: String) {
        answers[FEELING] = code
        reportModeForm?.let { form ->
            val currentReportModeValue = reportParams.get(form) ?: ReportModeValue()
            val newReportModeValue = currentReportModeValue.copy(
                feeling = ReportModeValue.FeelingData(code, label)
            )
            reportParams.set(form, newReportModeValue)
        }
    }

    /**
     * ボタンの選択状態を更新します
     * コンテナ内の全ボタンの選択を解除し、指定されたボタンのみを選択状態にします。
     */
    private fun updateButtonSelection(container: FlexboxLayout, selectedButton: View) {
        // Only children of the given container are cleared, so weather and feeling selections stay
        // independent.
        for (i in 0 until container.childCount) {
            container.getChildAt(i).isSelected = false
        }
        selectedButton.isSelected = true
    }

    /**
     * 投稿ボタンの状態を更新します
     * 全ての必須の質問（feeling、weather）に回答があるかをチェックし、
     * 条件を満たさない場合は投稿ボタンを無効化します。(alphaも設定して半透明表示)
     */
    private fun updateSendButtonState() {
        val allQuestionsAnswered = areAllRequiredQuestionsAnswered()

        Logger.d(TAG, "投稿ボタン状態更新: enabled=$allQuestionsAnswered")

        // A disabled button is also drawn at half opacity; with all required questions answered it
        // is enabled at full opacity.
        binding!!.sendReport.isEnabled = allQuestionsAnswered
        binding!!.sendReport.alpha = if (allQuestionsAnswered) 1.0f else 0.5f
    }

    /**
     * 全ての必須質問に回答があるかチェックします
     *
     * @return 全ての必須項目に回答がある場合はtrue、そうでない場合はfalse
     */
    private fun areAllRequiredQuestionsAnswered(): Boolean {
        // With no question data loaded, nothing is required and the result is true.
        val questionData = currentQuestionData ?: return true

        // Required questions use the same tests as prepareQuestions, so only questions that were
        // actually shown are required.
        val requiredQuestions = getRequiredQuestions(questionData)
        val unansweredQuestions = getUnansweredQuestions(requiredQuestions)

        logAnswerStatus(unansweredQuestions)
        return unansweredQuestions.isEmpty()
    }

    /**
     * 必須の質問リストを取得します
     * weatherとfeelingは有効なセレクト要素がある場合のみ必須とみなされます。
     */
    private fun getRequiredQuestions(questionData: ReportModeQuestion): List<String> {
        val requiredQuestions = mutableListOf<String>()

        // weatherが有効な場合のみ必須
        if (questionData.weather.isValid() && hasValidWeatherOptions(questionData.weather)) {
            requiredQuestions.add(WEATHER)
        }

        // feelingが有効な場合のみ必須
        if (questionData.feeling.isValid() && hasValidFeelingOptions(questionData.feeling)) {
            requiredQuestions.add(FEELING)
        }

        return requiredQuestions
    }

    /**
     * 未回答の質問リストを取得します
     * 回答がない、または回答が空文字列の質問を未回答とみなします。
     */
    private fun getUnansweredQuestions(requiredQuestions: List<String>): List<String> {
        // A key mapped to an empty string counts as unanswered, just like a missing key.
        return requiredQuestions.filter { questionType ->
            !answers.containsKey(questionType) ||
                    answers[questionType].isNullOrEmpty()
        }
    }

    /**
     * 回答状況をログに記録します
     */
    private fun logAnswerStatus(unansweredQuestions: List<String>) {
        // Logs either the list of missing question types or the full answers map.
        if (unansweredQuestions.isNotEmpty()) {
            Logger.d(TAG, "未回答の必須項目: $unansweredQuestions")
        } else {
            Logger.d(TAG, "すべての必須項目に回答済み: $answers")
        }
    }

    /**
     * アップロードハンドラーにアップロード処理を委譲します
     */
    private fun handleUploadRequest() {
        // Does nothing when the host is not a SendReportActivity or it has no uploadHandler.
        val activity = activity as? SendReportActivity
        val uploadHandler = activity?.uploadHandler
        uploadHandler?.handleUpload()
    }

}
