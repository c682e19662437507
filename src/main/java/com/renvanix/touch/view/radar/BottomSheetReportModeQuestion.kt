/*
 * Drives a bottom sheet on the radar screen where the user either types a keyword or picks a
 * question tab, and then sees an answer. DEFAULT mode shows the search box and tabs, and ANSWER
 * mode shows the answer area. createTabs builds the chips, and checking a chip or submitting the
 * keyword reports the choice through OnActionListener. The host then calls createAnswer, which
 * fills in the question title, the animated answer text, the legend icons and, for mission
 * questions, a join button whose state depends on the mission's open and close times. The mode
 * must already be ANSWER when createAnswer runs, because in DEFAULT mode the call shows nothing.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.chip.Chip
import com.renvanix.android.util.children
import com.renvanix.android.util.dpToPx
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.BottomSheetReportModeQuestionBinding
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.radar.ColoredLegendItem
import com.renvanix.touch.model.radar.ReportModeInfoBase
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.ReportModeQuestion.Filter
import com.renvanix.touch.model.radar.ReportModeQuestion.Type
import com.renvanix.touch.model.radar.ReportModeTaikan
import com.renvanix.touch.model.radar.ReportModeTelop
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

class BottomSheetReportModeQuestion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<BottomSheetReportModeQuestionBinding>(context, attrs, defStyleAttr) {

    /**
     * Receives every user action except the close button. It is set through
     * setOnButtonClickListener and may be null, in which case actions are dropped silently.
     */
    private var actionListener: OnActionListener? = null
    /**
     * Readable from outside so the host can tell which layout is showing. It changes through user
     * actions, createTabs, createAnswer and setBottomSheetMode.
     */
    var currentDisplayMode: DisplayMode = DisplayMode.DEFAULT
        private set

    /**
     * Shows and hides the sheet in setBottomSheetVisibility. Dragging is turned off in init, so
     * the sheet only moves when code sets its state.
     */
    private val bottomSheetBehavior = BottomSheetBehavior.from(views.bottomSheetLayout2)
    /**
     * Holds the last info drawn by createAnswer, so a repeated call with equal data does not
     * restart the text animation. It is reset to null on return to DEFAULT mode.
     */
    private var currentDisplayInfo: ReportModeInfoBase? = null
    private var backActionListener: ZoomRadarFragment.BottomSheetBackActionListener? = null
    /**
     * Holds the id of whichever chip ends up first after createTabs. selectDefaultTab and failed
     * tab lookups fall back to it.
     */
    private var defaultTabId: Int? = null

    /**
     * While true, the next chip check still reports the question but keeps the DEFAULT layout, so
     * a tab picked by code does not jump straight to the answer view. The flag is set back to true
     * by createTabs and selectDefaultTab.
     */
    private var isStayDefault = true
    /**
     * Holds the most recently checked chip, so the tab listener can re-check it when the group
     * becomes empty and a tab always stays selected.
     */
    private var lastCheckedId: Int? = null

    /**
     * Runs on the main looper because the answer animation updates views.
     */
    private val animationHandler = Handler(Looper.getMainLooper())
    private var animationRunnable: Runnable? = null

    fun setBackActionListener(listener: ZoomRadarFragment.BottomSheetBackActionListener?) {
        backActionListener = listener
    }

    init {
        // When a back listener is set, it decides what closing means. Without one, the sheet just
        // returns to the search and tab layout.
        views.buttonClose.setOnClickListener {
            backActionListener?.onBottomSheetBackAction() ?: run {
                currentDisplayMode = DisplayMode.DEFAULT
                updateLayoutForDisplayMode()
            }
        }

        // Only the search action on the keyboard is handled. Any other action returns false so
        // that the default handling still runs.
        views.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = views.editText.text.toString().trim()
                if (keyword.isNotEmpty()) {
                    // The mode is set to ANSWER before the callback fires, so a createAnswer call
                    // from the listener passes its DEFAULT-mode guard. Clearing the tabs first
                    // also stops the checked-chip listener from re-selecting the old tab.
                    currentDisplayMode = DisplayMode.ANSWER
                    clearQuestionTabSelected()
                    actionListener?.onFinishInputPrompt(keyword)
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(views.editText.windowToken, 0)
                    views.editText.clearFocus()
                } else {
                    Toast.makeText(context, "キーワードを入力してください", Toast.LENGTH_SHORT).show()
                }
                // An empty or whitespace-only keyword still consumes the action: the user sees a
                // toast and the keyboard stays open.
                true
            } else {
                false
            }
        }

        // Clears the search text, hides the keyboard and drops focus. The display mode is not
        // changed.
        views.buttonDelete.setOnClickListener {
            Logger.v(TAG, "EditTextクリアボタンがクリックされました")
            views.editText.text?.clear()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(views.editText.windowToken, 0)
            views.editText.clearFocus()
        }

        views.buttonHelp.setOnClickListener {
            actionListener?.onClickHelp()
        }
        bottomSheetBehavior.setDraggable(false)
        setupTouchInterception()
        // Runs on every change in the checked set. It first restores the selection if the group
        // was emptied, then recolors all chips, then reports the chosen filter.
        views.chipGroupTabs.setOnCheckedStateChangeListener { group, checkedIds ->
            if (checkedIds.isNotEmpty()) {
                lastCheckedId = checkedIds.first()
            } else {
                // A user deselect would leave no chip checked, so the last checked chip is checked
                // again. After clearQuestionTabSelected has nulled lastCheckedId, the group stays
                // cleared.
                lastCheckedId?.let { group.check(it) } ?: group.clearCheck()
            }

            // Every child is cast to Chip, which relies on createTabs adding only chips to this
            // group.
            for (i in 0 until group.childCount) {
                val chip = group.getChildAt(i) as Chip
                if (chip.isChecked) {
                    chip.setTextColor(resources.getColorStateList(R.color.report_question_chip_text_selected, null))
                    chip.chipBackgroundColor = resources.getColorStateList(R.color.report_question_chip_background_selected, null)
                } else {
                    chip.setTextColor(resources.getColorStateList(R.color.report_question_chip_text_unselected, null))
                    chip.chipBackgroundColor = resources.getColorStateList(R.color.report_question_chip_background_unselected, null)
                }
            }

            if (checkedIds.isNotEmpty()) {
                val checkedId = checkedIds[0]
                val selectedChip = group.findViewById<Chip>(checkedId)
                if (selectedChip != null) {
                    Logger.v(TAG, "\u9078\u629e\u3055\u308c\u305f\u30bf\u30d6: ${selectedChip.text}")
                    val filter = selectedChip.tag as? Filter
                    if (filter != null) {
                        // The first check after a reset only clears the flag. For example, after
                        // createTabs and selectDefaultTab the default chip's check calls
                        // onClickQuestion but stays in DEFAULT, while a later user tap switches to
                        // ANSWER.
                        if (isStayDefault) {
                            isStayDefault = false
                        } else {
                            currentDisplayMode = DisplayMode.ANSWER
                        }

                        actionListener?.onClickQuestion(filter)
                        // Picking a tab discards any typed keyword, so only one kind of query is
                        // active at a time.
                        views.editText.text?.clear()
                        views.editText.clearFocus()
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(views.editText.windowToken, 0)
                    } else {
                        Logger.v(TAG, "\u9078\u629e\u3055\u308c\u305f\u30bf\u30d6\u306b\u8cea\u554f\u30c7\u30fc\u30bf\u304c\u3042\u308a\u307e\u305b\u3093: ${selectedChip.text}")
                    }
                }
            }
        }
    }

    /**
     * Toggles the views for the current mode. Leaving for DEFAULT also empties the legends and
     * forgets currentDisplayInfo, so the next createAnswer redraws even when its data is equal.
     */
    private fun updateLayoutForDisplayMode(filter: Filter? = null) {
        when (currentDisplayMode) {
            DisplayMode.DEFAULT -> {
                views.searchArea.visibility = View.VISIBLE
                views.questionTabs.visibility = View.VISIBLE
                views.answerArea.visibility = View.GONE
                views.buttonClose.visibility = View.GONE
                views.questionHeader.visibility = View.GONE

                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(views.editText.windowToken, 0)
                views.legendLayout.removeAllViews()
                views.legendArea.visibility = View.GONE
                currentDisplayInfo = null
            }

            DisplayMode.ANSWER -> {
                views.searchArea.visibility = View.GONE
                views.questionTabs.visibility = View.GONE
                views.answerArea.visibility = View.VISIBLE
                views.buttonClose.apply {
                    visibility = View.INVISIBLE
                    visibility = View.VISIBLE
                }
                views.questionHeader.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the sheet to DEFAULT and rebuilds the chips from the given buttons. A null question
     * gives an empty button list, so only the two built-in tabs are created.
     */
    fun createTabs(reportModeQuestion: ReportModeQuestion?) {
        currentDisplayMode = DisplayMode.DEFAULT
        updateLayoutForDisplayMode()
        isStayDefault = true
        views.chipGroupTabs.removeAllViews()
        views.chipGroupTabs.clearCheck()

        val buttons = reportModeQuestion?.buttons ?: emptyList()
        buttons.forEach { filter ->
            val chip = when (filter.type) {
                // Weather and feeling chips always show the app's own title string, whatever title
                // came in the button data.
                Type.WEATHER -> {
                    val title = context.getString(R.string.report_question_title_weather)
                    createChip(title, Filter(Type.WEATHER.code, title, null, null, null, null, null))
                }
                Type.FEELING -> {
                    val title = context.getString(R.string.report_question_title_feeling)
                    createChip(title, Filter(Type.FEELING.code, title, null, null, null, null, null))
                }
                else -> createChip(filter.title, filter)
            }
            views.chipGroupTabs.addView(chip)
        }

        // The weather and feeling tabs are always present. Any that the data lacks are inserted
        // near the front.
        val hasWeather = buttons.any { it.type == Type.WEATHER }
        val hasFeeling = buttons.any { it.type == Type.FEELING }

        if (!hasWeather) {
            val weatherTitle = context.getString(R.string.report_question_title_weather)
            val weatherChip = createChip(weatherTitle, Filter(Type.WEATHER.code, weatherTitle, null, null, null, null, null))
            views.chipGroupTabs.addView(weatherChip, 0)
        }

        if (!hasFeeling) {
            val feelingTitle = context.getString(R.string.report_question_title_feeling)
            val feelingChip = createChip(feelingTitle, Filter(Type.FEELING.code, feelingTitle, null, null, null, null, null))
            // Example: with neither tab in the data, weather goes to index 0 and feeling to index
            // 1, ahead of the data chips. When only weather was in the data, feeling is inserted
            // at index 0.
            views.chipGroupTabs.addView(feelingChip, if (hasWeather) 0 else 1)
        }

        if (views.chipGroupTabs.childCount > 0) {
            // Whichever chip sits first after the insertions becomes the default tab. Nothing is
            // checked here, so the selection is left to the caller.
            defaultTabId = (views.chipGroupTabs.getChildAt(0) as Chip).id
        }
    }

    /**
     * Builds a checkable chip with a fresh view id, which lets the tab listener find it by id. The
     * Filter is kept in the tag for the listener and findTargetChip.
     */
    private fun createChip(title: String, filter: Filter, viewId: Int = generateViewId()): Chip {
        val themedContext = ContextThemeWrapper(context, R.style.Theme_MaterialComponents_DayNight)
        return Chip(themedContext).apply {
            id = viewId
            text = title
            isCheckable = true
            isChecked = false
            // Only mission chips get a leading icon. The check-mark icon is hidden for every chip,
            // so selection shows only through color.
            if (filter.type == Type.SORAMISSION) {
                isChipIconVisible = true
                setChipIconResource(R.drawable.soramission_icon)
            } else {
                isChipIconVisible = false
            }
            isCheckedIconVisible = false

            setTextColor(
                if (isSelected)
                    this.resources.getColorStateList(R.color.report_question_chip_text_selected, null)
                else
                    this.resources.getColorStateList(R.color.report_question_chip_text_unselected, null)
            )
            chipBackgroundColor =
                if (isSelected)
                    this.resources.getColorStateList(R.color.report_question_chip_background_selected, null)
                else
                    this.resources.getColorStateList(R.color.report_question_chip_background_unselected, null)
            tag = filter
        }
    }

    private fun clearQuestionTabSelected() {
        lastCheckedId = null
        views.chipGroupTabs.clearCheck()
    }

    /**
     * Fills the answer area for a chosen filter or keyword. It returns whether a mission question
     * refers to a mission that is already closed, and that result comes back even when nothing is
     * drawn.
     */
    fun createAnswer(
        filter: Filter?,
        info: ReportModeInfoBase,
        soraMissionDetail: SoraMissionDetail? = null
    ): Boolean {
        // False unless the filter is a mission with details. A mission counts as closed when it
        // falls outside its open and close times, or when those times cannot be parsed.
        val isSoramissionClosed = if (filter?.type == Type.SORAMISSION && soraMissionDetail != null) {
            !isSoramissionAvailable(soraMissionDetail)
        } else false

        if (currentDisplayMode == DisplayMode.DEFAULT) {
            Logger.v(TAG, "デフォルト状態では表示しません")
            return isSoramissionClosed
        }
        // Equality here uses the model's equals, so a repeated call with equal data leaves the
        // running animation and legends in place.
        if (currentDisplayInfo == info) {
            Logger.v(TAG, "表示中のデータと同じです: ${info.answer}")
            return isSoramissionClosed
        }

        currentDisplayInfo = info
        currentDisplayMode = DisplayMode.ANSWER
        updateLayoutForDisplayMode(filter)

        // Mission answers show a join or closed button instead of answer text. Other types show
        // the typed-out answer text and hide that button.
        if (filter?.type == Type.SORAMISSION) {
            views.iconSoramission.visibility = View.VISIBLE
            views.iconAi.visibility = View.GONE
            views.textAnswer.visibility = View.GONE
            updateSoraMissionDetailButton(soraMissionDetail, isSoramissionClosed)
        } else {
            views.iconSoramission.visibility = View.GONE
            views.iconAi.visibility = View.VISIBLE
            views.textAnswer.visibility = View.VISIBLE
            views.buttonDetail.visibility = View.GONE
        }

        // The title is taken from the first non-empty source: the mission title, then the filter
        // title, then the typed keyword, and finally the generic report string.
        views.textQuestion.text = soraMissionDetail?.missionTitle?.takeIf { it.isNotEmpty() }
            ?: filter?.title?.takeIf { it.isNotEmpty() }
                ?: info.keyword?.takeIf { it.isNotEmpty() }
                ?: context.getString(R.string.on_site_report)

        if (filter?.type != Type.SORAMISSION) {
            displayAnswer(info.answer)
        }

        // Legends from the info take priority. Mission choices are used only when the info has
        // none, and only the choices marked valid.
        val legends: List<ColoredLegendItem> = when {
            info.legends.isNotEmpty() -> info.legends
            filter?.type == Type.SORAMISSION && soraMissionDetail != null -> {
                soraMissionDetail.buttonSettings?.choices?.filter { it.isValid } ?: emptyList()
            }
            else -> emptyList()
        }

        if (filter != null && legends.isNotEmpty()) {
            when (filter.type) {
                Type.WEATHER, Type.FEELING, Type.SORAMISSION -> {
                    views.legendLayout.removeAllViews()

                    // Weather and feeling legends map their value to a photo icon, and values with
                    // no icon are skipped. Mission legends use their own color, or black when the
                    // color is missing.
                    legends.forEach { legend ->
                        val legendView = LegendItemView(context)
                        when (filter.type) {
                            Type.WEATHER -> {
                                val icon = ReportModeTelop.of(legend.value)?.photoIconRes
                                if (icon != null) {
                                    legendView.setLegend(icon, legend.title)
                                } else {
                                    Logger.v(TAG, "凡例アイコンが取得できません: ${legend.value}")
                                    return@forEach
                                }
                            }

                            Type.FEELING -> {
                                val icon = ReportModeTaikan.of(legend.value)?.photoIconRes
                                if (icon != null) {
                                    legendView.setLegend(icon, legend.title)
                                } else {
                                    Logger.v(TAG, "凡例アイコンが取得できません: ${legend.value}")
                                    return@forEach
                                }
                            }

                            Type.SORAMISSION -> {
                                val colorHex = legend.color ?: "#000000"
                                legendView.setLegendWithColor(colorHex, legend.title)
                            }

                            else -> {
                                Logger.v(TAG, "凡例表示に対応していないタイプです: ${filter.type}")
                                return@forEach
                            }
                        }

                        val layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // A 12 dp right margin spaces the legend items along the row.
                            rightMargin = dpToPx(12, legendView.context)
                        }

                        legendView.layoutParams = layoutParams
                        views.legendLayout.addView(legendView)
                    }

                    views.legendArea.visibility = View.VISIBLE
                }

                else -> {
                    Logger.v(TAG, "凡例表示に対応していないタイプです: ${filter.type}")
                }
            }
        } else {
            Logger.v(TAG,"No legends available")
        }

        return isSoramissionClosed
    }

    /**
     * Checks a mission at the moment the user asks to open it. Passing null to the button update
     * makes it recompute availability from the mission times. A null detail counts as open, so the
     * mission screen is requested.
     */
    fun handleOpenMissionScreen(soraMissionDetail: SoraMissionDetail?): Boolean {
        val isClosed = checkIsSoraMissionClosed(soraMissionDetail)
        if (isClosed) {
            updateSoraMissionDetailButton(soraMissionDetail, null)
            actionListener?.onShowSoraMissionClosedMessage()
        } else {
            actionListener?.onOpenSoraMissionScreen()
        }
        return isClosed
    }

    /**
     * Hides the button when there is no mission. A non-null closed flag from the caller is used as
     * given; a null flag makes the method read the mission times itself.
     */
    fun updateSoraMissionDetailButton(soraMissionDetail: SoraMissionDetail?, isSoraMissionClosed: Boolean?) {
        if (soraMissionDetail == null) {
            views.buttonDetail.visibility = View.GONE
            return
        }
        views.buttonDetail.visibility = View.VISIBLE
        val isAvailable = when (isSoraMissionClosed) {
            null -> isSoramissionAvailable(soraMissionDetail)
            else -> !isSoraMissionClosed
        }

        if (isAvailable) {
            views.buttonDetail.apply {
                isEnabled = true
                alpha = 1.0f
                icon = null
                text = context.getString(R.string.report_question_detail_join)
                // The click handler checks the times again, because a mission can close while the
                // button still shows as joinable.
                setOnClickListener { handleSoraMissionDetailClick(soraMissionDetail) }
            }
        } else {
            views.buttonDetail.apply {
                isEnabled = false
                alpha = 0.4f
                icon = null
                text = context.getString(R.string.report_question_closed)
                // The closed state dims the button to 40% and removes its click handler. Disabling
                // alone would leave the old handler attached.
                setOnClickListener(null)
            }
        }
    }

    fun checkIsSoraMissionClosed(soraMissionDetail: SoraMissionDetail?): Boolean {
        return if (soraMissionDetail == null) false else {
            !isSoramissionAvailable(soraMissionDetail)
        }
    }

    /**
     * The range includes both ends. For example, with times from 10:00 to 12:00, a check at
     * exactly 12:00 is available and 12:01 is not. Both times are read with the pattern from the
     * string resource in the device's time zone.
     */
    private fun isSoramissionAvailable(soraMissionDetail: SoraMissionDetail): Boolean {
        try {
            val formatter = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_soramission))
            val timeOpen = LocalDateTime.parse(soraMissionDetail.timeOpen, formatter).atZone(ZoneId.systemDefault())
            val timeClose = LocalDateTime.parse(soraMissionDetail.timeClose, formatter).atZone(ZoneId.systemDefault())

            val now = Dates.now()
            return (now.isAfter(timeOpen) && now.isBefore(timeClose)) ||
                    now.isEqual(timeOpen) || now.isEqual(timeClose)

        } catch (e: DateTimeParseException) {
            Logger.e(TAG, "日付のパースに失敗しました", e)
            // A time that fails to parse makes the mission count as closed, so the join button is
            // disabled instead of the call failing.
            return false
        }
    }

    /**
     * A click on a mission that has expired turns the button into the closed state, shows a toast
     * and notifies the listener. Otherwise the detail goes to the listener.
     */
    private fun handleSoraMissionDetailClick(detail: SoraMissionDetail) {
        if (checkIsSoraMissionClosed(detail)) {
            updateSoraMissionDetailButton(detail, true)

            Toast.makeText(context, R.string.report_question_closed, Toast.LENGTH_SHORT).show()
            actionListener?.onSoraMissionExpired()
        } else {
            actionListener?.onSoraMissionDetailClick(detail)
        }
    }


    /**
     * Types the answer out character by character. Calls made outside ANSWER mode are ignored, so
     * callers must switch modes first.
     */
    fun displayAnswer(answer: String) {
        if (currentDisplayMode != DisplayMode.ANSWER) {
            Logger.v(TAG, "現在の表示モードは回答表示ではありません: $currentDisplayMode")
            return
        }

        views.textAnswer.text = ""
        // Any animation still running is cancelled first, otherwise two answers would be appended
        // into the same text view.
        animationRunnable?.let { animationHandler.removeCallbacks(it) }

        val chars = answer.toCharArray()
        var index = 0

        // Appends one character at a time; pauses longer after punctuation
        animationRunnable = object : Runnable {
            override fun run() {
                if (index < chars.size) {
                    val char = chars[index]
                    views.textAnswer.append(char.toString())
                    // The delay comes after the character just appended. For "はい、", the text waits
                    // 40 ms after each of the first two characters and 200 ms after the comma.
                    val delayMillis = if (char == '、' || char == '。') 200L else 40L
                    index++
                    animationHandler.postDelayed(this, delayMillis)
                }
            }
        }

        animationHandler.post(animationRunnable!!)
    }

    fun setOnButtonClickListener(listener: OnActionListener?) {
        this.actionListener = listener
    }

    /**
     * Sets both the behavior state and the view visibility. Hiding also clears the typed keyword
     * so it does not come back on the next open.
     */
    fun setBottomSheetVisibility(visible: Boolean) {
        if (visible) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            views.bottomSheetLayout2.visibility = View.VISIBLE
        } else {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
            views.bottomSheetLayout2.visibility = View.GONE
            views.editText.text?.clear()
        }
    }

    /**
     * Lets the host force a mode. Switching to DEFAULT this way also clears the legends and the
     * remembered answer.
     */
    fun setBottomSheetMode(mode: DisplayMode) {
        currentDisplayMode = mode
        updateLayoutForDisplayMode()
    }

    /**
     * Returning true consumes any touch that reaches the sheet layout itself, so it is not passed
     * on to the views beneath.
     */
    private fun setupTouchInterception() {
        views.bottomSheetLayout2.setOnTouchListener { _, _ ->
            true
        }
    }

    /**
     * Matching by type takes priority. The question id is compared only when type is null, and
     * when both are null no chip is found.
     */
    private fun findTargetChip(type: String?, questionId: String?): Chip? {
        return views.chipGroupTabs.children.find { view ->
            val filter = view.tag as? Filter
            when {
                type != null -> filter?.type?.code == type
                questionId != null -> filter?.questionId == questionId
                else -> false
            }
        } as? Chip
    }

    private fun selectChip(chip: Chip) {
        Logger.v(TAG, "質問タブを選択しました: %s", chip.text)
        // Clearing the flag first makes this code-driven selection open the ANSWER layout.
        isStayDefault = false
        views.chipGroupTabs.check(chip.id)
    }

    fun selectDefaultTab() {
        // Setting isStayDefault before the check keeps the default tab's selection in the DEFAULT
        // layout. If createTabs has not run yet, only a log entry is written.
        defaultTabId?.let { isStayDefault = true; views.chipGroupTabs.check(it) } ?: run {
            Logger.d(TAG, "デフォルトのタブIDが設定されていません")
        }
    }

    /**
     * Falls back to the default tab when no chip matches, so a tab is still selected.
     */
    fun selectQuestionTab(type: String?, questionId: String?) {
        findTargetChip(type, questionId)?.let { chip ->
            selectChip(chip)
        } ?: run {
            Logger.v(TAG, "指定された質問タブが見つからないためデフォルトタブを選択します: type=%s, id=%s", type, questionId)
            selectDefaultTab()
        }
    }

    fun adjustForIme(bottomOffset: Int) {
        // Negative offsets are clamped to zero, so the padding never goes below 0.
        views.bottomSheetLayout2.updatePadding(bottom = bottomOffset.coerceAtLeast(0))
    }

    /**
     * Callbacks that the host implements. The sheet itself never opens screens or fetches answers;
     * it only reports user intent.
     */
    interface OnActionListener {
        fun onFinishInputPrompt(keyword: String)
        fun onClickQuestion(filter: Filter)
        fun onShowSoraMissionClosedMessage()
        fun onSoraMissionExpired()
        fun onSoraMissionDetailClick(detail: SoraMissionDetail)
        fun onOpenSoraMissionScreen()
        fun onClickHelp()
    }

    /**
     * DEFAULT shows the search box and tabs; ANSWER shows the question header, the answer and the
     * close button.
     */
    enum class DisplayMode {
        DEFAULT,
        ANSWER
    }

    companion object {
        const val TAG = "BottomSheetReportModeQuestion"
    }
}
