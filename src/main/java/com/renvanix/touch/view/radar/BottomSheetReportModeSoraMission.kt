/*
 * Shows a question in a bottom sheet and records the user's answers into a parameter object.
 * showSoraMission fills the text fields, rebuilds the choice buttons and the optional comment
 * field, then opens the sheet. Each tap on a choice and each edit of the comment writes a value
 * into the stored SoraMissionParams, using a form looked up from SoraMissionPattern, and reports
 * the object through onParamsUpdated. The submit button only forwards the tap; the caller then
 * calls showSuccessScreen, and closing that screen reports completion. The BottomSheetBehavior is
 * created only on attach, so before that, state changes are skipped and getBottomSheetState
 * reports hidden.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.util.dpToPx
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.EditText
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.databinding.BottomSheetReportModeSoramissionBinding
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.radar.SoraMissionJoinCount
import com.renvanix.touch.model.report.SoraMissionParams
import com.renvanix.touch.model.report.SoraMissionPattern
import com.renvanix.touch.model.report.type.CommentForm
import com.renvanix.touch.model.report.type.CommentValue
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.model.report.type.SelectionValue
import com.renvanix.touch.model.report.type.SoraMissionSelectionForm
import com.renvanix.util.Logger

/**
 * そらミッションの投稿を表示するためのボトムシート
 */
