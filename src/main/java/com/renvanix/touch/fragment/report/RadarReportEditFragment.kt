/*
 * Builds a report-editing screen from question data fetched for the current location, and records
 * the user's answers into reportParams. onCreate starts the API request, and onViewCreated
 * prepares the views; whichever of the two finishes last calls displayCompleteContent, which is
 * guarded by the isApiLoaded, isViewCreated and isContentDisplayed flags. prepareAllContent then
 * fills in the photo/video preview, the location label and the weather and feeling answer buttons.
 * Tapping a button writes the code to answers and to the ReportModeValue in reportParams, and
 * re-checks whether the send button may be enabled. The Remote Config value read into
 * photoFormType picks either the A layout (mediaSection, preview) or the B layout (mediaSectionB,
 * previewB) in every media-related method.
 */
package com.renvanix.touch.fragment.report

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.renvanix.android.util.dpToPx
import com.renvanix.android.view.EditText
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.ReportModeReportApi
import com.renvanix.touch.databinding.FragmentReportEditRadarBinding
import com.renvanix.touch.fragment.report.base.MediaReportEditFragmentBase
import com.renvanix.touch.fragment.report.mixin.CommentMixin
import com.renvanix.touch.io.VideoUploader
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.model.report.Form
import com.renvanix.touch.model.report.RadarReportQuestion
import com.renvanix.touch.model.report.ReportParams
import com.renvanix.touch.model.report.type.CommentReportModeForm
import com.renvanix.touch.model.report.type.CommentReportModeValue
import com.renvanix.touch.model.report.type.LocationForm
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.PhotoVideoForm
import com.renvanix.touch.model.report.type.PhotoVideoValue
import com.renvanix.touch.model.report.type.ReportModeForm
import com.renvanix.touch.model.report.type.ReportModeValue
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.face.FaceDetectionHelper
import com.renvanix.util.Logger
import java.io.File

/**
 * AIレーダー用の投稿編集画面
 * ReportModeReportApiのgetQuestion()で取得したデータを使って動的にUIを構築し、
 * ユーザーの回答を保存する
 *
 * このFragmentの責任範囲:
 * - データの表示（プレビュー、座標、質問）
 * - ユーザーがした選択を記録する
 *
 * 投稿ボタンのタップ時の送信処理はActivity側(SendReportActivity)が処理
 */
class RadarReportEditFragment : MediaReportEditFragmentBase(), CommentMixin {

  /**
   * CommentMixin reads these two properties. The context is looked up on every access, so it is
   * only valid while the fragment is attached.
   */
  override val commentContext: Context get() = requireContext()
  override val currentReportParams: ReportParams get() = reportParams

  /**
   * The argument keys and question-type strings defined here are the same strings used as keys in
   * answers and defaultSelectedAnswers.
   */
  companion object {
    private const val TAG = "RadarReportEditFragment"
    
    /**
     * RadarReportEditFragmentの新しいインスタンスを作成
     * 
     * @param from 遷移元の画面（"radar"の場合のみ表示を記録）
     * @param mode モード（表示の記録時にtypeとして送信）
     * @return RadarReportEditFragmentのインスタンス
     */
    fun newInstance(from: String?, mode: String?): RadarReportEditFragment {
      // Both arguments may be null. displayCompleteContent reads them back and logs the analytics
      // event only when from equals FROM_RADAR.
      val fragment = RadarReportEditFragment()
      val args = Bundle()
      args.putString(ARG_MODE, mode)
      args.putString(ARG_FROM, from)
      fragment.setArguments(args)
      return fragment
    }
    
    private const val ARG_MODE = "arg_mode"
    private const val FROM_RADAR = "radar"
    private const val ARG_FROM = "arg_from"
    
    // 写真/動画表示位置の設定値（Remote Config: AIRADAR_SEND_REPORT_MEDIA_AREA）
    private const val PHOTO_POSITION_UPPER = "A"  // A: mediaSection / preview を使用

    // 質問タイプ
    private const val WEATHER = "weather"
    private const val FEELING = "feeling"

    // 回答ボタン列の左右パディング(dp)
    private const val PADDING_HORIZONTAL_DP = 20
  }

  // 回答された質問を順番に保存する（重複回答を防ぎつつ、挿入順序を保つ）
  private val answers = linkedMapOf<String, String>()

  // ReportModeReportApiから取得した質問データとフォーム定義
  private var currentQuestionData: RadarReportQuestion? = null
  /**
   * This is assigned in onCreate, which throws if the category has no CommentReportModeForm, so it
   * is always set before any view uses it.
   */
  private lateinit var commentForm: Form<CommentReportModeValue>
  /**
   * This may stay null. The save methods then keep the answer only in the answers map and write
   * nothing to reportParams.
   */
  private var reportModeForm: ReportModeForm? = null

  // Remote Configから取得した写真/動画表示位置の設定値
  private var photoFormType = PHOTO_POSITION_UPPER  // デフォルト: "A"

  // データ読み込み完了状態を認識する
  private var isApiLoaded = false
  /**
   * The API result and view creation can finish in either order. isApiLoaded and isViewCreated
   * record each half, and display runs once both are true.
   */
  private var isViewCreated = false
  /**
   * Once this is true, displayCompleteContent returns early. A recreated view then only calls
   * showAllContent, because the reused binding still holds the views that were built before.
   */
  private var isContentDisplayed = false

  // ViewBinding（初期化は一度だけ、イベントリスナーやViewへの参照を維持）
  private lateinit var binding: FragmentReportEditRadarBinding

  // デフォルトで選択されるべきボタンを記録（UI構築完了後に適用）
  // Key: 質問タイプ("weather"/"feeling")、Value: 選択すべきボタンのコード
  private val defaultSelectedAnswers = linkedMapOf<String, String>()

  // 動画アップロード（停止時にキャンセルする）
  private var videoUploader: VideoUploader? = null

  /**
   * setUseGoUp(false) runs at construction, before any lifecycle callback.
   */
  init {
    setUseGoUp(false)
  }

