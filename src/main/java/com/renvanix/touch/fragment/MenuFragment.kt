/*
 * Builds the menu tab as a list of items in a MenuRecyclerView, from a TabMenu fetched through
 * TabMenuApi and an optional MenuConfig. onStart starts a load only until one has finished. Users
 * who are neither premium nor business first request the config, using their home point and
 * location, and then the menu; other users request the menu alone. onLoadTabMenu clears the list
 * and rebuilds it from scratch, and keeps both objects as JSON so onCreateContentView can replay
 * them after recreation. Each row is an inner Item class that binds its own view and sends taps
 * through showFragment, startActivity or the billing calls, whose GoogleBillingManager is created
 * in onCreate and disconnected in onPause.
 */
package com.renvanix.touch.fragment

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Assets
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.android.util.Views
import com.renvanix.android.util.setOnClickListener
import com.renvanix.android.util.setVisible
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.TabMenuApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.billing.GoogleBillingManager
import com.renvanix.touch.billing.GradeChange
import com.renvanix.touch.databinding.FragmentMenuBinding
import com.renvanix.touch.databinding.ViewTabMenuAdBoxBinding
import com.renvanix.touch.databinding.ViewTabMenuFreeBoxBinding
import com.renvanix.touch.databinding.ViewTabMenuHeaderBinding
import com.renvanix.touch.databinding.ViewTabMenuItemBinding
import com.renvanix.touch.databinding.ViewTabMenuItemMyPageBinding
import com.renvanix.touch.databinding.ViewTabMenuPremiumButtonBinding
import com.renvanix.touch.databinding.ViewTabMenuResumeSubscriptionBoxBinding
import com.renvanix.touch.databinding.ViewTabMenuSmartAlarmBoxBinding
import com.renvanix.touch.databinding.ViewTabMenuUpsellBannerBinding
import com.renvanix.touch.databinding.ViewTabMenuVersionBoxBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.LicenseDialog
import com.renvanix.touch.fragment.setting.SettingsNotificationFragment
import com.renvanix.touch.fragment.setting.alarm.AlarmMenus
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.IconType
import com.renvanix.touch.model.Market
import com.renvanix.touch.model.MenuConfig
import com.renvanix.touch.model.SmartAlarmAreaMessage
import com.renvanix.touch.model.TabMenu
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.billing.MenuPaywallType
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.ch.WebCh
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.user.BillingUpgradeType
import com.renvanix.touch.model.user.CarrierType
import com.renvanix.touch.model.user.FamilyType
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.service.AnalyticsService
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.showYesNoDialog
import com.renvanix.touch.util.LocationUtil
import com.renvanix.touch.util.MyWeathers
import com.renvanix.touch.view.BannerAdView
import com.renvanix.touch.view.menu.MenuRecyclerView
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import com.renvanix.wrapper.ad.Ad
import java.lang.reflect.Constructor
import java.util.concurrent.TimeUnit

/**
 * Menu tab screen. Menu content comes from the server or a bundled default, and extra rows depend
 * on stored account, premium and alarm preferences.
 */
class MenuFragment : FragmentBase(R.string.title_menu, 0) {

    /**
     * Assigned in onCreateContentView; every row class and onLoadTabMenu reach the list through
     * it, so they must not run before that.
     */
    private lateinit var binding: FragmentMenuBinding

    /**
     * Gson JSON of the last TabMenu shown. It stays null until the first load, and a non-null
     * value makes onCreateContentView rebuild the list without a network call.
     */
    private var menuJson: String? = null
    /**
     * Gson JSON of the MenuConfig used with the menu. When the config was null, Gson writes the
     * literal "null", and reading it back gives null again.
     */
    private var configJson: String? = null

    /**
     * Set only on the config path in loadMenuConfig. TabMenuAdBox uses it as the ad's area when
     * the profile area can't be used.
     */
    private var myWxPref: String? = null

    /**
     * Reset whenever the view is created and set by onLoadTabMenu. onStart requests data only
     * while it is false.
     */
    private var isMenuLoaded = false

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the returned root is attached by the caller.
        binding = FragmentMenuBinding.inflate(inflater, container, false)
        binding.menu.setLifecycle(this)

        // 読み込み済みチェックを初期化
        isMenuLoaded = false

        // 保存されたデータがあるなら復元する
        if (savedInstanceState != null) {
            // Reads back the two strings written by onSaveInstanceState under the same keys.
            menuJson = Bundles.optString(savedInstanceState, STATE_MENU)
            configJson = Bundles.optString(savedInstanceState, STATE_CONFIG)
        }

        // データがあるなら読み込む
        if (menuJson != null) {
            // configJson may be null or the text "null" here; Gson returns null for both, and
            // onLoadTabMenu accepts a null config.
            val menu = gson().fromJson(menuJson, TabMenu::class.java)
            val config = gson().fromJson(configJson, MenuConfig::class.java)
            // Replaying marks the menu as loaded, so the onStart that follows does not fetch it
            // again.
            onLoadTabMenu(menu, config)
        }