class BottomSheetReportModeSoraMission @JvmOverloads constructor(
    context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : BindingCustomView<BottomSheetReportModeSoramissionBinding>(context, attrs, defStyleAttr) {

  /** そらミッションの操作に対するリスナー */
  interface OnActionListener {
    /** そらミッションの投稿が完了した */
    fun onSoraMissionCompleted()

    /** そらミッションの送信ボタンがタップされた */
    fun onSubmitSoraMissionClicked()

    /** そらミッションのパラメータが更新された */
    fun onParamsUpdated(params : SoraMissionParams)
  }

  /**
   * Receives submit, parameter-update and completion events; while it is null those events are
   * dropped without notice.
   */
  private var actionListener : OnActionListener? = null

  /** 戻るボタン押下時のリスナー */
  private var backActionListener : ZoomRadarFragment.BottomSheetBackActionListener? = null

  /** そらミッション用のパラメータ */
  private var displayParams : SoraMissionParams? = null

  /** そらミッション用のパターン定義 */
  private var soraMissionPattern : SoraMissionPattern? = null

  /** ボトムシートの動作を制御するBehavior */
  private var bottomSheetBehavior : BottomSheetBehavior<View>? = null

  /** setupViews() を実行 */
  init {
    // Only click listeners are installed here, because they need nothing but the bound views; the
    // behavior needs the view hierarchy and is set up on attach.
    setupViews()
  }

  /**
   * 戻るボタン押下時のリスナーを設定する
   *
   * @param listener 戻るボタン押下時のリスナー
   */
  fun setBackActionListener(listener : ZoomRadarFragment.BottomSheetBackActionListener?) {
    backActionListener = listener
  }

  /**
   * そらミッション投稿イベントに対するリスナーを設定する
   */
  fun setOnActionListener(listener : OnActionListener?) {
    actionListener = listener
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Every attach creates the behavior again and reinstalls the touch listeners; any state
    // requested through setBottomSheetVisibility before the first attach was not applied.
    setupBottomSheetBehavior()
  }

  private fun setupViews() {
    views.buttonClose.setOnClickListener {
      // The run block runs when the safe call yields null, which includes having no back listener;
      // with a listener set, closing is left entirely to it.
      backActionListener?.onBottomSheetBackAction() ?: run {
        // Success画面表示中なら閉じて投稿完了を通知する
        if (views.bottomSheetLayoutSuccess.visibility == View.VISIBLE) {
          // hideSuccessScreen already hides the whole sheet, so the completion event follows a
          // closed sheet.
          hideSuccessScreen()
          actionListener?.onSoraMissionCompleted()
        } else {
          setBottomSheetVisibility(false)
        }
      }
    }

    views.sendMission.setOnClickListener {
      // No validation happens here; whether the button can be tapped is controlled from outside
      // through setSubmitButtonEnabled.
      actionListener?.onSubmitSoraMissionClicked()
    }
  }

  private fun setupBottomSheetBehavior() {
    try {
      // BottomSheetBehavior.from throws IllegalArgumentException when the layout is not a
      // CoordinatorLayout child with a bottom sheet behavior; that is caught below and the
      // behavior stays null. maxHeight is 70% of the screen, so a 2400-pixel-tall display allows
      // 1680 pixels.
      bottomSheetBehavior = BottomSheetBehavior.from<View>(views.bottomSheetLayout).apply {
        // ユーザーがドラッグで操作できないように制御
        isDraggable = false

        // ボトムシートの高さをコンテンツに合わせる
        isFitToContents = true

        // 最大高さを設定
        maxHeight = (context.resources.displayMetrics.heightPixels * 0.7).toInt()
      }

      // イベント伝播を切り詰める
      setupTouchInterception()
    } catch (e : IllegalArgumentException) {
      // BottomSheetBehaviorの初期化に失敗
      Logger.e(TAG, "Failed to initialize BottomSheetBehavior", e)
    }
  }

  /**
   * タッチイベントの制御を設定
   */
  private fun setupTouchInterception() {
    // メインのBottomSheetLayoutではタッチイベントを消費（内部で処理）
    views.bottomSheetLayout.setOnTouchListener { _, _ ->
      // BottomSheet内部のタッチイベントを消費
      true
    }

    // 各レイアウトでタッチイベントを適切に処理
    views.bottomSheetLayoutSoramission.setOnTouchListener { _, _ ->
      false // 子要素に伝播させる
    }

    // Returning false lets the inner layouts pass touches on to their children as usual. The outer
    // layout and the mask return true, so touches that no child handles stop at the sheet instead
    // of reaching the views behind it.
    views.bottomSheetLayoutSuccess.setOnTouchListener { _, _ ->
      false // 処理しないので子要素に渡す
    }

    // マスクエリアでタッチイベントを消費
    views.bottomSheetMask.setOnTouchListener { _, _ ->
      // マスク上のタッチイベントを消費
      true
    }
  }

  /**
   * Success画面を表示する
   */
  fun showSuccessScreen() {
    // Only the inner layouts are swapped; the sheet's own visibility and behavior state are
    // unchanged, so the sheet must already be open.
    views.bottomSheetLayoutSoramission.visibility = View.GONE
    views.bottomSheetLayoutSuccess.visibility = View.VISIBLE
  }

  /**
   * Success画面を非表示にしてボトムシートを閉じる
   */
  fun hideSuccessScreen() {
    views.bottomSheetLayoutSuccess.visibility = View.GONE
    // Closing also hides the mask, header and question layout and moves the behavior to
    // STATE_HIDDEN.
    setBottomSheetVisibility(false)
  }

  /**
   * そらミッションを表示
   *
   * @param soraMissionDetail 表示するそらミッションの設問情報
   * @param soraMissionJoinCount 表示するそらミッションの参加者数情報
   * @param params 表示するそらミッション用のパラメータ
   * @param soraMissionPattern 表示するそらミッション用のパターン定義
   */
  fun showSoraMission(
    soraMissionDetail: SoraMissionDetail?,
    soraMissionJoinCount: SoraMissionJoinCount? = null,
    params: SoraMissionParams? = null,
    soraMissionPattern: SoraMissionPattern? = null
  ) {
    // そらミッション用のパラメータを保存
    this.displayParams = params
    // The params object is kept by reference and changed in place by the choice and comment
    // handlers, and the same object is passed to onParamsUpdated. When params is null, taps still
    // update the buttons but nothing is recorded.
    this.soraMissionPattern = soraMissionPattern

    // 設問テキストを設定
    views.textQuestion.text = soraMissionDetail?.missionTitle

    // 説明文を設定（空の場合は非表示）
    val description = soraMissionDetail?.missionTopMessage
    // A null, empty or whitespace-only message hides the description instead of showing an empty
    // line.
    if (!description.isNullOrBlank()) {
      views.textDescription.visibility = View.VISIBLE
      views.textDescription.text = soraMissionDetail?.missionTopMessage
    } else {
      views.textDescription.visibility = View.GONE
    }

    // 位置情報精度の注意文章を表示（GPSタイプが選択地点でない場合に表示）
    val shouldShowLocationHint = displayParams?.gpsType != LocationType.SELECTED_LOCATION &&
        PermissionRequestType.isOnlyApproximatePermissionEnabled(context)
    // The hint appears only when the GPS type is not SELECTED_LOCATION (including when params is
    // null) and only approximate location permission is granted.
    views.locationAccuracyHint.visibility = if (shouldShowLocationHint) View.VISIBLE else View.GONE

    // 期限を設定
    views.textDeadline.text = soraMissionDetail?.missionTopPeriod

    // 報酬ポイントを設定
    views.textPoints.text = context.getString(
      R.string.point_amount_format,
      soraMissionDetail?.pointsAmount
    )

    // 参加者数を設定（SoraMissionJoinCountがnullまたは無効な場合は非表示）
    if (soraMissionJoinCount?.isValid() == true) {
      // The label, colon and count are shown or hidden together, so a missing or invalid count
      // leaves no empty row.
      views.textParticipants.text = context.getString(
        R.string.join_count_format,
        soraMissionJoinCount.joinCount
      )
      views.joinCountLabel.visibility = View.VISIBLE
      views.colon3.visibility = View.VISIBLE
      views.textParticipants.visibility = View.VISIBLE
    } else {
      views.joinCountLabel.visibility = View.GONE
      views.colon3.visibility = View.GONE
      views.textParticipants.visibility = View.GONE
    }

    // そらミッション用の設問要素を設定
    setQuestionView(soraMissionDetail?.buttonSettings, soraMissionDetail?.editorSettings)

    // ボトムシートを表示
    setBottomSheetVisibility(true)
  }

  /**
   * 送信ボタンを有効／無効にする
   */
  fun setSubmitButtonEnabled(enabled: Boolean) {
    views.sendMission.apply {
      isEnabled = enabled
      // A disabled button is also drawn at 40% opacity, so its state is visible.
      alpha = if (enabled) 1.0f else 0.4f
    }
    Logger.d(TAG, "Submit button state: enabled=$enabled")
  }

  /**
   * そらミッションUI要素を設定し、設問を表示
   *
   * @param buttonSettings 表示するそらミッションの選択肢情報
   * @param editorSettings 表示するそらミッションのコメント入力フィールド情報
   */
  private fun setQuestionView(
    buttonSettings: SoraMissionDetail.ButtonSettings?,
    editorSettings: SoraMissionDetail.EditorSettings?
  ) {
    // 既存のquestionContainerをクリア
    views.questionContainer.removeAllViews()

    // The container is cleared first, so with null settings or null choices the question area
    // stays empty and the comment field is not shown either, even if editorSettings has a message.
    if (buttonSettings == null) return
    val choices = buttonSettings.choices ?: return

    // The view is inflated without being attached, filled in, and added to the container only at
    // the end of this method.
    val questionView = LayoutInflater.from(context).inflate(
      R.layout.fragment_report_edit_radar_question,
      views.questionContainer,
      false
    )

    // 設問タイトルを設定
    questionView.findViewById<TextView>(R.id.question_title).text = buttonSettings.title

    // コメント入力セクションのVisibilityを一括制御
    val commentSection = questionView.findViewById<View>(R.id.comment_section)
    val comment = editorSettings?.message

    // The comment field appears only when the editor message is non-blank, and that message
    // becomes its hint.
    if (!comment.isNullOrBlank()) {

      commentSection.visibility = View.VISIBLE

      // コメント入力フィールドを設定
      val commentEditText = questionView.findViewById<EditText>(R.id.comment)
      commentEditText.hint = comment

      // TextWatcherを設定してリアルタイムでコメントを記録
      commentEditText.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s : CharSequence?, start : Int, count : Int, after : Int) {}
        override fun onTextChanged(s : CharSequence?, start : Int, before : Int, count : Int) {}
        override fun afterTextChanged(s : Editable?) {
          val currentText = s?.toString() ?: ""
          Logger.d(TAG, "Comment text changed: $currentText")
          // Every keystroke writes the whole current text, so the stored comment always matches
          // the field. Each call inflates a new EditText, so watchers do not pile up on one field.
          updateSoraMissionParamsWithComment(currentText)
        }
      })
    } else {
      commentSection.visibility = View.GONE
    }

    // 選択肢を表示
    val answerButtonsContainer = questionView.findViewById<LinearLayout>(R.id.answer_buttons_container)

    // 最初のパディング
    answerButtonsContainer.addView(View(context).apply {
      // Spacers of PADDING_HORIZONTAL_DP width go at both ends of the row. They have no
      // button_text view, so updateButtonSelection leaves them alone.
      layoutParams = LinearLayout.LayoutParams(context.dpToPx(PADDING_HORIZONTAL_DP), ViewGroup.LayoutParams.MATCH_PARENT)
    })

    // Invalid choices are skipped without a log; if every choice is invalid, the row holds only
    // the two spacers.
    choices.forEach { choice ->
      if (choice.isValid()) {
        val buttonView = createChoiceButton(choice, answerButtonsContainer)
        answerButtonsContainer.addView(buttonView)
      }
    }

    // 最後のパディング
    answerButtonsContainer.addView(View(context).apply {
      layoutParams = LinearLayout.LayoutParams(context.dpToPx(PADDING_HORIZONTAL_DP), ViewGroup.LayoutParams.MATCH_PARENT)
    })

    views.questionContainer.addView(questionView)
  }

  /**
   * 選択肢ボタンを作成
   */
  private fun createChoiceButton(
    choice: SoraMissionDetail.ButtonSettings.SelectOption,
    parent: ViewGroup
  ): View {
    // The parent is used only for layout parameters during inflation; the caller adds the view.
    val buttonView = LayoutInflater.from(context).inflate(R.layout.fragment_report_edit_radar_button, parent, false)

    val buttonIcon = buttonView.findViewById<ImageView>(R.id.button_icon)
    val buttonCircle = buttonView.findViewById<ImageView>(R.id.button_circle) // 円形用
    val buttonText = buttonView.findViewById<TextView>(R.id.button_text)

    // アイコンを隠して円形を表示
    buttonIcon.visibility = View.GONE
    buttonCircle.visibility = View.VISIBLE

    // choice colorが設定されている場合はそれを使用、そうでなければR.color.blueを使用
    val circleColor = try {
      val color = choice.color
      if (color != null) {
        // parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException for text it cannot parse, which falls back to blue below.
        Color.parseColor(color)
      } else {
        ContextCompat.getColor(context, R.color.blue)
      }
    } catch (e: IllegalArgumentException) {
      Logger.w(TAG, "Invalid color format: ${choice.color}")
      ContextCompat.getColor(context, R.color.blue)
    }

    // When the circle's background is not a GradientDrawable, the color is not applied and the
    // drawable's own color stays.
    val circleDrawable = buttonCircle.background as? GradientDrawable
    circleDrawable?.setColor(circleColor)

    buttonText.text = choice.label

    // マージンを追加
    val layoutParams = LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // setMargins takes pixels, so this is 8 px on each side at any screen density.
    layoutParams.setMargins(8, 8, 8, 8)
    buttonView.layoutParams = layoutParams

    // クリックリスナーを設定
    buttonView.setOnClickListener {
      Logger.d(TAG, "Choice selected: ${choice.label} (code: ${choice.code})")

      // 同じcontainer内の他のボタンを選択状態から解除
      val container = parent as LinearLayout
      // The buttons are updated before the params, so the tapped choice is highlighted even when
      // nothing can be recorded.
      updateButtonSelection(container, buttonView)

      // そらミッション用のパラメータを更新
      updateSoraMissionParamsWithSelection(choice)
    }

    return buttonView
  }

  /**
   * そらミッション用のパラメータを更新（選択肢）
   */
  private fun updateSoraMissionParamsWithSelection(choice: SoraMissionDetail.ButtonSettings.SelectOption) {
    // Without displayParams nothing is recorded; without a selection form a warning is logged,
    // while the comment path below stays silent in the same case.
    displayParams?.let { params ->
      // SoraMissionPatternから適切なフォームを取得
      soraMissionPattern?.get(SoraMissionSelectionForm::class)?.let { form ->
        val value = SelectionValue(choice.code, choice.label)
        // The value is stored under the form taken from the pattern; the code sent is the choice's
        // code, and its label goes with it.
        params[form] = value

        // コールバックで親に通知
        actionListener?.onParamsUpdated(params)

        Logger.d(TAG, "Selection updated: code=${choice.code}, label=${choice.label}")
      } ?: run {
        Logger.w(TAG, "SoraMissionSelectionForm not found in SoraMissionPattern")
      }
    }
  }

  /**
   * そらミッション用のパラメータを更新（コメント）
   */
  private fun updateSoraMissionParamsWithComment(comment: String) {
    // Same flow as for a selection: the value is stored under CommentForm and the updated params
    // are sent to the listener.
    displayParams?.let { params ->
      // SoraMissionPatternから適切なフォームを取得
      soraMissionPattern?.get(CommentForm::class)?.let { form ->
        val value = CommentValue(comment)
        params[form] = value

        // コールバックで親に通知
        actionListener?.onParamsUpdated(params)

        Logger.d(TAG, "Comment updated: $comment")
      }
    }
  }

  /**
   * ボタンの選択状態を更新
   */
  private fun updateButtonSelection(container: LinearLayout, selectedButton: View) {
    // findViewById also matches the child itself, so any child that contains button_text is
    // treated as a button. For spacer, A, B, spacer, tapping B clears A and B and then selects B,
    // leaving exactly one selected.
    for (i in 0 until container.childCount) {
      val child = container.getChildAt(i)
      if (child.findViewById<View>(R.id.button_text) != null) {
        // ボタンの場合のみ処理
        child.isSelected = false
      }
    }

    // 選択されたボタンを選択状態にする
    selectedButton.isSelected = true
  }

  /**
   * ボトムシートの表示状態に応じて各要素のVisibilityを制御
   */
  fun setBottomSheetVisibility(isVisible: Boolean) {
    // Opening always resets to the question layout and hides the success screen; the behavior is
    // expanded only if it exists.
    if (isVisible) {
      this.visibility = View.VISIBLE
      views.bottomSheetMask.visibility = View.VISIBLE
      views.bottomSheetLayout.visibility = View.VISIBLE
      views.questionHeader.visibility = View.VISIBLE
      views.bottomSheetLayoutSoramission.visibility = View.VISIBLE
      views.bottomSheetLayoutSuccess.visibility = View.GONE // Success画面は非表示
      // ボトムシートを表示時は展開状態にする
      bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
    } else {
      // Closing hides the component itself and every section, so a later showSuccessScreen alone
      // does not make anything visible.
      this.visibility = View.GONE
      views.bottomSheetMask.visibility = View.GONE
      views.bottomSheetLayout.visibility = View.GONE
      views.questionHeader.visibility = View.GONE
      views.bottomSheetLayoutSoramission.visibility = View.GONE
      views.bottomSheetLayoutSuccess.visibility = View.GONE
      bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }
  }

  /**
   * Bottom Sheetの状態を取得
   *
   * @return Bottom Sheetの現在の状態
   */
  fun getBottomSheetState() : Int {
    // Before attach, or after a failed setup, there is no behavior and STATE_HIDDEN is reported.
    return bottomSheetBehavior?.state ?: BottomSheetBehavior.STATE_HIDDEN
  }

  /**
   * Success画面が表示されているかを確認
   */
  fun isSuccessScreenVisible() = views.bottomSheetLayoutSuccess.visibility == View.VISIBLE

  companion object {
    const val TAG = "BottomSheetReportModeSoraMission"
    /**
     * The width is in dp and is converted with dpToPx when the spacers are built.
     */
    private const val PADDING_HORIZONTAL_DP = 20
  }
}
