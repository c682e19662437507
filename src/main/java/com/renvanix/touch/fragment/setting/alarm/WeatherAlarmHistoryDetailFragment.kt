/*
 * Shows one received weather alarm history entry passed in through the fragment arguments and lets
 * the user rate it and send a comment. onViewCreated reads the AlarmHistory and fills the texts.
 * The DisplayRules for its type decide whether the image, the feedback area and the content button
 * appear. Tapping a rating icon stores the choice in eval and enables submit. sendFeedback then
 * posts the rating and comment through AlarmApi, locking the inputs while the request runs.
 * onResume sends a tracking event each time the screen resumes.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.renvanix.android.rx.Rx
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherAlarmHistoryDetailBinding
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.alarm.AlarmFeedbackRequest
import com.renvanix.touch.model.alarm.AlarmHistory
import com.renvanix.touch.model.alarm.AlarmHistoryResult
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Ids
import java.util.concurrent.TimeUnit

class WeatherAlarmHistoryDetailFragment : FragmentBase(R.string.weather_alarm_recieve_history, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_PAN) {
    private lateinit var binding: FragmentWeatherAlarmHistoryDetailBinding
    private var alarmHistory: AlarmHistory? = null
    /**
     * Rating code sent by sendFeedback; it is replaced each time one of the three rating icons is
     * tapped.
     */
    private var eval = Evaluation.NORMAL

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A binding kept from an earlier call is reused, so the already-filled view comes back as
        // is instead of being inflated again.
        if (::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentWeatherAlarmHistoryDetailBinding.inflate(inflater, container, false)
        // Keep the content above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Only the bottom padding is replaced by the navigation bar inset; left, top and right
            // keep their current values.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup runs only when isRestartedInstance is false; otherwise the view keeps what an
        // earlier pass put into it.
        if (isRestartedInstance) return

        // A missing argument or one of another type closes the screen instead of showing an empty
        // detail.
        val history = arguments?.get(ARG_HISTORY) as? AlarmHistory
        if (history == null) {
            dismiss()
            return
        }
        alarmHistory = history

        binding.imageIcon.setImageResource(history.type.iconRes)
        binding.textTitle.text = history.getTitle(resources)
        binding.textDate.text = history.getDateString(requireContext())
        binding.textMessage.text = history.message

        val displayRules = DisplayRules.of(history.type)
        when {
            // The image appears only when the type's rules allow it and the URL is non-empty; both
            // a null URL and "" hide it.
            displayRules.showImage && history.imageUrl?.isNotEmpty() == true -> {
                binding.imageAlarm.isVisible = true
                binding.imageAlarm.setLifecycle(this)
                binding.imageAlarm.setImageDrawable(WebDrawable(Uri.parse(history.imageUrl)))
            }
            else -> {
                binding.imageAlarm.isVisible = false
            }
        }

        if (displayRules.showFeedBack) {
            binding.layoutFeedback.isVisible = true
        } else {
            binding.layoutFeedback.isVisible = false
        }

        val openChannelRules = displayRules.openChannelRules
        // The target fragment is built once, up front. The button is shown only when the type has
        // open-channel rules and the factory returns non-null. For example, createBrowserFragment
        // gives null for an entry without a url.
        val fragment: Fragment? = openChannelRules?.fragment?.invoke(history)
        if (openChannelRules != null && fragment != null) {
            binding.buttonShowContent.isVisible = true
            binding.buttonShowContent.text = getString(openChannelRules.buttonLabelId)
            binding.buttonShowContent.setOnClickListener {
                // When the entry has a url and the navigator finds a handler for it, the handler
                // proceeds. Otherwise the prebuilt fragment is shown, and every tap reuses that
                // same instance.
                val handler = history.url?.let { navigator.findHandler(binding, it) }
                when (handler) {
                    null -> showFragment(fragment)
                    else -> handler.proceed()
                }
            }
        } else {
            binding.buttonShowContent.isVisible = false
        }

        Analytics.logAlarmHistoryDetail(history.pay, history.type)

        binding.imageRate1.setOnClickListener { onClickEvaluation(Evaluation.GOOD) }
        binding.imageRate2.setOnClickListener { onClickEvaluation(Evaluation.NORMAL) }
        binding.imageRate3.setOnClickListener { onClickEvaluation(Evaluation.BAD) }
        binding.buttonSubmit.setOnClickListener { sendFeedback() }
    }

    override fun onResume() {
        super.onResume()

        arguments?.getParcelable<AlarmHistory>(ARG_HISTORY)?.let { history ->
            track("alarm_history_detail", true, Params()
                .put("pay", history.pay)
                .put("type", history.type.code)
            )
        }
    }

    /**
     * Every tap tints and enables submit. Exactly one icon ends in its "on" state, and the other
     * two are set to "off".
     */
    private fun onClickEvaluation(state: Evaluation) {
        eval = state
        binding.buttonSubmit.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FF6060"))
        binding.buttonSubmit.isEnabled = true
        when (state) {
            Evaluation.GOOD -> {
                binding.imageRate1.setImageResource(Evaluation.GOOD.iconResIdOn)
                binding.imageRate2.setImageResource(Evaluation.NORMAL.iconResIdOff)
                binding.imageRate3.setImageResource(Evaluation.BAD.iconResIdOff)
            }
            Evaluation.NORMAL -> {
                binding.imageRate1.setImageResource(Evaluation.GOOD.iconResIdOff)
                binding.imageRate2.setImageResource(Evaluation.NORMAL.iconResIdOn)
                binding.imageRate3.setImageResource(Evaluation.BAD.iconResIdOff)
            }
            Evaluation.BAD -> {
                binding.imageRate1.setImageResource(Evaluation.GOOD.iconResIdOff)
                binding.imageRate2.setImageResource(Evaluation.NORMAL.iconResIdOff)
                binding.imageRate3.setImageResource(Evaluation.BAD.iconResIdOn)
            }
        }
    }

    private fun sendFeedback() {
        val history = alarmHistory ?: return // ここに来る時点では nullable ではありえない

        Analytics.logAlarmHistoryFeedback(history.pay, history.type)
        track("alarm_history_feedback", Params()
            .put("pay", history.pay)
            .put("type", history.type.code)
        )

        // Inputs are disabled and the mask is shown before the request starts, so another submit
        // cannot begin while this one runs.
        lockButtons(true)
        showContentMask(0)
        // Errors go through Rx.retryWithDelay with 3 and 1 second before reaching the subscriber.
        action()
            .onApi(AlarmApi::class)
            .sendFeedback(AlarmFeedbackRequest(
                this,
                requireContext(),
                history,
                eval.code,
                binding.editComment.text?.toString()
            ).createRequestBody(gson()))
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { result: AlarmHistoryResult?, e: Throwable? ->
                hideContentMask()
                // Success needs both no error and an OK status; a null result counts as failure.
                // After success the inputs stay locked, so the same entry cannot be submitted
                // twice.
                when (result?.getStatus()?.isOK == true && e == null) {
                    true -> {
                        binding.textThankYou.isVisible = true
                        // The 100 ms delay lets the newly visible thank-you text be laid out
                        // before the view scrolls to the bottom.
                        binding.scrollView.postDelayed({ binding.scrollView.fullScroll(View.FOCUS_DOWN) }, 100)
                    }
                    else -> {
                        // Unlocking after a failure lets the user change the rating or comment and
                        // submit again.
                        lockButtons(false)
                        toast(R.string.message_send_error)
                    }
                }
            }
    }

    private fun lockButtons(value: Boolean) {
        binding.imageRate1.isEnabled = !value
        binding.imageRate2.isEnabled = !value
        binding.imageRate3.isEnabled = !value
        binding.editComment.isEnabled = !value
        binding.buttonSubmit.isEnabled = !value
    }

    companion object {
        /**
         * Bundle key built by Ids.create from this class and "history"; onViewCreated and onResume
         * both read the entry under it.
         */
        private val ARG_HISTORY = Ids.create(WeatherAlarmHistoryDetailFragment::class, "history")

        /**
         * Stores the entry as a Parcelable argument, so it survives recreation of the fragment.
         */
        fun newInstance(alarmHistory: AlarmHistory) = WeatherAlarmHistoryDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_HISTORY, alarmHistory)
            }
        }
    }
}

/**
 * Gives null when the entry has no url; used as a DisplayRules factory, that null keeps the
 * content button hidden.
 */
internal fun AlarmHistory.createBrowserFragment(): Fragment? = url?.let {
    BrowserFragment.withUri(it).newInstance()
}