        // For a fresh fragment the list is still empty at this point; onStart fills it
        // asynchronously.
        return binding.root
    }

    /**
     * Only the JSON strings are saved. If nothing has loaded yet, both are null and the next
     * instance fetches again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // 現在のデータを保存
        outState.putString(STATE_MENU, menuJson)
        outState.putString(STATE_CONFIG, configJson)
    }

    /**
     * Runs each time the fragment starts. Once a menu has been built, later starts change nothing;
     * only finishBilling rebuilds it afterwards.
     */
    override fun onStart() {
        super.onStart()

        // まだ読み込んでいないなら
        if (!isMenuLoaded) {
            // The mask stays until loadTabMenu's subscriber hides it. Every path here, including a
            // failed config request, ends in loadTabMenu, so the mask is always hidden again.
            showContentMask()
            // プレミアムでもビジネスでもないなら
            if (!preferences().get(PreferenceKey.IS_PREMIUM, false) && !preferences().get(PreferenceKey.IS_BIZ, false)) {
                // 設定を読み込んで、あとでメニューを読み込む
                loadMenuConfig()
            } else {
                // メニューを読み込む
                loadTabMenu(null)
            }
        }
    }

    /**
     * Step one of the free-user path. It resolves the home point, requests the config, and then
     * always calls loadTabMenu.
     */
    private fun loadMenuConfig() {
        // The callback supplies the home-point location and its area value. The area value is kept
        // in myWxPref for the banner ad.
        MyWeathers.getMyWxHomePoint(this) { location, myWxPref ->
            this.myWxPref = myWxPref

            // 位置情報のキャッシュ
            val locationCache = when {
                // The cached location is used only with location permission; without it, only the
                // home point can supply coordinates.
                PermissionRequestType.isLocationPermissionEnabled(requireContext()) -> LocationUtil.getLocationCache(this)
                else -> null
            }

            // APIリクエスト
            val membershipId = preferences().get(PreferenceKey.AKEY, "undefined")
            val androidId = Devices.getDeviceId(context())
            val uuid = "60403"
            // The area code is sent only when coordinates come from the home point. With a cache:
            // point null, lat/lng from the cache. Without a cache but with a home location: point
            // is myWxPref, lat/lng from the location. With neither: all three are null.
            val point = if (location != null && locationCache == null) myWxPref else null
            val latLng = when {
                locationCache != null -> Pair(locationCache.latitude, locationCache.longitude)
                location != null -> Pair(location.latitude, location.longitude)
                else -> Pair(null, null)
            }

            // A failed request is logged and the menu still loads with a null config. Because
            // showAd needs config.isAdDisplay, no ad rows appear in that case.
            action().onApi(TabMenuApi::class).getMenuConfig(membershipId, androidId, uuid, point, latLng.first, latLng.second, "menu").subscribe { config, e ->
                if (e != null) {
                    Logger.e(this, e)
                    loadTabMenu(null)
                } else {
                    loadTabMenu(config)
                }
            }
        }
    }

    /**
     * タブメニューを読み込みます。
     *
     * @param config メニューの設定内容
     */
    private fun loadTabMenu(config: MenuConfig?) {
        // Rx.retryWithDelay(3, 1, SECONDS) resubscribes after failures; only an error that
        // outlasts it reaches the subscriber.
        action().onApi(TabMenuApi::class).getTabMenu()
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe { menu, e ->
                    if (e != null) {
                        // After the final error, the bundled asset default/tabmenu.json is parsed
                        // instead, so a failed request still produces a menu. The config passes
                        // through unchanged.
                        Logger.e(this, e)
                        // APIから取得できなかった場合はデフォルトのデータを使用する
                        onLoadTabMenu(gson().fromJson(Assets.getString(requireContext().assets, "default/tabmenu.json"), TabMenu::class.java), config)
                    } else {
                        // On success the menu is expected to be non-null.
                        onLoadTabMenu(menu!!, config)
                    }
                    // Hidden after either branch, once the list has been rebuilt.
                    hideContentMask()
                }
    }

    /**************************************************************************
     * View Hierarchy - RecyclerView
     **************************************************************************/

    private fun onLoadTabMenu(tabMenu: TabMenu, config: MenuConfig?) {
        // 読み込んだデータを保存
        menuJson = gson().toJson(tabMenu)
        // Both values are stored before the list is built, so saved state always matches what is
        // on screen.
        configJson = gson().toJson(config)

        // 読み込み済みチェックを更新
        isMenuLoaded = true

        // バナーを表示する場合
        val showAd = Ad.isAdEnabled() && !preferences().get(PreferenceKey.IS_PREMIUM, false) && !preferences().get(PreferenceKey.IS_BIZ, false) && config?.isAdDisplay == true

        // The list is rebuilt in this order: top box (restore or free-user) for non-premium,
        // non-business users without ads; smart-alarm box; each section's header and items, with
        // an ad or upsell banner before the second header; BottomPremiumButtonBox when ads show;
        // VersionBox last. Finally a "menu" screen event is tracked with the ad-pattern remote
        // value.
        binding.menu.clear()
        // プレミアム・ビジネスユーザーじゃない＆バナーを表示しない場合
        if (!preferences().get(PreferenceKey.IS_PREMIUM, false) && !preferences().get(PreferenceKey.IS_BIZ, false) && !showAd) {
            // 復元可能な場合
            if (preferences().get(PreferenceKey.CAN_BE_RESTORED, false)) {
                // 復元ボタンを表示
                binding.menu.add(ResumeSubscriptionBox())
            } else {
                // プレミアムボタンを表示
                binding.menu.add(FreeUserBox())
            }
        }
        // スマートアラームの有効状態を表示する
        val message: SmartAlarmAreaMessage?
        val isSmartAlarm: Boolean
        // With the smart alarm on, the message is looked up by the stored area code, and 999 is
        // passed when no code is stored. With it off, the menu's disabled message is used.
        if (preferences().get(PreferenceKey.SMARTALARM, false)) {
            val code = preferences().get(PreferenceKey.SMARTALARM_AREA_CODE, 999)
            message = tabMenu.getSmartAlarmAreaMessage(code)
            isSmartAlarm = true
        } else {
            message = tabMenu.disabledSmartAlarmAreaMessage
            isSmartAlarm = false
        }
        // A null message from either lookup leaves out the smart-alarm box entirely.
        if (message != null) {
            val areaName = preferences().get(PreferenceKey.SMARTALARM_AREA_NAME, null)
            // Without a stored area name, the comment is shown alone; otherwise
            // format_smart_alarm_message combines the comment and the area name.
            val text = if (Strings.isEmpty(areaName)) message.comment else getString(R.string.format_smart_alarm_message, message.comment, areaName)
            // The chosen message's comment must be non-null here.
            binding.menu.add(SmartAlarmBox(text!!, isSmartAlarm))
        }
        // Read once per rebuild. A null profile sends MY_PAGE to the generic branch below instead
        // of the badge row.
        val profile = preferences().get(PreferenceKey.MY_PROFILE, null)

        // 本メニューの追加
        tabMenu.menu.forEachIndexed { index, section ->
            // アップセルバナーを表示する場合
            val awsAcctProfData = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
            // The upsell banner needs a stored account profile on a monthly plan (Google or
            // credit), not FamilyType.LOGIN_OWNER, and not dismissed earlier. It is recomputed for
            // each section but used only at index 1.
            val showUpSell = awsAcctProfData != null && (awsAcctProfData.isGoogleMonthly || awsAcctProfData.isCreditMonthly) && awsAcctProfData.familyType != FamilyType.LOGIN_OWNER && !preferences().get(PreferenceKey.IS_DISMISSED_UPSELL_BANNER, false)

            // 2つ目のセクション
            if (index == 1) {
                // Ad and upsell are exclusive, and the ad wins. Both go in front of the second
                // section's header, so a menu with only one section gets neither.
                when {
                    // 広告を表示
                    showAd -> binding.menu.add(TabMenuAdBox())
                    // アップセルバナーを表示
                    showUpSell -> {
                        Analytics.logUpSellBannerView()
                        // Logged every time a rebuild adds the banner, not once per session.
                        track("upsell_banner_view")
                        binding.menu.add(UpSellBannerViewBox())
                    }
                }
            }

            // セクションのタイトル
            val tabMenuListHeader = TabMenuListHeader(section.title)
            // Every section gets a header, even one whose items are all filtered out below.
            binding.menu.add(tabMenuListHeader)

            // メニュー項目の追加
            section.itemList.forEach { ch ->
                // nullの項目は無視する
                if (ch == null) {
                    // Null entries from the JSON are skipped.
                    return@forEach
                }

                // 家族情報共有の場合で、Biz・Coupon・株主の場合は何もしない
                if (ch == AppCh.FAMILY) {
                    // FAMILY is left out for COUPON, BIZ and STOCKHOLDER members; FREE (the
                    // default when no profile is stored) keeps it.
                    if (getMemberType() == MemberType.COUPON) {
                        return@forEach
                    } else if (getMemberType() == MemberType.BIZ) {
                        return@forEach
                    } else if (getMemberType() == MemberType.STOCKHOLDER) {
                        return@forEach
                    }
                }

                // 廃止するメニューの場合はなにもしない
                if (DEPRECATED_MENU_IDS.contains(ch.id)) {
                    // Ids in DEPRECATED_MENU_IDS are dropped whatever the server sends.
                    return@forEach
                }

                when {
                    // 外部リンクの場合
                    ch is WebCh && ch.isExternalLink -> {
                        // The branches below are tried in order. An external WebCh never reaches
                        // the later in-app WebCh branch, and MY_PAGE without a profile falls
                        // through to the generic last branch.
                        val icon = ch.getImage(this, IconType.COLOR)
                        val title = ch.getTitle(requireContext())
                        val isNew = ch.isNew
                        val onClickListener = Runnable {
                            val opensafari = ch.isOpensafari
                            // The link is built at tap time, so the current AKEY is appended as
                            // the akey query parameter. It opens through this fragment's
                            // startActivity override, which turns a failed launch into a toast.
                            val intent = Intent(Intent.ACTION_VIEW, ch.url.buildUpon().appendQueryParameter("akey", preferences().get(PreferenceKey.AKEY, "undefined")).build())
                                    .putExtra(TAG_OPENSAFARI, opensafari)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // 指定されたURLを開く
                            startActivity(intent)
                        }
                        val item = TabMenuListItem(icon, title, isNew, onClickListener)
                        binding.menu.add(item)
                    }
                    // マイページのメニュー項目の場合
                    ch == AppCh.MY_PAGE && profile != null -> {
                        val icon = AppCh.MY_PAGE.getImage(this, IconType.COLOR)
                        val title = AppCh.MY_PAGE.getTitle(requireContext())
                        val subTitle = profile.reporterName
                        // The count is forced to 0 when the profile disables the red badge;
                        // TabMenuListMyPageItem then shows no badge text.
                        val badgeCount = if (profile.showMenuRedbadge) profile.totalBadgeCount else 0
                        val onClickListener = Runnable {
                            // マイページを表示
                            showFragment(AppCh.MY_PAGE.createFragment(requireContext(), null))
                        }
                        // Uses the my-page layout with the reporter name as subtitle. Tapping
                        // opens MY_PAGE's fragment through showFragment.
                        val item = TabMenuListMyPageItem(icon, title, subTitle, badgeCount, onClickListener)
                        binding.menu.add(item)
                    }
                    // 「もう1画面」の場合
                    ch == AppCh.ONE_MORE_SCREEN -> {
                        // ビジネス・クーポン・プロでない株主・一部のスマートフォンのユーザーは表示しない
                        if (!preferences().get(PreferenceKey.IS_BIZ, false) && getMemberType() != MemberType.COUPON && (getMemberType() != MemberType.STOCKHOLDER || isPro())) {
                            // Even when the checks above pass, SMART members on carrier ADDC or
                            // ADEZ get no row. Example: a STOCKHOLDER who is not pro fails the
                            // check above; a pro STOCKHOLDER on SMART is impossible here because
                            // the member type is a single value.
                            if (getMemberType() == MemberType.SMART && getCarrierType() == CarrierType.ADDC) {
                                return@forEach
                            }

                            if (getMemberType() == MemberType.SMART && getCarrierType() == CarrierType.ADEZ) {
                                return@forEach
                            }

                            // プロのユーザーの場合はプロ期間確認ダイアログを表示しない
                            val awsAcctProf = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)
                            // Pro users get a row that opens MyWeatherFragment straight into the
                            // extra screen. return@forEach skips the upgrade-type branching below.
                            if (awsAcctProf != null && awsAcctProf.isProUser) {
                                val icon = AppCh.ONE_MORE_SCREEN.getImage(this, IconType.COLOR)
                                val title = getString(R.string.renvanix_pro)
                                val onClickListener = Runnable { showFragment(MyWeatherFragment.forceOpenOneMoreScreen()) }
                                binding.menu.add(TabMenuListItem(icon, title, false, onClickListener))
                                return@forEach
                            }

                            // Reuses the profile read for the upsell check. No stored profile
                            // means DISABLED, which leads to the paywall.
                            val upgradeType = when (awsAcctProfData) {
                                null -> BillingUpgradeType.DISABLED
                                else -> BillingUpgradeType.getUpgradeType(awsAcctProfData)
                            }

                            // All three cases share icon and title and never show NEW; only the
                            // tap differs. Credit-card users confirm, then open the pro sample
                            // page externally; login users get an in-app course-change
                            // explanation; the rest go to the MENU_PRO_CH paywall.
                            when (upgradeType) {
                                // クレジットカードからグーグルプレイでの購入へアップグレードできるユーザーの場合
                                BillingUpgradeType.ENABLED_CREDIT_CARD -> {
                                    // もう一画面
                                    val icon = AppCh.ONE_MORE_SCREEN.getImage(this, IconType.COLOR)
                                    val title = getString(R.string.renvanix_pro)
                                    val onClickListener = Runnable {
                                        // プロサンプルダイアログを開く
                                        val message = getString(R.string.settings_pro_purchase_button_dialog)
                                        // Only the positive button opens the page; any other
                                        // choice just closes the dialog.
                                        showYesNoDialog(message) { _, which ->
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                // プロサンプル画面に遷移
                                                val uri = Uri.parse(getString(R.string.url_pro_sample))
                                                startActivity(Intent(Intent.ACTION_VIEW, uri))
                                            }
                                        }
                                    }
                                    binding.menu.add(TabMenuListItem(icon, title, false, onClickListener))
                                }
                                // ログイン方式でログインしているユーザーの場合
                                BillingUpgradeType.ENABLED_LOGIN -> {
                                    // もう一画面
                                    val icon = AppCh.ONE_MORE_SCREEN.getImage(this, IconType.COLOR)
                                    val title = getString(R.string.renvanix_pro)
                                    val onClickListener = Runnable {
                                        // 無料ユーザーからプラスへの切り替えについてページへ遷移
                                        val uri = Uri.parse(getString(R.string.url_regist_explain_change_course))
                                        // Shown through showFragment, which also tags the
                                        // BrowserFragment's origin as "tabmenu".
                                        val fragment = BrowserFragment.withUri(uri)
                                                .withTitle(getString(R.string.regist_explain_change_course))
                                                .newInstance()
                                        // 切り替え方法についてを開く
                                        showFragment(fragment)
                                    }
                                    binding.menu.add(TabMenuListItem(icon, title, false, onClickListener))
                                }
                                // アップグレードできないユーザー
                                // または アプリ内課金ユーザーの場合
                                BillingUpgradeType.ENABLED_INAPP_PURCHASE, BillingUpgradeType.DISABLED -> {
                                    // もう一画面
                                    val icon = AppCh.ONE_MORE_SCREEN.getImage(this, IconType.COLOR)
                                    val title = getString(R.string.renvanix_pro)
                                    val onClickListener = Runnable {
                                        // もう一画面に遷移
                                        showFragment(IntroduceFragment.newInstance(PayWallTarget.MENU_PRO_CH))
                                    }
                                    binding.menu.add(TabMenuListItem(icon, title, false, onClickListener))
                                }
                            }
                        }
                    }
                    // A WebCh that is not an external link opens its own fragment in-app and keeps
                    // its NEW badge. Its createFragment result goes to showFragment without the
                    // null check used below.
                    ch is WebCh -> {
                        // URL指定の場合
                        val icon = ch.getImage(this, IconType.COLOR)
                        val title = ch.getTitle(requireContext())
                        val isNew = ch.isNew
                        val onClickListener = Runnable { showFragment(ch.createFragment(requireContext(), null)) }
                        val item = TabMenuListItem(icon, title, isNew, onClickListener)
                        binding.menu.add(item)
                    }
                    else -> {
                        // それ以外の場合
                        val icon = ch.getImage(this, IconType.COLOR)
                        val title = ch.getTitle(requireContext())
                        // The fragment is created at tap time, not while the list is built.
                        val onClickListener = Runnable {
                            val fragment = ch.createFragment(requireContext(), null)
                            if (fragment != null) {
                                // When createFragment returns null, the tap does nothing. Rows
                                // from this branch never show the NEW badge.
                                showFragment(fragment)
                            }
                        }
                        val item = TabMenuListItem(icon, title, false, onClickListener)
                        binding.menu.add(item)
                    }
                }
            }
        }

        // プレミアムボタンを追加してもよい場合
        if (showAd) {
            // プレミアムボタンを追加
            binding.menu.add(BottomPremiumButtonBox())
        }

        // バージョン情報を追加
        binding.menu.add(VersionBox())

        // メニュー画面解析
        track("menu", true, Params("ad_pattern", RemoteConfigs.get(Config.MENU_AD_PATTERN)))
    }

    /**
     * メニュー項目です。
     */
    private class TabMenuListItem(
        private val icon: Drawable?,
        private val title: String,
        private val isNew: Boolean = false,
        private val onClickListener: Runnable,
    ) : MenuRecyclerView.Item<ViewTabMenuItemBinding> {
        /**
         * The binding type this row is bound with. Plain rows declare rowSize 1, while every
         * header and box class here declares 2.
         */
        override val viewBindingClass = ViewTabMenuItemBinding::class

        override val rowSize = 1

        /**
         * Sets both background variants so a view bound again for another row never keeps the
         * other row's look.
         */
        override fun onBindView(index: Int, binding: ViewTabMenuItemBinding) {
            binding.tabMenuItemIcon.setImageDrawable(icon)
            binding.tabMenuItemTitle.text = title
            binding.tabMenuItemNewBadge.setVisible(isNew)
            // NEWバッジが付いている場合
            if (isNew) {
                // 背景だけピンク色にする
                binding.getRoot().setBackgroundColor(ContextCompat.getColor(binding.getRoot().context, R.color.menu_new_badge_background))
            } else {
                // フォーカス時の選択状態を示す色に変更する
                val outValue = TypedValue()
                // With resolveRefs true, resourceId holds the themed selectable background, which
                // the other branch's solid color would otherwise override.
                binding.getRoot().context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
                binding.getRoot().setBackgroundResource(outValue.resourceId)
            }
            // Tapping anywhere on the row runs the Runnable built in onLoadTabMenu.
            binding.getRoot().setOnClickListener(onClickListener)
        }
    }

    /**
     * マイページのメニュー項目です。
     */
    private inner class TabMenuListMyPageItem(
        private val icon: Drawable?,
        private val name: String,
        private val subTitle: String,
        private val badgeCount: Int,
        private val onClickListener: Runnable,
    ) : MenuRecyclerView.Item<ViewTabMenuItemMyPageBinding> {
        override val viewBindingClass = ViewTabMenuItemMyPageBinding::class

        override val rowSize = 1

        override fun onBindView(index: Int, binding: ViewTabMenuItemMyPageBinding) {
            binding.tabMenuItemIcon.setImageDrawable(icon)
            binding.tabMenuItemTitle.text = name
            binding.tabMenuItemTitleSub.text = subTitle
            // Zero clears the badge text; any other value, including negative, is shown as the
            // number.
            if (badgeCount == 0) {
                binding.badge.text = null
            } else {
                binding.badge.text = badgeCount.toString()
            }
            binding.getRoot().setOnClickListener(onClickListener)
        }
    }

    /**
     * メニューセクションのヘッダーです。
     */
    private class TabMenuListHeader(
        private val sectionName: String,
    ) : MenuRecyclerView.Item<ViewTabMenuHeaderBinding> {
        override val viewBindingClass = ViewTabMenuHeaderBinding::class

        /**
         * Headers declare rowSize 2, twice the 1 of plain item rows.
         */
        override val rowSize = 2

        override fun onBindView(index: Int, binding: ViewTabMenuHeaderBinding) {
            binding.tabMenuItemHeader.text = sectionName
        }
    }

    private inner class TabMenuAdBox : MenuRecyclerView.Item<ViewTabMenuAdBoxBinding> {
        override val viewBindingClass = ViewTabMenuAdBoxBinding::class
        override val rowSize = 2
        /**
         * Created on the first bind and kept for later binds, so the banner request runs once per
         * item instance.
         */
        private var bannerAdView: BannerAdView? = null

        override fun onBindView(index: Int, binding: ViewTabMenuAdBoxBinding) {
            // 追加済みなら何もしない
            if (binding.root.childCount > 0) {
                return
            }

            // 既にViewを作成済みなら使用
            var view = bannerAdView
            if (view == null) {
                // Viewを作成
                view = BannerAdView(requireContext())

                // バナーを読み込む
                val profile = preferences().get(PreferenceKey.MY_PROFILE, null)
                // The elvis applies only to the else branch. With permission and a profile,
                // profile.pref is used as is, even if null; otherwise myWxPref is used, or
                // "unknown" when that is null.
                val pref = if (PermissionRequestType.isLocationPermissionEnabled(requireContext()) && profile != null) profile.pref else myWxPref ?: "unknown"
                // Only a FAILED status is handled: it hides the whole container and leaves the
                // menu without the banner.
                view.createBannerAd(
                    Ad.BannerAdType.MENU,
                    Ad.AdSizeType.bannerAdSizes,
                    null, pref, null, null, null, false, null,
                ) { status, _ ->
                    // 読み込みに失敗した場合
                    if (status == BannerAdView.AdStatus.FAILED) {
                        // 非表示にする
                        binding.root.setVisible(false)
                    }
                }

                // 広告送信
                view.setTrackingHandler { track: String, params: Params ->
                    this@MenuFragment.track(track, params)
                }

                // Stored only after the load request and tracking handler are set up, so the
                // reused view is already configured.
                bannerAdView = view
            }
            // Viewを表示
            binding.root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * メニュー下部のプレミアムボタン
     */
    private inner class BottomPremiumButtonBox : MenuRecyclerView.Item<ViewTabMenuPremiumButtonBinding> {
        override val viewBindingClass = ViewTabMenuPremiumButtonBinding::class
        override val rowSize = 2
        /**
         * Makes sure the scroll listener is added only once per item, even when bound several
         * times.
         */
        private var isAlreadyBind = false

        override fun onBindView(index: Int, binding: ViewTabMenuPremiumButtonBinding) {
            // The click listener is reset on every bind; tapping opens the MENU_BOTTOM paywall.
            binding.tabMenuPremiumButton.setOnClickListener {
                showFragment(IntroduceFragment.newInstance(PayWallTarget.MENU_BOTTOM))
            }

            if (!isAlreadyBind) {
                isAlreadyBind = true
                Views.setScrollChangedListener(
                    binding.tabMenuPremiumButton,
                    object : ViewTreeObserver.OnScrollChangedListener {
                        override fun onScrollChanged() {
                            // Fires on every scroll until part of the button is visible. It then
                            // removes itself, so the display is logged once per listener.
                            if (Views.getVisibleHeight(binding.tabMenuPremiumButton) > 0) {
                                Views.removeScrollChangedListener(binding.tabMenuPremiumButton, this)
                                Analytics.logMenuBottomPremiumButtonDisplayed()
                                track(
                                    "premium_menu_view",
                                    Params("location", "menu")
                                        .put("img_url", "default"),
                                )
                            }
                        }
                    },
                )
            }
        }
    }

    /**
     * フリーユーザー向け。プレミアムボタン表示メニュー項目
     */
    private inner class FreeUserBox : MenuRecyclerView.Item<ViewTabMenuFreeBoxBinding> {
        override val viewBindingClass = ViewTabMenuFreeBoxBinding::class
        override val rowSize = 2
        /**
         * Image URL reported by the premium banner when it is shown. It stays null until then, so
         * a tap before that logs a null img_url.
         */
        private var url: String? = null

        override fun onBindView(index: Int, binding: ViewTabMenuFreeBoxBinding) {
            binding.textViewLogin.setOnClickListener { showFragment(RestoreFragment.newInstance()) }
            // The MENU_DIRECT_BILLING remote value picks the layout: DIRECT shows the in-place
            // purchase block and hides the banner and pro link; any other value shows them
            // instead.
            val paywallType = MenuPaywallType.of(RemoteConfigs.get(Config.MENU_DIRECT_BILLING))
            if (paywallType == MenuPaywallType.DIRECT) {
                binding.premiumBanner.setVisibility(View.GONE)
                binding.usualProLink.setVisibility(View.GONE)
                binding.testCaseDirect.setVisibility(View.VISIBLE)
                // Analytics
                Analytics.logMenuPremiumButtonDisplayed("", paywallType.analyticsValue)
                track(
                    "premium_menu_view",
                    Params("location", "menu")
                        .put("type", paywallType.analyticsValue),
                )
                binding.testCaseDirectDescription.setText(R.string.direct_purchase_button_body)
                binding.testCaseDirectDescription.setMovementMethod(null)
                // Turns the terms-of-use and privacy-policy phrases in the body text into links
                // that open the browser dialog.
                ClickableTextCreator(
                    requireContext(),
                    R.string.direct_purchase_button_body,
                    R.color.direct_purchase_button_text,
                )
                    .addClickableText(R.string.terms_of_use) { openBrowserDialog(R.string.url_terms_of_use, R.string.terms_of_use) }
                    .addClickableText(R.string.privacy_policy) { openBrowserDialog(R.string.url_privacy_policy, R.string.privacy_policy) }
                    .applyClickableText(binding.testCaseDirectDescription)
                binding.testCaseDirectButtonOk.setOnClickListener {
                    // The billing log is sent before the purchase starts, and the analytics calls
                    // follow; buy then starts the monthly purchase.
                    sendBillingLogBefore("menu_direct", AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.MONTHLY)
                    Analytics.logMenuPremiumButton("", paywallType.analyticsValue, GoogleBillingItem.MONTHLY.sku)
                    track(
                        "premium_menu_tapped",
                        Params("location", "menu")
                            .put("img_url", "default")
                            .put("type", paywallType.analyticsValue)
                            .put("product", GoogleBillingItem.MONTHLY.sku),
                    )
                    buy(GoogleBillingItem.MONTHLY)
                }
                // The pro link in either layout goes through billingPro, which reads its own
                // remote value.
                binding.testCaseDirectPro.setOnClickListener { billingPro() }
            } else {
                binding.premiumBanner.setVisibility(View.VISIBLE)
                binding.usualProLink.setVisibility(View.VISIBLE)
                binding.testCaseDirect.setVisibility(View.GONE)
                // 課金関連ボタン分岐：プレミアムボタンをタップした際の挙動分岐
                binding.premiumBanner.setOnClickListener {
                    // Analytics
                    Analytics.logMenuPremiumButton(url, paywallType.analyticsValue, GoogleBillingItem.MONTHLY.sku)
                    track(
                        "premium_menu_tapped",
                        Params("location", "menu")
                            .put("img_url", url)
                            .put("type", paywallType.analyticsValue)
                            .put("product", GoogleBillingItem.MONTHLY.sku),
                    )
                    // プラスボタン：従来通りのペイウォール遷移
                    showFragment(IntroduceFragment.newInstance(PayWallTarget.MENU))
                }
                // 課金関連ボタン分岐：プロボタンをタップした際の挙動分岐
                binding.usualProLink.setOnClickListener { billingPro() }
                // A null URL is replaced by MENU_PREMIUM_BUTTON_GROUP's default. The stored value
                // feeds both this display event and later tap events.
                binding.premiumBanner.setOnPremiumBannerShownListener { _, url ->
                    this.url = url ?: Config.MENU_PREMIUM_BUTTON_GROUP.defaultValue
                    // Analytics
                    Analytics.logMenuPremiumButtonDisplayed(this.url!!, paywallType.analyticsValue)
                    track(
                        "premium_menu_view",
                        Params("location", "menu")
                            .put("img_url", this.url)
                            .put("type", paywallType.analyticsValue),
                    )
                }
                // Loads the banner for the group named by the MENU_PREMIUM_BUTTON_GROUP remote
                // value.
                binding.premiumBanner.load(RemoteConfigs.get(Config.MENU_PREMIUM_BUTTON_GROUP))
            }
        }

        /**
         * billingPro: 課金：プロボタンをタップした際の挙動分岐
         * DIRECTの場合はダイレクト課金、それ以外の場合はペイウォールに遷移する
         */
        private fun billingPro() {
            // Uses MENU_PRO_DIRECT_BILLING, separate from the monthly switch, so pro can buy
            // directly while the monthly button still opens the paywall, or the other way round.
            val paywallType = MenuPaywallType.of(RemoteConfigs.get(Config.MENU_PRO_DIRECT_BILLING))
            if (paywallType == MenuPaywallType.DIRECT) {
                sendBillingLogBefore("pro_menu_top", AnalyticsService.BillingPathType.DIRECT, GoogleBillingItem.PRO_MONTHLY)
                buy(GoogleBillingItem.PRO_MONTHLY)
            } else {
                // プロボタンをタップした場合
                showFragment(IntroduceFragment.newInstance(PayWallTarget.MENU_PRO_TOP))
            }
            // Analytics
            Analytics.logMenuPremiumButton(null, paywallType.analyticsValue, GoogleBillingItem.PRO_MONTHLY.sku)
            // Logged after either path, with no image value.
            track(
                "premium_menu_tapped",
                Params("location", "menu")
                    .put("type", paywallType.analyticsValue)
                    .put("product", GoogleBillingItem.PRO_MONTHLY.sku),
            )
        }
    }

    private inner class ResumeSubscriptionBox : MenuRecyclerView.Item<ViewTabMenuResumeSubscriptionBoxBinding> {
        override val viewBindingClass = ViewTabMenuResumeSubscriptionBoxBinding::class

        override val rowSize = 2

        override fun onBindView(index: Int, binding: ViewTabMenuResumeSubscriptionBoxBinding) {
            // Starts the restore flow in the fragment; the box has no other state.
            binding.buttonOk.setOnClickListener { startResumeSubscription() }
        }
    }

    private inner class VersionBox : MenuRecyclerView.Item<ViewTabMenuVersionBoxBinding> {
        override val viewBindingClass = ViewTabMenuVersionBoxBinding::class

        override val rowSize = 2

        override fun onBindView(index: Int, binding: ViewTabMenuVersionBoxBinding) {
            val market = Market.getNameRes()
            // format_version is filled with a fixed version literal and the name resource of the
            // current Market.
            binding.textViewVersion.text = getString(R.string.format_version, "6.4.3", getString(market))

            // 利用規約
            binding.textViewTermsOfUse.setOnClickListener { openBrowserDialog(R.string.url_terms_of_use, R.string.terms_of_use) }

            // プライバシーポリシー
            binding.textViewPrivacyPolicy.setOnClickListener { openBrowserDialog(R.string.url_privacy_policy, R.string.privacy_policy) }

            // OSSライセンス
            binding.textViewOssLicense.setOnClickListener { LicenseDialog().show(childFragmentManager, null /* タグは必要ない */) }

            // トラフィック
            binding.textViewOutTraffic.setOnClickListener { openBrowserDialog(R.string.url_out_traffic, R.string.out_traffic) }
        }
    }

    private inner class SmartAlarmBox(
        private val message: String,
        private val isSmartAlarmEnabled: Boolean,
    ) : MenuRecyclerView.Item<ViewTabMenuSmartAlarmBoxBinding> {
        override val viewBindingClass = ViewTabMenuSmartAlarmBoxBinding::class

        override val rowSize = 2

        override fun onBindView(index: Int, binding: ViewTabMenuSmartAlarmBoxBinding) {
            // Shows the text built in onLoadTabMenu: the comment alone, or the comment with the
            // area name.
            binding.textViewSmartAlarm.setText(message)
            binding.textViewSmartAlarmState.setText(if (isSmartAlarmEnabled) R.string.setting_on else R.string.setting_off)
            // Tapping the box opens alarm settings with AlarmMenus.UNSPECIFIED, while the link
            // opens notification settings. Both pass "tabmenu" as the origin.
            binding.getRoot().setOnClickListener {
                // スマートアラーム設定を表示する
                showFragment(WeatherAlarmFragment.newInstance(AlarmMenus.UNSPECIFIED, "tabmenu"))
            }
            binding.linkOtherAlarm.setOnClickListener {
                // 通知設定
                showFragment(SettingsNotificationFragment.newInstance("tabmenu"))
            }
        }
    }

    /**
     * Unlike the other row classes, this one is not private.
     */
    inner class UpSellBannerViewBox : MenuRecyclerView.Item<ViewTabMenuUpsellBannerBinding> {
        override val viewBindingClass = ViewTabMenuUpsellBannerBinding::class

        override val rowSize = 2

        override fun onBindView(index: Int, binding: ViewTabMenuUpsellBannerBinding) {
            binding.tabMenuUpsellBanner.setOnBannerClickListener {
                // Analytics
                Analytics.logUpSellBannerTapped()
                track("upsell_banner_tapped")
                // CARD300 members get a confirmation dialog whose OK opens the pro sample page
                // externally; Cancel just closes it. Every other member type goes to the
                // MENU_PRO_BANNER paywall.
                if (getMemberType() == MemberType.CARD300) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.notice)
                        .setMessage(R.string.settings_pro_purchase_button_dialog)
                        .setPositiveButton(R.string.ok) { dialog: DialogInterface?, which: Int ->
                            // プロサンプル画面に遷移
                            val uri = Uri.parse(getString(R.string.url_pro_sample))
                            startActivity(Intent(Intent.ACTION_VIEW, uri))
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(true)
                        .show()
                } else {
                    // ペイウォール画面に遷移
                    showFragment(IntroduceFragment.newInstance(PayWallTarget.MENU_PRO_BANNER))
                }
            }
            // Only this view is hidden, and the item stays in the list. The stored flag makes
            // showUpSell false on the next rebuild.
            binding.tabMenuUpsellBanner.setOnCloseButtonClickListener {
                // バナーを非表示にする
                binding.tabMenuUpsellBanner.setVisibility(View.GONE)
                preferences().set(PreferenceKey.IS_DISMISSED_UPSELL_BANNER, true)
            }
        }
    }

    /**
     * With no stored account profile, the member type defaults to FREE.
     */
    private fun getMemberType(): MemberType {
        return preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.memberType ?: MemberType.FREE
    }

    /**
     * With no stored account profile, the carrier defaults to ADUN.
     */
    private fun getCarrierType(): CarrierType {
        return preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.carrierType ?: CarrierType.ADUN
    }

    private fun isPro(): Boolean {
        // Having no stored profile counts as not pro.
        return preferences().get(PreferenceKey.AWS_ACCT_PROF, null)?.isProUser ?: false
    }

    /**
     * Finds the class by name at run time and calls its public no-argument constructor; the class
     * and that constructor must exist, or the lookup throws.
     */
    private fun openDebugFragment() {
        @Suppress("UNCHECKED_CAST")
        val clazz: Constructor<FragmentBase> = Class.forName("com.renvanix.touch.fragment.DebugFragment").getConstructor() as Constructor<FragmentBase>
        showFragment(clazz.newInstance())
    }

    /**
     * Opens a fixed schema test page as a full BrowserFragment.
     */
    private fun openSchemaTest() {
        val url = "https://schema-test.example/android/test/schema.html"
        showFragment(BrowserFragment.withUri(Uri.parse(url)).withTitle("スキーマテスト").newInstance())
    }

    /**
     * Opens the same fixed page as a dialog.
     */
    private fun openSchemaBrowserDialog() {
        BrowserDialog.withUri(Uri.parse("https://schema-test.example/android/test/schema.html"))
            .withTitle("スキーマテスト")
            .show(this)
    }

    /**
     * Both arguments are string resource ids. The URL keeps any query it has and gets fm=menu
     * appended.
     */
    private fun openBrowserDialog(url: Int, title: Int) {
        BrowserDialog.withUri(Uri.parse(getString(url)).buildUpon().appendQueryParameter("fm", "menu").build())
            .withTitle(getString(title))
            .show(this)
    }

    /**************************************************************************
     * Implements : 課金
     **************************************************************************/

    private lateinit var googleBillingManager: GoogleBillingManager

    /**
     * Created here because every billing call needs a context. It is only connected on demand and
     * disconnected on each pause.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 購入手続きの生成
        googleBillingManager = GoogleBillingManager(requireContext())
    }

    /**
     * Ends the connection on every pause, including one during a restore, before calling super.
     */
    override fun onPause() {
        // 購入処理用Billingを破棄
        googleBillingManager.endConnection()
        super.onPause()
    }

    // 購入の復元
    private fun startResumeSubscription() {
        // The mask blocks the menu while the connection and restore run.
        showContentMask(0)

        // BillingManagerを接続
        googleBillingManager.startConnection { isSuccess: Boolean ->
            if (!isSuccess) {
                Logger.i(this, "GoogleBillingManager接続失敗")
                hideContentMask()
                return@startConnection
            }

            // 購入履歴
            googleBillingManager.restore { isExist, purchase ->
                if (isExist && purchase != null) {
                    Logger.d(this, "GoogleBillingManager: レシートあり")
                    sendReceiptToWNI(purchase, null, GradeChange.NONE)
                } else {
                    Logger.d(this, "GoogleBillingManager: レシートなし")
                    hideContentMask()
                }

                // 購入処理用Billingを破棄
                googleBillingManager.endConnection()
            }
        }
    }

    /**
     * 購入処理完了時にメニューを再読み込みする
     */
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        // Ignores all arguments and reloads the menu with a null config. showAd is therefore false
        // for this rebuild, so a free user gets the top box instead of ad rows.
        loadTabMenu(null)
    }

    /**
     * Every menu navigation through showFragment passes here, so tagging and last-channel saving
     * apply to all of them.
     */
    override fun showFragment(fragment: Fragment, tag: String?) {
        // ブラウザー画面を表示する場合
        if (fragment is BrowserFragment) {
            // どこから来たかを設定
            BrowserFragment.setFrom(fragment, "tabmenu")
        }

        // オプションの表示タブがLAST_SHOWNなら
        if (preferences().get(PreferenceKey.TOP_PAGE, null) == TopPageType.LAST_SHOWN && fragment is FragmentBase) {
            // 表示タブの保存
            val ch = fragment.channel
            // The channel is saved only when the start page is LAST_SHOWN and the target is a
            // FragmentBase with a non-null channel.
            if (ch != null) {
                preferences().set(PreferenceKey.LAST_SHOWN_CHANNEL, ch)
            }
        }

        // Delegates the actual display after the tagging and saving above.
        super.showFragment(fragment, tag)
    }

    /**
     * Catches any launch failure, for example no app handling an external link's intent, logs it,
     * and shows a toast instead of crashing.
     */
    override fun startActivity(intent: Intent) {
        try {
            super.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, e)
            Toast.makeText(requireContext(), "対応するアプリを起動できませんでした", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Keys for saved state and the external-link intent extra, plus the log tag and the ids hidden
     * from the menu.
     */
    companion object {
        private const val STATE_MENU = "menu_fragment:menu"
        private const val STATE_CONFIG = "menu_fragment:config"
        /**
         * Compared with each item's id in onLoadTabMenu, so these items never appear even when the
         * server or default JSON lists them.
         */
        private val DEPRECATED_MENU_IDS = listOf("soramas", "wxbeacon2", "thunder2", "fcst10m", "report", "livecam")
        private const val TAG_OPENSAFARI = "opensafari"
        private const val TAG = "MenuFragment"
    }
}
