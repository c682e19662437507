/*
 * Shows a web page for one URI in a full-screen dialog, with a title bar, a close button and an
 * optional add-to-My-Weather button. Callers build the arguments through the nested Params
 * builder, which stores them in the fragment arguments and shows the dialog under DEFAULT_TAG.
 * onCreateDialog inflates the layout and registers BrowserBehaviour callbacks. onStart then either
 * dismisses or starts loading. Later callbacks update the title and button, send tracking, and
 * refresh a WeatherPinpointFragment parent when fortune setup finishes.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.Context
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setOnClickListener
import com.renvanix.android.util.setVisible
import com.renvanix.model.LatLon
import com.renvanix.model.toLatLon
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogBrowserBinding
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.WeatherFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.pattern.Refreshable
import com.renvanix.touch.model.settings.FortuneSettingType
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.track.Trackers
import com.renvanix.touch.view.web.Browser
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

/**
 * ブラウザを表示するダイアログです。
 */
class BrowserDialog: DialogFragmentBase(), Refreshable {

  /**
   * Assigned in onCreateDialog, so onStart, onRefresh, onBackPressed and the click handlers rely
   * on that having run first.
   */
  private lateinit var behaviour: BrowserBehaviour

  private lateinit var binding: DialogBrowserBinding
  /**
   * Params writes ARG_TITLE only when it is non-empty, so a missing title falls back to the notice
   * string.
   */
  private val mainTitle: String
    get() = Bundles.optString(arguments, ARG_TITLE) ?: getString(R.string.notice)
  private val uri: Uri?
    get() = Bundles.optParcelable(arguments, ARG_URI, Uri::class)
  /**
   * Null when there are no arguments or no stored location; onStart then skips setLocation.
   */
  private val location: LatLon?
    get() = arguments?.let { Bundles.optParcelable(it, ARG_LOCATION, LatLon::class) }

  private val trackingTitle: String?
    get() = Bundles.optString(arguments, ARG_TRACKING_TITLE)

  /**
   * False when the key is absent; Params always writes it, though.
   */
  private val noOpeningTransition: Boolean
    get() = Bundles.requireBoolean(arguments, ARG_NO_OPENING_TRANSITION, false)

  companion object {
    private const val TAG = "BrowserDialog"

    private const val ARG_URI = "browser_dialog:uri"
    private const val ARG_TITLE = "browser_dialog:title"
    private const val ARG_LOCATION = "browser_dialog:location"
    private const val ARG_TRACKING_TITLE = "browser_dialog:tracking_title"
    private const val ARG_NO_OPENING_TRANSITION = "browser_dialog:no_opening_transition"

    /**
     * ブラウザダイアログで表示する場合のデフォルトのフラグメントタグです
     */
    const val DEFAULT_TAG = "browser_dialog"

    @JvmStatic
    fun withUri(uri: Uri) = Params(uri)
    // The AppCh constructor throws if the channel is not web content or has no URL.
    @JvmStatic
    fun withAppCh(appCh: AppCh) = Params(appCh)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    binding = DialogBrowserBinding.inflate(layoutInflater)
    binding.title.text = mainTitle
    binding.closeButton.setOnClickListener(::onClickCloseButton)
    binding.addMyWeather.setOnClickListener(::onClickAddMyWeather)
    behaviour = BrowserBehaviour(this, binding.browser).apply {
      setMetaWebChChangedListener(::onMetaWebChChanged)
      setOnTitleChangedListener(::onTitleChanged)
      setOnFortuneSettingDoneListener(::onFortuneSettingFinished)
      setOnLoadFinishedListener(::onLoadFinished)
    }

    // The status bar height becomes top padding on the toolbar, and the navigation bar height
    // becomes bottom padding on the browser. Insets are returned unconsumed so other listeners
    // still see them.
    ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarLayout) { v, insets ->
      val topInset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
      v.setPadding(v.paddingLeft, topInset, v.paddingRight, v.paddingBottom)

      val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
      binding.browser.setPadding(binding.browser.paddingLeft, binding.browser.paddingTop, binding.browser.paddingRight, bottomInset)

      insets
    }

