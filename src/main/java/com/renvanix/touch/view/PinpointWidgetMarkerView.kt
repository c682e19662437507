/*
 * Shows a temperature label with an up or down arrow at a highlighted chart point, styled by a
 * MarkerData object carried on the chart Entry. The chart calls refreshContent for each
 * highlighted entry; it caches that MarkerData and then setTemp uses it to pick the arrow, its
 * alignment and the text color. getOffset reads the same cached data to place the view, so it
 * depends on refreshContent having run first. Without MarkerData the marker is hidden and
 * centered.
 */
package com.renvanix.touch.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.renvanix.touch.R

/**
 * ピンポイントウィジットのグラフ上に気温を表示するマーカービュー
 *
 */
class PinpointWidgetMarkerView( context: Context ) : MarkerView( context, R.layout.widget_pinpoint_marker ) {

    /**
     * Replaced on every refreshContent; null when the entry has no data or its data is not
     * MarkerData.
     */
    private var markerData: MarkerData? = null

    /**
     * Offset added to the point's position. For x, with width 120 and an arrow width of 20: RIGHT
     * gives 10 - 120 = -110, so a right-aligned arrow spans -10..10 around the point. LEFT gives
     * -10, and the default gives -60.
     */
    override fun getOffset(): MPPointF {
        val height = markerData?.run {
            when ( markerType ) {
                // A negative y moves the marker up by the height, so MIN markers sit above the
                // point and every other type hangs below it.
                MarkerType.MIN -> -height.toFloat()
                else -> 0f
            }
        } ?: 0f
        val arrowWidth = resources.getDimension( R.dimen.widget_pinpoint_marker_arrow_width )
        val positionX = markerData?.run {
            when ( markerPosition ) {
                MarkerPosition.RIGHT -> arrowWidth / 2 - width
                MarkerPosition.LEFT -> -arrowWidth / 2
                else -> -width / 2.0f
            }
        } ?: -width / 2.0f

        return MPPointF( positionX, height )
    }

    override fun refreshContent( e: Entry?, highlight: Highlight? ) {
        // Must be set before setTemp, which reads markerData to style the label.
        markerData = ( e?.data as? MarkerData )
        // toInt truncates toward zero, so a y of 23.7 shows as 23; a null entry hides the marker.
        e?.let { setTemp( e.y.toInt() ) } ?: run { visibility = View.GONE }
        super.refreshContent( e, highlight )
    }

    /**
     * 気温を設定する
     *
     */
    private fun setTemp( temp: Int ) {
        val type = markerData?.markerType
        val position = markerData?.markerPosition

        // Both the type and the position are required; if either is missing the marker is hidden
        // and no text is set.
        if ( type != null && position != null ) {
            visibility = View.VISIBLE
            val labelView = findViewById<TextView>( R.id.label )
            val arrowUp = findViewById<TriangleView>( R.id.arrowUp )
            val arrowDown = findViewById<TriangleView>( R.id.arrowDown )

            // Only one arrow is drawn; the other is INVISIBLE, so it still keeps its space in the
            // layout.
            if ( type.up ) {
                setVisibilityWithPosition( arrowUp, position )
                arrowDown.visibility = View.INVISIBLE
            } else {
                arrowUp.visibility = View.INVISIBLE
                setVisibilityWithPosition( arrowDown, position )
            }

            labelView.text = labelView.context.resources.getString( R.string.formater_degrees_celsius3, temp )
            labelView.setTextColor( ContextCompat.getColor( labelView.context, type.color ) )
        } else {
            visibility = View.GONE
        }
    }

    /**
     * TriangleViewをLayoutParamsのgravityに応じて表示する
     *
     */
    private fun setVisibilityWithPosition( view: TriangleView, position: MarkerPosition ) {
        view.visibility = View.VISIBLE
        // Fresh params are built on every call at the fixed arrow size, and the gravity aligns the
        // arrow to match getOffset's horizontal shift.
        val layoutParams = LinearLayout.LayoutParams(
            view.resources.getDimensionPixelSize( R.dimen.widget_pinpoint_marker_arrow_width ),
            view.resources.getDimensionPixelSize( R.dimen.widget_pinpoint_marker_arrow_height )
        )
        layoutParams.gravity = position.gravity
        view.layoutParams = layoutParams
    }

}
