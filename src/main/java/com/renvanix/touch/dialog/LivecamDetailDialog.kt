/*
 * Shows a full-screen live camera detail dialog whose content view is built by LivecamDetailState.
 * This class owns the title bar, the add-to-My-Weather button, subscription start and analytics.
 * showDialog puts the camera id and origin into the arguments bundle. onCreateDialog creates the
 * state and registers its callbacks, which set the title, log user actions, start the monthly
 * purchase and move the status bar padding between title bar and root in full-screen mode.
 * Lifecycle calls are forwarded to the state in onResume and onDestroyDialog. Billing results
 * arrive through the parent FragmentBase and switch the view to the 24-hour range.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.util.setOnClickListener
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.DialogLivecamDetailBinding
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.state.LivecamDetailState
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.radar.LiveCameraControlView.Mode
import com.renvanix.util.Logger

class LivecamDetailDialog : DialogFragmentBase(), FragmentBase.FinishBillingListener {

    companion object {

        private const val TAG = "LivecamDetailDialog"

        /**
         * The dialog is shown on parent's childFragmentManager, so parentFragment later resolves
         * to parent. onDialogCreated and subscribe rely on that to reach the FragmentBase.
         */
        fun showDialog(parent: FragmentBase, cameraId: String, from: LivecamDetailState.From): LivecamDetailDialog {
            val dialog = LivecamDetailDialog()
            val args = Bundle()
            LivecamDetailState.putCameraId(args, cameraId)
            LivecamDetailState.putFrom(args, from)

            dialog.arguments = args
            dialog.show(parent.childFragmentManager, TAG)

            return dialog
        }
    }

    private lateinit var binding: DialogLivecamDetailBinding
    private lateinit var state: LivecamDetailState

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogLivecamDetailBinding.inflate(layoutInflater)

        // Keeps the title bar's top padding equal to the status bar height and returns the insets
        // unchanged. For example, a 24px status bar gives the title bar 24px of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            // status bar の高さをタイトルバーの padding に反映する
            val statusBarHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            binding.titleBar.updatePadding(top = statusBarHeight)
            insets
        }

        binding.addMyWeather.setOnClickListener(::onClickAddMyWeather)
        binding.closeButton.setOnClickListener(::dismiss)

        // ビューの構築は LivecamDetailState に委譲する
        state = LivecamDetailState(this).apply {
            onCreateContentView(binding.content, savedInstanceState)

            // The add button is made visible only here, once a detail has loaded. A null or empty
            // name falls back to the generic live camera string.
            setOnDetailLoadedListener { detail ->
                val name = detail.name
                if (!name.isNullOrEmpty()) {
                    binding.title.text = name
                } else {
                    binding.title.setText(R.string.livecamera)
                }

                binding.addMyWeather.setVisible(true)
            }

            // isTrackEvent lets the state change mode without logging. Both 24-hour modes,
            // including the pay-wall one, log the same select_24hr action.
            setOnModeChangedListener { mode, isTrackEvent ->
                if (isTrackEvent) {
                    val action = when (mode) {
                        Mode.RANGE_10MINUTES -> "select_10min"
                        Mode.RANGE_24HOURS,
                        Mode.RANGE_24HOURS_PAY_WALL -> "select_24hr"
                    }
                    analyzeAction(action)
                }
            }

            setOnSeekListener { _, isTrackEvent ->
                if (isTrackEvent) {
                    analyzeAction("seek")
                }
            }

            setOnAnimationChangedListener { isPlaying, isTrackEvent ->
                if (isTrackEvent) {
                    val action = if (isPlaying) "start" else "stop"
                    analyzeAction(action)
                }
            }

            setOnSubscribeClickListener { subscribe() }

            // Entering full screen copies the title bar's status bar padding to the root before
            // hiding the title bar, so the content still starts below the status bar. For example,
            // a title bar padded 24px gives the root 24px of top padding. Only entering full
            // screen is logged.
            setOnFullScreenChangedListener { isFullScreen ->
                if (isFullScreen) {
                    // タイトルバーの status bar 分の padding をルートに移す
                    val statusBarHeight = binding.titleBar.paddingTop

                    binding.root.setPadding(
                        /* left   = */ binding.root.paddingLeft,
                        /* top    = */ statusBarHeight,
                        /* right  = */ binding.root.paddingRight,
                        /* bottom = */ binding.root.paddingBottom
                    )

                    binding.titleBar.visibility = View.GONE
                    analyzeAction("full")
                } else {
                    // ルートの上 padding を 0 に戻す
                    binding.root.setPadding(
                        /* left   = */ binding.root.paddingLeft,
                        /* top    = */ 0,
                        /* right  = */ binding.root.paddingRight,
                        /* bottom = */ binding.root.paddingBottom
                    )

                    binding.titleBar.visibility = View.VISIBLE
                }
            }

            isFullScreenButtonEnabled = true
        }

        // A plain Dialog with the full-screen theme is returned instead of one built from the
        // AlertDialog builder.
        val dialog = Dialog(requireContext(), R.style.AppTheme_FullScreenDialog)
        dialog.setContentView(binding.root)
        return dialog
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        // 課金完了の結果を受け取るため
        (parentFragment as? FragmentBase)
            ?.setOnFinishBillingListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The state is resumed first, and then both analytics events are sent on every resume,
        // including returns from other screens.
        state.onResume()

        // Analytics
        Analytics.logLivecamDetailShown(state, false)

        val params = Params()
            .put("from", state.from?.eventTag)
        track("livecamera_camera", true, params.put("point_number", state.cameraId))
    }

    override fun onBackPressed(): Boolean {
        // 全画面時はバックボタンで全画面を解除する
        return if (state.isFullScreen) {
            // Back consumes the press while in full screen, so a second press is needed to close
            // the dialog.
            state.exitFullScreen()
            true
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroyDialog() {
        // The state's views are released before the base class tears the dialog down.
        state.onDestroyView()
        super.onDestroyDialog()
    }

    /**
     * マイ天気に登録ボタンを押下したときの動作
     */
    private fun onClickAddMyWeather() {
        val detail = state.liveCameraDetail
        // Falls back to the generic live camera title when no detail is loaded or its name is
        // empty. Only the camera id is stored in the item's bundle.
        val title = detail?.name.takeUnless { it.isNullOrEmpty() }
            ?: getString(R.string.livecamera)

        val item = MyWeather.Item.from(
            AppCh.LIVECAM_DETAIL,
            title,
            Bundle().apply {
                LivecamDetailState.putCameraId(this, state.cameraId)
            }
        )

        // 登録可能か確認し登録処理へ
        if (MyWeatherRegisterDialogFragment.canShowDialog(preferences(), item)) {
            // The !! makes a null return from showDialog throw a NullPointerException. When
            // canShowDialog refuses, the My Weather paywall introduction is shown instead.
            MyWeatherRegisterDialogFragment.showDialog(requireParentFragment(), item)!!
        } else {
            // 有料画面へ
            showFragment(IntroduceFragment.newInstance(PayWallTarget.MY_WEATHER))
        }
    }

    /**
     * 気象ライブカメラ詳細のプレミアム会員登録が完了した場合のコールバックです
     */
    override fun onFinishBilling(akey: String?, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        // The billing arguments are not used. Any completion switches the view to premium.
        Logger.d(this, "onFinishBilling()")
        changeToPremiumUser()
    }

    /**
     * プレミアム会員登録が完了した場合のコールバックです。
     */
    override fun onFinishBillingResume(result: Boolean, akey: String?) {
        // A false result leaves the free-user state unchanged.
        if (result) {
            // 無料会員から有料会員に変わった場合
            changeToPremiumUser()
        }
    }

    /**
     * 購読ボタンを押下したときの動作
     */
    private fun subscribe() {
        // Without a FragmentBase parent, no purchase starts. The pre-purchase log is sent only
        // when state.from is non-null and uses its billingTag.
        val fragment = parentFragment as? FragmentBase ?: return

        // 購読処理を開始する前のログ送信
        state.from?.run {
            fragment.sendBillingLogBefore(billingTag, AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.MONTHLY)
        }

        // 購読処理を開始する
        fragment.buy(GoogleBillingItem.MONTHLY)
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // Analytics Logging
    //
    ///////////////////////////////////////////////////////////////////////////

    private fun analyzeAction(action: String) {
        // タブ選択、各種ボタン操作
        Analytics.logLiveCamDetailAction(state.cameraId, action)

        // Each action is logged twice: once through Analytics and once through track with the
        // camera id and action.
        val params = Params()
            .put("point_number", state.cameraId)
            .put("action", action)
        track("livecam_action", params)
    }

    /***
     * プレミアム会員登録したタイミングや、既に登録されているユーザーだった場合の動作です
     */
    private fun changeToPremiumUser() {
        // SP にプレミアムユーザーとして登録
        preferences().set(PreferenceKey.IS_PREMIUM, true)
        // The premium flag is stored first. Then the tab moves to RANGE_24HOURS rather than its
        // pay-wall variant.
        state.onTabChanged(Mode.RANGE_24HOURS)
    }
}