  /**
   * フラグメントの初期化
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // The request is started here rather than in onViewCreated, so the fetch can finish before the
    // view exists. handleApiLoadResult copes with that case by waiting for isViewCreated.
    super.onCreate(savedInstanceState)

    // CommentReportModeFormを取得
    commentForm = reportCategory.get(CommentReportModeForm::class)
      ?: throw IllegalStateException("コメント入力がありません")

    // ReportModeFormを取得（投稿時に使用）
    reportModeForm = reportCategory.get(ReportModeForm::class)

    // タイトルを設定
    title = reportCategory.label

    // APIからデータを取得
    loadApiData()
  }

  /**
   * ViewBindingを初期化
   */
  override fun onCreateContentView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The binding is inflated only once per fragment instance. A second onCreateContentView
    // returns the same root, so built question views, button selections and listeners survive a
    // view recreation.
    if (!::binding.isInitialized) {
      binding = FragmentReportEditRadarBinding.inflate(inflater, container, false)
    }
    return binding.root
  }

  /**
   * View作成完了時のイベント
   * Remote Configを取得、コンテンツを一旦隠してデータ読み込み完了後にコンテンツを表示する
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // photoFormType is read on every view creation. Any value other than "A" is handled as layout
    // B by all the if/else branches that follow.
    super.onViewCreated(view, savedInstanceState) // super.onViewCreatedを呼び出す

    // View作成完了をマーク
    isViewCreated = true

    // 写真/動画表示位置の設定値を取得
    photoFormType = RemoteConfigs.get(Config.AIRADAR_SEND_REPORT_MEDIA_AREA)

    // コンテンツを隠してViewを初期設定
    hideAllContent()
    // setupViews must run after photoFormType is read, because it attaches the menu and click
    // listeners only to the preview of the chosen layout.
    setupViews()

    // APIデータの読み込みが完了している場合は即座にコンテンツ表示
    if (isContentDisplayed) {
      // This branch is taken when the view is recreated after content was already shown. No
      // rebuild is needed, only the visibilities reset by hideAllContent are restored.
      showAllContent()
    } else if (isApiLoaded) {
      // Here the API finished before the view existed, so the content is built now instead of in
      // handleApiLoadResult.
      displayCompleteContent()
    }
    
    // 画面全体のクリックイベントを処理
    setupGlobalClickHandler()
  }

  /**
   * UIのライフサイクルメソッドを実装
   */
  override fun onStart() {
    super.onStart()
    // Both previews receive lifecycle calls whichever layout is active. The isInitialized checks
    // stop these calls from running before onCreateContentView.
    if (::binding.isInitialized) binding.preview.onStart()
    if (::binding.isInitialized) binding.previewB.onStart()
  }

  override fun onResume() {
    super.onResume()
    if (::binding.isInitialized) binding.preview.onResume()
    if (::binding.isInitialized) binding.previewB.onResume()
    
    // This is a fallback in case neither onViewCreated nor handleApiLoadResult has displayed the
    // content yet, for example when the flags were set in between.
    if (!isContentDisplayed && isApiLoaded && isViewCreated) {
      // APIデータが読み込み済みかつView作成済みの場合、コンテンツ表示処理を実行（itemの可視化とデフォルト選択ボタンのスクロール）
      displayCompleteContent()
    }
  }

  /**
   * The previews are paused before super.onPause, in the reverse order of onResume.
   */
  override fun onPause() {
    if (::binding.isInitialized) binding.preview.onPause()
    if (::binding.isInitialized) binding.previewB.onPause()
    super.onPause()
  }

  /**
   * Any upload held in videoUploader is cancelled when the fragment stops.
   */
  override fun onStop() {
    // 動画アップロード中なら終了
    videoUploader?.cancel()
    super.onStop()
  }

  /**
   * 質問・位置・写真/動画・投稿ボタンをINVISIBLEにして画面を一旦は隠す。
   * データ取得前のちらつきを防ぐ
   */
  private fun hideAllContent() {
    // INVISIBLE keeps the layout space, so showing the sections later does not shift the screen.
    // The accuracy hint is later set to VISIBLE or GONE only by prepareLocation, not by
    // showAllContent.
    binding.locationContainer.visibility = View.INVISIBLE
    // 位置精度ヒントも初期非表示
    binding.locationAccuracyHint.visibility = View.INVISIBLE
    binding.mediaSection.visibility = View.INVISIBLE
    binding.mediaSectionB.visibility = View.INVISIBLE
    binding.questionsContainer.visibility = View.INVISIBLE
    binding.sendReport.visibility = View.INVISIBLE
  }
  
  /**
   * 画面全体のクリックイベントを処理する
   * テキストボックス以外の部分をクリックした際にフォーカスを解除する
   */
  private fun setupGlobalClickHandler() {
    // ルートレイアウトのクリックでフォーカス解除
    binding.root.setOnClickListener {
      clearAllCommentFocus()
    }
    
    // ScrollViewのクリックでフォーカス解除
    binding.scrollView.setOnTouchListener { _, event ->
      if (event.action == MotionEvent.ACTION_DOWN) {
        // コメントフィールドがフォーカスされている場合のみ処理
        activity?.currentFocus?.let { focusedView ->
          if (focusedView is EditText && focusedView.id == R.id.comment) {
            // EditText以外の部分をタップした場合のみフォーカスを解除
            val rect = Rect()
            focusedView.getGlobalVisibleRect(rect)
            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
              clearAllCommentFocus()
            }
          }
        }
      }
      // Returning false leaves the event to the ScrollView, so scrolling still works after focus
      // is cleared.
      false // 他のタッチイベントも処理を継続
    }
  }
  
  /**
   * APIからデータを取得
   */
  private fun loadApiData() {
    Logger.d(TAG, "APIデータの読み込みを開始")
    
    // 座標を取得
    val locationForm = reportCategory.get(LocationForm::class)
    // Without a location value no request can be made, and handleError finishes the activity
    // before any API call.
    val locationValue = reportParams.get(locationForm)
    if (locationValue == null) {
      handleError("地点名の取得に失敗しました", R.string.location_error_title)
      return
    }

    // APIから質問データを取得
    val questionSubject = action()
      .onApi(ReportModeReportApi::class)
      .getQuestion(locationValue.latitude, locationValue.longitude)

    // APIからデータを取得した際の処理を行う
    questionSubject.subscribe { questions, error ->
      this.handleApiLoadResult(questions, error)
    }
  }
  
  /**
   * API読み込み結果を処理
   */
  private fun handleApiLoadResult(questions: RadarReportQuestion?, error: Throwable?) {
    // Each failure case, whether an error, a null result or a result that fails isValid, ends in
    // handleError, which closes the activity. Only a valid result sets isApiLoaded.
    if (error != null) {
      handleError("質問データの取得に失敗しました", error = error)
      return
    }

    if (questions == null) {
      handleError("質問データが空です")
      return
    }

    if (!questions.isValid()) {
      handleError("質問データが空のレスポンスです")
      return
    }

    Logger.d(TAG, "APIデータの読み込みが完了しました")
    this.currentQuestionData = questions
    this.isApiLoaded = true

    // View作成完了している場合のみコンテンツ表示処理を実行（未作成の場合はonViewCreated/onResumeで表示）
    if (isViewCreated) {
      displayCompleteContent()
    }
  }

  /**
   * 全コンテンツを準備・表示し、遷移元がradarの場合は表示を記録する
   */
  private fun displayCompleteContent() {
    // This guard makes display and analytics logging happen at most once per fragment instance,
    // even though onViewCreated, onResume and handleApiLoadResult can all call this method.
    if (isContentDisplayed) return // 既に表示済みの場合はスキップ
    
    // 全コンテンツを一度に準備し、一度に表示する
    prepareAllContent()  // 全コンテンツを準備
    showAllContent()     // 全コンテンツを表示
    
    isContentDisplayed = true

    // Analytics: arguments（Bundle）が存在すれば arg_from 取得→遷移元=radar時のみ記録
    arguments?.let { args ->
      val from = args.getString(ARG_FROM)
      if (from == FROM_RADAR) {
        val mode = args.getString(ARG_MODE)
        // The media-area pattern is read again from RemoteConfigs here rather than taken from
        // photoFormType, and it is sent both to Analytics and to the tracking params.
        val btn = RemoteConfigs.get(Config.AIRADAR_SEND_REPORT_MEDIA_AREA)
        val list = preferences().get(PreferenceKey.RADAR_SHORTCUT_LIST, null)

        // The shortcut count is the size of the stored list, or 0 when no list is saved.
        var shortcutCount = list?.size ?: 0
        Analytics.logZoomRadarOpenReportEdit(mode, btn)

        // "type" is added only for a non-empty mode, while the media pattern and shortcut count
        // are always sent.
        track("airadar_action", Params("action", "show_report_send")
                .also { 
                  if (!mode.isNullOrEmpty()) it.put("type", mode)
                  it.put("media_button_pattern", btn)
                  it.put("shortcut_count", shortcutCount)
                }
        )
      }
    }
  }
  
  /**
   * 全コンテンツを一度に準備
   */
  private fun prepareAllContent() {
    // preparePhotoVideo sets the GONE state of the unused media section. prepareQuestions must run
    // before updateSendButtonState, because the required-question check depends on
    // currentQuestionData and on the answers saved while the buttons are built.
    preparePhotoVideo()   // 写真・動画を準備
    prepareLocation()     // 座標を準備
    prepareQuestions()    // 質問を準備
    updateSendButtonState() // 投稿ボタンの状態を更新
  }
  
  /**
   * 全コンテンツを一度に表示
   */
  private fun showAllContent() {
    // Only the section for the active layout is made visible. The other one stays INVISIBLE, or
    // GONE if preparePhotoVideo already ran.
    binding.locationContainer.visibility = View.VISIBLE
    // mediaSection/mediaSectionB切り替え（formType別に設定）
    if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.mediaSection.visibility = View.VISIBLE            // A
    } else {
      binding.mediaSectionB.visibility = View.VISIBLE           // B
    }
    binding.questionsContainer.visibility = View.VISIBLE
    binding.sendReport.visibility = View.VISIBLE

    // 画面表示後（ボタンの選択状態が確定した後）にデフォルト選択ボタンのスクロール処理を実行
    scrollToDefaultSelectedButtons()
  }
  
  /**
   * デフォルト選択ボタンまでスクロール（画面表示後（ボタンの選択状態が確定した後）に呼び出し）
   */
  private fun scrollToDefaultSelectedButtons() {
    // The map is filled by addAnswerButtons and onAnswerSelected. It is cleared after scrolling,
    // so each entry triggers a scroll only once, and a later showAllContent scrolls again only to
    // answers chosen since then.
    if (defaultSelectedAnswers.isNotEmpty()) {
      // レイアウトが安定するまで待ってスクロール実行
      binding.questionsContainer.post {
        // 追加で少し待ってからスクロール実行（ボタンの選択状態が確定するまで）
        binding.questionsContainer.postDelayed({
          defaultSelectedAnswers.forEach { (questionType, selectedCode) ->
            scrollToSelectedButton(questionType, selectedCode)
          }
          defaultSelectedAnswers.clear()
        }, 100) // 100ms遅延でボタンの選択状態が確定するのを待つ
      }
    }
  }

  /**
   * 選択されたボタンまでHorizontalScrollViewをスクロール
   * @param questionType 質問タイプ ("weather", "feeling")
   * @param selectedCode 選択されたボタンのcode
   */
  private fun scrollToSelectedButton(questionType: String, selectedCode: String) {
    // Each question view is matched to the question type by its title text, because no type tag is
    // stored on the views. The first matching view is used and the search stops there.
    val questionCount = binding.questionsContainer.childCount
    
    // 全ての質問ビューから該当する質問タイプのボタンコンテナを検索
    for (i in 0 until questionCount) {
      val questionView = binding.questionsContainer.getChildAt(i)
      val buttonsContainer = questionView.findViewById<LinearLayout>(R.id.answer_buttons_container) 
        ?: continue
      
      // このビューが目標の質問タイプのものかチェック
      if (!isButtonContainerForQuestionType(questionView, questionType)) {
        continue
      }
      
      // 選択されたボタンを検索してスクロール
      val selectedButton = findButtonByCode(buttonsContainer, selectedCode)
      selectedButton?.let { scrollToShowButton(buttonsContainer, it) }
      break
    }
  }
  
  /**
   * 指定されたビューが目標の質問タイプのものかチェック
   */
  private fun isButtonContainerForQuestionType(questionView: View, questionType: String): Boolean {
    // The comparison uses the text shown on screen. For example, if the weather title from the API
    // is empty, the view shows the default title string and still matches WEATHER.
    val titleText = questionView.findViewById<TextView>(R.id.question_title)?.text?.toString()
    
    return when (questionType) {
      WEATHER -> {
        val weather = currentQuestionData?.weather
        // createQuestionView shows the default title when the API title is empty, so the weather
        // view is also matched by that default text. The feeling branch uses the same fallback.
        weather?.title == titleText || 
          (weather?.title.isNullOrEmpty() && titleText == getString(R.string.edit_radar_report_question_default_title))
      }
      FEELING -> {
        val feeling = currentQuestionData?.feeling
        feeling?.title == titleText ||
          (feeling?.title.isNullOrEmpty() && titleText == getString(R.string.edit_radar_report_question_default_title))
      }
      else -> false
    }
  }
  
  /**
   * 指定されたcodeのボタンを検索
   */
  private fun findButtonByCode(buttonsContainer: LinearLayout, targetCode: String): View? {
    // The spacer views added by addAnswerButtons have no button_text child, so this check skips
    // them. Answer buttons are then matched by the code stored under the button_code_tag tag.
    for (j in 0 until buttonsContainer.childCount) {
      val buttonView = buttonsContainer.getChildAt(j)
      buttonView.findViewById<TextView>(R.id.button_text) ?: continue
      
      val buttonCode = buttonView.getTag(R.string.button_code_tag) as? String
      
      if (buttonCode == targetCode) {
        return buttonView
      }
    }
    return null
  }

  /**
   * 親のHorizontalScrollViewを明示的に特定してスクロール
   */
  private fun scrollToShowButton(
    buttonsContainer: LinearLayout,
    targetButton: View
  ) {
    // 親のHorizontalScrollViewを明示的に特定
    val scrollView = findParentScrollView(buttonsContainer) ?: return
    
    // left and right are measured relative to the buttons container, and they are compared
    // directly with the scroll view's scrollX. For example, with scrollX 0 and width 360, a button
    // spanning 500 to 620 gives a new scrollX of 620 - 360 = 260, which aligns its right edge.
    val buttonLeft = targetButton.left
    val buttonRight = targetButton.right
    val scrollViewWidth = scrollView.width
    val currentScrollX = scrollView.scrollX
    
    // 新しいスクロール位置を計算（ボタンが完全に見えるように）
    val newScrollX = when {
      // ボタンの左端が表示領域より左にある場合
      buttonLeft < currentScrollX -> buttonLeft
      // ボタンの右端が表示領域より右にある場合  
      buttonRight > currentScrollX + scrollViewWidth -> buttonRight - scrollViewWidth
      // ボタンが既に完全に表示されている場合はスクロールしない
      else -> currentScrollX
    }
    
    // スクロール実行
    if (newScrollX != currentScrollX) {
      // The scroll only changes the horizontal position, and no scroll happens when the button is
      // already fully visible.
      scrollView.smoothScrollTo(newScrollX, 0)
      Logger.d(TAG, "画面表示後にデフォルト選択ボタンをスクロール: $newScrollX")
    }
  }

  /**
   * LinearLayoutから親階層をたどって上位のHorizontalScrollViewを見つける
   */
  private fun findParentScrollView(view: View): HorizontalScrollView? {
    // The search walks up the view tree and returns the nearest HorizontalScrollView ancestor, or
    // null when none exists, in which case scrollToShowButton does nothing.
    var parent = view.parent
    while (parent != null) {
      if (parent is HorizontalScrollView) {
        return parent
      }
      parent = parent.parent
    }
    return null
  }

  /**
   * setupViews is called on every onViewCreated. It attaches listeners only to the preview and
   * container of the active layout, so the other layout's views get no click handling.
   */
  private fun setupViews() {
    // 写真・動画のプレビュー表示のメニュー設定を表示（formType別に設定）
    if (photoFormType == PHOTO_POSITION_UPPER) {
      setupPreviewMenu(binding.preview)    // A
    } else {
      setupPreviewMenu(binding.previewB)   // B
    }
    
    // プレビュー画像にタップ時の処理。タップ時に写真・動画選択・撮影のポップアップを表示
    val showAttachPopup = {
      clearAllCommentFocus()
      attachPopup.menu.findItem(R.id.delete).isVisible = (reportParams.get(photoForm) != null)
      attachPopup.show()
    }
    
    if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.preview.setOnClickListener { showAttachPopup() }                              // A: プレビュー
      binding.root.findViewById<FrameLayout>(R.id.preview_container)?.setOnClickListener { showAttachPopup() }  // A: コンテナ
    } else {
      binding.previewB.setOnClickListener { showAttachPopup() }                             // B: プレビュー
      binding.root.findViewById<FrameLayout>(R.id.preview_container_b)?.setOnClickListener { showAttachPopup() } // B: コンテナ
    }

    // 投稿ボタン: SendReportActivityに投稿処理を移譲
    binding.sendReport.setOnClickListener {
      clearAllCommentFocus()
      (activity as? SendReportActivity)?.getUploadHandler()?.handleUpload()
    }
  }

  private fun clearAllCommentFocus() {
    // Only comment fields inside question views are searched. In practice that is the weather
    // question, because the feeling view hides its comment section.
    for (i in 0 until binding.questionsContainer.childCount) {
      val questionView = binding.questionsContainer.getChildAt(i)
      val commentInput = questionView.findViewById<EditText>(R.id.comment)
      commentInput?.let { clearCommentFocus(it) }
    }
  }

  override fun onMediaSelected(photo: File, video: File?, source: PhotoVideoValue.Source, faceDetectionResult: FaceDetectionHelper.FaceConfidenceResult?) {
    // A video file takes priority for the preview, but both the photo and the video are stored in
    // the value, together with the source and the face detection result.
    val file = video ?: photo
    if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.preview.setSource(file)       // A
    } else {
      binding.previewB.setSource(file)      // B
    }
    
    // 顔検出結果も含めて保存
    reportParams.set(photoForm as PhotoVideoForm, PhotoVideoValue(photo, video, source, faceDetectionResult))
    
    if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay)?.visibility = View.GONE        // A: オーバーレイ
    } else {
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay_b)?.visibility = View.GONE      // B: オーバーレイ
    }
  }
  
  override fun clearAttachment() {
    // The base class clears the stored attachment. This override only resets the preview of the
    // active layout and shows its overlay again.
    super.clearAttachment()
    if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.preview.setSource(null)       // A
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay)?.visibility = View.VISIBLE      // A: オーバーレイ
    } else {
      binding.previewB.setSource(null)      // B
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay_b)?.visibility = View.VISIBLE    // B: オーバーレイ
    }
  }

  private fun preparePhotoVideo() {
    val photoVideoValue = reportParams.get(photoForm) as? PhotoVideoValue
    
    // formTypeA/Bで表示位置を動的に設定
    if (photoFormType == PHOTO_POSITION_UPPER) {
      // A
      binding.mediaSectionB.visibility = View.GONE
      
      // mediaSectionのレイアウトパラメータを動的に調整
      val mediaSection = binding.mediaSection
      // The negative top and bottom margins and the 24/16 dp padding are applied only in layout A.
      // If the layout params are not MarginLayoutParams, the margins are skipped, but the padding
      // is still applied.
      val params = mediaSection.layoutParams as? ViewGroup.MarginLayoutParams
      params?.topMargin = requireContext().dpToPx(-21)
      params?.bottomMargin = requireContext().dpToPx(-13)
      mediaSection.layoutParams = params
      
      // mediaSectionのpadding動的設定（上下24dp、左右16dp）
      val verticalPadding = requireContext().dpToPx(24)
      val horizontalPadding = requireContext().dpToPx(16)
      mediaSection.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
      
      // mediaSectionにもフォーカス解除を設定
      binding.mediaSection.setOnClickListener {
        clearAllCommentFocus()
      }
    } else {
      // B
      binding.mediaSection.visibility = View.GONE
      
      // mediaSectionBにもフォーカス解除を設定
      binding.mediaSectionB.setOnClickListener {
        clearAllCommentFocus()
      }
    }
    
    // formType別のオーバーレイ取得
    val overlay = if (photoFormType == PHOTO_POSITION_UPPER) {
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay)        // A: オーバーレイ
    } else {
      binding.root.findViewById<LinearLayout>(R.id.preview_overlay_b)      // B: オーバーレイ
    }

    // The preview is restored from reportParams rather than from fragment state, so an attachment
    // chosen earlier for this report is shown again. With no value, the overlay is visible and the
    // preview is empty.
    if (photoVideoValue != null) {
      overlay?.visibility = View.GONE
      val source = photoVideoValue.video ?: photoVideoValue.photo
      // formType別のプレビュー表示
      if (photoFormType == PHOTO_POSITION_UPPER) {
        binding.preview.setSource(source)       // A
      } else {
        binding.previewB.setSource(source)      // B
      }
    } else {
      overlay?.visibility = View.VISIBLE
      // formType別のプレビュークリア
      if (photoFormType == PHOTO_POSITION_UPPER) {
        binding.preview.setSource(null)         // A
      } else {
        binding.previewB.setSource(null)        // B
      }
    }
  }

  private fun prepareLocation() {
    val locationForm = reportCategory.get(LocationForm::class)
    val locationValue = reportParams.get(locationForm)
    // When the category has no LocationForm, the label and hint are left as they are, but the
    // container click listener below is still set.
    if (locationForm != null) {
      val label = when {
        // An address that is non-null but empty shows the default location string. A null address
        // falls through to getLabel. A missing location value passes a null label into the format
        // string.
        locationValue != null && locationValue.address?.isEmpty() == true -> getString(R.string.edit_radar_report_location_default)
        locationValue != null -> locationValue.getLabel(requireContext())
        else -> null
      }
      binding.location.text = getString(R.string.edit_radar_report_location_format, label)

      // 精度ヒントの表示/非表示制御：おおよその位置情報のみ許可されている場合にユーザーに精度制限を通知
      // ただし、ユーザーが地点を選択した場合は表示しない
      val isUserSelectedLocation = locationValue?.locationType == LocationType.SELECTED_LOCATION
      // For example, a user-selected location hides the hint even with approximate-only
      // permission, and an automatically found location shows the hint only when the permission is
      // approximate-only.
      val shouldShowHint = !isUserSelectedLocation && PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())
      
      binding.locationAccuracyHint.visibility = if (shouldShowHint) {
        android.view.View.VISIBLE
      } else {
        android.view.View.GONE
      }
    }
    
    // 座標セクション全体にタップ時のフォーカスクリア処理
    binding.locationContainer.setOnClickListener {
      clearAllCommentFocus()
    }
  }

  // APIレスポンスからAndroid UIに質問UIを構築する
  private fun prepareQuestions() {
    // removeAllViews makes a rebuild replace the old question views instead of appending
    // duplicates.
    currentQuestionData?.let { questions ->
      binding.questionsContainer.removeAllViews()

      val hasWeatherOptions = hasValidWeatherOptions(questions.weather)
      val hasFeelingOptions = hasValidFeelingOptions(questions.feeling)

      // The question data passed isValid in handleApiLoadResult, but if neither question has any
      // displayable option, the activity is closed here.
      if (!hasWeatherOptions && !hasFeelingOptions) {
        handleError("有効な質問がありません")
        return
      }

      // The weather view is added even without valid weather options, because it also carries the
      // comment field. In that case addWeatherQuestionView hides only its answer row. The feeling
      // view is added only when it has options.
      addWeatherQuestionView(questions.weather)
      if (hasFeelingOptions) addFeelingQuestionView(questions.feeling)
    }
  }

  /** エラーログを出力し、ユーザーにメッセージを表示し、Activityを閉じる */
  private fun handleError(log: String, message: Int = R.string.edit_radar_report_fetch_failed, error: Throwable? = null) {
    // The log text goes only to Logger. The user sees only the string resource, and the activity
    // is finished, which also ends this fragment.
    Logger.e(TAG, log, error)
    Toast.makeText(requireContext(), getString(message), Toast.LENGTH_SHORT).show()
    requireActivity().finish()
  }

  /** 天気の質問UIを追加する。選択肢が無効な場合は回答エリアを非表示にする */
  private fun addWeatherQuestionView(question: RadarReportQuestion.QuestionData) {
    val questionView = createQuestionView(question)
    val answerButtonsContainer = questionView.findViewById<LinearLayout>(R.id.answer_buttons_container)

    if (hasValidWeatherOptions(question)) {
      addAnswerButtons(
        answerButtonsContainer,
        WEATHER,
        question,
      )
    } else {
      // 天気データが無効な場合は回答エリアを非表示にする
      (answerButtonsContainer.parent as? View)?.visibility = View.GONE
    }

    // 天気質問のコメント機能を追加
    val commentSection = questionView.findViewById<LinearLayout>(R.id.comment_section)
    val commentInput = questionView.findViewById<EditText>(R.id.comment)
    commentSection.visibility = View.VISIBLE

    // The comment input of the weather question is handed to setupCommentField together with
    // commentForm. This is the only place in this screen where a comment field is set up.
    setupCommentField(commentInput, commentForm)

    binding.questionsContainer.addView(questionView)
  }

  /**
   * QuestionDataに有効な選択肢があるかチェック（weather用）
   */
  private fun hasValidWeatherOptions(question: RadarReportQuestion.QuestionData): Boolean {
    // An option counts here only if it passes its own isValid and its code maps to a known
    // SuperZoomTelop. Non-numeric codes therefore never count.
    if (!question.isValid()) return false

    return question.select.any { option ->
      option.isValid() && isValidWeatherOption(option)
    }
  }

  /**
   * QuestionDataに有効な選択肢があるかチェック（feeling用）
   */
  private fun hasValidFeelingOptions(question: RadarReportQuestion.QuestionData): Boolean {
    if (!question.isValid()) return false

    return question.select.any { option ->
      option.isValid() && isValidFeelingOption(option)
    }
  }

  /**
   * QuestionDataとoption情報を使って、質問データが正しく表示できるかチェック
   */
  private fun isValidOptionForDisplay(option: RadarReportQuestion.QuestionData.SelectOption): Boolean {
    // An option with an empty code or label is always rejected. Otherwise the type check is chosen
    // by which question's select list contains the option, using equality.
    if (option.code.isEmpty() || option.label.isEmpty()) return false

    // weatherまたはfeelingの質問タイプに応じて適切な判定を行う
    return when {
      isWeatherOption(option) -> isValidWeatherOption(option)
      isFeelingOption(option) -> isValidFeelingOption(option)
      else -> true // その他の質問は基本チェックのみ
    }
  }

  // この選択肢が天気の選択肢か判定
  private fun isWeatherOption(option: RadarReportQuestion.QuestionData.SelectOption): Boolean {
    return currentQuestionData?.weather?.select?.contains(option) == true
  }

  // この選択肢が体感の選択肢か判定
  private fun isFeelingOption(option: RadarReportQuestion.QuestionData.SelectOption): Boolean {
    return currentQuestionData?.feeling?.select?.contains(option) == true
  }

  /**
   * weather選択肢のバリデーション（SuperZoomTelopで変換可能かチェック）
   */
  private fun isValidWeatherOption(option: RadarReportQuestion.QuestionData.SelectOption): Boolean {
    // toIntOrNull returns null for a non-numeric code, and the elvis operator then makes the
    // result false.
    return option.code.toIntOrNull()?.let { code ->
      SuperZoomTelop.of(code) != SuperZoomTelop.UNKNOWN
    } ?: false
  }

  /**
   * feeling選択肢のバリデーション（ReportModeTaikanで変換可能かチェック）
   */
  private fun isValidFeelingOption(option: RadarReportQuestion.QuestionData.SelectOption): Boolean {
    // 体感9000は特別扱い
    if (option.code == ReportModeTaikan.CODE_9000.codeString) return true

    // その他の体感コードの場合はReportModeTaikanで変換して判定
    return ReportModeTaikan.of(option.code) != null
  }

  /**
   * 有効なデータがある場合のみfeeling質問UIを追加
   */
  private fun addFeelingQuestionView(question: RadarReportQuestion.QuestionData) {
    // If addAnswerButtons finds no displayable option, the feeling view is dropped without being
    // added. It never shows a comment section.
    val questionView = createQuestionView(question)
    val answerButtonsContainer = questionView.findViewById<LinearLayout>(R.id.answer_buttons_container)

    if (addAnswerButtons(
        answerButtonsContainer,
        FEELING,
        question,
      )
    ) {
      // 体感質問にもcomment_sectionがあれば非表示にする
      questionView.findViewById<LinearLayout>(R.id.comment_section)?.visibility = View.GONE
      binding.questionsContainer.addView(questionView)
    }
  }

  /**
   * 質問ビューを作成（空の質問テキストに対してデフォルトテキストを設定）
   */
  private fun createQuestionView(question: RadarReportQuestion.QuestionData): View {
    // The view is inflated with the container as parent only for layout params and is not
    // attached. The callers decide whether to add it.
    val questionView = layoutInflater.inflate(
      R.layout.fragment_report_edit_radar_question, 
      binding.questionsContainer, 
      false
    )

    // APIレスポンスに質問テキストが存在しない場合、デフォルトテキストを設定する。
    val questionTitle = question.title.takeIf { it.isNotEmpty() } ?: getString(R.string.edit_radar_report_question_default_title)
    // An empty API title shows the default title. isButtonContainerForQuestionType relies on this
    // same fallback when matching views.
    questionView.findViewById<TextView>(R.id.question_title).apply { text = questionTitle }

    return questionView
  }

  /**
   * Returns false without adding anything when no option is displayable. Otherwise it adds a 20 dp
   * spacer, one button per valid option and a closing spacer, and returns true.
   */
  private fun addAnswerButtons(
    buttonsContainer: LinearLayout,
    questionType: String,
    questionData: RadarReportQuestion.QuestionData,
  ): Boolean {
    // 保存された回答を取得してボタン選択内容を復元する
    val currentAnswer = answers[questionType]

    // 有効なデータを持つ選択肢のみで構成
    val validOptions = questionData.select.filter { option ->
      option.isValid() && isValidOptionForDisplay(option)
    }

    // 有効な選択肢が一つもない場合は質問全体を非表示扱いとする
    if (validOptions.isEmpty()) return false

    // コンテナの最初にパディングを追加
    buttonsContainer.addView(View(requireContext()).apply {
      layoutParams = LinearLayout.LayoutParams(
        requireContext().dpToPx(PADDING_HORIZONTAL_DP), 
        LinearLayout.LayoutParams.MATCH_PARENT
      )
    })

    // 有効な選択肢のみをボタンとして追加
    validOptions.forEach { option ->
      val button = createAnswerButton(
        questionType, 
        option, 
        buttonsContainer, 
        currentAnswer
      )
      buttonsContainer.addView(button)
      
      // 復元時にデフォルト選択すべきボタンを記録
      if (isDefaultSelectedOption(questionType, option, currentAnswer)) {
        // If several options qualify, the last one processed wins, because each match overwrites
        // the entry for this question type.
        defaultSelectedAnswers[questionType] = option.code
      }
    }

    // コンテナの最後にパディングを追加
    buttonsContainer.addView(View(requireContext()).apply {
      layoutParams = LinearLayout.LayoutParams(
        requireContext().dpToPx(PADDING_HORIZONTAL_DP), 
        LinearLayout.LayoutParams.MATCH_PARENT
      )
    })

    return true
  }
  
  /**
   * 指定されたオプションがデフォルト選択すべきかを判定
   */
  private fun isDefaultSelectedOption(
    questionType: String,
    option: RadarReportQuestion.QuestionData.SelectOption,
    existingAnswer: String?,
  ): Boolean {
    // 1. 保存済み回答と一致する場合
    if (existingAnswer != null && option.code == existingAnswer) {
      // A saved answer takes priority. Failing that, the option matches when its code equals the
      // observed weather or feeling code from the API. An empty or null observed code never
      // matches.
      return true
    }

    // 2. APIのobsデータと一致する場合
    val data = currentQuestionData ?: return false
    
    return when (questionType) {
      WEATHER -> {
        val targetCode = data.obsWeather
        !targetCode.isNullOrEmpty() && option.code == targetCode
      }
      FEELING -> {
        val targetCode = data.obsFeeling
        !targetCode.isNullOrEmpty() && option.code == targetCode
      }
      else -> false
    }
  }

  /**
   * 質問種別に応じて動的にボタンにアイコンを設置
   */
  private fun createAnswerButton(
    questionType: String,
    option: RadarReportQuestion.QuestionData.SelectOption,
    buttonsContainer: LinearLayout,
    existingAnswer: String?,
  ): View {
    val buttonView = layoutInflater.inflate(
      R.layout.fragment_report_edit_radar_button, 
      buttonsContainer, 
      false
    )

    // setupButtonText stores the code tag that findButtonByCode reads later. setupButtonSelection
    // may also save an answer as a side effect through shouldSelectButton.
    setupButtonIcon(buttonView, questionType, option)
    setupButtonText(buttonView, option)
    setupButtonLayout(buttonView)
    setupButtonClick(buttonView, questionType, option, buttonsContainer)
    setupButtonSelection(buttonView, questionType, option, existingAnswer)

    return buttonView
  }

  private fun setupButtonIcon(
    buttonView: View,
    questionType: String, 
    option: RadarReportQuestion.QuestionData.SelectOption,
  ) {
    val iconImageView = buttonView.findViewById<ImageView>(R.id.button_icon)
    val circleView = buttonView.findViewById<ImageView>(R.id.button_circle)

    val hasIcon = when (questionType) {
      FEELING -> setupFeelingIcon(iconImageView, circleView, option)
      WEATHER -> setupWeatherIcon(iconImageView, circleView, option)
      else -> false
    }

    // A button without an icon is hidden but stays in the container, so findButtonByCode can still
    // find it by code.
    if (!hasIcon) buttonView.visibility = View.GONE
  }

  private fun setupFeelingIcon(
    iconImageView: ImageView,
    circleView: ImageView,
    option: RadarReportQuestion.QuestionData.SelectOption,
  ): Boolean {
    // The CODE_9000 option gets an icon image, while every other feeling code is shown as a
    // colored circle.
    return if (option.code == ReportModeTaikan.CODE_9000.codeString) {
      // 体感9000の場合は、アイコンを表示
      setupFeelingSpecialIcon(iconImageView, circleView)
    } else {
      // 通常の体感の場合は、色で表示
      setupFeelingColorIcon(iconImageView, circleView, option)
    }
  }

  private fun setupFeelingSpecialIcon(iconImageView: ImageView, circleView: ImageView): Boolean {
    iconImageView.visibility = View.VISIBLE
    circleView.visibility = View.GONE
    iconImageView.setImageResource(ReportModeTaikan.CODE_9000.photoIconRes)
    return true
  }

  private fun setupFeelingColorIcon(
    iconImageView: ImageView, 
    circleView: ImageView, 
    option: RadarReportQuestion.QuestionData.SelectOption,
  ): Boolean {
    iconImageView.visibility = View.GONE
    ReportModeTaikan.of(option.code)?.let { taikan ->
      circleView.visibility = View.VISIBLE
      // The color is applied only when the circle's background is a GradientDrawable. Otherwise
      // the circle stays visible with its existing background.
      val color = ContextCompat.getColor(requireContext(), taikan.colorRes)
      (circleView.background as? GradientDrawable)?.setColor(color)
      return true
    }
    return false
  }

  private fun setupWeatherIcon(
    iconImageView: ImageView, 
    circleView: ImageView, 
    option: RadarReportQuestion.QuestionData.SelectOption,
  ): Boolean {
    // The icon stays hidden unless the code parses as an integer and maps to a known
    // SuperZoomTelop. The false result then hides the whole button.
    circleView.visibility = View.GONE
    option.code.toIntOrNull()?.let { code ->
      val telop = SuperZoomTelop.of(code)
      if (telop != SuperZoomTelop.UNKNOWN) {
        iconImageView.setImageResource(telop.iconRes)
        iconImageView.visibility = View.VISIBLE
        return true
      }
    }
    return false
  }
  
  /**
   * ボタンのテキストを設定
   */
  private fun setupButtonText(
    buttonView: View,
    option: RadarReportQuestion.QuestionData.SelectOption,
  ) {
    buttonView.findViewById<TextView>(R.id.button_text).apply {
      text = option.label
      // Two tags are stored: the TextView under R.id.button_text, and the option code under
      // R.string.button_code_tag, which is the one used for lookup.
      buttonView.setTag(R.id.button_text, this)
      buttonView.setTag(R.string.button_code_tag, option.code)
    }
  }
  
  /**
   * ボタンのレイアウトパラメータを設定
   */
  private fun setupButtonLayout(buttonView: View) {
    // The margins are passed to setMargins as raw values of 8 on every side.
    buttonView.layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT, 
      LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply { setMargins(8, 8, 8, 8) }
  }
  
  /**
   * ボタンのクリックイベントを設定
   */
  private fun setupButtonClick(
    buttonView: View,
    questionType: String,
    option: RadarReportQuestion.QuestionData.SelectOption,
    buttonsContainer: LinearLayout,
  ) {
    // The answer is recorded before the selection is updated, so updateSendButtonState already
    // sees the new code when it runs.
    buttonView.setOnClickListener { 
      onAnswerSelected(questionType, option.code, option.label)
      updateButtonSelection(buttonsContainer, buttonView)
    }
  }
  
  /**
   * デフォルト選択状態を設定
   */
  private fun setupButtonSelection(
    buttonView: View,
    questionType: String,
    option: RadarReportQuestion.QuestionData.SelectOption,
    existingAnswer: String?,
  ) {
    // Only true is ever set here. Buttons start unselected when they are inflated.
    if (shouldSelectButton(questionType, option, existingAnswer)) {
      buttonView.isSelected = true
    }
  }
  
  /**
   * ボタンを選択状態にすべきかを判定
   */
  private fun shouldSelectButton(
    questionType: String,
    option: RadarReportQuestion.QuestionData.SelectOption,
    existingAnswer: String?,
  ): Boolean {
    // Besides deciding the selection, this saves the first matching option as the answer, once per
    // question type, so a preselected observed value counts as answered without a tap.
    val shouldSelect = isDefaultSelectedOption(questionType, option, existingAnswer)
    
    // 初期選択時に回答を自動保存（一度だけ）
    if (shouldSelect && !answers.containsKey(questionType)) {
      answers[questionType] = option.code
      saveAnswer(questionType, option.code, option.label)
      Logger.d(TAG, "初期選択: $questionType = ${option.code}")
    }
    
    return shouldSelect
  }

  /**
   * ユーザーが回答を選択した時に呼ばれる
   * 回答内容を保存し、ボタン状態を更新する
   */
  private fun onAnswerSelected(questionType: String, code: String, label: String) {
    // 回答を保存
    answers[questionType] = code
    
    // ReportModeに回答を同期
    saveAnswer(questionType, code, label)
    
    Logger.d(TAG, "Answer selected: $questionType = $code")
    
    // 選択されたボタンをdefaultSelectedAnswersに追加
    defaultSelectedAnswers[questionType] = code
    
    // 投稿ボタンの状態を更新
    updateSendButtonState()
  }

  /**
   * 回答内容をReportModeValueに同期
   * 既存のReportModeValueがあれば、weatherまたはfeelingデータを更新
   */
  private fun saveAnswer(questionType: String, code: String, label: String) {
    // Unknown question types are ignored. For the known ones, each branch updates only its own
    // field of ReportModeValue through copy, so the other answer is kept.
    when (questionType) {
      WEATHER -> saveWeatherAnswer(code, label)
      FEELING -> saveFeelingAnswer(code, label)
    }
  }
  
  /**
   * Weather回答をReportModeValueに保存
   */
  private fun saveWeatherAnswer(code: String, label: String) {
    // 天気質問が有効かチェックして保存
    currentQuestionData?.let { data ->
      if (data.weather?.isValid() == true && hasValidWeatherOptions(data.weather)) {
        // The answer is stored only when the weather question has displayable options. The
        // existing ReportModeValue, or a new empty one, is copied with the new weather data.
        answers[WEATHER] = code
        reportModeForm?.let { form ->
          val currentValue = reportParams.get(form) ?: ReportModeValue()
          val updatedData = currentValue.copy(
            weather = ReportModeValue.WeatherData(code, label)
          )
          reportParams.set(form, updatedData)
        }
        return
      }
    }
    
    // 天気質問が無効な場合は回答を削除
    answers.remove(WEATHER)
    reportModeForm?.let { form ->
      val currentValue = reportParams.get(form) ?: ReportModeValue()
      val updatedData = currentValue.copy(weather = null)
      reportParams.set(form, updatedData)
    }
  }
  
  /**
   * Feeling回答をReportModeValueに保存
   */
  private fun saveFeelingAnswer(code: String, label: String) {
    // Unlike weather, the feeling answer is stored without checking the question data.
    answers[FEELING] = code
    reportModeForm?.let { form ->
      val currentValue = reportParams.get(form) ?: ReportModeValue()
      val updatedData = currentValue.copy(
        feeling = ReportModeValue.FeelingData(code, label)
      )
      reportParams.set(form, updatedData)
    }
  }

  /**
   * ボタン選択状態を更新
   * 選択したボタンをisSelected=trueに設定して、ハイライトする
   */
  private fun updateButtonSelection(container: LinearLayout, selectedButton: View) {
    (0 until container.childCount).forEach { i ->
      val child = container.getChildAt(i)
      // Only children with a button_text view are deselected, so the spacer views are left
      // untouched. The tapped button is then the only selected one.
      if (child.findViewById<View>(R.id.button_text) != null) {
        child.isSelected = false
      }
    }
    selectedButton.isSelected = true
  }

  // 編集中の変化を反映して投稿ボタン(sendReport)の状態を更新
  private fun updateSendButtonState() {
    val isEnabled = areAllRequiredQuestionsAnswered()
    Logger.d(TAG, "投稿ボタン状態更新: enabled=$isEnabled")
    binding.sendReport.isEnabled = isEnabled
    // A disabled button is dimmed to 0.4 alpha, and full opacity is restored once every required
    // question has an answer.
    binding.sendReport.alpha = if (isEnabled) 1.0f else 0.4f  // ボタンの透明度を設定
  }

  private fun areAllRequiredQuestionsAnswered(): Boolean {
    // Before data arrives the button counts as enabled. For example, with data where only weather
    // has valid options, the button is disabled until answers holds a non-empty weather code.
    val data = currentQuestionData ?: return true  // 質問データ未取得なら有効にする
    
    val requiredQuestions = getRequiredQuestions(data)
    val unansweredQuestions = getUnansweredQuestions(requiredQuestions)
    
    if (unansweredQuestions.isNotEmpty()) {
      Logger.d(TAG, "未回答の必須項目: $unansweredQuestions")
    } else {
      Logger.d(TAG, "すべての必須項目に回答済み: ${answers}")
    }
    
    return unansweredQuestions.isEmpty()
  }
  
  /**
   * 有効なデータを持つ質問の必須項目を取得
   */
  private fun getRequiredQuestions(data: RadarReportQuestion): List<String> {
    // A question is required only when it is valid and has at least one displayable option, using
    // the same checks that decide which buttons are built.
    return buildList {
      if (data.weather.isValid() && hasValidWeatherOptions(data.weather)) {
        add(WEATHER)
      }
      if (data.feeling.isValid() && hasValidFeelingOptions(data.feeling)) {
        add(FEELING)
      }
    }
  }
  
  /**
   * 未回答の質問を取得
   */
  private fun getUnansweredQuestions(requiredQuestions: List<String>): List<String> {
    // Only non-empty codes count as answered, so an empty-string code in answers leaves the
    // question unanswered.
    return requiredQuestions.filter { questionType ->
      answers[questionType].isNullOrEmpty()
    }
  }
}
