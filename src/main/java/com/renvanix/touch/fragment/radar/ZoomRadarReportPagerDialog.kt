/*
 * Shows a list of radar reports in a full-screen dialog, one page per report, with left and right
 * arrows and a close button. showDialog packs the list, the starting index and the question fields
 * into arguments. onCreateDialog reads them back, builds the ViewPager2 with a fragment adapter,
 * and wires the arrows and the back key to the page that is showing. A page-change callback keeps
 * the arrows in step with scrolling and logs each page selection. Back presses go first to the
 * current ReportItemPagerFragment, and only fall through to the dialog if that page does not
 * handle them.
 */
package com.renvanix.touch.fragment.radar

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.isDarkMode
import com.renvanix.android.util.marginTop
import com.renvanix.touch.R
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogReportPagerBinding
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.Devices

/**
 * 拡大表示時の報告詳細画面（ページャー形式）
 * 報告リストを ViewPager2 で切り替えて表示します。
 */
class ZoomRadarReportPagerDialog : DialogFragmentBase(true) {

    /**
     * Argument keys shared by showDialog, which writes them, and onCreateDialog, which reads them
     * back.
     */
    companion object {
        private const val ARG_REPORT_LIST = "report_list"
        private const val ARG_INDEX = "index"
        private const val ARG_MODE = "mode"
        private const val ARG_TYPE = "type"
        private const val ARG_QUESTION_CATEGORY = "question_category"
        private const val ARG_QUESTION_TITLE = "question_title"

        /**
         * @param parent 親フラグメント
         * @param reportList 報告リスト
         * @param index 初期表示位置
         * @param mode レーダーのモード
         * @param type 質問タイプ
         * @param questionCategory 質問のカテゴリ
         * @param questionTitle 質問のタイトル
         */
        @JvmStatic
        fun showDialog(
            parent: Fragment,
            reportList: List<RadarReportPlot>,
            index: Int,
            mode: String,
            type: ReportModeQuestion.Type?,
            questionCategory: String?,
            questionTitle: String?
        ): ZoomRadarReportPagerDialog {
            return ZoomRadarReportPagerDialog().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because putParcelableArrayList only
                    // accepts that type. The dialog reads this copy, not the caller's list.
                    putParcelableArrayList(ARG_REPORT_LIST, ArrayList(reportList))
                    putInt(ARG_INDEX, index)
                    putString(ARG_MODE, mode)
                    putParcelable(ARG_TYPE, type)
                    putString(ARG_QUESTION_CATEGORY, questionCategory)
                    putString(ARG_QUESTION_TITLE, questionTitle)
                }
            }.also { dialog ->
                dialog.show(parent.childFragmentManager, "dialog")
            }
        }
    }

    /**
     * 表示中のページのフラグメントにスワイプ状態を伝えるためのインターフェースです。
     */
    interface SwipeStateListener {
        /**
         * @param state ViewPager2 のスクロール状態 (ViewPager2.SCROLL_STATE_...)
         */
        fun onSwipeStateChanged(state: Int)
    }

    /**
     * The dialog only checks whether the current page implements this. When it does, scrolling
     * drives the dialog's own setArrowsVisible; the page's method is not called from here.
     */
    interface ArrowVisibilityListener {
        /**
         * 矢印の表示・非表示を設定します。
         * @param visible 表示する場合は true
         */
        fun setArrowsVisible(visible: Boolean)
    }

    /**
     * This is assigned in onCreateDialog. onBackPressed and the arrow helpers read it, so they
     * assume the dialog has been created.
     */
    private lateinit var binding: DialogReportPagerBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val reportList = Bundles.requireParcelableList(args, ARG_REPORT_LIST, RadarReportPlot::class.java)
        // If the index is missing, the pager starts at the first report.
        val initialIndex = args.getInt(ARG_INDEX, 0)

        binding = DialogReportPagerBinding.inflate(layoutInflater)

        // The close button is pushed below the status bar, and the root gets bottom padding equal
        // to the navigation bar. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { rootView, windowInsets ->
            val insetsStatusBar = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.closeButton.marginTop(insetsStatusBar.top)

            // ナビゲーションバーを除いた領域に収める
            val insetsNavigationBar = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            rootView.setPadding(
                rootView.paddingLeft,
                rootView.paddingTop,
                rootView.paddingRight,
                insetsNavigationBar.bottom
            )
            windowInsets
        }

        val viewPager = binding.viewPager
        // The mode can be null here even though showDialog takes a non-null String. The adapter
        // and logging accept null.
        val mode = args.getString(ARG_MODE, null)
        val type = args.getParcelable<ReportModeQuestion.Type>(ARG_TYPE)
        val category = args.getString(ARG_QUESTION_CATEGORY)
        val title = args.getString(ARG_QUESTION_TITLE)
        viewPager.adapter = PhotoAdapter(reportList, mode, type, category, title)
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The jump happens without animation and before the callback below is registered, so the
        // initial position is not logged as a swipe.
        viewPager.setCurrentItem(initialIndex, false)

        // スワイプによるページ変更を検知
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // ページが変わったら矢印の状態を更新
                updateArrowVisibility()

                // onPageSelected also fires for arrow taps, which call setCurrentItem. Those page
                // changes are logged the same way as swipes.
                Analytics.logSwipeReportPager(mode, category, title)
                // トラッキングの追加
                val shortcutCount = preferences().get(PreferenceKey.RADAR_SHORTCUT_LIST, null)?.size ?: 0
                track(
                    "airadar_action", Params("action", "swipe_report_pager")
                        .put("type", mode)
                        .put("category", category)
                        .put("title", title)
                        .put("shortcut_count", shortcutCount)
                )
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 現在表示中のページ位置を取得
                val currentPosition = binding.viewPager.currentItem
                if (currentPosition != RecyclerView.NO_POSITION) {
                    // ViewPager2 のスクロールイベントを現在のFragmentにも伝達
                    val currentFragment = childFragmentManager.findFragmentByTag("f${binding.viewPager.adapter?.getItemId(currentPosition)}")
                    if (currentFragment is SwipeStateListener) {
                        currentFragment.onSwipeStateChanged(state)
                    }

                    // 矢印の表示は ViewPager2 の state に基づいて制御
                    if (currentFragment is ArrowVisibilityListener) {
                        when (state) {
                            // setArrowsVisible(true) only posts its work, so updateArrowVisibility
                            // runs right away as well. This hides the arrow at the first or last
                            // page without waiting.
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                // スクロールが完全に停止したら、ページに応じて矢印を表示
                                setArrowsVisible(true)
                                updateArrowVisibility() // 先頭/末尾の場合は片方を非表示に
                            }
                            // Both arrows are hidden at once while a drag or settle is in
                            // progress, so they never show over a half-scrolled page.
                            ViewPager2.SCROLL_STATE_DRAGGING,
                            ViewPager2.SCROLL_STATE_SETTLING -> {
                                // スクロール中またはセットリング中は矢印を非表示
                                setArrowsVisible(false)
                            }
                        }
                    }
                }
            }
        })

        // 左右の矢印クリック処理
        binding.arrowLeft.setOnClickListener {
            val current = binding.viewPager.currentItem
            // On the first page a left tap does nothing, since there is no page before it.
            if (current > 0) binding.viewPager.setCurrentItem(current - 1)
        }
        binding.arrowRight.setOnClickListener {
            val current = binding.viewPager.currentItem
            val adapter = binding.viewPager.adapter
            // The right arrow moves forward only while the current page is not the last one, so it
            // cannot run past the end.
            if (adapter != null && current < adapter.itemCount - 1) binding.viewPager.setCurrentItem(current + 1)
        }

        // 閉じるボタンの処理
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        // 初期状態での矢印の表示・非表示
        updateArrowVisibility()
        // Arrow placement is posted to the root's queue, so it runs after the content view has
        // been set on the dialog.
        binding.root.post {
            adjustArrowPositions()
        }

        // DialogImpl applies the full-screen theme and window colors, and sends back presses
        // through this fragment.
        return DialogImpl(requireContext()).apply {
            setContentView(binding.root)
        }
    }

    override fun onBackPressed(): Boolean {
        // 現在表示中のReportItemPagerFragmentを取得してonBackPressedを呼び出す
        val currentPosition = binding.viewPager.currentItem.takeIf { it != RecyclerView.NO_POSITION }
        // Only a resumed page is asked to handle back, so a page that is off-screen or still being
        // created is skipped.
        val currentFragment = currentPosition?.let { pos ->
            binding.viewPager.adapter?.getItemId(pos)
                ?.let { id -> childFragmentManager.findFragmentByTag("f$id") }
                ?.takeIf { it.isResumed }
        }
        if (currentFragment is ReportItemPagerFragment && currentFragment.onBackPressed()) {
            return true
        }
        return super.onBackPressed()
    }

    /**
     * 矢印の Y 座標を、折りたたみ時のボトムシートを除いた領域の中央に合わせて配置する
     *
     * ボトムシートの高さと画面高さ、矢印サイズから中央寄せの位置を計算して設定する
     */
    private fun adjustArrowPositions() {
        // Example: screenHeight 2000, peekHeight 400 and arrow size 48 give contentHeight 1600 and
        // arrowTop 800 − 24 = 776. The result is clamped at 0 when the peek height is taller than
        // the screen.
        val peekHeight = resources.getDimensionPixelSize(R.dimen.radar_report_collapsed_bottomsheet_height)
        val screenHeight = resources.displayMetrics.heightPixels
        val contentHeight = screenHeight - peekHeight
        val arrowTop = (contentHeight / 2 - resources.getDimensionPixelSize(R.dimen.radar_report_detail_arrow) / 2).coerceAtLeast(0)

        (binding.arrowLeft.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = arrowTop
            // CENTER_VERTICAL is removed so the arrow is placed by its top margin from the top of
            // the parent, not centered.
            removeRule(RelativeLayout.CENTER_VERTICAL)
            binding.arrowLeft.layoutParams = this
        }

        (binding.arrowRight.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = arrowTop
            removeRule(RelativeLayout.CENTER_VERTICAL)
            binding.arrowRight.layoutParams = this
        }
    }

    /**
     * Showing is posted, so positions and visibility are recomputed after pending layout. Hiding
     * happens at once with GONE.
     */
    fun setArrowsVisible(visible: Boolean) {
        if (visible) {
            binding.root.post {
                adjustArrowPositions()
                updateArrowVisibility()
            }
        } else {
            binding.arrowLeft.visibility = View.GONE
            binding.arrowRight.visibility = View.GONE
        }
    }

    /**
     * 現在のページに応じて左右矢印の表示・非表示を更新
     */
    private fun updateArrowVisibility() {
        val current = binding.viewPager.currentItem
        val adapter = binding.viewPager.adapter
        // With a single report both arrows are hidden. With an empty list, current is 0 and
        // itemCount − 1 is −1, so only the left arrow is hidden.
        binding.arrowLeft.visibility = if (current == 0) View.GONE else View.VISIBLE
        binding.arrowRight.visibility = if (adapter != null && current == adapter.itemCount - 1) View.GONE else View.VISIBLE
    }

    /**
     * This is an inner class so it can reach the outer onBackPressed.
     */
    private inner class DialogImpl(context: Context) : AppCompatDialog(context, R.style.AppTheme_BlackFullScreenDialog) {
        override fun onStart() {
            super.onStart()

            window?.let { window ->
                // ステータスバーをブラックで統一する
                window.statusBarColor = ContextCompat.getColor(window.context, R.color.black)

                // On devices with light navigation support, the nav bar uses app colors and icons
                // follow dark mode. Other devices get a plain black bar.
                if (Devices.isLightNavigationSupported()) {
                    window.navigationBarDividerColor = ContextCompat.getColor(window.context, R.color.app_border)
                    window.navigationBarColor = ContextCompat.getColor(window.context, R.color.system_nav_background)

                    val controller = WindowInsetsControllerCompat(window, window.decorView)
                    controller.isAppearanceLightNavigationBars = !window.context.isDarkMode
                } else {
                    window.navigationBarColor = Color.BLACK
                }
            }
        }

        override fun onBackPressed() {
            // If the outer fragment reports true, the dialog's default back handling is skipped
            // and the dialog stays open.
            if (this@ZoomRadarReportPagerDialog.onBackPressed()) {
                // 表示中のページが処理した場合はここで終了
                return
            }
            super.onBackPressed()
        }
    }

    /**
     * ViewPager2 用アダプタ
     */
    private inner class PhotoAdapter(
        private val photos: List<RadarReportPlot>,
        private val mode: String?,
        private val type: ReportModeQuestion.Type?,
        private val questionCategory: String?,
        private val questionTitle: String?
    ) : FragmentStateAdapter(this@ZoomRadarReportPagerDialog) {
        override fun getItemCount(): Int = photos.size
        /**
         * Each page gets its own report plus the shared question fields. FragmentStateAdapter
         * creates pages on demand and can recreate them later.
         */
        override fun createFragment(position: Int): Fragment {
            return ReportItemPagerFragment.newInstance(photos[position], mode, type, questionCategory, questionTitle)
        }
    }
}
