/*
 * Runs the report top screen: a curation grid, fixed category buttons, navigation rows, a profile
 * badge, a reporter incentive banner and a stack of search overlays (edit box, search top,
 * results, options). The binding is inflated once per instance and reused. The first time a view
 * is set up, the device location is requested and fed to the curation, category, trend and profile
 * loaders, which call the report APIs with retries and update the views; pull to refresh reruns
 * them. The overlays report user actions through listeners that all end in searchReportByKeyword,
 * which fetches PER_PAGE rows at a time. They also report their visibility, so the camera button
 * and banner are hidden while any overlay is open.
 */
package com.renvanix.touch.fragment

import android.app.DatePickerDialog
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.drawUnderline
import com.renvanix.android.util.getUri
import com.renvanix.android.util.isVisible
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentReportTopBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.report.CurationListInfo
import com.renvanix.touch.model.report.ReporterIncentiveDisplayCount
import com.renvanix.touch.model.report.ViewCategory
import com.renvanix.touch.model.report.search.SearchReportHistory
import com.renvanix.touch.model.settings.InlinePlaybackCondition
import com.renvanix.touch.model.user.SorayomiLevel
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.wxreport.ReporterIncentiveMessage
import com.renvanix.touch.model.wxreport.SearchReportInfo
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.SettingButton
import com.renvanix.touch.view.report.SearchOption
import com.renvanix.touch.view.report.SearchReportEditView
import com.renvanix.touch.view.report.SearchReportOptionView
import com.renvanix.touch.view.report.SearchReportResultView
import com.renvanix.touch.view.report.SearchReportView
import com.renvanix.touch.view.report.VisibilityChangeListener
import com.renvanix.util.Logger
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.concurrent.TimeUnit

private const val TAG_SEARCH_REPORT = "SearchReport"

/**
 * リポート Top 画面（空もリポート）を表示するフラグメントです。
 */
