package com.renvanix.touch.fragment

import androidx.core.content.ContextCompat
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentZoomRadarBinding
import com.renvanix.touch.dialog.RadarSearchDialog
import com.renvanix.touch.dialog.SimplePayWallDialog
import com.renvanix.touch.fragment.radar.TyphoonLayer
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.radar.OnRadarShortcutAddedListener
import com.renvanix.touch.model.radar.OnRadarShortcutModifiedListener
import com.renvanix.touch.model.radar.OnRadarShortcutRemovedListener
import com.renvanix.touch.model.radar.OnRadarShortcutSelectedListener
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.model.radar.RewardedMode
import com.renvanix.touch.model.report.SoraMissionManager
import com.renvanix.touch.state.ZoomRadarState
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.view.RadarSettingView
import com.renvanix.touch.view.radar.RadarModeSwitchView
import com.renvanix.touch.view.radar.TappableMapView
import com.renvanix.touch.view.radar.TyphoonSwitchView
import com.renvanix.touch.view.radar.ZoomRadarSequenceControlView
import com.renvanix.util.Logger

/**
 * ズーム・レーダー画面を表す [Fragment] です。
 */
class ZoomRadarFragment : FragmentBase(), MapManager.InfoWindowFactory, SimplePayWallDialog.OnSimplePayWallDialogListener, RadarSettingView.BgValueChangeListener, RadarSettingView.RadarValueChangeListener, RadarSettingView.ChangeMapStyleListener, RadarSettingView.ClickCloseButtonListener, RadarSettingView.OnCheckedChangeRadarCommentListener, TyphoonSwitchView.OnTyphoonSwitchChangeListener, ZoomRadarSequenceControlView.ValueChangeListener, ZoomRadarSequenceControlView.PayWallListener, ZoomRadarSequenceControlView.OnPageChangeListener, RadarModeSwitchView.OnRadarModeSelectedListener, RadarModeSwitchView.OnRadarModeErrorListener, OnRadarShortcutSelectedListener, OnRadarShortcutAddedListener, OnRadarShortcutRemovedListener, OnRadarShortcutModifiedListener, RadarSearchDialog.OnSearchResultListener, TyphoonLayer.TyphoonClusterItemClickListener, TappableMapView.OnMapViewClickListener, ZoomRadarSequenceControlView.OnDigestCloseClickedListener, SoraMissionManager.Listener {

    private lateinit var binding: FragmentZoomRadarBinding

    protected lateinit var state: ZoomRadarState

    /**
     * 投稿ボタンの表示が意図されているかどうかを表すフラグです。
     */
    private var isReportButtonVisible = false

    /**
     * スライダーのプレミアムユーザーかどうかを判断し、スライダーの状態(アンロック/ロック)を更新します。
     */
    private fun applySliderPremium() {
        val isPremiumUser = preferences().get(PreferenceKey.IS_PREMIUM, false)
        val isReward = RewardedMode.isRewarded(preferences(), state.currentModeCode)
        // The one-time trial unlocks the slider only in the "ame" mode.
        val isPersonalTrial = (state.isOneTimeTrial && state.currentModeCode == "ame")
        val sliderPremium = isPremiumUser || isReward || isPersonalTrial
        Logger.d(this, "sliderPremium = %s", sliderPremium)
        // Both sliders are written only on a change, and the wind slider always takes the same
        // value as the sequence slider.
        if (binding.zoomRadarSequenceControlView.isPremiumUser != sliderPremium) {
            binding.zoomRadarSequenceControlView.isPremiumUser = sliderPremium
            // 風レイヤーのプレミアムユーザー判定を更新する
            binding.zoomRadarWindSliderView.isPremiumUser = sliderPremium
        }
    }

