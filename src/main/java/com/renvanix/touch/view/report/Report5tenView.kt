/*
 * Builds a multi-step weather report questionnaire inside a layout: a horizontal spinner of icon
 * views offers a first choice and then up to two follow-up questions, and the collected answers go
 * to a registered listener. `createSelection` stores the question set and fills the spinner. Each
 * report-button click records the spinner's current item and then either fades in the next
 * question through `createSecondSelection` or calls `onCompleteSelection`. The click logic and the
 * button labels share `selection`, `firstAnswer` and `secondAnswerList`, so `createSelection` must
 * run before clicks do anything. Other methods switch the view to its reported state, animate the
 * points icon, expose map and campaign links, and show error messages.
 */
package com.renvanix.touch.view.report

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.renvanix.android.util.isVisible
import com.renvanix.android.view.ProgressMaskView
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.databinding.ViewReport5tenBinding
import com.renvanix.touch.model.GotenSelection
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.goten.ReportGotenRequest
import com.renvanix.touch.model.report.ReportGotenSecondSelection
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.view.GotenSecondSelectionView
import com.renvanix.touch.view.GotenSelectionView
import com.renvanix.touch.view.HorizontalSpinner
import com.renvanix.touch.view.ViewListAdapter
import com.renvanix.util.Dates
import com.renvanix.util.Logger

/**
 * Implements the spinner's selection callback so that item highlighting and the button label
 * follow the spinner's position.
 */