    // Only the theme differs between the two cases; it is what controls the opening animation.
    val themeId = when {
      noOpeningTransition -> R.style.AppTheme_BrowserDialog_NoOpeningTransition
      else -> R.style.AppTheme_BrowserDialog
    }

    val dialog = AppCompatDialog(requireContext(), themeId)
    dialog.setContentView(binding.root)

    return dialog
  }

  override fun onStart() {
    super.onStart()

    // The getter re-reads the bundle on each access, so one local copy is taken and smart-cast to
    // non-null.
    val uri = this.uri
    if (uri == null) {
      dismiss()
      return
    }

    // The location is passed before autoStart so the behaviour already has it when loading begins.
    this.location?.let { behaviour.setLocation(it) }

    // A non-null handler means the navigator routes this URI somewhere other than this dialog. The
    // code logs it as an error, lets the handler proceed and closes without loading.
    binding.browser.navigator.findHandler(this, uri)?.let {
      Logger.e(TAG, "表示できないURI: %s", uri, IllegalArgumentException("BrowserDialogに表示できないURIが渡されました"))
      it.proceed()
      dismiss()
      return
    }

    behaviour.autoStart(uri)
  }

  override fun onRefresh() {
    behaviour.reload()
  }

  private fun onTitleChanged(sender: Browser, pageTitle: String) {
    // A page with an empty title shows the argument title, or the notice string, instead.
    binding.title.text = pageTitle.ifEmpty { mainTitle }
  }

  private fun onMetaWebChChanged(webCh: WebCh?) {
    Logger.v(TAG, "onMetaWebChChanged() webCh = %s", webCh)
    // The button appears only while the page supplies a WebCh, which is the same condition
    // onClickAddMyWeather checks.
    binding.addMyWeather.setVisible(webCh != null)
  }

  private fun onFortuneSettingFinished(uri: Uri) {
    // 親が WeatherPinpointFragment の場合のみ処理する
    val target = parentFragment as? WeatherPinpointFragment ?: return

    // 設定完了フラグを立てておく
    preferences().set(PreferenceKey.IS_WEATHER_FORTUNE_SETTING_DONE, true)

    // Only URIs carrying an "initial" query parameter count as a first registration. Only these
    // log analytics and tracking with the stored viewable days (0 if unset) and mark the setting
    // type as done.
    val initial = uri.getQueryParameter("initial")
    if (initial != null) {
      val days = preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, 0)
      Analytics.logWeatherFortuneRegist(days)
      track("pinpoint_fortune_regist", target.pinpointParams()
        .put("days", preferences().get(PreferenceKey.WEATHER_FORTUNE_VIEWABLE_DAY, 0))
      )
      preferences().set(PreferenceKey.WEATHER_FORTUNE_SETTING_TYPE, FortuneSettingType.SETTING_DONE)
    }

    // The parent reloads with the new setting before this dialog closes.
    target.onRefresh()

    dismiss()
  }

  private fun onLoadFinished(uri: Uri) {
    // Analytics logging depends on privacy-policy consent, but the browse_web tracking below is
    // always sent.
    if (preferences().get(PreferenceKey.AGREE_TO_PRIVACY_POLICY, false)) {
      Analytics.logUrlShown(uri, mainTitle, parentFragment)
    }

    // Labels which screen opened the dialog; any other parent, or none, gives null.
    val from = when (parentFragment) {
      is WeatherPinpointFragment -> "pinpoint"
      is WeatherFragment -> "forecast"
      is MyProfileFragment -> "mypage"
      is ReportTopFragment -> "dotop"
      is MenuFragment -> "tabmenu"
      else -> null
    }

    // The recorded title is the browser's page title, or mainTitle when that is null or empty.
    track("browse_web", com.renvanix.touch.track.model.Params("url", Trackers.toShortUri(uri))
      .put("title", binding.browser.title.orEmpty().ifEmpty { mainTitle })
      .put("from", from)
    )
  }

  private fun onClickCloseButton() {
    dismiss()
  }

  private fun onClickAddMyWeather() {
    // Does nothing when the page has no WebCh.
    val metaWebCh = behaviour.metaWebCh ?: return
    val arguments = Bundle().apply { putParcelable("ch", metaWebCh) }
    val myWeatherItem = MyWeather.Item.from(metaWebCh, arguments)

    // When registration is not allowed, the paywall introduction is shown instead. Because
    // showFragment dismisses this dialog first, the browser closes in that case.
    if (MyWeatherRegisterDialogFragment.canShowDialog(preferences(), myWeatherItem)) {
      MyWeatherRegisterDialogFragment.showDialog(this, myWeatherItem)!!
    } else {
      showFragment(IntroduceFragment.newInstance(PayWallTarget.MY_WEATHER))
    }
  }

  /**
   * The browser gets the back press first; the base class handles it only if the browser does not
   * consume it.
   */
  override fun onBackPressed(): Boolean {
    return behaviour.onBackPressed() || super.onBackPressed()
  }

  override fun showFragment(fragment: Fragment, tag: String?) {
    // このダイアログを閉じてから表示します
    dismiss()
    // Dismissing before showing leaves the new fragment displayed without this dialog over it.
    super.showFragment(fragment, tag)
  }

  override fun startBilling(from: Uri, trackingTitle: String?) {
    // A tracking title passed by the caller wins; otherwise the one from the arguments is used,
    // which may be null.
    super.startBilling(from, trackingTitle ?: this.trackingTitle)
  }

  /**
   * ブラウザダイアログを表示するときに必要なパラメータを構築します
   */
  class Params(private val uri: Uri) {
    private var appCh: AppCh? = null
    private var title: String? = null
    private var location: LatLon? = null
    private var trackingTitle: String? = null
    private var noOpeningTransition = false

    /**
     * Keeps the channel so show can use its title when no fixed title was given.
     */
    constructor(appCh: AppCh): this(appCh.takeIf { it.isWebContent }!!.url!!) {
      this.appCh = appCh
    }

    /**
     * ダイアログに表示する固定タイトルを指定します
     *
     * 指定しない場合は AppCh のタイトルが使われます。
     *
     * @see [AppCh.getTitle]
     */
    fun withTitle(value: String?) = apply { title = value }

    /**
     * ブラウザに渡す位置情報を指定します
     */
    fun withLocation(value: LatLon?) = apply { location = value }

    /**
     * @see [withLocation]
     */
    fun withLocation(value: Location?) = apply { location = value?.toLatLon() }

    /**
     * 課金開始時に使うトラッキング用のタイトルを指定します
     */
    fun withTrackingTitle(value: String?) = apply { trackingTitle = value }

    /**
     * ダイアログを開いた直後のトランジションをなくします。
     */
    fun withNoOpeningTransition() = apply { noOpeningTransition = true }

    /**
     * Using the child fragment manager makes parent the dialog's parentFragment, which the
     * callbacks inspect.
     */
    fun show(parent: Fragment): BrowserDialog {
      setAppChTitleIfFixedTitleNotSpecified(parent.requireContext())
      return show(parent.childFragmentManager)
    }

    fun show(parent: ActivityBase): BrowserDialog {
      setAppChTitleIfFixedTitleNotSpecified(parent)
      return show(parent.supportFragmentManager)
    }

    private fun setAppChTitleIfFixedTitleNotSpecified(context: Context) {
      val appCh = appCh
      // Despite its name, this is true when no fixed title was given, and that is the case where
      // the AppCh title is filled in.
      val isFixdTitleSpecified = title.isNullOrEmpty()
      if (isFixdTitleSpecified && appCh != null) {
        title = appCh.getTitle(context)
      }
    }

    /**
     * Strings are stored only when non-empty and location only when non-null, so the getters see
     * absent keys and fall back. The URI and transition flag are always written.
     */
    private fun show(manager: FragmentManager): BrowserDialog {
      val dialog = BrowserDialog()
      val bundle = Bundle()
      bundle.putParcelable(ARG_URI, uri)
      if (!title.isNullOrEmpty()) {
        bundle.putString(ARG_TITLE, title)
      }
      location?.let { bundle.putParcelable(ARG_LOCATION, it) }
      if (!trackingTitle.isNullOrEmpty()) {
        bundle.putString(ARG_TRACKING_TITLE, trackingTitle)
      }
      bundle.putBoolean(ARG_NO_OPENING_TRANSITION, noOpeningTransition)
      dialog.arguments = bundle
      dialog.show(manager, DEFAULT_TAG)
      return dialog
    }
  }
}
