package com.renvanix.touch.fragment.radar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentItemReportPagerBinding
import com.renvanix.touch.model.radar.RadarReportPlot
import com.renvanix.touch.model.radar.ReportModeQuestion
import java.time.format.DateTimeFormatter

/**
 * 報告詳細ページャーの 1 ページ。1 件の報告の写真 (動画) を表示し、日時・地点・コメントと地図上の位置を
 * ボトムシートに表示します。ボトムシートは折りたたみ時は概要、展開時は詳細を表示します。
 */
class ReportItemPagerFragment : CommonFragmentBase(),
    ZoomRadarReportPagerDialog.SwipeStateListener,
    ZoomRadarReportPagerDialog.ArrowVisibilityListener {

    companion object {
        private const val ARG_REPORT = "report"
        private const val ARG_MODE = "mode"
        private const val ARG_TYPE = "type"
        private const val ARG_QUESTION_CATEGORY = "question_category"
        private const val ARG_QUESTION_TITLE = "question_title"

        /** 地図のズームレベル */
        private const val MAP_ZOOM = 13f

        @JvmStatic
        fun newInstance(report: RadarReportPlot, mode: String?): ReportItemPagerFragment =
            newInstance(report, mode, null, null, null)

        /**
         * @param report 表示する報告
         * @param mode レーダーのモード
         * @param type 質問タイプ
         * @param questionCategory 質問のカテゴリ
         * @param questionTitle 質問のタイトル
         */
        @JvmStatic
        fun newInstance(
            report: RadarReportPlot,
            mode: String?,
            type: ReportModeQuestion.Type?,
            questionCategory: String?,
            questionTitle: String?
        ): ReportItemPagerFragment = ReportItemPagerFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_REPORT, report)
                putString(ARG_MODE, mode)
                putParcelable(ARG_TYPE, type)
                putString(ARG_QUESTION_CATEGORY, questionCategory)
                putString(ARG_QUESTION_TITLE, questionTitle)
            }
        }
    }

    private var binding: FragmentItemReportPagerBinding? = null
    private var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentItemReportPagerBinding.inflate(inflater, container, false)
        this.binding = binding
        val report = requireArguments().getParcelable<RadarReportPlot>(ARG_REPORT)!!

        // 日時・地点・コメント (折りたたみ時と展開時で同じ内容)
        val date = report.time?.format(DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized_short3))).orEmpty()
        binding.dateCollapsed.text = date
        binding.dateExpanded.text = date
        binding.placeCollapsed.text = report.place
        binding.placeExpanded.text = report.place
        binding.commentCollapsed.text = report.comment
        binding.commentExpanded.text = report.comment

        // 写真・動画
        binding.imageView.setLifecycle(this)
        val movieUrl = report.movieUrl
        if (report.type == RadarReportPlot.Type.MOVIE && movieUrl != null) {
            binding.imageView.setVisible(false)
            binding.videoView.setVisible(true)
            binding.videoView.setVideoURI(movieUrl)
            binding.videoView.setOnPreparedListener { player ->
                player.isLooping = true
                player.start()
            }
        } else {
            binding.videoView.setVisible(false)
            val imageUrl = report.imageUrl ?: report.thumbUrl
            binding.imageView.setVisible(imageUrl != null)
            imageUrl?.let { binding.imageView.setImageDrawable(WebDrawable(it)) }
        }

        // ボトムシート
        val behavior = BottomSheetBehavior.from(binding.bottomSheet)
        behavior.peekHeight = resources.getDimensionPixelSize(R.dimen.radar_report_collapsed_bottomsheet_height)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        showExpandedContent(true)
                        setArrowsVisible(false)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        showExpandedContent(false)
                        setArrowsVisible(true)
                    }
                    else -> Unit
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })
        bottomSheetBehavior = behavior
        showExpandedContent(false)
        binding.header.setOnClickListener {
            behavior.state = if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }
        }
        binding.bottomSheetClose.setOnClickListener {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // 報告地点の地図
        binding.map.onCreate(null)
        binding.map.getMapAsync { googleMap ->
            googleMap.uiSettings.setAllGesturesEnabled(false)
            googleMap.addMarker(MarkerOptions().position(report.position))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(report.position, MAP_ZOOM))
        }
        return binding.root
    }

    /**
     * 展開時は詳細を、折りたたみ時は概要を表示します。
     */
    private fun showExpandedContent(expanded: Boolean) {
        val binding = binding ?: return
        binding.expandedContent.setVisible(expanded)
        binding.bottomSheetClose.setVisible(expanded)
        binding.dateCollapsed.setVisible(!expanded)
        binding.placeCollapsed.setVisible(!expanded)
        binding.commentCollapsed.setVisible(!expanded)
    }

    override fun onStart() {
        super.onStart()
        binding?.map?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.map?.onResume()
        binding?.videoView?.takeIf { it.visibility == View.VISIBLE }?.start()
    }

    override fun onPause() {
        binding?.videoView?.pause()
        binding?.map?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.map?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        binding?.videoView?.stopPlayback()
        binding?.map?.onDestroy()
        binding = null
        bottomSheetBehavior = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.map?.onLowMemory()
    }

    /**
     * 展開中のボトムシートを折りたたみます。
     *
     * @return ボトムシートを折りたたんだ場合は true
     */
    override fun onBackPressed(): Boolean {
        val behavior = bottomSheetBehavior ?: return false
        if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) return false
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return true
    }

    /**
     * ページの切り替えを始めたら、展開中のボトムシートを折りたたみます。
     */
    override fun onSwipeStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * ボトムシートの展開中はページ送りの矢印を隠します。
     */
    override fun setArrowsVisible(visible: Boolean) {
        (parentFragment as? ZoomRadarReportPagerDialog)?.setArrowsVisible(visible)
    }
}