class Report5tenView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs),
    HorizontalSpinner.OnItemSelectedListener {

    /**
     * Inflated with attach set to true, so the layout's views become children of this layout.
     */
    private val binding: ViewReport5tenBinding = ViewReport5tenBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by `createSelection`. While it is null, report-button clicks return without doing
     * anything.
     */
    private var selection: GotenSelection? = null
    /**
     * Null while the first question is showing. Once set, the click handler expects follow-up
     * views instead of first-level views.
     */
    private var firstAnswer: SuperZoomTelop? = null
    /**
     * Codes of follow-up answers, kept as strings in the order they were answered.
     * `onCompleteSelection` sends at most the first two.
     */
    private val secondAnswerList = mutableListOf<String>()
    private var buttonClickListener: OnButtonClickListener? = null
    /**
     * Assigned in `setupTelopView` during init, before any other member reads it.
     */
    private lateinit var viewListAdapter: ViewListAdapter

    var isReportButtonEnabled: Boolean
        get() = binding.reportButton.isEnabled
        set(enabled) {
            binding.reportButton.isEnabled = enabled
        }

    private var pointNameVisibility: Int
        get() = binding.pointName.visibility
        set(visibility) {
            binding.pointName.visibility = visibility
        }

    /**
     * While the progress indicator shows, the button text turns transparent so the indicator is
     * not drawn over a label.
     */
    var isSendingProgressVisible: Boolean
        get() = binding.sendingProgress.isVisible
        set(visible) {
            binding.sendingProgress.isVisible = visible
            binding.reportButton.setTextColor(if (visible) Color.TRANSPARENT else Color.WHITE)
        }

    val progressMask: ProgressMaskView
        get() = binding.progressMask

    /**
     * The button starts disabled. `createSelection` or the status methods decide later whether it
     * becomes enabled.
     */
    init {
        isReportButtonEnabled = false
        setupTelopView()
        setupReportButton()
    }

    private fun setupTelopView() {
        viewListAdapter = ViewListAdapter()
        binding.selectWeatherScrollview.setAdapter(viewListAdapter)
        binding.selectWeatherScrollview.setOnItemSelectedListener(this)
    }

    private fun setupReportButton() {
        binding.reportButton.setOnClickListener {
            val itemIndex = binding.selectWeatherScrollview.selectedIndex
            val currentSelection = selection

            // Ignores clicks when the spinner has no valid item or no question set has been
            // loaded.
            if (itemIndex < 0 || itemIndex >= viewListAdapter.count || currentSelection == null) {
                return@setOnClickListener
            }

            // Counts the questions in the current set. For example, a set with a second item but
            // no second item 2 gives 1 + 1 = 2, and a set with both gives 3.
            val expectedAnswer = listOf(
                currentSelection.hasSecondItem(),
                currentSelection.hasSecondItem2()
            ).count { it } + 1 // 最初の選択の分

            // Counts the answers recorded before this click: 1 for the first answer, if any, plus
            // the number of follow-up answers.
            val currentAnswer = (firstAnswer?.let { 1 } ?: 0) + secondAnswerList.size
            val view = viewListAdapter.getItem(itemIndex)

            // A null `firstAnswer` means the shown items are first-level views. Otherwise they are
            // follow-up views. A view of the wrong type ends the click without recording anything.
            if (firstAnswer == null) {
                // 大分類
                val telopView = (view as? GotenSelectionView) ?: return@setOnClickListener
                val telop = telopView.telop ?: return@setOnClickListener
                firstAnswer = telop
            } else {
                // 小分類
                val secondView = (view as? GotenSecondSelectionView) ?: return@setOnClickListener
                val second = secondView.selection ?: return@setOnClickListener
                secondAnswerList.add(second.code.toString())
            }

            val nextAnswerCount = currentAnswer + 1
            // The hail path has exactly two questions. For example, first answer CODE_421 with a
            // hail item gives an expected count of 2 whatever the second items say.
            val expectedCount =
                if (currentSelection.hasHailItem && firstAnswer == SuperZoomTelop.CODE_421) 2 else expectedAnswer

            // Branch order matters. Completion is checked first, so the final answer never opens
            // another question. The hail branch comes before the generic branches so that CODE_421
            // leads to the hail list rather than the regular second list. If no branch matches,
            // the answer stays recorded and the same items remain shown.
            when {
                // 全部回答したら回答完了
                nextAnswerCount == expectedCount -> onCompleteSelection()

                // CODE_421で次の質問
                currentSelection.hasHailItem && firstAnswer == SuperZoomTelop.CODE_421 -> {
                    // Fades the question area out over 300 ms, rebuilds the items while they are
                    // invisible, then fades back in over 300 ms.
                    val animator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 1.0f, 0.0f)
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            createSecondSelection(currentSelection.hailTitle, currentSelection.hailItemList)
                            val fadeInAnimator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 0.0f, 1.0f)
                            fadeInAnimator.duration = 300
                            fadeInAnimator.start()
                            // The hail question is the last one, so the button switches to the
                            // final label.
                            binding.reportButton.text = context.getString(R.string.message_get_thanks_point)
                        }
                    })
                    animator.start()
                }
                // 第一質問→第二質問
                nextAnswerCount == 1 && currentSelection.hasSecondItem() -> {
                    val animator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 1.0f, 0.0f)
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            createSecondSelection(currentSelection.secondTitle, currentSelection.secondItemList)
                            val fadeInAnimator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 0.0f, 1.0f)
                            fadeInAnimator.duration = 300
                            fadeInAnimator.start()
                            // The label depends on whether a third question follows this one.
                            if (currentSelection.hasSecondItem2()) {
                                binding.reportButton.text = context.getString(R.string.to_next_question)
                            } else {
                                binding.reportButton.text = context.getString(R.string.message_get_thanks_point)
                            }
                        }
                    })
                    animator.start()
                }
                // 第二質問→第三質問
                nextAnswerCount == 2 && currentSelection.hasSecondItem2() -> {
                    val animator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 1.0f, 0.0f)
                    animator.duration = 300
                    animator.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            createSecondSelection(
                                currentSelection.secondTitle2,
                                currentSelection.secondItemList2,
                            )
                            val fadeInAnimator = ObjectAnimator.ofFloat(binding.beforeReportView, "alpha", 0.0f, 1.0f)
                            fadeInAnimator.duration = 300
                            fadeInAnimator.start()
                            binding.reportButton.text = context.getString(R.string.message_get_thanks_point)
                        }
                    })
                    animator.start()
                }
            }
        }
    }

    /**
     * Builds the request data from the recorded answers and passes it to the listener. Nothing is
     * sent if no listener is registered.
     */
    private fun onCompleteSelection() {
        val firstSelection = firstAnswer
        if (firstSelection == null) {
            Logger.e(this, "最初の選択肢が選択されていないのにonCompleteSelectionが呼ばれました")
            return
        }

        val answerList = mutableListOf<ReportGotenRequest.Data>()
        val observationGetDayType = "wx"

        // The first answer always goes first, tagged "wx", with its code as text.
        answerList.add(ReportGotenRequest.Data(observationGetDayType, "${firstSelection.code}"))

        // The hail path uses the "hail" type. Otherwise the set's `secondMode` is used, and when
        // that is null no follow-up entry is added.
        val detailType =
            if (firstSelection == SuperZoomTelop.CODE_421 && selection?.hasHailItem == true) "hail" else selection?.secondMode

        if (detailType != null && secondAnswerList.isNotEmpty()) {
            // Both follow-up answers share one entry. The second value is null when only one
            // follow-up was answered.
            answerList.add(ReportGotenRequest.Data(detailType, secondAnswerList.first(), secondAnswerList.getOrNull(1)))
        }

        // For example, a first answer plus two follow-ups gives 3.
        val answeredCount = 1 + secondAnswerList.size

        buttonClickListener?.onClickReportButton(answerList, answeredCount)
    }

    /**
     * Replaces the spinner's items with the follow-up options under the given title. The first
     * option is marked selected, and tapping an option sets the spinner's index to it.
     */
    fun createSecondSelection(title: String?, selectionList: List<ReportGotenSecondSelection>) {
        binding.question.text = title ?: ""
        viewListAdapter.clearItem()

        selectionList.forEachIndexed { index, second ->
            context?.let { ctx ->
                val dp90 = resources.getDimensionPixelSize(R.dimen.dp90)
                val layoutParams = LinearLayout.LayoutParams(dp90, dp90)
                val view = GotenSecondSelectionView(ctx)
                view.layoutParams = layoutParams
                view.inflate()
                view.setText(second.displayText)
                view.index = index
                view.setSelection(second)
                view.isSelected = index == 0

                view.setOnClickListener { v ->
                    binding.selectWeatherScrollview.selectedIndex = (v as GotenSecondSelectionView).index
                }
                viewListAdapter.addItem(index, view)
            }
        }

        // Notifies the adapter once, after all items have been added.
        viewListAdapter.notifyDataSetChanged()
    }

    /**
     * Loads a question set. It shows the point name when one is present, sets the button label,
     * and fills the spinner with the valid first-level choices, preselecting the one that matches
     * the forecast.
     */
    fun createSelection(selection: GotenSelection) {
        this.selection = selection
        var firstSelection: SuperZoomTelop?

        selection.pointName?.let {
            pointNameVisibility = View.VISIBLE
            binding.pointName.text = context.getString(R.string.format_superzoom_locname, it)
        }

        // The preselection comes from the first forecast entry's id when forecasts exist.
        // Otherwise it falls back to the first entry of the raw selection list, which may be
        // dropped by the filter below.
        firstSelection = if (selection.forecastList.isNotEmpty()) {
            SuperZoomTelop.of(selection.forecastList.first().id)
        } else {
            selection.selectionList.first().telopCode
        }

        if (selection.hasSecondItem() || selection.hasSecondItem2()) {
            binding.reportButton.text = context.getString(R.string.to_next_question)
        } else {
            binding.reportButton.text = context.getString(R.string.message_get_thanks_point)
        }

        // Invalid entries and UNKNOWN codes are skipped, so view indices are positions in the
        // filtered list, not in `selectionList`.
        val filteredList = selection.selectionList
            .filter { it.isValid && it.telopCode != SuperZoomTelop.UNKNOWN }

        // Stays 0 when no filtered item matches the preselection.
        var selectedIndex = 0

        filteredList.forEachIndexed { index, telop ->
            val code = telop.telopCode
            val dp90 = resources.getDimensionPixelSize(R.dimen.dp90)
            val dp100 = resources.getDimensionPixelSize(R.dimen.dp100)
            val layoutParams = LinearLayout.LayoutParams(dp90, dp100)
            val view = GotenSelectionView(context)
            view.layoutParams = layoutParams
            view.inflate()
            view.setIcon(code.iconRes)
            view.setText(telop.displayText)
            view.telop = code
            view.index = index

            if (code == firstSelection) {
                selectedIndex = index
                view.isSelected = true
            } else {
                view.isSelected = false
            }

            view.setOnClickListener { v ->
                binding.selectWeatherScrollview.selectedIndex = (v as GotenSelectionView).index
            }
            viewListAdapter.addItem(index, view)
        }

        viewListAdapter.notifyDataSetChanged()

        // Posted to the main looper, so the spinner's index is set after the current main-thread
        // work finishes rather than immediately.
        Handler(context.mainLooper).post {
            binding.selectWeatherScrollview.selectedIndex = selectedIndex
        }

        // The button is enabled only when the app does not have approximate-only location
        // permission.
        this.isReportButtonEnabled = !PermissionRequestType.isOnlyApproximatePermissionEnabled(context)
    }

    /**
     * An empty or null message hides both error styles, shows the spinner again and enables the
     * button. Otherwise the spinner is hidden and the button is disabled. `useMask` chooses which
     * of the two text views is used and clears the other one.
     */
    fun showErrorMessage(message: String?, useMask: Boolean = false) {
        val visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE

        if (useMask) {
            binding.errorMessageWithMask.apply {
                clearAnimation()
                text = message
                alpha = 1.0f
                this.visibility = visibility
            }
            binding.errorMessageMask.visibility = visibility
            if (visibility == View.VISIBLE) {
                binding.errorMessageWithMask.clearAnimation()
                // After 5 seconds the masked message fades to transparent over 500 ms. The mask's
                // own visibility is left as set above.
                binding.errorMessageWithMask.animate().setStartDelay(5000).alpha(0.0f).setDuration(500).start()
            }

            binding.errorMessage.apply {
                text = null
                this.visibility = View.GONE
            }
        } else {
            binding.errorMessage.apply {
                text = message
                this.visibility = visibility
            }
            binding.errorMessageMask.visibility = View.GONE
            binding.errorMessageWithMask.apply {
                text = null
                this.visibility = View.GONE
            }
        }

        binding.selectWeatherScrollview.visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
        isReportButtonEnabled = visibility == View.GONE
    }

    /**
     * A report younger than `INTERVAL_REPORT_5TEN_MS` shows the reported state with no points and
     * no profile. Otherwise the button is disabled for approximate-only location or a null `akey`.
     * This method never enables the button.
     */
    fun applyBeforeReportStatus(akey: String?, lastReportedTime: Long, savedMapUri: Uri?, showMapButton: Boolean = true) {
        val intervalTime = Dates.currentTimeMillis() - lastReportedTime
        if (SendReportApi.INTERVAL_REPORT_5TEN_MS >= intervalTime) {
            applyReportedStatus(-1, savedMapUri, null, showMapButton)
        } else {
            if (PermissionRequestType.isOnlyApproximatePermissionEnabled(context)) {
                isReportButtonEnabled = false
                binding.permissonCorrectLocationDeniedText.visibility = View.VISIBLE
            }
            if (akey == null) {
                isReportButtonEnabled = false
            }
        }
    }

    /**
     * Swaps the before-report view for the after-report view. The map row appears only when a URI
     * exists and `showMapButton` is true.
     */
    fun applyReportedStatus(addedPoints: Int, mapUri: Uri?, profile: WxMyProfileData?, showMapButton: Boolean = true) {
        Logger.i(this, "画面状態を変更します $addedPoints")
        binding.beforeReportView.visibility = INVISIBLE
        binding.afterReportView.visibility = View.VISIBLE
        binding.reportMapLayout.visibility = if (mapUri != null && showMapButton) View.VISIBLE else View.GONE
        // The listener is attached even when the row is hidden. Without a URI, a click does
        // nothing.
        binding.reportMapLayout.setOnClickListener {
            mapUri?.let { uri -> buttonClickListener?.onClickMapButton(uri) }
        }

        // A negative count, such as the -1 passed by `applyBeforeReportStatus`, hides the heart
        // and present icons and skips the animation.
        if (addedPoints < 0) {
            binding.iconThanksHeart.visibility = View.INVISIBLE
            binding.presentLink.visibility = View.INVISIBLE
            binding.iconPresent.visibility = View.INVISIBLE
            binding.messageNextReport.visibility = View.GONE
        } else {
            binding.messagePointLimit.visibility = View.GONE
            setCampaignLink(profile)
            // Values 1 to 5 select the matching image. Zero or anything above 5 falls back to p0.
            binding.iconThanksHeart.setImageResource(
                when (addedPoints) {
                    1 -> R.drawable.icon_thanks_p1
                    2 -> R.drawable.icon_thanks_p2
                    3 -> R.drawable.icon_thanks_p3
                    4 -> R.drawable.icon_thanks_p4
                    5 -> R.drawable.icon_thanks_p5
                    else -> R.drawable.icon_thanks_p0
                },
            )
            animateThanksIcon(binding.iconThanksHeart)
        }
    }

    /**
     * Starts at scale 1.4 and alpha 0. After a 200 ms delay the icon fades in while scaling to 0.8
     * over 320 ms, then goes to 1.05 over 400 ms, 0.95 over 240 ms and finally 1.0 over 480 ms,
     * which is 1440 ms of motion.
     */
    private fun animateThanksIcon(thanksIcon: View) {
        thanksIcon.scaleX = 1.4f
        thanksIcon.scaleY = 1.4f
        thanksIcon.alpha = 0.0f

        val scaleXOffsetAnim = ObjectAnimator.ofFloat(thanksIcon, View.SCALE_X, 0.8f)
        val scaleYOffsetAnim = ObjectAnimator.ofFloat(thanksIcon, View.SCALE_Y, 0.8f)
        val singleOffsetDuration: Long = 1600
        val enlargeThanksIconSet = AnimatorSet()
        enlargeThanksIconSet.playTogether(
            ObjectAnimator.ofFloat(thanksIcon, View.ALPHA, 1.0f),
            scaleXOffsetAnim,
            scaleYOffsetAnim,
        )
        enlargeThanksIconSet.duration = (0.2 * singleOffsetDuration).toLong()

        val thanksIconShrinkSet1 = AnimatorSet()
        thanksIconShrinkSet1.playTogether(
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_X, 1.05f),
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_Y, 1.05f),
        )
        thanksIconShrinkSet1.duration = (0.25 * singleOffsetDuration).toLong()

        val thanksIconEnlargeSet1 = AnimatorSet()
        thanksIconEnlargeSet1.playTogether(
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_X, 0.95f),
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_Y, 0.95f),
        )
        thanksIconEnlargeSet1.duration = (0.15 * singleOffsetDuration).toLong()

        val thanksIconShrinkSet2 = AnimatorSet()
        thanksIconShrinkSet2.playTogether(
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_X, 1.0f),
            ObjectAnimator.ofFloat(thanksIcon, View.SCALE_Y, 1.0f),
        )
        thanksIconShrinkSet2.duration = (0.3 * singleOffsetDuration).toLong()

        val anim = AnimatorSet()
        anim.startDelay = 200
        anim.playSequentially(
            enlargeThanksIconSet,
            thanksIconShrinkSet1,
            thanksIconEnlargeSet1,
            thanksIconShrinkSet2,
        )
        anim.start()
    }

    /**
     * Shows the present link only when the profile carries a campaign URI. The `thanks_point`
     * query parameter is added at click time from the same profile.
     */
    private fun setCampaignLink(profile: WxMyProfileData?) {
        val link = profile?.reporterCampaignInfoUri
        if (link != null) {
            binding.presentLink.visibility = View.VISIBLE
            binding.iconPresent.visibility = View.VISIBLE
            binding.presentLink.setOnClickListener {
                buttonClickListener?.let {
                    val uri = link.buildUpon().appendQueryParameter("thanks_point", profile?.thanksPoint.toString()).build()
                    it.onClickPresentLink(uri!!)
                }
            }
        } else {
            binding.presentLink.visibility = View.INVISIBLE
            binding.iconPresent.visibility = View.INVISIBLE
        }
    }

    /**
     * Cancels a pending fade of the masked error and leaves it transparent when the view leaves
     * the window.
     */
    override fun onDetachedFromWindow() {
        binding.errorMessageWithMask.clearAnimation()
        binding.errorMessageWithMask.alpha = 0.0f
        super.onDetachedFromWindow()
    }

    /**
     * Marks only the item at `position` as selected. Items of other view types are left unchanged.
     */
    override fun onItemSelected(position: Int) {
        val count = viewListAdapter.count
        for (i in 0 until count) {
            val view = viewListAdapter.getItem(i)
            if (view is GotenSelectionView || view is GotenSecondSelectionView) {
                view.isSelected = i == position
            }
        }
        setReportButtonTextBasedOnSelection(position)
    }

    /**
     * Only the hail case without a regular second item needs this: choosing CODE_421 on the first
     * question leads to the hail question, so the label reads "next question". Any other choice
     * ends the questionnaire.
     */
    private fun setReportButtonTextBasedOnSelection(position: Int) {
        val currentSelection = selection
        val currentSelectionItem = if (position in 0 until viewListAdapter.count) {
            (viewListAdapter.getItem(position) as? GotenSelectionView)?.telop
        } else {
            null
        }

        if (currentSelection != null && currentSelection.hasHailItem && firstAnswer == null) {
            if (!currentSelection.hasSecondItem()) {
                val buttonText = if (currentSelectionItem == SuperZoomTelop.CODE_421) {
                    context.getString(R.string.to_next_question)
                } else {
                    context.getString(R.string.message_get_thanks_point)
                }
                binding.reportButton.text = buttonText
            }
        }
    }
    /**
     * Replaces any previously registered listener.
     */
    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        this.buttonClickListener = listener
    }

    /**
     * Receives map clicks, the finished answers with their count, and the campaign link URI with
     * its points parameter.
     */
    interface OnButtonClickListener {
        fun onClickMapButton(url: Uri)
        fun onClickReportButton(answerList: List<ReportGotenRequest.Data>, answeredCount: Int)
        fun onClickPresentLink(url: Uri)
    }

    companion object {
        /**
         * Marks a reported state with no points awarded, matching the -1 that
         * `applyBeforeReportStatus` passes.
         */
        const val NO_POINT: Int = -1
    }
}