    /**
     * 設定画面を表示するかどうかを示す値です。
     */
    private var isSettingVisible: Boolean
        get() = binding.settingView.isVisible
        set(value) {
            if (binding.settingView.isVisible != value) {
                Logger.v("ZoomRadarFragment", "設定画面の表示: %s", value)
                binding.settingView.setVisible(value)
                // The settings view and the button group are never both requested visible: showing
                // one hides the other.
                isButtonVisible = !value
                // The report button is restored only if it was meant to be visible, so closing
                // settings never shows a report button that was turned off.
                if (isReportButtonVisible) {
                    applyReportButtonVisibility(!value)
                }
            }
        }

    /**
     * ボタングループが読み込み中にも拘らず表示が意図されているかどうかを表すフラグです。
     * 取得時はいずれかのボタンが表示中であれば true を返します。
     */
    private var isButtonVisible: Boolean = false
        get() {
            // Returns true when the flag is set or any button is on screen, so a false flag alone
            // does not mean the buttons are hidden.
            return field ||
                    binding.fabPlus.isVisible ||
                    binding.fabMinus.isVisible ||
                    binding.fabSetting.isVisible ||
                    binding.fabGps.isVisible ||
                    binding.fabShortcut.isVisible ||
                    binding.fabReload.isVisible
        }
        set(value) {
            // Compares the stored flag, not the getter, so a button still on screen does not block
            // the change.
            if (field != value) {
                field = value
                // While the content mask is shown only the flag is stored; a later
                // applyButtonVisibility() call with its default argument reads it back through
                // this getter.
                if (!isContentMaskShown) {
                    applyButtonVisibility(visible = value)
                }
            }
        }

    private fun applyButtonVisibility(visible: Boolean = isButtonVisible) {
        if (isContentMaskShown) {
            Logger.w("ZoomRadarFragment", "読み込み中にボタンの表示・非表示を切り替えようとしました")
            return
        }
        Logger.d("ZoomRadarFragment", "ボタンの表示: %s", visible)
        when (visible) {
            true -> {
                binding.fabPlus.show()
                binding.fabMinus.show()
                binding.fabSetting.show()
                binding.fabGps.show()
                binding.fabShortcut.show()
                binding.fabReload.show()
            }
            false -> {
                binding.fabPlus.setVisible(false)
                binding.fabMinus.setVisible(false)
                binding.fabSetting.setVisible(false)
                binding.fabGps.setVisible(false)
                binding.fabShortcut.setVisible(false)
                binding.fabReload.setVisible(false)
            }
        }
        // Typhoon options show only in "typhoon" mode with a typhoon present, and then follow the
        // button group.
        if (state.currentModeCode == "typhoon") {
            if (state.isNoTyphoon) {
                binding.typhoonOptions.setVisible(false)
            } else {
                binding.typhoonOptions.setVisible(visible)
            }
        } else {
            binding.typhoonOptions.setVisible(false)
        }
    }

    /**
     * 投稿ボタンの表示・非表示を設定します。
     */
    fun setReportButtonVisible(value: Boolean) {
        // The flag is kept even while loading, so the intended state survives the content mask.
        isReportButtonVisible = value
        if (!isContentMaskShown) {
            applyReportButtonVisibility(value)
        }
    }

    /**
     * 投稿ボタンの表示・非表示を設定します。
     */
    private fun applyReportButtonVisibility(visible: Boolean = this.isReportButtonVisible) {
        if (isContentMaskShown) {
            Logger.w("ZoomRadarFragment", "読み込み中に投稿するボタンの表示・非表示を切り替えようとしました")
            return
        }
        Logger.d("ZoomRadarFragment", "投稿するボタンの表示: %s", visible)
        // The icon is set before showing so it matches the current report filter.
        updateFabReportIcon()
        when (visible) {
            true -> binding.fabReport.show()
            false -> binding.fabReport.setVisible(false)
        }
    }

    /**
     * 投稿ボタンのアイコンを更新します。
     */
    private fun updateFabReportIcon() {
        // A SORAMISSION filter leaves the report button without an icon.
        binding.fabReport.icon = if (state.reportModeFilter?.type == ReportModeQuestion.Type.SORAMISSION) {
            null
        } else {
            ContextCompat.getDrawable(context(), R.drawable.icon_repo_plus)
        }
    }

}
