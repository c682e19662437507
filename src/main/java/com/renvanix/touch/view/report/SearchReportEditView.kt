/*
 * A search bar that switches between a trend mode, where trend words slide up one after another in
 * a loop and can be tapped to search, and an edit mode with a text field and a delete button.
 * onFinishInflate binds the child views and routes clicks and the keyboard search action to the
 * listener. setTrend loads the word list and starts the loop, and startAnimation keeps it going by
 * calling itself from each cycle's end action with the two animation units swapped. trendWordList,
 * trendWordCount and currentTrendWord are shared by setTrend, the animator actions and the attach
 * and detach hooks.
 */
package com.renvanix.touch.view.report

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.databinding.SearchReportEditViewBinding
import com.renvanix.touch.model.TextWatcherAdapter
import com.renvanix.touch.model.user.SorayomiLevel
import com.renvanix.touch.model.wxreport.ReportTrend
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger


class SearchReportEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in onFinishInflate outside edit mode, so any method that touches binding
     * before that throws.
     */
    private lateinit var binding: SearchReportEditViewBinding
    var listener: SearchReportEditViewListener? = null
    private var trendWordList: List<String> = emptyList()
    /**
     * Kept so that stopAnimation can cancel them; both being null means no loop is running, which
     * onAttachedToWindow checks.
     */
    private var trendAnimation1: ViewPropertyAnimator? = null
    private var trendAnimation2: ViewPropertyAnimator? = null
    /**
     * True from the start of the incoming slide until the next cycle begins, and trend taps are
     * ignored while it is true.
     */
    private var isAnimating = false
    private var trendWordCount = 0
    /**
     * Returns the word at the counter and then increments it, wrapping to 0 at the end: for
     * [a,b,c], successive reads give a,b,c,a. An empty list throws, so read it only when words
     * exist.
     */
    private val trendWord: String
        get() {
            if (trendWordList.size <= trendWordCount) {
                trendWordCount = 0
            }
            return trendWordList[trendWordCount++]
        }
    private var currentTrendWord = ""
    /**
     * The outgoing unit slides up by this distance, and the incoming unit starts this far below
     * its resting y of 0.
     */
    private val animationSlideAmount = context.resources.getDimension(R.dimen.dp30)

    override fun onFinishInflate() {
        super.onFinishInflate()
        if(isInEditMode){
            return
        }

        // A click listener makes the whole view consume taps, so they do not reach the views
        // behind it.
        setOnClickListener {
            //全体が押せるようにする
        }

        binding = SearchReportEditViewBinding.bind(this)

        //議題表示の最大幅を設定
        Devices.getScreenSize(context)?.let { point ->
            binding.animationUnit1.textRecommend.maxWidth  = point.x / 3
            // Caps each trend label at a third of the screen width, for example 360 px on a 1080
            // px screen; skipped if no size is returned.
            binding.animationUnit2.textRecommend.maxWidth  = point.x / 3
        }

        //議題を押したとき
        binding.trendArea.setOnClickListener {
            // currentTrendWord changes when the slide-in starts, so a tap during the slide would
            // search a word that is still moving in.
            if (!isAnimating)
                listener?.onRequestSearchReport(currentTrendWord, SearchReportView.SearchBy.TREND)
        }

        binding.buttonDelete.setOnClickListener {
            binding.editText.editableText.clear()
        }

        binding.sorayomiLevel.setOnClickListener {
            listener?.onClickSorayomiLevelButton()
        }

        binding.editTextClickableArea.setOnClickListener {
            // This overlay stands in for the hidden text field; a tap opens edit mode with the
            // keyboard and then notifies the listener.
            changeToEditMode(true)
            listener?.onClickEditText()
        }
        //テキストの決定ボタン
        binding.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val searchWorld = this.binding.editText.text.toString()
                // Only the IME search action with non-empty text triggers a search, but returning
                // true consumes every editor action.
                if (searchWorld.isNotEmpty()) {
                    listener?.onRequestSearchReport(searchWorld, SearchReportView.SearchBy.KEYWORD)
                }
            }
            true
        }
    }

    /**
     * 文字入力欄検索ワード設定用
     */
    fun getSearchWord(): String {
        return binding.editText.text.toString()
    }

    fun setSearchWord(searchWord: String) {
        binding.editText.setText(searchWord)
        // Puts the cursor after the last character.
        binding.editText.setSelection(searchWord.length)
    }

    /**
     * そらよみレベルを設定
     */
    fun setSorayomiLevel(hasBadge: Boolean, sorayomiLevel: SorayomiLevel) {
        binding.sorayomiLevelBg.isSelected = hasBadge
        binding.sorayomiLevelIcon.setImageResource(sorayomiLevel.imageRes)
        if (hasBadge) {
            binding.sorayomiLevelBadge.forceVisible()
        } else {
            binding.sorayomiLevelBadge.setVisible(false)
        }
    }

    fun hideSorayomiLevel() {
        binding.sorayomiLevel.setVisible(false)
    }

    /**
     * トレンドワード用
     * トレンドワードのアニメーション
     */
    fun setTrend(reportTrend: ReportTrend?) {
        // トレンドコントロールを現在の位置にリセット
        stopAnimation()
        // 取得済みのtrendWordListのアニメーション
        binding.loading.setVisible(false)
        // Falls back to an empty list when reportTrend is null or invalid, or when its words are
        // null or empty.
        trendWordList = if (reportTrend?.words != null && reportTrend.isValid && reportTrend.words!!.isNotEmpty()) {
            reportTrend.words!!
        } else {
            listOf()
        }

        Logger.d(TAG, "***** trendWordList *****")
        trendWordList.forEach {
            Logger.d(TAG, it)
        }

        if (trendWordList.isEmpty()) {
            binding.trendArea.setVisible(false)
            // Cleared so that a hidden trend area can never search a stale word.
            currentTrendWord = ""
        } else {
            binding.trendArea.setVisible(true)
            // stopAnimation reset the counter, so this takes the first word and the first slide-in
            // takes the second: for [a,b,c], unit 1 shows a, then unit 2 brings in b, then unit 1
            // brings in c.
            currentTrendWord = trendWord
            binding.animationUnit1.textRecommend.text = currentTrendWord
            startAnimation()
        }
    }

    /**
     * 自由入力可能モードへの切り替え
     */
    fun changeToEditMode(withShowKeyBoard: Boolean) {
        //文字列入力のリスナーを設定
        binding.editText.removeTextChangedListener(textWatcher)
        // Removing the watcher first stops repeated calls from registering it twice.
        binding.editText.addTextChangedListener(textWatcher)

        //TrendAreaを非表示にする
        val animation = binding.trendArea.animate()
        animation.alpha(0f)
        animation.setDuration(200L)
        // The views are swapped only after the 200 ms fade; the delete button shows only if the
        // field already holds text, for example from setSearchWord.
        animation.withEndAction {
            binding.sorayomiLevel.setVisible(false)
            binding.editTextClickableArea.setVisible(false)
            binding.trendArea.setVisible(false)
            binding.buttonDelete.setVisible(this.getSearchWord().isNotEmpty())
            binding.editText.setVisible(true)
            if (withShowKeyBoard) {
                showKeyBoard()
            }
        }
    }

    /**
     * トレンドワード表示迄戻る
     */
    fun changeToTrendMode() {
        binding.sorayomiLevel.setVisible(true)
        binding.editTextClickableArea.setVisible(true)
        //トレンドエリアを表示にする
        val animation = binding.trendArea.animate()
        animation.alpha(1f)
        animation.withStartAction {
            // Checked when the fade-in starts: the area stays hidden unless words exist or the
            // loading indicator is showing.
            binding.trendArea.setVisible(trendWordList.isNotEmpty() || binding.loading.visibility == View.VISIBLE)
        }
        //文字入力欄をクリア&非表示にする
        binding.buttonDelete.setVisible(false)
        binding.editText.let { editText ->
            editText.setVisible(false)
            // The watcher is still attached here, so clearing the text also fades out the delete
            // button before the watcher is removed.
            editText.editableText.clear()
            editText.removeTextChangedListener(textWatcher)
        }

        //EditTextにふぉーかすを持ってこさせない
        resetFocus()
    }

    /**
     * 検索アイコンにフォーカスを移す
     */
    fun resetFocus() {
        val iconSearch = binding.iconSearch
        iconSearch.isFocusable = true
        iconSearch.isFocusableInTouchMode = true
        iconSearch.requestFocus()
    }

    /**
     * テキスト監視用リスナー
     */
    private val textWatcher = object : TextWatcherAdapter() {

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Read as (length or 0) > 0, so a null sequence counts as empty.
            val hasText = s?.length ?: 0 > 0
            val animation = binding.buttonDelete.animate()
            if (hasText) {
                animation.alpha(1f)
                animation.setDuration(200L)
                animation.withStartAction {
                    binding.buttonDelete.setVisible(true)
                    // The fade-in starts from 0 even if the button was partly faded.
                    binding.buttonDelete.alpha = 0f
                }
            } else {
                animation.alpha(0f)
                animation.setDuration(200L)
                animation.withEndAction {
                    binding.buttonDelete.setVisible(false)
                }
            }
        }
    }

    /**
     * トレンドワードアニメーションの停止
     */
    private fun stopAnimation() {
        // A cancelled animator does not run its end action, so the recursive restart in
        // startAnimation stops here.
        trendAnimation1?.cancel()
        trendAnimation2?.cancel()
        trendAnimation1 = null
        trendAnimation2 = null
        // The next list starts again from its first word.
        trendWordCount = 0

        binding.animationUnit1.textRecommend.text = ""
        binding.animationUnit2.textRecommend.text = ""
    }

    /**
     * トレンドワードのアニメーション
     */
    private fun startAnimation(animationFrag: Boolean = true) {
        // When animationFrag is true, unit 1 leaves and unit 2 enters; false reverses the roles.
        val controlA = if (animationFrag) binding.animationUnit1 else binding.animationUnit2
        val animationTargetFirst = controlA.root
        val controlB = if (animationFrag) binding.animationUnit2 else binding.animationUnit1
        val animationTargetSecond = controlB.root
        val textRecommendSecond = controlB.textRecommend

        //isAnimatingは二つ目のアニメーションの開始時に切り替わる
        isAnimating = false
        // Puts the outgoing unit back at rest and shows it, since the last cycle may have left it
        // raised and hidden.
        animationTargetFirst.y = 0f
        animationTargetFirst.setVisible(true)
        val firstAnimator = animationTargetFirst.animate()
        // Both animators share the same 2000 ms delay and 300 ms duration, so each word stays for
        // 2 s before the pair slides together.
        firstAnimator.setStartDelay(2000L)
        firstAnimator.setDuration(300L)
        firstAnimator.y(-animationSlideAmount)
        trendAnimation1 = firstAnimator.withEndAction {
            animationTargetFirst.setVisible(false)
        }

        animationTargetSecond.y = animationSlideAmount
        // Hidden until its start action, so the unit parked below does not show during the delay.
        animationTargetSecond.setVisible(false)
        val secondAnimator = animationTargetSecond.animate()
        secondAnimator.setStartDelay(2000L)
        secondAnimator.setDuration(300L)
        secondAnimator.y(0f)
        secondAnimator.withStartAction {
            //開始の時
            isAnimating = true
            animationTargetSecond.setVisible(true)
            // The word advances only when the slide-in starts.
            currentTrendWord = trendWord
            textRecommendSecond.text = currentTrendWord
        }
        trendAnimation2 = secondAnimator.withEndAction {
            //終了時
            // アニメーションの開始時と終了時で A <-> B を入れ替えて再帰的に呼び出す
            startAnimation(!animationFrag)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the loop only when words exist and no animator is running; after a detach,
        // stopAnimation has reset it to the first word.
        if (trendWordList.isNotEmpty() && trendAnimation1 == null && trendAnimation2 == null) {
            currentTrendWord = trendWord
            binding.animationUnit1.textRecommend.text = currentTrendWord
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (trendAnimation1 != null || trendAnimation2 != null) {
            // Stopping here also resets the counter and clears both labels, so a reattach starts
            // cleanly.
            stopAnimation()
        }
        super.onDetachedFromWindow()
    }

    /**
     * キーボードが表示されるところまで
     */
    private fun showKeyBoard() {
        val editText = binding.editText
        editText.requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested first because showSoftInput works on the focused view.
        inputMethodManager.showSoftInput(editText, 0)
    }

    /**
     * リスナー
     */
    interface SearchReportEditViewListener {
        fun onRequestSearchReport(searchWord: String, searchBy: SearchReportView.SearchBy)
        fun onClickSorayomiLevelButton()
        fun onClickEditText()
    }
}
