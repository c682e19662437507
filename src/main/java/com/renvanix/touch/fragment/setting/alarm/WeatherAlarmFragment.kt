/*
 * Shows the weather alarm settings menu, whose buttons open the fixed-location, current-location,
 * pro alarm and browser-based setting screens, with a web view that loads the alarm page only for
 * non-premium users. onCreateContentView builds the view once and reuses it afterwards. onStart
 * sets the web view's visibility and logs the screen-shown event. For premium users, onResume
 * opens the sub-screen named in the arguments and then drops that argument. The billing callbacks
 * hide the web view once premium is active or hand off to another channel's fragment, and
 * newInstance packs the target menu and source into the arguments.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherAlarmBinding
import com.renvanix.touch.fragment.setting.SettingBrowserFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

class WeatherAlarmFragment : FragmentBase(R.string.weather_alarm, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
  private lateinit var binding: FragmentWeatherAlarmBinding

  private lateinit var behaviour: BrowserBehaviour

  init {
    setUseGoUp(true)
  }

  override fun onCreateContentView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // The binding outlives the view, so a re-created view returns the same root without
    // registering the listeners again or creating a second behaviour.
    if (::binding.isInitialized) return binding.root

    binding = FragmentWeatherAlarmBinding.inflate(inflater, container, false)
    // ナビゲーションバーの高さ分だけ下に余白を取る
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
      val paddingBottom =
        insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
      // Only the bottom padding is replaced, so repeated inset dispatches set it rather than add
      // to it, and the insets are returned unconsumed.
      v.setPadding(
        v.paddingLeft,
        v.paddingTop,
        v.paddingRight,
        paddingBottom
      )
      insets
    }
    // onStart calls autoStart on it and finishBilling calls load on it, so it must be created here
    // before either runs.
    behaviour = BrowserBehaviour(this, binding.browser)

    binding.fixedLocationAlarms.setOnClickListener {
      showFragment(FixedLocationAlarmFragment())
    }
    binding.currentLocationAlarms.setOnClickListener {
      showFragment(CurrentLocationAlarmFragment())
    }
    binding.mySolution.setOnClickListener {
      showFragment(SettingBrowserFragment.newInstance(R.string.my_solution, R.string.url_my_solution))
    }
    binding.renvanixLiveMail.setOnClickListener {
      showFragment(SettingBrowserFragment.newInstance(R.string.renvanix_live_mail, R.string.url_weathernewslive_mail))
    }
    binding.chokanMail.setOnClickListener {
      showFragment(SettingBrowserFragment.newInstance(R.string.chokan_mail, R.string.url_chokan))
    }
    action().onClick(binding.proAlarmSetting).subscribe {
      showFragment(ProAlarmSettingFragment.newInstance("menu"))
    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A missing profile hides the layout, just as isProUser being false does.
    binding.proAlarmLayout.setVisible(
      preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.isProUser ?: false
    )
  }

  override fun onStart() {
    super.onStart()
    // This is checked on every start, so the web view disappears once the premium flag is stored
    // and comes back if the flag is cleared.
    if (preferences().get(PreferenceKey.IS_PREMIUM, false)) {
      // プレミアムの時はWebViewを表示しない
      binding.browser.visibility = View.GONE
    } else {
      // プレミアム以外の時のみWebViewを表示
      binding.browser.visibility = View.VISIBLE
      behaviour.autoStart(Uri.parse("https://renvanix.jp/smart/alarm/"))
    }

    showPromptPushNotificationDialog()
    // A missing source returns early, and so does a restarted or restored instance, so the
    // analytics event and track call fire only on the first real show.
    val from = arguments?.getString(ARG_FROM, null)?.takeIf {
      !isRestartedInstance && !isRestoredInstance
    } ?: return
    Analytics.logSettingsFragmentShown("notification", from)
    track("setting", Params("type", "notification")
      .put("from", from)
    )
  }

  override fun onResume() {
    super.onResume()
    // 有料会員の時しか入らない
    if (preferences().get(PreferenceKey.IS_PREMIUM, false)) {
      // A missing key reads as UNSPECIFIED. For example, newInstance(AlarmMenus.CONFIG_GPS, from)
      // opens CurrentLocationAlarmFragment on the first premium resume, and after the removal
      // below a later resume does nothing.
      Bundles.requireSerializable(
        arguments,
        ARG_TARGET_MENU,
        AlarmMenus.UNSPECIFIED
      ).run {
        when(this) {
          AlarmMenus.CONFIG_GPS -> {
            Logger.d(TAG, "お天気アラーム設定（現在地連動）を起動")
            showFragment(CurrentLocationAlarmFragment())
          }
          AlarmMenus.CONFIG_POINT -> {
            Logger.d(TAG, "お天気アラーム設定（地点指定）を起動")
            showFragment(FixedLocationAlarmFragment())
          }
          AlarmMenus.CONFIG_HISTORY -> {
            Logger.d(TAG, "お天気アラーム履歴")
            showFragment(WeatherAlarmHistoryFragment.newInstance("schema"))
          }
          AlarmMenus.UNSPECIFIED -> {
            Logger.d(TAG, "未指定")
          }
        }
      }
      // 一度処理したらキーを削除
      arguments = Bundles.removed(arguments, ARG_TARGET_MENU)
    }
  }

  override fun finishBillingResume(result: Boolean, akey: String?) {
    if (result) {
      closeWebViewIfPremium()
    }
    Logger.d(this, "resume:課金再開後の処理完了")
  }

  override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
    if (changeCh) {
      // A null result means the menu id matched no channel.
      val appCh = AppCh.fromId(menu)

      // The "web" menu reloads the page in place, an unknown id or SMART_ALARM just hides the web
      // view for premium users, and any other channel opens that channel's fragment.
      when {
        menu == "web" -> behaviour.load(Uri.parse(url))
        appCh == null -> closeWebViewIfPremium()
        appCh == AppCh.SMART_ALARM -> closeWebViewIfPremium()
        else -> showFragment(appCh.createFragment(requireContext(), null))
      }
    } else {
      closeWebViewIfPremium()
    }
  }

  /**
   * This only ever hides the web view, and onStart is what shows it again for non-premium users.
   */
  private fun closeWebViewIfPremium() {
    if (preferences().get(PreferenceKey.IS_PREMIUM, false)) {
      binding.browser.visibility = View.GONE
    }
  }

  companion object {
    private const val TAG = "WeatherAlarmFragment"
    private const val ARG_FROM = "ftom"
    private const val ARG_TARGET_MENU = "weather_alarm_fragment:key_target_menu"

    /**
     * The menu has a default but from does not, so a caller that skips the menu must pass from by
     * name.
     */
    @JvmStatic
    fun newInstance(
      menu: AlarmMenus = AlarmMenus.UNSPECIFIED,
      from: String
    ) = WeatherAlarmFragment().apply {
      arguments = Bundle().apply {
        putSerializable(ARG_TARGET_MENU, menu)
        putString(ARG_FROM, from)
      }
    }
  }
}
