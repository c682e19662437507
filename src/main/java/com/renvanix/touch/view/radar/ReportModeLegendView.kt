/*
 * Fills a report-mode legend inside a bound layout. setIcons clears both legend containers and
 * shows the no-photo text. It then either hides the whole view for rain modes or fills the typhoon
 * legend with an icon and a caption. The private builders create the text, image, circle and
 * spacer views that go into those containers, and getLegendTelopsForRainMode groups telop codes
 * into the set of legend entries to show.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ReportModeLegendViewBinding
import com.renvanix.touch.model.radar.RadarReportPlotMode
import com.renvanix.touch.model.radar.ReportModeTelop
import com.renvanix.touch.util.TyphoonUtil

class ReportModeLegendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<ReportModeLegendViewBinding>(context, attrs, defStyleAttr) {

    /**
     * 報告モードのアイコン情報をセットします
     */
    fun setIcons(mode: RadarReportPlotMode) {
        // Both containers are emptied on every call, so calling this again does not pile new
        // entries on top of the ones from the previous mode.
        views.reportLegendLayout.removeAllViews()
        views.gotenLegendLayout.removeAllViews()
        // The no-photo text is shown by default; only the TYPHOON branch hides it again.
        views.textNophoto.visibility = VISIBLE
        // A mode not matched below leaves the root visibility as it was, with both containers
        // empty and the no-photo text visible.
        when (mode) {
            // The root is hidden for rain modes, and TYPHOON sets it back to VISIBLE.
            RadarReportPlotMode.AME, RadarReportPlotMode.AMEYUKI -> views.root.visibility = GONE
            RadarReportPlotMode.TYPHOON -> {
                views.root.visibility = VISIBLE
                // The image is added before the caption, so it comes first in reportLegendLayout's
                // child order.
                views.reportLegendLayout.addView(createLegendImage(R.drawable.plot_typhoon_photo))
                views.reportLegendLayout.addView(createLegendText(R.string.typhoon_damage))
                views.textNophoto.visibility = GONE
            }
        }
    }

    /**
     * 雨モードの場合の表示すべきアイコン情報を返却します
     */
    private fun getLegendTelopsForRainMode(telop: ReportModeTelop): List<ReportModeTelop> {
        // Several telop codes collapse into one fixed list of entries: CODE_101 gives [CODE_100],
        // and any of CODE_300 to CODE_304 gives [CODE_303, CODE_302, CODE_300] in that order.
        // Codes not listed give an empty list.
        return when (telop) {
            ReportModeTelop.CODE_100,
            ReportModeTelop.CODE_101 -> listOf(ReportModeTelop.CODE_100)

            ReportModeTelop.CODE_200 -> listOf(ReportModeTelop.CODE_200)

            // 300系のテロップ集約
            ReportModeTelop.CODE_300,
            ReportModeTelop.CODE_301,
            ReportModeTelop.CODE_302,
            ReportModeTelop.CODE_303,
            ReportModeTelop.CODE_304 -> listOf(
                ReportModeTelop.CODE_303,
                ReportModeTelop.CODE_302,
                ReportModeTelop.CODE_300
            )

            ReportModeTelop.CODE_400 -> listOf(ReportModeTelop.CODE_400)

            // 410・420系は集約
            ReportModeTelop.CODE_410,
            ReportModeTelop.CODE_411,
            ReportModeTelop.CODE_412,
            ReportModeTelop.CODE_420,
            ReportModeTelop.CODE_421,
            ReportModeTelop.CODE_422 -> listOf(
                ReportModeTelop.CODE_420,
                ReportModeTelop.CODE_410
            )

            else -> listOf()
        }
    }

    /**
     * テキストアイコンを生成して返却します。
     *
     */
    private fun createLegendText(@StringRes title: Int): TextView {
        // The size is set in dip, so 14 scales with screen density, and the colour comes from the
        // alpha_80_white resource.
        return TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.alpha_80_white))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
            text = context.getString(title)
            gravity = Gravity.CENTER
        }
    }

    /**
     * イメージアイコンを生成して返却します。
     *
     */
    private fun createLegendImage(@DrawableRes image: Int): ImageView {
        return ImageView(context).apply {
            // Each legend image is a square whose sides are the pixel size of the dp30 dimension.
            val size = context.resources.getDimensionPixelSize(R.dimen.dp30)
            layoutParams = LinearLayout.LayoutParams(size, size)
            setImageResource(image)
        }
    }

    /**
     * 円のアイコンを生成して返却します
     */
    private fun createLegendCircle(@ColorRes color: Int): ImageView {
        // The colour resource is resolved to a colour int before it reaches TyphoonUtil, while
        // R.dimen.dp1 is passed as a resource id, not as a pixel value.
        val radius = context.resources.getDimensionPixelSize(R.dimen.dp13)
        val bitmap = TyphoonUtil.createCircleBitmap(
            context,
            radius,
            ContextCompat.getColor(context, color),
            true,
            R.dimen.dp1,
            Color.WHITE
        )
        return ImageView(context).apply { setImageBitmap(bitmap) }
    }

    /**
     * スペーサーを追加します。
     */
    private fun addSpacer(layout: LinearLayout) {
        // The spacer is an empty LinearLayout that is dp5 wide and matches the parent's height, so
        // it adds a fixed gap along the layout's width.
        layout.addView(
            LinearLayout(context).apply {
                layoutParams = LinearLayout.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.dp5), ViewGroup.LayoutParams.MATCH_PARENT)
            }
        )
    }
}