class ReportTopFragment : FragmentBase(
    R.string.title_sky_photo,
    0,
    FragmentBase.LayoutType.DEFAULT,
    FragmentBase.SoftInputType.ADJUST_PAN
), RecyclerViewHolder.ItemClickListener, SwipeRefreshLayout.OnRefreshListener, VisibilityChangeListener, AlertDialogFragment.OnDialogClickListener {

    companion object {
        /**
         * Identifies the delete-all-history confirmation when its answer returns through
         * onDialogClick.
         */
        private const val DIALOG_REQUEST_CODE = 1234
        /**
         * Rows requested per search call; it is also logged as the range.
         */
        private const val PER_PAGE = 50

        @JvmStatic
        fun newInstance() = ReportTopFragment()
    }

    // キュレーション
    private var curationList: List<CurationListInfo.Curation> = emptyList()
    // カテゴリ（キュレーションとして表示されない）
    private var otherCategories: List<ViewCategory> = emptyList()
    /**
     * Every assignment also shows or hides the other-category row, so an empty list from
     * loadCategory hides it. Reads return the same list.
     */
    private var otherCategoriesValue: List<ViewCategory>
        get() = otherCategories
        set(value) {
            binding.reportOtherCategory.root.isVisible = value.isNotEmpty()
            otherCategories = value
        }

    // ビューバインディング
    private lateinit var binding: FragmentReportTopBinding

    // 現在位置
    private var location: Location? = null

    // UI的に項目を入れ替えて表示する等の追加処理があるものはリストに入れていく
    private val categoryButtons = arrayListOf<Triple<SettingButton, String, String>>()
    // キュレーションリストに表示されないカテゴリIDリスト
    private var categoryIds: List<String> = emptyList()

    // 空もリポート（検索関連）
    private var canShowIncentiveBanner = false // インセンティブのバナーを表示できるか
    /**
     * The four search overlays are looked up through the binding on each access, so they can only
     * be used after the binding is inflated.
     */
    private val searchReportEditView: SearchReportEditView get() = binding.searchReportEditView.root
    private val searchReportView: SearchReportView get() = binding.searchReportView.root
    private val searchReportResultView: SearchReportResultView get() = binding.searchReportResultView.root
    private val searchReportOptionView: SearchReportOptionView get() = binding.searchReportOptionView.root
    /**
     * Loaded from preferences on first use. add and deleteAll return the updated list, which is
     * pushed back into searchReportView.
     */
    private val searchReportHistory: SearchReportHistory by lazy { SearchReportHistory.load(preferences()) }

    /**
     * True only for a fresh, non-restarted instance whose binding is not yet inflated. When the
     * view is recreated, for example on returning from another fragment, the existing binding and
     * its views are returned as they were.
     */
    private val shouldInitialize: Boolean get() {
        // 復元されたインスタンスではなく、まだビューを作成していない時
        return !isRestartedInstance && !::binding.isInitialized
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // 必要な場合のみ色々と初期化
        if (shouldInitialize) {
            binding = FragmentReportTopBinding.inflate(inflater, container, false)
            curationList = emptyList()
            categoryButtons.clear()
            // Each button is paired with the category ID passed on click and with its label.
            categoryButtons.addAll(listOf(
                Triple(binding.reportSky.root, "1000", getString(R.string.around_sky)),
                Triple(binding.reportNature.root, "2000", getString(R.string.nature)),
                Triple(binding.reportLifestyle.root, "3000", getString(R.string.lifestyle)),
                Triple(binding.reportGensai.root, "4000", getString(R.string.gensai)),
                Triple(binding.reportEarthquake.root, "90", getString(R.string.earthquake))
            ))
            // loadCategory removes these IDs from the other-category list, so a category never
            // shows both as a button and in that list.
            categoryIds = categoryButtons.map { it.second }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefresh.setOnRefreshListener(this)
        // 再描画するわけではないので必要な場合のみ色々と初期化
        if (shouldInitialize || curationList.isEmpty()) {
            // The mask stays until loadCuration's success or error handler hides it.
            showContentMask()
            prepareSearchReportEditView()
            prepareSearchReportView()
            prepareSearchReportResultView()
            prepareSearchReportOptionView(savedInstanceState)
            loadReporterIncentiveMessage()

            // The location may be null when it could not be obtained; the error is only logged and
            // every loader still runs, passing null latitude and longitude. The value is kept in
            // location for later clicks, refreshes and profile reloads.
            action().onLocation().subscribe { location: Location?, error: Throwable? ->
                if (error != null) {
                    Logger.e(this, "位置情報取得失敗", error)
                }
                // 現在地設定
                this.location = location
                // キュレーションロード
                loadCuration(location)
                // カテゴリ（キュレーションリストに表示されない)ロード
                loadCategory(location)
                // 伸びているワード/注目ワード
                loadTrend(location)
                // 自分の当日バッジ数
                loadMyProfile(location)
                // The option view starts from the same location.
                searchReportOptionView.setLocation(location)
            }
        }

        // The option view follows this fragment's lifecycle; onDestroyView removes it again,
        // pairing each add with a removal.
        lifecycle.addObserver(searchReportOptionView)

        val marginLeft = resources.getDimensionPixelSize(R.dimen.dp10)
        // location is read when a button is clicked, so a click before the location arrives passes
        // null.
        categoryButtons.forEach { (button, id, label) ->
            button.setLabel(label)
            button.setLabelPaddingLeft(marginLeft)
            action().onClick(button).subscribe {
                // Each tap is logged to Analytics and track with the button's ID and label before
                // opening the timeline.
                Analytics.logReportList(id, label, null, "category")
                track("report_list", Params("type", "category")
                    .put("id", id)
                    .put("name", label)
                )
                // カテゴリーに応じたレポート一覧画面へ移動
                showFragment(CategoryReportTimelineFragment.newInstance(id, label, location, "category"))
            }
        }

        // The cached profile gives the badge count and level straight away; loadMyProfile later
        // replaces both with fresh values.
        val myProfile = preferences().get(PreferenceKey.MY_PROFILE, null)
        if (myProfile != null) {
            binding.myProfile.root.setBadgeCount(myProfile.totalBadgeCount)
        }

        // 空レベル。
        updateSorayomiLevel(myProfile)

        // カテゴリ（キュレーションリストに表示されないカテゴリ)コンポーネント
        binding.reportOtherCategory.root.apply {
            setLabel(R.string.other_category)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                // Passes the categories left after filtering, which is an empty list while
                // loadCategory has not yet returned.
                showFragment(OtherCategoryListFragment.newInstance(otherCategories, location))
            }
        }
        // リポート分布コンポーネント
        binding.showReportOnMap.root.apply {
            setLabel(R.string.see_report_map)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                // 地図を開き、画面ID=1000で地図表示。
                showFragment(WeatherReportFragment.newInstance("1000"))
            }
        }
        // リポーター名から検索コンポーネント
        binding.searchByReporterName.root.apply {
            setLabel(R.string.search_reporter_name)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                showFragment(SearchByTextFragment.newInstance(SearchByTextFragment.SearchType.REPORTER_NAME))
            }
        }
        // リポーター番号から検索コンポーネント
        binding.searchByReporterId.root.apply {
            setLabel(R.string.search_reporter_number)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                showFragment(SearchByTextFragment.newInstance(SearchByTextFragment.SearchType.REPORTER_NUMBER))
            }
        }
        // マイプロフィールコンポーネント
        binding.myProfile.root.apply {
            setLabel(R.string.my_profile)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                showFragment(MyProfileFragment.newInstance(from = "curation"))
            }
        }
        // リポートを送るコンポーネント
        binding.sendReport.root.apply {
            setLabel(R.string.send_report)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                // The send-report row and the camera button start the report sender with the same
                // request.
                sendReport(SendReportActivity.Request("curation"))
            }
        }
        // リポートについてコンポーネント
        binding.aboutReport.root.apply {
            setLabel(R.string.about_report)
            setLabelPaddingLeft(marginLeft)
            action().onClick(this).subscribe {
                showFragment(BrowserFragment.withUri(getUri(R.string.url_about_report))
                    .withTitle(getString(R.string.about_report))
                    .withFrom("dotop")
                    .newInstance()
                )
            }
        }
        // カメラボタン
        action().onClick(binding.cameraButton).subscribe {
            // リポートを送るアクティビティへ移行
            sendReport(SendReportActivity.Request("curation"))
        }
        binding.swipeRefresh.setOnRefreshListener(this)
    }

    /**
     * 検索キーワード編集画面のListenerを設定
     *
     */
    private fun prepareSearchReportEditView() {
        // The edit view's callbacks. Every search started from it clears earlier results and asks
        // for the first page.
        searchReportEditView.listener = (object : SearchReportEditView.SearchReportEditViewListener {
            /**
             * 検索窓クリック
             */
            override fun onClickEditText() {
                Logger.d("SearchReport", "検索窓の入力欄がタップされた")
                // スクロール位置の調整
                binding.scrollView.scrollTo(0, 0)
                // トレンドの表示
                searchReportView.open(binding.swipeRefresh.height)
                // インセンティブのバナーが被って見えないようにする
                binding.incentiveMessage.visibility = View.GONE
            }

            /**
             * 空レベルボタンクリック
             */
            override fun onClickSorayomiLevelButton() {
                Logger.d("SearchReport", "マイプロフィールへ")
                // マイプロフィール画面へ
                showFragment(MyProfileFragment.newInstance(from = "curation"))
            }

            /**
             * 検索キーワードタップ（トレンド、検索履歴）
             *
             * @param searchWord 検索キーワード
             * @param searchBy タップされた場所。トレンド、検索履歴
             */
            override fun onRequestSearchReport(searchWord: String, searchBy: SearchReportView.SearchBy) {
                // A trend word is written into the box and the box leaves edit mode. A typed
                // keyword is saved to history and the shown history refreshed. Any other source
                // does neither before searching.
                when (searchBy) {
                    SearchReportView.SearchBy.TREND -> {
                        Logger.d("SearchReport", "トレンドワードで検索開始")
                        searchReportEditView.setSearchWord(searchWord)
                        searchReportEditView.changeToEditMode(false)
                    }
                    SearchReportView.SearchBy.KEYWORD -> {
                        Logger.d("SearchReport", "手動入力値で検索開始")
                        // 履歴に検索ワードを保存
                        searchReportHistory.add(preferences(), searchWord).let {
                            searchReportView.updateHistory(it)
                        }
                    }
                    else -> { }
                }
                // キーボードの表示を消す
                hideKeyboard()
                // 前回の検索結果をリセット
                searchReportResultView.clearSearchResult()
                // 検索API発行
                searchReportByKeyword(searchBy, searchWord, searchOption = null, start = 1)
            }
        })
    }

    /**
     * 検索Top画面のListenerを設定
     *
     */
    private fun prepareSearchReportView() {
        // 保存された検索履歴をセット
        searchReportView.updateHistory(searchReportHistory.getList())

        searchReportView.visibilityChangeListener = this
        // Trend and history buttons both go through search(), which fills the box, clears results,
        // requests page one and hides the keyboard; a history tap also saves the word again and
        // refreshes the list. Delete-all only opens a confirmation, and the deletion happens in
        // onDialogClick.
        searchReportView.listener = (object : SearchReportView.SearchReportViewListener {
            /**
             * 検索につかうキーワードと検索方法（トレンドワード、検索履歴かを示す区分）を設定
             */
            private fun search(word: String, searchBy: SearchReportView.SearchBy) {
                // 検索窓を編集状態にする
                searchReportEditView.setSearchWord(word)
                // 一旦検索結果をクリア
                searchReportResultView.clearSearchResult()
                // 検索API発行
                searchReportByKeyword(searchBy, word, searchOption = null, start = 1)
                // キーボードの表示を消す
                hideKeyboard()
            }

            /**
             * [SearchReportView.SearchReportViewListener.onClickTrendButton]
             */
            override fun onClickTrendButton(word: String) {
                Logger.d("SearchReport", "トレンドワードで検索開始")
                // 検索キーワードを設定
                search(word, SearchReportView.SearchBy.TREND)
            }

            /**
             * [SearchReportView.SearchReportViewListener.onClickHistoryButton]
             */
            override fun onClickHistoryButton(word: String) {
                Logger.d("SearchReport", "検索履歴で検索開始")
                // 検索キーワードを設定
                search(word, SearchReportView.SearchBy.HISTORY).also {
                    // 履歴に検索ワードを保存
                    searchReportHistory.add(preferences(), word).let {
                        searchReportView.updateHistory(it)
                    }
                }
            }

            /**
             * [SearchReportView.SearchReportViewListener.onDeleteAllHistory]
             */
            override fun onDeleteAllHistory() {
                // 確認ダイアログ表示
                AlertDialogFragment.Builder(this@ReportTopFragment)
                    .message(R.string.message_confirm_delete_search_history_all)
                    .positive(R.string.do_delete)
                    .negative(R.string.cancel)
                    .requestCode(DIALOG_REQUEST_CODE)
                    .show()
            }
        })
    }

    /**
     * 検索結果画面（結果が無い時「検索結果なし」表示)のListenerを設定
     *
     */
    private fun prepareSearchReportResultView() {
        // インセンティブの表示の整合性を取るため
        searchReportResultView.visibilityChangeListener = this
        // The results view asks for reloads, next pages, detail screens and the other overlays
        // through this listener.
        searchReportResultView.listener = (object : SearchReportResultView.SearchReportResultViewListener {
            // A reload clears the list and repeats the search from row 1 with the same word,
            // option and source.
            override fun onSearchReportResultRefresh(searchWord: String, searchOption: SearchOption?, searchBy: SearchReportView.SearchBy?) {
                Logger.d("SearchReport", "検索結果をリロードする")
                // 前回の検索結果をリセット
                searchReportResultView.clearSearchResult()

                // 検索API発行
                searchReportByKeyword(searchBy, searchWord, searchOption, start = 1)
            }

            override fun onSearchReportResultItemSelected(data: SearchReportInfo.ReportData) {
                Logger.d("SearchReport", "検索結果が選択された")
                // The detail screen needs both id and rid, so an item missing either one is
                // ignored.
                data.id?.let { id ->
                    data.rid?.let { rid ->
                        // レポート詳細表示
                        showFragment(ReportDetailFragment.newInstance(id, rid, "search"))
                    }
                }
            }

            // The next page starts after the rows already listed; for example, 50 rows shown gives
            // start 51. searchBy is null here, so searchLog records only first-page searches.
            override fun onSearchReportResultLoadNext(searchWord: String, searchOption: SearchOption, listSize: Int) {
                // 現在表示されている行の数＋1が次の開始位置
                val start = listSize + 1
                Logger.d("SearchReport", "順次読込み[%s] start=%d", searchWord, start)
                // 検索API発行
                searchReportByKeyword(searchBy = null, searchWord = searchWord, searchOption = searchOption, start = start)
            }

            override fun onOpenOptionView(searchWord: String, searchBy: SearchReportView.SearchBy?) {
                Logger.d("SearchReport", "検索オプションを開く")
                searchReportOptionView.open(searchWord, searchBy)
            }

            // Reopens the search top with false as its second argument and hides the banner so it
            // does not cover the overlay.
            override fun onShowSearchReportTop() {
                Logger.d("SearchReport", "検索Topを開く")
                // トレンドの表示
                searchReportView.open(binding.swipeRefresh.height, false)
                // インセンティブのバナーが被って見えないようにする
                binding.incentiveMessage.visibility = View.GONE
            }

            override fun onResetSearchReportOption() {
                Logger.d("SearchReport", "検索オプションの内容をクリアする")
                searchReportOptionView.reset()
            }
        })
    }

    /**
     * 検索オプション画面のListenerを設定
     *
     */
    private fun prepareSearchReportOptionView(savedInstanceState: Bundle?) {
        // The map in the option view is prepared with the saved state before its listeners are
        // set.
        searchReportOptionView.prepareMapView(savedInstanceState)
        searchReportOptionView.visibilityChangeListener = this
        searchReportOptionView.listener = (object : SearchReportOptionView.SearchReportOptionViewListener {
            override fun onRequestPickDate(isFromDate: Boolean, date: ZonedDateTime) {
                Logger.d("SearchReport", "日付選択")
                showDatePicker(isFromDate, date)
            }

            override fun onRequestReverseGeoCoding(latLng: LatLng) {
                Logger.d("SearchReport", "逆ジオコーディング")
                // The option view gets the address on success or null on failure, so it is updated
                // either way.
                action().onReverseGeocode(latLng.latitude, latLng.longitude).subscribe({ address ->
                    Logger.d("SearchReport", "逆ジオ成功 %s latitude=%f, longitude=%f", address.locality, latLng.latitude, latLng.longitude)
                    searchReportOptionView.setReverseGeoCodingResult(address)
                }, { err ->
                    Logger.d("SearchReport", "逆ジオ失敗 %s latitude=%f, longitude=%f", err, latLng.latitude, latLng.longitude)
                    searchReportOptionView.setReverseGeoCodingResult(null)
                })
            }

            override fun onRequestGeoCoding(locationName: String) {
                Logger.d("SearchReport", "正ジオコーディング")
                // キーボードを閉じる
                hideKeyboard()
                // On success the option view moves to the found place, with false as the second
                // argument. On failure only a toast is shown and the option view is left as it
                // was.
                action().onGeocode(locationName).subscribe({ lonLat ->
                    Logger.d("SearchReport", "正ジオ成功 %s", lonLat.toString())
                    searchReportOptionView.setLocation(lonLat.toLocation(), false)
                }, {
                    Logger.d("SearchReport", "正ジオ失敗")
                    toast(R.string.no_matching_location)
                })
            }

            override fun onRequestGetLocation() {
                Logger.d("SearchReport", "オプション画面の位置情報検索")
                // Without location permission a toast is shown and no location request is made; a
                // failed or empty location result is silently ignored.
                if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                    toast(R.string.runtime_permission_location_denied)
                    return
                }
                action().onLocation().subscribe { location, error ->
                    if (error == null && location != null) {
                        searchReportOptionView.setLocation(location)
                    }
                }
            }

            // Option searches pass withOutSlideAnimation as true, so the results appear without
            // the slide.
            override fun onRequestSearchReportFromOption(searchWord: String, searchOption: SearchOption, searchBy: SearchReportView.SearchBy?) {
                Logger.d("SearchReport", "絞り込み検索")
                // 前回の検索結果をリセット
                searchReportResultView.clearSearchResult()

                // 検索API発行
                searchReportByKeyword(searchBy, searchWord, searchOption, start = 1, withOutSlideAnimation= true)
                // キーボードの表示を消す
                hideKeyboard()
            }
        })
    }

    /**
     * 空レベル的なものをアップデートする
     */
    private fun updateSorayomiLevel(myProfile: WxMyProfileData?) {
        // A missing profile counts as no new reports at EGG level. For example, a
        // notificationCount of 3 turns the new-report mark on, and 0 turns it off.
        val newReportNum = myProfile?.notificationCount ?: 0
        val birdLevel = myProfile?.birdLevel ?: SorayomiLevel.EGG
        searchReportEditView.setSorayomiLevel(newReportNum != 0, birdLevel)
    }

    /**
     * 日付選択
     *
     * @param isStartDate 検索範囲の開始日か？
     * @param date 表示の基準にする日付
     */
    private fun showDatePicker(isStartDate: Boolean, date: ZonedDateTime) {
        // The picker counts months from 0, while ZonedDateTime and setDate use 1 to 12. For
        // example, a March date opens the picker at month 2, and picking it reports month 2, which
        // is passed on as 3.
        val datePicker = DatePickerDialog(requireContext(), DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            val montFormValue: Int = month + 1
            Logger.d("SearchReport", "選択した日付は「$year/$montFormValue/$dayOfMonth」です")
            // 検索オプション画面に選択した日付を渡し、表示に反映
            searchReportOptionView.setDate(isStartDate, year, montFormValue, dayOfMonth)
        }, date.year, date.monthValue - 1, date.dayOfMonth)
        // 選択可能な日付の範囲を設定
        val currentCal = Calendar.getInstance()
        // 選択可能な最終日は当日の日付まで
        datePicker.datePicker.maxDate = currentCal.getTimeInMillis()
        // 選択可能な最初の日は2019/01/01から
        currentCal.set(2019, 0, 1)
        // maxDate is read before the Calendar is moved. Because set changes only year, month and
        // day, the minimum keeps the current time of day.
        datePicker.datePicker.minDate = currentCal.getTimeInMillis()

        // The dialog buttons exist only after show(), so their colour is applied after it.
        datePicker.show()
        // ダイアログの表示を変更
        val color = ContextCompat.getColor(requireContext(), R.color.app_base_accent)
        datePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(color)
        datePicker.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(color)
    }


    /**
     * 検索イベントログ
     */
    private fun searchLog(searchBy: SearchReportView.SearchBy?, searchWord: String, option: SearchOption) {
        // Calls without a source, such as next-page loads, are not logged.
        searchBy ?: return

        track("report_search",
            Params("by", searchBy.type)
                .put("keyword", searchWord)
                .put("lat", option.lat)
                .put("lon", option.lon)
                .put("rad", option.rad)
                .put("from", option.from)
                .put("to", option.to)
        )

        Analytics.logSearchReport(
            searchBy.type,
            searchWord,
            option.lat,
            option.lon,
            option.rad,
            option.from,
            option.to
        )
    }

    /**
     * キーワード検索
     *
     * @param searchBy 検索がタップされた場所。トレンドか、検索履歴か、検索オプションからの実行か。
     * @param searchWord 検索ワード
     * @param searchOption 検索オプション。nullなら、画面で指定されている値を使う
     * @param start 検索の開始位置。1スタート。
     * @param withOutSlideAnimation 検索画面からの下スライドのアニメーションを行わないフラグ。検索オプション画面から検索したときはtrue
     */
    private fun searchReportByKeyword(searchBy: SearchReportView.SearchBy?, searchWord: String, searchOption: SearchOption?, start: Int, withOutSlideAnimation: Boolean = false) {
        // Clears the edit box focus, picks the option, logs the search, masks the content and
        // calls the search API with retries. A valid response goes to the results view together
        // with the word, option and source, so reloads and next pages can repeat them.
        Logger.d("SearchReport", "***** searchReportByKeyword() start = %d **********", start)
        // 検索窓の編集を終了
        searchReportEditView.resetFocus()

        // 渡された検索オプションを使い、nullなら画面の値をもとに検索オプションを作成
        val option = searchOption ?: searchReportOptionView.getDefaultSearchOption()

        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()

        // イベントログ
        searchLog(searchBy, searchWord, option)

        // API発行
        Logger.d("SearchReport", "keyword = %s", searchWord)
        Logger.d("SearchReport", "start = %d", start)
        Logger.d("SearchReport", "range = %d", PER_PAGE)
        Logger.d("SearchReport", "lat =  %f", option.lat)
        Logger.d("SearchReport", "lon = %f", option.lon)
        Logger.d("SearchReport", "rad = %d", option.rad)
        Logger.d("SearchReport", "from = %s", option.from)
        Logger.d("SearchReport", "to = %s", option.to)

        // The callback hides the mask first, on success and failure alike.
        showContentMask(0)
        action().onApi(WxReportApi::class).run {
            searchReport(
                searchWord,
                start,
                PER_PAGE,
                option.lat,
                option.lon,
                option.rad,
                option.from,
                option.to,
                akey,
                carrier,
                "6.4.3").retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe { data, error ->
            hideContentMask()
            // レスポンスチェック
            if (error != null || data == null || !data.isValid) {
                // An error, a null body or an invalid one only shows a toast; for first-page
                // searches the caller has already cleared the results.
                Logger.d("SearchReport", "searchReportByKeyword() NG %s", error)
                toast(R.string.failed_to_get_data)
                return@subscribe
            }

            Logger.d("SearchReport", "searchReportByKeyword() OK")
            // 検索結果を表示
            searchReportResultView.update(this, data, searchWord, option, searchBy, withOutSlideAnimation)
        }
    }

    /**
     * Clearing categoryButtons and removing the option view observer undo what onViewCreated set
     * up for this view.
     */
    override fun onDestroyView() {
        // カテゴリボタンのリストをクリア
        categoryButtons.clear()
        // オプション画面のライフサイクルObserverを消す
        lifecycle.removeObserver(searchReportOptionView)

        super.onDestroyView()
    }

    /**
     * 検索Topトレンドワード
     */
    private fun loadTrend(location: Location?) {
        val akey = preferences().get(PreferenceKey.AKEY, "undefined")

        // Trend words are requested for the cached profile's pref and the location. An error or
        // invalid response yields null, and both views receive it.
        action().onApi(WxReportApi::class).run {
            // 編集中、検索中に表示するためトレンドワードを取っておく
            getReportTrend(
                preferences().get(PreferenceKey.MY_PROFILE, null)?.pref,
                location?.latitude, location?.longitude
            ).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe { data, error ->
            val trend = data?.takeIf { error == null && it.isValid }
            // 検索ボタンの下に表示されるトレンドワード
            searchReportEditView.setTrend(trend)
            // 検索Top画面に表示されるトレンドワード
            searchReportView.setTrend(trend)
        }
    }

    /**
     * リポーターインセンティブメッセージ
     */
    private fun loadReporterIncentiveMessage() {
        val akey = preferences().get(PreferenceKey.AKEY, "undefined")
        // The thanks point comes from the cached profile, or 0 if there is none; it is sent with
        // the request and later added to the banner link.
        val thanksPoint: Int = preferences().get(PreferenceKey.MY_PROFILE, null)?.thanksPoint ?: 0
        action().onApi(WxReportApi::class).run {
            getReportIncentiveMessage(akey, thanksPoint)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe { data: ReporterIncentiveMessage?, error: Throwable? ->
            Logger.d(this, "リポーターインセンティブのメッセージ : " + data)
            // Errors and invalid responses hide the banner without touching the display counts.
            if (error != null) {
                Logger.e(this, error)
                binding.incentiveMessage.visibility = View.GONE
                return@subscribe
            }

            if (data == null || !data.isValid) {
                Logger.e(this, "レスポンスが異常です")
                binding.incentiveMessage.visibility = View.GONE
                return@subscribe
            }

            // 全ての要素が空ならバナーを表示しない
            if (data.text.isEmpty() && data.rank.isEmpty() && data.url == Uri.EMPTY) {
                // A response with empty text, empty rank and an empty URL means there is nothing
                // to show, so the banner is hidden and the display counts are cleared.
                Logger.d(this, "全ての要素が空なのでリポーターインセンティブのメッセージを表示しません : " + data.text)
                binding.incentiveMessage.visibility = View.GONE
                // 表示回数のカウントをクリア
                ReporterIncentiveDisplayCount.clear(preferences())
                return@subscribe
            }

            // 閲覧した通知の種別ごとに設定された表示回数の上限以内なのかを確認する
            if (ReporterIncentiveDisplayCount.canShowMessage(preferences(), data)) {
                // Within the display limit for this data, the banner is shown and counted against
                // data.rank. canShowIncentiveBanner lets onCloseAnySearchReportView show it again
                // after a search overlay closes.
                canShowIncentiveBanner = true
                // カウントアップ
                ReporterIncentiveDisplayCount.countUp(preferences(), data.rank)
                // 更新
                binding.incentiveMessageText.text = data.text
                binding.incentiveMessageText.drawUnderline()
                binding.incentiveMessage.visibility = View.VISIBLE

                // インセンティブのメッセージ
                action().onClick(binding.incentiveMessageText).subscribe() {
                    // Opening the link hides the banner, marks the message checked and opens the
                    // URL with thanks_point added; for example, a point of 120 appends
                    // thanks_point=120.
                    canShowIncentiveBanner = false
                    binding.incentiveMessage.visibility = View.GONE
                    // 確認済みとして記録する
                    ReporterIncentiveDisplayCount.checked(preferences())
                    Analytics.logReporterCampaignAction("open", data.rank, data.text)
                    track("reporter_campaign_action", Params("action", "open")
                        .put("rank", data.rank)
                        .put("text", data.text)
                    )
                    // ユーザ固有のポイントをURLに付加して遷移。
                    val url = data.url.buildUpon()
                        .appendQueryParameter("thanks_point", thanksPoint.toString())
                        .build()
                    showFragment(BrowserFragment.withUri(url)
                        .withTitle(resources.getString(R.string.reporter_incentive))
                        .newInstance()
                    )
                }

                // インセンティブの表示のログ
                Analytics.logReporterCampaignAction("show", data.rank, data.text)
                track("reporter_campaign_action", Params("action", "show")
                    .put("rank", data.rank)
                    .put("text", data.text)
                )
            } else {
                // Over the limit the banner stays hidden, and the limit event is logged only while
                // the stored REPORTER_INCENTIVE_LIMIT_CHECKED flag is still false.
                Logger.d(this, "制限回数を超えているためリポーターインセンティブのメッセージを表示しません : " + data.text)
                canShowIncentiveBanner = false
                binding.incentiveMessage.visibility = View.GONE

                // 制限回数を一度だけログに出す
                val isCheckedLimit = preferences().get(PreferenceKey.REPORTER_INCENTIVE_LIMIT_CHECKED, false)
                if (!isCheckedLimit) {
                    // 既にチェック済みであることを保存
                    preferences().set(PreferenceKey.REPORTER_INCENTIVE_LIMIT_CHECKED, true)
                    // 制限回数超過のログ
                    Analytics.logReporterCampaignAction("limit", data.rank, data.text)
                    track("reporter_campaign_action", Params("action", "limit")
                        .put("rank", data.rank)
                        .put("text", data.text)
                    )
                }
            }

            // インセンティブのクローズボタン
            action().onClick(binding.incentiveMessageDeleteButton).subscribe() {
                // Closing counts as checked, just as opening the link does, and clears
                // canShowIncentiveBanner so the banner is not restored later.
                canShowIncentiveBanner = false
                binding.incentiveMessage.visibility = View.GONE
                // 閉じるボタンを押した場合も確認済みとして記録する
                ReporterIncentiveDisplayCount.checked(preferences())
                Analytics.logReporterCampaignAction("close", data.rank, data.text)
                track("reporter_campaign_action", Params("action", "close")
                    .put("rank", data.rank)
                    .put("text", data.text)
                )
            }
        }
    }

    /**
     * キュレーションリスト
     */
    private fun loadCuration(location: Location?) {
        // Success with at least one valid curation shows the grid. An empty or all-invalid list
        // shows the empty layout, and a failed request shows it with a toast; every path hides the
        // content mask.
        val akey = preferences().get(PreferenceKey.AKEY, "undefined")

        action().onApi(WxReportApi::class).run {
            // キュレーション
            getCurationListInfo(
                akey,
                preferences().get(PreferenceKey.MY_PROFILE, null)?.pref,
                location?.latitude, location?.longitude,
                Devices.getCarrier(requireContext()).toString(),
                "6.4.3").retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe({ data ->
            hideContentMask()
            // レスポンスチェック
            val list = validateCurationList(data.curationList)
            if (!list.isNullOrEmpty()) {
                curationList = list
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyLayout.root.visibility = View.GONE
                // Each successful load sets a new adapter and a four-column GridLayoutManager,
                // whose span lookup is built from the list size.
                binding.recyclerView.adapter = RecyclerAdapter(this@ReportTopFragment, this@ReportTopFragment, curationList)
                val layoutManager = GridLayoutManager(requireContext(), 4, GridLayoutManager.VERTICAL, false)
                layoutManager.spanSizeLookup = CurationSpanSize(curationList.size)

                binding.recyclerView.clipToPadding = false
                // Half of dp15 pads both sides and is passed to GridDecoration. The decoration is
                // added only when none exists, so repeated loads do not stack spacing.
                val padding = (resources.getDimensionPixelSize(R.dimen.dp15) / 2)
                binding.recyclerView.setPadding(padding, 0, padding, 0)
                if (binding.recyclerView.itemDecorationCount <= 0) binding.recyclerView.addItemDecoration(GridDecoration(padding))
                binding.recyclerView.layoutManager = layoutManager

                // The curation event carries the stored inline playback condition, or its default
                // when none is stored.
                track("curation", true, Params("movie_setting", preferences().get(PreferenceKey.INLINE_PLAYBACK_CONDITION, InlinePlaybackCondition.defaultValue).eventParam))
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.root.visibility = View.VISIBLE
            }
        }, {
            hideContentMask()
            binding.recyclerView.visibility = View.GONE
            binding.emptyLayout.root.visibility = View.VISIBLE

            toast(R.string.message_load_error)
        })
    }

    /**
     * otherカテゴリ
     */
    private fun loadCategory(location: Location?) {
        // A failed or empty response assigns an empty list, which hides the other-category row
        // through otherCategoriesValue.
        val akey = preferences().get(PreferenceKey.AKEY, "undefined")
        action().onApi(SendReportApi::class).run {
            getCategoryInfo(akey, location?.latitude, location?.longitude).retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe { data, error ->
            otherCategoriesValue = data?.viewCategories?.filter { // カテゴリ情報が取得できた場合
                // 表示されるカテゴリ以外
                !categoryIds.contains(it.id)
            } ?: emptyList()
        }
    }

    /**
     * マイ情報
     */
    private fun loadMyProfile(location: Location?) {
        // A null response changes nothing. Otherwise the level, the cached MY_PROFILE, the profile
        // row badge and the activity's badge are all updated from the new data.
        val akey = preferences().get(PreferenceKey.AKEY, "undefined")
        action().onApi(ProfileApi::class.java).run {
            getWxMyProfile(
                akey, location?.latitude, location?.longitude,
                Devices.getCarrier(requireContext()).toString(),
                "6.4.3").retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        }.subscribe { data, error ->
            if (data == null) {
                // 何もしない
                return@subscribe
            }

            updateSorayomiLevel(data)

            // 保存
            preferences().set(PreferenceKey.MY_PROFILE, data)
            // マイプロフィールの未読バッジ
            binding.myProfile.root.setBadgeCount(data.totalBadgeCount)
            // アクティビティ側の未読バッジ
            (activity as MainActivity).updateBadge(data)
        }
    }

    override fun onResume() {
        super.onResume()
        // マイプロフィールが更新された場合想定
        if (isRestartedInstance) {
            // Only a restarted instance reloads the profile here, using the last known location,
            // which may be null.
            loadMyProfile(location)
        }
    }

    /**
     * The refresh spinner stops at once rather than when the loads finish; every loader and the
     * incentive banner then run again with the stored location.
     */
    override fun onRefresh() {
        // リフレッシュ解除
        binding.swipeRefresh.apply { if (isRefreshing) isRefreshing = false }

        loadCuration(location)
        loadCategory(location)
        loadMyProfile(location)
        loadTrend(location)

        // インセンティブメッセージもリロード
        loadReporterIncentiveMessage()
    }

    override fun onItemClick(view: View, position: Int) {
        // The position indexes curationList, the same list the adapter was built from.
        curationList[position].run {
            val curationId = curationId
            val updateTime = updateTime

            // Curations without an ID are neither opened nor logged. A missing title or comment
            // becomes the blank string, and a missing link text becomes an empty string.
            if (!curationId.isNullOrEmpty()) {
                showFragment(CurationReportTimelineFragment.newInstance(
                    curationId,
                    title ?: getString(R.string.blank),
                    comment ?: getString(R.string.blank),
                    linkText ?: "",
                    linkUrl, updateTime, missionId, categoryId,
                    this@ReportTopFragment.location, isMissionArea))
                Analytics.logReportList(curationId, title ?: getString(R.string.blank), image.toString(), "curation")
                track("report_list", Params("type", "curation")
                    .put("id", curationId)
                    .put("name", title ?: getString(R.string.blank))
                    .put("img_url", image))
            }
        }
    }

    /**
     * リストを検証
     *
     * @param curationList キュレーションリスト
     * @return 問題なければキュレーションリスト、異常が有ればnull
     */
    private fun validateCurationList(curationList: List<CurationListInfo.Curation>?): List<CurationListInfo.Curation>? {
        // Returns null for a null, empty or all-invalid list, otherwise only the valid items; for
        // example, three items with one invalid give two.
        if (curationList.isNullOrEmpty()) return null

        val resultList = curationList.filter { it.isValid }

        if (resultList.isEmpty()) return null

        return resultList
    }

    /**
     * One press closes only the topmost open overlay, checked in the order options, results,
     * search top. Closing the search top also puts the edit view back into trend mode, and only
     * when no overlay is open does the default handling run.
     */
    override fun onBackPressed(): Boolean {
        // 検索オプションが表示中か
        if (searchReportOptionView.isVisible) {
            Logger.d("SearchReport", "検索オプション画面が出ているので消す")
            searchReportOptionView.close()
            return true
        }
        // 検索結果画面が表示中か
        if (searchReportResultView.isVisible) {
            Logger.d("SearchReport", "検索結果画面が出ているので消す")
            searchReportResultView.close()
            return true
        }
        // Top画面が表示中か
        if (searchReportView.isVisible) {
            Logger.d("SearchReport", "検索Top画面が出ているので消す")
            searchReportView.close()
            searchReportEditView.changeToTrendMode()
            return true
        }
        // 表示されていない
        return super.onBackPressed()
    }

    /**
     * Called when any search overlay opens; the camera button is hidden at once, without
     * animation.
     */
    override fun onOpenAnySearchReportView() {
        // 検索画面が表示されたら、カメラボタンを隠す
        Logger.d("SearchReport", "カメラボタンを非表示")
        binding.cameraButton.isVisible = false
    }

    /**
     * Each overlay reports its own close. The camera button fades back in over 200 ms only once
     * all three overlays are hidden, and the banner returns only if it is still allowed to show.
     */
    override fun onCloseAnySearchReportView() {
        // 検索に関係する画面がどれも表示されていない
        if (!searchReportOptionView.isVisible
            && !searchReportResultView.isVisible
            && !searchReportView.isVisible) {
            Logger.d("SearchReport", "カメラボタンを表示")
            // カメラボタンをフェードインで表示する
            binding.cameraButton.apply {
                isVisible = true
                alpha = 0F
                animate().setDuration(200).alpha(1F)
            }

            // インセンティブのバナーが被って見えないようにしていたのを解除
            if(canShowIncentiveBanner) {
                binding.incentiveMessage.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only a positive answer on the delete-history dialog clears the history; other buttons and
     * request codes are ignored.
     */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?) {
        when (requestCode) {
            // 履歴削除
            DIALOG_REQUEST_CODE -> {
                when (eventType) {
                    AlertDialogFragment.EventType.POSITIVE -> {
                        Logger.d("SearchReport", "検索履歴を削除")
                        searchReportHistory.deleteAll(preferences()).let {
                            searchReportView.updateHistory(it)
                        }
                    }
                    else -> { }
                }
            }
        }
    }
}
